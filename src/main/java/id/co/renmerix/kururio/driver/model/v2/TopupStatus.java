/*
 * Names top-up states as the String codes "1" to "4". Compare against them with equals, not ==.
 */
package id.co.renmerix.kururio.driver.model.v2;

public class TopupStatus {
    public static final String unverified = "1";
    public static final String success = "2";
    public static final String failed = "3";
    public static final String inprocess = "4";
}
