/*
 * Gson fills title, icon and the lat and lng coordinates, all as text. Because the class is
 * Serializable, it is written out along with the Order that holds it.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A titled box that opens a map at lat/lng. Serializable because Order holds it.
 */
public class Boxgmap implements Serializable {
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("icon")
    private String icon;
    /**
     * The coordinates stay text. Building a position needs Double.parseDouble, which throws on
     * null or non-numeric values; for example, "-6.2" parses to -6.2.
     */
    @Expose
    @SerializedName("lat")
    private String lat;
    @Expose
    @SerializedName("lng")
    private String lng;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
