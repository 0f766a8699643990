/*
 * Holds one record of six string values that Gson fills from the JSON keys named in
 * @SerializedName; its only behaviour is getters and setters. The class implements Serializable,
 * so a filled instance can be written and read back through Java serialization with all six fields
 * intact.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bank implements Serializable {

    @SerializedName("metpem_nama")
    @Expose
    private String metpem_nama;
    @SerializedName("metpem_bank")
    @Expose
    private String metpem_bank;
    @SerializedName("metpem_norek")
    @Expose
    private String metpem_norek;
    @SerializedName("metpem_atasnama")
    @Expose
    private String metpem_atasnama;
    @SerializedName("metpem_gambar")
    @Expose
    private String metpem_gambar;
    /**
     * Kept as a String, so Gson accepts both a JSON string and a JSON number here without a type
     * error.
     */
    @SerializedName("metpem_id")
    @Expose
    private String metpem_id;

    /**
     * @return The metpem_nama
     */
    public String getMetpem_nama() {
        // Returns null when the JSON lacked the key or held null, because nothing in the class
        // assigns a default.
        return metpem_nama;
    }

    /**
     * @param metpem_nama The metpem_nama
     */
    public void setMetpem_nama(String metpem_nama) {
        this.metpem_nama = metpem_nama;
    }

    /**
     * @return The metpem_bank
     */
    public String getMetpem_bank() {
        return metpem_bank;
    }

    /**
     * @param metpem_bank The metpem_bank
     */
    public void setMetpem_bank(String metpem_bank) {
        this.metpem_bank = metpem_bank;
    }

    /**
     * @return The metpem_norek
     */
    public String getMetpem_norek() {
        return metpem_norek;
    }

    /**
     * @param metpem_norek The metpem_norek
     */
    public void setMetpem_norek(String metpem_norek) {
        this.metpem_norek = metpem_norek;
    }

    /**
     * @return The metpem_atasnama
     */
    public String getMetpem_atasnama() {
        return metpem_atasnama;
    }

    /**
     * @param metpem_atasnama The metpem_atasnama
     */
    public void setMetpem_atasnama(String metpem_atasnama) {
        this.metpem_atasnama = metpem_atasnama;
    }

    /**
     * @return The metpem_gambar
     */
    public String getMetpem_gambar() {
        return metpem_gambar;
    }

    /**
     * @param metpem_gambar The metpem_gambar
     */
    public void setMetpem_gambar(String metpem_gambar) {
        this.metpem_gambar = metpem_gambar;
    }

    /**
     * @return The metpem_id
     */
    public String getMetpem_id() {
        return metpem_id;
    }

    /**
     * @param metpem_id The metpem_id
     */
    public void setMetpem_id(String metpem_id) {
        this.metpem_id = metpem_id;
    }

}
