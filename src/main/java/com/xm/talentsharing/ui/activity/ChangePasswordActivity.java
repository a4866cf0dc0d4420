/*
 * Handles the tell-based password recovery screen. Its send button only closes the screen, and the
 * email link swaps to the email recovery screen. widgetClick handles the two views whose listener
 * is set to this activity in initView.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xm.talentsharing.R;
import com.xm.talentsharing.ui.BaseActivity;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {


    private Button bt_send;
    private TextView tv_change_email;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:
                // No request is made here; the button just finishes the activity.
                finish();
                break;
            case R.id.tv_change_email:
                // The new screen is started and this one is then finished, so it is replaced
                // rather than stacked. Switching between the two recovery screens keeps only one
                // of them on the back stack.
                startActivity(new Intent(this, ChangePasswordEmaliActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        bt_send = (Button) findViewById(R.id.bt_send);
        bt_send.setOnClickListener(this);
        tv_change_email = (TextView) findViewById(R.id.tv_change_email);
        tv_change_email.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
        setTitleText("找回密码");
    }
}
