/*
 * Shows a paged history list for the act_temp_id passed in the intent, in an XListView with
 * pull-to-refresh and load-more. currentPager holds the page to ask for, and requestPassData sends
 * a "duobao.history" request of ten rows, guarded by the inherited isLoading map so that a second
 * request with the same index is not sent while the flag is set. Replies pass through
 * onRequestSuccess to serviceJsonData, which starts over on page 1 and otherwise appends; a
 * failure steps the page back. A no-data layout appears when the list is empty, tapping a row
 * opens GoodsDetailActivity, and goToBuy goes back to MainActivity.
 */
package com.norrono.rydb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.library.view.XListView;
import com.norrono.rydb.adapter.PassedEventAdapter;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PassedEventsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {
    private XListView refreshListView;
    private PassedEventAdapter adapter;
    /**
     * 1-based page number sent as "page": refresh sets it to 1, load-more adds one, and a failure
     * takes one off while it is above 1.
     */
    private int currentPager = 1;
    private Dialog pd;
    /**
     * The loading dialog is created on first use and then reused.
     */
    private void showProgressDialog() {
        if (pd == null) {
            pd = Util.createLoadingDialog(this, getString(R.string.loadings));
        }
        pd.show();
    }
    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private void disProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Rows parsed from the latest reply only; passDatas holds every loaded row, backs the adapter
     * and is indexed by onItemClick.
     */
    private List<Map<String, Object>> tempPassDatas;
    List<Map<String, Object>> passDatas = new ArrayList<Map<String, Object>>();
    View layoutNoData;
    String act_temp_id;
    private TextView tvNoRecord;
    private Button goToBuy;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_passed_events);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        refreshListView = (XListView) findViewById(R.id.refreshListView);
        layoutNoData = findViewById(R.id.layoutNoData);
        tvNoRecord = (TextView) findViewById(R.id.tvNoRecord);
        goToBuy = (Button) findViewById(R.id.goToBuy);
        // While the user drags down the no-data layout is hidden, and it comes back when the drag
        // ends with no rows loaded.
        refreshListView.setMoveToDown(new XListView.MoveToDown() {

            @Override
            public void isMoveDown(boolean isMoveToDown) {
                if (isMoveToDown && layoutNoData.getVisibility() == View.VISIBLE) {
                    layoutNoData.setVisibility(View.GONE);
                } else if (isMoveToDown == false && passDatas.size() == 0) {
                    layoutNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        layoutNoData.setVisibility(View.GONE);
        act_temp_id = getIntent().getStringExtra("act_temp_id");
        passDatas = new ArrayList<Map<String, Object>>();
        adapter = new PassedEventAdapter(this);
        refreshListView.setAdapter(adapter);
        refreshListView.setRefreshTime(BaseTool.getCurrentDateTime());
        refreshListView.setPullLoadEnable(true);
        refreshListView.setPullRefreshEnable(true);
        // The first load uses index 0, the same index as refresh and load-more, so all three share
        // one isLoading flag.
        requestPassData(0);
    }

    private void requestPassData(int loadIndex) {
        // Goes ahead when the index has no entry or its flag is false, and sets the flag before
        // sending; a refresh while a load-more is still pending is therefore skipped.
        if (!isLoading.containsKey(loadIndex) || !isLoading.get(loadIndex)) {
            isLoading.put(loadIndex, true);
            HttpParamsEntity entity = new HttpParamsEntity();
            entity.setApi("duobao.history");
            entity.setPage("" + currentPager);
            entity.setAct_temp_id("" + act_temp_id);
            entity.setPageSize("10");
            // loadIndex comes back as the id in onRequestSuccess and onRequestFail.
            HttpRequestHelper.sendRequest(entity, this, loadIndex, "GET");
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        refreshListView.setXListViewListener(this);
        refreshListView.setOnItemClickListener(this);
        goToBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.goToBuy:
                Intent intent = new Intent(this, MainActivity.class);
                // The value 1 is stored under "data_tag"/"num" before MainActivity starts, so it
                // is already saved when that screen starts.
                SpUtil.putInt2(this, "data_tag", "num", 1);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent now returns the newest intent, but act_temp_id is only read in initData.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        pageName = "PassedEventsActivity";

        super.onResume();
    }

    @Override
    public void onRequestFail(String requestString, int code, int id) {
        super.onRequestFail(requestString, code, id);
        // onLoadMore had already counted the failed page, so stepping back lets the next load-more
        // ask for it again; page 1 never drops to 0.
        if (currentPager > 1) {
            currentPager--;
        }
        if (passDatas != null && passDatas.size() > 0) {
            layoutNoData.setVisibility(View.GONE);
        } else {
            layoutNoData.setVisibility(View.VISIBLE);
            tvNoRecord.setText(getResources().getString(R.string.youUntil));
        }
        // Both indicators are stopped because the same index serves refresh and load-more.
        refreshListView.stopRefresh();
        refreshListView.stopLoadMore();
        disProgressDialog();
    }

    @Override
    public void onRequestSuccess(String requestString, int id) {
        super.onRequestSuccess(requestString, id);
        refreshListView.stopRefresh();
        refreshListView.stopLoadMore();
        disProgressDialog();
        serviceJsonData(requestString, id);
    }

    @Override
    protected void serviceJsonData(String response, int addrs) {
        super.serviceJsonData(response, addrs);
        // Page 1 means a first load or a refresh, so old rows are dropped before the new ones are
        // added.
        if (currentPager == 1) {
            if (passDatas != null && passDatas.size() > 0) {
                passDatas.clear();
            }
        }
        tempPassDatas = JsonConvertor.getList(response, "list");
        if (tempPassDatas != null) {
            passDatas.addAll(tempPassDatas);
        }
        // A missing or empty page sets bottom text 3 and leaves the adapter's items unchanged.
        if (tempPassDatas == null || tempPassDatas.size() <= 0) {
            refreshListView.setBottomText(3);
        } else {
            adapter.setItems(passDatas);
        }

        if (passDatas != null && passDatas.size() > 0) {
            layoutNoData.setVisibility(View.GONE);
        } else {
            // With no rows at all the bottom text is set to 4 and the no-data layout with its
            // message is shown.
            refreshListView.setBottomText(4);
            layoutNoData.setVisibility(View.VISIBLE);
            tvNoRecord.setText(getResources().getString(R.string.youUntil));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The flag is checked before currentPager changes, so a pending request's page is not
        // reset; requestPassData checks the flag again.
        if (!isLoading.containsKey(0) || !isLoading.get(0)) {
            currentPager = 1;
            requestPassData(0);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading.containsKey(0) || !isLoading.get(0)) {
            // After pages 1 and 2 this asks for page 3; if that fails, onRequestFail moves
            // currentPager back to 2.
            currentPager++;
            requestPassData(0);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 counts the list's header rows before passDatas.
        gotoGoodsDetail(passDatas.get(arg2 - refreshListView.getHeaderViewsCount()));
    }

    /**
     * Sends the row's "id" and "sid" values, read through Util.getString, as extras to
     * GoodsDetailActivity.
     */
    private void gotoGoodsDetail(Map<String, Object> data) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("id", Util.getString(data.get("id")));
        intent.putExtra("sid", Util.getString(data.get("sid")));
        startActivity(intent);
    }
}
