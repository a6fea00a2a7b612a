package rs.dhb.manager.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.rs.dhb.AppDriver;
import com.rs.dhb.base.app.AppUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

import rs.dhb.manager.order.activity.MOnLineAddOrderSuccessActivity;
import rs.dhb.manager.order.activity.MOnLineAddrAddActivity;
import rs.dhb.manager.order.activity.MOnLineConfirmOrderActivity;

/**
 * The manager's customers, from the app's start against the API stand-in: admin opens a customer's
 * detail, edits it (the detail shows what was saved), stops and enables it again, and sees its statistics; adds a customer with a 归属地区
 * and an address of another region (the detail shows each), who then signs in; screens the customers by
 * 归属地区; resets a customer's password, which then signs the customer in. A new customer (no receiving
 * address yet) is ordered for online: the confirm page opens without an address and refuses 提交订单, its address
 * row opens 新增收货地址 for the customer, the new address comes back to the page, and the stored order holds it.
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
        // 客户状态: stopped, then enabled again
        for (String[] status : new String[][]{{"已停用", "停用"}, {"已启用", "正常"}}) {
            app.tap("home_right2");
            app.tap("account_status_layout");
            app.tapText(status[0]);
            app.tap("home_right2");
            assertEquals(status[1], app.textOf("account_status_t"));
        }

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
    public void aNewCustomerIsOrderedForOnline() throws Exception {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_custom");
        app.tap("home_right2");
        app.type("account_login_e", "xinyuan01");
        app.type("account_name_e", "鑫源超市");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        app.tap("account_addr_layout");
        app.tap("tv_chosen_ll");
        app.tap("btn_confirm");
        app.type("tv_detail_address", "解放路 8 号");
        app.tap("tv_right");
        app.tap("save_btn");
        assertEquals(app.string("xinzengchenggong_g0y"), app.lastToast());

        // 下单 -> 在线下单 -> a goods into the cart -> 去结算: the confirm page, no address yet
        app.tapTextNear("鑫源超市", app.string("xiadan_c5n"));
        app.tapRow("id_dialog_common_bottom_lv", app.string("string_order_online"));
        app.tap("online_cart_add");
        app.tapText("清泉矿泉水");
        app.waitUntil("the goods dialog", () -> app.isShown("update_price_ok"));
        app.type("update_price_number_et", "2");
        app.tap("update_price_ok");
        app.waitUntil("the goods in the cart", () -> "已加入购物车".equals(app.lastToast()));
        app.back();
        app.tap("online_cart_settle");
        assertEquals(MOnLineConfirmOrderActivity.class.getName(), app.currentName());
        assertEquals("请选择收货地址", app.textOf("confirm_order_address"));
        app.tap("confirm_order_submit");
        assertEquals("请选择收货地址", app.lastToast());
        assertEquals(MOnLineConfirmOrderActivity.class.getName(), app.currentName());

        // the address row opens 新增收货地址 for the customer, which hands the new address back to the page
        app.tap("confirm_order_address_layout");
        assertEquals(MOnLineAddrAddActivity.class.getName(), app.currentName());
        app.type("edt_client", "鑫源超市");
        app.type("edt_contact", "王鑫");
        app.type("edt_phone", "13900000008");
        app.tap("tv_address");
        app.tap("btn_confirm");
        app.type("tv_detail_address", "解放路 8 号");
        app.tap("m_base_right");
        assertEquals(MOnLineConfirmOrderActivity.class.getName(), app.currentName());
        assertEquals("王鑫 13900000008\n浙江省 杭州市 西湖区解放路 8 号", app.textOf("confirm_order_address"));
        app.tap("confirm_order_submit");
        assertEquals(MOnLineAddOrderSuccessActivity.class.getName(), app.currentName());
        assertEquals("鑫源超市", app.textOf("clientNameTv"));
        assertEquals("4.00", app.textOf("moneyTv"));
        assertTrue(app.textOf("orderNumTv"), app.textOf("orderNumTv").startsWith("DH-O-"));
        String kept = AppDriver.ask("OrderManager", "ordersContent", "{\"skey\":\"" + AppUtils.extraStringTwo
                + "\",\"orders_id\":\"" + app.textOf("orderNumTv") + "\"}");
        assertTrue(kept, kept.contains("\"consignee\":\"王鑫\"") && kept.contains("\"consignee_phone\":\"13900000008\"")
                && kept.contains("\"consignee_address\":\"浙江省 杭州市 西湖区解放路 8 号\""));

        // its next online order: the confirm page opens on that address with its contact (not the shop's name)
        app.tap("lookOrderBtn");
        app.tap("home_custom");
        app.tapTextNear("鑫源超市", app.string("xiadan_c5n"));
        app.tapRow("id_dialog_common_bottom_lv", app.string("string_order_online"));
        app.tap("online_cart_add");
        app.tapText("清泉矿泉水");
        app.waitUntil("the goods dialog", () -> app.isShown("update_price_ok"));
        app.type("update_price_number_et", "1");
        app.tap("update_price_ok");
        app.waitUntil("the goods in the cart", () -> "已加入购物车".equals(app.lastToast()));
        app.back();
        app.tap("online_cart_settle");
        assertEquals("王鑫 13900000008", app.textOf("confirm_order_address").split("\n")[0]);
        app.tap("confirm_order_submit");
        kept = AppDriver.ask("OrderManager", "ordersContent", "{\"skey\":\"" + AppUtils.extraStringTwo
                + "\",\"orders_id\":\"" + app.textOf("orderNumTv") + "\"}");
        assertTrue(kept, kept.contains("\"consignee\":\"王鑫\""));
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
