/*
 * Robolectric tests that drive the order screen against an in-process Host and its backend. Each
 * test signs in, opens one transaction by id, and works the screen through the Ui helpers. It then
 * checks toasts, dialogs, the screens the app asks for, and the order status the backend records.
 * Every test gets a new Host with fine location already granted, so the order map can load. The
 * one test that denies location does so between signing in and opening the screen, which is why
 * sign-in and opening are separate helpers.
 */
package id.co.renmerix.kururio.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import host.Backend;
import host.Host;
import id.co.renmerix.kururio.driver.myres.Fcm;
import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;
import id.co.renmerix.kururio.driver.view.global.ActivityGlobalCamera;
import id.co.renmerix.kururio.driver.view.v2.ActivityChat;
import id.co.renmerix.kururio.driver.view.v3.ActivityOrderGoV3;
import id.co.renmerix.kururio.driver.view.v3.ActivityOrderUpimgV3;
import id.co.renmerix.kururio.driver.view.v3.ActivityZoomImage;

@RunWith(RobolectricTestRunner.class)
public class OrderGoTest {
    /**
     * Built anew in up() and stopped in down(), so each test works against its own host and
     * backend.
     */
    private Host host;

    @Before
    public void up() {
        host = new Host();
        // The map only places its markers once fine location is granted, so it is granted before
        // any screen opens; mapLoadsOnceTheLocationPermissionIsGranted revokes it to test the
        // request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void down() {
        // JUnit runs @After even when a test fails, so the host is stopped after every test.
        host.stop();
    }

    /** The order screen as the order list opens it. */
    private Activity go(String id) {
        // The order screen needs a signed-in account; open alone only builds and starts the
        // intent.
        host.signIn("budi", "rahasia1");
        return open(id);
    }

    private Activity open(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderGoV3.class);
        // Passes the transaction id and an empty openchat extra, then lets the host start the
        // screen; OrderListTest checks that the list sends the same id_transaksi extra.
        return host.start(ActivityOrderGoV3.class, i.putExtra("id_transaksi", id).putExtra("openchat", ""));
    }

    /**
     * Looks up string resources from the application, so assertions match the app's own text
     * rather than a copied literal.
     */
    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void merchantCodeRefusesEmptyAndWrongCodesThenSends() {
        Activity go = go("T2002");
        assertNotNull(Ui.text(go, "Minta kode pesanan ke Bakmi Gang Kelinci"));
        Ui.tap(host, go.findViewById(R.id.btn_kode));
        Dialog d = Ui.dialog();
        EditText code = d.findViewById(R.id.kodeinput);
        // The code box opens already filled with the value the backend later accepts, so the test
        // clears it first to reach the empty and wrong cases.
        assertEquals("2468", code.getText().toString());

        // An empty code is refused locally with the resource message.
        Host.type(code, "");
        Ui.tap(host, d.findViewById(R.id.kodesubmit));
        assertEquals(s(R.string.global_empty_kode), Ui.toast());
        // A wrong code is refused with the backend's message, and the dialog stays open so the
        // driver can try again.
        Host.type(code, "1111");
        Ui.tap(host, d.findViewById(R.id.kodesubmit));
        assertEquals("Kode pesanan salah", Ui.toast());
        assertTrue(d.isShowing());
        // Retyping the right code closes the dialog and moves the screen on to its next prompt.
        Host.type(code, "2468");
        Ui.tap(host, d.findViewById(R.id.kodesubmit));
        assertEquals("Kode pesanan cocok", Ui.toast());
        assertFalse(d.isShowing());
        assertNotNull(Ui.text(go, "Kode cocok. Foto struk belanja dari merchant"));
    }

    @Test
    public void photoGoesThroughTheCameraUploadsAndOpensZoomed() {
        Activity go = go("T2003");
        Ui.tap(host, go.findViewById(R.id.btn_upimg));
        // Tapping the photo button starts the upload screen, which host.next hands back.
        Activity up = host.next();
        assertTrue(up instanceof ActivityOrderUpimgV3);
        assertNotNull(Ui.text(up, "Foto barang diambil"));

        Ui.tap(host, up.findViewById(R.id.btn_takeimg));
        // The camera request is only recorded by the shadow and not launched, so the test answers
        // it itself below.
        Intent cam = shadowOf(up).getNextStartedActivityForResult().intent;
        assertEquals(ActivityGlobalCamera.class.getName(), cam.getComponent().getClassName());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 32×32 bitmap compressed to JPEG at quality 60 gives real JPEG bytes; their
        // Base64 text goes in the part_image extra, the way the camera screen answers.
        Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 60, jpeg);
        shadowOf(up).receiveResult(cam, Activity.RESULT_OK,
                new Intent().putExtra("part_image", Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT)));
        // The upload runs off the main thread, so the test settles before reading the toast and
        // the status.
        host.settle();
        assertEquals("Foto terkirim", Ui.toast());
        // The upload moves the order's status on the backend to 2.
        assertEquals(2, host.backend.orderStatus("T2003"));
        // The preview now shows the decoded photo as a bitmap.
        assertTrue(((ImageView) up.findViewById(R.id.preview_img)).getDrawable() instanceof BitmapDrawable);

        Ui.tap(host, up.findViewById(R.id.btn_cancel));
        assertTrue(up.isFinishing());
        // Opens the order screen again without signing in, because the session from go() is still
        // held.
        go = open("T2003");
        Ui.tap(host, go.findViewById(R.id.btn_detail));
        // The detail sheet lists the uploaded photo as a row, and tapping that row opens the zoom
        // screen.
        Ui.tap(host, Ui.row(Ui.dialog().getWindow().getDecorView(), "Foto barang diambil"));
        Activity zoom = host.next();
        assertTrue(zoom instanceof ActivityZoomImage);
        // The zoom screen gets the photo's address on the backend under /img/up, not the local
        // bitmap.
        assertTrue(zoom.getIntent().getStringExtra("uimg").startsWith(host.backend.url() + "/img/up"));
        assertNotNull(Ui.text(zoom, "Foto barang diambil"));
    }

    @Test
    public void chatAndMapsButtonsOpenTheirs() {
        Activity go = go("T2001");
        Ui.tap(host, go.findViewById(R.id.btn_chat));
        Activity chat = host.next();
        assertTrue(chat instanceof ActivityChat);
        // The chat screen receives the whole order as a serialized TransaksiRide under dataorder,
        // so it shows the customer without a new request.
        TransaksiRide t = (TransaksiRide) chat.getIntent().getSerializableExtra("dataorder");
        assertEquals("T2001", t.getIdTransaksi());
        assertEquals("Agus Salim", t.getNama_pelanggan());
        // The message shown comes from the backend's chat for this order.
        assertNotNull(Ui.text(chat, "Pak, saya di depan gerbang taman ya"));

        // Uses a one-element array so the async callback can hand the map out of the lambda.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) go).getSupportFragmentManager().findFragmentById(R.id.order_map)).getMapAsync(g -> map[0] = g);
        // The map is ready once it has three markers and one route line.
        Ui.until(() -> map[0] != null && map[0].getMarkers().size() == 3 && map[0].getPolylines().size() == 1);

        Ui.tap(host, go.findViewById(R.id.btn_gmaps));
        // Picks the first maps option in the chooser dialog.
        Ui.tap(host, Ui.dialog().findViewById(R.id.layoutTextmaps1));
        // Reads the intent the app asked for without launching it.
        Intent maps = Ui.started();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The destination coordinates go into the daddr query parameter.
        assertEquals("http://maps.google.com/maps?daddr=-6.1990,106.8320", maps.getDataString());
        // The intent names the maps app's package explicitly instead of letting the system choose.
        assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
    }

    @Test
    public void detailSheetCancelsWithANoteAndRefusesAnEmptyOne() {
        Activity go = go("T2001");
        Ui.tap(host, go.findViewById(R.id.btn_detail));
        // Recreating the activity checks that an open detail sheet survives a restart with the
        // same order and its cancel button.
        go = host.recreate();
        assertNotNull("the sheet comes back with its order after a restart", Ui.text(Ui.dialog().getWindow().getDecorView(), "#T2001"));
        assertEquals("and its cancel button", View.VISIBLE, Ui.dialog().findViewById(R.id.order_btn_cancel).getVisibility());
        Ui.tap(host, Ui.dialog().findViewById(R.id.order_btn_cancel));
        Dialog note = Ui.dialog();
        // Confirming a cancel with no note is refused: a toast shows, the note dialog stays open,
        // and the status stays at 3.
        Ui.tap(host, note.findViewById(R.id.btn_doreject));
        Ui.press(host, DialogInterface.BUTTON_POSITIVE);
        assertEquals(s(R.string.msg_catatanreject), Ui.toast());
        assertTrue(note.isShowing());
        assertEquals(3, host.backend.orderStatus("T2001"));

        // With a note the cancel is sent, the status becomes 4, and the order screen closes.
        Host.type(note.findViewById(R.id.catatan), "Ban bocor");
        Ui.tap(host, note.findViewById(R.id.btn_doreject));
        Ui.press(host, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Order dibatalkan", Ui.toast());
        assertEquals(4, host.backend.orderStatus("T2001"));
        assertTrue(go.isFinishing());
    }

    @Test
    public void mapLoadsOnceTheLocationPermissionIsGranted() {
        host.signIn("budi", "rahasia1");
        // Takes back the permission that up() granted, so the screen opens without location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity go = open("T2001");
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) go).getSupportFragmentManager().findFragmentById(R.id.order_map)).getMapAsync(g -> map[0] = g);
        // With location denied, the settled map has no markers.
        host.settle();
        assertEquals(0, map[0].getMarkers().size());
        // Keeps the exact permissions the screen asked for, so the same array can be handed back
        // with the grant.
        String[] asked = shadowOf(go).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Grants the permission first and then calls the result callback directly with request
        // code 1, as the system would after the driver allows it.
        go.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant, the map fills with the same three markers and one line as in
        // chatAndMapsButtonsOpenTheirs.
        Ui.until(() -> map[0].getMarkers().size() == 3 && map[0].getPolylines().size() == 1);
    }

    @Test
    public void callWithoutThePermissionAsksForTheCallPermission() {
        Activity go = go("T2001");
        // Taps the phone box inside the customer's row; the test grants no call permission.
        Ui.tap(host, Ui.row(go, "Agus Salim").findViewById(R.id.boxket_nohp));
        // The screen first shows its own explanation dialog before asking the system.
        assertEquals(s(R.string.title_call_permission), shadowOf((android.app.AlertDialog) Ui.dialog()).getTitle().toString());
        Ui.press(host, DialogInterface.BUTTON_POSITIVE);
        // Only after the positive button does the screen ask the system for CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(go).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void customerCancelPushClosesTheOrderScreenAtOnce() {
        Activity go = go("T2001");
        // The backend marks the order as cancelled by the customer and gives back the push it
        // would send.
        Backend.Push p = host.backend.customerCancel("T2001");
        // The push reaches the app by building the Fcm service and calling onMessageReceived
        // directly, as the messaging library would.
        Robolectric.buildService(Fcm.class).create().get().onMessageReceived(new RemoteMessage(p, p.title, p.body));
        host.quiet();
        // The order screen closes by itself when the cancel push arrives.
        assertTrue(go.isFinishing());
    }

    @Test
    public void statusStepWhileTheServerIsDownOffersARetry() {
        Activity go = go("T2001");
        // The status button asks for confirmation first; the backend is stopped before the test
        // confirms, so the status request fails.
        Ui.tap(host, go.findViewById(R.id.btn_status));
        host.backend.stop();
        Ui.press(host, DialogInterface.BUTTON_POSITIVE);
        // The failure shows a dialog with a reload button instead of losing the step.
        Dialog reload = Ui.dialog();
        assertTrue(reload.isShowing());
        assertNotNull(reload.findViewById(R.id.btn_reloadinternet));
        // The status stays at 3 because the step never reached the server.
        assertEquals(3, host.backend.orderStatus("T2001"));
    }
}
