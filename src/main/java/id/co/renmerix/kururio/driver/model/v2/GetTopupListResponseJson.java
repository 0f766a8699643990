/*
 * Gson parses one page into status, msg, topups as Topup objects, filter as v3 FilterSearch
 * objects, and the nextpage, total and qrispersen texts. GetTopupHistoryResponseJson extends this
 * class and shares every field.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.renmerix.kururio.driver.model.v3.FilterSearch;

import java.util.List;

/**
 * One page of topups (v2 Topup) with the search filters; qrispersen and total are numeric text.
 */
public class GetTopupListResponseJson {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("topups")
    private List<Topup> topups;
    @Expose
    @SerializedName("filter")
    private List<FilterSearch> filter;
    @Expose
    @SerializedName("nextpage")
    private String nextpage;
    @Expose
    @SerializedName("total")
    private String total;
    /**
     * The value is kept as text, so numeric use needs parsing first; for example, "2.5" gives 2.5
     * through Double.parseDouble, while null or empty text throws.
     */
    @Expose
    @SerializedName("qrispersen")
    private String qrispersen;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Topup> getTopups() {
        return topups;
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

    public String getQrispersen() {
        return qrispersen;
    }
}
