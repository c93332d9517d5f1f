/*
 * Shows a three-dot loading animation built from three ImageViews. A java.util.Timer task raises
 * the counter mTime every 240 ms on the timer thread and posts it to mHandler, which runs on the
 * thread that built the view and maps mTime % 10 to one of ten dot frames through setLoadingImg.
 * startTimerTask(Dialog) also stops the ticks once that dialog is no longer showing. startImgTask
 * instead polls an ImageView and sends -1, which hides this view, once the image's size suggests
 * it has loaded. Detaching from the window tears the timer down, and reattaching restarts it if
 * the animation was still running.
 */
package com.norrono.library.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrono.library.AppResources.DimenRes;
import com.norrono.library.AppResources.DrawableRes;
import com.norrono.library.AppResources.IdRes;
import com.norrono.library.AppResources.LayoutRes;
import com.norrono.library.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingImageView extends LinearLayout {

    /**
     * Timer thread shared by startTimerTask; it is null after detach and created again when the
     * animation is next started.
     */
    private Timer mTimer;

    /**
     * The current task; createTimer sets it at construction, so the cancel calls in startTimerTask
     * and cancelTimerTask always have an object to act on.
     */
    private TimerTask mTimerTask;

    Dialog mDialog;

    /**
     * Tick counter, written on timer threads and read by the handler; it picks the frame.
     */
    int mTime;

    private boolean isCancle = false;

    /**
     * True while the animation should run; onAttachedToWindow checks it to resume after a detach.
     */
    private boolean mTicking;

    private ImageView imageView1;

    private ImageView imageView2;

    private ImageView imageView3;

    DisplayMetrics metrics;// 分辨率信息

    /**
     * Each message first checks the dialog, then either draws frame what % 10 or hides the view
     * when what is -1.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mDialog != null) {
                Activity activity = Util.scanForActivity(mDialog.getContext());
                // Stops only when the dialog's activity is still alive but the dialog has been
                // dismissed. The frame for this message is still drawn below, onto a view that is
                // now hidden.
                if (activity != null && !activity.isFinishing() &&
                        !mDialog.isShowing()) { // dialog已关闭则停止动画
                    cancelTimerTask();
                }
            }
            if (msg.what != -1) {
                // For example, what 23 gives 23 % 10 = 3, the frame with the first two dots full
                // and the third faint.
                int time = msg.what % 10;
                setLoadingImg(time);
            } else {
                setVisibility(View.GONE);
            }
        }

    };

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImageView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // loading图片
        LayoutInflater progressBarInflater = LayoutInflater.from(context);
        progressBarInflater.inflate(LayoutRes.loading_image_view, this, true);
        imageView1 = (ImageView) findViewById(IdRes.id_loadingImg1);
        imageView2 = (ImageView) findViewById(IdRes.id_loadingImg2);
        imageView3 = (ImageView) findViewById(IdRes.id_loadingImg3);
        // The cast requires an Activity context; any other context throws a ClassCastException
        // here.
        metrics = Util.getWindowsInfo((Activity) context);
        // Only prepares a timer and an unscheduled task; nothing ticks until startTimerTask.
        createTimer();
    }


    /**
     * The ten frames fill the dots from left to right and then empty them from the left, with the
     * 30bg drawable as a faint step between transparent and full. Any value outside 0–9 leaves all
     * three ids at 0.
     */
    final void setLoadingImg(int curTime) {
        int imgId1 = 0;
        int imgId2 = 0;
        int imgId3 = 0;
        switch (curTime) {
            case 0:
                imgId1 = DrawableRes.circle_collect_bg;
                imgId2 = DrawableRes.circle_collect_trans;
                imgId3 = DrawableRes.circle_collect_trans;
                break;
            case 1:
                imgId1 = DrawableRes.circle_collect_bg;
                imgId2 = DrawableRes.circle_collect_30bg;
                imgId3 = DrawableRes.circle_collect_trans;
                break;
            case 2:
                imgId1 = DrawableRes.circle_collect_bg;
                imgId2 = DrawableRes.circle_collect_bg;
                imgId3 = DrawableRes.circle_collect_trans;
                break;
            case 3:
                imgId1 = DrawableRes.circle_collect_bg;
                imgId2 = DrawableRes.circle_collect_bg;
                imgId3 = DrawableRes.circle_collect_30bg;
                break;
            case 4:
                imgId1 = DrawableRes.circle_collect_30bg;
                imgId2 = DrawableRes.circle_collect_bg;
                imgId3 = DrawableRes.circle_collect_bg;
                break;
            case 5:
                imgId1 = DrawableRes.circle_collect_trans;
                imgId2 = DrawableRes.circle_collect_bg;
                imgId3 = DrawableRes.circle_collect_bg;
                break;
            case 6:
                imgId1 = DrawableRes.circle_collect_trans;
                imgId2 = DrawableRes.circle_collect_30bg;
                imgId3 = DrawableRes.circle_collect_bg;
                break;
            case 7:
                imgId1 = DrawableRes.circle_collect_trans;
                imgId2 = DrawableRes.circle_collect_trans;
                imgId3 = DrawableRes.circle_collect_bg;
                break;
            case 8:
                imgId1 = DrawableRes.circle_collect_trans;
                imgId2 = DrawableRes.circle_collect_trans;
                imgId3 = DrawableRes.circle_collect_30bg;
                break;
            case 9:
                imgId1 = DrawableRes.circle_collect_30bg;
                imgId2 = DrawableRes.circle_collect_trans;
                imgId3 = DrawableRes.circle_collect_trans;
                break;
            default:
                break;
        }
        imageView1.setImageResource(imgId1);
        imageView2.setImageResource(imgId2);
        imageView3.setImageResource(imgId3);
    }


    /**
     * Cancels only the task; the Timer thread is kept for the next start. Clearing mTicking stops
     * a later reattach from restarting the animation.
     */
    public void cancelTimerTask() {
        mTimerTask.cancel();
        isCancle = true;
        mTicking = false;
        setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if detach removed the timer while the animation was still meant to run.
        if (mTimer == null && mTicking)
            startTimerTask();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Timer.cancel ends the timer thread and drops every task scheduled on it, so
        // startTimerTask has to build a new one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void startTimerTask() {
        setVisibility(View.VISIBLE);
        isCancle = false;
        mTicking = true;
        mTime = 0;
        // A TimerTask can be scheduled only once, so the old task is cancelled and a new instance
        // is made. With mTime reset to 0, the first tick draws frame 1.
        mTimerTask.cancel();
        if (mTimer == null)
            mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mTime++;
                // Guard that wraps the counter back to 0 instead of letting it reach the int
                // limit.
                if (mTime >= Integer.MAX_VALUE)
                    mTime = 0;
                Message msg = new Message();
                msg.what = mTime;
                mHandler.sendMessage(msg);
            }
        };
        // First tick after 1 ms, then every 240 ms, so one ten-frame cycle takes 2.4 s.
        mTimer.schedule(mTimerTask, 1, 240);
    }

    private void createTimer() {
        mTime = 0;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mTime++;
                if (mTime >= Integer.MAX_VALUE)
                    mTime = 0;
                Message msg = new Message();
                msg.what = mTime;
                mHandler.sendMessage(msg);
            }
        };
        isCancle = false;
    }


    /**
     * The stored dialog is checked by mHandler on every tick.
     */
    public void startTimerTask(final Dialog dialog) {
        mDialog = dialog;
        // Schedules a fresh task, so this also works again after cancelTimerTask.
        startTimerTask();
    }

    /**
     * Uses its own local Timer rather than mTimer, and shares and resets mTime. It cancels that
     * timer itself once the image check passes; onDetachedFromWindow does not touch it.
     */
    public void startImgTask(final ImageView imageView) {
        mTime = 0;
        final Timer imgTimer = new Timer();
        imgTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                // 判断图片是否加载成功,成功则关闭动画,否则继续动画
                if (imageView.getDrawable() != null) {
                    int imgWidth = imageView.getDrawable()
                            .getIntrinsicWidth();
                    // The measured height includes an extra font_25 offset before it is compared
                    // with the screen.
                    int imgHeight = imageView.getDrawable()
                            .getIntrinsicHeight()
                            + imageView.getContext()
                            .getResources()
                            .getDimensionPixelOffset(
                                    DimenRes.font_25);
                    int widthDiff = metrics.widthPixels - imgWidth;
                    int heightDiff = metrics.heightPixels - imgHeight;
                    // 与屏幕尺寸比较时的差距阈值
                    int enableMore = imageView.getContext()
                            .getResources()
                            .getDimensionPixelOffset(
                                    DimenRes.padding_5);
                    widthDiff = Math.abs(widthDiff);
                    heightDiff = Math.abs(heightDiff);
                    // Here ^ binds tighter than &&, so this reads imgWidth > 0 && (heightOk ^
                    // widthOk). With enableMore 10 px, a 1080x1920 screen and an image 1080 wide
                    // whose padded height is 700, widthDiff is 0 and heightDiff is 1220, so only
                    // one test holds and loading counts as done.
                    if (imgWidth > 0 && heightDiff >= enableMore ^ widthDiff >= enableMore) { // 高宽中恰有一项差距达到阈值则认为已经加载完成
                        // -1 tells the handler to hide the view. cancel() stops this task and
                        // imgTimer.cancel() ends its thread.
                        msg.what = -1;
                        cancel();
                        imgTimer.cancel();

                    } else {
                        mTime++;
                        if (mTime >= Integer.MAX_VALUE)
                            mTime = 0;
                        msg.what = mTime;
                    }
                    mHandler.sendMessage(msg);
                } else {
                    mTime++;
                    if (mTime >= Integer.MAX_VALUE)
                        mTime = 0;
                    msg.what = mTime;
                    mHandler.sendMessage(msg);
                }

            }
        }, 1, 240);
    }
}
