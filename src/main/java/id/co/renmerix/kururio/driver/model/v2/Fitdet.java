/*
 * Describes one feature entry: an id, a display name, two Android drawable resource ids for its
 * icon and its map marker, and visible and active flags. Instances are built through the
 * package-private constructor, which Fiturs uses to fill its lookup map.
 */
package id.co.renmerix.kururio.driver.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fitdet {

    @SerializedName("fitur_id")
    @Expose
    private String fitur_id;
    @SerializedName("fitur_nama")
    @Expose
    private String fitur_nama;
    /**
     * Holds an int drawable resource id as passed in by Fiturs. Because it is a primitive int, a
     * JSON key missing during parsing leaves it at 0 rather than null.
     */
    @SerializedName("fitur_image")
    @Expose
    private int fitur_image;
    @SerializedName("fitur_marker")
    @Expose
    private int fitur_marker;
    /**
     * The visible and active flags are independent: Fiturs makes some features visible but
     * inactive, and some neither visible nor active.
     */
    @SerializedName("fitur_visible")
    @Expose
    private Boolean fitur_visible;
    @SerializedName("fitur_active")
    @Expose
    private Boolean fitur_active;


    //INIT
    Fitdet(String fiturId, String fiturNama, int fiturImage, int fiturMarker, Boolean fiturVisible, Boolean fiturActive )
    {
        // Every argument goes through its setter, so any logic later added to a setter also runs
        // at construction.
        this.setFitur_id(fiturId);
        this.setFitur_nama(fiturNama);
        this.setFitur_image(fiturImage);
        this.setFitur_marker(fiturMarker);
        this.setFitur_visible(fiturVisible);
        this.setFitur_active(fiturActive);
    }


    public String getFitur_id() {
        return fitur_id;
    }

    public void setFitur_id(String fitur_id) {
        this.fitur_id = fitur_id;
    }

    public String getFitur_nama() {
        return fitur_nama;
    }

    public void setFitur_nama(String fitur_nama) {
        this.fitur_nama = fitur_nama;
    }

    public int getFitur_image() {
        return fitur_image;
    }

    public void setFitur_image(int fitur_image) {
        this.fitur_image = fitur_image;
    }

    public int getFitur_marker() {
        return fitur_marker;
    }

    public void setFitur_marker(int fitur_marker) {
        this.fitur_marker = fitur_marker;
    }

    public Boolean getFitur_visible() {
        return fitur_visible;
    }

    public void setFitur_visible(Boolean fitur_visible) {
        this.fitur_visible = fitur_visible;
    }

    public Boolean getFitur_active() {
        return fitur_active;
    }

    public void setFitur_active(Boolean fitur_active) {
        this.fitur_active = fitur_active;
    }

}
