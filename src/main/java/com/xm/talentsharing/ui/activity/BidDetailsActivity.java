/*
 * Shows one bidder on a task and lets the current user choose that bidder. onCreate reads the task
 * id, the choice id, the bidder record and the title from the intent, then fills the views.
 * Pressing the bid button runs bind, which posts the stored user id, the choice id and the task id
 * to the choose-user endpoint. The screen closes on a success status.
 */
package com.xm.talentsharing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.BaseBean;
import com.xm.talentsharing.bean.ChoiceTaskIUserBean;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.URL;

import java.util.HashMap;
import java.util.Map;

public class BidDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_toubiao;
    private TextView title, tv_name, tv_tell, tv_yajin, tv_content, tv_weizhi;
    /**
     * The three ids come from intent extras in onCreate. Only tid and choiceUid are sent by bind.
     */
    private String tid, uid, choiceUid;
    private ChoiceTaskIUserBean.Content data;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_toubiao:
                //绑定雇主
                bind();
                break;

        }
    }

    @Override
    public void initView() {
        bt_toubiao = (Button) findViewById(R.id.bt_toubiao);
        bt_toubiao.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tell = (TextView) findViewById(R.id.tv_tell);
        tv_yajin = (TextView) findViewById(R.id.tv_yajin);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_weizhi = (TextView) findViewById(R.id.tv_weizhi);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_details);
        initView();
        setTitleText("投标详情");
        // These extras are read before any click, so bind always uses the values this screen was
        // opened with.
        tid = getIntent().getStringExtra("tid");
        uid = getIntent().getStringExtra("uid");
        choiceUid = getIntent().getStringExtra("choiceUid");
        data = (ChoiceTaskIUserBean.Content) getIntent().getSerializableExtra("data");
        setData(data);
    }

    private void bind() {
        String time = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils.getInstance().getString("id"));
        // The choice id goes to the server under the key choiceTaskItemID.
        map.put("choiceTaskItemID", choiceUid);
        map.put("tid", tid);
        map = toParams(map, time);
        OkGo.<String>post(URL.choiceUser)
                .headers("time", time)
                .params(map)
                .execute(new MyStringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    BaseBean bean = GsonUtil.GsonToBean(response.body(), BaseBean.class);
                    // If the body does not parse, nothing is shown.
                    if (bean == null) {
                        return;
                    }
                    // Status 1 closes the screen. The server message is toasted for every parsed
                    // result, both success and failure.
                    if (bean.statusCode == 1) {
                        finish();
                    }
                    toast(bean.message);
                }

            }
        });
    }

    /**
     * A null record leaves every view at its layout default, including the title. Otherwise the
     * budget is shown with a yuan sign in front, for example a budget of 200 shows as ￥200.
     */
    public void setData(ChoiceTaskIUserBean.Content data) {
        if (data != null) {
            title.setText(getIntent().getStringExtra("title"));
            tv_yajin.setText("￥" + data.getBudget());
            tv_name.setText(data.getUserName());
            tv_tell.setText(data.getTelphone());
            tv_content.setText(data.getContent());
        }

    }
}
