/*
 * Checks the rules behind the task screens across many cases from one set-up each. One test gives
 * nine collected tasks the statuses 1 to 9 with mixed flags and reads each row's label and tag
 * visibility; another rewrites a single won task's status and contract under the server's monitor
 * and reopens the progress screen per case; the third pages through 我发布的任务 by scrolling and
 * refreshing.
 */
package com.xm.talentsharing;

import static com.xm.talentsharing.FlowJobsTest.row;
import static com.xm.talentsharing.FlowJobsTest.task;
import static com.xm.talentsharing.FlowJobsTest.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.xm.talentsharing.ui.activity.MyCollectActivity;
import com.xm.talentsharing.ui.activity.MyMissionActivity;
import com.xm.talentsharing.ui.activity.ProjectProgressActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Rules under jobs 24–31: the task rows' labels and tags, the progress button, paging of 我发布的任务. */
public class FlowRulesTest extends AppTestBase {

    /** MissionListAdapter: one label per status 1..9; 加急 and 可议价 are hidden only for flag "0". */
    @Test
    public void taskRowsShowStatusLabelAndFlags() throws Exception {
        // Indexed by status, so index 0 is unused.
        String[] labels = {"", "招募中", "已中标", "已签约", "发标方已付款", "中标方已付押金", "双方全部付款",
                "发标方要求完结项目", "中标方要求完结项目", "双方共同完结项目"};
        // prices[s % 3] gives "0" when s % 3 is 0 (hidden), "" when 1 and "1" when 2; e.g. s 4
        // sends "" and its 可议价 tag must still show.
        String[] prices = {"0", "", "1"};
        int a = newUser();
        for (int s = 1; s <= 9; s++) {
            // Even statuses get urgentFlag "0" and must hide 加急; each task's title is its status.
            int tid = task(a, "" + s, "urgentFlag", s % 2 == 0 ? "0" : "1", "priceFlag", prices[s % 3]);
            synchronized (server) {
                server.tasks.get(tid).statusFlag = "" + s;
            }
            api("taskfav/add.do", "tid", "" + tid, "uid", "" + a);
        }
        MyCollectActivity m = start(MyCollectActivity.class);
        for (int i = 0; i < 9; i++) {
            // Row order is not relied on: each row's status is read back from its title.
            View row = row(m, R.id.recycleCollect, i);
            int s = Integer.parseInt(text(row, R.id.title));
            assertEquals(labels[s], text(row, R.id.tv_state));
            assertEquals("加急 " + s, s % 2 == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.tv_jiaji).getVisibility());
            assertEquals("可议价 " + s, s % 3 == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.tv_keyijia).getVisibility());
        }
    }

    /** ProjectProgressActivity's bt_ok per task status × side (1 publisher, 2 winner) × contract agreeFlag. */
    @Test
    public void progressButtonFollowsStatusSideAndAgreeFlag() throws Exception {
        int[] w = FlowJobsTest.won();
        FlowJobsTest.contract(w[0], w[2]);
        StubServer.Task t = server.tasks.get(w[0]);
        StubServer.Contract c = t.contract;
        String[] cases = { // status,agreeFlag (none = no contract),side,bt_ok
                "2,,2,签署合约", "2,,1,等待对方签署合约", "2,0,2,等待对方同意合约", "2,0,1,同意",
                "2,2,2,签署合约", "2,2,1,等待对方重新上传合同", "3,1,2,缴纳押金", "3,1,1,缴纳项目款",
                "4,1,2,缴纳押金", "4,1,1,等待中标方缴纳押金", "5,1,2,中标方已经缴纳押金", "5,1,1,缴纳项目款",
                "6,1,2,完结项目", "6,1,1,完结项目", "7,1,2,完结项目", "7,1,1,等待对方同意完结项目",
                "8,1,2,等待对方同意完结项目", "8,1,1,同意完结项目", "9,1,2,项目已经完结", "9,1,1,项目已经完结"};
        for (String line : cases) {
            // A limit of -1 keeps the empty field, so "2,,2,签署合约" still splits into four parts.
            String[] k = line.split(",", -1);
            synchronized (server) {
                t.statusFlag = k[0];
                // An empty agreeFlag removes the contract; otherwise the same contract is put back
                // carrying the case's flag.
                t.contract = k[1].isEmpty() ? null : c;
                c.agreeFlag = k[1];
            }
            ProjectProgressActivity p = FlowJobsTest.progress(w[0], k[2]);
            Button ok = p.findViewById(R.id.bt_ok);
            // The button is set only once the answer arrives, so its visibility is awaited before
            // reading the text.
            waitUntil(() -> ok.getVisibility() == View.VISIBLE);
            assertEquals(line, k[3], ok.getText().toString());
            // The refuse button bt_ok2 shows only in the 同意 cases.
            assertEquals(line, k[3].equals("同意") ? View.VISIBLE : View.GONE, p.findViewById(R.id.bt_ok2).getVisibility());
        }
    }

    /** 我发布的任务: 6 a page; the list's end loads the next (none: rows kept); refresh reloads page 1. */
    @Test
    public void myTasksComeSixAPage() throws Exception {
        int a = newUser();
        // Seven tasks, newest first: 第7个 tops page 1 and 第1个 is alone on page 2.
        for (int i = 1; i <= 7; i++) task(a, "第" + i + "个");
        MyMissionActivity m = start(MyMissionActivity.class);
        RecyclerView rv = m.findViewById(R.id.recycleViewMission);
        waitUntil(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals("第7个", text(row(m, R.id.recycleViewMission, 0), R.id.title));
        // Reaching the last row of page 1 loads page 2, one row.
        rv.smoothScrollToPosition(5);
        waitUntil(() -> rv.getAdapter().getItemCount() == 7);
        assertEquals("第1个", text(row(m, R.id.recycleViewMission, 6), R.id.title));
        // Scrolling up and back down reaches the end again; the empty next page gives 到底啦 and
        // leaves the seven rows.
        rv.smoothScrollToPosition(0);
        idle(500);
        rv.smoothScrollToPosition(6);
        waitToast("到底啦");
        assertEquals(7, rv.getAdapter().getItemCount());
        // The refresh listener is read from SwipeRefreshLayout's private mListener and called
        // directly; page 1 reloads to six rows and paging works again.
        SwipeRefreshLayout refresh = m.findViewById(R.id.layout_swipe_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitUntil(() -> rv.getAdapter().getItemCount() == 6);
        rv.smoothScrollToPosition(0);
        idle(500);
        rv.smoothScrollToPosition(5);
        waitUntil(() -> rv.getAdapter().getItemCount() == 7);
    }
}
