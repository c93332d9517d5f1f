/*
 * Shows the detail page of one item offered in numbered periods, with an image pager, a status
 * block, link rows and a paged list of participation records. onResume takes the item id from the
 * intent and sends request 0 (detail) and request 2 (records). Replies reach serviceJsonData,
 * which branches on the request code, and changeActivityStatus then picks one of three status
 * layouts from the "status" field. Status 1 starts a countdown in CountDownManager under group
 * "3"; its handler then polls request 1 once a second until a positive q_user_code arrives. The
 * inherited isLoading map stops a second request with the same code while one is pending, and
 * currentPager is shared by refresh, load-more and failure handling. Confirming the ShoppingDialog
 * writes to ShoppingCartDao and flies a copy of the product image toward the cart icon on an
 * overlay layer.
 */
package com.norrono.rydb.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.HttpValue;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.library.view.XListView;
import com.norrono.rydb.adapter.GoodsDetailAdapter;
import com.norrono.rydb.bean.UserInfos;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.CountDownManager;
import com.norrono.rydb.util.GuideDialogs;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.ImageGoodsDetail;
import com.norrono.rydb.widget.MyToast;
import com.norrono.rydb.widget.RoundImageView;
import com.norrono.rydb.widget.ShoppingDialog;
import com.norrono.rydb.widget.TopWidget;
import com.norrono.rydb.widget.UserItem;
import com.umeng.a.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Detail screen for one item. As the XListView listener it receives pull-to-refresh (onRefresh)
 * and load-more (onLoadMore), and both feed request code 2. Request code 0 reloads the header.
 */
public class GoodsDetailActivity extends BaseActivity implements XListView.IXListViewListener {

    XListView goodsDetailListView;
    ImageGoodsDetail cursorViewPager;// 顶部滚图
    private GoodsDetailAdapter adapter;
    /**
     * Rows added as the last list header in initView. allRecord titles the participation record
     * list and shows its start time; the other three open related screens from onClick.
     */
    private UserItem toPhaseOut, picDetail, showShare, allRecord;// 往期回顾、图文详情、晒单、最新所有记录

    /**
     * Transparent full-screen layer attached to the window decor view by createAnimLayout. It
     * holds the image copies that fly to the cart and is emptied by myHandler or onLowMemory.
     */
    FrameLayout animation_viewGroup;
    /**
     * Page number of the participation records sent with request 2. onResume and onRefresh reset
     * it to 1, onLoadMore raises it, and a failed page above 1 lowers it again so the same page is
     * retried.
     */
    private int currentPager = 1;
    /**
     * Shared cart store. It is read in initData for the badge count, and shopOnClick inserts or
     * updates items in it.
     */
    ShoppingCartDao shoppingDao = ShoppingCartDao.getInstance();
    /**
     * Snapshot of cart rows taken in initData, used only to set the initial badge number.
     */
    private List<Map<String, Object>> shoppingCarList;
    private List<Map<String, Object>> mapList;
    private TextView tvNoRecord, ivNoNetwork;
    private ImageView ivNoRecord;

    // 立即购买、一元购买、第几期、暂无其他商品、前往查看
    private LinearLayout layoutBuy, layoutDoingActivity;

    // 活动进行中、开奖中、已结束
    private RelativeLayout layoutActivityDoing, layoutJoinStatus;

    // 已结束
    private LinearLayout layoutActivityDone;

    // 倒计时
    private RelativeLayout layoutCountDown;
    RelativeLayout bottomLayout;

    View layoutNoData;

    private TextView activityStatus, publishTimes, totalTimes, buyTimes,
     remainTimes, tvJoinTimes, tvLockNum, tvDoingJoinTimes,
            btSearchJoinNum, tvPrizeUser;
    TextView tvCountDown;
    private TextView goodTitle, userAddress, tvUserStatus;

    // 第几期
    private TextView tvDescript;

    private ProgressBar pbCurrent;// 进度条展示当前进度

    // 立即前往
    private Button btRightnowGo;

    private Button caculateDetail, joinNum, countCaculateDetail, goToBuy;

    /**
     * Loading dialog created on first use by showProgressDialog and reused afterwards.
     */
    private Dialog pd;

    /**
     * goodsMap is the "goods" object of the detail reply, or the whole reply of request 1. The
     * click handlers and the shop dialog read it, and it stays null until one of those replies
     * arrives. lastNewData holds the request 3 reply, whose id the go-to-period button opens.
     * dataMapMap is the whole request 0 reply; onRequestFail keeps the content visible when it is
     * non-empty.
     */
    Map<String, Object> goodsMap, lastNewData, dataMapMap;
    /**
     * The "info" object inside the detail reply, holding has_bought and your_go_total and the
     * nested goods JSON.
     */
    private Map<String, Object> dataMap;

    /**
     * Code-list dialog built by showJoinNumDialog; the OK button listener dismisses it.
     */
    Dialog dialog;

    /**
     * Views inside the code-list dialog, bound again by initShowJuinNum each time a dialog is
     * built.
     */
    TextView tvActivityTime, tvOk, tvJoinTitle, tvJoinNum;

    private RoundImageView ivGoodsIcon;// 中奖人或未中奖人头像

    GridView showNum;

    String id;// 商品id

    TopWidget topWidget;

    private Button btRightnowBuy, btAddCar;// 立即购买、加入购物车

    private String token;

    ShoppingDialog mShopDialog;

    /**
     * Set to 1 before fetching the user's own codes and to 2 before fetching the winner's codes,
     * then passed to showJoinNumDialog.
     */
    private int joinType;

    int shopType;// 1表示马上购买，2表示加入购物车

    /**
     * Member id sent with request 4. It is the winner's q_uid for joinNum, or the stored "mid"
     * preference for btSearchJoinNum.
     */
    private String mId;// 查看云购码所需的mid

    /**
     * Read from the intent in onResume; when non-empty it is sent as a "sid" entry of the preview
     * event.
     */
    private String sid;// 日志统计使用

    /**
     * Participation records in display order. Each element is a single-entry map from a group key
     * to that group's records, and pages are merged into it by serviceJsonData code 2.
     */
    List<Map<String, List<Map<String, Object>>>> mList;

    /**
     * Duration in milliseconds shared by the rotate, scale and translate parts of the fly-to-cart
     * animation.
     */
    private int AnimationDuration = 1000;

    /**
     * number counts fly-to-cart animations that have started but not ended. When it returns to 0,
     * isClean is set true until myHandler empties the overlay. While isClean is true, doAnim
     * clears the overlay before adding another image.
     */
    int number = 0;
    boolean isClean = false;

    /**
     * Red packet row in the status header. activityDoing and request 7 control whether it is
     * visible; a tap goes to login or to the red packet list.
     */
    private RelativeLayout rlHongbao;
    private TextView hongbaoNum;

    // Set in onDestroy so the draw result polling stops.
    private volatile boolean destroyed = false;

    /*
     * 清除动画后面的view
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        animation_viewGroup.removeAllViews();
                    } catch (Exception e) {
                    }
                    isClean = false;
                    break;
                default:
                    break;
            }
        };
    };

    // 倒计时handler
    private Handler countHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                tvCountDown.setText(getResources().getString(R.string.inTheLottery));
            }
            clearTimer();
            requestGoodsDetailData(1);
        }

        ;
    };

    // 新建购物车弹框点击事件
    private View.OnClickListener shopOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id_val = v.getId();
            switch (id_val) {
                case R.id.sure:
                    // The dialog is built only when goodsMap exists, but goodsMap can be replaced
                    // or cleared by request 1 while the dialog is open, so a null map just closes
                    // it.
                    if (goodsMap == null) {
                        disShopDialog();
                        break;
                    }
                    // Only goods whose group_buy is "0" are put in the cart. Any other value, or a
                    // missing key, shows the cannot-buy toast instead.
                    if (goodsMap.containsKey("group_buy")) {
                        String groupBuy = Util.getString(goodsMap.get("group_buy"));
                        if ("0".equals(groupBuy)) {
                            // This local id is the goods id inside goodsMap. The later
                            // updateAtLeast call names GoodsDetailActivity.this.id explicitly to
                            // use the page's intent id instead.
                            String id = Util.getString(goodsMap.get("id"));
                            // An item already in the cart is updated rather than inserted again,
                            // so the cart holds one row per id and the badge is not raised.
                            if (shoppingDao.hasItem(id)) {
                                shoppingDao.updateItem(id, goodsMap);
                                // For buy-now (shopType 1), goToShoppingCar opens MainActivity and
                                // finishes this screen, so no badge update is needed.
                                if (shopType == 1) {
                                    goToShoppingCar();
                                }
                            } else {
                                shoppingDao.insertItem(goodsMap);
                                if (shopType == 1) {
                                    goToShoppingCar();
                                }
                                if (shopType == 2) {

                                    // The badge is bumped only when a new row is inserted. A
                                    // visible badge holds the current count, so "3" becomes "4"; a
                                    // hidden badge means an empty cart, so it is shown with "1".
                                    int shopp = topWidget.getTvCarNum().getVisibility();
                                    if (shopp == View.VISIBLE) {
                                        String carNum = topWidget.getTvCarNum().getText().toString();
                                        int carnum = Util.getInt(carNum);
                                        topWidget.getTvCarNum().setText((carnum + 1) + "");
                                    } else {
                                        topWidget.getTvCarNum().setVisibility(View.VISIBLE);
                                        topWidget.getTvCarNum().setText("1");
                                    }
                                }
                            }
                            // Quantity typed in the dialog. An empty field falls back to "5"
                            // before being stored with updateAtLeast.
                            String meth = Util.getString(mShopDialog.getBuyGoodsNum().getText());
                            if (TextUtils.isEmpty(meth)) {
                                meth = "5";
                            }
                            shoppingDao.updateAtLeast(GoodsDetailActivity.this.id, meth);
                            // The pager's window position is the start point of the flying image
                            // and is later used as its overlay margins.
                            int[] location = new int[2];
                            cursorViewPager.getLocationInWindow(location);
                            if (cursorViewPager != null && cursorViewPager.getmViewPager() != null) {

                                // The pager child at the current item index is expected to be a
                                // RelativeLayout whose first child is the ImageView. Its drawable
                                // is what flies, and nothing is animated while no image has
                                // loaded.
                                View currentView = cursorViewPager.getmViewPager().getChildAt(cursorViewPager.getmViewPager().getCurrentItem());
                                if (currentView != null) {
                                    RelativeLayout layoutView = (RelativeLayout) currentView;
                                    ImageView imageView = (ImageView) layoutView.getChildAt(0);
                                    Drawable drawable = imageView.getDrawable();
                                    if (drawable != null) {
                                        doAnim(drawable, location);
                                    }
                                }
                            }

                        } else {
                            MyToast.showTextToast(GoodsDetailActivity.this, getResources().getString(R.string.cannotBuy));
                        }
                    } else {
                        MyToast.showTextToast(GoodsDetailActivity.this, getResources().getString(R.string.cannotBuy));
                    }
                    // The dialog closes after every confirm outcome, including the cannot-buy
                    // toast.
                    disShopDialog();
                    break;
                case R.id.dismissDialog:
                    disShopDialog();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Views must exist before initData and initEvent use them. The item id is not read here;
     * onResume reads it so a new intent is also picked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        initView();
        initData();
        initEvent();
    }

    /**
     * Builds the list headers in display order: image pager, status block (goods_detail_middle),
     * then link rows (goods_detail_middle_items). It also attaches the animation overlay and may
     * show the guide.
     */
    @Override
    protected void initView() {

        topWidget = (TopWidget) findViewById(R.id.topWidget);
        goodsDetailListView = (XListView) findViewById(R.id.goodsDetailListView);
        layoutBuy = (LinearLayout) findViewById(R.id.layoutBuy);
        btRightnowBuy = (Button) findViewById(R.id.btRightnowBuy);
        btAddCar = (Button) findViewById(R.id.btAddCar);
        layoutDoingActivity = (LinearLayout) findViewById(R.id.layoutDoingActivity);
        tvDescript = (TextView) findViewById(R.id.tvDescript);
        btRightnowGo = (Button) findViewById(R.id.btRightnowGo);
        layoutNoData = (View) findViewById(R.id.layoutNoData);
        tvNoRecord = (TextView) findViewById(R.id.tvNoRecord);

        ivNoNetwork = (TextView) findViewById(R.id.reloadFail);
        ivNoRecord = (ImageView) findViewById(R.id.ivEmpty);
        goToBuy = (Button) findViewById(R.id.goToBuy);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);

        // The image pager is created in code rather than inflated, and it is the first header so
        // it sits at the top of the list.
        cursorViewPager = new ImageGoodsDetail(this);// 顶部滚图

        goodsDetailListView.addHeaderView(cursorViewPager);// 顶部滚图

        View goodsDetailHead = View.inflate(this, R.layout.goods_detail_middle, null);
        goodsDetailListView.addHeaderView(goodsDetailHead);
        activityStatus = (TextView) goodsDetailHead.findViewById(R.id.activityStatus);
        goodTitle = (TextView) goodsDetailHead.findViewById(R.id.goodTitle);
         rlHongbao = (RelativeLayout) goodsDetailHead.findViewById(R.id.rl_hongbaoNum);
        hongbaoNum = (TextView) goodsDetailHead.findViewById(R.id.hongbaoNum);
        layoutActivityDoing = (RelativeLayout) goodsDetailHead.findViewById(R.id.layoutActivityDoing);

        totalTimes = (TextView) goodsDetailHead.findViewById(R.id.totalTimes);
        pbCurrent = (ProgressBar) goodsDetailHead.findViewById(R.id.pbCurrent);
        buyTimes = (TextView) goodsDetailHead.findViewById(R.id.buyTimes);
        remainTimes = (TextView) goodsDetailHead.findViewById(R.id.remainTimes);

        layoutJoinStatus = (RelativeLayout) goodsDetailHead.findViewById(R.id.layoutJoinStatus);
        tvDoingJoinTimes = (TextView) goodsDetailHead.findViewById(R.id.tvDoingJoinTimes);
        btSearchJoinNum = (TextView) goodsDetailHead.findViewById(R.id.btSearchJoinNum);

        tvUserStatus = (TextView) goodsDetailHead.findViewById(R.id.tvUserStatus);
        layoutActivityDone = (LinearLayout) goodsDetailHead.findViewById(R.id.layoutActivityDone);
        ivGoodsIcon = (RoundImageView) goodsDetailHead.findViewById(R.id.ivGoodsIcon);
        tvPrizeUser = (TextView) goodsDetailHead.findViewById(R.id.tvPrizeUser);
        userAddress = (TextView) goodsDetailHead.findViewById(R.id.userAddress);
        tvJoinTimes = (TextView) goodsDetailHead.findViewById(R.id.tvJoinTimes);
        publishTimes = (TextView) goodsDetailHead.findViewById(R.id.publishTimes);
        tvLockNum = (TextView) goodsDetailHead.findViewById(R.id.tvLockNum);
        caculateDetail = (Button) goodsDetailHead.findViewById(R.id.caculateDetail);
        joinNum = (Button) goodsDetailHead.findViewById(R.id.joinNum);

        layoutCountDown = (RelativeLayout) goodsDetailHead.findViewById(R.id.layoutCountDown);
        tvCountDown = (TextView) goodsDetailHead.findViewById(R.id.tvCountDown);
        countCaculateDetail = (Button) goodsDetailHead.findViewById(R.id.countCaculateDetail);

        View goodsDetailMiddle = View.inflate(this, R.layout.goods_detail_middle_items, null);
        toPhaseOut = (UserItem) goodsDetailMiddle.findViewById(R.id.toPhaseOut);
        picDetail = (UserItem) goodsDetailMiddle.findViewById(R.id.picDetail);
        showShare = (UserItem) goodsDetailMiddle.findViewById(R.id.showShare);
        allRecord = (UserItem) goodsDetailMiddle.findViewById(R.id.allRecord);
        // The amount field of the all-records row is hidden because that row shows a title and
        // start time only.
        allRecord.getMoney().setVisibility(View.GONE);
        goodsDetailListView.addHeaderView(goodsDetailMiddle);// 各种链接

        animation_viewGroup = createAnimLayout();
        // The goods guide dialog is shown only when the stored "good_first_key" flag reads false.
        boolean good_first = SpUtil.getBoolean2(this, "good_first_key");
        if (!good_first) {
            GuideDialogs guideDialogs = new GuideDialogs(this);
            guideDialogs.showGoodsGuide();
        }

    }

    /**
     * Resets the record groups and page number, shows the cart count from the store (hiding the
     * badge for an empty or null cart), and wires the XListView with pull-to-refresh, load-more
     * and this listener.
     */
    @Override
    protected void initData() {
        super.initData();

        mList = new ArrayList<>();
        layoutNoData.setVisibility(View.GONE);
        currentPager = 1;
        shoppingCarList = shoppingDao.getItems();

        if (shoppingCarList != null && shoppingCarList.size() > 0) {
            // 展示购物车个数
            topWidget.getTvCarNum().setText(shoppingCarList.size() + "");
            topWidget.getTvCarNum().setVisibility(View.VISIBLE);
        } else {
            topWidget.getTvCarNum().setVisibility(View.GONE);
        }
        allRecord.getNext().setVisibility(View.GONE);

        goodsDetailListView.setPullRefreshEnable(true);
        goodsDetailListView.setPullLoadEnable(true);
        goodsDetailListView.setXListViewListener(this);
        adapter = new GoodsDetailAdapter(this);
        goodsDetailListView.setAdapter(adapter);
        goodsDetailListView.setDivider(null);

    }

    /**
     * Maps a request code to an API name and parameters. 0 is detail, 1 is the draw result, 2 is a
     * page of 10 records, 3 is the newest period, 4 is a code list for mId and 7 is the red packet
     * count. Codes 1 and 7 leave the method null. A code whose isLoading flag is true is skipped,
     * and a missing key counts as not loading.
     */
    @SuppressWarnings("unchecked")
    final void requestGoodsDetailData(int reqType) {
        if (!isLoading.containsKey(reqType) || !isLoading.get(reqType)) {
            // The flag is set before sending so a second call with the same code, for example a
            // load-more during a pending page, is dropped. onRequestFail sets it back to false.
            isLoading.put(reqType, true);
            HttpParamsEntity entity = new HttpParamsEntity();
            String method = null;
            if (reqType == 0) {
                method = "GET";
                entity.setApi("duobao.detail");
                entity.setId(id);
                entity.setToken(token);
            } else if (reqType == 1) {
                // 单独刷新页面
                entity.setId(id);
                entity.setApi("duobao.luckydog");
            } else if (reqType == 2) {
                method = "GET";
                // 参与记录
                entity.setId(id);
                entity.setApi("duobao.log");
                entity.setPage(currentPager + "");
                entity.setPageSize("10");
            } else if (reqType == 3) {// 最新一期
                method = "GET";
                entity.setApi("duobao.new");
                entity.setId(id);
            } else if (reqType == 4) {// 查看云购码
                method = "GET";
                entity.setApi("duobao.numlist");
                entity.setId(id);
                entity.setMid(mId);
            } else if (reqType == 7) {
                // 获取当前商品可用的红包数量
                entity.setApi("duobao.env_pick");
                entity.setFilter("number");
                entity.setToken(this.token);
            }
            // Layout changes go through runOnUiThread because this method is also called from the
            // one-second polling thread started in serviceJsonData. When offline, the list and
            // bottom bar are hidden and the reload screen is shown instead.
            if (BaseTool.checkNetworkAvailable(this)) {// 有网络
                HttpRequestHelper.sendRequest(entity, this, reqType, method);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        layoutNoData.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        goodsDetailListView.setVisibility(View.VISIBLE);
                    }
                });
            } else {// 无网络
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setNoDataContent();
                        layoutNoData.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                        goodsDetailListView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Cancels the countdown timers registered in CountDownManager.timersByKey under group "3" (the
     * group activityCountingDown uses) whose map has an entry for the current id. Missing groups,
     * empty lists and null timers are skipped.
     */
    final void clearTimer() {

        Map<String, List<Map<String, CountDownTimer>>> tempMap = CountDownManager.timersByKey;
        if (tempMap != null && tempMap.containsKey("3")) {
            List<Map<String, CountDownTimer>> timersList = tempMap.get("3");
            if (timersList != null && timersList.size() > 0) {
                for (Map<String, CountDownTimer> tempmap : timersList) {
                    if (tempmap.containsKey(id)) {
                        CountDownTimer time = tempmap.get(id);
                        if (time != null) {
                            time.cancel();
                        }
                    }
                }
            }
        }

    }

    /**
     * Opens the profile of the winner described by gMap, packing q_uid, img_url, q_username and
     * addr into a UserInfos extra. gMap must not be null.
     */
    private void gotoPersonInfo(Map<String, Object> gMap) {

        Intent intent = new Intent(GoodsDetailActivity.this, PersonInfoActivity.class);
        String qUsername = Util.getString(gMap.get("q_username"));
        String addr = Util.getString(gMap.get("addr"));
        String headImg = Util.getString(gMap.get("img_url"));
        String uid = Util.getString(gMap.get("q_uid"));
        UserInfos userInfos = new UserInfos(uid, headImg, qUsername, addr);
        intent.putExtra("info", userInfos);
        startActivity(intent);

    }

    /**
     * Every listener is this activity, so all taps arrive in onClick and are told apart by view
     * id. The top bar's right icon is the cart.
     */
    @Override
    protected void initEvent() {
        topWidget.getRightIcon().setOnClickListener(this);
        ivGoodsIcon.setOnClickListener(this);// 中奖识别头像
        tvPrizeUser.setOnClickListener(this);

        joinNum.setOnClickListener(this);// 查看云购码
        caculateDetail.setOnClickListener(this);
        countCaculateDetail.setOnClickListener(this);
        toPhaseOut.setOnClickListener(this);
        picDetail.setOnClickListener(this);
        showShare.setOnClickListener(this);
        btRightnowBuy.setOnClickListener(this);
        btAddCar.setOnClickListener(this);
        btRightnowGo.setOnClickListener(this);
        btSearchJoinNum.setOnClickListener(this);
        goToBuy.setOnClickListener(this);
        rlHongbao.setOnClickListener(this);
    }

    /**
     * pageName is set before super.onResume, which runs first. The token is read again on each
     * resume so a login made elsewhere takes effect. The id and sid come from the current intent,
     * which onNewIntent replaces.
     */
    @Override
    protected void onResume() {
        pageName = "GoodsDetailActivity";
        super.onResume();
        token = SpUtil.getString2(this, "token_key", "token_key");
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            sid = intent.getStringExtra("sid");
        }
        // The preview event is sent only for a non-empty sid, and any exception from it is ignored
        // so it cannot stop the page load.
        try {
            if (!TextUtils.isEmpty(sid)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("sid", sid);
                g.a(this, "preview_goods_detail_event", map);
            }
        } catch (Exception e) {

        }
        // Any running countdown for this id is cancelled before the reload, because a status 1
        // detail reply starts a new one. The record pager also restarts at page 1.
        clearTimer();
        currentPager = 1;
        requestGoodsDetailData(0);
        requestGoodsDetailData(2);
    }

    /**
     * Stores the new intent so that the following onResume reads its id and reloads the page for
     * that item.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Clears the pending flag for the failed code and stops both list spinners first, so a retry
     * is possible whatever branch follows.
     */
    @Override
    public void onRequestFail(String msg, int flag, int reqCode) {
        isLoading.put(reqCode, false);
        goodsDetailListView.stopRefresh();
        goodsDetailListView.stopLoadMore();
        disProgressDialog();
        // A failed detail request keeps the old content when an earlier detail reply exists;
        // otherwise the offline screen replaces the list.
        if (reqCode == 0) {

            if (dataMapMap != null && dataMapMap.size() > 0) {
                layoutNoData.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                goodsDetailListView.setVisibility(View.VISIBLE);
            } else {
                setNoDataContent();
                layoutNoData.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                goodsDetailListView.setVisibility(View.GONE);
            }
        } else if (reqCode == 2 && currentPager > 1) {
            currentPager--;
            super.onRequestFail(msg, flag, reqCode);
        } else if (reqCode == 3) {
            layoutDoingActivity.setVisibility(View.VISIBLE);
            tvDescript.setText(getResources().getString(R.string.noOtherGoods));
            btRightnowGo.setVisibility(View.GONE);
        } else {
            super.onRequestFail(msg, flag, reqCode);
        }

    }

    /**
     * Stops the pull and load spinners before parsing, so they end even if parsing throws and is
     * swallowed.
     */
    @Override
    public void onRequestSuccess(String result, int reqCode) {
        super.onRequestSuccess(result, reqCode);
        goodsDetailListView.stopRefresh();
        goodsDetailListView.stopLoadMore();
        serviceJsonData(result, reqCode);
    }

    /**
     * Handles status 2. A q_username that is non-empty and not the text "null" means a winner is
     * known, and the finished layout shows the avatar, name, address, join count, publish time and
     * winning code. Otherwise the item is shown as drawing and countHandler starts polling.
     */
    private void activityAldreadyDone(Map<String, Object> dMap) {
        String qUserName = Util.getString(dMap.get("q_username")).trim();

        if (!TextUtils.isEmpty(qUserName) && !"null".equals(qUserName)) {
            // 已揭晓
            activityStatus.setVisibility(View.VISIBLE);
            String str = Util.getString(dMap.get("status_desc"));
            activityStatus.setText(str);
            layoutBuy.setVisibility(View.GONE);
            layoutActivityDone.setVisibility(View.VISIBLE);
            layoutActivityDoing.setVisibility(View.GONE);
            layoutCountDown.setVisibility(View.GONE);
            String userIcon = Util.getString(dMap.get("img_url"));
            RuYiApplication.imageLoader.displayImage(HttpValue.build(userIcon), ivGoodsIcon, RuYiApplication.meOptions);
            String gUname = getResources().getString(R.string.awardName);
            // Html.fromHtml turns the font tag into a span, so only the name is coloured after the
            // plain label.
            String dName = "<font color=#6897DF>" + qUserName + "</font>";

            Spanned dName1 = Html.fromHtml(gUname + dName);
            tvPrizeUser.setText(dName1);
            String addr = Util.getString(dMap.get("addr")).trim();

            // An empty address, or the text "null", shows the unknown-address string instead.
            if (!TextUtils.isEmpty(addr) && !"null".equals(addr)) {
                userAddress.setText(getResources().getString(R.string.userAddress) + addr);
            } else {
                userAddress.setText(getResources().getString(R.string.userAddress) + getResources().getString(R.string.unknown));
            }
            String negoTotal = Util.getString(dMap.get("go_total"));
            String gUnamet = getResources().getString(R.string.joinTimes);
            String dNamet = "<font color=#f24740>" + negoTotal + "</font>";
            Spanned dNamet1 = Html.fromHtml(gUnamet + dNamet);
            tvJoinTimes.setText(dNamet1);
            String endTime = Util.getString(dMap.get("q_end_time"));// 公布时间
            publishTimes.setText(getResources().getString(R.string.awardTime) + endTime);
            String userCode = Util.getString(dMap.get("q_user_code"));// 中奖码
            tvLockNum.setText(getResources().getString(R.string.awardNum) + userCode);

        } else {

            // 还没有中奖人，处于开奖中状态
            activityStatus.setVisibility(View.VISIBLE);
            activityStatus.setText(getResources().getString(R.string.inThe));
            layoutBuy.setVisibility(View.GONE);
            layoutActivityDoing.setVisibility(View.GONE);
            layoutActivityDone.setVisibility(View.GONE);
            layoutCountDown.setVisibility(View.VISIBLE);

            // The message carries tvCountDown as obj, so countHandler sees a non-null message and
            // sets the drawing text before it polls.
            Message msgch = Message.obtain();
            msgch.obj = tvCountDown;
            countHandler.sendMessage(msgch);
        }
    }

    /**
     * 活动进行中
     *
     * @param dMap
     */
    private void activityDoing(Map<String, Object> dMap) {
        if (!TextUtils.isEmpty(token)) {
            requestGoodsDetailData(7);
        } else {
            rlHongbao.setVisibility(View.VISIBLE);
            hongbaoNum.setText(getString(R.string.noLoginHongbaoNum));
        }
        activityStatus.setVisibility(View.VISIBLE);
        activityStatus.setText(Util.getString(dMap.get("status_desc")));
        layoutBuy.setVisibility(View.VISIBLE);
        layoutDoingActivity.setVisibility(View.GONE);
        layoutActivityDoing.setVisibility(View.VISIBLE);
        layoutActivityDone.setVisibility(View.GONE);
        layoutCountDown.setVisibility(View.GONE);

        // The bar's max is zongrenshu and its progress is canyurenshu, with shengyurenshu shown
        // separately. For example, 100, 40 and 60 give a bar at 40 of 100 and a remaining count of
        // 60.
        int mTotalSum = Util.getInt(dMap.get("zongrenshu"));
        int mSurplusSum = Util.getInt(dMap.get("canyurenshu"));
        int mRemainJoinSum = Util.getInt(dMap.get("shengyurenshu"));
        pbCurrent.setMax(mTotalSum);
        pbCurrent.setProgress(mSurplusSum);
        String gUname = getResources().getString(R.string.surplus);
        String dName = "<font color=#e63b53>" + mRemainJoinSum + "</font>";

        String oo = getResources().getString(R.string.times);
        Spanned dName1 = Html.fromHtml(gUname + dName + oo);
        totalTimes.setText(getResources().getString(R.string.totalNum) + mTotalSum + getResources().getString(R.string.times));
        buyTimes.setText(getResources().getString(R.string.alreadyBuy) + mSurplusSum + getResources().getString(R.string.times));
        remainTimes.setText(dName1);

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void serviceJsonData(String jsonStr, int reqCode) {
        super.serviceJsonData(jsonStr, reqCode);
        try {
            if (reqCode == 0) {
                getGoodsDetail(jsonStr);
            } else if (reqCode == 1) {// 单独请求服务器
                // The draw result reply replaces goodsMap entirely, so later clicks read this
                // reply's fields.
                if (!TextUtils.isEmpty(jsonStr)) {
                    if (goodsMap != null) {
                        goodsMap.clear();
                    }
                    goodsMap = JsonConvertor.getMap(jsonStr);
                    int qUserCode = Util.getInt(goodsMap.get("q_user_code"));
                    // A positive q_user_code means the result is published. This item's finished
                    // and last-tick entries are removed from CountDownManager (the finished entry
                    // by the reply's id, the last-tick entry by the page id) and the page is
                    // redrawn from the reply.
                    if (qUserCode > 0) {
                        // 清除Finished的标记
                        if (CountDownManager.finishedByKey != null) {
                            if (CountDownManager.finishedByKey.containsKey(Util.getString(goodsMap.get("id")))) {
                                CountDownManager.finishedByKey.remove(Util.getString(goodsMap.get("id")));
                            }
                        }
                        // 如果Map里存在就移除
                        if (CountDownManager.lastTickByKey != null) {
                            if (CountDownManager.lastTickByKey.containsKey(id)) {
                                CountDownManager.lastTickByKey.remove(id);
                            }
                        }
                        changeActivityStatus(goodsMap);
                    } else {
                        // 还没有开奖结果，一秒后再请求
                        new Thread() {
                            public void run() {
                                super.run();
                                SystemClock.sleep(1000);
                                if (!destroyed) {
                                    requestGoodsDetailData(1);
                                }
                            }

                            ;
                        }.start();

                    }

                }
            } else if (reqCode == 2) {
                // 参与记录，按日期分组
                if (!TextUtils.isEmpty(jsonStr)) {
                    Map<String, Object> rlMap = JsonConvertor.getMap(jsonStr);
                    // start_time from the reply is shown beside the all-records title.
                    String serverTime = Util.getString(rlMap.get("start_time"));
                    allRecord.getTitle().setText(getResources().getString(R.string.allRecord));
                    allRecord.getTime().setText("(" + serverTime + "开始)");
                    allRecord.getTime().setTextSize(11);
                    allRecord.getTime().setTextColor(getResources().getColor(R.color.color_ABABAB));
                    // A first-page reply discards previously loaded groups, so a refresh does not
                    // append to stale data.
                    if (currentPager == 1 && mList != null && mList.size() > 0) {
                        mList.clear();
                    }
                    String info = Util.getString(rlMap.get("info"));
                    if (!TextUtils.isEmpty(info)) {
                        Map<String, Object> sMap = JsonConvertor.getMap(info);
                        String listJson = Util.getString(sMap.get("list"));
                        if (!TextUtils.isEmpty(listJson)) {
                            // Each group key of this page is merged into mList. If a loaded group
                            // has the same key, the new records are appended to it; otherwise a
                            // new single-entry group is added. For example, page 1 ends in group A
                            // and page 2 starts with A, so both pages' A records join one group.
                            Map<String, List<Map<String, Object>>> tMap = JsonConvertor.searchJsonConvertor(listJson);
                            if (tMap != null && tMap.size() > 0) {
                                Set<String> set = tMap.keySet();
                                boolean addDone = false;
                                for (String key : set) {
                                    addDone = false;
                                    Map<String, List<Map<String, Object>>> tMepMap = new TreeMap<String, List<Map<String, Object>>>();
                                    List<Map<String, Object>> requestlist = JsonConvertor.getList(listJson, key);
                                    int length = mList.size();
                                    for (int i = 0; i < length; i++) {
                                        Map<String, List<Map<String, Object>>> loadMap = mList.get(i);
                                        List<Map<String, Object>> loadList = loadMap.get(key);
                                        if (loadList != null) {
                                            loadList.addAll(requestlist);
                                            addDone = true;
                                            break;
                                        }
                                    }
                                    if (!addDone) {
                                        tMepMap.put(key, requestlist);
                                        mList.add(tMepMap);
                                    }
                                }
                            } else {
                                // 表明列表已到底部
                                goodsDetailListView.setBottomText(3);
                            }
                            if (mList != null && mList.size() > 0) {
                                adapter.setGroups(mList);
                            } else {
                                goodsDetailListView.setBottomText(4);
                            }

                        }
                    }
                }
            } else if (reqCode == 3) {
                getNewActivity(jsonStr);
            } else if (reqCode == 4) {
                // The loading dialog opened by joinNum or btSearchJoinNum closes before the code
                // list is shown; an empty reply shows no dialog.
                disProgressDialog();
                if (!TextUtils.isEmpty(jsonStr)) {
                    Map<String, Object> dlMap = JsonConvertor.getMap(jsonStr);

                    String qUserCode = Util.getString(dlMap.get("q_user_code"));

                    String codeBarJson = Util.getString(dlMap.get("list"));
                    // The list holds every code for the requested member. q_user_code is passed
                    // along so the winning code can be highlighted in the grid.
                    List<String> list = JsonConvertor.getStringList(codeBarJson);
                    showJoinNumDialog(joinType, list, qUserCode, dlMap);
                }
            }
            else if (reqCode == 6) {
                // The reply's id replaces the page id, and the detail is fetched again for it.
                if (!TextUtils.isEmpty(jsonStr)) {
                    Map<String, Object> sMap = JsonConvertor.getMap(jsonStr);
                    id = Util.getString(sMap.get("id"));
                    requestGoodsDetailData(0);
                }

            } else if (reqCode == 7) {
                //获取当前商品可用的红包
                if (!TextUtils.isEmpty(jsonStr)) {
                    Map<String, Object> sMap = JsonConvertor.getMap(jsonStr);
                    // A positive sum shows the count between the two message parts; zero or less
                    // hides the red packet row.
                    int sum = Util.getInt(sMap.get("sum"));
                    if (sum > 0){
                        rlHongbao.setVisibility(View.VISIBLE);
                        hongbaoNum.setText(getString(R.string.hongbaoNum1) + sum +getString(R.string.hongbaoNum2));
                    }else {
                        rlHongbao.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Reads the detail reply in three layers: the whole reply into dataMapMap, its "info" into
     * dataMap, and the "goods" string inside that into goodsMap. Nothing changes when a layer is
     * empty. It sets the join status, title and images, then the status layout.
     */
    private void getGoodsDetail(String configInfo) {

        if (!TextUtils.isEmpty(configInfo)) {
            dataMapMap = JsonConvertor.getMap(configInfo);
            String info = Util.getString(dataMapMap.get("info"));
            if (!TextUtils.isEmpty(info)) {
                dataMap = JsonConvertor.getMap(info);
                // 判断正在进行中的商品是否参与
                String hasBuy = Util.getString(dataMap.get("has_bought"));
                // has_bought must be the string "true". The user's purchase count from
                // your_go_total is then shown and the status text hidden.
                if ("true".equals(hasBuy)) {
                    String buyed = Util.getString(dataMap.get("your_go_total"));

                    layoutJoinStatus.setVisibility(View.VISIBLE);
                    tvDoingJoinTimes.setText(getResources().getString(R.string.youAlreadyJoinTime) + buyed + getResources().getString(R.string.times));
                    tvUserStatus.setVisibility(View.GONE);
                } else {
                    layoutJoinStatus.setVisibility(View.GONE);
                    tvUserStatus.setVisibility(View.VISIBLE);
                }
                String goodStr = Util.getString(dataMap.get("goods"));
                if (!TextUtils.isEmpty(goodStr)) {
                    goodsMap = JsonConvertor.getMap(goodStr);
                    String titleGoods = BaseTool.getTitleFromMap(goodsMap);
                    goodTitle.setText(titleGoods);
                    String thumpIllu = Util.getString(goodsMap.get("thumb_url"));
                    List<String> illuList = new ArrayList<String>();
                    if (!TextUtils.isEmpty(thumpIllu)) {
                        illuList = JsonConvertor.getStringList(thumpIllu);
                    }
                    // When thumb_url is missing or yields no images, a single fixed entry is added
                    // so the pager always gets a non-empty list.
                    if (illuList.size() == 0) {
                        illuList.add("dhsjdhsjdhjs");
                    }
                    cursorViewPager.getmPagerAdapter().setmImgList(illuList);
                    cursorViewPager.getmPagerAdapter().notifyDataSetChanged();
                    changeActivityStatus(goodsMap);
                }
            }
        }

    }

    /**
     * Shows the newest-period bar after a status 1 or 2 detail. A non-empty reply gives the period
     * number from "qishu" and enables the go button; an empty reply shows the no-other-goods text.
     */
    private void getNewActivity(String jsonStr) {

        if (!TextUtils.isEmpty(jsonStr)) {
            layoutDoingActivity.setVisibility(View.VISIBLE);
            btRightnowGo.setVisibility(View.VISIBLE);
            lastNewData = JsonConvertor.getMap(jsonStr);
            String str = Util.getString(lastNewData.get("qishu"));
            tvDescript.setText(getResources().getString(R.string.di) + str + getResources().getString(R.string.qiProcess));
        } else {
            layoutDoingActivity.setVisibility(View.VISIBLE);
            tvDescript.setText(getResources().getString(R.string.noOtherGoods));
            btRightnowGo.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the layout from "status": 0 running, 1 counting down to the draw, 2 finished. Statuses
     * 1 and 2 also request the newest period so the user can move on. Any other value leaves the
     * layouts as they were.
     */
    private void changeActivityStatus(Map<String, Object> dataArry) {
        int flag = Util.getInt(dataArry.get("status"));
        if (flag == 0) {// 0进行中
            activityDoing(dataArry);
        } else if (flag == 1) {// 1正在开奖
            int seconds = Util.getInt(dataArry.get("countdown"));
            activityCountingDown(seconds, dataArry);
            requestGoodsDetailData(3);// 最新一期
        } else if (flag == 2) {// 2已经结束
            activityAldreadyDone(dataArry);
            requestGoodsDetailData(3);// 最新一期
        }
    }

    /**
     * 正在开奖中
     *
     * @param seconds
     * @param dMap
     */
    private void activityCountingDown(int seconds, Map<String, Object> dMap) {
        activityStatus.setVisibility(View.VISIBLE);
        activityStatus.setText(Util.getString(dMap.get("status_desc")));
        layoutBuy.setVisibility(View.GONE);
        layoutActivityDoing.setVisibility(View.GONE);
        layoutActivityDone.setVisibility(View.GONE);
        layoutCountDown.setVisibility(View.VISIBLE);
        CountDownManager.startCountDown(seconds * 1000, 33L, tvCountDown, Util.getString(dMap.get("id")), this, countHandler,
                getResources().getString(R.string.announcedTheCountdown), "3");
    }

    /**
     * Runs the base handler first, then dispatches on the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btAddCar:
                shopType = 2;
                showShopDialog();
                break;
            case R.id.btRightnowBuy:// 立即购买
                shopType = 1;
                showShopDialog();
                break;
            // lastNewData is filled only by a non-empty request 3 reply, which is also the only
            // path that makes this button visible.
            case R.id.btRightnowGo:// 前往第几期
                Intent intent = new Intent(this, GoodsDetailActivity.class);
                intent.putExtra("id", Util.getString(lastNewData.get("id")));
                startActivity(intent);
                break;

            // The reload button of the offline screen runs a full refresh of records and detail.
            case R.id.goToBuy:// 重新加载
                onRefresh();
                break;

            // Without a token the user goes to login. Otherwise the red packet list opens with
            // type 1 and the stored member id.
            case R.id.rl_hongbaoNum:
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent mIntent = new Intent(this,RedPacketActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",1);
                    mIntent.putExtras(bundle);
                    mIntent.putExtra("mid", SpUtil.getString2(this, "mid", "mid"));
                    startActivity(mIntent);
                }


                break;
            case R.id.ivGoodsIcon:// 中奖者详情

                if (goodsMap != null) {
                    gotoPersonInfo(goodsMap);
                }

                break;

            case R.id.tvPrizeUser:// 中奖者详情

                gotoPersonInfo(goodsMap);

                break;

            // Builds the page name "result-<id>.html" and appends "?preview" unless the item is
            // finished with a positive q_user_code. For example, id "42" with status 2 and code 0
            // gives "result-42.html?preview".
            case R.id.caculateDetail:// 计算详情

                if (goodsMap != null) {

                    int stat = Util.getInt(goodsMap.get("status"));
                    StringBuffer urlcal = new StringBuffer();
                    urlcal.append("result");
                    urlcal.append("-");
                    urlcal.append(id);
                    urlcal.append(".html");
                    if (stat == 0 || stat == 1) {
                        urlcal.append("?");
                        urlcal.append("preview");
                    } else {
                        int qUcode = Util.getInt(goodsMap.get("q_user_code"));
                        if (qUcode > 0) {

                        } else {
                            urlcal.append("?");
                            urlcal.append("preview");
                        }
                    }

                    BaseTool.openPicDetail(urlcal.toString(), getResources().getString(R.string.caculateDetail), this);

                }

                break;

            case R.id.joinNum:// 查看云购码

                // Taps are ignored until at least three whole seconds have passed since the last
                // accepted tap, because the division truncates: 2999 ms gives 2 and is dropped,
                // 3000 ms gives 3 and passes. The time is kept in preferences, so it holds across
                // screens.
                long curTime = System.currentTimeMillis();
                long inteSecond = (curTime - SpUtil.getLong2(this, "awardUsernameDate", "awardUsernameDate")) / 1000;
                if (inteSecond > 2) {
                    if (goodsMap != null) {

                        showProgressDialog(getString(R.string.loadings));
                        SpUtil.putLong2(this, "awardUsernameDate", "awardUsernameDate", System.currentTimeMillis());
                        // Fetches the winner's codes, using q_uid from goodsMap as the member id.
                        joinType = 2;// 中奖码
                        mId = Util.getString(goodsMap.get("q_uid"));
                        requestGoodsDetailData(4);
                    }
                }

                break;

            // Same action as the calculation-detail button, reused from the countdown layout.
            case R.id.countCaculateDetail:
                caculateDetail.performClick();
                break;

            case R.id.btSearchJoinNum:
                // Same three-second throttle as joinNum but with its own stored time. It fetches
                // the signed-in user's codes using the stored "mid".
                long curs = System.currentTimeMillis();
                long inte = (curs - SpUtil.getLong2(this, "usernameDate", "usernameDate")) / 1000;
                if (inte > 2) {
                    showProgressDialog(getString(R.string.loadings));
                    joinType = 1;// 参与码
                    SpUtil.putLong2(this, "usernameDate", "usernameDate", System.currentTimeMillis());
                    mId = SpUtil.getString2(this, "mid", "mid");
                    requestGoodsDetailData(4);
                }
                break;

            case R.id.picDetail:// 图文详情

                if (goodsMap != null) {
                    // The detail page address is built from the goods "sid" and opened in the HTML
                    // screen with the picture-detail title.
                    String listSid = Util.getString(goodsMap.get("sid"));
                    Intent picIntent = new Intent(this, PicDetailHtmlActivity.class);

                    String url = "http://www.shop.example/detail-" + listSid + ".html";
                    picIntent.putExtra("url", url);
                    picIntent.putExtra("title", getResources().getString(R.string.picDetail));
                    startActivity(picIntent);
                }
                break;

            case R.id.toPhaseOut:// 往期回顾
                // Past periods and the share list are both looked up by the goods act_temp_id and
                // open only after goodsMap exists.
                if (goodsMap != null) {
                    String actTemId = Util.getString(goodsMap.get("act_temp_id"));
                    Intent intentPhaseOut = new Intent(this, PassedEventsActivity.class);
                    intentPhaseOut.putExtra("act_temp_id", actTemId);
                    startActivity(intentPhaseOut);
                }
                break;
            case R.id.showShare:// 晒单
                if (goodsMap != null) {
                    Intent icon = new Intent(this, StuffShareActivity.class);
                    icon.putExtra("act_temp_id", Util.getString(goodsMap.get("act_temp_id")));
                    startActivity(icon);
                }
                break;

            // The top bar's right icon leaves for the cart in MainActivity and finishes this
            // screen.
            case R.id.right_icon:
                goToShoppingCar();
                break;

            default:
                break;
        }

    }

    /**
     * 显示跳转购物车
     */
    private void showShopDialog() {

        if (goodsMap != null) {
            mShopDialog = new ShoppingDialog(this, goodsMap, shopOnClick);
            mShopDialog.show();
            // 设置弹出底部显示，宽度铺满
            Window window = mShopDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

    }

    /**
     * When isClean is true, earlier flights have ended and their copies are still on the overlay,
     * so it is emptied before the new image is added. The finally block leaves isClean true, so
     * the next tap clears the overlay again first.
     */
    final void doAnim(Drawable target, int[] location) {
        if (!isClean) {
            setAnim(target, location);
        } else {
            try {
                animation_viewGroup.removeAllViews();
                isClean = false;
                setAnim(target, location);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isClean = true;
            }
        }
    }

    /**
     * Puts a 90 dp copy of the image, at 0.6 alpha, on the overlay at the pager's position. It
     * rotates it 180 degrees, shrinks it from 1.5 to 0 around a point at 10 percent of its size,
     * and moves it toward the cart icon, all over AnimationDuration. The set keeps its end state.
     */
    @SuppressLint("NewApi")
    private void setAnim(Drawable icon, int[] loc) {

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 0f, 1.5f, 0f, Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.1f);
        scaleAnimation.setDuration(AnimationDuration);
        scaleAnimation.setFillAfter(true);

        ImageView iv = new ImageView(this);
        iv.setImageDrawable(icon);
        View view = addViewToAnimLayout(animation_viewGroup, iv, loc);
        view.setAlpha(0.6f);
        int[] end_location = new int[2];
        topWidget.getRightIcon().getLocationInWindow(end_location);
        // Animation.ABSOLUTE is 0, so the four-float TranslateAnimation moves the view by fromX
        // across and fromY down from where it sits. For example, a cart icon at y 50, a start at y
        // 200 and dp20 of 40 px give -110, a rise of 110 px.
        int fromX = end_location[0] + getResources().getDimensionPixelOffset(R.dimen.dp10);

        int fromY = end_location[1] - loc[1] + getResources().getDimensionPixelOffset(R.dimen.dp20);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, fromX, Animation.ABSOLUTE, fromY);

        RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(AnimationDuration);

        translateAnimation.setDuration(AnimationDuration);

        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(rotateAnimation);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The counter makes the overlay clear only when the last of several overlapping
                // flights ends.
                number++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                number--;
                if (number == 0) {
                    isClean = true;
                    myHandler.sendEmptyMessage(0);
                }

            }
        });

        view.startAnimation(set);

    }

    /**
     * 在动画层中添加要做动画的图片
     *
     * @param vg   动画层view
     * @param view 图片
     * @param loc  图片的坐标
     * @return 添加的view
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] loc) {
        int x = loc[0];
        int y = loc[1];

        vg.addView(view);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BaseTool.dip2px(this, 90), BaseTool.dip2px(this, 90));
        params.leftMargin = x;
        params.topMargin = y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * 创建动画层
     *
     * @return 动画层
     */
    private FrameLayout createAnimLayout() {
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Drops any image copies left on the overlay. isClean ends false, so the next tap animates
     * without clearing first.
     */
    @Override
    public void onLowMemory() {
        isClean = true;
        try {
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
        super.onLowMemory();
    }

    /**
     * Writes 3 under "data_tag"/"num" before opening MainActivity, then finishes this screen.
     */
    final void goToShoppingCar() {
        Intent carIntent = new Intent(this, MainActivity.class);
        SpUtil.putInt2(this, "data_tag", "num", 3);
        startActivity(carIntent);
        finish();
    }

    /**
     * 显示参与所有码或者中奖码
     *
     * @param joinType
     * @param list
     */
    private void showJoinNumDialog(int joinType, List<String> list, String qUserCode, Map<String, Object> dMap) {
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(this, R.layout.layout_show_join_num, null);
        initShowJuinNum(view);
        initShowJoimNumData(list, qUserCode, dMap);

        // 弹框高度为屏幕高度的一半
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = getResources().getDisplayMetrics().heightPixels / 2;
        dialog.show();
        dialog.setContentView(view, layoutParams);
    }

    /**
     * The title joins sub_title and title, skipping empty or "null" parts. The count is the list
     * size, 0 for a null or empty list. The grid marks the code that equals qUserCode, and OK
     * closes the dialog.
     */
    private void initShowJoimNumData(List<String> list, String qUserCode, Map<String, Object> dataMap) {
        ShowNumAdapter adapter = new ShowNumAdapter();
        StringBuffer mTitle = new StringBuffer();
        String subTitle = Util.getString(dataMap.get("sub_title")).trim();
        if(!TextUtils.isEmpty(subTitle)&&!"null".equals(subTitle)){
            mTitle.append(subTitle);
        }
        String title = Util.getString(dataMap.get("title")).trim();
        if(!TextUtils.isEmpty(title)&&!"null".equals(title)){
            mTitle.append(title);
        }

        tvJoinTitle.setText(Util.getString(mTitle.toString()));
        String time = Util.getString(dataMap.get("time"));
        tvActivityTime.setText(time);

        // 号码个数
        int joinSum = 0;
        if (list != null && list.size() > 0) {
            adapter.setLists(list, Util.getString(qUserCode));
            joinSum = list.size();
        }
        String plNum = "<font color=#e63b53>" + joinSum + "</font>";

        Spanned plNum1 = Html.fromHtml(getResources().getString(R.string.join) + plNum+getResources().getString(R.string.dbnum));
        tvJoinNum.setText(plNum1);

        showNum.setAdapter(adapter);
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Must run before initShowJoimNumData, which writes into these fields.
     */
    private void initShowJuinNum(View v) {
        tvJoinTitle = (TextView) v.findViewById(R.id.tvJoinTitle);
        tvJoinNum = (TextView) v.findViewById(R.id.tvJoinNum);
        tvActivityTime = (TextView) v.findViewById(R.id.tvActivityTime);
        tvOk = (TextView) v.findViewById(R.id.tvOk);
        showNum = (GridView) v.findViewById(R.id.showNum);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();

    }

    /**
     * Detail and records are both reloaded, with any countdown for this id cancelled first because
     * a status 1 reply starts a new one.
     */
    @Override
    public void onRefresh() {
        // The page is reset before request 2 so its response clears the old groups, unless a
        // page request is pending and request 2 is dropped.
        if (!isLoading.containsKey(2) || !isLoading.get(2)) {
            currentPager = 1;
        }
        clearTimer();
        requestGoodsDetailData(2);
        requestGoodsDetailData(0);
    }

    /**
     * Moves to the next page only when no record request is pending, so a quick second pull cannot
     * skip a page.
     */
    @Override
    public void onLoadMore() {
        boolean isLoadingMore = isLoading.containsKey(2) && isLoading.get(2);
        if (!isLoadingMore) {
            currentPager++;
            requestGoodsDetailData(2);
        }
    }

    /**
     * Switches the empty layout to its offline look: no-network text and image, the reload hint
     * and the button relabelled as reload.
     */
    final void setNoDataContent() {
        if (layoutNoData != null) {
            layoutNoData.setVisibility(View.VISIBLE);
            tvNoRecord.setText(getResources().getString(R.string.noNetwork));
            ivNoRecord.setImageDrawable(getResources().getDrawable(R.mipmap.no_network));
            ivNoNetwork.setVisibility(View.VISIBLE);
            goToBuy.setText(getResources().getString(R.string.loadAgain));
        }
    }

    /**
     * The dialog is built once, so the message given on the first call stays; later calls just
     * show it again.
     */
    private void showProgressDialog(String msg) {
        if (this.pd == null) {
            this.pd = Util.createLoadingDialog(this, msg);
        }
        this.pd.show();

    }

    private void disProgressDialog() {
        if (this.pd != null && this.pd.isShowing()) {
            this.pd.dismiss();
        }
    }

    /**
     * Grid adapter for the code dialog. A new centred TextView is built for each position, and the
     * code that matches luckNum, ignoring case, gets the highlight colour.
     */
    private class ShowNumAdapter extends BaseAdapter {

        private List<String> lists;
        private String luckNum;

        public void setLists(List<String> lists, String sLuckNum) {
            this.lists = lists;
            luckNum = sLuckNum;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Stays at 0 until setLists is called, which only happens for a non-empty list, so an
            // empty reply gives an empty grid.
            return lists == null ? 0 : lists.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(GoodsDetailActivity.this);
            tv.setGravity(Gravity.CENTER);
            tv.setText(lists.get(position));
            if (lists.get(position).equalsIgnoreCase(luckNum)) {
                tv.setTextColor(getResources().getColor(R.color.color_E63B53));
            } else {
                tv.setTextColor(getResources().getColor(R.color.color_999));
            }
            return tv;
        }

    }

    /**
     * Closes the quantity dialog if it was built and is still showing.
     */
    final void disShopDialog() {
        if (mShopDialog != null && mShopDialog.isShowing()) {
            mShopDialog.dismiss();
        }
    }

}
