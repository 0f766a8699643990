/*
 * Describes one payment method as decoded by Gson from a JSON object. Each of the six String
 * fields reads the key named in its annotation and stays null when that key is missing. The
 * accessors only read and write those fields. Serializable lets an instance travel whole through
 * Java serialization.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so adding or removing a field changes the derived UID and breaks
 * loading of earlier serialized copies.
 */
public class ToupBank implements Serializable {

    @SerializedName("metpem_nama")
    @Expose
    private String metpem_nama;
    @SerializedName("metpem_bank")
    @Expose
    private String metpem_bank;
    /**
     * The value is stored as a String, so a value with leading zeros keeps them. If the server
     * sends it as a JSON number, Gson writes its text form instead.
     */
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
     * Gson turns a numeric id into its text, for example 7 into "7". Comparing ids therefore means
     * comparing Strings with equals.
     */
    @SerializedName("metpem_id")
    @Expose
    private String metpem_id;

    public String getMetpem_nama() {
        return metpem_nama;
    }

    public void setMetpem_nama(String metpem_nama) {
        this.metpem_nama = metpem_nama;
    }

    public String getMetpem_bank() {
        return metpem_bank;
    }

    public void setMetpem_bank(String metpem_bank) {
        this.metpem_bank = metpem_bank;
    }

    public String getMetpem_norek() {
        return metpem_norek;
    }

    public void setMetpem_norek(String metpem_norek) {
        this.metpem_norek = metpem_norek;
    }

    public String getMetpem_atasnama() {
        return metpem_atasnama;
    }

    public void setMetpem_atasnama(String metpem_atasnama) {
        this.metpem_atasnama = metpem_atasnama;
    }

    public String getMetpem_gambar() {
        return metpem_gambar;
    }

    public void setMetpem_gambar(String metpem_gambar) {
        this.metpem_gambar = metpem_gambar;
    }

    public String getMetpem_id() {
        return metpem_id;
    }

    public void setMetpem_id(String metpem_id) {
        this.metpem_id = metpem_id;
    }
}
