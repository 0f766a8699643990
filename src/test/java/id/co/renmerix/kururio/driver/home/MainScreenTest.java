/*
 * Robolectric tests cover the home screen after sign-in. They check the wallet, the drawer header,
 * the info list and the order count, the upgrade notice, start and stop of work with the work
 * state the backend records, location upload with the driver's map marker, redirects on session
 * and work-state changes, and handling of malformed answers and an unreachable server. Before each
 * test, setUp grants location permission and feeds the device a first fix. at() feeds further
 * fixes through the shadow LocationManager. host.advance, settle and quiet move time forward and
 * drain pending work, so that uploads, replies and map callbacks take place. until() repeats quiet
 * for results that arrive asynchronously.
 */
package id.co.renmerix.kururio.driver.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import host.Host;
import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.fragment.v3.ReloadBottomSheetV3;
import id.co.renmerix.kururio.driver.view.v2.ActivityLogin;
import id.co.renmerix.kururio.driver.view.v2.ActivityMain;
import id.co.renmerix.kururio.driver.view.v2.ActivityNotifdriver;
import id.co.renmerix.kururio.driver.view.v2.ActivityProfile;
import id.co.renmerix.kururio.driver.view.v2.ActivityProfileChgpass;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;
import id.co.renmerix.kururio.driver.view.v2.ActivityTopup;
import id.co.renmerix.kururio.driver.view.v2.ActivityWithdraw;
import id.co.renmerix.kururio.driver.view.v3.ActivityHistranV3;
import id.co.renmerix.kururio.driver.view.v3.ActivityOrderListV3;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Host host;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        host = new Host();
        // Granted before any screen starts, so home can use location without the permission
        // dialog; the test that needs the dialog denies the permission again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The same first fix becomes the map's initial camera target and the driver's first marker
        // position checked in later tests.
        at(-6.2000, 106.8166);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void homeShowsDriverWalletInfosAndOrders() {
        Activity a = signIn("budi", "rahasia1");
        View head = ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0);
        // After topup TP04 is verified, tapping the wallet reloads it and the balance rises by Rp
        // 100.000, from 148.500 to 248.500.
        assertEquals("Rp 148.500", text(a, R.id.dompet_vault));
        assertEquals("Budi Santoso", text(head, R.id.namadriverLM));
        assertEquals("B 1234 KRI", text(head, R.id.platnomorLM));
        assertEquals("Motor", text(head, R.id.jobfiturLM));
        assertEquals("Kamu punya 4 order aktif", text(a, R.id.order_text));
        // The collected screen text doubles as the assertion message, so a failure prints what was
        // on screen.
        String shown = Host.screen(a);
        assertTrue(shown, shown.contains("Terima order otomatis") && shown.contains("Bonus akhir pekan"));

        host.backend.verifyTopup("TP04");
        host.click(a.findViewById(R.id.dompet_layout));
        assertEquals("Rp 248.500", text(a, R.id.dompet_vault));

        host.click(a.findViewById(R.id.order_layout));
        // With several active orders, home stays open and only the order panel opens the list;
        // with a single active job the list opens right after sign-in.
        assertTrue(host.next() instanceof ActivityOrderListV3);
    }

    @Test
    public void upgradeNoticeShowsOnceAndMyLocationAsksOnce() {
        host.backend.setLatestVersion("3.0.18", "2024-07-01");
        Activity a = signIn("budi", "rahasia1");
        assertTrue(Host.screen(a).contains("Versi 3.0.18 sudah tersedia"));
        // A count of the dialogs shown so far: a second home reload must not add another upgrade
        // notice.
        int shown = ShadowDialog.getShownDialogs().size();
        host.click(a.findViewById(R.id.dompet_layout));
        assertEquals("no second upgrade notice", shown, ShadowDialog.getShownDialogs().size());

        LocationManager lm = app.getSystemService(LocationManager.class);
        // Two quick taps on my-location must not leave extra location listeners registered.
        int listening = shadowOf(lm).getLocationUpdateListeners().size();
        a.findViewById(R.id.myLocation).performClick();
        a.findViewById(R.id.myLocation).performClick();
        host.settle();
        assertEquals(listening, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void oneActiveJobOpensTheOrderList() {
        signIn("sari", "rahasia2");
        assertTrue(host.next() instanceof ActivityOrderListV3);
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        Activity a = signIn("budi", "rahasia1");
        NavigationView nav = a.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_withdraw, R.id.nav_Topup, R.id.nav_resetPass, R.id.nav_historyTrans, R.id.nav_profile, R.id.nav_notifdriver};
        Class<?>[] screens = {ActivityWithdraw.class, ActivityTopup.class, ActivityProfileChgpass.class, ActivityHistranV3.class,
                ActivityProfile.class, ActivityNotifdriver.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            // Only the component of each started intent is checked; the screens are not built, so
            // each drawer item is tested on its own.
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void startAndStopWork() {
        Activity a = freeDriver();
        host.click(a.findViewById(R.id.driver_start));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.driver_stop).getVisibility());
        // The asserted work state is "1" after starting; after stopping, a driver with no open
        // orders is back to "4".
        assertEquals("1", host.backend.driverWork("budi"));
        assertTrue(Host.screen(a).contains("Kamu sekarang aktif"));

        host.click(a.findViewById(R.id.driver_stop));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.driver_start).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.driver_stop).getVisibility());
        assertEquals("4", host.backend.driverWork("budi"));
    }

    @Test
    public void startAsksForLocationAndStopIsRefusedDuringJobs() {
        Activity a = signIn("budi", "rahasia1");
        // With fine location denied, start first shows the location notice; OK requests the
        // permission, and the work state stays "4".
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host.click(a.findViewById(R.id.driver_start));
        assertTrue(Host.screen(a).contains("Aplikasi memakai lokasi kamu"));
        host.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("4", host.backend.driverWork("budi"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host.click(a.findViewById(R.id.driver_start));
        answer(DialogInterface.BUTTON_POSITIVE);
        // With active orders still open, stop is refused by a toast, the stop button stays and the
        // state remains "2".
        host.click(a.findViewById(R.id.driver_stop));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Selesaikan order aktif kamu dulu", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.driver_stop).getVisibility());
        assertEquals("2", host.backend.driverWork("budi"));
    }

    @Test
    public void infoSwitchPostsAndReloadsHome() {
        Activity a = signIn("budi", "rahasia1");
        RecyclerView list = a.findViewById(R.id.infolist_recycleview);
        // Confirming the first info row's switch posts the change and reloads home, which updates
        // that row's description.
        host.click(list.getChildAt(0).findViewById(R.id.info_content_layout));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Terima order otomatis dinyalakan", ShadowToast.getTextOfLatestToast());
        assertEquals("Aktif. Ketuk untuk mematikan.", text(list.getChildAt(0), R.id.info_desc));
    }

    @Test
    public void connectionTestShowsTheServersAnswer() {
        Activity a = signIn("budi", "rahasia1");
        host.click(a.findViewById(R.id.myConnectTest));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Koneksi ke server baik"));
    }

    @Test
    public void locationIsUploadedWhileOnline() {
        host.backend.customerCancel("T2005");
        Activity a = signIn("sari", "rahasia2");
        GoogleMap map = map(a);
        // Only checks that a timestamp follows the last-upload label.
        assertTrue(text(a, R.id.lastup_positiontime).startsWith("Posisi terakhir: 20"));
        driverMarkerAt(map, -6.2, 106.8166);

        // One new fix plus 15 seconds of time must produce exactly one more request served by the
        // backend.
        int served = host.backend.served();
        at(-6.21, 106.82);
        host.advance(15000);
        host.settle();
        assertEquals(served + 1, host.backend.served());
        driverMarkerAt(map, -6.21, 106.82);

        // she opens the app again while online: the service that it starts runs before home's answer is handled
        synchronized (ReflectionHelpers.getField(host.backend, "st")) {
            a = Robolectric.buildActivity(ActivityMain.class).setup().get();
            host.runServices();
        }
        // After the lock is released, quiet lets the queued replies through.
        host.quiet();
        map = map(a);
        at(-6.215, 106.825);
        host.advance(15000);
        host.settle();
        assertTrue(text(a, R.id.lastup_positiontime).startsWith("Posisi terakhir: 20"));
        driverMarkerAt(map, -6.215, 106.825);

        // Stopping work removes the driver marker and ends uploads: a new fix and 60 seconds add
        // no request.
        host.click(a.findViewById(R.id.driver_stop));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, map.getMarkers().size());
        served = host.backend.served();
        at(-6.22, 106.83);
        host.advance(60000);
        host.quiet();
        assertEquals(served, host.backend.served());
    }

    @Test
    public void myLocationRecentresTheMap() {
        Activity a = signIn("budi", "rahasia1");
        GoogleMap map = map(a);
        assertEquals(new LatLng(-6.2, 106.8166), map.getCameraPosition().target);
        // The camera is moved away first, so the later assert proves my-location recentres on the
        // newest fix.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-7.0, 110.0), 10));
        at(-6.25, 106.85);
        host.click(a.findViewById(R.id.myLocation));
        assertEquals(new LatLng(-6.25, 106.85), map.getCameraPosition().target);
    }

    @Test
    public void workStateFiveSendsBackToSplashAndLogin() {
        Activity a = signIn("budi", "rahasia1");
        // The backend's sign-out shows up on the next home reload, which leads through the splash
        // back to login.
        host.backend.signOutDriver("budi");
        host.click(a.findViewById(R.id.dompet_layout));
        assertTrue(host.next() instanceof ActivitySplash);
        assertTrue(host.next() instanceof ActivityLogin);
    }

    @Test
    public void loginExpiredSendsBackToLogin() {
        Activity a = freeDriver();
        host.backend.expireSession("budi");
        host.click(a.findViewById(R.id.dompet_layout));
        assertEquals("Sesi kamu sudah berakhir, silakan login kembali", ShadowToast.getTextOfLatestToast());
        assertTrue(host.next() instanceof ActivitySplash);
        assertTrue(host.next() instanceof ActivityLogin);

        // The second half expires the session while the driver is working; the periodic upload
        // after 15 seconds is what closes home.
        a = host.signIn("budi", "rahasia1");
        host.click(a.findViewById(R.id.driver_start));
        answer(DialogInterface.BUTTON_POSITIVE);
        host.backend.expireSession("budi");
        host.advance(15000);
        host.settle();
        assertTrue(a.isFinishing());
        assertTrue(host.next() instanceof ActivitySplash);
    }

    @Test
    public void badAnswersAndNetworkFailure() throws Exception {
        Activity a = signIn("budi", "rahasia1");
        String server = System.getProperty("driver.server");
        // Port 0 picks a free port; every path gets a 200 reply whose JSON lacks a status field,
        // which the app reports with "(Status)".
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", ex -> {
            byte[] b = "{\"msg\":\"tanpa status\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        bare.start();
        System.setProperty("driver.server", "http://127.0.0.1:" + bare.getAddress().getPort());
        host.click(a.findViewById(R.id.dompet_layout));
        until(() -> "Respon server tidak valid (Status)".equals(ShadowToast.getTextOfLatestToast()));
        bare.stop(0);

        // An unreachable server makes home show the reload bottom sheet; once the server is back,
        // its reload button repeats the wallet request.
        System.setProperty("driver.server", "http://127.0.0.1:1");
        host.click(a.findViewById(R.id.dompet_layout));
        until(() -> sheet(a) != null);
        System.setProperty("driver.server", server);
        host.backend.verifyTopup("TP04");
        host.click(sheet(a).getView().findViewById(R.id.btn_reloadinternet));
        assertEquals("Rp 248.500", text(a, R.id.dompet_vault));

        System.setProperty("driver.server", "http://127.0.0.1:1");
        // A failed start leaves the start button in place; the sheet's reload retries the start,
        // and with this driver's orders still open the state becomes "2".
        host.click(a.findViewById(R.id.driver_start));
        answer(DialogInterface.BUTTON_POSITIVE);
        until(() -> sheet(a) != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.driver_start).getVisibility());
        System.setProperty("driver.server", server);
        host.click(sheet(a).getView().findViewById(R.id.btn_reloadinternet));
        assertEquals(View.VISIBLE, a.findViewById(R.id.driver_stop).getVisibility());
        assertEquals("2", host.backend.driverWork("budi"));
    }

    private Activity signIn(String login, String password) {
        return host.signIn(login, password);
    }

    // budi without active orders: the customers cancelled them.
    private Activity freeDriver() {
        for (String id : new String[]{"T2001", "T2002", "T2003", "T2004"}) host.backend.customerCancel(id);
        return signIn("budi", "rahasia1");
    }

    private void at(double lat, double lng) {
        // simulateLocation hands the fix to the registered listeners and makes it the last known
        // location; the current time keeps it recent.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
    }

    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        host.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private GoogleMap map(Activity a) {
        GoogleMap[] m = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(g -> m[0] = g);
        host.quiet();
        return m[0];
    }

    // The driver's marker is drawn once its icon has been downloaded.
    private void driverMarkerAt(GoogleMap map, double lat, double lng) {
        LatLng at = new LatLng(lat, lng);
        until(() -> map.getMarkers().size() == 1 && at.equals(map.getMarkers().get(0).getPosition()));
    }

    private void until(BooleanSupplier done) {
        // Gives up after 40 rounds of quiet, then fails on the final check.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) host.quiet();
        assertTrue(done.getAsBoolean());
    }

    private static ReloadBottomSheetV3 sheet(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof ReloadBottomSheetV3 && f.getView() != null) return (ReloadBottomSheetV3) f;
        return null;
    }
}
