// Replacement of the app's backend for runs and tests here: session, account, home, inbox, connection test and location calls.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static host.Store.*;

final class Account {
    private final Store st;
    private final SecureRandom rnd = new SecureRandom();

    Account(Store st) {
        this.st = st;
    }

    /** Compares dotted versions numerically; an empty version counts as 0. */
    static int cmpVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String v) {
        String t = v.replaceAll("[^0-9]", "");
        return t.isEmpty() ? 0 : Integer.parseInt(t);
    }

    private void endSessions(String driverId) {
        st.sessions.values().removeIf(se -> se.driver.equals(driverId));
    }

    JsonObject splash(Backend.Req r) {
        JsonObject out = ok("");
        out.addProperty("isLoggedIn", r.me != null);
        out.addProperty("uplocurl", st.api("uploc"));
        out.addProperty("uploctimer", s(st.config, "uploctimer"));
        out.addProperty("aleper_location", s(st.config, "aleper_location"));
        return out;
    }

    JsonObject login(Backend.Req r) {
        if (cmpVersion(r.version, s(st.config, "min_version")) < 0) {
            return res("upgrade", "Versi aplikasi " + r.version + " sudah tidak didukung. Perbarui ke versi " + s(st.config, "min_version") + " atau lebih baru.");
        }
        JsonObject d = st.driverByLogin(r.p("driver_login"));
        if (d == null || !s(d, "password").equals(r.p("driver_pass"))) return fail("Username atau password salah");
        String id = s(d, "id");
        long now = System.currentTimeMillis();
        boolean elsewhere = false;
        for (Store.Session se : st.sessions.values()) {
            if (se.driver.equals(id) && se.expires > now && !se.fcm.isEmpty() && !se.fcm.equals(r.fcm)) elsewhere = true;
        }
        if (elsewhere && !r.p("forcelogin").equals("1")) {
            return res("forcelogin", "Akun kamu sedang masuk di perangkat lain. Masuk di perangkat ini dan keluarkan perangkat lain?");
        }
        endSessions(id);
        Store.Session se = new Store.Session();
        se.sid = UUID.randomUUID().toString().replace("-", "");
        se.driver = id;
        se.fcm = r.fcm;
        se.expires = now + n(st.config, "session_minutes") * 60000L;
        st.sessions.put(se.sid, se);
        // pass: MD5 of the driver id (the app keeps it as idDriver and compares it with MD5 of a chat push's fromid).
        return o("status", "success", "msg", "Selamat datang, " + s(d, "name"), "sid", se.sid, "login", s(d, "login"), "pass", md5(id));
    }

    JsonObject logout(Backend.Req r) {
        st.sessions.remove(r.session.sid);
        return ok("Kamu sudah keluar");
    }

    JsonObject home(Backend.Req r) {
        JsonObject d = r.me;
        List<JsonObject> act = st.activeOrders(r.id());
        JsonArray infos = new JsonArray();
        boolean auto = b(d, "autobid");
        infos.add(o("icon", st.img("info_autobid"), "text", "Terima order otomatis",
                "desc", auto ? "Aktif. Ketuk untuk mematikan." : "Tidak aktif. Ketuk untuk menyalakan.",
                "url", st.api("homesetbid"), "set", auto ? "0" : "1"));
        for (JsonObject i : st.infos) {
            if (s(i, "driver").isEmpty() || s(i, "driver").equals(r.id())) {
                infos.add(o("icon", st.img(s(i, "icon")), "text", s(i, "text"), "desc", s(i, "desc"), "url", "", "set", ""));
            }
        }
        boolean newer = cmpVersion(r.version, s(st.config, "latest_version")) < 0;
        d.addProperty("dirty", false);
        JsonObject out = o("status", "success", "msg", "", "uploctimer", s(st.config, "uploctimer"),
                "upgrade", newer ? "Versi " + s(st.config, "latest_version") + " sudah tersedia. Perbarui aplikasi kamu." : "",
                "upgradedate", newer ? s(st.config, "latest_date") : "", "isLoggedIn", true, "driverdetail", st.driverDetail(d),
                "jobcount", act.size(), "jobactives", new JsonArray(),
                "ordertext", act.isEmpty() ? "" : "Kamu punya " + act.size() + " order aktif", "infos", infos);
        if (s(d, "work").equals("5")) { // signed out by the office: told once, then stopped and the session ends
            d.addProperty("work", "4");
            endSessions(r.id());
        }
        return out;
    }

    JsonObject setbid(Backend.Req r) {
        String set = r.p("set");
        if (!set.equals("0") && !set.equals("1")) return fail("Pilihan tidak dikenal");
        r.me.addProperty("autobid", set.equals("1"));
        return ok(set.equals("1") ? "Terima order otomatis dinyalakan" : "Terima order otomatis dimatikan");
    }

    JsonObject startstop(Backend.Req r) {
        String v = r.p("startstop");
        if (v.equals("1")) {
            long min = n(st.config, "min_balance");
            if (n(r.me, "balance") < min) return fail("Saldo minimal " + rp(min) + " untuk mulai bekerja. Silakan topup.");
            r.me.addProperty("work", "1");
            return ok("Kamu sekarang aktif dan siap menerima order");
        }
        if (v.equals("4")) {
            if (!st.activeOrders(r.id()).isEmpty()) return fail("Selesaikan order aktif kamu dulu");
            r.me.addProperty("work", "4");
            return ok("Kamu berhenti bekerja. Sampai jumpa!");
        }
        return fail("Perintah tidak dikenal");
    }

    JsonObject resetMail(Backend.Req r) {
        JsonObject d = st.driverByLogin(r.p("respass_user"));
        if (d == null) return fail("Akun tidak ditemukan");
        String code = String.format("%06d", rnd.nextInt(1000000));
        st.resetCodes.put(s(d, "id"), code);
        JsonObject out = ok("Kode reset sudah dikirim ke email kamu");
        out.addProperty("email", s(d, "email"));
        return out;
    }

    JsonObject resetGo(Backend.Req r) {
        JsonObject d = st.driverByLogin(r.p("respass_user"));
        if (d == null) return fail("Akun tidak ditemukan");
        String code = st.resetCodes.get(s(d, "id"));
        if (code == null || !code.equals(r.p("respass_code").trim())) return fail("Kode reset salah");
        String p1 = r.p("respass_pass1");
        if (p1.length() < 6) return fail("Password minimal 6 karakter");
        if (!p1.equals(r.p("respass_pass2"))) return fail("Konfirmasi password tidak sama");
        d.addProperty("password", p1);
        st.resetCodes.remove(s(d, "id"));
        endSessions(s(d, "id"));
        return ok("Password berhasil diganti, silakan login");
    }

    JsonObject chgpass(Backend.Req r) {
        if (!s(r.me, "password").equals(r.p("oldpass"))) return fail("Password lama salah");
        String p1 = r.p("password1");
        if (p1.length() < 6) return fail("Password minimal 6 karakter");
        if (!p1.equals(r.p("password2"))) return fail("Konfirmasi password tidak sama");
        r.me.addProperty("password", p1);
        JsonObject out = ok("Password berhasil diganti");
        out.addProperty("password", md5(r.id()));
        return out;
    }

    JsonObject connect(Backend.Req r) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
        f.setLenient(false);
        try {
            long diff = Math.abs(System.currentTimeMillis() - f.parse(r.p("datetime") + " " + r.p("gmt")).getTime()) / 1000;
            return ok("Koneksi ke server baik. Selisih jam perangkat " + diff + " detik.");
        } catch (ParseException e) {
            return fail("Waktu perangkat tidak terbaca");
        }
    }

    JsonObject inbox(Backend.Req r) {
        List<JsonObject> mine = filter(st.inbox, i -> s(i, "driver").isEmpty() || s(i, "driver").equals(r.id()));
        String[] next = new String[1];
        JsonArray rows = new JsonArray();
        for (JsonObject i : page(mine, r.p("page"), 10, next)) {
            rows.add(o("notifdriv_driverid", r.id(), "notifdrivmsg_tipe", s(i, "tipe"), "notifdrivmsg_gotopage", "",
                    "notifdrivmsg_title", s(i, "title"), "notifdrivmsg_msg", s(i, "msg"), "notifdrivmsg_status", "1",
                    "notifdrivmsg_cdate", s(i, "time"), "notifdrivmsg_grupmsg", s(i, "time") + " · " + s(i, "msg")));
        }
        return o("status", "success", "msg", "", "inbox", rows, "nextpage", next[0]);
    }

    /** Location upload (set_uplocv3 / set_uploc); answers UpLocResponseJson plus the order's status for the v2 screens. */
    JsonObject uploc(Backend.Req r) {
        JsonObject d = r.me;
        try {
            if (!r.p("latitude").isEmpty()) d.addProperty("lat", Double.parseDouble(r.p("latitude")));
            if (!r.p("longitude").isEmpty()) d.addProperty("lng", Double.parseDouble(r.p("longitude")));
            if (!r.p("wind").isEmpty()) d.addProperty("wind", Integer.parseInt(r.p("wind")));
        } catch (NumberFormatException e) {
            return fail("Posisi tidak valid");
        }
        d.addProperty("address", r.p("address"));
        d.addProperty("update_at", now());
        boolean dirty = b(d, "dirty");
        d.addProperty("dirty", false);
        JsonObject out = o("status", "success", "msg", "", "update_at", s(d, "update_at"), "driver_id", r.id(),
                "driver_latitude", s(d, "lat"), "driver_longitude", s(d, "lng"), "driver_winddirection", s(d, "wind"),
                "driver_work", st.driverWork(d), "driver_transaksi", dirty ? "1" : "0",
                "uplocurl", st.api("uploc"), "uploctimer", s(st.config, "uploctimer"));
        JsonObject x = st.order(r.p("id_transaksi"));
        if (x != null && s(x, "driver").equals(r.id())) {
            String[] look = statusLook(x);
            out.add("statustransaksi", el(String.valueOf(n(x, "status"))));
            out.add("statustransaksitext", el(look[0]));
            out.add("statustransaksitewar", el(look[1]));
            out.add("statustransaksibawar", el(look[2]));
        }
        return out;
    }
}
