/*
 * Carries one top-up record decoded by Gson. Each String field takes the JSON value under its
 * @SerializedName key, a missing key leaves its field null, and each getter and setter pair reads
 * or writes a single field with no checks. Amounts come paired with text variants (jumlah and
 * jumlahtext, bialay and bialaytext, total and totaltext) that the server supplies separately, and
 * nothing here derives one from the other.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The class is Serializable with the default serialVersionUID, which Java computes from the field
 * list. Changing the fields breaks loading of instances serialized before the change.
 */
public class Topup implements Serializable {

    @SerializedName("id_topup")
    @Expose
    private String id_topup;
    @SerializedName("id_topuptext")
    @Expose
    private String id_topuptext;
    @SerializedName("kode_transaksi")
    @Expose
    private String kode_transaksi;
    @SerializedName("waktu")
    @Expose
    private String waktu;
    @SerializedName("jumlah")
    @Expose
    private String jumlah;

    /**
     * total is its own key and no sum is computed here. Changing jumlah or bialay through their
     * setters leaves total as it was.
     */
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("bialay")
    @Expose
    private String bialay;

    @SerializedName("bialaytext")
    @Expose
    private String bialaytext;
    @SerializedName("jumlahtext")
    @Expose
    private String jumlahtext;
    @SerializedName("totaltext")
    @Expose
    private String totaltext;
    /**
     * "status" and "status_topup" are separate keys held in separate fields. If either is compared
     * with the String codes in TopupStatus, use equals, since == on Strings compares references
     * rather than contents.
     */
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("status_topup")
    @Expose
    private String status_topup;

    /**
     * From here on, the Java names differ from the JSON keys: noRek reads "ke_no_rekening", keBank
     * reads "ke_bank" and atasNama reads "ke_atas_nama". Renaming these fields or their accessors
     * keeps the mapping, but editing the annotation string changes which key is read.
     */
    @SerializedName("ke_no_rekening")
    @Expose
    private String noRek;
    @SerializedName("ke_bank")
    @Expose
    private String keBank;
    @SerializedName("ke_atas_nama")
    @Expose
    private String atasNama;
    /**
     * Both statop_ values are stored exactly as received, with no parsing or default. A null or
     * malformed value passes through to whatever applies it.
     */
    @SerializedName("statop_bgcolor")
    @Expose
    private String statop_bgcolor;
    @SerializedName("statop_tecolor")
    @Expose
    private String statop_tecolor;
    /**
     * ToupBank reads the same JSON key into a field of the same name. Each class reads it from its
     * own JSON object, and nothing links the two.
     */
    @SerializedName("metpem_gambar")
    @Expose
    private String metpem_gambar;

    /**
     * bukti, id_topupmetode, qris and note are plain pass-through text, null when the server omits
     * them.
     */
    @SerializedName("bukti")
    @Expose
    private String bukti;
    @SerializedName("id_topupmetode")
    @Expose
    private String id_topupmetode;
    @SerializedName("qris")
    @Expose
    private String qris;
    @SerializedName("note")
    @Expose
    private String note;

    /**
     * This is a separate key from total and totaltext. No check ties these amounts together.
     */
    @SerializedName("totaltransfermanual")
    @Expose
    private String totaltransfermanual;

    public String getId_topup() {
        return id_topup;
    }

    public void setId_topup(String id_topup) {
        this.id_topup = id_topup;
    }

    public String getId_topuptext() {
        return id_topuptext;
    }

    public void setId_topuptext(String id_topuptext) {
        this.id_topuptext = id_topuptext;
    }

    public String getKode_transaksi() {
        return kode_transaksi;
    }

    public void setKode_transaksi(String kode_transaksi) {
        this.kode_transaksi = kode_transaksi;
    }

    public String getWaktu() {
        return waktu;
    }

    public void setWaktu(String waktu) {
        this.waktu = waktu;
    }

    public String getJumlah() {
        return jumlah;
    }

    public void setJumlah(String jumlah) {
        this.jumlah = jumlah;
    }

    public String getBialay() {
        return bialay;
    }

    public void setBialay(String bialay) {
        this.bialay = bialay;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getJumlahtext() {
        return jumlahtext;
    }

    public void setJumlahtext(String jumlahtext) {
        this.jumlahtext = jumlahtext;
    }

    public String getBialaytext() {
        return bialaytext;
    }

    public void setBialaytext(String bialaytext) {
        this.bialaytext = bialaytext;
    }

    public String getTotaltext() {
        return totaltext;
    }

    public void setTotaltext(String totaltext) {
        this.totaltext = totaltext;
    }

    public String getNoRek() {
        return noRek;
    }

    public void setNoRek(String noRek) {
        this.noRek = noRek;
    }

    public String getKeBank() {
        return keBank;
    }

    public void setKeBank(String keBank) {
        this.keBank = keBank;
    }

    public String getAtasNama() {
        return atasNama;
    }

    public void setAtasNama(String atasNama) {
        this.atasNama = atasNama;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_topup() {
        return status_topup;
    }

    public void setStatus_topup(String status_topup) {
        this.status_topup = status_topup;
    }

    public String getStatop_bgcolor() {
        return statop_bgcolor;
    }

    public void setStatop_bgcolor(String statop_bgcolor) {
        this.statop_bgcolor = statop_bgcolor;
    }

    public String getStatop_tecolor() {
        return statop_tecolor;
    }

    public void setStatop_tecolor(String statop_tecolor) {
        this.statop_tecolor = statop_tecolor;
    }

    public String getMetpem_gambar() {
        return metpem_gambar;
    }

    public void setMetpem_gambar(String metpem_gambar) {
        this.metpem_gambar = metpem_gambar;
    }

    public String getBukti() {
        return bukti;
    }

    public void setBukti(String bukti) {
        this.bukti = bukti;
    }

    public String getId_topupmetode() {
        return id_topupmetode;
    }

    public void setId_topupmetode(String id_topupmetode) {
        this.id_topupmetode = id_topupmetode;
    }

    public String getQris() {
        return qris;
    }

    public void setQris(String qris) {
        this.qris = qris;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTotaltransfermanual() {
        return totaltransfermanual;
    }

    public void setTotaltransfermanual(String totaltransfermanual) {
        this.totaltransfermanual = totaltransfermanual;
    }
}
