/*
 * Shows a paged list of share posts from the "duobao.flaunt" API for the user whose mid arrives in
 * the launching Intent. onCreate runs initView, initData and initEvent in that order, and initData
 * sends the page-1 request. Pull-to-refresh resets currentPager to 1 and load-more increments it.
 * Every list request uses request code 0, so the inherited isLoading map blocks a second request
 * while one is pending. The success and failure callbacks stop the list's indicators, then either
 * merge the parsed rows into dataMap or roll the page counter back, and the no-data view is
 * toggled from those results and from the list's MoveToDown callback.
 */
package com.norrono.rydb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.library.view.XListView;
import com.norrono.rydb.adapter.StuffShareAdapter;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StuffRecordActivity extends BaseActivity implements XListView.IXListViewListener{



    private XListView listView;
    private StuffShareAdapter adapter;
    /**
     * Holds every row received across pages; the adapter is given this same list, and a page-1
     * response clears it before new rows are added.
     */
    List<Map<String,Object>> dataMap = new ArrayList<Map<String,Object>>();
    /**
     * Page number sent as the page parameter, starting at 1; load-more raises it before sending
     * and a failure lowers it again, never below 1.
     */
    private int currentPager;
    private Dialog pd;//进度条
    View layoutNoData;//无数据
    /**
     * Whose posts are requested; setNoDataContent also calls equals on it, so the Intent must
     * supply it.
     */
    private String mid;
    private Button goToBuy;//马上去夺宝
    private TextView tvNoRecord;
    private ImageView ivNoRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stuff_record);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (XListView) findViewById(R.id.listview);
        layoutNoData = findViewById(R.id.layoutNoData);
        goToBuy = (Button) findViewById(R.id.goToBuy);
        tvNoRecord = (TextView) findViewById(R.id.tvNoRecord);
        ivNoRecord = (ImageView) findViewById(R.id.ivEmpty);

        //控制网络异常显示与全局变量dataMap
        listView.setMoveToDown(new XListView.MoveToDown() {
            @Override
            public void isMoveDown(boolean flag) {
                if(flag && layoutNoData.getVisibility() == View.VISIBLE){
                    layoutNoData.setVisibility(View.GONE);
                }else if(!flag && dataMap.size()==0){
                    layoutNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // A fresh, empty list here means the first response fills it from scratch.
        dataMap = new ArrayList<Map<String,Object>>();
        mid = getIntent().getStringExtra("mid");//用户的mid
        adapter = new StuffShareAdapter(this,0);
        listView.setAdapter(adapter);
        // Default empty-view text; setNoDataContent replaces it once a request ends with no rows.
        tvNoRecord.setText(getResources().getString(R.string.noBodyShare));
        currentPager = 1;
        layoutNoData.setVisibility(View.GONE);
        // Request code 0 is shared by refresh and load-more, which check isLoading under that same
        // key.
        requestStuffShareData(0);
    }

    //获取晒单信息【duobao.flaunt】
    private void requestStuffShareData(int requestCode){
        // Drops the call while a request with this code is still flagged as loading; the flag is
        // set before sending, so repeated triggers before a response are ignored.
        if(isLoading.containsKey(requestCode) && isLoading.get(requestCode)){
            return;
        }
        isLoading.put(requestCode, true);
        HttpParamsEntity httpParamsEntity = new HttpParamsEntity();
        httpParamsEntity.setApi("duobao.flaunt");
        httpParamsEntity.setPage(""+currentPager);
        httpParamsEntity.setMid(mid);
        // Fixed page size of 10 rows per request.
        httpParamsEntity.setPageSize("10");
        HttpRequestHelper.sendRequest(httpParamsEntity, this, requestCode, "GET");
    }

    //显示进度条
    private void showProgressDialog() {
        if (pd == null) {
            pd = Util.createLoadingDialog(this, getString(R.string.loadings));
        }
        pd.show();
    }

    //隐藏进度条
    private void disProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onRequestFail(String result, int errorNo, int requestCode) {
        super.onRequestFail(result, errorNo, requestCode);
        disProgressDialog();
        listView.stopLoadMore();
        listView.stopRefresh();
        // Undoes onLoadMore's increment so the same page is retried: a failure while fetching page
        // 3 sets the counter back to 2, and the next load-more asks for 3 again.
        if (currentPager > 1) {
            currentPager--;
        }
        // The empty view appears only when nothing has loaded, so a failed load-more leaves
        // earlier rows on screen.
        if (dataMap.size() == 0) {
            setNoDataContent();
        }
    }

    @Override
    public void onRequestSuccess(String result, int requestCode) {
        super.onRequestSuccess(result, requestCode);
        disProgressDialog();
        listView.stopLoadMore();
        listView.stopRefresh();
        serviceJsonData(result, requestCode);
    }

    //服务器返回success 解析json数据
    @Override
    protected void serviceJsonData(String jsonData, int requestCode) {
        super.serviceJsonData(jsonData, requestCode);
        // An empty body shows the no-data view with its current text and leaves dataMap untouched.
        if (TextUtils.isEmpty(jsonData)) {
            layoutNoData.setVisibility(View.VISIBLE);
        } else {
            // A page-1 response, whether from the first load or a refresh, replaces the old rows
            // instead of appending to them.
            if (currentPager == 1 && dataMap != null && dataMap.size()>0){
                dataMap.clear();
            }
            List<Map<String,Object>> currentData = JsonConvertor.getList(jsonData, "list");
            dataMap.addAll(currentData);
            // With no rows at all, the footer gets code 4 and the own-or-other empty text is
            // filled in.
            if (dataMap==null || dataMap.size() == 0){
                listView.setBottomText(4);
                setNoDataContent();
            }else{
                layoutNoData.setVisibility(View.GONE);
                // The adapter is refreshed only when this page added rows; otherwise the footer
                // gets code 3. For example, with 25 rows, pages 1 to 3 return 10, 10 and 5, and a
                // load-more for page 4 returns 0, which gives code 3.
                if (currentData!=null && currentData.size()>0) {
                    adapter.setItems(dataMap);
                } else {
                    listView.setBottomText(3);
                }
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        goToBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.goToBuy://去选购
                Intent goToBuy = new Intent(this,MainActivity.class);
                // Stores 1 under "num" in the "data_tag" preferences before starting MainActivity,
                // and finish then removes this screen from the back stack.
                SpUtil.putInt2(this,"data_tag","num",1);
                startActivity(goToBuy);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so the value is already in place when the base class's
        // onResume runs.
        pageName = "StuffRecordActivity";
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // A refresh is ignored while code 0 is loading; otherwise it returns to page 1, so the
        // response replaces the list.
        if(isLoading.containsKey(0) && isLoading.get(0)){
            return;
        }
        currentPager = 1;
        requestStuffShareData(0);
    }

    @Override
    public void onLoadMore() {
        if(isLoading.containsKey(0) && isLoading.get(0)){
            return;
        }else {
            // The increment happens only when a request will actually be sent.
            currentPager++;
            requestStuffShareData(0);
        }
    }

    /**
     * 没有数据的时候设置界面
     */
    private void setNoDataContent(){
        layoutNoData.setVisibility(View.VISIBLE);
        // Picks the "you" or "he" text by comparing mid with the value stored under "mid" in
        // preferences.
        if (mid.equals(SpUtil.getString2(this,"mid","mid"))){
            tvNoRecord.setText(getResources().getString(R.string.youUntilNoShaidan));
        }else{
            tvNoRecord.setText(getResources().getString(R.string.heUntilNoShaidan));
        }
        ivNoRecord.setImageDrawable(getResources().getDrawable(R.mipmap.no_empty_shaidan));
    }
}
