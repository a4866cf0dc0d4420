/*
 * Checks how the task screens turn status and flag codes into text. It covers the swipe deck
 * adapter's label and badge visibility, the details screen's state label and action button, the
 * filter screen's result extras, and the order in which the publish form rejects empty fields.
 * Task data either is parsed from JSON straight into TaskBean or comes from the test server. On
 * the server, the task status is set directly under its lock before each screen is opened, so the
 * screen reads the status that the case chose.
 */
package com.xm.talentsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.xm.talentsharing.TaskJobsTest.text;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.xm.talentsharing.adapter.SwipeDeckAdapter;
import com.xm.talentsharing.bean.TaskBean;
import com.xm.talentsharing.ui.activity.DetailsActivity;
import com.xm.talentsharing.ui.activity.FilterActivity;
import com.xm.talentsharing.ui.activity.WriteTaskDetailsActivity;
import com.xm.talentsharing.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rules of jobs 18–22: labels by status, filter result extras, order of the publish form's checks. */
public class TaskRulesTest extends AppTestBase {

    @Test
    public void deckCardShowsRecruitingOnlyForStatus1AndFlagsOnlyFor1() {
        // statusFlag, urgentFlag, priceFlag -> label, 加急 and 可议价 visibility
        String[][] cases = {{"1", "1", "0", "招募中", "0", "8"}, {"2", "0", "1", "中标", "8", "0"}, {"9", "2", "2", "中标", "8", "8"}};
        String json = "";
        // Each case adds a leading comma, which substring(1) on the next line drops, so three
        // cases give {'content':[{...},{...},{...}]}.
        for (String[] c : cases) json += ",{'statusFlag':'" + c[0] + "','urgentFlag':'" + c[1] + "','priceFlag':'" + c[2] + "'}";
        TaskBean bean = GsonUtil.GsonToBean("{'content':[" + json.substring(1) + "]}", TaskBean.class);
        // Gives the application context the app theme before the adapter inflates cards with that
        // same context.
        RuntimeEnvironment.getApplication().setTheme(R.style.AppTheme);
        SwipeDeckAdapter adapter = new SwipeDeckAdapter(bean.getContent(), RuntimeEnvironment.getApplication());
        for (int i = 0; i < cases.length; i++) {
            // A null convertView makes the adapter build a fresh card for every position instead
            // of reusing one.
            View card = adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()));
            assertEquals(cases[i][3], text(card, R.id.tv_state));
            assertEquals(cases[i][4], "" + card.findViewById(R.id.tv_jiaji).getVisibility());
            assertEquals(cases[i][5], "" + card.findViewById(R.id.tv_keyijia).getVisibility());
        }
    }

    @Test
    public void detailsLabelAndButtonFollowFlagThenStatus() throws Exception {
        // The server creates tasks at status 1, so in the first loop only the flag extra varies.
        int id = TaskJobsTest.task(TaskJobsTest.publisher(), "状态" + newName(), 0, 0);
        String[] byFlag = {"签署合约", "我要投标", "招募中"};
        // At status 1 the label is fixed, and only the button text follows the flag, found at
        // byFlag[flag - 1].
        for (int flag = 1; flag <= 3; flag++) {
            DetailsActivity details = details(id, flag);
            assertEquals("招募中", text(details, R.id.tv_state));
            assertEquals(byFlag[flag - 1], text(details, R.id.bt_toubiao));
        }
        String[] labels = {"已中标", "已签约", "发标方已付款", "中标方已付押金", "双方全部付款",
                "发标方要求完结项目", "中标方要求完结项目", "双方共同完结项目"};
        for (int status = 2; status <= 9; status++) {
            // The server answers each request while holding its own monitor, so a write made under
            // the same lock cannot interleave with a request being answered.
            synchronized (server) {
                server.tasks.get(id).statusFlag = "" + status;
            }
            // Flag 2 is the view that showed 我要投标 at status 1. From status 2 on, label and button
            // both read labels[status - 2], so status 5 gives 中标方已付押金 and the status overrides the
            // flag.
            DetailsActivity details = details(id, 2);
            assertEquals(labels[status - 2], text(details, R.id.tv_state));
            assertEquals(labels[status - 2], text(details, R.id.bt_toubiao));
            click(details, R.id.bt_toubiao); // no longer a bid button
            // Any activity the click had started would be queued here, so null means the tap
            // opened nothing.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void filterMapsStatusLabelsToCodesAndKeepsUnpickedCategory() throws Exception {
        FilterActivity filter = start(FilterActivity.class, new Intent().putExtra("pid", 4).putExtra("cid", 11));
        // Pressing confirm without touching any control gives the defaults: status code 1 and
        // distance 50, with the category and parent ids handed back unchanged from the launch
        // intent.
        click(filter, R.id.button);
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("1", result.getStringExtra("statusFlag"));
        assertEquals("50", result.getStringExtra("distance"));
        assertEquals(11, result.getIntExtra("cid", 0));
        assertEquals(4, result.getIntExtra("pid", 0));
        String[] codes = {"1", "2", "9"}; // 招募中, 中标, 完结
        // Picks run from index 2 down to 0. The first pick moves off the default code 1, and the
        // last one proves that picking 招募中 again maps back to 1.
        for (int i = 2; i >= 0; i--) {
            TaskJobsTest.pick(filter, R.id.rl_state, i);
            click(filter, R.id.button);
            assertEquals(codes[i], shadowOf(filter).getResultIntent().getStringExtra("statusFlag"));
        }
    }

    @Test
    public void publishFormChecksFieldsInOrder() throws Exception {
        WriteTaskDetailsActivity write = start(WriteTaskDetailsActivity.class, new Intent().putExtra("cid", 11).putExtra("name", "生活服务>跑腿代办"));
        // The arrays pair by index. Each toast is expected while its field and every later one are
        // still empty, so the loop also proves the order of the checks.
        int[] fields = {R.id.ed_title, R.id.ed_min, R.id.ed_max, R.id.ed_time, R.id.ed_weizhi, R.id.ed_content};
        String[] toasts = {"请输入标题", "请输入最小赏金金额", "请输入最大赏金金额", "请输入招标时长", "请输入任务完成位置", "请输入详细描述"};
        for (int i = 0; i < fields.length; i++) {
            click(write, R.id.bt_ok);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Two spaces fill the field with blanks only.
            type(write, fields[i], "  ");
            // Clearing the toast record means the next assertion can pass only on a toast from the
            // second click, not on the one left over from the first.
            ShadowToast.reset();
            click(write, R.id.bt_ok);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast()); // blanks count as empty
            // Filling the field with 1 moves the next round on to the following field's check.
            type(write, fields[i], "1");
        }
    }

    private static DetailsActivity details(int id, int flag) throws Exception {
        DetailsActivity details = start(DetailsActivity.class, new Intent().putExtra("id", id).putExtra("flag", flag).putExtra("time", ""));
        // An empty state label means the task has not been shown yet, and waiting for its text
        // keeps callers from reading the screen too early.
        waitUntil(() -> text(details, R.id.tv_state).length() > 0);
        return details;
    }
}
