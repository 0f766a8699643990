/*
 * Work-status codes stored as the strings "1" to "5"; compare them with equals, not ==.
 */
package id.co.renmerix.kururio.driver.model.v2;

/*
* kode status kerja driver
* */

public class DriverWork {

    public static final String FREEORDER = "1";
    public static final String ACCEPTORDER = "2";
    public static final String STARTORDER = "3";
    public static final String OFFORDER = "4";
    public static final String LOGOUTAPP = "5";
}
