package id.co.renmerix.kururio.driver.model.v2;

/**
 * Response of do_chatsend: the whole chat after the new message, in the shape of the chat list.
 */
public class GetChatSendResponseJson extends GetChatListResponseJson {
}
