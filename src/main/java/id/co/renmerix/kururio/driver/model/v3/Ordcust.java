/*
 * Binds a JSON object with four string keys to fields that Gson fills directly through
 * @SerializedName. Since all fields are Strings and the class is Serializable, an instance can be
 * written whole with Java serialization.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ordcust implements Serializable {
    /**
     * Held as text, so an id such as "007" keeps its leading zeros and comparisons must use
     * equals.
     */
    @SerializedName("ordcust_id")
    @Expose
    private String ordcust_id;
    @SerializedName("ordcust_nama")
    @Expose
    private String ordcust_nama;
    @SerializedName("ordcust_photo")
    @Expose
    private String ordcust_photo;
    @SerializedName("ordcust_hp")
    @Expose
    private String ordcust_hp;

    public String getOrdcust_id() {
        return ordcust_id;
    }

    public void setOrdcust_id(String ordcust_id) {
        this.ordcust_id = ordcust_id;
    }

    public String getOrdcust_nama() {
        return ordcust_nama;
    }

    public void setOrdcust_nama(String ordcust_nama) {
        this.ordcust_nama = ordcust_nama;
    }

    public String getOrdcust_photo() {
        return ordcust_photo;
    }

    public void setOrdcust_photo(String ordcust_photo) {
        this.ordcust_photo = ordcust_photo;
    }

    public String getOrdcust_hp() {
        return ordcust_hp;
    }

    public void setOrdcust_hp(String ordcust_hp) {
        this.ordcust_hp = ordcust_hp;
    }
}
