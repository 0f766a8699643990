package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of do_resetpassemail; email is the address the code was sent to.
 */
public class GetResPassEmailResponseJson {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * Null when the key is absent, so check it before display or any string call.
     */
    @Expose
    @SerializedName("email")
    private String email;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getEmail() {
        return email;
    }
}
