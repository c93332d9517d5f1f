/*
 * Runs on-screen countdowns for items identified by publish ids and keeps their state in static
 * maps shared across the process. startCountDown creates and starts a TextCountDownTimer,
 * remembers it as currentTimer and files it in timersByKey under a group key. Each tick stores the
 * remaining time in lastTickByKey and writes the formatted time into the TextView. When a timer
 * ends, it shows a fixed string, passes the TextView to the caller's Handler and marks the id in
 * finishedByKey. appContext is set only by startCountDown and read in onFinish, so timers must be
 * started through it.
 */
package com.norrono.rydb.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 倒计时管理类
 *
 */
public class CountDownManager {
    /**
     * Scratch reference to the list last used in startCountDown; it is reassigned on every call.
     */
    private static List<Map<String, CountDownTimer>> timerList = new ArrayList();
    private static Context appContext;
    /**
     * Maps a group key to a list of one-entry maps, each from a publish id to its timer. The same
     * id appears again each time it is restarted under the same group.
     */
    public static Map<String, List<Map<String, CountDownTimer>>> timersByKey = new HashMap<>();
    public static Map<String, Boolean> finishedByKey = new HashMap<>(); //不同商品是否完成
    /**
     * Created lazily on the first tick of any timer.
     */
    public static Map<String, Long> lastTickByKey;//存储不同商品的倒计时的最后一刻

    /**
     * The most recently started timer only; earlier timers keep running.
     */
    public static TextCountDownTimer currentTimer;

    /**
     * @param millisInFuture    时间长度 ms
     * @param countDownInterval 未使用，间隔按剩余时长决定
     * @param tv                显示倒计时的TV
     */
    public static void startCountDown(long millisInFuture, long countDownInterval,
                                      TextView tv, String publishId, Context context,
                                      Handler Handler, String cuttingAwa,String pubIdList) {
        appContext = context;
        // 设置倒计时的间隔
        long COUNT_DOWN_INTERVAL;
        // Uses integer division, so "more than one" means at least two full hours (7,200,000 ms),
        // which gets one-second ticks. Anything shorter ticks every 42 ms so the hundredths field
        // moves; for example, 5,400,000 ms gives 1 and takes the 42 ms branch.
        if ((millisInFuture / 1000 / 3600) > 1) {
            COUNT_DOWN_INTERVAL = 1000;
        } else {
            COUNT_DOWN_INTERVAL = 42;
        }
        currentTimer = new TextCountDownTimer(millisInFuture, COUNT_DOWN_INTERVAL, tv, Handler, cuttingAwa,publishId);

        currentTimer.start();

        Map<String, CountDownTimer> map = new HashMap<String, CountDownTimer>();

        map.put(publishId, currentTimer);
        // Appends to the group's existing list when there is one, so timers accumulate under
        // pubIdList.
        timerList = timersByKey.containsKey(pubIdList) ? timersByKey.get(pubIdList) : new ArrayList<Map<String, CountDownTimer>>();
        timerList.add(map);
        timersByKey.put(pubIdList, timerList);
    }

    public static class TextCountDownTimer extends android.os.CountDownTimer {

        private TextView tv;
        private Handler handler;
        private String cuttingAwa;
        private String pubId;
        private long hourLong = 0;
        private long minuteLong = 0;
        private long secondLong = 0;
        private long deciSecondLong = 0;

        /**
         * @param millisInFuture    剩余的毫秒数
         * @param countDownInterval 倒计时的间隔
         */
        public TextCountDownTimer(long millisInFuture, long countDownInterval, TextView tv,
                                  Handler Handler, String cuttingAwa,String pubId) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
            this.handler = Handler;
            this.cuttingAwa = cuttingAwa;
            this.pubId = pubId;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (lastTickByKey == null) {
                lastTickByKey = new HashMap<>();
            }
            lastTickByKey.put(pubId, millisUntilFinished);

            // One hour or more is shown as HH:MM:SS after the optional prefix. For example,
            // 3,725,000 ms gives 1 h, 2 min and 5 s, printed as 01:02:05. Hours above 99 print
            // with more digits.
            if ((millisUntilFinished / 1000 / 3600) > 0) {
                hourLong = (millisUntilFinished / 1000 / 3600);
                minuteLong = (millisUntilFinished / 1000 - hourLong * 3600) / 60;
                secondLong = millisUntilFinished / 1000 - hourLong * 3600 - minuteLong * 60;
                StringBuffer sb = new StringBuffer();
                //剩余时间赋值
                if (!TextUtils.isEmpty(cuttingAwa)) {
                    sb.append(cuttingAwa);
                }
                if (hourLong < 10) {
                    sb.append("0");
                }
                sb.append(hourLong);
                sb.append(":");
                if (minuteLong < 10) {
                    sb.append("0");
                }
                sb.append(minuteLong);
                sb.append(":");
                if (secondLong < 10) {
                    sb.append("0");
                }
                sb.append(secondLong);
                if (tv != null) {
                    tv.setText(sb.toString());
                }
            } else {
                // Under one hour is shown as MM:SS:hh with hundredths. For example, 83,456 ms
                // gives 83 s, which is 1 min 23 s, plus 456 / 10 = 45, printed as 01:23:45.
                secondLong = millisUntilFinished / 1000;
                minuteLong = secondLong / 60;
                secondLong = secondLong % 60;
                deciSecondLong = (millisUntilFinished % 1000 / 10);
                StringBuffer sb = new StringBuffer();
                //剩余时间赋值
                if (!TextUtils.isEmpty(cuttingAwa)) {
                    sb.append(cuttingAwa);
                }
                if (minuteLong < 10) {
                    sb.append("0");
                }
                sb.append(minuteLong);
                sb.append(":");
                if (secondLong < 10) {
                    sb.append("0");
                }
                sb.append(secondLong);
                sb.append(":");
                if (deciSecondLong < 10) {
                    sb.append("0");
                }
                sb.append(deciSecondLong);
                if (tv != null) {
                    tv.setText(sb.toString());
                }
            }
        }

        @Override
        public void onFinish() {
            this.cancel();
            Message msg = Message.obtain();
            if (tv != null) {
                tv.setText(appContext.getResources().getString(R.string.inTheLottery));
            }
            msg.obj = tv;
            // dispatchMessage runs the handler's handling immediately on the current thread
            // instead of queueing the message. msg.obj carries the TextView, which may be null.
            handler.dispatchMessage(msg);
            // The id is marked finished only after the handler has run.
            finishedByKey.put(pubId, true);
        }
    }
}
