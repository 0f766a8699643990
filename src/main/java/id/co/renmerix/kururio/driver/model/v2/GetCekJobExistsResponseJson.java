/*
 * Models one job-check response that Gson fills from JSON: a status string, a message, a jobexists
 * flag, an autobid status string and four lists keyed by separate JSON names. The accessors pass
 * values straight through with no validation, so each list is null when its key is absent.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCekJobExistsResponseJson {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Boxed Boolean; it may be null, and auto-unboxing it then throws a NullPointerException.
     */
    @SerializedName("jobexists")
    @Expose
    private Boolean jobexists;
    /**
     * This list and sendtransaksi share the element type TransaksiRide but are filled from
     * different JSON keys, so one never fills the other.
     */
    @SerializedName("ridetransaksi")
    @Expose
    private List<TransaksiRide> ridetransaksis = null;
    @SerializedName("foodtransaksi")
    @Expose
    private List<FoodOrderJson> foodtransaksis = null;
    @SerializedName("sendtransaksi")
    @Expose
    private List<TransaksiRide> sendtransaksi = null;
    @SerializedName("status_autobid")
    @Expose
    private String status_autobid;
    /**
     * The JSON key here differs from the field and accessor names, so only this annotation string
     * links the two; changing it silently leaves the field null.
     */
    @SerializedName("foodtransaksiv20023")
    @Expose
    private List<MitraOrderDetailJson> orderdetail = null;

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

    public Boolean getJobexists() {
        return jobexists;
    }

    public void setJobexists(Boolean jobexists) {
        this.jobexists = jobexists;
    }

    public List<TransaksiRide> getRidetransaksis() {
        return ridetransaksis;
    }

    public void setRidetransaksis(List<TransaksiRide> ridetransaksis) {
        this.ridetransaksis = ridetransaksis;
    }

    public List<FoodOrderJson> getFoodtransaksis() {
        return foodtransaksis;
    }

    public void setFoodtransaksis(List<FoodOrderJson> foodtransaksis) {
        this.foodtransaksis = foodtransaksis;
    }

    public String getStatus_autobid() {
        return status_autobid;
    }

    public void setStatus_autobid(String status_autobid) {
        this.status_autobid = status_autobid;
    }

    public List<TransaksiRide> getSendtransaksi() {
        return sendtransaksi;
    }

    public void setSendtransaksi(List<TransaksiRide> sendtransaksi) {
        this.sendtransaksi = sendtransaksi;
    }

    public List<MitraOrderDetailJson> getOrderdetail() {
        return orderdetail;
    }

    public void setOrderdetail(List<MitraOrderDetailJson> orderdetail) {
        this.orderdetail = orderdetail;
    }
}
