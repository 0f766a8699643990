/*
 * Binds a JSON object with six string keys to fields that Gson fills directly through
 * @SerializedName. All fields are Strings, so the object serializes whole with Java serialization.
 * Every value, including market_id and market_kode, stays as text, so ids are compared with equals
 * rather than numerically.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Market implements Serializable {
    /**
     * Never parsed to a number here, so leading zeros or letters survive unchanged.
     */
    @SerializedName("market_id")
    @Expose
    private String market_id;
    @SerializedName("market_nama")
    @Expose
    private String market_nama;
    @SerializedName("market_alamat")
    @Expose
    private String market_alamat;
    @SerializedName("market_photo")
    @Expose
    private String market_photo;
    /**
     * Kept as sent with no format check, and null when the key is absent.
     */
    @SerializedName("market_nohp")
    @Expose
    private String market_nohp;
    @SerializedName("market_kode")
    @Expose
    private String market_kode;

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getMarket_nama() {
        return market_nama;
    }

    public void setMarket_nama(String market_nama) {
        this.market_nama = market_nama;
    }

    public String getMarket_alamat() {
        return market_alamat;
    }

    public void setMarket_alamat(String market_alamat) {
        this.market_alamat = market_alamat;
    }

    public String getMarket_photo() {
        return market_photo;
    }

    public void setMarket_photo(String market_photo) {
        this.market_photo = market_photo;
    }

    public String getMarket_nohp() {
        return market_nohp;
    }

    public void setMarket_nohp(String market_nohp) {
        this.market_nohp = market_nohp;
    }

    public String getMarket_kode() {
        return market_kode;
    }

    public void setMarket_kode(String market_kode) {
        this.market_kode = market_kode;
    }
}
