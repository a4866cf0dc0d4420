/*
 * Login screen that checks the name and password fields are non-empty, posts them to the login
 * endpoint and, when the reply's statusCode is 1, stores the user's fields in SPUtils and opens
 * MainActivity. Other screens read the stored "id" from SPUtils as the user id, so this store must
 * happen before they run. The register and change-password links only start their activities.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.BaseBean;
import com.xm.talentsharing.bean.User;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.ui.MainActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.StringUtils;
import com.xm.talentsharing.utils.URL;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText userName;
    private EditText ed_pass;
    private Button bt_login;
    private TextView tv_regist;
    private TextView tv_change;

    private String pass;
    private String user;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_regist :
                startActivity(new Intent(this,RegistActivity.class));
                break;
            case R.id.tv_change :
                startActivity(new Intent(this,ChangePasswordActivity.class));
                break;
        }
    }

    @Override
    public void initView() {
        tv_regist = (TextView) findViewById(R.id.tv_regist);
        tv_regist.setOnClickListener(this);
        tv_change = (TextView) findViewById(R.id.tv_change);
        tv_change.setOnClickListener(this);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
        userName = (EditText) findViewById(R.id.userName);
        ed_pass = (EditText) findViewById(R.id.ed_pass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        setTitleText("登录");
    }

    /**
     * Both values are trimmed before the checks, so whitespace alone counts as empty. The name is
     * checked first, so only one toast shows at a time.
     */
    private void login() {
        user = userName.getText().toString().trim();
        pass = ed_pass.getText().toString().trim();
        if (StringUtils.isEmpty(user)) {
            toast("用户名不能为空");
        } else if (StringUtils.isEmpty(pass)) {
            toast("密码不能为空");
        } else {
            String time = System.currentTimeMillis() + "";
            Map<String, String> map = new HashMap<>();
            map.put("username", user);
            map.put("password", pass);
            map = toParams(map, time);
            OkGo.<String>post(URL.LOGIN).headers("time", time).params(map).tag(1).execute(new MyStringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.body() != null) {
                        // The reply is parsed as a BaseBean; on success, the User is parsed from
                        // the string form of bean.content.
                        BaseBean bean = GsonUtil.GsonToBean2(response.body(), BaseBean.class);
                        if (bean != null && bean.statusCode == 1) {
                            // This local user hides the String field user for the rest of the
                            // callback.
                            User user = GsonUtil.GsonToBean(bean.content.toString(),User.class);
                            SPUtils.getInstance().put("id",user.getId()+"");
                            SPUtils.getInstance().put("telphone",user.getTelphone());
                            SPUtils.getInstance().put("authFlag",user.getAuthFlag());
                            SPUtils.getInstance().put("email",user.getEmail());
                            SPUtils.getInstance().put("name",user.getName());
                            // Stores the password field's raw text, not the trimmed pass that was
                            // sent.
                            SPUtils.getInstance().put("password",ed_pass.getText().toString());
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // finish removes the login screen, so going back from MainActivity
                            // does not return here.
                            finish();
                        } else if (bean != null) {
                            toast(bean.message);
                        }
                    }
                }
            });
        }
    }
}
