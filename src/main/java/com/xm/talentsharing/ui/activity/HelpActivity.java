/*
 * initView binds the field and button, and a tap goes through widgetClick to send. send rejects
 * blank text, then signs uid and content with the current time. The BaseBean reply's message is
 * toasted for any parsed status; only statusCode 1 also closes the screen. Network errors are
 * toasted by MyStringCallback.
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

/**
 * Feedback: sends the entered text with the stored uid to URL.add; success closes the screen.
 */
public class HelpActivity extends BaseActivity {
    private EditText ed_feedback;
    private Button bt_feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initView();
        setTitleText("意见反馈");
    }

    @Override
    public void initView() {
        ed_feedback = (EditText) findViewById(R.id.ed_feedback);
        bt_feedback = (Button) findViewById(R.id.bt_feedback);
        bt_feedback.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_feedback:
                send();
                break;
        }
    }

    private void send() {
        // Trimmed first, so text of only spaces counts as empty.
        String content = ed_feedback.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            toast("请输入反馈内容");
            return;
        }
        // The signature covers this time string, so the same value goes into the time header.
        String time = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        // The user id is read from the value saved in SPUtils under "id".
        map.put("uid", SPUtils.getInstance().getString("id"));
        map.put("content", content);
        // Replaces map with the signed copy that includes sign.
        map = toParams(map, time);
        OkGo.<String>post(URL.add)
                .headers("time", time)
                .params(map)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null body leaves the screen as it is, with no toast.
                        if (response.body() == null) return;
                        BaseBean bean = GsonUtil.GsonToBean2(response.body(), BaseBean.class);
                        // If parsing yields null, neither branch runs and nothing is shown.
                        if (bean != null && bean.statusCode == 1) {
                            toast(bean.message);
                            finish();
                        } else if (bean != null) {
                            toast(bean.message);
                        }
                    }
                });
    }
}
