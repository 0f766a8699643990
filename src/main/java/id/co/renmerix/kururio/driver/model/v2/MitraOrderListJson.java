/*
 * Holds one row of a JSON list that Gson fills by key. Each private String field takes the value
 * found under the JSON key named in its @SerializedName, and each getter and setter pair only
 * reads or writes that one field. No value is parsed, checked or derived here, so whatever the
 * server sends is kept as text. Because the class is Serializable, a filled instance can travel
 * whole through Java serialization.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so Java derives one from the class's shape. Adding, removing or
 * renaming a field makes copies serialized earlier fail to load with InvalidClassException.
 */
public class MitraOrderListJson implements Serializable {

    /**
     * Field names equal their JSON keys, but Gson matches on the annotation string, and that match
     * is case sensitive. A key absent from the JSON leaves its field null, so any getter here may
     * return null.
     */
    @SerializedName("toordetail_produkid")
    @Expose
    private String toordetail_produkid;
    @SerializedName("toordetail_produknama")
    @Expose
    private String toordetail_produknama;
    @SerializedName("toordetail_produkdesc")
    @Expose
    private String toordetail_produkdesc;
    @SerializedName("toordetail_tochartsatuan")
    @Expose
    private String toordetail_tochartsatuan;
    /**
     * The field is declared as String. Gson's String adapter turns a JSON number such as 3 into
     * "3", so a count sent as a number still lands here, but any arithmetic needs the caller to
     * parse it first.
     */
    @SerializedName("toordetail_tochartjumlah")
    @Expose
    private String toordetail_tochartjumlah;
    @SerializedName("toordetail_totalberat")
    @Expose
    private String toordetail_totalberat;
    @SerializedName("toordetail_desc")
    @Expose
    private String toordetail_desc;
    /**
     * Raw and formatted prices arrive as separate keys. Nothing here keeps toordetail_tochartharga
     * and toordetail_formattochartharga in step, so calling the setter on one leaves the other
     * unchanged.
     */
    @SerializedName("toordetail_tochartharga")
    @Expose
    private String toordetail_tochartharga;
    @SerializedName("toordetail_formattochartharga")
    @Expose
    private String toordetail_formattochartharga;
    /**
     * The same split applies to toordetail_totalharga and toordetail_formattotalharga. No total is
     * computed from the unit price and quantity fields; the server's value is stored as given.
     */
    @SerializedName("toordetail_totalharga")
    @Expose
    private String toordetail_totalharga;
    @SerializedName("toordetail_formattotalharga")
    @Expose
    private String toordetail_formattotalharga;
    /**
     * Unlike the other keys, this one has no toordetail_ prefix. The annotation must match the
     * server key exactly.
     */
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    public String getToordetail_produkid() {
        return toordetail_produkid;
    }

    public void setToordetail_produkid(String toordetail_produkid) {
        this.toordetail_produkid = toordetail_produkid;
    }

    public String getToordetail_produknama() {
        return toordetail_produknama;
    }

    public void setToordetail_produknama(String toordetail_produknama) {
        this.toordetail_produknama = toordetail_produknama;
    }

    public String getToordetail_produkdesc() {
        return toordetail_produkdesc;
    }

    public void setToordetail_produkdesc(String toordetail_produkdesc) {
        this.toordetail_produkdesc = toordetail_produkdesc;
    }

    public String getToordetail_tochartsatuan() {
        return toordetail_tochartsatuan;
    }

    public void setToordetail_tochartsatuan(String toordetail_tochartsatuan) {
        this.toordetail_tochartsatuan = toordetail_tochartsatuan;
    }

    public String getToordetail_tochartjumlah() {
        return toordetail_tochartjumlah;
    }

    public void setToordetail_tochartjumlah(String toordetail_tochartjumlah) {
        this.toordetail_tochartjumlah = toordetail_tochartjumlah;
    }

    public String getToordetail_totalberat() {
        return toordetail_totalberat;
    }

    public void setToordetail_totalberat(String toordetail_totalberat) {
        this.toordetail_totalberat = toordetail_totalberat;
    }

    public String getToordetail_desc() {
        return toordetail_desc;
    }

    public void setToordetail_desc(String toordetail_desc) {
        this.toordetail_desc = toordetail_desc;
    }

    public String getToordetail_tochartharga() {
        return toordetail_tochartharga;
    }

    public void setToordetail_tochartharga(String toordetail_tochartharga) {
        this.toordetail_tochartharga = toordetail_tochartharga;
    }

    public String getToordetail_formattochartharga() {
        return toordetail_formattochartharga;
    }

    public void setToordetail_formattochartharga(String toordetail_formattochartharga) {
        this.toordetail_formattochartharga = toordetail_formattochartharga;
    }

    public String getToordetail_totalharga() {
        return toordetail_totalharga;
    }

    public void setToordetail_totalharga(String toordetail_totalharga) {
        this.toordetail_totalharga = toordetail_totalharga;
    }

    public String getToordetail_formattotalharga() {
        return toordetail_formattotalharga;
    }

    public void setToordetail_formattotalharga(String toordetail_formattotalharga) {
        this.toordetail_formattotalharga = toordetail_formattotalharga;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
