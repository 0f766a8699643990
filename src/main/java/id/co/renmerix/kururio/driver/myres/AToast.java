/*
 * Integer codes for five toast styles, numbered 1 through 5.
 */
package id.co.renmerix.kururio.driver.myres;

public class AToast {
    public static final int info =1;
    public static final int normal =2;
    public static final int success =3;
    public static final int error =4;
    public static final int warning =5;
}
