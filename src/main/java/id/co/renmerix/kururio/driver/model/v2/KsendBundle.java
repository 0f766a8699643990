/*
 * Carries one order record between JSON and Java objects: Gson fills the fields by reflection from
 * the keys named in their @SerializedName and writes the same keys back when an instance is turned
 * into JSON. No method checks, converts or derives a value; each getter returns its field as
 * stored and each setter overwrites it. Boxed Double and String fields stay null when their key is
 * missing, while the int and boolean fields fall back to 0 and false. Implementing Serializable
 * also lets the whole object, with every field, go through Java object serialization.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it, and copies serialized before the change then fail to deserialize
 * with InvalidClassException.
 */
public class KsendBundle implements Serializable {

    /**
     * Boxed so a missing key reads as null rather than 0.0; code that unboxes getLatitude_driver()
     * into a double must check for null first or it throws NullPointerException.
     */
    @Expose
    @SerializedName("latitude_driver")
    private Double latitude_driver;

    @Expose
    @SerializedName("longitude_driver")
    private Double longitude_driver;

    /**
     * Primitive int: a missing key, or a JSON null, leaves 0 because Gson does not assign null to
     * primitive fields, so a real 0 from the server and no value at all look the same.
     */
    @Expose
    @SerializedName("direction_driver")
    private int direction_driver;

    @Expose
    @SerializedName("nama_driver")
    private String nama_driver;

    @Expose
    @SerializedName("nopol_driver")
    private String nopol_driver;

    @Expose
    @SerializedName("tipekendaraan_driver")
    private String tipekendaraan_driver;

    @Expose
    @SerializedName("notelp_driver")
    private String notelp_driver;

    @Expose
    @SerializedName("foto_driver")
    private String foto_driver;

    /**
     * Held as a String rather than a number; Gson also accepts a JSON number here and stores its
     * text, for example 4.5 becomes "4.5".
     */
    @Expose
    @SerializedName("rate")
    private String rate;

    @Expose
    @SerializedName("nama_pelanggan")
    private String nama_pelanggan;

    @Expose
    @SerializedName("notelp_pelanggan")
    private String notelp_pelanggan;

    /**
     * The order times and transaksi_localtime are kept as the raw strings sent, with no parsing,
     * so their format is whatever the JSON carries.
     */
    @Expose
    @SerializedName("waktu_order")
    private String waktuOrder;

    @Expose
    @SerializedName("waktu_selesai")
    private String waktuSelesai;

    @Expose
    @SerializedName("transaksi_localtime")
    private String transaksi_localtime;

    /**
     * A missing key reads as false; the accessor is isPakaiMpay, following the boolean is-prefix
     * convention rather than get.
     */
    @Expose
    @SerializedName("pakai_mpay")
    private boolean pakaiMpay;

    /**
     * Kept apart from idTransaksitext below; setting either one leaves the other unchanged.
     */
    @Expose
    @SerializedName("id_transaksi")
    private String idTransaksi;

    @Expose
    @SerializedName("id_pelanggan")
    private String idPelanggan;

    @Expose
    @SerializedName("id_driver")
    private String idDriver;

    @Expose
    @SerializedName("transta_bawar")
    private String transta_bawar;

    @Expose
    @SerializedName("transta_tewar")
    private String transta_tewar;

    /**
     * The four start and end coordinates are independent boxed values, so any one may be null
     * while its partner is set; a caller forming a point needs to check both halves.
     */
    @Expose
    @SerializedName("start_latitude")
    private Double startLatitude;

    @Expose
    @SerializedName("start_longitude")
    private Double startLongitude;

    @Expose
    @SerializedName("end_latitude")
    private Double endLatitude;

    @Expose
    @SerializedName("end_longitude")
    private Double endLongitude;

    /**
     * Public, unlike every other field here, so code can assign it directly as well as through
     * setStatus; both routes write this same int, and Gson fills it like the rest.
     */
    @Expose
    @SerializedName("status")
    public int status;

    /**
     * String statuses, separate from the int status above; nothing in this class keeps the three
     * consistent with one another.
     */
    @Expose
    @SerializedName("status_transaksi")
    private String status_transaksi;

    @Expose
    @SerializedName("status_kfood")
    private String status_kfood;

    @SerializedName("alamat_asal")
    private String alamatAsal;

    @Expose
    @SerializedName("alamat_tujuan")
    private String alamatTujuan;

    @Expose
    @SerializedName("alamatnama_asal")
    private String alamatnamaAsal;

    @Expose
    @SerializedName("alamatnama_tujuan")
    private String alamatnamaTujuan;

    @Expose
    @SerializedName("order_fitur")
    private String orderFitur;

    @Expose
    @SerializedName("order_fiturtext")
    private String orderFiturtext;

    @Expose
    @SerializedName("jaraktext")
    private String jaraktext;

    /**
     * Numeric distance stored beside jaraktext with no link between them; changing one through its
     * setter leaves the other as it was.
     */
    @Expose
    @SerializedName("jarak")
    private Double jarak;

    /**
     * Amounts come in number and text pairs (harga with hargatext, biaya_akhir with
     * biaya_akhirtext, kreditPromo with kreditPromotext); for example setHarga(15000.0) changes
     * only harga, and getHargatext() still returns whatever text was there before.
     */
    @Expose
    @SerializedName("harga")
    private Double harga;

    @Expose
    @SerializedName("hargatext")
    private String hargatext;

    @Expose
    @SerializedName("biaya_akhir")
    private Double biaya_akhir;

    @Expose
    @SerializedName("biaya_akhirtext")
    private String biaya_akhirtext;

    @Expose
    @SerializedName("kode_promo")
    private String kodePromo;

    @Expose
    @SerializedName("kredit_promo")
    private Double kreditPromo;

    @Expose
    @SerializedName("kredit_promotext")
    private String kreditPromotext;

    /**
     * Primitive, so an absent timer_order key reads as 0.
     */
    @Expose
    @SerializedName("timer_order")
    private int timer_order;

    /**
     * Free string; nothing here limits it to the values in MenuType.
     */
    @Expose
    @SerializedName("type")
    private String type;

    //kurir
    @Expose
    @SerializedName("detail_alamat_kirim")
    private String catlok_pengirim;

    @Expose
    @SerializedName("nama_pengirim")
    private String nama_pengirim;

    @Expose
    @SerializedName("telepon_pengirim")
    private String notelp_pengirim;

    @Expose
    @SerializedName("detail_alamat_terima")
    private String catlok_penerima;

    @Expose
    @SerializedName("nama_penerima")
    private String nama_penerima;

    @Expose
    @SerializedName("telepon_penerima")
    private String notelp_penerima;

    @Expose
    @SerializedName("id_transaksitext")
    private String idTransaksitext;

    /**
     * Java name detail_barang, JSON key nama_barang; its getter and setter follow the Java name.
     */
    @Expose
    @SerializedName("nama_barang")
    private String detail_barang;

    /**
     * foto_kirim and foto_terima hold whatever string the JSON gives, unchecked.
     */
    @Expose
    @SerializedName("foto_kirim")
    private String foto_kirim;

    @Expose
    @SerializedName("foto_terima")
    private String foto_terima;

    /**
     * Returns the stored boxed value, which is null when start_latitude was absent from the JSON.
     */
    public Double getStartLatitude() {
        return startLatitude;
    }

    /**
     * Gson writes fields directly by reflection, so setters like this run only when application
     * code calls them, never during parsing.
     */
    public void setStartLatitude(Double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public Double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(Double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public Double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(Double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public Double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(Double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getAlamatAsal() {
        return alamatAsal;
    }

    public void setAlamatAsal(String alamatAsal) {
        this.alamatAsal = alamatAsal;
    }

    public String getAlamatnamaAsal() {
        return alamatnamaAsal;
    }

    public void setAlamatnamaAsal(String alamatnamaAsal) {
        this.alamatnamaAsal = alamatnamaAsal;
    }

    public String getAlamatTujuan() {
        return alamatTujuan;
    }

    public void setAlamatTujuan(String alamatTujuan) {
        this.alamatTujuan = alamatTujuan;
    }

    public String getAlamatnamaTujuan() {
        return alamatnamaTujuan;
    }

    public void setAlamatnamaTujuan(String alamatnamaTujuan) {
        this.alamatnamaTujuan = alamatnamaTujuan;
    }

    public String getOrderFitur() {
        return orderFitur;
    }

    public void setOrderFitur(String orderFitur) {
        this.orderFitur = orderFitur;
    }

    public boolean isPakaiMpay() {
        return pakaiMpay;
    }

    public void setPakaiMpay(boolean pakaiMpay) {
        this.pakaiMpay = pakaiMpay;
    }

    /**
     * Getter and setter keep the Java field name catlok_pengirim, not the JSON key
     * detail_alamat_kirim.
     */
    public String getCatlok_pengirim() {
        return catlok_pengirim;
    }

    public void setCatlok_pengirim(String catlok_pengirim) {
        this.catlok_pengirim = catlok_pengirim;
    }

    public String getNama_pengirim() {
        return nama_pengirim;
    }

    public void setNama_pengirim(String nama_pengirim) {
        this.nama_pengirim = nama_pengirim;
    }

    public String getNotelp_pengirim() {
        return notelp_pengirim;
    }

    public void setNotelp_pengirim(String notelp_pengirim) {
        this.notelp_pengirim = notelp_pengirim;
    }

    public String getCatlok_penerima() {
        return catlok_penerima;
    }

    public void setCatlok_penerima(String catlok_penerima) {
        this.catlok_penerima = catlok_penerima;
    }

    public String getNama_penerima() {
        return nama_penerima;
    }

    public void setNama_penerima(String nama_penerima) {
        this.nama_penerima = nama_penerima;
    }

    public String getNotelp_penerima() {
        return notelp_penerima;
    }

    public void setNotelp_penerima(String notelp_penerima) {
        this.notelp_penerima = notelp_penerima;
    }

    /**
     * Reads the public field, so a direct assignment to status made elsewhere is exactly what this
     * returns.
     */
    public int getStatus() {return status;}

    public void setStatus(int status) {this.status = status;}

    public String getStatus_transaksi() {
        return status_transaksi;
    }

    public void setStatus_transaksi(String status_transaksi) {
        this.status_transaksi = status_transaksi;
    }

    public String getStatus_kfood() {
        return status_kfood;
    }

    public void setStatus_kfood(String status_kfood) {
        this.status_kfood = status_kfood;
    }

    public String getTransta_bawar() {
        return transta_bawar;
    }

    public void setTransta_bawar(String transta_bawar) {
        this.transta_bawar = transta_bawar;
    }

    public String getTransta_tewar() {
        return transta_tewar;
    }

    public void setTransta_tewar(String transta_tewar) {
        this.transta_tewar = transta_tewar;
    }

    public String getIdTransaksi() {
        return idTransaksi;
    }

    public void setIdTransaksi(String idTransaksi) {
        this.idTransaksi = idTransaksi;
    }

    public String getIdTransaksitext() {
        return idTransaksitext;
    }

    public void setIdTransaksitext(String idTransaksitext) {
        this.idTransaksitext = idTransaksitext;
    }

    public String getIdPelanggan() {
        return idPelanggan;
    }

    public void setIdPelanggan(String idPelanggan) {
        this.idPelanggan = idPelanggan;
    }

    public String getNama_pelanggan() {
        return nama_pelanggan;
    }

    public void setNama_pelanggan(String nama_pelanggan) {
        this.nama_pelanggan = nama_pelanggan;
    }

    public String getNotelp_pelanggan() {
        return notelp_pelanggan;
    }

    public void setNotelp_pelanggan(String notelp_pelanggan) {
        this.notelp_pelanggan = notelp_pelanggan;
    }

    public String getIdDriver() {
        return idDriver;
    }

    public void setIdDriver(String idDriver) {
        this.idDriver = idDriver;
    }

    public String getNama_driver() {
        return nama_driver;
    }

    public void setNama_driver(String nama_driver) {
        this.nama_driver = nama_driver;
    }

    public String getNotelp_driver() {
        return notelp_driver;
    }

    public void setNotelp_driver(String notelp_driver) {
        this.notelp_driver = notelp_driver;
    }

    public String getNopol_driver() {
        return nopol_driver;
    }

    public void setNopol_driver(String nopol_driver) {
        this.nopol_driver = nopol_driver;
    }

    public String getTipekendaraan_driver() {
        return tipekendaraan_driver;
    }

    public void setTipekendaraan_driver(String tipekendaraan_driver) {
        this.tipekendaraan_driver = tipekendaraan_driver;
    }

    public String getFoto_driver() {
        return foto_driver;
    }

    public void setFoto_driver(String foto_driver) {
        this.foto_driver = foto_driver;
    }

    /**
     * Returns null when latitude_driver was absent, so unboxing the result needs a null check.
     */
    public Double getLatitude_driver() {
        return latitude_driver;
    }

    public void setLatitude_driver(Double latitude_driver) {
        this.latitude_driver = latitude_driver;
    }

    public Double getLongitude_driver() {
        return longitude_driver;
    }

    public void setLongitude_driver(Double longitude_driver) {
        this.longitude_driver = longitude_driver;
    }

    /**
     * Returns 0 both for a real 0 and for a missing direction_driver key.
     */
    public int getDirection_driver() {
        return direction_driver;
    }

    public void setDirection_driver(int direction_driver) {
        this.direction_driver = direction_driver;
    }

    public String getJaraktext() {
        return jaraktext;
    }

    public void setJaraktext(String jaraktext) {
        this.jaraktext = jaraktext;
    }

    public Double getJarak() {
        return jarak;
    }

    public void setJarak(Double jarak) {
        this.jarak = jarak;
    }

    public String getTransaksi_localtime() {
        return transaksi_localtime;
    }

    public void setTransaksi_localtime(String transaksi_localtime) {
        this.transaksi_localtime = transaksi_localtime;
    }

    public String getWaktuOrder() {
        return waktuOrder;
    }

    public void setWaktuOrder(String waktuOrder) {
        this.waktuOrder = waktuOrder;
    }

    public String getWaktuSelesai() {
        return waktuSelesai;
    }

    public void setWaktuSelesai(String waktuSelesai) {
        this.waktuSelesai = waktuSelesai;
    }

    /**
     * Returns harga only; hargatext is not derived from it.
     */
    public Double getHarga() {
        return harga;
    }

    public void setHarga(Double harga) {
        this.harga = harga;
    }

    public String getHargatext() {
        return hargatext;
    }

    public void setHargatext(String hargatext) {
        this.hargatext = hargatext;
    }

    public Double getBiaya_akhir() {
        return biaya_akhir;
    }

    public void setBiaya_akhir(Double biaya_akhir) {
        this.biaya_akhir = biaya_akhir;
    }

    public String getBiaya_akhirtext() {
        return biaya_akhirtext;
    }

    public void setBiaya_akhirtext(String biaya_akhirtext) {
        this.biaya_akhirtext = biaya_akhirtext;
    }

    public String getKodePromo() {
        return kodePromo;
    }

    public void setKodePromo(String kodePromo) {
        this.kodePromo = kodePromo;
    }

    /**
     * Null when kredit_promo was absent, not 0.0.
     */
    public Double getKreditPromo() {
        return kreditPromo;
    }

    public void setKreditPromo(Double kreditPromo) {
        this.kreditPromo = kreditPromo;
    }

    public String getKreditPromotext() {
        return kreditPromotext;
    }

    public void setKreditPromotext(String kreditPromotext) {
        this.kreditPromotext = kreditPromotext;
    }

    public int getTimer_order() {
        return timer_order;
    }

    public void setTimer_order(int timer_order) {
        this.timer_order = timer_order;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetail_barang() {
        return detail_barang;
    }

    public void setDetail_barang(String detail_barang) {
        this.detail_barang = detail_barang;
    }

    public String getOrderFiturtext() {
        return orderFiturtext;
    }

    public void setOrderFiturtext(String orderFiturtext) {
        this.orderFiturtext = orderFiturtext;
    }

    public String getFoto_kirim() {
        return foto_kirim;
    }

    public void setFoto_kirim(String foto_kirim) {
        this.foto_kirim = foto_kirim;
    }

    public String getFoto_terima() {
        return foto_terima;
    }

    /**
     * Replaces foto_terima only; foto_kirim is a separate field and stays as it was.
     */
    public void setFoto_terima(String foto_terima) {
        this.foto_terima = foto_terima;
    }
}
