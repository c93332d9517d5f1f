/*
 * Shows three DbRecordFragment pages in a ViewPager under a three-title MenuWidget tab bar and
 * keeps the two in step. initData reads the "mid" extra, builds the three pages and installs the
 * adapter. Tapping a title moves the pager, and swiping to a page highlights the matching title.
 * Both paths call BaseTool.setMenuTabSelected, passing the selected title first, then the other
 * two, then the page index.
 */
package com.norrono.rydb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.rensatec.rydb.R;

import com.norrono.rydb.adapter.FragmentAdapter;
import com.norrono.rydb.fragment.DbRecordFragment;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.widget.MenuWidget;

import java.util.ArrayList;

public class DbRecordActivity extends BaseActivity {
    private ViewPager viewPager;
    MenuWidget myTab;
    private FragmentAdapter fragmentAdapter;
    /**
     * This initial list is replaced by a new one in initData.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Read from the "mid" intent extra and handed unchanged to all three fragments. It is null if
     * the extra is absent.
     */
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_record);
        initView();
        initData();
        initEvent();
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
        // Each title highlights itself and moves to its page. When the page actually changes,
        // onPageSelected repeats the same highlight, which is harmless.
        switch (v.getId()) {
            case R.id.leftTitle:
                BaseTool.setMenuTabSelected(this, myTab.getLeftTitle(), myTab.getMiddleTitle(), myTab.getRightTitle(), 0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.middleTitle:
                BaseTool.setMenuTabSelected(this, myTab.getMiddleTitle(), myTab.getLeftTitle(), myTab.getRightTitle(), 1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.rightTitle:
                BaseTool.setMenuTabSelected(this, myTab.getRightTitle(), myTab.getLeftTitle(), myTab.getMiddleTitle(), 2);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Titles come from R.array.dbRcord. An offscreen limit of 3 covers every neighbour of any of
     * the three pages, so all three fragments stay alive while switching.
     */
    public void setViewpager(ArrayList<Fragment> listFragment) {
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), listFragment);
        fragmentAdapter.setTitles(getResources().getStringArray(R.array.dbRcord));
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(3);
        // The listener is attached after setCurrentItem(0), so that first selection does not reach
        // onPageSelected.
        viewPager.setOnPageChangeListener(pageListener);
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions 0, 1 and 2 map to the left, middle and right titles.
            switch (position) {
                case 0:
                    BaseTool.setMenuTabSelected(DbRecordActivity.this, myTab.getLeftTitle(), myTab.getMiddleTitle(), myTab.getRightTitle(), 0);
                    break;
                case 1:
                    BaseTool.setMenuTabSelected(DbRecordActivity.this, myTab.getMiddleTitle(), myTab.getLeftTitle(), myTab.getRightTitle(), 1);
                    break;
                case 2:
                    BaseTool.setMenuTabSelected(DbRecordActivity.this, myTab.getRightTitle(), myTab.getLeftTitle(), myTab.getMiddleTitle(), 2);
                    break;
            }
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

    @Override
    protected void initData() {
        super.initData();
        // The three pages differ only in the first argument, which is 1, 2 or 3. All of them get
        // mId and 0.
        mId = getIntent().getStringExtra("mid");
        fragmentList = new ArrayList<>();
        Fragment fragment0 = DbRecordFragment.instance(1, mId,0);
        Fragment fragment1 = DbRecordFragment.instance(2, mId,0);
        Fragment fragment2 = DbRecordFragment.instance(3, mId,0);
        fragmentList.add(fragment0);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        setViewpager(fragmentList);
        // Needed because the listener was not yet attached when page 0 was selected, so nothing
        // else highlights the first title.
        BaseTool.setMenuTabSelected(this, myTab.getLeftTitle(), myTab.getMiddleTitle(), myTab.getRightTitle(), 0);
    }

    @Override
    protected void onResume() {
        // pageName is set before super.onResume(), so anything there that reads it already sees
        // this activity's name.
        pageName = "DbRecordActivity";
        super.onResume();
    }
}
