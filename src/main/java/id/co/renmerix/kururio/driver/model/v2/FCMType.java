package id.co.renmerix.kururio.driver.model.v2;

/**
 * Integer codes for FCM message types. They are not contiguous, so code that switches on them must
 * not assume a range.
 */
public class FCMType {
    //type FCM
    public static final int CHAT=2;
    public static final int ORDER=1;
    public static final int ORDREL=0;

    public static final int KFOOD=4;
    public static final int TOPUP=3;
    public static final int KSEND=6;
    public static final int WITHDRAW=13;

    /**
     * Codes 97 to 99 are kept for test messages, as the comments beside them say.
     */
    public static final int CONNECTTEST=97; // buat test connect
    public static final int TESTDATA=98; // buat test flow data
    public static final int TESTNOTIF=99; // buat test notif di app

}
