/*
 * Lets a view be dragged inside a vertical band of the screen and reports a tap when the finger
 * barely moved. On each move, the view's bounds shift by the raw pointer delta, are clamped to the
 * screen width and to the band between minTop and maxBottom, and are set with layout. On release,
 * the last and down positions are compared against clickSlop, and a tap sends message what 100 to
 * the handler. It always returns true and asks the parent not to intercept, so the view keeps the
 * whole gesture.
 */
package com.norrono.rydb.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import cn.rensatec.rydb.R;

import java.util.Map;

/**
 * 描述：拖拽控件
 */
public class DragTouchListener implements View.OnTouchListener {
    //上次按下记录的横坐标
    private int lastX;
    //上次按下记录的纵坐标
    private int lastY;
    //屏幕右部位置
    private int maxRight;
    //屏幕底部位置
    private int maxBottom;
    //顶部固定位置
    private int minTop;
    //切换事件
    private Handler handler;
    //上下文
    private Context context;
    //其他附加数据
    private Map<String, Object> extras;
    //滑动误差
    private int clickSlop;

    /**
     * Where the gesture began; on release, compared with lastX and lastY to tell a tap from a
     * drag.
     */
    private int downX;
    private int downY;

    /**
     * 拖拽控件效果处理
     *
     * @param context
     */
    public DragTouchListener(Context context, Handler handler) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        maxRight = metric.widthPixels; // 屏幕宽度（像素）
        // maxBottom is screen height minus dp65 and minTop is dp65, so the view stays dp65 from
        // both the top and bottom edges.
        maxBottom = metric.heightPixels - context.getResources().getDimensionPixelOffset(R.dimen.dp65);
        minTop = context.getResources().getDimensionPixelOffset(R.dimen.dp65);
        clickSlop = context.getResources().getDimensionPixelOffset(R.dimen.dp5);
        this.context = context;
        this.handler = handler;
    }

    // 点击处理事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        // Keeps a scrolling parent from taking the gesture over mid-drag.
        parent.requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();//获取触摸事件触摸位置的原始X坐标
                lastY = (int) event.getRawY();

                downX = lastX;
                downY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, not the down point, because lastX
                // and lastY are updated at the end of each move.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                //获取拖动的位置
                int top = v.getTop() + dy;
                int bottom = v.getBottom() + dy;
                int left = v.getLeft() + dx;
                int right = v.getRight() + dx;

                //判断控制左右位置
                if (left < 0) {
                    // Clamping keeps the width fixed. With width 100 and maxRight 1080, a right
                    // edge of 1100 becomes 1080 and left becomes 980.
                    left = 0;
                    right = left + v.getWidth();
                }
                if (right > maxRight) {
                    right = maxRight;
                    left = right - v.getWidth();
                }
                //判断控制顶部 和 底部位置
                if (top < minTop) {
                    // Same for height: a view with 200 px height whose top would be above minTop
                    // is pinned with top at minTop and bottom 200 px below it.
                    top = minTop;
                    bottom = top + v.getHeight();
                }
                if (bottom > maxBottom) {
                    bottom = maxBottom;
                    top = bottom - v.getHeight();
                }

                //改变拖动后的位置
                v.layout(left, top, right, bottom);

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Uses lastX and lastY from the final move, not the up event. With clickSlop 10
                // px, a press at (200,300) that ends at (206,295) differs by 6 and 5, so it counts
                // as a tap.
                int dx2 = Math.abs(lastX - downX);
                int dy2 = Math.abs(lastY - downY);
                if (dx2 <= clickSlop && dy2 <= clickSlop){
                    Message msg = new Message();
                    msg.what = 100;
                    // When no handler was given, a tap is detected but not reported.
                    if (handler != null)
                        handler.sendMessage(msg);
                }
                break;
        }
        return true;
    }

}
