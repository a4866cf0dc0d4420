/*
 * Handles the email route of password recovery and mirrors ChangePasswordActivity. Send closes the
 * screen, and the tell link replaces it with the other recovery screen. Only bt_send and
 * tv_change_tell get click listeners in initView, so only those two cases in widgetClick can fire.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xm.talentsharing.R;
import com.xm.talentsharing.ui.BaseActivity;

public class ChangePasswordEmaliActivity extends BaseActivity implements View.OnClickListener {


    private Button bt_send;
    private TextView tv_change_email;
    private TextView tv_change_tell;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:
                // No request is sent; the button only closes the screen.
                finish();
                break;
            case R.id.tv_change_tell:
                // The other screen is started before this one finishes, as in
                // ChangePasswordActivity, so going back and forth never piles the two screens onto
                // the back stack.
                startActivity(new Intent(this,ChangePasswordActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        bt_send = (Button) findViewById(R.id.bt_send);
        bt_send.setOnClickListener(this);
        tv_change_tell = (TextView) findViewById(R.id.tv_change_tell);
        tv_change_tell.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_email);
        initView();
        setTitleText("找回密码");
    }
}
