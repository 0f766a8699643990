/*
 * Top-level reply Gson binds with status and msg strings, the close and btncancel flags, three Btn
 * lists, an orduptimer value, two PointMarker lists and a list of Order records. Its fields
 * overlap OrderAlertResponseV3Json in status, msg, close, orduptimer and orders, but the two
 * classes share no supertype, so code handling both must read each separately. It does not
 * implement Serializable.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderUpdateResponseV3Json {

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * close and btncancel are primitives: an absent key or a JSON null leaves them false.
     */
    @Expose
    @SerializedName("close")
    private boolean close;
    @Expose
    @SerializedName("btncancel")
    private boolean btncancel;

    /**
     * btnstatuses, btnkodes and btnupimgs share the Btn element type, so all three arrays must
     * match one JSON shape and a change to Btn affects each of them.
     */
    @Expose
    @SerializedName("btnstatuses")
    private List<Btn> btnstatuses;
    @Expose
    @SerializedName("btnkodes")
    private List<Btn> btnkodes;
    @Expose
    @SerializedName("btnupimgs")
    private List<Btn> btnupimgs;

    /**
     * Stays 0 when the key is absent or null, so a sent 0 and a missing key look the same.
     */
    @Expose
    @SerializedName("orduptimer")
    private int orduptimer;

    /**
     * zooms and drvlls both hold PointMarker items, the same type OrderMapResponseV3Json uses for
     * its marker lists.
     */
    @Expose
    @SerializedName("zooms")
    private List<PointMarker> zooms;

    @Expose
    @SerializedName("drvlls")
    private List<PointMarker> drvlls;

    /**
     * Null when the orders key is absent, empty for an empty array.
     */
    @Expose
    @SerializedName("orders")
    private List<Order> orders;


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

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public boolean isBtncancel() {
        return btncancel;
    }

    public void setBtncancel(boolean btncancel) {
        this.btncancel = btncancel;
    }

    public List<Btn> getBtnstatuses() {
        return btnstatuses;
    }

    public void setBtnstatuses(List<Btn> btnstatuses) {
        this.btnstatuses = btnstatuses;
    }

    public List<Btn> getBtnkodes() {
        return btnkodes;
    }

    public void setBtnkodes(List<Btn> btnkodes) {
        this.btnkodes = btnkodes;
    }

    public List<Btn> getBtnupimgs() {
        return btnupimgs;
    }

    public void setBtnupimgs(List<Btn> btnupimgs) {
        this.btnupimgs = btnupimgs;
    }

    public int getOrduptimer() {
        return orduptimer;
    }

    public void setOrduptimer(int orduptimer) {
        this.orduptimer = orduptimer;
    }

    public List<PointMarker> getZooms() {
        return zooms;
    }

    public void setZooms(List<PointMarker> zooms) {
        this.zooms = zooms;
    }

    public List<PointMarker> getDrvlls() {
        return drvlls;
    }

    public void setDrvlls(List<PointMarker> drvlls) {
        this.drvlls = drvlls;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }
}
