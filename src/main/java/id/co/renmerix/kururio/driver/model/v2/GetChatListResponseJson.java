/*
 * Gson turns the chats array into Chat objects and fills status and msg. GetChatSendResponseJson
 * extends this class, so any field added here also appears in the send reply.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of get_chatlist: the whole chat of one order.
 */
public class GetChatListResponseJson {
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
