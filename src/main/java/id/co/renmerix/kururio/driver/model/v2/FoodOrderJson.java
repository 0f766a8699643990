/*
 * Holds one order record that Gson reads from or writes to JSON. Each field is tied to a fixed
 * JSON key by @SerializedName and marked @Expose, and the nested key orddet becomes a list of
 * FoodOrderList items. Gson fills the private fields directly through reflection, so the getters
 * and setters serve the rest of the program and take no part in parsing. No method computes,
 * checks or links values: related fields, such as an int amount and a String with a similar key,
 * are set separately and nothing keeps them consistent. The class is Serializable, so a filled
 * instance can be passed whole through Java serialization.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson creates the instance through the implicit no-argument constructor and then assigns fields,
 * so any key missing from the JSON leaves its field at the Java default. That is null for the
 * String and List fields and 0 for the int fields. No serialVersionUID is declared, so Java
 * derives one from the class structure. Adding, removing or retyping a field therefore makes
 * instances serialized by an earlier build fail to read with InvalidClassException. equals and
 * hashCode are not overridden, so two instances holding identical data compare unequal.
 */
public class FoodOrderJson implements Serializable {

    //ID Transaksi
    @Expose
    @SerializedName("id_transaksi")
    private String id_transaksi;
    @Expose
    @SerializedName("id_transaksitext")
    private String id_transaksitext;
    /**
     * Gson accepts a JSON number or a numeric string here, so 30 and "30" both give 30. A value of
     * 30.5, a non-numeric string or a number beyond the int range raises JsonSyntaxException and
     * aborts parsing of the whole object. A JSON null leaves the field at 0.
     */
    @Expose
    @SerializedName("timer_order")
    private int timer_order;
    /**
     * As a String field this accepts a JSON number too: 105 is stored as the text "105". Compare
     * ids with equals, not ==.
     */
    @Expose
    @SerializedName("toorder_id")
    private String toorder_id;
    @Expose
    @SerializedName("toorder_webusemail")
    private String toorder_webusemail;
    @Expose
    @SerializedName("toorder_webusnohp")
    private String toorder_webusnohp;
    @Expose
    @SerializedName("toorder_webusnama")
    private String toorder_webusnama;
    @Expose
    @SerializedName("toorder_tochaddrpickto")
    private String toorder_tochaddrpickto;
    @Expose
    @SerializedName("toorder_tochaddrpickcabid")
    private String toorder_tochaddrpickcabid;
    @Expose
    @SerializedName("toorder_tochaddralamat")
    private String toorder_tochaddralamat;
    /**
     * Coordinates are kept as the raw text Gson received and are never parsed here. A malformed or
     * empty value only fails where a caller converts it, for example when Double.parseDouble
     * throws NumberFormatException.
     */
    @Expose
    @SerializedName("toorder_tochaddrlatitude")
    private String toorder_tochaddrlatitude;
    @Expose
    @SerializedName("toorder_tochaddrlongitude")
    private String toorder_tochaddrlongitude;
    @Expose
    @SerializedName("toorder_tochaddrjarakkm")
    private String toorder_tochaddrjarakkm;
    @Expose
    @SerializedName("toorder_merchantnama")
    private String toorder_merchantnama;
    @Expose
    @SerializedName("toorder_merchantalamat")
    private String toorder_merchantalamat;
    @Expose
    @SerializedName("toorder_merchantnofixed")
    private String toorder_merchantnofixed;
    @Expose
    @SerializedName("toorder_merchantnohp")
    private String toorder_merchantnohp;
    @Expose
    @SerializedName("toorder_merchantlatitude")
    private String toorder_merchantlatitude;
    @Expose
    @SerializedName("toorder_merchantlongitude")
    private String toorder_merchantlongitude;
    @Expose
    @SerializedName("toorder_merchanthrgperkm")
    private String toorder_merchanthrgperkm;
    /**
     * The pickmerchant fields repeat the merchant fields above one for one, each with its own JSON
     * key. The class copies nothing between the two groups, so one group can be filled while the
     * other stays null.
     */
    @Expose
    @SerializedName("toorder_pickmerchantnama")
    private String toorder_pickmerchantnama;
    @Expose
    @SerializedName("toorder_pickmerchantalamat")
    private String toorder_pickmerchantalamat;
    @Expose
    @SerializedName("toorder_pickmerchantnofixed")
    private String toorder_pickmerchantnofixed;
    @Expose
    @SerializedName("toorder_pickmerchantnohp")
    private String toorder_pickmerchantnohp;
    @Expose
    @SerializedName("toorder_pickmerchantlatitude")
    private String toorder_pickmerchantlatitude;
    @Expose
    @SerializedName("toorder_pickmerchantlongitude")
    private String toorder_pickmerchantlongitude;
    @Expose
    @SerializedName("toorder_pickmerchanthrgperkm")
    private String toorder_pickmerchanthrgperkm;
    @Expose
    @SerializedName("toorder_tochaddrnapen")
    private String toorder_tochaddrnapen;
    @Expose
    @SerializedName("toorder_tochaddrnohp")
    private String toorder_tochaddrnohp;
    @Expose
    @SerializedName("toorder_tochaddrcatatan")
    private String toorder_tochaddrcatatan;
    @Expose
    @SerializedName("toorder_metpemnama")
    private String toorder_metpemnama;
    /**
     * The toorder_total fields through toorder_totalall are Strings, so any arithmetic on them
     * needs a parse in the caller. That caller must also handle null when the key was absent.
     */
    @Expose
    @SerializedName("toorder_totalproduk")
    private String toorder_totalproduk;
    @Expose
    @SerializedName("toorder_totalberatkg")
    private String toorder_totalberatkg;
    @Expose
    @SerializedName("toorder_totalharga")
    private String toorder_totalharga;
    @Expose
    @SerializedName("toorder_totalpengiriman")
    private String toorder_totalpengiriman;
    @Expose
    @SerializedName("toorder_diskonval")
    private String toorder_diskonval;
    @Expose
    @SerializedName("toorder_diskonvoucher")
    private String toorder_diskonvoucher;
    @Expose
    @SerializedName("toorder_totalall")
    private String toorder_totalall;
    /**
     * Fields with format in the key are stored exactly as received and never derived from the
     * plain fields above. For example, toorder_formattotalharga and toorder_totalharga can
     * disagree if only one of them is set.
     */
    @Expose
    @SerializedName("toorder_formattotalharga")
    private String toorder_formattotalharga;
    @Expose
    @SerializedName("toorder_formattotalpengiriman")
    private String toorder_formattotalpengiriman;
    @Expose
    @SerializedName("toorder_formatdiskon")
    private String toorder_formatdiskon;
    @Expose
    @SerializedName("toorder_formatjarak")
    private String toorder_formatjarak;
    @Expose
    @SerializedName("toorder_formattotalall")
    private String toorder_formattotalall;
    @Expose
    @SerializedName("transaksi_formattotalall")
    private String transaksi_formattotalall;
    /**
     * transaksi_timezone and transaksi_timezoid are separate Strings. Nothing here converts either
     * one to a time zone object or checks it.
     */
    @Expose
    @SerializedName("transaksi_timezone")
    private String transaksi_timezone;
    @Expose
    @SerializedName("transaksi_timezoid")
    private String transaksi_timezoid;
    @Expose
    @SerializedName("transaksi_city")
    private String transaksi_city;
    @Expose
    @SerializedName("transaksi_prov")
    private String transaksi_prov;

    /**
     * Gson matches keys by name, so the order of keys in the incoming JSON does not need to follow
     * the order of these declarations.
     */
    @Expose
    @SerializedName("toorder_driverkode")
    private String toorder_driverkode;
    @Expose
    @SerializedName("totalall_diskon_text")
    private String totalall_diskon_text;
    @Expose
    @SerializedName("totalall_diskon_text_ongkir")
    private String totalall_diskon_text_ongkir;
    @Expose
    @SerializedName("totalall_diskon")
    private String totalall_diskon;
    @Expose
    @SerializedName("totalall_diskon_format")
    private String totalall_diskon_format;
    /**
     * This is an int while totalall_diskon above is a String, so the two go through different Gson
     * adapters. A missing or null int key gives 0, which looks the same as a real zero, whereas a
     * missing String key gives null.
     */
    @Expose
    @SerializedName("biaya_akhir")
    private int biaya_akhir;
    @Expose
    @SerializedName("harga")
    private int harga;
    @Expose
    @SerializedName("harga_formattext")
    private String harga_formattext;
    /**
     * setKredit_promo does not refresh kredit_promo_formattext, so a caller changing one must set
     * the other if both are to match.
     */
    @Expose
    @SerializedName("kredit_promo")
    private int kredit_promo;
    @Expose
    @SerializedName("kredit_promo_formattext")
    private String kredit_promo_formattext;
    @Expose
    @SerializedName("ongkirtext")
    private String ongkirtext;
    @Expose
    @SerializedName("ongkirdiskontext")
    private String ongkirdiskontext;
    /**
     * The int transaksi_totalall_p and the String transaksi_formattotalall_p below have no link in
     * code. A value of 0 here may mean the key was missing.
     */
    @Expose
    @SerializedName("transaksi_totalall_p")
    private int transaksi_totalall_p;
    @Expose
    @SerializedName("transaksi_formattotalall_p")
    private String transaksi_formattotalall_p;

    /**
     * Gson reads the element type from the field's generic signature, so each array entry becomes
     * a FoodOrderList. A missing or null array leaves the field null rather than empty, while []
     * gives an empty list, so callers must null-check before iterating. Java serialization of this
     * object succeeds only if the list and every FoodOrderList in it are serializable; otherwise
     * writeObject throws NotSerializableException.
     */
    @Expose
    @SerializedName("orddet")
    private List<FoodOrderList> orddet;

    /**
     * The accessors below are plain field reads and writes, with no validation, trimming, null
     * handling or synchronization. Setters store null and empty strings as given, and sharing an
     * instance across threads needs outside locking.
     */
    public String getId_transaksi() {
        return id_transaksi;
    }

    public void setId_transaksi(String id_transaksi) {
        this.id_transaksi = id_transaksi;
    }

    public String getId_transaksitext() {
        return id_transaksitext;
    }

    public void setId_transaksitext(String id_transaksitext) {
        this.id_transaksitext = id_transaksitext;
    }

    /**
     * Returns 0 in three cases: the JSON held 0, the key was missing, or the value was null.
     * Callers cannot tell these apart from this value alone.
     */
    public int getTimer_order() {
        return timer_order;
    }

    public void setTimer_order(int timer_order) {
        this.timer_order = timer_order;
    }

    public String getToorder_id() {
        return toorder_id;
    }

    public void setToorder_id(String toorder_id) {
        this.toorder_id = toorder_id;
    }

    public String getToorder_webusemail() {
        return toorder_webusemail;
    }

    public void setToorder_webusemail(String toorder_webusemail) {
        this.toorder_webusemail = toorder_webusemail;
    }

    public String getToorder_webusnohp() {
        return toorder_webusnohp;
    }

    public void setToorder_webusnohp(String toorder_webusnohp) {
        this.toorder_webusnohp = toorder_webusnohp;
    }

    public String getToorder_webusnama() {
        return toorder_webusnama;
    }

    public void setToorder_webusnama(String toorder_webusnama) {
        this.toorder_webusnama = toorder_webusnama;
    }

    public String getToorder_tochaddrpickto() {
        return toorder_tochaddrpickto;
    }

    public void setToorder_tochaddrpickto(String toorder_tochaddrpickto) {
        this.toorder_tochaddrpickto = toorder_tochaddrpickto;
    }

    public String getToorder_tochaddrpickcabid() {
        return toorder_tochaddrpickcabid;
    }

    public void setToorder_tochaddrpickcabid(String toorder_tochaddrpickcabid) {
        this.toorder_tochaddrpickcabid = toorder_tochaddrpickcabid;
    }

    public String getToorder_tochaddralamat() {
        return toorder_tochaddralamat;
    }

    public void setToorder_tochaddralamat(String toorder_tochaddralamat) {
        this.toorder_tochaddralamat = toorder_tochaddralamat;
    }

    public String getToorder_tochaddrlatitude() {
        return toorder_tochaddrlatitude;
    }

    /**
     * Stores any text unchecked, including null or an empty string, so a bad value set here
     * surfaces only where it is parsed.
     */
    public void setToorder_tochaddrlatitude(String toorder_tochaddrlatitude) {
        this.toorder_tochaddrlatitude = toorder_tochaddrlatitude;
    }

    public String getToorder_tochaddrlongitude() {
        return toorder_tochaddrlongitude;
    }

    public void setToorder_tochaddrlongitude(String toorder_tochaddrlongitude) {
        this.toorder_tochaddrlongitude = toorder_tochaddrlongitude;
    }

    public String getToorder_tochaddrjarakkm() {
        return toorder_tochaddrjarakkm;
    }

    public void setToorder_tochaddrjarakkm(String toorder_tochaddrjarakkm) {
        this.toorder_tochaddrjarakkm = toorder_tochaddrjarakkm;
    }

    public String getToorder_merchantnama() {
        return toorder_merchantnama;
    }

    public void setToorder_merchantnama(String toorder_merchantnama) {
        this.toorder_merchantnama = toorder_merchantnama;
    }

    public String getToorder_merchantalamat() {
        return toorder_merchantalamat;
    }

    public void setToorder_merchantalamat(String toorder_merchantalamat) {
        this.toorder_merchantalamat = toorder_merchantalamat;
    }

    public String getToorder_merchantnofixed() {
        return toorder_merchantnofixed;
    }

    public void setToorder_merchantnofixed(String toorder_merchantnofixed) {
        this.toorder_merchantnofixed = toorder_merchantnofixed;
    }

    public String getToorder_merchantnohp() {
        return toorder_merchantnohp;
    }

    public void setToorder_merchantnohp(String toorder_merchantnohp) {
        this.toorder_merchantnohp = toorder_merchantnohp;
    }

    public String getToorder_merchantlatitude() {
        return toorder_merchantlatitude;
    }

    public void setToorder_merchantlatitude(String toorder_merchantlatitude) {
        this.toorder_merchantlatitude = toorder_merchantlatitude;
    }

    public String getToorder_merchantlongitude() {
        return toorder_merchantlongitude;
    }

    public void setToorder_merchantlongitude(String toorder_merchantlongitude) {
        this.toorder_merchantlongitude = toorder_merchantlongitude;
    }

    public String getToorder_merchanthrgperkm() {
        return toorder_merchanthrgperkm;
    }

    public void setToorder_merchanthrgperkm(String toorder_merchanthrgperkm) {
        this.toorder_merchanthrgperkm = toorder_merchanthrgperkm;
    }

    public String getToorder_pickmerchantnama() {
        return toorder_pickmerchantnama;
    }

    public void setToorder_pickmerchantnama(String toorder_pickmerchantnama) {
        this.toorder_pickmerchantnama = toorder_pickmerchantnama;
    }

    public String getToorder_pickmerchantalamat() {
        return toorder_pickmerchantalamat;
    }

    public void setToorder_pickmerchantalamat(String toorder_pickmerchantalamat) {
        this.toorder_pickmerchantalamat = toorder_pickmerchantalamat;
    }

    public String getToorder_pickmerchantnofixed() {
        return toorder_pickmerchantnofixed;
    }

    public void setToorder_pickmerchantnofixed(String toorder_pickmerchantnofixed) {
        this.toorder_pickmerchantnofixed = toorder_pickmerchantnofixed;
    }

    public String getToorder_pickmerchantnohp() {
        return toorder_pickmerchantnohp;
    }

    public void setToorder_pickmerchantnohp(String toorder_pickmerchantnohp) {
        this.toorder_pickmerchantnohp = toorder_pickmerchantnohp;
    }

    public String getToorder_pickmerchantlatitude() {
        return toorder_pickmerchantlatitude;
    }

    public void setToorder_pickmerchantlatitude(String toorder_pickmerchantlatitude) {
        this.toorder_pickmerchantlatitude = toorder_pickmerchantlatitude;
    }

    public String getToorder_pickmerchantlongitude() {
        return toorder_pickmerchantlongitude;
    }

    public void setToorder_pickmerchantlongitude(String toorder_pickmerchantlongitude) {
        this.toorder_pickmerchantlongitude = toorder_pickmerchantlongitude;
    }

    public String getToorder_pickmerchanthrgperkm() {
        return toorder_pickmerchanthrgperkm;
    }

    public void setToorder_pickmerchanthrgperkm(String toorder_pickmerchanthrgperkm) {
        this.toorder_pickmerchanthrgperkm = toorder_pickmerchanthrgperkm;
    }

    public String getToorder_tochaddrnapen() {
        return toorder_tochaddrnapen;
    }

    public void setToorder_tochaddrnapen(String toorder_tochaddrnapen) {
        this.toorder_tochaddrnapen = toorder_tochaddrnapen;
    }

    public String getToorder_tochaddrnohp() {
        return toorder_tochaddrnohp;
    }

    public void setToorder_tochaddrnohp(String toorder_tochaddrnohp) {
        this.toorder_tochaddrnohp = toorder_tochaddrnohp;
    }

    public String getToorder_tochaddrcatatan() {
        return toorder_tochaddrcatatan;
    }

    public void setToorder_tochaddrcatatan(String toorder_tochaddrcatatan) {
        this.toorder_tochaddrcatatan = toorder_tochaddrcatatan;
    }

    public String getToorder_metpemnama() {
        return toorder_metpemnama;
    }

    public void setToorder_metpemnama(String toorder_metpemnama) {
        this.toorder_metpemnama = toorder_metpemnama;
    }

    public String getToorder_totalproduk() {
        return toorder_totalproduk;
    }

    public void setToorder_totalproduk(String toorder_totalproduk) {
        this.toorder_totalproduk = toorder_totalproduk;
    }

    public String getToorder_totalberatkg() {
        return toorder_totalberatkg;
    }

    public void setToorder_totalberatkg(String toorder_totalberatkg) {
        this.toorder_totalberatkg = toorder_totalberatkg;
    }

    public String getToorder_totalharga() {
        return toorder_totalharga;
    }

    public void setToorder_totalharga(String toorder_totalharga) {
        this.toorder_totalharga = toorder_totalharga;
    }

    public String getToorder_totalpengiriman() {
        return toorder_totalpengiriman;
    }

    public void setToorder_totalpengiriman(String toorder_totalpengiriman) {
        this.toorder_totalpengiriman = toorder_totalpengiriman;
    }

    public String getToorder_diskonval() {
        return toorder_diskonval;
    }

    public void setToorder_diskonval(String toorder_diskonval) {
        this.toorder_diskonval = toorder_diskonval;
    }

    public String getToorder_diskonvoucher() {
        return toorder_diskonvoucher;
    }

    public void setToorder_diskonvoucher(String toorder_diskonvoucher) {
        this.toorder_diskonvoucher = toorder_diskonvoucher;
    }

    public String getToorder_totalall() {
        return toorder_totalall;
    }

    public void setToorder_totalall(String toorder_totalall) {
        this.toorder_totalall = toorder_totalall;
    }

    public String getToorder_formattotalharga() {
        return toorder_formattotalharga;
    }

    public void setToorder_formattotalharga(String toorder_formattotalharga) {
        this.toorder_formattotalharga = toorder_formattotalharga;
    }

    public String getToorder_formattotalpengiriman() {
        return toorder_formattotalpengiriman;
    }

    public void setToorder_formattotalpengiriman(String toorder_formattotalpengiriman) {
        this.toorder_formattotalpengiriman = toorder_formattotalpengiriman;
    }

    public String getToorder_formatdiskon() {
        return toorder_formatdiskon;
    }

    public void setToorder_formatdiskon(String toorder_formatdiskon) {
        this.toorder_formatdiskon = toorder_formatdiskon;
    }

    public String getToorder_formatjarak() {
        return toorder_formatjarak;
    }

    public void setToorder_formatjarak(String toorder_formatjarak) {
        this.toorder_formatjarak = toorder_formatjarak;
    }

    public String getToorder_formattotalall() {
        return toorder_formattotalall;
    }

    public void setToorder_formattotalall(String toorder_formattotalall) {
        this.toorder_formattotalall = toorder_formattotalall;
    }

    public String getTransaksi_formattotalall() {
        return transaksi_formattotalall;
    }

    public void setTransaksi_formattotalall(String transaksi_formattotalall) {
        this.transaksi_formattotalall = transaksi_formattotalall;
    }

    public String getTransaksi_timezone() {
        return transaksi_timezone;
    }

    public void setTransaksi_timezone(String transaksi_timezone) {
        this.transaksi_timezone = transaksi_timezone;
    }

    public String getTransaksi_timezoid() {
        return transaksi_timezoid;
    }

    public void setTransaksi_timezoid(String transaksi_timezoid) {
        this.transaksi_timezoid = transaksi_timezoid;
    }

    public String getTransaksi_city() {
        return transaksi_city;
    }

    public void setTransaksi_city(String transaksi_city) {
        this.transaksi_city = transaksi_city;
    }

    public String getTransaksi_prov() {
        return transaksi_prov;
    }

    public void setTransaksi_prov(String transaksi_prov) {
        this.transaksi_prov = transaksi_prov;
    }

    public String getToorder_driverkode() {
        return toorder_driverkode;
    }

    public void setToorder_driverkode(String toorder_driverkode) {
        this.toorder_driverkode = toorder_driverkode;
    }

    public String getTotalall_diskon_text() {
        return totalall_diskon_text;
    }

    public void setTotalall_diskon_text(String totalall_diskon_text) {
        this.totalall_diskon_text = totalall_diskon_text;
    }

    public String getTotalall_diskon_text_ongkir() {
        return totalall_diskon_text_ongkir;
    }

    public void setTotalall_diskon_text_ongkir(String totalall_diskon_text_ongkir) {
        this.totalall_diskon_text_ongkir = totalall_diskon_text_ongkir;
    }

    public String getTotalall_diskon() {
        return totalall_diskon;
    }

    public void setTotalall_diskon(String totalall_diskon) {
        this.totalall_diskon = totalall_diskon;
    }

    public String getTotalall_diskon_format() {
        return totalall_diskon_format;
    }

    public void setTotalall_diskon_format(String totalall_diskon_format) {
        this.totalall_diskon_format = totalall_diskon_format;
    }

    public int getBiaya_akhir() {
        return biaya_akhir;
    }

    public void setBiaya_akhir(int biaya_akhir) {
        this.biaya_akhir = biaya_akhir;
    }

    public int getHarga() {
        return harga;
    }

    /**
     * Changes only harga. harga_formattext keeps its earlier text until setHarga_formattext is
     * called, so both must be updated together if the numeric and text values are to match.
     */
    public void setHarga(int harga) {
        this.harga = harga;
    }

    public String getHarga_formattext() {
        return harga_formattext;
    }

    public void setHarga_formattext(String harga_formattext) {
        this.harga_formattext = harga_formattext;
    }

    public int getKredit_promo() {
        return kredit_promo;
    }

    public void setKredit_promo(int kredit_promo) {
        this.kredit_promo = kredit_promo;
    }

    public String getKredit_promo_formattext() {
        return kredit_promo_formattext;
    }

    public void setKredit_promo_formattext(String kredit_promo_formattext) {
        this.kredit_promo_formattext = kredit_promo_formattext;
    }

    public String getOngkirtext() {
        return ongkirtext;
    }

    public void setOngkirtext(String ongkirtext) {
        this.ongkirtext = ongkirtext;
    }

    public String getOngkirdiskontext() {
        return ongkirdiskontext;
    }

    public void setOngkirdiskontext(String ongkirdiskontext) {
        this.ongkirdiskontext = ongkirdiskontext;
    }

    public int getTransaksi_totalall_p() {
        return transaksi_totalall_p;
    }

    public void setTransaksi_totalall_p(int transaksi_totalall_p) {
        this.transaksi_totalall_p = transaksi_totalall_p;
    }

    public String getTransaksi_formattotalall_p() {
        return transaksi_formattotalall_p;
    }

    /**
     * Sets only the text. transaksi_totalall_p keeps its previous int value, so a caller updating
     * a total must call both setters.
     */
    public void setTransaksi_formattotalall_p(String transaksi_formattotalall_p) {
        this.transaksi_formattotalall_p = transaksi_formattotalall_p;
    }


    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this order's data. Returns null when the JSON lacked the orddet key or setOrddet was
     * given null.
     */
    public List<FoodOrderList> getOrddet() {
        return orddet;
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to that list show
     * through getOrddet. Passing null clears the items.
     */
    public void setOrddet(List<FoodOrderList> orddet) {
        this.orddet = orddet;
    }
}
