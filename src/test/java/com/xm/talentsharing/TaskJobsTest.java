/*
 * Drives the task screens against the stub server: the home grid, sub-categories, the swipe deck
 * with search, favourites and filtering, the filter form, task details, bidding, publishing, and
 * the address picker fed with simulated fixes. Records are created through api or a direct
 * multipart post. Results are checked through started intents, toasts, view texts and the server's
 * stored tasks and users.
 */
package com.xm.talentsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.google.gson.JsonParser;
import com.xm.talentsharing.ImageSlideshow.ImageSlideshow;
import com.xm.talentsharing.ui.HomePageActivity;
import com.xm.talentsharing.ui.PublishActivity;
import com.xm.talentsharing.ui.activity.*;
import com.xm.talentsharing.utils.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.*;
import stubserver.StubServer;

/** Jobs 16–23: home, sub-categories, task deck, filter, details, bid, publish, pick address. */
public class TaskJobsTest extends AppTestBase {

    @Test
    public void home() throws Exception {
        HomePageActivity home = start(HomePageActivity.class);
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyclerViewHome);
        ImageSlideshow slides = (ImageSlideshow) home.findViewById(R.id.is_gallery);
        // The grid's four categories and the slideshow arrive later, so both are polled. The
        // slideshow's first child is a ViewPager of three slides.
        waitUntil(() -> grid.getAdapter().getItemCount() == 4 && slides.getChildCount() > 0);
        assertEquals(3, ((ViewPager) slides.getChildAt(0)).getAdapter().getCount());
        // Tapping position 1 returns the category name and starts SelectTypeActivity with pid 2,
        // page 0 and that name as the title.
        assertEquals("开发", tapCategory(grid, 1));
        Intent next = started(SelectTypeActivity.class);
        assertEquals(2, next.getIntExtra("pid", -1));
        assertEquals(0, next.getIntExtra("page", -1));
        assertEquals("开发", next.getStringExtra("title"));
        // The first back press only toasts and keeps the screen; a second press finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        waitToast("再按一次退出程序");
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void subCategories() throws Exception {
        // Under parent 1 the list polls until its two sub-categories load. The second opens
        // TaskListActivity with cid 6 and pid 1, and the bar title comes from the title extra.
        SelectTypeActivity types = start(SelectTypeActivity.class, new Intent().putExtra("pid", 1).putExtra("page", 0).putExtra("title", "设计"));
        RecyclerView grid = (RecyclerView) types.findViewById(R.id.recyclerType);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("设计", text(types, R.id.tv_bar_title));
        assertEquals("网页设计", tapCategory(grid, 1));
        Intent next = started(TaskListActivity.class);
        assertEquals(6, next.getIntExtra("cid", -1));
        assertEquals(1, next.getIntExtra("pid", -1));
    }

    @Test
    public void taskDeck() throws Exception {
        // kw makes the titles unique, so the keyword search later matches only the two near tasks.
        String kw = newName(), near1 = "近处一" + kw, near2 = "近处二" + kw;
        // Two tasks lie close to 30, 120 and one lies far away, all in cid 11 as the deck's extras
        // ask. The deck is expected to show near2 on top, then near1 after one next tap.
        int a = publisher(), t1 = task(a, near1, 30.0, 120.0), t2 = task(a, near2, 30.01, 120.01);
        task(a, "远处" + kw, 40.0, 110.0);
        AppLauncher.gps();
        ActivityController<TaskListActivity> screen = Robolectric.buildActivity(TaskListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class).putExtra("cid", 11).putExtra("pid", 4)).setup();
        TaskListActivity deck = screen.get();
        // With no user yet, the favourite icon starts LoginActivity.
        click(deck, R.id.iv_love);
        started(LoginActivity.class);
        locate(30.0, 120.0, () -> near2.equals(card(deck, R.id.tv_title)));
        click(deck, R.id.iv_next);
        assertEquals(near1, card(deck, R.id.tv_title));
        // The latitude field is captured so the next fix, 0.002 degrees north, can be detected.
        // settle then lets any reload run, and the top card must stay near1.
        String lat = ReflectionHelpers.getField(deck, "latitude");
        locate(30.002, 120.0, () -> !lat.equals(ReflectionHelpers.getField(deck, "latitude")));
        settle();
        assertEquals(near1, card(deck, R.id.tv_title)); // a later fix keeps the cards
        EditText search = (EditText) ((ViewGroup) deck.findViewById(R.id.my_search)).getChildAt(0);
        search.setText(kw);
        // Searching by kw reloads the deck from page 1 and puts near2 back on top.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> near2.equals(card(deck, R.id.tv_title)));
        click(deck, R.id.iv_next);
        click(deck, R.id.iv_next); // the page's last card asks for page 2: only the two near tasks match
        waitToast("没有数据啦");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> near2.equals(card(deck, R.id.tv_title)));
        assertEquals("招募中", card(deck, R.id.tv_state));
        ((ViewGroup) deck.findViewById(R.id.swipe_deck)).getChildAt(0).performClick();
        // Tapping the top card opens details with its id and a remaining-time text. That text
        // matches the durationLength 3 that task() gives every task.
        Intent details = started(DetailsActivity.class);
        assertEquals(t2, details.getIntExtra("id", 0));
        assertEquals("剩余3天", details.getStringExtra("time"));

        // As the new user b, the favourite tap stores t2 first in b's favs list.
        int b = newUser();
        click(deck, R.id.iv_love);
        waitToast("收藏成功");
        synchronized (server) {
            assertEquals(t2, (int) server.users.get(b).favs.get(0));
            // t1 is set to status 2, so the statusFlag 2 filter below shows near1 with that
            // status's state text.
            server.tasks.get(t1).statusFlag = "2";
        }
        click(deck, R.id.iv_next); // past the last card: page 2 is empty, and the filter starts again at page 1
        waitToast("没有数据啦");
        click(deck, R.id.tv_right);
        IntentForResult filter = shadowOf(deck).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), filter.intent.getComponent().getClassName());
        // The filter's answer is delivered directly, with statusFlag 2, distance 50 and the deck's
        // cid and pid, without running FilterActivity.
        shadowOf(deck).receiveResult(filter.intent, Activity.RESULT_OK, new Intent()
                .putExtra("statusFlag", "2").putExtra("distance", "50").putExtra("cid", 11).putExtra("pid", 4));
        waitUntil(() -> "中标".equals(card(deck, R.id.tv_state)));
        assertEquals(near1, card(deck, R.id.tv_title));
        // Clears earlier started intents, so the next one checked comes from bt_to.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(deck, R.id.bt_to);
        started(MyCollectActivity.class);
        screen.pause().stop().destroy();
        waitUntil(() -> !deck.mLocationClient.isStarted());
    }

    @Test
    public void filter() throws Exception {
        FilterActivity filter = start(FilterActivity.class, new Intent().putExtra("pid", 0).putExtra("cid", 0));
        // The type row refuses before a category is chosen. options1Items is polled until its four
        // categories load.
        click(filter, R.id.rl_leixing);
        waitToast("请先选择分类");
        waitUntil(() -> ((List<?>) ReflectionHelpers.getField(filter, "options1Items")).size() == 4);
        // pick here is the dialog helper below. Choosing category 3 makes options2Items reload
        // with that category's two types.
        pick(filter, R.id.rl_fenlei, 3);
        assertEquals("生活服务", text(filter, R.id.tv_fenlei));
        waitUntil(() -> ((List<?>) ReflectionHelpers.getField(filter, "options2Items")).size() == 2);
        pick(filter, R.id.rl_leixing, 1);
        assertEquals("家政维修", text(filter, R.id.tv_leixing));
        ((SeekBar) filter.findViewById(R.id.seekBar)).setProgress(20);
        assertEquals("20km+", text(filter, R.id.tv_juli));
        click(filter, R.id.button);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        // statusFlag comes back as 1 though no status was chosen here, and distance comes back as
        // the progress. cid 12 and pid 4 are the picked type and category.
        assertEquals("1", result.getStringExtra("statusFlag"));
        assertEquals("20", result.getStringExtra("distance"));
        assertEquals(12, result.getIntExtra("cid", 0));
        assertEquals(4, result.getIntExtra("pid", 0));
        pick(filter, R.id.rl_fenlei, 0); // another category drops the type picked in the old one
        assertEquals("请选择", text(filter, R.id.tv_leixing));
        click(filter, R.id.button);
        assertEquals(0, shadowOf(filter).getResultIntent().getIntExtra("cid", -1));
    }

    @Test
    public void taskDetails() throws Exception {
        String title = "修水管" + newName();
        String[] kv = {"uid", "" + publisher(), "cid", "12", "title", title, "budgetMin", "100", "budgetMax", "300", "urgentFlag", "1"};
        // Posted with OkHttp straight to URL.TASK_ADD_TB as a multipart form with two fileList
        // parts, so the task has two pictures and the details' picture list expects two items.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < kv.length; i += 2) body.addFormDataPart(kv[i], kv[i + 1]);
        RequestBody pic = RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3});
        body.addFormDataPart("fileList", "a.png", pic).addFormDataPart("fileList", "b.png", pic);
        int id;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(URL.TASK_ADD_TB).post(body.build()).build()).execute()) {
            id = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("content").get("id").getAsInt();
        }
        synchronized (server) {
            // The publisher's comment is set on the server record, and the details screen shows it
            // after a fixed label.
            server.tasks.get(id).publishComment = "按时完成";
        }
        DetailsActivity details = start(DetailsActivity.class, new Intent().putExtra("id", id).putExtra("time", "剩余2天")); // the deck's extras
        waitUntil(() -> title.equals(text(details, R.id.title)));
        assertEquals("家政维修", text(details, R.id.tv_type));
        assertTrue(text(details, R.id.tv_money).matches("￥100(\\.0)?-300(\\.0)?"));
        assertEquals("剩余2天", text(details, R.id.tv_time));
        assertEquals("招募中", text(details, R.id.tv_state));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_jiaji).getVisibility());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("发标方评价：按时完成", text(details, R.id.tv_choiceComment));
        click(details, R.id.iv_daohang);
        waitToast("未安装高德地图");
        click(details, R.id.bt_toubiao);
        assertEquals(id, started(WantToBidActivity.class).getIntExtra("tid", 0));

        // With flag 1 the same button starts SignContractActivity, passing the id as a String
        // along with the title.
        DetailsActivity sign = start(DetailsActivity.class, new Intent().putExtra("id", id).putExtra("flag", 1));
        waitUntil(() -> title.equals(text(sign, R.id.title)));
        click(sign, R.id.bt_toubiao);
        Intent contract = started(SignContractActivity.class);
        assertEquals("" + id, contract.getStringExtra("id"));
        assertEquals(title, contract.getStringExtra("title"));

        api("task/canceltask.do", "tid", "" + id); // gone while its card was still on the deck
        DetailsActivity gone = start(DetailsActivity.class, new Intent().putExtra("id", id).putExtra("time", "剩余2天"));
        // For a cancelled task, the details screen toasts that it does not exist, and the button
        // then starts nothing.
        waitToast("任务不存在");
        click(gone, R.id.bt_toubiao);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bid() throws Exception {
        int id = task(publisher(), "翻译合同" + newName(), 0, 0);
        newUser();
        WantToBidActivity bid = start(WantToBidActivity.class, new Intent().putExtra("tid", id));
        // Budget and description are checked in that order. A full bid starts MemberActivity with
        // id 1 and raises the task's choiceCounts to 1.
        click(bid, R.id.bt_toBid);
        waitToast("预算不能为空！");
        type(bid, R.id.ed_money, "200");
        click(bid, R.id.bt_toBid);
        waitToast("详细描述不能为空！");
        type(bid, R.id.ed_content, "三天交付");
        click(bid, R.id.bt_toBid);
        assertEquals(1, started(MemberActivity.class).getIntExtra("id", -1));
        assertEquals(1, api("task/get.do", "tid", "" + id).getAsJsonObject("content").get("choiceCounts").getAsInt());
    }

    @Test
    public void publish() throws Exception {
        int uid = newUser();
        PublishActivity publish = start(PublishActivity.class);
        RecyclerView grid = (RecyclerView) publish.findViewById(R.id.recyclerView);
        // Position 3 starts SelectTypeActivity, and that intent is run. Its first sub-category
        // opens the form with the name parent>child.
        waitUntil(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals("生活服务", tapCategory(grid, 3));
        SelectTypeActivity types = start(SelectTypeActivity.class, started(SelectTypeActivity.class));
        RecyclerView children = (RecyclerView) types.findViewById(R.id.recyclerType);
        waitUntil(() -> children.getAdapter().getItemCount() == 2);
        tapCategory(children, 0);
        Intent next = started(WriteTaskDetailsActivity.class);
        assertEquals("生活服务>跑腿代办", next.getStringExtra("name"));
        WriteTaskDetailsActivity write = start(WriteTaskDetailsActivity.class, next);
        String title = "代取快递" + newName();
        type(write, R.id.ed_title, title);
        // A title alone is refused at the minimum reward.
        click(write, R.id.bt_ok);
        waitToast("请输入最小赏金金额");
        type(write, R.id.ed_min, "10");
        type(write, R.id.ed_max, "20");
        type(write, R.id.ed_time, "5");
        type(write, R.id.ed_content, "小区门口取件");
        // The location field asks SelectAddressActivity for a result with request code 1. The
        // answer carries latitude, longitude and address as strings.
        click(write, R.id.ed_weizhi);
        IntentForResult address = shadowOf(write).getNextStartedActivityForResult();
        assertEquals(SelectAddressActivity.class.getName(), address.intent.getComponent().getClassName());
        assertEquals(1, address.requestCode);
        shadowOf(write).receiveResult(address.intent, Activity.RESULT_OK, new Intent()
                .putExtra("latitude", "30.5").putExtra("longitude", "120.5").putExtra("address", "滨江区"));
        // Row 0 of the picture grid opens the picker with request 188, which is answered with two
        // temporary files.
        row((RecyclerView) write.findViewById(R.id.recycler), 0).performClick();
        IntentForResult picker = shadowOf(write).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(file()));
        clip.addItem(new ClipData.Item(Uri.fromFile(file())));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(write).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(write, R.id.bt_ok);
        assertEquals(0, started(MemberActivity.class).getIntExtra("id", -1));
        synchronized (server) {
            // The task is found by its unique title. It must belong to uid under cid 11, with the
            // picked address, latitude 30.5 and both files.
            StubServer.Task t = server.tasks.values().stream().filter(x -> x.title.equals(title)).findFirst().get();
            assertEquals(uid, t.uid);
            assertEquals(11, t.cid);
            assertEquals("滨江区", t.taskLocation);
            assertEquals(30.5, t.latitude, 1e-9);
            assertEquals(2, t.files.size());
        }
    }

    @Test
    public void pickAddress() throws Exception {
        AppLauncher.gps();
        SelectAddressActivity pick = start(SelectAddressActivity.class);
        click(pick, R.id.bt_confirm);
        waitToast("请输入地址");
        locate(31.25, 121.5, () -> !"".equals(ReflectionHelpers.getField(pick, "latitude")));
        type(pick, R.id.ed_address, "人民广场"); // offline AMap's fix carries no address
        click(pick, R.id.bt_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        // AMap moves a fix onto China's datum by some 100 m
        assertEquals(31.25, Double.parseDouble(result.getStringExtra("latitude")), 0.01);
        assertEquals(121.5, Double.parseDouble(result.getStringExtra("longitude")), 0.01);
        assertEquals("人民广场", result.getStringExtra("address"));
        assertTrue(pick.isFinishing());
    }

    // ---- helpers ----

    /** The row at the position of a list laid out tall. */
    static View row(RecyclerView list, int position) {
        int exactly = View.MeasureSpec.EXACTLY;
        // Lays the list out at 320 by 4000 pixels so rows below the first screen are bound, since
        // unbound positions give a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, exactly), View.MeasureSpec.makeMeasureSpec(4000, exactly));
        list.layout(0, 0, 320, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a category of the grid; returns its name. */
    static String tapCategory(RecyclerView grid, int position) {
        View row = row(grid, position);
        row.findViewById(R.id.rl_publish).performClick();
        return text(row, R.id.tv_item_publish2);
    }

    /** A text of the deck's top card, "" when the deck is empty. */
    static String card(Activity deck, int id) {
        ViewGroup stack = (ViewGroup) deck.findViewById(R.id.swipe_deck);
        return stack.getChildCount() == 0 ? "" : text(stack.getChildAt(0), id);
    }

    /** Opens a picker row, chooses the item and confirms. */
    static void pick(Activity a, int row, int item) {
        click(a, row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The shadow clicks the list item and the positive button confirms. Idling the main looper
        // then runs the callbacks before the caller reads the views.
        shadowOf(dialog).clickOnItem(item);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user registered on the server only; returns its id. */
    static int publisher() throws Exception {
        return api("user/add.do", "username", newName(), "password", "123456").getAsJsonObject("content").get("id").getAsInt();
    }

    /**
     * Adds a task of uid in cid 11 with a budget of 50 to 80, durationLength 3 and the given
     * position, and returns its id.
     */
    static int task(int uid, String title, double lat, double lon) throws Exception {
        return api("task/addTask.do", "uid", "" + uid, "cid", "11", "title", title, "budgetMin", "50", "budgetMax", "80",
                "durationLength", "3", "latitude", "" + lat, "longitude", "" + lon).getAsJsonObject("content").get("id").getAsInt();
    }

    static File file() throws Exception {
        // A temp file removed when the JVM exits, holding four fixed bytes. Files.write returns
        // its path, which is turned back into a File.
        File f = File.createTempFile("pic", ".png");
        f.deleteOnExit();
        return Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'}).toFile();
    }

    /** Feeds a GPS fix each simulated second until the condition holds. */
    static void locate(double lat, double lon, Callable<Boolean> until) throws Exception {
        long end = System.currentTimeMillis() + 40000; // AMap's fix may take long on a loaded machine
        // Each round fails after 40 seconds of wall time and advances idle time by 1000. It then
        // feeds one fix and idles five short times so its callbacks run before the next check.
        while (!until.call()) {
            assertTrue("no location fix", System.currentTimeMillis() < end);
            idle(1000);
            AppLauncher.fix(lat, lon);
            for (int i = 0; i < 5; i++) idle(20);
        }
    }
}
