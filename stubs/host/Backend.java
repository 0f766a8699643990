// Replacement of the app's backend for runs and tests here: an in-process HTTP server answering the app's /ipa/driver/<name>/ calls.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static host.Store.*;

/**
 * Start with {@link #start()}, point the app at {@link #url()} (system property driver.server), stop with {@link #stop()}.
 * The push builders return the data map the server sends to the driver's device; {@code title}/{@code body} are the
 * notification block (Fcm handles topup and withdraw pushes only with one).
 */
public final class Backend {
    /** Push data as sent to the device, with its notification block. */
    public static final class Push extends HashMap<String, String> {
        private static final long serialVersionUID = 1L;
        public String title, body;
    }

    static final class Req {
        final Map<String, String> f;
        final String fcm, version;
        Store.Session session;
        JsonObject me;

        Req(Map<String, String> f, String fcm, String version) {
            this.f = f;
            this.fcm = fcm;
            this.version = version;
        }

        String p(String k) {
            String v = f.get(k);
            return v == null ? "" : v;
        }

        String id() {
            return s(me, "id");
        }
    }

    private static final List<String> OPEN = List.of("appsplash", "applogin", "resetpassemail", "resetpassgo");
    private final java.util.concurrent.atomic.AtomicInteger served = new java.util.concurrent.atomic.AtomicInteger();
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    private final HttpServer http;
    private final java.util.concurrent.ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    final Store st;

    private Backend() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        st = new Store(this);
        Account ac = new Account(st);
        Orders or = new Orders(st);
        Wallet wa = new Wallet(st);
        on(ac::splash, "appsplash");
        on(ac::login, "applogin");
        on(ac::logout, "applogout");
        on(ac::home, "homev31", "homev3");
        on(ac::setbid, "homesetbid");
        on(ac::startstop, "startstop");
        on(ac::resetMail, "resetpassemail");
        on(ac::resetGo, "resetpassgo");
        on(ac::chgpass, "profilechgpass");
        on(ac::connect, "connecttest", "connectreceive");
        on(ac::inbox, "inboxlist");
        on(ac::uploc, "uploc");
        on(or::list, "orderlist");
        on(or::markers, "ordermarker");
        on(or::alert, "orderalert");
        on(or::alemu, "orderalemu");
        on(or::accept, "orderacc", "rideorderacc", "kfood_orderacc", "kpasar_orderacc", "ksend.orderacc");
        on(or::acceptMulti, "orderacmu");
        on(or::update, "orderupdate");
        on(or::map, "ordermap");
        on(r -> or.act(r, "status", ""), "orderbtnstatus");
        on(r -> or.act(r, "kode", "driver_kode"), "ordermerchantkode", "kfood_orderkode", "kpasar_orderkode");
        on(r -> or.act(r, "upimg", "img"), "orderupimg");
        on(or::cancel, "ordercancel");
        on(or::jobExists, "cekjobexists");
        on(or::reject, "rideordercancel", "kfood_orderreject", "kpasar_orderreject", "ksend.orderreject");
        on(or::detail, "rideorderdetail", "rideorderdet", "ksend.orderdet");
        on(r -> or.act(r, "start", ""), "rideorderstart", "kfood_orderstart", "kpasar_orderstart", "ksend.orderstart");
        on(r -> or.act(r, "finish", ""), "rideorderfinish", "kfood_orderfinish", "kpasar_orderfinish", "ksend.orderfinish");
        on(or::autokode, "kfood_orderautokode", "kpasar_orderautokode");
        on(or::struk, "kfood_uploadstruk", "kpasar_uploadstruk");
        on(r -> or.act(r, "proses", ""), "kfood_orderproses", "kpasar_orderproses");
        on(or::mitra, "kfood_detail_v20023");
        on(r -> or.act(r, "kirim", "foto_kirim"), "ksend.uplfotokirim");
        on(r -> or.act(r, "terima", "foto_terima"), "ksend.uplfototerima");
        on(or::chatList, "chatlist");
        on(or::chatSend, "chatsend");
        on(wa::menu, "topupmenu");
        on(wa::banks, "topupbank");
        on(wa::topupNew, "topupnew");
        on(wa::qrisPersen, "topupqrispersen");
        on(wa::topupQris, "topupqris");
        on(wa::upload, "topupupload");
        on(wa::detail, "topupdetail");
        on(wa::list, "topuplist", "topuphistory");
        on(wa::metpems, "metpemlist");
        on(wa::metpemAdd, "metpemadd");
        on(wa::withdraw, "withdrawdo");
        on(wa::withdraws, "withdrawlist");
        on(wa::histranV2, "histran");
        on(wa::histranV3, "histranv3");
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    private void on(Function<Req, JsonObject> h, String... names) {
        for (String n : names) routes.put(n, h);
    }

    public static Backend start() {
        try {
            Backend b = new Backend();
            b.http.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many requests were answered so far (the host waits for it to stand still). */
    public int served() {
        return served.get();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Stops answering (also the way to simulate "server down"). */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/img/")) {
                image(ex, path.substring(5));
                return;
            }
            String[] seg = path.split("/");
            int i = java.util.Arrays.asList(seg).indexOf("driver");
            String name = i > 0 && seg[i - 1].equals("ipa") && i + 1 < seg.length ? seg[i + 1] : "";
            Map<String, String> f = form(ex.getRequestURI().getRawQuery());
            f.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JsonElement out;
            int code = 200;
            synchronized (st) {
                if (name.equals("linemap")) {
                    JsonObject x = st.order(f.getOrDefault("id", ""));
                    out = x == null ? res("failed", "Order tidak ditemukan") : directions(obj(x, "orig"), obj(x, "dest"));
                } else if (!routes.containsKey(name)) {
                    code = 404;
                    out = res("failed", "Alamat tidak dikenal: " + path);
                } else {
                    Req r = new Req(f, header(ex, "X-Fcm-Token"), header(ex, "X-App-Version"));
                    Store.Session se = st.sessions.get(header(ex, "X-Session-Id"));
                    if (se != null && se.expires > System.currentTimeMillis() && st.driver(se.driver) != null) {
                        r.session = se;
                        r.me = st.driver(se.driver);
                        se.expires = System.currentTimeMillis() + n(st.config, "session_minutes") * 60000L;
                        if (!r.fcm.isEmpty()) se.fcm = r.fcm;
                    }
                    out = r.me == null && !OPEN.contains(name) ? res("loginexpired", "Sesi kamu sudah berakhir, silakan login kembali")
                            : routes.get(name).apply(r);
                    if (r.me == null && name.equals("uploc")) out.getAsJsonObject().addProperty("driver_work", ""); // the screens act on an uploc answer only with it
                }
            }
            send(ex, code, "application/json; charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
            served.incrementAndGet();
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8", res("error", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String header(HttpExchange ex, String k) {
        String v = ex.getRequestHeaders().getFirst(k);
        return v == null ? "" : v;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int e = kv.indexOf('=');
            String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void image(HttpExchange ex, String name) throws IOException {
        byte[] up;
        synchronized (st) {
            up = st.uploads.get(name);
        }
        if (up != null) send(ex, 200, "image/jpeg", up);
        else if (name.endsWith(".png")) send(ex, 200, "image/png", png(name));
        else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A small solid PNG whose colour follows from the name. */
    static byte[] png(String name) {
        int w = 48, h = 48, c = name.hashCode();
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = y * (1 + w * 3) + 1 + x * 3;
                raw[p] = (byte) (64 + ((c >> 16) & 0x7f));
                raw[p + 1] = (byte) (64 + ((c >> 8) & 0x7f));
                raw[p + 2] = (byte) (64 + (c & 0x7f));
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(int4(data.length));
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    // ---- directions (public Google Directions JSON shape) ----

    static JsonObject directions(JsonObject from, JsonObject to) {
        // Unlike Google Directions, which follows roads, this builds a route from six points on an
        // arc between the two places, bent sideways by 0.12 of the span at the middle (sin peaks
        // at t = 0.5); distances are haversine lengths of those five straight segments.
        double la1 = d(from, "lat"), lo1 = d(from, "lng"), la2 = d(to, "lat"), lo2 = d(to, "lng");
        List<double[]> pts = new ArrayList<>();
        for (int i = 0; i <= 5; i++) {
            double t = i / 5.0, bend = 0.12 * Math.sin(Math.PI * t);
            pts.add(new double[]{la1 + (la2 - la1) * t - (lo2 - lo1) * bend, lo1 + (lo2 - lo1) * t + (la2 - la1) * bend});
        }
        JsonArray steps = new JsonArray();
        long meters = 0;
        for (int i = 1; i < pts.size(); i++) {
            long m = Math.round(haversine(pts.get(i - 1), pts.get(i)));
            meters += m;
            steps.add(o("distance", dist(m), "duration", dur(m), "start_location", ll(pts.get(i - 1)), "end_location", ll(pts.get(i)),
                    "polyline", o("points", polyline(pts.subList(i - 1, i + 1))), "html_instructions", i == 1 ? "Berangkat" : "Lanjutkan",
                    "travel_mode", "DRIVING"));
        }
        JsonObject leg = o("distance", dist(meters), "duration", dur(meters), "start_address", s(from, "desc"), "end_address", s(to, "desc"),
                "start_location", ll(pts.get(0)), "end_location", ll(pts.get(pts.size() - 1)), "steps", steps,
                "traffic_speed_entry", new JsonArray(), "via_waypoint", new JsonArray());
        JsonObject bounds = o("northeast", o("lat", Math.max(la1, la2), "lng", Math.max(lo1, lo2)), "southwest", o("lat", Math.min(la1, la2), "lng", Math.min(lo1, lo2)));
        JsonObject route = o("bounds", bounds, "copyrights", "Data peta (c) pengganti server", "legs", a(leg),
                "overview_polyline", o("points", polyline(pts)), "summary", s(from, "title") + " - " + s(to, "title"),
                "warnings", new JsonArray(), "waypoint_order", new JsonArray());
        // geocoded_waypoints is left empty, where Google Directions lists one entry per waypoint.
        return o("geocoded_waypoints", new JsonArray(), "routes", a(route), "status", "OK");
    }

    private static JsonObject ll(double[] p) {
        return o("lat", p[0], "lng", p[1]);
    }

    private static JsonObject dist(long m) {
        return o("text", m >= 1000 ? km(m / 1000.0) : m + " m", "value", m);
    }

    private static JsonObject dur(long m) {
        // Durations assume a fixed 25 km/h instead of road speeds: 1000 m gives 1000 / 6.944 ≈ 144
        // s, shown as "2 menit".
        long sec = Math.round(m / (25000.0 / 3600));
        return o("text", Math.max(1, sec / 60) + " menit", "value", sec);
    }

    static double haversine(double[] a, double[] b) {
        double r = 6371000, dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    /** The standard encoded polyline algorithm. */
    static String polyline(List<double[]> pts) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            enc(lat - pLat, sb);
            enc(lng - pLng, sb);
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    private static void enc(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    // ---- state for tests and the runner ----

    private JsonObject login(String login) {
        JsonObject d = st.driverByLogin(login);
        if (d == null) throw new IllegalArgumentException("no driver " + login);
        return d;
    }

    public int orderStatus(String orderId) {
        synchronized (st) {
            return (int) n(st.order(orderId), "status");
        }
    }

    /** Login of the driver an order is assigned to, "" if none. */
    public String orderDriver(String orderId) {
        synchronized (st) {
            return s(st.driver(s(st.order(orderId), "driver")), "login");
        }
    }

    /** A photo the driver uploaded for an order ("struk", "foto_kirim", "foto_terima"): its URL, "" if none. */
    public String orderPhoto(String orderId, String key) {
        synchronized (st) {
            return s(st.order(orderId), key);
        }
    }

    public long balance(String login) {
        synchronized (st) {
            return n(login(login), "balance");
        }
    }

    /** Work state as home reports it: "1" working, "2" on a job, "4" stopped. */
    public String driverWork(String login) {
        synchronized (st) {
            return st.driverWork(login(login));
        }
    }

    public boolean sessionOpen(String login) {
        synchronized (st) {
            String id = s(login(login), "id");
            for (Store.Session se : st.sessions.values()) if (se.driver.equals(id) && se.expires > System.currentTimeMillis()) return true;
            return false;
        }
    }

    /** Ends the driver's sessions as expiry does. */
    public void expireSession(String login) {
        synchronized (st) {
            String id = s(login(login), "id");
            st.sessions.values().removeIf(se -> se.driver.equals(id));
        }
    }

    /** The office signs the driver out: the next home call answers driver_work 5 once and ends the session. */
    public void signOutDriver(String login) {
        synchronized (st) {
            login(login).addProperty("work", "5");
        }
    }

    /** The reset code last e-mailed to the driver, or null. */
    public String resetCode(String login) {
        synchronized (st) {
            return st.resetCodes.get(s(login(login), "id"));
        }
    }

    public void setMinVersion(String version) {
        synchronized (st) {
            st.config.addProperty("min_version", version);
        }
    }

    /** A newer version out since the date given: home then tells of the upgrade. */
    public void setLatestVersion(String version, String date) {
        synchronized (st) {
            st.config.addProperty("latest_version", version);
            st.config.addProperty("latest_date", date);
        }
    }

    /** Closes the topup menu's transfer / QRIS option with the text given ("" opens it). */
    public void setTopupMenu(String transferbank, String qris) {
        synchronized (st) {
            st.config.addProperty("menu_transferbank", transferbank);
            st.config.addProperty("menu_qris", qris);
        }
    }

    public String topupStatus(String topupId) {
        synchronized (st) {
            return s(find(st.topups, "id", topupId), "status");
        }
    }

    /** Ids of the driver's topups, oldest first. */
    public List<String> topupIds(String login) {
        synchronized (st) {
            String id = s(login(login), "id");
            List<String> r = new ArrayList<>();
            for (JsonObject t : st.topups) if (s(t, "driver").equals(id)) r.add(s(t, "id"));
            return r;
        }
    }

    /** The push token the server holds for the driver's live session, "" if none. */
    public String pushToken(String login) {
        synchronized (st) {
            String id = s(login(login), "id");
            for (Store.Session se : st.sessions.values()) if (se.driver.equals(id) && se.expires > System.currentTimeMillis()) return se.fcm;
            return "";
        }
    }

    /** Chat texts of an order, oldest first. */
    public List<String> chats(String orderId) {
        synchronized (st) {
            List<String> r = new ArrayList<>();
            for (JsonObject c : st.chats) if (s(c, "order").equals(orderId)) r.add(s(c, "text"));
            return r;
        }
    }

    // ---- pushes (server-side events) ----

    private Push push(String type, JsonObject fields, String title, String body) {
        Push p = new Push();
        if (fields != null) for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
        }
        p.put("type", type);
        p.title = title;
        p.body = body;
        return p;
    }

    private JsonObject offerDriver() {
        for (Store.Session se : st.sessions.values()) if (se.expires > System.currentTimeMillis()) return st.driver(se.driver);
        return st.drivers.get(0);
    }

    private JsonObject orderOf(String orderId) {
        JsonObject x = st.order(orderId);
        if (x == null) throw new IllegalArgumentException("no order " + orderId);
        return x;
    }

    /** Order offer for the v2 offer screens (screen chosen by order_fitur). */
    public Push offerPush(String orderId) {
        synchronized (st) {
            JsonObject x = orderOf(orderId);
            return push("1", st.v2(x, offerDriver()), "Order baru", fiturTitle(s(x, "fitur")) + " dari " + s(obj(x, "orig"), "title"));
        }
    }

    /** Order offer for the v3 alert screen (alerttype global). */
    public Push alertPush(String orderId) {
        Push p = offerPush(orderId);
        p.put("alerttype", "global");
        return p;
    }

    /** Offer of several orders at once (alerttype multi). */
    public Push multiPush(String mulcallId) {
        synchronized (st) {
            if (find(st.mulcalls, "id", mulcallId) == null) throw new IllegalArgumentException("no mulcall " + mulcallId);
            Push p = push("1", null, "Order baru", "Beberapa order menunggu kamu");
            p.put("alerttype", "multi");
            p.put("idmulcall", mulcallId);
            return p;
        }
    }

    /** The customer writes in the order's chat; the message is appended and pushed (type 2). */
    public Push customerChat(String orderId, String text) {
        synchronized (st) {
            JsonObject x = orderOf(orderId);
            for (JsonObject c : st.chats) if (s(c, "order").equals(orderId) && b(c, "me")) c.addProperty("status", 3);
            st.chats.add(o("order", orderId, "me", false, "text", text, "time", now().substring(11, 16), "status", 3));
            Push p = push("2", st.v2(x, st.driver(s(x, "driver"))), s(obj(x, "customer"), "name"), text);
            p.put("fromid", s(obj(x, "customer"), "id"));
            return p;
        }
    }

    /** The customer cancels the order (status 5); pushed as an order release (type 0). */
    public Push customerCancel(String orderId) {
        synchronized (st) {
            JsonObject x = orderOf(orderId);
            x.addProperty("status", 5);
            x.addProperty("done_time", now());
            JsonObject d = st.driver(s(x, "driver"));
            if (d != null) d.addProperty("dirty", true);
            Push p = push("0", null, "Order dibatalkan", "Pelanggan membatalkan order #" + orderId);
            p.put("id_transaksi", orderId);
            return p;
        }
    }

    /** The payment of a topup is confirmed: the balance moves (type 3). */
    public Push verifyTopup(String topupId) {
        synchronized (st) {
            JsonObject t = find(st.topups, "id", topupId);
            if (t == null) throw new IllegalArgumentException("no topup " + topupId);
            if (!s(t, "status").equals("2")) {
                t.addProperty("status", "2");
                t.addProperty("note", "Topup berhasil");
                st.book(st.driver(s(t, "driver")), n(t, "amount"), "topup", topupId, "Topup #" + topupId);
            }
            Push p = push("3", null, "Topup berhasil", "Saldo bertambah " + rp(n(t, "amount")));
            p.put("id_topup", topupId);
            return p;
        }
    }

    /** A withdrawal has been paid out; the proof is attached (type 13). */
    public Push payWithdraw(String withdrawId) {
        synchronized (st) {
            JsonObject w = find(st.withdraws, "id", withdrawId);
            if (w == null) throw new IllegalArgumentException("no withdraw " + withdrawId);
            w.addProperty("status", "2");
            w.addProperty("proof", "bukti_" + withdrawId);
            Push p = push("13", null, "Penarikan selesai", rp(n(w, "amount")) + " sudah ditransfer");
            p.put("id_withdraw", withdrawId);
            return p;
        }
    }

    /** Connection test sent by the server (type 97). */
    public Push connectTestPush() {
        Push p = push("97", null, null, null);
        JsonArray rows = a(o("msg", "Server mengirim pesan uji pada " + now()));
        p.put("connecttestdata", rows.toString());
        return p;
    }
}
