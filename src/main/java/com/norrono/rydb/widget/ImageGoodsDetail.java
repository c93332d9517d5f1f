/*
 * Shows goods images in a swipeable pager with a row of dot indicators beneath it. The adapter
 * holds the list of image addresses. Setting a list rebuilds the dots, resets the pager to its
 * first page and reloads the pages, each of which loads its image through the application's image
 * loader. The page-change listener then moves the selected state from the previous dot to the new
 * one, with mOldPosition recording which dot is lit.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.util.HttpValue;
import com.norrono.library.util.Util;

import java.util.List;

/**
 * @Description:商品详情页图片显示模块
 */
public class ImageGoodsDetail extends LinearLayout{
	private DispatchTouchViewPager mViewPager;
	private LinearLayout mLineLayout;
	private List<String> mapList=null;
	private int mOldPosition;
	private ImageViewPagerAdapter mPagerAdapter;

	public ImageGoodsDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.view_goods_detail, this, true);
		// Both views are looked up before the adapter is created, because setmImgList uses
		// mLineLayout and mViewPager.
		mViewPager=(DispatchTouchViewPager) findViewById(R.id.id_viewpager);
		mLineLayout=(LinearLayout) findViewById(R.id.id_lineLayout);
		mOldPosition=0;
		mPagerAdapter=new ImageViewPagerAdapter();
		// Starts with a null list, so the pager has no pages and the dot row is empty until the
		// owner calls setmImgList.
		mPagerAdapter.setmImgList(mapList);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new PageViewChange());
	}
	
	public ImageGoodsDetail(Context context) {
		this(context,null);
	}
	
	/**
	 * @Description: ViewPager适配器
	 */
	public class ImageViewPagerAdapter extends PagerAdapter{
		private List<String> mImgList;

		public void setmImgList(List<String> imgList) {
			this.mImgList = imgList;
			// Resetting to 0 matches the first dot being the selected one after a rebuild.
			mOldPosition=0;
			// The dots are rebuilt for a non-empty list; an empty list clears the previous dots.
			if(mImgList!=null&&mImgList.size()>0){
				initCircle();
			}else{
				mLineLayout.removeAllViews();
			}
			notifyDataSetChanged();
			mViewPager.setCurrentItem(0);
		}

		@Override
		public int getCount(){
			return mImgList!=null?mImgList.size():0;
		}
		
		/**
		 * 将图片加载到控件上
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v=LayoutInflater.from(getContext()).inflate(R.layout.iamge_good_detail_view, null);
			ImageView iv=(ImageView) v.findViewById(R.id.imageView);

			String url=null;
			// Pages are requested only for positions below getCount, so with a non-empty list the
			// position indexes into it; the address goes through HttpValue.build before loading.
			if(mImgList!=null&&mImgList.size()>0){
				url=Util.getString(mImgList.get(position));
			}
			RuYiApplication.imageLoader.displayImage(HttpValue.build(url),iv,RuYiApplication.defaultOptions);
			
			container.addView(v);
			// The page view itself is returned as the key object, which is why isViewFromObject
			// compares by identity and destroyItem casts the key back to a View.
			return v;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * 设置轮播小点状态
		 */
		private void initCircle(){
			if(mLineLayout!=null&&mLineLayout.getChildCount()>0){
				mLineLayout.removeAllViews();
			}

			// Adds one dot per image, each a square of space_7dp with space_5dp on both sides;
			// three images give three dots, with the first one selected.
			for(int i=0;i<getCount();i++){
				View v=new View(getContext());
				int width=getResources().getDimensionPixelOffset(R.dimen.space_7dp);
				int margin=getResources().getDimensionPixelOffset(R.dimen.space_5dp);
				LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(width, width);
				param.setMargins(margin, 0, margin, 0);
				v.setLayoutParams(param);
				v.setBackgroundResource(R.drawable.line_select);
				if(i==0){
					v.setSelected(true);
				}
				mLineLayout.addView(v);
			}
		}
	}
	
	/**
	 * @Description: ViewPager页面滚动监听
	 */
	private class PageViewChange implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageSelected(int position) {
			setCircleStatus(position);
		}
	}
	
	/**
	 * 当ViewPager页面切换时设置LineLayout状态
	 */
	private void setCircleStatus(int position) {
		// Ignores positions beyond the dot count and re-selection of the lit dot; moving from page
		// 0 to page 2 unselects dot 0, selects dot 2 and stores 2.
		if(position<mLineLayout.getChildCount()&&position!=mOldPosition){
			mLineLayout.getChildAt(mOldPosition).setSelected(false);
			mLineLayout.getChildAt(position).setSelected(true);
			mOldPosition=position;
		}
	}

	/**
	 * @Description: 获取mViewPager
	 * @返回：DispatchTouchViewPager
	 */
	public DispatchTouchViewPager getmViewPager() {
		return mViewPager;
	}

	/**
	 * @Description: 获取mLineLayout
	 * @返回：LinearLayout
	 */
	public LinearLayout getmLineLayout() {
		return mLineLayout;
	}

	public ImageViewPagerAdapter getmPagerAdapter() {
		return mPagerAdapter;
	}
}
