/*
 * Drives the wallet screens against the test server: the account page's balances and recent
 * records, the full history and one record's details, a withdrawal, the recharge web page and a
 * deposit payment. The static helpers set up server state either through api calls or by editing
 * server.users and server.tasks under the server's lock. They read results back from RecyclerView
 * rows or from getWalletAccount, and WalletRulesTest reuses available, payableTask and
 * payActivity. Expected numbers follow from walletWith: a credit of 1000 less withdrawals of 1 to
 * n.
 */
package com.xm.talentsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.xm.talentsharing.ui.MyCenterActivity;
import com.xm.talentsharing.ui.activity.AccountChangeActivity;
import com.xm.talentsharing.ui.activity.AccountDetailsActivity;
import com.xm.talentsharing.ui.activity.MyAccountActivity;
import com.xm.talentsharing.ui.activity.PayActivity;
import com.xm.talentsharing.ui.activity.RechargeActivity;
import com.xm.talentsharing.ui.activity.WebViewActivity;
import com.xm.talentsharing.ui.activity.WithdrawActivity;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** Jobs 33–38: wallet, account history, withdraw, recharge page and screen, deposit payment. */
public class WalletJobsTest extends AppTestBase {

    /** A logged-in user credited with 1000 who then withdrew 1, 2, ... n (newest record: -n). */
    static int walletWith(int n) throws Exception {
        int uid = newUser();
        synchronized (server) {
            // The credit goes straight into the server's user, under the lock the server holds
            // while answering, because goPay on the server only records an order and never adds to
            // a balance.
            server.users.get(uid).available += 1000;
        }
        // Each withdrawal of i subtracts i and puts its record first. After n rounds the balance
        // is 1000 - n(n+1)/2, so n = 12 leaves 922, and the records run from -n down to -1.
        for (int i = 1; i <= n; i++) api("withdrawRecord/goWithdraw.do", "uid", "" + uid, "money", "" + i, "alipayNum", "a", "name", "n");
        return uid;
    }

    static double available(int uid) throws Exception {
        // Reads availableAmount from the server's wallet answer, which is the balance after every
        // change so far.
        return api("wallet/getWalletAccount.do", "uid", "" + uid).getAsJsonObject("content").get("availableAmount").getAsDouble();
    }

    /** Text of a view in the list's row at pos, as the screen's adapter binds it. */
    static RecyclerView.ViewHolder row(Activity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // One holder of view type 0 is created and bound by hand, so any position can be read
        // whether or not the list has laid it out.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, pos);
        return h;
    }

    static String text(RecyclerView.ViewHolder h, int id) {
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    static int items(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    static String started(Activity a, int id) throws Exception {
        // Clicks the view and returns the class name of the activity the click started, as
        // waitStarted hands it over.
        click(a, id);
        return waitStarted().getComponent().getClassName();
    }

    /** A task of a new publisher where the logged-in user (winner, deposit 30) stands at status 3. */
    static String payableTask(int winner) throws Exception {
        // The publisher is only registered through the api and never logs in, so the logged-in
        // winner is the one who pays.
        String pub = api("user/add.do", "username", newName(), "password", "123456").getAsJsonObject("content").get("id").getAsString();
        String tid = api("task/addTask.do", "uid", pub, "cid", "5", "title", "押金任务").getAsJsonObject("content").get("id").getAsString();
        // The bid's deposit of 30 is what the server charges the winner, and it matches the money
        // extra that payActivity passes.
        String bid = api("choice/add.do", "uid", "" + winner, "tid", tid, "budget", "100", "deposit", "30", "content", "c")
                .getAsJsonObject("content").get("choiceTaskItemID").getAsString();
        api("task/choiceUser.do", "uid", pub, "tid", tid, "choiceTaskItemID", bid);
        // choiceUser leaves the task at 2, and forcing it to 3 skips the contract steps. At 3 the
        // server lets the winner pay the deposit and moves the task to 5.
        synchronized (server) {
            server.tasks.get(Integer.parseInt(tid)).statusFlag = "3";
        }
        return tid;
    }

    static PayActivity payActivity(String tid) {
        return start(PayActivity.class, new Intent().putExtra("tid", tid).putExtra("money", "30"));
    }

    @Test
    public void walletShowsBalancesAndNewestTenRecords() throws Exception {
        // Twelve withdrawals total 78 and leave 922. The account page is expected to list only the
        // newest ten records, -12 down to -3.
        int uid = walletWith(12);
        synchronized (server) {
            // Neither value is touched by walletWith, so setting them to 5 and 7 lets tv_dai and
            // tv_lei be told apart from zero and from each other.
            server.users.get(uid).unavailable = 5;
            server.users.get(uid).leiji = 7;
        }
        MyCenterActivity center = start(MyCenterActivity.class);
        click(center, R.id.ll_money);
        Intent intent = waitStarted();
        assertEquals(MyAccountActivity.class.getName(), intent.getComponent().getClassName());
        MyAccountActivity account = start(MyAccountActivity.class, intent);
        // Waiting on both the balance and the row count makes sure the wallet answer and the
        // record list have both arrived before the reads below.
        waitUntil(() -> text(account, R.id.tv_money).equals("922.0元") && items(account) == 10);
        assertEquals("5.0", text(account, R.id.tv_dai));
        assertEquals("7.0", text(account, R.id.tv_lei));
        // 78.0 is the withdrawn total, 1 + 2 + ... + 12.
        assertEquals("78.0", text(account, R.id.tv_leiti));
        assertEquals("-12.0", text(row(account, 0), R.id.tv_money));
        assertEquals("提现", text(row(account, 0), R.id.tv_name));
        assertEquals("-3.0", text(row(account, 9), R.id.tv_account));

        assertEquals(AccountChangeActivity.class.getName(), started(account, R.id.tv_quanbu));
        assertEquals(WebViewActivity.class.getName(), started(account, R.id.rl_chongzhi));
        click(account, R.id.rl_tixian);
        Intent withdraw = waitStarted();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdraw screen receives the available balance, as text, in its max extra.
        assertEquals(922.0, Double.parseDouble(withdraw.getStringExtra("max")), 0);

        // Without an account answer, the withdraw row must not open the withdraw screen.
        SPUtils.getInstance().put("id", "" + (uid + 100000)); // an account the server does not know
        MyAccountActivity unknown = start(MyAccountActivity.class);
        // Settling first means the click sees the screen as the failed lookup left it.
        settle();
        click(unknown, R.id.rl_tixian);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void accountHistoryListsAllRecordsAndOpensOne() throws Exception {
        newUser();
        start(AccountChangeActivity.class);
        // A user with no records gets an empty list from the server, and the screen reports that
        // with a toast.
        waitToast("暂无数据");

        walletWith(11);
        AccountChangeActivity history = start(AccountChangeActivity.class);
        // All eleven records show here, unlike the ten on the account page. Row 10 is the oldest
        // record, the first withdrawal of 1.
        waitUntil(() -> items(history) == 11);
        assertEquals("-1.0", text(row(history, 10), R.id.tv_money));
        // Row 0 is the newest record, -11, so the details screen must show that same amount, type
        // and time.
        row(history, 0).itemView.findViewById(R.id.ll_item).performClick();
        Intent next = waitStarted();
        assertEquals(AccountDetailsActivity.class.getName(), next.getComponent().getClassName());
        AccountDetailsActivity details = start(AccountDetailsActivity.class, next);
        assertEquals("-11.0", text(details, R.id.tv_busAmount));
        assertEquals("提现", text(details, R.id.tv_busFlag));
        assertEquals(text(row(history, 0), R.id.tv_time), text(details, R.id.tv_time));
    }

    @Test
    public void withdrawLowersTheBalance() throws Exception {
        int uid = walletWith(0);
        // walletWith(0) only credits 1000, so this max extra matches the real balance.
        WithdrawActivity w = start(WithdrawActivity.class, new Intent().putExtra("max", "1000.0"));
        assertEquals("1000.0元", text(w, R.id.tv_max));
        type(w, R.id.ed_money, "1200");
        click(w, R.id.bt_pay);
        // The toast differs from the server's own 余额不足, so this limit is enforced by the screen
        // before any request.
        assertEquals("超出最大提现金额", ShadowToast.getTextOfLatestToast());
        type(w, R.id.ed_money, "250");
        type(w, R.id.ed_aliNum, "pay@example.com");
        type(w, R.id.ed_aliName, "张三");
        click(w, R.id.bt_pay);
        waitToast("提现申请已提交");
        assertTrue(w.isFinishing());
        // 1000 less 250 leaves 750 on the server.
        assertEquals(750.0, available(uid), 0);
    }

    @Test
    public void rechargePageLoadsTheBillingPageAndPaysNothing() throws Exception {
        int uid = newUser();
        WebView web = start(WebViewActivity.class).findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page address carries the logged-in uid as its only parameter.
        assertEquals(URL.goWapPayPage + "?uid=" + uid, url);
        // Fetching the address over HTTP confirms that the server really serves the billing page
        // there.
        try (InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("在线充值"));
        }
        // Loading the page changes no balance, so the new user still has 0.
        assertEquals(0.0, available(uid), 0);
    }

    @Test
    public void rechargeScreenOpensThePayPage() throws Exception {
        RechargeActivity recharge = start(RechargeActivity.class);
        assertEquals(WebViewActivity.class.getName(), started(recharge, R.id.bt_pay));
    }

    @Test
    public void payDepositFromWalletThenAlipayCancelsWithoutVerify() throws Exception {
        int uid = newUser();
        String tid = payableTask(uid);
        PayActivity pay = payActivity(tid);
        // A new user's zero balance is below the 30 deposit, so the server's balance check refuses
        // the payment.
        click(pay, R.id.bt_pay);
        waitToast("余额不足，请先充值");

        synchronized (server) {
            server.users.get(uid).available += 100;
        }
        // With 100 available the server takes the 30 and moves the task from 3 to 5, after which
        // the Alipay step answers with a cancel.
        click(pay, R.id.bt_pay);
        waitToast("支付取消");
        settle();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast()); // no verify answer shown
        // 100 - 30 = 70, and status 5 is the server's next state for a winner who pays at 3.
        assertEquals(70.0, available(uid), 0);
        StubServer.Task task = server.tasks.get(Integer.parseInt(tid));
        assertEquals("5", task.statusFlag);
    }
}
