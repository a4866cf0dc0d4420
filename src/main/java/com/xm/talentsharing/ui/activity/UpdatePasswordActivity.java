/*
 * Lets the user whose id is stored under "id" change their password. initView wires the button and
 * fields, a click on the button reaches widgetClick, and update checks the three fields before
 * posting. The old and new password and the user id go through toParams together with a
 * millisecond timestamp, and the same timestamp is sent as the "time" header. The server reply is
 * parsed into BaseBean, and its status decides whether the screen closes.
 */
package com.xm.talentsharing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.BaseBean;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.StringUtils;
import com.xm.talentsharing.utils.URL;

import java.util.HashMap;
import java.util.Map;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_update;
    private EditText ed_pass_old,ed_pass_new,ed_pass_new2;

    @Override
    public void widgetClick(View v) {
        // Only the update button's id is matched here; a click from any other view falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.bt_update:
                update();
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure, so only one toast appears. For
     * example, an empty old password with new passwords "abc" and "abd" reports only the missing
     * old password. The values are trimmed, so leading and trailing spaces never become part of
     * the password.
     */
    private void update() {
        String passOld = ed_pass_old.getText().toString().trim();
        String passNew = ed_pass_new.getText().toString().trim();
        String passNew2 = ed_pass_new2.getText().toString().trim();

        if (StringUtils.isEmpty(passOld)) {
            toast("请输入原始密码");
        } else  if (StringUtils.isEmpty(passNew)) {
            toast("请输入新密码");
        } else if (StringUtils.isEmpty(passNew2)) {
            toast("请再次输入新密码");
        } else if (!passNew.equals(passNew2)) {
            toast("两次输入的密码不一致");
        }  else {

            // The timestamp is taken once so the value passed to toParams and the "time" header
            // always match.
            String time = System.currentTimeMillis() + "";
            Map<String, String> map = new HashMap<>();
            map.put("oldpwd", passOld);
            map.put("newpwd", passNew);
            map.put("id", SPUtils.getInstance().getString("id"));
            // The map that toParams returns replaces the local one, and that returned map is what
            // gets posted.
            map = toParams(map, time);

            OkGo.<String>post(URL.UPDATE_PASSWORD)
                    .headers("time", time)
                    .params(map)
                    .execute(new MyStringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // A null body ends here with no message.
                            if (response.body() != null) {
                                BaseBean bean = GsonUtil.GsonToBean2(response.body(), BaseBean.class);
                                if (bean != null) {
                                    // Only status 1 closes the screen; any other status shows
                                    // the server message and leaves the screen open. A body that
                                    // does not parse leaves it open with no message.
                                    if (bean.statusCode == 1) {
                                        toast(bean.message);
                                        finish();
                                    } else {
                                        toast(bean.message);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void initView() {
        bt_update = (Button) findViewById(R.id.bt_update);
        bt_update.setOnClickListener(this);
        ed_pass_old = (EditText) findViewById(R.id.ed_pass_old);
        ed_pass_new = (EditText) findViewById(R.id.ed_pass_new);
        ed_pass_new2 = (EditText) findViewById(R.id.ed_pass_new2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because the findViewById calls in it return null
        // until the views exist.
        setContentView(R.layout.activity_update_password);
        initView();
        setTitleText("修改密码");
    }
}
