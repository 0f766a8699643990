/*
 * Robolectric tests of the driver's notification inbox, opened from the drawer after signing in,
 * with a fresh Host per test. pull stands in for the swipe gesture by calling onRefresh on the
 * activity and then settling, and row counts reuse HistoryTest.rows. Tests cover paging on scroll,
 * a pull resetting to the first page, a single page not asked for twice, and session expiry or a
 * stopped backend.
 */
package id.co.renmerix.kururio.driver.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    private Host host;

    @Before
    public void up() {
        host = new Host();
    }

    @After
    public void down() {
        host.stop();
    }

    /** Logged in, the drawer's inbox item. */
    private Activity inbox(String login, String password) {
        Activity main = host.signIn(login, password);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_notifdriver, 0);
        // host.next() returns the inbox screen the drawer item starts.
        return host.next();
    }

    /** A pull on the list, as the swipe gesture ends. */
    private void pull(Activity a) {
        ((SwipeRefreshLayout.OnRefreshListener) a).onRefresh();
        host.settle();
    }

    @Test
    public void inboxPagesOnScroll() {
        Activity n = inbox("budi", "rahasia1");
        // The first page holds 10 rows; scrolling to the end appends 2 more, up to 12.
        assertEquals(10, HistoryTest.rows(n, R.id.notiflistrecycleview));
        assertTrue(Host.screen(n).startsWith("Notifikasi\nBonus akhir pekan\n2024-06-10 07:00 · Selesaikan 20 order"));
        ((NestedScrollView) n.findViewById(R.id.NestedScrollView)).scrollTo(0, 100000);
        host.settle();
        assertEquals(12, HistoryTest.rows(n, R.id.notiflistrecycleview));
        assertTrue(Host.screen(n).contains("Selamat bergabung"));
        pull(n);
        assertEquals("a pull starts again from the first page", 10, HistoryTest.rows(n, R.id.notiflistrecycleview));
    }

    @Test
    public void onePageIsNotAskedForAgainAtItsEnd() {
        // Called before the inbox opens, so its effect is already in the first load; sari's list
        // then stays at 9 rows when scrolled to the end.
        host.backend.customerCancel("T2005");
        Activity n = inbox("sari", "rahasia2");
        ((NestedScrollView) n.findViewById(R.id.NestedScrollView)).scrollTo(0, 100000);
        host.settle();
        assertEquals(9, HistoryTest.rows(n, R.id.notiflistrecycleview));
    }

    @Test
    public void inboxExpiredSessionAndServerDown() {
        Activity n = inbox("budi", "rahasia1");
        host.backend.expireSession("budi");
        pull(n);
        assertEquals(ActivitySplash.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Sesi kamu sudah berakhir"));

        n = inbox("budi", "rahasia1");
        host.backend.stop();
        pull(n);
        assertEquals(n.getString(R.string.msg_jsonnotvalid) + " (Failure)", ShadowToast.getTextOfLatestToast());
        // The failed pull leaves the 10 rows already shown in place.
        assertEquals(10, HistoryTest.rows(n, R.id.notiflistrecycleview));
    }
}
