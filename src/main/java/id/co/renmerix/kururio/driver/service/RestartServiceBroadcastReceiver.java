package id.co.renmerix.kururio.driver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** (Re)starts the location service: on request of a screen, or when the system sends a broadcast to it. */
public class RestartServiceBroadcastReceiver extends BroadcastReceiver {

    public static void scheduleJob(Context context) {
        new ProcessMainClass().launchService(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast delivered here restarts the service, whatever its action.
        scheduleJob(context);
    }
}
