/*
 * Describes one history entry: seven string keys plus four nested lists, parsed into Order,
 * Driver, Topup and Withdraw objects. Gson binds every field by its @SerializedName key. Renaming
 * a Java field is harmless, but changing a key string breaks parsing. Each list is null when its
 * key is absent, so code reading an entry must check for null before iterating.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Histran implements Serializable {
    @SerializedName("histran_id")
    @Expose
    private String histran_id;
    @SerializedName("histran_date")
    @Expose
    private String histran_date;
    @SerializedName("histran_desc")
    @Expose
    private String histran_desc;
    /**
     * This field and histran_saldo stay as text exactly as sent, and Gson takes a JSON number here
     * as its digits. Any sum or comparison needs parsing first.
     */
    @SerializedName("histran_rupiah")
    @Expose
    private String histran_rupiah;
    /**
     * tewar and bgwar are passed through unchanged, with no format check.
     */
    @SerializedName("histran_tewar")
    @Expose
    private String histran_tewar;
    @SerializedName("histran_bgwar")
    @Expose
    private String histran_bgwar;
    @SerializedName("histran_saldo")
    @Expose
    private String histran_saldo;
    /**
     * Java serialization of an instance writes these lists too. It succeeds only if Order, Driver,
     * Topup and Withdraw are all Serializable; Driver is.
     */
    @SerializedName("orders")
    @Expose
    private List<Order> orders;
    @SerializedName("drivers")
    @Expose
    private List<Driver> drivers;
    @SerializedName("topups")
    @Expose
    private List<Topup> topups;
    @SerializedName("withdraws")
    @Expose
    private List<Withdraw> withdraws;

    public String getHistran_id() {
        return histran_id;
    }

    public void setHistran_id(String histran_id) {
        this.histran_id = histran_id;
    }

    public String getHistran_date() {
        return histran_date;
    }

    public void setHistran_date(String histran_date) {
        this.histran_date = histran_date;
    }

    public String getHistran_desc() {
        return histran_desc;
    }

    public void setHistran_desc(String histran_desc) {
        this.histran_desc = histran_desc;
    }

    public String getHistran_rupiah() {
        return histran_rupiah;
    }

    public void setHistran_rupiah(String histran_rupiah) {
        this.histran_rupiah = histran_rupiah;
    }

    public String getHistran_tewar() {
        return histran_tewar;
    }

    public void setHistran_tewar(String histran_tewar) {
        this.histran_tewar = histran_tewar;
    }

    public String getHistran_bgwar() {
        return histran_bgwar;
    }

    public void setHistran_bgwar(String histran_bgwar) {
        this.histran_bgwar = histran_bgwar;
    }

    public String getHistran_saldo() {
        return histran_saldo;
    }

    public void setHistran_saldo(String histran_saldo) {
        this.histran_saldo = histran_saldo;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public List<Driver> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<Driver> drivers) {
        this.drivers = drivers;
    }

    public List<Topup> getTopups() {
        return topups;
    }

    public void setTopups(List<Topup> topups) {
        this.topups = topups;
    }

    public List<Withdraw> getWithdraws() {
        return withdraws;
    }

    public void setWithdraws(List<Withdraw> withdraws) {
        this.withdraws = withdraws;
    }
}
