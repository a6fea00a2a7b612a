package com.rs.dhb.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The first job, from the app's start against the API stand-in: the launcher of the manifest leads to the
 * login screen, whose password field hides what is typed; a customer reaches HomeActivity with its tabs and
 * signs out (the Me tab's button reads 退出登录) back to login, a manager reaches MHomeActivity; a wrong
 * password and an empty account are answered as the login code answers them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginJobTest {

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

    private AppDriver atLogin() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        assertEquals(AppDriver.LOGIN, app.currentName());
        return app;
    }

    @Test
    public void customerSignsInToHomeAndSignsOut() {
        atLogin();
        // The password field shows dots, not the password
        assertTrue(((android.widget.TextView) app.find("edt_password")).getTransformationMethod()
                instanceof android.text.method.PasswordTransformationMethod);
        app.signIn("demo", "123456");
        assertEquals(AppDriver.HOME, app.currentName());
        assertTrue(app.isShown("home_goods") && app.isShown("home_order") && app.isShown("home_me"));
        String base = System.getProperty("dhb.api.base").replaceAll("/+$", "");
        assertTrue(app.screenTexts().stream().anyMatch(t -> t.startsWith("[page " + base + "/mobile-index/")));
        app.tap("home_me");
        assertEquals("退出登录", app.textOf("check_account_btn"));
        app.signOut();
        assertEquals(AppDriver.LOGIN, app.currentName());
    }

    @Test
    public void managerSignsInToManagerHome() {
        atLogin();
        app.signIn("admin", "123456");
        assertEquals(AppDriver.MHOME, app.currentName());
    }

    @Test
    public void wrongPasswordShowsTheServiceMessage() {
        atLogin();
        app.signIn("demo", "654321");
        assertEquals(AppDriver.LOGIN, app.currentName());
        assertEquals("账号或密码错误", app.lastToast());
    }

    @Test
    public void emptyAccountIsAskedFor() {
        atLogin();
        app.signIn("", "123456");
        assertEquals(AppDriver.LOGIN, app.currentName());
        assertEquals(app.string("qingshuru_rgz"), app.lastToast());
    }
}
