package id.co.renmerix.kururio.driver.model.v2;

/**
 * Response of get_mitraorder. Same shape as GetCekJobExistsResponseJson; callers read status, msg
 * and getOrderdetail() (key "foodtransaksiv20023").
 */
public class MitraOrderJson extends GetCekJobExistsResponseJson {
}
