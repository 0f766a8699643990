/*
 * Collects the string keys that callers use both to store and to look up values under the same
 * name. Lookups match on the string value, not on the constant's name, and the match is case
 * sensitive.
 */
package id.co.renmerix.kururio.driver.model.v2;

public class StringExtra {

    public static final String CAMERA = "camera";
    public static final String ADDRESS ="address";
    public static final String ACTURL = "acturl";
    public static final String ORDER = "order";
    public static final String WIND = "wind";
    public static final String STATUS = "status";
    public static final String UPDATEAT = "updateat";
    public static final String DRIVERTRANSAKSI = "drivertransaksi";

    public static final String CONNECTTESTDATA = "connecttestdata";
    public static final String DRIVERWORK = "driverwork";
    public static final String OPENCHAT = "openchat";
    public static final String COUNTER = "counter";
    /**
     * The constant is named Idtransaksi and its value is "Idtransaksi" with a capital I. This key
     * is therefore distinct from a lowercase "idtransaksi".
     */
    public static final String Idtransaksi = "Idtransaksi";

    public static final String TITLE = "title";
    public static final String IMGURL = "imgurl";
    /**
     * LAT and LNG hold the full words "Latitude" and "Longitude", so code that writes raw "lat" or
     * "lng" strings would not meet these keys.
     */
    public static final String LAT = "Latitude";
    public static final String LNG = "Longitude";
}
