/*
 * Holds one transaction record that Gson maps from and to JSON. Each field is bound to a fixed
 * JSON key through @SerializedName and has a plain getter and setter. Nothing is computed here:
 * each setter stores its argument as given and each getter returns the stored value. Paired fields
 * such as harga and hargatext stay in step only if the JSON or the caller sets both. Boxed Double
 * fields are null when their key is absent, while the int and boolean fields fall back to 0 and
 * false.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so Java computes one from the class
 * shape. Adding, removing or retyping fields or methods can change it, and data written before
 * such a change then fails to deserialize with InvalidClassException. Every field type used here
 * (String, Double, int, boolean) is itself serializable.
 */
public class TransaksiRide implements Serializable{

    @SerializedName("id_transaksi")
    @Expose
    private String idTransaksi;
    @SerializedName("id_pelanggan")
    @Expose
    private String idPelanggan;
    @SerializedName("nama_pelanggan")
    @Expose
    private String nama_pelanggan;
    @SerializedName("notelp_pelanggan")
    @Expose
    private String notelp_pelanggan;
    @SerializedName("id_driver")
    @Expose
    private String idDriver;
    @SerializedName("nama_driver")
    @Expose
    private String nama_driver;
    @SerializedName("notelp_driver")
    @Expose
    private String notelp_driver;
    @SerializedName("foto_driver")
    @Expose
    private String foto_driver;
    @SerializedName("nopol_driver")
    @Expose
    private String nopol_driver;
    @SerializedName("tipekendaraan_driver")
    @Expose
    private String tipekendaraan_driver;
    /**
     * Driver coordinates are boxed Double, so a missing or null latitude_driver or
     * longitude_driver key leaves them null rather than 0.0. No range check is applied, and the
     * two values are set independently.
     */
    @SerializedName("latitude_driver")
    @Expose
    private Double latitude_driver;
    @SerializedName("longitude_driver")
    @Expose
    private Double longitude_driver;
    /**
     * Primitive int, so an absent direction_driver key leaves 0, which cannot be told apart from a
     * sent 0. A non-numeric JSON value for this key makes the Gson parse fail.
     */
    @SerializedName("direction_driver")
    @Expose
    private int direction_driver;
    @SerializedName("order_menutype")
    @Expose
    private String orderMenutype;
    @SerializedName("order_fitur")
    @Expose
    private String orderFitur;
    @SerializedName("order_fiturtext")
    @Expose
    private String orderFiturtext;
    @SerializedName("order_fituricon")
    @Expose
    private String orderFituricon;
    @SerializedName("order_fiturdesc")
    @Expose
    private String orderFiturdesc;
    @SerializedName("order_fiturmarker")
    @Expose
    private String orderFiturmarker;
    /**
     * Start and end points are four separate boxed Doubles. Nothing here checks that a latitude
     * has its longitude, so one of a pair can be null while the other is set.
     */
    @SerializedName("start_latitude")
    @Expose
    private Double startLatitude;
    @SerializedName("start_longitude")
    @Expose
    private Double startLongitude;
    @SerializedName("end_latitude")
    @Expose
    private Double endLatitude;
    @SerializedName("end_longitude")
    @Expose
    private Double endLongitude;
    /**
     * jaraktext and jarak are filled from two different keys and neither is derived from the
     * other. For example, JSON with jarak 3.5 and no jaraktext leaves getJarak() at 3.5 and
     * getJaraktext() null.
     */
    @SerializedName("jaraktext")
    @Expose
    private String jaraktext;
    @SerializedName("jarak")
    @Expose
    private Double jarak;
    @SerializedName("waktu_order")
    @Expose
    private String waktuOrder;
    @SerializedName("waktu_selesai")
    @Expose
    private String waktuSelesai;
    @SerializedName("alamat_asal")
    @Expose
    private String alamatAsal;
    @SerializedName("alamatnama_asal")
    @Expose
    private String alamatnamaAsal;
    @SerializedName("alamat_tujuan")
    @Expose
    private String alamatTujuan;
    @SerializedName("alamatnama_tujuan")
    @Expose
    private String alamatnamaTujuan;
    /**
     * harga, hargatext, biaya_akhir and biaya_akhirtext each come from their own key. The class
     * does no formatting or arithmetic between them, so a caller that changes harga must also set
     * hargatext if the two are expected to agree.
     */
    @SerializedName("harga")
    @Expose
    private Double harga;
    @SerializedName("hargatext")
    @Expose
    private String hargatext;
    @SerializedName("biaya_akhir")
    @Expose
    private Double biaya_akhir;
    @SerializedName("biaya_akhirtext")
    @Expose
    private String biaya_akhirtext;
    @SerializedName("kode_promo")
    @Expose
    private String kodePromo;
    /**
     * delPromo is a primitive boolean, so a missing del_promo key leaves it false.
     */
    @SerializedName("del_promo")
    @Expose
    private boolean delPromo;
    @SerializedName("kredit_promo")
    @Expose
    private Double kreditPromo;
    @SerializedName("kredit_promotext")
    @Expose
    private String kreditPromotext;
    @SerializedName("pakai_mpay")
    @Expose
    private boolean pakaiMpay;

    /**
     * Reads idTransaksitext, which is declared below and filled from the id_transaksitext key. It
     * is separate from idTransaksi, and setIdTransaksi does not touch it.
     */
    public String getIdTransaksitext() {
        return idTransaksitext;
    }

    public void setIdTransaksitext(String idTransaksitext) {
        this.idTransaksitext = idTransaksitext;
    }

    @SerializedName("id_transaksitext")
    @Expose
    private String idTransaksitext;

    @SerializedName("transta_bawar")
    @Expose
    private String transta_bawar;
    @SerializedName("transta_tewar")
    @Expose
    private String transta_tewar;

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

    /**
     * Gson reads a JSON number for rate into this String field as its text: 4.5 becomes "4.5". Any
     * numeric use needs parsing by the caller; type is handled the same way.
     */
    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("paymet")
    @Expose
    private String paymet;
    @SerializedName("timer_order")
    @Expose
    private int timer_order;
    /**
     * status is public, so code can read and write it directly as well as through getStatus and
     * setStatus; both reach the same field. It is an int from the status key, separate from the
     * String fields status_transaksi, status_kfood and status_ksend.
     */
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("status_transaksi")
    @Expose
    private String status_transaksi;
    /**
     * status_kfood and status_ksend are independent Strings with no link to status. A response
     * that sends only one of them leaves the other null.
     */
    @SerializedName("status_kfood")
    @Expose
    private String status_kfood;
    @SerializedName("status_ksend")
    @Expose
    private String status_ksend;

    public String getStatus_kfood() {
        return status_kfood;
    }

    public String getStatus_ksend() {
        return status_ksend;
    }

    public void setStatus_ksend(String status_ksend) {
        this.status_ksend = status_ksend;
    }
    public void setStatus_kfood(String status_kfood) {
        this.status_kfood = status_kfood;
    }
    /**
     * transaksi_localtime is kept as the raw string from the JSON and is not parsed here;
     * waktuOrder and waktuSelesai are likewise raw strings.
     */
    @SerializedName("transaksi_localtime")
    @Expose
    private String transaksi_localtime;
    @SerializedName("kolaid")
    @Expose
    private String kolaid;
    /**
     * Here the Java name differs from its key: catlok_pengirim is read from and written to
     * detail_alamat_kirim. The same holds below for notelp_pengirim (telepon_pengirim),
     * catlok_penerima (detail_alamat_terima), notelp_penerima (telepon_penerima) and detail_barang
     * (nama_barang). When matching JSON, search by key rather than by field name.
     */
    @SerializedName("detail_alamat_kirim")
    @Expose
    private String catlok_pengirim;
    @SerializedName("nama_pengirim")
    @Expose
    private String nama_pengirim;
    @SerializedName("telepon_pengirim")
    @Expose
    private String notelp_pengirim;
    @SerializedName("detail_alamat_terima")
    @Expose
    private String catlok_penerima;
    @SerializedName("nama_penerima")
    @Expose
    private String nama_penerima;
    @SerializedName("telepon_penerima")
    @Expose
    private String notelp_penerima;
    @SerializedName("nama_barang")
    @Expose
    private String detail_barang;
    /**
     * transaksi_code comes from a key separate from id_transaksi and id_transaksitext, and nothing
     * here links the three.
     */
    @SerializedName("transaksi_code")
    @Expose
    private String transaksi_code;
    @SerializedName("foto_kirim")
    @Expose
    private String foto_kirim;
    @SerializedName("foto_terima")
    @Expose
    private String foto_terima;

    public String getStatus_transaksi() {
        return status_transaksi;
    }

    public void setStatus_transaksi(String status_transaksi) {
        this.status_transaksi = status_transaksi;
    }

    /**
     * Returns the primitive status. For JSON {"status": 2} it returns 2, and with no status key it
     * returns 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIdTransaksi() {
        return idTransaksi;
    }

    public void setIdTransaksi(String idTransaksi) {
        this.idTransaksi = idTransaksi;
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

    public String getFoto_driver() {
        return foto_driver;
    }

    public void setFoto_driver(String foto_driver) {
        this.foto_driver = foto_driver;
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

    /**
     * Returns the boxed value, which is null when latitude_driver was missing; assigning that null
     * to a double throws NullPointerException. The same applies to every Double getter in this
     * class.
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

    public int getDirection_driver() {
        return direction_driver;
    }

    public void setDirection_driver(int direction_driver) {
        this.direction_driver = direction_driver;
    }

    public String getOrderMenutype() {
        return orderMenutype;
    }

    public void setOrderMenutype(String orderMenutype) {
        this.orderMenutype = orderMenutype;
    }

    public String getOrderFitur() {
        return orderFitur;
    }

    public void setOrderFitur(String orderFitur) {
        this.orderFitur = orderFitur;
    }

    public String getOrderFiturtext() {
        return orderFiturtext;
    }

    public void setOrderFiturtext(String orderFiturtext) {
        this.orderFiturtext = orderFiturtext;
    }

    public String getOrderFituricon() {
        return orderFituricon;
    }

    public void setOrderFituricon(String orderFituricon) {
        this.orderFituricon = orderFituricon;
    }

    public String getOrderFiturdesc() {
        return orderFiturdesc;
    }

    public void setOrderFiturdesc(String orderFiturdesc) {
        this.orderFiturdesc = orderFiturdesc;
    }

    public String getOrderFiturmarker() {
        return orderFiturmarker;
    }

    public void setOrderFiturmarker(String orderFiturmarker) {
        this.orderFiturmarker = orderFiturmarker;
    }

    public Double getStartLatitude() {
        return startLatitude;
    }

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

    /**
     * Returns harga as sent. It is not adjusted by kreditPromo, delPromo or kodePromo, and
     * biaya_akhir is a separate stored field, not a result computed here.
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
     * Because delPromo is a primitive boolean, false may mean either an explicit false or a
     * missing del_promo key.
     */
    public boolean isDelPromo() {
        return delPromo;
    }

    public void setDelPromo(boolean delPromo) {
        this.delPromo = delPromo;
    }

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

    public boolean isPakaiMpay() {
        return pakaiMpay;
    }

    public void setPakaiMpay(boolean pakaiMpay) {
        this.pakaiMpay = pakaiMpay;
    }

    public String getPaymet() {
        return paymet;
    }

    public void setPaymet(String paymet) {
        this.paymet = paymet;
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

    public String getKolaid() {
        return kolaid;
    }

    public void setKolaid(String kolaid) {
        this.kolaid = kolaid;
    }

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
     * Returns whatever the JSON sent under the nama_barang key.
     */
    public String getDetail_barang() {
        return detail_barang;
    }

    public void setDetail_barang(String detail_barang) {
        this.detail_barang = detail_barang;
    }

    public String getTransaksi_code() {
        return transaksi_code;
    }

    public void setTransaksi_code(String transaksi_code) {
        this.transaksi_code = transaksi_code;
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
     * Stores the String as given; if this object is serialized with Gson, it is written back under
     * the foto_terima key.
     */
    public void setFoto_terima(String foto_terima) {
        this.foto_terima = foto_terima;
    }
}
