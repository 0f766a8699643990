/*
 * animateMarkerToGB slides a marker using a Runnable on the main thread that repeats about every
 * 16 ms. Each run turns the elapsed time into a fraction of 3 seconds, eases it, and sets the
 * position the given interpolator returns. Every call starts its own independent loop.
 */
package id.co.renmerix.kururio.driver.myres.gmap;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/** Moves a marker from where it is to a new position over a short time. */
public class MarkerAnimation {
    private static final long DURATION_MS = 3000;
    private static final long FRAME_MS = 16;

    public static void animateMarkerToGB(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        final LatLng startPosition = marker.getPosition();
        // A marker with no current position jumps straight to the target.
        if (startPosition == null) {
            marker.setPosition(finalPosition);
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clamped at 1, so the last frame lands exactly on finalPosition and ends the
                // loop; 1500 ms in gives 0.5, which the easing also maps to 0.5.
                float t = Math.min(1f, (float) (SystemClock.uptimeMillis() - start) / DURATION_MS);
                float v = interpolator.getInterpolation(t);
                marker.setPosition(latLngInterpolator.interpolate(v, startPosition, finalPosition));
                if (t < 1f) handler.postDelayed(this, FRAME_MS);
            }
        });
    }
}
