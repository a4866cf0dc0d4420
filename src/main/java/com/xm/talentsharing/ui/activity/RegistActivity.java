/*
 * Registers a new account after checking the form on the device, then moves the user on to the
 * login screen. register tests the agreement checkbox and the fields in a fixed order and stops at
 * the first failure with a toast. Once every check passes, it posts the username and password,
 * built through toParams with a timestamp header. A reply with status 1 shows the server's
 * message, opens LoginActivity and finishes this screen. The other clickable views either open
 * LoginActivity directly or show the agreement page from URL.editExempt in WebViewActivity2.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.BaseBean;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.StringUtils;
import com.xm.talentsharing.utils.URL;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */

public class RegistActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_register;

    @Override
    public void widgetClick(View view) {
        // The three ids handled here are the ones initView gives click listeners to; any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.bt_register:
                register();
                break;
            case R.id.tv_toLogin:
                startActivity(new Intent(RegistActivity.this, LoginActivity.class));
                break;
            case R.id.tv_editExempt:
                // WebViewActivity2 gets the page address under "url" and the page title under
                // "title".
                Intent intent = new Intent(RegistActivity.this, WebViewActivity2.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "注册协议");
                startActivity(intent);
                break;
        }
    }

    private TextView tv_toLogin;

    private void register() {
        String username = ed_username.getText().toString().trim();
        String password = ed_password.getText().toString().trim();
        String password2 = ed_password2.getText().toString().trim();

        // The checks run in this order and only the first failing one is shown, so an unchecked
        // agreement is reported even when every field is empty.
        if (!checkbox.isChecked()) {
            toast("请同意注册协议");
        } else if (StringUtils.isEmpty(username)) {
            toast("请输入用户名");
        } else if (StringUtils.isEmpty(password)) {
            toast("请输入密码");
        } else if (password.length() < 6) {
            toast("密码最少为六位");
        } else if (StringUtils.isEmpty(password2)) {
            toast("请再次输入密码");
        } else if (!password.equals(password2)) {
            toast("两次输入的密码不一致");
        } else {
            //提交请求到服务器
            String time = System.currentTimeMillis() + "";
            Map<String, String> map = new HashMap<>();
            map.put("username", username);
            map.put("password", password);
            // The map toParams returns replaces the original and is the one sent as parameters.
            map = toParams(map, time);
            OkGo.<String>post(URL.REGISTER).headers("time", time)
                    .params(map)
                    .execute(new MyStringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response.body() != null) {
                                // The parser may return null, which is checked before the status
                                // is read.
                                BaseBean bean = GsonUtil.GsonToBean2(response.body(), BaseBean.class);
                                if (bean != null) {
                                    // Only status 1 has an effect; any other status, a null body
                                    // or a failed parse leaves the user on the form with no
                                    // message.
                                    if (bean.statusCode == 1) {
                                        toast(bean.message);
                                        startActivity(new Intent(RegistActivity.this, LoginActivity.class));
                                        // finish removes this screen, so pressing back from the
                                        // login screen does not return to the filled-in form.
                                        finish();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void initView() {
        bt_register = (Button) findViewById(R.id.bt_register);
        bt_register.setOnClickListener(this);
        tv_toLogin = (TextView) findViewById(R.id.tv_toLogin);
        tv_toLogin.setOnClickListener(this);
        ed_username = (EditText) findViewById(R.id.ed_username);
        ed_password = (EditText) findViewById(R.id.ed_password);
        ed_password2 = (EditText) findViewById(R.id.ed_password2);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tv_editExempt = (TextView) findViewById(R.id.tv_editExempt);
        tv_editExempt.setOnClickListener(this);
    }

    private TextView tv_editExempt;
    private EditText ed_username;
    private EditText ed_password;
    private EditText ed_password2;
    private CheckBox checkbox;
    /**
     * The agreement link opens this address, and query posts to the same endpoint.
     */
    private String url = URL.editExempt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initView();
        setTitleText("注册");
    }

    /**
     * Builds a parameter map through toParams, but the request below is sent without that map or a
     * time header. A status-1 reply leads to no further action.
     */
    private void query() {
        String time = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map = toParams(map, time);
        OkGo.post(URL.editExempt)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            BaseBean bean = GsonUtil.GsonToBean2(response.body(), BaseBean.class);
                            if (bean != null) {
                                if (bean.statusCode == 1) {

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

}
