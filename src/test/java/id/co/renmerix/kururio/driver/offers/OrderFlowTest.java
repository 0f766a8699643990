/*
 * End-to-end tests of the food, market, send and ride order screens. Each flow starts from an
 * accepted offer or a screen opened with its extras and runs to finish or reject. Tests sign in,
 * some online with a location, then tap through the verify, code, photo, start and finish steps
 * using OffersBase helpers. They check the map's polylines and markers, toasts and texts, and the
 * backend's order status, photos and balance. startAndFinish holds the steps all flows share, and
 * sheetAfterARestart checks that detail sheets survive recreation.
 */
package id.co.renmerix.kururio.driver.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import host.Host;
import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.view.v2.ActivityKfood;
import id.co.renmerix.kururio.driver.view.v2.ActivityKpasar;
import id.co.renmerix.kururio.driver.view.v2.ActivityKsend;
import id.co.renmerix.kururio.driver.view.v2.ActivityMain;
import id.co.renmerix.kururio.driver.view.v2.ActivityRide;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;

/** v2 order flows (A19 to A22): food, market, send and ride, from the accepted offer to the end. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends OffersBase {

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Start, then finish, each confirmed; returns the screen that follows. */
    private Activity startAndFinish(Activity a, String orderId) {
        // The start tap must move the order to status 6 and show btn_finish. The finish tap must
        // then move it to 7, and the screen that follows is returned for the caller to check.
        host.click(a.findViewById(R.id.btn_start));
        yes();
        assertEquals(6, host.backend.orderStatus(orderId));
        assertTrue(shown(a, R.id.btn_finish));
        host.click(a.findViewById(R.id.btn_finish));
        yes();
        assertEquals(7, host.backend.orderStatus(orderId));
        return host.next();
    }

    @Test
    public void foodOrderFromOfferToFinishWhileOnline() throws Exception {
        signInOnline();
        // The balance is saved before the order so the end of the test can check that finishing
        // raised it.
        long balance = host.backend.balance("budi");
        Activity a = accept("T1002");
        assertEquals(ActivityKfood.class, a.getClass());
        GoogleMap map = map(a);
        // Online with a position, the food map must hold one polyline and three markers.
        assertEquals(1, map.getPolylines().size());
        assertEquals(3, map.getMarkers().size());
        host.click(a.findViewById(R.id.verifPesanan));
        // After verify is tapped, the code field already holds 4821, so inputKode is tapped
        // without typing.
        assertEquals("4821", text(a, R.id.kodePesanan));
        host.click(a.findViewById(R.id.inputKode));
        assertTrue(shown(a, R.id.upload_struck));
        photo(a, R.id.uploadStruk);
        assertNotNull(((ImageView) a.findViewById(R.id.fotoStruk)).getDrawable());
        host.click(a.findViewById(R.id.Selesai));
        assertFalse(host.backend.orderPhoto("T1002", "struk").isEmpty());
        assertEquals(3, host.backend.orderStatus("T1002"));
        assertTrue(shown(a, R.id.btn_start));
        // Advancing the clock 15 s and settling must bring the status text to Pesanan diambil.
        host.advance(15000);
        host.settle();
        assertEquals("Pesanan diambil", text(a, R.id.order_status));
        assertEquals(ActivityMain.class, startAndFinish(a, "T1002").getClass());
        assertTrue(host.backend.balance("budi") > balance);
    }

    @Test
    public void marketOrderWithTypedCodeFromOfferToFinish() throws Exception {
        signIn();
        Activity a = accept("T1004");
        assertEquals(ActivityKpasar.class, a.getClass());
        assertEquals(1, map(a).getPolylines().size());
        host.click(a.findViewById(R.id.verifPesanan));
        // Two bad codes, empty and wrong, each give their own toast and keep the receipt upload
        // hidden. Only 7315 below opens it.
        for (String[] c : new String[][]{{"", "Kode pesanan wajib diisi"}, {"1111", "Kode pesanan salah"}}) {
            Host.type(a.findViewById(R.id.kodePesanan), c[0]);
            host.click(a.findViewById(R.id.inputKode));
            assertEquals(c[1], toast());
            assertFalse(shown(a, R.id.upload_struck));
        }
        Host.type(a.findViewById(R.id.kodePesanan), "7315");
        host.click(a.findViewById(R.id.inputKode));
        photo(a, R.id.uploadStruk);
        host.click(a.findViewById(R.id.Selesai));
        assertFalse(host.backend.orderPhoto("T1004", "struk").isEmpty());
        assertEquals(3, host.backend.orderStatus("T1004"));
        assertEquals(ActivityMain.class, startAndFinish(a, "T1004").getClass());
    }

    @Test
    public void foodAndMarketDetailSheetsShowProductsAndRejectNeedsANote() {
        signIn();
        Activity food = open(ActivityKfood.class, "T2002");
        String sheet = openReject(food);
        assertTrue(sheet.contains("Bakmi Ayam") && sheet.contains("Pangsit Goreng"));
        // An empty note is refused with the global note message and the status stays 9. A real
        // note then moves it to 4.
        sendReject("");
        assertEquals(food.getString(R.string.global_msg_catatanreject), toast());
        assertEquals(9, host.backend.orderStatus("T2002"));
        sendReject("Merchant tutup");
        assertEquals(4, host.backend.orderStatus("T2002"));
        assertEquals(ActivityMain.class, host.next().getClass());

        // The market order is reached through an accepted offer rather than open(), so both ways
        // into a screen are covered.
        Activity market = accept("T1004");
        sheet = openReject(market);
        assertTrue(sheet.contains("Beras Pandan Wangi") && sheet.contains("Telur Ayam"));
        sendReject("Pasar tutup");
        assertEquals(4, host.backend.orderStatus("T1004"));
        assertEquals(ActivityMain.class, host.next().getClass());
    }

    /** Opens the order's detail sheet, and the screen is built again from its saved state; returns what it shows. */
    private String sheetAfterARestart(Activity a) {
        // The sheet is opened first, so the recreated activity must show it again with the same
        // order's content.
        host.click(a.findViewById(R.id.btn_detail));
        return Host.screen(host.recreate());
    }

    @Test
    public void detailSheetsComeBackWithTheirOrderAfterARestart() {
        signIn();
        assertTrue(sheetAfterARestart(open(ActivityKfood.class, "T2002")).contains("Pangsit Goreng"));
        assertTrue(sheetAfterARestart(open(ActivityKsend.class, "T2003")).contains("Paket buku (2 kg)"));
        assertTrue(sheetAfterARestart(open(ActivityRide.class, "T2001")).contains("Agus Salim"));
        assertTrue(sheetAfterARestart(accept("T1004")).contains("Telur Ayam"));
    }

    @Test
    public void detailSheetClosedBeforeItsAnswerLeavesTheAnswerToTheScreen() {
        signIn();
        Activity food = open(ActivityKfood.class, "T2002");
        host.backend.expireSession("budi");
        // Holding the monitor of the backend's st field keeps its answer waiting, so the detail
        // sheet opens and is dismissed before any reply. After the block, settle lets the held
        // expired-session answer reach the screen, which must still toast and go to splash.
        synchronized (ReflectionHelpers.getField(host.backend, "st")) { // the answer waits
            food.findViewById(R.id.btn_detail).performClick();
            // Only the main looper is run inside the lock, so the sheet shows and is dismissed
            // while the answer is still held.
            shadowOf(getMainLooper()).idle();
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(getMainLooper()).idle();
        }
        host.settle();
        assertTrue(ShadowToast.showedToast("Sesi kamu sudah berakhir, silakan login kembali"));
        assertEquals(ActivitySplash.class, host.next().getClass());
    }

    @Test
    public void sendOrderWithPhotosFromOfferToFinish() throws Exception {
        signIn();
        Activity a = accept("T1003");
        assertEquals(ActivityKsend.class, a.getClass());
        assertEquals(1, map(a).getPolylines().size());
        // The verify label starts as ksend_uploadfotopengambilan and becomes
        // ksend_uploadfotopengiriman after start.
        assertEquals(a.getString(R.string.ksend_uploadfotopengambilan), text(a, R.id.textverifpesanan));
        host.click(a.findViewById(R.id.verifPesanan));
        // Finishing verification without a photo is refused with a toast, and the status stays 3.
        host.click(a.findViewById(R.id.Selesai));
        assertEquals("Foto wajib diupload", toast());
        assertEquals(3, host.backend.orderStatus("T1003"));
        photo(a, R.id.uploadfotobarang);
        host.click(a.findViewById(R.id.Selesai));
        // The first photo moves the order from 3 to 2. After start gives 6, the second photo gives
        // 9 and the backend then holds both foto_kirim and foto_terima. Finish gives 7.
        assertEquals(2, host.backend.orderStatus("T1003"));
        assertEquals("Barang sudah diambil", text(a, R.id.order_status));
        host.click(a.findViewById(R.id.btn_start));
        yes();
        assertEquals(6, host.backend.orderStatus("T1003"));
        assertEquals(a.getString(R.string.ksend_uploadfotopengiriman), text(a, R.id.textverifpesanan));
        host.click(a.findViewById(R.id.verifPesanan));
        photo(a, R.id.uploadfotobarang);
        host.click(a.findViewById(R.id.Selesai));
        assertEquals(9, host.backend.orderStatus("T1003"));
        assertFalse(host.backend.orderPhoto("T1003", "foto_kirim").isEmpty());
        assertFalse(host.backend.orderPhoto("T1003", "foto_terima").isEmpty());
        host.click(a.findViewById(R.id.btn_finish));
        yes();
        assertEquals(7, host.backend.orderStatus("T1003"));
        assertEquals(ActivityMain.class, host.next().getClass());
    }

    @Test
    public void sendDetailsAndRejectWithANote() {
        signIn();
        Activity a = open(ActivityKsend.class, "T2003");
        String sheet = openReject(a);
        assertTrue(sheet.contains("Sinta Dewi") && sheet.contains("Paket buku (2 kg)"));
        sendReject("Barang terlalu besar");
        assertEquals(4, host.backend.orderStatus("T2003"));
        assertEquals(ActivityMain.class, host.next().getClass());
    }

    @Test
    public void rideStartedWithItsExtrasShowsDetailsStartsAndFinishesWhileOnline() {
        signInOnline();
        // The ride screen is opened straight from its extras, not from an accepted offer.
        Activity a = open(ActivityRide.class, "T2001");
        GoogleMap map = map(a);
        assertEquals(1, map.getPolylines().size());
        assertEquals(3, map.getMarkers().size());
        assertTrue(shown(a, R.id.btn_start));
        host.advance(15000);
        host.settle();
        // After 15 s the ride screen must still be open and show Menuju lokasi jemput.
        assertFalse(a.isFinishing());
        assertEquals("Menuju lokasi jemput", text(a, R.id.order_status));
        assertEquals(ActivityMain.class, startAndFinish(a, "T2001").getClass());
    }

    @Test
    public void rideCancelNeedsANote() {
        signIn();
        Activity a = open(ActivityRide.class, "T2001");
        // The ride's reject popup works like the others: an empty note gets the note-required
        // toast, and a note sets status 4.
        assertTrue(openReject(a).contains("Agus Salim"));
        sendReject("");
        assertEquals(a.getString(R.string.global_msg_catatanreject), toast());
        sendReject("Ban bocor");
        assertEquals(4, host.backend.orderStatus("T2001"));
        assertEquals(ActivityMain.class, host.next().getClass());
    }
}
