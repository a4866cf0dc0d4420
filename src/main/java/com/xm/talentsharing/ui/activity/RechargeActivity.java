/*
 * Lets the user enter an amount and pay for it through Alipay, with the server checking the
 * payment afterwards. gopay posts the amount and the stored user id to the pay endpoint, and reads
 * the order string from a status-1 reply. doAlipay hands that string to AlipayUtil and maps its
 * callbacks to toasts. On a reported success, paySuccessVerify sends Alipay's result back to the
 * server and closes the screen once the server answers with status 1. The pay button itself only
 * opens WebViewActivity.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.xm.talentsharing.R;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.AlipayUtil;
import com.xm.talentsharing.utils.AppResult;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.StringUtils;
import com.xm.talentsharing.utils.URL;

import java.util.HashMap;
import java.util.Map;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only the pay button id is handled here; it starts WebViewActivity with no extras, and any
     * other id falls through the switch without effect.
     */
    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.bt_pay:
                startActivity(new Intent(this, WebViewActivity.class));
                break;
        }
    }

    @Override
    public void initView() {
        // Must run after setContentView, because findViewById searches the layout set in onCreate;
        // called earlier, both fields would be null and setOnClickListener would throw.
        ed_money = (EditText) findViewById(R.id.ed_money);
        bt_pay = (Button) findViewById(R.id.bt_pay);
        bt_pay.setOnClickListener(this);
    }

    private EditText ed_money;
    private Button bt_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // initView comes after setContentView for the reason noted on initView.
        initView();
        setTitleText("充值");
    }

    private void gopay() {
        // Trimmed first, so input made only of spaces counts as empty and gets the prompt instead
        // of a request.
        String money = ed_money.getText().toString().trim();
        if (StringUtils.isEmpty(money)) {
            toast("请输入金额");
        } else {
            // One timestamp is used both for the "time" header and for toParams, so the header and
            // the parameters built from it carry the same value.
            String time = System.currentTimeMillis() + "";
            Map<String, String> map = new HashMap<>();
            map.put("money", money);
            // The user id is read from SPUtils under the key "id".
            map.put("uid", SPUtils.getInstance().getString("id"));
            // The map toParams returns replaces the one just filled, and that returned map is what
            // the request sends.
            map = toParams(map, time);
            PostRequest request = OkGo.post(URL.goPay).headers("time", time);
            request.params(map).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Log.e("response", response.body());
                    // A null body is logged and then ignored, so the user sees nothing in that
                    // case.
                    if (response.body() != null) {
                        AppResult result = new Gson().fromJson(response.body(), AppResult.class);
                        // Status code 1 is treated as success; any other code shows the server's
                        // message.
                        if (1 == result.getStatusCode()) {
                            // The content is cast to a string map, so the reply must carry a JSON
                            // object here with the key "orderInfoStr".
                            Map<String, String> payResultBean = (Map<String, String>) result.getContent();
                            doAlipay(payResultBean.get("orderInfoStr"));
                            String outTradeNo = payResultBean.get("outTradeNo");
                        } else {
                            toast(result.getMessage());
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

    /**
     * 处理支付宝支付
     *
     * @param pay_param 订单信息
     */
    private void doAlipay(String pay_param) {
        // Every callback shows a toast on the application context; only onSuccess goes on to the
        // server check.
        AlipayUtil alipayUtil = new AlipayUtil(RechargeActivity.this,
                pay_param, new AlipayUtil.AlipayResultCallBack() {
            @Override
            public void onSuccess(Map<String, String> pay_result) {
                Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
                paySuccessVerify(pay_result);
            }

            @Override
            public void onDealing() {
                Toast.makeText(getApplication(), "支付处理中...", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(int error_code) {
                // Codes 1, 2 and 3 get specific texts (parse error, payment code failure, network
                // error); any other code shows the generic payment error.
                switch (error_code) {
                    case 1:
                        Toast.makeText(getApplication(), "支付失败:支付结果解析错误", Toast.LENGTH_SHORT).show();
                        break;

                    case 3:
                        Toast.makeText(getApplication(), "支付失败:网络连接错误", Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
                        Toast.makeText(getApplication(), "支付错误:支付码支付失败", Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        Toast.makeText(getApplication(), "支付错误", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplication(), "支付取消", Toast.LENGTH_SHORT).show();
            }
        });
        // The callback is registered in the constructor before doPay starts the payment.
        alipayUtil.doPay();
    }

    /**
     * 支付成功后服务端验证
     *
     * @param pay_result 支付宝返回的参数
     */
    private void paySuccessVerify(Map<String, String> pay_result) {
        PostRequest request = OkGo.post(URL.paySuccessVerify);
        // Only the "result" entry of Alipay's map and the stored user id are sent; this request
        // carries no time header and does not go through toParams.
        request.params("result", pay_result.get("result"))
                .params("uid", SPUtils.getInstance().getString("id"))

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("response", response.body());
                        if (response.body() != null) {
                            AppResult result = new Gson().fromJson(response.body(), AppResult.class);
                            // The screen closes only when the server confirms with status 1;
                            // otherwise its message is shown and the user stays here.
                            if (1 == result.getStatusCode()) {
                                finish();
                            } else {
                                toast(result.getMessage());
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
