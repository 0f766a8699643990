/*
 * Gson fills status, msg and qrispersen, all as text. For arithmetic, parse qrispersen first; for
 * example, "2.5" through Double.parseDouble gives 2.5, and null or empty text throws.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of get_topupqrispersen; qrispersen is a numeric percent as text.
 */
public class GetTopupQrisPersenResponseJson {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("qrispersen")
    private String qrispersen;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getQrispersen() {
        return qrispersen;
    }
}
