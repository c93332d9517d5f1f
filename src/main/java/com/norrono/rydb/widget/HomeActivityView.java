/*
 * Shows an activity strip with a GIF image and a text line that cycles through a list of HTML
 * snippets. setUpMarqueeText parses the list from JSON and starts a Timer. The timer's background
 * task posts an empty message every 2 seconds, and the Handler then shows the next snippet on its
 * own thread and advances newsIndex. The timer is cancelled on detach and restarted on attach, so
 * the rotation runs only while the view is in a window.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.rensatec.rydb.R;

import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.util.BaseTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class HomeActivityView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    UpMarqueeTextView newsText;
    private LinearLayout ll_activity;
    private GifImageView giv;
    private View line;

    private Timer timer;


    public HomeActivityView(Context context) {
        this(context, null);
        // mContext is set only on this path; the two-argument constructor leaves it null.
        mContext = context;
    }

    public HomeActivityView(final Context context,  AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.home_view_activity, this, true);
        initView();


    }


    private void initView() {
        newsText = (UpMarqueeTextView) findViewById(R.id.id_newsText);
        ll_activity = (LinearLayout) findViewById(R.id.ll_activity);
        giv = (GifImageView) findViewById(R.id.giv);
        line = findViewById(R.id.line);
    }

    public GifImageView getGiv() {
        return giv;
    }

    public View getLine() {
        return line;
    }

    public LinearLayout getLl_activity() {
        return ll_activity;
    }




    @Override
    public void onClick(View view) {

    }

    List<String> newsList = new ArrayList<>();
    int newsIndex;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the view; this
     * lets the timer's background thread update the text through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (newsList == null || newsList.isEmpty())
                return;
            // Wraps to the start once the index passes the end, which also covers a new, shorter
            // list replacing the old one; with 3 items the sequence runs 0, 1, 2, 0.
            if (newsIndex > newsList.size() - 1)
                newsIndex = 0;

            newsText.setText(BaseTool.parseHtmlText(newsList.get(newsIndex)));
            newsIndex++;
            super.handleMessage(msg);
        }
    };


    // 解析 "list" 并每 2 秒轮播下一条
    public void setUpMarqueeText(String msg) {
        try {
            JSONObject obj = new JSONObject(msg);
            // A malformed message or a missing "list" key throws JSONException, leaving the
            // previous list and timer as they were.
            newsList = JsonConvertor.getStringList(Util.getString(obj.get("list")));
            // A timer that is already running is not restarted; the handler simply reads the new
            // list on its next tick.
            startTimer();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private TimerTask timerTask;

    /** Starts the carousel when it has items and isn't running; a cancelled Timer can't be reused. */
    private void startTimer() {
        if (timer == null && newsList != null && !newsList.isEmpty()) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
            timer.schedule(timerTask, 2000, 2000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Clearing queued messages keeps a tick the timer already posted from updating the text
        // after detach.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }


}
