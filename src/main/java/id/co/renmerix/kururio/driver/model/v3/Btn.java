/*
 * Gson fills the seven text fields of one action button from the like-named keys. Every getter
 * returns its field unchanged, so a field reads as null when the server omits its key.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An order action button; urlaction is the URL the button posts to.
 */
public class Btn {
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("alert")
    private String alert;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("img")
    private String img;
    @Expose
    @SerializedName("camera")
    private String camera;
    /**
     * Only the URL is held; this class sends no request itself.
     */
    @Expose
    @SerializedName("urlaction")
    private String urlaction;

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getAlert() {
        return alert;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public String getCamera() {
        return camera;
    }

    public String getUrlaction() {
        return urlaction;
    }
}
