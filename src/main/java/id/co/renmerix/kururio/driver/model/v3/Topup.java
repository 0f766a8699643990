/*
 * Holds a top-up record that Gson fills from the JSON keys named in each @SerializedName, with two
 * id strings and three lists of nested records. Fields missing from the JSON stay null, so callers
 * should check the lists before iterating.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Topup implements Serializable {
    /**
     * Gson reads id_topup and topup_id as two independent keys, and setting one never changes the
     * other.
     */
    @SerializedName("id_topup")
    @Expose
    private String id_topup;
    @SerializedName("topup_id")
    @Expose
    private String topup_id;
    @SerializedName("boxkets")
    @Expose
    private List<Boxket> boxkets;
    @SerializedName("hargros")
    @Expose
    private List<Hargro> hargros;
    @SerializedName("ordimgs")
    @Expose
    private List<OrdImg> ordimgs;

    public String getId_topup() {
        return id_topup;
    }

    public void setId_topup(String id_topup) {
        this.id_topup = id_topup;
    }

    public String getTopup_id() {
        return topup_id;
    }

    public void setTopup_id(String topup_id) {
        this.topup_id = topup_id;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<Boxket> getBoxkets() {
        return boxkets;
    }

    public void setBoxkets(List<Boxket> boxkets) {
        this.boxkets = boxkets;
    }

    public List<Hargro> getHargros() {
        return hargros;
    }

    public void setHargros(List<Hargro> hargros) {
        this.hargros = hargros;
    }

    public List<OrdImg> getOrdimgs() {
        return ordimgs;
    }

    public void setOrdimgs(List<OrdImg> ordimgs) {
        this.ordimgs = ordimgs;
    }
}
