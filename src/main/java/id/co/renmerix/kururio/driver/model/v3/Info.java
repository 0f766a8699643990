package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A home info card; url is "" when the card is not clickable, set is the value posted to url.
 */
public class Info {
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("desc")
    private String desc;
    /**
     * An absent key gives null rather than ""; treat both as not clickable before posting set to
     * url.
     */
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("set")
    private String set;

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getSet() {
        return set;
    }
}
