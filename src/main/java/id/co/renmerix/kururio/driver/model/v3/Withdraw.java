/*
 * Holds a withdrawal record with the same shape as Topup: Gson binds two id strings and three
 * nested lists from the JSON keys given in @SerializedName. Because the class is Serializable,
 * Java serialization of an instance also needs Boxket, Hargro and OrdImg to be serializable
 * whenever those lists hold elements.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Withdraw implements Serializable {
    /**
     * id_withdraw and withdraw_id are separate JSON keys, each held in its own field.
     */
    @SerializedName("id_withdraw")
    @Expose
    private String id_withdraw;
    @SerializedName("withdraw_id")
    @Expose
    private String withdraw_id;
    @SerializedName("boxkets")
    @Expose
    private List<Boxket> boxkets;
    @SerializedName("hargros")
    @Expose
    private List<Hargro> hargros;
    @SerializedName("ordimgs")
    @Expose
    private List<OrdImg> ordimgs;

    public String getId_withdraw() {
        return id_withdraw;
    }

    public void setId_withdraw(String id_withdraw) {
        this.id_withdraw = id_withdraw;
    }

    public String getWithdraw_id() {
        return withdraw_id;
    }

    public void setWithdraw_id(String withdraw_id) {
        this.withdraw_id = withdraw_id;
    }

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

    /**
     * This is null when the JSON had no ordimgs key, and otherwise it is the list Gson built.
     */
    public List<OrdImg> getOrdimgs() {
        return ordimgs;
    }

    public void setOrdimgs(List<OrdImg> ordimgs) {
        this.ordimgs = ordimgs;
    }
}
