package id.co.renmerix.kururio.driver.myres.gmap;

import com.google.android.gms.maps.model.LatLng;

/** One step of a leg: where it starts and ends. */
public class Step {
    /**
     * Taken from start_location and end_location of the step, in degrees.
     */
    private final LatLng startLocation;
    private final LatLng endLocation;

    public Step(LatLng startLocation, LatLng endLocation) {
        this.startLocation = startLocation;
        this.endLocation = endLocation;
    }

    public LatLng getStartLocation() {
        return startLocation;
    }

    public LatLng getEndLocation() {
        return endLocation;
    }
}
