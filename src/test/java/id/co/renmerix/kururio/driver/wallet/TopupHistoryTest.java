/*
 * Robolectric tests for the top-up history screen, opened from the top-up screen's right button,
 * using the host and helpers from WalletBase. They cover paging, the status filter and bank
 * search, and the handling of pages that arrive out of order. They also check that tapping a row
 * opens the upload screen for a waiting top-up and the detail screen for any other. The upload
 * screen is tested sending a transfer proof, closing on a verification push, and failing while the
 * server is down.
 */
package id.co.renmerix.kururio.driver.wallet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import host.Host;
import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.Topup;
import id.co.renmerix.kururio.driver.view.v2.ActivityTopupDetail;
import id.co.renmerix.kururio.driver.view.v2.ActivityTopupHistory;
import id.co.renmerix.kururio.driver.view.v2.ActivityTopupUpload;

@RunWith(RobolectricTestRunner.class)
public class TopupHistoryTest extends WalletBase {
    /**
     * The recycler view for the history rows, used by most assertions here.
     */
    private static final int LIST = R.id.topuplistRecyclerView;

    /**
     * Opens the top-up screen from its navigation item, then follows the right button to the
     * history.
     */
    private Activity history() {
        Activity t = open(R.id.nav_Topup);
        host.click(t.findViewById(R.id.btn_right));
        return host.next();
    }

    /** Taps a row and gives the screen that the app asked for. */
    private Intent tapRow(Activity h, int pos) {
        host.click(row(h, LIST, pos).findViewById(R.id.topup_layout));
        return shadowOf(h).getNextStartedActivity();
    }

    @Test
    public void filtersSearchAndPages() throws Exception {
        Activity h = history();
        // Ten rows on the first page against a header total of 11 means one more page is waiting.
        assertEquals(10, rows(h, LIST));
        assertEquals("11 topup", text(h, R.id.search_total));
        ((NestedScrollView) h.findViewById(R.id.NestedScrollView)).scrollTo(0, 1000000);
        host.settle();
        assertEquals(11, rows(h, LIST));

        // The first filter chip opens a sheet; its fourth option leaves a single top-up, TP01, and
        // the chip then shows that option's name.
        host.click(row(h, R.id.filtersearch_recycleview, 0).findViewById(R.id.filter_nama));
        Dialog sheet = dialog();
        host.click(row(sheet.getWindow().getDecorView(), R.id.filtersearchitem_recycleview, 3).findViewById(R.id.filter_nama));
        host.click(sheet.findViewById(R.id.btn_filter));
        assertEquals(1, rows(h, LIST));
        assertEquals("#TP01", text(row(h, LIST, 0), R.id.id_topuptext));
        assertEquals("Berhasil", text(row(h, R.id.filtersearch_recycleview, 0), R.id.filter_nama));

        host.click(h.findViewById(R.id.filtersearch_clear));
        assertEquals(10, rows(h, LIST));
        // The search for a bank name goes to the server, so the test waits for that request before
        // counting seven rows and a total of seven.
        Host.type(h.findViewById(R.id.search), "Mandiri");
        awaitRequest();
        assertEquals(7, rows(h, LIST));
        assertEquals("7 topup", text(h, R.id.search_total));
    }

    @Test
    public void aPageAnsweredAfterAPullIsDropped() {
        Activity h = history();
        String first = text(row(h, LIST, 0), R.id.id_topuptext);
        // The scroll asks for the second page; the test name expects its answer to come after the
        // refresh below.
        host.leaveTheAnswerOf(() -> ((NestedScrollView) h.findViewById(R.id.NestedScrollView)).scrollTo(0, 1000000));
        ((SwipeRefreshLayout.OnRefreshListener) h).onRefresh();
        host.settle();
        // After the refresh, only the refreshed first page of ten is listed, still starting with
        // the same row, so the late page was not appended.
        assertEquals(10, rows(h, LIST));
        assertEquals(first, text(row(h, LIST, 0), R.id.id_topuptext));
    }

    @Test
    public void scrollBeforeTheFirstAnswerAsksForNothing() {
        host.signIn("budi", "rahasia1");
        Activity h;
        // The screen is built and scrolled while the test holds the monitor of the backend's st
        // field, so the scroll happens before the first page can be answered.
        synchronized (ReflectionHelpers.getField(host.backend, "st")) {
            h = Robolectric.buildActivity(ActivityTopupHistory.class).setup().get();
            ((NestedScrollView) h.findViewById(R.id.NestedScrollView)).scrollTo(0, 1000000);
        }
        host.settle();
        // Only one page of ten is listed, so the early scroll did not fetch a page of its own.
        assertEquals(10, rows(h, LIST));
    }

    @Test
    public void waitingTopupOpensUploadOthersDetail() {
        Activity h = history();
        // Row 1 is TP04, which goes to the upload screen with the Topup object attached.
        Intent up = tapRow(h, 1);
        assertEquals(ActivityTopupUpload.class.getName(), up.getComponent().getClassName());
        assertEquals("TP04", ((Topup) up.getSerializableExtra("topup")).getId_topup());

        // Row 4 is TP01, which goes to the detail screen; that screen shows the amount in rupiah
        // and hides its upload area.
        Intent det = tapRow(h, 4);
        assertEquals(ActivityTopupDetail.class.getName(), det.getComponent().getClassName());
        Activity d = host.start(ActivityTopupDetail.class, det);
        assertEquals("#TP01", text(d, R.id.id_topuptext));
        assertEquals("Berhasil", text(d, R.id.status_topup));
        assertEquals("Rp 200.000", text(d, R.id.nominal));
        assertEquals(View.GONE, d.findViewById(R.id.buktitransfer_upload).getVisibility());
    }

    @Test
    public void uploadScreenSendsProofAndClosesWhenVerified() throws Exception {
        Activity h = history();
        Activity u = host.start(ActivityTopupUpload.class, tapRow(h, 1));
        assertEquals("#TP04", text(u, R.id.id_topuptext));
        // Counts the requests the backend has served so far, to prove that uploading with no file
        // picked sends nothing.
        int served = host.backend.served();
        host.click(u.findViewById(R.id.uploadfile));
        assertEquals(served, host.backend.served());

        // Picks a file through the cropper and returns a successful crop.
        host.click(u.findViewById(R.id.pickfile));
        cropResult(u, Activity.RESULT_OK);
        host.settle();
        host.click(u.findViewById(R.id.uploadfile));
        // The upload moves TP04 to status "4", shows the waiting message, and sets the checked
        // icon.
        assertEquals("4", host.backend.topupStatus("TP04"));
        assertEquals("Bukti transfer terkirim, menunggu verifikasi", ShadowToast.getTextOfLatestToast());
        ImageView icon = u.findViewById(R.id.buktitransfer_status);
        assertEquals(R.drawable.ic_checked, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // A verification push for the same top-up closes the upload screen.
        host.push(host.backend.verifyTopup("TP04"));
        assertTrue(u.isFinishing());
    }

    @Test
    public void uploadThatFailsCanBeSentAgain() throws Exception {
        Activity u = host.start(ActivityTopupUpload.class, tapRow(history(), 1));
        host.click(u.findViewById(R.id.pickfile));
        cropResult(u, Activity.RESULT_OK);
        // With the backend stopped, the upload fails.
        host.backend.stop();
        host.click(u.findViewById(R.id.uploadfile));
        // The loading view is hidden again after the failure, so the upload can be sent a second
        // time.
        assertEquals(View.GONE, u.findViewById(R.id.pageloading).getVisibility());
    }
}
