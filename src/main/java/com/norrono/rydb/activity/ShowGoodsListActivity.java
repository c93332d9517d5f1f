/*
 * Shows a paged, pull-to-refresh goods list, filtered either by category id or by a search text
 * from the launching intent, and flies each goods image added to the cart toward the cart icon in
 * the top bar. onResume calls initData every time, which refreshes the cart badge, re-reads the
 * intent and reloads page 1 through requestGoodsCategory. Server replies come back through
 * onRequestSuccess or onRequestFail. onRefresh and onLoadMore move currentPager, and
 * serviceJsonData merges each page into dataList. Launches in category mode also get a drop-down
 * popup grid of categories; tapping one starts this activity again for that category.
 */
package com.norrono.rydb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.HttpValue;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.library.view.MultiColumnPullToRefreshListView;
import com.norrono.rydb.adapter.GoodsAdapter;
import com.norrono.rydb.dao.CategoryDao;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.TopWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 宝贝列表
 */
public class ShowGoodsListActivity extends BaseActivity implements MultiColumnPullToRefreshListView.IXListViewListener {
	private MultiColumnPullToRefreshListView refreshListView;
	private GoodsAdapter adapter;
	private List<Map<String, Object>> dataList;
	private View layoutNoData;
	private TextView tvNoRecord;
	private ImageView ivNoRecord;
	/**
	 * Provides the cart items whose count is shown on the top bar badge.
	 */
	private ShoppingCartDao shoppingCarDao = ShoppingCartDao.getInstance();
	private List<Map<String, Object>> shoppingCarList;
	TopWidget topWidget;
	/**
	 * Page number sent with each list request. It is reset to 1 on refresh, raised by load-more,
	 * and lowered again when a load-more request fails.
	 */
	private int currentPager = 1;
	private Button goToBuy;
	/**
	 * Mode read from the "from" extra: 1 filters by category id, 0 searches by the "type" text,
	 * and -1 (extra absent) sends neither filter.
	 */
	private int from;
	private String categoryType, id;
	private PopupWindow popupWindow;
	/**
	 * Transparent full-window overlay that hosts the flying cart icons. It is added to the decor
	 * view so the icons draw above all content.
	 */
	FrameLayout animation_viewGroup;
	private int AnimationDuration = 1000;
	MyAdapter cataAdapter;
	private View contentView;
	private GridView gridView;
	List<Map<String, Object>> dataMap;
	private CategoryDao catagoryDao = CategoryDao.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_goods_list);
		initView();
		initEvent();
	}

	@Override
	protected void initView() {
		super.initView();
		animation_viewGroup = createAnimLayout();
		topWidget = (TopWidget) findViewById(R.id.topWidget);
		refreshListView = (MultiColumnPullToRefreshListView) findViewById(R.id.refreshListView);
		layoutNoData = findViewById(R.id.layoutNoData);
		tvNoRecord = (TextView) findViewById(R.id.tvNoRecord);
		ivNoRecord = (ImageView) findViewById(R.id.ivEmpty);
		goToBuy = (Button) findViewById(R.id.goToBuy);
	}

	@Override
	protected void initData() {
		super.initData();
		layoutNoData.setVisibility(View.GONE);
		shoppingCarList = shoppingCarDao.getItems();
		if (shoppingCarList != null && shoppingCarList.size() > 0) {
			topWidget.getTvCarNum().setText(shoppingCarList.size() + "");
			topWidget.getTvCarNum().setVisibility(View.VISIBLE);
		} else {
			topWidget.getTvCarNum().setVisibility(View.GONE);
		}
		// onNewIntent stores each new intent, so a relaunch of this activity for another category
		// is picked up here on the following resume.
		Intent intent = getIntent();
		from = intent.getIntExtra("from", -1);
		categoryType = intent.getStringExtra("type");
		if (from == 1) {
			id = intent.getStringExtra("id");
			// The category drop-down is offered only when a type is given and it differs from the
			// miaoZhongzhuanQu string.
			if (!TextUtils.isEmpty(categoryType) && !categoryType.equals(getResources().getString(R.string.miaoZhongzhuanQu))) {
				topWidget.getIvDown().setVisibility(View.VISIBLE);
				topWidget.getIvDown().setOnClickListener(this);
				topWidget.getTitleText().setOnClickListener(this);
				contentView = LayoutInflater.from(this).inflate(R.layout.lable_activity, null);
				gridView = (GridView) contentView.findViewById(R.id.gridView);
				popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Keeps isShow in step when the popup closes by an outside touch or by a
						// category tap, so the next arrow click opens it again.
						isShow = false;
					}
				});
				dataMap = catagoryDao.getCategories();
				cataAdapter = new MyAdapter();
				gridView.setAdapter(cataAdapter);
				cataAdapter.setCategoryList(dataMap);
			} else {
				topWidget.getIvDown().setVisibility(View.GONE);
			}
		}
		if (!TextUtils.isEmpty(categoryType)) {

			topWidget.getTitleText().setText(categoryType);
		} else {
			topWidget.getTitleText().setText(getResources().getString(R.string.app_name));
		}
		refreshListView.setPullRefreshEnable(true);
		refreshListView.setPullLoadEnable(true);
		refreshListView.setXListViewListener(this);
		dataList = new ArrayList<Map<String, Object>>();
		adapter = new GoodsAdapter(ShowGoodsListActivity.this, dataList);
		adapter.setHolderClickListener(new GoodsAdapter.HolderClickListener() {

			@Override
			public void onHolderClick(Drawable drawable, int[] start_location, int position, boolean isAdd) {
				if (isAdd) {
					if (topWidget.getTvCarNum().getVisibility() == View.VISIBLE) {
						int i = Util.getInt(topWidget.getTvCarNum().getText().toString());
						topWidget.getTvCarNum().setText((i + 1) + "");
					} else {
						topWidget.getTvCarNum().setVisibility(View.VISIBLE);
						topWidget.getTvCarNum().setText("1");
					}
				}
				doAnim(drawable, start_location, position);
			}
		});
		refreshListView.setAdapter(adapter);
		refreshListView.setDivider(null);
		currentPager = 1;
		// Request type 0 is the goods list. This request replaces the list because currentPager
		// was just set to 1.
		requestGoodsCategory(0);
	}

	private void requestGoodsCategory(int requestType) {
		// isLoading keeps at most one request per type in flight, so a request that arrives while
		// one is pending is dropped.
		if (isLoading.containsKey(requestType) && isLoading.get(requestType)) {
			return;
		}
		isLoading.put(requestType, true);
		HttpParamsEntity httpParamsEntity = new HttpParamsEntity();
		if (requestType == 0) {
			httpParamsEntity.setApi("duobao.list");
			if (from == 1) {
				httpParamsEntity.setCateId(id);
			} else if (from == 0) {
				httpParamsEntity.setSearch(categoryType);

			}
			httpParamsEntity.setPage(currentPager + "");
			httpParamsEntity.setPageSize("10");
		}
		HttpRequestHelper.sendRequest(httpParamsEntity, this, requestType, "GET");
	}

	@Override
	public void onRequestFail(String result, int statusCode, int requestType) {
		super.onRequestFail(result, statusCode, requestType);
		// Undoes the load-more page increment, so the next load-more asks for the same page again.
		if (requestType == 0 && currentPager > 1) {
			currentPager--;
		}
		refreshListView.stopRefresh();
		refreshListView.stopLoadMore();
	}

	@Override
	public void onRequestSuccess(String result, int requestType) {
		super.onRequestSuccess(result, requestType);
		refreshListView.stopRefresh();
		refreshListView.stopLoadMore();
		// Shows the no-data view first. serviceJsonData hides it again when the merged list holds
		// items.
		setNoDataContent();
		serviceJsonData(result, requestType);
	}

	@Override
	protected void serviceJsonData(String result, int requestType) {
		super.serviceJsonData(result, requestType);
		// Page 1 replaces the list rather than appending to it.
		if (currentPager == 1) {
			if (dataList != null && dataList.size() > 0) {
				dataList.clear();
			}
		}
		List<Map<String, Object>> list = JsonConvertor.getList(result, "list");
		// A page whose entries are all already present is not appended again, which also covers a
		// repeated reply for the same page.
		if (!dataList.containsAll(list)) {
			dataList.addAll(list);
		}
		if (dataList != null && dataList.size() > 0) {
			layoutNoData.setVisibility(View.GONE);
			// An empty page on top of existing data only changes the footer state (3). An empty
			// list overall sets footer state 4 and keeps the no-data view.
			if (list != null && list.size() > 0) {
				adapter.setItems(dataList);
			} else {
				refreshListView.setBottomText(3);
			}
		} else {
			refreshListView.setBottomText(4);
			setNoDataContent();
		}
	}

	/**
	 * Set while the overlay is due for clearing, after the last running fly animation ended and
	 * the clear message was posted.
	 */
	boolean isClean = false;

	/**
	 * When a clear is pending, the overlay is emptied right away before the new icon is added, so
	 * the queued clear finds only this icon. isClean is then set true again in the finally block.
	 */
	final void doAnim(final Drawable drawable, final int[] start_location, final int position) {
		if (!isClean)
			setAnim(drawable, start_location, position);
		else {
			try {
				animation_viewGroup.removeAllViews();
				isClean = false;
				setAnim(drawable, start_location, position);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isClean = true;
			}
		}
	}

	/**
	 * Message 0 removes all flown icons from the overlay on the main thread and ends the
	 * pending-clear state.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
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
	/**
	 * Counts the fly animations that are running. onAnimationStart raises it and onAnimationEnd
	 * lowers it, so the overlay is cleared only after the last one finishes.
	 */
	int number = 0;

	@SuppressLint("NewApi")
	private void setAnim(final Drawable drawable, final int[] start_location, final int position) {
		// Shrinks the image from 1.5x to nothing around a pivot at 10% of its own width and
		// height.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.5F, 0.0F, 1.5F, 0.0F, Animation.RELATIVE_TO_SELF, 0.1F, Animation.RELATIVE_TO_SELF, 0.1F);
		Animation scale = scaleAnimation;
		scale.setDuration(1000);
		scale.setFillAfter(true);
		ImageView iv = new ImageView(this);
		iv.setImageDrawable(drawable);
		final View view = addViewToAnimLayout(animation_viewGroup, iv, start_location);
		view.setAlpha(0.6F);
		int[] end_location = new int[2];// 存储动画结束位置的X、Y坐标
		topWidget.getRightIcon().getLocationInWindow(end_location);// 右上角的购物车图标

		TranslateAnimation mTranslateAnimation;
		// The icon is moved by these X and Y deltas from its start margins. Odd positions use the
		// gap between start and end plus 20; for example, start (30, 800) and cart (980, 60) give
		// dx = 970 and dy = 60 - 800 + 50 = -690. Even positions use the cart x plus 10, which
		// gives dx = 990.
		if (position % 2 == 0) {
			mTranslateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, end_location[0] + 10, TranslateAnimation.ABSOLUTE, end_location[1] - start_location[1] + 50);
		} else {
			mTranslateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, end_location[0] - start_location[0] + 20, TranslateAnimation.ABSOLUTE, end_location[1] - start_location[1] + 50);
		}
		RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 设置旋转动画(转角180度)
		rotateAnimation.setDuration(AnimationDuration);
		mTranslateAnimation.setDuration(AnimationDuration);
		// The set shares one interpolator across its parts, and fill-after keeps the icon at its
		// end state until the overlay is cleared.
		AnimationSet mAnimationSet = new AnimationSet(true);
		mAnimationSet.setFillAfter(true);
		mAnimationSet.addAnimation(rotateAnimation);
		mAnimationSet.addAnimation(scale);
		mAnimationSet.addAnimation(mTranslateAnimation);
		mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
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
		view.startAnimation(mAnimationSet);
	}

	private FrameLayout createAnimLayout() {
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		FrameLayout animLayout = new FrameLayout(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	@Override
	public void onLowMemory() {
		// Empties the overlay when memory is low and leaves isClean false, because no clear is
		// pending afterwards.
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
	 * Places the icon as a 40dp square at the given window coordinates by setting left and top
	 * margins in the full-window FrameLayout.
	 */
	private View addViewToAnimLayout(final ViewGroup root, final View view, int[] location) {
		int x = location[0];
		int y = location[1];
		root.addView(view);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(BaseTool.dip2px(this, 40f), BaseTool.dip2px(this, 40f));
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setPadding(5, 5, 5, 5);
		view.setLayoutParams(lp);
		return view;
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		topWidget.getRightIcon().setOnClickListener(this);
		goToBuy.setOnClickListener(this);
	}

	private boolean isShow = false;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.goToBuy:
			Intent i = new Intent(ShowGoodsListActivity.this, MainActivity.class);
			// Writes 1 under "num" in the "data_tag" preferences, then opens MainActivity and
			// closes this list. The cart button does the same with 3.
			SpUtil.putInt2(ShowGoodsListActivity.this, "data_tag", "num", 1);
			startActivity(i);
			finish();
			break;
		case R.id.ivDown:
			// isShow toggles the popup: a second arrow click dismisses it.
			if (isShow) {
				isShow = false;
				if (popupWindow != null) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			} else {
				if (popupWindow != null && topWidget != null) {
					isShow = true;
					popupWindow.setAnimationStyle(R.style.PopupAnimation);
					popupWindow.showAsDropDown(topWidget, 0, 0);
					// With outside touch enabled, a background drawable lets a touch outside close
					// the popup. The dismiss listener clears isShow after that close.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setFocusable(true);
				}
			}
			break;

		case R.id.titleText:
			// Clicking the title acts like clicking the down arrow. Both are wired up only in
			// category mode.
			topWidget.getIvDown().performClick();
			break;

		case R.id.right_icon:
			goToShoppingCar();
			break;

		default:
			break;
		}
	}

	private void goToShoppingCar() {
		Intent i = new Intent(ShowGoodsListActivity.this, MainActivity.class);
		SpUtil.putInt2(ShowGoodsListActivity.this, "data_tag", "num", 3);
		startActivity(i);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		pageName = ShowGoodsListActivity.class.getSimpleName();
		super.onResume();
		// Runs on every resume, not only the first, so returning here reloads page 1 and recounts
		// the cart.
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// A refresh is ignored while a list request is pending. Otherwise it restarts from page 1.
		if (!isLoading.containsKey(0) || !isLoading.get(0)) {
			currentPager = 1;
			requestGoodsCategory(0);
		}
	}

	@Override
	public void onLoadMore() {
		if (isLoading.containsKey(0) && isLoading.get(0)) {
			return;
		} else {
			// The page is raised before the request is sent. onRequestFail lowers it again if the
			// request fails.
			currentPager++;
			requestGoodsCategory(0);
		}
	}

	@Override
	public void onAutoRefresh() {
	}

	/**
	 * Row click in the category popup. It opens a new list in category mode for the row's name and
	 * id, then closes the popup.
	 */
	private class MyOnClick implements View.OnClickListener {
		Map<String, Object> map;

		public MyOnClick(Map<String, Object> map) {
			super();
			this.map = map;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ShowGoodsListActivity.this, ShowGoodsListActivity.class);
			intent.putExtra("from", 1);
			intent.putExtra("type", Util.getString(map.get("name")));
			intent.putExtra("id", Util.getString(map.get("id")));
			startActivity(intent);
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		}

	}

	private class MyAdapter extends BaseAdapter {
		private List<Map<String, Object>> categoryList;
		private HoldView holdView;

		public void setCategoryList(List<Map<String, Object>> categoryList) {
			this.categoryList = categoryList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return categoryList != null ? categoryList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// The grid reads rows straight from categoryList in getView, so item and id lookups
			// return placeholders.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> map = categoryList.get(position);
			if (convertView == null) {
				holdView = new HoldView();
				convertView = View.inflate(ShowGoodsListActivity.this, R.layout.layout_list_cate, null);
				holdView.cateIcon = (ImageView) convertView.findViewById(R.id.cateIcon);
				holdView.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			holdView.title.setText(Util.getString(map.get("name")));
			String imageString = Util.getString(map.get("icon"));
			// The icon value from the row map is passed through HttpValue.build to get the address
			// the shared image loader fetches.
			RuYiApplication.imageLoader.displayImage(HttpValue.build(imageString), holdView.cateIcon, RuYiApplication.defaultOptions);
			convertView.setOnClickListener(new MyOnClick(map));
			return convertView;
		}

		private class HoldView {
			ImageView cateIcon;
			TextView title;
		}
	}

	private void setNoDataContent() {
		// Fills the empty-state view with the no-search-result text and image and makes it
		// visible.
		layoutNoData.setVisibility(View.VISIBLE);
		tvNoRecord.setText(getResources().getString(R.string.youUntilNoSearch));
		ivNoRecord.setImageDrawable(getResources().getDrawable(R.mipmap.no_empty_search));
	}

}
