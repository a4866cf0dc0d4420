/*
 * Confirmation screen whose texts depend on the intent's "id" extra: 0 for a published task, 1 for
 * a submitted bid. Its only button starts MainActivity.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xm.talentsharing.R;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.ui.MainActivity;

public class MemberActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_back_home;

    private TextView tv_title;

    private TextView tv_mess;

    private TextView tv_mess1;

    /**
     * Must be set from the intent before initView runs, because initView chooses the texts by it.
     */
    private int id=0;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.bt_back_home :
                startActivity(new Intent(this,MainActivity.class));
                break;
        }
    }

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.title);
        tv_mess = (TextView) findViewById(R.id.tv_mess);
        tv_mess1 = (TextView) findViewById(R.id.tv_mess1);
        bt_back_home = (Button) findViewById(R.id.bt_back_home);
        bt_back_home.setOnClickListener(this);
        // 0: task published, 1: bid submitted
        switch (id){
            case 0:
                tv_title.setText("您已成功发布任务");
                tv_mess.setText("2.发布的任务可在“个人中心”>“我发布的任务”中查看；");
                tv_mess1.setText("");
                setTitleText("发布成功");
                break;
            case 1:
                tv_title.setText("您已成功投标");
                tv_mess.setText("1.投标后请您耐心等待发布者与您联系；");
                tv_mess1.setText("2.“个人中心”>“我投标的任务”中查看；");
                setTitleText("投标成功");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member);
        // A missing extra yields 0, which shows the task-published texts.
        id = getIntent().getIntExtra("id",0);
        initView();
    }
}
