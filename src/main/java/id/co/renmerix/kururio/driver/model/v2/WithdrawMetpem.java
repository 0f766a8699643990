/*
 * Holds one record of six metpem_ keys, each mapped by Gson onto a String field with a plain
 * getter and setter and no conversion or validation. It implements Serializable without a declared
 * serialVersionUID, so its serialized form depends on the class as compiled.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawMetpem implements Serializable {
    /**
     * metpem_id is a String, so compare ids with equals, not ==; a missing key leaves it null.
     */
    @SerializedName("metpem_id")
    @Expose
    private String metpem_id;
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
    @SerializedName("metpem_desc")
    @Expose
    private String metpem_desc;

    public String getMetpem_id() {
        return metpem_id;
    }

    public void setMetpem_id(String metpem_id) {
        this.metpem_id = metpem_id;
    }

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

    /**
     * Returns metpem_norek exactly as received. Because it is a String, leading zeros in a value
     * such as "00123" are kept, where a numeric type would drop them.
     */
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

    public String getMetpem_desc() {
        return metpem_desc;
    }

    public void setMetpem_desc(String metpem_desc) {
        this.metpem_desc = metpem_desc;
    }
}
