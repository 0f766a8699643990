/*
 * Maps a JSON object with five string keys onto a Gson model: each @SerializedName binds one field
 * to its key, and Gson reads and writes the fields directly, so the getters and setters play no
 * part in parsing. Because every field is a String, Java serialization can write an instance
 * whole.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Boxket implements Serializable {
    /**
     * A key missing from the JSON leaves its field null, so callers should check each value before
     * use.
     */
    @SerializedName("boxket_photo")
    @Expose
    private String boxket_photo;
    @SerializedName("boxket_line1")
    @Expose
    private String boxket_line1;
    @SerializedName("boxket_line2")
    @Expose
    private String boxket_line2;
    @SerializedName("boxket_line3")
    @Expose
    private String boxket_line3;
    @SerializedName("boxket_nohp")
    @Expose
    private String boxket_nohp;

    public String getBoxket_photo() {
        return boxket_photo;
    }

    public void setBoxket_photo(String boxket_photo) {
        this.boxket_photo = boxket_photo;
    }

    public String getBoxket_line1() {
        return boxket_line1;
    }

    public void setBoxket_line1(String boxket_line1) {
        this.boxket_line1 = boxket_line1;
    }

    public String getBoxket_line2() {
        return boxket_line2;
    }

    public void setBoxket_line2(String boxket_line2) {
        this.boxket_line2 = boxket_line2;
    }

    public String getBoxket_line3() {
        return boxket_line3;
    }

    public void setBoxket_line3(String boxket_line3) {
        this.boxket_line3 = boxket_line3;
    }

    public String getBoxket_nohp() {
        return boxket_nohp;
    }

    public void setBoxket_nohp(String boxket_nohp) {
        this.boxket_nohp = boxket_nohp;
    }
}
