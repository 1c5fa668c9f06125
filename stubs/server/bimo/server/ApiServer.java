// Stand-in for the app's server (api.example): every endpoint of data/api/*, served from data.json, with users, records, lessons, orders and invoices kept in memory.
package bimo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;

public class ApiServer {
    private static final long DAY = 24L * 3600 * 1000;
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    /** Replies read by ResponseConverterFactory (@ApiMethod), as a whole with an APIDATA field, or by hand: sent as {"APIDATA":{...}}; all others flat. */
    private static final List<String> WRAPPED = java.util.Arrays.asList("course/list", "course/index/list", "course/carousel/list",
            "course/record/save", "hardpen/getPenCourse", "hardpen/getGradeList", "user/isCards", "wxpay/createOrder", "invoice/wxpay",
            "writerecord/getArrayList");
    /** Replies whose entity holds no result field: a refusal there goes out with HTTP 400, so the caller's error path runs. */
    private static final List<String> REFUSED_BY_STATUS = java.util.Arrays.asList("user/login", "user/getPerson", "alipay/createOrder",
            "invoice/alipay", "cards/getCategoryDays", "writerecord/getAverageScore", "writerecord/add", "writerecord/imageGrade");

    private HttpServer http;
    private String base;
    private JsonObject data;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    private final List<JsonObject> lessons = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> invoices = new ArrayList<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private int seq = 1000;

    public static void main(String[] args) throws IOException {
        System.out.println(new ApiServer().start());
    }

    /** The last SMS code sent to this phone (user/sendcode), or null. */
    public static String lastSmsCode(String phone) {
        return SMS.get(phone);
    }

    /** Starts on a free loopback port and returns the base URL, e.g. http://127.0.0.1:PORT/; after stop(), again on its port with its state. */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), base == null ? 0 : java.net.URI.create(base).getPort()), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        if (data == null) data = JsonParser.parseString(loadData().replace("{base}", base)).getAsJsonObject();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        System.out.println("[server] " + base);
        return base;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public String url() {
        return base;
    }

    /** Publishes a newer app version (version/getNumber answers the highest). */
    public synchronized void addVersion(int version, String content) {
        JsonObject v = new JsonObject();
        v.addProperty("version", version);
        v.addProperty("validate", true);
        v.addProperty("content", content);
        data.getAsJsonArray("versions").add(v);
    }

    private static String loadData() throws IOException {
        String path = System.getProperty("bimo.server.data", "stubs/server/bimo/server/data.json");
        if (Files.exists(Paths.get(path))) return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IOException("server data not found: " + path);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("img/")) {
                boolean gif = path.endsWith(".gif");
                send(ex, 200, gif ? "image/gif" : "image/png", gif ? gif(path) : png(path));
            } else if (path.startsWith("upload/") && uploads.containsKey(path)) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", uploads.get(path));
            } else if (path.startsWith("video/")) {
                send(ex, 200, "video/mp4", new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
            } else if (path.equals("download/app/android")) {
                send(ex, 200, "application/vnd.android.package-archive", "apk".getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, byte[]> files = new HashMap<>();
                JsonObject p = params(ex, body, files);
                JsonObject reply;
                synchronized (this) {
                    reply = route(path, p, files);
                }
                boolean refused = reply != null && !"0".equals(s(reply.getAsJsonObject("APIDATA"), "result")) && REFUSED_BY_STATUS.contains(path);
                if (reply != null && !WRAPPED.contains(path)) reply = reply.getAsJsonObject("APIDATA");
                if (reply == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    System.out.println("[server] " + path + " " + p + " -> " + reply);
                    send(ex, refused ? 400 : 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** JSON bodies ({"APIDATA":{...}} or plain), query strings and multipart forms, as one object. */
    private static JsonObject params(HttpExchange ex, byte[] body, Map<String, byte[]> files) throws IOException {
        JsonObject p = new JsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                String[] a = kv.split("=", 2);
                p.addProperty(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
            }
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4).replaceFirst("\r\n$", "");
                String name = headers.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) files.put(name, bytes);
                else p.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] a = kv.split("=", 2);
                if (!a[0].isEmpty()) p.addProperty(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
            }
        } else if (body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                JsonObject in = o.has("APIDATA") && o.get("APIDATA").isJsonObject() ? o.getAsJsonObject("APIDATA") : o;
                for (Map.Entry<String, JsonElement> en : in.entrySet()) p.add(en.getKey(), en.getValue());
            }
        }
        return p;
    }

    // ---- replies ----

    private static JsonObject env(JsonObject inner) {
        JsonObject o = new JsonObject();
        o.add("APIDATA", inner);
        return o;
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "0");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        o.addProperty("message", message);
        return env(o);
    }

    /** {"APIDATA":{result,message,data:{list,totalPages}}} of one page of items. */
    private static JsonObject page(List<JsonObject> all, int pageNum, int pageSize) {
        pageSize = pageSize > 0 ? pageSize : 10;
        pageNum = Math.max(1, pageNum);
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) list.add(all.get(i));
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("totalPages", (all.size() + pageSize - 1) / pageSize);
        JsonObject o = ok("成功");
        o.add("data", d);
        return env(o);
    }

    private static String s(JsonObject p, String key) {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static int n(JsonObject p, String key, int def) {
        try {
            return (int) Math.round(Double.parseDouble(s(p, key)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String time(long t, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject user(JsonObject p) {
        for (String k : new String[]{"user_id", "userId", "userid"}) if (users.containsKey(s(p, k))) return users.get(s(p, k));
        return null;
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) if (phone.equals(s(u, "phone"))) return u;
        return null;
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    // ---- endpoints ----

    private JsonObject route(String path, JsonObject p, Map<String, byte[]> files) throws Exception {
        JsonObject u = user(p);
        switch (path) {
            case "version/getNumber": {
                JsonObject best = null;
                for (JsonObject v : objects(data.getAsJsonArray("versions")))
                    if (best == null || n(v, "version", 0) > n(best, "version", 0)) best = v;
                JsonObject o = ok("成功");
                for (Map.Entry<String, JsonElement> en : best.entrySet()) o.add(en.getKey(), en.getValue());
                return env(o);
            }
            case "user/sendcode": {
                String phone = s(p, "phone");
                if (!phone.matches("1\\d{10}")) return fail("-1", "请输入正确的手机号");
                String code = String.format("%04d", new java.util.Random().nextInt(10000));
                SMS.put(phone, code);
                System.out.println("[sms] " + phone + " code " + code);
                return env(ok("验证码已发送"));
            }
            case "user/regit": {
                String phone = s(p, "phone"), password = s(p, "password");
                if (!phone.matches("1\\d{10}")) return fail("-1", "请输入正确的手机号");
                if (userByPhone(phone) != null) return fail("-1", "该手机号已注册");
                if (!s(p, "code").equals(SMS.get(phone))) return fail("-1", "验证码错误");
                if (password.length() < 6 || password.length() > 16) return fail("-1", "请输入6-16位的密码！");
                SMS.remove(phone);
                JsonObject nu = new JsonObject();
                String id = nextId();
                nu.addProperty("user_id", id);
                nu.addProperty("phone", phone);
                nu.addProperty("password", password);
                nu.addProperty("nickname", "");
                nu.addProperty("sex", "保密");
                nu.addProperty("signature", "");
                nu.addProperty("img", s(data, "defaultAvatar"));
                nu.add("trialWords", new JsonArray());
                users.put(id, nu);
                return env(ok("注册成功"));
            }
            case "user/login": {
                JsonObject lu = userByPhone(s(p, "phone"));
                if (lu == null) return fail("-1", "该手机号未注册");
                if (!s(lu, "password").equals(s(p, "password"))) return fail("-1", "密码错误");
                JsonObject o = ok("登录成功");
                o.addProperty("user_id", s(lu, "user_id"));
                o.addProperty("tip", s(lu, "school").isEmpty() ? "-1" : "0");
                return env(o);
            }
            case "user/getPerson": {
                if (u == null) return fail("-2", "用户不存在");
                JsonObject o = ok("成功");
                for (String k : new String[]{"user_id", "phone", "nickname", "sex", "signature", "img", "province", "city", "zone", "school", "teacher", "inviteCode"})
                    o.addProperty(k, s(u, k));
                return env(o);
            }
            case "user/updatePerson": {
                if (u == null) return fail("-2", "用户不存在");
                for (String k : new String[]{"nickname", "sex", "signature"}) if (p.has(k)) u.addProperty(k, s(p, k));
                String img = s(p, "img");
                if (!img.isEmpty() && !img.startsWith("http")) {
                    String name = "upload/avatar_" + s(u, "user_id") + "_" + nextId() + "." + (s(p, "suffix").isEmpty() ? "jpg" : s(p, "suffix").replace(".", ""));
                    uploads.put(name, Base64.getMimeDecoder().decode(img));
                    u.addProperty("img", base + name);
                }
                return env(ok("修改成功"));
            }
            case "user/resetPassword": {
                JsonObject ru = userByPhone(s(p, "phone"));
                if (ru == null) return fail("-1", "该手机号未注册");
                if (p.has("code") && !s(p, "code").equals(SMS.get(s(p, "phone")))) return fail("-1", "验证码错误");
                String pw = s(p, "newPassword");
                if (pw.length() < 6 || pw.length() > 16) return fail("-1", "请输入6-16位的密码！");
                ru.addProperty("password", pw);
                return env(ok("密码修改成功"));
            }
            case "user/changePhone": {
                if (u == null) return fail("-2", "用户不存在");
                String phone = s(p, "phone");
                if (!phone.matches("1\\d{10}")) return fail("-1", "请输入正确的手机号");
                if (userByPhone(phone) != null) return fail("-1", "该手机号已被使用");
                if (!s(p, "code").equals(SMS.get(phone))) return fail("-1", "验证码错误");
                SMS.remove(phone);
                u.addProperty("phone", phone);
                return env(ok("手机号修改成功"));
            }
            case "user/addData": {
                if (u == null) return fail("-2", "用户不存在");
                for (String k : new String[]{"province", "city", "zone", "school", "teacher"}) if (p.has(k)) u.addProperty(k, s(p, k));
                if (s(u, "school").isEmpty()) return fail("-1", "学校不能为空");
                return env(ok("添加成功"));
            }
            case "area/getArea": {
                String par = s(p, "parId");
                JsonArray level = par.isEmpty() || par.equals("0") ? data.getAsJsonArray("areas") : area(data.getAsJsonArray("areas"), par);
                JsonArray list = new JsonArray();
                if (level != null) for (JsonObject a : objects(level)) {
                    JsonObject i = new JsonObject();
                    i.addProperty("id", s(a, "id"));
                    i.addProperty("name", s(a, "name"));
                    list.add(i);
                }
                JsonObject o = ok("成功");
                o.add("list", list);
                return env(o);
            }
            case "user/cards": {
                if (u == null) return fail("-2", "用户不存在");
                String no = s(p, "cardno").isEmpty() ? s(p, "cardNo") : s(p, "cardno");
                JsonObject card = find(data.getAsJsonArray("cards"), "cardNo", no);
                if (card != null) {
                    if (card.has("usedBy")) return fail("-1", "该学习卡已被使用");
                    card.addProperty("usedBy", s(u, "user_id"));
                    long from = Math.max(System.currentTimeMillis(), u.has("cardEnd") ? u.get("cardEnd").getAsLong() : 0);
                    u.addProperty("cardEnd", from + n(card, "days", 0) * DAY);
                    u.addProperty("cardSubject", s(card, "subject"));
                    u.addProperty("cardDays", s(card, "days"));
                    return env(ok("激活成功"));
                }
                JsonObject invite = find(data.getAsJsonArray("inviteCodes"), "code", no);
                if (invite == null) return fail("-1", "卡号无效");
                if (!s(u, "inviteCode").isEmpty()) return fail("-1", "已绑定邀请码");
                u.addProperty("inviteCode", no);
                u.addProperty("trialEnd", System.currentTimeMillis() + n(invite, "days", 0) * DAY);
                u.addProperty("trialSubject", s(invite, "subject"));
                u.addProperty("trialDays", s(invite, "days"));
                return env(ok("激活成功"));
            }
            case "cards/change": {
                if (u == null) return fail("-2", "用户不存在");
                String no = s(p, "cardNo");
                JsonObject invite = find(data.getAsJsonArray("inviteCodes"), "code", no);
                if (invite == null) return fail("-1", "邀请码无效");
                if (no.equals(s(u, "inviteCode"))) return fail("-1", "与当前邀请码相同");
                u.addProperty("inviteCode", no);
                // The new code starts its own trial (account exceeded: the old one's words are used up).
                u.addProperty("trialEnd", System.currentTimeMillis() + n(invite, "days", 0) * DAY);
                u.addProperty("trialSubject", s(invite, "subject"));
                u.addProperty("trialDays", s(invite, "days"));
                u.add("trialWords", new JsonArray());
                return env(ok("更换成功"));
            }
            case "user/isCards": {
                if (u == null) return fail("-2", "用户不存在");
                // Activated once (card, invite code or a paid order); an expired one renews through the pay flow.
                return everPaid(u) ? env(ok("已激活")) : fail("-1", "未激活");
            }
            case "cards/getCategoryDays": {
                if (u == null) return fail("-2", "用户不存在");
                JsonObject o = ok("成功");
                o.addProperty("days", active(u, "card") ? s(u, "cardDays") : active(u, "trial") ? s(u, "trialDays") : "0");
                o.addProperty("category", offer(u));
                return env(o);
            }
            case "course/isLook": {
                if (u == null) return fail("-2", "用户不存在");
                return access(u, "1") || access(u, "2") ? env(ok("可以观看")) : fail("-1", "请先购买课程");
            }
            case "words/getAll": {
                JsonObject w = find(data.getAsJsonArray("words"), "id", s(p, "id"));
                if (w == null || u == null) return fail("-4", "无效数据");
                if (!w.has("name")) return env(ok("成功")); // a known code with no word published yet
                String subject = s(w, "subject");
                boolean ok = access(u, subject);
                if (!ok && trial(u, subject)) {
                    JsonArray tw = u.getAsJsonArray("trialWords");
                    if (!tw.contains(new JsonPrimitive(s(w, "id")))) {
                        if (tw.size() >= n(data, "trialWords", 0)) return fail("-2", "体验次数已用完");
                        tw.add(s(w, "id"));
                    }
                    ok = true;
                }
                if (!ok) return everPaid(u) ? fail("-3", offer(u)) : fail("-1", "0");
                JsonObject o = ok("成功");
                JsonObject we = w.deepCopy();
                we.remove("subject");
                o.add("wordEntity", we);
                return env(o);
            }
            case "course/list": {
                JsonArray a = data.getAsJsonObject("courses").getAsJsonArray(s(p, "courseType"));
                List<JsonObject> l = new ArrayList<>();
                if (a != null) for (JsonObject c : objects(a)) l.add(courseItem(c, s(p, "courseType")));
                return page(l, n(p, "pageNum", 1), n(p, "pageSize", 10));
            }
            case "course/index/list": {
                JsonArray a = data.getAsJsonObject("courses").getAsJsonArray(s(p, "courseType"));
                List<JsonObject> l = new ArrayList<>();
                if (a != null) for (JsonObject c : objects(a)) l.add(courseItem(c, s(p, "courseType")));
                return page(l, 1, n(data.getAsJsonObject("home"), "sectionSize", 4));
            }
            case "course/carousel/list": {
                List<JsonObject> l = new ArrayList<>();
                for (String kind : new String[]{"banners", "entries"})
                    for (JsonObject b : objects(data.getAsJsonObject("home").getAsJsonArray(kind))) {
                        JsonObject i = b.deepCopy();
                        i.addProperty("type", kind.equals("banners") ? "banner" : "entry");
                        l.add(i);
                    }
                return page(l, 1, l.size());
            }
            case "hardpen/getPenCourse": {
                JsonArray grades = new JsonArray();
                for (JsonObject g : objects(data.getAsJsonArray("hardpen"))) {
                    JsonArray items = new JsonArray();
                    for (JsonObject i : objects(g.getAsJsonArray("items"))) items.add(courseItem(i, "pen"));
                    grades.add(items);
                }
                JsonObject o = ok("成功");
                o.add("grades", grades);
                return env(o);
            }
            case "hardpen/getGradeList": {
                String key = s(p, "videoName");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject g : objects(data.getAsJsonArray("hardpen")))
                    if (s(p, "gradeId").isEmpty() || s(p, "gradeId").equals(s(g, "id")))
                        for (JsonObject i : objects(g.getAsJsonArray("items")))
                            if (s(i, "title").contains(key)) l.add(courseItem(i, "pen"));
                return page(l, n(p, "pageNum", 1), n(p, "pageSize", 10));
            }
            case "course/record/save": {
                if (u == null) return fail("-2", "用户不存在");
                JsonObject c = course(s(p, "courseType"), s(p, "courseId"));
                if (c == null) return fail("-1", "课程不存在");
                JsonObject l = null;
                for (JsonObject x : lessons)
                    if (s(x, "userId").equals(s(u, "user_id")) && s(x, "courseId").equals(s(c, "id")) && s(x, "courseType").equals(s(p, "courseType"))) l = x;
                if (l == null) {
                    l = new JsonObject();
                    l.addProperty("id", nextId());
                    l.addProperty("userId", s(u, "user_id"));
                    l.addProperty("courseId", s(c, "id"));
                    l.addProperty("courseType", s(p, "courseType"));
                    l.addProperty("courseName", s(c, "title"));
                    l.addProperty("authorName", s(c, "author"));
                    l.addProperty("version", s(c, "version"));
                    l.addProperty("imgUrl", s(c, "imgUrl"));
                    l.addProperty("videoUrl", s(c, "videoUrl"));
                    l.addProperty("duration", s(c, "duration"));
                } else {
                    lessons.remove(l);
                }
                lessons.add(0, l);
                l.addProperty("learnTime", s(p, "learnTime").isEmpty() ? "00:00" : s(p, "learnTime"));
                return env(ok("保存成功"));
            }
            case "course/record/list": {
                if (u == null) return fail("-2", "用户不存在");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : lessons)
                    if (s(x, "userId").equals(s(u, "user_id")) && s(x, "courseName").contains(s(p, "courseName"))) l.add(x);
                return page(l, n(p, "pageNum", 1), n(p, "pageSize", 10));
            }
            case "course/record/delete": {
                List<String> ids = ids(s(p, "ids"));
                if (ids.isEmpty()) return fail("-1", "请选择要删除的课程");
                lessons.removeIf(x -> ids.contains(s(x, "id")));
                return env(ok("删除成功"));
            }
            case "alipay/createOrder":
            case "wxpay/createOrder": {
                if (u == null) return fail("-2", "用户不存在");
                JsonObject sub = data.getAsJsonObject("subjects").getAsJsonObject(s(p, "subject"));
                if (sub == null) return fail("-1", "没有该科目");
                JsonObject o = order(u, "subject", s(p, "subject"), s(sub, "money"), s(sub, "name"));
                return path.startsWith("alipay") ? alipayOrder(o, s(p, "AppId")) : wxOrder(o, s(p, "appId"));
            }
            case "invoice/getMoney": {
                if (u == null) return fail("-2", "用户不存在");
                double sum = 0;
                for (JsonObject o : invoiceable(u, s(p, "ids"))) sum += Double.parseDouble(s(o, "money"));
                return env(ok(String.format(Locale.US, "%.2f", sum)));
            }
            case "invoice/alipay":
            case "invoice/wxpay":
            case "invoice/save": {
                if (u == null) return fail("-2", "用户不存在");
                List<JsonObject> picked = invoiceable(u, s(p, "ids"));
                if (picked.isEmpty() || picked.size() != ids(s(p, "ids")).size()) return fail("-1", "请选择可开发票的订单");
                for (String k : new String[]{"invoiceName", "recipient", "phone", "address"})
                    if (s(p, k).isEmpty()) return fail("-1", "请填写完整的发票信息");
                if ("0".equals(s(p, "invoiceType")) && s(p, "invoiceTax").isEmpty()) return fail("-1", "请填写税号");
                if (path.equals("invoice/save")) {
                    JsonObject paid = null;
                    for (JsonObject i : invoices)
                        if (s(i, "userId").equals(s(u, "user_id")) && "paid".equals(s(i, "status")) && ids(s(i, "ids")).equals(ids(s(p, "ids")))) paid = i;
                    if (paid == null) return fail("-1", "请先支付发票邮寄费");
                    markInvoiced(paid);
                    return env(ok("申请成功"));
                }
                JsonObject inv = p.deepCopy();
                inv.addProperty("id", nextId());
                inv.addProperty("userId", s(u, "user_id"));
                inv.addProperty("status", "unpaid");
                invoices.add(inv);
                JsonObject o = order(u, "invoice", "", s(data, "invoiceFee"), "发票邮寄费");
                o.addProperty("invoiceId", s(inv, "id"));
                return path.equals("invoice/alipay") ? alipayOrder(o, s(p, "AppId")) : wxOrder(o, s(p, "appId"));
            }
            case "alipay/synchronize": {
                JsonObject msg = obj(p.get("message"));
                JsonObject res = obj(msg == null ? null : msg.get("result"));
                JsonObject r = res == null ? null : obj(res.get("alipay_trade_app_pay_response"));
                JsonObject o = r == null || u == null ? null : byNo(u, s(r, "out_trade_no"));
                boolean success = o != null && "9000".equals(s(msg, "resultStatus"))
                        && (!r.has("code") || "10000".equals(s(r, "code")))
                        && (!r.has("total_amount") || Double.parseDouble(s(r, "total_amount")) == Double.parseDouble(s(o, "money")));
                return synced(o, success);
            }
            case "alipay/notify": {
                // Alipay's own notice to this server (sent by the pay stand-in only for a paid order).
                JsonObject o = null;
                for (JsonObject x : orders) if (s(x, "sn").equals(s(p, "out_trade_no"))) o = x;
                return synced(o, o != null && "TRADE_SUCCESS".equals(s(p, "trade_status")) && s(o, "money").equals(s(p, "total_amount")));
            }
            case "wxpay/synchronize": {
                JsonObject o = u == null ? null : byNo(u, s(p, "sn"));
                return synced(o, o != null && (!p.has("errCode") || "0".equals(s(p, "errCode"))));
            }
            case "order/myOrder": {
                if (u == null) return fail("-2", "用户不存在");
                JsonArray list = new JsonArray();
                for (JsonObject o : orders)
                    if (o.get("paid").getAsBoolean() && "subject".equals(s(o, "kind")) && s(o, "userId").equals(s(u, "user_id"))) {
                        JsonObject i = new JsonObject();
                        i.addProperty("id", s(o, "id"));
                        i.addProperty("beginTime", time(o.get("begin").getAsLong(), "yyyy-MM-dd"));
                        i.addProperty("endTime", time(o.get("end").getAsLong(), "yyyy-MM-dd"));
                        i.addProperty("payMoney", s(o, "money"));
                        i.addProperty("paySubject", n(o, "subject", 0));
                        i.addProperty("imgUrl", s(data.getAsJsonObject("subjects").getAsJsonObject(s(o, "subject")), "imgUrl"));
                        i.addProperty("isInvoice", o.has("invoiced") ? 1 : 0);
                        list.add(i);
                    }
                JsonObject r = ok("成功");
                r.add("data", list);
                return env(r);
            }
            case "writerecord/add": {
                if (u == null) return fail("-2", "用户不存在");
                JsonObject w = find(data.getAsJsonArray("words"), "id", s(p, "word_id"));
                if (w == null) return fail("-4", "无效数据");
                JsonObject r = new JsonObject();
                r.addProperty("id", nextId());
                r.addProperty("userId", s(u, "user_id"));
                r.addProperty("wordId", s(w, "id"));
                r.addProperty("wordName", s(w, "name"));
                String pic = s(p, "picture");
                if (pic.isEmpty()) {
                    r.addProperty("imgUrl", s(w, "imgUrl"));
                } else {
                    byte[] bytes = Base64.getMimeDecoder().decode(pic);
                    String name = "upload/record_" + s(r, "id") + (bytes.length > 1 && bytes[1] == 'P' ? ".png" : ".jpg");
                    uploads.put(name, bytes);
                    r.addProperty("imgUrl", base + name);
                }
                r.addProperty("score", n(p, "score", 0));
                r.addProperty("scored", !pic.isEmpty());
                r.addProperty("createTime", time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                records.add(0, r);
                JsonObject o = ok("保存成功");
                o.addProperty("score", s(r, "score"));
                return env(o);
            }
            case "writerecord/imageGrade": {
                JsonObject w = find(data.getAsJsonArray("words"), "id", s(p, "wordId"));
                if (w == null) return fail("-4", "无效数据");
                byte[] img = files.isEmpty() ? null : files.values().iterator().next();
                BufferedImage bi = img == null ? null : ImageIO.read(new ByteArrayInputStream(img));
                if (bi == null) return fail("-1", "图片无法识别");
                JsonObject o = ok("评分成功");
                o.addProperty("score", String.valueOf(score(bi)));
                return env(o);
            }
            case "writerecord/getWriteRecords": {
                if (u == null) return fail("-2", "用户不存在");
                List<Integer> sc = new ArrayList<>();
                for (JsonObject r : records)
                    if (mine(r, u, s(p, "word_id")) && r.get("scored").getAsBoolean() && sc.size() < 3) sc.add(n(r, "score", 0));
                JsonObject o = ok("成功");
                String[] keys = {"firstScore", "secondScore", "thirdScore"};
                for (int i = 0; i < 3; i++) o.addProperty(keys[i], i < sc.size() ? String.valueOf(sc.get(i)) : "");
                o.addProperty("averageScore", sc.isEmpty() ? "0" : String.valueOf(Math.round(sc.stream().mapToInt(x -> x).average().getAsDouble())));
                return env(o);
            }
            case "writerecord/deleteWriteRecords": {
                if (u == null) return fail("-2", "用户不存在");
                records.removeIf(r -> mine(r, u, s(p, "word_id")) && r.get("scored").getAsBoolean());
                return env(ok("清除成功"));
            }
            case "writerecord/delWriterecord": {
                if (u == null) return fail("-2", "用户不存在");
                List<String> ids = ids(s(p, "wordId"));
                records.removeIf(r -> s(r, "userId").equals(s(u, "user_id")) && ids.contains(s(r, "wordId")));
                return env(ok("删除成功"));
            }
            case "writerecord/getAverageScore": {
                if (u == null) return fail("-2", "用户不存在");
                int sum = 0, count = 0;
                for (JsonObject r : records)
                    if (s(r, "userId").equals(s(u, "user_id")) && r.get("scored").getAsBoolean()) {
                        sum += n(r, "score", 0);
                        count++;
                    }
                JsonObject o = ok("成功");
                o.addProperty("averageScore", count == 0 ? "0" : String.valueOf(Math.round((double) sum / count)));
                return env(o);
            }
            case "writerecord/getArrayList": {
                if (u == null) return fail("-2", "用户不存在");
                List<JsonObject> l = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (JsonObject r : records) {
                    String day = s(r, "createTime").substring(0, 10);
                    if (s(r, "userId").equals(s(u, "user_id")) && s(r, "wordName").contains(s(p, "key")) && !seen.contains(day + s(r, "wordId"))) {
                        seen.add(day + s(r, "wordId"));
                        l.add(r);
                    }
                }
                int size = 6, pg = Math.max(1, n(p, "page", 1));
                Map<String, JsonArray> days = new LinkedHashMap<>();
                for (int i = (pg - 1) * size; i < Math.min(l.size(), pg * size); i++) {
                    JsonObject r = l.get(i), h = new JsonObject();
                    for (String k : new String[]{"wordId", "wordName", "imgUrl", "createTime"}) h.addProperty(k, s(r, k));
                    days.computeIfAbsent(s(r, "createTime").substring(0, 10), k -> new JsonArray()).add(h);
                }
                JsonArray pageList = new JsonArray();
                for (Map.Entry<String, JsonArray> d : days.entrySet()) {
                    JsonObject g = new JsonObject();
                    g.add(d.getKey(), d.getValue());
                    pageList.add(g);
                }
                JsonObject o = ok("成功");
                o.addProperty("key", s(p, "key"));
                o.addProperty("page", String.valueOf(pg));
                o.addProperty("PageTotalCount", (l.size() + size - 1) / size);
                o.add("PageList", pageList);
                return env(o);
            }
            default:
                return null;
        }
    }

    // ---- access, orders, scoring ----

    private static boolean covers(String have, String subject) {
        return "0".equals(have) || have.equals(subject);
    }

    private static boolean active(JsonObject u, String kind) {
        return u.has(kind + "End") && u.get(kind + "End").getAsLong() > System.currentTimeMillis();
    }

    private boolean trial(JsonObject u, String subject) {
        return active(u, "trial") && covers(s(u, "trialSubject"), subject);
    }

    /** Paid orders and study cards; the invite trial is counted per word in words/getAll. */
    private boolean access(JsonObject u, String subject) {
        if (active(u, "card") && covers(s(u, "cardSubject"), subject)) return true;
        for (JsonObject o : orders)
            if (o.get("paid").getAsBoolean() && "subject".equals(s(o, "kind")) && s(o, "userId").equals(s(u, "user_id"))
                    && o.get("end").getAsLong() > System.currentTimeMillis() && covers(s(o, "subject"), subject)) return true;
        return false;
    }

    private boolean everPaid(JsonObject u) {
        if (u.has("cardEnd") || u.has("trialEnd")) return true;
        for (JsonObject o : orders) if (o.get("paid").getAsBoolean() && s(o, "userId").equals(s(u, "user_id"))) return true;
        return false;
    }

    /** The subject to offer: both when nothing is open, else the one still missing. */
    private String offer(JsonObject u) {
        boolean soft = access(u, "1") || trial(u, "1"), hard = access(u, "2") || trial(u, "2");
        return soft == hard ? "0" : soft ? "2" : "1";
    }

    private JsonObject order(JsonObject u, String kind, String subject, String money, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId());
        o.addProperty("sn", time(System.currentTimeMillis(), "yyyyMMddHHmmss") + s(o, "id"));
        o.addProperty("userId", s(u, "user_id"));
        o.addProperty("kind", kind);
        o.addProperty("subject", subject);
        o.addProperty("money", money);
        o.addProperty("name", name);
        o.addProperty("paid", false);
        orders.add(o);
        return o;
    }

    private JsonObject byNo(JsonObject u, String sn) {
        for (JsonObject o : orders) if (s(o, "sn").equals(sn) && s(o, "userId").equals(s(u, "user_id"))) return o;
        return null;
    }

    /** The Alipay app-pay order string: sorted, URL-encoded parameters with biz_content and a sign. */
    private JsonObject alipayOrder(JsonObject o, String appId) throws Exception {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", s(o, "sn"));
        biz.addProperty("total_amount", s(o, "money"));
        biz.addProperty("subject", s(o, "name"));
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> m = new TreeMap<>();
        m.put("app_id", appId.isEmpty() ? "2021000000000000" : appId);
        m.put("biz_content", biz.toString());
        m.put("charset", "utf-8");
        m.put("format", "json");
        m.put("method", "alipay.trade.app.pay");
        m.put("notify_url", base + "alipay/notify");
        m.put("sign_type", "RSA2");
        m.put("timestamp", time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        m.put("version", "1.0");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet())
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        // The sign here is only a Base64 SHA-256 digest of the sorted, encoded string, while
        // Alipay's RSA2 sign is an RSA signature made with the merchant's private key, so Alipay
        // itself would reject this order string.
        sb.append("&sign=").append(URLEncoder.encode(sign(sb.toString()), "UTF-8"));
        JsonObject r = ok("成功");
        r.addProperty("orderStr", sb.toString());
        return env(r);
    }

    /** {"APIDATA":{result,sn,orderStr:{appid,partnerid,prepayid,package,noncestr,timestamp,sign}}} */
    private JsonObject wxOrder(JsonObject o, String appId) throws Exception {
        JsonObject req = new JsonObject();
        req.addProperty("appid", appId.isEmpty() ? "wx0000000000000000" : appId);
        req.addProperty("partnerid", "1900000109");
        // The prepay id is built from the order number here, whereas in WeChat Pay it comes back
        // from WeChat's unified-order call.
        req.addProperty("prepayid", "wx" + s(o, "sn"));
        req.addProperty("package", "Sign=WXPay");
        req.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is a SHA-256 digest of this JSON text, unlike WeChat Pay, which signs the
        // sorted key=value pairs together with the merchant key.
        req.addProperty("sign", sign(req.toString()));
        JsonObject r = ok("成功");
        r.addProperty("sn", s(o, "sn"));
        r.add("orderStr", req);
        return env(r);
    }

    private static String sign(String text) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Marks the order paid when the pay result said so; answers {data: paid}. */
    private JsonObject synced(JsonObject o, boolean success) {
        if (o != null && success && !o.get("paid").getAsBoolean()) {
            long now = System.currentTimeMillis();
            o.addProperty("paid", true);
            o.addProperty("begin", now);
            JsonObject sub = data.getAsJsonObject("subjects").getAsJsonObject(s(o, "subject"));
            o.addProperty("end", now + (sub == null ? 0 : n(sub, "days", 0)) * DAY);
            if (o.has("invoiceId")) for (JsonObject inv : invoices) if (s(inv, "id").equals(s(o, "invoiceId"))) inv.addProperty("status", "paid");
        }
        boolean paid = o != null && o.get("paid").getAsBoolean();
        JsonObject r = paid ? ok("支付成功") : fail("-1", "支付未完成").getAsJsonObject("APIDATA");
        r.addProperty("data", paid);
        return env(r);
    }

    private void markInvoiced(JsonObject inv) {
        inv.addProperty("status", "submitted");
        for (String id : ids(s(inv, "ids")))
            for (JsonObject o : orders) if (s(o, "id").equals(id)) o.addProperty("invoiced", s(inv, "id"));
    }

    private List<JsonObject> invoiceable(JsonObject u, String ids) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : ids(ids))
            for (JsonObject o : orders)
                if (s(o, "id").equals(id) && s(o, "userId").equals(s(u, "user_id")) && o.get("paid").getAsBoolean()
                        && "subject".equals(s(o, "kind")) && !o.has("invoiced")) l.add(o);
        return l;
    }

    private static List<String> ids(String text) {
        List<String> l = new ArrayList<>();
        for (String x : text.replaceAll("[\\[\\]\"]", "").split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    private static boolean mine(JsonObject r, JsonObject u, String wordId) {
        return s(r, "userId").equals(s(u, "user_id")) && s(r, "wordId").equals(wordId);
    }

    private static JsonObject obj(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) return e.getAsJsonObject();
        try {
            JsonElement p = JsonParser.parseString(e.getAsString());
            return p.isJsonObject() ? p.getAsJsonObject() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static JsonArray area(JsonArray level, String id) {
        for (JsonObject a : objects(level)) {
            if (id.equals(s(a, "id"))) return a.has("children") ? a.getAsJsonArray("children") : new JsonArray();
            JsonArray r = a.has("children") ? area(a.getAsJsonArray("children"), id) : null;
            if (r != null) return r;
        }
        return null;
    }

    private JsonObject course(String type, String id) {
        if ("pen".equals(type)) {
            for (JsonObject g : objects(data.getAsJsonArray("hardpen"))) {
                JsonObject i = find(g.getAsJsonArray("items"), "id", id);
                if (i != null) return i;
            }
            return null;
        }
        JsonArray a = data.getAsJsonObject("courses").getAsJsonArray(type);
        return a == null ? null : find(a, "id", id);
    }

    /** A course as the list of its type reads it (the author under that type's name). */
    private static JsonObject courseItem(JsonObject c, String type) {
        JsonObject i = c.deepCopy();
        String author = s(c, "author");
        if ("micro".equals(type)) i.addProperty("microlectureAuthor", author);
        if ("logicians".equals(type)) i.addProperty("logiciansName", author);
        if ("course".equals(type)) i.addProperty("courseSpeaker", author);
        return i;
    }

    /** Score of a photographed word: how close its share of ink is to a well-written character's. */
    private static int score(BufferedImage bi) {
        int w = bi.getWidth(), h = bi.getHeight(), step = Math.max(1, Math.max(w, h) / 200), dark = 0, all = 0;
        for (int y = 0; y < h; y += step)
            for (int x = 0; x < w; x += step) {
                int rgb = bi.getRGB(x, y), lum = ((rgb >> 16 & 255) * 3 + (rgb >> 8 & 255) * 6 + (rgb & 255)) / 10;
                if (lum < 100) dark++;
                all++;
            }
        double ratio = (double) dark / all;
        if (ratio < 0.01) return 0;
        return (int) Math.max(0, Math.min(100, Math.round(100 - Math.abs(ratio - 0.18) * 200)));
    }

    /** A tiny solid-colour PNG; the colour follows the image name. */
    /** The placeholder picture as a one-frame GIF (stroke animations). */
    static byte[] gif(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(ImageIO.read(new ByteArrayInputStream(png(name))), "gif", out);
        return out.toByteArray();
    }

    static byte[] png(String name) throws IOException {
        int size = 32, c = name.hashCode();
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                int i = y * (1 + size * 3) + 1 + x * 3;
                raw[i] = (byte) (c >> 16 | 64);
                raw[i + 1] = (byte) (c >> 8 | 64);
                raw[i + 2] = (byte) (c | 64);
            }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] z = java.util.Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        new DataOutputStream(ihdr).writeInt(size);
        new DataOutputStream(ihdr).writeInt(size);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(o, "IHDR", ihdr.toByteArray());
        chunk(o, "IDAT", z);
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.writeInt(body.length);
        o.write(t);
        o.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        o.writeInt((int) crc.getValue());
    }
}
