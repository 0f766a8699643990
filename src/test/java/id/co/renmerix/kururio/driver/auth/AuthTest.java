/*
 * Robolectric tests drive the sign-in flows end to end through Host. They cover splash routing,
 * login with its refusal, other-device and version-check branches, password reset with a mailed
 * code, the profile screen with logout, and password change. Each test gets a new Host in setUp
 * and stops it in tearDown, and the helpers chain host.start and host.next to follow screen
 * transitions. Dialogs and toasts are read through Robolectric shadows. An unreachable server is
 * simulated by pointing the "driver.server" system property at port 1 on localhost, and the tests
 * recover by setting it back to host.backend.url().
 */
package id.co.renmerix.kururio.driver.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.view.v2.ActivityLogin;
import id.co.renmerix.kururio.driver.view.v2.ActivityMain;
import id.co.renmerix.kururio.driver.view.v2.ActivityProfile;
import id.co.renmerix.kururio.driver.view.v2.ActivityProfileChgpass;
import id.co.renmerix.kururio.driver.view.v2.ActivityResetPass;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    private Host host;

    @Before
    public void setUp() {
        // The tests change passwords and open and close sessions, and they rely on each test
        // beginning from the same starting accounts.
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private Activity launch() {
        // Host.launcher() gives the start intent, so the splash runs as if opened from the home
        // screen.
        return host.start(ActivitySplash.class, Host.launcher());
    }

    /**
     * Fails at once if the splash routed anywhere else, for example because a stored session was
     * still valid.
     */
    private Activity loginScreen() {
        launch();
        Activity a = host.next();
        assertTrue(a instanceof ActivityLogin);
        return a;
    }

    private void logIn(Activity login, String user, String pass) {
        Host.type(login.findViewById(R.id.username), user);
        Host.type(login.findViewById(R.id.password), pass);
        host.click(login.findViewById(R.id.btn_login));
    }

    /**
     * performIdentifierAction runs the drawer item as if it were tapped; the activity it opened is
     * returned.
     */
    private Activity drawer(Activity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return host.next();
    }

    private static String text(Object in, int id) {
        // Works for both an activity and a plain dialog, since each has findViewById; any other
        // object fails with a ClassCastException.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The isShowing check keeps an earlier, already dismissed dialog from passing as the
        // current one.
        assertTrue(d != null && d.isShowing());
        return d;
    }

    private void press(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        // settle runs the work the button started before the caller asserts on it.
        host.settle();
    }

    private static String toast() {
        // Assumes some toast was shown; otherwise the call fails instead of returning text.
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /** This device as a fresh install: another push token and no stored session. */
    private static void otherDevice(String token) {
        // The push token is replaced and the session prefs are wiped, while the backend still
        // holds the session opened earlier under the old token.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("push_token_store", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        app.getSharedPreferences("pref_global", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void splashWithoutSessionOpensLogin() {
        loginScreen();
        // Even without a session, the login screen first shows the location-use notice.
        assertTrue(text(dialog(), android.R.id.message).startsWith("Aplikasi memakai lokasi kamu"));
    }

    @Test
    public void splashWithLiveSessionOpensMain() {
        // signIn leaves a stored session, so a fresh launch skips the login screen.
        assertTrue(host.signIn("budi", "rahasia1") instanceof ActivityMain);
        launch();
        assertTrue(host.next() instanceof ActivityMain);
    }

    @Test
    public void splashServerDownShowsErrorAndReloadTriesAgain() {
        // With the server unreachable, the splash shows msg_resnull and a reload button and opens
        // no other screen.
        System.setProperty("driver.server", "http://127.0.0.1:1");
        Activity s = launch();
        assertEquals(s.getString(R.string.msg_resnull), text(s, R.id.layoutsplashText));
        assertEquals(View.VISIBLE, s.findViewById(R.id.reloadingBtn).getVisibility());
        assertNull(host.next());

        // The server is restored before the reload click, so the retry is the one that reaches the
        // login screen.
        System.setProperty("driver.server", host.backend.url());
        host.click(s.findViewById(R.id.reloadingBtn));
        assertTrue(host.next() instanceof ActivityLogin);
    }

    @Test
    public void loginWithRightPasswordOpensMain() {
        Activity login = loginScreen();
        logIn(login, "budi", "rahasia1");
        // Login finishes itself, so Back from the main screen does not return to it.
        assertTrue(login.isFinishing());
        assertTrue(host.next() instanceof ActivityMain);
        assertTrue(host.backend.sessionOpen("budi"));
    }

    @Test
    public void loginRefusedShowsServerMessageOrNoAnswer() {
        Activity login = loginScreen();
        // A wrong password shows the server's own message as a toast and opens no session.
        logIn(login, "budi", "salah");
        assertEquals("Username atau password salah", toast());
        assertNull(host.next());
        assertFalse(host.backend.sessionOpen("budi"));

        // With the backend stopped there is no server message, so the app's msg_resnull is shown
        // and the login screen stays open.
        host.backend.stop();
        logIn(login, "budi", "rahasia1");
        assertEquals(login.getString(R.string.msg_resnull), toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginHeldOnAnotherDeviceAsksAndOkLogsIn() {
        loginScreen();
        assertTrue(host.signIn("budi", "rahasia1") instanceof ActivityMain);
        // This device now looks like a fresh install, so logging into the same account triggers
        // the confirm dialog, and nothing opens until it is answered.
        otherDevice("device-two");
        Activity login = loginScreen();
        logIn(login, "budi", "rahasia1");
        assertEquals("Akun kamu sedang masuk di perangkat lain. Masuk di perangkat ini dan keluarkan perangkat lain?",
                text(dialog(), android.R.id.message));
        assertNull(host.next());

        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.next() instanceof ActivityMain);
        // After the confirmation the session belongs to this device: a relaunch goes straight to
        // the main screen.
        launch();
        assertTrue(host.next() instanceof ActivityMain);
    }

    @Test
    public void loginWithOldAppVersionOffersUpgrade() {
        // A minimum version above the app's own blocks login before any session opens; the
        // dialog's confirm button then opens the store page for this package.
        host.backend.setMinVersion("4.0");
        Activity login = loginScreen();
        logIn(login, "budi", "rahasia1");
        Dialog d = dialog();
        assertTrue(text(d, cn.pedant.SweetAlert.R.id.content_text).contains("Perbarui ke versi 4.0"));
        assertEquals(login.getString(R.string.btn_upgrade), text(d, cn.pedant.SweetAlert.R.id.confirm_button));
        assertFalse(host.backend.sessionOpen("budi"));

        d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + login.getPackageName(), store.getDataString());
    }

    @Test
    public void resetPasswordWithMailedCodeThenNewPasswordLogsIn() {
        Activity login = loginScreen();
        host.click(login.findViewById(R.id.btn_forgotpass));
        Activity r = host.next();
        assertTrue(r instanceof ActivityResetPass);
        Host.type(r.findViewById(R.id.respass_user), "budi");
        host.click(r.findViewById(R.id.respass_btn));
        assertEquals(View.VISIBLE, r.findViewById(R.id.respass_layout).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.respass_sendmail).getVisibility());
        assertEquals("budi@example.com", text(r, R.id.respass_usertext));
        assertEquals(View.VISIBLE, r.findViewById(R.id.respass_timer).getVisibility());
        // The resend timer shows minutes:seconds and has started counting down from two minutes,
        // so it reads 1:00 to 1:59 right after sending.
        assertTrue(text(r, R.id.respass_timer).matches("1:[0-5][0-9]"));

        // The code is taken from the backend, just as the mail would deliver it.
        Host.type(r.findViewById(R.id.respass_code), host.backend.resetCode("budi"));
        Host.type(r.findViewById(R.id.respass_pass1), "baru1234");
        Host.type(r.findViewById(R.id.respass_pass2), "baru1234");
        host.click(r.findViewById(R.id.respass_go));
        assertTrue(r.isFinishing());
        assertEquals("Password berhasil diganti, silakan login", toast());

        // signIn returns null when the login is refused; the old password no longer works, while
        // the new one does.
        assertNull(host.signIn("budi", "rahasia1"));
        assertEquals("Username atau password salah", toast());
        assertTrue(host.signIn("budi", "baru1234") instanceof ActivityMain);
    }

    @Test
    public void resetPasswordRefusalsAndCodeTimeout() {
        // The reset screen is started directly, without going through splash and login.
        Activity r = host.start(ActivityResetPass.class, new Intent(RuntimeEnvironment.getApplication(), ActivityResetPass.class));
        Host.type(r.findViewById(R.id.respass_user), "tidakada");
        host.click(r.findViewById(R.id.respass_btn));
        assertEquals("Akun tidak ditemukan", text(dialog(), cn.pedant.SweetAlert.R.id.content_text));
        assertEquals(View.GONE, r.findViewById(R.id.respass_layout).getVisibility());

        Host.type(r.findViewById(R.id.respass_user), "budi");
        host.click(r.findViewById(R.id.respass_btn));
        String code = host.backend.resetCode("budi");
        // Picks a wrong code that is certain to differ from the real one.
        Host.type(r.findViewById(R.id.respass_code), code.equals("000000") ? "111111" : "000000");
        Host.type(r.findViewById(R.id.respass_pass1), "baru1234");
        Host.type(r.findViewById(R.id.respass_pass2), "baru1234");
        host.click(r.findViewById(R.id.respass_go));
        assertEquals("Kode reset salah", text(dialog(), cn.pedant.SweetAlert.R.id.content_text));

        // The right code with a mismatched confirmation is refused on the client side, and the
        // screen stays open.
        Host.type(r.findViewById(R.id.respass_code), code);
        Host.type(r.findViewById(R.id.respass_pass2), "lain1234");
        host.click(r.findViewById(R.id.respass_go));
        assertEquals("Konfirmasi password tidak sama", text(dialog(), cn.pedant.SweetAlert.R.id.content_text));
        assertFalse(r.isFinishing());

        // Two minutes later the timer hides and the resend link appears; resending restarts the
        // timer.
        host.advance(120000);
        assertEquals(View.GONE, r.findViewById(R.id.respass_timer).getVisibility());
        assertEquals(View.VISIBLE, r.findViewById(R.id.respass_resendmail).getVisibility());
        host.click(r.findViewById(R.id.respass_resendmail));
        assertEquals(View.VISIBLE, r.findViewById(R.id.respass_timer).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.respass_resendmail).getVisibility());
    }

    @Test
    public void profileShowsDriverAndLogoutLeadsToLogin() {
        Activity p = drawer(host.signIn("budi", "rahasia1"), R.id.nav_profile);
        assertTrue(p instanceof ActivityProfile);
        assertEquals("Budi Santoso", text(p, R.id.namaDriver));
        assertEquals("budi@example.com", text(p, R.id.emailDriver));
        assertEquals("081234567801", text(p, R.id.noTelp));
        // Glide keeps its Request as a tag on the target view; isComplete shows the driver photo
        // finished loading.
        Object photo = p.findViewById(R.id.imageDriver).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(((com.bumptech.glide.request.Request) photo).isComplete());

        host.click(p.findViewById(R.id.logout));
        // Confirming logout closes the server session and goes through the splash back to a login
        // screen with the username filled in.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(host.backend.sessionOpen("budi"));
        assertTrue(host.next() instanceof ActivitySplash);
        Activity login = host.next();
        assertEquals("budi", text(login, R.id.username));
    }

    @Test
    public void profileWithoutAnswerOffersReload() {
        Activity main = host.signIn("budi", "rahasia1");
        System.setProperty("driver.server", "http://127.0.0.1:1");
        Activity p = drawer(main, R.id.nav_profile);
        // When the request fails, the profile keeps its fields empty and shows msg_jsonnotvalid
        // with " (Failure)" appended; the reload button inside the dialog retries.
        assertEquals(p.getString(R.string.msg_jsonnotvalid) + " (Failure)", toast());
        assertEquals("", text(p, R.id.namaDriver));

        System.setProperty("driver.server", host.backend.url());
        host.click(dialog().findViewById(R.id.btn_reloadinternet));
        assertEquals("Budi Santoso", text(p, R.id.namaDriver));
    }

    @Test
    public void profileWithExpiredSessionGoesBackToLogin() {
        Activity main = host.signIn("budi", "rahasia1");
        host.backend.expireSession("budi");
        // With an expired session the profile finishes itself, toasts the notice, and leads
        // through the splash back to the login screen.
        Activity p = drawer(main, R.id.nav_profile);
        assertTrue(p.isFinishing());
        assertEquals("Sesi kamu sudah berakhir, silakan login kembali", toast());
        assertTrue(host.next() instanceof ActivitySplash);
        assertTrue(host.next() instanceof ActivityLogin);
    }

    @Test
    public void changePasswordChecksOldOneAndNewOneLogsIn() {
        Activity c = drawer(host.signIn("budi", "rahasia1"), R.id.nav_resetPass);
        assertTrue(c instanceof ActivityProfileChgpass);
        Host.type(c.findViewById(R.id.passwordNow), "salah");
        Host.type(c.findViewById(R.id.newPass), "ganti123");
        Host.type(c.findViewById(R.id.renewPass), "ganti123");
        host.click(c.findViewById(R.id.btn_resetpass));
        // The wrong old password is refused by a toast; the retry only corrects the old-password
        // field and keeps the new ones as typed.
        assertEquals("Password lama salah", toast());

        Host.type(c.findViewById(R.id.passwordNow), "rahasia1");
        host.click(c.findViewById(R.id.btn_resetpass));
        assertEquals(c.getString(R.string.msg_chgpasssucces), text(dialog(), android.R.id.message));
        // The neutral button closes both the dialog and the screen.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(c.isFinishing());

        // A login screen is started with an empty intent before checking that only the new
        // password works.
        host.start(ActivityLogin.class, new Intent());
        assertNull(host.signIn("budi", "rahasia1"));
        assertTrue(host.signIn("budi", "ganti123") instanceof ActivityMain);
    }
}
