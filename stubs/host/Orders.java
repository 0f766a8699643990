// Replacement of the app's backend for runs and tests here: order offers, order progress (v2 and v3 calls on one state machine) and chat.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

import static host.Store.*;

final class Orders {
    /** kind of flow, action, status before, status after. Food and market share the "food" flow. */
    private static final String[][] STEPS = {
            {"ride", "start", "3", "6"}, {"ride", "finish", "6", "7"},
            {"food", "kode", "9", "9"}, {"food", "struk", "9", "9"}, {"food", "proses", "9", "3"},
            {"food", "start", "3", "6"}, {"food", "finish", "6", "7"},
            {"send", "kirim", "3", "2"}, {"send", "start", "2", "6"}, {"send", "terima", "6", "9"}, {"send", "finish", "9", "7"}};

    private final Store st;

    Orders(Store st) {
        this.st = st;
    }

    private static String flow(JsonObject x) {
        String k = kind(x);
        return k.equals("market") ? "food" : k;
    }

    private static String[] step(JsonObject x, String action) {
        for (String[] s : STEPS) if (s[0].equals(flow(x)) && s[1].equals(action) && s[2].equals(String.valueOf(n(x, "status")))) return s;
        return null;
    }

    private static String statusAction(JsonObject x) {
        for (String a : new String[]{"start", "finish", "proses"}) if (step(x, a) != null) return a;
        return null;
    }

    private static String upimgAction(JsonObject x) {
        if (step(x, "struk") != null) return b(x, "kode_ok") && s(x, "struk").isEmpty() ? "struk" : null;
        for (String a : new String[]{"kirim", "terima"}) if (step(x, a) != null) return a;
        return null;
    }

    private static boolean cancelable(JsonObject x) {
        int s = (int) n(x, "status");
        return flow(x).equals("food") ? s == 2 || s == 9 : s == 3;
    }

    private static boolean rejectedBy(JsonObject x, String me) {
        return arr(x, "rejected").contains(new JsonPrimitive(me));
    }

    private static boolean offerOpen(JsonObject x, String me) {
        return x != null && n(x, "status") == 1 && !rejectedBy(x, me);
    }

    private boolean mine(JsonObject x, Backend.Req r) {
        return x != null && s(x, "driver").equals(r.id());
    }

    /** Where the driver heads next: the pickup until the goods or passenger are on board, then the destination. */
    private static JsonObject nextPoint(JsonObject x) {
        int s = (int) n(x, "status");
        boolean onBoard = s == 6 || (flow(x).equals("send") && (s == 2 || s == 9));
        return obj(x, onBoard ? "dest" : "orig");
    }

    private static JsonObject pt(JsonObject p, String icon) {
        return marker(d(p, "lat"), d(p, "lng"), "0", "1", icon);
    }

    // ---- v3 ----

    JsonObject list(Backend.Req r) {
        String fit = r.p("fitur"), q = r.p("search").trim(), id = r.p("id");
        List<JsonObject> l = filter(st.activeOrders(r.id()), x -> (id.isEmpty() || s(x, "id").equals(id))
                && (fit.isEmpty() || kind(x).equals(fit))
                && has(s(x, "id") + " " + s(obj(x, "customer"), "name") + " " + s(obj(x, "orig"), "title") + " " + s(obj(x, "dest"), "title") + " " + s(obj(x, "merchant"), "name"), q));
        l.sort((a, b) -> s(b, "time").compareTo(s(a, "time")));
        String[] next = new String[1];
        JsonArray rows = new JsonArray();
        for (JsonObject x : page(l, r.p("page"), 10, next)) {
            String[] look = statusLook(x);
            rows.add(o("photo", st.img("fitur_" + s(x, "fitur")), "line1", "#" + s(x, "id") + " · " + fiturTitle(s(x, "fitur")),
                    "line2", s(obj(x, "orig"), "title") + " → " + s(obj(x, "dest"), "title"), "line3", "",
                    "line3html", "<b>" + rp(st.customerTotal(x)) + "</b> · " + (b(x, "wallet") ? "Dompet" : "Tunai"),
                    "detailurl", "", "chgurl", "", "apprurl", "", "stalist", a(o("text", look[0], "bgcolor", look[2], "tecolor", look[1])),
                    "idurl", s(x, "id"), "popupmenu", new JsonArray(), "icontopright", ""));
        }
        return o("status", "success", "msg", "", "orderlists", rows, "nextpage", next[0], "total", l.size() + " order aktif",
                "filter", a(filterSearch("Layanan", "fitur", fit, "", "Semua", "ride", "Ojek & Mobil", "food", "Makanan", "send", "Kirim", "market", "Belanja")));
    }

    JsonObject markers(Backend.Req r) {
        JsonArray orders = new JsonArray(), markers = new JsonArray(), lines = new JsonArray();
        for (JsonObject x : st.activeOrders(r.id())) {
            JsonObject p = nextPoint(x);
            markers.add(marker(d(p, "lat"), d(p, "lng"), "0", String.valueOf(markers.size()), st.img("marker_" + kind(x))));
            orders.add(st.v3(x));
            lines.add(o("linemap_url", st.linemapUrl(x)));
        }
        return o("status", "success", "msg", "", "orders", orders, "markers", markers, "mardrvs", a(st.driverMarker(r.me)), "linemaps", lines);
    }

    private JsonObject alertOf(Backend.Req r, JsonArray orders, String urlact) {
        boolean open = orders.size() > 0;
        return o("status", "success", "msg", open ? "" : "Order sudah tidak tersedia", "close", !open, "autobid", b(r.me, "autobid"),
                "urlact", urlact, "orduptimer", n(st.config, "offer_seconds"), "orders", orders);
    }

    JsonObject alert(Backend.Req r) {
        JsonObject x = st.order(r.p("id_transaksi"));
        return alertOf(r, offerOpen(x, r.id()) ? a(st.v3(x)) : new JsonArray(), st.api("orderacc"));
    }

    private List<JsonObject> mulcall(Backend.Req r) {
        JsonObject mc = find(st.mulcalls, "id", r.p("id_mulcall"));
        return filter(st.orders, x -> mc != null && arr(mc, "orders").contains(new JsonPrimitive(s(x, "id"))) && offerOpen(x, r.id()));
    }

    JsonObject alemu(Backend.Req r) {
        JsonArray orders = new JsonArray();
        for (JsonObject x : mulcall(r)) orders.add(st.v3(x));
        return alertOf(r, orders, st.api("orderacmu"));
    }

    private String take(JsonObject x, Backend.Req r) {
        if (x == null) return "Order tidak ditemukan";
        if (mine(x, r) && active(x)) return null;
        if (n(x, "status") != 1) return "Order sudah tidak tersedia";
        if (rejectedBy(x, r.id())) return "Order sudah kamu tolak";
        x.addProperty("driver", r.id());
        x.addProperty("status", flow(x).equals("food") ? 9 : 3);
        r.me.addProperty("dirty", true);
        return null;
    }

    JsonObject accept(Backend.Req r) {
        String err = take(st.order(r.p("id_transaksi")), r);
        return err == null ? ok("Order diterima, segera menuju lokasi jemput") : fail(err);
    }

    JsonObject acceptMulti(Backend.Req r) {
        int n = 0;
        for (JsonObject x : mulcall(r)) if (take(x, r) == null) n++;
        return n == 0 ? fail("Order sudah tidak tersedia") : ok(n + " order diterima");
    }

    private JsonObject btn(String title, String alert, String msg, String img, String camera, String url) {
        return o("title", title, "msg", msg, "alert", alert, "icon", st.img("btn_" + title.replace(' ', '_').toLowerCase()),
                "img", img, "camera", camera, "urlaction", url);
    }

    JsonObject update(Backend.Req r) {
        JsonObject x = st.order(r.p("id_transaksi"));
        if (x == null) return fail("Order tidak ditemukan");
        boolean go = mine(x, r) && active(x);
        JsonArray bs = new JsonArray(), bk = new JsonArray(), bu = new JsonArray();
        if (go) {
            String dest = s(obj(x, "dest"), "title"), orig = s(obj(x, "orig"), "title"), f = flow(x);
            String sa = statusAction(x);
            if ("start".equals(sa)) {
                bs.add(f.equals("ride") ? btn("Mulai perjalanan", "Penumpang sudah naik? Mulai perjalanan sekarang.", "Jemput pelanggan di " + orig, "", "", st.api("orderbtnstatus"))
                        : btn("Mulai antar", "Mulai antar ke " + dest + " sekarang?", "Antar ke " + dest, "", "", st.api("orderbtnstatus")));
            } else if ("finish".equals(sa)) {
                bs.add(btn("Selesaikan order", "Sudah sampai di " + dest + "? Selesaikan order sekarang.", "Antar ke " + dest, "", "", st.api("orderbtnstatus")));
            } else if ("proses".equals(sa) && !s(x, "struk").isEmpty()) {
                bs.add(btn("Pesanan sudah diambil", "Pesanan sudah kamu ambil dan bayar di merchant?", "Struk sudah terkirim", "", "", st.api("orderbtnstatus")));
            }
            if (f.equals("food") && n(x, "status") == 9 && !b(x, "kode_ok")) {
                bk.add(btn("Kode pesanan", "Masukkan kode pesanan dari merchant", "Minta kode pesanan ke " + s(obj(x, "merchant"), "name"), "", "", st.api("ordermerchantkode")));
            }
            String ua = upimgAction(x);
            if ("struk".equals(ua)) bu.add(btn("Foto struk belanja", "Foto struk belanja", "Kode cocok. Foto struk belanja dari merchant", st.img("contoh_struk"), "2", st.api("orderupimg")));
            if ("kirim".equals(ua)) bu.add(btn("Foto barang diambil", "Foto barang diambil", "Foto barang saat diambil dari pengirim", st.img("contoh_barang"), "2", st.api("orderupimg")));
            if ("terima".equals(ua)) bu.add(btn("Foto barang diterima", "Foto barang diterima", "Foto barang saat diterima di " + dest, st.img("contoh_barang"), "2", st.api("orderupimg")));
        }
        JsonObject me = r.me;
        return o("status", "success", "msg", "", "close", !go, "btncancel", go && cancelable(x), "btnstatuses", bs, "btnkodes", bk, "btnupimgs", bu,
                "orduptimer", n(st.config, "orduptimer"),
                "zooms", go ? a(pt(obj(x, "orig"), ""), pt(obj(x, "dest"), ""), st.driverMarker(me)) : new JsonArray(),
                "drvlls", a(marker(d(me, "lat"), d(me, "lng"), String.valueOf(d(me, "wind")), "9", st.img("drv_" + s(me, "job").toLowerCase()))),
                "orders", go ? a(st.v3(x)) : new JsonArray());
    }

    JsonObject map(Backend.Req r) {
        JsonObject x = st.order(r.p("id_transaksi"));
        if (x == null || !(mine(x, r) || offerOpen(x, r.id()))) return fail("Order tidak ditemukan");
        return o("status", "success", "msg", "", "markers", a(pt(obj(x, "orig"), st.img("pin_orig")), pt(obj(x, "dest"), st.img("pin_dest"))),
                "mardrvs", a(st.driverMarker(r.me)), "linemaps", a(o("linemap_url", st.linemapUrl(x))));
    }

    /** One step of an order: v3 "status"/"upimg" pick the step the order is at; v2 calls name it. */
    JsonObject act(Backend.Req r, String action, String field) {
        JsonObject x = st.order(r.p("id_transaksi"));
        if (!mine(x, r)) return res("notransaksi", "Order tidak ditemukan");
        if (!active(x)) return fail("Order sudah " + statusLook(x)[0].toLowerCase());
        String a = action;
        if (a.equals("status")) {
            a = statusAction(x);
            if (a == null) return fail("Selesaikan langkah sebelumnya dulu");
            if (a.equals("proses") && s(x, "struk").isEmpty()) return fail("Upload foto struk dulu");
        } else if (a.equals("upimg")) {
            a = upimgAction(x);
            if (a == null) return fail("Tidak ada foto yang perlu diupload sekarang");
        }
        String[] step = step(x, a);
        if (step == null) return fail("Langkah ini belum bisa dilakukan (" + statusLook(x)[0] + ")");
        String v = field.isEmpty() ? "" : r.p(field).trim();
        String msg;
        switch (a) {
            case "kode":
                if (b(x, "kode_ok")) return fail("Kode pesanan sudah dimasukkan");
                if (v.isEmpty()) return fail("Kode pesanan wajib diisi");
                if (!v.equals(s(obj(x, "merchant"), "code"))) return fail("Kode pesanan salah");
                x.addProperty("kode_ok", true);
                msg = "Kode pesanan cocok";
                break;
            case "proses":
                if (!b(x, "kode_ok")) return fail("Masukkan kode pesanan dulu");
                msg = "Pesanan diambil, silakan antar ke pelanggan";
                break;
            case "struk":
            case "kirim":
            case "terima":
                if (a.equals("struk") && !b(x, "kode_ok")) return fail("Masukkan kode pesanan dulu");
                String url;
                try {
                    url = st.upload(v);
                } catch (IllegalArgumentException e) {
                    return fail("Foto tidak terbaca");
                }
                if (url.isEmpty()) return fail("Foto wajib diupload");
                x.addProperty(a.equals("struk") ? "struk" : "foto_" + a, url);
                msg = "Foto terkirim";
                break;
            case "start":
                msg = flow(x).equals("ride") ? "Perjalanan dimulai" : "Selamat mengantar";
                break;
            default:
                long fee = st.commission(x), amount = b(x, "wallet") ? n(x, "price") - fee : n(x, "promo") - fee;
                st.book(r.me, amount, "order", s(x, "id"), "Order #" + s(x, "id") + " selesai");
                x.addProperty("done_time", now());
                msg = "Order selesai, terima kasih!";
        }
        x.addProperty("status", Integer.parseInt(step[3]));
        r.me.addProperty("dirty", true);
        String[] look = statusLook(x);
        JsonObject out = ok(msg);
        out.addProperty("status_transaksi", look[0]);
        out.addProperty("transta_tewar", look[1]);
        out.addProperty("transta_bawar", look[2]);
        return out;
    }

    private JsonObject cancelOf(JsonObject x, Backend.Req r, String note) {
        if (x == null) return fail("Order tidak ditemukan");
        if (offerOpen(x, r.id()) && s(x, "driver").isEmpty()) {
            if (!x.has("rejected")) x.add("rejected", new JsonArray());
            x.getAsJsonArray("rejected").add(r.id());
            return ok("Order ditolak");
        }
        if (!mine(x, r) || !active(x)) return fail("Order sudah tidak tersedia");
        if (note.trim().isEmpty()) return fail("Alasan pembatalan wajib diisi");
        if (!cancelable(x)) return fail("Order tidak bisa dibatalkan lagi");
        x.addProperty("status", 4);
        x.addProperty("note_cancel", note.trim());
        x.addProperty("done_time", now());
        r.me.addProperty("dirty", true);
        return ok("Order dibatalkan");
    }

    JsonObject cancel(Backend.Req r) {
        return cancelOf(st.order(r.p("id")), r, r.p("catatan"));
    }

    // ---- v2 ----

    JsonObject jobExists(Backend.Req r) {
        JsonObject x = st.order(r.p("id_transaksi"));
        JsonArray ride = new JsonArray(), food = new JsonArray(), mitra = new JsonArray();
        if (x != null) {
            ride.add(st.v2(x, r.me));
            if (flow(x).equals("food")) {
                food.add(st.food(x));
                mitra.add(st.mitra(x));
            }
        }
        return o("status", "success", "msg", "", "jobexists", x != null, "ridetransaksi", ride, "sendtransaksi", ride,
                "foodtransaksi", food, "foodtransaksiv20023", mitra, "status_autobid", b(r.me, "autobid") ? "1" : "0");
    }

    JsonObject reject(Backend.Req r) {
        return cancelOf(st.order(r.p("id_transaksi")), r, r.p("catatan"));
    }

    JsonObject detail(Backend.Req r) {
        JsonObject x = st.order(r.p("id_transaksi"));
        if (x == null || !(mine(x, r) || offerOpen(x, r.id()))) return fail("Order tidak ditemukan");
        return o("status", "success", "msg", "", "sofver", 0, "transaksiride", st.v2(x, r.me),
                "google", Backend.directions(obj(x, "orig"), obj(x, "dest")));
    }

    JsonObject autokode(Backend.Req r) {
        JsonObject x = st.order(r.p("id_transaksi"));
        if (!mine(x, r) || step(x, "kode") == null) return o("status", "failed", "msg", "Kode pesanan belum tersedia", "kode", "");
        return o("status", "success", "msg", "Kode pesanan dari " + s(obj(x, "merchant"), "name") + " sudah terisi", "kode", s(obj(x, "merchant"), "code"));
    }

    JsonObject struk(Backend.Req r) {
        JsonObject x = st.order(r.p("id_transaksi"));
        if (!mine(x, r) || step(x, "struk") == null) return fail("Order tidak di merchant");
        if (!b(x, "kode_ok")) return fail("Masukkan kode pesanan dulu");
        try {
            String url = st.upload(r.p("foto_struk"));
            if (!url.isEmpty()) x.addProperty("struk", url);
            return ok(url.isEmpty() ? "Tanpa foto struk" : "Foto struk terkirim");
        } catch (IllegalArgumentException e) {
            return fail("Foto tidak terbaca");
        }
    }

    JsonObject mitra(Backend.Req r) {
        JsonObject x = st.order(r.p("id_transaksi"));
        if (x == null || !flow(x).equals("food") || !(mine(x, r) || offerOpen(x, r.id()))) {
            return o("status", "failed", "msg", "Order tidak ditemukan", "foodtransaksiv20023", new JsonArray());
        }
        return o("status", "success", "msg", "", "foodtransaksiv20023", a(st.mitra(x)));
    }

    // ---- chat ----

    private JsonArray chats(String orderId) {
        JsonArray r = new JsonArray();
        for (JsonObject c : st.chats) {
            if (s(c, "order").equals(orderId)) {
                r.add(o("chat_isi", s(c, "text"), "chat_cdate", s(c, "time"), "chat_isme", b(c, "me"), "chat_status", n(c, "status")));
            }
        }
        return r;
    }

    JsonObject chatList(Backend.Req r) {
        JsonObject x = st.order(r.p("id_transaksi"));
        if (!mine(x, r)) return o("status", "failed", "msg", "Order tidak ditemukan", "chats", new JsonArray());
        return o("status", "success", "msg", "", "chats", chats(s(x, "id")));
    }

    JsonObject chatSend(Backend.Req r) {
        JsonObject x = st.order(r.p("id_transaksi"));
        String text = r.p("chat").trim();
        if (!mine(x, r)) return o("status", "failed", "msg", "Order tidak ditemukan", "chats", new JsonArray());
        if (!active(x)) return o("status", "failed", "msg", "Order sudah selesai, chat ditutup", "chats", chats(s(x, "id")));
        if (text.isEmpty()) return o("status", "failed", "msg", "Pesan kosong", "chats", chats(s(x, "id")));
        st.chats.add(o("order", s(x, "id"), "me", true, "text", text, "time", now().substring(11, 16), "status", 2));
        return o("status", "success", "msg", "", "chats", chats(s(x, "id")));
    }
}
