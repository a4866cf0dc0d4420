/*
 * Robolectric tests of the account screens against the inherited stub server: each test starts a
 * screen, types into its fields and clicks, then checks the toast, the next activity started,
 * whether the screen finishes, what SPUtils stored and what the server's user record holds.
 * fillRegist and serverUser are shared with AccountRulesTest.
 */
package com.xm.talentsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xm.talentsharing.ui.MainActivity;
import com.xm.talentsharing.ui.MyCenterActivity;
import com.xm.talentsharing.ui.activity.BindEmailActivity;
import com.xm.talentsharing.ui.activity.BindPhoneActivity;
import com.xm.talentsharing.ui.activity.ChangePasswordActivity;
import com.xm.talentsharing.ui.activity.ChangePasswordEmaliActivity;
import com.xm.talentsharing.ui.activity.LoginActivity;
import com.xm.talentsharing.ui.activity.RegistActivity;
import com.xm.talentsharing.ui.activity.UpdatePasswordActivity;
import com.xm.talentsharing.ui.activity.WebViewActivity2;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubserver.StubServer;

/** Jobs 3–9: register, login, web pages, password recovery, change password, bind phone and email. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Pops the next started-activity intent from the application's queue and returns its class
     * name, or null if nothing was started; each call consumes one entry.
     */
    static String startedClass() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Each call starts a fresh register screen and fills the agreement box and the three fields,
     * without clicking register.
     */
    static RegistActivity fillRegist(boolean agree, String name, String pw, String pw2) {
        RegistActivity regist = start(RegistActivity.class);
        ((CheckBox) regist.findViewById(R.id.checkbox)).setChecked(agree);
        type(regist, R.id.ed_username, name);
        type(regist, R.id.ed_password, pw);
        type(regist, R.id.ed_password2, pw2);
        return regist;
    }

    static StubServer.User serverUser(String name) {
        // Scans the users under the server lock and returns the first one with that name, or null.
        synchronized (server) {
            for (StubServer.User u : server.users.values()) if (u.name.equals(name)) return u;
        }
        return null;
    }

    /** Opens a row of 我的 for a logged-in user and builds the screen it starts. */
    static <T extends Activity> T fromMyCenter(int row, Class<T> cls) throws Exception {
        click(start(MyCenterActivity.class), row);
        Intent next = waitStarted();
        // Stops if the row opens a screen other than the expected one, then builds that screen
        // from the same intent so its extras carry over.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    @Test
    public void registerCreatesUserAndOpensLogin() throws Exception {
        String name = newName();
        RegistActivity regist = fillRegist(false, name, "123456", "123456");
        click(regist, R.id.bt_register);
        // With the agreement unchecked, the toast is already there right after the click.
        assertEquals("请同意注册协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) regist.findViewById(R.id.checkbox)).setChecked(true);
        click(regist, R.id.bt_register);
        // Once the agreement is ticked, registering toasts, opens login, finishes this screen and
        // stores the typed password on the server.
        waitToast("注册成功");
        assertEquals(LoginActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertTrue(regist.isFinishing());
        assertEquals("123456", serverUser(name).password);

        // the same name again: the server refuses and the screen shows nothing
        ShadowToast.reset();
        RegistActivity again = fillRegist(true, name, "654321", "654321");
        click(again, R.id.bt_register);
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(startedClass());
        assertFalse(again.isFinishing());
        // The password stays the first one, so the duplicate name did not overwrite the account.
        assertEquals("123456", serverUser(name).password);
    }

    @Test
    public void loginStoresTheUserAndOpensMain() throws Exception {
        // The space and the Chinese character in the name must survive the round trip into
        // SPUtils.
        String name = newName() + " 张";
        // The user is created directly through the server API, and phone, email and auth flag are
        // set on its record, so the login answer has to carry them into SPUtils.
        int id = api("user/add.do", "username", name, "password", "123456").getAsJsonObject("content").get("id").getAsInt();
        synchronized (server) {
            server.users.get(id).telphone = "13912345678";
            server.users.get(id).email = "a.b@mail.example";
            server.users.get(id).authFlag = "2";
        }
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.bt_login);
        // An empty name is reported first, then an empty password, each right after its click.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.userName, name);
        click(login, R.id.bt_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.ed_pass, "1234567");
        click(login, R.id.bt_login);
        // A wrong password starts nothing, keeps the screen open and leaves id unset, which reads
        // as "".
        waitToast("用户名或密码错误");
        settle();
        assertNull(startedClass());
        assertFalse(login.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("id"));

        type(login, R.id.ed_pass, "123456");
        click(login, R.id.bt_login);
        assertEquals(MainActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        SPUtils sp = SPUtils.getInstance();
        // Login stores the id as text, along with phone, auth flag, email, name and the plain
        // password.
        assertEquals(id + "", sp.getString("id"));
        assertEquals("13912345678", sp.getString("telphone"));
        assertEquals("2", sp.getString("authFlag"));
        assertEquals("a.b@mail.example", sp.getString("email"));
        assertEquals(name, sp.getString("name"));
        assertEquals("123456", sp.getString("password"));
    }

    /**
     * Checks that the intent targets WebViewActivity2, builds it, then compares the bar title and
     * the URL the shadow WebView last loaded.
     */
    static void assertPage(Intent next, String title, String url) {
        assertEquals(WebViewActivity2.class.getName(), next.getComponent().getClassName());
        WebViewActivity2 web = start(WebViewActivity2.class, next);
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_bar_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void agreementAndAboutPagesLoadTheirUrls() throws Exception {
        click(start(RegistActivity.class), R.id.tv_editExempt);
        assertPage(waitStarted(), "注册协议", URL.editExempt);
        newUser();
        click(start(MyCenterActivity.class), R.id.rl_about);
        assertPage(waitStarted(), "关于", URL.aboutUs);
    }

    @Test
    public void recoveryScreensReplaceEachOtherAndSendCloses() throws Exception {
        // The phone and email recovery screens open each other and each finishes as the other
        // opens; send finishes either screen even when every field is empty.
        click(start(LoginActivity.class), R.id.tv_change);
        Intent next = waitStarted();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        ChangePasswordActivity phone = start(ChangePasswordActivity.class, next);
        click(phone, R.id.tv_change_email);
        next = waitStarted();
        assertEquals(ChangePasswordEmaliActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(phone.isFinishing());

        ChangePasswordEmaliActivity email = start(ChangePasswordEmaliActivity.class, next);
        click(email, R.id.tv_change_tell);
        next = waitStarted();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(email.isFinishing());

        ChangePasswordActivity back = start(ChangePasswordActivity.class, next);
        click(back, R.id.bt_send);
        assertTrue(back.isFinishing());
        email = start(ChangePasswordEmaliActivity.class);
        click(email, R.id.bt_send);
        assertTrue(email.isFinishing());
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        int id = newUser();
        String name = SPUtils.getInstance().getString("name");
        UpdatePasswordActivity update = fromMyCenter(R.id.rl_help, UpdatePasswordActivity.class);
        type(update, R.id.ed_pass_old, "123456");
        type(update, R.id.ed_pass_new, "654321");
        type(update, R.id.ed_pass_new2, "654320");
        click(update, R.id.bt_update);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        // A matching new pair with a wrong old password fails quietly: the screen stays open and
        // the server still has 123456.
        type(update, R.id.ed_pass_old, "000000");
        type(update, R.id.ed_pass_new2, "654321");
        click(update, R.id.bt_update);
        settle();
        assertFalse(update.isFinishing());
        assertEquals("123456", server.users.get(id).password);

        type(update, R.id.ed_pass_old, "123456");
        click(update, R.id.bt_update);
        // With the right old password the change reaches the server, and logging in with the new
        // one stores the same id.
        waitToast("修改成功");
        assertTrue(update.isFinishing());
        login(name, "654321");
        assertEquals(id + "", SPUtils.getInstance().getString("id"));
    }

    /**
     * Reads, under the server lock, the code the stub server recorded for a phone or address from
     * its private codes map.
     */
    static String sentCode(String to) {
        synchronized (server) {
            return ReflectionHelpers.<Map<String, String>>getField(server, "codes").get(to);
        }
    }

    @Test
    public void bindPhoneWithTheSentCode() throws Exception {
        int id = newUser();
        BindPhoneActivity bind = fromMyCenter(R.id.rl_set, BindPhoneActivity.class);
        // Ten digits fail the phone format check.
        type(bind, R.id.ed_tell, "1381234567");
        click(bind, R.id.tv_getCode);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.ed_tell, "13812345678");
        click(bind, R.id.tv_getCode);
        waitToast("发送成功！");
        String code = sentCode("13812345678");
        // Binding checks the code, then that the phone still matches the one the code was sent to:
        // the right code with 13812345679 is refused.
        type(bind, R.id.ed_code, "000000");
        click(bind, R.id.bt_binding);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.ed_code, code);
        type(bind, R.id.ed_tell, "13812345679");
        click(bind, R.id.bt_binding);
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.ed_tell, "13812345678");
        click(bind, R.id.bt_binding);
        // Success finishes the screen and stores the number both locally and on the server.
        waitToast("绑定手机号成功！");
        assertTrue(bind.isFinishing());
        assertEquals("13812345678", SPUtils.getInstance().getString("telphone"));
        assertEquals("13812345678", server.users.get(id).telphone);
    }

    @Test
    public void bindEmailWithTheSentCode() throws Exception {
        int id = newUser();
        // The address embeds the new user's id, so each user has its own code entry.
        String mail = "u" + id + "@mail.example";
        BindEmailActivity bind = fromMyCenter(R.id.rl_binding, BindEmailActivity.class);
        // Without the @ the text fails the email format check.
        type(bind, R.id.ed_tell, "u" + id + "mail.example");
        click(bind, R.id.tv_getCode);
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.ed_tell, mail);
        click(bind, R.id.tv_getCode);
        waitToast("发送成功！");
        type(bind, R.id.ed_code, sentCode(mail));
        // Adding x keeps a valid format but differs from the address the code went to, so binding
        // is refused.
        type(bind, R.id.ed_tell, "x" + mail);
        click(bind, R.id.bt_binding);
        assertEquals("邮箱不正确", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.ed_tell, mail);
        click(bind, R.id.bt_binding);
        waitToast("绑定邮箱成功！");
        assertTrue(bind.isFinishing());
        assertEquals(mail, SPUtils.getInstance().getString("email"));
        assertEquals(mail, server.users.get(id).email);
    }
}
