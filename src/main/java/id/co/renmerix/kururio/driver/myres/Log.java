package id.co.renmerix.kururio.driver.myres;

/** The app's log; hands on to android.util.Log and accepts a null message. */
public class Log {
    public static void e(String tag, String msg) {
        // String.valueOf turns null into "null" before android.util.Log sees it.
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
