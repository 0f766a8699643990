package id.co.renmerix.kururio.driver.model.v3;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A map marker from the server. Coordinates, direction and zindex arrive as numeric text; icon is
 * the marker image URL ("" = none). bitmap is the downloaded icon, kept locally and never parsed.
 */
public class PointMarker {
    /**
     * Values are kept as the text the server sent. Callers parse them, and a missing key leaves
     * null.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("direction")
    private String direction;
    @Expose
    @SerializedName("zindex")
    private String zindex;
    @Expose
    @SerializedName("icon")
    private String icon;

    /**
     * transient keeps Gson from reading or writing this field. It stays null until setBitmap.
     */
    private transient Bitmap bitmap;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDirection() {
        return direction;
    }

    public String getZindex() {
        return zindex;
    }

    public String getIcon() {
        return icon;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
