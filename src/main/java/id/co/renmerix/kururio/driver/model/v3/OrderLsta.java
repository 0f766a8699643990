/*
 * Holds one stalist entry of OrderList: a text plus bgcolor and tecolor strings, bound by Gson and
 * read back through plain accessors.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderLsta implements Serializable {

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * bgcolor and tecolor stay as received strings; nothing here parses or checks them, so a bad
     * value surfaces only where a caller converts it.
     */
    @Expose
    @SerializedName("bgcolor")
    private String bgcolor;
    @Expose
    @SerializedName("tecolor")
    private String tecolor;


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTecolor() {
        return tecolor;
    }

    public void setTecolor(String tecolor) {
        this.tecolor = tecolor;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }
}
