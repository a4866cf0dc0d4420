/*
 * Pays the deposit for one task with Alipay. A button tap posts the task id from the launching
 * intent and the stored user id to the deposit endpoint. On status 1, the orderInfoStr in the
 * response content is handed to AlipayUtil. Alipay success sends the returned result string to the
 * verification endpoint, and a verified payment opens MemberActivity. Every other outcome of the
 * SDK or either request only ends in a toast.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.AlipayUtil;
import com.xm.talentsharing.utils.AppResult;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.URL;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_pay;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pay:
                gopay();
                break;
        }
    }

    /**
     * Filled from the tid intent extra in onCreate and sent by gopay; it stays null if the extra
     * was not supplied.
     */
    private String tid;
    private String money;

    /**
     * Signs the tid and uid through toParams with the current timestamp, which is also sent as the
     * time header, then posts them to the deposit endpoint.
     */
    private void gopay() {
        String time = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("uid", SPUtils.getInstance().getString("id"));
        map = toParams(map, time);
        OkGo.<String>post(URL.payCashPledge)
                .headers("time", time)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("response", response.body());
                        if (response.body() != null) {
                            Gson gson = new Gson();
                            AppResult appResult = gson.fromJson(response.body(), AppResult.class);

                            // Status 1 means the order was created; any other status shows the
                            // server's message and goes no further.
                            if (1 == appResult.getStatusCode()) {
                                // The content is cast to a Map and both entries are read by key;
                                // doAlipay receives the order string as is.
                                Map map = (Map) appResult.getContent();
                                doAlipay((String) map.get("orderInfoStr"));
                                String outTradeNo = (String) map.get("outTradeNo");

                            } else {
                                toast(appResult.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    @Override
    public void initView() {
        bt_pay = (Button) findViewById(R.id.bt_pay);
        bt_pay.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initView();
        setTitleText("支付赏金");
        tid = getIntent().getStringExtra("tid");
        money = getIntent().getStringExtra("money");
    }


    /**
     * Wraps the order string in an AlipayUtil with a result callback and starts the payment with
     * doPay. Only onSuccess continues to server verification; processing, cancel and error only
     * toast. The error codes map to toasts for a result-parse failure (1), a payment-code failure
     * (2), a network failure (3) and a generic error otherwise.
     */
    private void doAlipay(String pay_param) {
        AlipayUtil alipay = new AlipayUtil(PayActivity.this,
                pay_param, new AlipayUtil.AlipayResultCallBack() {

            @Override
            public void onSuccess(Map<String, String> pay_result) {
                //支付成功
                Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
                paySuccessVerify(pay_result);
            }

            @Override
            public void onDealing() {
                //支付处理中
                Toast.makeText(getApplication(), "支付处理中...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int error_code) {
                switch (error_code) {
                    case 1:
                        Toast.makeText(getApplication(), "支付失败:支付结果解析错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getApplication(), "支付错误:支付码支付失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getApplication(), "支付失败:网络连接错误", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(getApplication(), "支付错误", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onCancel() {
                //支付取消
                Toast.makeText(getApplication(), "支付取消", Toast.LENGTH_SHORT).show();
            }

        });

        alipay.doPay();
    }

    /**
     * Sends only the result entry of the SDK's result map together with the uid, without the time
     * header or toParams used by gopay. Status 1 starts MemberActivity with request code 0; other
     * statuses show the server message.
     */
    private void paySuccessVerify(Map<String, String> pay_result) {
        OkGo.<String>post(URL.paySuccessVerify)
                .params("result", pay_result.get("result"))
                .params("uid", SPUtils.getInstance().getString("id"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("response", response.body());
                        if (response.body() != null) {
                            Gson gson = new Gson();
                            AppResult appResult = gson.fromJson(response.body(), AppResult.class);
                            if (1 == appResult.getStatusCode()) {
                                Intent intent = new Intent(PayActivity.this, MemberActivity.class);
                                startActivityForResult(intent, 0);
                            } else {
                                toast(appResult.getMessage());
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
