/*
 * Gson parses one page reply into status, msg, the inbox array as InboxNotifList objects, and the
 * nextpage marker. getInbox returns the parsed list itself, or null when the key is absent.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the inbox; nextpage is "" on the last page.
 */
public class GetAppNotifDriverResponseJson {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("inbox")
    private List<InboxNotifList> inbox;
    /**
     * A missing key gives null here, which is distinct from the empty value sent on the last page,
     * so a paging check must handle both.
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

    public List<InboxNotifList> getInbox() {
        return inbox;
    }

    public String getNextpage() {
        return nextpage;
    }
}
