/*
 * Keeps the three-title menu of PersonInfoActivity in step with swipes of its ViewPager. When a
 * page is selected, the matching title goes first to BaseTool.setMenuTabSelected, the other two
 * follow, and then the page index. These are the same calls the activity makes for its own title
 * clicks.
 */
package com.norrono.rydb.activity;

import android.support.v4.view.ViewPager;

import com.norrono.rydb.util.BaseTool;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PersonInfoActivity activity;

    PageChangeListener(PersonInfoActivity personInfoActivity) {
        activity = personInfoActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.viewPager.setCurrentItem(position);
        switch (position) {
            case 0: // 夺宝记录
                BaseTool.setMenuTabSelected(activity, activity.myTab.getLeftTitle(), activity.myTab.getMiddleTitle(), activity.myTab.getRightTitle(), 0);
                break;
            case 1: // 中奖记录
                // The selected title always comes first, and the remaining two keep their
                // left-to-right order.
                BaseTool.setMenuTabSelected(activity, activity.myTab.getMiddleTitle(), activity.myTab.getLeftTitle(), activity.myTab.getRightTitle(), 1);
                break;
            case 2:
                BaseTool.setMenuTabSelected(activity, activity.myTab.getRightTitle(), activity.myTab.getLeftTitle(), activity.myTab.getMiddleTitle(), 2);
                break;
        }
    }

}
