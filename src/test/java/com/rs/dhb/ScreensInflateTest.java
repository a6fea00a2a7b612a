package com.rs.dhb;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.InflateException;
import android.view.View;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every screen of the manifest opens with an empty intent after signing in (customer screens as a
 * customer, manager screens as a manager) without a layout fault: a layout that does not inflate, a
 * missing resource, a view of another type than the code casts to, or a view ButterKnife can't find.
 * Screens that stop for want of their caller's extras are not layout faults and are let pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScreensInflateTest {

    private static final Pattern CLASS_NAME = Pattern.compile("[a-z][\\w]*(\\.[\\w$]+)+");

    @BeforeClass
    public static void apiStandIn() {
        AppDriver.useApiStandIn();
    }

    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void customerScreensHaveNoLayoutFault() throws Exception {
        assertEquals("", layoutFaults("demo", "com.rs.dhb."));
    }

    @Test
    public void managerScreensHaveNoLayoutFault() throws Exception {
        assertEquals("", layoutFaults("admin", "rs.dhb.manager."));
    }

    private String layoutFaults(String account, String side) throws Exception {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn(account, "123456");
        Application a = RuntimeEnvironment.getApplication();
        StringBuilder faults = new StringBuilder();
        for (ActivityInfo ai : a.getPackageManager()
                .getPackageInfo(a.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (!ai.name.startsWith(side)) {
                continue;
            }
            Class<? extends Activity> screen = Class.forName(ai.name).asSubclass(Activity.class);
            try {
                Robolectric.buildActivity(screen, new Intent(a, screen)).setup();
            } catch (Throwable t) {
                for (Throwable c = t; c != null; c = c.getCause()) {
                    if (isLayoutFault(c)) {
                        faults.append(ai.name).append(": ").append(c).append('\n');
                        break;
                    }
                }
            }
        }
        return faults.toString();
    }

    private static boolean isLayoutFault(Throwable t) {
        String message = String.valueOf(t.getMessage());
        if (t instanceof InflateException || t instanceof Resources.NotFoundException) {
            return true;
        }
        if (t instanceof IllegalStateException) {
            return message.startsWith("Required view") && message.contains("was not found");
        }
        if (t instanceof ClassCastException) {
            Matcher m = CLASS_NAME.matcher(message);
            while (m.find()) {
                try {
                    if (View.class.isAssignableFrom(Class.forName(m.group(), false, View.class.getClassLoader()))) {
                        return true;
                    }
                } catch (ClassNotFoundException notAClass) {
                    // a word of the message that names no class
                }
            }
        }
        return false;
    }
}
