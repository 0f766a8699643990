/*
 * Gson fills status, msg and the topups array as Topup objects. Reading element 0 throws
 * IndexOutOfBoundsException on an empty list, and a missing key leaves getTopups returning null.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of get_topupdetail; the first topup is shown.
 */
public class GetTopupDetailResponseJson {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("topups")
    private List<Topup> topups;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Topup> getTopups() {
        return topups;
    }
}
