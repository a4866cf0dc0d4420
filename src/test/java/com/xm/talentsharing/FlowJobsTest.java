/*
 * Drives the app's task screens after publishing through Robolectric, one test per job, against
 * the shared stub server. Each test builds its users, tasks, bids and contracts by posting
 * straight to the stub server (task, bid, won, contract), logs in through the app's own screens,
 * then opens activities, taps rows or buttons and waits for the intent, toast or text that should
 * follow. The stub's records are read and changed under the server object's monitor. The static
 * helpers row, tap, waitText, progress, won and contract are reused by FlowRulesTest.
 */
package com.xm.talentsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xm.talentsharing.ui.MainActivity;
import com.xm.talentsharing.ui.MyCenterActivity;
import com.xm.talentsharing.ui.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Jobs 24–32: the task flow after publishing. */
public class FlowJobsTest extends AppTestBase {

    /** Job 24: the list, its row actions, 修改 only while recruiting, 取消 removes the task. */
    @Test
    public void myPublishedTasks() throws Exception {
        // t2 is created after t1 yet sits at row 0, so every row index below relies on the newest
        // task coming first.
        int a = newUser(), t1 = task(a, "任务一"), t2 = task(a, "任务二");
        // Writing status "2" into the stub's record makes t1 count as already won (已中标) without a
        // real choice, so its 修改 must be refused.
        synchronized (server) {
            server.tasks.get(t1).statusFlag = "2";
        }
        // The intent the personal centre starts is checked, then used to build MyMissionActivity,
        // so its extras reach the screen.
        click(start(MyCenterActivity.class), R.id.ll_mission);
        MyMissionActivity m = start(MyMissionActivity.class, started(MyMissionActivity.class));
        int list = R.id.recycleViewMission;
        assertEquals("任务二", text(row(m, list, 0), R.id.title));
        assertEquals("已中标", text(row(m, list, 1), R.id.tv_state));
        // Each started(...) consumes one started intent; an intent left unread would be taken by a
        // later started call and fail its class check.
        tap(m, list, 0, R.id.rl_mission);
        assertEquals(t2, started(DetailsActivity.class).getIntExtra("id", 0));
        tap(m, list, 0, R.id.tv_item_see);
        assertEquals(t2, started(LookBidActivity.class).getIntExtra("choiceTaskItemId", 0));
        // Row 1 is t1 with status 2, so only the toast is expected; row 0, t2 still recruiting,
        // then opens the edit screen with its id as cid.
        tap(m, list, 1, R.id.tv_item_update);
        waitToast("该任务的状态不能再编辑了");
        tap(m, list, 0, R.id.tv_item_update);
        assertEquals(t2, started(UpdateTaskDetailsActivity.class).getIntExtra("cid", 0));
        // The row below is kept before the cancel: once t2 is removed this holder shifts to
        // position 0 but is still bound to t1, which the intent's id must show.
        View below = row(m, list, 1);
        tap(m, list, 0, R.id.tv_item_cancel);
        // The cancel first asks in an AlertDialog; only its positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("取消成功！");
        below.findViewById(R.id.tv_item_see).performClick(); // moved up, before the rows are bound again
        assertEquals(t1, started(LookBidActivity.class).getIntExtra("choiceTaskItemId", 0));
        // Idling lets the list rebind after the removal before its count and its new row 0 are
        // read.
        idle(700);
        assertEquals(1, ((RecyclerView) m.findViewById(list)).getAdapter().getItemCount());
        assertEquals("任务一", text(row(m, list, 0), R.id.title));
        // The server side must agree: user a has one task left.
        assertEquals(1, api("task/listUid.do", "uid", "" + a).getAsJsonArray("content").size());
    }

    /** Job 25: the task loads into the form, an empty title is refused, the edit reaches the server. */
    @Test
    public void editTask() throws Exception {
        // The category text and the checked urgent box come from task()'s defaults, cid 11 and
        // urgentFlag 1.
        int a = newUser(), tid = task(a, "旧标题");
        UpdateTaskDetailsActivity u = start(UpdateTaskDetailsActivity.class, new Intent().putExtra("cid", tid));
        // The form is filled only when the server's answer arrives, so the title is awaited rather
        // than read at once.
        waitText(u, R.id.ed_title, "旧标题");
        assertEquals("当前任务分类:跑腿代办", text(u, R.id.tv_name));
        assertTrue(((CheckBox) u.findViewById(R.id.checkbox_jiaji)).isChecked());
        // An empty title must stop the submit at a toast.
        type(u, R.id.ed_title, "");
        click(u, R.id.bt_ok);
        waitToast("请输入标题");
        type(u, R.id.ed_title, "新标题");
        type(u, R.id.ed_max, "800");
        // One picture is added through the grid, so the stored task ends with exactly one file.
        pick(u, R.id.recycler);
        click(u, R.id.bt_ok);
        // Id 0 is the value successPage shows to mean a published task.
        assertEquals(0, started(MemberActivity.class).getIntExtra("id", -1));
        synchronized (server) {
            StubServer.Task t = server.tasks.get(tid);
            assertEquals("新标题", t.title);
            assertEquals(800, t.budgetMax, 0);
            assertEquals(1, t.files.size());
        }
    }

    /** Job 26: 查看 lists the bids; the chosen one opens the progress, another its details. */
    @Test
    public void seeBids() throws Exception {
        // Each newUser logs its user in, so a, made last, is the one logged in; b bids before c.
        int b = newUser(), c = newUser(), a = newUser(), tid = task(a, "看标");
        int bidB = bid(b, tid), bidC = bid(c, tid);
        // Only b's bid is chosen on the server, so just that row should read 已被选中.
        api("task/choiceUser.do", "uid", "" + a, "choiceTaskItemID", "" + bidB, "tid", "" + tid);
        tap(start(MyMissionActivity.class), R.id.recycleViewMission, 0, R.id.tv_item_see);
        LookBidActivity l = start(LookBidActivity.class, started(LookBidActivity.class));
        assertEquals("看标", text(l, R.id.title));
        // c's later bid is row 0 and b's chosen bid row 1, newest first.
        assertEquals("未选中", text(row(l, R.id.recycleViewLook, 0), R.id.state));
        assertEquals("已被选中", text(row(l, R.id.recycleViewLook, 1), R.id.state));
        // The chosen bid opens the progress as publisher, type "1", with tid passed as a string.
        tap(l, R.id.recycleViewLook, 1, R.id.rl_look);
        Intent p = started(ProjectProgressActivity.class);
        assertEquals("1", p.getStringExtra("type"));
        assertEquals("" + tid, p.getStringExtra("tid"));
        // Any other bid opens its details with the bid id as choiceUid and the bid record as a
        // serializable extra.
        tap(l, R.id.recycleViewLook, 0, R.id.rl_look);
        Intent d = started(BidDetailsActivity.class);
        assertEquals("" + bidC, d.getStringExtra("choiceUid"));
        assertEquals("" + tid, d.getStringExtra("tid"));
        assertNotNull(d.getSerializableExtra("data"));
    }

    /** Job 27: bt_toubiao makes the bid the winner; a second choice is refused. */
    @Test
    public void chooseBidder() throws Exception {
        // a is made last and stays logged in; c bids after b, so c's bid is row 0.
        int b = newUser(), c = newUser(), a = newUser(), tid = task(a, "选人");
        bid(b, tid);
        bid(c, tid);
        // The task id goes under choiceTaskItemId, the key MyMissionActivity's 查看 uses.
        LookBidActivity l = start(LookBidActivity.class, new Intent().putExtra("choiceTaskItemId", tid).putExtra("title", "选人"));
        tap(l, R.id.recycleViewLook, 0, R.id.rl_look);
        BidDetailsActivity d = start(BidDetailsActivity.class, started(BidDetailsActivity.class));
        // Row 0 belongs to c, so the details must show c's name.
        assertEquals(server.users.get(c).name, text(d, R.id.tv_name));
        click(d, R.id.bt_toubiao);
        // A successful choice closes the details screen and leaves the task at status 2 with c as
        // winner.
        waitToast("选择成功");
        assertTrue(d.isFinishing());
        synchronized (server) {
            assertEquals("2", server.tasks.get(tid).statusFlag);
            assertEquals("" + c, server.tasks.get(tid).winUid);
        }
        // l is still open; b's bid in row 1 is chosen next, and with a winner already set the
        // screen must stay open after the toast.
        tap(l, R.id.recycleViewLook, 1, R.id.rl_look);
        d = start(BidDetailsActivity.class, started(BidDetailsActivity.class));
        click(d, R.id.bt_toubiao);
        waitToast("该任务已选择中标人");
        assertFalse(d.isFinishing());
    }

    /** Job 28: the winner's row opens the progress as winner; a lost bid only toasts. */
    @Test
    public void myBids() throws Exception {
        // b, made after a, is logged in, and b bids on both of a's tasks.
        int a = newUser(), b = newUser(), t1 = task(a, "中标"), t2 = task(a, "未中标");
        int won = bid(b, t1);
        bid(b, t2);
        // Only the bid on t1 is chosen; the bid on t2 stays lost.
        api("task/choiceUser.do", "uid", "" + a, "choiceTaskItemID", "" + won, "tid", "" + t1);
        click(start(MyCenterActivity.class), R.id.ll_receiver);
        MyManuscriptActivity m = start(MyManuscriptActivity.class, started(MyManuscriptActivity.class));
        int list = R.id.recycleViewManuscript;
        // The bid on t2 came last, so it is row 0.
        assertEquals("未中标", text(row(m, list, 0), R.id.title));
        // The won bid opens the progress as winner, type "2".
        tap(m, list, 1, R.id.rl_mission);
        Intent p = started(ProjectProgressActivity.class);
        assertEquals("2", p.getStringExtra("type"));
        assertEquals("" + t1, p.getStringExtra("tid"));
        // The lost bid is checked only for its toast.
        tap(m, list, 0, R.id.rl_mission);
        waitToast("您不是中标用户，没有权限查看详细信息");
    }

    /** Job 29: the collected tasks, newest first; a row opens the details. */
    @Test
    public void myCollection() throws Exception {
        // Both favourites are added on the server; t2, added last, must be row 0.
        int a = newUser(), t1 = task(a, "收藏一"), t2 = task(a, "收藏二");
        api("taskfav/add.do", "tid", "" + t1, "uid", "" + a);
        api("taskfav/add.do", "tid", "" + t2, "uid", "" + a);
        click(start(MyCenterActivity.class), R.id.rl_collect);
        MyCollectActivity m = start(MyCollectActivity.class, started(MyCollectActivity.class));
        assertEquals("收藏二", text(row(m, R.id.recycleCollect, 0), R.id.title));
        assertEquals("收藏一", text(row(m, R.id.recycleCollect, 1), R.id.title));
        // Row 1 is t1, so its details open with t1's id.
        tap(m, R.id.recycleCollect, 1, R.id.rl_mission);
        assertEquals(t1, started(DetailsActivity.class).getIntExtra("id", 0));
    }

    /** Job 30: the winner signs (amount checked first), then 合同详情 shows the contract read-only. */
    @Test
    public void signContract() throws Exception {
        // won() leaves the winner b logged in, so the contract is signed as b.
        int tid = won()[0];
        SignContractActivity s = start(SignContractActivity.class, new Intent().putExtra("id", "" + tid).putExtra("title", "项目"));
        // With no amount the send stops at a toast.
        click(s, R.id.bt_send);
        waitToast("金额不能为空");
        type(s, R.id.ed_money, "300");
        // Month 0 gives start 2030-01-01 and month 1 gives end 2030-02-01, the dates checked on
        // the server and on the read-only screen.
        date(s, R.id.tv_startTime, 0);
        date(s, R.id.tv_endTime, 1);
        type(s, R.id.ed_note, "按期交付");
        pick(s, R.id.recycler);
        // A complete form leads to the progress as winner for the same task.
        click(s, R.id.bt_send);
        Intent p = started(ProjectProgressActivity.class);
        assertEquals("2", p.getStringExtra("type"));
        assertEquals("" + tid, p.getStringExtra("tid"));
        synchronized (server) {
            StubServer.Contract c = server.tasks.get(tid).contract;
            assertEquals(300, c.amount);
            assertEquals("2030-01-01", c.beginTime);
            assertEquals(1, c.files.size());
        }
        // The title 合同详情 opens the same activity for display: fields filled from the server,
        // amount disabled and the send button gone.
        s = start(SignContractActivity.class, new Intent().putExtra("id", "" + tid).putExtra("title", "合同详情"));
        waitText(s, R.id.ed_money, "300");
        assertEquals("2030-02-01", text(s, R.id.tv_endTime));
        assertFalse(s.findViewById(R.id.ed_money).isEnabled());
        assertEquals(View.GONE, s.findViewById(R.id.bt_send).getVisibility());
    }

    /** Job 31: records, contract, refuse, agree, pay (short wallet: recharge page), both end and comment. */
    @Test
    public void projectProgress() throws Exception {
        int[] w = won();
        int tid = w[0], a = w[1], b = w[2];
        // b uploads a 300 contract directly; a is then logged in to judge it as publisher, type
        // "1".
        contract(tid, b);
        as(a);
        ProjectProgressActivity p = progress(tid, "1");
        waitText(p, R.id.bt_ok, "同意");
        waitText(p, R.id.tv_money, "项目金额: 300");
        // Once the answer is shown, the record list is expected to hold four entries.
        assertEquals(4, ((RecyclerView) p.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        click(p, R.id.tv_see);
        assertEquals("合同详情", started(SignContractActivity.class).getStringExtra("title"));
        // bt_ok2 refuses the contract, so the publisher waits for a new upload; it is uploaded
        // again and the screen reopened.
        click(p, R.id.bt_ok2);
        waitText(p, R.id.bt_ok, "等待对方重新上传合同");
        contract(tid, b);
        p = progress(tid, "1");
        waitText(p, R.id.bt_ok, "同意");
        click(p, R.id.bt_ok);
        waitText(p, R.id.bt_ok, "缴纳项目款");
        // Before any credit the pay button opens WebViewActivity; after 300 is added straight to
        // a's balance the same button pays.
        click(p, R.id.bt_ok);
        started(WebViewActivity.class);
        credit(a, 300);
        click(p, R.id.bt_ok);
        // With a's payment made, the publisher now waits for the winner's deposit.
        waitText(p, R.id.bt_ok, "等待中标方缴纳押金");
        // b gets the 50 that bid() set as deposit and opens the progress as winner.
        as(b);
        credit(b, 50);
        p = progress(tid, "2");
        waitText(p, R.id.bt_ok, "缴纳押金");
        click(p, R.id.bt_ok);
        waitText(p, R.id.bt_ok, "完结项目");
        // Ending opens a comment dialog; b's text is stored as choiceComment.
        click(p, R.id.bt_ok);
        comment("合作愉快");
        waitText(p, R.id.bt_ok, "等待对方同意完结项目");
        as(a);
        p = progress(tid, "1");
        // After b's end request a is asked to agree; agreeing with a comment brings the task to
        // status 9 and publishComment.
        waitText(p, R.id.bt_ok, "同意完结项目");
        click(p, R.id.bt_ok);
        comment("很满意");
        waitText(p, R.id.bt_ok, "项目已经完结");
        synchronized (server) {
            StubServer.Task t = server.tasks.get(tid);
            assertEquals("9", t.statusFlag);
            assertEquals("合作愉快", t.choiceComment);
            assertEquals("很满意", t.publishComment);
            // 350 is the 50 credited to b plus 300, the contract amount.
            assertEquals(350, server.users.get(b).available, 0.001);
        }
    }

    /** Job 32: texts for a published task and a bid; 回到首页 opens MainActivity. */
    @Test
    public void successPage() throws Exception {
        // Id 0 selects the texts for a published task and id 1 those for a bid.
        MemberActivity m = start(MemberActivity.class, new Intent().putExtra("id", 0));
        assertEquals("您已成功发布任务", text(m, R.id.title));
        assertEquals("发布成功", text(m, R.id.tv_bar_title));
        m = start(MemberActivity.class, new Intent().putExtra("id", 1));
        assertEquals("您已成功投标", text(m, R.id.title));
        assertEquals("2.“个人中心”>“我投标的任务”中查看；", text(m, R.id.tv_mess1));
        // 回到首页 must start MainActivity.
        click(m, R.id.bt_back_home);
        started(MainActivity.class);
    }

    /** A task of user uid in category 11 (urgent, negotiable); more key/value pairs override. */
    static int task(int uid, String title, String... more) throws Exception {
        // The defaults come first and the caller's pairs are appended after them, so an overriding
        // key is sent twice, default first.
        List<String> kv = new ArrayList<>(Arrays.asList("uid", "" + uid, "cid", "11", "title", title, "budgetMin", "100",
                "budgetMax", "500", "durationLength", "10", "taskLocation", "厦门", "taskDescr", "描述", "urgentFlag", "1", "priceFlag", "1"));
        kv.addAll(Arrays.asList(more));
        // The new task's id is read from content.id of the answer.
        return api("task/addTask.do", kv.toArray(new String[0])).getAsJsonObject("content").get("id").getAsInt();
    }

    static int bid(int uid, int tid) throws Exception {
        // Every bid asks 300 with a 50 deposit; its id comes back as content.choiceTaskItemID.
        return api("choice/add.do", "tid", "" + tid, "uid", "" + uid, "budget", "300", "content", "我来做", "deposit", "50")
                .getAsJsonObject("content").get("choiceTaskItemID").getAsInt();
    }

    /** A publishes, B bids and is chosen: {tid, a, b}; B is logged in. */
    static int[] won() throws Exception {
        // b is made last, so b stays logged in for the caller.
        int a = newUser(), b = newUser(), tid = task(a, "项目");
        // b's bid is placed and chosen by a in one step.
        api("task/choiceUser.do", "uid", "" + a, "choiceTaskItemID", "" + bid(b, tid), "tid", "" + tid);
        return new int[]{tid, a, b};
    }

    static void contract(int tid, int b) throws Exception {
        // Every contract is 300 from 2030-01-01 to 2030-02-01, the values the tests check.
        api("choice/uploadContract.do", "uid", "" + b, "tid", "" + tid, "contractAmount", "300",
                "beginTime", "2030-01-01", "finishTime", "2030-02-01", "desrc", "按期交付");
    }

    static void as(int uid) throws Exception {
        // Every newUser registers with 123456; login clears the stored preferences before signing
        // in again.
        login(server.users.get(uid).name, "123456");
    }

    static void credit(int uid, double money) {
        synchronized (server) {
            // The balance is changed in the stub's record under the server's monitor, as the tests
            // read it.
            server.users.get(uid).available += money;
        }
    }

    static ProjectProgressActivity progress(int tid, String type) {
        // tid and type travel as strings: type "1" for the publisher, "2" for the winner.
        return start(ProjectProgressActivity.class, new Intent().putExtra("tid", "" + tid).putExtra("type", type));
    }

    /** Row pos of the list, laid out once the answer has filled it. */
    static View row(Activity a, int list, int pos) throws Exception {
        RecyclerView rv = a.findViewById(list);
        // First waits for the answer to fill the adapter, then scrolls so a holder is created for
        // pos; a row off screen has no holder until then.
        waitUntil(() -> rv.getAdapter().getItemCount() > pos);
        rv.scrollToPosition(pos);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void tap(Activity a, int list, int pos, int id) throws Exception {
        row(a, list, pos).findViewById(id).performClick();
    }

    static void waitText(Activity a, int id, String text) throws Exception {
        TextView v = a.findViewById(id);
        waitUntil(() -> v.getVisibility() == View.VISIBLE && text.equals(v.getText().toString()));
    }

    /** Answers the picker the grid's add cell opens with one picture file. */
    static void pick(Activity a, int grid) throws Exception {
        // Row 0 of the grid is the add cell; its click starts a picker whose intent waitStarted
        // takes and answers with the file's URI.
        row(a, grid, 0).performClick();
        File f = File.createTempFile("pick", ".png");
        f.deleteOnExit();
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(a).receiveResult(waitStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** Sets 2030-(month+1)-01 in the date dialog the view opens. */
    static void date(Activity a, int id, int month) throws Exception {
        click(a, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so month 0 is January.
        d.updateDate(2030, month, 1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short idle lets the chosen date reach the view before the next step.
        idle(10);
    }

    static void comment(String text) throws Exception {
        // The comment dialog appears only once the end request is answered, so a showing
        // AlertDialog is awaited.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog(); // the comment dialog after an end
        ((EditText) d.findViewById(R.id.ed_content)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for it to close makes the following waitText see the state after the comment.
        waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
