/*
 * Gson copies the JSON keys status, msg and kode into the private fields named by each
 * @SerializedName. There are no setters, and getKode returns null when the key is absent, which is
 * not the same as the empty value.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of do_autokode; kode is the merchant code to prefill ("" = none).
 */
public class GetAppAutoKodeResponseJson {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("kode")
    private String kode;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getKode() {
        return kode;
    }
}
