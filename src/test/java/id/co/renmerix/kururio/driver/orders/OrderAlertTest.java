/*
 * Tests of the v3 offer alerts: a single-order alert and a multi-order alert, both opened by
 * backend pushes. The alerts are accepted by a tap or by auto accept, left to time out, or met
 * with an order that is already gone. One alert is also worked to the end through the order list
 * and the order screen. Each test gets a new Host with fine location granted, signs in, and uses
 * the Ui helpers to tap, press dialog buttons and read texts and toasts, then checks the backend's
 * order driver and status.
 */
package id.co.renmerix.kururio.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Backend;
import host.Host;
import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.view.v2.ActivityMain;
import id.co.renmerix.kururio.driver.view.v3.ActivityOrderAlemuV3;
import id.co.renmerix.kururio.driver.view.v3.ActivityOrderAlertV3;
import id.co.renmerix.kururio.driver.view.v3.ActivityOrderGoV3;

@RunWith(RobolectricTestRunner.class)
public class OrderAlertTest {
    private Host host;

    @Before
    public void up() {
        host = new Host();
        // Granted for every test before sign-in starts any screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void down() {
        host.stop();
    }

    /**
     * Pushes p and returns the screen the push started.
     */
    private Activity alert(Backend.Push p) {
        host.push(p);
        return host.next();
    }

    /**
     * Returns the raw visibility constant, which the tests compare with View.GONE or View.VISIBLE.
     */
    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** The status button of the order screen, confirmed. */
    private void step(Activity go) {
        // Each confirmed tap moves the order one step. The first gives status 6, the second gives
        // 7, and after that the order screen finishes.
        Ui.tap(host, go.findViewById(R.id.btn_status));
        Ui.press(host, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void pushedOfferIsAcceptedAndWorkedToTheEnd() {
        Activity main = host.signIn("budi", "rahasia1");
        Ui.tap(host, main.findViewById(R.id.driver_start));
        Ui.press(host, DialogInterface.BUTTON_POSITIVE);
        // Going online must set the backend's driverWork value to "2".
        assertEquals("2", host.backend.driverWork("budi"));

        Activity alert = alert(host.backend.alertPush("T1005"));
        assertTrue(alert instanceof ActivityOrderAlertV3);
        assertNotNull(Ui.text(alert, "Stasiun Cikini"));
        assertNotNull(Ui.text(alert, "Monas"));
        Ui.tap(host, alert.findViewById(R.id.orderAccept));
        assertEquals("Order diterima, segera menuju lokasi jemput", Ui.toast());
        assertEquals("budi", host.backend.orderDriver("T1005"));
        // After a successful accept the accept button is gone, and orderClose leads back to the
        // main screen.
        assertEquals(View.GONE, shown(alert, R.id.orderAccept));

        Ui.tap(host, alert.findViewById(R.id.orderClose));
        main = host.next();
        assertTrue(main instanceof ActivityMain);
        Ui.tap(host, main.findViewById(R.id.order_layout));
        Activity list = host.next();
        // Ui.row finds the list row that shows #T1005, and its card_container takes the tap that
        // opens the order screen.
        Ui.tap(host, Ui.row(list, "#T1005").findViewById(R.id.card_container));
        Activity go = host.next();
        assertTrue(go instanceof ActivityOrderGoV3);
        assertNotNull(Ui.text(go, "Menuju lokasi jemput"));
        assertNotNull(Ui.text(go, "Jemput pelanggan di Stasiun Cikini"));

        step(go);
        assertEquals("Perjalanan dimulai", Ui.toast());
        assertEquals(6, host.backend.orderStatus("T1005"));
        assertNotNull(Ui.text(go, "Dalam perjalanan"));
        step(go);
        assertEquals("Order selesai, terima kasih!", Ui.toast());
        assertEquals(7, host.backend.orderStatus("T1005"));
        assertTrue(go.isFinishing());
    }

    @Test
    public void multiCallAlertAcceptsAllItsOrders() {
        host.signIn("budi", "rahasia1");
        Activity alert = alert(host.backend.multiPush("MC01"));
        assertTrue(alert instanceof ActivityOrderAlemuV3);
        assertNotNull(Ui.text(alert, "Rincian biaya"));
        Ui.tap(host, alert.findViewById(R.id.orderAccept));
        // MC01 holds T1006 and T1007, so one tap accepts both and the toast counts 2.
        assertEquals("2 order diterima", Ui.toast());
        assertEquals("budi", host.backend.orderDriver("T1006"));
        assertEquals("budi", host.backend.orderDriver("T1007"));
        assertEquals(View.VISIBLE, shown(alert, R.id.orderClose));
    }

    @Test
    public void autobidAcceptsOffersByItself() {
        Activity main = host.signIn("budi", "rahasia1");
        Ui.tap(host, Ui.row(main, "Terima order otomatis").findViewById(R.id.info_content_layout));
        Ui.press(host, DialogInterface.BUTTON_POSITIVE);

        Activity alert = alert(host.backend.alertPush("T1005"));
        assertEquals("budi", host.backend.orderDriver("T1005"));
        assertEquals(View.GONE, shown(alert, R.id.orderAccept));
        // With auto accept, the orders get the driver without a tap, and both alerts hide the
        // timer and show close at once.
        assertEquals(View.GONE, shown(alert, R.id.timer));
        assertEquals(View.VISIBLE, shown(alert, R.id.orderClose));

        Activity multi = alert(host.backend.multiPush("MC01"));
        assertEquals("budi", host.backend.orderDriver("T1006"));
        assertEquals("budi", host.backend.orderDriver("T1007"));
        assertEquals(View.GONE, shown(multi, R.id.timer));
        assertEquals(View.VISIBLE, shown(multi, R.id.orderClose));
    }

    @Test
    public void countdownEndClosesTheOffer() {
        host.signIn("budi", "rahasia1");
        Activity alert = alert(host.backend.alertPush("T1005"));
        // 31 s passes the countdown. The alert finishes, the main screen is started, and T1005
        // keeps status 1 with no driver.
        host.advance(31000);
        assertTrue(alert.isFinishing());
        assertEquals(ActivityMain.class.getName(), Ui.started().getComponent().getClassName());
        assertEquals(1, host.backend.orderStatus("T1005"));
        assertEquals("", host.backend.orderDriver("T1005"));

        Activity multi = alert(host.backend.multiPush("MC01"));
        host.advance(31000);
        assertTrue(multi.isFinishing());
        assertEquals(ActivityMain.class.getName(), Ui.started().getComponent().getClassName());
        assertEquals("", host.backend.orderDriver("T1006"));
    }

    @Test
    public void offerGoneBeforeTheAlertOrAtAcceptIsClosedOrToldWhy() {
        host.signIn("budi", "rahasia1");
        // The push is built before the cancel, so the alert opens for an order that is already
        // gone and finishes at once.
        Backend.Push p = host.backend.alertPush("T1001");
        host.backend.customerCancel("T1001");
        assertTrue(alert(p).isFinishing());

        Activity alert = alert(host.backend.alertPush("T1005"));
        // A cancel after the alert opened makes accept fail. The alert shows the reason in
        // orderalert_msg, hides accept and shows close.
        host.backend.customerCancel("T1005");
        Ui.tap(host, alert.findViewById(R.id.orderAccept));
        assertEquals("Order sudah tidak tersedia", ((android.widget.TextView) alert.findViewById(R.id.orderalert_msg)).getText().toString());
        assertEquals(View.GONE, shown(alert, R.id.orderAccept));
        assertEquals(View.VISIBLE, shown(alert, R.id.orderClose));
        assertEquals("", host.backend.orderDriver("T1005"));
    }
}
