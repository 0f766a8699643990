/*
 * Gson parses one page into status, msg, the list array as WithdrawList objects, and the nextpage
 * text. getList returns the parsed list itself, or null when the key is absent.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of withdrawals; nextpage is "" on the last page.
 */
public class GetAppWithdrawListResponseJson {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("list")
    private List<WithdrawList> list;
    /**
     * An absent key yields null, which differs from the empty value of the last page, so a paging
     * check has to treat both.
     */
    @Expose
    @SerializedName("nextpage")
    private String nextpage;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<WithdrawList> getList() {
        return list;
    }

    public String getNextpage() {
        return nextpage;
    }
}
