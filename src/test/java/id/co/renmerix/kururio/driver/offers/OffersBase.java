/*
 * Shared JUnit base for the offer and order-flow tests. It creates a new Host before each test and
 * stops it after, and it holds steps a user would take: signing in, taking a pushed offer,
 * confirming a dialog, reading the map, supplying a photo and rejecting an order. Most steps end
 * by letting Host run pending work, so the next assertion sees the result.
 */
package id.co.renmerix.kururio.driver.offers;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import host.Host;
import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;

/** Setup and user steps shared by the offer and order-flow tests. */
abstract class OffersBase {
    /**
     * The Robolectric application, used by subclasses for permissions, system services and the
     * cache directory.
     */
    final Application app = RuntimeEnvironment.getApplication();
    Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    Activity signIn() {
        return host.signIn("budi", "rahasia1");
    }

    /** From the launcher through the login screen to the main screen, then online with a position, so the location service reports. */
    Activity signInOnline() {
        host.start(ActivitySplash.class, new Intent());
        host.next();
        Activity main = signIn();
        // Location permissions and a GPS fix are set before going online, so a position exists
        // once driver_start is confirmed through yes().
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(-6.2001);
        l.setLongitude(106.8170);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
        host.click(main.findViewById(R.id.driver_start));
        yes();
        return main;
    }

    Activity offer(String orderId) {
        host.push(host.backend.offerPush(orderId));
        // The offer screen is the activity the push started, and next() hands it back.
        return host.next();
    }

    /** Accepts the pushed offer; returns the screen that follows. */
    Activity accept(String orderId) {
        host.click(offer(orderId).findViewById(R.id.orderAccept));
        return host.next();
    }

    /** Opens an order screen with its "dataorder" extra (ActivityRide also needs "openchat"). */
    <T extends Activity> T open(Class<T> screen, String orderId) {
        TransaksiRide t = new TransaksiRide();
        t.setIdTransaksi(orderId);
        // Only the order id is set on the TransaksiRide passed as dataorder. openchat is added,
        // empty, for every screen, so ActivityRide finds it.
        return host.start(screen, new Intent(app, screen).putExtra("dataorder", t).putExtra("openchat", ""));
    }

    void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    GoogleMap map(Activity a) {
        // A one-slot array lets the lambda hand the map out. quiet() must run the async callback
        // before m[0] is read, or the method returns null.
        GoogleMap[] m = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(g -> m[0] = g);
        host.quiet();
        return m[0];
    }

    /** Taps the photo button and hands back a small JPEG from the cache dir as the cropper does. */
    void photo(Activity a, int button) throws IOException {
        File f = new File(app.getCacheDir(), "foto.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8x8 bitmap compressed to JPEG at quality 80 gives a small but real image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        host.click(a.findViewById(button));
        // The photo button must start an activity for result. That request is answered with
        // RESULT_OK and the file's Uri as data, and settle then lets the screen handle the result.
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        host.settle();
    }

    /** Opens the order's detail sheet and its reject popup; returns what the sheet showed. */
    String openReject(Activity a) {
        host.click(a.findViewById(R.id.btn_detail));
        // The sheet text is captured before the reject popup opens over it.
        String sheet = Host.screen(a);
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_reject));
        return sheet;
    }

    void sendReject(String note) {
        // Both lookups use the latest dialog, so the reject popup must be the top dialog when this
        // is called.
        Host.type(ShadowDialog.getLatestDialog().findViewById(R.id.catatan), note);
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_doreject));
    }
}
