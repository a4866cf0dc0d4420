/*
 * Lets the user pick enterprise or personal certification, and each button opens its own form
 * screen. widgetClick reads the stored authFlag on each click. When the flag is "3", neither form
 * opens and a toast shows instead. initView runs after setContentView so that findViewById can
 * find both buttons.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.xm.talentsharing.R;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.SPUtils;

public class CertificationActivity extends BaseActivity implements View.OnClickListener {


    private Button bt_one;
    private Button bt_two;

    @Override
    public void widgetClick(View v) {
        // The flag is read on each click, not once in onCreate, so the check always sees the value
        // stored at that moment.
        String auth = SPUtils.getInstance().getString("authFlag");
        switch (v.getId()) {
            case R.id.bt_one:
                // Only authFlag "3" blocks the forms. Any other stored value, such as the "2" the
                // enterprise form sends, still lets either form open.
                if (!auth.equals("3")) {
                    startActivity(new Intent(this, EnterpriseCertificateActivity.class));
                } else {
                    toast("正在审核中");
                }
                break;
            case R.id.bt_two:
                if (!auth.equals("3")) {
                    startActivity(new Intent(this, PersonalCertificateActivity.class));
                } else {
                    toast("正在审核中");
                }
                break;
        }
    }

    @Override
    public void initView() {
        bt_one = (Button) findViewById(R.id.bt_one);
        bt_one.setOnClickListener(this);
        bt_two = (Button) findViewById(R.id.bt_two);
        bt_two.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        initView();
        setTitleText("实名认证");
    }
}
