package com.rs.dhb;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (not a test: its name keeps it out of the normal test run). Starts the app under
 * Robolectric against the API stand-in: the Application of the manifest, then its launcher activity and
 * every screen the app goes on to, printing each with its visible texts. On the login screen it signs in
 * with the account and password given as -Daccount=... -Dpassword=... and goes on to the home screen;
 * with -Dlogout=true it then signs out again.
 *
 *   mvn -q test -Dtest=StartApp -Daccount=demo -Dpassword=123456 -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartApp {

    @BeforeClass
    public static void apiStandIn() {
        AppDriver.useApiStandIn();
    }

    @Test
    public void start() {
        String account = System.getProperty("account", "demo");
        String password = System.getProperty("password", "123456");
        AppDriver app = new AppDriver(System.out);
        app.say("[api] " + System.getProperty("dhb.api.base"));
        app.launch();
        app.passStart();
        if (AppDriver.LOGIN.equals(app.currentName())) {
            app.signIn(account, password);
        }
        String at = app.currentName();
        if (Boolean.getBoolean("logout") && (AppDriver.HOME.equals(at) || AppDriver.MHOME.equals(at))) {
            app.signOut();
        }
        app.say("[end] on " + app.currentName());
        app.close();
    }
}
