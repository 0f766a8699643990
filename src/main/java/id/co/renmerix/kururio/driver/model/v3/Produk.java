/*
 * Holds one entry of Order's produks list as Gson binds it: an id, an image string, display lines
 * with a left and right part for line three, and strings under produk_harga, produk_buy and
 * produk_total. Every value is a String with a plain getter and setter, so absent keys read back
 * as null. The class is Serializable so it can travel inside a serialized Order.
 */
package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed
 * one and bytes written under the earlier shape fail to read back, including any Order that
 * contains them.
 */
public class Produk implements Serializable {

    @Expose
    @SerializedName("produk_id")
    private String produk_id;

    @Expose
    @SerializedName("produk_img")
    private String produk_img;
    @Expose
    @SerializedName("produk_line1")
    private String produk_line1;

    @Expose
    @SerializedName("produk_line2")
    private String produk_line2;

    /**
     * Line three arrives as two separate keys, left and right; either can be null while the other
     * is set.
     */
    @Expose
    @SerializedName("produk_line3_left")
    private String produk_line3_left;
    @Expose
    @SerializedName("produk_line3_right")
    private String produk_line3_right;

    @Expose
    @SerializedName("produk_line4")
    private String produk_line4;
    /**
     * produk_harga, produk_buy and produk_total are all text; a caller doing arithmetic must parse
     * them and handle null or non-numeric input, and nothing here checks that the three values
     * agree with one another.
     */
    @Expose
    @SerializedName("produk_harga")
    private String produk_harga;
    @Expose
    @SerializedName("produk_buy")
    private String produk_buy;

    @Expose
    @SerializedName("produk_total")
    private String produk_total;

    /**
     * Accessors pass the stored string through unchanged, with no trimming, parsing or null check.
     */
    public String getProduk_id() {
        return produk_id;
    }

    public void setProduk_id(String produk_id) {
        this.produk_id = produk_id;
    }

    public String getProduk_img() {
        return produk_img;
    }

    public void setProduk_img(String produk_img) {
        this.produk_img = produk_img;
    }

    public String getProduk_line1() {
        return produk_line1;
    }

    public void setProduk_line1(String produk_line1) {
        this.produk_line1 = produk_line1;
    }

    public String getProduk_line2() {
        return produk_line2;
    }

    public void setProduk_line2(String produk_line2) {
        this.produk_line2 = produk_line2;
    }

    public String getProduk_line3_left() {
        return produk_line3_left;
    }

    public void setProduk_line3_left(String produk_line3_left) {
        this.produk_line3_left = produk_line3_left;
    }

    public String getProduk_line3_right() {
        return produk_line3_right;
    }

    public void setProduk_line3_right(String produk_line3_right) {
        this.produk_line3_right = produk_line3_right;
    }

    public String getProduk_line4() {
        return produk_line4;
    }

    public void setProduk_line4(String produk_line4) {
        this.produk_line4 = produk_line4;
    }

    public String getProduk_harga() {
        return produk_harga;
    }

    public void setProduk_harga(String produk_harga) {
        this.produk_harga = produk_harga;
    }

    public String getProduk_buy() {
        return produk_buy;
    }

    public void setProduk_buy(String produk_buy) {
        this.produk_buy = produk_buy;
    }

    public String getProduk_total() {
        return produk_total;
    }

    public void setProduk_total(String produk_total) {
        this.produk_total = produk_total;
    }
}
