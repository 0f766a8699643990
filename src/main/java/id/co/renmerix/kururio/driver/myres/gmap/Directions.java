/*
 * Turns directions JSON text into Route objects. Each route keeps its legs, each leg keeps its
 * steps as start and end points, and the route's overview line is decoded from its encoded string
 * into points. Missing routes, legs, steps or overview give empty lists or "" rather than errors.
 * A step that lacks a location or coordinate, or text that is not a JSON object, throws
 * JSONException.
 */
package id.co.renmerix.kururio.driver.myres.gmap;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads a directions document in the Google Directions JSON shape. */
public class Directions {

    public Directions(Context context) {
    }

    /** The routes of the document; an empty list when it has none. */
    public List<Route> parse(String json) throws JSONException {
        List<Route> routes = new ArrayList<>();
        JSONArray jRoutes = new JSONObject(json).optJSONArray("routes");
        if (jRoutes == null) return routes;
        for (int r = 0; r < jRoutes.length(); r++) {
            JSONObject jRoute = jRoutes.getJSONObject(r);
            List<Leg> legs = new ArrayList<>();
            JSONArray jLegs = jRoute.optJSONArray("legs");
            // The null check sits in the loop condition, so a route without legs gets an empty leg
            // list; the step loop below does the same for a leg without steps.
            for (int l = 0; jLegs != null && l < jLegs.length(); l++) {
                List<Step> steps = new ArrayList<>();
                JSONArray jSteps = jLegs.getJSONObject(l).optJSONArray("steps");
                for (int s = 0; jSteps != null && s < jSteps.length(); s++) {
                    JSONObject jStep = jSteps.getJSONObject(s);
                    steps.add(new Step(latLng(jStep.getJSONObject("start_location")), latLng(jStep.getJSONObject("end_location"))));
                }
                legs.add(new Leg(steps));
            }
            JSONObject overview = jRoute.optJSONObject("overview_polyline");
            // A route with no overview gets "" here and so an empty point list.
            String points = overview == null ? "" : overview.optString("points", "");
            routes.add(new Route(decodePolyline(points), legs, jRoute.optString("copyrights", "")));
        }
        return routes;
    }

    private static LatLng latLng(JSONObject location) throws JSONException {
        return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
    }

    /** The encoded polyline algorithm format: 1e5-scaled deltas in 5-bit chunks offset by 63. */
    private static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        // lat and lng are running sums, because every pair after the first is a change from the
        // previous point.
        while (index < encoded.length()) {
            int[] value = new int[2];
            for (int k = 0; k < 2; k++) {
                // A string that ends after a latitude but before its longitude returns only the
                // complete points so far.
                if (index >= encoded.length()) return points;
                int b, shift = 0, result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    // Chunks arrive lowest bits first, and a set 0x20 bit means more follow; '?'
                    // (63) gives chunk 0 and ends a value, while '@' (64) gives 1.
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20 && index < encoded.length());
                // The low bit marks a negative value stored inverted: result 2 gives 1, result 3
                // gives ~1 = -2, and result 1 gives -1.
                value[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += value[0];
            lng += value[1];
            // Scaled by 1e5, so a running total of 3850000 is 38.5 degrees.
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }
}
