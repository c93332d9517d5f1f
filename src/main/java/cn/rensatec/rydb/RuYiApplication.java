/*
 * Initialises process-wide state at app start and publishes it through static fields: context,
 * database helper, channel and three image display options. onCreate also clears stale home-list
 * state, configures push and the image loader, and sends eight preload requests. Custom push
 * messages come back through MessageHandler, MessageRunnable and access$2500 into
 * showNotification, which turns the JSON payload into MainActivity intent extras and posts a
 * notification.
 */
package cn.rensatec.rydb;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norrono.library.crash.CrashHandler;
import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.http.RequestHeaders;
import com.norrono.library.util.FileUtils;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.activity.MainActivity;
import com.norrono.rydb.dao.AppStateDao;
import com.norrono.rydb.database.RuyiDbHelper;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.PlaceholderBitmapProcessor;
import com.norrono.rydb.util.SpUtil;
import com.umeng.a.g;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;

import java.util.Hashtable;
import java.util.Map;

public class RuYiApplication extends Application {

    /**
     * Set in onCreate; getAppContext returns null if called before that.
     */
    public static Context appContext;
    /**
     * These three option fields stay null until onCreate runs the build methods below.
     */
    public static DisplayImageOptions defaultOptions = null;
    public static DisplayImageOptions meOptions = null;
    public static DisplayImageOptions bannerOptions = null;

    public static ImageLoader imageLoader = null;
    private AppStateDao dataCache;

    public static final boolean DEBUG_ENABLED = true;

    public static final String LUCKY_TYPE = "lucky";

    public static String channel;
    public static RuyiDbHelper dataHelper;


    @Override
    public void onCreate() {
        super.onCreate();
        new FileUtils().init(this);
        appContext = getApplicationContext();
        dataHelper = RuyiDbHelper.getInstance(appContext);
        CrashHandler.getInstance().init(this);
        channel = Util.getChannel(this);
        dataCache = AppStateDao.getInstance();
        // Time of the last home-list clear; the key is rewritten below only when a clear happens,
        // so the window runs from the last clear.
        long homeTime = SpUtil.getLong2(this, "homeData", "homeData");

        long time = System.currentTimeMillis();
        // Counts whole ten-minute periods: 25 minutes is 1,500,000 ms, giving 1500 s, 25 min, then
        // 2, so state is cleared; 19 minutes gives 1 and nothing is cleared, so a clear needs at
        // least 20 minutes.
        long times = (time - homeTime) / 1000 / 60 / 10;
        if (times > 1) {
            // Drops the cursor entry and home-list pages 1 to 5, then stamps the current time.
            dataCache.deleteState("cursor", null);
            dataCache.deleteState("homeList", "1");
            dataCache.deleteState("homeList", "2");
            dataCache.deleteState("homeList", "3");
            dataCache.deleteState("homeList", "4");
            dataCache.deleteState("homeList", "5");
            SpUtil.putLong2(this, "homeData", "homeData", System.currentTimeMillis());
        }
        initPush();
        // Every start resets these three per-fragment flags to false.
        SpUtil.putBoolean2(this, false, "shoppingFragment");
        SpUtil.putBoolean2(this, false, "foundFragment");
        SpUtil.putBoolean2(this, false, "HomeFragment");
        g.e(true);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // Create global configuration and initialize ImageLoader with configuration
        imageLoader = ImageLoader.getInstance();
        // Each build method also stores its result in the static field, so these assignments write
        // the same object again.
        defaultOptions = buildDefaultOptions();
        meOptions = buildMeOptions();
        bannerOptions = buildBannerOptions();
        // Initialises the loader singleton whose instance was fetched just above.
        initImageLoader();
        preloadData(1);
        preloadData(2);
        preloadData(3);
        preloadData(4);
        preloadData(5);
        preloadData(6);
        preloadData(7);
        preloadData(8);

    }

    /**
     * Builds one preload request per tag; live starts at 3600 (60 * 60) and becomes 300 for tag 1,
     * 60 for tag 2, 7200 for tag 6 and 86400 for tags 7 and 8, while tags 3 to 5 keep 3600. Tag 6
     * alone leaves method null, and a tag outside 1 to 8 still sends bare params with live 0.
     */
    private void preloadData(int tag) {
        HttpParamsEntity params = new HttpParamsEntity();
        String method = null;
        int live = 60 * 60;

        if (tag == 1) {
            params.setApi("duobao.slide");
            live = 5 * 60;
            method = "GET";
        } else if (tag == 2) {
            params.setApi("duobao.list");
            params.setFilter("1");
            params.setPage("1");
            params.setPageSize("10");
            live = 60;
            method = "GET";
        } else if (tag == 3) {
            params.setApi("promotion.list");
            params.setPos("find");
            method = "GET";
        } else if (tag == 4) {
            params.setApi("goods.catagory");
            method = "GET";
        } else if (tag == 5) {
            params.setApi("duobao.notice");
            method = "GET";
        } else if (tag == 6) {
            params.setApi("bonuspoint.pay_init");
            params.setDevice_from("1");
            live = 60 * 60 * 2;
        } else if (tag == 7) {
            params.setApi("promotion.list");
            params.setMulti("1");
            params.setPos("7");
            live = 60 * 60 * 24;
            method = "GET";
        } else if (tag == 8) {
            params.setApi("bonuspoint.rules");
            params.setType("1");
            live = 60 * 60 * 24;
            method = "GET";
        } else {
            live = 0;
        }
        HttpRequestHelper.sendRequestWithCallback(params, null, tag, method, RequestHeaders.create(this), live, "preload");

    }

    public static Context getAppContext() {
        return appContext;
    }


    /**
     * Registers the click and message handlers on every start; the stored tuisong flag decides
     * only whether the agent is enabled.
     */
    private void initPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        boolean push = SpUtil.getBoolean2(this, "tuisong");
        // Inverted flag: tuisong false enables push, true disables it.
        if (!push) {
            mPushAgent.enable();
        } else {
            mPushAgent.disable();
        }
        mPushAgent.setNotificationClickHandler(new NotificationClickHandler(this));
        mPushAgent.setMessageHandler(new MessageHandler(this));
    }

    /**
     * Static bridge letting MessageRunnable reach the private showNotification; exceptions go back
     * to the runnable, which prints them.
     */
    static void access$2500(RuYiApplication application, com.umeng.message.a.a_2 uMessage) throws Exception {
        application.showNotification(uMessage);
    }

    /**
     * random is used as the notifyId extra, the PendingIntent request code and the notification
     * id, so different values give separate notifications whose PendingIntents keep their own
     * extras despite FLAG_UPDATE_CURRENT.
     */
    private void showNotification(com.umeng.message.a.a_2 uMessage) throws Exception {
        // Starts as an empty map so a missing payload still posts a notification; only a null
        // result from getMap skips posting.
        Map<String, Object> values = new Hashtable<String, Object>();
        int random = Util.getInt(Util.getRandomNumber(9));
        if (uMessage != null && uMessage.u != null) {
            values = JsonConvertor.getMap(uMessage.u);
        }
        String msg = null, type = null, title = null, playType = null;
        Intent i = new Intent();
        String actId = null;
        String seriesNO = null, luckOneId = null, img = null;
        if (values != null) {
            type = Util.getString(values.get("type"));
            title = Util.getString(values.get("title"));
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Lucky type copies series, lucky-one, activity, image and group-buy values into the
            // intent; system type branches on open; any other type posts a notification whose
            // intent only names MainActivity.
            if (!TextUtils.isEmpty(type) && type.equals(LUCKY_TYPE)) {
                //开奖通知
                msg = Util.getString(values.get("desc"));
                seriesNO = Util.getString(values.get("series_no"));
                luckOneId = Util.getString(values.get("luck_one_id"));
                img = Util.getString(values.get("img"));
                actId = Util.getString(values.get("act_id"));
                i.putExtra("series_no", seriesNO);
                i.putExtra("luck_one_id", luckOneId);
                i.putExtra("title", title);

                i.putExtra("notifyId", random);
                i.putExtra("actId", actId);
                i.putExtra("img", img);
                i.putExtra("mtype", type);
                i.putExtra("group_buy", Util.getString(values.get("group_buy")));

            } else if ("system".equals(type)) {
                //系统消息
                playType = Util.getString(values.get("open"));
                msg = Util.getString(values.get("msg"));
                i.putExtra("notifyId", random);
                i.putExtra("mtype", playType);

                if ("0".equals(playType)) {
                    putWebExtras(values, title, i);
                } else if ("1".equals(playType) || "2".equals(playType)) {
                    putOpenExtras(values, playType, title, i);
                } else if ("3".equals(playType)) {
                    // If reading or trimming value throws, the exception leaves this method before
                    // notify, so nothing is posted.
                    String id = Util.getString(values.get("value")).trim();
                    i.putExtra("id", id);
                }

            }
            i.setClass(this, MainActivity.class);

            PendingIntent intent = PendingIntent.getActivity(this, random, i, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            // The text is desc for the lucky branch and msg for the system branch; only the
            // default sound is enabled.
            builder.setContentTitle(title).setTicker
                    (getString(R.string.app_name)).
                    setContentText(msg).setWhen(System
                    .currentTimeMillis()).setSmallIcon(R.mipmap.dblogo)
                    .setDefaults(Notification.DEFAULT_SOUND).setContentIntent(intent);
            Notification notification = builder.build();
            manager.notify(random, notification);
        }
    }

    /**
     * Type 1 sends from 1 with the value as id and the title as type; type 2 sends from 0 with the
     * value as type. The bundle stays empty, so putExtras adds nothing.
     */
    private void putOpenExtras(Map<String, Object> values, String playType, String title, Intent i) {
        String id = Util.getString(values.get("value")).trim();
        Bundle bundle = new Bundle();

        if ("1".equals(playType)) {
            i.putExtra("from", 1);
            i.putExtra("id", id);
            i.putExtra("type", title);

        } else {
            i.putExtra("from", 0);
            i.putExtra("type", id);

        }
        i.putExtras(bundle);
    }

    /**
     * Puts the trimmed URL, the title and the mid stored in preferences into a bundle merged into
     * the intent extras.
     */
    private void putWebExtras(Map<String, Object> values, String title, Intent i) {
        String url = Util.getString(values.get("value")).trim();
        Bundle bundle = new Bundle();
        String mid = SpUtil.getString2(getApplicationContext(), "mid", "mid");
        bundle.putString("mid", mid);
        bundle.putString("url", url);
        bundle.putString("title", title);
        i.putExtras(bundle);
    }


    /**
     * The LRU memory cache is 2 * 1024 * 1024 bytes, 2 MiB; 5242880 is 5 MiB and 209715200 is 200
     * MiB of disk, capped at 5000 hash-named files; four threads load in FIFO order, sizes cap at
     * 480 by 800, and one size per image is kept in memory.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null).threadPoolSize(4).threadPriority(3).tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(5242880).memoryCacheSizePercentage(5).diskCacheSize(209715200).diskCacheFileCount(5000).diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator()).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }


    /**
     * Options for general images: default_img for loading, empty and failed URIs, memory and disk
     * caching, power-of-two downsampling and RGB_565, which stores two bytes per pixel instead of
     * four.
     */
    private DisplayImageOptions buildDefaultOptions() {
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_img)
                .showImageForEmptyUri(R.mipmap.default_img)
                .showImageOnFail(R.mipmap.default_img) //default img
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)// reduce memory
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .build();
        return defaultOptions;
    }

    /**
     * Same settings as the default options but with the icon_me_head placeholder and
     * PlaceholderBitmapProcessor as displayer.
     */
    private DisplayImageOptions buildMeOptions() {
        meOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_me_head)
                .showImageForEmptyUri(R.mipmap.icon_me_head)
                .showImageOnFail(R.mipmap.icon_me_head) //default img
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)// reduce memory
                .displayer(new PlaceholderBitmapProcessor(this))
                .build();
        return meOptions;
    }

    /**
     * Same as the default options except the placeholder is the default_banner drawable.
     */
    private DisplayImageOptions buildBannerOptions() {
        bannerOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_banner)
                .showImageForEmptyUri(R.drawable.default_banner)
                .showImageOnFail(R.drawable.default_banner) //default img
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)// reduce memory
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .build();
        return bannerOptions;
    }

    /**
     * Adds nothing to the base behaviour; the base context is attached before onCreate runs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


}
