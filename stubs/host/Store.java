// Replacement of the app's backend for runs and tests here: the server's state (seeded from /seed.json) and the JSON shapes it answers with.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class Store {
    static final class Session {
        String sid, driver, fcm;
        long expires;
    }

    final Backend be;
    final JsonObject config;
    final List<JsonObject> drivers, orders, mulcalls, banks, topups, metpems, withdraws, inbox, chats, ledger, infos;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> resetCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    int seq = 100;

    Store(Backend be) {
        this.be = be;
        JsonObject seed;
        try (InputStream in = seedStream()) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
        config = seed.getAsJsonObject("config");
        drivers = list(seed, "drivers");
        orders = list(seed, "orders");
        mulcalls = list(seed, "mulcalls");
        banks = list(seed, "banks");
        topups = list(seed, "topups");
        metpems = list(seed, "metpems");
        withdraws = list(seed, "withdraws");
        inbox = list(seed, "inbox");
        chats = list(seed, "chats");
        ledger = list(seed, "ledger");
        infos = list(seed, "infos");
        // The seed gives each entry's amount; the running balance ends at the driver's balance.
        for (JsonObject d : drivers) {
            long bal = n(d, "balance");
            for (JsonObject l : ledger) if (s(l, "driver").equals(s(d, "id"))) bal -= n(l, "amount");
            for (JsonObject l : ledger) {
                if (s(l, "driver").equals(s(d, "id"))) {
                    bal += n(l, "amount");
                    l.addProperty("balance", bal);
                }
            }
        }
    }

    private static InputStream seedStream() throws Exception {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        return in != null ? in : Files.newInputStream(Paths.get("stubs/host/seed.json"));
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> l = new ArrayList<>();
        if (seed.has(key)) for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    // ---- small helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long n(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static boolean b(JsonObject o, String k) {
        return s(o, k).equals("true");
    }

    static JsonObject obj(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    /** JSON object from key/value pairs; a null value becomes "" (the app is never sent null). */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) r.add((String) kv[i], el(kv[i + 1]));
        return r;
    }

    static JsonArray a(Object... items) {
        JsonArray r = new JsonArray();
        for (Object it : items) r.add(el(it));
        return r;
    }

    static JsonElement el(Object v) {
        if (v == null) return new JsonPrimitive("");
        if (v instanceof JsonElement) return v == JsonNull.INSTANCE ? new JsonPrimitive("") : (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof List) {
            JsonArray r = new JsonArray();
            for (Object it : (List<?>) v) r.add(el(it));
            return r;
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonObject res(String status, String msg) {
        return o("status", status, "msg", msg);
    }

    static JsonObject ok(String msg) {
        return res("success", msg);
    }

    static JsonObject fail(String msg) {
        return res("failed", msg);
    }

    static String rp(long v) {
        return (v < 0 ? "-Rp " : "Rp ") + String.format(Locale.GERMANY, "%,d", Math.abs(v));
    }

    static String km(double v) {
        return String.format(Locale.GERMANY, "%.1f km", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String md5(String v) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long digits(String v) {
        String t = v == null ? "" : v.replaceAll("[^0-9]", "");
        return t.isEmpty() || t.length() > 15 ? -1 : Long.parseLong(t);
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    String img(String name) {
        return be.url() + "/img/" + name + ".png";
    }

    /** A stored image reference as a URL: "" stays "", a bare name is one of the generated images. */
    String link(String v) {
        return v.isEmpty() || v.startsWith("http") ? v : img(v);
    }

    String api(String name) {
        return be.url() + "/ipa/driver/" + name + "/";
    }

    /** Stores an uploaded Base64 JPEG and gives the URL it is served at; "" for no image. */
    String upload(String base64) {
        if (base64 == null || base64.trim().isEmpty()) return "";
        byte[] bytes = java.util.Base64.getMimeDecoder().decode(base64.trim());
        String name = "up" + (++seq) + ".jpg";
        uploads.put(name, bytes);
        return be.url() + "/img/" + name;
    }

    // ---- lookups ----

    static JsonObject find(List<JsonObject> l, String key, String val) {
        for (JsonObject x : l) if (s(x, key).equals(val)) return x;
        return null;
    }

    static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : l) if (p.test(x)) r.add(x);
        return r;
    }

    JsonObject driver(String id) {
        return find(drivers, "id", id);
    }

    JsonObject driverByLogin(String login) {
        for (JsonObject d : drivers) if (s(d, "login").equalsIgnoreCase(login.trim()) || s(d, "email").equalsIgnoreCase(login.trim())) return d;
        return null;
    }

    JsonObject order(String id) {
        return find(orders, "id", id);
    }

    static boolean active(JsonObject o) {
        int st = (int) n(o, "status");
        return st == 2 || st == 3 || st == 6 || st == 9;
    }

    List<JsonObject> activeOrders(String driverId) {
        return filter(orders, x -> s(x, "driver").equals(driverId) && active(x));
    }

    static String kind(JsonObject o) {
        switch (s(o, "fitur")) {
            case "3": return "food";
            case "11": return "market";
            case "4": case "12": return "send";
            default: return "ride";
        }
    }

    static String fiturTitle(String fitur) {
        switch (fitur) {
            case "2": return "Mobil";
            case "3": return "Antar Makanan";
            case "4": return "Kirim Barang";
            case "9": return "Ojek Hemat";
            case "10": return "Mobil Hemat";
            case "11": return "Belanja";
            case "12": return "Jemput Barang";
            default: return "Ojek";
        }
    }

    /** Status text, text colour and background colour of an order status, by kind of order. */
    static String[] statusLook(JsonObject o) {
        int st = (int) n(o, "status");
        String k = kind(o);
        switch (st) {
            case 1: return new String[]{"Mencari driver", "#FFFFFF", "#757575"};
            case 4: return new String[]{"Dibatalkan driver", "#FFFFFF", "#E53935"};
            case 5: return new String[]{"Dibatalkan pelanggan", "#FFFFFF", "#E53935"};
            case 7: return new String[]{"Selesai", "#FFFFFF", "#43A047"};
            case 8: return new String[]{"Ditolak merchant", "#FFFFFF", "#E53935"};
            default: break;
        }
        String t;
        if (k.equals("ride")) t = st == 6 ? "Dalam perjalanan" : "Menuju lokasi jemput";
        else if (k.equals("send")) t = st == 3 ? "Menuju lokasi pengambilan" : st == 2 ? "Barang sudah diambil" : st == 6 ? "Mengantar barang" : "Barang sudah diterima";
        else t = st == 2 ? "Menunggu merchant" : st == 9 ? "Menuju merchant" : st == 3 ? "Pesanan diambil" : "Mengantar pesanan";
        return new String[]{t, "#FFFFFF", st == 6 ? "#FB8C00" : "#1E88E5"};
    }

    long goodsTotal(JsonObject o) {
        long t = 0;
        for (JsonElement e : arr(o, "items")) t += n(e.getAsJsonObject(), "qty") * n(e.getAsJsonObject(), "price");
        return t;
    }

    long customerTotal(JsonObject o) {
        return goodsTotal(o) + n(o, "price") - n(o, "promo");
    }

    long commission(JsonObject o) {
        return n(o, "price") * n(config, "commission_percent") / 100;
    }

    // ---- shapes the app reads ----

    String driverWork(JsonObject d) {
        String w = s(d, "work");
        return w.equals("1") && !activeOrders(s(d, "id")).isEmpty() ? "2" : w;
    }

    JsonObject driverDetail(JsonObject d) {
        String[] nm = s(d, "name").split(" ", 2);
        return o("id_driver", s(d, "id"), "nama_lengkap", s(d, "name"), "nama_depan", nm[0], "nama_belakang", nm.length > 1 ? nm[1] : "",
                "latitude", d(d, "lat"), "longitude", d(d, "lng"), "update_at", s(d, "update_at"), "merek", s(d, "vehicle"),
                "nomor_kendaraan", s(d, "plate"), "warna", s(d, "color"), "tipe", s(d, "job"), "saldo", n(d, "balance"),
                "saldotext", rp(n(d, "balance")), "budget_belanja", 0, "budget_belanjatext", rp(0), "no_telepon", s(d, "phone"),
                "email", s(d, "email"), "foto", img(s(d, "photo")), "reg_id", "", "driver_job", s(d, "job"),
                "driver_work", driverWork(d), "driver_jobuicon", img("drv_" + s(d, "job").toLowerCase(Locale.US)), "distance", 0,
                "driver_jobid", s(d, "job_id"), "status_autobid", b(d, "autobid") ? "1" : "0");
    }

    /** An order in the v2 TransaksiRide shape; the driver fields are the assigned one's, else the asking one's. */
    JsonObject v2(JsonObject x, JsonObject me) {
        JsonObject d = s(x, "driver").isEmpty() ? me : driver(s(x, "driver"));
        JsonObject c = obj(x, "customer"), or = obj(x, "orig"), de = obj(x, "dest"), se = obj(x, "sender"), re = obj(x, "receiver");
        int st = (int) n(x, "status");
        if (st == 1 && me != null && arr(x, "rejected").contains(new JsonPrimitive(s(me, "id")))) st = 4;
        String[] look = statusLook(x);
        long price = n(x, "price"), promo = n(x, "promo");
        String f = s(x, "fitur");
        return o("id_transaksi", s(x, "id"), "id_transaksitext", "#" + s(x, "id"), "id_pelanggan", s(c, "id"),
                "nama_pelanggan", s(c, "name"), "notelp_pelanggan", s(c, "phone"), "id_driver", s(d, "id"),
                "nama_driver", s(d, "name"), "notelp_driver", s(d, "phone"), "foto_driver", d == null ? "" : img(s(d, "photo")),
                "nopol_driver", s(d, "plate"), "tipekendaraan_driver", s(d, "vehicle"), "latitude_driver", d(d, "lat"),
                "longitude_driver", d(d, "lng"), "direction_driver", n(d, "wind"), "order_menutype", kind(x), "order_fitur", f,
                "order_fiturtext", fiturTitle(f), "order_fituricon", img("fitur_" + f), "order_fiturdesc", s(x, "note"),
                "order_fiturmarker", img("marker_" + kind(x)), "start_latitude", d(or, "lat"), "start_longitude", d(or, "lng"),
                "end_latitude", d(de, "lat"), "end_longitude", d(de, "lng"), "jaraktext", km(d(x, "km")), "jarak", d(x, "km"),
                "waktu_order", s(x, "time"), "waktu_selesai", s(x, "done_time"), "alamat_asal", s(or, "desc"),
                "alamatnama_asal", s(or, "title"), "alamat_tujuan", s(de, "desc"), "alamatnama_tujuan", s(de, "title"),
                "harga", (double) price, "hargatext", rp(price), "biaya_akhir", (double) (price - promo), "biaya_akhirtext", rp(price - promo),
                "kode_promo", promo > 0 ? "HEMAT" : "", "del_promo", false, "kredit_promo", (double) promo, "kredit_promotext", rp(promo),
                "pakai_mpay", b(x, "wallet"), "transta_bawar", look[2], "transta_tewar", look[1], "rate", "", "type", kind(x),
                "paymet", b(x, "wallet") ? "Dompet" : "Tunai", "timer_order", n(config, "offer_seconds"), "status", st,
                "status_transaksi", look[0], "status_kfood", look[0], "status_ksend", look[0], "transaksi_localtime", s(x, "time"),
                "kolaid", "", "detail_alamat_kirim", s(se, "note"), "nama_pengirim", s(se, "name"), "telepon_pengirim", s(se, "phone"),
                "detail_alamat_terima", s(re, "note"), "nama_penerima", s(re, "name"), "telepon_penerima", s(re, "phone"),
                "nama_barang", s(x, "goods"), "transaksi_code", "", "foto_kirim", s(x, "foto_kirim"), "foto_terima", s(x, "foto_terima"));
    }

    /** Food/market order in the FoodOrderJson shape (offer screens). */
    JsonObject food(JsonObject x) {
        JsonObject m = obj(x, "merchant"), c = obj(x, "customer"), de = obj(x, "dest");
        long goods = goodsTotal(x), price = n(x, "price"), promo = n(x, "promo"), total = customerTotal(x);
        JsonArray det = new JsonArray();
        for (JsonElement e : arr(x, "items")) det.add(item(e.getAsJsonObject()));
        return o("id_transaksi", s(x, "id"), "id_transaksitext", "#" + s(x, "id"), "timer_order", n(config, "offer_seconds"),
                "toorder_id", s(x, "id"), "toorder_webusnama", s(c, "name"), "toorder_webusnohp", s(c, "phone"),
                "toorder_tochaddralamat", s(de, "title") + ", " + s(de, "desc"), "toorder_tochaddrlatitude", s(de, "lat"),
                "toorder_tochaddrlongitude", s(de, "lng"), "toorder_tochaddrjarakkm", km(d(x, "km")), "toorder_tochaddrcatatan", s(x, "note"),
                "toorder_merchantnama", s(m, "name"), "toorder_merchantalamat", s(m, "address"), "toorder_merchantnohp", s(m, "phone"),
                "toorder_merchantlatitude", s(m, "lat"), "toorder_merchantlongitude", s(m, "lng"),
                "toorder_metpemnama", b(x, "wallet") ? "Dompet" : "Tunai", "toorder_totalproduk", String.valueOf(arr(x, "items").size()),
                "toorder_totalharga", String.valueOf(goods), "toorder_totalpengiriman", String.valueOf(price),
                "toorder_totalall", String.valueOf(total), "toorder_formattotalharga", rp(goods), "toorder_formattotalpengiriman", rp(price),
                "toorder_formatdiskon", rp(promo), "toorder_formatjarak", km(d(x, "km")), "toorder_formattotalall", rp(total),
                "transaksi_formattotalall", rp(total), "biaya_akhir", price - promo, "harga", price, "harga_formattext", rp(price),
                "kredit_promo", promo, "kredit_promo_formattext", rp(promo), "ongkirtext", rp(price), "ongkirdiskontext", rp(promo),
                "transaksi_totalall_p", total, "transaksi_formattotalall_p", rp(total), "orddet", det);
    }

    JsonObject item(JsonObject it) {
        long q = n(it, "qty"), p = n(it, "price");
        return o("toordetail_produkid", s(it, "id"), "toordetail_produknama", s(it, "name"), "toordetail_produkdesc", s(it, "desc"),
                "toordetail_tochartsatuan", "pcs", "toordetail_tochartjumlah", String.valueOf(q), "toordetail_totalberat", "0",
                "toordetail_desc", s(it, "note"), "toordetail_tochartharga", String.valueOf(p), "toordetail_formattochartharga", rp(p),
                "toordetail_totalharga", String.valueOf(q * p), "toordetail_formattotalharga", rp(q * p), "thumbnail", img("produk_" + s(it, "id")));
    }

    /** Money detail of a food/market order in the MitraOrderDetailJson shape (HTML strings). */
    JsonObject mitra(JsonObject x) {
        JsonObject m = obj(x, "merchant");
        long goods = goodsTotal(x), price = n(x, "price"), promo = n(x, "promo"), total = customerTotal(x), fee = commission(x);
        boolean w = b(x, "wallet");
        JsonArray det = new JsonArray();
        for (JsonElement e : arr(x, "items")) det.add(item(e.getAsJsonObject()));
        return o("id_transaksi", s(x, "id"), "merchant_nama", s(m, "name"), "merchant_tlp", s(m, "phone"), "merchant_nofixed", s(m, "phone"),
                "merchant_merchantalamat", s(m, "address"), "customer_belanja", rp(goods), "customer_beladis", rp(0),
                "customer_ongkir", rp(price), "customer_ongdis", "-" + rp(promo), "customer_bilay", rp(0), "customer_parkir", rp(0),
                "customer_total", "<b>" + rp(total) + "</b>", "customer_tunai", rp(w ? 0 : total), "customer_dompet", rp(w ? total : 0),
                "customer_keterangan", w ? "Dibayar dengan dompet" : "Tagih tunai ke pelanggan", "driver_ongkir", rp(price),
                "driver_potongan", "-" + rp(fee), "driver_bilay", rp(0), "driver_parkir", rp(0), "driver_pendapatan", "<b>" + rp(price - fee) + "</b>",
                "driver_keterangan", "Talangi belanja " + rp(goods) + " di merchant", "orderlist", det);
    }

    static JsonObject boxket(String photo, String l1, String l2, String l3, String hp) {
        return o("boxket_photo", photo, "boxket_line1", l1, "boxket_line2", l2, "boxket_line3", l3, "boxket_nohp", hp);
    }

    static JsonObject hardet(String title, String value, boolean line) {
        return o("hardet_icon", "", "hardet_title", title, "hardet_value", value, "hardet_line", line);
    }

    /** An order in the v3 Order shape. Phone numbers only in boxkmns (boxkets rows have no tap handler). */
    JsonObject v3(JsonObject x) {
        JsonObject c = obj(x, "customer"), or = obj(x, "orig"), de = obj(x, "dest"), m = obj(x, "merchant");
        JsonObject d = driver(s(x, "driver"));
        String k = kind(x), f = s(x, "fitur");
        String[] look = statusLook(x);
        long price = n(x, "price"), promo = n(x, "promo");
        JsonArray kmns = a(boxket(img("cust_" + s(c, "id")), s(c, "name"), "Pelanggan", s(c, "phone"), s(c, "phone")));
        JsonArray kets = a(boxket("", b(x, "wallet") ? "Bayar dengan dompet" : "Bayar tunai", rp(customerTotal(x)), s(x, "note"), ""));
        JsonArray produks = new JsonArray(), markets = new JsonArray(), imgs = new JsonArray();
        JsonArray hd = a(hardet("Ongkos kirim", rp(price), false));
        if (k.equals("food") || k.equals("market")) {
            kmns.add(boxket(img("merchant_" + s(m, "id")), s(m, "name"), "Merchant", s(m, "address"), s(m, "phone")));
            for (JsonElement e : arr(x, "items")) {
                JsonObject it = e.getAsJsonObject();
                long q = n(it, "qty"), p = n(it, "price");
                produks.add(o("produk_id", s(it, "id"), "produk_img", img("produk_" + s(it, "id")), "produk_line1", s(it, "name"),
                        "produk_line2", s(it, "desc"), "produk_line3_left", q + " x " + rp(p), "produk_line3_right", rp(q * p),
                        "produk_line4", s(it, "note"), "produk_harga", String.valueOf(p), "produk_buy", String.valueOf(q), "produk_total", String.valueOf(q * p)));
            }
            boolean code = n(x, "status") == 9 && !b(x, "kode_ok");
            markets.add(o("market_id", s(m, "id"), "market_nama", s(m, "name"), "market_alamat", s(m, "address"),
                    "market_photo", img("merchant_" + s(m, "id")), "market_nohp", s(m, "phone"), "market_kode", code ? s(m, "code") : ""));
            hd.add(hardet("Belanja", rp(goodsTotal(x)), false));
        }
        if (k.equals("send")) {
            JsonObject se = obj(x, "sender"), re = obj(x, "receiver");
            kmns.add(boxket(img("cust_send"), s(se, "name"), "Pengirim", s(se, "note"), s(se, "phone")));
            kmns.add(boxket(img("cust_recv"), s(re, "name"), "Penerima", s(re, "note"), s(re, "phone")));
            kets.add(boxket("", "Barang", s(x, "goods"), "", ""));
        }
        hd.add(hardet("Promo", "-" + rp(promo), false));
        hd.add(hardet("Total", rp(customerTotal(x)), true));
        if (!s(x, "struk").isEmpty()) imgs.add(o("title", "Struk belanja", "uimg", s(x, "struk")));
        if (!s(x, "foto_kirim").isEmpty()) imgs.add(o("title", "Foto barang diambil", "uimg", s(x, "foto_kirim")));
        if (!s(x, "foto_terima").isEmpty()) imgs.add(o("title", "Foto barang diterima", "uimg", s(x, "foto_terima")));
        JsonArray drvs = new JsonArray();
        if (d != null) drvs.add(o("driver_id", s(d, "id"), "driver_nama", s(d, "name"), "driver_kendaraan", s(d, "vehicle") + " " + s(d, "plate"),
                "driver_hp", s(d, "phone"), "driver_photo", img(s(d, "photo")), "driver_latitude", s(d, "lat"), "driver_longitude", s(d, "lng"),
                "driver_winddirection", s(d, "wind"), "driver_updateat", "Posisi driver: " + s(d, "update_at")));
        return o("id_transaksi", s(x, "id"), "order_id", "#" + s(x, "id"), "order_time", s(x, "time"),
                "order_orig_title", s(or, "title"), "order_orig_desc", s(or, "desc"), "order_orig_lat", s(or, "lat"), "order_orig_lng", s(or, "lng"),
                "order_dest_title", s(de, "title"), "order_dest_desc", s(de, "desc"), "order_dest_lat", s(de, "lat"), "order_dest_lng", s(de, "lng"),
                "order_menu_type", k, "order_fitur_id", f, "order_fitur_icon", img("fitur_" + f), "order_fitur_title", fiturTitle(f),
                "order_jarak", km(d(x, "km")), "order_status_id", String.valueOf(n(x, "status")), "order_status_text", look[0],
                "order_status_bawar", look[2], "order_status_tewar", look[1],
                "ordcusts", a(o("ordcust_id", s(c, "id"), "ordcust_nama", s(c, "name"), "ordcust_photo", img("cust_" + s(c, "id")), "ordcust_hp", s(c, "phone"))),
                "drivers", drvs, "boxkmns", kmns, "boxkets", kets, "produks", produks, "markets", markets, "hardets", new JsonArray(),
                "hargros", a(o("title", "Rincian biaya", "hardets", hd)), "ordimgs", imgs,
                "boxgmaps", a(o("icon", img("pin_orig"), "title", s(or, "title"), "lat", s(or, "lat"), "lng", s(or, "lng")),
                        o("icon", img("pin_dest"), "title", s(de, "title"), "lat", s(de, "lat"), "lng", s(de, "lng"))));
    }

    static JsonObject marker(double lat, double lng, String dir, String z, String icon) {
        return o("latitude", String.valueOf(lat), "longitude", String.valueOf(lng), "direction", dir, "zindex", z, "icon", icon);
    }

    JsonObject driverMarker(JsonObject d) {
        return marker(d(d, "lat"), d(d, "lng"), String.valueOf(n(d, "wind")), "9", img("drv_" + s(d, "job").toLowerCase(Locale.US)));
    }

    String linemapUrl(JsonObject x) {
        return api("linemap") + "?id=" + s(x, "id");
    }

    static String[] topupLook(String st) {
        switch (st) {
            case "2": return new String[]{"Berhasil", "#FFFFFF", "#43A047"};
            case "3": return new String[]{"Gagal", "#FFFFFF", "#E53935"};
            case "4": return new String[]{"Diproses", "#FFFFFF", "#FB8C00"};
            default: return new String[]{"Menunggu pembayaran", "#FFFFFF", "#757575"};
        }
    }

    /** A topup in the v2 Topup shape. */
    JsonObject topup(JsonObject t) {
        JsonObject bk = find(banks, "metpem_id", s(t, "bank"));
        long amount = n(t, "amount"), fee = n(t, "fee"), code = n(t, "code");
        boolean qris = s(t, "method").equals("2");
        String[] look = topupLook(s(t, "status"));
        return o("id_topup", s(t, "id"), "id_topuptext", "#" + s(t, "id"), "kode_transaksi", String.valueOf(code), "waktu", s(t, "time"),
                "jumlah", String.valueOf(amount), "total", String.valueOf(amount + fee), "bialay", String.valueOf(fee), "bialaytext", rp(fee),
                "jumlahtext", rp(amount), "totaltext", rp(amount + fee), "status", s(t, "status"), "status_topup", look[0],
                "ke_no_rekening", qris ? "" : s(bk, "metpem_norek"), "ke_bank", qris ? "QRIS" : s(bk, "metpem_bank"),
                "ke_atas_nama", qris ? "" : s(bk, "metpem_atasnama"), "statop_bgcolor", look[2], "statop_tecolor", look[1],
                "metpem_gambar", img(qris ? "qris_logo" : s(bk, "logo")), "bukti", link(s(t, "proof")), "id_topupmetode", qris ? "2" : "1",
                "qris", qris ? img("qris_" + s(t, "id")) : "", "note", s(t, "note"), "totaltransfermanual", rp(amount + code));
    }

    /** A topup in the v3 history shape. */
    JsonObject topupV3(JsonObject t) {
        JsonObject v = topup(t);
        JsonArray imgs = new JsonArray();
        if (!s(t, "proof").isEmpty()) imgs.add(o("title", "Bukti transfer", "uimg", link(s(t, "proof"))));
        return o("id_topup", s(t, "id"), "topup_id", "#" + s(t, "id"),
                "boxkets", a(boxket(s(v, "metpem_gambar"), s(v, "ke_bank"), s(v, "ke_atas_nama"), s(v, "ke_no_rekening"), "")),
                "hargros", a(o("title", "Topup " + s(v, "status_topup"), "hardets", a(hardet("Jumlah", rp(n(t, "amount")), false),
                        hardet("Biaya", rp(n(t, "fee")), false), hardet("Total", s(v, "totaltext"), true)))), "ordimgs", imgs);
    }

    /** A withdrawal in the v2 WithdrawList shape. */
    JsonObject withdraw(JsonObject w) {
        String[] look = s(w, "status").equals("2") ? new String[]{"Selesai", "#FFFFFF", "#43A047"}
                : s(w, "status").equals("3") ? new String[]{"Ditolak", "#FFFFFF", "#E53935"} : new String[]{"Diproses", "#FFFFFF", "#FB8C00"};
        return o("nomor", s(w, "id"), "id_user", s(w, "driver"), "waktu", s(w, "time"), "no_rekening", s(w, "number"), "bank", s(w, "bank"),
                "atas_nama", s(w, "holder"), "jumlah", rp(n(w, "amount")), "bukti", link(s(w, "proof")), "status", s(w, "status"),
                "status_topup", look[0], "statop_bgcolor", look[2], "statop_tecolor", look[1], "ke_no_rekening", s(w, "number"),
                "ke_bank", s(w, "bank"), "ke_atas_nama", s(w, "holder"));
    }

    JsonObject withdrawV3(JsonObject w) {
        JsonObject v = withdraw(w);
        JsonArray imgs = new JsonArray();
        if (!s(w, "proof").isEmpty()) imgs.add(o("title", "Bukti transfer", "uimg", link(s(w, "proof"))));
        return o("id_withdraw", s(w, "id"), "withdraw_id", "#" + s(w, "id"),
                "boxkets", a(boxket("", s(w, "bank"), s(w, "holder"), s(w, "number"), "")),
                "hargros", a(o("title", "Penarikan " + s(v, "status_topup"), "hardets", a(hardet("Jumlah", rp(n(w, "amount")), true)))),
                "ordimgs", imgs);
    }

    /** Moves a driver's balance and writes the history entry. */
    void book(JsonObject d, long amount, String kind, String ref, String desc) {
        long bal = n(d, "balance") + amount;
        d.addProperty("balance", bal);
        ledger.add(o("id", nextId("L"), "driver", s(d, "id"), "time", now(), "kind", kind, "ref", ref, "amount", amount, "balance", bal, "desc", desc));
    }

    /** One page of a list: page "" or "1" is the first; nextpage "" when there is no more. */
    static <T> List<T> page(List<T> all, String page, int size, String[] next) {
        int p = 1;
        try {
            p = Math.max(1, Integer.parseInt(page.trim()));
        } catch (NumberFormatException ignored) {
        }
        int from = Math.min(all.size(), (p - 1) * size), to = Math.min(all.size(), from + size);
        next[0] = to < all.size() ? String.valueOf(p + 1) : "";
        return all.subList(from, to);
    }

    /** A FilterSearch as the app shows it, with the value the app sent selected. */
    static JsonObject filterSearch(String name, String col, String val, String... pairs) {
        JsonArray pil = new JsonArray();
        String text = "";
        for (int i = 0; i < pairs.length; i += 2) {
            boolean sel = pairs[i].equals(val);
            if (sel) text = pairs[i + 1];
            pil.add(o("value", pairs[i], "text", pairs[i + 1], "selected", sel));
        }
        return o("searchname", name, "searchcol", col, "searchtype", "select", "searchpil", pil, "searchval", val, "searchvaltext", text);
    }

    static boolean has(String hay, String needle) {
        return needle.isEmpty() || hay.toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT));
    }
}
