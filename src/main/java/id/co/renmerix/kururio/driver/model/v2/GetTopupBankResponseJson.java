/*
 * Gson fills status and msg and turns each element of the banks array into a Bank. getBanks
 * returns that list itself, which is null when the key is missing and empty for an empty array.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of get_topupbank: the banks a topup can go to.
 */
public class GetTopupBankResponseJson {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("banks")
    private List<Bank> banks;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Bank> getBanks() {
        return banks;
    }
}
