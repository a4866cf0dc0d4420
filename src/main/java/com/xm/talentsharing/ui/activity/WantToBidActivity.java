/*
 * Submits a bid on a tender. onCreate reads the tender id from the "tid" extra. A click on the bid
 * button reaches wantToBid, which checks the amount and description and then posts them with the
 * stored user id through toParams. When the status is 1 it opens MemberActivity with the "id"
 * extra set to 1. Any other status, an unparsed body or a null body produces no message and leaves
 * the screen as it is.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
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

public class WantToBidActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_toBid;
    private EditText ed_money, ed_content;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_toBid:
                wantToBid();
                break;
        }
    }

    /**
     * The budget is checked before the description, and only the first empty one is reported. The
     * budget is sent as typed text, not parsed as a number.
     */
    private void wantToBid() {
        String budget = ed_money.getText().toString().trim();
        String content = ed_content.getText().toString().trim();

        if (StringUtils.isEmpty(budget)) {
            toast("预算不能为空！");
        } else if (StringUtils.isEmpty(content)) {
            toast("详细描述不能为空！");
        } else {
            String time = System.currentTimeMillis() + "";
            Map<String, String> map = new HashMap<>();
            // tid is 0 when the screen was opened without a "tid" extra.
            map.put("tid", tid + "");
            map.put("uid", SPUtils.getInstance().getString("id"));
            map.put("budget", budget);
            map.put("content", content);
            // The deposit is always the fixed string "500"; it is not read from any field.
            map.put("deposit", "500");
            map = toParams(map, time);

            // The same timestamp goes into toParams and the "time" header. Tag 1 lets OkGo cancel
            // this request by its tag.
            OkGo.<String>post(URL.CHOICE_ADD_DO)
                    .headers("time", time)
                    .params(map)
                    .tag(1)
                    .execute(new MyStringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response.body() != null) {
                                BaseBean bean = GsonUtil.GsonToBean2(response.body(), BaseBean.class);
                                if (bean != null) {
                                    // Only status 1 acts. Unlike the other screens here, a failure
                                    // status shows no toast.
                                    if (bean.statusCode == 1) {
                                        Intent intent = new Intent(WantToBidActivity.this, MemberActivity.class);
                                        intent.putExtra("id", 1);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void initView() {
        bt_toBid = (Button) findViewById(R.id.bt_toBid);
        bt_toBid.setOnClickListener(this);
        ed_money = (EditText) findViewById(R.id.ed_money);
        ed_content = (EditText) findViewById(R.id.ed_content);
    }

    private int tid = 0;//招标id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_to_bid);
        initView();
        setTitleText("我要投标");
        // tid is read only when the bid button is clicked, so reading it after initView and
        // setTitleText does no harm.
        tid = getIntent().getIntExtra("tid", 0);
    }
}
