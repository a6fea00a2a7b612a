package rs.dhb.manager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;
import com.rs.dhb.base.app.AppUtils;

import java.util.List;

import rs.dhb.manager.order.activity.MOnLineCartActivity;
import rs.dhb.manager.order.activity.MOnlineOrderEditResultActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The manager orders an order again and edits an order's goods, from the app's start against the API stand-in:
 * 再来一单 on a row of the orders list (the seeded company orders online) puts the order's goods into its
 * customer's valet cart; 再次订购 on a pending order's detail copies them into the offline cart; 编辑订单 on a pending order's detail opens its goods, a line's dialog shows what the
 * customer bought last time, the quantity is changed and 提交修改 saves it: the detail shows the new total.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerOrderAgainJobTest {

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

    private void atOrders() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_order");
    }

    @Test
    public void managerOrdersAgainFromTheOrderList() {
        atOrders();
        app.tapInRow("order_list", "DH-O-20240305-0002", "buy_again");
        assertEquals(MOnLineCartActivity.class.getName(), app.currentName());
        List<String> cart = app.screenTexts();
        assertTrue(String.join("\n", cart), cart.contains("张三便利店") && cart.contains("清泉矿泉水")
                && cart.contains("田园果汁") && cart.contains("合计: ¥75.00"));
    }

    @Test
    public void managerOrdersAgainFromTheOrderDetail() {
        atOrders();
        app.tapText("DH-O-20240305-0002");
        app.tap("ivMoreAction");
        app.tapText(app.string("zaicidinggou_qw4"));
        assertEquals("rs.dhb.manager.placeod.activity.MNewPlaceODActivity", app.currentName());
        app.tap("cart");
        assertEquals("rs.dhb.manager.placeod.activity.MCartActivity", app.currentName());
        List<String> cart = app.screenTexts();
        assertTrue(String.join("\n", cart), cart.contains("清泉矿泉水") && cart.contains("田园果汁")
                && cart.contains("已选：2种7个") && cart.contains("75.00"));
    }

    @Test
    public void managerEditsAnOrdersGoods() throws Exception {
        atOrders();
        app.tapText("DH-O-TODAY-0005");
        assertEquals("54.00", app.textOf("order_detail_od_price"));
        app.tap("ivMoreAction");
        app.tapText(app.string("edit_order"));
        assertEquals(MOnLineCartActivity.class.getName(), app.currentName());
        assertEquals("合计: ¥54.00", app.textOf("online_cart_total"));

        // the line's dialog: what the customer bought of it last, then 20 instead of 12
        app.tapText("x12");
        app.waitUntil("the goods' dialog", () -> app.isShown("update_price_ok"));
        assertTrue(app.textOf("update_price_record"), app.textOf("update_price_record").startsWith("上次购买: ")
                && app.textOf("update_price_record").endsWith(" 4.50/瓶 x 12"));
        app.type("update_price_number_et", "20");
        app.tap("update_price_ok");
        app.waitUntil("the new total", () -> "合计: ¥90.00".equals(app.textOf("online_cart_total")));

        app.tap("online_cart_settle");
        assertEquals(MOnlineOrderEditResultActivity.class.getName(), app.currentName());
        assertEquals("修改成功", app.textOf("edit_result_title"));
        app.tap("edit_result_view_order");
        assertEquals("90.00", app.textOf("order_detail_od_price"));
        String kept = AppDriver.ask("OrderManager", "ordersGoodsList", "{\"skey\":\"" + AppUtils.extraStringTwo + "\",\"orders_id\":\"80005\"}");
        assertTrue(kept, kept.contains("\"orders_number\":\"20\""));
    }
}
