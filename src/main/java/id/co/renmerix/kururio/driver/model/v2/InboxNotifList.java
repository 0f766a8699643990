/*
 * Holds one inbox notification entry decoded by Gson, with eight String fields each tied to a JSON
 * key by @SerializedName and plain getter/setter pairs. Nothing is parsed or validated here, so
 * fields absent from the JSON stay null.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Being Serializable without a declared serialVersionUID, the class gets a computed one, so
 * changing its fields breaks reading of instances serialized before the change.
 */
public class InboxNotifList implements Serializable{

    @SerializedName("notifdriv_driverid")
    @Expose
    private String notifdriv_driverid;
    @SerializedName("notifdrivmsg_tipe")
    @Expose
    private String notifdrivmsg_tipe;
    /**
     * Kept as raw text; any meaning given to this value is decided by the code that reads it, not
     * here.
     */
    @SerializedName("notifdrivmsg_gotopage")
    @Expose
    private String notifdrivmsg_gotopage;
    @SerializedName("notifdrivmsg_title")
    @Expose
    private String notifdrivmsg_title;
    @SerializedName("notifdrivmsg_msg")
    @Expose
    private String notifdrivmsg_msg;
    /**
     * No allowed set of values is enforced; the setter accepts any string, including null.
     */
    @SerializedName("notifdrivmsg_status")
    @Expose
    private String notifdrivmsg_status;
    /**
     * Stored exactly as sent in the JSON, as a String rather than a date type, so sorting or
     * comparing by it works on text unless the caller parses it first.
     */
    @SerializedName("notifdrivmsg_cdate")
    @Expose
    private String notifdrivmsg_cdate;
    @SerializedName("notifdrivmsg_grupmsg")
    @Expose
    private String notifdrivmsg_grupmsg;

    public String getNotifdriv_driverid() {
        return notifdriv_driverid;
    }

    public void setNotifdriv_driverid(String notifdriv_driverid) {
        this.notifdriv_driverid = notifdriv_driverid;
    }

    public String getNotifdrivmsg_tipe() {
        return notifdrivmsg_tipe;
    }

    public void setNotifdrivmsg_tipe(String notifdrivmsg_tipe) {
        this.notifdrivmsg_tipe = notifdrivmsg_tipe;
    }

    public String getNotifdrivmsg_gotopage() {
        return notifdrivmsg_gotopage;
    }

    public void setNotifdrivmsg_gotopage(String notifdrivmsg_gotopage) {
        this.notifdrivmsg_gotopage = notifdrivmsg_gotopage;
    }

    public String getNotifdrivmsg_title() {
        return notifdrivmsg_title;
    }

    public void setNotifdrivmsg_title(String notifdrivmsg_title) {
        this.notifdrivmsg_title = notifdrivmsg_title;
    }

    public String getNotifdrivmsg_msg() {
        return notifdrivmsg_msg;
    }

    public void setNotifdrivmsg_msg(String notifdrivmsg_msg) {
        this.notifdrivmsg_msg = notifdrivmsg_msg;
    }

    public String getNotifdrivmsg_status() {
        return notifdrivmsg_status;
    }

    public void setNotifdrivmsg_status(String notifdrivmsg_status) {
        this.notifdrivmsg_status = notifdrivmsg_status;
    }

    public String getNotifdrivmsg_cdate() {
        return notifdrivmsg_cdate;
    }

    public void setNotifdrivmsg_cdate(String notifdrivmsg_cdate) {
        this.notifdrivmsg_cdate = notifdrivmsg_cdate;
    }

    public String getNotifdrivmsg_grupmsg() {
        return notifdrivmsg_grupmsg;
    }

    public void setNotifdrivmsg_grupmsg(String notifdrivmsg_grupmsg) {
        this.notifdrivmsg_grupmsg = notifdrivmsg_grupmsg;
    }
}
