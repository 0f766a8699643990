/*
 * Gson fills status, msg and one text per topup option, menu_transferbank and menu_qris. No getter
 * turns the text into a flag, so the enabled test happens wherever the value is read.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of get_topupmenu; an empty or null menu text means the option is enabled.
 */
public class GetTopupMenuResponseJson {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("menu_transferbank")
    private String menu_transferbank;
    /**
     * A check for enabled must accept both null and "" as enabled; any other text means the option
     * is not enabled.
     */
    @Expose
    @SerializedName("menu_qris")
    private String menu_qris;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getMenu_transferbank() {
        return menu_transferbank;
    }

    public String getMenu_qris() {
        return menu_qris;
    }
}
