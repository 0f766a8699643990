package id.co.renmerix.kururio.driver.model.v2;

/**
 * Response of get_topuphistory. Same shape as GetTopupListResponseJson.
 */
public class GetTopupHistoryResponseJson extends GetTopupListResponseJson {
}
