/*
 * Shows a bottom sheet that offers to share a reward message to social platforms. The constructor
 * inflates the award_share layout into a styled Dialog and picks the headline texts by type. It
 * also sets the share title, text and target URL, using the app name or the default URL for empty
 * inputs. show sizes the window and attaches click listeners that each hold this object. share2
 * builds a ShareAction for the chosen platform, with either the given image path or a bundled logo
 * bitmap, and reports through AwardShareResultListener.
 */
package com.norrono.rydb.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.rydb.widget.ShareWidget;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class AwardShareDialog {

    /**
     * 0 and 1 select the two text sets in initViews; any other value keeps the texts from the
     * layout.
     */
    private int type;

    /**
     * Display labels mapped to platform constants, filled once by initPlatforms during
     * construction.
     */
    private Map<String, SHARE_MEDIA> platformMap = new HashMap<String, SHARE_MEDIA>();
    // 分享链接
    private String targetUrl = "https://testapi.share-demo.example/";

    private ShareWidget shareWidget;// 分享微件
    private TextView titleView;
    private TextView contentView;
    private RelativeLayout backgroundLayout;

    private String shareTitle; // 分享标题
    private String shareText = ""; // 分享文字
    private String imagePath; // 分享图片的路径

    Context context;
    UMShareAPI shareApi;
    /**
     * Set to true by share2 when a share starts; the result listener receives this object and can
     * read it.
     */
    boolean sharing;
    private Dialog dialog;
    private View dialogView;

    public AwardShareDialog(Context context, String url, String imageUrl,
            String title, String text,int type) {
        this.context = context;
        this.type = type;
        dialog = new Dialog(context,R.style.award_dialog);
        shareApi = UMShareAPI.get(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.award_share,
                null);
        this.imagePath = imageUrl;
        // null and "" are both treated as empty, so either keeps the default targetUrl; the title
        // and text fall back to the app name the same way.
        if (!TextUtils.isEmpty(url)) {
            this.targetUrl = url;
        }
        if (!TextUtils.isEmpty(title)) {
            this.shareTitle = title;
        }else{
            this.shareTitle = context.getString(R.string.app_name);
        }
        if (!TextUtils.isEmpty(text)) {
            this.shareText = text;
        }else {
            this.shareText = context.getString(R.string.app_name);
        }
        // initViews must run here, before show, because bindListeners uses the shareWidget and
        // backgroundLayout found in it.
        initViews();
        initExtras();
        initPlatforms();
    }

    public final void show() {
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity( Gravity.BOTTOM);
        // MATCH_PARENT width with WRAP_CONTENT height and bottom gravity make the dialog a
        // full-width strip along the bottom edge.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width =   WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        lp.height =   WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity( Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        // Listeners are bound on every show; each setOnClickListener replaces the previous
        // listener on the same view.
        bindListeners();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        shareWidget = (ShareWidget) dialogView.findViewById(R.id.id_shareWidget);
        titleView = (TextView) dialogView.findViewById(R.id.title);
        contentView = (TextView) dialogView.findViewById(R.id.content);
        backgroundLayout =  (RelativeLayout) dialogView.findViewById(R.id.id_layout);
        // The two ifs are independent; for types other than 0 and 1, neither runs.
        if (type == 0){
            titleView.setText(context.getResources().getString(R.string.getFiveTitle));
            contentView.setText(context.getResources().getString(R.string.getFiveContent));
        }
        if (type ==  1){
            titleView.setText(context.getResources().getString(R.string.getTwentyTitle));
            contentView.setText(context.getResources().getString(R.string.getTwentyContent));
        }

    }

    private void bindListeners() {
        shareWidget.getmQqShare().setOnClickListener(new QqShareClickListener(this));
        shareWidget.getmWeixinFriendShare().setOnClickListener(new WeixinCircleShareClickListener(this));
        shareWidget.getmWeixinShare().setOnClickListener(new WeixinShareClickListener(this));
        backgroundLayout.setOnClickListener(new ShareCancelClickListener(this));
    }

    /**
     * Does nothing unless the dialog is currently showing.
     */
    final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initExtras() {
    }

    /**
     * 设置第三方平台
     */
    private void initPlatforms() {
        platformMap.put("微信", SHARE_MEDIA.WEIXIN);
        platformMap.put("新浪微博", SHARE_MEDIA.SINA);
        platformMap.put("QQ", SHARE_MEDIA.QQ);
        platformMap.put("微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * 分享操作
     *
     * @param platform
     */
    public void share2(SHARE_MEDIA platform) {
        // Marks a share in progress and then picks the image. Only a null imagePath selects the
        // bundled logo bitmap, so an empty string is passed on as a path.
        sharing = true;
        // 图片的路径为空则选用默认的图片，否则使用该路径的图片
        UMImage imageContainer = imagePath == null
                ? new UMImage(
                context, BitmapFactory.decodeResource(
                context.getResources(), R.mipmap.dblogo))
                : new UMImage(context, imagePath);
        // The cast needs the constructor's context to be an Activity. The callback gets this
        // dialog, so it can read sharing.
        new ShareAction((Activity) context).setPlatform(platform)
                .setCallback(new AwardShareResultListener(this))
                .withTitle(shareTitle)
                .withText(shareText)
                .withTargetUrl(targetUrl)
                .withMedia(imageContainer).share();
    }
}
