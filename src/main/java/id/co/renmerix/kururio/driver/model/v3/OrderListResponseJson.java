/*
 * Gson model of one order-list page: the status pair, the page's orders, the filter choices
 * offered with it, and the paging and total counts kept as the text sent. Every field is set only
 * by parsing, so a key the reply lacks leaves its getter returning null, lists included.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the order list with the search filters; nextpage is "" on the last page.
 */
public class OrderListResponseJson {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("orderlists")
    private List<OrderList> orderlists;
    @Expose
    @SerializedName("filter")
    private List<FilterSearch> filter;
    @Expose
    @SerializedName("nextpage")
    private String nextpage;
    @Expose
    @SerializedName("total")
    private String total;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the parsed list itself, not a copy, so a caller's changes show through this object.
     */
    public List<OrderList> getOrderLists() {
        return orderlists;
    }

    public List<FilterSearch> getFilter() {
        return filter;
    }

    public String getNextpage() {
        return nextpage;
    }

    public String getTotal() {
        return total;
    }
}
