package id.co.renmerix.kururio.driver.model.v2;

/**
 * Response of getChatlist. Same endpoint and shape as GetChatListResponseJson.
 */
public class GetAppChatListResponseJson extends GetChatListResponseJson {
}
