package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A titled group of price rows. Serializable because Order, Topup and Withdraw hold it.
 */
public class Hargro implements Serializable {
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Java serialization of a Hargro requires every Hardet to be Serializable too, or it throws
     * NotSerializableException.
     */
    @Expose
    @SerializedName("hardets")
    private List<Hardet> hardets;

    public String getTitle() {
        return title;
    }

    public List<Hardet> getHardets() {
        return hardets;
    }
}
