/*
 * Carries one paged history response: Gson maps status, msg, isLoggedIn, nextpage and the list
 * under the history_transaksi_order key into these fields, and the accessors expose them
 * unchanged.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAppTransaksiHistoryResponseJson  {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Boxed Boolean, so it is null when the key is missing; unboxing the getter's result in a
     * condition would then throw a NullPointerException.
     */
    @SerializedName("isLoggedIn")
    @Expose
    private Boolean isLoggedIn;
    @SerializedName("nextpage")
    @Expose
    private String nextpage;
    /**
     * Starts null and stays null if the key is absent, so callers need a null check before
     * iterating.
     */
    @SerializedName("history_transaksi_order")
    @Expose
    private List<TransakisList> transaksiList = null;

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

    public Boolean getLoggedIn() {
        return isLoggedIn;
    }

    public void setLoggedIn(Boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public List<TransakisList> getTransaksiList() {
        return transaksiList;
    }

    public void setTransaksiList(List<TransakisList> transaksiList) {
        this.transaksiList = transaksiList;
    }

    public String getNextpage() {
        return nextpage;
    }

    public void setNextpage(String nextpage) {
        this.nextpage = nextpage;
    }
}
