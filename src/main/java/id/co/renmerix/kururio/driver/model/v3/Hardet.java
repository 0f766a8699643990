/*
 * Binds a JSON object with three string keys and one boolean key to fields through
 * @SerializedName.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Hardet implements Serializable {
    @SerializedName("hardet_icon")
    @Expose
    private String hardet_icon;
    @SerializedName("hardet_title")
    @Expose
    private String hardet_title;
    @SerializedName("hardet_value")
    @Expose
    private String hardet_value;
    /**
     * This is a primitive boolean, so a missing or null key leaves it false. Callers cannot tell
     * an absent key from a false one.
     */
    @SerializedName("hardet_line")
    @Expose
    private boolean hardet_line;

    /**
     * Icon, title and value are plain strings and are null when their keys are absent.
     */
    public String getHardet_icon() {
        return hardet_icon;
    }

    public void setHardet_icon(String hardet_icon) {
        this.hardet_icon = hardet_icon;
    }

    public String getHardet_title() {
        return hardet_title;
    }

    public void setHardet_title(String hardet_title) {
        this.hardet_title = hardet_title;
    }

    public String getHardet_value() {
        return hardet_value;
    }

    public void setHardet_value(String hardet_value) {
        this.hardet_value = hardet_value;
    }

    public boolean isHardet_line() {
        return hardet_line;
    }

    public void setHardet_line(boolean hardet_line) {
        this.hardet_line = hardet_line;
    }
}
