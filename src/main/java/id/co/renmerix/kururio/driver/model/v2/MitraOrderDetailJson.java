/*
 * Maps one order's detail JSON: an id, a group of merchant_ strings, a group of customer_ strings,
 * a group of driver_ strings, and an orderlist of MitraOrderListJson items that Gson builds from
 * the list's generic type. Every non-list field is a String, so no amounts are parsed or added up
 * here and each getter returns exactly what the JSON held. Setters overwrite single fields and
 * never touch related ones. Missing keys leave fields null.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes orderlist, so it succeeds only when the list object and every
 * MitraOrderListJson in it are serializable too.
 */
public class MitraOrderDetailJson implements Serializable {

    @Expose
    @SerializedName("id_transaksi")
    private String id_transaksi;

    @Expose
    @SerializedName("merchant_nama")
    private String merchant_nama;

    @Expose
    @SerializedName("merchant_tlp")
    private String merchant_tlp;

    @Expose
    @SerializedName("merchant_nofixed")
    private String merchant_nofixed;

    @Expose
    @SerializedName("merchant_merchantalamat")
    private String merchant_merchantalamat;

    /**
     * Kept as a String, not a number; Gson stores a JSON number here as its text, so 25000 arrives
     * as "25000" and callers must parse it before doing arithmetic.
     */
    @Expose
    @SerializedName("customer_belanja")
    private String customer_belanja;

    @Expose
    @SerializedName("customer_beladis")
    private String customer_beladis;

    @Expose
    @SerializedName("customer_ongkir")
    private String customer_ongkir;

    @Expose
    @SerializedName("customer_ongdis")
    private String customer_ongdis;

    @Expose
    @SerializedName("customer_bilay")
    private String customer_bilay;

    @Expose
    @SerializedName("customer_parkir")
    private String customer_parkir;

    /**
     * Stored as sent and not computed from the other customer_ fields, so setting customer_belanja
     * or customer_ongkir leaves customer_total unchanged.
     */
    @Expose
    @SerializedName("customer_total")
    private String customer_total;

    @Expose
    @SerializedName("customer_tunai")
    private String customer_tunai;

    @Expose
    @SerializedName("customer_dompet")
    private String customer_dompet;

    @Expose
    @SerializedName("customer_keterangan")
    private String customer_keterangan;

    /**
     * The driver_ values form their own group, held apart from the customer_ ones; for example
     * customer_ongkir and driver_ongkir can differ and nothing here relates them.
     */
    @Expose
    @SerializedName("driver_ongkir")
    private String driver_ongkir;

    @Expose
    @SerializedName("driver_potongan")
    private String driver_potongan;

    @Expose
    @SerializedName("driver_bilay")
    private String driver_bilay;

    @Expose
    @SerializedName("driver_parkir")
    private String driver_parkir;

    /**
     * Stored as sent, not derived from driver_ongkir, driver_potongan or the other driver_ fields.
     */
    @Expose
    @SerializedName("driver_pendapatan")
    private String driver_pendapatan;

    @Expose
    @SerializedName("driver_keterangan")
    private String driver_keterangan;

    /**
     * A missing orderlist key leaves this null rather than an empty list, so callers iterating it
     * need a null check.
     */
    @Expose
    @SerializedName("orderlist")
    private List<MitraOrderListJson> orderlist;

    /**
     * Returns id_transaksi as the string sent; no format check is made.
     */
    public String getId_transaksi() {
        return id_transaksi;
    }

    public void setId_transaksi(String id_transaksi) {
        this.id_transaksi = id_transaksi;
    }

    public String getCustomer_belanja() {
        return customer_belanja;
    }

    public void setCustomer_belanja(String customer_belanja) {
        this.customer_belanja = customer_belanja;
    }

    public String getCustomer_beladis() {
        return customer_beladis;
    }

    public void setCustomer_beladis(String customer_beladis) {
        this.customer_beladis = customer_beladis;
    }

    public String getCustomer_ongkir() {
        return customer_ongkir;
    }

    public void setCustomer_ongkir(String customer_ongkir) {
        this.customer_ongkir = customer_ongkir;
    }

    public String getCustomer_ongdis() {
        return customer_ongdis;
    }

    public void setCustomer_ongdis(String customer_ongdis) {
        this.customer_ongdis = customer_ongdis;
    }

    public String getCustomer_bilay() {
        return customer_bilay;
    }

    public void setCustomer_bilay(String customer_bilay) {
        this.customer_bilay = customer_bilay;
    }

    public String getCustomer_parkir() {
        return customer_parkir;
    }

    public void setCustomer_parkir(String customer_parkir) {
        this.customer_parkir = customer_parkir;
    }

    public String getCustomer_total() {
        return customer_total;
    }

    public void setCustomer_total(String customer_total) {
        this.customer_total = customer_total;
    }

    public String getCustomer_tunai() {
        return customer_tunai;
    }

    public void setCustomer_tunai(String customer_tunai) {
        this.customer_tunai = customer_tunai;
    }

    public String getCustomer_dompet() {
        return customer_dompet;
    }

    public void setCustomer_dompet(String customer_dompet) {
        this.customer_dompet = customer_dompet;
    }

    public String getCustomer_keterangan() {
        return customer_keterangan;
    }

    public void setCustomer_keterangan(String customer_keterangan) {
        this.customer_keterangan = customer_keterangan;
    }

    public String getDriver_ongkir() {
        return driver_ongkir;
    }

    public void setDriver_ongkir(String driver_ongkir) {
        this.driver_ongkir = driver_ongkir;
    }

    public String getDriver_potongan() {
        return driver_potongan;
    }

    public void setDriver_potongan(String driver_potongan) {
        this.driver_potongan = driver_potongan;
    }

    public String getDriver_bilay() {
        return driver_bilay;
    }

    public void setDriver_bilay(String driver_bilay) {
        this.driver_bilay = driver_bilay;
    }

    public String getDriver_parkir() {
        return driver_parkir;
    }

    public void setDriver_parkir(String driver_parkir) {
        this.driver_parkir = driver_parkir;
    }

    public String getDriver_pendapatan() {
        return driver_pendapatan;
    }

    public void setDriver_pendapatan(String driver_pendapatan) {
        this.driver_pendapatan = driver_pendapatan;
    }

    public String getDriver_keterangan() {
        return driver_keterangan;
    }

    public void setDriver_keterangan(String driver_keterangan) {
        this.driver_keterangan = driver_keterangan;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this object's orderlist.
     */
    public List<MitraOrderListJson> getOrderlist() {
        return orderlist;
    }

    /**
     * Keeps a reference to the caller's list; later changes the caller makes to that list show up
     * through getOrderlist().
     */
    public void setOrderlist(List<MitraOrderListJson> orderlist) {
        this.orderlist = orderlist;
    }

    /**
     * Merchant fields come straight from their merchant_ keys and are not checked or formatted.
     */
    public String getMerchant_nama() {
        return merchant_nama;
    }

    public void setMerchant_nama(String merchant_nama) {
        this.merchant_nama = merchant_nama;
    }

    public String getMerchant_tlp() {
        return merchant_tlp;
    }

    public void setMerchant_tlp(String merchant_tlp) {
        this.merchant_tlp = merchant_tlp;
    }

    public String getMerchant_nofixed() {
        return merchant_nofixed;
    }

    public void setMerchant_nofixed(String merchant_nofixed) {
        this.merchant_nofixed = merchant_nofixed;
    }

    public String getMerchant_merchantalamat() {
        return merchant_merchantalamat;
    }

    /**
     * Overwrites the stored merchant_merchantalamat string with the argument, including null.
     */
    public void setMerchant_merchantalamat(String merchant_merchantalamat) {
        this.merchant_merchantalamat = merchant_merchantalamat;
    }
}
