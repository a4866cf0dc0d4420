/*
 * Shows one account change record, which AccountChangeActivity passes in the "data" extra.
 * onCreate binds the views and fills them straight from that record's amount description,
 * description, time, trade type and flag.
 */
package com.xm.talentsharing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.RecordListBean;
import com.xm.talentsharing.ui.BaseActivity;

public class AccountDetailsActivity extends BaseActivity {
    private TextView tv_busFlag, tv_time, tv_busAmount, tv_state, tv_tradeType;
    private RecordListBean.Content content;

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initView() {
        tv_busFlag = (TextView) findViewById(R.id.tv_busFlag);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_busAmount = (TextView) findViewById(R.id.tv_busAmount);
        tv_tradeType = (TextView) findViewById(R.id.tv_tradeType);
        tv_state = (TextView) findViewById(R.id.tv_state);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);
        initView();
        setTitleText("详情");
        // The extra must be present, because the fields are read without a null check.
        content = (RecordListBean.Content) getIntent().getSerializableExtra("data");
        tv_busAmount.setText(content.getBusAmountDesc());
        tv_busFlag.setText(content.getBusDescr());
        tv_time.setText(content.getCreateTime());
        // Comparing from the "1" literal means a null trade type falls to the "other" label and
        // does not throw. Only "1" shows the Alipay label.
        if ("1".equals(content.getTradeType())) {
            tv_tradeType.setText("支付宝");
        } else {
            tv_tradeType.setText("其他");
        }
        // The state view shows busFlag, while the view named tv_busFlag shows the description.
        tv_state.setText(content.getBusFlag());
    }
}
