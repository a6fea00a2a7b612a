package rs.dhb.manager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.rs.dhb.AppDriver;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.me.activity.InPutAddrActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;

import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.activity.MOnLineAddrAddActivity;
import rs.dhb.manager.placeod.ScanOrderJobTest;

/**
 * The manager's new receiving addresses with the region picker, from the app's start against the API stand-in:
 * on the valet order form (收货地址 → 添加) a customer's address is saved and listed, and the customer's list from
 * the service holds it afterwards; on an order's detail (收货地址 → 添加 → 确定) the order takes the typed
 * consignee, contact, mobile and region; a customer's detail takes a region (地区) from the picker. The two
 * screens that no app code starts are started by the host after the sign-in, with the extras their code reads:
 * 新增收货地址 online (MOnLineAddrAddActivity, a customer's client_id) saves an address that the customer's order then
 * lists; the typed address page (InPutAddrActivity, the manager's skey and address) hands the region and detail back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerAddressJobTest {

    private static final String REGION = "浙江省 杭州市 西湖区";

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
        ShadowView.setUseRealViewAnimations(false);
    }

    private void signIn() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
    }

    @Test
    public void managerAddsACustomersAddressOnTheValetOrderForm() {
        ShadowView.setUseRealViewAnimations(true); // the sync dialog's spinning icon (see ScanOrderJobTest)
        signIn();
        ScanOrderJobTest.syncLocalTables(app);
        app.tap("home_custom");
        app.tap("c_order");
        app.tapItem("代客下单");
        app.tap("iv_add");
        app.waitUntil("the goods list", () -> app.screenTexts().contains("清泉矿泉水 550ml"));
        app.tapInRow("rv_goods_list", "清泉矿泉水 550ml", "add");
        app.tap("cart");
        app.tap("addBtn");

        // 收货地址 → 添加: the region from the picker, then 保存
        app.tap("order_addr");
        assertEquals("rs.dhb.manager.me.activity.MReceiveAddrListActivityNew", app.currentName());
        app.tap("btn_add");
        assertEquals("rs.dhb.manager.order.activity.MReceiveAddrAddActivity", app.currentName());
        app.type("edt_contact", "李四");
        app.type("edt_phone", "13900000001");
        app.type("edt_client", "李四超市");
        app.tap("tv_address");
        app.tap("btn_confirm"); // the picker's first region
        assertEquals(REGION, app.textOf("tv_address"));
        app.type("tv_detail_address", "古墩路 9 号");
        app.tap("tv_confirm");
        assertEquals(app.string("tianjiashou_w51"), app.lastToast());
        assertEquals("rs.dhb.manager.me.activity.MReceiveAddrListActivityNew", app.currentName());
        assertTrue(app.rows("lv").toString(), row("13900000001").containsAll(List.of("李四", REGION + ",古墩路 9 号")));

        // the customer's addresses from the service hold it
        app.back();
        app.tap("order_addr");
        assertTrue(app.rows("lv").toString(), String.join("", row("13900000001")).contains("古墩路 9 号"));
    }

    @Test
    public void managerGivesAnOrderANewAddress() {
        signIn();
        app.tap("home_order");
        app.tapText("DH-O-TODAY-0005");
        app.tap("lay_receive_addr");
        app.tap("btn_add");
        app.type("edt_client", "王五超市");
        app.type("edt_contact", "王五");
        app.type("edt_phone", "13900000002");
        app.tapTop("tv_address"); // the new page lies over the address list, whose rows show tv_address too
        app.tap("btn_confirm");
        app.type("tv_detail_address", "文二路 5 号");
        app.tap("home_right2");
        assertEquals(app.string("tianjiashou_w51"), app.lastToast());
        assertEquals("王五超市", app.textOf("com_name_tv"));
        assertEquals("王五", app.textOf("c_name_tv"));
        assertEquals("13900000002", app.textOf("c_num_tv"));
        assertEquals(REGION + " 文二路 5 号", app.textOf("shr_area_tv"));
    }

    @Test
    public void managerPicksACustomersRegion() {
        signIn();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        app.tap("home_custom");
        app.tapRow("custom_list", "张三便利店");
        app.tap("home_right2");
        app.tap("account_addr_layout");
        assertEquals("com.rs.dhb.me.activity.CommonMannerAddrActivity", app.currentName());
        app.tap("tv_chosen_ll");
        app.tap("btn_confirm");
        assertEquals(REGION, app.textOf("tv_chosen"));
        app.type("tv_detail_address", "古墩路 9 号");
        app.tap("tv_right");
        assertEquals("rs.dhb.manager.custom.activity.MCustomActivity", app.currentName());
        assertEquals(REGION + " 古墩路 9 号", app.textOf("account_addr_t"));
    }

    @Test
    public void managerAddsACustomersAddressOnline() {
        signIn();
        app.start(new Intent(app.current(), MOnLineAddrAddActivity.class).putExtra("client_id", "5002"));
        app.type("edt_client", "赵六超市");
        app.type("edt_contact", "赵六");
        app.type("edt_phone", "13900000003");
        app.tap("tv_address");
        app.tap("btn_confirm"); // the picker's first region
        assertEquals(REGION, app.textOf("tv_address"));
        app.type("tv_detail_address", "教工路 7 号");
        app.tap("m_base_right");
        assertEquals(app.string("tianjiashou_w51"), app.lastToast());

        // the customer's order lists it among its receiving addresses
        app.tap("home_order");
        app.tapText("DH-O-TODAY-0005");
        app.tap("lay_receive_addr");
        assertTrue(app.rows("lv").toString(), row("13900000003").containsAll(List.of("赵六", "浙江省杭州市西湖区教工路 7 号")));
    }

    @Test
    public void managerTypesAnAddressWithTheRegionPicker() {
        signIn();
        Activity page = app.start(new Intent(app.current(), InPutAddrActivity.class)
                .putExtra("manager_skey", AppUtils.extraStringTwo).putExtra("manager_url", C.BaseUrl));
        app.tap("tv_chosen");
        app.tap("btn_confirm");
        assertEquals(REGION, app.textOf("tv_chosen"));
        app.type("tv_detail_address", "古墩路 9 号");
        app.tap("tv_confirm");
        assertTrue(page.isFinishing() || page.isDestroyed());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        Map<?, ?> addr = (Map<?, ?>) Shadows.shadowOf(page).getResultIntent().getSerializableExtra("addr");
        assertEquals(REGION, addr.get("area_name"));
        assertEquals("古墩路 9 号", addr.get("address_detail"));
    }

    /** A detail typed, refused for want of a region, then cleared: the confirm asks for it again. */
    @Test
    public void aClearedDetailIsAskedForAgain() {
        signIn();
        Activity page = app.start(new Intent(app.current(), InPutAddrActivity.class)
                .putExtra("manager_skey", AppUtils.extraStringTwo).putExtra("manager_url", C.BaseUrl));
        app.type("tv_detail_address", "古墩路 9 号");
        app.tap("tv_confirm");
        assertEquals(app.string("qingxuanze_bfu"), app.lastToast());
        app.type("tv_detail_address", "");
        app.tap("tv_chosen");
        app.tap("btn_confirm");
        app.tap("tv_confirm");
        assertEquals(app.string("qingtianxie_rnw"), app.lastToast());
        assertTrue(!page.isFinishing() && !page.isDestroyed());
    }

    private List<String> row(String text) {
        for (List<String> r : app.rows("lv")) {
            if (r.contains(text)) {
                return r;
            }
        }
        throw new AssertionError("no row with " + text + ": " + app.rows("lv"));
    }
}
