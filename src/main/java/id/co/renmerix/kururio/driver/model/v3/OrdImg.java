package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Titled image entry pairing a caption with an image reference. It is Serializable, as the orders,
 * top-ups and withdrawals that hold it are.
 */
public class OrdImg implements Serializable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("uimg")
    @Expose
    private String uimg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUimg() {
        return uimg;
    }

    public void setUimg(String uimg) {
        this.uimg = uimg;
    }
}
