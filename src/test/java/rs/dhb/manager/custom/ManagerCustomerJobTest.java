package rs.dhb.manager.custom;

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
 * The manager's customers, from the app's start against the API stand-in: admin opens a customer's
 * detail, edits it (the detail shows what was saved) and sees its statistics; adds a customer, who then
 * signs in; resets a customer's password, which then signs the customer in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerCustomerJobTest {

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

    private void atCustomerDetail(String customer) {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_custom");
        app.tapRow("custom_list", customer);
        assertEquals("rs.dhb.manager.custom.activity.MCustomActivity", app.currentName());
    }

    @Test
    public void managerEditsACustomer() {
        atCustomerDetail("张三便利店");
        assertEquals("", app.textOf("account_email_e"));
        app.tap("home_right2");
        app.type("account_email_e", "zhangsan@example.com");
        app.tap("home_right2");
        assertEquals(app.string("xiugaichenggong_cgx"), app.lastToast());
        assertEquals("zhangsan@example.com", app.textOf("account_email_e"));
        assertEquals(app.string("bianji_aeh"), app.textOf("home_right2"));

        app.tap("tab_tj_btn");
        assertEquals("500.00", app.textOf("yck_money_value"));
    }

    @Test
    public void aNewCustomerSignsIn() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_custom");
        app.tap("home_right2");
        assertEquals(app.string("kehuxinzeng_ryl"), app.textOf("home_title"));
        app.type("account_login_e", "lisi01");
        app.tap("save_btn");
        assertEquals(app.string("kehuming_o1h"), app.lastToast());
        app.type("account_name_e", "李四超市");
        app.tap("save_btn");
        assertEquals(app.string("xinzengchenggong_g0y"), app.lastToast());
        assertTrue(app.rows("custom_list").toString(), app.rows("custom_list").stream().anyMatch(r -> r.contains("李四超市")));

        // The new account signs in with the company's default password, which the form filled in.
        app.signOut();
        app.signIn("lisi01", "123456");
        assertEquals(AppDriver.HOME, app.currentName());
    }

    @Test
    public void aResetPasswordSignsTheCustomerIn() {
        // The trial customer's account has no password of its own until the manager sets one.
        atCustomerDetail("体验客户");
        app.tap("reset_pwd");
        app.tap("alert_btn_ok");
        assertEquals(app.string("mimabu_zmb"), app.lastToast());
        app.type("pwd_edit", "654321");
        app.tap("alert_btn_ok");
        assertEquals(app.string("xiugaichenggong_cgx"), app.lastToast());
        app.back();
        app.signOut();
        app.signIn("tiyan_client", "654321");
        assertEquals(AppDriver.HOME, app.currentName());
    }
}
