/*
 * Maps a server reply holding a status string, a msg string, an int sofver, a nested TransaksiRide
 * built by Gson through that type's own mapping, and a raw JsonObject; the accessors only get and
 * set these fields.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KsendOrderDetailJson {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Primitive, so a missing sofver key reads as 0.
     */
    @Expose
    @SerializedName("sofver")
    private int sofver;

    @Expose
    @SerializedName("transaksiride")
    private TransaksiRide transaksiRide;

    /**
     * Stored as an untyped Gson JsonObject, so any nested shape under "google" is accepted and
     * callers read its members by key at run time.
     */
    @Expose
    @SerializedName("google")
    private JsonObject google;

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

    public int getSofver() {
        return sofver;
    }

    public void setSofver(int sofver) {
        this.sofver = sofver;
    }

    public TransaksiRide getTransaksiRide() {
        return transaksiRide;
    }

    public void setTransaksiRide(TransaksiRide transaksiRide) {
        this.transaksiRide = transaksiRide;
    }

    public JsonObject getGoogle() {
        return google;
    }

    public void setGoogle(JsonObject google) {
        this.google = google;
    }
}
