/*
 * Shows a paged list of share posts from the "duobao.flaunt" API, filtered by the act_temp_id
 * extra instead of a user. Creation runs initView, initData and initEvent in order, and initData
 * requests page 1. Refresh and load-more move currentPager and reuse request code 0, which the
 * inherited isLoading map guards against overlapping requests. Success merges the parsed "list"
 * rows into dataMap and hands them to the adapter. Failure rolls the page back and shows the
 * no-data view only if no rows exist.
 */
package com.norrono.rydb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class StuffShareActivity extends BaseActivity implements XListView.IXListViewListener{

    private XListView listView;
    private StuffShareAdapter adapter;
    /**
     * Rows from all loaded pages; cleared when a page-1 response arrives and passed whole to the
     * adapter.
     */
    List<Map<String,Object>> dataMap = new ArrayList<Map<String,Object>>();
    /**
     * 1-based page number; raised before load-more requests and lowered again on failure, but not
     * below 1.
     */
    private int currentPager;
    private Dialog pd;//进度条
    View layoutNoData;//无数据
    private Button goToBuy;//马上去夺宝
    private TextView tvNoRecord;
    /**
     * Read from the "act_temp_id" extra and sent as the act_temp_id request parameter.
     */
    private String act_tmp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stuff_share);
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
        dataMap = new ArrayList<Map<String,Object>>();
        act_tmp_id = getIntent().getStringExtra("act_temp_id");
        adapter = new StuffShareAdapter(this,0);
        listView.setAdapter(adapter);
        // This text is never replaced here, so the empty view always shows the no-share message.
        tvNoRecord.setText(getResources().getString(R.string.noBodyShare));
        currentPager = 1;
        layoutNoData.setVisibility(View.GONE);
        requestStuffShareData(0);
    }

    //获取晒单信息【duobao.flaunt】
    private void requestStuffShareData(int requestCode){
        // Ignores the call while the same request code is still marked loading; the flag is set
        // before the request is sent.
        if(isLoading.containsKey(requestCode) && isLoading.get(requestCode)){
            return;
        }
        isLoading.put(requestCode, true);
        HttpParamsEntity httpParamsEntity = new HttpParamsEntity();
        httpParamsEntity.setApi("duobao.flaunt");
        httpParamsEntity.setPage(""+currentPager);
        httpParamsEntity.setAct_temp_id(act_tmp_id);
        // Each page asks for 10 rows.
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
        // Restores the page that the failed load-more skipped to; for example, a failure fetching
        // page 4 leaves currentPager at 3, so the next load-more asks for 4 again.
        if(currentPager > 1){
            currentPager--;
        }
        // Existing rows keep the list visible after a failure; only an empty list brings up the
        // no-data view.
        if(dataMap != null && dataMap.size()>0){layoutNoData.setVisibility(View.GONE);}
        else{layoutNoData.setVisibility(View.VISIBLE);}
        listView.stopLoadMore();
        listView.stopRefresh();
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
        // A page-1 result, from the initial load or a refresh, replaces previous rows.
        if (currentPager == 1 && dataMap != null && dataMap.size()>0){
            dataMap.clear();
        }
        List<Map<String,Object>> currentData = JsonConvertor.getList(jsonData, "list");
        dataMap.addAll(currentData);
        // No rows after merging gives footer code 4 and shows the empty view.
        if (dataMap==null || dataMap.size() == 0){
            listView.setBottomText(4);
            layoutNoData.setVisibility(View.VISIBLE);
        }else{
            layoutNoData.setVisibility(View.GONE);
            // Only a page that added rows updates the adapter; an empty later page sets footer
            // code 3, e.g. 20 rows fill pages 1 and 2, and a request for page 3 returns none.
            if (currentData!=null && currentData.size()>0) {
                adapter.setItems(dataMap);
            } else {
                listView.setBottomText(3);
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
                // Writes 1 under "num" in the "data_tag" preferences before opening MainActivity;
                // finish closes this screen.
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
        // Assigned before super.onResume, so the base class sees this name when it runs.
        pageName = "StuffShareActivity";
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // A refresh proceeds only when code 0 is not loading, and it restarts from page 1.
        if (!isLoading.containsKey(0) || !isLoading.get(0)) {
            currentPager = 1;
            requestStuffShareData(0);
        }
    }

    @Override
    public void onLoadMore() {
        if(isLoading.containsKey(0) && isLoading.get(0)){
            return;
        }else {
            // The page advances only when the request is really sent, so a blocked load-more
            // leaves the counter unchanged.
            currentPager++;
            requestStuffShareData(0);
        }
    }
}
