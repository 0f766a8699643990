package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of set_uploc. Same endpoint and shape as UpLocResponseJson (set_uplocv3), plus the
 * status of the v2 order sent as id_transaksi, which the v2 order screens read.
 */
public class GetAppUpLocResponseJson extends UpLocResponseJson {
    /**
     * These keys must not repeat one declared in UpLocResponseJson. Gson rejects a class hierarchy
     * that maps two fields to the same JSON name. Each field is null when its key is absent.
     */
    @SerializedName("statustransaksi")
    @Expose
    private String statustransaksi;
    @SerializedName("statustransaksitext")
    @Expose
    private String statustransaksitext;
    @SerializedName("statustransaksitewar")
    @Expose
    private String statustransaksitewar;
    @SerializedName("statustransaksibawar")
    @Expose
    private String statustransaksibawar;

    public String getStatustransaksi() {
        return statustransaksi;
    }

    public String getStatustransaksitext() {
        return statustransaksitext;
    }

    public String getStatustransaksitewar() {
        return statustransaksitewar;
    }

    public String getStatustransaksibawar() {
        return statustransaksibawar;
    }
}
