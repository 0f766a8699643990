/*
 * Robolectric tests of the app's push handling, driven through the Host harness. Each test signs
 * in first, feeds Backend.Push messages to host.push and checks what the app did: the broadcasts
 * it sent, the notification it posted, the screen it opened or what the fake backend recorded.
 * Pushes come from two sources. Backend helpers build pushes that carry order state and a
 * notification block, and the local push() builder makes bare pushes for the edge cases.
 * host.stop() runs after each test.
 */
package id.co.renmerix.kururio.driver.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import host.Backend;
import host.Host;
import id.co.renmerix.kururio.driver.myres.Fcm;
import id.co.renmerix.kururio.driver.view.v2.ActivityMain;
import id.co.renmerix.kururio.driver.view.v2.ActivityTestPesanan;
import id.co.renmerix.kururio.driver.view.v3.ActivityConnectTest;
import id.co.renmerix.kururio.driver.view.v3.ActivityOrderGoV3;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Host host;

    @Before
    public void up() {
        host = new Host();
        host.signIn("budi", "rahasia1");
    }

    @After
    public void down() {
        host.stop();
    }

    /**
     * Builds a push by hand. The type goes into the data map only when it is non-null, so null
     * gives a push with no type key. kv is read as key, value pairs, and an odd length throws on
     * the last key. A null title and body model a push with no notification block.
     */
    private static Backend.Push push(String type, String title, String body, String... kv) {
        Backend.Push p = new Backend.Push();
        if (type != null) p.put("type", type);
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        p.title = title;
        p.body = body;
        return p;
    }

    /** The broadcasts sent so far with this action. */
    private static List<Intent> broadcasts(String action) {
        List<Intent> r = new ArrayList<>();
        // Robolectric's application shadow keeps every broadcast intent sent during the test, in
        // order, so get(0) in the tests is the first one with that action.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) if (action.equals(i.getAction())) r.add(i);
        return r;
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into the text "null" rather than throwing, so a
        // failed comparison still prints something readable.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void orderReleasePushReloadsTheOrderScreen() {
        Activity o = host.start(ActivityOrderGoV3.class, new Intent().putExtra("id_transaksi", "T2001"));
        // A type "0" push whose id_transaksi is the empty string must send no order-release
        // broadcast and must leave the open order screen running.
        host.push(push("0", null, null, "id_transaksi", ""));
        assertTrue("an empty id is dropped", broadcasts(Fcm.BROADCAST_ORDREL).isEmpty());
        assertFalse(o.isFinishing());
        // The backend's cancel push names the order the screen shows, and the screen closes
        // because that order has ended.
        host.push(host.backend.customerCancel("T2001"));
        assertTrue("the reloaded order has ended: the screen closes", o.isFinishing());
    }

    @Test
    public void topupAndWithdrawPushesSendTheirBroadcasts() {
        host.push(host.backend.verifyTopup("TP04"));
        assertEquals("TP04", broadcasts(Fcm.BROADCAST_TOPUP).get(0).getStringExtra("id_topup"));
        assertEquals("Topup berhasil", text(ChatTest.notification(), Notification.EXTRA_TITLE));
        host.push(host.backend.payWithdraw("W02"));
        assertEquals("W02", broadcasts(Fcm.BROADCAST_WITHDRAW).get(0).getStringExtra("id_withdraw"));

        // These pushes carry the same keys and ids but no title or body. The counts staying at 1
        // show that only pushes with a notification block broadcast.
        host.push(push("3", null, null, "id_topup", "TP05"));
        host.push(push("13", null, null, "id_withdraw", "W01"));
        assertEquals("without a notification block nothing is sent", 1, broadcasts(Fcm.BROADCAST_TOPUP).size());
        assertEquals(1, broadcasts(Fcm.BROADCAST_WITHDRAW).size());
    }

    @Test
    public void connectTestPushOpensTheTestList() {
        host.push(host.backend.connectTestPush());
        Activity c = host.next();
        assertTrue(c instanceof ActivityConnectTest);
        String s = Host.screen(c);
        assertTrue(s, s.contains("Server mengirim pesan uji"));
        assertTrue(s.contains("Pesan tes diterima"));
        assertTrue(s.contains("Koneksi ke server baik. Selisih jam perangkat"));

        // served() counts the requests the fake backend answered. An equal count afterwards shows
        // the unreadable connecttestdata caused no request.
        int served = host.backend.served();
        host.push(push("97", null, null, "connecttestdata", "bukan json"));
        // A new test screen still opens, but it lacks the received-message line.
        assertFalse(Host.screen(host.next()).contains("Pesan tes diterima"));
        assertEquals("an unreadable payload sends nothing", served, host.backend.served());
    }

    @Test
    public void testPushesOpenTheTestScreen() {
        host.push(push("98", null, null, "data_title", "Uji data", "data_msg", "Pesan data dari server"));
        Activity t = host.next();
        assertTrue(t instanceof ActivityTestPesanan);
        assertTrue(Host.screen(t).startsWith("Uji data\nPesan data dari server"));
        assertEquals("Uji data", text(ChatTest.notification(), Notification.EXTRA_TITLE));

        host.push(push("99", "Uji notifikasi", "Pesan notifikasi"));
        assertTrue(Host.screen(host.next()).startsWith("Uji notifikasi\nPesan notifikasi"));
        // With no title and no body, the test screen falls back to the fixed TESTNOTIF texts.
        host.push(push("99", null, null));
        assertTrue(Host.screen(host.next()).startsWith("TESTNOTIF\nDATA TESTNOTIF"));
    }

    @Test
    public void pushWithoutTypePostsAPlainNotification() {
        host.push(push(null, "Info", "Server dipelihara malam ini"));
        Notification n = ChatTest.notification();
        assertEquals("Server dipelihara malam ini", text(n, Notification.EXTRA_TEXT));
        // The notification's tap intent is read back through the PendingIntent shadow and must
        // target the main screen.
        assertEquals(ActivityMain.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsRegisteredWithTheServer() {
        // Robolectric builds and creates the service directly, outside Host. settle() then lets
        // the token request reach the backend before the token is checked.
        Robolectric.buildService(Fcm.class).create().get().onNewToken("token-baru-123");
        host.settle();
        assertEquals("token-baru-123", host.backend.pushToken("budi"));
    }
}
