/*
 * Holds one JSON object of nine string keys. Gson fills each field through its @SerializedName
 * key, not through the accessors. Every value, including latitude, longitude and the update value,
 * is a String. No number or time parsing happens here, so callers get the text exactly as sent.
 * Since all fields are Strings, an instance passes through Java serialization unchanged.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Driver implements Serializable {
    @SerializedName("driver_id")
    @Expose
    private String driver_id;
    @SerializedName("driver_nama")
    @Expose
    private String driver_nama;
    @SerializedName("driver_kendaraan")
    @Expose
    private String driver_kendaraan;
    @SerializedName("driver_hp")
    @Expose
    private String driver_hp;
    @SerializedName("driver_photo")
    @Expose
    private String driver_photo;
    /**
     * Coordinates stay as text, and Gson accepts either a JSON number or a JSON string here. Any
     * distance or map work must first parse them, for example with Double.parseDouble, and must
     * handle null or unparsable text.
     */
    @SerializedName("driver_latitude")
    @Expose
    private String driver_latitude;
    @SerializedName("driver_longitude")
    @Expose
    private String driver_longitude;
    @SerializedName("driver_winddirection")
    @Expose
    private String driver_winddirection;
    /**
     * Kept as raw text, so any ordering or comparison by this value needs parsing first.
     */
    @SerializedName("driver_updateat")
    @Expose
    private String driver_updateat;

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getDriver_nama() {
        return driver_nama;
    }

    public void setDriver_nama(String driver_nama) {
        this.driver_nama = driver_nama;
    }

    public String getDriver_kendaraan() {
        return driver_kendaraan;
    }

    public void setDriver_kendaraan(String driver_kendaraan) {
        this.driver_kendaraan = driver_kendaraan;
    }

    public String getDriver_hp() {
        return driver_hp;
    }

    public void setDriver_hp(String driver_hp) {
        this.driver_hp = driver_hp;
    }

    public String getDriver_photo() {
        return driver_photo;
    }

    public void setDriver_photo(String driver_photo) {
        this.driver_photo = driver_photo;
    }

    public String getDriver_latitude() {
        return driver_latitude;
    }

    public void setDriver_latitude(String driver_latitude) {
        this.driver_latitude = driver_latitude;
    }

    public String getDriver_longitude() {
        return driver_longitude;
    }

    public void setDriver_longitude(String driver_longitude) {
        this.driver_longitude = driver_longitude;
    }

    public String getDriver_winddirection() {
        return driver_winddirection;
    }

    public void setDriver_winddirection(String driver_winddirection) {
        this.driver_winddirection = driver_winddirection;
    }

    public String getDriver_updateat() {
        return driver_updateat;
    }

    public void setDriver_updateat(String driver_updateat) {
        this.driver_updateat = driver_updateat;
    }
}
