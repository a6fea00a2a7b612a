package rs.dhb.manager.order;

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

import java.net.URL;

/**
 * The manager's returns, from the app's start against the API stand-in: the orders tab's 退货单 tab lists the
 * customer's return (the store's return records, which the customer side makes); its detail takes an internal
 * remark and is approved, or shows its goods and is refused (cancelled); the service then keeps the new state and
 * turns down a second refusal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerReturnJobTest {

    private static final String APPROVED = "DH-R-20240304-0001";
    private static final String REFUSED = "DH-R-20240304-0002";
    private static final String DETAIL = "rs.dhb.manager.order.activity.MReturnOrderDetailActivity";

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

    private void atReturnDetail(String returnNum) {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_order");
        app.tapText("退货单");
        assertTrue(app.screenTexts().contains(returnNum));
        app.tapText(returnNum);
        assertEquals(DETAIL, app.currentName());
        assertEquals("待审核", app.textOf("order_detail_od_status2"));
        assertEquals("后付款", app.textOf("clear_tv")); // the customer's clearing form, by its name
    }

    @Test
    public void managerRemarksAndApprovesAReturn() throws Exception {
        atReturnDetail(APPROVED);
        app.tap("inner_layout");
        app.type("dialog1_edt_suggestion", "请尽快寄回");
        app.tap("dialog1_btn_ok");
        assertEquals("沟通成功", app.lastToast());
        assertTrue(app.textOf("inner_msg").endsWith("请尽快寄回"));

        app.tap("bt_alow");
        app.tap("alert_btn_ok");
        assertEquals("退货单审核成功", app.lastToast());
        assertFalse(app.isShown("btn_layout"));
        String kept = AppDriver.ask("OrderManager", "returnsContent", "{\"skey\":\"" + AppUtils.extraStringTwo + "\",\"returns_id\":\"85001\"}");
        assertTrue(kept, kept.contains("\"status\":\"已审核\"") && kept.contains("\"internal_comtion\":\"请尽快寄回\""));
    }

    @Test
    public void managerRefusesAReturn() throws Exception {
        atReturnDetail(REFUSED);
        app.tap("order_detail_od_gds_l");
        assertEquals("rs.dhb.manager.order.activity.MReturnsGoodsListActivity", app.currentName());
        assertTrue(app.screenTexts().contains("清泉矿泉水"));
        app.back();
        app.tap("bt_cancel");
        app.tap("alert_btn_ok");
        assertEquals("退货单取消成功", app.lastToast());
        assertFalse(app.isShown("btn_layout"));
        // the second refusal of the same return is turned down by the service
        String again = AppDriver.ask("OrderManager", "cancleReturn", "{\"skey\":\"" + AppUtils.extraStringTwo + "\",\"returns_id\":\"85002\"}");
        assertTrue(again, again.contains("已取消，不能再操作"));
    }

}
