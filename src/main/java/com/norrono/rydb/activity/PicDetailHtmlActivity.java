/*
 * Shows a web page in a WebView, using a title and URL from the intent extras, under a top bar.
 * Before loading it clears the cache and history, turns on JavaScript and no-cache mode, and sets
 * a "user_info" cookie holding the stored token for that URL. MyWebViewClient keeps link
 * navigation inside the WebView and switches between the page and an error layout using the
 * loadError flag. MyWebChromeClient drives the progress bar. The back key and the top bar's left
 * icon step back through page history before closing the activity, which is registered with
 * ExitApplication on create and removed on destroy.
 */
package com.norrono.rydb.activity;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.rensatec.rydb.R;

import com.norrono.library.ExitApplication;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.TopWidget;
import com.umeng.a.a.a_2;
import com.umeng.a.g;
import com.umeng.message.PushAgent;

public class PicDetailHtmlActivity extends BaseActivity implements View.OnClickListener {
    private String url; // 加载的链接
    private WebView webView; // webView
    private TopWidget top;

    private String title;
    private View layoutError; // 错误页面
    private ProgressBar progressBar; // 进度条
    private boolean loadError; // 当前页面是否加载出错

    protected String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_detail_html);
        // Paired with removeActivity in onDestroy.
        ExitApplication.getInstance().addActivity(this);

        {   // Umeng
            PushAgent.getInstance(getApplicationContext()).onAppStart();

            // Any exception from this call is swallowed, so it cannot stop onCreate.
            try {
                a_2.f(this);
            } catch (Exception e) {
            }
        }

        // initData needs the views from initView, and initEvent needs the top bar.
        initView();
        initEvent();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Steps back in page history when possible; otherwise it closes the activity.
            case R.id.forward:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.myWebView);
        top = (TopWidget) findViewById(R.id.top);
        layoutError = findViewById(R.id.layoutError);
        progressBar = (ProgressBar) findViewById(R.id.my_progress);
    }

    @Override
    protected void initEvent() {
        top.getLeftIcon().setOnClickListener(this); // 监听返回键
    }

    @Override
    protected void onResume() {
        // Set before super.onResume; the calls below are wrapped so that any exception is ignored.
        pageName = "PicDetailHtmlActivity";
        super.onResume();
        try {
            if (!TextUtils.isEmpty(pageName))
                g.a(pageName); {   // Umeng统计模块
            a_2.b(this);
        }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (!TextUtils.isEmpty(pageName))
                g.b(pageName); {
            a_2.a(this);
        }
        } catch (Exception e) {
        }
    }

    /**
     * Both title and url come from the starting intent's extras. url must be set before synCookies
     * and loadUrl, which both use it.
     */
    @Override
    @SuppressLint("NewApi")
    protected void initData() {
        super.initData();

        title = null;
        url = null;

        title = getIntent().getExtras().getString("title");
        url = getIntent().getExtras().getString("url");

        top.getTitleText().setText(title);


        layoutError.setVisibility(View.GONE); // 初始化隐藏错误视图
        webView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging is on only for debuggable builds, and only on KitKat or later,
            // where this method exists.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        // Clearing the cache together with LOAD_NO_CACHE makes each page load from the network.
        webView.clearCache(true);
        webView.clearHistory();

        settings.setBlockNetworkImage(false); // 不阻止加载网络图片
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 取消缓存机制

        settings.setAllowFileAccess(true); // 允许访问文件

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient()); // 显示加载进度

        // Runs before loadUrl so the cookie is already present for the first request.
        synCookies();

        webView.loadUrl(url);
    }

    // 向webview中添加cookies
    public void synCookies() {
        // createInstance must come before getInstance().sync() below. The cookie value is the
        // token stored under "token_key".
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, "user_info=" + SpUtil.getString2(this, "token_key", "token_key"));

        CookieSyncManager.getInstance().sync();
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Loads every clicked link in this same view and returns true, so navigation never leaves
         * the activity.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset on each page start, so an earlier failure does not mark later pages as failed.
            loadError = false;
        }

        // 加载出错时显示错误页面
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // onPageFinished reads this flag, so the error layout stays up after the failed load
            // finishes.
            loadError = true;
            webView.setVisibility(View.GONE);
            layoutError.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The error layout is also shown for an empty URL or "about:blank".
            if (loadError || (TextUtils.isEmpty(url)) || (!TextUtils.isEmpty(url) && url.equals("about:blank"))) {
                webView.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
            } else {
                webView.setVisibility(View.VISIBLE);
                layoutError.setVisibility(View.GONE);
            }
        }
    }

    // 设置进度响应
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // The bar hides at 100 and shows again for any lower value.
            if (newProgress == 100)
                progressBar.setVisibility(View.GONE);
            else
                progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        // The back key goes back through page history first, and only then falls back to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            processed = true;
        } else {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);

        // 释放WebView相关资源
        webView.setWebChromeClient(null);
        // Clients are detached, JavaScript is turned off and the cache is cleared before
        // destroy(), which comes last because the WebView cannot be used after it.
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);

        webView.clearCache(true);
        webView.getSettings().setCacheMode(
                WebSettings.LOAD_NO_CACHE); // 取消缓存机制
        webView.destroy();
    }
}
