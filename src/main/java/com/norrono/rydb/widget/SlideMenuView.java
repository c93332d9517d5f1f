/*
 * Implements a drawer with two children: the first is a menu laid out just left of the visible
 * area, the second is the content. Opening scrolls the whole group to a negative x equal to the
 * menu width, bringing the menu into view, and closing scrolls back to 0. onInterceptTouchEvent
 * takes mostly-horizontal drags from the children, onTouchEvent follows the finger and on release
 * snaps through switchToggle, which animates with a Scroller advanced in computeScroll.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SlideMenuView extends ViewGroup {
    private View leftView;
    private View contentView;
    private float mDownX;
    private float mDownY;
    private float mUpX;
    /**
     * Width from the menu's layout params, read in onFinishInflate and used as its exact measured
     * width.
     */
    private int leftWidth;
    private boolean isOpen = false;
    private Scroller mScroller;
    private float mUpY;
    private float moveX;

    public SlideMenuView(Context context) {
        this(context, null);
    }

    public SlideMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    /**
     * 填充完成  通过应用程序Layout中的inflate方法使这个方法被重写时，被调用.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftView = getChildAt(0);
        contentView = getChildAt(1);
        leftWidth = leftView.getLayoutParams().width;
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The menu is forced to the width from its layout params, while the content gets the full
        // space offered to this view.
        int leftSpec = MeasureSpec.makeMeasureSpec(leftWidth, MeasureSpec.EXACTLY);
        leftView.measure(leftSpec, heightMeasureSpec);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        //自己测量摆放完成之后，  自己怎么得到宽和高.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * 摆放
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The menu sits from minus its width to 0, off screen until the group is scrolled to a
        // negative x.
        int l1 = -leftView.getMeasuredWidth();
        int r1 = leftView.getMeasuredHeight();
        leftView.layout(l1, 0, 0, r1);

        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());

    }

    /**
     * 触摸事件,按下,移动,抬起
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //1.打开关闭的页面
        //2.手指的移动距离,如何让leftView移动.   scrollTo() scrollBy()
        //3.手指抬起, 对自己的leftView进行打开或者关闭.
        int leftWidth = leftView.getMeasuredWidth();//leftView 打开时左上角的x轴
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger right gives a negative dx, which scrolls toward the menu: from
                // 100 to 130, dx is (int)(-29.5) = -29.
                moveX = event.getX();
                //移动距离
                int dx = (int) (mDownX - moveX + 0.5f);
                int scrollX = getScrollX();
                // Scroll is clamped between minus the menu width, fully open, and 0, closed.
                int desX = scrollX + dx;
                //限定左右两遍不能拖动超出范围
                if (desX < -leftWidth) {
                    desX = -leftWidth;
                    scrollTo(desX, 0);
                } else if (desX > 0) {
                    desX = 0;
                    scrollTo(desX, 0);
                } else {
                    scrollBy(dx, 0);
                }
                mDownX = moveX;
                break;
            case MotionEvent.ACTION_UP:
                // A release within 5 pixels in both axes of the stored x and y counts as a tap and
                // closes an open menu; otherwise the drawer snaps open once past half the menu
                // width, so with a 300 pixel menu a scroll of -160 opens and -140 closes.
                float upX = (int) event.getX();
                float upY = (int) event.getY();
                //somewhere in the contentView 关闭
                if (Math.abs(upX - mDownX) < 5.0f && Math.abs(upY - mDownY) < 5.0f) {//判定是点击事件
                    if (isOpen) {
                        switchToggle(false);
                        //点击事件 需要关闭leftView
                        break;
                    }
                }
                //关闭或者开启 leftView
                if (getScrollX() < -leftWidth / 2.0f) {
                    //打开
                    switchToggle(true);
                } else {
                    //关闭
                    //异步动画 scrollTo
                    switchToggle(false);
                }
                break;
        }
        return true;
    }

    /**
     * 状态切换 打开  关闭
     *
     * @param isOpen
     */
    private void switchToggle(boolean isOpen) {
        this.isOpen = isOpen;
        int scrollX = getScrollX();
        int leftWidth = leftView.getMeasuredWidth();
        if (isOpen) {
            scrollToUI(leftWidth, scrollX);
        } else {
            scrollToUI(0, scrollX);
        }
    }

    /**
     * 如果点击事件 由自己的子View进行消化
     * 那么可以调用父类的dispatchTouchEvent 来进行消化
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 拦截子View的事件消化
     *
     * @return true 拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mUpX = event.getX();
                mUpY = event.getY();
                // A drag that is more horizontal than vertical is taken from the children so
                // onTouchEvent can slide the drawer.
                if (Math.abs(mDownX - mUpX) - Math.abs(mDownY - mUpY) > 0) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                mUpX = event.getX();

                // With the menu open, a release at or right of the menu width, on the content, is
                // taken so the content child does not get it as a click.
                if (isOpen && mUpX >= leftWidth) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 异步动画移动的方法
     *
     * @param rightMargin
     * @param startX
     */
    private void scrollToUI(int rightMargin, int startX) {
        // Animates from startX to minus rightMargin over 500 ms; opening a 300 pixel menu from
        // -100 scrolls by -200 to -300.
        mScroller.startScroll(startX, 0, -rightMargin - startX, 0, 500);//开启一个动画
        invalidate();
    }

    /**
     * 计算新的位置,
     * 这个方法 在invalidate() 在draw()-> 的时候，会间接回调.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {//true动画没有结束
            int currX = mScroller.getCurrX();//currX 动画开始到现在  当前x轴的数值.
            scrollTo(currX, 0);//平滑移动到那个位置
            invalidate();
        }

    }

    public void setIsOpen() {
        switchToggle(!isOpen);
    }
}
