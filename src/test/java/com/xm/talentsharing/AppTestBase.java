package com.xm.talentsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.xm.talentsharing.ui.activity.LoginActivity;
import com.xm.talentsharing.ui.activity.RegistActivity;
import com.xm.talentsharing.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

/**
 * Shared test helpers: one stub server per Robolectric sandbox on a free 127.0.0.1 port, which
 * URL.BASE_URL points at (the property is set before URL is first loaded), waiting for answers by
 * idling the main looper, and a user registered and logged in through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    private static final AtomicInteger names = new AtomicInteger();
    private static final OkHttpClient http = new OkHttpClient();

    @Before
    public void startServer() throws Exception {
        // the app's SPUtils singleton outlives Robolectric's per-test application: start each test afresh
        ReflectionHelpers.setStaticField(SPUtils.class, "instance", null);
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("talentsharing.baseUrl", "http://127.0.0.1:" + server.port() + "/rcgx/api/");
        }
    }

    /** Lets the answers still under way reach this test's screens, not the next test's. */
    @After
    public void drainRequests() throws Exception {
        for (int i = 0; i < 3; i++) {
            settle();
        }
    }

    /** Waits until no request is under way and the answers have reached the screens. */
    protected static void settle() throws Exception {
        waitUntil(() -> OkGo.client.dispatcher().runningCallsCount() == 0);
        idle(200);
    }

    /** Idles the main looper until the condition holds; fails after 20 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
        }
    }

    protected static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(10);
    }

    /** Waits until the given toast is the latest one. */
    protected static void waitToast(final String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the next activity the app starts. */
    protected static Intent waitStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next activity the app starts and checks its class. */
    protected static Intent started(Class<?> cls) throws Exception {
        Intent next = waitStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** A fresh user name, unique in this JVM. */
    protected static String newName() {
        return "user" + System.nanoTime() % 100000000 + "_" + names.incrementAndGet();
    }

    /** Registers a new user on RegistActivity and logs in on LoginActivity; returns the stored id. */
    protected static int newUser() throws Exception {
        String name = newName();
        RegistActivity regist = start(RegistActivity.class);
        ((CheckBox) regist.findViewById(R.id.checkbox)).setChecked(true);
        type(regist, R.id.ed_username, name);
        type(regist, R.id.ed_password, "123456");
        type(regist, R.id.ed_password2, "123456");
        click(regist, R.id.bt_register);
        waitStarted();
        login(name, "123456");
        return Integer.parseInt(SPUtils.getInstance().getString("id"));
    }

    protected static void login(String name, String password) throws Exception {
        SPUtils.getInstance().clear();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.userName, name);
        type(login, R.id.ed_pass, password);
        click(login, R.id.bt_login);
        waitUntil(() -> !SPUtils.getInstance().getString("id").isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Posts straight to the stub server (no sign: the server serves unsigned requests) for set-up and checks. */
    protected static JsonObject api(String path, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + server.port() + "/rcgx/api/" + path).post(form.build()).build();
        try (okhttp3.Response response = http.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
