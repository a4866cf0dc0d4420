/*
 * Checks that the withdraw screen runs the amount checks first, then the channel fields for Alipay
 * and afterwards for a bank card, and maps each Alipay resultStatus to the toast the pay screen
 * shows. A Robolectric shadow replaces PayTask.payV2 with a version that answers whatever code the
 * test has put in a static field, so each case drives the pay screen's handling without a real
 * payment. The server's verify call always fails with a fixed message, and that message is what
 * the one success code ends on.
 */
package com.xm.talentsharing;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.xm.talentsharing.ui.activity.PayActivity;
import com.xm.talentsharing.ui.activity.WithdrawActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Rules of jobs 35 and 38: withdraw limits and field checks in order; Alipay status → outcome. */
@Config(shadows = WalletRulesTest.AnsweringPayTask.class)
public class WalletRulesTest extends AppTestBase {

    /** Lets the PayTask stand-in answer the resultStatus the test chooses. */
    @Implements(PayTask.class)
    public static class AnsweringPayTask {
        /**
         * The field is volatile so that a code written by the test is seen by whichever thread
         * calls payV2. The default 6001 is the code that the cases map to 支付取消.
         */
        static volatile String status = "6001";

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", status);
            // The order string the app sent comes back unchanged as the result.
            result.put("result", orderInfo);
            return result;
        }
    }

    private static void expect(WithdrawActivity w, String toast) {
        click(w, R.id.bt_pay);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawChecksAmountThenChannelFieldsInOrder() throws Exception {
        int uid = newUser();
        synchronized (server) {
            server.users.get(uid).available += 100;
        }
        // A max of 100 equals the credited balance, so the final withdrawal can empty the account.
        WithdrawActivity w = start(WithdrawActivity.class, new Intent().putExtra("max", "100.0"));
        expect(w, "请输入金额");
        type(w, R.id.ed_money, "101");
        expect(w, "超出最大提现金额");
        type(w, R.id.ed_money, "99999999999"); // past an int
        // An amount this large is still refused as over the max, rather than wrapping round to a
        // small value that would pass.
        expect(w, "超出最大提现金额");
        type(w, R.id.ed_money, "0");
        expect(w, "提现金额不能为0");
        // An amount equal to the max is not refused, so the limit check is strictly greater-than.
        type(w, R.id.ed_money, "100"); // equal to max passes on to the Alipay fields (the default)
        expect(w, "请输入支付宝账号");
        type(w, R.id.ed_aliNum, "pay@example.com");
        expect(w, "请输入您的姓名");

        // The bank icon switches channels. The bank fields show, the Alipay ones hide, and the
        // checks now ask only for bank fields, ignoring the Alipay account typed earlier.
        click(w, R.id.iv_bank);
        assertEquals(View.VISIBLE, w.findViewById(R.id.ll_bank).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.ll_ali).getVisibility());
        expect(w, "请输入开户行");
        type(w, R.id.ed_bankName, "工商银行");
        expect(w, "请输入银行卡号");
        type(w, R.id.ed_bankNum, "6222000011112222");
        expect(w, "请输入持卡人姓名");
        type(w, R.id.ed_name, "张三");
        click(w, R.id.bt_pay);
        waitToast("提现申请已提交");
        // The whole 100 is withdrawn, leaving 0.
        assertEquals(0.0, WalletJobsTest.available(uid), 0);
    }

    @Test
    public void alipayStatusGivesItsToastAndOnlySuccessIsVerified() throws Exception {
        int uid = newUser();
        synchronized (server) {
            server.users.get(uid).available += 1000;
        }
        // 1000 covers all seven deposits of 30.
        String tid = WalletJobsTest.payableTask(uid);
        PayActivity pay = WalletJobsTest.payActivity(tid);
        String verifyAnswer = "无法确认支付结果：本服务器不接入任何支付";
        String[][] cases = {{"9000", verifyAnswer}, {"8000", "支付处理中..."}, {"6004", "支付处理中..."},
                {"6001", "支付取消"}, {"4000", "支付错误:支付码支付失败"}, {"6002", "支付失败:网络连接错误"},
                {"5000", "支付失败:支付结果解析错误"}};
        for (String[] c : cases) {
            synchronized (server) {
                // Each paid round moves the task to 5, so the status goes back to 3 to let the
                // next click pay again.
                server.tasks.get(Integer.parseInt(tid)).statusFlag = "3";
            }
            // Clearing toasts makes showedToast below see only this round.
            ShadowToast.reset();
            AnsweringPayTask.status = c[0];
            click(pay, R.id.bt_pay);
            waitToast(c[1]);
            settle();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            // 支付成功 appears only for 9000, the one code that goes on to verification, and its final
            // toast is the server's refusal text.
            assertEquals(c[0], c[0].equals("9000"), ShadowToast.showedToast("支付成功"));
        }
        // Every round is charged on the server whatever Alipay answers: 1000 - 30 * 7 = 790.
        assertEquals(1000 - 30 * cases.length, WalletJobsTest.available(uid), 0);
    }
}
