/*
 * Lists the user's red packets in a pull-to-refresh, paged list, fetched from the
 * "duobao.envelope" API ten rows per page. The "type" intent extra picks the mode: 1 shows a link
 * to the used-packet records, and 2 turns the screen into a picker. In picker mode an adapter
 * callback stores the chosen packet and the confirm button returns it to the caller. onCreate
 * builds views and listeners once, while onResume resets the page to 1 and reruns initData, so
 * every return to the screen reloads from the first page. Responses arrive through
 * onRequestSuccess and onRequestFail, which share currentPager and redPacketList with the paging
 * callbacks.
 */
package com.norrono.rydb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.library.view.XListView;
import com.norrono.rydb.adapter.RedPacketAdapter;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.TopWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的红包
 */
public class RedPacketActivity extends BaseActivity implements XListView.IXListViewListener {
    private RedPacketAdapter mAdapter;
    private XListView mListView;
    /**
     * 1-based page sent to the server; onLoadMore increments it, onRequestFail steps it back when
     * above 1, and onResume and onRefresh reset it to 1.
     */
    private int currentPager = 1;
    private Dialog progressDialog;
    private TextView gotoBuy, redPacketNum, usedRedPacket, sure;//去购买  红包张数
    private TopWidget topWidget;
    /**
     * redNum and redPrice come from "vaildCount" and "vaildReduce" in each response; money is read
     * from the intent only in mode 2, stays 0 otherwise, and is sent with every request.
     */
    private int redNum, redPrice, money;
    /**
     * Accumulates rows across pages and is cleared only when a page-1 response arrives, so old
     * rows stay visible until that response comes back.
     */
    List<Map<String, Object>> redPacketList = new ArrayList<>();
    private int fromType;
    private ImageView ivNoRecord;
    private TextView tvNoRecord;
    View layoutNoData;
    /**
     * Currently chosen packet; in mode 2 mEnvId and id start from intent extras, all three are
     * overwritten by the adapter callback, and the sure button returns them.
     */
    String mEnvId, id, myDikou;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_red_packet);
        initView();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        mListView = (XListView) findViewById(R.id.listview);
        mAdapter = new RedPacketAdapter(this);

        layoutNoData = findViewById(R.id.layoutNoData);
        topWidget = (TopWidget) findViewById(R.id.top_widget);
        topWidget.getRightText().setVisibility(View.GONE);
        tvNoRecord = (TextView) findViewById(R.id.tvNoRecord);
        ivNoRecord = (ImageView) findViewById(R.id.ivEmpty);
        gotoBuy = (TextView) findViewById(R.id.goToBuy);
        redPacketNum = (TextView) findViewById(R.id.redPacketNum);
        usedRedPacket = (TextView) findViewById(R.id.userdRedPacket);
        sure = (TextView) findViewById(R.id.sure);
    }

    @Override
    protected void initData() {
        super.initData();

        gotoBuy.setVisibility(View.GONE);
        // A missing extra gives 0, which matches neither branch and leaves both buttons at their
        // layout defaults.
        fromType = getIntent().getIntExtra("type", 0);
        if (fromType == 1) {
            usedRedPacket.setVisibility(View.VISIBLE);
            sure.setVisibility(View.GONE);
        } else if (fromType == 2) {
            money = getIntent().getIntExtra("money", 0);
            mEnvId = getIntent().getStringExtra("mEnvId");
            id = getIntent().getStringExtra("id");

            usedRedPacket.setVisibility(View.GONE);
            sure.setVisibility(View.VISIBLE);
            // The adapter reports a tapped packet into these fields; nothing goes back to the
            // caller until sure is clicked.
            mAdapter.setChangeListener(new ChangeHongbao() {
                @Override
                public void hongbaoChange(int position, String mEnvId, String dikou, String id) {
                    RedPacketActivity.this.mEnvId = mEnvId;
                    RedPacketActivity.this.id = id;
                    RedPacketActivity.this.myDikou = dikou;
                }
            });
        }
        layoutNoData.setVisibility(View.GONE);
        mListView.setAdapter(mAdapter);
        // Every list request uses code 0, so the isLoading entry for 0 keeps refresh and load-more
        // from overlapping.
        requestData(0);
    }

    private void requestData(int requestCode) {
        // Returns early while a request with the same code is marked loading; a missing key counts
        // as not loading.
        if (isLoading.containsKey(requestCode)) {
            if (isLoading.get(requestCode)) {
                return;
            }
        }

        isLoading.put(requestCode, true);

        HttpParamsEntity paramsEntity = new HttpParamsEntity();
        paramsEntity.setApi("duobao.envelope");
        paramsEntity.setToken(SpUtil.getString2(this, "token_key", "token_key"));
        paramsEntity.setFilter("2");
        paramsEntity.setMoney(money + "");
        paramsEntity.setPage(currentPager + "");
        paramsEntity.setPageSize("10");
        HttpRequestHelper.sendRequest(paramsEntity, this, requestCode, null);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        sure.setOnClickListener(this);
        usedRedPacket.setOnClickListener(this);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        topWidget.getRightText().setOnClickListener(this);
        // On a load-more gesture while the placeholder shows, it hides the placeholder and stops;
        // on a pull-down with an empty list it shows the placeholder again.
        mListView.setMoveToDown(new XListView.MoveToDown() {
            @Override
            public void isMoveDown(boolean loadMore) {
                if (loadMore && (layoutNoData.getVisibility() == View.VISIBLE)) {
                    layoutNoData.setVisibility(View.GONE);
                    return;
                }
                if (!loadMore && redPacketList.size() == 0) {
                    layoutNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        pageName = "RedPacketActivity";
        super.onResume();
        // Reset before initData so the reload asks for page 1 and serviceJsonData clears the old
        // rows.
        currentPager = 1;
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_text:
                //兑换
                startActivity(new Intent(this,
                        ExchangeActivity.class));
                break;
            case R.id.userdRedPacket:
                //已使用记录
                startActivity(new Intent(this,
                        UserdRedPacketActivity.class));
                break;
            // Returns result code 2 with the chosen packet; each field passes through
            // Util.getString, including any still null because no packet was tapped.
            case R.id.sure:
                Intent intent = new Intent();
                intent.putExtra("reduce", Util.getString(myDikou));
                intent.putExtra("env_id", Util.getString(mEnvId));
                intent.putExtra("id", Util.getString(id));
                setResult(2, intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 only when no code-0 request is in flight, so a pending load-more is
        // not overtaken.
        if (!isLoading.containsKey(0) || !isLoading.get(0)) {
            currentPager = 1;
            requestData(0);
        }
    }

    @Override
    public void onLoadMore() {
        if (isLoading.containsKey(0)) {
            if (isLoading.get(0)) {
                return;
            }
        }
        // The page advances before the request; if the request fails, onRequestFail rolls it back
        // so the same page is asked for next time.
        currentPager++;
        requestData(0);
    }

    @Override
    public void onRequestFail(String errorInfo, int responseCode,
                              int requestCode) {
        super.onRequestFail(errorInfo, responseCode, requestCode);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Undoes the onLoadMore increment; page 1 is never lowered.
        if (currentPager > 1) {
            currentPager--;
        }
        if (redPacketList != null && redPacketList.size() > 0) {
            layoutNoData.setVisibility(View.GONE);
        } else {
            setNoDataContent();
        }
    }

    @Override
    public void onRequestSuccess(String response, int requestCode) {
        super.onRequestSuccess(response, requestCode);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        serviceJsonData(response, requestCode);
    }

    @Override
    protected void serviceJsonData(String response, int requestCode) {
        super.serviceJsonData(response, requestCode);
        // An empty response leaves the list and the header text untouched.
        if (!TextUtils.isEmpty(response)) {
            // Clears only for a page-1 response (first load or refresh); later pages append.
            if (currentPager == 1 && redPacketList != null
                    && redPacketList.size() > 0) {
                redPacketList.clear();
            }

            Map<String, Object> map = JsonConvertor.getMap(response);
            redNum = Util.getInt(map.get("vaildCount"));
            redPrice = Util.getInt(map.get("vaildReduce"));
            redPacketNum.setText(getRedpacketNum(redNum, redPrice));
            List<Map<String, Object>> list = JsonConvertor.getList(response,
                    "list");
            redPacketList.addAll(list);
            if (redPacketList != null && redPacketList.size() > 0) {
                layoutNoData.setVisibility(View.GONE);
                // Rows already shown but an empty new page means the end was reached. For example,
                // with 23 rows, page 4 returns 0, so the adapter is left as is and the bottom text
                // is set to state 3.
                if (list != null && list.size() > 0) {
                    mAdapter.updateData(redPacketList, fromType, mEnvId, id);
                } else {
                    mListView.setBottomText(3);
                }
            } else {
                // The adapter is given the empty list so earlier rows disappear, then the no-data
                // placeholder is shown.
                mAdapter.updateData(redPacketList, fromType, mEnvId, id);
                mListView.setBottomText(4);
                setNoDataContent();
            }
        }
    }

    private Spanned getRedpacketNum(int redPacketNum, int redPacketPrice) {
        // With redNum 3 and redPrice 15, the text reads redPacket1, a red "3", redPacket2,
        // redPacket3, a red "15", then redPacket4.
        String oneString = getString(R.string.redPacket1)
                + "<font color=#f24740>" + redPacketNum + "</font>"
                + getString(R.string.redPacket2) + getString(R.string.redPacket3)
                + "<font color=#f24740>" + redPacketPrice + "</font>"
                + getString(R.string.redPacket4);

        Spanned result = Html.fromHtml(oneString);
        return result;

    }

    /**
     * 没有数据展示的内容
     */
    private void setNoDataContent() {
        layoutNoData.setVisibility(View.VISIBLE);
        tvNoRecord.setText(getResources().getString(R.string.noRedPacket));
        ivNoRecord.setImageDrawable(getResources().getDrawable(R.mipmap.hongbaomoren_picture));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showProgressDialog(String msg) {
        if (null == progressDialog) {
            progressDialog = Util.createLoadingDialog(RedPacketActivity.this,
                    msg);
        }
        progressDialog.show();
    }

    private void disProgressDialog() {
        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Lets the adapter hand the activity the selected packet's position, envelope id, deduction
     * text and id.
     */
    public interface ChangeHongbao {
        public void hongbaoChange(int position, String mEnvId, String dikou, String id);
    }
}
