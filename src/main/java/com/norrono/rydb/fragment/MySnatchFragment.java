/*
 * Builds the user's personal page. It shows a header with the login state, coin, point and red
 * packet counts, badges for prizes awaiting shipment, receipt or sharing, and a list of promotion
 * entries sent by the server. onCreateView inflates the layout, initView binds the views and
 * requests the promotion list, and initEvent sends every tappable view to onClick. Each onResume
 * calls initData, which reloads the cached token and stored user rows and, only when both exist,
 * fires the three account requests. Every reply arrives at onRequestSuccess and is dispatched by
 * its request type in serviceJsonData, while the token read in initData decides whether clicks
 * open a screen or go to login.
 */
package com.norrono.rydb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.HttpValue;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.dao.UserInfoDao;
import com.norrono.rydb.activity.AccountInfoActivity;
import com.norrono.rydb.activity.AddressInfoActivity;
import com.norrono.rydb.activity.AwardRecordActivity;
import com.norrono.rydb.activity.DbRecordActivity;
import com.norrono.rydb.activity.GoodsDetailActivity;
import com.norrono.rydb.activity.HtmlActivity;
import com.norrono.rydb.activity.LoginActivity;
import com.norrono.rydb.activity.MoreInfoActivity;
import com.norrono.rydb.activity.RechargeActivity;
import com.norrono.rydb.activity.RedPacketActivity;
import com.norrono.rydb.activity.SettingActivity;
import com.norrono.rydb.activity.ShowGoodsListActivity;
import com.norrono.rydb.activity.StuffRecordActivity;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.widget.MDbWidget;
import com.norrono.rydb.widget.MyToast;
import com.norrono.rydb.widget.UserHeadView;
import com.norrono.rydb.widget.UserItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的夺宝Fragment
 */
public class MySnatchFragment extends BaseFragment {

    private View view;

    private UserHeadView headView;   //用户个人信息
    private UserItem coin;   //夺宝币
    private UserItem redpacket;   //红包
    private UserItem jifen;   //积分
    private UserItem stuffRecord;  //我的记录
    private UserItem addressInfo; //收货地址
    private UserItem connectService;  //联系客服

    private MDbWidget mDbWidget; //我夺到的

    private LinearLayout activityLayout; //活动那一部分

    /**
     * Singleton DAO; initData reads the stored user rows from it to decide whether someone is
     * logged in.
     */
    private UserInfoDao userInfoDao = UserInfoDao.getInstance();


    private ImageView set;   //设置按钮

    /**
     * Rows from userInfoDao; only the first row's nickname, mobile and img_url are displayed.
     */
    private List<Map<String, Object>> infos;
    /**
     * Refreshed on every onResume through initData; isLogin and isAccount treat an empty value as
     * logged out, so a login made elsewhere takes effect here only after the fragment resumes.
     */
    private String token;


    /**
     * Last coin and point values from request type 4, kept as the strings the server sent.
     */
    private String dbCoin, inter;//夺宝币、积分


    /**
     * Starts empty so setAcitvityLayout never sees null before the first type 1 reply; each reply
     * replaces the whole list.
     */
    private List<Map<String, Object>> activityLists = new ArrayList<Map<String, Object>>();//活动列表

    private ImageView ivShare;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_my_snatch, container, false);
        // initView must run before initEvent, since initEvent attaches listeners to the views that
        // initView looks up.
        initView(view);
        initEvent();
        return view;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        headView = (UserHeadView) view.findViewById(R.id.userHead);

        coin = (UserItem) view.findViewById(R.id.duobaobi);
        redpacket = (UserItem) view.findViewById(R.id.hongbao);
        jifen = (UserItem) view.findViewById(R.id.jifen);


        stuffRecord = (UserItem) view.findViewById(R.id.stuffRecord);
        addressInfo = (UserItem) view.findViewById(R.id.addressInfo);
        connectService = (UserItem) view.findViewById(R.id.connectService);

        mDbWidget = (MDbWidget) view.findViewById(R.id.mDbwidget);

        activityLayout = (LinearLayout) view.findViewById(R.id.activityLayout);


        set = (ImageView) view.findViewById(R.id.set);

        ivShare = (ImageView) view.findViewById(R.id.iv_share);

        // The promotion list is requested here, once per view creation and without a login check,
        // unlike the account requests in initData which repeat on every resume.
        requestData(1);
    }


    @Override
    public void initData() {
        super.initData();

        // Reads the token saved through SpUtil under the token_key name; an empty result means
        // logged out.
        token = SpUtil.getString2(getActivity(), "token_key", "token_key");

        infos = userInfoDao.getAllUserInfo();
        // Logged in only when there is at least one stored user row and a non-empty token; if
        // either is missing, the logged-out branch runs.
        if (infos != null && infos.size() != 0 && !TextUtils.isEmpty(token)) {// 已经登录
            // Request types 2, 3 and 4 fetch order counts, red packets and coin/points; their
            // result views become visible only when the replies reach serviceJsonData.
            requestData(2);
            requestData(3);
            requestData(4);
            headView.getReCharge().setVisibility(View.VISIBLE);
            headView.getmLogin().setVisibility(View.GONE);
            headView.getmUsername().setVisibility(View.VISIBLE);
            if (infos != null && infos.size() > 0) {
                String userName = Util.getString(infos.get(0).get("nickname"));
                String mobile = Util.getString(infos.get(0).get("mobile"));
                // The nickname is shown when present; a blank nickname falls back to the mobile
                // number.
                if (!TextUtils.isEmpty(userName)) {
                    headView.getmUsername().setText(userName);
                } else {
                    headView.getmUsername().setText(mobile);
                }


                String img_url = Util.getString(infos.get(0).get("img_url"));

                // HttpValue.build turns the stored img_url into the address handed to the shared
                // image loader.
                RuYiApplication.imageLoader.displayImage(HttpValue.build(img_url), headView.getmUserImage(), RuYiApplication.meOptions);
            }
        } else { //还没有登陆
            // Resets every value that a previous logged-in session may have shown, so a logout
            // leaves no old counts or balances on screen.
            headView.getmUserImage().setImageResource(R.mipmap.icon_me_head);
            headView.getReCharge().setVisibility(View.GONE);
            headView.getmUsername().setVisibility(View.GONE);
            headView.getmLogin().setVisibility(View.VISIBLE);
            coin.getMoney().setVisibility(View.GONE);
            jifen.getMoney().setVisibility(View.GONE);
            redpacket.getMoney().setVisibility(View.GONE);
            mDbWidget.getTvFahuoNum().setVisibility(View.GONE);
            mDbWidget.getTvShouhuoNum().setVisibility(View.GONE);
            mDbWidget.getTvShaidanNum().setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
        }
    }


    private void requestData(int type) {
        // Types 1 and 4 set this to GET; types 2 and 3 leave it null, and it is passed on to
        // HttpRequestHelper as is.
        String method = null;
        HttpParamsEntity entity = new HttpParamsEntity();
        // Each request is tagged with its type, so the reply comes back to serviceJsonData under
        // the same number.
        if (type == 1) {// 活动列表
            entity.setApi("promotion.list");
            entity.setMulti("2");
            entity.setPos("8");
            method = "GET";
        }

        if (type == 2) {// 待发货、待收货、待晒单数量
            entity.setApi("duobaoUser.accept");
        }

        if (type == 3) {// 红包个数
            entity.setApi("duobao.env_pick");
            entity.setFilter("number");
        }

        if (type == 4) {//夺宝币和积分
            entity.setApi("bonuspoint.info");
            method = "GET";
        }
        // The token is attached for every type, including the promotion list that is also fetched
        // when logged out.
        entity.setToken(SpUtil.getString2(getActivity(), "token_key", "token_key"));
        HttpRequestHelper.sendRequest(entity, this, type, method);
    }


    @Override
    public void initEvent() {
        super.initEvent();
        headView.getmLogin().setOnClickListener(this);
        headView.getmUserImage().setOnClickListener(this);
        headView.getReCharge().setOnClickListener(this);

        mDbWidget.getTvDb().setOnClickListener(this);
        mDbWidget.getTvFahuo().setOnClickListener(this);
        mDbWidget.getTvShouhuo().setOnClickListener(this);
        mDbWidget.getTvShaidan().setOnClickListener(this);

        stuffRecord.setOnClickListener(this);
        addressInfo.setOnClickListener(this);
        coin.setOnClickListener(this);
        redpacket.setOnClickListener(this);
        jifen.setOnClickListener(this);
        connectService.setOnClickListener(this);

        set.setOnClickListener(this);


    }


    @Override
    public void onResume() {
        // Assigned before super.onResume(), so any use of pageName inside the base class's
        // onResume already sees this value.
        pageName = "MySnatchFragment";
        super.onResume();
        // Calling initData here, not only at creation, lets the header and counts follow logins
        // and logouts made on other screens.
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The int passed to isAccount becomes the type extra: AccountInfoActivity gets 1 for coins
        // and 2 for points, and AwardRecordActivity gets 1, 2 and 3 for awaiting shipment, receipt
        // and sharing.
        switch (v.getId()) {
            case R.id.iv_user: // 设置
                isLogin(SettingActivity.class);

                break;
            case R.id.duobaobi: // 夺宝币
                isAccount(AccountInfoActivity.class, 1);
                break;
            case R.id.hongbao: // 红包
                isAccount(RedPacketActivity.class, 1);
                break;
            case R.id.jifen: // 积分
                isAccount(AccountInfoActivity.class, 2);
                break;
            case R.id.stuffRecord: // 我的记录
                isLogin(StuffRecordActivity.class);
                break;
            case R.id.addressInfo: // 收货地址
                isLogin(AddressInfoActivity.class);
                break;
            case R.id.connectService: // 联系在线客服

                // The customer service page opens with no login check.
                BaseTool.openPicDetail("feedback.html", getResources().getString(R.string.connectService), getActivity());
                break;
            case R.id.tv_dbRecord: // 夺宝记录
                isLogin(DbRecordActivity.class);
                break;
            case R.id.tv_fahuo: // 待发货
                isAccount(AwardRecordActivity.class, 1);
                break;
            case R.id.tv_shouhuo: // 待收货
                isAccount(AwardRecordActivity.class, 2);

                break;
            case R.id.shaidan: // 待晒单
                isAccount(AwardRecordActivity.class, 3);
                break;
            case R.id.set:
                // MoreInfoActivity, LoginActivity and RechargeActivity start here without the
                // token check used by the other entries.
                startActivity(new Intent(getActivity(), MoreInfoActivity.class));
                break;
            case R.id.tv_login: // 登录

                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.recharge: //充值

                Intent intent=new Intent(getActivity(),RechargeActivity.class);
                intent.putExtra("fromType", "mySnatchFragment");
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 是否登录
     */
    private void isLogin(Class mClass) {
        // Uses the token cached at the last initData; when it is empty, shows the please-login
        // toast and opens LoginActivity instead of the target.
        if (!TextUtils.isEmpty(token)) {
            Intent intent = new Intent(getActivity(), mClass);
            // mid is read from SpUtil again on each click and passed as a string extra.
            intent.putExtra("mid", SpUtil.getString2(getActivity(), "mid", "mid"));
            startActivity(intent);
        } else {
            MyToast.showTextToast(getActivity(), getResources().getString(R.string.pleaseFirstLogin));
            startActivity(new Intent(getActivity(), LoginActivity.class));

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Failures are ignored, so every view keeps whatever it showed before the request.
     */
    @Override
    public void onRequestFail(String content, int errcode, int requestType) {

    }

    @Override
    public void onRequestSuccess(String content, int requestType) {
        super.onRequestSuccess(content, requestType);
        // Every reply, including type 5 from promotion taps, goes through serviceJsonData.
        serviceJsonData(content, requestType);
    }

    @Override
    protected void serviceJsonData(String content, int requestType) {
        super.serviceJsonData(content, requestType);
        // Empty content is skipped in every branch, leaving the affected views unchanged.
        if (requestType == 1) {
            if (!TextUtils.isEmpty(content)) {
                // The rows sit under the list key of the reply; setAcitvityLayout rebuilds the
                // promotion section from them.
                activityLists = JsonConvertor.getList(content, "list");
                setAcitvityLayout();
            }
        } else if (requestType == 2) {
            if (!TextUtils.isEmpty(content)) {
                Map<String, Object> itemMap = JsonConvertor.getMap(content);

                int waitSend = Util.getInt(itemMap.get("wait_send"));

                int waitAccept = Util.getInt(itemMap.get("wait_accept"));

                int waitShare = Util.getInt(itemMap.get("wait_share"));

                // Each count becomes a badge only when it is above zero; for example, wait_send 3
                // shows a visible 3, while 0 hides the badge.
                if (waitSend > 0) {
                    mDbWidget.getTvFahuoNum().setVisibility(View.VISIBLE);
                    mDbWidget.getTvFahuoNum().setText(waitSend+"");
                } else {
                    mDbWidget.getTvFahuoNum().setVisibility(View.GONE);
                }

                if (waitAccept > 0) {
                    mDbWidget.getTvShouhuoNum().setVisibility(View.VISIBLE);
                    mDbWidget.getTvShouhuoNum().setText(waitAccept+"");
                } else {
                    mDbWidget.getTvShouhuoNum().setVisibility(View.GONE);
                }

                if (waitShare > 0) {
                    mDbWidget.getTvShaidanNum().setVisibility(View.VISIBLE);
                    mDbWidget.getTvShaidanNum().setText(waitShare+"");
                    // The share icon follows the wait_share count; the logged-in branch of
                    // initData never shows it.
                    ivShare.setVisibility(View.VISIBLE);
                } else {
                    mDbWidget.getTvShaidanNum().setVisibility(View.GONE);
                    ivShare.setVisibility(View.GONE);
                }

            }
        } else if (requestType == 3) {
            if (!TextUtils.isEmpty(content)) {
                Map<String, Object> redMap = JsonConvertor.getMap(content);
                String rednum = Util.getString(redMap.get("count"));
                // The count is wrapped in a red font tag and followed by the redPacketNum text, so
                // a count of 2 renders as a red 2 and then that label.
                Spanned money = Html.fromHtml("<font color=#f24740>" + rednum + "</font>" + getString(R.string.redPacketNum));
                redpacket.getMoney().setVisibility(View.VISIBLE);
                redpacket.getMoney().setText(money);
            }
        } else if (requestType == 4) {
            if (!TextUtils.isEmpty(content)) {
                Map<String, Object> map = JsonConvertor.getMap(content);

                dbCoin = Util.getString(map.get("coin_active_income"));
                inter = Util.getString(map.get("point_active_point"));

                // The balances are also saved through SpUtil under active_income and active_point,
                // so the latest values outlive this view.
                SpUtil.putString2(getActivity(), "active_income", "active_income", dbCoin);
                SpUtil.putString2(getActivity(), "active_point", "active_point", inter);

                // Same red-number styling as the red packet line, with two spaces before the coin
                // or point label.
                Spanned cionMoney = Html.fromHtml("<font color=#f24740>" + dbCoin + "</font>  " + getString(R.string.coin));
                Spanned integerMoney = Html.fromHtml("<font color=#f24740>" + inter + "</font>  " + getString(R.string.inter));

                coin.getMoney().setVisibility(View.VISIBLE);
                jifen.getMoney().setVisibility(View.VISIBLE);

                coin.getMoney().setText(cionMoney);
                jifen.getMoney().setText(integerMoney);

            }
        }
        else if (requestType == 5) {
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject json = new JSONObject(content);
                    // A reply without id is ignored; json.getString throws JSONException when sid
                    // is absent, which is caught and printed, so no detail page opens.
                    if (json.has("id")) {
                        Intent icon = new Intent(getActivity(), GoodsDetailActivity.class);
                        icon.putExtra("id", Util.getString(json.getString("id")));
                        icon.putExtra("sid", Util.getString(json.getString("sid")));
                        startActivity(icon);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 设置活动
     */
    private void setAcitvityLayout() {

        // A null or empty list leaves the layout as it was, including its visibility.
        if (activityLists != null && activityLists.size() > 0) {
            activityLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated type 1 replies from stacking duplicate rows.
            activityLayout.removeAllViews();
            for (int i = 0; i < activityLists.size(); i++) {
                UserItem item = new UserItem(getActivity());
                Map<String, Object> itemMap = activityLists.get(i);
                String img_url = Util.getString(itemMap.get("img_url"));
                RuYiApplication.imageLoader.displayImage(HttpValue.build(img_url), item.getIcon(), RuYiApplication.meOptions);
                item.getTitle().setText(Util.getString(itemMap.get("title")));
                // Each row gets its own listener holding that row's map, so a click acts on the
                // entry that was tapped.
                item.setOnClickListener(new ShowMyClick(itemMap));
                // 最后一项不显示分割线
                if (i == activityLists.size() - 1) {
                    item.getLineView().setVisibility(View.GONE);
                }
                activityLayout.addView(item);
            }
        }
    }

    /**
     * Fetches the newest round for a promotion's act_temp_id as request type 5; serviceJsonData
     * opens GoodsDetailActivity from the reply.
     */
    private void requestLastNewData(String actTempId){

        // Reuses the mEntity field inherited from BaseFragment instead of a local entity,
        // replacing whatever it held.
        mEntity = new HttpParamsEntity();
        mEntity.setApi("duobao.new");
        mEntity.setAct_temp_id(actTempId);
        HttpRequestHelper.sendRequest(mEntity, this, 5, "GET");
    }

    /**
     * Turns a tap on one promotion row into navigation, based on the row's numeric type field.
     */
    private class ShowMyClick implements View.OnClickListener {
        Map<String, Object> itemMap;

        public ShowMyClick(Map<String, Object> itemMap) {
            this.itemMap = itemMap;
        }

        @Override
        public void onClick(View v) {

            // Types 0 to 3 are handled; any other value makes the tap do nothing.
            int type = Util.getInt(itemMap.get("type"));
            if (type == 0) { // 跳转到h5页面
                // type_val is trimmed before it is used as the page address.
                String type_val = Util.getString(itemMap.get("type_val")).trim();
                String title = Util.getString(itemMap.get("title"));
                jumpToH5(type_val, title);
            } else if (type == 3) { // 跳到最新揭晓中
                String type_val = Util.getString(itemMap.get("type_val")).trim();
                // Type 3 does not navigate directly; it waits for the type 5 reply to supply id
                // and sid.
                requestLastNewData(type_val);
            } else if (type == 1 || type == 2) {
                String type_val = Util.getString(itemMap.get("type_val")).trim();
                String title = Util.getString(itemMap.get("title"));

                Intent intent = new Intent(getActivity(), ShowGoodsListActivity.class);
                Bundle bundle = new Bundle();
                // Type 1 sends from 1, the row title as type and type_val as id; type 2 sends
                // type_val as type and from 0.
                if (type == 1) {
                    intent.putExtra("from", 1);
                    intent.putExtra("type", title);
                    intent.putExtra("id", type_val);
                } else {
                    intent.putExtra("type", type_val);
                    intent.putExtra("from", 0);
                }

                intent.putExtras(bundle);
                startActivity(intent);

            }
        }
    }

    /**
     * 跳转到h5界面
     */
    private void jumpToH5(String type_val, String title) {
        // Puts mid, the trimmed type_val as url and the row title into one bundle for
        // HtmlActivity.
        Intent intent = new Intent(getActivity(), HtmlActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mid", SpUtil.getString2(getActivity(), "mid", "mid"));
        bundle.putString("url", type_val);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 是否登录
     */
    private void isAccount(Class mClass, int type) {
        // Same token gate as isLogin, plus an int type extra placed in a bundle alongside mid.
        if (!TextUtils.isEmpty(token)) {
            Intent intent = new Intent(getActivity(), mClass);
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            intent.putExtras(bundle);
            intent.putExtra("mid", SpUtil.getString2(getActivity(), "mid", "mid"));
            startActivity(intent);
        } else {
            MyToast.showTextToast(getActivity(), getResources().getString(R.string.pleaseFirstLogin));
            startActivity(new Intent(getActivity(), LoginActivity.class));

        }
    }

}
