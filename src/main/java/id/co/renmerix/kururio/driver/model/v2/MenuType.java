/*
 * Names seven string constants; being compile-time constants they are inlined into callers, so a
 * changed value reaches them only after recompiling.
 */
package id.co.renmerix.kururio.driver.model.v2;

public class MenuType {
    public static final String RIDE = "ride";
    public static final String KURIR = "kurir";
    public static final String DIGITAL = "digital";
    public static final String MARKET = "market";
    public static final String EVENT = "event";
    public static final String LAYANAN = "layanan";
    public static final String FITURS = "fiturs";
}
