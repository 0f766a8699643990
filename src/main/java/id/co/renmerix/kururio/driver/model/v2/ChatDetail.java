/*
 * Maps the same four chat JSON keys as Chat onto camelCase Java fields, and implements
 * Serializable so an instance can be passed through Java serialization.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatDetail implements Serializable {

    @SerializedName("chat_isi")
    @Expose
    private String chatIsi;
    @SerializedName("chat_cdate")
    @Expose
    private String chatCdate;
    /**
     * chatIsme and chatStatus are boxed and stay null when their keys are missing, so callers must
     * check for null before unboxing them.
     */
    @SerializedName("chat_isme")
    @Expose
    private Boolean chatIsme;
    @SerializedName("chat_status")
    @Expose
    private Integer chatStatus;

    /**
     *
     * @return
     * The chatIsi
     */
    public String getChatIsi() {
        return chatIsi;
    }

    /**
     *
     * @param chatIsi
     * The chat_isi
     */
    public void setChatIsi(String chatIsi) {
        this.chatIsi = chatIsi;
    }

    /**
     *
     * @return
     * The chatCdate
     */
    public String getChatCdate() {
        return chatCdate;
    }

    /**
     *
     * @param chatCdate
     * The chat_cdate
     */
    public void setChatCdate(String chatCdate) {
        this.chatCdate = chatCdate;
    }

    /**
     *
     * @return
     * The chatIsme
     */
    public Boolean getChatIsme() {
        return chatIsme;
    }

    /**
     *
     * @param chatIsme
     * The chat_isme
     */
    public void setChatIsme(Boolean chatIsme) {
        this.chatIsme = chatIsme;
    }

    /**
     *
     * @return
     * The chatStatus
     */
    public Integer getChatStatus() {
        return chatStatus;
    }

    /**
     *
     * @param chatStatus
     * The chat_status
     */
    public void setChatStatus(Integer chatStatus) {
        this.chatStatus = chatStatus;
    }

}
