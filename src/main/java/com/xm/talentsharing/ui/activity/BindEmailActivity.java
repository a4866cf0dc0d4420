/*
 * Binds an email address to the signed-in account in two steps. getCode checks the address format,
 * starts a 60-second countdown that locks the send button, and posts the address to the email-code
 * endpoint. The parsed reply is kept in bean. bingDing checks the typed code and address against
 * that stored reply before it posts the bind request. On success it saves the returned user's id,
 * phone and email to SPUtils and closes the screen. onDestroy cancels the countdown.
 */
package com.xm.talentsharing.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.BaseBean;
import com.xm.talentsharing.bean.CodeBean;
import com.xm.talentsharing.bean.User;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.StringUtils;
import com.xm.talentsharing.utils.URL;

import java.util.HashMap;
import java.util.Map;

public class BindEmailActivity extends BaseActivity implements View.OnClickListener {
    private EditText ed_tell, ed_code;
    private TextView tv_getCode;
    private Button bt_binding;
    private String user, code;
    /**
     * This holds the latest send-code reply. It stays null until a reply arrives, and each parsed
     * reply replaces it whatever its status.
     */
    private CodeBean bean;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getCode:
                getCode();
                break;
            case R.id.bt_binding:
                //绑定邮箱
                bingDing();
                break;
        }
    }

    private void getCode() {
        user = ed_tell.getText().toString().trim();
        // A bad format stops here, before the countdown starts or any request is sent.
        if (!StringUtils.checkEmail(user)) {
            toast("邮箱格式不正确");
        } else {
            // The countdown starts before the request and runs whatever the result. The button
            // becomes clickable again only in onFinish.
            timer.start();
            tv_getCode.setClickable(false);
            tv_getCode.setText("正在获取...");
            //发送验证码
            String time = System.currentTimeMillis() + "";
            Map<String, String> map = new HashMap<>();
            map.put("email", user);
            map = toParams(map, time);
            OkGo.<String>post(URL.SEND_CODE_EMAIL)
                    .headers("time", time)
                    .params(map)
                    .execute(new MyStringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.body() != null) {
                        // The reply is stored before its status is checked, so bingDing can
                        // compare against a reply that did not report success.
                        bean = GsonUtil.GsonToBean(response.body(), CodeBean.class);
                        if (bean != null) {
                            if (bean.getStatusCode() == 1) {
                                toast("发送成功！");
                            }
                        }
                    }

                }
            });
        }
    }

    private void bingDing() {
        user = ed_tell.getText().toString().trim();
        code = ed_code.getText().toString().trim();
        if (!StringUtils.checkEmail(user)) {
            toast("邮箱格式不正确");
        } else if (StringUtils.isEmpty(code)) {
            toast("验证码不能为空");
        } else if (bean != null && bean.getContent() != null) {
            if (!code.equals(bean.getContent().getCode())) {
                toast("验证码不正确");
            } else if (!user.equals(bean.getContent().getEmail())) {
                toast("邮箱不正确");
            } else {
                //绑定
                String time = System.currentTimeMillis() + "";
                Map<String, String> map = new HashMap<>();
                map.put("uid", SPUtils.getInstance().getString("id"));
                map.put("email", user);
                map.put("code", code);
                map = toParams(map, time);
                OkGo.<String>post(URL.BIND_EMAIL)
                        .headers("time", time)
                        .params(map)
                        .execute(new MyStringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            // This local bean hides the field of the same name, so the stored code
                            // reply is left as it is.
                            BaseBean bean = GsonUtil.GsonToBean2(response.body(), BaseBean.class);
                            if (bean != null) {
                                if (bean.statusCode == 1) {
                                    // The content is turned into a string and parsed again as a
                                    // User, whose id, phone and email replace the stored values.
                                    User user = GsonUtil.GsonToBean(bean.content.toString(), User.class);
                                    SPUtils.getInstance().put("id", user.getId() + "");
                                    SPUtils.getInstance().put("telphone", user.getTelphone());
                                    SPUtils.getInstance().put("email", user.getEmail());
                                    toast("绑定邮箱成功！");
                                    finish();
                                }
                            }
                        }

                    }
                });

            }
        } else {
            toast("请先获取验证码");
        }
    }

    @Override
    public void initView() {

        bt_binding = (Button) findViewById(R.id.bt_binding);
        bt_binding.setOnClickListener(this);
        ed_tell = (EditText) findViewById(R.id.ed_tell);
        ed_code = (EditText) findViewById(R.id.ed_code);
        tv_getCode = (TextView) findViewById(R.id.tv_getCode);
        tv_getCode.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        initView();
        setTitleText("绑定邮箱");
    }

    //倒计时60秒的倒计时类
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // Integer division shows whole seconds, so 45500 ms remaining shows as 45.
        @Override
        public void onTick(long l) {
            tv_getCode.setText(l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restoring the button text and click state lets the user request another code.
            tv_getCode.setClickable(true);
            tv_getCode.setText("发送验证码");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise update views after the screen is gone.
        timer.cancel();
    }
}
