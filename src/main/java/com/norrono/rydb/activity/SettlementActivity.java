/*
 * Runs the checkout screen for the items in the shopping cart. The amount owed is the sum of each
 * cart item's "at_least" value. Startup sends requests for the best red packet (type 8), the coin
 * and points balances (type 7) and the list of third-party payment codes (type 5). The user can
 * then combine a red packet, the coin balance, points (100 points per unit) and at most one
 * third-party platform. selectedPayMap holds the current choices keyed by JIFEN, DUOBI or a
 * platform code. Paying either sends a shopping request that uses only the offsets (type 1), or
 * creates an order (type 2), runs the IAppPay SDK, reports success (3) or failure (4) and then
 * settles the cart (6). Each request type is routed back through serviceJsonData.
 */
package com.norrono.rydb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.y;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.library.view.MyListView;
import com.norrono.rydb.adapter.SettlementAdapter;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.util.AppConfig;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.MyToast;
import com.norrono.rydb.widget.PayMoneyView;
import com.umeng.a.a.a_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算页面
 */
public class SettlementActivity extends BaseActivity {

    /**
     * Cart store that supplies the item maps in initData and the comma-joined id and "at_least"
     * strings sent with the shopping request.
     */
    private ShoppingCartDao shoppingCarDao = ShoppingCartDao.getInstance();

    private TextView realPay;

    private TextView gotoPay;

    private MyListView mListView;

    private PayMoneyView coin;

    private SettlementAdapter mAdapter;

    /**
     * Total owed in whole units; every remainder calculation on this screen starts from it and
     * subtracts the red packet, coin and points.
     */
    private int money;

    private PayMoneyView inter;

    private PayMoneyView redPacket;

    private TextView goodsNum;

    private TextView goodsPrice;

    private List<Map<String, Object>> settlementList;

    private String token;

    /**
     * Together with mEnvId, identifies the chosen red packet; it is filled from the type 8
     * response or from RedPacketActivity, and cleared when no packet is used.
     */
    private String id;

    private String ids;

    // 判断list是否展开或隐藏
    private boolean isHint;

    private LinearLayout payType;

    private String orderId;

    private String transId;

    /**
     * Code of the selected third-party platform, also used as its key in selectedPayMap; null when
     * no platform is chosen.
     */
    private String payMethod = null;

    private ImageView hintListImage;

    private View hintLine;

    /**
     * Red packet identifier sent as env_id with the shopping request; it may be null, which means
     * no packet.
     */
    private String mEnvId;

    /**
     * Coin balance from the type 7 response; one coin offsets one unit of money.
     */
    private int mCoinNum;

    /**
     * Points balance from the type 7 response; integer division by 100 gives the units it can
     * offset, so 2550 points cover 25.
     */
    private int mInterNum;

    /**
     * Reduction from the chosen red packet, subtracted from money before coin, points or platform
     * amounts are worked out.
     */
    private int mHongbaoNum;

    private final String JIFEN = "jifen";

    private final String DUOBI = "duobi";

    private String buyTimes;

    /**
     * Current payment choices with string values: DUOBI holds coin units, JIFEN holds points
     * (units × 100) and a platform code holds the cash amount for that platform.
     */
    private Map<String, String> selectedPayMap;

    private Dialog pd;

    /**
     * Index of the selected child inside payType, kept in step with payMethod; -1 means none.
     */
    private int oldPaySelect = -1;

    /**
     * Set only by the type 8 response; the type 7 branch uses a local map of the same name
     * instead.
     */
    Map<String, Object> payMap;

    /**
     * Platform codes from the type 5 response, in the same order as the child views added to
     * payType, so an index picks both the code and its view.
     */
    private List<String> listData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        // selectedPayMap must exist before initData, because the responses to the requests started
        // there read and write it.
        initView();
        selectedPayMap = new HashMap<>();
        initData();
        initEvent();
        // The SDK is initialised here so that startPay can be called later from the type 2
        // response.
        IAppPay.init(SettlementActivity.this, 1, "YOUR_IAPPPAY_APP_ID");
    }

    @Override
    protected void initView() {
        super.initView();
        mListView = (MyListView) this.findViewById(R.id.mListview);
        redPacket = (PayMoneyView) this.findViewById(R.id.redPacket);
        coin = (PayMoneyView) this.findViewById(R.id.coin);
        inter = (PayMoneyView) this.findViewById(R.id.inter);
        gotoPay = (TextView) this.findViewById(R.id.gotoPay);
        hintListImage = (ImageView) this.findViewById(R.id.hintListImage);
        payType = (LinearLayout) this.findViewById(R.id.payType);
        hintLine = this.findViewById(R.id.hintLine);

        goodsNum = (TextView) this.findViewById(R.id.goodsNum);
        goodsPrice = (TextView) this.findViewById(R.id.goodsPrice);
        realPay = (TextView) this.findViewById(R.id.realPay);
    }

    @Override
    protected void initData() {
        super.initData();
        // All amounts and the platform choice are reset before the cart is summed, so a repeat
        // call does not add to stale totals.
        money = 0;
        mCoinNum = 0;
        mInterNum = 0;
        mHongbaoNum = 0;
        payMethod = null;
        token = SpUtil.getString2(this, "token_key", "token_key");
        settlementList = shoppingCarDao.getItems();
        // Sums the "at_least" value of every cart item; for example, two items with 3 and 5 give
        // money 8.
        if (settlementList != null && settlementList.size() > 0) {
            for (int i = 0; i < settlementList.size(); i++) {
                money += Util.getInt(settlementList.get(i).get("at_least"));
            }
        }
        // The red packet request sends money, so it must come after the sum above.
        requestData(8);

        mAdapter = new SettlementAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.updateData(settlementList);
        // The balances response calls setPayType, which may auto-select coin from the balance it
        // stores.
        requestData(7);

        // Shows the item count and the total with a fixed ".00", since money holds whole units
        // only.
        goodsNum.setText(settlementList.size() + getString(R.string.piece));
        goodsPrice.setText("￥" + money + ".00");
        setPayContent();
        // When the type 5 response arrives, addPayType uses whichever balances and red packet have
        // been stored by then to decide whether to preselect a platform.
        requestData(5);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        gotoPay.setOnClickListener(this);
        redPacket.setOnClickListener(this);
        inter.setOnClickListener(this);
        coin.setOnClickListener(this);
        hintListImage.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        pageName = "SettlementActivity";
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        /*
         * 当前已使用多币或兑换积分，需要改变多币随意多币费用支持并改变支付方式（如果需要）
		 * 当没有使用多币或兑换积分的时候，应将多币或兑换积分全部计入到第三方支付中(如果多币为0或兑换积分为0，则使用第三方支付)
		 */
        int tempMoney = 0;
        // Every branch that changes an offset also redraws the price to pay and keeps the platform
        // amount equal to what the offsets leave.
        switch (v.getId()) {
            case R.id.hintListImage:
                // isHint toggles the cart list, its divider and the arrow icon between shown and
                // hidden.
                if (isHint) {
                    mListView.setVisibility(View.GONE);
                    hintLine.setVisibility(View.GONE);
                    hintListImage.setImageDrawable(getResources().getDrawable(R.mipmap.xia));
                    isHint = false;
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    hintLine.setVisibility(View.VISIBLE);
                    hintListImage.setImageDrawable(getResources().getDrawable(R.mipmap.shang));
                    isHint = true;
                }
                break;
            case R.id.redPacket:
                // 选择红包
                Intent intent = new Intent(SettlementActivity.this, RedPacketActivity.class);
                // RedPacketActivity receives the current total and the current packet, and its
                // result comes back through onActivityResult with request code 1.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putInt("money", money);
                bundle.putString("mEnvId", mEnvId);
                bundle.putString("id", id);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.coin:
                // Coin toggles: selectDuobi adds it with an amount that fits the remainder, and
                // the else branch removes it and shows the plain balance.
                if (!selectedPayMap.containsKey(DUOBI)) {
                    selectDuobi();
                } else {
                    coin.getChoseIcon().setImageDrawable(getResources().getDrawable(R.mipmap.circle));
                    selectedPayMap.remove(DUOBI);
                    coin.getPayContent().setText(mCoinNum + getResources().getString(R.string.coin));
                }
                // Adds up all offsets. For example, money 50, red packet 10, DUOBI "20" and JIFEN
                // "1500" give 10 + 20 + 15 = 45, so the price shown is 5; a negative remainder is
                // shown as 0.
                tempMoney = this.mHongbaoNum;
                if (selectedPayMap.containsKey(DUOBI)) {
                    tempMoney += Util.getInt(selectedPayMap.get(DUOBI));
                }
                if (selectedPayMap.containsKey(JIFEN)) {
                    tempMoney += Util.getInt(selectedPayMap.get(JIFEN)) / 100;
                }
                Spanned real = getRealPayPrice(money - tempMoney >= 0 ? money - tempMoney : 0);
                realPay.setText(real);
                // When the offsets cover everything, the platform is dropped. When nothing at all
                // is selected and some amount remains, the first platform is picked. Otherwise the
                // platform amount is recomputed as the remainder.
                if (tempMoney >= money && selectedPayMap.containsKey(payMethod)) {
                    unSelectPayPlat();
                } else if (tempMoney < money && selectedPayMap != null && selectedPayMap.size() == 0) {
                    selectPayPlat();
                } else {
                    // The platform amount is rebuilt from the current offsets. With the numbers
                    // above, money 50 − 10 − 15 − 20 leaves 5 for the platform.
                    if (!TextUtils.isEmpty(payMethod)) {
                        int jifen = Util.getInt(selectedPayMap.get(JIFEN)) / 100;
                        int duobi = Util.getInt(selectedPayMap.get(DUOBI));
                        int payMoney = money - mHongbaoNum - jifen - duobi;
                        selectedPayMap.put(payMethod, payMoney + "");
                    }
                }
                break;
            case R.id.inter:
                // Points toggle off: coin takes over what the red packet leaves, up to its
                // balance. For example, money 50, red packet 10 and coin 30 set DUOBI to 30 and
                // leave 10 to pay.
                if (selectedPayMap.containsKey(JIFEN)) {
                    inter.getChoseIcon().setImageResource(R.mipmap.circle);
                    selectedPayMap.remove(JIFEN);
                    inter.getPayContent().setText(mInterNum + getString(R.string.inter));
                    int tempJifen = 0;
                    int dikouJifen = 0;
                    dikouJifen = (money > mHongbaoNum) ? money - mHongbaoNum : 0;
                    if (selectedPayMap.containsKey(DUOBI)) {
                        if (mCoinNum >= dikouJifen) {
                            tempJifen = dikouJifen;
                            selectedPayMap.put(DUOBI, tempJifen + "");
                            dikouJifen = 0;
                        } else {
                            tempJifen = mCoinNum;
                            selectedPayMap.put(DUOBI, tempJifen + "");
                            dikouJifen -= mCoinNum;
                        }
                        Spanned name = getDikouStyle(mCoinNum + getResources().getString(R.string.coin), tempJifen);
                        coin.getPayContent().setText(name);
                    }
                    // When nothing remains to pay, a chosen platform is dropped so no cash order
                    // is made for zero.
                    if (dikouJifen <= 0) {
                        if (selectedPayMap.containsKey(payMethod)) {
                            unSelectPayPlat();
                        }
                        dikouJifen = 0;
                    }
                    // When money remains and no choice at all is left, the first platform is
                    // picked automatically.
                    if (dikouJifen > 0 && selectedPayMap != null && selectedPayMap.size() == 0) {
                        selectPayPlat();
                    } else {
                        if (!TextUtils.isEmpty(payMethod)) {
                            int jifen = Util.getInt(selectedPayMap.get(JIFEN)) / 100;
                            int duobi = Util.getInt(selectedPayMap.get(DUOBI));
                            int payMoney = money - mHongbaoNum - jifen - duobi;
                            selectedPayMap.put(payMethod, payMoney + "");
                        }
                    }

                    Spanned real1 = getRealPayPrice(dikouJifen);
                    realPay.setText(real1);
                } else {
                    // Points toggle on: the remainder after the red packet is covered by points
                    // first. For example, 2550 points give 25 units, so a remainder of 40 leaves
                    // needMoneyLeft 15 and stores JIFEN "2500".
                    int needMoneyLeft = 0;
                    int dikou = 0;
                    int jifen = 0;
                    dikou = mHongbaoNum >= money ? 0 : (money - mHongbaoNum);
                    jifen = mInterNum / 100;
                    // 如果积分大于需要消费的钱
                    if (jifen >= dikou) {
                        needMoneyLeft = 0;
                    } else {
                        needMoneyLeft = dikou - jifen;
                        dikou = jifen;
                    }

                    selectedPayMap.put(JIFEN, dikou * 100 + "");
                    inter.getChoseIcon().setImageResource(R.mipmap.duihao);
                    Spanned style = getDikouStyle(mInterNum + getString(R.string.inter), dikou);
                    inter.getPayContent().setText(style);
                    // If coin was selected, it is removed when points cover everything; otherwise
                    // the displayed coin offset becomes the smaller of its balance and what points
                    // leave.
                    if (selectedPayMap.containsKey(DUOBI)) {
                        if (needMoneyLeft == 0) {
                            coin.getChoseIcon().setImageResource(R.mipmap.circle);
                            selectedPayMap.remove(DUOBI);
                            coin.getPayContent().setText(mCoinNum + getString(R.string.coin));
                        } else {
                            if (needMoneyLeft >= mCoinNum) {
                                dikou = mCoinNum;
                                needMoneyLeft -= mCoinNum;
                            } else {
                                dikou = needMoneyLeft;
                                needMoneyLeft = 0;
                            }
                            Spanned name = getDikouStyle(mCoinNum + getString(R.string.coin), dikou);
                            coin.getPayContent().setText(name);
                        }
                    }
                    if (needMoneyLeft < 0) {
                        needMoneyLeft = 0;
                    }
                    Spanned real1 = getRealPayPrice(needMoneyLeft);
                    realPay.setText(real1);
                    // A platform is dropped once nothing is left to pay; otherwise its amount is
                    // recomputed from the stored offsets.
                    if (needMoneyLeft == 0 && selectedPayMap.containsKey(payMethod)) {
                        unSelectPayPlat();
                    } else {
                        if (!TextUtils.isEmpty(payMethod)) {
                            int jifen1 = Util.getInt(selectedPayMap.get(JIFEN)) / 100;
                            int duobi = Util.getInt(selectedPayMap.get(DUOBI));
                            int payMoney = money - mHongbaoNum - jifen1 - duobi;
                            selectedPayMap.put(payMethod, payMoney + "");
                        }
                    }
                }
                break;
            case R.id.gotoPay:
                // A choice is required unless the red packet alone covers the total.
                if (this.mHongbaoNum < money && selectedPayMap.size() == 0) {
                    MyToast.showTextToast(this, getResources().getString(R.string.pleaseSelectPayType));
                } else {
                    // Adds up all offsets to check whether they cover the total when no platform
                    // is chosen.
                    int dikouMoney = mHongbaoNum;
                    if (selectedPayMap.containsKey(JIFEN)) {
                        dikouMoney += Util.getInt(selectedPayMap.get(JIFEN)) / 100;
                    }
                    dikouMoney = selectedPayMap.containsKey(DUOBI) ? dikouMoney + Util.getInt(selectedPayMap.get(DUOBI)) : dikouMoney;
                    // Without a platform, offsets that fall short stop the payment with a message
                    // naming which balances are not enough.
                    if (TextUtils.isEmpty(payMethod) && dikouMoney < money) {
                        if (selectedPayMap.containsKey(JIFEN) && selectedPayMap.containsKey(DUOBI)) {
                            MyToast.showTextToast(this, getResources().getString(R.string.yourDuobiAndInterNotEnough));
                            return;
                        } else if (!selectedPayMap.containsKey(JIFEN) && selectedPayMap.containsKey(DUOBI)) {
                            MyToast.showTextToast(this, getResources().getString(R.string.yourDuobiNotEnough));
                            return;
                        } else if (selectedPayMap.containsKey(JIFEN) && !selectedPayMap.containsKey(DUOBI)) {
                            MyToast.showTextToast(this, getResources().getString(R.string.yourInterNotEnough));
                            return;
                        }
                    }
                    // A selected platform leads to order creation (type 2); otherwise the cart is
                    // bought with offsets only (type 1).
                    if (selectedPayMap.containsKey(payMethod)) {
                        requestHomeData(2);
                    } else {
                        requestHomeData(1);
                    }
                }
                break;
        }
    }

    /**
     * Called only when selectedPayMap is empty, so the whole amount after the red packet goes to
     * the first platform; it does nothing when no platform views or codes have loaded.
     */
    private void selectPayPlat() {
        // 假如都没选择，那么把第一个选择为第三方支付
        if (payType != null && payType.getChildCount() > 0) {
            PayMoneyView pay = (PayMoneyView) payType.getChildAt(0);
            if (pay != null) {
                pay.getChoseIcon().setImageResource(R.mipmap.duihao);
            }
            if (listData != null && listData.size() > 0) {
                payMethod = listData.get(0);
                selectedPayMap.put(payMethod, (money - mHongbaoNum) + "");
                oldPaySelect = 0;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored, which leaves the current red packet unchanged.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // 选择红包页面返回
                    String reduceMoney = data.getStringExtra("reduce");
                    String tempEnvId = data.getStringExtra("env_id");
                    String tempId =  data.getStringExtra("id");
                    // A positive "reduce" adopts the returned packet; an empty or non-positive
                    // value clears the packet and its identifiers.
                    if (!TextUtils.isEmpty(reduceMoney) && Util.getInt(reduceMoney) > 0) {
                        mHongbaoNum = Util.getInt(reduceMoney);
                        mEnvId = tempEnvId;
                        id = tempId;
                        redPacket.getNext().setText(getResources().getString(R.string.alreadySelected) + reduceMoney + getResources().getString(R.string.yuanHongbao));
                    } else {
                        mHongbaoNum = 0;
                        mEnvId = null;
                        id = null;
                        redPacket.getNext().setText(getResources().getString(R.string.noUsePacket));
                    }
                    // Recomputes coin, points and the price shown, because the amount left after
                    // the red packet has changed.
                    setPayType();
                    break;
            }
        }
    }

    /**
     * 移除第三方支付
     */
    private void unSelectPayPlat() {
        // Acts only when a platform is really selected and oldPaySelect is a valid child index; it
        // then resets the icon, the map entry and both selection fields together.
        if (!TextUtils.isEmpty(payMethod) && selectedPayMap.containsKey(payMethod) && payType != null && oldPaySelect >= 0 && oldPaySelect < payType.getChildCount()) {
            PayMoneyView pay = (PayMoneyView) payType.getChildAt(oldPaySelect);
            if (pay != null) {
                pay.getChoseIcon().setImageResource(R.mipmap.circle);
            }
            selectedPayMap.remove(payMethod);
            oldPaySelect = -1;
            payMethod = null;
        }
    }

    /**
     * 发起请求抢夺号码：1 只用多币/积分购买，2 第三方支付下单
     */
    private void requestHomeData(int type) {
        // Type 1 carries the cart and offsets for a direct purchase; type 2 creates an order whose
        // cash amount is the value stored under the selected platform code.
        HttpParamsEntity params = new HttpParamsEntity();
        if (type == 1) {
            this.setDuobiAndJifen(params);
        } else if (type == 2) {
            // This local money shadows the field and holds only the platform's share, not the cart
            // total.
            int money = Util.getInt(selectedPayMap.get(payMethod));
            params.setApi("bonuspoint.creat_order");
            params.setPayfrom(payMethod);
            params.setDevice_from("1");
            params.setCash(Util.getString(money));
            params.setToken(token);
        }

        // The type passed here comes back as requestedType, which routes the response in
        // serviceJsonData.
        HttpRequestHelper.sendRequest(params, this, type, null);
        showProgressDialog(getString(R.string.paying));
    }

    /**
     * 设置多币或者兑换积分
     */
    @y
    private void setDuobiAndJifen(HttpParamsEntity params) {
        // Sends the cart as comma-joined ids and matching "at_least" values read from the cart
        // store.
        ids = shoppingCarDao.getJoinedField("id");
        buyTimes = shoppingCarDao.getJoinedField("at_least");
        params.setApi("duobao.shopping");
        params.setToken(token);
        params.setIds(ids);
        params.setNum(buyTimes);
        params.setDevice_from("1");
        // Builds the offset type string: "1,2" for coin and points, "1" for coin only, "2" for
        // points only and empty for neither.
        StringBuffer strType = new StringBuffer();

        if (selectedPayMap.containsKey(JIFEN) && selectedPayMap.containsKey(DUOBI)) {
            strType.append(1);
            strType.append(",");
            strType.append(2);
        } else if (!selectedPayMap.containsKey(JIFEN) && selectedPayMap.containsKey(DUOBI)) {
            strType.append(1);
        } else if (selectedPayMap.containsKey(JIFEN) && !selectedPayMap.containsKey(DUOBI)) {
            strType.append(2);
        }
        params.setType(strType.toString());
        params.setEnv_id(mEnvId);
    }

    @Override
    public void onRequestFail(String msg, int errType, int requestedType) {
        super.onRequestFail(msg, errType, requestedType);
        disProgressDialog();
        // Only failures of the direct purchase (1) and the post-payment settlement (6) lead to the
        // result page; a failed settlement first sends the pay-failed notice (4). Other failures
        // only close the dialog.
        if (requestedType == 1 || requestedType == 6) {
            if (requestedType == 6) {
                requestData(4);
            }
            payResult(getResources().getString(R.string.payFail));
        }
    }

    @Override
    public void onRequestSuccess(String result, int requestedType) {
        super.onRequestSuccess(result, requestedType);
        // The loading dialog is closed before parsing, because some branches start new requests
        // that open it again.
        disProgressDialog();
        serviceJsonData(result, requestedType);
    }

    @Override
    protected void serviceJsonData(String result, int requestedType) {
        super.serviceJsonData(result, requestedType);
        // Type 1: reads the optional "coin" and "points" counts from the purchase response, passes
        // them to a_2.b and then opens the result page with the raw response.
        if (requestedType == 1) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("coin")) {
                        a_2.b("duobi", json.getInt("coin"), 1.0);
                    }
                    if (json.has("points")) {
                        a_2.b("jifen", json.getInt("points"), 1.0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            payResult(result);
        } else if (requestedType == 2) {
            // Saves the order number and transaction id for the later success or failure notice,
            // then starts the SDK with the platform code mapped to its payment type.
            orderId = Util.getString(JsonConvertor.getMap(result).get("order_num"));
            transId = Util.getString(JsonConvertor.getMap(result).get("transid"));
            startPay(SettlementActivity.this, AppConfig.buildTransParam(transId), BaseTool.mapPayType(Util.getInt(payMethod)));
        } else if (requestedType == 3) {
            // Type 3: after the server accepts the payment, pay_from and pay_num are passed to
            // a_2.a and the cart is settled with request type 6.
            Map<String, Object> resultMap = new HashMap<>();
            if (!TextUtils.isEmpty(result)) {
                resultMap = JsonConvertor.getMap(result);
            }
            int payFrom = Util.getInt(resultMap.get("pay_from"));
            int payNum = Util.getInt(resultMap.get("pay_num"));
            if (1 == payFrom) {
                a_2.a(payNum, payNum, 4);
            } else if (2 == payFrom) {
                a_2.a(payNum, payNum, 2);
            }
            requestData(6);
        } else if (requestedType == 6) {
            // Type 6: the settlement response is shown on the result page; an empty response
            // leaves the screen as it is.
            if (!TextUtils.isEmpty(result)) {
                payResult(result);
            }
        } else if (requestedType == 5) {
            // Type 5: the "list" field is a JSON array of platform codes; an empty list adds no
            // platform views.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("list")) {
                        String list = json.getString("list");
                        if (!TextUtils.isEmpty(list)) {
                            listData = JsonConvertor.getStringList(list);
                            if (listData!= null && listData.size() > 0) {
                                addPayType(listData);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestedType == 7) {
            // Type 7: stores the coin and points balances, refreshes the offset rows and saves
            // both balances in shared preferences.
            if (!TextUtils.isEmpty(result)) {
                Map<String, Object> payMap = JsonConvertor.getMap(result);
                mCoinNum = Util.getInt(Util.getString(payMap.get("coin_active_income")));
                mInterNum = Util.getInt(Util.getString(payMap.get("point_active_point")));
                this.setPayType();
                SpUtil.putString2(SettlementActivity.this, "active_income", "active_income", mCoinNum + "");
                SpUtil.putString2(SettlementActivity.this, "active_point", "active_point", mInterNum + "");
            }
        } else if (requestedType == 8) {
            // Type 8: adopts the suggested red packet; an empty response means no packet is
            // available and sets the reduction to 0.
            if (!TextUtils.isEmpty(result)) {
                payMap = JsonConvertor.getMap(result);
                mEnvId = Util.getString(payMap.get("env_id"));
                id = Util.getString(payMap.get("id"));
                mHongbaoNum = Util.getInt(payMap.get("reduce"));
                redPacket.getNext().setText(getResources().getString(R.string.alreadySelected) + mHongbaoNum + getResources().getString(R.string.yuanHongbao));
            } else {
                mHongbaoNum = 0;
                redPacket.getNext().setText(getResources().getString(R.string.noPacket));
            }
        }
    }

    /**
     * 添加支付方式
     */
    private void addPayType(List<String> list) {
        // Old views are removed first, so a repeated response does not add the platforms twice.
        payType.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            PayMoneyView pay = new PayMoneyView(this);
            BaseTool.setPayMoneyViewContent(SettlementActivity.this, pay, Util.getInt(list.get(i)));
            // Only the first platform can be preselected, and only when nothing is chosen and
            // money is more than coin plus red packet. For example, money 50, coin 20 and red
            // packet 10 store "20" for it.
            if (i == 0 && TextUtils.isEmpty(payMethod) && money > mCoinNum + mHongbaoNum) {
                payMethod = list.get(0);
                oldPaySelect = 0;
                BaseTool.setPayMoneyViewChoice(SettlementActivity.this, pay, 0);
                selectedPayMap.put(payMethod, (money - mCoinNum - mHongbaoNum) + "");
            } else {
                BaseTool.setPayMoneyViewChoice(SettlementActivity.this, pay, 1);
            }
            payType.addView(pay);
            // The tag is the list index that PayTypeClick reads to find both the view and its
            // code.
            pay.setTag(i);
            PayTypeClick click = new PayTypeClick(list);
            pay.setOnClickListener(click);
        }
    }

    private void payResult(String result) {
        // The result page gets the raw server text, and this screen finishes so that going back
        // does not return to a completed checkout.
        Intent intent = new Intent(SettlementActivity.this, PayResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("value", result);
        intent.putExtras(bundle);
        startActivity(intent);
        SettlementActivity.this.finish();
    }

    /**
     * mIPayResultCallback receives the outcome of this SDK payment.
     */
    public void startPay(Activity activity, String transid, int payment) {
        IAppPay.startPay(activity, transid, mIPayResultCallback, payment);
    }

    /**
     * 支付结果回调
     */
    IPayResultCallback mIPayResultCallback = new IPayResultCallback() {
        // The SDK reports the outcome here on the platform's own terms.
        @Override
        public void onPayResult(int resultCode, String signvalue, String resultInfo) {
            // Code 0 means the SDK reports success; the signed value is checked with the embedded
            // public key before the server is told (type 3).
            switch (resultCode) {
                case 0:
                    boolean payState = IAppPayOrderUtils.checkPayResult(signvalue, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCIhZIY4REfPq6F32fXZdXLlhGhvUNjuoX81tEOW+K2NUHYKtvW7CGN5ydcL81E0mWnR/tGSf0Lv+fJ7lJ+i1VElEUKq76AqjPATZNJzxbENufB1wJ3+Rg5cT6Oh5LXExwb9PEnNkuP8amuxz3u5toboKNRyHSco5RCPIuqTFRfZQIDAQAB");
                    if (payState) {
                        requestData(3);
                        showProgressDialog(getString(R.string.getNuming));
                    }
                    break;
                default:
                    // Any other code sends the failure notice for the current order and shows the
                    // SDK's message, or a default text when that message is empty.
                    requestData(4);
                    MyToast.showTextToast(SettlementActivity.this, getResources().getString(R.string.payFail) + ":" + (TextUtils.isEmpty(resultInfo) ? "unkown error" : resultInfo));
                    break;
            }
        }
    };

    /**
     * 结算相关的数据请求
     */
    final void requestData(int type) {
        // A null method leaves the request method to HttpRequestHelper; only the balances request
        // sets GET.
        HttpParamsEntity params = new HttpParamsEntity();
        String method = null;
        if (type == 3) {
            // 支付成功通知
            params.setApi("bonuspoint.pay_success");
            params.setOrder_num(orderId);
            params.setTransid(transId);
            params.setDevice_from("1");
            params.setPayfrom(payMethod);
            params.setCancel_point("0");
        } else if (type == 4) {
            // 支付失败通知
            params.setApi("bonuspoint.pay_failed");
            params.setOrder_num(orderId);
            params.setTransid(transId);
            params.setDevice_from("1");
            params.setPayfrom(payMethod);
        } else if (type == 5) {
            // 支付方式列表
            params.setApi("bonuspoint.pay_init");
            params.setDevice_from("1");
        } else if (type == 6) {
            // 支付完成后结算
            if (!selectedPayMap.containsKey(DUOBI)) {
                selectedPayMap.put(DUOBI, "");
            }
            this.setDuobiAndJifen(params);
        } else if (type == 7) {
            // 多币和积分余额
            params.setApi("bonuspoint.info");
            method = "GET";
        } else if (type == 8) {
            // 可用红包
            params.setApi("duobao.env_pick");
            params.setFilter("high");
            // The red packet lookup is filtered by the current total, so it must follow the sum in
            // initData.
            params.setMoney("" + money);
        }
        // Every request type, including those that already set it, carries the stored login token.
        params.setToken(token);
        HttpRequestHelper.sendRequest(params, this, type, method);
    }

    private void setPayType() {
        // 支付相关内容显示
        if (mCoinNum <= 0) {
            coin.getChoseIcon().setImageDrawable(getResources().getDrawable(R.mipmap.circle));
            coin.getPayContent().setText(getString(R.string.zero) + getString(R.string.coin));
            coin.setEnabled(false);
        } else {
            selectDuobi();
            coin.setEnabled(true);
        }
        int needPriceAfterFirstDikouPrice = 0;
        // Price after red packet and coin. For example, money 50, red packet 10 and coin 30 leave
        // 10; if coin is 40 or more, the price is 0.
        needPriceAfterFirstDikouPrice = money <= mHongbaoNum ? 0 : (money - mHongbaoNum);
        if (needPriceAfterFirstDikouPrice <= mCoinNum) {
            needPriceAfterFirstDikouPrice = 0;
        } else {
            needPriceAfterFirstDikouPrice -= mCoinNum;
        }

        Spanned real = getRealPayPrice(needPriceAfterFirstDikouPrice);
        realPay.setText(real);
        inter.getChoseIcon().setImageDrawable(getResources().getDrawable(R.mipmap.circle));
        // Fewer than 100 points cannot offset a whole unit, so the points row is disabled and
        // shows only the balance.
        if (mInterNum < 100) {
            if (mInterNum <= 0) {
                inter.getPayContent().setText(getString(R.string.zero) + getString(R.string.inter));
            } else {
                inter.getPayContent().setText(mInterNum + getString(R.string.inter));
            }
            inter.getChoseIcon().setImageDrawable(getResources().getDrawable(R.mipmap.circle));
            inter.setEnabled(false);
        } else {
            inter.getPayContent().setText(mInterNum + getString(R.string.inter));
            inter.setEnabled(true);
        }
    }

    private void selectDuobi() {
        int tempDuobi = 0;
        int tempDuobiResetNeedNum = 0;
        int tempDuobiNeedNum = 0;
        // When the red packet already covers the total, coin is shown as not selected and no coin
        // amount is stored.
        if (mHongbaoNum >= money) {
            coin.getChoseIcon().setImageDrawable(getResources().getDrawable(R.mipmap.circle));
            coin.getPayContent().setText(mCoinNum + getString(R.string.coin));
        } else {
            coin.getChoseIcon().setImageDrawable(getResources().getDrawable(R.mipmap.duihao));
            // Splits the remainder: points take up to mInterNum/100 first and coin takes the rest
            // up to its balance. For example, money 50, red packet 10, 2500 points and 100 coins
            // give points 25 and DUOBI "15".
            tempDuobiNeedNum = money > mHongbaoNum ? (money - mHongbaoNum) : 0;
            if (selectedPayMap.containsKey(JIFEN)) {
                tempDuobi = mInterNum / 100;
                if (tempDuobi < money && tempDuobiNeedNum > tempDuobi) {
                    tempDuobiResetNeedNum = tempDuobiNeedNum - tempDuobi;
                    tempDuobiNeedNum = tempDuobi;
                }
                Spanned name = getDikouStyle(mInterNum + getResources().getString(R.string.inter), tempDuobiNeedNum);
                inter.getPayContent().setText(name);
                tempDuobiNeedNum = tempDuobiResetNeedNum;
            }
            // Coin is capped at its balance; if points covered everything, the reset amount stays
            // 0 and coin stores 0.
            if (mCoinNum <= tempDuobiNeedNum) {
                tempDuobiNeedNum = mCoinNum;
            }
            selectedPayMap.put(DUOBI, tempDuobiNeedNum + "");
            Spanned name = getDikouStyle(mCoinNum + getString(R.string.coin), tempDuobiNeedNum);
            coin.getPayContent().setText(name);
        }
    }

    private Spanned getRealPayPrice(int needPrice) {
        // Prefixes the "real pay" label and shows the amount in red with a fixed ".00", since
        // amounts are whole units.
        return Html.fromHtml(getString(R.string.realPay) + "<font color=#f24740>￥" + needPrice + ".00</font>");

    }

    private Spanned getDikouStyle(String leftStr, int dikouPrice) {
        // Shows the balance text followed by the offset label and the amount taken, in red.
        return Html.fromHtml(leftStr + " " + getString(R.string.dikou) + "<font color=#f24740>￥" + dikouPrice + ".00</font>");
    }

    // 设置支付内容
    private void setPayContent() {
        // The red packet row uses its next-arrow text instead of a select icon, which the packet
        // branches then fill with the packet state.
        redPacket.getIcon().setImageDrawable(getResources().getDrawable(R.mipmap.payhongbao));
        redPacket.getPayTitle().setText(getResources().getString(R.string.redPacket));
        redPacket.getNext().setVisibility(View.VISIBLE);
        redPacket.getChoseIcon().setVisibility(View.GONE);
        redPacket.getPayContent().setVisibility(View.GONE);

        coin.getIcon().setImageDrawable(getResources().getDrawable(R.mipmap.paydb));
        coin.getPayTitle().setText(getResources().getString(R.string.balance));
        coin.getPayContent().setVisibility(View.VISIBLE);

        inter.getIcon().setImageDrawable(getResources().getDrawable(R.mipmap.payjifen));
        inter.getPayTitle().setText(getResources().getString(R.string.jifen));
        inter.getPayContent().setVisibility(View.VISIBLE);
    }

    final void showProgressDialog(String content) {
        // Each call stores a new dialog in pd, and disProgressDialog closes only the one stored
        // last.
        pd = Util.createLoadingDialog(SettlementActivity.this, content);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    private void disProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Each platform view gets its own listener over the same code list, and the clicked view's tag
     * is used as the index into it.
     */
    private class PayTypeClick implements View.OnClickListener {

        List<String> list;

        public PayTypeClick(List<String> list) {
            this.list = list;
        }

        @Override
        public void onClick(View v) {
            // 假如存在第三方支付，那么是点击移除当前支付方式，还是选择不同的支付方式
            int selectedIndex = (int) v.getTag();
            // The clicked platform toggles; every other platform view is reset to not selected, so
            // at most one appears chosen.
            for (int i = 0; i < payType.getChildCount(); i++) {
                if (i == selectedIndex) {
                    PayMoneyView pay = (PayMoneyView) payType.getChildAt(i);
                    String selectedPayStr = list.get(i);
                    // 移除当前支付方式
                    if (TextUtils.isEmpty(selectedPayStr) || selectedPayMap.containsKey(selectedPayStr)) {
                        // Clicking the selected platform clears it; if no choice at all is left,
                        // setPayType reselects coin from the balance.
                        if (selectedPayMap.containsKey(selectedPayStr)) {
                            selectedPayMap.remove(selectedPayStr);
                        }
                        payMethod = null;
                        oldPaySelect = -1;
                        if (pay != null) {
                            BaseTool.setPayMoneyViewChoice(SettlementActivity.this, pay, 1);
                        }

                        if (selectedPayMap != null && selectedPayMap.size() == 0) {
                            setPayType();
                        }
                    } else {
                        //重新选择第三方支付方式
                        if (selectedIndex < payType.getChildCount()) {
                            // A new platform choice re-checks the offsets: points are dropped if
                            // the balance alone covers the whole total, and coin is dropped if it
                            // covers the remainder after the red packet.
                            int tempMoney = mHongbaoNum;
                            if (selectedPayMap.containsKey(JIFEN)) {
                                int tempJifen = mInterNum / 100;
                                if (tempJifen >= money) {
                                    tempJifen = 0;
                                    selectedPayMap.remove(JIFEN);
                                    inter.getChoseIcon().setImageResource(R.mipmap.circle);
                                    inter.getPayContent().setText(mInterNum + getResources().getString(R.string.inter));
                                }
                                tempMoney += tempJifen;
                            }
                            //如果兑币大于剩余需要的钱，那么除了其他支付方式，自动将兑币全部去掉
                            if (selectedPayMap.containsKey(DUOBI)) {
                                int tempDuobi = mCoinNum;
                                if (tempDuobi >= (money - mHongbaoNum)) {
                                    tempDuobi = 0;
                                    selectedPayMap.remove(DUOBI);
                                    coin.getChoseIcon().setImageResource(R.mipmap.circle);
                                    coin.getPayContent().setText(mCoinNum + getResources().getString(R.string.coin));
                                } else {
                                    selectedPayMap.put(DUOBI, tempDuobi + "");
                                    coin.getPayContent().setText(getDikouStyle(mCoinNum + getResources().getString(R.string.coin), tempDuobi));
                                }
                                tempMoney += tempDuobi;
                            }
                            //剩余需要支付的钱
                            int reallySendMoney = 0;
                            // Platform share is what the offsets leave. For example, money 50, red
                            // packet 10 and coin 20 leave 20 for the platform.
                            reallySendMoney = tempMoney < money ? money - tempMoney : 0;

                            //显示需要支付的钱
                            realPay.setText(getRealPayPrice(reallySendMoney));

                            //设置支付方式  加入第三方支付
                            selectedPayMap.put(selectedPayStr, reallySendMoney + "");

                            // The new code is stored before the previous platform's entry is
                            // removed; the two keys differ because this branch runs only when the
                            // clicked code is not already in the map.
                            if (selectedPayMap.containsKey(payMethod)) {
                                selectedPayMap.remove(payMethod);
                            }

                            // The field and index are updated together so that unSelectPayPlat can
                            // later find this view.
                            payMethod = selectedPayStr;
                            oldPaySelect = selectedIndex;

                            if (pay != null) {
                                BaseTool.setPayMoneyViewChoice(SettlementActivity.this, pay, 0);
                            }
                        }
                    }
                } else {
                    PayMoneyView pay = (PayMoneyView) payType.getChildAt(i);
                    if (pay != null) {
                        BaseTool.setPayMoneyViewChoice(SettlementActivity.this, pay, 1);
                    }
                }
            }
        }
    }
}
