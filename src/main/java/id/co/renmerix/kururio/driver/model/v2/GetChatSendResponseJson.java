package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of do_chatsend: the whole chat after the new message.
 */
public class GetChatSendResponseJson {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("chats")
    private List<Chat> chats;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Chat> getChats() {
        return chats;
    }
}
