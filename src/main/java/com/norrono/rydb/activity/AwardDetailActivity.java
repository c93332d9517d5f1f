/*
 * Shows the details of one won item and walks the winner through five steps: claim, address,
 * dispatch, confirm receipt and share. Each onResume requests the record by luckyId. requestData
 * tags every request with a state number that comes back as dataType, so serviceJsonData knows
 * whether to rebuild the whole screen, redraw only the step timeline after a confirmation, or open
 * the share dialog. awardMap holds the latest server record and is read by the click handlers and
 * by setAwardState, so those handlers need a load to have finished first. Tapping a step view
 * opens the address form, a confirm dialog or the share editor, depending on the tag that view
 * carries.
 */
package com.norrono.rydb.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.HttpValue;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.bean.ShareImageBean;
import com.norrono.rydb.util.AwardShareDialog;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.GuideDialogs;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.TopWidget;
import com.norrono.rydb.widget.UserItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Described:中奖详情界面
 */
public class AwardDetailActivity extends BaseActivity {
    /**
     * 标题宝物图标
     **/
    private ImageView stuffIcon;
    /**
     * 宝物名称
     **/
    private TextView stuffName;
    /**
     * 参加次数
     **/
    private TextView joinTimes;
    /**
     * 中奖号码
     **/
    private TextView awardNum;
    /**
     * 中奖时间
     **/
    private TextView awardTime;
    /**
     * 左侧的空白条
     **/
    private RelativeLayout rlSpace;
    /**
     * 领取宝物
     **/
    private UserItem getAward;
    /**
     * 填写地址
     **/
    private UserItem setAddress;
    /**
     * 发放宝物
     **/
    private UserItem distributeAward;
    /**
     * 确认获奖
     **/
    private UserItem sureAward;
    /**
     * 宝物晒单
     **/
    private UserItem stuffShare;
    /**
     * user票号和token值
     **/
    private String token;
    private TopWidget topWidget;
    /**
     * Buttons of the confirm dialog; both are reassigned every time createDialog inflates a new
     * layout.
     */
    private TextView sure;
    private TextView edit;
    /**
     * Confirm-receipt dialog, rebuilt on every createDialog call and closed either by its edit
     * button or by a successful confirm reply.
     */
    AlertDialog dialog;

    /**
     * Latest record parsed from the server. It stays null until the first reply with dataType 0
     * and is replaced wholesale after a receipt confirmation.
     */
    private Map<String, Object> awardMap;
    /**
     * Id of the winning record, read from the intent extras and sent as lucky_one_id with every
     * detail request.
     */
    private int luckyId;
    private ImageView getDb;
    private Animation shake;

    /**
     * Filled in two stages: title, text and image when the share icon is tapped, then the link
     * when the share_before reply arrives.
     */
    private ShareImageBean shareImageBean;

    /**
     * Set by setAwardInfo. A value of 1 shows the coin exchange line; 0 shows the address and
     * logistics blocks instead.
     */
    private int isExchange;
    private String goodsPrice;

    /**
     * Record id sent with the receipt confirmation and handed to the address form.
     */
    private String recordid;
    /**
     * A value of 1 marks a virtual prize. The form then gets goodsType 2, and the contact block
     * shows recharge fields with no logistics block.
     */
    private int isVirtual;
    private RelativeLayout addressInfo;
    private RelativeLayout exchangeInfo;
    private RelativeLayout logisticsInfo;
    private TextView addressAddress;
    private TextView addressPeope;
    private TextView addressTel;
    private TextView logisticsName;
    private TextView logisticsNum;
    private ImageView hintAdress;
    private TextView tvExchangeInfo;
    /**
     * Flag passed to BaseTool.buildMaskedInfo and flipped after every tap on hintAdress, so
     * successive taps alternate between its two outputs.
     */
    private boolean ishintAddress = false;
    private int goodsType;
    private Dialog pd;
    /**
     * Raw contact values kept by setAwardState so that showHintPartText can rebuild the three
     * lines; they stay null until an address step has been drawn.
     */
    private String addressPeopeText;
    private String addressTelText;
    private String addressAddressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_detail);
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // found here.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        stuffIcon = (ImageView) findViewById(R.id.stuffIcon);
        stuffName = (TextView) findViewById(R.id.stuffName);
        joinTimes = (TextView) findViewById(R.id.joinTimes);
        awardNum = (TextView) findViewById(R.id.awardNum);
        awardTime = (TextView) findViewById(R.id.awardTime);
        rlSpace = (RelativeLayout) findViewById(R.id.rl_space);
        getAward = (UserItem) findViewById(R.id.getAward);
        setAddress = (UserItem) findViewById(R.id.setAddress);
        distributeAward = (UserItem) findViewById(R.id.distributeAward);
        sureAward = (UserItem) findViewById(R.id.sureAward);
        stuffShare = (UserItem) findViewById(R.id.stuffShare);


        addressInfo = (RelativeLayout) findViewById(R.id.adressInfo);
        logisticsInfo = (RelativeLayout) findViewById(R.id.logisticsInfo);
        addressAddress = (TextView) findViewById(R.id.adressAddress);
        addressPeope = (TextView) findViewById(R.id.adressPeople);
        addressTel = (TextView) findViewById(R.id.adressPhone);
        logisticsName = (TextView) findViewById(R.id.logisticsName);
        logisticsNum = (TextView) findViewById(R.id.logisticsNum);
        hintAdress = (ImageView) findViewById(R.id.hintAddress);
        exchangeInfo = (RelativeLayout) findViewById(R.id.exchangeInfo);

        tvExchangeInfo = (TextView) findViewById(R.id.exChangeText);


        // The share icon and the getDb badge start hidden; setAwardInfo shows them only when the
        // record has group_buy equal to 0.
        rlSpace.setVisibility(View.GONE);
        topWidget = (TopWidget) findViewById(R.id.top_widget);
        getDb = (ImageView) findViewById(R.id.getDb);
        topWidget.getRightIcon().setVisibility(View.INVISIBLE);
        getDb.setVisibility(View.GONE);
        // The address guide opens only while the stored "addr_first_key" flag reads false.
        if (!SpUtil.getBoolean2(this, "addr_first_key")) {
            GuideDialogs dialogs = new GuideDialogs(this);
            dialogs.showAddressGuide();
        }
    }


    @Override
    protected void initData() {
        super.initData();
        shareImageBean = new ShareImageBean();
        // The launching intent must carry an int extra named luckyId; getInt yields 0 when that
        // key is absent.
        luckyId = getIntent().getExtras().getInt("luckyId");
        token = SpUtil.getString2(this, "token_key", "token_key");
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
    }

    /**
     * 设置中奖信息
     **/
    private void setAwardInfo() {

        // A group_buy value of 0 shows the share icon and starts the shake animation on getDb; any
        // other value hides both.
        int isSec_Kill = Util.getInt(awardMap.get("group_buy"));
        if (isSec_Kill == 0) {
            topWidget.getRightIcon().setVisibility(View.VISIBLE);
            getDb.setVisibility(View.VISIBLE);
            getDb.startAnimation(shake);
        } else {
            topWidget.getRightIcon().setVisibility(View.INVISIBLE);
            getDb.setVisibility(View.GONE);

        }


        //标识商品的领取状态
        isExchange = Util.getInt(awardMap.get("is_exchange"));
        //如果是兑换状态，得到虚拟币的值
        goodsPrice = Util.getString(awardMap.get("exchange_coin"));

        recordid = Util.getString(awardMap.get("recordid"));

        //标识该商品是否是虚拟商品
        isVirtual = Util.getInt(awardMap.get("is_virtual"));

        String value = Util.getString(awardMap.get("thumb_url"));
        RuYiApplication.imageLoader.displayImage(HttpValue.build(value), stuffIcon, RuYiApplication.defaultOptions);
        stuffName.setText(BaseTool.getTitleFromMap(awardMap));
        int awardNumber = Util.getInt(awardMap.get("q_user_code"));
        // Only the number is wrapped in the font tag, so Html.fromHtml colors just the digits
        // after the label. For example, 10000012 is shown as the label followed by a red 10000012.
        Spanned sp = Html.fromHtml(getResources().getString(R.string.awardNum) + "<font color=#e63b53>"
                + awardNumber + "</font>");
        awardNum.setText(sp);
        joinTimes.setText(getResources().getString(R.string.joinTimes) + Util.getString(awardMap.get("go_total")) + getResources().getString(R.string.numTime));
        awardTime.setText(getResources().getString(R.string.awardTime) + Util.getString(awardMap.get("q_end_time")));

        // The timeline is drawn last because it reads isExchange, goodsPrice and isVirtual, which
        // are set above.
        setAwardState();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // onClick handles all three step views under R.id.time and tells them apart by these tags:
        // 1 for address, 2 for confirm, 3 for share.
        setAddress.getTime().setTag(1);
        sureAward.getTime().setTag(2);
        stuffShare.getTime().setTag(3);
        //事件监听
        setAddress.getTime().setOnClickListener(this);
        sureAward.getTime().setOnClickListener(this);
        stuffShare.getTime().setOnClickListener(this);
        hintAdress.setOnClickListener(this);
        topWidget.getRightIcon().setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        pageName = "AwardDetailActivity";
        super.onResume();
        // This runs on every resume, so returning from the address form or the share editor
        // reloads the record and redraws the steps.
        showProgressDialog(getString(R.string.loadings));
        requestData(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.time:
                int state = (Integer) v.getTag();
                //重新填写地址
                if (state == 1) {
                    //是虚拟商品
                    if (isVirtual == 1) {
                        // goodsType 2 tells AwardUseModerActivity the prize is virtual; 1 means
                        // physical.
                        goodsType = 2;
                    } else {
                        goodsType = 1;
                    }

                    // setAwardState disables the address view from status 1 onward, so this form
                    // opens only while the address step is the current one.
                    Intent intent = new Intent(this, AwardUseModerActivity.class);
                    Bundle bundle = new Bundle();
                    //商品类型
                    bundle.putInt("goodsType", goodsType);
                    //商品价值
                    bundle.putString("goodsPrice", goodsPrice);
                    //该记录的id值
                    bundle.putString("recordid", recordid);
                    //是否是秒杀奖品
                    bundle.putString("sec_kill", Util.getString(awardMap.get("sec_kill")));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                //确认获奖
                if (state == 2) {
                    sureGetStuff();
                }
                //晒单分享
                if (state == 3) {
                    // The share editor is keyed by the record's id rather than by luckyId.
                    Intent intent = new Intent(this, EditStuffActivity.class);
                    intent.putExtra("id", Util.getString(awardMap.get("id")));
                    startActivity(intent);
                }
                break;

            case R.id.right_icon:
                // Title, text and image come from the loaded record. The link is added only when
                // the share_before reply arrives in serviceJsonData as dataType 2.
                shareImageBean.setShareTitle(BaseTool.getShareTitle(this, Util.getString(awardMap.get("title")), 2));
                shareImageBean.setShareContent(BaseTool.getShareContent(this, Util.getString(awardMap.get("title")), 2));
                shareImageBean.setImageUrl(HttpValue.build(Util.getString(awardMap.get("thumb_url"))));
                requestData(2);
                break;
            case R.id.hintAddress:
                showHintPartText();
                break;
        }
    }

    /**
     * 确认领取宝物
     */
    private void sureGetStuff() {
        // createDialog must run first, because it assigns sure and edit, which the listeners below
        // are attached to.
        createDialog();
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends step 3 for recordid. The dialog closes only when the reply arrives, and a
                // failed request leaves it open.
                requestData(1);
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }


    /**
     * 网络请求
     **/
    final void requestData(int state) {
        // The state doubles as the dataType passed to HttpRequestHelper, which routes the reply: 0
        // loads the record, 1 confirms receipt, 2 fetches a share link.
        HttpParamsEntity paramsEntity = new HttpParamsEntity();
        if (state == 1) {
            paramsEntity.setApi("duobao.step");
            paramsEntity.setRecordid(recordid);
            paramsEntity.setStep("3");
        }
        // Only the detail load sets GET; the confirm and share calls pass a null method to
        // HttpRequestHelper.
        String method = null;
        if (state == 0) {
            method = "GET";
            paramsEntity.setApi("duobao.luckyone");
            paramsEntity.setLucky_one_id(luckyId + "");
        }
        if (state == 2) {
            paramsEntity.setApi("duobao.share_before");
            paramsEntity.setAct_id(Util.getString(awardMap.get("id")));
            paramsEntity.setShare_from("2");
        }
        // Every call carries the token, whatever the state.
        paramsEntity.setToken(token);
        HttpRequestHelper.sendRequest(paramsEntity, this, state, method);

    }

    @Override
    public void onRequestFail(String errorString, int statusCode, int dataType) {
        super.onRequestFail(errorString, statusCode, dataType);
        // Failure only closes the loading dialog; awardMap and the views keep their previous
        // contents.
        disProgressDialog();
    }

    @Override
    public void onRequestSuccess(String response, int dataType) {
        super.onRequestSuccess(response, dataType);
        disProgressDialog();
        serviceJsonData(response, dataType);
    }

    @Override
    protected void serviceJsonData(String response, int dataType) {
        super.serviceJsonData(response, dataType);
        if (dataType == 0) {
            // A full load replaces awardMap and redraws both the header and the timeline.
            awardMap = JsonConvertor.getMap(response);
            setAwardInfo();
        }
        if (dataType == 1) {
            // The confirm reply replaces awardMap, but only the timeline is redrawn, so
            // isExchange, isVirtual and goodsPrice keep the values from the last full load.
            awardMap = JsonConvertor.getMap(response);
            //更新状态信息界面
            setAwardState();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (dataType == 2) {
            // An empty reply skips setting the link, but the dialog still opens with whatever
            // share URL the bean already holds.
            if (!TextUtils.isEmpty(response)) {
                Map<String, Object> map = JsonConvertor.getMap(response);
                String url = Util.getString(map.get("url"));
                shareImageBean.setShareUrl(HttpValue.build(url));
            }
            AwardShareDialog awardShareDialog = new AwardShareDialog(this, shareImageBean.getShareUrl(), shareImageBean.getImageUrl(), shareImageBean.getShareTitle(),
                    shareImageBean.getShareContent(),1);
            awardShareDialog.show();
        }

    }

    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A fresh layout is inflated on every call, and sure and edit are pointed at its buttons.
        View view = View.inflate(this, R.layout.sure_get_stuff, null);
        sure = (TextView) view.findViewById(R.id.sure);
        edit = (TextView) view.findViewById(R.id.gotoEdit);
        dialog = builder.create();
        EditText editText = new EditText(this);
        // setContentView is called after show, so the inflated layout replaces the content
        // AlertDialog builds when it is shown.
        dialog.setView(editText);
        dialog.show();
        dialog.setContentView(view);

    }

    private void setAwardState() {
        // Defaults to an empty list, so a missing status_list makes every branch below false.
        List<Map<String, Object>> list = new ArrayList<>();
        String status = Util.getString(awardMap.get("status_list"));
        if (!TextUtils.isEmpty(status)) {
            list = JsonConvertor.jsonArray2List(status);
        }
        //标识状态
        int state = Util.getInt(awardMap.get("current_status"));
        if (state == 0 && list != null && list.size() == 1) {
            // Icons run in the order claim, address, dispatch, confirm, share: done, current, then
            // pending.
            setIcon(R.mipmap.already, R.mipmap.now, R.mipmap.soon, R.mipmap.soon, R.mipmap.soon);
            getAward.getTime().setText(Util.getString(list.get(0).get("time")));
            // The address step is styled as a white-text button on login_rect with dp10 by dp5
            // padding, the same look later given to confirm and share.
            setAddress.getTime().setText(getString(R.string.setAddressType));
            setAddress.getTime().setPadding(getResources().getDimensionPixelOffset(R.dimen.dp10),
                    getResources().getDimensionPixelOffset(R.dimen.dp5), getResources().getDimensionPixelOffset(R.dimen.dp10),
                    getResources().getDimensionPixelOffset(R.dimen.dp5));
            setAddress.getTime().setTextColor(getResources().getColor(R.color.color_white));
            setAddress.getTime().setTextSize(14);
            setAddress.getTime().setBackgroundResource(R.drawable.login_rect);
            distributeAward.getTime().setText("");
            sureAward.getTime().setText("");
            stuffShare.getTime().setText("");
        }
        // Status 1: the address view reverts to plain time text in color_555 and is disabled, and
        // dispatch shows a waiting note in red.
        if (state == 1 && list != null && list.size() == 2) {
            setIcon(R.mipmap.already, R.mipmap.already, R.mipmap.now, R.mipmap.soon, R.mipmap.soon);
            getAward.getTime().setText(Util.getString(list.get(0).get("time")));

            setAddress.getTime().setPadding(0, 0, 0, 0);
            setAddress.getTime().setTextSize(13);
            setAddress.getTime().setTextColor(getResources().getColor(R.color.color_555));
            setAddress.getTime().setBackgroundResource(R.drawable.white_rect);
            setAddress.getTime().setText(Util.getString(list.get(1).get("time")));

            distributeAward.getTime().setText(getString(R.string.waitStuff));
            distributeAward.getTime().setTextColor(getResources().getColor(R.color.color_f24740));

            sureAward.getTime().setText("");
            stuffShare.getTime().setText("");
            setAddress.getTime().setEnabled(false);
        }
        // Status 2: dispatch gets its time and confirm becomes the active button; the share line
        // is cleared.
        if (state == 2 && list != null && list.size() == 3) {
            setIcon(R.mipmap.already, R.mipmap.already, R.mipmap.already, R.mipmap.now, R.mipmap.soon);
            getAward.getTime().setText(Util.getString(list.get(0).get("time")));
            setAddress.getTime().setText(Util.getString(list.get(1).get("time")));
            distributeAward.getTime().setText(Util.getString(list.get(2).get("time")));

            sureAward.getTime().setText(getString(R.string.sureAward));
            sureAward.getTime().setPadding(getResources().getDimensionPixelOffset(R.dimen.dp10),
                    getResources().getDimensionPixelOffset(R.dimen.dp5), getResources().getDimensionPixelOffset(R.dimen.dp10),
                    getResources().getDimensionPixelOffset(R.dimen.dp5));
            sureAward.getTime().setTextColor(getResources().getColor(R.color.color_white));
            sureAward.getTime().setTextSize(14);
            sureAward.getTime().setBackgroundResource(R.drawable.login_rect);
            stuffShare.getTime().setText("");
            setAddress.getTime().setEnabled(false);
        }
        // Status 3: address and confirm are flattened back to time text and disabled, and share
        // becomes the active button.
        if (state == 3 && list != null && list.size() == 4) {
            setIcon(R.mipmap.already, R.mipmap.already, R.mipmap.already, R.mipmap.already, R.mipmap.now);
            getAward.getTime().setText(Util.getString(list.get(0).get("time")));
            setAddress.getTime().setText(Util.getString(list.get(1).get("time")));

            setAddress.getTime().setPadding(0, 0, 0, 0);
            setAddress.getTime().setTextSize(13);
            setAddress.getTime().setTextColor(getResources().getColor(R.color.color_555));
            setAddress.getTime().setBackgroundResource(R.drawable.white_rect);

            distributeAward.getTime().setText(Util.getString(list.get(2).get("time")));

            sureAward.getTime().setPadding(0, 0, 0, 0);
            sureAward.getTime().setTextSize(13);
            sureAward.getTime().setTextColor(getResources().getColor(R.color.color_555));
            sureAward.getTime().setBackgroundResource(R.drawable.white_rect);
            sureAward.getTime().setText(Util.getString(list.get(3).get("time")));

            stuffShare.getTime().setPadding(getResources().getDimensionPixelOffset(R.dimen.dp10), getResources().getDimensionPixelOffset(R.dimen.dp5),
                    getResources().getDimensionPixelOffset(R.dimen.dp10),
                    getResources().getDimensionPixelOffset(R.dimen.dp5));
            stuffShare.getTime().setTextColor(getResources().getColor(R.color.color_white));
            stuffShare.getTime().setTextSize(14);
            stuffShare.getTime().setBackgroundResource(R.drawable.login_rect);
            stuffShare.getTime().setText(getString(R.string.unSunStuff));


            setAddress.getTime().setEnabled(false);
            sureAward.getTime().setEnabled(false);
        }
        // Status 4: share is flattened to text and disabled as well, while the fifth icon still
        // uses the "now" image.
        if (state == 4 && list != null && list.size() == 5) {
            setIcon(R.mipmap.already, R.mipmap.already, R.mipmap.already, R.mipmap.already, R.mipmap.now);
            getAward.getTime().setText(Util.getString(list.get(0).get("time")));
            setAddress.getTime().setText(Util.getString(list.get(1).get("time")));
            distributeAward.getTime().setText(Util.getString(list.get(2).get("time")));
            sureAward.getTime().setText(Util.getString(list.get(3).get("time")));

            stuffShare.getTime().setPadding(0, 0, 0, 0);
            stuffShare.getTime().setTextSize(13);
            stuffShare.getTime().setTextColor(getResources().getColor(R.color.color_555));
            stuffShare.getTime().setBackgroundResource(R.drawable.white_rect);
            stuffShare.getTime().setText(getString(R.string.sunStuff));

            setAddress.getTime().setEnabled(false);
            sureAward.getTime().setEnabled(false);
            stuffShare.getTime().setEnabled(false);
        }
        //未选择虚拟币兑换时显示地址和物流信息
        if (isExchange == 0) {
            if (state >= 1) {
                addressInfo.setVisibility(View.VISIBLE);
                if (isVirtual == 0) {
                    addressPeopeText = Util.getString(awardMap.get("shouhuoren"));
                    addressTelText = Util.getString(awardMap.get("mobile"));
                    addressAddressText = Util.getString(awardMap.get("full_addr"));

                    addressPeope.setText(getString(R.string.stuffPeople) + addressPeopeText);
                    addressTel.setText(getString(R.string.stuffPhone) + addressTelText);
                    addressAddress.setText(getString(R.string.adress) + addressAddressText);

                } else {

                    // Virtual prizes reuse the same three lines for the recharge phone, QQ number
                    // and Alipay account.
                    addressPeopeText = Util.getString(awardMap.get("recharge_mobile"));
                    addressTelText = Util.getString(awardMap.get("recharge_qq"));
                    addressAddressText = Util.getString(awardMap.get("recharge_alipay"));

                    addressPeope.setText(getString(R.string.telPhoneNum) + addressPeopeText);
                    addressTel.setText(getString(R.string.qqNum) + addressTelText);
                    addressAddress.setText(getString(R.string.zhifubao) + addressAddressText);

                }
            }

            if (state >= 2) {
                if (isVirtual == 0) {
                    logisticsInfo.setVisibility(View.VISIBLE);
                    logisticsName.setText(getString(R.string.logisticsName) + Util.getString(awardMap.get("company")));
                    logisticsNum.setText(getString(R.string.logisticsNum) + Util.getString(awardMap.get("company_code")));
                }
            }
        }
        //是选择的虚拟币兑换
        if (isExchange == 1) {
            exchangeInfo.setVisibility(View.VISIBLE);
            // goodsPrice is colored in red between the success text and the coin label.
            Spanned spanned = Html.fromHtml(getString(R.string.exchangSuccess) + "<font color=#f24740>" + goodsPrice + "</font>" + getString(R.string.coin));
            tvExchangeInfo.setText(spanned);
        }

    }

    private void showHintPartText() {
        // Passes the current flag and the raw values. Only a three-item result is written back, in
        // people, phone, address order, yet the flag flips even when nothing is written.
        List<String> maskedInfos = BaseTool.buildMaskedInfo(this, ishintAddress, isVirtual, addressPeopeText, addressTelText, addressAddressText);
        if (maskedInfos != null && maskedInfos.size()==3){
            addressPeope.setText(maskedInfos.get(0));
            addressTel.setText(maskedInfos.get(1));
            addressAddress.setText(maskedInfos.get(2));
        }
        ishintAddress = !ishintAddress;
    }


    /**
     * 设置状态，以及左侧图标的显示
     */
    private void setIcon(int state1, int state2, int state3, int state4, int state5) {
        // Each argument is a drawable resource for one step icon, in timeline order from claim to
        // share.
        Drawable drawable1 = getResources().getDrawable(state1);
        getAward.getIcon().setImageDrawable(drawable1);
        Drawable drawable2 = getResources().getDrawable(state2);
        setAddress.getIcon().setImageDrawable(drawable2);
        Drawable drawable3 = getResources().getDrawable(state3);
        distributeAward.getIcon().setImageDrawable(drawable3);
        Drawable drawable4 = getResources().getDrawable(state4);
        sureAward.getIcon().setImageDrawable(drawable4);
        Drawable drawable5 = getResources().getDrawable(state5);
        stuffShare.getIcon().setImageDrawable(drawable5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showProgressDialog(String msg) {
        // Any earlier pd is dismissed before it is replaced, so only one loading dialog shows.
        disProgressDialog();
        pd = Util.createLoadingDialog(this, msg);
        pd.show();
    }

    private void disProgressDialog() {
        // Does nothing when no loading dialog exists or when it is already hidden.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
