/*
 * Gson fills status and msg from the keys of the same names, and each getter returns its field
 * unchanged, or null if missing.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of do_setbid: status and message only.
 */
public class HomeSetBidResponseJsonV3 {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
