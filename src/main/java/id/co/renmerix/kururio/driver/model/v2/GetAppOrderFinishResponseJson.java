/*
 * Gson reads status and msg from the keys of the same names, and the getters return them
 * unchanged, or null if a key is absent.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of doorderFinish: status and message only.
 */
public class GetAppOrderFinishResponseJson {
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
