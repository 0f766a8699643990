package id.co.renmerix.kururio.driver.myres.gmap;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/** One route of a directions document: decoded overview line, legs and copyright text. */
public class Route {
    /**
     * The decoded points of overview_polyline; empty when the document had none.
     */
    private final List<LatLng> overviewPolyLine;
    private final List<Leg> legs;
    private final String copyrights;

    public Route(List<LatLng> overviewPolyLine, List<Leg> legs, String copyrights) {
        this.overviewPolyLine = overviewPolyLine;
        this.legs = legs;
        this.copyrights = copyrights;
    }

    public List<LatLng> getOverviewPolyLine() {
        return overviewPolyLine;
    }

    public List<Leg> getLegs() {
        return legs;
    }

    public String getCopyrights() {
        return copyrights;
    }
}
