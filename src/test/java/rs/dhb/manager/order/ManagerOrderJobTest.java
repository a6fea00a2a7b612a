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
 * The manager's order job, from the app's start against the API stand-in: the manager signs in, opens
 * the orders tab, sees the seeded orders, opens the one waiting for review and approves it from the
 * detail's action menu; the detail then shows it waiting for stock-out, as the service now keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerOrderJobTest {

    private static final String PENDING_ORDER = "DH-O-20240305-0002";
    private static final String DONE_ORDER = "DH-O-20240301-0001";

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

    private void atOrderList() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        assertEquals(AppDriver.MHOME, app.currentName());
        app.tap("home_order");
        assertTrue(app.screenTexts().contains(PENDING_ORDER) && app.screenTexts().contains(DONE_ORDER));
    }

    @Test
    public void managerApprovesAPendingOrder() throws Exception {
        atOrderList();
        app.tapText(PENDING_ORDER);
        assertEquals("rs.dhb.manager.order.activity.MOrderDetailActivity", app.currentName());
        assertEquals("待审核", app.textOf("order_detail_od_status2"));
        // 结算方式: the name of the customer's clearing form (张三便利店: postpaid).
        assertEquals("后付款", app.textOf("clear_tv"));

        app.tap("ivMoreAction");
        app.tapText(app.string("approved"));
        app.tap("dialog1_btn_ok");
        assertEquals(app.string("shenhechenggong_xdg"), app.lastToast());
        assertEquals("待出库", app.textOf("order_detail_od_status2"));
        // The service keeps the new state: asked again for the order, it answers it so.
        assertTrue(AppDriver.ask("OrderManager", "ordersContent", "{\"skey\":\"" + AppUtils.extraStringTwo
                + "\",\"orders_id\":\"80002\"}").contains("\"status\":\"待出库\""));
    }

    @Test
    public void aReceivedOrderOffersNoApproval() {
        atOrderList();
        app.tapText(DONE_ORDER);
        assertEquals("已收货", app.textOf("order_detail_od_status2"));
        app.tap("ivMoreAction");
        assertTrue(app.screenTexts().contains(app.string("share_order")));
        assertFalse(app.screenTexts().contains(app.string("approved")));
    }

}
