package id.co.renmerix.kururio.driver.model.v2;

/**
 * Response of get_kfooddetail. No caller reads it, so it has no members.
 */
public class OrderFoodJson {
}
