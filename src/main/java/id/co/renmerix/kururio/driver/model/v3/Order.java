/*
 * Holds one order record as Gson binds it from a JSON object, each private field filled from the
 * key named in its @SerializedName and read or replaced through a plain getter and setter pair.
 * Every scalar key lands in a String field, while the nested arrays become lists of other model
 * types from the same package, so one Order carries several nested collections together. The class
 * declares no constructor, so Gson uses the implicit no-argument one and any key missing from the
 * JSON leaves its field null. Implementing Serializable lets an instance be written with Java
 * serialization only if every list it holds, and every element in those lists, is serializable
 * too.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes that value, and bytes written under the earlier shape then fail to
 * read back with InvalidClassException.
 */
public class Order implements Serializable {

    @Expose
    @SerializedName("id_transaksi")
    private String id_transaksi;

    @Expose
    @SerializedName("order_id")
    private String order_id;

    @Expose
    @SerializedName("order_time")
    private String order_time;

    @Expose
    @SerializedName("order_orig_title")
    private String order_orig_title;
    @Expose
    @SerializedName("order_orig_desc")
    private String order_orig_desc;

    /**
     * Coordinates are kept as text; Gson's String adapter also accepts a JSON number here and
     * stores its text form, so a caller needing a double must parse it and handle null for an
     * absent key, since Double.parseDouble throws on null or non-numeric input.
     */
    @Expose
    @SerializedName("order_orig_lat")
    private String order_orig_lat;

    @Expose
    @SerializedName("order_orig_lng")
    private String order_orig_lng;

    @Expose
    @SerializedName("order_dest_title")
    private String order_dest_title;

    @Expose
    @SerializedName("order_dest_desc")
    private String order_dest_desc;

    /**
     * Read independently of the origin pair, so one pair can be filled while the other is null.
     */
    @Expose
    @SerializedName("order_dest_lat")
    private String order_dest_lat;

    @Expose
    @SerializedName("order_dest_lng")
    private String order_dest_lng;

    @Expose
    @SerializedName("order_menu_type")
    private String order_menu_type;

    @Expose
    @SerializedName("order_fitur_id")
    private String order_fitur_id;
    @Expose
    @SerializedName("order_fitur_icon")
    private String order_fitur_icon;
    @Expose
    @SerializedName("order_fitur_title")
    private String order_fitur_title;
    /**
     * Stored exactly as received, with no unit handling or number conversion in this class.
     */
    @Expose
    @SerializedName("order_jarak")
    private String order_jarak;


    /**
     * The four status keys are separate strings; nothing here keeps them consistent, so a caller
     * reading one must not assume the others were sent.
     */
    @Expose
    @SerializedName("order_status_id")
    private String order_status_id;
    @Expose
    @SerializedName("order_status_text")
    private String order_status_text;
    @Expose
    @SerializedName("order_status_bawar")
    private String order_status_bawar;
    @Expose
    @SerializedName("order_status_tewar")
    private String order_status_tewar;

    /**
     * Each list field is null when its key is absent and an empty list when the JSON array is
     * empty, so callers must tell the two apart before iterating.
     */
    @Expose
    @SerializedName("ordcusts")
    private List<Ordcust> ordcusts;

    @Expose
    @SerializedName("drivers")
    private List<Driver> drivers;

    /**
     * boxkmns and boxkets both hold Boxket elements, so the two JSON arrays must share one element
     * shape and any change to Boxket affects both.
     */
    @Expose
    @SerializedName("boxkmns")
    private List<Boxket> boxkmns;

    @Expose
    @SerializedName("boxkets")
    private List<Boxket> boxkets;

    @Expose
    @SerializedName("produks")
    private List<Produk> produks;

    @Expose
    @SerializedName("markets")
    private List<Market> markets;

    @Expose
    @SerializedName("hardets")
    private List<Hardet> hardets;

    @Expose
    @SerializedName("hargros")
    private List<Hargro> hargros;

    @Expose
    @SerializedName("ordimgs")
    private List<OrdImg> ordimgs;

    @Expose
    @SerializedName("boxgmaps")
    private List<Boxgmap> boxgmaps;

    /**
     * Accessors pass references straight through with no copy, check or conversion, so a null set
     * here reads back as null.
     */
    public String getId_transaksi() {
        return id_transaksi;
    }

    public void setId_transaksi(String id_transaksi) {
        this.id_transaksi = id_transaksi;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getOrder_orig_title() {
        return order_orig_title;
    }

    public void setOrder_orig_title(String order_orig_title) {
        this.order_orig_title = order_orig_title;
    }

    public String getOrder_orig_desc() {
        return order_orig_desc;
    }

    public void setOrder_orig_desc(String order_orig_desc) {
        this.order_orig_desc = order_orig_desc;
    }

    public String getOrder_orig_lat() {
        return order_orig_lat;
    }

    public void setOrder_orig_lat(String order_orig_lat) {
        this.order_orig_lat = order_orig_lat;
    }

    public String getOrder_orig_lng() {
        return order_orig_lng;
    }

    public void setOrder_orig_lng(String order_orig_lng) {
        this.order_orig_lng = order_orig_lng;
    }

    public String getOrder_dest_title() {
        return order_dest_title;
    }

    public void setOrder_dest_title(String order_dest_title) {
        this.order_dest_title = order_dest_title;
    }

    public String getOrder_dest_desc() {
        return order_dest_desc;
    }

    public void setOrder_dest_desc(String order_dest_desc) {
        this.order_dest_desc = order_dest_desc;
    }

    public String getOrder_dest_lat() {
        return order_dest_lat;
    }

    public void setOrder_dest_lat(String order_dest_lat) {
        this.order_dest_lat = order_dest_lat;
    }

    public String getOrder_dest_lng() {
        return order_dest_lng;
    }

    public void setOrder_dest_lng(String order_dest_lng) {
        this.order_dest_lng = order_dest_lng;
    }

    public String getOrder_menu_type() {
        return order_menu_type;
    }

    public void setOrder_menu_type(String order_menu_type) {
        this.order_menu_type = order_menu_type;
    }

    public String getOrder_fitur_id() {
        return order_fitur_id;
    }

    public void setOrder_fitur_id(String order_fitur_id) {
        this.order_fitur_id = order_fitur_id;
    }

    public String getOrder_fitur_icon() {
        return order_fitur_icon;
    }

    public void setOrder_fitur_icon(String order_fitur_icon) {
        this.order_fitur_icon = order_fitur_icon;
    }

    public String getOrder_fitur_title() {
        return order_fitur_title;
    }

    public void setOrder_fitur_title(String order_fitur_title) {
        this.order_fitur_title = order_fitur_title;
    }

    public String getOrder_jarak() {
        return order_jarak;
    }

    public void setOrder_jarak(String order_jarak) {
        this.order_jarak = order_jarak;
    }

    public String getOrder_status_id() {
        return order_status_id;
    }

    public void setOrder_status_id(String order_status_id) {
        this.order_status_id = order_status_id;
    }

    public String getOrder_status_text() {
        return order_status_text;
    }

    public void setOrder_status_text(String order_status_text) {
        this.order_status_text = order_status_text;
    }

    public String getOrder_status_bawar() {
        return order_status_bawar;
    }

    public void setOrder_status_bawar(String order_status_bawar) {
        this.order_status_bawar = order_status_bawar;
    }

    public String getOrder_status_tewar() {
        return order_status_tewar;
    }

    public void setOrder_status_tewar(String order_status_tewar) {
        this.order_status_tewar = order_status_tewar;
    }

    /**
     * The returned list is the same object held in the field, so a caller adding to or removing
     * from it changes this Order and anything else holding that list.
     */
    public List<Ordcust> getOrdcusts() {
        return ordcusts;
    }

    public void setOrdcusts(List<Ordcust> ordcusts) {
        this.ordcusts = ordcusts;
    }

    public List<Driver> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<Driver> drivers) {
        this.drivers = drivers;
    }

    /**
     * Named after the JSON key boxkmns, yet it returns the same element type as getBoxkets.
     */
    public List<Boxket> getBoxkmns() {
        return boxkmns;
    }

    public void setBoxkmns(List<Boxket> boxkmns) {
        this.boxkmns = boxkmns;
    }

    public List<Boxket> getBoxkets() {
        return boxkets;
    }

    public void setBoxkets(List<Boxket> boxkets) {
        this.boxkets = boxkets;
    }

    public List<Produk> getProduks() {
        return produks;
    }

    public void setProduks(List<Produk> produks) {
        this.produks = produks;
    }

    public List<Market> getMarkets() {
        return markets;
    }

    public void setMarkets(List<Market> markets) {
        this.markets = markets;
    }

    public List<Hardet> getHardets() {
        return hardets;
    }

    public void setHardets(List<Hardet> hardets) {
        this.hardets = hardets;
    }

    public List<Hargro> getHargros() {
        return hargros;
    }

    public void setHargros(List<Hargro> hargros) {
        this.hargros = hargros;
    }

    public List<OrdImg> getOrdimgs() {
        return ordimgs;
    }

    public void setOrdimgs(List<OrdImg> ordimgs) {
        this.ordimgs = ordimgs;
    }

    public List<Boxgmap> getBoxgmaps() {
        return boxgmaps;
    }

    public void setBoxgmaps(List<Boxgmap> boxgmaps) {
        this.boxgmaps = boxgmaps;
    }

}
