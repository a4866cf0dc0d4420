/*
 * Stand-in for the app's HTTP server (URL.BASE_URL .../rcgx/api/), which can't be had: a small working
 * replacement written from the app's calls (the shared server-api.md). Listens on 127.0.0.1 only; all
 * state is in memory, seeded from data.json (categories, slides, settings, HTML pages) in the data dir
 * (system property stubserver.dir, default stubs/server). Billing is not real: nothing is ever paid in.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {
    static final String PRE = "/rcgx/api/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static class User {
        public int id;
        public String name, password, telphone = "", email = "", authFlag = "0", createTime = now();
        public double available, unavailable, leiji, withdrawn, will;
        public final Map<String, String> auth = new HashMap<>();
        public final List<Map<String, Object>> records = new ArrayList<>(); // newest first
        public final List<Integer> favs = new ArrayList<>(); // newest first
    }

    public static class Task {
        public int id, uid, cid, durationLength;
        public String title = "", taskDescr = "", taskLocation = "", priceFlag = "0", urgentFlag = "0", statusFlag = "1",
                winUid = "", publishComment = "", choiceComment = "";
        public double budgetMin, budgetMax, latitude, longitude;
        public long created = System.currentTimeMillis();
        public boolean cancelled;
        public List<Integer> files = new ArrayList<>();
        public final List<Bid> bids = new ArrayList<>();
        public final List<Map<String, Object>> progress = new ArrayList<>();
        public Contract contract;
    }

    public static class Bid {
        public int id, uid;
        public double budget, deposit;
        public String content = "", choiceFlag = "0";
    }

    public static class Contract {
        public int id, uid;
        public long amount;
        public String beginTime = "", finishTime = "", desrc = "", agreeFlag = "0";
        public List<Integer> files = new ArrayList<>();
    }

    static class Upload {
        String name, type;
        byte[] data;

        Upload(String name, String type, byte[] data) {
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    static class Req {
        final Map<String, String> p = new TreeMap<>();
        final Map<String, List<Upload>> f = new HashMap<>();
        String base;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Task> tasks = new LinkedHashMap<>();
    public final Map<String, String> settings = new HashMap<>();
    final Map<Integer, JsonObject> cats = new LinkedHashMap<>();
    final List<Upload> files = new ArrayList<>();
    final List<Map<String, Object>> withdrawals = new ArrayList<>(), feedback = new ArrayList<>(), orders = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    final Random random = new Random();
    final File dir;
    final JsonObject data;
    HttpServer http;
    int seq;

    StubServer(File dir) throws IOException {
        this.dir = dir;
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("settings").entrySet())
            settings.put(e.getKey(), e.getValue().getAsString());
        for (JsonElement e : data.getAsJsonArray("categories"))
            cats.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(new File(System.getProperty("stubserver.dir", "stubs/server")));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext(PRE, s);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "8080")));
        System.out.println("Stub server: http://127.0.0.1:" + s.port() + PRE);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Object res;
        try {
            Req r = parse(ex);
            synchronized (this) {
                res = serve(ex.getRequestURI().getPath().substring(PRE.length()), r, ex.getRequestHeaders().getFirst("time"));
            }
        } catch (Exception e) {
            res = fail("服务器错误：" + e);
        }
        Upload out = res instanceof Upload ? (Upload) res
                : res instanceof String ? new Upload("", "text/html;charset=utf-8", ((String) res).getBytes(StandardCharsets.UTF_8))
                : new Upload("", "application/json;charset=utf-8", GSON.toJson(res == null ? fail("接口不存在") : res).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(res == null ? 404 : 200, out.data.length == 0 ? -1 : out.data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.data);
        }
    }

    // ---- request parsing: query string, url-encoded form, multipart form (UTF-8) ----

    Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + PRE;
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) multipart(r, body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        else form(r, new String(body, StandardCharsets.UTF_8));
        return r;
    }

    static void form(Req r, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) r.p.put(URLDecoder.decode(kv, "UTF-8"), "");
            else r.p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static void multipart(Req r, byte[] body, String boundary) {
        String s = new String(body, StandardCharsets.ISO_8859_1), b = "--" + boundary;
        int i = s.indexOf(b);
        while (i >= 0 && !s.startsWith("--", i + b.length())) {
            int start = i + b.length() + 2, h = s.indexOf("\r\n\r\n", start), next = s.indexOf("\r\n" + b, start);
            if (h < 0 || next < 0) break;
            String head = new String(s.substring(start, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = attr(head, "(?:^|[;\\s])name=\"([^\"]*)\""), fn = attr(head, "filename=\"([^\"]*)\"");
            byte[] val = Arrays.copyOfRange(body, h + 4, next);
            if (fn == null) r.p.put(name, new String(val, StandardCharsets.UTF_8));
            else if (val.length > 0) {
                String type = attr(head, "(?i)content-type:\\s*(\\S+)");
                if (!r.f.containsKey(name)) r.f.put(name, new ArrayList<Upload>());
                r.f.get(name).add(new Upload(fn, type != null ? type : "application/octet-stream", val));
            }
            i = next + 2;
        }
    }

    static String attr(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
            sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- answers and small helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String message, Object content) {
        return map("statusCode", 1, "message", message, "content", content);
    }

    static Map<String, Object> fail(String message) {
        return map("statusCode", 0, "message", message);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Money as a JSON number: whole amounts without ".0". */
    static Object num(double v) {
        return v == Math.rint(v) ? (Object) (long) v : (Object) v;
    }

    static String s(Req r, String k) {
        String v = r.p.get(k);
        return v == null ? "" : v.trim();
    }

    static double d(Req r, String k) {
        try {
            return Double.parseDouble(s(r, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(Req r, String k) {
        return (int) d(r, k);
    }

    User user(Req r, String k) {
        return users.get(i(r, k));
    }

    Task task(Req r) {
        Task t = tasks.get(i(r, "tid"));
        return t == null || t.cancelled ? null : t;
    }

    Bid winBid(Task t) {
        for (Bid b : t.bids) if ("1".equals(b.choiceFlag)) return b;
        return null;
    }

    List<Integer> store(Req r, String name) {
        List<Integer> ids = new ArrayList<>();
        if (r.f.containsKey(name)) for (Upload u : r.f.get(name)) {
            files.add(u);
            ids.add(files.size() - 1);
        }
        return ids;
    }

    Upload disk(String name, String type) throws IOException {
        File f = new File(dir, name);
        return name.contains("..") || !f.isFile() ? null : new Upload(name, type, Files.readAllBytes(f.toPath()));
    }

    void record(Task t, int uid, String remark) {
        t.progress.add(map("progressRecordId", ++seq, "tid", t.id, "uid", uid, "remark", remark, "createTime", now()));
    }

    /** Changes the available balance and adds a change record (newest first). */
    void change(User u, double amount, String descr, String tradeType, int busId) {
        u.available = Math.round((u.available + amount) * 100) / 100.0;
        u.records.add(0, map("userWalletChangeRecordId", ++seq, "uid", u.id, "busAmount", amount,
                "busAmountDesc", (amount < 0 ? "-" : "+") + Math.abs(amount), "busDescr", descr, "busFlag", "1",
                "busId", "" + busId, "busInOut", amount < 0 ? "0" : "1", "tradeType", tradeType, "createTime", now()));
    }

    static Map<String, Object> userJson(User u) {
        return map("id", u.id, "name", u.name, "telphone", u.telphone, "email", u.email, "authFlag", u.authFlag);
    }

    static boolean at(double lat, double lon) {
        return lat != 0 || lon != 0;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    String icon(Req r, int cid) {
        return cats.containsKey(cid) ? r.base + cats.get(cid).get("icon").getAsString() : "";
    }

    Map<String, Object> row(Req r, Task t) {
        double lat = d(r, "latitude"), lon = d(r, "longitude");
        long left = t.durationLength - (System.currentTimeMillis() - t.created) / 86400000L;
        return map("id", t.id, "uid", t.uid, "cid", t.cid, "title", t.title, "taskDescr", t.taskDescr,
                "taskLocation", t.taskLocation, "budgetMin", num(t.budgetMin), "budgetMax", num(t.budgetMax),
                "priceFlag", t.priceFlag, "durationLength", t.durationLength, "urgentFlag", t.urgentFlag,
                "statusFlag", t.statusFlag, "choiceCounts", t.bids.size(), "winUid", t.winUid,
                "distance", at(lat, lon) && at(t.latitude, t.longitude) ? String.format(Locale.ROOT, "%.1fkm", km(lat, lon, t.latitude, t.longitude)) : "",
                "icon", icon(r, t.cid), "timeLeft", left > 0 ? "剩余" + left + "天" : "已截止");
    }

    /** One page (currentPageNo from 1, pageSize) of the tasks as rows. */
    Map<String, Object> page(Req r, List<Task> l) {
        int size = i(r, "pageSize") > 0 ? i(r, "pageSize") : 10, from = (Math.max(i(r, "currentPageNo"), 1) - 1) * size;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int k = from; k < l.size() && k < from + size; k++) rows.add(row(r, l.get(k)));
        return ok("查询成功", rows);
    }

    /** Live tasks, newest first. */
    List<Task> live() {
        List<Task> l = new ArrayList<>();
        for (Task t : tasks.values()) if (!t.cancelled) l.add(0, t);
        return l;
    }

    List<Map<String, Object>> slides(Req r, String key) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key))
            l.add(map("picUrl", r.base + e.getAsJsonObject().get("pic").getAsString(), "desrc", e.getAsJsonObject().get("desrc").getAsString()));
        return l;
    }

    void edit(Task t, Req r) {
        if (r.p.containsKey("cid")) t.cid = i(r, "cid");
        if (r.p.containsKey("title")) t.title = s(r, "title");
        if (r.p.containsKey("taskDescr")) t.taskDescr = s(r, "taskDescr");
        if (r.p.containsKey("taskLocation")) t.taskLocation = s(r, "taskLocation");
        if (r.p.containsKey("budgetMin")) t.budgetMin = d(r, "budgetMin");
        if (r.p.containsKey("budgetMax")) t.budgetMax = d(r, "budgetMax");
        if (r.p.containsKey("durationLength")) t.durationLength = i(r, "durationLength");
        if (r.p.containsKey("urgentFlag")) t.urgentFlag = s(r, "urgentFlag");
        if (r.p.containsKey("priceFlag")) t.priceFlag = s(r, "priceFlag");
        if (r.p.containsKey("latitude")) t.latitude = d(r, "latitude");
        if (r.p.containsKey("longitude")) t.longitude = d(r, "longitude");
        if (r.f.containsKey("fileList")) t.files = store(r, "fileList");
    }

    // ---- the paths of server-api.md ----

    Object serve(String path, Req r, String time) throws Exception {
        if (path.startsWith("files/")) {
            int n = Integer.parseInt(path.substring(6));
            return n < files.size() ? files.get(n) : null;
        }
        if (path.startsWith("img/")) return disk(path, "image/png");
        if (r.p.containsKey("sign")) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : r.p.entrySet())
                if (!e.getKey().equals("sign")) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            if (!md5(sb + "time=" + (time == null ? "" : time)).equals(r.p.get("sign"))) return fail("签名错误");
        }
        User u = user(r, "uid");
        Task t = task(r);
        switch (path) {
            case "user/add.do": {
                String name = s(r, "username"), pw = s(r, "password");
                if (name.isEmpty() || pw.isEmpty()) return fail("用户名和密码不能为空");
                for (User x : users.values()) if (x.name.equals(name)) return fail("用户名已存在");
                u = new User();
                u.id = ++seq;
                u.name = name;
                u.password = pw;
                users.put(u.id, u);
                return ok("注册成功", userJson(u));
            }
            case "user/login.do":
                for (User x : users.values())
                    if (x.name.equals(s(r, "username")) && x.password.equals(s(r, "password"))) return ok("登录成功", userJson(x));
                return fail("用户名或密码错误");
            case "user/updatepwd.do":
                u = user(r, "id");
                if (u == null) return fail("用户不存在");
                if (!u.password.equals(s(r, "oldpwd"))) return fail("原密码错误");
                if (s(r, "newpwd").isEmpty()) return fail("新密码不能为空");
                u.password = s(r, "newpwd");
                return ok("修改成功", map());
            case "message/sendcode.do":
            case "email/sendcode.do": {
                String key = path.startsWith("email") ? "email" : "telphone", to = s(r, key);
                if (to.isEmpty()) return fail(key.equals("email") ? "请输入邮箱" : "请输入手机号");
                String code = "" + (100000 + random.nextInt(900000));
                codes.put(to, code);
                return ok("验证码已发送", map("code", code, key, to));
            }
            case "user/bindtelphone.do":
            case "user/bindemail.do":
            case "user/selectUserInfo.do":
                if (u == null) return fail("用户不存在");
                if (path.equals("user/selectUserInfo.do")) return ok("查询成功", userJson(u));
                String to = s(r, path.equals("user/bindemail.do") ? "email" : "telphone");
                if (!s(r, "code").equals(codes.get(to))) return fail("验证码不正确");
                if (path.equals("user/bindemail.do")) u.email = to;
                else u.telphone = to;
                return ok("绑定成功", userJson(u));
            case "user/authInfo.do": {
                if (u == null) return fail("用户不存在");
                String flag = s(r, "authFlag");
                List<String> need = flag.equals("1") ? Arrays.asList("cardFrontPicFile", "cardBackPicFile")
                        : flag.equals("2") ? Collections.singletonList("businessLicensePicFile") : null;
                if (need == null) return fail("认证类型错误");
                for (String n : need) if (!r.f.containsKey(n)) return fail("请上传证件照片");
                for (Map.Entry<String, String> e : r.p.entrySet()) if (!e.getKey().equals("sign")) u.auth.put(e.getKey(), e.getValue());
                for (String n : need) u.auth.put(n, r.base + "files/" + store(r, n).get(0));
                u.authFlag = "3";
                return ok("提交成功，请等待审核", userJson(u));
            }
            case "welcomeSlideList.do":
                return ok("查询成功", slides(r, "welcomeSlides"));
            case "indexSlideList.do":
                return ok("查询成功", slides(r, "indexSlides"));
            case "categorylist.do": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (JsonObject c : cats.values())
                    l.add(map("id", c.get("id").getAsInt(), "pid", c.get("pid").getAsInt(), "name", c.get("name").getAsString(), "icon", icon(r, c.get("id").getAsInt())));
                return ok("查询成功", l);
            }
            case "task/addTask.do":
                if (u == null) return fail("请先登录");
                if (s(r, "title").isEmpty()) return fail("请输入任务标题");
                t = new Task();
                t.id = ++seq;
                t.uid = u.id;
                edit(t, r);
                tasks.put(t.id, t);
                record(t, u.id, "发布任务");
                return ok("发布成功", map("id", t.id));
            case "task/edittask.do":
                if (t == null) return fail("任务不存在");
                if (u == null || u.id != t.uid) return fail("只能修改自己发布的任务");
                if (!t.statusFlag.equals("1")) return fail("任务已有中标人，不能修改");
                edit(t, r);
                record(t, u.id, "修改任务");
                return ok("修改成功", map());
            case "task/canceltask.do":
                if (t == null) return fail("任务不存在");
                if (t.statusFlag.compareTo("2") > 0) return fail("任务已签约，不能取消");
                t.cancelled = true;
                return ok("取消成功", map());
            case "task/selectTaskList.do": {
                double lat = d(r, "latitude"), lon = d(r, "longitude"), dist = d(r, "distance");
                int cid = i(r, "cid"), pid = i(r, "pid");
                String st = s(r, "statusFlag"), kw = s(r, "keywords");
                List<Task> l = new ArrayList<>();
                for (Task x : live()) {
                    JsonObject c = cats.get(x.cid);
                    if (cid != 0 && x.cid != cid) continue;
                    if (pid != 0 && x.cid != pid && (c == null || c.get("pid").getAsInt() != pid)) continue;
                    if (!st.isEmpty() && !st.equals("0") && !st.equals(x.statusFlag)) continue;
                    if (!kw.isEmpty() && !x.title.contains(kw) && !x.taskDescr.contains(kw)) continue;
                    if (dist > 0 && at(lat, lon) && at(x.latitude, x.longitude) && km(lat, lon, x.latitude, x.longitude) > dist) continue;
                    l.add(x);
                }
                return page(r, l);
            }
            case "task/get.do": {
                if (t == null) return fail("任务不存在");
                List<Map<String, Object>> imgs = new ArrayList<>();
                for (int n : t.files) imgs.add(map("fileSrc", r.base + "files/" + n));
                JsonObject c = cats.get(t.cid);
                return ok("查询成功", map("id", t.id, "uid", t.uid, "title", t.title, "categoryName", c == null ? "" : c.get("name").getAsString(),
                        "taskLocation", t.taskLocation, "latitude", t.latitude, "longitude", t.longitude,
                        "budgetMin", num(t.budgetMin), "budgetMax", num(t.budgetMax), "durationLength", t.durationLength,
                        "choiceCounts", t.bids.size(), "taskDescr", t.taskDescr, "attachmentImgFileBeanList", imgs,
                        "publishComment", t.publishComment, "choiceComment", t.choiceComment, "userInfoName", users.get(t.uid).name,
                        "urgentFlag", t.urgentFlag, "priceFlag", t.priceFlag, "statusFlag", t.statusFlag, "winUid", t.winUid));
            }
            case "task/listUid.do":
            case "choice/mychoicelist.do": {
                List<Task> l = new ArrayList<>();
                for (Task x : live()) {
                    boolean bid = false;
                    for (Bid b : x.bids) bid |= b.uid == i(r, "uid");
                    if (path.startsWith("task") ? x.uid == i(r, "uid") : bid) l.add(x);
                }
                return page(r, l);
            }
            case "taskfav/add.do":
                if (u == null || t == null) return fail("任务不存在");
                if (!u.favs.contains(t.id)) u.favs.add(0, t.id);
                return ok("收藏成功", map());
            case "taskfav/myfavlist.do": {
                if (u == null) return fail("用户不存在");
                List<Task> l = new ArrayList<>();
                for (int id : u.favs) if (!tasks.get(id).cancelled) l.add(tasks.get(id));
                return page(r, l);
            }
            case "choice/add.do": {
                if (u == null || t == null) return fail("任务不存在");
                if (t.uid == u.id) return fail("不能投标自己发布的任务");
                if (!t.statusFlag.equals("1")) return fail("该任务已停止招募");
                for (Bid b : t.bids) if (b.uid == u.id) return fail("您已经投过标了");
                Bid b = new Bid();
                b.id = ++seq;
                b.uid = u.id;
                b.budget = d(r, "budget");
                b.deposit = d(r, "deposit");
                b.content = s(r, "content");
                t.bids.add(b);
                record(t, u.id, u.name + "投标，报价" + num(b.budget) + "元");
                return ok("投标成功", map("choiceTaskItemID", b.id));
            }
            case "choice/listchoiceitem.do": {
                if (t == null) return fail("任务不存在");
                List<Map<String, Object>> l = new ArrayList<>();
                for (Bid b : t.bids) {
                    User x = users.get(b.uid);
                    l.add(0, map("choiceTaskItemID", b.id, "tid", "" + t.id, "uid", b.uid, "userName", x.name, "telphone", x.telphone,
                            "budget", num(b.budget), "content", b.content, "choiceFlag", b.choiceFlag));
                }
                int size = i(r, "pageSize") > 0 ? i(r, "pageSize") : 10, from = (Math.max(i(r, "currentPageNo"), 1) - 1) * size;
                return ok("查询成功", l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
            }
            case "task/choiceUser.do": {
                if (t == null) return fail("任务不存在");
                if (u == null || u.id != t.uid) return fail("只有发布者可以选择中标人");
                if (!t.statusFlag.equals("1")) return fail("该任务已选择中标人");
                for (Bid b : t.bids)
                    if (b.id == i(r, "choiceTaskItemID")) {
                        b.choiceFlag = "1";
                        t.winUid = "" + b.uid;
                        t.statusFlag = "2";
                        record(t, u.id, "选择" + users.get(b.uid).name + "为中标人");
                        return ok("选择成功", map());
                    }
                return fail("投标不存在");
            }
            case "task/usercount.do": {
                if (u == null) return fail("用户不存在");
                int made = 0, bid = 0, won = 0;
                for (Task x : live()) {
                    if (x.uid == u.id) made++;
                    for (Bid b : x.bids) if (b.uid == u.id) bid++;
                    if (x.winUid.equals("" + u.id)) won++;
                }
                return ok("查询成功", map("myCreateTaskItemListCount", made, "myChoiceTaskItemListMapCount", bid, "brokerageCount", won));
            }
            case "choice/uploadContract.do": {
                if (t == null) return fail("任务不存在");
                if (u == null || !t.winUid.equals("" + u.id)) return fail("只有中标方可以上传合同");
                if (!t.statusFlag.equals("2") || t.contract != null && !t.contract.agreeFlag.equals("2")) return fail("当前状态不能上传合同");
                Contract c = new Contract();
                c.amount = Math.round(d(r, "contractAmount"));
                if (c.amount <= 0) return fail("请输入合同金额");
                c.id = ++seq;
                c.uid = u.id;
                c.beginTime = s(r, "beginTime");
                c.finishTime = s(r, "finishTime");
                c.desrc = s(r, "desrc");
                c.files = store(r, "fileList");
                t.contract = c;
                record(t, u.id, "中标方上传合同，合同金额" + c.amount + "元");
                return ok("上传成功", map());
            }
            case "choice/getContract.do": {
                Contract c = t == null ? null : t.contract;
                if (c == null) return ok("暂无合同", map());
                List<Map<String, Object>> l = new ArrayList<>();
                for (int n : c.files)
                    l.add(map("fileName", files.get(n).name, "fileSrc", r.base + "files/" + n, "fileType", files.get(n).type, "thumb_fileSrc", r.base + "files/" + n));
                return ok("查询成功", map("contractid", c.id, "tid", t.id, "uid", c.uid, "contractAmount", c.amount, "beginTime", c.beginTime,
                        "finishTime", c.finishTime, "desrc", c.desrc, "agreeFlag", c.agreeFlag, "fileSrcList", l));
            }
            case "choice/agreeRefuse.do":
                for (Task x : live())
                    if (x.contract != null && x.contract.id == i(r, "contractid")) {
                        if (u == null || u.id != x.uid) return fail("只有发布者可以确认合同");
                        if (!x.contract.agreeFlag.equals("0")) return fail("合同已处理");
                        boolean agree = s(r, "flag").equals("1");
                        x.contract.agreeFlag = agree ? "1" : "2";
                        if (agree) x.statusFlag = "3";
                        record(x, u.id, agree ? "发标方同意合同" : "发标方拒绝合同，等待中标方重新上传");
                        return ok(agree ? "已同意合同" : "已拒绝合同", map());
                    }
                return fail("合同不存在");
            case "cashPledge/payCashPledge.do": {
                if (t == null || u == null) return fail("任务不存在");
                boolean pub = u.id == t.uid, win = t.winUid.equals("" + u.id);
                String st = t.statusFlag, next = pub ? (st.equals("3") ? "4" : st.equals("5") ? "6" : null)
                        : win ? (st.equals("3") ? "5" : st.equals("4") ? "6" : null) : null;
                if (next == null) return fail("当前状态无需支付");
                double amount = pub ? t.contract.amount : winBid(t).deposit;
                if (u.available < amount) return fail("余额不足，请先充值");
                change(u, -amount, pub ? "支付项目款" : "缴纳押金", "1", t.id);
                u.unavailable += amount;
                if (pub) users.get(Integer.parseInt(t.winUid)).will += amount;
                t.statusFlag = next;
                record(t, u.id, (pub ? "发标方支付项目款" : "中标方缴纳押金") + num(amount) + "元");
                String no = "P" + ++seq;
                return ok("支付成功", map("outTradeNo", no, "orderInfoStr", "out_trade_no=" + no + "&total_amount=" + num(amount) + "&paid_from=wallet"));
            }
            case "task/taskEnd.do": {
                if (t == null || u == null) return fail("任务不存在");
                boolean pub = u.id == t.uid, win = t.winUid.equals("" + u.id);
                String st = t.statusFlag, next = st.equals("6") ? (pub ? "7" : win ? "8" : null)
                        : st.equals("7") && win || st.equals("8") && pub ? "9" : null;
                if (next == null) return fail("当前状态不能完结项目");
                t.statusFlag = next;
                if (next.equals("9")) {
                    User p = users.get(t.uid), w = users.get(Integer.parseInt(t.winUid));
                    double amount = t.contract.amount, deposit = winBid(t).deposit;
                    p.unavailable -= amount;
                    w.unavailable -= deposit;
                    w.will -= amount;
                    w.leiji += amount;
                    change(w, amount, "项目款收入", "2", t.id);
                    change(w, deposit, "押金退还", "2", t.id);
                }
                record(t, u.id, next.equals("9") ? "双方同意，项目完结" : pub ? "发标方申请完结项目" : "中标方申请完结项目");
                return ok(next.equals("9") ? "项目已完结" : "已申请完结，等待对方同意", map());
            }
            case "task/addComment.do": {
                if (t == null || u == null) return fail("任务不存在");
                String c = s(r, "comment");
                if (c.isEmpty()) return fail("请输入评价的内容");
                if (u.id == t.uid) t.publishComment = c;
                else if (t.winUid.equals("" + u.id)) t.choiceComment = c;
                else return fail("只有任务双方可以评价");
                record(t, u.id, (u.id == t.uid ? "发标方评价：" : "中标方评价：") + c);
                return ok("评价成功", map());
            }
            case "progress/getProgressRecord.do": {
                if (t == null) return fail("任务不存在");
                Contract c = t.contract;
                return ok("查询成功", map("progressRecordBeanList", t.progress, "contractRealCostMoney", c == null ? "" : "" + c.amount,
                        "startEndTime", c == null ? "" : c.beginTime + " 至 " + c.finishTime, "taskItemTitle", t.title));
            }
            case "wallet/getWalletAccount.do":
                if (u == null) return fail("用户不存在");
                return ok("查询成功", map("userWalletAccountId", u.id, "uid", u.id, "availableAmount", u.available, "unavailableAmount", u.unavailable,
                        "leijiAmount", u.leiji, "withdrawAmount", u.withdrawn, "willAmount", u.will, "createTime", u.createTime));
            case "walletChangeRecord/getRecordList.do":
                if (u == null) return fail("用户不存在");
                return ok("查询成功", u.records);
            case "withdrawRecord/goWithdraw.do": {
                if (u == null) return fail("用户不存在");
                double m = d(r, "money");
                if (m <= 0) return fail("请输入提现金额");
                if (m > u.available) return fail("余额不足");
                change(u, -m, "提现", "3", ++seq);
                u.withdrawn += m;
                withdrawals.add(map("id", seq, "uid", u.id, "money", m, "bankCardNum", s(r, "bankCardNum"), "bankName", s(r, "bankName"),
                        "alipayNum", s(r, "alipayNum"), "name", s(r, "name"), "createTime", now()));
                return ok("提现申请已提交", map());
            }
            case "pay/goPay.do": {
                if (u == null) return fail("用户不存在");
                double m = d(r, "money");
                if (m <= 0) return fail("请输入充值金额");
                String no = "R" + ++seq;
                orders.add(map("outTradeNo", no, "uid", u.id, "money", m, "paid", "0", "createTime", now()));
                return ok("订单已创建", map("orderInfoStr", "out_trade_no=" + no + "&total_amount=" + num(m) + "&subject=钱包充值", "outTradeNo", no));
            }
            case "pay/paySuccessVerify.do":
                return fail("无法确认支付结果：本服务器不接入任何支付");
            case "pay/goWapPayPage.do":
            case "html/editExempt.do":
            case "html/aboutUs.do":
                return data.getAsJsonObject("pages").get(path.replaceAll(".*/|\\.do", "")).getAsString();
            case "getversion.do":
                return ok("查询成功", settings.get("version"));
            case "versionNewDownload.do":
                return disk(settings.get("packageFile"), "application/vnd.android.package-archive");
            case "serviceTelephone.do":
            case "recommend.do":
                return ok("查询成功", map("keyValue", settings.get(path.replace(".do", ""))));
            case "feedback/add.do":
                if (s(r, "content").isEmpty()) return fail("请输入反馈内容");
                feedback.add(map("uid", i(r, "uid"), "content", s(r, "content"), "createTime", now()));
                return ok("提交成功，感谢您的反馈", map());
            default:
                return null;
        }
    }
}
