/*
 * Bottom-anchored share dialog that sends a title, text, link and image to a chosen platform
 * through the Umeng share API. The constructor fills in defaults and looks up the views. show
 * attaches the content and the click listeners. Each platform listener dismisses the dialog and
 * then calls shareTo, which builds and fires a ShareAction with a result callback. The
 * package-level listener classes read context and shareApi directly to decide whether a platform's
 * app is installed.
 */
package com.norrono.rydb.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.rydb.widget.ShareWidget;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享
 */
public class ShareDialog {
    private Dialog dialog;
    /**
     * Package-private so the click listeners can run the install check for their platform.
     */
    UMShareAPI shareApi;
    private ShareWidget shareWidget;
    /**
     * Set to true on each shareTo call; no code in this class sets it back.
     */
    boolean sharing;
    private String imagePath;
    /**
     * Default link, kept when the constructor receives a null or empty targetUrl.
     */
    private String targetUrl = "https://testapi.example/";   //链接
    private String shareTitle;
    private String shareText = "";
    Context context;
    private TextView cancelView;
    private View contentView;
    private Map<String, SHARE_MEDIA> platformMap = new HashMap<String, SHARE_MEDIA>();

    /**
     * A null or empty title or text falls back to the app name. A null imagePath is kept and makes
     * shareTo use the bundled logo. context must be an Activity, because shareTo and the listeners
     * cast it.
     */
    public ShareDialog(Context context, String targetUrl, String imagePath, String shareTitle, String shareText) {
        this.context = context;
        dialog = new Dialog(context, R.style.DialogStyle);
        shareApi = UMShareAPI.get(context);
        // Inflated with no parent; show later sets it as the dialog's content.
        contentView = LayoutInflater.from(context).inflate(R.layout.mediun, null);
        this.imagePath = imagePath;
        if (!TextUtils.isEmpty(targetUrl)) {
            this.targetUrl = targetUrl;
        }
        if (!TextUtils.isEmpty(shareTitle)) {
            this.shareTitle = shareTitle;
        } else
            this.shareTitle = context.getString(R.string.app_name);
        if (!TextUtils.isEmpty(shareText)) {
            this.shareText = shareText;
        } else
            this.shareText = context.getString(R.string.app_name);
        initViews();
        initExtras();
        initPlatforms();
    }

    /**
     * Content and listeners are set on every call, so showing again binds new listener objects to
     * the same views.
     */
    public final void show() {
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        bindListeners();
    }

    private void initViews() {
        shareWidget = (ShareWidget) contentView.findViewById(R.id.id_shareWidget);
        cancelView = (TextView) contentView.findViewById(R.id.cancel);
    }

    private void bindListeners() {
        shareWidget.getmQqShare().setOnClickListener(new ShareQqClickListener(this));
        shareWidget.getmWeixinFriendShare().setOnClickListener(new WeixinCircleClickListener(this));
        shareWidget.getmWeixinShare().setOnClickListener(new WeixinClickListener(this));
        cancelView.setOnClickListener(new DismissClickListener(this));

    }

    /**
     * Does nothing when the dialog is null or already hidden, so listeners can call it without
     * checking first.
     */
    final void dismiss() {
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing())
            dialog.dismiss();
    }

    private void initExtras() {

    }

    /**
     * Filled once by the constructor, mapping display names to Umeng platform constants.
     */
    private void initPlatforms() {
        platformMap.put("微信", SHARE_MEDIA.WEIXIN);
        platformMap.put("新浪微博", SHARE_MEDIA.SINA);
        platformMap.put("QQ", SHARE_MEDIA.QQ);
        platformMap.put("微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * With no imagePath, the bundled logo bitmap is decoded again on each call; otherwise the path
     * string is given to UMImage. The outcome is reported to ShareResultListener.
     */
    public void shareTo(SHARE_MEDIA platform) {
        sharing = true;
        UMImage image;
        if (imagePath == null) {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.dblogo);
            image = new UMImage(context, bmp);
        } else {
            image = new UMImage(context, imagePath);
        }
        new ShareAction((Activity) context).setPlatform(platform)
                .setCallback(new ShareResultListener(this))
                .withTitle(shareTitle).withText(shareText).withTargetUrl(targetUrl)
                .withMedia(image)
                .share();
    }

}
