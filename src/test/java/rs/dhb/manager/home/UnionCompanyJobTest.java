package rs.dhb.manager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;
import com.rs.dhb.base.app.AppUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An affiliate (联盟) manager, from the app's start against the API stand-in: the sign-in opens the union
 * screen with the orders of the first collaborating company; tapping the title offers the companies
 * (选择企业), and choosing another one shows that company's orders under its name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UnionCompanyJobTest {

    private static final String UNION = "rs.dhb.manager.home.activity.MUnionActivity";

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
        AppUtils.stringThree = null; // the company kind is held in a static: the next start is a new process
    }

    @Test
    public void affiliateManagerSwitchesCompany() {
        AppUtils.stringThree = null; // a new process holds no company kind from an earlier sign-in in this JVM
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("lianmeng", "123456");
        assertEquals(UNION, app.currentName());
        assertEquals("示例商贸有限公司", app.textOf("home_title"));
        assertTrue(app.screenTexts().contains("DH-O-20240301-0001"));

        app.tap("home_title");
        assertEquals("rs.dhb.manager.home.activity.MChooseCompanyActivity", app.currentName());
        app.tapText("禾丰食品有限公司");
        assertEquals(UNION, app.currentName());
        assertEquals("禾丰食品有限公司", app.textOf("home_title"));
        assertFalse(app.screenTexts().contains("DH-O-20240301-0001"));
    }
}
