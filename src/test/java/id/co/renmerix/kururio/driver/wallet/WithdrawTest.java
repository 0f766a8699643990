/*
 * Drives the withdraw screen of the driver app under Robolectric against the in-process backend
 * that each test gets fresh from WalletBase's Host. Every test starts with
 * open(R.id.nav_withdraw), which logs in as budi and opens that drawer item, so the assertions
 * depend on budi's seeded data: a balance of Rp 148.500, two bank accounts and two withdrawals.
 * Server-side events such as a paid withdrawal or a verified topup are made with the backend's
 * push builders and delivered with host.push before the screen reloads.
 */
package id.co.renmerix.kururio.driver.wallet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.view.v2.ActivityImageView;
import id.co.renmerix.kururio.driver.view.v2.ActivityWithdraw;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest extends WalletBase {

    @Test
    public void bankAccountsListedAndAdded() {
        Activity w = open(R.id.nav_withdraw);
        assertTrue(w instanceof ActivityWithdraw);
        Spinner banks = w.findViewById(R.id.spinnerBank);
        assertEquals(2, banks.getCount());
        assertEquals("1234567890", text(w, R.id.user_norek));
        // Selecting the second account only changes the shown account number after settle lets the
        // spinner's selection callback run.
        banks.setSelection(1);
        host.settle();
        assertEquals("BRI", banks.getSelectedItem());
        assertEquals("002101234567501", text(w, R.id.user_norek));

        host.click(w.findViewById(R.id.btn_tambah));
        Dialog d = dialog();
        Host.type(d.findViewById(R.id.userBank), "Mandiri");
        Host.type(d.findViewById(R.id.userNama), "Budi Santoso");
        // A two-digit account number is rejected with a toast while the dialog stays open; the
        // longer number below is accepted and closes it.
        Host.type(d.findViewById(R.id.userNorek), "12");
        host.click(d.findViewById(R.id.btn_add));
        assertEquals("Nomor rekening tidak valid", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        Host.type(d.findViewById(R.id.userNorek), "1370099887766");
        host.click(d.findViewById(R.id.btn_add));
        assertFalse(d.isShowing());
        // The new account is appended after the two seeded ones, so it sits at position 2.
        assertEquals(3, banks.getCount());
        assertEquals("Mandiri", banks.getItemAtPosition(2));
    }

    @Test
    public void withdrawLowersTheHomeBalance() {
        Activity w = open(R.id.nav_withdraw);
        assertEquals("Rp 148.500", text(main, R.id.dompet_vault));
        // An empty amount is refused on the screen itself: a toast, and the activity keeps
        // running.
        host.click(w.findViewById(R.id.btn_submit));
        assertEquals("Jumlah tidak valid", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());

        // keys appends one character at a time so the amount field's text watcher fires for each
        // key and inserts the thousands dot, turning 50000 into 50.000.
        keys(w.findViewById(R.id.nominal), "50000");
        assertEquals("50.000", text(w, R.id.nominal));
        host.click(w.findViewById(R.id.btn_submit));
        assertTrue(w.isFinishing());
        // 148.500 minus the 50.000 withdrawn gives 98.500 on the server before the home screen is
        // checked.
        assertEquals(98500, host.backend.balance("budi"));
        host.back();
        assertEquals("Rp 98.500", text(main, R.id.dompet_vault));
    }

    @Test
    public void paidWithdrawalOpensItsProof() {
        Activity w = open(R.id.nav_withdraw);
        host.click(w.findViewById(R.id.btn_right));
        Activity l = host.next();
        assertEquals(2, rows(l, R.id.withdrawRecycleView));
        assertEquals("Diproses", text(row(l, R.id.withdrawRecycleView, 0), R.id.status));
        while (shadowOf(l).getNextStartedActivity() != null) ;
        // The loop just above drains earlier started intents, so the null below proves that
        // tapping a withdrawal still marked Diproses opens nothing.
        host.click(row(l, R.id.withdrawRecycleView, 0).findViewById(R.id.layout_withdraw));
        assertNull(shadowOf(l).getNextStartedActivity());

        // payWithdraw marks W02 as paid and attaches proof bukti_W02; the list only shows it after
        // the refresh callback reloads the rows, with W02 in row 0.
        host.push(host.backend.payWithdraw("W02"));
        ((SwipeRefreshLayout.OnRefreshListener) l).onRefresh();
        host.settle();
        assertEquals("Selesai", text(row(l, R.id.withdrawRecycleView, 0), R.id.status));
        host.click(row(l, R.id.withdrawRecycleView, 0).findViewById(R.id.layout_withdraw));
        Intent proof = shadowOf(l).getNextStartedActivity();
        assertEquals(ActivityImageView.class.getName(), proof.getComponent().getClassName());
        assertEquals(l.getString(R.string.withdraw_bukti), proof.getStringExtra("title"));
        // The proof URL points at the backend's /img/ path, where a .png name is answered with a
        // generated image.
        assertEquals(host.backend.url() + "/img/bukti_W02.png", proof.getStringExtra("image_url"));
    }

    @Test
    public void serverDownShowsFailure() {
        Activity w = open(R.id.nav_withdraw);
        // Stopping the backend makes the submit fail, which the screen reports as msg_jsonnotvalid
        // followed by " (Failure)".
        host.backend.stop();
        keys(w.findViewById(R.id.nominal), "50000");
        host.click(w.findViewById(R.id.btn_submit));
        assertEquals(w.getString(R.string.msg_jsonnotvalid) + " (Failure)", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());

        // The toast is reset so the second assertion cannot pass on the first toast; the fresh
        // screen starts with the server down, so no bank account was loaded before the submit.
        ShadowToast.reset();
        w = host.start(ActivityWithdraw.class, new Intent());
        keys(w.findViewById(R.id.nominal), "50000");
        host.click(w.findViewById(R.id.btn_submit));
        assertEquals("sent without a bank account listed", w.getString(R.string.msg_jsonnotvalid) + " (Failure)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topupAndWithdrawalShowInTheirHistorySheets() {
        Activity w = open(R.id.nav_withdraw);
        // Verifying TP04 books a 100.000 topup to budi, which the second history row shows.
        host.push(host.backend.verifyTopup("TP04"));
        keys(w.findViewById(R.id.nominal), "30000");
        host.click(w.findViewById(R.id.btn_submit));
        host.back();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_historyTrans, 0);
        Activity h = host.next();

        // Row 0 holds the newest entry, the 30.000 withdrawal just made; row 1 holds the topup.
        host.click(row(h, R.id.histranRecyclerView, 0).findViewById(R.id.histran_item_detail));
        String sheet = Host.screen(h);
        assertTrue(sheet, sheet.contains("\nBCA\nBudi Santoso\n1234567890\nPenarikan Diproses\nJumlah\nRp 30.000"));
        dialog().dismiss();
        host.click(row(h, R.id.histranRecyclerView, 1).findViewById(R.id.histran_item_detail));
        sheet = Host.screen(h);
        assertTrue(sheet, sheet.contains("\nBCA\nPT Kurir Nusantara\n8880012345\nTopup Berhasil\nJumlah\nRp 100.000"));
    }
}
