/*
 * Hosts a WebView that loads a URL passed in the intent, adds user, channel and device query
 * parameters, and stores the login token as a "user_info" cookie before loading. Because initData
 * runs from onResume, each resume re-reads the current intent and reloads the page; onNewIntent
 * stores the new intent for that. The page's JavaScript reaches this activity through the "sjdb"
 * interface to set up sharing and to open the login, recharge, goods or profile screens. It can
 * also send a request whose response opens a goods page. Two nested clients toggle the error
 * layout and the progress bar, and onDestroy clears cookies and cache.
 */
package com.norrono.rydb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.HttpValue;
import com.norrono.library.util.Util;
import com.norrono.rydb.bean.ShareImageBean;
import com.norrono.rydb.bean.UserInfos;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.ShareDialog;
import com.norrono.rydb.widget.TopWidget;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlActivity extends BaseActivity {
    private WebView webView;
    TopWidget topWidget;
    private View layoutError;
    private String title;
    private String url;
    private String mid;
    protected String pageName;

    private String channelID;
    private String deviceId;
    private String token;

    private ProgressBar progressBar;

    /**
     * Last intent read by initData; replaced with getIntent() on every resume.
     */
    Intent  intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "HtmlActivity";
        channelID=RuYiApplication.channel;
        deviceId=Util.getDevice(this);
        setContentView(R.layout.activity_html);
        initView();
        initEvent();
    }

    @Override
    protected void initView() {
        webView= (WebView) findViewById(R.id.myWebView);
        layoutError=findViewById(R.id.layoutError);
        topWidget= (TopWidget) findViewById(R.id.top);
        progressBar= (ProgressBar) findViewById(R.id.my_progress);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();

    }

    @Override
    protected void initData() {
        super.initData();
        // Share config and URL parts are cleared first so values from a previous intent do not
        // carry into this load.
        shareImageBean = null;
        url = null;
        mid = null;
        topWidget.getTvGoBack().setVisibility(View.VISIBLE);
        intent =getIntent();
        if(intent!=null){
            title=intent.getStringExtra("title");
            url=intent.getStringExtra("url");
            mid=intent.getStringExtra("mid");
            setToken(intent);


            topWidget.getTitleText().setText(title);
            layoutError.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
            webView.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);//Webview 需要与Js进行交互，就要允许执行JS脚本
            // The page's JavaScript sees the @JavascriptInterface methods below under the name
            // sjdb.
            webView.addJavascriptInterface(this,"sjdb");
            webView.clearCache(true);
            webView.clearHistory();

            webSettings.setBlockNetworkImage(false);  // 图片从网络上取出并显示在 WebView 中

            webSettings.setDisplayZoomControls(false);    //不显示缩放按钮
            webSettings.setAllowFileAccess(true);    //启用或禁用 WebView 访问文件数据
            webSettings.setUseWideViewPort(true);    //支持viewport
            webSettings.setLoadWithOverviewMode(true);    //不缩放、在画面以最小比例浏览网页
            webView.setWebViewClient(new MyWebViewClient());
            webView.setWebChromeClient(new MyWebChromeClient());
            // Parameters are joined with & when the built URL already has a query and with ?
            // otherwise; e.g. ".../list?page=1" becomes ".../list?page=1&uid=...". A null mid or
            // channel is concatenated as the text "null".
            url=HttpValue.build(url);
            if(url.contains("?")){
                url=url+"&uid="+mid+"&cid="+channelID+"&device_from=1&appkey=your_app_key&deviceid="+deviceId;
            }else{
                url=url+"?uid="+mid+"&cid="+channelID+"&device_from=1&appkey=your_app_key&deviceid="+deviceId;
            }
            // The cookie is written before loadUrl so the first page request already carries the
            // token.
            synCookies();
            webView.loadUrl(url);
        }
    }
    /**
     * 从intent里获取对应的token
     *
     * @param intent
     */
    private void setToken(Intent intent) {
        // An explicit token extra wins. The shared preference is consulted only while the field is
        // still empty, so a token from an earlier intent is kept when the new intent has no extra.
        if (intent != null && intent.hasExtra("token")) {
            this.token = intent.getStringExtra("token");
        }
        if (TextUtils.isEmpty(this.token)) {
            this.token = getSharedPreferences("token_key", Activity.MODE_MULTI_PROCESS).getString("token_key", null);
        }
    }

    // 向WebView中注入cookie的函数
    public void synCookies() {
        // createInstance must come before CookieSyncManager.getInstance(), which fails when no
        // instance has been created.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();

        if (TextUtils.isEmpty(token)) {
            // With no token the cookie becomes "user_info=" rather than containing the text null.
            token = "";
        }
                  /* 当该 webview访问多个url时，可以设置多个值 */
        cookieManager.setCookie(url, "user_info=" + token);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Called from page JavaScript; the image URL goes through HttpValue.build while the share URL
     * is used as given.
     */
    @JavascriptInterface
    public void share(String shareUrl,String imageUrl,String shareTitle,String shareContent){
        imageUrl= HttpValue.build(imageUrl);
        new ShareDialog(this,shareUrl,imageUrl,shareTitle,shareContent).show();
    }
    private ShareImageBean shareImageBean ;
    @JavascriptInterface
    public void native_SNSShareConfig(final String shareUrl, final String imageUrl, String shareTitle, String shareContent){
        // JavaScript interface calls arrive off the UI thread, so the title-bar changes are posted
        // with runOnUiThread. The bean is stored even when shareUrl is empty; INVISIBLE then hides
        // the icon but keeps its space.
        shareImageBean=new ShareImageBean(HttpValue.build(shareUrl),HttpValue.build(imageUrl),shareTitle,shareContent);
        if(!TextUtils.isEmpty(shareUrl)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    topWidget.getRightIcon().setOnClickListener(HtmlActivity.this);
                    topWidget.getRightIcon().setVisibility(View.VISIBLE);
                    topWidget.getRightIcon().setImageResource(R.mipmap.share);
                }
            });
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    topWidget.getRightIcon().setVisibility(View.INVISIBLE);
                }
            });
        }
    }
    @JavascriptInterface
    public void  native_Login(String loginSuccessUrl){
        // The page's success URL and this screen's title are handed to LoginActivity, and this
        // activity finishes.
        final Intent intent=new Intent(HtmlActivity.this, LoginActivity.class);
        intent.putExtra("loginSuccessUrl",loginSuccessUrl);
        intent.putExtra("title",title);
        startActivity(intent);
        finish();
    }
    @JavascriptInterface
    public void  native_recharge(){
        // Without a token the user is sent to login with a "recharge" extra instead of going
        // straight to RechargeActivity.
        if(TextUtils.isEmpty(token)){
            Intent intent=new Intent(HtmlActivity.this, LoginActivity.class);
            intent.putExtra("recharge","recharge");
            startActivity(intent);
        }else{
            startActivity(new Intent(HtmlActivity.this,RechargeActivity.class));
        }

    }
    @JavascriptInterface
    public void goldStore(String act_temp_id){
        HttpParamsEntity httpParamsEntity=new HttpParamsEntity();
        httpParamsEntity.setApi("duobao.new");
        httpParamsEntity.setAct_temp_id(act_temp_id);
        // Uses requestId 1 with GET; the answer is handled in onRequestSuccess.
        HttpRequestHelper.sendRequest(httpParamsEntity,HtmlActivity.this,1,"GET");
    }

    @JavascriptInterface
    public void native_openActivity(String id){
        Intent intent=new Intent(HtmlActivity.this,GoodsDetailActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }

    @JavascriptInterface
    public void native_personInfo(String ids,String redpackage,String username){
        Intent intent=new Intent(HtmlActivity.this,PersonInfoActivity.class);
        UserInfos userInfos=new UserInfos(ids,redpackage,username,"");
        intent.putExtra("info", userInfos);
        startActivity(intent);

    }

    @Override
    protected void serviceJsonData(String json, int where) {

    }

    @Override
    public void onRequestSuccess(String json, int requestId) {
        // requestId is not checked. Any non-empty success response whose JSON has an "id" opens
        // GoodsDetailActivity, adding "sid" when present. Unparsable text only prints a stack
        // trace.
        if(!TextUtils.isEmpty(json)){
            try {
                JSONObject jsonObject=new JSONObject(json);
                if(jsonObject.has("id")) {
                    Intent intent = new Intent(HtmlActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("id", Util.getString(jsonObject.getString("id")));
                    if (jsonObject.has("sid")) {
                        intent.putExtra("sid", Util.getString(jsonObject.getString("sid")));
                    }
                    startActivity(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onRequestFail(String json, int errorId, int requestId) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first and leaves the activity only when there is none.
        if(keyCode==KeyEvent.KEYCODE_BACK&&webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initEvent() {
        topWidget.getTvGoBack().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvGoBack:
                // After a step back in web history, the del control is shown and wired to finish,
                // giving a way to close the page without unwinding every step.
                if(webView.canGoBack()){
                    webView.goBack();
                    topWidget.getDel().setVisibility(View.VISIBLE);
                    topWidget.getDel().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }else{
                    finish();
                }
                break;
            case R.id.right_icon:
                if (shareImageBean!=null)
                    new ShareDialog(this, shareImageBean.getShareUrl(), shareImageBean.getImageUrl(), shareImageBean.getShareTitle(), shareImageBean.getShareContent()).show();
                break;
        }

    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Set by onReceivedError and reset at each page start, so onPageFinished knows whether the
         * load that just ended failed.
         */
        private boolean loadFailed;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page is shown only when the load succeeded and the URL is non-empty and not
            // about:blank; any other case shows the error layout.
            if(!loadFailed && !TextUtils.isEmpty(url)&& !TextUtils.isEmpty(url)&& !url.equals("about:blank")){
                webView.setVisibility(View.VISIBLE);
                layoutError.setVisibility(View.GONE);
            }else{
                webView.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadFailed = true;
            webView.setVisibility(View.GONE);
            layoutError.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Before each in-page navigation the token is re-read and the cookie re-synced, and
            // the URL is loaded in this same WebView. Returning true tells WebView the load was
            // handled here.
            setToken(getIntent());
            synCookies();
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // The bar stays visible while loading and hides once progress reaches 100.
            if(newProgress==100){
                progressBar.setVisibility(View.GONE);
            }else{
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllCookie clears every cookie in the app's CookieManager, not only user_info.
        removeCookie();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        // JavaScript is disabled and both clients are detached, so no more interface calls or
        // callbacks reach this finished activity.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true); //加这一句，清除本地缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//网页不使用缓存
    }


    private void removeCookie(){
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();

    }
}
