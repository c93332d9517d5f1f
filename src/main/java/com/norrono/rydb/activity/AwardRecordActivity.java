/*
 * Shows the user's award records as four pages in a ViewPager, each an AwardFragment for one
 * record kind, under a four-title MenuWidget tab strip. onCreate runs initView, initData and then
 * initEvent; that order matters because initData builds the pager and styles tabs through views
 * that initView looks up. Tab clicks and page swipes both move the pager and restyle the titles,
 * so the highlighted title tracks the page. The "type" extra picks the first page shown, and the
 * "notifyId" extra names a notification to cancel on open.
 */
package com.norrono.rydb.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.rensatec.rydb.R;

import com.norrono.rydb.adapter.FragmentAdapter;
import com.norrono.rydb.fragment.AwardFragment;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.widget.MenuWidget;

import java.util.ArrayList;

/**
 * 获得的奖品
 * 
 */
public class AwardRecordActivity extends BaseActivity {

	private  ViewPager viewPager;
	private  FragmentAdapter fragmentAdapter;
	/**
	 * Replaced by a new list in initData; the adapter is built from that list.
	 */
	private  ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_award_record);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		myTab.getLeftTitle().setOnClickListener(this);
		myTab.getMiddleTitle().setOnClickListener(this);
		myTab.getMiddleRight().setOnClickListener(this);
		myTab.getRightTitle().setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Titles map to pages as left 0, middle 1, middleRight 2, right 3. setMenuTabSelected only
		// receives the left, middle and right titles, so the middleRight title is reset by its own
		// call.
		switch (v.getId()) {
		case R.id.leftTitle:
			
			BaseTool.setMenuTabSelected(this, myTab.getLeftTitle(), myTab.getMiddleTitle(), myTab.getRightTitle(), 0);
			viewPager.setCurrentItem(0);
			unSelectedMiddleRight();
			
			break;
		case R.id.middleTitle:
			
			BaseTool.setMenuTabSelected(this, myTab.getMiddleTitle(), myTab.getLeftTitle(), myTab.getRightTitle(), 1);
			viewPager.setCurrentItem(1);
			unSelectedMiddleRight();
			
			break;
		case R.id.middleRight:
			selectedMiddleRight();
			// A page change also fires pageListener, which applies the same styling again, so the
			// double styling leaves the same result.
			viewPager.setCurrentItem(2);
			
			break;
		case R.id.rightTitle:
			viewPager.setCurrentItem(3);
			selectRight();
			
			break;
		}
		
	}
	
	/**
	 * Styles all four titles directly, since BaseTool.setMenuTabSelected is not used for the
	 * rightmost page.
	 */
	final void selectRight(){
		
		myTab.getLeftTitle().setTextColor(getResources().getColor(R.color.color_333));
		myTab.getLeftTitle().setBackgroundResource(R.drawable.menu_left_unseleted);
		
		myTab.getMiddleTitle().setTextColor(getResources().getColor(R.color.color_333));
		myTab.getMiddleTitle().setBackgroundResource(R.drawable.menu_middle_unseleted);
		
		unSelectedMiddleRight();
		
		myTab.getRightTitle().setTextColor(getResources().getColor(R.color.color_fff));
		myTab.getRightTitle().setBackgroundResource(R.drawable.menu_right_seleted);
	}
	
	
	
	/**
	 * Only resets the middleRight title, which the three-title helper never touches.
	 */
	final void unSelectedMiddleRight(){
		myTab.getMiddleRight().setTextColor(getResources().getColor(R.color.color_333));
		myTab.getMiddleRight().setBackgroundResource(R.drawable.menu_middle_unseleted);
	}
	
	/**
	 * Highlights middleRight and resets the other three titles, all by hand.
	 */
	final void selectedMiddleRight(){
		
		myTab.getLeftTitle().setTextColor(getResources().getColor(R.color.color_333));
		myTab.getLeftTitle().setBackgroundResource(R.drawable.menu_left_unseleted);
		
		myTab.getMiddleTitle().setTextColor(getResources().getColor(R.color.color_333));
		myTab.getMiddleTitle().setBackgroundResource(R.drawable.menu_middle_unseleted);
		
		myTab.getMiddleRight().setTextColor(getResources().getColor(R.color.color_fff));
		myTab.getMiddleRight().setBackgroundResource(R.drawable.menu_middle_seleted);
		
		myTab.getRightTitle().setTextColor(getResources().getColor(R.color.color_333));
		myTab.getRightTitle().setBackgroundResource(R.drawable.menu_right_unseleted);
	}
	
	/**
	 * Position p holds the fragment made with kind p+1. The start page comes from type: 2 gives
	 * page 1, 3 gives page 2, and any other value, such as the default 0, gives page 0. The
	 * listener is attached only after this first selection, so the first tab styling is applied
	 * here directly rather than through onPageSelected.
	 */
	public void setViewpager(ArrayList<Fragment> fragmentList) {
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
		fragmentAdapter.setTitles(getResources().getStringArray(R.array.awardRcord));
		viewPager.setAdapter(fragmentAdapter);
		if(type == 2){
			viewPager.setCurrentItem(1);
			BaseTool.setMenuTabSelected(this, myTab.getMiddleTitle(), myTab.getLeftTitle(), myTab.getRightTitle(), 1);
			unSelectedMiddleRight();
		}else if(type == 3){
			viewPager.setCurrentItem(2);
			selectedMiddleRight();
		}else{
			viewPager.setCurrentItem(0);
			BaseTool.setMenuTabSelected(this, myTab.getLeftTitle(), myTab.getMiddleTitle(), myTab.getRightTitle(), 0);
		}
		viewPager.setOnPageChangeListener(pageListener);
	}

	/**
	 * 页卡切换监听
	 */
	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				BaseTool.setMenuTabSelected(AwardRecordActivity.this, myTab.getLeftTitle(), myTab.getMiddleTitle(), myTab.getRightTitle(), 0);
				unSelectedMiddleRight();
				break;
			case 1:
				BaseTool.setMenuTabSelected(AwardRecordActivity.this, myTab.getMiddleTitle(), myTab.getLeftTitle(), myTab.getRightTitle(), 1);
				unSelectedMiddleRight();
				break;
			case 2:
				selectedMiddleRight();
				break;
			case 3:
				selectRight();
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};
	
	
	
	@Override
	protected void initView() {
		super.initView();
		viewPager = (ViewPager) findViewById(R.id.dbViewPager);
		myTab = (MenuWidget) findViewById(R.id.slideSrip);
	}
	
	
	MenuWidget myTab;
	private String mId;
	/**
	 * Start-page selector read from the intent; see setViewpager for how it maps to a page.
	 */
	private int type;
	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		if(intent != null){
			mId = intent.getStringExtra("mid");
			type = intent.getIntExtra("type", 0);
			int notifyId = intent.getIntExtra("notifyId", 0);
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.cancel(notifyId);
		}
		fragmentList = new ArrayList<Fragment>();
		// The first argument runs 1 to 4, one above the fragment's pager position.
		AwardFragment fragment1 = AwardFragment.instance(1,mId,0);
		AwardFragment fragment2 = AwardFragment.instance(2,mId,0);
		AwardFragment fragment3 = AwardFragment.instance(3,mId,0);
		AwardFragment fragment4 = AwardFragment.instance(4,mId,0);
		
		fragmentList.add(fragment1);
	    fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		fragmentList.add(fragment4);
		
		setViewpager(fragmentList);
	}

	@Override
	public void onResume() {
		// Set before super.onResume because BaseActivity.onResume only uses pageName when it is
		// non-empty.
		pageName = "AwardRecordActivity";
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
