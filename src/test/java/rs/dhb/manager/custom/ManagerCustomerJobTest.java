package rs.dhb.manager.custom;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The manager's customers, from the app's start against the API stand-in: admin opens a customer's
 * detail, edits it (the detail shows what was saved) and sees its statistics; adds a customer with a 归属地区
 * and an address of another region (the detail shows each), who then signs in; screens the customers by
 * 归属地区; resets a customer's password, which then signs the customer in.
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
        // 归属地区 from its popup (拱墅区), the address's region from the picker (its first, 西湖区)
        app.tap("account_area_layout");
        pickArea("拱墅区");
        assertEquals("浙江省 杭州市 拱墅区", app.textOf("account_area_t"));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        app.tap("account_addr_layout");
        app.tap("tv_chosen_ll");
        app.tap("btn_confirm");
        app.type("tv_detail_address", "大关路 168 号");
        app.tap("tv_right");
        app.tap("save_btn");
        assertEquals(app.string("xinzengchenggong_g0y"), app.lastToast());
        app.tapRow("custom_list", "李四超市");
        assertEquals("浙江省杭州市拱墅区", app.textOf("account_area_t"));
        assertEquals("浙江省杭州市西湖区 大关路 168 号", app.textOf("account_addr_t"));
        app.back();

        // The new account signs in with the company's default password, which the form filled in.
        app.signOut();
        app.signIn("lisi01", "123456");
        assertEquals(AppDriver.HOME, app.currentName());
    }

    @Test
    public void managerScreensCustomersByArea() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_custom");
        app.tap("home_right1");
        app.tap("layout3");
        pickArea("拱墅区");
        assertEquals("浙江省 杭州市 拱墅区", app.textOf("alongarea"));
        app.tap("dialog2_btn_ok");
        assertEquals(List.of("体验客户"), app.rows("custom_list").stream().map(r -> r.get(0)).toList());
    }

    /** Picks 浙江省 → 杭州市 → the district in the 归属地区 popup. */
    private void pickArea(String district) {
        app.tapRow("goods_cat1_lv1", "浙江省");
        app.tapRow("goods_cat1_lv2", "杭州市");
        app.tapRow("goods_cat1_lv3", district);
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
