/*
 * Names the integer status codes 0 to 9 as constants. The numbers carry no type, so nothing stops
 * a code from another status table being compared against these.
 */
package id.co.renmerix.kururio.driver.model.v2;

public class OrderFoodStatus {

    public static final int Close = 0;
    public static final int Search = 1;
    public static final int DriverAcc = 2;
    public static final int DriverAtMerchant = 3;
    public static final int Rejected = 4;
    public static final int Canceled = 5;
    public static final int Start = 6;
    public static final int Finish = 7;
    public static final int MerchantReject = 8;
    public static final int MerchantAcc = 9;

}
