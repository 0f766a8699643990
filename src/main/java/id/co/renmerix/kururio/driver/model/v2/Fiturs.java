/*
 * Defines the string feature ids "1" to "20" and a static map from id to Fitdet that gives each
 * listed feature its name, icon, map marker and visible/active flags. Callers look a feature up
 * with myFit.get(id); for example, myFit.get(FiturKMOBIL) returns the "K-MOBIL" entry with both
 * flags true.
 */
package id.co.renmerix.kururio.driver.model.v2;

import id.co.renmerix.kururio.driver.R;

import java.util.HashMap;
import java.util.Map;

public class Fiturs {

    public static final String FiturKMOTOR="1";
    public static final String FiturKMOBIL="2";
    public static final String FiturKFOOD="3";
    public static final String FiturKSEND="4";
    public static final String FiturKPULSA="5";
    public static final String FiturKLISTRIK="6";
    public static final String FiturKPEDULI="7";
    public static final String FiturKPOLISI="8";
    public static final String FiturKLMOBI="9";
    public static final String FiturKWANITA="10";
    public static final String FiturKPASAR="11";
    public static final String FiturKPICKUP="12";
    /**
     * Ids 13 to 20 have no entry in myFit, so looking any of them up returns null.
     */
    public static final String FiturKEVENT="13";
    public static final String FiturKTINTING="14";
    public static final String FiturKDAMKAR="15";
    public static final String FiturKVAKSIN="16";
    public static final String FiturKPDAM="17";
    public static final String FiturKRIYA="18";
    public static final String FiturKMOBPREMIUM="19";
    public static final String FiturKMOBEKONOMI="20";

    // MAP LIST FITUR ENABLE/DISABLE
    public static final Map<String,Fitdet> myFit = new HashMap<String,Fitdet>() {


            {

                // The map is an anonymous HashMap subclass filled in its instance initializer.
                // final fixes only the reference, so entries can still be added or removed at
                // runtime, and the map is not synchronized.
                put(FiturKMOTOR,new Fitdet(FiturKMOTOR,"K-MOTOR",R.drawable.fitur_k_motor,R.drawable.marker_kmotor,true,true));
                put(FiturKMOBIL,new Fitdet(FiturKMOBIL,"K-MOBIL",R.drawable.fitur_k_mobil,R.drawable.marker_kmobilv2,true,true));
                // K-FOOD and K-URIR reuse marker_kmotor; only K-MOBIL, K-MOBIL-L and K-PICKUP use
                // a different marker.
                put(FiturKFOOD,new Fitdet(FiturKFOOD,"K-FOOD",R.drawable.fitur_k_food,R.drawable.marker_kmotor,true,true));
                put(FiturKSEND,new Fitdet(FiturKSEND,"K-URIR",R.drawable.fitur_k_send,R.drawable.marker_kmotor,true,true));
                // POSISI FITUR STANDY BY
                put(FiturKPULSA,new Fitdet(FiturKPULSA,"K-PULSA",R.drawable.fitur_k_pulsa,R.drawable.marker_kmotor,false,false));
                put(FiturKLISTRIK,new Fitdet(FiturKLISTRIK,"K-LISTRIK",R.drawable.fitur_k_listrik,R.drawable.marker_kmotor,false,false));
                // The FiturKPEDULI key carries the name "K-SEHAT"; this entry and K-POLISI are
                // visible but inactive.
                put(FiturKPEDULI,new Fitdet(FiturKPEDULI,"K-SEHAT",R.drawable.fitur_k_sehat,R.drawable.marker_kmotor,true,false));
                put(FiturKPOLISI,new Fitdet(FiturKPOLISI,"K-POLISI",R.drawable.fitur_k_polisi,R.drawable.marker_kmotor,true,false));
                put(FiturKLMOBI,new Fitdet(FiturKLMOBI,"K-MOBIL-L",R.drawable.fitur_k_lmobi,R.drawable.marker_klmobi,true,true));
                put(FiturKWANITA,new Fitdet(FiturKWANITA,"K-WANITA",R.drawable.fitur_k_syari,R.drawable.marker_kmotor,true,true));
                // K-PASAR uses the same fitur_k_syari icon as K-WANITA.
                put(FiturKPASAR,new Fitdet(FiturKPASAR,"K-PASAR",R.drawable.fitur_k_syari,R.drawable.marker_kmotor,true,true));
                put(FiturKPICKUP,new Fitdet(FiturKPICKUP,"K-PICKUP",R.drawable.fitur_k_pickup,R.drawable.marker_kpickup,true,true));
            }
    };
}
