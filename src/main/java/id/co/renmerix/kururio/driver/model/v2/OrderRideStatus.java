/*
 * Gives the integers 0 to 9 names for a status. Codes 8 and 9 here mean UPLOADKIRIM and
 * UPLOADTERIMA, whereas OrderFoodStatus gives those numbers different names.
 */
package id.co.renmerix.kururio.driver.model.v2;

public class OrderRideStatus {

    public static final int CLOSE = 0;
    public static final int SEARCH = 1;
    public static final int DRIVERACC = 2;
    public static final int SUCCEED = 3;
    public static final int REJECTED = 4;
    public static final int CANCELED = 5;
    public static final int START = 6;
    public static final int FINISH = 7;
    public static final int UPLOADKIRIM = 8;
    public static final int UPLOADTERIMA = 9;
}
