/*
 * Top-level reply Gson binds with a status, a message, two PointMarker lists under markers and
 * mardrvs, and a list of Linemap items. It does not implement Serializable, and each getter
 * returns its stored list directly rather than a copy.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderMapResponseV3Json {

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * The field is pointMarkers, but its JSON key is markers and its accessors are getMarkers and
     * setMarkers, so renaming the field changes nothing for Gson while editing the key does.
     */
    @Expose
    @SerializedName("markers")
    private List<PointMarker> pointMarkers;
    @Expose
    @SerializedName("mardrvs")
    private List<PointMarker> mardrvs;
    @Expose
    @SerializedName("linemaps")
    private List<Linemap> linemaps;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<PointMarker> getMarkers() {
        return pointMarkers;
    }

    public void setMarkers(List<PointMarker> pointMarkers) {
        this.pointMarkers = pointMarkers;
    }

    public List<PointMarker> getMardrvs() {
        return mardrvs;
    }

    public void setMardrvs(List<PointMarker> mardrvs) {
        this.mardrvs = mardrvs;
    }

    public List<Linemap> getLinemaps() {
        return linemaps;
    }

    public void setLinemaps(List<Linemap> linemaps) {
        this.linemaps = linemaps;
    }
}
