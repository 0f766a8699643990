/*
 * Holds a single chat entry that Gson parses from the chat_* JSON keys, exposed through plain
 * getters and setters. Unlike ChatDetail, it does not implement Serializable.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chat {

    @SerializedName("chat_isi")
    @Expose
    private String chat_isi;
    @SerializedName("chat_cdate")
    @Expose
    private String chat_cdate;
    /**
     * Boxed Boolean that stays null when the key is absent, so a caller that tests it in a
     * condition must handle null before unboxing or it gets a NullPointerException.
     */
    @SerializedName("chat_isme")
    @Expose
    private Boolean chat_isme;
    /**
     * Boxed Integer with the same null case as chat_isme; a JSON number outside the int range
     * makes Gson fail the whole parse.
     */
    @SerializedName("chat_status")
    @Expose
    private Integer chat_status;


    /**
     *
     * @return
     * The chat_isi
     */
    public String getChat_isi() {
        return chat_isi;
    }

    /**
     *
     * @param chat_isi
     * The chat_isi
     */
    public void setChat_isi(String chat_isi) {
        this.chat_isi = chat_isi;
    }

    /**
     *
     * @return
     * The chat_cdate
     */
    public String getChat_cdate() {
        return chat_cdate;
    }

    /**
     *
     * @param chat_cdate
     * The chat_cdate
     */
    public void setChat_cdate(String chat_cdate) {
        this.chat_cdate = chat_cdate;
    }

    /**
     *
     * @return
     * The chat_isme
     */
    public Boolean getChat_isme() {
        return chat_isme;
    }

    /**
     *
     * @param chat_isme
     * The chat_isme
     */
    public void setChat_isme(Boolean chat_isme) {
        this.chat_isme = chat_isme;
    }

    /**
     *
     * @return
     * The chat_status
     */
    public Integer getChat_status() {
        return chat_status;
    }

    /**
     *
     * @param chat_status
     * The chat_status
     */
    public void setChat_status(Integer chat_status) {
        this.chat_status = chat_status;
    }

}
