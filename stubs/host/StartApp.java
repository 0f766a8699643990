// The start: runs the app from its launcher on Robolectric (its host here) against the replacement backend,
// prints what each screen shows as it settles and writes a PNG of it to target/screens/.
// With -Dlogin=... -Dpassword=... it also logs in on the login screen.
package host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import id.co.renmerix.kururio.driver.view.v2.ActivityLogin;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class StartApp {
    @Test
    public void run() {
        Host host = new Host();
        Activity a = host.start(ActivitySplash.class, Host.launcher());
        String login = System.getProperty("login");
        for (int n = 1; a != null && n <= 5; n++) {
            String name = a.getClass().getSimpleName();
            System.out.println("== " + name + " ==\n" + Host.screen(a));
            Host.png(a, new File("target/screens/" + n + "-" + name + ".png"));
            if (a instanceof ActivityLogin && login != null) {
                a = host.signIn(login, System.getProperty("password", ""));
                login = null;
            } else {
                a = host.next();
            }
        }
        host.stop();
    }
}
