/*
 * Models a whole JSON response: status and message strings, several string settings, a Boolean
 * flag, a DriverDetail object, a job count, a list of TransaksiRide items and a list of Info
 * items. It does not implement Serializable, so Java serialization of an instance throws
 * NotSerializableException. Gson fills the fields directly, so the order of the accessors has no
 * effect.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.renmerix.kururio.driver.model.v2.DriverDetail;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;

import java.util.List;

public class HomeV3ResponseJson {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Kept as text; a caller needing a number must parse it and handle null.
     */
    @SerializedName("uploctimer")
    @Expose
    private String uploctimer;
    @SerializedName("upgrade")
    @Expose
    private String upgrade;
    /**
     * This is a boxed Boolean, so a missing or null key leaves it null. Unboxing getLoggedIn() in
     * a condition then throws NullPointerException, so callers must check for null or compare with
     * Boolean.TRUE. The getter drops the is prefix, but Gson uses the field and its key, not the
     * getter.
     */
    @SerializedName("isLoggedIn")
    @Expose
    private Boolean isLoggedIn;
    @SerializedName("driverdetail")
    @Expose
    private DriverDetail driverDetail;
    /**
     * This is a primitive int, so a missing key leaves 0. It is read separately from jobactives,
     * and nothing here makes it equal that list's size.
     */
    @SerializedName("jobcount")
    @Expose
    private int jobcount;
    @SerializedName("jobactives")
    @Expose
    private List<TransaksiRide> jobactives;
    @SerializedName("upgradedate")
    @Expose
    private String upgradedate;

    @SerializedName("ordertext")
    @Expose
    private String ordertext;

    @SerializedName("infos")
    @Expose
    private List<Info> infos;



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

    public String getUploctimer() {
        return uploctimer;
    }

    public void setUploctimer(String uploctimer) {
        this.uploctimer = uploctimer;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    public Boolean getLoggedIn() {
        return isLoggedIn;
    }

    public void setLoggedIn(Boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public DriverDetail getDriverDetail() {
        return driverDetail;
    }

    public void setDriverDetail(DriverDetail driverDetail) {
        this.driverDetail = driverDetail;
    }

    public int getJobcount() {
        return jobcount;
    }

    public void setJobcount(int jobcount) {
        this.jobcount = jobcount;
    }

    public List<TransaksiRide> getJobactives() {
        return jobactives;
    }

    public void setJobactives(List<TransaksiRide> jobactives) {
        this.jobactives = jobactives;
    }

    public String getUpgradedate() {
        return upgradedate;
    }

    public String getOrdertext() {
        return ordertext;
    }

    public void setOrdertext(String ordertext) {
        this.ordertext = ordertext;
    }

    public void setUpgradedate(String upgradedate) {
        this.upgradedate = upgradedate;
    }

    public List<Info> getInfos() {
        return infos;
    }

    public void setInfos(List<Info> infos) {
        this.infos = infos;
    }
}
