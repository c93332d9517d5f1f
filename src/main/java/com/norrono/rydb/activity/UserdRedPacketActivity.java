/*
 * Lists the user's red packets from the "duobao.envelope" API, sending the stored token and filter
 * "3", ten per page. onCreate runs initView, which builds the adapter, then initData, which
 * attaches it and requests page 1, then initEvent, which wires the listeners. Refresh and
 * load-more change currentPager and reuse request code 0, guarded by the inherited isLoading map.
 * Responses append the parsed "list" rows to redPacketList, or on failure roll back the page. When
 * nothing has loaded, an empty view with red-packet text and image is shown.
 */
package com.norrono.rydb.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.library.view.XListView;
import com.norrono.rydb.adapter.UsedRedPacketAdapter;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.TopWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserdRedPacketActivity extends BaseActivity implements XListView.IXListViewListener{

    private TopWidget topWidget;//标题栏
    private XListView mListView;
    private Dialog pd;

    /**
     * Accumulated rows of all loaded pages; cleared when page 1 comes back, and given whole to the
     * adapter.
     */
    List<Map<String, Object>> redPacketList = new ArrayList<Map<String, Object>>();
    private UsedRedPacketAdapter mAdapter;
    /**
     * Starts at 1 here, so the first request asks for page 1; refresh sets it back to 1.
     */
    private int currentPager = 1;
    View layoutNoData;
    private TextView tvNoRecord;
    private ImageView ivNoRecord;


    /**
     * The buy button from the shared empty layout; initData hides it, so the empty view has no buy
     * action here.
     */
    private TextView gotoBuy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userd_red_packet);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        mListView = (XListView) findViewById(R.id.listview);
        mAdapter = new UsedRedPacketAdapter(this);
        layoutNoData = findViewById(R.id.layoutNoData);
        topWidget = (TopWidget) findViewById(R.id.top_widget);
        tvNoRecord = (TextView) findViewById(R.id.tvNoRecord);
        ivNoRecord = (ImageView) findViewById(R.id.ivEmpty);
        gotoBuy = (TextView) findViewById(R.id.goToBuy);
    }

    @Override
    protected void initData() {
        super.initData();
        layoutNoData.setVisibility(View.GONE);
        gotoBuy.setVisibility(View.GONE);
        mListView.setAdapter(mAdapter);
        requestData(0);
    }

    private void requestData(int requestCode) {
        // Skips the call while the same request code is still flagged loading; the flag is set
        // before sending.
        if (isLoading.containsKey(requestCode) && isLoading.get(requestCode)) {
            return;
        }
        isLoading.put(requestCode, true);
        HttpParamsEntity params = new HttpParamsEntity();
        params.setApi("duobao.envelope");
        // The token is read from the "token_key" preferences entry on each request, so a refresh
        // or load-more always sends the latest stored value.
        params.setToken(SpUtil.getString2(this, "token_key", "token_key"));
        params.setFilter("3");
        params.setPage(""+currentPager);
        params.setPageSize("10");
        // The method argument is null here, unlike the "GET" used by the share lists.
        HttpRequestHelper.sendRequest(params, this, requestCode, null);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);

        // Only the top bar's right text is registered with this activity as its click listener.
        topWidget.getRightText().setOnClickListener(this);
        //设置内容显示区域
        mListView.setMoveToDown(new XListView.MoveToDown() {
            @Override
            public void isMoveDown(boolean flag) {
                // Hides a visible empty view when the flag is true; shows it again when the flag
                // is false and no packets have loaded.
                if(flag && layoutNoData.getVisibility() == View.VISIBLE){
                    layoutNoData.setVisibility(View.GONE);
                }else if(!flag && redPacketList.size()==0){
                    layoutNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        pageName = "UserdRedPacketActivity";
        super.onResume();
    }

    @Override
    public void onRefresh() {
        if (!isLoading.containsKey(0) || !isLoading.get(0)) {
            // Refresh runs only when code 0 is idle, and it restarts from page 1 so the response
            // replaces the list.
            currentPager = 1;
            requestData(0);
        }
    }

    @Override
    public void onLoadMore() {
        if(isLoading.containsKey(0) && isLoading.get(0)){
            return;
        }else {
            // The page advances only when a request will really go out.
            currentPager++;
            requestData(0);
        }
    }

    @Override
    public void onRequestFail(String result, int errorNo, int requestCode) {
        super.onRequestFail(result, errorNo, requestCode);
        // Rolls back the load-more increment: failing on page 2 returns the counter to 1, so the
        // next load-more retries page 2.
        if (currentPager > 1) {
            currentPager--;
        }
        disProgressDialog();
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Rows already shown stay visible after a failure; an empty list shows the red-packet
        // empty view.
        if(redPacketList != null && redPacketList.size()>0){layoutNoData.setVisibility(View.GONE);}
        else{setNoDataContent();}
    }

    @Override
    public void onRequestSuccess(String result, int requestCode) {
        super.onRequestSuccess(result, requestCode);
        disProgressDialog();
        mListView.stopRefresh();
        mListView.stopLoadMore();
        serviceJsonData(result, requestCode);
    }

    @Override
    protected void serviceJsonData(String jsonData, int requestCode) {
        super.serviceJsonData(jsonData, requestCode);
        // A page-1 response replaces earlier rows instead of appending to them.
        if (currentPager == 1 && redPacketList != null && redPacketList.size()>0){
            redPacketList.clear();
        }
        List<Map<String ,Object>> currentList = JsonConvertor.getList(jsonData, "list");
        redPacketList.addAll(currentList);
        // With no packets at all, the footer gets code 4 and the empty view is filled.
        if (redPacketList==null || redPacketList.size()==0){
            mListView.setBottomText(4);
            setNoDataContent();
        }else{
            layoutNoData.setVisibility(View.GONE);
            // An empty later page sets footer code 3, e.g. 10 packets fill page 1, and a request
            // for page 2 returns none.
            if (currentList!=null && currentList.size()>0){
                mAdapter.setItems(redPacketList);
            }else{
                mListView.setBottomText(3);
            }
            mAdapter.setItems(redPacketList);
        }

    }

    /**
     * Shows the empty view with the no-red-packet text and its image.
     */
    private void setNoDataContent(){
        layoutNoData.setVisibility(View.VISIBLE);
        tvNoRecord.setText(getResources().getString(R.string.noRedPacket));
        ivNoRecord.setImageDrawable(getResources().getDrawable(R.mipmap.hongbaomoren_picture));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showProgressDialog(String content) {
        if (pd == null) {
            pd = Util.createLoadingDialog(this, content);
        }
        pd.show();
    }

    private void disProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
