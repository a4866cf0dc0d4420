/*
 * Runs the profile-area flows end to end against the stub server held in server: the certification
 * chooser and both certification forms, the profile screen, the update check and feedback. Each
 * test first creates or logs in a user, then taps views and checks the started intents, toasts,
 * SPUtils values and the records the server kept. Server records are changed only inside
 * synchronized (server) blocks, after settling any earlier refresh. pick is also called from
 * ProfileRulesTest.
 */
package com.xm.talentsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import com.xm.talentsharing.ui.MyCenterActivity;
import com.xm.talentsharing.ui.activity.CertificationActivity;
import com.xm.talentsharing.ui.activity.EnterpriseCertificateActivity;
import com.xm.talentsharing.ui.activity.HelpActivity;
import com.xm.talentsharing.ui.activity.MyAccountActivity;
import com.xm.talentsharing.ui.activity.MyCollectActivity;
import com.xm.talentsharing.ui.activity.MyManuscriptActivity;
import com.xm.talentsharing.ui.activity.MyMissionActivity;
import com.xm.talentsharing.ui.activity.PersonalCertificateActivity;
import com.xm.talentsharing.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** Jobs 10–15: certification, profile, update check and feedback, started from MyCenterActivity. */
public class ProfileJobsTest extends AppTestBase {

    static String opened() throws Exception {
        return waitStarted().getComponent().getClassName();
    }

    /** Taps the grid's add tile and answers the picker (request 188) with the given pictures. */
    static void pick(Activity a, int recycler, int count) throws Exception {
        // The idle lets the grid bind its rows first, since findViewHolderForAdapterPosition
        // returns null for a position not laid out.
        idle(50);
        RecyclerView grid = a.findViewById(recycler);
        // The add tile is the adapter's last position, so the tap goes to the holder at count
        // minus one. The request it starts must be ACTION_GET_CONTENT with code 188.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals(188, request.requestCode);
        // Builds one ClipData of count file URIs: the first item creates the clip, and each later
        // item is appended. Count 2 gives a two-item clip; with count 0 the clip stays null and
        // the result carries none.
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            // Each picture is a small file in the cache dir named card0.png, card1.png and so on.
            // Its last byte is its index, so the contents differ.
            File f = new File(a.getCacheDir(), "card" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            if (clip == null) clip = new ClipData("pictures", new String[]{"image/png"}, item);
            else clip.addItem(item);
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void certificationChoice() throws Exception {
        int uid = newUser();
        ActivityController<MyCenterActivity> c = Robolectric.buildActivity(MyCenterActivity.class).setup();
        settle(); // the first refresh is answered before the server changes
        // Tapping the head while not certified opens the chooser. Its two buttons then open the
        // enterprise form and the personal form.
        click(c.get(), R.id.iv_head);
        assertEquals(CertificationActivity.class.getName(), opened());
        CertificationActivity choice = start(CertificationActivity.class);
        click(choice, R.id.bt_one);
        assertEquals(EnterpriseCertificateActivity.class.getName(), opened());
        click(choice, R.id.bt_two);
        assertEquals(PersonalCertificateActivity.class.getName(), opened());
        // With authFlag 3 stored locally, bt_two only shows a toast and starts nothing.
        SPUtils.getInstance().put("authFlag", "3");
        click(choice, R.id.bt_two);
        waitToast("正在审核中");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // certified on the server: the next refresh stores it and the head only toasts
        synchronized (server) { server.users.get(uid).authFlag = "1"; }
        // Pause then resume makes the screen fetch the user again. The flag the server now holds
        // reaches SPUtils before the head is tapped.
        c.pause().resume();
        waitUntil(() -> "1".equals(SPUtils.getInstance().getString("authFlag")));
        click(c.get(), R.id.iv_head);
        waitToast("您已经认证为个人");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void personalCertification() throws Exception {
        int uid = newUser();
        PersonalCertificateActivity form = start(PersonalCertificateActivity.class);
        type(form, R.id.ed_name, "张三");
        type(form, R.id.idCard, "110101199001011234");
        // Name and ID number alone are refused with the two-picture toast. After two pictures are
        // picked, the send succeeds and the form finishes.
        click(form, R.id.bt_send);
        waitToast("请选择两张身份证图片！");
        pick(form, R.id.recycler, 2);
        click(form, R.id.bt_send);
        waitToast("提交成功，请等待审核");
        assertTrue(form.isFinishing());
        // The server keeps the form fields in the user's auth map and sets the user's authFlag to
        // 3.
        Map<String, String> auth = server.users.get(uid).auth;
        assertEquals("3", server.users.get(uid).authFlag);
        assertEquals("张三", auth.get("personName"));
        assertEquals("110101199001011234", auth.get("cardid"));
        assertTrue(auth.containsKey("cardFrontPicFile") && auth.containsKey("cardBackPicFile"));
    }

    @Test
    public void enterpriseCertification() throws Exception {
        int uid = newUser();
        EnterpriseCertificateActivity form = start(EnterpriseCertificateActivity.class);
        type(form, R.id.ed_name, "某某科技有限公司");
        // The licence picture is picked before the number is typed, so the number is the only
        // missing field at the first send.
        pick(form, R.id.recycler, 1);
        click(form, R.id.bt_send);
        waitToast("工商营业执照号不能为空！");
        type(form, R.id.ed_no, "91350200MA000000X");
        click(form, R.id.bt_send);
        waitToast("提交成功，请等待审核");
        assertTrue(form.isFinishing());
        Map<String, String> auth = server.users.get(uid).auth;
        // The auth map records authFlag 2 for the enterprise request. The user's own authFlag, as
        // after the personal form, becomes 3.
        assertEquals("2", auth.get("authFlag"));
        assertEquals("某某科技有限公司", auth.get("busName"));
        assertEquals("91350200MA000000X", auth.get("businessLicenseNo"));
        assertTrue(auth.containsKey("businessLicensePicFile"));
        assertEquals("3", server.users.get(uid).authFlag);
    }

    @Test
    public void profile() throws Exception {
        String name = newName(), other = newName();
        int uid = api("user/add.do", "username", name, "password", "123456").getAsJsonObject("content").get("id").getAsInt();
        int oid = api("user/add.do", "username", other, "password", "123456").getAsJsonObject("content").get("id").getAsInt();
        // Binding the phone and the email needs the code the server returned from the matching
        // send-code call, so each code is read out and passed back.
        String code = api("message/sendcode.do", "telphone", "13800138000").getAsJsonObject("content").get("code").getAsString();
        api("user/bindtelphone.do", "uid", "" + uid, "telphone", "13800138000", "code", code);
        code = api("email/sendcode.do", "email", "me@example.com").getAsJsonObject("content").get("code").getAsString();
        api("user/bindemail.do", "uid", "" + uid, "email", "me@example.com", "code", code);
        // Two tasks of the user's own and one bid on the other user's task give the counts of 2
        // created and 1 chosen that are checked below.
        api("task/addTask.do", "uid", "" + uid, "cid", "5", "title", "海报");
        api("task/addTask.do", "uid", "" + uid, "cid", "7", "title", "小程序");
        String tid = api("task/addTask.do", "uid", "" + oid, "cid", "6", "title", "官网")
                .getAsJsonObject("content").get("id").getAsString();
        api("choice/add.do", "uid", "" + uid, "tid", tid, "budget", "300", "content", "能做");
        login(name, "123456");

        ActivityController<MyCenterActivity> c = Robolectric.buildActivity(MyCenterActivity.class).setup();
        MyCenterActivity me = c.get();
        // Account, phone, email, auth label and version are asserted straight after setup. The
        // counts and the service phone text arrive later and are polled.
        assertEquals(name, text(me, R.id.tv_account));
        assertEquals("13800138000", text(me, R.id.tv_phone));
        assertEquals("me@example.com", text(me, R.id.emali_state));
        assertEquals("未认证", text(me, R.id.tv_auth));
        assertEquals("当前版本   1.0", text(me, R.id.tv_version));
        waitUntil(() -> text(me, R.id.tv_myCreateTaskCount).equals("2") && text(me, R.id.tv_myChoiceTaskCount).equals("1")
                && text(me, R.id.tv_brokerageCount).equals("0") && text(me, R.id.tv_tell).equals("客服电话：400-000-0000"));

        settle();
        // The first pause and resume fetches authFlag 2 into SPUtils. Only the second one, run
        // after the flag is stored, is followed by the label check.
        synchronized (server) { server.users.get(uid).authFlag = "2"; }
        c.pause().resume();
        waitUntil(() -> "2".equals(SPUtils.getInstance().getString("authFlag")));
        c.pause().resume();
        assertEquals("企业认证", text(me, R.id.tv_auth));

        // A one-slot array lets the polled lambda hand the started intent out. Each poll taps
        // again because early taps can start nothing.
        final Intent[] share = new Intent[1];
        waitUntil(() -> {
            click(me, R.id.iv_right); // the first taps may come before the share text has loaded
            return (share[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        assertEquals(Intent.ACTION_CHOOSER, share[0].getAction());
        Intent send = share[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(server.settings.get("recommend"), send.getStringExtra(Intent.EXTRA_TEXT));

        int[] rows = {R.id.ll_mission, R.id.ll_receiver, R.id.ll_money, R.id.rl_collect};
        Class<?>[] screens = {MyMissionActivity.class, MyManuscriptActivity.class, MyAccountActivity.class, MyCollectActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(me, rows[i]);
            assertEquals(screens[i].getName(), opened());
        }

        settle(); // the last resume's user info is answered before the user logs out
        // first is set before logout to check that logout clears id and name yet keeps the
        // first-run marker.
        SPUtils.getInstance().put("first", "NotFirst");
        click(me, R.id.bt_exit);
        // Logout waits for confirmation. The latest dialog's positive button confirms, and the
        // idle lets the screen finish and clear the stored values.
        AlertDialog logout = (AlertDialog) ShadowDialog.getLatestDialog();
        logout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertTrue(me.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("id"));
        assertEquals("", SPUtils.getInstance().getString("name"));
        assertEquals("NotFirst", SPUtils.getInstance().getString("first"));
    }

    @Test
    public void updateCheck() throws Exception {
        newUser();
        MyCenterActivity me = start(MyCenterActivity.class);
        click(me, R.id.rl_version);
        waitToast("已经是最新版本了");
        Dialog before = ShadowDialog.getLatestDialog();
        synchronized (server) { server.settings.put("version", "2.0"); }
        try {
            click(me, R.id.rl_version);
            waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        } finally {
            // The version is put back to 1.0 even if the wait fails, so later tests see the usual
            // value.
            synchronized (server) { server.settings.put("version", "1.0"); }
        }
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming closes the prompt and opens a loading dialog with a progress bar. The package
        // then fails its check, which leaves the bar at 100, the dialog closed, a toast shown and
        // no installer started.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(prompt.isShowing());
        ProgressBar bar = loading.findViewById(R.id.progress_dialog);
        waitToast("安装包校验失败");
        assertEquals(100, bar.getProgress());
        assertFalse(loading.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void feedback() throws Exception {
        int uid = newUser();
        click(start(MyCenterActivity.class), R.id.rl_feedback);
        HelpActivity help = start(HelpActivity.class, waitStarted());
        // An empty submit only toasts and keeps the screen open; a filled submit toasts and
        // finishes it.
        click(help, R.id.bt_feedback);
        waitToast("请输入反馈内容");
        assertFalse(help.isFinishing());
        type(help, R.id.ed_feedback, "希望增加夜间模式");
        click(help, R.id.bt_feedback);
        waitToast("提交成功，感谢您的反馈");
        assertTrue(help.isFinishing());
        // The server's feedback list is read by reflection. Its last entry must hold this user's
        // id and the typed text.
        List<Map<String, Object>> sent = ReflectionHelpers.getField(server, "feedback");
        Map<String, Object> last = sent.get(sent.size() - 1);
        assertEquals(uid, last.get("uid"));
        assertEquals("希望增加夜间模式", last.get("content"));
    }
}
