/*
 * Drives the home screen: a pull-to-refresh, multi-column goods list with four header views
 * (carousel, activity strip with marquee and ad, latest-published row, category tabs) and a
 * floating copy of the tabs. Each request in requestHomeData, requestLastData, requestLastNewData
 * and requestData carries an integer flag. onRequestSuccess passes the reply to serviceJsonData,
 * which branches on that flag: 1 carousel, activity, float icon and ad; 2 latest-published rows; 3
 * a goods page; 4 one winner poll; 5 newest period id; 6 marquee; 7 winning notice; 8 share link.
 * The carousel JSON and the first goods page per filter are cached in AppStateDao, shown from
 * cache first and compared with fresh replies by isHasNewData. The fields current, filter and the
 * inherited isLoading map hold the shared paging state, and a 5 s Timer advances the carousel
 * through a main-thread Handler.
 */
package com.norrono.rydb.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.http.RequestHeaders;
import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.HttpValue;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.library.util.internal.PLA_AbsListView;
import com.norrono.library.view.MultiColumnPullToRefreshListView;
import com.norrono.rydb.activity.AwardDetailActivity;
import com.norrono.rydb.activity.GoodsDetailActivity;
import com.norrono.rydb.activity.HtmlActivity;
import com.norrono.rydb.activity.LeftCategoryActivity;
import com.norrono.rydb.activity.MainActivity;
import com.norrono.rydb.activity.SearchGoodsActivity;
import com.norrono.rydb.activity.ShowGoodsListActivity;
import com.norrono.rydb.adapter.GoodsAdapter;
import com.norrono.rydb.bean.ShareImageBean;
import com.norrono.rydb.dao.AppStateDao;
import com.norrono.rydb.util.AwardShareDialog;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.CountDownManager;
import com.norrono.rydb.util.DragTouchListener;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.GoodsCategoryView;
import com.norrono.rydb.widget.HomeActivityView;
import com.norrono.rydb.widget.MenuViewPager;
import com.norrono.rydb.widget.MyToast;
import com.norrono.rydb.widget.ShowLastPublishView;
import com.norrono.rydb.widget.TopWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * 
 */
public class HomeFragment extends BaseFragment implements PLA_AbsListView.OnScrollListener,
		MultiColumnPullToRefreshListView.IXListViewListener{

	/**
	 * Persistent store for cached replies: key "cursor" with a null sub-key for the carousel, and
	 * key "homeList" with the filter number as sub-key for the first goods page.
	 */
	private AppStateDao homeDao = AppStateDao.getInstance();
	
	/**
	 * Carousel items from the "list" array of the flag 1 reply; its indices match pager pages, so
	 * carouseHandle and the timer handler index it by page number.
	 */
	List<Map<String, Object>> carousePicList = new ArrayList<Map<String, Object>>();
	
	/**
	 * Rows of the flag 2 reply; each row's position is stored as a tag on its status icon, and
	 * lastPublish and clearTimer map that position or the row's "id" back to this list.
	 */
	List<Map<String, Object>> lastPublistList = new ArrayList<Map<String, Object>>();

	/**
	 * Read by hasCursorData before the request; serviceJsonData compares the fresh carousel reply
	 * against it.
	 */
	private String cursorStr;//缓存的轮播图字符串
	
	/**
	 * Cached first page for the current filter, read in hasListData and compared with the fresh
	 * flag 3 reply.
	 */
	private String dataStr;//缓存的数据
		
	/**
	 * 刷新控件
	 */
	MultiColumnPullToRefreshListView refreshListView;
	
	/**
	 * 商品列表的adapter
	 */
	private GoodsAdapter adapter;

	/**
	 * 存储数据的LIST
	 */
	private List<Map<String, Object>> dataList;

	/**
	 * The page parsed from the latest flag 3 reply, before it is added to dataList.
	 */
	private List<Map<String, Object>> tempList;

	/**
	 * 轮播图对应的列表
	 */
	MenuViewPager cursorViewPager;

	/**
	 * 轮播图下面的布局
	 */
	private HomeActivityView activityView;

	/**
	 * Points at the views of the most recently inflated activity cell; showLayoutActivity
	 * reassigns this and the next two fields on every loop pass.
	 */
	private LinearLayout layoutActivity;

	private ImageView ivCoin;

	private TextView tvDesc;

	
	/**
	 * 活动的集合
	 */
	private List<Map<String, Object>> activityList = new ArrayList<Map<String, Object>>();
	
	/**
	 * 上次揭晓的缓存集合
	 */
	Map<String, Object> saveMap = new HashMap<String, Object>();

	/**
	 * 最新揭晓的布局
	 */
	private ShowLastPublishView showLastPublishView;

	/**
	 * This field and the next four point at the row that is being built. initLastPublish sets them
	 * and initLastPublishData reads them, so the two must run in that order for each row.
	 */
	private ImageView ivIcon;//商品图片

	private TextView tvTitle;//商品标题

	private ImageView ivStatus;//竞拍的状态图片
	
	private TextView tvRecordStatus;//竞拍的状态文字
	
	private View lastPublishLine;//上次揭晓条目的分割线
		
	/* 商品选择布局 */
	private GoodsCategoryView goodsCategoryView;

	/**
	 * Floating tab bar from the layout, separate from the header copy goodsCategoryView; onScroll
	 * shows it once the header tabs have scrolled away.
	 */
	private GoodsCategoryView goodsView;
	
	/**
	 * Draggable floating icon; it is shown only when the flag 1 reply carries a non-empty "float"
	 * object.
	 */
	private ImageView mSuspenseView;//漂浮图标

	/* 顶部布局 */
	private TopWidget topWidget;

	private View view;
			
	/**
	 * Handed to CountDownManager.startCountDown for each pending row. msg.obj must be the row's
	 * status TextView, whose tag is the status ImageView, whose tag is the row index. The handler
	 * records two saveMap entries, id to index and index string to text view, so a later flag 4
	 * reply can find the view. Example: row 2 with id "88" stores "88"→2 and "2"→textView.
	 */
	private Handler lastPublish = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ignores null messages and positions beyond the current list, for example after a
			// refresh has replaced it with fewer rows.
			if(null != msg){
				TextView tvRecordStatus = (TextView)msg.obj;
				ImageView ivStatus = (ImageView)tvRecordStatus.getTag();
				int tag = (Integer)ivStatus.getTag();
				
				if(null != lastPublistList && lastPublistList.size() > tag){
					String proId = Util.getString(lastPublistList.get(tag).get("id"));
					saveMap.put(proId, tag);
					saveMap.put(tag + "", tvRecordStatus);
				
					// The winner poll starts only when online. The row still switches to the
					// drawing text below even without it.
					if(BaseTool.isNetworkAvailable(getActivity())){	requestLastData(4, proId);	}
					
					// Hides the status icon and shows the red "in the lottery" text on a
					// transparent background.
					ivStatus.setVisibility(View.GONE);
					tvRecordStatus.setBackgroundColor(0);
					tvRecordStatus.setTextColor(getResources().getColor(R.color.color_E22E47));
					tvRecordStatus.setText(getResources().getString(R.string.inTheLottery));
				}
				
			}
		}
		
	};

	/* 存放无数据标志的LAYOUT层 */
	View layoutNoData;

	/**
	 * Views of the no-data layout, filled by setNoDataContent when offline or when every list is
	 * empty.
	 */
	private TextView tvNoRecord;// 无数据时的 提示文字

	private ImageView ivNoRecord;

	private TextView ivNoNetwork;
	
	/* 购买按钮 */
	private Button goToBuy;

	/**
	 * Refreshed from SpUtil on every onResume.
	 */
	private String token;
	
	/**
	 * Mirrors the last setUserVisibleHint value. It gates the delayed winner poll in
	 * initLastPublishData and the reload in onResume.
	 */
	private boolean isVisibleForUser = false;
	
	/**
	 * Set true when a visibility-triggered reload starts, and cleared when a flag 2 or 6 reply
	 * arrives or any request fails, so onResume does not start a second reload while one is
	 * pending.
	 */
	private boolean isloadData = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent, and the fragment keeps the root in the view
		// field.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.sliding_content, null);
		// Order matters: initData uses the views found by initView, and initEvent attaches
		// listeners to views that both created.
		initView(view);
		initData();
		initEvent();

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView(View view) {
		// The floating copy of the tab bar comes from the layout, while the header copy is built
		// in code below. Both copies are kept in step by the tab handlers.
		goodsView = (GoodsCategoryView) view.findViewById(R.id.gcView);
		topWidget = (TopWidget) view.findViewById(R.id.top_widget);
		refreshListView = (MultiColumnPullToRefreshListView) view
				.findViewById(R.id.refreshListView);
		// Headers are added in a fixed order: carousel, activity strip, latest published, category
		// tabs. onScroll's threshold of 4 and the tab handlers' smoothScrollToPosition(5) count
		// list positions past these headers.
		cursorViewPager = new MenuViewPager(getActivity());
		refreshListView.addHeaderView(cursorViewPager);
		// Taps on carousel pages reach carouseHandle with what 100.
		cursorViewPager.getmViewPager().setmHandler(carouseHandle);
		activityView = new HomeActivityView(getActivity());
		refreshListView.addHeaderView(activityView);
		showLastPublishView = new ShowLastPublishView(getActivity());
		refreshListView.addHeaderView(showLastPublishView);
		goodsCategoryView = new GoodsCategoryView(getActivity());
		refreshListView.addHeaderView(goodsCategoryView);
		
		layoutNoData = view.findViewById(R.id.layoutNoData);
		tvNoRecord = (TextView) view.findViewById(R.id.tvNoRecord);
		ivNoNetwork = (TextView)view.findViewById(R.id.reloadFail);

		ivNoRecord = (ImageView) view.findViewById(R.id.ivEmpty);

		goToBuy = (Button) view.findViewById(R.id.goToBuy);
		mSuspenseView = (ImageView)view.findViewById(R.id.id_suspense);
		
		
	}

	@Override
	public void initData() {
		super.initData();

		// Kept hidden at start; requestHomeData or onRequestFail shows it again when there is no
		// network or no data.
		layoutNoData.setVisibility(View.GONE);

		current = 1;
		// Creates a full-window overlay on the activity's decor view, which holds the flying
		// images of the add-to-cart animation.
		animation_viewGroup = createAnimLayout();
		dataList = new ArrayList<Map<String, Object>>();
		topWidget.getTitleText().setText(
				getResources().getString(R.string.app_name));

		refreshListView.setPullLoadEnable(true);
		refreshListView.setPullRefreshEnable(true);
		refreshListView.setXListViewListener(this);
		// The adapter is built over the same dataList instance that serviceJsonData clears and
		// appends to.
		adapter = new GoodsAdapter(getActivity(), dataList);
		adapter.setHolderClickListener(new GoodsAdapter.HolderClickListener() {
			@Override
			public void onHolderClick(Drawable drawable, int[] startLocation, int id, boolean isAdd) {
				// Adding an item bumps the cart badge on MainActivity. Example: a visible badge
				// "3" becomes "4", and a hidden badge is shown with "1". The fly-to-cart animation
				// runs whether or not the item was added.
				if (isAdd) {
					if(((MainActivity)getActivity()).getShoppingCarNum().getVisibility() == View.VISIBLE){
						int number = Util.getInt(((MainActivity)getActivity()).getShoppingCarNum().getText().toString());
						number += 1;
						((MainActivity)getActivity()).getShoppingCarNum().setText(number+"");
					}else{
						((MainActivity)getActivity()).getShoppingCarNum().setVisibility(View.VISIBLE);
						((MainActivity)getActivity()).getShoppingCarNum().setText("1");
					}
				}
				doAnim(drawable, startLocation, id);
			}
		});
		refreshListView.setAdapter(adapter);

		// The carousel loads first: from cache if present, and then always from the network.
		hasCursorData();
		
		// The filter is set before hasListData because it selects both the cache sub-key and the
		// request filter.
		filter = 1;
		hasListData();
		
		// The timer is created only once; its task first fires after 5 s and then every 5 s.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(task, 5000, 5000); // 延时5000ms后执行，5000ms执行一次
		}
		
		// Marks the home data as initialised; setUserVisibleHint reloads only once this flag is
		// set.
		SpUtil.putBoolean2(getActivity(), true, "HomeFragment");
	}
	
	/**
	 * On a cache hit the cached first page is parsed as if it were a flag 3 reply and no request
	 * is sent. Only on a miss is the list requested with a loading dialog.
	 */
	private void hasListData(){
		dataStr = homeDao.getState("homeList", filter + "");
		if (!TextUtils.isEmpty(dataStr)) {
			serviceJsonData(dataStr, 3);
		}else{
			requestHomeData(3, true);
		}
	}
		
	/**
	 * A cached carousel is shown at once, and a request is sent in both branches. The reply is
	 * then compared with cursorStr, so the cache is rewritten only when the carousel has changed.
	 */
	private void hasCursorData(){
		cursorStr = homeDao.getState("cursor", null);
		if(!TextUtils.isEmpty(cursorStr)){
			serviceJsonData(cursorStr, 1);
			requestHomeData(1, true);
		}else{
			requestHomeData(1, true);
		}
	}
	
	/* 锁 */
	boolean isClean = false;

	/**
	 * Incremented when each flying animation starts and decremented when it ends. When it reaches
	 * 0 the overlay is cleared through myHandler.
	 */
	int number = 0;/* 正在执行的动画数目，为0时才可以清除View */

	/**
	 * 保证同步更新Ui，不能清理的时候添加view
	 */
	final void doAnim(Drawable drawable, int[] start_location, int id) {
		// While isClean is false the new animation is added straight away. When a clear is
		// pending, the overlay's leftover views are removed here first so old and new images are
		// not mixed.
		if (!isClean) {
			setAnim(drawable, start_location, id);
		} else {
			try {
				animation_viewGroup.removeAllViews();
				isClean = false;
				setAnim(drawable, start_location, id);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isClean = true;
			}
		}
	}

	/**
	 * The overlay FrameLayout created by createAnimLayout; every flying image is added to it and
	 * removed by myHandler or onLowMemory.
	 */
	FrameLayout animation_viewGroup;

	/**
	 * Parsed from the "float" object of the flag 1 reply; floatHandle sends it through
	 * jumpToDifActivity when the icon is tapped.
	 */
	Map<String, Object> floatMap;

	/**
	 * 创建动画层
	 */
	private FrameLayout createAnimLayout() {
		// The decor view is the window's root, so the transparent overlay spans the whole window
		// above the fragment.
		ViewGroup rootView = (ViewGroup) getActivity().getWindow()
				.getDecorView();
		FrameLayout animLayout = new FrameLayout(getActivity());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		// If a previous overlay is still attached, for example when the view is created again, it
		// is detached before the new one is added. On the first call animation_viewGroup is still
		// null and nothing is removed.
		if (null != animation_viewGroup && null != animation_viewGroup.getParent()) {
			((ViewGroup) animation_viewGroup.getParent()).removeView(animation_viewGroup);
		}
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 把视图添加到动画层的指定位置
	 * 
	 * @param vg
	 * @param view
	 * @param location
	 * @return
	 */
	private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
		// The start coordinates from the adapter become the left and top margins of a 40 dp square
		// image with 5 px padding.
		int x = location[0];
		int y = location[1];
		vg.addView(view);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(BaseTool.dip2px(getActivity(), 40f), BaseTool.dip2px(getActivity(), 40f));
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setPadding(5, 5, 5, 5);
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Duration in milliseconds shared by the scale, rotate and translate parts.
	 */
	private int AnimationDuration = 1000;

	/**
	 * 各种动画合集
	 * 
	 * @param drawable
	 * @param start_location
	 */
	@SuppressLint("NewApi")
	private void setAnim(Drawable drawable, int[] start_location, int id) {
		// Shrinks the image from 1.5 times its size to nothing, pivoting at 10% of its width and
		// height.
		ScaleAnimation mScaleAnimation = new ScaleAnimation(1.5f, 0.0f, 1.5f,
				0.0f, Animation.RELATIVE_TO_SELF, 0.1f,
				Animation.RELATIVE_TO_SELF, 0.1f);
		mScaleAnimation.setDuration(AnimationDuration);
		mScaleAnimation.setFillAfter(true);
		ImageView iview = new ImageView(getActivity());
		iview.setImageDrawable(drawable);
		View view = addViewToAnimLayout(animation_viewGroup, iview,
				start_location);
		// The flying copy is drawn at 60% opacity.
		view.setAlpha(0.6f);

		// The end point is the cart icon's position in the window, taken from MainActivity.
		int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
		((MainActivity) getActivity()).getShopCart().getLocationInWindow(end_location);

		Animation translateAnimation;
		// Even and odd ids take different horizontal paths; the vertical travel is the same.
		// Example with start (600, 900), end (100, 1800) and dp20 = 40 px: an even id moves by
		// (100, 900) and an odd id by (540, 900).
		if (id % 2 == 0) {
			translateAnimation = new TranslateAnimation(0, end_location[0], 0, end_location[1]- start_location[1]);
		} else {
			translateAnimation = new TranslateAnimation(0, (start_location[0] - end_location[0] + getResources().getDimensionPixelOffset(R.dimen.dp20)), 0, end_location[1] - start_location[1]);
		}
		// A half turn about the image's centre.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 180,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(AnimationDuration);
		translateAnimation.setDuration(AnimationDuration);
		// The three parts share one interpolator, and fillAfter keeps the image at its end state
		// until the overlay is cleared.
		AnimationSet set = new AnimationSet(true);
		set.setFillAfter(true);
		set.addAnimation(rotateAnimation);
		set.addAnimation(mScaleAnimation);
		set.addAnimation(translateAnimation);

		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Counts running animations so that the overlay is cleared only after the last one
				// finishes.
				number++;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				number--;
				// The last animation to end marks a pending clear and posts message 0, so
				// myHandler removes the views on the main thread.
				if (number == 0) {
					isClean = true;
					myHandler.sendEmptyMessage(0);
				}
			}
		});
		view.startAnimation(set);
	}

	/**
	 * Message 0 empties the overlay and resets isClean. A failure while removing views is ignored.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					animation_viewGroup.removeAllViews();
				} catch (Exception e) {
				}
				isClean = false;
			}
		}
	};

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onLowMemory() {
		// On low memory the flying images are dropped at once and isClean returns to false.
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
	 * 跳转到商品详情界面
	 * 
	 * @param proMap
	 */
	private void gotoGoodsDetail(final Map<String, Object> proMap) {
		// The detail screen receives the item's "id" and "sid" as extras.
		Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
		intent.putExtra("id", Util.getString(proMap.get("id")));
		intent.putExtra("sid", Util.getString(proMap.get("sid")));
		startActivity(intent);

		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * 1-based page of the goods list. Tab changes and onRefresh reset it to 1, onScroll increments
	 * it, and a failed flag 3 request decrements it.
	 */
	private int current = 1;

	/**
	 * Sort or filter chosen by the tabs: hot 1, surplus 2, the-last 3, total-down 4, total-up 5.
	 * It is sent as the list filter and used as the cache sub-key.
	 */
	private int filter = 1;

	/**
	 * 跳转到不同的位置
	 * 
	 * @param activityMap
	 */
	final void jumpToDifActivity(Map<String, Object> activityMap) {
		// Routes by "type": 0 opens "type_val" as a web page, 1 and 2 open the goods list, and 3
		// asks for the newest period of that activity. Any other type does nothing.
		int type = Util.getInt(activityMap.get("type"));// 类型：0=>url地址,1=>一级类型,2=>二级类型,3=>商品
		String id = "";
		String url = "";
		String title = "";

		if (type == 0) { // 跳转到webview
			id = Util.getString(activityMap.get("type_val")).trim();// 对应id值，可以为url，也可以为类型,商品ID
			url = id;
			title = Util.getString(activityMap.get("title"));
			jumpToH5(url, title);
		} else if (type == 1 || type == 2) {
			id = Util.getString(activityMap.get("type_val")).trim();// 对应id值，可以为url，也可以为类型,商品ID
			url = id;
			title = Util.getString(activityMap.get("title"));
			Intent intent = new Intent(getActivity(),
					ShowGoodsListActivity.class);
			Bundle bundle = new Bundle();
			// Type 1 passes the title as "type" together with the id and from=1; type 2 passes
			// "type_val" itself as "type" with from=0.
			if (type == 1) {
				intent.putExtra("from", 1);
				intent.putExtra("type", title);
				intent.putExtra("id", id);
			} else {
				intent.putExtra("type", url);
				intent.putExtra("from", 0);
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}else if(type == 3){
			id = Util.getString(activityMap.get("type_val")).trim();// 对应id值，可以为url，也可以为类型,商品ID
			// The detail screen needs the current period's id and sid. The flag-5 reply opens it,
			// and its failure shows the "no new period" toast.
			requestLastNewData(id);
		}
		
	}

	/**
	 * 请求活动最新一期的ID
	 * 
	 * @param id
	 */
	private void requestLastNewData(String id) {
		// Sends the request with flag 5. When offline no request is sent, so neither the detail
		// screen nor the failure toast appears.
		mEntity = new HttpParamsEntity();
		mEntity.setApi("duobao.new");
		mEntity.setAct_temp_id(id);
		if (BaseTool.isNetworkAvailable(getActivity()))
			HttpRequestHelper.sendRequest(mEntity, this, 5, "GET");
	}

	/**
	 * 跳转到网页界面
	 */
	private void jumpToH5(String url, String title) {
		Intent intent = new Intent(getActivity(), HtmlActivity.class);
		Bundle bundle = new Bundle();
		// The web page receives the stored "mid" along with the url and title.
		bundle.putString("mid", SpUtil.getString2(getActivity(), "mid", "mid"));
		bundle.putString("url", url);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Index of the next carousel page to show; it wraps to 0 once it reaches the list size.
	 * Example with 3 items: pages 0, 1, 2, 0, 1 …
	 */
	int carouselIndex = 0;

	/**
	 * Runs on the thread that created the handler, so the timer thread can move the pager through
	 * it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (null != carousePicList
					&& carouselIndex >= carousePicList.size()) {
				carouselIndex = 0;
			}
			cursorViewPager.getmViewPager().setCurrentItem(carouselIndex);
			carouselIndex++;

			super.handleMessage(msg);
		}
	};

	/**
	 * 5s定时一次
	 */
	private Timer timer;

	/**
	 * 轮播图切换任务
	 */
	private TimerTask task = new TimerTask() {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	};

	/**
	 * what 100 opens the carousel item on the page shown now, through jumpToDifActivity; an index
	 * beyond the list is ignored.
	 */
	private Handler carouseHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (null != msg && msg.what == 100) {
				int cursor = cursorViewPager.getmViewPager().getCurrentItem();
				if (null != carousePicList && carousePicList.size() > cursor) {
					Map<String, Object> map = carousePicList.get(cursor);

					jumpToDifActivity(map);
				}
			}

		}

	};

	/**
	 * 漂浮图标点击回调
	 */
	private Handler floatHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (null != msg && msg.what == 100) {
				jumpToDifActivity(floatMap);
			}

		}

	};
	
	/**
	 * The winning dialog fills title, content and image for sharing; the flag 8 reply then adds
	 * the share url before the share dialog opens.
	 */
	ShareImageBean shareImageBean = new ShareImageBean();
	
	/**
	 * 实现http请求
	 * 
	 * @param type
	 *            类型（1=>获取轮播图  2=>获取最近揭晓   3=>商品列表  6=>公告  7=>中奖信息）
	 * @param showDialog
	 *            false不加载dialog true显示dialog
	 */
	private void requestHomeData(int type, boolean showDialog) {
		// Each type may have only one request in flight, tracked in isLoading. Types: 1 carousel
		// (GET, 300 s cache), 6 notice (GET), 7 winning list (filter 5 with the stored mid), 3
		// goods page (GET, 10 per page, 30 s cache), 2 latest published (page 1, 3 rows). Types 2
		// and 7 pass a null method.
		if (!isLoading.containsKey(type) || !isLoading.get(type)) {
			isLoading.put(type, true);
			mEntity = new HttpParamsEntity();

			int cacheTimeSecond = 0;
			String method = null;
			if (type == 1) {
				mEntity.setApi("duobao.slide"); // 设置api名称
				method = "GET";
				cacheTimeSecond = 300;
			} else if (type == 6) {
				method = "GET";
				mEntity.setApi("duobao.notice");
			} else if (type == 7) {
				mEntity.setApi("duobao.luckylist");
				mEntity.setFilter("5");
				mEntity.setMid(SpUtil.getString2(getActivity(), "mid", "mid"));
			}else if (type == 3) {
				mEntity.setApi("duobao.list"); // 设置api名称
				mEntity.setFilter(filter + "");
				mEntity.setPage(current + "");
				mEntity.setPageSize("10");
				method = "GET";
				cacheTimeSecond = 30;
			}else if (type == 2) {
				mEntity.setApi("duobao.publish");
				mEntity.setPage("1");
				mEntity.setPageSize("3");
			}  

			if (BaseTool.isNetworkAvailable(getActivity())) {
				// Shows the list and hides the no-data layout again in case an earlier offline
				// attempt had swapped them.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						layoutNoData.setVisibility(View.GONE);
						refreshListView.setVisibility(View.VISIBLE);
					}
				});

				// With a dialog, the request goes through the callback variant with headers, cache
				// time and the "load" tag; without one, it goes through plain sendRequest, which
				// takes no cache time.
				if (showDialog) {
					HttpRequestHelper.sendRequestWithCallback(mEntity, this, type, method, RequestHeaders.create(getActivity()), cacheTimeSecond, "load");
				} else {
					HttpRequestHelper.sendRequest(mEntity, this, type, method);
				}
			} else {//没有网络
				// Offline: shows the no-network layout and clears all isLoading entries, so any
				// type can be requested again on the next attempt.
				setNoDataContent();
				isLoading.clear();
				layoutNoData.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 处理http返回数据
	 * 
	 * @param data
	 * @param httpFlag
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void serviceJsonData(final String data, int httpFlag) {
		// The flag 1 reply holds four parts: "list1" for the activity strip, "float" for the
		// draggable icon, "ad" for the animated image, and "list" for the carousel pages.
		if (httpFlag == 1) {// 轮播图
			if(!TextUtils.isEmpty(data)){
			try {
				activityList = JsonConvertor.getList(data, "list1");// cursor中的活动数据
				showLayoutActivity();
				
				JSONObject object = new JSONObject(data);
				if(object.has("float")){//漂浮图标
					String floatStr = Util.getString(object.get("float"));
					// Both an empty value and the text "null" mean no floating icon; in that case
					// the icon keeps its previous state.
					if(!TextUtils.isEmpty(floatStr) && !"null".equalsIgnoreCase(floatStr)){
						floatMap = JsonConvertor.getMap(floatStr);
						RuYiApplication.imageLoader.displayImage(Util.getString(floatMap.get("img_url")), mSuspenseView, RuYiApplication.meOptions);
						mSuspenseView.setVisibility(View.VISIBLE);
						mSuspenseView.setOnTouchListener(new DragTouchListener(getActivity(), floatHandle));
					}
				}
				
				if(object.has("ad")){
					String adStr = Util.getString(object.get("ad"));
					if(!TextUtils.isEmpty(adStr) && !"null".equalsIgnoreCase(adStr)){
						Map<String, Object> adMap = JsonConvertor.getMap(adStr);
						String imgUrl = Util.getString(adMap.get("img_url"));
						// An ad with an image url is loaded as an animated image that routes its
						// click through jumpToDifActivity. Without one, the divider line is shown
						// in its place.
						if(!TextUtils.isEmpty(imgUrl)){
							BaseTool.loadGifImage(imgUrl, activityView.getGiv(),activityView.getLine());
							activityView.getGiv().setOnClickListener(new ShowMyClick(adMap));
						}else{
							activityView.getLine().setVisibility(View.VISIBLE);
							activityView.getGiv().setVisibility(View.GONE);
						}
					}else{
						activityView.getLine().setVisibility(View.VISIBLE);
						activityView.getGiv().setVisibility(View.GONE);
					}
				}else{
					activityView.getLine().setVisibility(View.VISIBLE);
					activityView.getGiv().setVisibility(View.GONE);
				}
				
				// Must run before the cache is rewritten: it compares the reply with the string
				// read at start-up, deletes a stale cache entry and reports whether saving is
				// needed. The comparison happens only while current is 1.
				boolean hasNew = isHasNewData(cursorStr, data, "cursor", null);
				
				carousePicList = JsonConvertor.getList(data, "list");

				cursorViewPager.getmPagerAdapter().setmImgList(carousePicList);

				if (hasNew) {
					/* 保存轮播图数据 */
					homeDao.saveState(data, "cursor", null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// On malformed JSON the divider line is still shown, so the strip does not stay
				// blank.
				activityView.getLine().setVisibility(View.VISIBLE);
			}
			}
		} else if (httpFlag == 6) {// 最上面显示的活动信息
			// A marquee reply ends the visibility-triggered reload.
			isloadData = false;
			if (!TextUtils.isEmpty(data)) {
				activityView.setUpMarqueeText(data);
			}
		}  else if (httpFlag == 2) {//最近揭晓的
			isloadData = false;
			if (!TextUtils.isEmpty(data)) {
				// Old rows are removed first so that repeated replies do not pile up. Each new row
				// is then bound by initLastPublish and filled and added by initLastPublishData.
				showLastPublishView.getShowLastPublish().removeAllViews();
				
				lastPublistList = JsonConvertor.getList(data, "list");
				
				if (null != lastPublistList && lastPublistList.size() > 0) {
					for (int i = 0; i < lastPublistList.size(); i++) {
						Map<String, Object> proMap = lastPublistList.get(i);
						View v = View.inflate(getActivity(), R.layout.layout_last_publish, null);
						initLastPublish(v);
						initLastPublishData(i, v, proMap);
					}
				}
			}

		}else if(httpFlag == 4){
			if(!TextUtils.isEmpty(data)){
				Map<String, Object> map = JsonConvertor.getMap(data);
				final String id = Util.getString(map.get("id"));
				
				int q_user_code = Util.getInt(map.get("q_user_code"));
				// A positive "q_user_code" means the draw is done: the row's countdown is
				// cancelled, its text view is found through the two saveMap entries, both entries
				// are removed, and the winner's name and prize icon are shown.
				if(q_user_code > 0){//请求到的数据有中奖code
					clearCountTimer(id);
					
					String q_username = Util.getString(map.get("q_username"));
					// The stored value for an id is the row index; read back as a string, it is
					// the key of that row's text view. When nothing was registered for the id,
					// textView is null and no view changes.
					String proId = Util.getString(saveMap.get(id));
					TextView textView = (TextView)saveMap.get(proId);
					saveMap.remove(id);
					saveMap.remove(proId);
					
					if(null != textView){
						textView.setText(q_username);
						ImageView ivStatus = (ImageView)textView.getTag();
						ivStatus.setVisibility(View.VISIBLE);
						
						ivStatus.setImageResource(R.mipmap.icon_home_price);
					}
					
				}else{
					// No result yet: a background thread waits 1 s and asks again. The row is
					// polled about once a second until a code arrives.
					new Thread(){

						@Override
						public void run() {
							super.run();
							SystemClock.sleep(1000);
							requestLastData(4, id);
						}
						
					}.start();
				}
				
			}
			
		}else if (httpFlag == 3) {// 商品列表
			if (!TextUtils.isEmpty(data)) {
				// Compares the reply with the cached page for this filter; only page 1 is
				// compared.
				boolean hasNew = isHasNewData(dataStr, data, "homeList", filter + "");
				tempList = JsonConvertor.getList(data, "list");
				// Page 1 replaces the list and later pages append to it. Example: two replies of
				// 10 items for pages 1 and 2 leave 20 items.
				if (current == 1 && null != dataList && dataList.size() > 0)
					dataList.clear();
				dataList.addAll(tempList);
				if (null != dataList && dataList.size() > 0) {
					adapter.setItems(dataList);
				}else{
					// With no items at all, the list footer is given state 3.
					refreshListView.setBottomText(3);
				}
				// 保存商品列表数据
				if (hasNew && current == 1) {
					homeDao.saveState(data, "homeList", filter + "");
				}
			}
		} else if (httpFlag == 5) {// 最新一期的ID
			// Opens the detail screen for the newest period only when the reply has an "id". Any
			// other reply is ignored.
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					if (jsonObject.has("id")) {
						Intent intent = new Intent(getActivity(),
								GoodsDetailActivity.class);
						intent.putExtra("id",
								Util.getString(jsonObject.getString("id")));
						intent.putExtra("sid",
								Util.getString(jsonObject.getString("sid")));
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}else if(httpFlag == 7){
			if(!TextUtils.isEmpty(data)){
				List<Map<String, Object>> list = JsonConvertor.getList(data, "list");
				
				// At most one dialog per reply. The first non-group item ("group_buy" not "1")
				// wins; only if there is none is the first group item shown. Example: [group,
				// normal] shows the normal one.
				if(null != list && list.size() > 0){
					//先找非拼团的
					for (Map<String, Object> map2 : list) {
						String isGroup = Util.getString(map2.get("group_buy"));
						if(!"1".equals(isGroup)){
							gainNoticeInfo(map2,isGroup);
							return;
						}
					}
					
					for (Map<String, Object> map2 : list) {
						String isGroup = Util.getString(map2.get("group_buy"));
						if("1".equals(isGroup)){
							gainNoticeInfo(map2,isGroup);
							return;
						}
					}
				}
			}
		}else if (httpFlag == 8) {// 获取分享数据
			// The share link is built from the reply's "url". The share dialog opens even when the
			// reply is empty, using whatever link the bean already held.
			if (!TextUtils.isEmpty(data)) {
				Map<String, Object> map = JsonConvertor.getMap(data);
				String url = Util.getString(map.get("url"));
				shareImageBean.setShareUrl(HttpValue.build(url));
			}
			AwardShareDialog awardShareDialog = new AwardShareDialog(
					getActivity(), shareImageBean.getShareUrl(),
					shareImageBean.getImageUrl(), shareImageBean
							.getShareTitle(), shareImageBean
							.getShareContent(), 1);
			awardShareDialog.show();
		}
	}
	
	/**
	 * 获取公告信息
	 * @param isGroup
	 */
	private void gainNoticeInfo(Map<String, Object> itemMap,String isGroup) {
		// Extracts the activity id, period number, winning record id, title and thumbnail that the
		// dialog needs.
		final String actId =  Util.getString(itemMap.get("id"));//活动ID
		final String qiShu = Util.getString(itemMap.get("qishu"));//期数
		final String cartId = Util.getString(itemMap.get("lucky_one_id"));//中奖编号
		final String title = Util.getString(itemMap.get("title"));//标题
		final String thumUrl = Util.getString(itemMap.get("thumb_url"));//缩略图
		
		showNoticeDialog(actId, qiShu, cartId, title, thumUrl, isGroup);//展示弹框
		
	}
	
	/**
	 * 展示的中奖信息弹框
	 * @param actId 
	 * @param qiShu 
	 * @param cartId 
	 * @param title2 
	 * @param thumUrl 
	 * @param isGroup 
	 */
	private void showNoticeDialog(final String actId, String qiShu, final String cartId, final String title2, final String thumUrl, final String isGroup) {
		// The dialog is shown first, then given full-screen window attributes and the inflated
		// content view.
		final Dialog dialog = new AlertDialog.Builder(getActivity(),R.style.no_full_dialog).create(); // 创建中奖提示框
		View selfView = View.inflate(getActivity(), R.layout.award_dialog, null);
		ImageView ivDel = (ImageView) selfView.findViewById(R.id.ivDel);
		TextView tvQishu = (TextView) selfView.findViewById(R.id.tvQishu);
		TextView tvTitle = (TextView) selfView.findViewById(R.id.tvTitle);
		TextView shareDesc = (TextView) selfView.findViewById(R.id.shareDesc);
		TextView tvSure = (TextView) selfView.findViewById(R.id.tvSure);
		TextView tvGotoDetail = (TextView) selfView.findViewById(R.id.tvGotoDetail);
		
		//查看详情文字加下划线和颜色
		StringBuffer bufferDesc = new StringBuffer();
		bufferDesc.append(getResources().getString(R.string.searchAwardDetail));
		bufferDesc.append(" 》");
		SpannableStringBuilder style = new SpannableStringBuilder(bufferDesc.toString());
		style.setSpan(new UnderlineSpan(), 0, bufferDesc.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 42)), 0, bufferDesc.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色
		tvGotoDetail.setText(style);
		
		// The period label is built as "[" + prefix + number + suffix + "]" from two string
		// resources.
		tvQishu.setText("["+getResources().getString(R.string.di)+qiShu+getResources().getString(R.string.qi)+"]");
		if(!TextUtils.isEmpty(title2)){
			tvTitle.setText(title2);
		}
		
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		dialog.setContentView(selfView);

		ivDel.setOnClickListener(new View.OnClickListener() {// 右上角x处区域
					@Override
					public void onClick(View v) {
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
		
		// Group-buy wins hide the details link and share text, move the confirm button down 40 dp
		// and use it to open the award detail. Other wins keep the details link and use the
		// confirm button to share.
		if("1".equals(isGroup)){//获得拼团商品
			tvGotoDetail.setVisibility(View.GONE);
			shareDesc.setVisibility(View.GONE);
			tvSure.setText(getResources().getString(R.string.pleaseConfirmReceiverType));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tvSure.getLayoutParams();
			params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dp40), 0, 0);
			tvSure.setLayoutParams(params);
		}else{//获得一元夺宝商品
			tvSure.setText(getString(R.string.gainTwentyDuobao));
			shareDesc.setVisibility(View.VISIBLE);
			tvGotoDetail.setVisibility(View.VISIBLE);
			tvGotoDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != dialog && dialog.isShowing()) {
						dialog.dismiss();
					}
					
					if(!TextUtils.isEmpty(cartId)){
						Intent intent = new Intent(getActivity(), AwardDetailActivity.class);
						Bundle bundle = new Bundle();
						// The award screen receives the winning record id as an int under
						// "luckyId"; an empty id opens nothing.
						bundle.putInt("luckyId", Util.getInt(cartId));
						intent.putExtras(bundle);
						startActivity(intent);//跳转到中奖界面
					}
					
				}
			});
		}
		
		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
				if("1".equals(isGroup)){
					//确认收货
					if(!TextUtils.isEmpty(cartId)){
						Intent intent = new Intent(getActivity(), AwardDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("luckyId", Util.getInt(cartId));
						intent.putExtras(bundle);
						startActivity(intent);//跳转到中奖界面
					}
				}else{
					//分享，继续夺宝
					shareImageBean.setShareTitle(BaseTool.getShareTitle(getActivity(),title2, 2));
					shareImageBean.setShareContent(BaseTool.getShareContent(getActivity(),title2, 2));
					shareImageBean.setImageUrl(HttpValue.build(thumUrl));
					requestData(8, actId);
				}
				
			}
		});
		
	}
	
	/**
	 * 获取分享信息
	 * 
	 * @param httpFlag
	 * @param actId
	 *            活动id
	 */
	final void requestData(int httpFlag, String actId) {
		// Requests share data with the activity id, share_from "2" and the stored token; a null
		// method is passed.
		mEntity = new HttpParamsEntity();
		mEntity.setApi("duobao.share_before");// 设置API名称
		mEntity.setAct_id(Util.getString(actId));
		mEntity.setShare_from("2");
		mEntity.setToken(SpUtil.getString2(getActivity(), "token_key", "token_key"));
		HttpRequestHelper.sendRequest(mEntity, this, httpFlag, null);
	}
	
	
	/**
	 * Holds the map of one carousel, activity or ad entry, so that its view's click routes through
	 * jumpToDifActivity.
	 */
	private class ShowMyClick implements View.OnClickListener {
		Map<String, Object> toMap;
		
		public ShowMyClick(Map<String, Object> goodsMap) {
			this.toMap = goodsMap;
		}
		
		@Override
		public void onClick(View v) {
			jumpToDifActivity(toMap);
		}
	}

	/**
	 * 活动下面的布局
	 */
	private void showLayoutActivity() {
		// Rebuilds the strip with one equally weighted cell per activity, removing the old cells
		// first. An empty or null list hides the strip.
		if (null != activityList && activityList.size() > 0) {
			activityView.getLl_activity().setVisibility(View.VISIBLE);
			activityView.getLl_activity().removeAllViews();
			for (int i = 0; i < activityList.size(); i++) {
				final Map<String, Object> activityMap = activityList.get(i);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				lp.weight = 1;
				View view = View.inflate(getActivity(), R.layout.layout_home_activity, null);
				layoutActivity = (LinearLayout) view.findViewById(R.id.ll_activity1);
				ivCoin = (ImageView) view.findViewById(R.id.iv_acitvity1);
				tvDesc = (TextView) view.findViewById(R.id.tv_acitvity1);

				activityView.getLl_activity().addView(view, lp);
				String imgUrl = Util.getString(activityMap.get("img_url"));
				RuYiApplication.imageLoader.displayImage(HttpValue.build(imgUrl), ivCoin, RuYiApplication.defaultOptions);
				tvDesc.setText(Util.getString(activityMap.get("title")));
				layoutActivity.setOnClickListener(new ShowMyClick(activityMap));
			}

		} else {
			activityView.getLl_activity().setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		// Cancels the latest-published countdowns, then the carousel timer and its task.
		super.onDestroy();
		
		clearTimer();
		if (null != timer) {
			timer.cancel();
		}
		timer = null;
		if (null != task) {
			task.cancel();
		}
		task = null;
	}
	
	/**
	 * 清除定时器
	 */
	synchronized private void clearTimer() {
		/* 清除上次揭晓的定时器 */
		Map<String, List<Map<String, CountDownTimer>>> mapMap 
			= CountDownManager.timersByKey;
		if (null != mapMap && mapMap.containsKey("1")) {
			List<Map<String, CountDownTimer>> lastList = mapMap.get("1");
			if (null != lastList && lastList.size() > 0) {
				if(null != lastPublistList && lastPublistList.size() > 0){
					for (int i = 0, max = lastPublistList.size(); i < max; i++) {
						Map<String, Object> map = lastPublistList.get(i);
						
						if(null != CountDownManager.finishedByKey){
							if(CountDownManager.finishedByKey.containsKey(Util.getString(map.get("id")))){
								CountDownManager.finishedByKey.remove(Util.getString(map.get("id")));
							}
						}
						
						
						for (Map<String, CountDownTimer> map3 : lastList) {
							if (map3.containsKey(Util.getString(map.get("id")))) {
								CountDownTimer timeCount = map3.get(Util.getString(map.get("id")));
								if(null != timeCount){
									timeCount.cancel();
								}
							}
						}
					}
				}
				
			}
		}
	}
	
	/**
	 * 清除单个定时器
	 * @param id
	 */
	private void clearCountTimer(String id) {
		// Same as clearTimer but for one row id. It runs when a winner arrives, so that row's
		// countdown stops updating the text.
		Map<String, List<Map<String, CountDownTimer>>> mapMap = CountDownManager.timersByKey;
		if (null != mapMap && mapMap.containsKey("1") ) {
			List<Map<String, CountDownTimer>> lastList = mapMap.get("1");
			if (null != lastList && lastList.size() > 0) {
				for (Map<String, CountDownTimer> map3 : lastList) {
					
					if(null != CountDownManager.finishedByKey){
						if(CountDownManager.finishedByKey.containsKey(Util.getString(id))){
							CountDownManager.finishedByKey.remove(Util.getString(id));
						}
					}
					
					if (map3.containsKey(Util.getString(id))) {
						CountDownTimer timeCount = map3.get(id);
						if(null != timeCount){
							timeCount.cancel();
						}
					}
				}
			}
		}
	}
	
	/**
	 * 判断是否是新数据，不是则清除缓存
	 * @param dataStr
	 * @param data
	 * @param key
	 * @param subKey
	 * @return
	 */
	public boolean isHasNewData(String dataStr,String data,String key,String subKey){
		// Returns true unless this is page 1 and the cached string equals the reply, ignoring
		// case. A differing cache entry is deleted. Examples: cached "A" and reply "A" give false;
		// reply "B" deletes the entry and gives true; on page 2 it is always true.
		boolean hasNew = true;
		if(current == 1){
			if(!TextUtils.isEmpty(dataStr)){
				if (!TextUtils.isEmpty(dataStr) && dataStr.equalsIgnoreCase(data)) {
					hasNew = false;
				} else {
					homeDao.deleteState(key, subKey);
				}
			}
		}
		return hasNew;
	}
	
	/**
	 * 获取上次揭晓结果
	 * @param httpFlag
	 * @param id 商品id
	 */
	final void requestLastData(int httpFlag, String id) {
		// Builds a local entity instead of reusing the mEntity field; the flag 4 poll is also
		// called from background threads.
		HttpParamsEntity entity = new HttpParamsEntity();// 获取新的实体类对象
		entity.setId(id);
		entity.setApi("duobao.luckydog");
		HttpRequestHelper.sendRequest(entity, this, httpFlag, null);
	}

	/**
	 * 初始化上次揭晓的数据
	 * 
	 * @param v
	 */
	private void initLastPublishData(int i, View v, final Map<String, Object> proMap) {
		String imgUrl = Util.getString(proMap.get("thumb_url"));
		String proTitle = Util.getString(proMap.get("title"));

		// Status "1" means the draw is pending and "2" means it is done; any other value leaves
		// the status views unstyled.
		String status = Util.getString(proMap.get("status"));// 1待揭晓  2已经揭晓
		
		tvTitle.setText(proTitle);
		RuYiApplication.imageLoader.displayImage(HttpValue.build(imgUrl), ivIcon,RuYiApplication.defaultOptions);
		
		// The row index is tagged on the row and on the status icon. For pending rows the text
		// view is then tagged with the icon, giving lastPublish the chain text → icon → index.
		v.setTag(i);//父布局添加角标
		ivStatus.setTag(i);//将角标缓存到status中
		// The last row's divider is made transparent.
		if(i == lastPublistList.size() - 1){
			lastPublishLine.setBackgroundColor(0);
		}
		
		
		if("1".equals(status)){
			int countTime = Util.getInt(proMap.get("countdown"));
			
			ivStatus.setVisibility(View.GONE);
			tvRecordStatus.setTag(ivStatus);
			
			tvRecordStatus.setTextSize(11);
			tvRecordStatus.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp15), getResources().getDimensionPixelOffset(R.dimen.dp1),
					getResources().getDimensionPixelOffset(R.dimen.dp15), getResources().getDimensionPixelOffset(R.dimen.dp1));
			tvRecordStatus.setTextColor(getResources().getColor(R.color.color_white));
			
			// "countdown" is in seconds; it is converted to milliseconds with a 33 ms tick, keyed
			// by row id in group "1". Example: 90 becomes 90000 ms. When it ends, lastPublish is
			// notified.
			CountDownManager.startCountDown(countTime * 1000,
					33L, tvRecordStatus,
					Util.getString(proMap.get("id")), getActivity(),
					lastPublish, null, "1");
			
			tvRecordStatus.setBackgroundResource(R.drawable.red_countdown_rect);
			
		}else if("2".equals(status)){
			String qusername = Util.getString(proMap.get("q_username")).trim();
			
			// A finished draw without a winner name shows the drawing state. When online and the
			// fragment is visible, it polls with flag 4 after 1 s on a background thread.
			if(TextUtils.isEmpty(qusername) || "null".equals(qusername)){//请求后没有数据
				ivStatus.setVisibility(View.GONE);
				tvRecordStatus.setBackgroundColor(0);
				tvRecordStatus.setTextColor(getResources().getColor(R.color.color_E22E47));
				tvRecordStatus.setText(getResources().getString(R.string.inTheLottery));
				
				if(BaseTool.isNetworkAvailable(getActivity()) && isVisibleForUser){
					new Thread(){

						@Override
						public void run() {
							super.run();
							SystemClock.sleep(1000);
							requestLastData(4, Util.getString(proMap.get("id")));
						}
						
					}.start();
				}
			}else{//请求后有数据
				// A known winner: prize icon, blue name on a white box, and no padding.
				ivStatus.setVisibility(View.VISIBLE);
				ivStatus.setImageResource(R.mipmap.icon_home_price);
				tvRecordStatus.setTextSize(13);
				tvRecordStatus.setPadding(0, 0, 0, 0);
				tvRecordStatus.setTextColor(getResources().getColor(R.color.color_6897DF));
				tvRecordStatus.setBackgroundResource(R.drawable.white_rect);
				
				tvRecordStatus.setText(qusername);
			}
		}
		
		// Tapping a row opens that item's goods detail.
		v.setOnClickListener(new MyClick(proMap));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		showLastPublishView.getShowLastPublish().addView(v, params);
	}

	/**
	 * 初始化最新揭晓的视图
	 * 
	 * @param v
	 * 
	 */
	private void initLastPublish(View v) {
		// Binds the row fields to the freshly inflated row; it must run before initLastPublishData
		// for the same view.
		lastPublishLine = v.findViewById(R.id.line);
		ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
		tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		ivStatus = (ImageView) v.findViewById(R.id.ivStatus);
		tvRecordStatus = (TextView) v.findViewById(R.id.tvRecordStatus);
	}

	/**
	 * 网络请求成功后的回调函数
	 * 
	 * @param data
	 * @param httpFlag
	 */
	@Override
	public void onRequestSuccess(String data, int httpFlag) {
		// The refresh and load-more indicators stop for every flag before the reply is handled.
		super.onRequestSuccess(data, httpFlag);
		refreshListView.stopRefresh();// 这里是刷新功能的结束，即隐藏刷新component view
		refreshListView.stopLoadMore();// 加载更多的结束动画
		serviceJsonData(data, httpFlag);
	}

	/**
	 * 网络请求失败的回调函数
	 */
	@Override
	public void onRequestFail(String object, int code, int httpFlag) {
		super.onRequestFail(object, code, httpFlag);
		refreshListView.stopRefresh();// 这里是刷新功能的结束，即隐藏刷新component view
		refreshListView.stopLoadMore();// 加载更多的结束动画
		isloadData = false;
		// Rolls the page back so that the next scroll asks for the same page again. Example: page
		// 3 fails, current returns to 2, and the next load requests 3.
		if (httpFlag == 3 && current > 1) {
			current--;
		}

		// The no-data screen replaces the list only when the carousel, latest-published rows and
		// goods list are all empty.
		if (carousePicList.size() == 0 && lastPublistList.size() == 0
				&& dataList.size() == 0) {//没有任何数据
			setNoDataContent();
			layoutNoData.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.GONE);
		}
		// A failed newest-period lookup tells the user there is no new period.
		if (httpFlag == 5) {// 请求5失败时提示没有最新一期
			MyToast.showTextToast(getActivity(), getResources().getString(R.string.noNew));
		}
	}

	@Override
	public void initEvent() {
		// The reload button, the slide and search icons and the "more" link go to onClick. The
		// header and floating tab bars share the same handlers, so both always select the same
		// tab.
		goToBuy.setOnClickListener(this);
		topWidget.getSlideView().setOnClickListener(this);
		topWidget.getRightIcon().setOnClickListener(this);
		showLastPublishView.getTvTheMore().setOnClickListener(this);
		refreshListView.setOnScrollListener(this);
		goodsCategoryView.getLayoutHot().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				seletedHot();
			}
		});
		goodsView.getLayoutHot().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				seletedHot();
			}
		});
		goodsCategoryView.getLayoutSurplus().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						seletedSur();
					}
				});
		goodsView.getLayoutSurplus().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				seletedSur();
			}
		});
		goodsCategoryView.getLayoutTheLast().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						seletedTheLast();
					}
				});
		goodsView.getLayoutTheLast().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				seletedTheLast();
			}
		});

		goodsCategoryView.getLayoutTotalDown().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						seletedTotalDown();
					}
				});
		goodsView.getLayoutTotalDown().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						seletedTotalDown();
					}
				});
		goodsCategoryView.getLayoutTotalUp().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						seletedTotalUp();
					}

				});
		goodsView.getLayoutTotalUp().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				seletedTotalUp();
			}
		});
	}
	
	 final void seletedHot() {
		if (null != refreshListView) {
			// Scrolls to position 5, where the header tabs sit, before changing the list.
			refreshListView.smoothScrollToPosition(5);
		}
		// Passes this tab's views in both bars first, followed by the other four tabs' views, with
		// the highlight and normal colours last.
		BaseTool.setTabSelection(goodsCategoryView.getTvHot(),
				goodsCategoryView.getLineHot(), goodsView.getTvHot(),
				goodsView.getLineHot(), goodsCategoryView.getTvSurplus(),
				goodsCategoryView.getLineSurplus(), goodsView.getTvSurplus(),
				goodsView.getLineSurplus(), goodsCategoryView.getTvTheLast(),
				goodsCategoryView.getLineTheLast(), goodsView.getTvTheLast(),
				goodsView.getLineTheLast(), goodsCategoryView.getTvTotalDown(),
				goodsCategoryView.getLineTotalDown(), goodsView
						.getTvTotalDown(), goodsView.getLineTotalDown(),
				goodsCategoryView.getTvTotalUp(), goodsCategoryView
						.getLineTotalUp(), goodsView.getTvTotalUp(),
				goodsView.getLineTotalUp(),getResources().getColor(R.color.color_EF2D5E),getResources().getColor(R.color.color_666));
		// Restarts paging at page 1 under filter 1 and loads from cache or network.
		current = 1;
		filter = 1;
		hasListData();
	}

	/** 剩余人次 */
	 final void seletedSur() {
		if (null != refreshListView) {
			refreshListView.smoothScrollToPosition(5);
		}
		// Same steps as seletedHot with filter 2.
		BaseTool.setTabSelection(goodsCategoryView.getTvSurplus(),
				goodsCategoryView.getLineSurplus(), goodsView.getTvSurplus(),
				goodsView.getLineSurplus(), goodsCategoryView.getTvHot(),
				goodsCategoryView.getLineHot(), goodsView.getTvHot(),
				goodsView.getLineHot(), goodsCategoryView.getTvTheLast(),
				goodsCategoryView.getLineTheLast(), goodsView.getTvTheLast(),
				goodsView.getLineTheLast(), goodsCategoryView.getTvTotalDown(),
				goodsCategoryView.getLineTotalDown(), goodsView
						.getTvTotalDown(), goodsView.getLineTotalDown(),
				goodsCategoryView.getTvTotalUp(), goodsCategoryView
						.getLineTotalUp(), goodsView.getTvTotalUp(),
				goodsView.getLineTotalUp(),getResources().getColor(R.color.color_EF2D5E),getResources().getColor(R.color.color_666));
		current = 1;
		filter = 2;
		hasListData();
	}

	/** 即将揭晓 */
	 final void seletedTheLast() {
		if (null != refreshListView) {
			refreshListView.smoothScrollToPosition(5);
		}
		// Same steps as seletedHot with filter 3.
		BaseTool.setTabSelection(goodsCategoryView.getTvTheLast(),
				goodsCategoryView.getLineTheLast(), goodsView.getTvTheLast(),
				goodsView.getLineTheLast(), goodsCategoryView.getTvHot(),
				goodsCategoryView.getLineHot(), goodsView.getTvHot(),
				goodsView.getLineHot(), goodsCategoryView.getTvSurplus(),
				goodsCategoryView.getLineSurplus(), goodsView.getTvSurplus(),
				goodsView.getLineSurplus(), goodsCategoryView.getTvTotalDown(),
				goodsCategoryView.getLineTotalDown(), goodsView
						.getTvTotalDown(), goodsView.getLineTotalDown(),
				goodsCategoryView.getTvTotalUp(), goodsCategoryView
						.getLineTotalUp(), goodsView.getTvTotalUp(),
				goodsView.getLineTotalUp(),getResources().getColor(R.color.color_EF2D5E),getResources().getColor(R.color.color_666));
		current = 1;
		filter = 3;
		hasListData();
	}

	/** 按总需人次排序 */
	 final void seletedTotalDown() {
		if (null != refreshListView) {
			refreshListView.smoothScrollToPosition(5);
		}
		// Same steps as seletedHot with filter 4.
		BaseTool.setTabSelection(goodsCategoryView.getTvTotalDown(),
				goodsCategoryView.getLineTotalDown(),
				goodsView.getTvTotalDown(), goodsView.getLineTotalDown(),
				goodsCategoryView.getTvHot(), goodsCategoryView.getLineHot(),
				goodsView.getTvHot(), goodsView.getLineHot(),
				goodsCategoryView.getTvSurplus(), goodsCategoryView
						.getLineSurplus(), goodsView.getTvSurplus(), goodsView
						.getLineSurplus(), goodsCategoryView.getTvTheLast(),
				goodsCategoryView.getLineTheLast(), goodsView.getTvTheLast(),
				goodsView.getLineTheLast(), goodsCategoryView.getTvTotalUp(),
				goodsCategoryView.getLineTotalUp(),
				goodsView.getTvTotalUp(), goodsView.getLineTotalUp(),getResources().getColor(R.color.color_EF2D5E),getResources().getColor(R.color.color_666));
		current = 1;
		filter = 4;
		hasListData();
	}

	/** 按总需人次反向排序 */
	 final void seletedTotalUp() {
		if (null != refreshListView) {
			refreshListView.smoothScrollToPosition(5);
		}
		// Same steps as seletedHot with filter 5.
		BaseTool.setTabSelection(goodsCategoryView.getTvTotalUp(),
				goodsCategoryView.getLineTotalUp(), goodsView.getTvTotalUp(),
				goodsView.getLineTotalUp(), goodsCategoryView.getTvHot(),
				goodsCategoryView.getLineHot(), goodsView.getTvHot(),
				goodsView.getLineHot(), goodsCategoryView.getTvSurplus(),
				goodsCategoryView.getLineSurplus(), goodsView.getTvSurplus(),
				goodsView.getLineSurplus(), goodsCategoryView.getTvTheLast(),
				goodsCategoryView.getLineTheLast(), goodsView.getTvTheLast(),
				goodsView.getLineTheLast(), goodsCategoryView
						.getTvTotalDown(), goodsCategoryView
						.getLineTotalDown(), goodsView.getTvTotalDown(),
				goodsView.getLineTotalDown(),getResources().getColor(R.color.color_EF2D5E),getResources().getColor(R.color.color_666));
		current = 1;
		filter = 5;
		hasListData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The reload button on the no-data layout runs a full refresh.
		case R.id.goToBuy:
			onRefresh();
			break;
		case R.id.tv_more_last:
			// Skipped while the activity is finishing.
			if (null != getActivity() && !((MainActivity)getActivity()).isFinishing()) {
				((MainActivity)getActivity()).gotoLastPublish();
			}
			break;
		case R.id.slideView:
			startActivity(new Intent(getActivity(), LeftCategoryActivity.class));
			break;
		case R.id.right_icon:
			goToSearchActivity();
			break;
		default:
			break;
		}
	}

	/** 跳转到搜索界面 */
	private void goToSearchActivity() {
		startActivity(new Intent(getActivity(), SearchGoodsActivity.class));
	}

	@Override
	public void onRefresh() {
		// The page resets only when no list request is in flight, so a pending load-more is not
		// disturbed.
		if (!isLoading.containsKey(3) || !isLoading.get(3))
			current = 1;
		// Countdowns are cancelled before the latest-published rows are rebuilt by the flag 2
		// reply.
		clearTimer();
		requestHomeData(1, false);
		requestHomeData(2, false);
		requestHomeData(3, false);
		requestHomeData(6, false);
		// The winning notice is requested only when a "mid" is stored.
		if(!TextUtils.isEmpty(SpUtil.getString2(getActivity(), "mid", "mid"))){
			requestHomeData(7, false);
		}
	}

	@Override
	public void onLoadMore() {

	}
	
	@Override
	public void onAutoRefresh() {
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Once initData has set the stored flag, becoming visible clears
		// CountDownManager.lastTickByKey and reloads latest published, notice and, with a stored
		// mid, winning notices.
		super.setUserVisibleHint(isVisibleToUser);

		isVisibleForUser = isVisibleToUser;
		if(isVisibleToUser){
			if(SpUtil.getBoolean2(getActivity(), "HomeFragment")){
				isloadData = true;
				CountDownManager.lastTickByKey = null;
				requestHomeData(2, false);
				requestHomeData(6, true);
				if(!TextUtils.isEmpty(SpUtil.getString2(getActivity(), "mid", "mid"))){
					requestHomeData(7, true);
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		pageName = "HomeFragment";
		super.onResume();
		// Reloads only when visible and no visibility-triggered reload is pending; isloadData is
		// cleared again by the flag 2 and 6 replies or by a failure.
		if(isVisibleForUser && !isloadData){
			CountDownManager.lastTickByKey = null;
			isloadData = true;
			requestHomeData(2, false);
			requestHomeData(6, true);
			if(!TextUtils.isEmpty(SpUtil.getString2(getActivity(), "mid", "mid"))){
				requestHomeData(7, false);
			}
		}
		token = SpUtil.getString2(getActivity(), "token_key", "token_key");
	}

	 /**
	  * Holds one latest-published row's map and opens its goods detail on click.
	  */
	 public class MyClick implements View.OnClickListener {

		 Map<String, Object> lastPubMap;

		public MyClick(Map<String, Object> lastPubMap) {
			this.lastPubMap = lastPubMap;
		}

		@Override
		public void onClick(View v) {
			gotoGoodsDetail(lastPubMap);
		}

	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
	}

	/**
	 * Position 4 is reached once the header tabs scroll out of view, so the floating tabs appear;
	 * above that they are hidden.
	 */
	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 滚动超过头部时显示悬浮的分类栏
		if (firstVisibleItem >= 4 && goodsView.getVisibility() == View.GONE) {
			goodsView.setVisibility(View.VISIBLE);
		} else if (firstVisibleItem < 4) {
			goodsView.setVisibility(View.GONE);
		}

		// 滑到底部时加载下一页
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if ((!isLoading.containsKey(3)
					|| !isLoading.get(3))) {
				current++;
				requestHomeData(3, true);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * 设置没有数据时的提示
	 */
	private void setNoDataContent() {
		// Fills the no-data layout with the no-network text and icon and labels the button "load
		// again"; that button triggers onRefresh.
		layoutNoData.setVisibility(View.VISIBLE);
		tvNoRecord.setText(getResources().getString(R.string.noNetwork));
		ivNoRecord.setImageDrawable(getResources().getDrawable(R.mipmap.no_network));
		ivNoNetwork.setVisibility(View.VISIBLE);
		goToBuy.setText(getResources().getString(R.string.loadAgain));
	}
}
