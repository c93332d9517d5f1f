/*
 * Hosts the app's main screen: five fragments sit in a pager and are switched only through the
 * bottom bar handlers, which also restyle the tab icons and colours. Each time the screen resumes,
 * it reads the current intent's notification extras to open another screen, start a request or
 * show a win dialog, then applies a one-shot tab choice stored in preferences and refreshes the
 * cart badge. Requests are tagged 0 (share link), 1 (update check) and 2 (new round lookup), and
 * onRequestSuccess branches on the same tag. The fields id and actId carry intent values into
 * requestData, while shareImageBean is filled partly by the win dialog and partly by the tag-0
 * response.
 */
package com.norrono.rydb.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.ExitApplication;
import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.interfaces.HttpRequestCallback;
import com.norrono.library.util.HttpValue;
import com.norrono.library.util.JWProgressbar;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.adapter.FragmentAdapter;
import com.norrono.rydb.bean.ShareImageBean;
import com.norrono.rydb.fragment.FoundFragment;
import com.norrono.rydb.fragment.HomeFragment;
import com.norrono.rydb.fragment.LastPublishFragment;
import com.norrono.rydb.fragment.MySnatchFragment;
import com.norrono.rydb.fragment.ShoppingCarFragment;
import com.norrono.rydb.util.ApkUpdater;
import com.norrono.rydb.util.AwardShareDialog;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.GuideDialogs;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.BottomWidget;
import com.norrono.rydb.widget.CustomViewPager;
import com.norrono.rydb.widget.MyToast;
import com.umeng.a.a.a_2;
import com.umeng.a.g;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 主界面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, HttpRequestCallback {
	/**
	 * Time of the last back press that showed the quit toast. It starts at 0, so the first press
	 * always shows the toast because the elapsed time is far above 2000 ms.
	 */
	private long exitTime;
	/**
	 * Dismissed on a successful response only when it is set and the activity is not finishing.
	 */
	protected JWProgressbar mBar;
	private FragmentAdapter fragmentAdapter;
	private ArrayList<Fragment> fragmentList;
	/**
	 * Cart store shared through getInstance; setShoppingNum reads its item list for the badge
	 * count.
	 */
	private ShoppingCartDao shoppingCarDao = ShoppingCartDao.getInstance();
	private List<Map<String, Object>> shoppingList;
	/**
	 * Rebuilt on every requestData call, so each request starts with no parameters left over from
	 * the previous one.
	 */
	protected HttpParamsEntity mEntity;

	private HomeFragment homeFragment;
	private LastPublishFragment lastPublishFragment;
	private FoundFragment foundFragment;
	private ShoppingCarFragment shoppingCarFragment;
	private MySnatchFragment mySnatchFragment;

	/**
	 * Value of the "id" extra from an mtype 3 notification, sent as act_temp_id by request tag 2.
	 */
	private String id;

	/**
	 * Value of the "actId" extra from a "lucky" notification, sent by request tag 0 when the user
	 * shares from the win dialog.
	 */
	private String actId;
	/**
	 * Filled with title, content and image by the win dialog's button, then with the URL from the
	 * tag-0 response, before AwardShareDialog is shown.
	 */
	ShareImageBean shareImageBean;

	private CustomViewPager viewPager;
	private BottomWidget bottomLayout;
	/**
	 * notifyId of the intent handled last. getIntent returns the same intent on every resume, so
	 * this stops one notification from being handled twice. Example: notifyId 7 is handled once
	 * and sets oldId to 7, and the next resume with that intent skips all branches. -100 is the
	 * start value.
	 */
	private int oldId = -100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, and pans the window instead of
		// resizing it when the keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Translucent status and navigation bars are set for every device brand except the one
		// named here.
		if(!Build.BRAND.equalsIgnoreCase("Meizu")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.activity_main);

		// Registers with ExitApplication so finishAll in onKeyDown can close this screen;
		// onDestroy removes it again.
		ExitApplication.getInstance().addActivity(this);

		PushAgent.getInstance(this).onAppStart();
		// Any exception from this call is swallowed so startup goes on.
		try {
			a_2.f(this);
		} catch (Exception e) {
		}
		oldId = -100;
		// Without a stored token the login guide dialog is shown, but setup still continues
		// underneath it.
		if (TextUtils.isEmpty(SpUtil.getString2(this, "token_key", "token_key"))) {
			// 没有token时
			new GuideDialogs(this).showLoginDialog();
		}
		// Order matters: initView looks up the pager and bottom bar, which initData (through
		// gotoHomeFragment and setViewpager) and initEvent both use.
		initView();
		initData();
		initEvent();
	}

	/**
	 * @des 初始化组件
	 */
	public void initView() {
		bottomLayout = (BottomWidget) findViewById(R.id.bottom_layout);
		viewPager = (CustomViewPager) findViewById(R.id.viewPager);
		viewPager.setScanScroll(false);
	}

	/**
	 * @des 数据初始化
	 */
	public void initData() {
		BaseTool.setStatusBarColor(getResources().getColor(R.color.color_000), MainActivity.this);
		shareImageBean = new ShareImageBean();

		// Styles the bottom bar for the home tab. The pager adapter is only attached later, in
		// setViewpager.
		gotoHomeFragment();

		fragmentList = new ArrayList<Fragment>();
		homeFragment = new HomeFragment();
		lastPublishFragment = new LastPublishFragment();
		foundFragment = new FoundFragment();
		shoppingCarFragment = new ShoppingCarFragment();
		mySnatchFragment = new MySnatchFragment();
		// The order of these adds fixes the page indices used elsewhere: 0 home, 1 last publish, 2
		// found, 3 cart, 4 mine.
		fragmentList.add(homeFragment);
		fragmentList.add(lastPublishFragment);
		fragmentList.add(foundFragment);
		fragmentList.add(shoppingCarFragment);
		fragmentList.add(mySnatchFragment);

		setViewpager(fragmentList);
		requestData(1);// 检查版本更新
	}

	/**
	 * @des 获取购物车商品数量
	 */
	public void setShoppingNum() {
		// The badge is shown only when the list is non-null and non-empty and the network is
		// available. Example: 3 items while online shows "3"; the same 3 items while offline hides
		// the badge.
		shoppingList = shoppingCarDao.getItems();
		if (shoppingList!=null && shoppingList.size() > 0 && BaseTool.checkNetworkAvailable(MainActivity.this)) {
			bottomLayout.getTvShoppingNum().setVisibility(View.VISIBLE);
			bottomLayout.getTvShoppingNum().setText(shoppingList.size() + "");
		} else {
			bottomLayout.getTvShoppingNum().setVisibility(View.GONE);
		}

	}

	/**
	 * @des 请求接口数据
	 * @param tag
	 */
	final void requestData(int tag) {
		mEntity = new HttpParamsEntity();
		// Tag 0 adds share parameters with actId and the stored token but sets no method type, so
		// methodType reaches sendRequest as null.
		if (tag == 0) {
			mEntity.setApi("duobao.share_before");// 接口名
			mEntity.setAct_id(actId);
			mEntity.setShare_from("2");
			mEntity.setToken(SpUtil.getString2(MainActivity.this, "token_key",
					"token_key"));
		}
		String methodType = null;
		// Tag 1 sends the app version code, the OS and the channel for the update check. Tag 2
		// sends id as act_temp_id. Both use GET.
		if (tag == 1) {
			int vercode = Util.getVersionCode(MainActivity.this);
			mEntity.setApi("mobi.checkupdate");// 版本更新
			mEntity.setVercode(vercode + "");
			mEntity.setOs("android");
			mEntity.setMarket(Util.getChannel(MainActivity.this));
			methodType = "GET";
		} else if (tag == 2) {
			mEntity.setApi("duobao.new");
			mEntity.setAct_temp_id(id);
			methodType = "GET";
		}
		// Passes this as the callback, so the result arrives in onRequestSuccess or onRequestFail
		// with tag as the request code.
		HttpRequestHelper.sendRequest(mEntity, this, tag, methodType);
	}

	/**
	 * @des 填充ViewPager
	 * @param fragmentList
	 */
	public void setViewpager(ArrayList<Fragment> fragmentList) {
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				fragmentList);
		viewPager.setCurrentItem(0);
		// Keeps one page on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(fragmentAdapter);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onResume runs after this and reads getIntent, so replacing the intent lets a
		// notification tapped while the screen already exists be handled.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			g.a("MainActivity");
			a_2.b(this);
		} catch (Exception e) {
		}
		// 用于接受通知栏中的信息
		Intent intent = getIntent();
		if (null != intent) {
			// mtype chooses the action: "lucky" shows the win dialog, "0" opens a web page, "1"
			// and "2" open the goods list, "3" looks up a new round and "4" opens recharge.
			String mtype = intent.getStringExtra("mtype");// 通过mtype来区别点击之后的动作
			int notifyId = intent.getIntExtra("notifyId", 0);// 还是得区分不同的通知
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels the tapped notification. A missing notifyId gives 0.
			notificationManager.cancel(notifyId);
			if ("lucky".equals(mtype) && notifyId != oldId) {
				// 用户中奖，显示弹窗
				String seriesNo = intent.getStringExtra("series_no");
				String luckOneId = intent.getStringExtra("luck_one_id");
				String title = intent.getStringExtra("title");
				String img = intent.getStringExtra("img");
				actId = intent.getStringExtra("actId");
				String groupBuy = Util.getString(intent.getStringExtra("group_buy"));
				// The dialog needs series number, winner id and title to be non-empty; img and
				// group_buy may be empty.
				if (!TextUtils.isEmpty(seriesNo) && !TextUtils.isEmpty(luckOneId) && !TextUtils.isEmpty(title))
					showNoticeDialog(seriesNo, luckOneId, title, img, groupBuy);
			} else if ("0".equals(mtype) && notifyId != oldId) {// 为0时打开网页
				Intent intent1 = new Intent(this, HtmlActivity.class);
				intent1.putExtra("mid", SpUtil.getString2(getApplicationContext(), "mid", "mid"));
				intent1.putExtra("url", intent.getStringExtra("url"));
				intent1.putExtra("title", intent.getStringExtra("title"));
				startActivity(intent1);
			} else if (("1".equals(mtype) || "2".equals(mtype)) && notifyId != oldId) {
				// 1:产品页 2:分类页
				Intent intent1 = new Intent(this, ShowGoodsListActivity.class);
				Bundle bundle = new Bundle();
				// A product page gets from=1 with id and type. A category page gets from=0 with
				// type only.
				if ("1".equals(mtype)) {
					// 产品页
					intent1.putExtra("from", 1);
					intent1.putExtra("id", intent.getStringExtra("id"));
					intent1.putExtra("type", intent.getStringExtra("type"));

				} else {
					intent1.putExtra("from", 0);
					// 分类页
					intent1.putExtra("type", intent.getStringExtra("type"));
				}
				intent1.putExtras(bundle);
				startActivity(intent1);
			} else if ("3".equals(mtype) && notifyId != oldId) {
				// 新一期商品详情页
				id = intent.getStringExtra("id");
				// The tag-2 response opens GoodsDetailActivity when it contains an id.
				requestData(2);
			} else if ("4".equals(mtype) && notifyId != oldId) {
				// 充值
				gotoRecharge();
			}
			// Recorded even when mtype matched no branch, so the same intent is not checked again
			// on the next resume.
			oldId = notifyId;
		}
		// When the mine tab is current, gotoMyDuoBao selects it again and restyles the bottom bar.
		if (viewPager.getCurrentItem() == 4) {
			gotoMyDuoBao();
		}

		// One-shot tab request stored in preferences: 3 selects the cart, 1 selects home and 4
		// selects mine. Any positive value is removed afterwards, so the switch happens only once;
		// other positive values are just cleared.
		int num = SpUtil.getInt2(MainActivity.this, "data_tag", "num");
		if (num > 0) {
			if (3 == num) {
				gotoShoppingCar();
			} else if (1 == num) {
				gotoHomeFragment();
			} else if (4 == num) {
				gotoMyDuoBao();
			}
			SpUtil.removeKey(MainActivity.this, "data_tag", "num");
		}

		// 购物车数量
		setShoppingNum();
	}

	/**
	 * With a stored token this opens recharge directly. Otherwise it opens login with a "recharge"
	 * extra.
	 */
	private void gotoRecharge() {
		Intent intent = new Intent();
		if (!TextUtils.isEmpty(SpUtil.getString2(
				MainActivity.this.getApplicationContext(), "token_key",
				"token_key"))) {
			intent.setClass(this.getApplicationContext(),
					RechargeActivity.class);
		} else {
			intent.putExtra("recharge", "recharge");
			intent.setClass(this.getApplicationContext(), LoginActivity.class);
		}
		startActivity(intent);
	}

	/**
	 * @des 推送信息弹窗
	 * @param seriesNo
	 * @param luckOneId
	 * @param title
	 * @param img
	 * @param groupBuy
	 */
	private void showNoticeDialog(final String seriesNo,
			final String luckOneId, final String title, final String img,
			final String groupBuy) {
		final Dialog dialog;
		dialog = new AlertDialog.Builder(this,R.style.no_full_dialog).create();
		View view = View.inflate(MainActivity.this, R.layout.award_dialog, null);
		ImageView ivDel = (ImageView) view.findViewById(R.id.ivDel);
		TextView tvQishu = (TextView) view.findViewById(R.id.tvQishu);
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		TextView shareDesc = (TextView) view.findViewById(R.id.shareDesc);
		TextView tvSure = (TextView) view.findViewById(R.id.tvSure);
		TextView tvGotoDetail = (TextView) view.findViewById(R.id.tvGotoDetail);
		StringBuffer str = new StringBuffer();
		// The link text is the detail string plus " 》"; the spans below underline it and colour it
		// yellow across its full length.
		str.append(getResources().getString(R.string.searchAwardDetail) + " 》");// 设置下划线的字段
		SpannableStringBuilder style = new SpannableStringBuilder(
				str.toString());
		style.setSpan(new UnderlineSpan(), 0, str.toString().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(
				new ForegroundColorSpan(Color.rgb(0xFF, 0xFF, 0x2A)), 0,
				str.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvGotoDetail.setText(style);
		// Shows the round as "[" + di + seriesNo + qi + "]".
		tvQishu.setText("[" + getResources().getString(R.string.di) + seriesNo
				+ getResources().getString(R.string.qi) + "]");
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}

		// The window size and the content view are set after show(), when AlertDialog has already
		// installed its own layout; setContentView then replaces that layout with the inflated
		// view.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		// 宽高全屏
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);

		dialog.setContentView(view);

		ivDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		// For group_buy "1", the share text and detail link are hidden, the button asks the user
		// to confirm the receiver and moves down by dp40, and tapping it opens the award detail.
		// For any other value, the button offers the share reward and the link opens the award
		// detail.
		if ("1".equals(groupBuy)) {
			tvGotoDetail.setVisibility(View.GONE);
			shareDesc.setVisibility(View.GONE);
			tvSure.setText(getResources().getString(
					R.string.pleaseConfirmReceiverType));
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tvSure
					.getLayoutParams();
			rlp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dp40), 0, 0);
			tvSure.setLayoutParams(rlp);
		} else {
			tvSure.setText(getString(R.string.gainTwentyDuobao));
			shareDesc.setVisibility(View.VISIBLE);
			tvGotoDetail.setVisibility(View.VISIBLE);
			tvGotoDetail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					if (!TextUtils.isEmpty(luckOneId)) {
						Intent intent = new Intent(MainActivity.this,AwardDetailActivity.class);
						Bundle bundle = new Bundle();
						// luckOneId is converted with Util.getInt and passed as "luckyId".
						bundle.putInt("luckyId", Util.getInt(luckOneId));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
		}

		tvSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if ("1".equals(groupBuy)) {
					if (!TextUtils.isEmpty(luckOneId)) {
						Intent intent = new Intent(MainActivity.this,
								AwardDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("luckyId", Util.getInt(luckOneId));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} else {
					// Fills the share title, content and image from the notification values, then
					// requests the share URL with tag 0. onRequestSuccess shows the share dialog.
					shareImageBean
							.setShareTitle(BaseTool.getShareTitle(
									MainActivity.this, title,
									2));
					shareImageBean
							.setShareContent(BaseTool.getShareContent(
									MainActivity.this, title,
									2));
					shareImageBean.setImageUrl(HttpValue.build(img));
					requestData(0);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			g.b("MainActivity");
			a_2.a(this);
		} catch (Exception e) {
		}
	}

	/**
	 * @des 绑定监听器
	 */
	public void initEvent() {
		// All five bottom tabs report to onClick, which maps each view id to its page.
		bottomLayout.getTvMe().setOnClickListener(this);
		bottomLayout.getTvShoppingCar().setOnClickListener(this);
		bottomLayout.getTvSnatch().setOnClickListener(this);
		bottomLayout.getTvLastPublish().setOnClickListener(this);
		bottomLayout.getTvFound().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_duobao:// 首页
			gotoHomeFragment();
			break;
		case R.id.tv_lastPublish:// 揭晓
			gotoLastPublish();
			break;
		case R.id.tvFound:// 发现
			gotoFound();
			break;
		case R.id.tv_shoppingCar:// 购物车
			gotoShoppingCar();
			break;
		case R.id.tv_me:// 我的
			gotoMyDuoBao();
			break;
		default:
			break;
		}
	}

	/**
	 * @des 切换到我的Fragment界面
	 */
	private void gotoMyDuoBao() {
		viewPager.setCurrentItem(4);
		// The first icon and colour mark the selected tab, and the three tabs that follow get
		// their normal icons with the second colour. The found tab is not passed, so it is reset
		// separately below.
		BaseTool.setTabIconsAndColors(this,R.mipmap.icon_menu_me_press,bottomLayout.getTvMe(),R.color.color_f24740, R.color.color_343533,bottomLayout.getTvSnatch(),R.mipmap.icon_menu_home_normal,bottomLayout.getTvShoppingCar(),R.mipmap.icon_menu_buy_normal,bottomLayout.getTvLastPublish(),R.mipmap.icon_menu_jiexiao_normal);
		bottomLayout.getTvFound().setTextColor(getResources().getColor(R.color.color_343533));
		bottomLayout.getIvFound().setImageDrawable(getResources().getDrawable(R.mipmap.icon_menu_faxian_normal));
	}

	/**
	 * @des 切换到购物车Fragment
	 */
	private void gotoShoppingCar() {
		viewPager.setCurrentItem(3);
		BaseTool.setTabIconsAndColors(this,R.mipmap.icon_menu_buy_press,bottomLayout.getTvShoppingCar(),R.color.color_f24740,R.color.color_343533,bottomLayout.getTvSnatch(),R.mipmap.icon_menu_home_normal,bottomLayout.getTvLastPublish(),R.mipmap.icon_menu_jiexiao_normal,bottomLayout.getTvMe(),R.mipmap.icon_menu_me_normal);
		bottomLayout.getTvFound().setTextColor(getResources().getColor(R.color.color_343533));
		bottomLayout.getIvFound().setImageDrawable(getResources().getDrawable(R.mipmap.icon_menu_faxian_normal));
	}

	/**
	 * @des 切换到首页Fragment
	 */
	public void gotoHomeFragment() {
		viewPager.setCurrentItem(0);
		BaseTool.setTabIconsAndColors(this,R.mipmap.icon_menu_home_press,bottomLayout.getTvSnatch(),R.color.color_f24740,R.color.color_343533,bottomLayout.getTvLastPublish(),R.mipmap.icon_menu_jiexiao_normal,bottomLayout.getTvShoppingCar(),R.mipmap.icon_menu_buy_normal,bottomLayout.getTvMe(),R.mipmap.icon_menu_me_normal);
		bottomLayout.getTvFound().setTextColor(getResources().getColor(R.color.color_343533));
		bottomLayout.getIvFound().setImageDrawable(getResources().getDrawable(R.mipmap.icon_menu_faxian_normal));
	}
	/**
	 * @des 切换到上期揭晓Fragment
	 */
	public void gotoLastPublish() {
		viewPager.setCurrentItem(1);
		BaseTool.setTabIconsAndColors(this,R.mipmap.icon_menu_jiexiao_press,bottomLayout.getTvLastPublish(),R.color.color_f24740,R.color.color_343533,bottomLayout.getTvSnatch(),R.mipmap.icon_menu_home_normal,bottomLayout.getTvShoppingCar(),R.mipmap.icon_menu_buy_normal,bottomLayout.getTvMe(),R.mipmap.icon_menu_me_normal);
		bottomLayout.getTvFound().setTextColor(getResources().getColor(R.color.color_343533));
		bottomLayout.getIvFound().setImageDrawable(getResources().getDrawable(R.mipmap.icon_menu_faxian_normal));
	}

	/**
	 * @des 切换到发现Fragment
	 */
	public void gotoFound() {
		viewPager.setCurrentItem(2);
		// The last-publish tab is passed in the selected slot but with its normal icon and normal
		// colour, so all four passed tabs appear unselected. The found tab is then highlighted
		// directly.
		BaseTool.setTabIconsAndColors(this,R.mipmap.icon_menu_jiexiao_normal,bottomLayout.getTvLastPublish(),R.color.color_343533,R.color.color_343533,bottomLayout.getTvSnatch(),R.mipmap.icon_menu_home_normal,bottomLayout.getTvShoppingCar(),R.mipmap.icon_menu_buy_normal,bottomLayout.getTvMe(),R.mipmap.icon_menu_me_normal);
		bottomLayout.getTvFound().setTextColor(getResources().getColor(R.color.color_f24740));
		bottomLayout.getIvFound().setImageDrawable(getResources().getDrawable(R.mipmap.icon_menu_faxian_press));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Resets these two preference flags each time the screen stops.
		SpUtil.putBoolean2(MainActivity.this, false, "shoppingFragment");
		SpUtil.putBoolean2(MainActivity.this, false, "foundFragment");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().removeActivity(this);
	}

	/**
	 * Lets fragments reach the badge view, the cart layout and the cart fragment.
	 */
	public TextView getShoppingCarNum() {
		return bottomLayout.getTvShoppingNum();
	}

	public RelativeLayout getShopCart() {
		return bottomLayout.getLayoutCart();
	}

	public ShoppingCarFragment getShoppingCarFragment() {
		return shoppingCarFragment;
	}

	@Override
	public void onRequestFail(String outMessage, int error, int requestTag) {
		// A failure of any tag only shows the server message as a toast.
		MyToast.showTextToast(this, outMessage);
	}

	@Override
	public void onRequestSuccess(String result, int requestCode) {
		if (mBar != null && !isFinishing()) {
			mBar.dismiss();
		}
		// Tag 0 takes "url" from the response map when the result is non-empty. The share dialog
		// is shown in either case, using whatever shareUrl holds at that point.
		if (requestCode == 0) {
			if (!TextUtils.isEmpty(result)) {
				Map<String, Object> map = JsonConvertor.getMap(result);
				String url = Util.getString(map.get("url"));
				shareImageBean.setShareUrl(HttpValue.build(url));
			}
			new AwardShareDialog(MainActivity.this, shareImageBean.getShareUrl(), shareImageBean.getImageUrl(), shareImageBean.getShareTitle(), shareImageBean.getShareContent(), 1).show();
		}
		if (requestCode == 1) {// 版本更新
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject object = new JSONObject(result);
					// Types "0" and "1" both start the updater with the full details, and type "2"
					// does nothing. An empty type uses the URL-only constructor. size is formatted
					// into a readable string just for display.
					if (object.has("upgrade")){
						JSONObject objUpdate = object.optJSONObject("upgrade");
						if (objUpdate != null){
							String version = objUpdate.optString("version", "");
							String type = objUpdate.optString("type", "");
							String updateUrl = objUpdate.optString("url", "");
							String desc = objUpdate.optString("desc", "");
							// 以下主要用于显示
							long size = objUpdate.optLong("size", 0);
							String newestSize = Formatter.formatFileSize(this, size);
							if (!TextUtils.isEmpty(type)) {
								if ("0".equals(type)) {
									ApkUpdater updater1 = new ApkUpdater(this, updateUrl, version, type, desc, newestSize);
									updater1.setup();
								} else if ("1".equals(type)) {
									ApkUpdater updater1 = new ApkUpdater(this, updateUrl, version, type, desc, newestSize);
									updater1.setup();
								} else if ("2".equals(type)) {
									// 类型为2时不处理
								}
							} else {
								// 类型为空
								ApkUpdater updater1 = new ApkUpdater(this, updateUrl);
								updater1.setup();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 2) {// 新一期商品详情页
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getString throws when "id" or "sid" is missing. The exception is caught
					// below, and the detail screen is then not opened.
					if (jsonObject.has("id")) {
						Intent intent = new Intent(this,GoodsDetailActivity.class);
						intent.putExtra("id",Util.getString(jsonObject.getString("id")));
						intent.putExtra("sid",Util.getString(jsonObject.getString("sid")));
						startActivity(intent);
						Log.i("MainActivity", "Util.getString(jsonObject.getString(id))" + Util.getString(jsonObject.getString("id")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses more than 2000 ms apart only show the quit toast. Example: presses at 10000
		// and 11500 ms exit, while presses at 10000 and 12500 ms show the toast again. An exit
		// finishes every registered activity and ends the process, the back key is always
		// consumed, and other keys go to the superclass.
		boolean isBack = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				MyToast
						.showTextToast(
								getApplicationContext(),
								getResources().getString(R.string.quitApp));
				exitTime = System.currentTimeMillis();
			} else {
				//umeng统计
				g.e(this);
				ExitApplication.getInstance().finishAll();
				System.exit(0);
			}
			isBack = true;
		} else {
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}

}
