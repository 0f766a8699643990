/*
 * Carries the status of one food transaction as decoded by Gson. The two int fields, type and
 * status, hold numeric codes, while the other fields keep the server's text as given. Accessors
 * only read and write the fields, and Serializable lets an instance pass through Java
 * serialization.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransaksiFood implements Serializable {

    @SerializedName("id_transaksi")
    @Expose
    private String idTransaksi;
    @SerializedName("id_transaksitext")
    @Expose
    private String idTransaksitext;
    /**
     * Because type is an int, a missing key leaves 0. Gson also accepts a quoted number such as
     * "2", but a non-numeric string makes decoding fail with JsonSyntaxException.
     */
    @SerializedName("type")
    @Expose
    private int type;
    /**
     * status_kfood is a separate String key from the int status field. Neither is derived from the
     * other.
     */
    @SerializedName("status_kfood")
    @Expose
    private String status_kfood;
    @SerializedName("transta_bawar")
    @Expose
    private String transta_bawar;
    @SerializedName("transta_tewar")
    @Expose
    private String transta_tewar;
    /**
     * status is public, so code can write it directly without going through setStatus. If the key
     * is missing, it stays 0, which is the value named Close or CLOSE in the status tables.
     */
    @SerializedName("status")
    @Expose
    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_kfood() {
        return status_kfood;
    }

    public void setStatus_kfood(String status_kfood) {
        this.status_kfood = status_kfood;
    }

    public String getTransta_bawar() {
        return transta_bawar;
    }

    public void setTransta_bawar(String transta_bawar) {
        this.transta_bawar = transta_bawar;
    }

    public String getTransta_tewar() {
        return transta_tewar;
    }

    public void setTransta_tewar(String transta_tewar) {
        this.transta_tewar = transta_tewar;
    }

    public String getIdTransaksi() {
        return idTransaksi;
    }

    public void setIdTransaksi(String idTransaksi) {
        this.idTransaksi = idTransaksi;
    }

    public String getIdTransaksitext() {
        return idTransaksitext;
    }

    public void setIdTransaksitext(String idTransaksitext) {
        this.idTransaksitext = idTransaksitext;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
