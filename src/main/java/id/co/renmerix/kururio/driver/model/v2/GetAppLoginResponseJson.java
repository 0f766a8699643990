/*
 * Gson writes each of the five private fields from the key in its @SerializedName. The getters
 * return the values exactly as parsed, so any key the server leaves out reads as null.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of do_applogin: session id, login name and the pass value the app keeps.
 */
public class GetAppLoginResponseJson {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * The session id arrives as text and is returned unchanged; this class does not check it
     * against status.
     */
    @Expose
    @SerializedName("sid")
    private String sid;
    @Expose
    @SerializedName("login")
    private String login;
    @Expose
    @SerializedName("pass")
    private String pass;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getSid() {
        return sid;
    }

    public String getLogin() {
        return login;
    }

    public String getPass() {
        return pass;
    }
}
