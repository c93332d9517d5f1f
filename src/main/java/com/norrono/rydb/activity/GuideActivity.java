/*
 * First-run guide: two inflated pages are shown in a ViewPager above a row of dots whose selected
 * state follows the current page. The user leaves the guide for MainActivity either through the
 * jumpToMain text on the second page or by dragging again while already on the last page. The flag
 * field, updated from scroll-state changes, tells that extra drag apart from the swipe that merely
 * arrives on the last page. The back key is swallowed, so the guide cannot be dismissed that way.
 */
package com.norrono.rydb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.util.SmartBarUtil;
import com.norrono.rydb.adapter.ViewPagerAdapter;
import com.norrono.rydb.util.BaseTool;

import java.util.ArrayList;
import java.util.List;

/**
 *  引导页
 */
public class GuideActivity extends BaseActivity  implements
        ViewPager.OnPageChangeListener, android.view.View.OnClickListener{
    private ViewPager vp;
    private ViewPagerAdapter vpAdapter;
    private List<View> views;//将要分页显示的View装入数组中
    private ImageView[] dots;//底部小点的图片

    private int currentIndex;//记录当前选中位置

    private View viewOne;
    private View viewTwo;

    private TextView jumpTomain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        vp=(ViewPager) findViewById(R.id.viewpager);
        views = new ArrayList<View>();

        // Pages are inflated without a parent; jumpTomain lives inside the second page, so it must
        // be looked up on viewTwo rather than on the activity layout.
        viewOne = LayoutInflater.from(this).inflate(R.layout.activity_splash_one, null);
        viewTwo=LayoutInflater.from(this).inflate(R.layout.activity_splash_two,null);
        jumpTomain= (TextView)  viewTwo.findViewById(R.id.jumpToMain);

        views.add(viewOne);
        views.add(viewTwo);
    }

    @Override
    protected void onResume() {
        pageName = "GuideActivity";
        super.onResume();
        //隐藏SmartBar
        if (BaseTool.hasSmartBar()) {
            SmartBarUtil.hide(getWindow().getDecorView());
        }
    }

    @Override
    protected void initData() {
        BaseTool.setStatusBarColor(getResources().getColor(R.color.color_ff6666),this);
        vpAdapter = new ViewPagerAdapter(views);
        vp.setAdapter(vpAdapter);
        initDots();
    }
    private void initDots() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        // Assumes the ll layout holds at least one ImageView child per page, in page order; each
        // child's index also becomes its tag.
        dots = new ImageView[views.size()];
        // 循环取得小点图片
        for (int i = 0; i < views.size(); i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(false);// 都设为灰色
            dots[i].setOnClickListener(this);
            dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
        }
        currentIndex = 0;

        dots[currentIndex].setSelected(true);// 设置为白色，即选中状态
    }

    @Override
    protected void initEvent() {
        vp.setOnPageChangeListener(this);
        jumpTomain.setOnClickListener(this);
    }

    /**
     * True once a scroll is settling or has ended, false while the user is dragging; read when the
     * pager goes idle.
     */
    private boolean flag = false;
    @Override
    public void onPageScrollStateChanged(int state) {
        // Example: on the last page, a drag that cannot move further goes from DRAGGING straight
        // to IDLE with flag false, so MainActivity opens. A swipe that lands on the last page
        // passes through SETTLING, which sets flag true, so the guide stays.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                flag = false;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                // 手指滑动已经停止，但是可能会carry off through a fling
                if (vp.getCurrentItem() == vp.getAdapter().getCount() - 1
                        && !flag) { // 到达最后一页，并且再跳动一次
                    //跳转到主页

                   startActivity(new Intent(GuideActivity.this,MainActivity.class));
                }
                flag = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                flag = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    @Override
    public void onPageSelected(int position) {///到现在页面结束滚动，当前页面显示时，会来到这儿
        setCurDot(position);
    }
    private void setCurDot(int positon) {
        // Ignores positions outside the page range and repeats of the current page, so exactly one
        // dot stays selected.
        if (positon < 0 || positon > views.size() - 1 || currentIndex == positon) {
            return;
        }
        dots[positon].setSelected(true);
        dots[currentIndex].setSelected(false);

        currentIndex = positon;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jumpToMain:
                startActivity(new Intent(GuideActivity.this,MainActivity.class));
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed; every other key returns false without reaching the
        // superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
            return true;
        }
        return false;
    }
}
