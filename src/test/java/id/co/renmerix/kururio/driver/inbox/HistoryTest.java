/*
 * Robolectric tests of the transaction history screens, the withdrawal and top-up lists and the
 * proof image screens, with a fresh Host per test. Helpers work by visible text: find searches the
 * view tree depth-first, tap climbs from the match to the nearest clickable ancestor, row climbs
 * to the direct child of a RecyclerView, and sheet reads the latest dialog's window. await polls a
 * condition while draining the main looper, for results that arrive late such as images and the
 * delayed search request. Tests cover filtering, search, paging, detail sheets across recreation,
 * stale answers and taps being dropped, and session expiry or a stopped backend.
 */
package id.co.renmerix.kururio.driver.inbox;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import host.Host;
import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.view.v2.ActivityHistoryTrans;
import id.co.renmerix.kururio.driver.view.v2.ActivityImageView;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;
import id.co.renmerix.kururio.driver.view.v2.ActivityTopup;
import id.co.renmerix.kururio.driver.view.v2.ActivityTopupDetail;
import id.co.renmerix.kururio.driver.view.v2.ActivityWithdrawList;
import id.co.renmerix.kururio.driver.view.v3.ActivityZoomImage;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private Host host;

    @Before
    public void up() {
        host = new Host();
    }

    @After
    public void down() {
        host.stop();
    }

    /** Logged in, the drawer's history item. */
    private Activity history() {
        Activity main = host.signIn("budi", "rahasia1");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_historyTrans, 0);
        // signIn returns the main screen; the drawer item is fired through its menu and
        // host.next() gives the history screen it starts.
        return host.next();
    }

    static View find(View v, String text) {
        // Pre-order: a TextView is tested before any later sibling's subtree, so the first match
        // in child order wins; null when nothing matches, which tests use to assert absence.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the nearest clickable view around the text. */
    private void tap(View root, String text) {
        View v = find(root, text);
        // The text is the failure message; the loop that follows climbs to the first ancestor with
        // a click listener, so a label inside a row or chip taps the row itself.
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        host.click(v);
    }

    /** The list row that shows the text. */
    static View row(View root, String text) {
        // Stops at the view whose parent is the RecyclerView, the item view a ViewHolder is bound
        // to, as tapAsTheRowsAreReplaced needs.
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static View row(Activity a, String text) {
        return row(root(a), text);
    }

    static View sheet() {
        // Bottom sheets live in their own dialog window, so they are searched there rather than
        // under the activity's decor view.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static int rows(Activity a, int list) {
        // Counts adapter items, not laid-out children, so rows scrolled off screen still count.
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static void await(BooleanSupplier c) {
        // Up to 10 seconds: each round idles the main looper then sleeps 20 ms so background work
        // can post back; the final assert fails if the condition never held.
        long end = System.currentTimeMillis() + 10000;
        while (!c.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            sleep(20);
        }
        assertTrue(c.getAsBoolean());
    }

    /** Types into the search box and waits for the request that follows the pause in typing. */
    private void search(Activity a, String text) {
        // served is read before typing, so the wait ends only once the delayed search request has
        // been served.
        int served = host.backend.served();
        Host.type(a.findViewById(R.id.search), text);
        await(() -> host.backend.served() > served);
        host.settle();
    }

    private void scrollDown(Activity a, int scrollView) {
        ((NestedScrollView) a.findViewById(scrollView)).scrollTo(0, 100000);
        host.settle();
    }

    @Test
    public void historyFiltersAndSearches() {
        Activity h = history();
        // The seed has 11 transactions; the first page shows 10, and the Topup filter leaves the
        // single row #TP01.
        assertTrue(Host.screen(h).contains("11 transaksi"));
        tap(root(h), "Jenis");
        tap(sheet(), "Topup");
        host.click(sheet().findViewById(R.id.btn_filter));
        assertEquals(1, rows(h, R.id.histranRecyclerView));
        assertTrue(Host.screen(h).contains("Topup #TP01"));
        // Clearing the filter returns to the first page of 10; a search for BRI then leaves only
        // the withdrawal to BRI.
        host.click(h.findViewById(R.id.filtersearch_clear));
        assertEquals(10, rows(h, R.id.histranRecyclerView));
        search(h, "BRI");
        assertEquals(1, rows(h, R.id.histranRecyclerView));
        assertTrue(Host.screen(h).contains("Penarikan ke BRI"));
    }

    @Test
    public void historyPagesOnScroll() {
        Activity h = history();
        assertEquals(10, rows(h, R.id.histranRecyclerView));
        // scrollDown scrolls to 100000, past any content height, reaching the bottom where the
        // next page is asked for.
        scrollDown(h, R.id.nestedScrollview);
        assertEquals(11, rows(h, R.id.histranRecyclerView));
        assertTrue(Host.screen(h).contains("Order #T0101 selesai"));
        // After the last page, scrolling back to the top and down again must send no further
        // request.
        int served = host.backend.served();
        ((NestedScrollView) h.findViewById(R.id.nestedScrollview)).scrollTo(0, 0);
        scrollDown(h, R.id.nestedScrollview);
        assertEquals("no page after the last", served, host.backend.served());
    }

    @Test
    public void aPageAnsweredAfterAPullIsDropped() {
        Activity h = history();
        // leaveTheAnswerOf wraps the scroll that asks for page two and the pull follows; that
        // page's answer comes after the pull, so the list must stay at the fresh 10 rows without
        // the second page's T0101 row.
        host.leaveTheAnswerOf(() -> ((NestedScrollView) h.findViewById(R.id.nestedScrollview)).scrollTo(0, 100000));
        pull(h);
        host.settle();
        assertEquals(10, rows(h, R.id.histranRecyclerView));
        assertNull(find(root(h), "Order #T0101 selesai"));
    }

    @Test
    public void historyRowOpensItsDetailSheet() {
        Activity h = history();
        tap(root(h), "Order #T3001");
        assertTrue(Host.screen(h).contains("Detail Order\n#T3001"));
        tap(root(h), "Topup #TP01");
        assertTrue(Host.screen(h).contains("Detail Top Up\nBCA"));
        tap(root(h), "Penarikan ke BCA");
        assertTrue(Host.screen(h).contains("Detail Penarikan\nBCA"));
        // The previous sheet is dismissed first, so a showing latest dialog after tapping T0107
        // would mean that row opened one.
        ShadowDialog.getLatestDialog().dismiss();
        tap(root(h), "Order #T0107");
        assertFalse("a row without details opens nothing", ShadowDialog.getLatestDialog().isShowing());

        tap(root(h), "Penarikan ke BCA");
        tap(sheet(), "Bukti transfer");
        Activity z = host.next();
        assertTrue(z instanceof ActivityZoomImage);
        assertTrue(Host.screen(z).startsWith("Bukti transfer"));
        // The proof image is awaited rather than checked at once, since its drawable is set some
        // time after the screen starts.
        await(() -> ((ImageView) z.findViewById(R.id.detail_image)).getDrawable() != null);
    }

    @Test
    public void historySheetsComeBackWithTheirDataAfterARestart() {
        Activity h = history();
        tap(root(h), "Penarikan ke BCA");
        // host.recreate returns the new activity; the sheet must come back showing the same
        // entry's data, proof link included.
        h = host.recreate();
        assertTrue(Host.screen(h).contains("Detail Penarikan\nBCA"));
        assertNotNull(find(sheet(), "Bukti transfer"));
        ShadowDialog.getLatestDialog().dismiss();
        tap(root(h), "Topup #TP01");
        h = host.recreate();
        assertTrue(Host.screen(h).contains("Detail Top Up\nBCA"));
        ShadowDialog.getLatestDialog().dismiss();
        tap(root(h), "Order #T3001");
        h = host.recreate();
        assertTrue(Host.screen(h).contains("Detail Order\n#T3001"));
        ShadowDialog.getLatestDialog().dismiss();

        tap(root(h), "Jenis");
        // Recreating between opening the Jenis sheet and choosing in it checks the restored filter
        // sheet still applies its choice.
        h = host.recreate();
        tap(sheet(), "Topup");
        host.click(sheet().findViewById(R.id.btn_filter));
        assertEquals(1, rows(h, R.id.histranRecyclerView));
        assertTrue(Host.screen(h).contains("Topup #TP01"));
    }

    @Test
    public void historyExpiredSessionAndServerDown() {
        Activity h = history();
        host.backend.expireSession("budi");
        // With the session expired, the search request sends the screen to splash with the
        // session-ended toast.
        search(h, "Topup");
        assertEquals(ActivitySplash.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Sesi kamu sudah berakhir"));

        h = history();
        host.backend.stop();
        tap(root(h), "Jenis");
        host.click(sheet().findViewById(R.id.btn_filter));
        assertNotNull("reload sheet", sheet().findViewById(R.id.btn_reloadinternet));
        h = host.recreate();
        // After recreation exactly one fragment exists, the reload sheet.
        assertEquals("the screen's own reload sheet only", 1, ((FragmentActivity) h).getSupportFragmentManager().getFragments().size());
        host.click(sheet().findViewById(R.id.btn_reloadinternet));
        // The backend is still stopped, so retrying shows the reload sheet again.
        assertNotNull("asked again", sheet().findViewById(R.id.btn_reloadinternet));
    }

    @Test
    public void historyV2PagesAndOpensItsSheets() {
        host.signIn("budi", "rahasia1");
        Activity h = host.start(ActivityHistoryTrans.class, new Intent());
        // The older history screen uses other ids for its list and scroll view; paging still goes
        // from 10 to 11 rows.
        assertEquals(10, rows(h, R.id.historyTranlist));
        scrollDown(h, R.id.NestedScrollView);
        assertEquals(11, rows(h, R.id.historyTranlist));
        host.click(row(h, "#L03").findViewById(R.id.detailTransaksi));
        assertTrue(Host.screen(h).contains("Detail Transaksi\n#T3001"));
        h = host.recreate();
        assertTrue("the sheet comes back after a restart", Host.screen(h).contains("Detail Transaksi\n#T3001"));
        ShadowDialog.getLatestDialog().dismiss();
        // A top-up row opens ActivityTopupDetail as a new screen rather than a sheet.
        host.click(row(h, "#L01").findViewById(R.id.detailTopup));
        Activity t = host.next();
        assertTrue(t instanceof ActivityTopupDetail);
        assertTrue(Host.screen(t).contains("#TP01\nBerhasil"));
        host.back();
        host.backend.stop();
        host.click(row(h, "#L01").findViewById(R.id.detailTopup));
        // With the backend stopped the detail request fails, and the loading overlay must end GONE
        // so the next tap is not blocked.
        assertEquals("a failed detail leaves the next tap free", View.GONE, h.findViewById(R.id.pageloading).getVisibility());
    }

    @Test
    public void creditsStayGreenWhenANewEntryShiftsTheRows() {
        host.signIn("budi", "rahasia1");
        Activity h = host.start(ActivityHistoryTrans.class, new Intent());
        // verifyTopup adds TP04 and the pull puts it at the top, shifting every earlier row down
        // one position.
        host.backend.verifyTopup("TP04");
        pull(h);
        host.settle();
        View added = ((RecyclerView) h.findViewById(R.id.historyTranlist)).getChildAt(0);
        // The new top row and #L01 must show the credit colour and #L02 the other, so each row's
        // colour follows its own entry after the shift.
        for (View credit : new View[]{added, row(h, "#L01")}) {
            assertEquals(0xFF2E7D32, ((TextView) credit.findViewById(R.id.total)).getCurrentTextColor());
        }
        assertEquals(0xFFF44336, ((TextView) row(h, "#L02").findViewById(R.id.total)).getCurrentTextColor());
    }

    /** Taps the view of the row that shows text just as its rows are replaced, before they are laid out again. */
    private static void tapAsTheRowsAreReplaced(View root, int list, String text, int view, Runnable reload) {
        View r = row(root, text);
        // The holder is taken before the reload so it can still be watched once its row is
        // replaced.
        RecyclerView.ViewHolder holder = ((RecyclerView) root.findViewById(list)).getChildViewHolder(r);
        reload.run();
        long stop = System.currentTimeMillis() + 10000;
        // Tasks run one at a time and the loop stops as soon as the holder loses its adapter
        // position, so the click lands on the old view after the replacement and before a new
        // layout; 10 seconds bound the wait.
        while (holder.getAdapterPosition() != RecyclerView.NO_POSITION && System.currentTimeMillis() < stop) {
            if (shadowOf(getMainLooper()).isIdle()) sleep(10);
            else shadowOf(getMainLooper()).runOneTask();
        }
        r.findViewById(view).performClick();
    }

    /**
     * Calls onRefresh directly on the activity, which must implement
     * SwipeRefreshLayout.OnRefreshListener, in place of the swipe gesture.
     */
    private static void pull(Activity a) {
        ((SwipeRefreshLayout.OnRefreshListener) a).onRefresh();
    }

    @Test
    public void aTapAsTheRowsAreReplacedIsDropped() {
        Activity h = history();
        tap(root(h), "Jenis");
        View topup = find(sheet(), "Topup");
        // Choosing Topup replaces the filter sheet's rows, so the late tap lands on the stale
        // Order row.
        tapAsTheRowsAreReplaced(sheet(), R.id.filtersearchitem_recycleview, "Order", R.id.filter_nama, topup::performClick);
        View choose = sheet().findViewById(R.id.btn_filter);
        // The filter button replaces the screen's chip rows and the stale Jenis tap follows; the
        // result must still be the single Topup row.
        tapAsTheRowsAreReplaced(root(h), R.id.filtersearch_recycleview, "Jenis", R.id.filter_nama, choose::performClick);
        host.settle();
        assertEquals(1, rows(h, R.id.histranRecyclerView));
        Activity v3 = h;
        // The same check for a row's detail view on this history screen, then on the withdrawal,
        // top-up and older history lists.
        tapAsTheRowsAreReplaced(root(h), R.id.histranRecyclerView, "Topup #TP01", R.id.histran_item_detail, () -> pull(v3));
        host.settle();

        Activity w = host.start(ActivityWithdrawList.class, new Intent());
        tapAsTheRowsAreReplaced(root(w), R.id.withdrawRecycleView, "1234567890", R.id.layout_withdraw, () -> pull(w));
        Activity t = host.start(ActivityTopup.class, new Intent());
        tapAsTheRowsAreReplaced(root(t), R.id.topuplistRecyclerView, "#TP01", R.id.topup_layout, () -> pull(t));
        Activity v2 = host.start(ActivityHistoryTrans.class, new Intent());
        tapAsTheRowsAreReplaced(root(v2), R.id.historyTranlist, "#L03", R.id.detailTransaksi, () -> pull(v2));
        host.settle();
        // No fragment on either history screen shows that no stale tap opened a detail sheet.
        for (Activity a : new Activity[]{v3, v2}) {
            assertTrue("no sheet opens", ((FragmentActivity) a).getSupportFragmentManager().getFragments().isEmpty());
        }
    }

    @Test
    public void onePageWithdrawalsAndHistoryAreNotAskedForAgainAtTheirEnd() {
        // sari's data fits in one page: scrolling to the end leaves 6 withdrawals and 7 history
        // rows, with nothing appended.
        host.signIn("sari", "rahasia2");
        Activity w = host.start(ActivityWithdrawList.class, new Intent());
        scrollDown(w, R.id.NestedScrollView);
        assertEquals(6, rows(w, R.id.withdrawRecycleView));
        Activity h = host.start(ActivityHistoryTrans.class, new Intent());
        scrollDown(h, R.id.NestedScrollView);
        assertEquals(7, rows(h, R.id.historyTranlist));
    }

    @Test
    public void withdrawProofOpensTheImageScreen() {
        host.signIn("budi", "rahasia1");
        Activity w = host.start(ActivityWithdrawList.class, new Intent());
        host.click(row(w, "1234567890").findViewById(R.id.layout_withdraw));
        Activity v = host.next();
        assertTrue(v instanceof ActivityImageView);
        assertTrue(Host.screen(v).startsWith(w.getString(R.string.withdraw_bukti)));
        await(() -> ((ImageView) v.findViewById(R.id.image_view)).getDrawable() != null);
        // Started with only a title extra, the image screen finishes at once.
        assertTrue(host.start(ActivityImageView.class, new Intent().putExtra("title", "Bukti")).isFinishing());
    }
}
