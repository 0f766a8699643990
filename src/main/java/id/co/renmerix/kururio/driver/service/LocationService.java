/*
 * Runs a once-a-second loop on the main looper that drives position uploads. onStartCommand
 * restarts that loop and starts location listening. Each tick checks the working flag, uploads
 * when the countdown reaches zero, and broadcasts the count. An upload takes the newest fix,
 * resolves an address on a worker thread and posts it through Retrofit; the reply may replace the
 * stored upload URL and interval before its fields are broadcast to the screens.
 */
package id.co.renmerix.kururio.driver.service;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import id.co.renmerix.kururio.driver.model.v2.GetAppUpLocResponseJson;
import id.co.renmerix.kururio.driver.model.v2.UpLocResponseJson;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * While pref "servicestart" is "1": uploads the device position to pref "uplocurl" every
 * "uploctimer" seconds and broadcasts "LocationServiceKururioDriver" with the answer, and
 * "TimerServiceKururioDriver" with the seconds left ("counter") once a second.
 */
public class LocationService extends Service {
    private static final String TAG = "LocationService";
    /**
     * Seconds between uploads used when the stored interval is missing, zero, negative or not a
     * number.
     */
    private static final int DEFAULT_TIMER = 10;

    private MainApp thisApp;
    /**
     * A main-looper handler, so tick, the location listener and the Retrofit callbacks all run on
     * one thread and these fields need no locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    /**
     * Latest fix pushed by the listener; it stays null until one arrives.
     */
    private Location lastLocation;
    /**
     * True once at least one provider accepted the listener; it keeps a restart from registering
     * again.
     */
    private boolean listening = false;
    /**
     * Seconds left until the next upload, counted down by tick.
     */
    private int remaining = 0;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Only stored here; upload timing stays with tick, not with the arrival of fixes.
            lastLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // While the driver is not working the tick goes on without uploads, so a "1" that
            // home's answer sets later takes effect without another start.
            if (!isWorking()) {
                // Reset so that the first tick after work resumes uploads at once.
                remaining = 0;
                handler.postDelayed(this, 1000);
                return;
            }
            // With uploctimer 10: upload, set remaining to 10, broadcast "10", then 9 and so on;
            // the tick that broadcasts 1 leaves 0, so the next tick uploads, every 10 seconds.
            if (remaining <= 0) {
                uploadLocation();
                remaining = readTimer();
            }
            Intent counter = new Intent("TimerServiceKururioDriver");
            // setPackage limits the broadcast to receivers in this app.
            counter.setPackage(getPackageName());
            counter.putExtra("counter", String.valueOf(remaining));
            sendBroadcast(counter);
            remaining--;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        thisApp = (MainApp) getApplication();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    /** Each start restarts the countdown, uploading at once while the driver is working. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps a repeated start from running two tick loops at once.
        handler.removeCallbacks(tick);
        listenLocation();
        remaining = 0;
        handler.post(tick);
        // START_STICKY asks the system to recreate the service after it is killed and to call this
        // method again, with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        // Unregisters only if registered; the removal above stops any further ticks.
        if (listening) locationManager.removeUpdates(locationListener);
        listening = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private boolean isWorking() {
        // Read on every tick, so a change to the pref is seen within a second.
        return thisApp.getvalPref_global(thisApp.pref_global_servicestart).equals("1");
    }

    private int readTimer() {
        try {
            // " 15 " gives 15, while "0", "-3", "" and "abc" all give the default 10.
            int seconds = Integer.parseInt(thisApp.getvalPref_global(thisApp.pref_global_uploctimer).trim());
            return seconds > 0 ? seconds : DEFAULT_TIMER;
        } catch (NumberFormatException e) {
            return DEFAULT_TIMER;
        }
    }

    /** Keeps the providers' last known position fresh. */
    private void listenLocation() {
        // Registers once; a provider that fails is only logged, and if none succeeds the flag
        // stays false, so a later start tries again.
        if (listening || locationManager == null) return;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (locationManager.getAllProviders().contains(provider)) {
                    // Asks for updates every second with no minimum distance, delivered on the
                    // main looper.
                    locationManager.requestLocationUpdates(provider, 1000, 0, locationListener, Looper.getMainLooper());
                    listening = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e(TAG, "requestLocationUpdates " + e.getMessage());
            }
        }
    }

    private Location currentLocation() {
        // Keeps whichever of the listener fix and each provider's last known fix has the newest
        // timestamp; a GPS fix from 5 s ago beats a network fix from 30 s ago.
        Location best = lastLocation;
        if (locationManager == null) return best;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (best == null || known.getTime() > best.getTime())) best = known;
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e(TAG, "getLastKnownLocation " + e.getMessage());
            }
        }
        return best;
    }

    private void uploadLocation() {
        final String url = thisApp.getvalPref_global("uplocurl");
        final Location location = currentLocation();
        // Without a usable URL or a fix nothing is sent, but tick still restarts the countdown, so
        // the next try comes one interval later.
        if (!thisApp.validUrl(url)) {
            Log.e(TAG, "uplocurl not valid");
            return;
        }
        if (location == null) {
            Log.e(TAG, "no location yet");
            return;
        }
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        // Bearing rounded to whole degrees; it is 0 when the fix carries none.
        final int wind = Math.round(location.getBearing());
        // Read here on the main thread; "" selects the v3 call below.
        final String idTransaksi = thisApp.getvalPref_global("prefkey_idTransaksi");
        // The address lookup may use the network, so it runs off the main thread. While a v2
        // order is active (pref "prefkey_idTransaksi"), the v2 call answers with its status.
        new Thread(() -> {
            // Geocoding blocks, so it runs on this worker before the request is queued; the
            // callbacks still arrive on the main thread through the shared Retrofit.
            final String address = addressOf(latitude, longitude);
            ApiServices api = thisApp.getServiceGson(ApiServices.class);
            if (idTransaksi.equals("")) {
                // The v3 call also sends the device's time zone id, such as Asia/Jakarta.
                api.set_uplocv3(url, latitude, longitude, address, wind, TimeZone.getDefault().getID(), idTransaksi)
                        .enqueue(answer(latitude, longitude, address, wind, idTransaksi));
            } else {
                api.set_uploc(url, latitude, longitude, address, wind, idTransaksi)
                        .enqueue(answer(latitude, longitude, address, wind, idTransaksi));
            }
        }).start();
    }

    /**
     * One callback factory serves both reply types; it captures the values that were sent so the
     * broadcast can report them.
     */
    private <T extends UpLocResponseJson> Callback<T> answer(final double latitude, final double longitude, final String address, final int wind, final String idTransaksi) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful() && response.body() != null) {
                    UpLocResponseJson body = response.body();
                    // A valid URL or a non-empty interval in the reply replaces the stored one;
                    // the countdown was already set when this arrives, so a new interval applies
                    // from the next upload.
                    if (thisApp.validUrl(body.getUplocurl()))
                        thisApp.setPref_global("uplocurl", body.getUplocurl());
                    if (body.getUploctimer() != null && !body.getUploctimer().equals(""))
                        thisApp.setPref_global(thisApp.pref_global_uploctimer, body.getUploctimer());
                    sendLocation(body, latitude, longitude, address, wind, idTransaksi);
                } else {
                    // A non-2xx code or an empty body stores and broadcasts nothing.
                    Log.e(TAG, "set_uploc HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Log.e(TAG, t.getMessage());
            }
        };
    }

    private String addressOf(double latitude, double longitude) {
        try {
            // Any failure, a missing geocoder or an empty result gives "", so the upload still
            // goes out without an address.
            if (!Geocoder.isPresent()) return "";
            List<Address> found = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            // A max line index below 0 means the address has no lines, so getAddressLine(0) is
            // never called on it.
            if (found == null || found.isEmpty() || found.get(0).getMaxAddressLineIndex() < 0) return "";
            String line = found.get(0).getAddressLine(0);
            return line == null ? "" : line;
        } catch (Exception e) {
            Log.e(TAG, "geocoder " + e.getMessage());
            return "";
        }
    }

    /** The screens read every extra as a non-null string; "wind" must be a whole number. */
    private void sendLocation(UpLocResponseJson body, double latitude, double longitude, String address, int wind, String idTransaksi) {
        Intent intent = new Intent("LocationServiceKururioDriver");
        intent.setPackage(getPackageName());
        // Server coordinates take priority; the sent ones are used when the reply leaves them null
        // or empty.
        intent.putExtra("Latitude", orElse(body.getDriver_latitude(), String.valueOf(latitude)));
        intent.putExtra("Longitude", orElse(body.getDriver_longitude(), String.valueOf(longitude)));
        intent.putExtra("status", body.getStatus());
        intent.putExtra("driverwork", body.getDriver_work());
        intent.putExtra("drivertransaksi", orElse(body.getDriver_transaksi(), "0"));
        intent.putExtra("updateat", orElse(body.getUpdate_at(), ""));
        intent.putExtra("address", address);
        String bodyWind = body.getDriver_winddirection();
        // A parsable server bearing replaces the local one, so "89.6" sends "90"; text that does
        // not parse keeps the local value.
        try {
            if (bodyWind != null) wind = Math.round(Float.parseFloat(bodyWind));
        } catch (NumberFormatException e) {
            Log.e(TAG, "driver_winddirection " + bodyWind);
        }
        intent.putExtra("wind", String.valueOf(wind));
        intent.putExtra("idTransaksi", idTransaksi);
        // Only the v2 reply type adds the order status extras.
        if (body instanceof GetAppUpLocResponseJson) {
            GetAppUpLocResponseJson v2 = (GetAppUpLocResponseJson) body;
            intent.putExtra("statustransaksi", v2.getStatustransaksi());
            intent.putExtra("statustransaksitext", v2.getStatustransaksitext());
            intent.putExtra("statustransaksitewar", v2.getStatustransaksitewar());
            intent.putExtra("statustransaksibawar", v2.getStatustransaksibawar());
        }
        sendBroadcast(intent);
    }

    private static String orElse(String value, String other) {
        // Null and "" both count as missing.
        return (value == null || value.equals("")) ? other : value;
    }
}
