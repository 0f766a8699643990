package id.co.renmerix.kururio.driver.orders;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import host.Host;

/** Small helpers for the order tests: find what the screen shows, press dialog buttons, wait for background work. */
final class Ui {
    private Ui() {
    }

    /** The shown TextView whose text contains s, or null. */
    static TextView text(View v, String s) {
        // A hidden view is skipped together with everything under it, so text under a hidden
        // parent never matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Matches on contains, not equals. The first match in depth-first order wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    static TextView text(Activity a, String s) {
        return text(a.getWindow().getDecorView(), s);
    }

    /** The list row (view of a RecyclerView item) that shows s. */
    static View row(View root, String s) {
        View v = text(root, s);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static View row(Activity a, String s) {
        return row(a.getWindow().getDecorView(), s);
    }

    /** Number of rows a RecyclerView holds. */
    static int rows(Activity a, int id) {
        // Counts adapter items, so rows that are scrolled off screen still count.
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    static Dialog dialog() {
        // Whichever dialog was shown last, by any screen.
        return ShadowDialog.getLatestDialog();
    }

    /** A tap that lets the answers land without moving the clock (the order screen polls as time passes). */
    static void tap(Host host, View v) {
        // performClick returns false when the view has no click listener, so a tap that does
        // nothing fails the test.
        assertTrue(v.performClick());
        host.quiet();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the latest alert dialog. */
    static void press(Host host, int which) {
        Dialog d = dialog();
        // The screens use both the AndroidX and the framework AlertDialog, and each class has its
        // own getButton.
        View b = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        tap(host, b);
    }

    static String toast() {
        // String.valueOf turns "no toast" into the text "null", so the assertion fails instead of
        // throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The next screen the app asked for, without starting it. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until c holds (work on other threads posts back to it). */
    static void until(BooleanSupplier c) {
        // A wall-clock limit of 10 seconds, because the answers come from other threads.
        long end = System.currentTimeMillis() + 10000;
        while (!c.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the tasks posted to the main looper, then sleeps 10 ms to give the background
            // threads time.
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set. The loop still ends at the timeout.
                Thread.currentThread().interrupt();
            }
        }
    }
}
