/*
 * Shows a user's profile above a three-page ViewPager holding a record fragment, an award fragment
 * and a third fragment. Each fragment is built with the user id read from the "info" extra. Title
 * clicks and page swipes are kept in step both ways. Clicks are handled here: they highlight a
 * title and move the pager. Swipes go through PageChangeListener, which reads the package-visible
 * myTab and viewPager fields.
 */
package com.norrono.rydb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.util.HttpValue;
import com.norrono.library.util.Util;
import com.norrono.rydb.adapter.FragmentAdapter;
import com.norrono.rydb.bean.UserInfos;
import com.norrono.rydb.fragment.AwardFragment;
import com.norrono.rydb.fragment.DbRecordFragment;
import com.norrono.rydb.fragment.StuffFragment;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.widget.MenuWidget;

import java.util.ArrayList;

/**
 * 个人信息界面，包含夺宝记录、中奖记录等标签页
 */
public class PersonInfoActivity extends BaseActivity {

    /**
     * Package-private, like viewPager, so that PageChangeListener can reach both.
     */
    MenuWidget myTab;

    ViewPager viewPager;
    private FragmentAdapter fragmentAdapter;

    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    private ImageView icon;                     // 用户头像
    private TextView name;                      // 用户昵称

    private UserInfos info;
    private String mid;                         // 用户id
    /**
     * Created when the activity is built, but attached to the pager only in setViewpager.
     */
    private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        initView();
        initData();
        initEvent();
    }

    /**
     * Needs viewPager from initView. With three pages, an offscreen limit of 3 keeps every page
     * alive while the user swipes.
     */
    public void setViewpager(ArrayList<Fragment> fragmentList) {
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        fragmentAdapter.setTitles(getResources().getStringArray(R.array.personInfo));
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(pageListener);
    }

    @Override
    protected void initView() {
        super.initView();
        icon = (ImageView) findViewById(R.id.iv_user);
        name = (TextView) findViewById(R.id.tv_username);
        viewPager = (ViewPager) findViewById(R.id.dbViewPager);
        myTab = (MenuWidget) findViewById(R.id.slideSrip);
    }

    @Override
    protected void initData() {
        super.initData();

        info = (UserInfos) getIntent().getSerializableExtra("info"); // 获取到用户信息对象
        // Without info, mid stays null and every fragment receives null as the user id.
        if (info != null) {
            // 设置个人中心详情
            mid = Util.getString(info.getUid());

            name.setText(Util.getString(info.getNickname()));
            String picUrl = Util.getString(info.getImg_url());
            RuYiApplication.imageLoader.displayImage(HttpValue.build(picUrl), icon, RuYiApplication.meOptions);
        }

        // Replaces the list created with the field.
        fragmentList = new ArrayList<Fragment>();
        DbRecordFragment dbRecordFragment = DbRecordFragment.instance(1, mid, 1);   // 夺宝记录
        AwardFragment awardFragment = AwardFragment.instance(0, mid, 1);            // 中奖记录
        StuffFragment stuffFragment = StuffFragment.instance(mid);

        fragmentList.add(dbRecordFragment);
        fragmentList.add(awardFragment);
        fragmentList.add(stuffFragment);
        setViewpager(fragmentList);
        // Highlights the first title to match page 0, which setViewpager has just selected.
        BaseTool.setMenuTabSelected(PersonInfoActivity.this, myTab.getLeftTitle(), myTab.getMiddleTitle(), myTab.getRightTitle(), 0);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        myTab.getLeftTitle().setOnClickListener(this);
        myTab.getMiddleTitle().setOnClickListener(this);
        myTab.getRightTitle().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each click highlights its title and then moves the pager. When the page actually
            // changes, PageChangeListener repeats the same highlight call.
            case R.id.leftTitle:
                BaseTool.setMenuTabSelected(PersonInfoActivity.this, myTab.getLeftTitle(), myTab.getMiddleTitle(), myTab.getRightTitle(), 0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.middleTitle:
                BaseTool.setMenuTabSelected(PersonInfoActivity.this, myTab.getMiddleTitle(), myTab.getLeftTitle(), myTab.getRightTitle(), 1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.rightTitle:
                BaseTool.setMenuTabSelected(PersonInfoActivity.this, myTab.getRightTitle(), myTab.getLeftTitle(), myTab.getMiddleTitle(), 2);
                viewPager.setCurrentItem(2);
                break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    protected void onResume() {
        pageName = "PersonInfoActivity";
        super.onResume();
    }

    @Override
    public void onRequestFail(String result, int errorCode, int requestType
                              ) {
        super.onRequestFail(result, errorCode, requestType);
    }

    @Override
    public void onRequestSuccess(String result, int tag) {
        super.onRequestSuccess(result, tag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
