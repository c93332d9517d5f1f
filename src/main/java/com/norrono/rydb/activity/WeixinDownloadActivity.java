/*
 * Shows a web view loading one of two fixed download pages. The "platform" Intent extra picks
 * which page to load, and JavaScript and zoom are turned on for the view.
 */
package com.norrono.rydb.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.rensatec.rydb.R;

/**
 * 微信、qq下载
 */
public class WeixinDownloadActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.wechat_download);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.about_us_content);
    }

    @Override
    protected void initData() {
        super.initData();
        String type = getIntent().getStringExtra("platform");
        // Only the exact string "1" selects the first page; any other value, or a missing extra,
        // loads the second.
        if("1".equals(type)){
            mWebView.loadUrl("http://weixin.qq.com/cgi-bin/readtemplate?uin=&stype=&fr=m.baidu.com&lang=zh_CN&check=false&t=w_down");
        }else{
            mWebView.loadUrl("http://im.qq.com/mobileqq/");
        }

        // These settings are applied after loadUrl has been called.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

    }

    @Override
    protected void onResume() {
        // Assigned before super.onResume, so the base class's onResume runs with this name already
        // set.
        pageName = "WeixinDownloadActivity";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
