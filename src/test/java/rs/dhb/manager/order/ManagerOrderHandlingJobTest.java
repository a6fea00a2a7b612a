package rs.dhb.manager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The manager handles an order from its detail, from the app's start against the API stand-in: the freight of an
 * order waiting for review is changed (the detail then shows the new amounts), and the order's messages show the
 * customer's message and take the manager's reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerOrderHandlingJobTest {

    private static final String ORDER = "DH-O-TODAY-0005";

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
    public void managerChangesTheFreight() {
        atOrderDetail();
        System.out.println("PRICE " + app.textOf("order_detail_od_price"));
        app.tap("xgyf_btn");
        app.tap("alert_btn_ok");
        assertEquals(app.string("qingshuru_bcn"), app.lastToast());
        app.type("edt_yf", "12");
        app.tap("alert_btn_ok");
        assertEquals(app.string("xiugaichenggong_cgx"), app.lastToast());
        System.out.println("PRICE " + app.textOf("order_detail_od_price"));
        System.out.println(app.screenTexts());

        app.tap("order_detail_od_sd_method");
        assertEquals("rs.dhb.manager.order.activity.MChooseDeliveryMethodsActivity", app.currentName());
        app.tapText("上门自取");
        app.tap("btn_add");
        assertEquals(app.string("string_choose_delivery_success"), app.lastToast());
        assertEquals("上门自取", app.textOf("order_detail_od_sd_method"));
    }

    @Test
    public void managerRepliesToTheOrdersMessages() {
        atOrderDetail();
        app.tap("message_layout");
        List<List<String>> rows = app.rows("lv_chat");
        System.out.println(rows);
        app.type("edt_message", "好的，随货开票");
        app.tap("btn_send");
        System.out.println(app.rows("lv_chat"));
    }
}
