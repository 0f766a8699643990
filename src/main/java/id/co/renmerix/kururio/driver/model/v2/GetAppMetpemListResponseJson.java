/*
 * Gson fills status and msg and turns each element of the list array into a WithdrawMetpem.
 * getList returns that parsed list itself: it is null when the key is missing and empty for an
 * empty array.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of get_metpemlist: the driver's payout methods.
 */
public class GetAppMetpemListResponseJson {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("list")
    private List<WithdrawMetpem> list;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<WithdrawMetpem> getList() {
        return list;
    }
}
