/*
 * Robolectric tests of the driver's chat screen, driven through a Host that is created in up() and
 * stopped in down() for each test. chatIntent signs in, taps the chat button on the order screen
 * and returns the Intent it started, so each chat under test opens with the extras that button
 * sets. Tests then type and send, feed pushes built from host.backend through host.push, and check
 * the screen text, the backend's stored chats, its served-request count, posted notifications and
 * toasts.
 */
package id.co.renmerix.kururio.driver.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.Backend;
import host.Host;
import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.view.v2.ActivityChat;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;
import id.co.renmerix.kururio.driver.view.v3.ActivityOrderGoV3;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private Host host;

    @Before
    public void up() {
        host = new Host();
    }

    @After
    public void down() {
        host.stop();
    }

    /** Logged in, the order screen's chat button: the Intent it starts. */
    private Intent chatIntent(String orderId) {
        host.signIn("budi", "rahasia1");
        Activity o = host.start(ActivityOrderGoV3.class, new Intent().putExtra("id_transaksi", orderId));
        host.click(o.findViewById(R.id.btn_chat));
        // getNextStartedActivity hands back the Intent the button tried to start without opening
        // it; callers pass it to host.start or to a controller themselves.
        return shadowOf(o).getNextStartedActivity();
    }

    private void send(Activity c, String text) {
        Host.type(c.findViewById(R.id.chattext), text);
        host.click(c.findViewById(R.id.btn_chatsend));
    }

    static Notification notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // The last element is the most recently posted notification; an empty list gives null,
        // which the driver's-own-message case asserts.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Taps the latest notification: the screen it opens. */
    private Activity tapNotification() {
        // The saved Intent inside the notification's PendingIntent names its target class, so
        // loading that class by name opens exactly the screen the notification points at, with the
        // notification's own extras.
        Intent i = shadowOf(notification().contentIntent).getSavedIntent();
        try {
            return host.start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void chatShowsTheOrdersMessagesAndSends() {
        Activity c = host.start(ActivityChat.class, chatIntent("T2001"));
        String s = Host.screen(c);
        assertTrue(s.startsWith("Agus Salim\nPak, saya di depan gerbang taman ya"));
        assertTrue(s.contains("Oke, saya pakai jaket merah"));
        send(c, "  Saya sudah sampai ");
        // The send trims the text: "  Saya sudah sampai " is stored as "Saya sudah sampai" at
        // index 3, so T2001's seeded chat holds three messages before it.
        assertEquals("Saya sudah sampai", host.backend.chats("T2001").get(3));
        assertTrue(Host.screen(c).contains("Saya sudah sampai"));

        // An unchanged served count proves a whitespace-only message makes no request, and the
        // chat stays at four entries.
        int served = host.backend.served();
        send(c, "   ");
        assertEquals("an empty message is not sent", served, host.backend.served());
        assertEquals(4, host.backend.chats("T2001").size());
    }

    @Test
    public void chatPushRefreshesTheOpenChatElseNotifies() {
        // A controller lets the test pause, stop, restart and resume the chat first, so the push
        // must still update a screen that was backgrounded and brought back.
        ActivityController<ActivityChat> cc = Robolectric.buildActivity(ActivityChat.class, chatIntent("T2001")).setup();
        Activity c = cc.get();
        cc.pause().stop();
        cc.restart().resume();
        host.settle();
        host.push(host.backend.customerChat("T2001", "Oke pak, saya tunggu"));
        assertTrue(Host.screen(c).contains("Oke pak, saya tunggu"));

        // T2003 is a different order: its message stays off the open T2001 chat and posts a
        // notification instead, whose tap opens that order's chat headed by its customer's name.
        host.push(host.backend.customerChat("T2003", "Paketnya sudah diambil?"));
        assertFalse(Host.screen(c).contains("Paketnya sudah diambil?"));
        Activity other = tapNotification();
        assertTrue(other instanceof ActivityChat);
        assertTrue(Host.screen(other), Host.screen(other).startsWith("Fajar Nugroho\nPaketnya sudah diambil?"));

        // the driver's own message (fromid is the driver) neither notifies nor reloads
        ((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Backend.Push own = new Backend.Push();
        own.put("type", "2");
        own.put("fromid", "D001");
        own.put("id_transaksi", "T2001");
        own.put("status", "3");
        own.title = "Budi Santoso";
        own.body = "Saya di depan";
        // Notifications were cancelled and served is read beforehand, so a null notification and
        // an equal count show this push caused neither.
        int served = host.backend.served();
        host.push(own);
        assertEquals(null, notification());
        assertEquals(served, host.backend.served());
    }

    @Test
    public void chatClosesWhenTheOrderHasEnded() {
        Activity c = host.start(ActivityChat.class, chatIntent("T2001"));
        // A cancel push followed by a chat push on the same order must leave the open chat
        // finishing.
        host.push(host.backend.customerCancel("T2001"));
        host.push(host.backend.customerChat("T2001", "Maaf pak, saya batalkan"));
        assertTrue(c.isFinishing());

        // T3001's chat, opened from its notification, must be finishing as soon as it starts.
        host.push(host.backend.customerChat("T3001", "Terima kasih pak"));
        assertTrue("a finished order's chat closes at once", tapNotification().isFinishing());
    }

    @Test
    public void chatExpiredSessionAndServerDown() {
        Activity c = host.start(ActivityChat.class, chatIntent("T2001"));
        host.backend.expireSession("budi");
        send(c, "Halo");
        assertEquals(ActivitySplash.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Sesi kamu sudah berakhir"));

        // chatIntent signs in again, so this half starts with a valid session and fails only
        // because the backend is stopped; the toast is msg_jsonnotvalid with " (Failure)"
        // appended.
        c = host.start(ActivityChat.class, chatIntent("T2001"));
        host.backend.stop();
        send(c, "Halo");
        assertEquals(c.getString(R.string.msg_jsonnotvalid) + " (Failure)", ShadowToast.getTextOfLatestToast());
    }
}
