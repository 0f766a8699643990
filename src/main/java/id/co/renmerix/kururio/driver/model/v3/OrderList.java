/*
 * Describes one list row as Gson binds it from JSON: a photo string, three text lines plus a
 * separate line3html, several URL strings, a list of OrderLsta items under stalist and a list of
 * OrderLpopm items under popupmenu. Every field is a nullable reference with a direct getter and
 * setter, and because the class is Serializable its lists must hold serializable elements when a
 * row is written out.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so changing the field set changes the computed one and breaks
 * reading of rows serialized under the earlier shape.
 */
public class OrderList implements Serializable {

    @Expose
    @SerializedName("photo")
    private String photo;

    @Expose
    @SerializedName("line1")
    private String line1;
    @Expose
    @SerializedName("line2")
    private String line2;
    @Expose
    @SerializedName("line3")
    private String line3;
    /**
     * line3 and line3html are separate keys; nothing here derives one from the other, so either
     * may be null while the other is set.
     */
    @Expose
    @SerializedName("line3html")
    private String line3html;

    @Expose
    @SerializedName("detailurl")
    private String detailurl;
    @Expose
    @SerializedName("chgurl")
    private String chgurl;
    @Expose
    @SerializedName("apprurl")
    private String apprurl;

    /**
     * Null when stalist is absent, an empty list when the array is empty.
     */
    @Expose
    @SerializedName("stalist")
    private List<OrderLsta> stalist;
    @Expose
    @SerializedName("idurl")
    private String idurl;
    /**
     * The Java field is popupm but the JSON key is popupmenu; Gson matches only the serialized
     * name, so renaming the field or its accessors leaves parsing unchanged, while editing the
     * annotation value would stop the popupmenu array from being read.
     */
    @Expose
    @SerializedName("popupmenu")
    private List<OrderLpopm> popupm;
    @Expose
    @SerializedName("icontopright")
    private String icontopright;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine3() {
        return line3;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public String getLine3html() {
        return line3html;
    }

    public void setLine3html(String line3html) {
        this.line3html = line3html;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    public String getChgurl() {
        return chgurl;
    }

    public void setChgurl(String chgurl) {
        this.chgurl = chgurl;
    }

    public String getApprurl() {
        return apprurl;
    }

    public void setApprurl(String apprurl) {
        this.apprurl = apprurl;
    }

    public List<OrderLsta> getStalist() {
        return stalist;
    }

    public void setStalist(List<OrderLsta> stalist) {
        this.stalist = stalist;
    }

    public String getIdurl() {
        return idurl;
    }

    public void setIdurl(String idurl) {
        this.idurl = idurl;
    }

    /**
     * Returns the stored list itself, so edits through it change this row.
     */
    public List<OrderLpopm> getPopupm() {
        return popupm;
    }

    public void setPopupm(List<OrderLpopm> popupm) {
        this.popupm = popupm;
    }

    public String getIcontopright() {
        return icontopright;
    }

    public void setIcontopright(String icontopright) {
        this.icontopright = icontopright;
    }
}
