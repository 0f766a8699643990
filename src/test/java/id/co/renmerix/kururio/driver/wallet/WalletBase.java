package id.co.renmerix.kururio.driver.wallet;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import host.Host;
import id.co.renmerix.kururio.driver.R;

/** Host per test and the few steps the wallet tests share. */
abstract class WalletBase {
    Host host;
    Activity main;

    @Before
    public void setUp() {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Logs in as budi and opens a drawer item of the main screen. */
    Activity open(int navId) {
        // main keeps the home screen so tests can read it again after going back to it.
        main = host.signIn("budi", "rahasia1");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        return host.next();
    }

    static View row(View parent, int listId, int pos) {
        RecyclerView rv = parent.findViewById(listId);
        // Throws NullPointerException when the row at pos is not laid out, because the view holder
        // is then null.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static View row(Activity a, int listId, int pos) {
        return row(a.getWindow().getDecorView(), listId, pos);
    }

    static int rows(Activity a, int listId) {
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types key by key, as the watchers see it on a device. */
    static void keys(EditText e, String s) {
        // Appending one char at a time fires the text watchers once per char, so a formatter sees
        // each step; typing "50000" ends as "50.000".
        for (char c : s.toCharArray()) e.getText().append(c);
    }

    /** Waits until a request that the app sends off the main thread (search timer) was answered, then settles. */
    void awaitRequest() throws InterruptedException {
        // The count before the request. A change in it means the backend has answered.
        int n = host.backend.served();
        // At most 300 rounds of about 10 ms, so roughly 3 s. After that it settles anyway, whether
        // or not an answer came.
        for (int i = 0; i < 300 && host.backend.served() == n; i++) {
            // Idling the main looper lets the app's posted timer fire and send the request.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        host.settle();
    }

    /** The cropper hands back a small JPEG from the app's cache dir. */
    static void cropResult(Activity a, int resultCode) throws IOException {
        Intent crop = shadowOf(a).getNextStartedActivity();
        // Fails when the next started screen is not the cropper. It throws NullPointerException
        // when nothing was started.
        if (!crop.getComponent().getClassName().equals("com.canhub.cropper.CropImageActivity")) throw new AssertionError(crop);
        // Any code other than RESULT_OK is answered with no data, as a cancelled crop.
        Intent data = null;
        if (resultCode == Activity.RESULT_OK) {
            File f = new File(a.getCacheDir(), "bukti.jpg");
            Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bm.eraseColor(0xff3366cc);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // A 40×30 solid JPEG, so the app has a real file behind the returned Uri.
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            data = new Intent().setData(Uri.fromFile(f));
        }
        shadowOf(a).receiveResult(crop, resultCode, data);
    }
}
