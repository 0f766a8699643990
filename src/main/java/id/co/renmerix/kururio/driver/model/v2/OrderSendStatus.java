/*
 * Names status integers in which 8 is unused and UPLOADKIRIM is 2. In OrderRideStatus, 2 is
 * DRIVERACC, so a code must be read against the right table.
 */
package id.co.renmerix.kururio.driver.model.v2;

public class OrderSendStatus {
    public static final int CLOSE = 0;
    public static final int SEARCH = 1;
    public static final int UPLOADKIRIM = 2;
    public static final int SUCCEED = 3;
    public static final int REJECTED = 4;
    public static final int CANCELED = 5;
    public static final int START = 6;
    public static final int FINISH = 7;
    public static final int UPLOADTERIMA = 9;
}
