package id.co.renmerix.kururio.driver.model.v2;

/**
 * Response of set_uploc. Same endpoint and shape as UpLocResponseJson (set_uplocv3).
 */
public class GetAppUpLocResponseJson extends UpLocResponseJson {
}
