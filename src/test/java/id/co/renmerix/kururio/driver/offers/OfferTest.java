/*
 * Tests of order offers that arrive by push and open a screen for each kind of order. Each test
 * signs in, calls offer() to push an offer and get the screen it opened, then taps accept, refuse
 * or close, or lets the clock run. It then checks the next screen, the toast and the order's
 * status and driver on the fake backend. Setup and the sign-in, offer, accept, yes and toast steps
 * come from OffersBase, while tapNotification and find are local to this class.
 */
package id.co.renmerix.kururio.driver.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.view.v2.ActivityGetKfood;
import id.co.renmerix.kururio.driver.view.v2.ActivityGetKpasar;
import id.co.renmerix.kururio.driver.view.v2.ActivityGetKsend;
import id.co.renmerix.kururio.driver.view.v2.ActivityGetOrder;
import id.co.renmerix.kururio.driver.view.v2.ActivityKfood;
import id.co.renmerix.kururio.driver.view.v2.ActivityMain;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;
import id.co.renmerix.kururio.driver.view.v3.ActivityOrderGoV3;

/** v2 offers by push (A12): the screen of each kind, accept, refuse, auto accept, the notification. */
@RunWith(RobolectricTestRunner.class)
public class OfferTest extends OffersBase {

    @Test
    public void offerOpensTheScreenOfItsKindUntilItsCountdownEnds() {
        signIn();
        // Each row pairs an order id with the screen class its offer must open, so the loop checks
        // all four kinds in one run.
        Object[][] kinds = {{"T1001", ActivityGetOrder.class}, {"T1002", ActivityGetKfood.class},
                {"T1003", ActivityGetKsend.class}, {"T1004", ActivityGetKpasar.class}};
        Activity a = null;
        for (Object[] k : kinds) {
            a = offer((String) k[0]);
            assertEquals(k[1], a.getClass());
            assertEquals("#" + k[0], ((TextView) a.findViewById(R.id.idpesanan)).getText().toString());
            assertEquals(View.VISIBLE, a.findViewById(R.id.orderAccept).getVisibility());
        }
        // Only the last offer is watched. It must still be open after 25 s and closed after 31 s
        // in total, so its countdown ends between those marks, and the order keeps status 1.
        host.advance(25000);
        assertFalse(a.isFinishing());
        host.advance(6000);
        assertTrue(a.isFinishing());
        assertEquals(ActivityMain.class, host.next().getClass());
        assertEquals(1, host.backend.orderStatus("T1004"));
    }

    @Test
    public void acceptedRideOfferOpensTheOrderScreen() {
        signIn();
        Activity go = accept("T1001");
        assertEquals(ActivityOrderGoV3.class, go.getClass());
        assertEquals("T1001", go.getIntent().getStringExtra("id_transaksi"));
        assertEquals(3, host.backend.orderStatus("T1001"));
        assertEquals("budi", host.backend.orderDriver("T1001"));
    }

    @Test
    public void autobidAcceptsByItselfAndCloseOpensTheFlow() {
        Activity main = signIn();
        // find locates the label by its exact text. The loop then climbs the parents to the row
        // whose id is info_content_layout, and that row takes the click.
        View item = find(main.getWindow().getDecorView(), "Terima order otomatis");
        while (item.getId() != R.id.info_content_layout) item = (View) item.getParent();
        host.click(item);
        yes();
        // With auto accept on, the pushed offer is taken without any accept tap: the order reaches
        // status 9 and the close button shows.
        Activity offer = offer("T1002");
        assertEquals(9, host.backend.orderStatus("T1002"));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.orderClose).getVisibility());
        host.click(offer.findViewById(R.id.orderClose));
        assertEquals(ActivityKfood.class, host.next().getClass());
    }

    @Test
    public void acceptFailsWhenTakenOrLoggedOut() {
        signIn();
        Activity offer = offer("T1003");
        // The customer cancels after the offer screen opened, so the accept tap finds the order
        // gone: a toast shows, the main screen opens and the status is 5.
        host.backend.customerCancel("T1003");
        host.click(offer.findViewById(R.id.orderAccept));
        assertEquals("Order sudah tidak tersedia", toast());
        assertEquals(ActivityMain.class, host.next().getClass());
        assertEquals(5, host.backend.orderStatus("T1003"));

        offer = offer("T1002");
        // With an expired session, accept leads to the splash screen and the order keeps status 1.
        host.backend.expireSession("budi");
        host.click(offer.findViewById(R.id.orderAccept));
        assertEquals(ActivitySplash.class, host.next().getClass());
        assertEquals(1, host.backend.orderStatus("T1002"));
    }

    @Test
    public void acceptWhileTheServerIsDownCanBeTriedAgain() {
        signIn();
        Activity ride = offer("T1001"), food = offer("T1002");
        // With the backend stopped, every accept tap fails and the accept button stays visible, so
        // the driver can tap it again.
        host.backend.stop();
        for (Activity a : new Activity[]{ride, food}) {
            host.click(a.findViewById(R.id.orderAccept));
            assertEquals(View.VISIBLE, a.findViewById(R.id.orderAccept).getVisibility());
        }
    }

    @Test
    public void offerClosesWhenNoLongerOpenOrServerDown() {
        signIn();
        // Offer screens started with an empty intent have no order and finish at once.
        assertTrue(host.start(ActivityGetOrder.class, new android.content.Intent()).isFinishing());
        assertTrue(host.start(ActivityGetKpasar.class, new android.content.Intent()).isFinishing());
        host.push(host.backend.offerPush("T1002"));
        host.backend.customerCancel("T1002");
        // The screen the push opened closes once its order is cancelled. Below, the same happens
        // when the server stops.
        assertTrue(host.next().isFinishing());

        host.push(host.backend.offerPush("T1004"));
        host.backend.stop();
        assertTrue(host.next().isFinishing());
    }

    @Test
    public void refusedRideOfferGoesToMainAndStaysRefused() {
        signIn();
        Activity offer = offer("T1001");
        host.click(offer.findViewById(R.id.orderCancel));
        assertEquals("Order ditolak", toast());
        assertEquals(ActivityMain.class, host.next().getClass());
        // Tapping the offer notification after a refusal reopens the offer screen, which closes at
        // once with the same toast. The order's driver stays empty.
        assertTrue(tapNotification().isFinishing());
        assertEquals("Order ditolak", toast());
        assertEquals("", host.backend.orderDriver("T1001"));
    }

    @Test
    public void tappingTheOfferNotificationOpensTheSameOffer() {
        signIn();
        // The refused offer is pushed first so that an older notification exists. The test relies
        // on index 0 holding the later T1001 notification.
        host.click(offer("T1005").findViewById(R.id.orderCancel)); // its notification is left untapped
        host.push(host.backend.offerPush("T1001"));
        // Clearing the activities already started means the host.next() below sees only screens
        // started after the notification tap.
        shadowOf(app).clearNextStartedActivities();
        Activity offer = tapNotification();
        assertFalse(offer.isFinishing());
        assertTrue(Host.screen(offer).contains("Stasiun Sudirman"));
        host.click(offer.findViewById(R.id.orderAccept));
        assertEquals(ActivityOrderGoV3.class, host.next().getClass());
        assertEquals("budi", host.backend.orderDriver("T1001"));
    }

    /**
     * Reads the tap intent of the first posted notification through the PendingIntent shadow and
     * starts the offer screen with it, as a tap would.
     */
    private Activity tapNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        android.content.Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        return host.start(ActivityGetOrder.class, tap);
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals text. It returns
     * the first match in child order, or null when there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
