package id.co.renmerix.kururio.driver.model.v2;

/**
 * Response of dochat. Same endpoint and shape as GetChatSendResponseJson.
 */
public class GetAppChatSendResponseJson extends GetChatSendResponseJson {
}
