/*
 * Holds one record whose fifteen JSON keys Gson maps onto String fields, each with a plain getter
 * and setter. Every value, including jumlah and waktu, is kept as text with no parsing, so any
 * arithmetic, ordering or conversion must happen in the caller.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so changing fields or methods can
 * change the computed one and break reading older serialized data. All fields are Strings, which
 * are serializable.
 */
public class WithdrawList implements Serializable {
    @SerializedName("nomor")
    @Expose
    private String nomor;
    @SerializedName("id_user")
    @Expose
    private String id_user;
    @SerializedName("waktu")
    @Expose
    private String waktu;
    @SerializedName("no_rekening")
    @Expose
    private String no_rekening;
    @SerializedName("bank")
    @Expose
    private String bank;
    @SerializedName("atas_nama")
    @Expose
    private String atas_nama;
    /**
     * jumlah is a String, so ordering by it compares text: "900" sorts after "1000" under
     * String.compareTo, because '9' is greater than '1'. Parse it before any numeric comparison.
     */
    @SerializedName("jumlah")
    @Expose
    private String jumlah;
    @SerializedName("bukti")
    @Expose
    private String bukti;
    /**
     * status and status_topup come from two keys and are stored independently; nothing here keeps
     * them consistent. statop_bgcolor and statop_tecolor below are likewise passed through as
     * received.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("status_topup")
    @Expose
    private String status_topup;
    @SerializedName("statop_bgcolor")
    @Expose
    private String statop_bgcolor;
    @SerializedName("statop_tecolor")
    @Expose
    private String statop_tecolor;
    /**
     * The ke_ fields come from their own keys and are separate from no_rekening, bank and
     * atas_nama above; setting one group does not change the other.
     */
    @SerializedName("ke_no_rekening")
    @Expose
    private String ke_no_rekening;
    @SerializedName("ke_bank")
    @Expose
    private String ke_bank;
    @SerializedName("ke_atas_nama")
    @Expose
    private String ke_atas_nama;

    public String getNomor() {
        return nomor;
    }

    public void setNomor(String nomor) {
        this.nomor = nomor;
    }

    public String getId_user() {
        return id_user;
    }

    public void setId_user(String id_user) {
        this.id_user = id_user;
    }

    public String getWaktu() {
        return waktu;
    }

    public void setWaktu(String waktu) {
        this.waktu = waktu;
    }

    public String getNo_rekening() {
        return no_rekening;
    }

    public void setNo_rekening(String no_rekening) {
        this.no_rekening = no_rekening;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getAtas_nama() {
        return atas_nama;
    }

    public void setAtas_nama(String atas_nama) {
        this.atas_nama = atas_nama;
    }

    public String getJumlah() {
        return jumlah;
    }

    public void setJumlah(String jumlah) {
        this.jumlah = jumlah;
    }

    public String getBukti() {
        return bukti;
    }

    public void setBukti(String bukti) {
        this.bukti = bukti;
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

    public String getKe_no_rekening() {
        return ke_no_rekening;
    }

    public void setKe_no_rekening(String ke_no_rekening) {
        this.ke_no_rekening = ke_no_rekening;
    }

    public String getKe_bank() {
        return ke_bank;
    }

    public void setKe_bank(String ke_bank) {
        this.ke_bank = ke_bank;
    }

    public String getKe_atas_nama() {
        return ke_atas_nama;
    }

    /**
     * Stores the value as given, null included. Gson writes it back under ke_atas_nama but skips
     * it when null, unless serializeNulls is enabled.
     */
    public void setKe_atas_nama(String ke_atas_nama) {
        this.ke_atas_nama = ke_atas_nama;
    }
}
