/*
 * Two-field reply model that Gson fills from "status" and "msg"; there are no setters, and a
 * missing key reads back as null.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of get_ordermerchantkodeV3: status and message only.
 */
public class OrderMerchantKodeResponseV3Json {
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
