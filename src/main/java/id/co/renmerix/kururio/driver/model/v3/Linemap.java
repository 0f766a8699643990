/*
 * Holds one URL string read from the linemap_url key; it stays null when the response omits that
 * key.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Linemap {
    @SerializedName("linemap_url")
    @Expose
    private String linemap_url;

    public String getLinemap_url() {
        return linemap_url;
    }

    public void setLinemap_url(String linemap_url) {
        this.linemap_url = linemap_url;
    }
}
