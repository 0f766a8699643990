package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
Class Basis data Driver
berisi info lengkap driver
 */

public class DriverDetail implements Serializable{



    /**
     * The id is a String, not a number, so leading zeros and non-digit ids come through unchanged.
     */
    @SerializedName("id_driver")
    @Expose
    private String id_driver;

    @SerializedName("nama_lengkap")
    @Expose
    private String nama_lengkap;
    @SerializedName("nama_depan")
    @Expose
    private String nama_depan;
    @SerializedName("nama_belakang")
    @Expose
    private String nama_belakang;
    /**
     * Latitude and longitude are boxed Doubles and stay null when the keys are missing, so check
     * them before building a map position or doing arithmetic.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    /**
     * Timestamp kept as the raw server String; nothing here parses it.
     */
    @SerializedName("update_at")
    @Expose
    private String update_at;
    @SerializedName("merek")
    @Expose
    private String merek;
    @SerializedName("nomor_kendaraan")
    @Expose
    private String nomor_kendaraan;
    @SerializedName("warna")
    @Expose
    private String warna;
    @SerializedName("tipe")
    @Expose
    private String tipe;
    /**
     * saldo and saldotext are read from separate keys; nothing in this class keeps the text in
     * step with the number, so changing one through its setter leaves the other as it was.
     */
    @SerializedName("saldo")
    @Expose
    private Integer saldo;
    @SerializedName("saldotext")
    @Expose
    private String saldotext;
    /**
     * budget_belanja and budget_belanjatext are paired the same way as saldo and saldotext, and
     * are just as independent.
     */
    @SerializedName("budget_belanja")
    @Expose
    private Integer budget_belanja;
    @SerializedName("budget_belanjatext")
    @Expose
    private String budget_belanjatext;
    @SerializedName("no_telepon")
    @Expose
    private String no_telepon;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("foto")
    @Expose
    private String foto;
    @SerializedName("reg_id")
    @Expose
    private String reg_id;
    /**
     * The work status arrives as a String so it can be compared with the String codes in
     * DriverWork using equals.
     */
    @SerializedName("driver_job")
    @Expose
    private String driver_job;
    @SerializedName("driver_work")
    @Expose
    private String driver_work;
    @SerializedName("driver_jobuicon")
    @Expose
    private String driver_jobuicon;
    /**
     * A boxed Integer that stays null when absent, so unboxing it in arithmetic or comparisons
     * throws.
     */
    @SerializedName("distance")
    @Expose
    private Integer distance;
    @SerializedName("driver_jobid")
    @Expose
    private String driver_jobid;
    /**
     * Kept as a raw String; any meaning for its values is decided outside this class.
     */
    @SerializedName("status_autobid")
    @Expose
    private String status_autobid;

    /**
     * @return The id_driver
     */
    public String getId_driver() {
        return id_driver;
    }

    /**
     * @param id_driver The id_driver
     */
    public void setId_driver(String id_driver) {
        this.id_driver = id_driver;
    }



    /**
     * @return The nama_lengkap
     */
    public String getNama_lengkap() {
        return nama_lengkap;
    }

    /**
     * @param nama_lengkap The nama_lengkap
     */
    public void setNama_lengkap(String nama_lengkap) {
        this.nama_lengkap = nama_lengkap;
    }

    /**
     * @return The nama_depan
     */
    public String getNama_depan() {
        return nama_depan;
    }

    /**
     * @param nama_depan The nama_depan
     */
    public void setNama_depan(String nama_depan) {
        this.nama_depan = nama_depan;
    }

    /**
     * @return The nama_belakang
     */
    public String getNama_belakang() {
        return nama_belakang;
    }

    /**
     * @param nama_belakang The nama_belakang
     */
    public void setNama_belakang(String nama_belakang) {
        this.nama_belakang = nama_belakang;
    }

    /**
     * @return The latitude
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * @param latitude The latitude
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * @return The longitude
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * @param longitude The longitude
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * @return The update_at
     */
    public String getUpdate_at() {
        return update_at;
    }

    /**
     * @param update_at The update_at
     */
    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    /**
     * @return The merek
     */
    public String getMerek() {
        return merek;
    }

    /**
     * @param merek The merek
     */
    public void setMerek(String merek) {
        this.merek = merek;
    }

    /**
     * @return The nomor_kendaraan
     */
    public String getNomor_kendaraan() {
        return nomor_kendaraan;
    }

    /**
     * @param nomor_kendaraan The nomor_kendaraan
     */
    public void setNomor_kendaraan(String nomor_kendaraan) {
        this.nomor_kendaraan = nomor_kendaraan;
    }

    /**
     * @return The warna
     */
    public String getWarna() {
        return warna;
    }

    /**
     * @param warna The warna
     */
    public void setWarna(String warna) {
        this.warna = warna;
    }

    /**
     * @return The tipe
     */
    public String getTipe() {
        return tipe;
    }

    /**
     * @param tipe The tipe
     */
    public void setTipe(String tipe) {
        this.tipe = tipe;
    }

    /**
     * @return The saldo
     */
    public Integer getSaldo() {
        return saldo;
    }

    /**
     * @param saldo The saldo
     */
    public void setSaldo(Integer saldo) {
        this.saldo = saldo;
    }

    /**
     * @return The saldotext
     */
    public String getSaldotext() {
        return saldotext;
    }

    /**
     * @param saldotext The saldotext
     */
    public void setSaldotext(String saldotext) {
        this.saldotext = saldotext;
    }

    /**
     * @return The budget_belanja
     */
    public Integer getBudget_belanja() {
        return budget_belanja;
    }

    /**
     * @param budget_belanja The budget_belanja
     */
    public void setBudget_belanja(Integer budget_belanja) {
        this.budget_belanja = budget_belanja;
    }

    /**
     * @return The budget_belanjatext
     */
    public String getBudget_belanjatext() {
        return budget_belanjatext;
    }

    /**
     * @param budget_belanjatext The budget_belanjatext
     */
    public void setBudget_belanjatext(String budget_belanjatext) {
        this.budget_belanjatext = budget_belanjatext;
    }


    /**
     * @return The no_telepon
     */
    public String getNo_telepon() {
        return no_telepon;
    }

    /**
     * @param no_telepon The no_telepon
     */
    public void setNo_telepon(String no_telepon) {
        this.no_telepon = no_telepon;
    }

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return The foto
     */
    public String getFoto() {
        return foto;
    }

    /**
     * @param foto The foto
     */
    public void setFoto(String foto) {
        this.foto = foto;
    }

    /**
     * @return The reg_id
     */
    public String getReg_id() {
        return reg_id;
    }

    /**
     * @param reg_id The reg_id
     */
    public void setReg_id(String reg_id) {
        this.reg_id = reg_id;
    }

    /**
     * @return The driver_job
     */
    public String getDriver_job() {
        return driver_job;
    }

    /**
     * @param driver_job The driver_job
     */
    public void setDriver_job(String driver_job) {
        this.driver_job = driver_job;
    }

    /**
     * @return The driver_work
     */
    public String getDriver_work() {
        return driver_work;
    }

    /**
     * @param driver_work The driver_work
     */
    public void setDriver_work(String driver_work) {
        this.driver_work = driver_work;
    }

    /**
     * @return The driver_jobuicon
     */
    public String getDriver_jobuicon() {
        return driver_jobuicon;
    }

    /**
     * @param driver_jobuicon The driver_jobuicon
     */
    public void setDriver_jobuicon(String driver_jobuicon) {
        this.driver_jobuicon = driver_jobuicon;
    }


    /**
     * @return The distance
     */
    public Integer getDistance() {
        return distance;
    }

    /**
     * @param distance The distance
     */
    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    /**
     * @return The driver_jobid
     */
    public String getDriver_jobid() {
        return driver_jobid;
    }

    /**
     * @param driver_jobid The driver_jobid
     */
    public void setDriver_jobid(String driver_jobid) {
        this.driver_jobid = driver_jobid;
    }

    /**
     *
     * @return
     * The status_autobid
     */
    public String getStatus_autobid() {
        return status_autobid;
    }

    /**
     * @param status_autobid The status_autobid
     */
    public void setStatus_autobid(String status_autobid) {
        this.status_autobid = status_autobid;
    }

}
