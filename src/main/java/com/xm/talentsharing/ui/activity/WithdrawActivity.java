/*
 * Collects a withdrawal amount and the payee details for either a bank card or an Alipay account,
 * then posts them to the withdraw endpoint. The allowed maximum arrives as the string extra "max"
 * and is shown on screen. goWithdraw checks the amount against that maximum before it reads the
 * fields of the channel chosen by payType. Tapping a channel icon sets payType, resets both
 * channels through clear, and toggles that channel's panel. A reply with statusCode 1 closes the
 * screen, and any parsed reply message is shown as a toast.
 */
package com.xm.talentsharing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.BaseBean;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.HiddenAnimUtils;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.StringUtils;
import com.xm.talentsharing.utils.URL;

import java.util.HashMap;
import java.util.Map;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_pay;
    private EditText ed_aliName;
    private EditText ed_aliNum;
    private EditText ed_bankName;
    private EditText ed_bankNum;
    private EditText ed_money;
    private EditText ed_name;
    private ImageView iv_ali;
    private ImageView iv_bank;
    private LinearLayout ll_ali;
    private LinearLayout ll_bank;
    private TextView tv_max;
    /**
     * Selected channel: 1 reads the bank fields and any other value reads the Alipay fields. It
     * starts at 2, so Alipay is used until the bank icon is tapped.
     */
    private int payType = 2;
    /**
     * Upper bound for the amount, parsed from the "max" extra in onCreate; it stays 0 until then.
     */
    private double max = 0;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pay:
                goWithdraw();
                break;
            case R.id.iv_bank:
                payType = 1;
                // clear unmarks both icons and hides both panels first, so only the tapped channel
                // ends up checked before its panel is toggled.
                clear();
                iv_bank.setImageResource(R.mipmap.checked);
                HiddenAnimUtils.newInstance(this, ll_bank, iv_bank, 210).toggle();
                break;
            case R.id.iv_ali:
                payType = 2;
                clear();
                iv_ali.setImageResource(R.mipmap.checked);
                HiddenAnimUtils.newInstance(this, ll_ali, iv_ali, 150).toggle();
                break;
        }
    }

    @Override
    public void initView() {
        iv_bank = findViewById(R.id.iv_bank);
        iv_bank.setOnClickListener(this);
        iv_ali = findViewById(R.id.iv_ali);
        iv_ali.setOnClickListener(this);
        ll_ali = findViewById(R.id.ll_ali);
        ll_bank = findViewById(R.id.ll_bank);
        ed_money = findViewById(R.id.ed_money);
        tv_max = findViewById(R.id.tv_max);
        ed_aliNum = findViewById(R.id.ed_aliNum);
        ed_name = findViewById(R.id.ed_name);
        ed_bankName = findViewById(R.id.ed_bankName);
        ed_bankNum = findViewById(R.id.ed_bankNum);
        bt_pay = findViewById(R.id.bt_pay);
        bt_pay.setOnClickListener(this);
        ed_aliName = findViewById(R.id.ed_aliName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initView();
        setTitleText("提现");
        // Double.valueOf throws if the extra is absent or not numeric. The bound is printed as a
        // double, so an extra of "100" shows "100.0元".
        max = Double.valueOf(getIntent().getStringExtra("max"));
        tv_max.setText(max + "元");
    }

    private void clear() {
        iv_ali.setImageResource(R.mipmap.uncheck);
        iv_bank.setImageResource(R.mipmap.uncheck);
        ll_ali.setVisibility(View.GONE);
        ll_bank.setVisibility(View.GONE);
    }

    /**
     * Validates in order and stops at the first failing check with a toast: empty amount, amount
     * above max, amount equal to zero, then the fields of the selected channel. With max 50, "60"
     * is rejected as too large, and "0.00" parses to 0.0 and is rejected as zero.
     */
    private void goWithdraw() {
        String money = ed_money.getText().toString().trim();
        if (StringUtils.isEmpty(money)) {
            toast("请输入金额");
        } else if (Double.valueOf(money) > max) {
            toast("超出最大提现金额");
        } else if (Double.valueOf(money) == 0) {
            toast("提现金额不能为0");
        } else {
            String name;
            // The fields of the channel not in use stay empty strings, so every request carries
            // all six keys; an Alipay withdrawal sends bankName and bankCardNum empty.
            String bankName = "";
            String bankCardNum = "";
            String alipayNum = "";
            if (payType == 1) {
                bankName = ed_bankName.getText().toString().trim();
                bankCardNum = ed_bankNum.getText().toString().trim();
                name = ed_name.getText().toString().trim();
                if (StringUtils.isEmpty(bankName)) {
                    toast("请输入开户行");
                    return;
                }
                if (StringUtils.isEmpty(bankCardNum)) {
                    toast("请输入银行卡号");
                    return;
                }
                if (StringUtils.isEmpty(name)) {
                    toast("请输入持卡人姓名");
                    return;
                }
            } else {
                alipayNum = ed_aliNum.getText().toString().trim();
                name = ed_aliName.getText().toString().trim();
                if (StringUtils.isEmpty(alipayNum)) {
                    toast("请输入支付宝账号");
                    return;
                }
                if (StringUtils.isEmpty(name)) {
                    toast("请输入您的姓名");
                    return;
                }
            }
            // The same millisecond timestamp goes into toParams and the "time" header, and map is
            // replaced by whatever toParams returns.
            String time = System.currentTimeMillis() + "";
            Map<String, String> map = new HashMap<>();
            map.put("uid", SPUtils.getInstance().getString("id"));
            map.put("money", money);
            map.put("bankCardNum", bankCardNum);
            map.put("bankName", bankName);
            map.put("alipayNum", alipayNum);
            map.put("name", name);
            map = toParams(map, time);
            OkGo.<String>post(URL.goWithdraw).headers("time", time).params(map).execute(new MyStringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.body() != null) {
                        BaseBean bean = GsonUtil.GsonToBean(response.body(), BaseBean.class);
                        // finish does not return from the callback, so the server message is still
                        // toasted after a successful withdrawal as well as on failure.
                        if (bean != null && bean.statusCode == 1) {
                            finish();
                        }
                        if (bean != null) {
                            toast(bean.message);
                        }
                    }
                }
            });
        }
    }
}
