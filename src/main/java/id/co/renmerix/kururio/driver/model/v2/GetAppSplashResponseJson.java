package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of get_appsplash. Status and message are not read. isLoggedIn is boxed, so an absent key gives null.
 */
public class GetAppSplashResponseJson {
    @Expose
    @SerializedName("isLoggedIn")
    private Boolean isLoggedIn;
    @Expose
    @SerializedName("uplocurl")
    private String uplocurl;
    @Expose
    @SerializedName("uploctimer")
    private String uploctimer;
    @Expose
    @SerializedName("aleper_location")
    private String aleper_location;

    /**
     * Returns the boxed value. Assigning it to a boolean throws NullPointerException when the key
     * was absent; Boolean.TRUE.equals(getLoggedIn()) avoids that.
     */
    public Boolean getLoggedIn() {
        return isLoggedIn;
    }

    public String getUplocurl() {
        return uplocurl;
    }

    public String getUploctimer() {
        return uploctimer;
    }

    public String getAleper_location() {
        return aleper_location;
    }
}
