/*
 * Top-level reply Gson binds with status and msg strings, the close and autobid flags, a urlact
 * string, an orduptimer value and a list of Order records. It does not implement Serializable, so
 * the wrapper itself cannot go through Java serialization even though its Order elements can.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderAlertResponseV3Json {

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * close and autobid are primitives, so a missing key, or one sent as JSON null, leaves them
     * false rather than null.
     */
    @Expose
    @SerializedName("close")
    private boolean close;
    @Expose
    @SerializedName("autobid")
    private boolean autobid;
    @Expose
    @SerializedName("urlact")
    private String urlact;
    /**
     * Stays 0 when the key is absent or null, so a sent 0 cannot be told apart from a missing
     * value.
     */
    @Expose
    @SerializedName("orduptimer")
    private int orduptimer;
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

    public boolean isAutobid() {
        return autobid;
    }

    public void setAutobid(boolean autobid) {
        this.autobid = autobid;
    }

    public String getUrlact() {
        return urlact;
    }

    public void setUrlact(String urlact) {
        this.urlact = urlact;
    }

    public int getOrduptimer() {
        return orduptimer;
    }

    public void setOrduptimer(int orduptimer) {
        this.orduptimer = orduptimer;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }
}
