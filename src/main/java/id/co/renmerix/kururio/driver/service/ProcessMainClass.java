package id.co.renmerix.kururio.driver.service;

import android.content.Context;
import android.content.Intent;

import id.co.renmerix.kururio.driver.myres.Log;

/** Starts the location service; the service itself decides from pref "servicestart" whether to upload. */
public class ProcessMainClass {
    private static final String TAG = "ProcessMainClass";

    public void launchService(Context context) {
        // startService can throw IllegalStateException when the app may not start background
        // services. That failure is only logged and is never retried.
        try {
            context.startService(new Intent(context, LocationService.class));
        } catch (IllegalStateException | SecurityException e) {
            Log.e(TAG, "launchService " + e.getMessage());
        }
    }
}
