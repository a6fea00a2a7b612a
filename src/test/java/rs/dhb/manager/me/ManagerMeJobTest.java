package rs.dhb.manager.me;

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
 * The manager's own account, from the app's start against the API stand-in: changing the password
 * (a wrong old password is refused; the new one is then the one the service checks), editing a field of
 * the account info, and feedback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerMeJobTest {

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

    private void atMe() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_me");
    }

    private void changePassword(String old, String password) {
        app.type("edt_old_password", old);
        app.type("edt_new_password", password);
        app.type("edt_confirm_password", password);
        app.tap("logout_btn");
    }

    @Test
    public void managerChangesThePassword() {
        atMe();
        app.tap("m_me_password");
        assertEquals("确认修改", app.textOf("logout_btn"));
        changePassword("000000", "654321");
        assertTrue(app.toasts().contains(app.string("xiugaishibai_rc2")));
        assertEquals("原密码错误", app.lastToast());
        changePassword("123456", "654321");
        assertEquals(app.string("tijiaochenggong_csk"), app.lastToast());
        // The service now checks the new password: changing it back needs it as the old one.
        app.tap("m_me_password");
        changePassword("654321", "123456");
        assertEquals(app.string("tijiaochenggong_csk"), app.lastToast());
    }

    @Test
    public void managerEditsTheAccountInfo() {
        atMe();
        app.tap("m_me_account");
        app.tap("job_layout");
        app.type("fd_msg_remak", "销售经理");
        app.tap("fd_msg_ok");
        assertEquals(app.string("xiugaichenggong_cgx"), app.lastToast());
        app.back();
        app.tap("m_me_account");
        assertEquals("销售经理", app.textOf("edt_job"));
    }

    @Test
    public void managerSendsFeedback() {
        atMe();
        app.tap("m_me_feedback");
        app.type("edt_suggestion", "希望增加批量打印");
        app.tap("btn_add");
        assertEquals(app.string("liuyancheng_m75"), app.lastToast());
    }
}
