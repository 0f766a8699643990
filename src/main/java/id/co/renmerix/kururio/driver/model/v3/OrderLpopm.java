/*
 * Holds one entry of OrderList's popupmenu array as Gson binds it: a menu key, title, subtitle and
 * url, a second group of menutop_ fields, and further strings under padd, metit, alert, onsuccess
 * and nosearch. All fourteen fields are Strings with plain getter and setter pairs, so any absent
 * key reads back as null. The class is Serializable so it can be written out inside a serialized
 * OrderList.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderLpopm implements Serializable {

    @Expose
    @SerializedName("menu")
    private String menu;

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("subtitle")
    private String subtitle;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * The five menutop_ keys form a second set beside menu, title, subtitle and url; each is bound
     * on its own, so one set can be filled while the other stays null.
     */
    @Expose
    @SerializedName("menutop_url")
    private String menutop_url;
    @Expose
    @SerializedName("menutop_icon")
    private String menutop_icon;
    @Expose
    @SerializedName("menutop_title")
    private String menutop_title;
    @Expose
    @SerializedName("menutop_subtitle")
    private String menutop_subtitle;
    @Expose
    @SerializedName("menutop_menu")
    private String menutop_menu;

    @Expose
    @SerializedName("padd")
    private String padd;
    @Expose
    @SerializedName("metit")
    private String metit;
    @Expose
    @SerializedName("alert")
    private String alert;
    /**
     * alert and onsuccess are kept as raw strings; this class never reads or acts on them.
     */
    @Expose
    @SerializedName("onsuccess")
    private String onsuccess;

    /**
     * nosearch is a String, not a boolean, so a JSON true or false arrives as the text true or
     * false through Gson's String adapter, and a caller testing it must compare text.
     */
    @Expose
    @SerializedName("nosearch")
    private String nosearch;

    /**
     * Accessors do not follow field order, with metit's pair first; this has no effect on Gson,
     * which binds fields rather than methods.
     */
    public String getMetit() {
        return metit;
    }

    public void setMetit(String metit) {
        this.metit = metit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getMenutop_url() {
        return menutop_url;
    }

    public void setMenutop_url(String menutop_url) {
        this.menutop_url = menutop_url;
    }

    public String getMenutop_icon() {
        return menutop_icon;
    }

    public void setMenutop_icon(String menutop_icon) {
        this.menutop_icon = menutop_icon;
    }

    public String getMenutop_title() {
        return menutop_title;
    }

    public void setMenutop_title(String menutop_title) {
        this.menutop_title = menutop_title;
    }

    public String getMenutop_subtitle() {
        return menutop_subtitle;
    }

    public void setMenutop_subtitle(String menutop_subtitle) {
        this.menutop_subtitle = menutop_subtitle;
    }

    public String getMenutop_menu() {
        return menutop_menu;
    }

    public void setMenutop_menu(String menutop_menu) {
        this.menutop_menu = menutop_menu;
    }

    public String getPadd() {
        return padd;
    }

    public void setPadd(String padd) {
        this.padd = padd;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getOnsuccess() {
        return onsuccess;
    }

    public void setOnsuccess(String onsuccess) {
        this.onsuccess = onsuccess;
    }

    public String getNosearch() {
        return nosearch;
    }

    public void setNosearch(String nosearch) {
        this.nosearch = nosearch;
    }
}
