/*
 * Gson fills status, msg and password from the matching keys. getPassword returns the text exactly
 * as parsed, and returns null when the password key is missing from the reply.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of get_resetpass (change password); password is the value the app stores.
 */
public class GetProfileChgPassResponseJson {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("password")
    private String password;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getPassword() {
        return password;
    }
}
