/*
 * Gson parses one page into status, msg, the histrans array as Histran objects, the filter array
 * as FilterSearch objects, and the nextpage and total texts. The getters return the parsed values
 * and lists as they are, and null where a key is absent.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of transaction history with the search filters; nextpage is "" on the last page.
 */
public class HistranResponseV3Json {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("histrans")
    private List<Histran> histrans;
    @Expose
    @SerializedName("filter")
    private List<FilterSearch> filter;
    @Expose
    @SerializedName("nextpage")
    private String nextpage;
    /**
     * Kept as text; any numeric use needs parsing first, and null or empty text makes
     * Integer.parseInt or Double.parseDouble throw.
     */
    @Expose
    @SerializedName("total")
    private String total;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Histran> getHistrans() {
        return histrans;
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
