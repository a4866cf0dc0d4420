/*
 * Subclasses supply initView and widgetClick, and every click routed to the activity as listener
 * ends in widgetClick. The setContentView override wires the title bar after each layout is
 * inflated and skips views a layout lacks. toParams builds a signed copy of request parameters
 * from a time string, which subclasses also send as the time header. MyStringCallback adds a
 * failure toast on network errors and leaves onSuccess to each request.
 */
package com.xm.talentsharing.ui;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 所有页面的基类：标题栏、提示、签名参数、加载框
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Simple name of the concrete subclass, because getClass runs on the real instance.
     */
    public String TAG = getClass().getSimpleName();
    private ProgressDialog progressDialog;

    public abstract void initView();

    public abstract void widgetClick(View v);

    @Override
    public void onClick(View v) {
        // Every view bound to this listener, including the title bar's right views, arrives here;
        // subclasses tell them apart by view id.
        widgetClick(v);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each lookup is null-checked, so layouts without a title bar or without right views still
        // work.
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        View right = findViewById(R.id.iv_right);
        if (right != null) right.setOnClickListener(this);
        right = findViewById(R.id.tv_right);
        if (right != null) right.setOnClickListener(this);
    }

    /**
     * Throws NullPointerException if the current layout has no tv_bar_title, so call it after
     * setContentView.
     */
    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_bar_title)).setText(title);
    }

    /**
     * Same precondition: iv_back must exist in the current layout.
     */
    public void HideLeftImg() {
        findViewById(R.id.iv_back).setVisibility(View.GONE);
    }

    /**
     * Shows iv_right, which setContentView has already wired to widgetClick.
     */
    public void setRightImg(int res) {
        ImageView iv = (ImageView) findViewById(R.id.iv_right);
        iv.setImageResource(res);
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * Shows tv_right, which setContentView has already wired to widgetClick.
     */
    public void setRightText(String text) {
        TextView tv = (TextView) findViewById(R.id.tv_right);
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
    }

    public void setRightTextColor(int color) {
        ((TextView) findViewById(R.id.tv_right)).setTextColor(color);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 返回带签名的新参数表：sign = md5(按名排序的 name=value&...&time=time)
     */
    public Map<String, String> toParams(Map<String, String> params, String time) {
        // Example: params {uid=5, content=hi} with time 123 sign the text
        // content=hi&uid=5&time=123. The TreeMap sorts keys, so the input map's order does not
        // change the result.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            // A sign entry already in params is left out of the signed text and replaced in the
            // result.
            if (e.getKey().equals("sign")) continue;
            // Null values are signed as empty text. time is appended last with no trailing
            // ampersand.
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
        }
        sb.append("time=").append(time);
        // A new HashMap is returned, so the caller's map is untouched. The time used in the
        // signature must also be sent separately, because it is not added as a parameter.
        Map<String, String> map = new HashMap<>(params);
        map.put("sign", md5(sb.toString()));
        return map;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            // Hashes the UTF-8 bytes. b & 0xff turns each signed byte into 0..255, so %02x gives
            // two lowercase hex digits: 32 characters in all.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java platforms must provide both MD5 and UTF-8, so these checked exceptions are
            // rethrown unchecked rather than passed to callers.
            throw new RuntimeException(e);
        }
    }

    /**
     * The dialog is built once and reused. It cannot be dismissed by back or outside taps, so
     * every show needs a matching dismissProgressDialog.
     */
    public void showUncancelableDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Non-static so onError can toast through this activity; each request still supplies its own
     * onSuccess.
     */
    public abstract class MyStringCallback extends StringCallback {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            toast("网络连接失败");
        }
    }
}
