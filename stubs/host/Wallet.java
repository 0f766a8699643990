// Replacement of the app's backend for runs and tests here: topups, withdrawals and the balance history.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import static host.Store.*;

final class Wallet {
    private final Store st;

    Wallet(Store st) {
        this.st = st;
    }

    private List<JsonObject> mine(List<JsonObject> l, Backend.Req r) {
        List<JsonObject> m = filter(l, x -> s(x, "driver").equals(r.id()));
        Collections.reverse(m);
        return m;
    }

    JsonObject menu(Backend.Req r) {
        return o("status", "success", "msg", "", "menu_transferbank", s(st.config, "menu_transferbank"), "menu_qris", s(st.config, "menu_qris"));
    }

    JsonObject banks(Backend.Req r) {
        JsonArray l = new JsonArray();
        for (JsonObject b : st.banks) {
            l.add(o("metpem_id", s(b, "metpem_id"), "metpem_nama", s(b, "metpem_nama"), "metpem_bank", s(b, "metpem_bank"),
                    "metpem_norek", s(b, "metpem_norek"), "metpem_atasnama", s(b, "metpem_atasnama"), "metpem_gambar", st.img(s(b, "logo"))));
        }
        return o("status", "success", "msg", "", "banks", l);
    }

    private JsonObject newTopup(Backend.Req r, long amount, long fee, String method, String bank, String note) {
        String id = st.nextId("TP");
        long code = method.equals("1") ? 100 + (st.seq * 37L) % 900 : 0;
        JsonObject t = o("id", id, "driver", r.id(), "time", now(), "amount", amount, "fee", fee, "code", code, "method", method,
                "bank", bank, "status", "1", "proof", "", "note", note);
        st.topups.add(t);
        return t;
    }

    JsonObject topupNew(Backend.Req r) {
        JsonObject bk = find(st.banks, "metpem_id", r.p("idbank"));
        if (bk == null) return fail("Pilih bank tujuan");
        long amount = digits(r.p("nominal")), min = n(st.config, "topup_min");
        if (amount < min) return fail("Minimal topup " + rp(min));
        JsonObject t = newTopup(r, amount, 0, "1", s(bk, "metpem_id"), "");
        String total = rp(amount + n(t, "code"));
        t.addProperty("note", "Transfer tepat " + total + " ke " + s(bk, "metpem_bank") + " " + s(bk, "metpem_norek") + " a.n. " + s(bk, "metpem_atasnama"));
        return ok("Topup dibuat. Silakan transfer tepat " + total);
    }

    JsonObject qrisPersen(Backend.Req r) {
        return o("status", "success", "msg", "", "qrispersen", s(st.config, "qrispersen"));
    }

    JsonObject topupQris(Backend.Req r) {
        long amount = digits(r.p("nominal")), fee = digits(r.p("bialay")), total = digits(r.p("total")), min = n(st.config, "topup_min");
        if (amount < min) return fail("Minimal topup " + rp(min));
        long expect = Math.round((amount / 100) * Double.parseDouble(s(st.config, "qrispersen")));
        if (fee != expect || total != amount + fee) return fail("Biaya QRIS tidak sesuai, coba lagi");
        newTopup(r, amount, fee, "2", "", "Pindai kode QRIS dan bayar " + rp(total));
        return ok("Kode QRIS dibuat, silakan bayar " + rp(total));
    }

    JsonObject upload(Backend.Req r) {
        JsonObject t = find(st.topups, "id", r.p("id_topup"));
        if (t == null || !s(t, "driver").equals(r.id())) return fail("Topup tidak ditemukan");
        if (!s(t, "status").equals("1")) return fail("Topup ini sudah diproses");
        String url;
        try {
            url = st.upload(r.p("bukti_transfer"));
        } catch (IllegalArgumentException e) {
            return fail("Gambar tidak terbaca");
        }
        if (url.isEmpty()) return fail("Bukti transfer kosong");
        t.addProperty("proof", url);
        t.addProperty("status", "4");
        t.addProperty("note", "Bukti transfer diterima, menunggu verifikasi");
        return ok("Bukti transfer terkirim, menunggu verifikasi");
    }

    JsonObject detail(Backend.Req r) {
        JsonObject t = find(st.topups, "id", r.p("id_topup"));
        boolean ok = t != null && s(t, "driver").equals(r.id());
        return o("status", "success", "msg", ok ? "" : "Topup tidak ditemukan", "topups", ok ? a(st.topup(t)) : new JsonArray());
    }

    JsonObject list(Backend.Req r) {
        String stf = r.p("status"), q = r.p("search").trim();
        List<JsonObject> l = filter(mine(st.topups, r), t -> (stf.isEmpty() || s(t, "status").equals(stf))
                && has(s(t, "id") + " " + s(st.topup(t), "ke_bank") + " " + n(t, "amount"), q));
        String[] next = new String[1];
        JsonArray rows = new JsonArray();
        for (JsonObject t : page(l, r.p("page"), 10, next)) rows.add(st.topup(t));
        return o("status", "success", "msg", "", "topups", rows, "nextpage", next[0], "total", l.size() + " topup",
                "qrispersen", s(st.config, "qrispersen"),
                "filter", a(filterSearch("Status", "status", stf, "", "Semua", "1", "Menunggu pembayaran", "4", "Diproses", "2", "Berhasil", "3", "Gagal")));
    }

    JsonObject metpems(Backend.Req r) {
        JsonArray l = new JsonArray();
        for (JsonObject m : filter(st.metpems, x -> s(x, "driver").equals(r.id()))) {
            l.add(o("metpem_id", s(m, "id"), "metpem_nama", s(m, "holder"), "metpem_bank", s(m, "bank"), "metpem_norek", s(m, "number"),
                    "metpem_atasnama", s(m, "holder"), "metpem_desc", s(m, "bank") + " " + s(m, "number")));
        }
        return o("status", "success", "msg", "", "list", l);
    }

    JsonObject metpemAdd(Backend.Req r) {
        String bank = r.p("metpem_bank").trim(), holder = r.p("metpem_atasnama").trim(), number = r.p("metpem_norek").replaceAll("[\\s-]", "");
        if (bank.isEmpty() || holder.isEmpty()) return fail("Nama bank dan nama pemilik wajib diisi");
        if (!number.matches("\\d{5,20}")) return fail("Nomor rekening tidak valid");
        for (JsonObject m : st.metpems) {
            if (s(m, "driver").equals(r.id()) && s(m, "bank").equalsIgnoreCase(bank) && s(m, "number").equals(number)) return fail("Rekening ini sudah ada");
        }
        st.metpems.add(o("id", st.nextId("M"), "driver", r.id(), "bank", bank, "holder", holder, "number", number));
        return ok("Rekening ditambahkan");
    }

    JsonObject withdraw(Backend.Req r) {
        long amount;
        try {
            amount = (long) Double.parseDouble(r.p("jumlah").trim());
        } catch (NumberFormatException e) {
            return fail("Jumlah tidak valid");
        }
        long min = n(st.config, "withdraw_min");
        if (amount < min) return fail("Minimal penarikan " + rp(min));
        if (amount > n(r.me, "balance")) return fail("Saldo tidak cukup");
        String bank = r.p("ke_bank").trim(), holder = r.p("ke_atas_nama").trim(), number = r.p("ke_no_rekening").trim();
        if (bank.isEmpty() || holder.isEmpty() || number.isEmpty()) return fail("Pilih rekening tujuan");
        String id = st.nextId("W");
        st.withdraws.add(o("id", id, "driver", r.id(), "time", now(), "amount", amount, "bank", bank, "holder", holder, "number", number,
                "status", "1", "proof", ""));
        st.book(r.me, -amount, "withdraw", id, "Penarikan ke " + bank + " " + number);
        return ok("Penarikan " + rp(amount) + " sedang diproses");
    }

    JsonObject withdraws(Backend.Req r) {
        String[] next = new String[1];
        JsonArray rows = new JsonArray();
        for (JsonObject w : page(mine(st.withdraws, r), r.p("page"), 10, next)) rows.add(st.withdraw(w));
        return o("status", "success", "msg", "", "list", rows, "nextpage", next[0]);
    }

    private List<JsonObject> ledger(Backend.Req r, String kind) {
        String q = r.p("search").trim();
        return filter(mine(st.ledger, r), l -> (kind.isEmpty() || s(l, "kind").equals(kind)) && has(s(l, "id") + " " + s(l, "ref") + " " + s(l, "desc"), q));
    }

    JsonObject histranV3(Backend.Req r) {
        String kind = r.p("jenis");
        List<JsonObject> l = ledger(r, kind);
        String[] next = new String[1];
        JsonArray rows = new JsonArray();
        for (JsonObject e : page(l, r.p("page"), 10, next)) {
            long amt = n(e, "amount");
            JsonArray ords = new JsonArray(), tops = new JsonArray(), wds = new JsonArray();
            JsonObject x = st.order(s(e, "ref")), t = find(st.topups, "id", s(e, "ref")), w = find(st.withdraws, "id", s(e, "ref"));
            if (s(e, "kind").equals("order") && x != null) ords.add(st.v3(x));
            if (s(e, "kind").equals("topup") && t != null) tops.add(st.topupV3(t));
            if (s(e, "kind").equals("withdraw") && w != null) wds.add(st.withdrawV3(w));
            rows.add(o("histran_id", "#" + s(e, "id"), "histran_date", s(e, "time"), "histran_desc", s(e, "desc"),
                    "histran_rupiah", (amt >= 0 ? "+" : "") + rp(amt), "histran_tewar", amt >= 0 ? "#2E7D32" : "#C62828",
                    "histran_bgwar", amt >= 0 ? "#E8F5E9" : "#FFEBEE", "histran_saldo", "Saldo " + rp(n(e, "balance")),
                    "orders", ords, "drivers", new JsonArray(), "topups", tops, "withdraws", wds));
        }
        return o("status", "success", "msg", "", "histrans", rows, "nextpage", next[0], "total", l.size() + " transaksi",
                "filter", a(filterSearch("Jenis", "jenis", kind, "", "Semua", "order", "Order", "topup", "Topup", "withdraw", "Penarikan")));
    }

    JsonObject histranV2(Backend.Req r) {
        String[] next = new String[1];
        JsonArray rows = new JsonArray();
        for (JsonObject e : page(ledger(r, ""), r.p("page"), 10, next)) {
            long amt = n(e, "amount");
            String k = s(e, "kind");
            JsonObject x = st.order(s(e, "ref"));
            String name = k.equals("order") ? "Order" : k.equals("topup") ? "Topup" : "Penarikan";
            rows.add(o("debit", amt < 0 ? String.valueOf(-amt) : "0", "kredit", amt >= 0 ? String.valueOf(amt) : "0",
                    "saldotext", rp(n(e, "balance")), "waktu", s(e, "time"), "tipe_transaksi", k, "tipe_transaksi_nama", name,
                    "tipe_transaksi_nama_indo", name, "keterangan", s(e, "desc"), "id_transaksi", k.equals("order") && x != null ? s(e, "ref") : "0",
                    "id_topup", k.equals("topup") ? s(e, "ref") : "0", "tipe_transaksi_bgcolor", amt >= 0 ? "#E8F5E9" : "#FFEBEE",
                    "tipe_transaksi_tecolor", amt >= 0 ? "#2E7D32" : "#C62828", "kredittext", amt >= 0 ? rp(amt) : "",
                    "debittext", amt < 0 ? rp(-amt) : "", "id_text", "#" + s(e, "id"),
                    "transaksiride", k.equals("order") && x != null ? a(st.v2(x, r.me)) : new JsonArray()));
        }
        return o("status", "success", "msg", "", "isLoggedIn", true, "nextpage", next[0], "history_transaksi_order", rows);
    }
}
