package id.co.renmerix.kururio.driver.model.v2;

/**
 * Response of do_autobid. No caller reads it, so it has no members.
 */
public class SwitchAutobidJson {
}
