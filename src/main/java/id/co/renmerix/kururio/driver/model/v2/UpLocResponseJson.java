/*
 * Holds a JSON reply carrying status, msg, update_at, driver position fields (driver_latitude,
 * driver_longitude, driver_winddirection), driver_work, driver_transaksi, uplocurl and uploctimer,
 * each read into a String field with a plain getter and setter. Values are stored exactly as
 * received: Gson reads a JSON number such as 106.8 into these fields as the text "106.8", so
 * callers parse coordinates, direction and timer values themselves.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike TransaksiRide, WithdrawList and WithdrawMetpem, this class does not implement
 * Serializable. Java object serialization of an instance therefore throws
 * NotSerializableException.
 */
public class UpLocResponseJson {
    /**
     * status is a String here, not an int as in TransaksiRide, so comparing it with a number needs
     * parsing; an absent key leaves it null.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("update_at")
    @Expose
    private String update_at;
    @SerializedName("driver_id")
    @Expose
    private String driver_id;
    @SerializedName("driver_latitude")
    @Expose
    private String driver_latitude;
    @SerializedName("driver_longitude")
    @Expose
    private String driver_longitude;
    @SerializedName("driver_winddirection")
    @Expose
    private String driver_winddirection;
    @SerializedName("driver_work")
    @Expose
    private String driver_work;
    @SerializedName("driver_transaksi")
    @Expose
    private String driver_transaksi;
    /**
     * uplocurl and uploctimer are only stored; nothing in this class acts on them.
     */
    @SerializedName("uplocurl")
    @Expose
    private String uplocurl;
    @SerializedName("uploctimer")
    @Expose
    private String uploctimer;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getDriver_latitude() {
        return driver_latitude;
    }

    public void setDriver_latitude(String driver_latitude) {
        this.driver_latitude = driver_latitude;
    }

    public String getDriver_longitude() {
        return driver_longitude;
    }

    public void setDriver_longitude(String driver_longitude) {
        this.driver_longitude = driver_longitude;
    }

    public String getDriver_winddirection() {
        return driver_winddirection;
    }

    public void setDriver_winddirection(String driver_winddirection) {
        this.driver_winddirection = driver_winddirection;
    }

    public String getDriver_work() {
        return driver_work;
    }

    public void setDriver_work(String driver_work) {
        this.driver_work = driver_work;
    }

    public String getDriver_transaksi() {
        return driver_transaksi;
    }

    public void setDriver_transaksi(String driver_transaksi) {
        this.driver_transaksi = driver_transaksi;
    }

    public String getUplocurl() {
        return uplocurl;
    }

    public void setUplocurl(String uplocurl) {
        this.uplocurl = uplocurl;
    }

    /**
     * Returns the raw text of uploctimer, or null if the key was absent; Integer.parseInt on that
     * null throws NumberFormatException.
     */
    public String getUploctimer() {
        return uploctimer;
    }

    public void setUploctimer(String uploctimer) {
        this.uploctimer = uploctimer;
    }
}
