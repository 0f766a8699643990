/*
 * Declares three fixed string codes, "1", "2" and "3", under named constants.
 */
package id.co.renmerix.kururio.driver.model.v3;

public class Camera {
    public static final String FRONT = "1";
    public static final String BACK = "2";
    public static final String FRBC = "3";
}
