/*
 * Holds one balance-history entry decoded by Gson, together with a nested list of ride records.
 * Each field reads the JSON key in its annotation, and several Java names differ from those keys,
 * so the annotations, not the field names, fix the mapping. The accessors only read and write
 * fields, so raw and "text" variants of the same amount are never reconciled here. Serializable
 * lets an entry with its nested list travel through Java serialization.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TransakisList implements Serializable {

    /**
     * debit and kredit arrive beside the separately keyed debittext and kredittext. Updating one
     * through its setter leaves its text twin unchanged.
     */
    @SerializedName("debit")
    @Expose
    private String debit;

    @SerializedName("kredit")
    @Expose
    private String kredit;

    /**
     * The field is named saldo but reads "saldotext". No raw balance key is mapped at all, so only
     * the server's text form is available here.
     */
    @SerializedName("saldotext")
    @Expose
    private String saldo;

    @SerializedName("waktu")
    @Expose
    private String waktu;

    /**
     * Each of these tipe_ fields is renamed in Java: tipeTransaksi, transaksiNama and
     * transaksiNamaindo. Any of them is null when its key is absent.
     */
    @SerializedName("tipe_transaksi")
    @Expose
    private String tipeTransaksi;

    @SerializedName("tipe_transaksi_nama")
    @Expose
    private String transaksiNama;

    @SerializedName("tipe_transaksi_nama_indo")
    @Expose
    private String transaksiNamaindo;

    @SerializedName("keterangan")
    @Expose
    private String keterangan;

    @SerializedName("id_transaksi")
    @Expose
    private String idTransaksi;

    /**
     * idTopup and idTransaksi come from separate keys, and either may be null on a given entry.
     * Nothing here enforces that one of them is set.
     */
    @SerializedName("id_topup")
    @Expose
    private String idTopup;

    /**
     * The colour values are stored as text without parsing. The tecolor field drops the
     * "tipe_transaksi_" prefix of its key.
     */
    @SerializedName("tipe_transaksi_bgcolor")
    @Expose
    private String transaksiBg;

    @SerializedName("tipe_transaksi_tecolor")
    @Expose
    private String transaksiTecolor;

    @SerializedName("kredittext")
    @Expose
    private String kredittext;

    @SerializedName("debittext")
    @Expose
    private String debittext;

    @SerializedName("id_text")
    @Expose
    private String idText;

    /**
     * Gson fills a List-typed field with an ArrayList built element by element through
     * TransaksiRide's own annotations. A missing key yields null rather than an empty list, so
     * callers must check before iterating. Java serialization of this class also needs every
     * element to be Serializable.
     */
    @SerializedName("transaksiride")
    @Expose
    private List<TransaksiRide> transaksi;

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getKredit() {
        return kredit;
    }

    public void setKredit(String kredit) {
        this.kredit = kredit;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public String getWaktu() {
        return waktu;
    }

    public void setWaktu(String waktu) {
        this.waktu = waktu;
    }

    public String getTipeTransaksi() {
        return tipeTransaksi;
    }

    public void setTipeTransaksi(String tipeTransaksi) {
        this.tipeTransaksi = tipeTransaksi;
    }

    public String getTransaksiNama() {
        return transaksiNama;
    }

    public void setTransaksiNama(String transaksiNama) {
        this.transaksiNama = transaksiNama;
    }

    public String getTransaksiNamaindo() {
        return transaksiNamaindo;
    }

    public void setTransaksiNamaindo(String transaksiNamaindo) {
        this.transaksiNamaindo = transaksiNamaindo;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getIdTransaksi() {
        return idTransaksi;
    }

    public void setIdTransaksi(String idTransaksi) {
        this.idTransaksi = idTransaksi;
    }

    /**
     * Same plain accessor pattern as the others, written on one line.
     */
    public String getIdTopup() { return idTopup; }

    public void setIdTopup(String idTopup) { this.idTopup = idTopup; }

    public List<TransaksiRide> getTransaksi() {
        return transaksi;
    }

    public void setTransaksi(List<TransaksiRide> transaksi) {
        this.transaksi = transaksi;
    }

    public String getTransaksiBg() {
        return transaksiBg;
    }

    public void setTransaksiBg(String transaksiBg) {
        this.transaksiBg = transaksiBg;
    }

    public String getTransaksiTecolor() {
        return transaksiTecolor;
    }

    public void setTransaksiTecolor(String transaksiTecolor) {
        this.transaksiTecolor = transaksiTecolor;
    }

    public String getKredittext() {
        return kredittext;
    }

    public void setKredittext(String kredittext) {
        this.kredittext = kredittext;
    }

    public String getDebittext() {
        return debittext;
    }

    public void setDebittext(String debittext) {
        this.debittext = debittext;
    }

    public String getIdText() {
        return idText;
    }

    public void setIdText(String idText) {
        this.idText = idText;
    }
}
