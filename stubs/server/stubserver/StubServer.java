/*
 * Handles every request under one lock, since serve is synchronized. serve fills a Req from query,
 * url-encoded or multipart fields, maps /Json/<name>.aspx to the handler registered in routes, and
 * writes the returned map as JSON, with errorcode 0 on success and 999 on failure. The constructor
 * reads the seed tables, and load builds users, lessons, products, enrolments, ownerships and the
 * points ledger from them. The other tables stay in ref for lookups through rows, row, refName and
 * pick. Seed days are offsets from the start date, so seeded lessons and messages move with the
 * day the server starts. New record ids come from one counter that starts at 500000, joined to a
 * prefix.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Json.obj;

/**
 * Stands in for the app's backend, the POST .../Json/&lt;name&gt;.aspx service that HttpPostParams
 * calls: a small working server on the JDK's HttpServer that keeps its state in memory, seeded from
 * seed.txt beside it (system property stubserver.data). It also serves the three cash-payment pages
 * (a stand-in: always unpaid, never changes state), uploaded photos (/files/), and plain stand-in
 * pages for online classrooms (/room/), product videos (/video/) and banners (/dm/). SMS codes are
 * printed to stdout instead of being sent. The caller is the userId form field; no token is checked.
 */
public class StubServer {
    private static final String NO_USER = "查無此會員，請重新登入";
    private static final String NO_LESSON = "查無此課程";
    private static final String TEACHER_ONLY = "此功能僅限老師使用";
    private static final String[] STATUS = {"未開始", "進行中", "即將開始", "已結束", "已取消"};
    private static final String[] TRADE = {"", "儲值", "購買課程", "購買商品", "課程取消退款"};
    private static final String[] ALERTS = {"Message_yn", "Sound_yn", "Vibration_yn", "System_yn", "Chat_yn", "Live_yn"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");

    interface Handler {
        Map<String, Object> run(Req r);
    }

    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Form form = new Form();
        String host;

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }
    }

    static final class User {
        String id, mobile, nickname, name, sex, birthday, email, fb, google, notes, style;
        String content = "", ssn = "", photo = "", pushToken = "", device = "";
        int type, point;
        final Set<String> favs = new LinkedHashSet<>();
        final Map<String, String> alerts = new LinkedHashMap<>();
    }

    static final class Lesson {
        String id, teacher, leng, level, cls, pay, time, title, notes, school, room;
        LocalDate date;
        int fromTo, point, status, viewers;
        boolean vip, priv, hot;
        final List<String> products = new ArrayList<>();
        final List<Msg> chat = new ArrayList<>();
    }

    static final class Product {
        String id, teacher, leng, level, title, mp4time, img;
        int point, days, sold;
        boolean index;
    }

    static final class Enrol {
        String id, user, lesson, checkedIn = "";
        int paid;
    }

    static final class Own {
        String user, product;
        LocalDate until;
    }

    static final class Entry {
        String id, user, time, itemId, title;
        int amount, kind;
    }

    static final class Msg {
        String id, speaker, time, text, channel = "", to = "";
    }

    static final class Talk {
        String id, student, teacher;
        final List<Msg> msgs = new ArrayList<>();
        final Map<String, Integer> seen = new HashMap<>();
    }

    private final HttpServer http;
    private final LocalDate today = LocalDate.now();
    private final Map<String, List<Map<String, String>>> ref;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Lesson> lessons = new LinkedHashMap<>();
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final List<Enrol> enrols = new ArrayList<>();
    private final List<Own> owns = new ArrayList<>();
    private final List<Entry> ledger = new ArrayList<>();
    private final List<Msg> sysMsgs = new ArrayList<>();
    private final Set<String> sysRead = new HashSet<>();
    private final Map<String, Talk> talks = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private int seq = 500000;

    /** Binds 127.0.0.1:port with fresh state read from the data file, and starts serving. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + port + "/Json/");
    }

    private StubServer(int port) throws IOException {
        ref = Seed.read(Paths.get(System.getProperty("stubserver.data", "stubs/server/seed.txt")));
        load();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
    }

    // ---------------------------------------------------------------- seed

    private List<Map<String, String>> rows(String table) {
        List<Map<String, String>> t = ref.get(table);
        return t == null ? new ArrayList<Map<String, String>>() : t;
    }

    /** The first row of a table whose columns equal the given pairs (column, value, ...). */
    private Map<String, String> row(String table, String... kv) {
        for (Map<String, String> r : rows(table)) {
            boolean all = true;
            for (int i = 0; i + 1 < kv.length; i += 2) all &= kv[i + 1].equals(r.get(kv[i]));
            if (all) return r;
        }
        return null;
    }

    private String refName(String table, String key, String val, String col) {
        Map<String, String> r = row(table, key, val);
        return r == null ? "" : r.get(col);
    }

    private String seedTime(String day, String time) {
        return today.plusDays(num(day)).format(DAY) + " " + time;
    }

    private void load() {
        for (Map<String, String> r : rows("users")) {
            User u = new User();
            u.id = r.get("userId");
            u.type = num(r.get("account_type"));
            u.mobile = r.get("mobile");
            u.nickname = r.get("nickname");
            u.name = r.get("name");
            u.sex = r.get("sex");
            u.birthday = r.get("birthday");
            u.email = r.get("email");
            u.point = num(r.get("point"));
            u.fb = r.get("fb");
            u.google = r.get("google");
            u.notes = r.get("Notes");
            u.style = r.get("TeacherStyle");
            addUser(u);
        }
        for (Map<String, String> r : rows("lessons")) {
            Lesson l = new Lesson();
            l.id = r.get("LessonID");
            l.teacher = r.get("TeacherID");
            l.fromTo = num(r.get("FromTo"));
            l.leng = r.get("LengID");
            l.level = r.get("LevelID");
            l.cls = r.get("ClassID");
            l.pay = r.get("PayID");
            l.date = today.plusDays(num(r.get("Day")));
            l.time = r.get("LessonTime");
            l.title = r.get("LessonTitle");
            l.point = num(r.get("point"));
            l.status = num(r.get("Status"));
            l.viewers = num(r.get("Viewers"));
            l.vip = r.get("VIP").equals("1");
            l.priv = r.get("Private").equals("1");
            l.hot = r.get("Hot").equals("1");
            l.school = r.get("SchoolID");
            l.room = r.get("LocalRoom");
            l.notes = r.get("LessonNotes");
            lessons.put(l.id, l);
        }
        for (Map<String, String> r : rows("products")) {
            Product p = new Product();
            p.id = r.get("ProductID");
            p.teacher = r.get("TeacherID");
            p.leng = r.get("LengID");
            p.level = r.get("LevelID");
            p.title = r.get("ProductTitle");
            p.point = num(r.get("point"));
            p.days = num(r.get("ProductDayNum"));
            p.mp4time = r.get("ProductMp4Time");
            p.index = r.get("Index").equals("1");
            p.sold = num(r.get("Sold"));
            p.img = r.get("ProductImg");
            products.put(p.id, p);
        }
        for (Map<String, String> r : rows("enrolments")) {
            Lesson l = lessons.get(r.get("LessonID"));
            enrol(r.get("userId"), l, l.point);
            entry(r.get("userId"), seedTime(r.get("Day"), "12:00"), l.point, l.id, l.title, 2);
        }
        for (Map<String, String> r : rows("purchases")) {
            Product p = products.get(r.get("ProductID"));
            own(r.get("userId"), p, today.plusDays(num(r.get("Day"))));
            entry(r.get("userId"), seedTime(r.get("Day"), "12:00"), p.point, p.id, p.title, 3);
        }
        for (Map<String, String> r : rows("topups")) {
            int pts = num(refName("points", "PointID", r.get("PointID"), "PointNum"));
            entry(r.get("userId"), seedTime(r.get("Day"), "09:00"), pts, "", "", 1);
        }
        for (Map<String, String> r : rows("liveproducts")) lessons.get(r.get("LessonID")).products.add(r.get("ProductID"));
        for (Map<String, String> r : rows("favourites")) users.get(r.get("userId")).favs.add(r.get("TeacherID"));
        for (Map<String, String> r : rows("sysmsgs")) {
            Msg m = msg("", seedTime(r.get("Day"), r.get("Time")), r.get("Notes"));
            m.channel = r.get("SystemID");
            m.to = r.get("userId");
            sysMsgs.add(m);
        }
        sysMsgs.sort(Comparator.comparing((Msg m) -> m.time));
        for (Map<String, String> r : rows("talks")) {
            Talk k = new Talk();
            k.id = r.get("TalkID");
            k.student = r.get("StudentID");
            k.teacher = r.get("TeacherID");
            talks.put(k.id, k);
        }
        for (Map<String, String> r : rows("talkmsgs")) {
            talks.get(r.get("TalkID")).msgs.add(msg(r.get("SpeakerID"), seedTime(r.get("Day"), r.get("Time")), r.get("Notes")));
        }
        for (Map<String, String> r : rows("livechat")) {
            lessons.get(r.get("LessonID")).chat.add(msg(r.get("userId"), seedTime("0", r.get("Time")), r.get("Notes")));
        }
    }

    // ---------------------------------------------------------------- state changes

    private String next(String prefix) {
        return prefix + (++seq);
    }

    private static int num(String s) {
        String d = s == null ? "" : s.replaceAll("[^0-9-]", "");
        try {
            return Integer.parseInt(d);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(MINUTE);
    }

    private void addUser(User u) {
        for (String k : ALERTS) u.alerts.put(k, "1");
        users.put(u.id, u);
    }

    private Msg msg(String speaker, String time, String text) {
        Msg m = new Msg();
        m.id = next("M");
        m.speaker = speaker;
        m.time = time;
        m.text = text;
        return m;
    }

    private Enrol enrol(String user, Lesson l, int paid) {
        Enrol e = new Enrol();
        e.id = next("D");
        e.user = user;
        e.lesson = l.id;
        e.paid = paid;
        enrols.add(e);
        return e;
    }

    private void own(String user, Product p, LocalDate bought) {
        Own o = new Own();
        o.user = user;
        o.product = p.id;
        o.until = bought.plusDays(p.days);
        owns.add(o);
    }

    /** A points ledger row; kind indexes TRADE (1 top-up and 4 refund add points, 2 and 3 spend). */
    private void entry(String user, String time, int amount, String itemId, String title, int kind) {
        Entry e = new Entry();
        e.id = next("");
        e.user = user;
        e.time = time;
        e.amount = amount;
        e.itemId = itemId;
        e.title = title;
        e.kind = kind;
        ledger.add(e);
    }

    private Enrol enrolment(String user, String lessonId) {
        for (Enrol e : enrols) if (e.user.equals(user) && e.lesson.equals(lessonId)) return e;
        return null;
    }

    private Own owned(String user, String productId) {
        for (Own o : owns) if (o.user.equals(user) && o.product.equals(productId) && !o.until.isBefore(today)) return o;
        return null;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private User byAuth(String from, String authId) {
        if (authId.isEmpty()) return null;
        for (User u : users.values()) {
            if (from.equals("1") && authId.equals(u.fb) || from.equals("2") && authId.equals(u.google)) return u;
        }
        return null;
    }

    /** Buys a lesson with points; returns the reason it can't, or null (also when already bought). */
    private String buyLesson(User u, Lesson l) {
        if (enrolment(u.id, l.id) != null) return null;
        if (l.teacher.equals(u.id)) return "不能購買自己開設的課程";
        if (l.status == 3) return "此課程已結束";
        if (l.status == 4) return "此課程已取消";
        if (u.point < l.point) return "點數不足：需要 " + l.point + " 點，目前剩餘 " + u.point + " 點，請先儲值";
        u.point -= l.point;
        enrol(u.id, l, l.point);
        entry(u.id, now(), l.point, l.id, l.title, 2);
        return null;
    }

    /** An empty keyword holds for all; else the title or the teacher's name must contain it. */
    private boolean holds(String key, String title, String teacherId) {
        return key.isEmpty() || title.toLowerCase().contains(key) || users.get(teacherId).nickname.toLowerCase().contains(key);
    }

    private List<Lesson> select(Req r, Collection<Lesson> from, User u) {
        String type = r.get("type");
        String leng = r.get("LengID");
        String cls = r.get("ClassID");
        String key = r.get("keyword").toLowerCase();
        LocalDate day = null;
        try {
            if (!r.get("year").isEmpty()) day = LocalDate.of(num(r.get("year")), num(r.get("month")), num(r.get("day")));
        } catch (RuntimeException e) {
            day = null;
        }
        List<Lesson> out = new ArrayList<>();
        for (Lesson l : from) {
            if (type.equals("2") && l.fromTo != 2 || type.equals("1") && l.fromTo == 2) continue;
            if (r.get("favorite_flag").equals("1") && (u == null || !u.favs.contains(l.teacher))) continue;
            if (r.get("Private_yn").equals("1") && !l.priv) continue;
            if (r.get("VIP_flag").equals("1") && !l.vip) continue;
            if (r.get("Hot_yn").equals("1") && !l.hot) continue;
            if (!leng.isEmpty() && !leng.equals(l.leng) || !cls.isEmpty() && !cls.equals(l.cls)) continue;
            if (day != null && !day.equals(l.date)) continue;
            if (!holds(key, l.title, l.teacher)) continue;
            out.add(l);
        }
        Comparator<Lesson> byTime = Comparator.comparing((Lesson l) -> l.date).thenComparing(l -> l.time);
        // the hall (live lessons) shows live now first, then upcoming, ended and cancelled ones
        out.sort(type.equals("2") ? Comparator.comparingInt((Lesson l) -> l.status).thenComparing(byTime) : byTime);
        return out;
    }

    /** Page offset (a page index, not a row) of limit rows; no limit gives every row. */
    private static <T> List<T> page(List<T> all, Req r) {
        int limit = num(r.get("limit"));
        if (limit <= 0) return all;
        int from = Math.max(0, num(r.get("offset"))) * limit;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())));
    }

    private void sortProducts(List<Product> ps, String order) {
        switch (order) {
            case "1": ps.sort(Comparator.comparingInt((Product p) -> p.days)); break;
            case "2": ps.sort(Comparator.comparingInt((Product p) -> num(p.level))); break;
            case "3": ps.sort(Comparator.comparing((Product p) -> users.get(p.teacher).nickname)); break;
            case "4": ps.sort(Comparator.comparing((Product p) -> p.title)); break;
            default: ps.sort(Comparator.comparing((Product p) -> p.id));
        }
    }

    // ---------------------------------------------------------------- JSON

    private static Map<String, Object> ok() {
        return obj("errorcode", 0, "desc", "", "Msg", "");
    }

    private static Map<String, Object> ok(Map<String, Object> payload) {
        Map<String, Object> m = ok();
        m.putAll(payload);
        return m;
    }

    private static Map<String, Object> okMsg(String text) {
        return obj("errorcode", 0, "desc", text, "Msg", text);
    }

    private static Map<String, Object> list(List<?> data) {
        return ok(obj("data", data));
    }

    private static Map<String, Object> fail(String desc) {
        return obj("errorcode", 999, "desc", desc, "Msg", desc);
    }

    private List<Object> pick(String table, String whereKey, String whereVal, String... keys) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : rows(table)) {
            if (whereKey != null && !whereVal.isEmpty() && !whereVal.equals(r.get(whereKey))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : keys) m.put(k, r.get(k));
            out.add(m);
        }
        return out;
    }

    private static String base(Req r) {
        return "http://" + r.host;
    }

    private static String url(Req r, String path) {
        return base(r) + path;
    }

    private String photo(User u, Req r) {
        return u == null || u.photo.isEmpty() ? "" : url(r, "/files/" + u.photo);
    }

    private String entryUrl(Lesson l, Req r) {
        String host = r.host.contains(":") ? r.host.substring(0, r.host.lastIndexOf(':')) : r.host;
        if (l.fromTo == 2) return "rtmp://" + host + ":1935/live/" + l.id;
        return l.fromTo == 1 ? url(r, "/room/" + l.id) : "";
    }

    private Map<String, Object> userJson(User u, Req r) {
        return obj("userId", u.id, "account", u.mobile, "name", u.name, "nickname", u.nickname,
                "content", u.content, "ssn", u.ssn, "sex", u.sex, "birthday", u.birthday, "mobile", u.mobile,
                "contactEmail", u.email, "point", "" + u.point, "account_type", u.type, "userPhoto", photo(u, r),
                "BindingFaceBook", u.fb.isEmpty() ? 0 : 1, "BindingGoogle", u.google.isEmpty() ? 0 : 1, "BindingLine", 0);
    }

    private Map<String, Object> teacherJson(User t, Req r) {
        return obj("TeacherID", t.id, "TeacherName", t.nickname, "TeacherStyle", t.style, "Notes", t.notes, "Photo", photo(t, r));
    }

    private Map<String, Object> lessonJson(Lesson l, User u, Req r) {
        Enrol mine = u == null ? null : enrolment(u.id, l.id);
        User t = users.get(l.teacher);
        StringBuilder students = new StringBuilder();
        int count = 0;
        for (Enrol e : enrols) {
            if (!e.lesson.equals(l.id)) continue;
            students.append(count++ == 0 ? "" : "、").append(users.get(e.user).nickname);
        }
        String addr = refName("schools", "SchoolID", l.school, "Addr");
        Map<String, String> plan = row("payplans", "FromTo", "" + l.fromTo, "PayID", l.pay);
        return obj("LessonID", l.id, "LessonDetailID", mine == null ? "" : mine.id, "LessonTitle", l.title,
                "LessonDate", l.date.format(DAY), "LessonTime", l.time,
                "LessonLanguage", refName("languages", "LengID", l.leng, "LengName"),
                "LessonLevel", refName("levels", "LevelID", l.level, "LevelName"),
                "ClassID", l.cls, "ClassName", refName("classes", "ClassID", l.cls, "ClassName"),
                "LessonTeacherID", t.id, "LessonTeacher", t.nickname, "Photo", photo(t, r), "LessonNotes", l.notes,
                "point", "" + l.point, "LessonNum", "" + (l.viewers + count), "LessonStatusNum", "" + l.status,
                "LessonStatus", STATUS[l.status], "VIP_flag", l.vip ? 1 : 0, "Buy_To", mine == null ? 0 : 1,
                "Lesson_To", l.fromTo == 0 ? 0 : 1, "FromTo", l.fromTo,
                "FromTxt", refName("kinds", "FromTo", "" + l.fromTo, "FromTxt"),
                "LocalName", refName("schools", "SchoolID", l.school, "SchoolName"), "LocalAddr", addr,
                "LocalRoom", l.room, "LessonAddr", addr, "LessonRoom", l.room,
                "LocalPayTxt", plan == null ? "" : plan.get("PayName"), "LocalUser", students.toString());
    }

    private List<Object> lessonsJson(List<Lesson> ls, User u, Req r) {
        List<Object> out = new ArrayList<>();
        for (Lesson l : ls) out.add(lessonJson(l, u, r));
        return out;
    }

    private Map<String, Object> productJson(Product p, User u, Req r) {
        Own o = u == null ? null : owned(u.id, p.id);
        User t = users.get(p.teacher);
        return obj("ProductID", p.id, "ProductTitle", p.title, "ProductImg", p.img,
                "ProductMP4", url(r, "/video/" + p.id), "ProductMp4Time", p.mp4time,
                "ProductLevel", refName("levels", "LevelID", p.level, "LevelName"),
                "ProductLanguage", refName("languages", "LengID", p.leng, "LengName"),
                "ProducTeacher", t.nickname, "ProductTeacher", t.nickname,
                "ProductDayNum", o == null ? p.days : (int) ChronoUnit.DAYS.between(today, o.until),
                "Buy_To", o == null ? 0 : 1, "Photo", photo(t, r), "point", "" + p.point);
    }

    private List<Object> productsJson(List<Product> ps, User u, Req r) {
        List<Object> out = new ArrayList<>();
        for (Product p : ps) out.add(productJson(p, u, r));
        return out;
    }

    /**
     * A conversation as seen by viewer: the list row (summary, m its last message or null, shown with
     * the other side's photo) or one message m of the thread (shown with its speaker's photo).
     */
    private Map<String, Object> talkJson(Talk k, Msg m, User viewer, Req r, boolean summary) {
        User other = users.get(viewer.id.equals(k.student) ? k.teacher : k.student);
        User speaker = m == null ? other : users.get(m.speaker);
        User face = summary ? other : speaker;
        int unread = 0;
        for (int i = k.seen.containsKey(viewer.id) ? k.seen.get(viewer.id) : 0; i < k.msgs.size(); i++) {
            if (!k.msgs.get(i).speaker.equals(viewer.id)) unread++;
        }
        return obj("UserID", face.id, "TalkID", k.id, "TalkName", other.nickname, "Photo", photo(face, r),
                "ReadNum", "" + unread, "LastTxt", m == null ? "" : m.text, "LastTime", m == null ? "" : m.time,
                "PushDataID", m == null ? "" : m.id, "PushDataNotes", m == null ? "" : m.text,
                "Speak_Name", speaker.nickname, "Speak_ID", speaker.id);
    }

    private List<Msg> channelMsgs(User u, String channel) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : sysMsgs) if (m.channel.equals(channel) && (m.to.isEmpty() || m.to.equals(u.id))) out.add(m);
        return out;
    }

    private Map<String, Object> systemJson(Map<String, String> channel, Msg m, int unread) {
        return obj("SystemID", channel.get("SystemID"), "SystemName", channel.get("SystemName"), "ReadNum", "" + unread,
                "LastTime", m == null ? "" : m.time, "SystemDataID", m == null ? "" : m.id,
                "SystemDataNotes", m == null ? "" : m.text, "LastTxt", m == null ? "" : m.text);
    }

    // ---------------------------------------------------------------- endpoints

    private void on(String name, Handler h) {
        handlers.put(name, h);
    }

    private User me(Req r) {
        return users.get(r.get("userId"));
    }

    private User teacher(Req r) {
        User u = me(r);
        return u != null && u.type == 2 ? u : null;
    }

    private Lesson ownLesson(Req r) {
        User t = me(r);
        Lesson l = lessons.get(r.get("LessonID"));
        return t != null && l != null && l.teacher.equals(t.id) ? l : null;
    }

    private void routes() {
        // ---- login and account
        on("Json_MobileSMS", r -> {
            if (r.get("mobile").isEmpty()) return fail("請輸入手機號碼");
            // a five-digit code of the server's own, 10000..99999
            String code = "" + (10000 + random.nextInt(90000));
            smsCodes.put(r.get("mobile"), code);
            System.out.println("[SMS] " + r.get("mobile") + "：您的登入驗證碼為 " + code + "，請勿提供給他人。");
            return ok();
        });
        on("Json_MobileLogin", r -> {
            String mobile = r.get("mobile");
            if (mobile.isEmpty() || r.get("passcode").isEmpty() || !r.get("passcode").equals(smsCodes.get(mobile))) {
                Map<String, Object> f = fail("驗證碼錯誤，請重新取得驗證碼");
                f.put("userId", "");
                return f;
            }
            smsCodes.remove(mobile);
            User u = byMobile(mobile);
            if (u == null) {
                u = new User();
                u.id = next("S");
                u.type = 1;
                u.mobile = mobile;
                u.nickname = "學員" + mobile.substring(Math.max(0, mobile.length() - 4));
                u.name = u.sex = u.birthday = u.email = u.fb = u.google = u.notes = u.style = "";
                addUser(u);
            }
            u.pushToken = r.get("token_id");
            u.device = r.get("device");
            return ok(userJson(u, r));
        });
        on("Json_MobileAuth", r -> {
            User u = byAuth(r.get("from"), r.get("auth_id"));
            if (u == null) return fail("此帳號尚未綁定會員，請先以手機登入後再綁定");
            u.pushToken = r.get("token_id");
            u.device = r.get("device");
            return ok(userJson(u, r));
        });
        on("Json_AuthBinding", r -> {
            User u = me(r);
            String id = r.get("auth_id");
            String from = r.get("from");
            if (u == null) return fail(NO_USER);
            if (id.isEmpty() || !from.equals("1") && !from.equals("2")) return fail("綁定資料不完整");
            User other = byAuth(from, id);
            if (other != null && other != u) return fail("此帳號已綁定其他會員");
            if (from.equals("1")) u.fb = id;
            else u.google = id;
            return ok(userJson(u, r));
        });
        on("Json_UserProfileQuery", r -> me(r) == null ? fail(NO_USER) : ok(userJson(me(r), r)));
        on("Json_UserProfileUpdate", r -> {
            User u = me(r);
            if (u == null) return fail(NO_USER);
            User holder = byMobile(r.get("mobile"));
            if (holder != null && holder != u) return fail("此手機號碼已被其他會員使用");
            // empty fields are never sent, so an absent field keeps its value
            if (!r.get("nickname").isEmpty()) u.nickname = r.get("nickname");
            if (!r.get("name").isEmpty()) u.name = r.get("name");
            if (!r.get("content").isEmpty()) u.content = r.get("content");
            if (!r.get("birthday").isEmpty()) u.birthday = r.get("birthday");
            if (!r.get("mobile").isEmpty()) u.mobile = r.get("mobile");
            if (!r.get("email").isEmpty()) u.email = r.get("email");
            if (!r.get("ssn").isEmpty()) u.ssn = r.get("ssn");
            if (!r.get("sex").isEmpty()) u.sex = r.get("sex");
            return ok(userJson(u, r));
        });
        on("Json_UserPhotoUpload", r -> {
            User u = me(r);
            if (u == null) return fail(NO_USER);
            if (r.form.file == null || r.form.file.length == 0) return fail("沒有收到照片");
            files.remove(u.photo);
            u.photo = next(u.id + "-") + ".jpg";
            files.put(u.photo, r.form.file);
            fileTypes.put(u.photo, r.form.fileType);
            return ok(obj("userPhoto", photo(u, r)));
        });

        // ---- texts, banners, languages
        on("Json_JedaService", r -> ok(obj("Notes", refName("texts", "key", "service", "text"))));
        on("Json_JedaPrivacy", r -> ok(obj("Notes", refName("texts", "key", "privacy", "text"))));
        on("Json_JedaTeacher", r -> ok(obj("Notes", refName("texts", "key", "teacher", "text"))));
        on("Json_JedaDM", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, String> a : rows("ads")) {
                out.add(obj("JedaDMID", a.get("JedaDMID"), "JedaDMName", a.get("JedaDMName"),
                        "JedaDMUrl", url(r, "/dm/" + a.get("JedaDMID")), "JedaDMImg", a.get("JedaDMImg")));
            }
            return list(out);
        });
        on("Json_getLangList", r -> list(pick("languages", null, "", "LengID", "LengName")));

        // ---- lessons (student side)
        on("Json_getLessonList", r -> list(page(lessonsJson(select(r, lessons.values(), me(r)), me(r), r), r)));
        on("Json_getLessonData", r -> {
            Lesson l = lessons.get(r.get("LessonID"));
            if (l == null) return fail(NO_LESSON);
            Map<String, Object> m = lessonJson(l, me(r), r);
            // a bought live lesson's address is its stream: the "go to class" push plays LocalAddr
            if (l.fromTo == 2 && !m.get("LessonDetailID").equals("")) m.put("LocalAddr", entryUrl(l, r));
            return ok(m);
        });
        on("Json_getMyLesson", r -> {
            User u = me(r);
            if (u == null) return fail(NO_USER);
            List<Lesson> mine = new ArrayList<>();
            for (Enrol e : enrols) if (e.user.equals(u.id)) mine.add(lessons.get(e.lesson));
            return list(page(lessonsJson(select(r, mine, u), u, r), r));
        });
        on("Json_getMyLessonData", r -> {
            User u = me(r);
            if (u == null) return fail(NO_USER);
            Enrol e = null;
            for (Enrol x : enrols) {
                if (x.user.equals(u.id) && (x.id.equals(r.get("LessonDetailID")) || x.lesson.equals(r.get("LessonID")))) e = x;
            }
            if (e == null) return fail("您尚未購買此課程");
            Lesson l = lessons.get(e.lesson);
            if (l.status == 4) return fail("此課程已取消");
            return ok(obj("LocalAddr", entryUrl(l, r), "LessonID", l.id, "LessonTeacherID", l.teacher));
        });
        on("Json_UserBuyLesson", r -> {
            User u = me(r);
            Lesson l = lessons.get(r.get("LessonID"));
            if (u == null || l == null) return fail(u == null ? NO_USER : NO_LESSON);
            String err = buyLesson(u, l);
            return err == null ? ok() : fail(err);
        });
        on("Json_UserLiveBuyLesson", r -> {
            User u = me(r);
            Lesson l = lessons.get(r.get("LessonID"));
            if (u == null || l == null) return fail(u == null ? NO_USER : NO_LESSON);
            String err = buyLesson(u, l);
            if (err != null) return fail(err);
            return ok(obj("Live_Url", entryUrl(l, r), "LessonID", l.id, "LessonTeacherID", l.teacher));
        });

        // ---- products
        on("Json_getProductList", r -> {
            List<Product> ps = new ArrayList<>();
            String key = r.get("keyword").toLowerCase();
            for (Product p : products.values()) {
                if (r.get("Index_yn").equals("1") && !p.index) continue;
                if (!r.get("LengID").isEmpty() && !r.get("LengID").equals(p.leng)) continue;
                if (!holds(key, p.title, p.teacher)) continue;
                ps.add(p);
            }
            if (r.get("Sort_yn").equals("1")) ps.sort(Comparator.comparingInt((Product p) -> -p.sold));
            else sortProducts(ps, r.get("Set_sort"));
            return list(page(productsJson(ps, me(r), r), r));
        });
        on("Json_getMyProductList", r -> {
            User u = me(r);
            if (u == null) return fail(NO_USER);
            List<Product> ps = new ArrayList<>();
            for (Product p : products.values()) if (owned(u.id, p.id) != null) ps.add(p);
            sortProducts(ps, r.get("Set_sort"));
            return list(page(productsJson(ps, u, r), r));
        });
        on("Json_getProductData", r -> {
            Product p = products.get(r.get("ProductID"));
            return p == null ? fail("查無此商品") : ok(productJson(p, me(r), r));
        });
        on("Json_UserBuyProduct", r -> {
            User u = me(r);
            Product p = products.get(r.get("ProductID"));
            if (u == null || p == null) return fail(u == null ? NO_USER : "查無此商品");
            if (owned(u.id, p.id) != null) return ok();
            if (u.point < p.point) return fail("點數不足：需要 " + p.point + " 點，目前剩餘 " + u.point + " 點，請先儲值");
            u.point -= p.point;
            own(u.id, p, today);
            p.sold++;
            entry(u.id, now(), p.point, p.id, p.title, 3);
            return ok();
        });
        on("Json_LiveProductQuery", r -> {
            Lesson l = lessons.get(r.get("LessonID"));
            if (l == null) return fail(NO_LESSON);
            List<Product> ps = new ArrayList<>();
            for (String id : l.products) ps.add(products.get(id));
            return list(productsJson(ps, me(r), r));
        });

        // ---- points
        on("Json_getOrderPointList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, String> p : rows("points")) {
                out.add(obj("PointID", p.get("PointID"), "PointNum", num(p.get("PointNum")), "PointPrice", num(p.get("PointPrice"))));
            }
            return list(out);
        });
        on("Json_UserPointRecord", r -> {
            User u = me(r);
            if (u == null) return fail(NO_USER);
            List<Entry> mine = new ArrayList<>();
            for (Entry e : ledger) if (e.user.equals(u.id)) mine.add(e);
            mine.sort(Comparator.comparing((Entry e) -> e.time).thenComparing(e -> e.id).reversed());
            List<Object> out = new ArrayList<>();
            for (Entry e : mine) {
                boolean adds = e.kind == 1 || e.kind == 4;
                out.add(obj("OrdersID", e.id, "OrdersNo", "JD" + e.time.replaceAll("[^0-9]", "").substring(0, 8) + e.id,
                        "TradeDate", e.time, "TradeAmount", "" + e.amount, "TradePoint", (adds ? "+" : "-") + e.amount,
                        "TradeStatus_To", "" + e.kind, "TradeStatus_Txt", TRADE[e.kind], "LessonID", e.itemId, "LessonTitle", e.title));
            }
            return list(out);
        });

        // ---- favourite teachers
        on("Json_SetFavoriteTeacher", r -> {
            User u = me(r);
            User t = users.get(r.get("TeacherID"));
            if (u == null) return fail(NO_USER);
            if (t == null || t.type != 2) return fail("查無此老師");
            if (r.get("flag").equals("1")) u.favs.add(t.id);
            else if (r.get("flag").equals("0")) u.favs.remove(t.id);
            else return fail("參數錯誤");
            return ok();
        });
        on("Json_UserFavoriteTeacherList", r -> {
            User u = me(r);
            if (u == null) return fail(NO_USER);
            List<Object> out = new ArrayList<>();
            for (String id : u.favs) {
                User t = users.get(id);
                out.add(obj("TeacherID", t.id, "TeacherName", t.nickname, "TeacherPhoto", photo(t, r)));
            }
            return list(page(out, r));
        });

        // ---- system messages
        on("Json_getSystemList", r -> {
            User u = me(r);
            if (u == null) return fail(NO_USER);
            List<Object> out = new ArrayList<>();
            for (Map<String, String> c : rows("channels")) {
                List<Msg> ms = channelMsgs(u, c.get("SystemID"));
                int unread = 0;
                for (Msg m : ms) if (!sysRead.contains(u.id + "/" + m.id)) unread++;
                out.add(systemJson(c, ms.isEmpty() ? null : ms.get(ms.size() - 1), unread));
            }
            return list(out);
        });
        on("Json_getSystemData", r -> {
            User u = me(r);
            Map<String, String> c = row("channels", "SystemID", r.get("SystemID"));
            if (u == null || c == null) return fail(u == null ? NO_USER : "查無此訊息頻道");
            List<Object> out = new ArrayList<>();
            for (Msg m : channelMsgs(u, c.get("SystemID"))) {
                sysRead.add(u.id + "/" + m.id);
                out.add(0, systemJson(c, m, 0));
            }
            return list(out);
        });

        // ---- teacher conversations
        on("Json_getSystemTeacherList", r -> {
            User u = me(r);
            if (u == null) return fail(NO_USER);
            List<Talk> mine = new ArrayList<>();
            for (Talk k : talks.values()) if (k.student.equals(u.id) || k.teacher.equals(u.id)) mine.add(k);
            mine.sort(Comparator.comparing((Talk k) -> k.msgs.isEmpty() ? "" : k.msgs.get(k.msgs.size() - 1).time).reversed());
            List<Object> out = new ArrayList<>();
            for (Talk k : mine) out.add(talkJson(k, k.msgs.isEmpty() ? null : k.msgs.get(k.msgs.size() - 1), u, r, true));
            return list(page(out, r));
        });
        on("Json_getSystemTeacherData", r -> {
            User u = me(r);
            if (u == null) return fail(NO_USER);
            String send = r.get("Send");
            // a thread is named by TalkID, or, without one, by this user and TeacherID
            Talk k = talks.get(r.get("TalkID"));
            if (k != null && !k.student.equals(u.id) && !k.teacher.equals(u.id)) k = null;
            String other = r.get("TeacherID");
            if (r.get("TalkID").isEmpty() && !other.isEmpty()) {
                for (Talk x : talks.values()) {
                    if (x.student.equals(u.id) && x.teacher.equals(other) || x.student.equals(other) && x.teacher.equals(u.id)) k = x;
                }
                if (k == null && send.equals("Add") && users.containsKey(other)) {
                    k = new Talk();
                    k.id = next("K");
                    k.student = u.id;
                    k.teacher = other;
                    talks.put(k.id, k);
                }
            }
            if (send.equals("Add")) {
                if (k == null) return fail("找不到這個對話");
                if (r.get("Notes").isEmpty()) return fail("請輸入訊息內容");
                k.msgs.add(msg(u.id, now(), r.get("Notes")));
                k.seen.put(u.id, k.msgs.size());
                return ok();
            }
            if (send.equals("del")) {
                if (k == null) return fail("找不到這個對話");
                k.msgs.clear();
                k.seen.clear();
                return ok();
            }
            List<Object> out = new ArrayList<>();
            if (k == null) return list(out);
            k.seen.put(u.id, k.msgs.size());
            for (Msg m : k.msgs) out.add(talkJson(k, m, u, r, false));
            return list(out);
        });

        // ---- notification settings
        on("Json_getAppMessage", r -> me(r) == null ? fail(NO_USER) : ok(new LinkedHashMap<String, Object>(me(r).alerts)));
        on("Json_SetAppMessage", r -> {
            User u = me(r);
            if (u == null) return fail(NO_USER);
            for (String k : ALERTS) if (!r.get(k).isEmpty()) u.alerts.put(k, r.get(k).equals("1") ? "1" : "0");
            return ok(new LinkedHashMap<String, Object>(u.alerts));
        });

        // ---- live
        on("Json_TeacherLiveData", r -> {
            User t = teacher(r);
            if (t == null) return fail(TEACHER_ONLY);
            Lesson go = null;
            for (Lesson l : select(r, lessons.values(), t)) {
                if (!l.teacher.equals(t.id) || l.fromTo != 2 || l.status > 2) continue;
                if (go == null || l.status == 1 && go.status != 1) go = l;
            }
            if (go == null) return fail("目前沒有可開播的直播課程");
            go.status = 1;
            Map<String, Object> m = lessonJson(go, t, r);
            String stream = entryUrl(go, r);
            return ok(obj("LessonID", go.id, "LessonTeacherID", t.id, "LiveNo", go.id, "Pushflow", stream, "RTMPflow", stream,
                    "ClassID", go.cls, "ClassName", m.get("ClassName"), "LessonNotes", go.notes,
                    "LessonLanguage", m.get("LessonLanguage"), "LessonTime", go.time, "LessonTitle", go.title,
                    "LessonLevel", m.get("LessonLevel"), "Photo", photo(t, r), "point", "" + go.point, "LessonNum", m.get("LessonNum")));
        });
        on("Json_LiveChatRoom", r -> {
            Lesson l = lessons.get(r.get("LessonID"));
            if (l == null) return fail(NO_LESSON);
            List<Object> out = new ArrayList<>();
            for (Msg m : l.chat) {
                User s = users.get(m.speaker);
                out.add(obj("LessonID", l.id, "userName", s.nickname, "userPhoto", photo(s, r), "userNotes", m.text, "userCreateDate", m.time));
            }
            return list(out);
        });
        on("Json_LiveSendTalk", r -> {
            User u = me(r);
            Lesson l = lessons.get(r.get("LessonID"));
            if (u == null || l == null) return fail(u == null ? NO_USER : NO_LESSON);
            if (r.get("Notes").isEmpty()) return fail("請輸入訊息內容");
            l.chat.add(msg(u.id, now(), r.get("Notes")));
            return ok();
        });
        on("Json_TeacherQuery", r -> {
            User t = users.get(r.get("TeacherID"));
            return t == null || t.type != 2 ? fail("查無此老師") : ok(teacherJson(t, r));
        });

        // ---- teacher: lesson options
        on("Json_LessonLanguage", r -> list(pick("languages", null, "", "LengID", "LengName")));
        on("Json_LessonLevel", r -> list(pick("levels", null, "", "LevelID", "LevelName")));
        on("Json_LessonClass", r -> list(pick("classes", null, "", "ClassID", "ClassName")));
        on("Json_LessonPay", r -> list(pick("payplans", "FromTo", r.get("FromTo"), "PayID", "PayName")));
        on("Json_LessonJedaTimeStart", r -> list(pick("starttimes", null, "", "LessonHour")));
        on("Json_LessonJedaTimeSet", r -> list(pick("durations", null, "", "LessonMinute")));
        on("Json_LessonJedaPoint", r -> list(pick("prices", "FromTo", r.get("FromTo"), "LessonPoint")));
        on("Json_LessonUserVIP", r -> {
            User s = users.get(r.get("StudentAD"));
            if (s == null || s.type == 2) return fail("查無此學員編號：" + r.get("StudentAD"));
            return okMsg("學員：" + s.nickname);
        });
        on("Json_LessonJedaDate", r -> {
            List<Object> out = new ArrayList<>();
            int from = num(refName("settings", "key", "date_from", "value"));
            int days = num(refName("settings", "key", "date_days", "value"));
            for (int i = 0; i < days; i++) out.add(obj("LessonDate", today.plusDays(from + i).format(DAY)));
            return list(out);
        });
        on("Json_LessonJedaAddr", r -> {
            LocalDate day = parseDate(r.get("LessonDate"));
            List<Object> out = new ArrayList<>();
            for (Map<String, String> s : rows("schools")) {
                boolean busy = false;
                for (Lesson l : lessons.values()) {
                    busy |= l.fromTo == 0 && l.status != 4 && l.school.equals(s.get("SchoolID")) && l.date.equals(day)
                            && !r.get("StartTime").isEmpty() && l.time.startsWith(r.get("StartTime"));
                }
                if (!busy) out.add(obj("SchoolID", s.get("SchoolID"), "SchoolName", s.get("SchoolName")));
            }
            return list(out);
        });

        // ---- teacher: create, list, edit, cancel, check in
        on("Json_CreateJedaLesson", r -> {
            User t = teacher(r);
            if (t == null) return fail(TEACHER_ONLY);
            String[][] need = {{"LessonTitle", "請輸入課程名稱"}, {"LengID", "請選擇語言"}, {"LevelID", "請選擇等級"},
                    {"ClassID", "請選擇課程類別"}, {"PayID", "請選擇付費方式"}, {"LessonDate", "請選擇日期"},
                    {"LessonTime", "請選擇時間"}, {"LessonPoint", "請選擇點數"}};
            for (String[] n : need) if (r.get(n[0]).isEmpty()) return fail(n[1]);
            Map<String, String> plan = row("payplans", "FromTo", r.get("FromTo"), "PayID", r.get("PayID"));
            if (plan == null) return fail("請選擇付費方式");
            if (r.get("FromTo").equals("0") && row("schools", "SchoolID", r.get("SchoolID")) == null) return fail("請選擇上課地點");
            LocalDate day = parseDate(r.get("LessonDate"));
            if (day == null || day.isBefore(today)) return fail("請選擇今天以後的日期");
            List<User> students = new ArrayList<>();
            for (int i = 1; i <= num(plan.get("Students")); i++) {
                User s = users.get(r.get("StudentAD" + i));
                if (s == null || s.type == 2) return fail("請輸入第 " + i + " 位學員的編號");
                students.add(s);
            }
            String start = r.get("LessonTime").split("~")[0];
            for (Lesson o : lessons.values()) {
                if (o.teacher.equals(t.id) && o.date.equals(day) && o.status != 4 && o.time.startsWith(start)) {
                    return fail("這個時段您已經有課程了");
                }
            }
            Lesson l = new Lesson();
            l.id = next("L");
            l.teacher = t.id;
            l.fromTo = num(r.get("FromTo"));
            l.leng = r.get("LengID");
            l.level = r.get("LevelID");
            l.cls = r.get("ClassID");
            l.pay = r.get("PayID");
            l.date = day;
            l.time = r.get("LessonTime");
            l.title = r.get("LessonTitle");
            l.notes = r.get("LessonNotes");
            l.point = num(r.get("LessonPoint"));
            l.status = 2;
            l.vip = plan.get("VIP").equals("1");
            l.priv = students.size() == 1;
            l.school = l.fromTo == 0 ? r.get("SchoolID") : "";
            l.room = "";
            lessons.put(l.id, l);
            for (User s : students) enrol(s.id, l, 0);
            return ok(obj("LessonID", l.id));
        });
        on("Json_TeacherLessonQuery", r -> {
            User t = teacher(r);
            if (t == null) return fail(TEACHER_ONLY);
            List<Lesson> mine = new ArrayList<>();
            for (Lesson l : lessons.values()) if (l.teacher.equals(t.id)) mine.add(l);
            return list(lessonsJson(select(r, mine, t), t, r));
        });
        on("Json_TeacherLessonData", r -> {
            Lesson l = ownLesson(r);
            return l == null ? fail(NO_LESSON) : ok(lessonJson(l, me(r), r));
        });
        on("Json_UpdateJedaNote", r -> {
            Lesson l = ownLesson(r);
            if (l == null) return fail(NO_LESSON);
            if (!r.get("LessonNotes").isEmpty()) l.notes = r.get("LessonNotes");
            return ok();
        });
        on("Json_TeacherLessonCancel", r -> {
            Lesson l = ownLesson(r);
            if (l == null) return fail(NO_LESSON);
            if (l.status == 3) return fail("已結束的課程無法取消");
            if (l.status == 4) return ok();
            l.status = 4;
            for (Enrol e : enrols) {
                if (!e.lesson.equals(l.id) || e.paid == 0) continue;
                users.get(e.user).point += e.paid;
                entry(e.user, now(), e.paid, l.id, "退款：" + l.title, 4);
            }
            return ok();
        });
        on("Json_JedaQRTeacher", r -> {
            Lesson l = ownLesson(r);
            User s = users.get(r.get("StudentID"));
            if (l == null) return fail("報到失敗：這不是您的課程");
            if (s == null) return fail("報到失敗：查無此學員");
            Enrol e = enrolment(s.id, l.id);
            if (e == null) return fail("報到失敗：" + s.nickname + " 沒有購買「" + l.title + "」");
            if (!e.checkedIn.isEmpty()) return okMsg(s.nickname + " 已於 " + e.checkedIn + " 完成「" + l.title + "」報到");
            e.checkedIn = now();
            return okMsg("報到成功：" + s.nickname + "，「" + l.title + "」");
        });
        on("Json_TeacherStyleQuery", r -> teacher(r) == null ? fail(TEACHER_ONLY) : ok(teacherJson(teacher(r), r)));
        on("Json_TeacherStyleUpdate", r -> {
            User t = teacher(r);
            if (t == null) return fail(TEACHER_ONLY);
            if (!r.get("Notes").isEmpty()) t.notes = r.get("Notes");
            return ok(teacherJson(t, r));
        });
    }

    private static LocalDate parseDate(String text) {
        String[] p = text.split("[/-]");
        try {
            return p.length == 3 ? LocalDate.of(num(p[0]), num(p[1]), num(p[2])) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host != null ? host : "127.0.0.1:" + http.getAddress().getPort();
            Form.urlEncoded(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = Form.readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
                String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
                r.form.multipart(body, boundary, r.p);
            } else {
                Form.urlEncoded(new String(body, StandardCharsets.UTF_8), r.p);
            }
            String path = ex.getRequestURI().getPath();
            String name = path.startsWith("/Json/") && path.endsWith(".aspx") ? path.substring(6, path.length() - 5) : "";
            if (name.equals("Json_JedaOrderBuyLesson") || name.equals("Json_JedaOrderBuyProduct") || name.equals("Json_JedaOrderBuyPoint")) {
                send(ex, 200, "text/html; charset=utf-8", payPage(name, r).getBytes(StandardCharsets.UTF_8));
            } else if (handlers.containsKey(name)) {
                send(ex, 200, "application/json; charset=utf-8", Json.write(handlers.get(name).run(r)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                send(ex, 200, fileTypes.get(path.substring(7)), files.get(path.substring(7)));
            } else {
                String html = standInPage(path);
                if (html != null) send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                else send(ex, 404, "application/json; charset=utf-8", Json.write(fail("查無此服務")).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", Json.write(fail("伺服器錯誤")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The cash-payment stand-in: shows the item and says it stays unpaid; it changes nothing. */
    private String payPage(String name, Req r) {
        String item;
        if (name.endsWith("Lesson")) {
            Lesson l = lessons.get(r.get("LessonID"));
            item = l == null ? NO_LESSON : "課程：" + l.title + "，價格 " + l.point;
        } else if (name.endsWith("Product")) {
            Product p = products.get(r.get("ProductID"));
            item = p == null ? "查無此商品" : "商品：" + p.title + "，價格 " + p.point;
        } else {
            Map<String, String> p = row("points", "PointID", r.get("PointID"));
            item = p == null ? "查無此點數方案" : "儲值 " + p.get("PointNum") + " 點，金額 NT$ " + p.get("PointPrice");
        }
        User u = me(r);
        return html("付款", item, "會員：" + (u == null ? "未登入" : u.nickname), "付款狀態：未付款",
                "此處不提供付款服務，訂單不會成立，點數與購買紀錄都不會變更。");
    }

    /** Plain pages for the online classroom, product video and banner links. */
    private String standInPage(String path) {
        String[] p = path.split("/");
        if (p.length != 3) return null;
        if (p[1].equals("room") && lessons.containsKey(p[2])) {
            Lesson l = lessons.get(p[2]);
            return html("線上教室", l.title, "老師：" + users.get(l.teacher).nickname, "時間：" + l.date.format(DAY) + " " + l.time,
                    "視訊教室服務不在此提供。");
        }
        if (p[1].equals("video") && products.containsKey(p[2])) {
            Product v = products.get(p[2]);
            return html("課程影片", v.title, "長度：" + v.mp4time, "影片串流不在此提供。");
        }
        Map<String, String> ad = p[1].equals("dm") ? row("ads", "JedaDMID", p[2]) : null;
        return ad == null ? null : html(ad.get("JedaDMName"), ad.get("Text"));
    }

    private static String html(String title, String... lines) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body>");
        sb.append("<h2>").append(esc(title)).append("</h2>");
        for (String line : lines) sb.append("<p>").append(esc(line)).append("</p>");
        return sb.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
