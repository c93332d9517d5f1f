/*
 * Shows the outcome of a payment from a JSON string in the "value" intent extra. A non-empty
 * "list_success" array means success: the activity shows the item and quantity counts, lists the
 * records, clears the shopping cart and starts a shake animation. Any other input shows the
 * failure layout instead. On start it separately asks for a recommendation list (tag 0), and taps
 * on those items come back through favorHandle to open the goods detail page. Tapping share takes
 * the first success record to fill shareImageBean, then requests a share link (tag 1) whose reply
 * opens AwardShareDialog; every tag chosen in requestData comes back to serviceJsonData.
 */
package com.norrono.rydb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.http.RequestHeaders;
import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.HttpValue;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.library.view.XListView;
import com.norrono.rydb.adapter.DuobaoRecordAdapter;
import com.norrono.rydb.bean.ShareImageBean;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.util.AwardShareDialog;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.ShopCartGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付结果页面
 */
public class PayResultActivity extends BaseActivity implements XListView.IXListViewListener {

    private DuobaoRecordAdapter mAdapter;                                   //适配器对象
    private XListView mListView;                                            //记录列表
    private ShopCartGridView mGridView;                                     //猜你喜欢
    private TextView continueBuy, continueBuyFail, checkRecord;              //继续购买、晒单

    // 猜你喜欢
    private List<Map<String, Object>> favorList = new ArrayList<Map<String, Object>>();        // 猜你喜欢的商品列表

    /**
     * Raw JSON from the "value" extra, or null when the extra is absent, which leads to the
     * failure layout.
     */
    private String value;
    /**
     * Success records parsed from value. It stays the initial empty list when the extra is empty;
     * onClick also checks it for null, because the parse result replaces it.
     */
    private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
    private ShoppingCartDao dao = ShoppingCartDao.getInstance();
    private ImageView getDb; //摇一摇动画
    private TextView goodsNum; // 商品数量

    /**
     * Filled in two steps: onClick sets the title, content and image, and the tag 1 reply sets the
     * URL.
     */
    private ShareImageBean shareImageBean;
    /**
     * Record chosen for sharing. requestData(1) reads its "id", so onClick must set it before that
     * request is sent.
     */
    private Map<String, Object> maps;
    private RelativeLayout payResultSuccess, payResultFail;
    private View line1;

    private Handler favorHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 100 is handled: obj carries the goods id and arg1 the "sid". finish()
            // closes this result page once the detail page opens.
            if (msg != null && msg.what == 100) {   //GoodsDetailActivity
                Intent intent = new Intent(PayResultActivity.this, GoodsDetailActivity.class);
                intent.putExtra("id", Util.getString(msg.obj));
                intent.putExtra("sid", msg.arg1 + "");
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // initData uses the views that initView looks up, so this order must hold.
        initView();
        initData();
        initEvent();
    }


    @Override
    protected void initView() {
        super.initView();

        mGridView = (ShopCartGridView) findViewById(R.id.mGridView);
        continueBuy = (TextView) findViewById(R.id.continueBuy);
        continueBuyFail = (TextView) findViewById(R.id.continueBuyFail);
        checkRecord = (TextView) findViewById(R.id.checkRecord);
        mListView = (XListView) findViewById(R.id.listview);
        goodsNum = (TextView) findViewById(R.id.totalGoods);
        payResultSuccess = (RelativeLayout) findViewById(R.id.payResultSuccess);
        payResultFail = (RelativeLayout) findViewById(R.id.payResultFail);
        line1 = findViewById(R.id.line1);
        getDb = (ImageView) findViewById(R.id.ivGetDb);

    }

    @Override
    protected void initData() {
        super.initData();

        shareImageBean = new ShareImageBean();
        mAdapter = new DuobaoRecordAdapter(this);
        mListView.setAdapter(mAdapter);

        // Must run after mAdapter exists, because the success path calls mAdapter.updateData.
        setSuccessOrFailContent();

        requestData(0);

    }

    private void requestData(int tag) {
        HttpParamsEntity httpParamsEntity = new HttpParamsEntity();

        // Tag 0 asks for page 1 of "duobao.list", ten per page, with filter "1"; the remaining
        // call arguments are passed as they stand.
        if (tag == 0) {
            httpParamsEntity.setApi("duobao.list");
            httpParamsEntity.setPage("1");
            httpParamsEntity.setPageSize("10");
            httpParamsEntity.setFilter("1");

            HttpRequestHelper.sendRequestWithCallback(httpParamsEntity, this, tag, "GET", RequestHeaders.create(this),
                    300, "load");
        }
        if (tag == 1) {
            httpParamsEntity.setApi("duobao.share_before");
            // Depends on maps being set by the share click; the token comes from SpUtil under
            // "token_key".
            httpParamsEntity.setAct_id(Util.getString(maps.get("id")));
            httpParamsEntity.setShare_from("1");
            httpParamsEntity.setToken(SpUtil.getString2(this, "token_key", "token_key"));
            HttpRequestHelper.sendRequest(httpParamsEntity, this, tag, null);
        }
    }

    @Override
    public void onRequestFail(String result, int errorCode, int requestType
                              ) {
        super.onRequestFail(result, errorCode, requestType);

    }

    @Override
    public void onRequestSuccess(String result, int tag) {
        super.onRequestSuccess(result, tag);
        serviceJsonData(result, tag);
    }

    @Override
    protected void serviceJsonData(String result, int tag) {
        super.serviceJsonData(result, tag);

        // Replaces favorList with the reply's "list" array and gives the grid this handler, so
        // item taps post messages to favorHandle.
        if (tag == 0) {
            if (!TextUtils.isEmpty(result)) {
                favorList = JsonConvertor.getList(result, "list");
                mGridView.setList(favorList);
                mGridView.setmHandler(favorHandle);
            }
        }
        if (tag == 1) {
            if (!TextUtils.isEmpty(result)) {
                Map<String, Object> map = JsonConvertor.getMap(result);
                String picUrl = Util.getString(map.get("url")); // 分享链接
                shareImageBean.setShareUrl(HttpValue.build(picUrl));
            }

            // The dialog opens even when the reply is empty; the share URL then keeps whatever
            // value shareImageBean already held.
            AwardShareDialog shareDialog = new AwardShareDialog(PayResultActivity.this, shareImageBean.getShareUrl(), shareImageBean.getImageUrl(),
                    shareImageBean.getShareTitle(), shareImageBean.getShareContent(), 0);
            shareDialog.show();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        continueBuyFail.setOnClickListener(this);
        continueBuy.setOnClickListener(this);
        checkRecord.setOnClickListener(this);
        mListView.setXListViewListener(this);
        // Both pull gestures are switched off, and onRefresh and onLoadMore are left empty to
        // match.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setBottomText(4);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the name is already in place when the base method runs.
        pageName = "PayResultActivity";
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // No break here: this case falls through, so both continue buttons store 1 under
            // "data_tag"/"num" and open MainActivity.
            case R.id.continueBuy:   // 继续购买
                // 返回首页
            case R.id.continueBuyFail:
                Intent continue_intent = new Intent(PayResultActivity.this, MainActivity.class);
                SpUtil.putInt2(PayResultActivity.this, "data_tag", "num", 1);
                startActivity(continue_intent);
                break;
            case R.id.checkRecord:  // 晒单分享
                // Sharing needs at least one success record; with none, the tap does nothing.
                if (mList != null && mList.size() > 0) {
                    maps = mList.get(0);  // 取第一条记录用于分享
                    shareImageBean.setShareTitle(BaseTool.getShareTitle(PayResultActivity.this, Util.getString(maps.get("title")), 1));
                    shareImageBean.setShareContent(BaseTool.getShareContent(PayResultActivity.this, Util.getString(maps.get("title")), 1));
                    shareImageBean.setImageUrl(HttpValue.build(Util.getString(maps.get("img"))));
                    requestData(1);
                }

                break;
        }

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    // 设置成功与失败的并列页面
    private void setSuccessOrFailContent() {
        value = getIntent().getStringExtra("value");
        if (!TextUtils.isEmpty(value)) {
            mList = JsonConvertor.getList(value, "list_success");
            if (mList != null && mList.size() > 0) {
                try {
                    // itemNum counts the records, and total_num adds up each record's "total_num".
                    // For example, two records with 3 and 5 give 2 items and a total of 8.
                    int itemNum = mList.size();
                    int total_num = 0;  // 返回列表每一个对象中total_num 累加
                    for (Map<String, Object> map : mList) {
                        total_num += Util.getInt(map.get("total_num"));
                    }
                    payResultSuccess.setVisibility(View.VISIBLE);
                    goodsNum.setBackgroundResource(R.color.color_white);
                    goodsNum.setTextColor(getResources().getColor(R.color.color_808080));
                    goodsNum.setText(getGoodsNumContent(itemNum, Util.getString(total_num)));

                    // The cart is cleared only on this success path, never when the payment fails.
                    dao.clearItems(); //支付成功，清空购物车里面内容
                    mAdapter.updateData(mList, 0);

                    Animation anim = AnimationUtils.loadAnimation(PayResultActivity.this, R.anim.shake);
                    anim.reset();
                    getDb.startAnimation(anim);
                } catch (Exception e) {
                    // An exception in this block is only printed; views already changed before it
                    // stay as they are.
                    e.printStackTrace();
                }
            } else {
                // 支付失败
                payFailure();

            }
        } else {
            // 支付失败
            payFailure();
        }
    }


    private void payFailure() {
        // The failure view also hides the record list, the divider and the count text, so only the
        // failure layout shows.
        payResultFail.setVisibility(View.VISIBLE);
        goodsNum.setBackgroundResource(R.color.color_fffecb);
        mListView.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        goodsNum.setVisibility(View.GONE);
    }

    /**
     * 拼接商品数量提示文本
     */
    private Spanned getGoodsNumContent(int num, String count) {
        // Builds pay1, num in red, pay2, pay3, count in red, then pay4 and renders it as HTML.
        // With num 2 and count "8", both numbers appear in #f24740.
        return Html.fromHtml(getResources().getString(R.string.pay1) +
                "<font color=#f24740>" + num + "</font>" +
                getResources().getString(R.string.pay2) +
                getResources().getString(R.string.pay3) +
                "<font color=#f24740>" + count + "</font>" +
                getResources().getString(R.string.pay4));
    }


}
