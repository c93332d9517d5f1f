/*
 * Makes the pager take every touch itself and decide, per gesture, whether its parent may
 * intercept: horizontal drags stay with the pager, and mostly vertical ones are handed back. A
 * release within 5 pixels of the press counts as a tap. If a handler was set through setmHandler,
 * the tap sends it a message carrying the current page and the release x.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DispatchTouchViewPager extends ViewPager {
    private int lastX = 0;
    private int lastY = 0;

    private int firstX = 0;
    private int firstY = 0;

    private Handler mHandler;

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public DispatchTouchViewPager(Context context) {
        this(context,null);
    }

    public DispatchTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before the pager's own handling of each event, so the parent is blocked at the
        // start of every event; onTouchEvent may lift the block afterwards, in time for the
        // parent's next check.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        // Because the gesture is always claimed here, child views inside the pages never receive
        // touches; all handling goes through onTouchEvent.
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {

        // 判定触发点击事件
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstX = (int) ev.getX();
                firstY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = (int) ev.getX();
                lastY = (int) ev.getY();
                // Compares the total offset from the press point, not the last step, so a drag of
                // 30 px across and 10 px down keeps the parent from intercepting.
                if (Math.abs(lastX - firstX) > Math.abs(lastY - firstY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                try {
                    lastX = (int) ev.getX();
                    lastY = (int) ev.getY();
                    int onceTouchTimes = 5;
                    // A press and release 3 px apart counts as a tap; 6 px in either axis does
                    // not.
                    if (Math.abs(lastX - firstX) <= onceTouchTimes && Math.abs(lastY - firstY) <= onceTouchTimes) {
                        int currentIndex = getCurrentItem();

                        Message message = new Message();
                        // Code 100 with arg1 the page index and arg2 the release x in pixels, so
                        // the receiver can tell which page was tapped and where.
                        message.what=100;
                        message.arg1=currentIndex;
                        message.arg2 = lastX;

						if(mHandler!=null){
                        	mHandler.sendMessage(message);
						}
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // The superclass still gets every event, so paging and flinging keep working alongside the
        // tap check.
        return super.onTouchEvent(ev);

    }
}
