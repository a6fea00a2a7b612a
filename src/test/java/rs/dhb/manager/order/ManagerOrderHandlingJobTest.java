package rs.dhb.manager.order;

import static org.junit.Assert.assertEquals;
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
 * The manager handles an order from its detail, from the app's start against the API stand-in: the freight of an
 * order waiting for review is changed (an empty one is refused; the detail then shows the new amount), so are its
 * delivery mode and its receiving address (picked from the customer's addresses); the order's messages show the customer's message and take the manager's reply, which the
 * service keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerOrderHandlingJobTest {

    private static final String ORDER = "DH-O-TODAY-0005";
    private static final String ADDRESS = "浙江省杭州市拱墅区莫干山路 2 号";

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

    private void atOrderDetail() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_order");
        app.tapText(ORDER);
        assertEquals("rs.dhb.manager.order.activity.MOrderDetailActivity", app.currentName());
    }

    @Test
    public void managerChangesTheFreightDeliveryModeAndAddress() throws Exception {
        atOrderDetail();
        assertEquals("54.00", app.textOf("order_detail_od_price"));
        app.tap("xgyf_btn");
        app.tap("alert_btn_ok");
        assertEquals(app.string("qingshuru_bcn"), app.lastToast());
        app.type("edt_yf", "12");
        app.tap("alert_btn_ok");
        assertEquals(app.string("xiugaichenggong_cgx"), app.lastToast());
        assertEquals("66.00", app.textOf("order_detail_od_price"));

        // the receiving address (a delivery to the door has one)
        app.tap("lay_receive_addr");
        app.tapText(ADDRESS);
        assertTrue(app.screenTexts().contains(ADDRESS));

        app.tap("order_detail_od_sd_method");
        assertEquals("rs.dhb.manager.order.activity.MChooseDeliveryMethodsActivity", app.currentName());
        app.tapText("上门自取");
        app.tap("btn_add");
        assertEquals(app.string("string_choose_delivery_success"), app.lastToast());
        assertEquals("上门自取", app.textOf("order_detail_od_sd_method"));
        String kept = AppDriver.ask("OrderManager", "ordersContent", "{\"skey\":\"" + AppUtils.extraStringTwo + "\",\"orders_id\":\"80005\"}");
        assertTrue(kept, kept.contains("\"consignee_address\":\"" + ADDRESS + "\"") && kept.contains("\"freight\":\"12.00\""));
    }

    @Test
    public void managerRepliesToTheOrdersMessages() throws Exception {
        atOrderDetail();
        app.tap("message_layout");
        assertTrue(app.rows("lv_chat").toString(), app.rows("lv_chat").get(0).contains("请开发票"));
        app.type("edt_message", "好的，随货开票");
        app.tap("btn_send");
        assertTrue(app.rows("lv_chat").get(1).contains("好的，随货开票"));
        String kept = AppDriver.ask("OrderManager", "ordersMessage", "{\"skey\":\"" + AppUtils.extraStringTwo + "\",\"orders_id\":\"80005\"}");
        assertTrue(kept, kept.contains("\"remark\":\"好的，随货开票\""));
    }

}
