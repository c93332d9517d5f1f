/*
 * Shows a swipeable row of images loaded from URLs, with indicator dots below that follow the
 * selected page. setMapList passes a list of maps to the adapter, which rebuilds one dot per entry
 * and returns to page zero. The adapter and the page listener share mOldPosition, the index of the
 * selected dot: the adapter resets it when dots are rebuilt, and the listener moves it on each
 * page change.
 */
package com.norrono.rydb.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.util.HttpValue;
import com.norrono.library.util.Util;

import java.util.List;
import java.util.Map;

public class MenuViewPager extends LinearLayout{
	private DispatchTouchViewPager mViewPager;
	private LinearLayout mLineLayout;
	private ImageViewPagerAdapter mPagerAdapter;
	private int mOldPosition;
	private List<Map<String, Object>> mapList = null;

	public MenuViewPager(Context context) {
		this(context, null);
	}

	public MenuViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.menu_viewpager, this, true);
		mViewPager = (DispatchTouchViewPager) findViewById(R.id.id_viewpager);
		mLineLayout = (LinearLayout) findViewById(R.id.id_lineLayout);
		// The context must be an Activity, since it is cast to read the window metrics.
		int heightpx = Util.getWindowsInfo((Activity)context).widthPixels;
		// Dividing before multiplying gives about 20/41 of the screen width: 1080 px wide gives
		// 1080/41 = 26, times 20 = 520.
		heightpx = (heightpx/41)*20;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,heightpx);
		mOldPosition = 0;
		mPagerAdapter = new ImageViewPagerAdapter();
		// mapList is still null here, so the adapter starts with zero pages and no dots.
		mPagerAdapter.setmImgList(mapList);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new PageViewChange());
	}
	public void setMapList(List<Map<String, Object>> mapList1) {
		// A null or empty list is ignored, and the pages shown before stay in place.
		if (mapList1 !=null && mapList1.size()>0) {
			this.mapList = mapList1;
			getmPagerAdapter().setmImgList(mapList1);
		}
	}

	/**
	 * 页面切换监听，切换时更新指示线
	 */
	private class PageViewChange implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int index) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int positon) {
			setCircleStatus(positon);
		}
		
	}

	/**
	 * 设置指示线变化
	 */
	private void setCircleStatus(int pos) {
		// Positions with no matching dot are ignored, so getChildAt is only called for indexes
		// that exist.
		if (pos >= mLineLayout.getChildCount()) {
			return;
		}
		if (pos == mOldPosition) {
			return;
		}
		mLineLayout.getChildAt(mOldPosition).setSelected(false);
		mLineLayout.getChildAt(pos).setSelected(true);
		mOldPosition = pos;
	}

	public DispatchTouchViewPager getmViewPager() {
		return mViewPager;
	}

	public LinearLayout getmLineLayout() {
		return mLineLayout;
	}

	/**
	 * ViewPager适配器
	 */
	public class ImageViewPagerAdapter extends PagerAdapter {
		private List<Map<String, Object>> mImgList;

		/**
		 * 设置图片列表
		 * 
		 * @param mImgList
		 */
		public void setmImgList(List<Map<String, Object>> mImgList) {
			// An empty or null list still replaces the data, but it leaves the existing dots in
			// place.
			this.mImgList = mImgList;
			if (mImgList !=null && mImgList.size()>0) {
				initCircle();
			}
			notifyDataSetChanged();
			mViewPager.setCurrentItem(0);
		}

		/**
		 * 返回一共有多少个图片
		 */
		@Override
		public int getCount() {
			return mImgList != null ? mImgList.size() : 0;
		}

		/**
		 * 初始化item，给 ViewPager 添加 view,然后这个方法需要返回一个和该 view 相对应的对象,然后才能正常的显示。 ViewPager
		 * 的每个item是否显示在界面中是通过 isViewFromObject
		 * 这个方法来进行校验的，这个方法返回值为true，则代表ok。
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imgView = new ImageView(getContext());

			imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);

			// Each map must carry an img_url entry; it goes through HttpValue.build before the
			// shared image loader fetches it with the banner display options.
			String url = Util.getString(mImgList.get(position).get("img_url"));
			RuYiApplication.imageLoader.displayImage(HttpValue.build(url), imgView,RuYiApplication.bannerOptions);
			container.addView(imgView);
			// The view itself is the key object, which is why isViewFromObject compares by
			// identity and destroyItem casts it back to a View.
			return imgView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * 初始化Circle
		 */
		private void initCircle() {
			// Old dots are dropped first so that repeated calls never stack a second set.
			if (mLineLayout != null && mLineLayout.getChildCount() > 0) {
				mLineLayout.removeAllViews();
			}
			mOldPosition = 0;
			for (int index = 0; index < getCount(); index++) {
				View v = new View(getContext());
				int d = getResources().getDimensionPixelOffset(R.dimen.space_7dp);
				int sp = getResources().getDimensionPixelOffset(R.dimen.space_5dp);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(d, d);
				params.setMargins(sp, 0, sp, 0);
				v.setLayoutParams(params);
				v.setBackgroundResource(R.drawable.line_select);
				if (index == 0) {
					v.setSelected(true);
				}
				mLineLayout.addView(v);
			}
		}
	}

	public ImageViewPagerAdapter getmPagerAdapter() {
		return mPagerAdapter;
	}
}
