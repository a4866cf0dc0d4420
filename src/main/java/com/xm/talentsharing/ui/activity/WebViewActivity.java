package com.xm.talentsharing.ui.activity;

import android.os.Bundle;

import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.URL;

/**
 * Recharge page: the server's wap pay page for the stored user id, shown as WebViewActivity2 shows a page.
 */
public class WebViewActivity extends WebViewActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", URL.goWapPayPage + "?uid=" + SPUtils.getInstance().getString("id"))
                .putExtra("title", "充值");
        super.onCreate(savedInstanceState);
    }
}
