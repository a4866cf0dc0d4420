/*
 * Loads the page named by the launching intent's "url" extra into a WebView with JavaScript on,
 * and sets the bar title from its "title" extra, so a subclass can fill those extras before
 * calling onCreate.
 */
package com.xm.talentsharing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xm.talentsharing.R;
import com.xm.talentsharing.ui.BaseActivity;

/**
 * Shows the page of the "url" extra under the "title" extra (agreement, about).
 */
public class WebViewActivity2 extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view2);
        // initView has to run before loadUrl, since it is what assigns webView.
        initView();
        setTitleText(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient makes links open inside this WebView rather than in
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void widgetClick(View v) {
    }
}
