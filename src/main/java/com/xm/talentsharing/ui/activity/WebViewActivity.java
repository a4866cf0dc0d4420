package com.xm.talentsharing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xm.talentsharing.R;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.URL;

/**
 * Recharge page: the server's wap pay page for the stored user id, in a WebView.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
        setTitleText("充值");
        webView.loadUrl(URL.goWapPayPage + "?uid=" + SPUtils.getInstance().getString("id"));
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void widgetClick(View v) {
    }
}
