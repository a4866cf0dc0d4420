/*
 * Checks edge rules of registration and login: the register form's check order, with no failing
 * form reaching the server; the server refusing requests whose sign no longer matches their time
 * or parameters; and GsonUtil returning null for a page that is not JSON. post sends raw requests
 * so the signed values can be changed after signing.
 */
package com.xm.talentsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xm.talentsharing.bean.BaseBean;
import com.xm.talentsharing.bean.CodeBean;
import com.xm.talentsharing.ui.activity.LoginActivity;
import com.xm.talentsharing.ui.activity.RegistActivity;
import com.xm.talentsharing.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Rules under jobs 3 and 4: the register form's check order, the request sign, unparsable answers. */
public class AccountRulesTest extends AppTestBase {

    @Test
    public void registerChecksInOrderAndSendsNothingOnAFailure() throws Exception {
        String name = newName();
        // Each row holds the checkbox, name, password, repeat and expected toast, and fails one
        // check while passing the earlier ones: row 4 has a 5-character password and an empty
        // repeat, so its length toast shows length is checked before the repeat.
        Object[][] steps = {
                {false, name, "123456", "123456", "请同意注册协议"},
                {true, "", "", "", "请输入用户名"},
                {true, name, "", "123456", "请输入密码"},
                {true, name, "12345", "", "密码最少为六位"},
                {true, name, "123456", "", "请再次输入密码"},
                {true, name, "123456", "1234567", "两次输入的密码不一致"},
        };
        for (Object[] s : steps) {
            RegistActivity regist = AccountJobsTest.fillRegist((Boolean) s[0], (String) s[1], (String) s[2], (String) s[3]);
            click(regist, R.id.bt_register);
            assertEquals(s[4], ShadowToast.getTextOfLatestToast());
        }
        settle();
        // No user with that name exists and no screen was started.
        assertNull(AccountJobsTest.serverUser(name));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Posts the parameters as a form with a time header to the stub server and returns statusCode
     * and message joined by a space.
     */
    static String post(String path, Map<String, String> params, String time) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/rcgx/api/" + path)
                .header("time", time).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            return answer.get("statusCode").getAsInt() + " " + answer.get("message").getAsString();
        }
    }

    @Test
    public void serverRefusesARequestWhoseSignDoesNotMatch() throws Exception {
        String name = "张 " + newName() + "&=";
        api("user/add.do", "username", name, "password", "123456");
        LoginActivity screen = start(LoginActivity.class);
        Map<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("password", "123456");
        // toParams builds the signed map for that time; the name's space, Chinese character, & and
        // = must survive form encoding for the sign to match.
        Map<String, String> signed = screen.toParams(params, "1700000000000");
        assertEquals("1 登录成功", post("user/login.do", signed, "1700000000000"));
        // Changing only the header time, or adding an empty uid, breaks the sign.
        assertEquals("0 签名错误", post("user/login.do", signed, "1700000000001"));
        signed.put("uid", "");
        assertEquals("0 签名错误", post("user/login.do", signed, "1700000000000"));

        // Signing one password and sending another is refused as well.
        params.put("password", "654321");
        signed = screen.toParams(params, "100");
        signed.put("password", "123456");
        assertEquals("0 签名错误", post("user/login.do", signed, "100"));
    }

    @Test
    public void unparsableAnswerGivesNull() {
        String page = "<html><body>关于我们</body></html>";
        assertNull(GsonUtil.GsonToBean2(page, BaseBean.class));
        assertNull(GsonUtil.GsonToBean(page, CodeBean.class));
    }
}
