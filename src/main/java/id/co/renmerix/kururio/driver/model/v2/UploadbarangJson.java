/*
 * Gson fills five text fields from the keys status, msg, status_transaksi, transta_tewar and
 * transta_bawar. The getters return them as parsed, so a field is null when its key is missing.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the ksend photo uploads: new status label and its text and background colours.
 */
public class UploadbarangJson {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * The new label is held here, apart from status, which is the reply's own status field.
     */
    @Expose
    @SerializedName("status_transaksi")
    private String status_transaksi;
    @Expose
    @SerializedName("transta_tewar")
    private String transta_tewar;
    @Expose
    @SerializedName("transta_bawar")
    private String transta_bawar;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus_transaksi() {
        return status_transaksi;
    }

    public String getTransta_tewar() {
        return transta_tewar;
    }

    public String getTransta_bawar() {
        return transta_bawar;
    }
}
