/*
 * Shows account info as two AccountInfoFragment pages, built with instance(1) and instance(2),
 * inside a CustomViewPager. The MenuWidget's left and right titles act as the tabs for those
 * pages. The "type" intent extra picks the first page. Tab clicks and page swipes both go through
 * BaseTool.setMenuTabSelected, which keeps the highlighted title in step with the visible page.
 * onCreate runs initView, initData and initEvent in that order, because initData builds the pager
 * from the views that initView looks up.
 */
package com.norrono.rydb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.rensatec.rydb.R;

import com.norrono.rydb.adapter.FragmentAdapter;
import com.norrono.rydb.fragment.AccountInfoFragment;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.widget.CustomViewPager;
import com.norrono.rydb.widget.MenuWidget;

import java.util.ArrayList;

public class AccountInfoActivity extends BaseActivity {
	private CustomViewPager viewPager;
	MenuWidget myTab;
	// 定义Fragment视图适配器
	private FragmentAdapter fragmentAdapter;

	/**
	 * This initial list is replaced in initData before it is ever used.
	 */
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * Set from the "type" extra. 1 opens page 0 and 2 opens page 1. Any other value, including the
	 * default 0, leaves the pager on its default page without a tab call.
	 */
	private int type;
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);
		// Must come before initData, because setViewpager dereferences viewPager and myTab.
		initView();
		initData();
		initEvent();
	}

	/**
	 * Wraps the given fragments in a FragmentAdapter whose page titles come from
	 * R.array.accountInfo. It then applies the start page chosen by type.
	 */
	public void setViewpager(ArrayList<Fragment> fragmentList) {
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				fragmentList);
		fragmentAdapter.setTitles(getResources().getStringArray(R.array.accountInfo));
		viewPager.setAdapter(fragmentAdapter);
		if (type==1) {
			viewPager.setCurrentItem(0);
			// These are the same arguments that onPageSelected and onClick pass for page 0.
			BaseTool.setMenuTabSelected(AccountInfoActivity.this, myTab.getLeftTitle(),null , myTab.getRightTitle(), 0);
		}if (type==2) {
			viewPager.setCurrentItem(1);
			BaseTool.setMenuTabSelected(AccountInfoActivity.this, myTab.getRightTitle(),myTab.getLeftTitle() , null, 2);
		}
		// With only two pages, a limit of 2 keeps both fragments retained while the user switches
		// between them.
		viewPager.setOffscreenPageLimit(2);
		// The listener is attached after setCurrentItem, so the start page does not reach
		// onPageSelected. That is why the type branches above set the tab themselves.
		viewPager.setOnPageChangeListener(pageListener);
	}
	@Override
	protected void initView() {
		super.initView();
		viewPager = (CustomViewPager) findViewById(R.id.dbViewPager);
		myTab=(MenuWidget) findViewById(R.id.slideSrip);
	}
	@Override
	protected void initEvent() {
		super.initEvent();
		myTab.getLeftTitle().setOnClickListener(this);
		myTab.getRightTitle().setOnClickListener(this);
	}
	@Override
	protected void initData() {
		super.initData();
		type=getIntent().getIntExtra("type",0);
		fragmentList = new ArrayList<Fragment>();
		AccountInfoFragment card = AccountInfoFragment.instance(1);
		AccountInfoFragment exchange = AccountInfoFragment.instance(2);
		fragmentList.add(card);
		fragmentList.add(exchange);
		setViewpager(fragmentList);
	}
	// ViewPager滑动事件
		private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
			// 页面滑动时执行的操作
			public void onPageScrolled(int index, float offset, int offsetPixels) {
			}

			// 页面跳转时执行的操作
			public void onPageSelected(int index) {
				// Index 0 highlights the left title and index 1 the right one. No other index
				// exists with two fragments.
				switch (index) {
				case 0:
					BaseTool.setMenuTabSelected(AccountInfoActivity.this, myTab.getLeftTitle(), null,myTab.getRightTitle(), 0);
					break;
				case 1:
					BaseTool.setMenuTabSelected(AccountInfoActivity.this, myTab.getRightTitle(), myTab.getLeftTitle() , null, 2);
					break;
				}
			}

			// 页面状态改变时候执行的顺序
			public void onPageScrollStateChanged(int state) {
			}
		};
		@Override
		public void onClick(View view) {
			super.onClick(view);
			switch (view.getId()) {
			case R.id.leftTitle:
				// The tab is highlighted first and then the page is moved. When the page actually
				// changes, onPageSelected applies the same highlight again.
				BaseTool.setMenuTabSelected(this, myTab.getLeftTitle(),null , myTab.getRightTitle(), 0);
				viewPager.setCurrentItem(0);
				break;
			case R.id.rightTitle:
				BaseTool.setMenuTabSelected(this, myTab.getRightTitle(),myTab.getLeftTitle() , null, 2);
				viewPager.setCurrentItem(1);
				break;

			default:
				break;
			}
		}
		@Override
		protected void onResume() {
			pageName="AccountInfoActivity";
			super.onResume();
		}
}
