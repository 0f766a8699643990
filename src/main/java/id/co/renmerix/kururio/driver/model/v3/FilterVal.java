package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One option of a search filter. selected is boxed, so an absent key gives null.
 */
public class FilterVal implements Serializable {
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("value")
    private String value;
    /**
     * Boxed: unboxing the null left by an absent key throws NullPointerException;
     * Boolean.TRUE.equals(getSelected()) avoids that.
     */
    @Expose
    @SerializedName("selected")
    private Boolean selected;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
