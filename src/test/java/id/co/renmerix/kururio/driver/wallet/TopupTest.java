/*
 * Robolectric tests for the top-up screen, using the host and helpers from WalletBase. They cover
 * paging of the list and making top-ups by bank transfer and QRIS, including amount formatting and
 * the QRIS fee. They also cover menu items the backend marks closed, proof upload through the
 * cropper, and a push that arrives after the history screen was left. Amount validation and
 * session expiry are checked as well. New top-ups are found by comparing the backend's id list
 * before and after submitting.
 */
package id.co.renmerix.kururio.driver.wallet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;
import id.co.renmerix.kururio.driver.view.v2.ActivityTopup;
import id.co.renmerix.kururio.driver.view.v2.ActivityTopupHistory;

@RunWith(RobolectricTestRunner.class)
public class TopupTest extends WalletBase {

    /**
     * Asserts that exactly one top-up was added since before was counted, and returns the last id
     * in the backend's list as the new one.
     */
    private String newTopup(int before) {
        List<String> ids = host.backend.topupIds("budi");
        assertEquals(before + 1, ids.size());
        return ids.get(ids.size() - 1);
    }

    @Test
    public void topupsListedAndPaged() {
        Activity a = open(R.id.nav_Topup);
        assertTrue(a instanceof ActivityTopup);
        assertEquals(10, rows(a, R.id.topuplistRecyclerView));
        // The newest top-up, TP05, comes first; the 11th row, TP07, only appears after scrolling
        // loads the next page.
        assertEquals("#TP05", text(row(a, R.id.topuplistRecyclerView, 0), R.id.id_topuptext));
        ((NestedScrollView) a.findViewById(R.id.NestedScrollView)).scrollTo(0, 1000000);
        host.settle();
        assertEquals(11, rows(a, R.id.topuplistRecyclerView));
        assertEquals("#TP07", text(row(a, R.id.topuplistRecyclerView, 10), R.id.id_topuptext));
    }

    @Test
    public void onePageOfTopupsIsNotAskedForAgainAtItsEnd() {
        // This account's six top-ups fit on one page, so scrolling to the end must not ask for
        // more or add rows.
        host.signIn("sari", "rahasia2");
        Activity a = host.start(ActivityTopup.class, new Intent());
        ((NestedScrollView) a.findViewById(R.id.NestedScrollView)).scrollTo(0, 1000000);
        host.settle();
        assertEquals(6, rows(a, R.id.topuplistRecyclerView));
    }

    @Test
    public void bankTransferMakesATopup() {
        Activity a = open(R.id.nav_Topup);
        int before = host.backend.topupIds("budi").size();
        host.click(a.findViewById(R.id.btn_topup));
        host.click(dialog().findViewById(R.id.btn_menu_transfer));
        Dialog d = dialog();
        ((Spinner) d.findViewById(R.id.spinnerBank)).setSelection(1);
        EditText amount = d.findViewById(R.id.nominalTopup);
        // Typing key by key lets the field format as it goes, so 150000 reads 150.000 with dots
        // between thousands.
        keys(amount, "150000");
        assertEquals("150.000", amount.getText().toString());
        host.click(d.findViewById(R.id.btn_topupsubmit));

        // A valid submit closes the dialog, adds one top-up with status "1", and puts it first in
        // the list.
        assertFalse(d.isShowing());
        String id = newTopup(before);
        assertEquals("1", host.backend.topupStatus(id));
        View r = row(a, R.id.topuplistRecyclerView, 0);
        assertEquals("#" + id, text(r, R.id.id_topuptext));
        assertEquals("Mandiri", text(r, R.id.namaBank));
        assertEquals("Rp 150.000", text(r, R.id.nominal));
    }

    @Test
    public void qrisMakesATopupWithFeeAndTotal() {
        Activity a = open(R.id.nav_Topup);
        int before = host.backend.topupIds("budi").size();
        host.click(a.findViewById(R.id.btn_topup));
        host.click(dialog().findViewById(R.id.btn_menu_qris));
        Dialog d = dialog();
        keys(d.findViewById(R.id.nominalTopup), "50000");
        // The dialog shows the amount, a fee of 350, and their sum: 50.000 + 350 = 50.350.
        assertEquals("50.000", text(d.getWindow().getDecorView(), R.id.topup_text_nominal));
        assertEquals("350", text(d.getWindow().getDecorView(), R.id.topup_text_bialay));
        assertEquals("50.350", text(d.getWindow().getDecorView(), R.id.topup_text_total));
        host.click(d.findViewById(R.id.btn_topupsubmit));

        assertFalse(d.isShowing());
        String id = newTopup(before);
        View r = row(a, R.id.topuplistRecyclerView, 0);
        assertEquals("#" + id, text(r, R.id.id_topuptext));
        // A QRIS top-up row shows the QRIS area with its image and the total including the fee.
        assertEquals(View.VISIBLE, r.findViewById(R.id.layout_qris).getVisibility());
        assertEquals(View.VISIBLE, r.findViewById(R.id.qris_img).getVisibility());
        assertEquals("Rp 50.350", text(r, R.id.topup_text_total));
    }

    @Test
    public void closedMenuItemIsGreyAndSaysWhy() {
        // Marks the transfer item closed with a message; the QRIS item is expected to stay open.
        host.backend.setTopupMenu("Transfer bank sedang gangguan", "");
        Activity a = open(R.id.nav_Topup);
        host.click(a.findViewById(R.id.btn_topup));
        Dialog menu = dialog();
        int grey = a.getResources().getColor(R.color.material_grey_600);
        // The closed item's text is grey, while the open item's is not.
        assertEquals(grey, ((TextView) menu.findViewById(R.id.btn_menu_transfer_text)).getCurrentTextColor());
        assertNotEquals(grey, ((TextView) menu.findViewById(R.id.btn_menu_qris_text)).getCurrentTextColor());
        // Tapping the closed item only shows its message, and the same menu dialog stays open with
        // no new dialog.
        host.click(menu.findViewById(R.id.btn_menu_transfer));
        assertEquals("Transfer bank sedang gangguan", ShadowToast.getTextOfLatestToast());
        assertSame(menu, dialog());
        assertTrue(menu.isShowing());
    }

    @Test
    public void proofUploadedThroughCropper() throws Exception {
        Activity a = open(R.id.nav_Topup);
        host.click(row(a, R.id.topuplistRecyclerView, 1).findViewById(R.id.pickfile));
        // A cancelled crop uploads nothing: a toast shows and TP04 stays at status "1".
        cropResult(a, Activity.RESULT_CANCELED);
        host.settle();
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());
        assertEquals("1", host.backend.topupStatus("TP04"));

        host.click(row(a, R.id.topuplistRecyclerView, 1).findViewById(R.id.pickfile));
        // A successful crop uploads the proof, so TP04 goes to status "4" and its row shows the
        // new status with the proof image.
        cropResult(a, Activity.RESULT_OK);
        host.settle();
        assertEquals("4", host.backend.topupStatus("TP04"));
        View r = row(a, R.id.topuplistRecyclerView, 1);
        assertEquals("#TP04", text(r, R.id.id_topuptext));
        assertEquals("Diproses", text(r, R.id.status_topup));
        assertEquals(View.VISIBLE, r.findViewById(R.id.buktitransfer_img).getVisibility());
    }

    @Test
    public void topupPushRefreshesTheScreenAfterItWasLeft() {
        Activity a = open(R.id.nav_Topup);
        host.click(a.findViewById(R.id.btn_right));
        Activity h = host.next();
        assertTrue(h instanceof ActivityTopupHistory);
        // Finishes the history screen and goes back, so the push arrives while the top-up screen
        // is in front again.
        h.finish();
        host.back();
        host.push(host.backend.verifyTopup("TP04"));
        // The verification push refreshes the list, and row 1 (TP04) now shows the success status.
        assertEquals("Berhasil", text(row(a, R.id.topuplistRecyclerView, 1), R.id.status_topup));
    }

    @Test
    public void emptyOrTooSmallAmountRefused() {
        Activity a = open(R.id.nav_Topup);
        int before = host.backend.topupIds("budi").size();
        host.click(a.findViewById(R.id.btn_topup));
        host.click(dialog().findViewById(R.id.btn_menu_qris));
        Dialog qris = dialog();
        // Submitting with no amount is refused with the resource message, and the dialog stays
        // open.
        host.click(qris.findViewById(R.id.btn_topupsubmit));
        assertEquals(a.getString(R.string.topup_error_nominal), ShadowToast.getTextOfLatestToast());
        assertTrue(qris.isShowing());
        // Cancels the QRIS dialog so that dialog() returns the transfer dialogs that open next.
        qris.cancel();

        host.click(a.findViewById(R.id.btn_topup));
        host.click(dialog().findViewById(R.id.btn_menu_transfer));
        Dialog transfer = dialog();
        // 5000 is below the minimum of 10.000, so the submit is refused and no top-up is added.
        keys(transfer.findViewById(R.id.nominalTopup), "5000");
        host.click(transfer.findViewById(R.id.btn_topupsubmit));
        assertEquals("Minimal topup Rp 10.000", ShadowToast.getTextOfLatestToast());
        assertTrue(transfer.isShowing());
        assertEquals(before, host.backend.topupIds("budi").size());
    }

    @Test
    public void expiredSessionGoesBackToSplash() {
        Activity a = open(R.id.nav_Topup);
        // Expiring the session makes the next request fail.
        host.backend.expireSession("budi");
        // Tapping top-up starts a request, which sends the app to the splash screen, closes this
        // screen, and shows the session message.
        host.click(a.findViewById(R.id.btn_topup));
        assertEquals(ActivitySplash.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("Sesi kamu sudah berakhir, silakan login kembali", ShadowToast.getTextOfLatestToast());
    }
}
