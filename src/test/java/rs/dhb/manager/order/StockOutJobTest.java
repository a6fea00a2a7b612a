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

import java.util.List;

/**
 * The manager's stock out and shipping, from the app's start against the API stand-in: from an order's detail
 * (出库 → 待发货商品) the manager ships the goods, one line in part (5 of 6 bottles); the detail shows the order
 * shipped, its out-store list the shipment (待收货) and the bottle still to ship; the customer then
 * sees the order shipped and receives it. From the workbench, 订单出库 lists the orders waiting for stock-out and
 * takes a chosen one out in a batch (outstock/list/batch/outStock): it leaves the list, and the service holds it
 * stocked out. A delivered shipment whose partial receipt is open (确认收货 on the order detail's out-store list)
 * opens its goods, and the manager records for the customer that 4 of its 6 bottles arrived (partialReceipt): the
 * order is received, and the service holds the number received. An affiliate (联盟) manager stocks out nine of an
 * order's ten packs, and the next 确认出库 offers the one left, which goes out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockOutJobTest {

    private static final String ORDER = "DH-O-20240314-0040";
    private static final String BATCH_ORDER = "DH-O-20240314-0041";
    private static final String UNION_ORDER = "DH-O-20240314-0042";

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
        AppUtils.stringThree = null; // the company kind is held in a static: the next start is a new process
    }

    private void signIn(String account) {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn(account, "123456");
    }

    @Test
    public void managerShipsAnOrderInPartAndTheCustomerReceivesIt() throws Exception {
        signIn("admin");
        app.tapText("待出库订单");
        app.tapText(ORDER);
        assertEquals("待出库", app.textOf("order_detail_od_status2"));
        app.tap("order_detail_outstore_layout");
        app.tapInRow("fgm_out_store_lv", "待发货商品", "out_st_num_layout");
        assertTrue(app.screenTexts().containsAll(List.of("清泉矿泉水", "待出库：6瓶", "田园果汁", "待出库：4瓶")));
        // one bottle less of the water
        app.tapInRow("cart_list", "清泉矿泉水", "minus");
        app.tap("btn_ok");
        app.tap("dialog1_btn_ok");
        assertEquals("已发货", app.textOf("order_detail_od_status2"));
        app.tap("order_detail_outstore_layout");
        String shipments = app.rows("fgm_out_store_lv").toString();
        assertTrue(shipments, shipments.contains("待发货商品, 1种") && shipments.contains("待收货"));
        String kept = AppDriver.ask("OrderManager", "getShipsGoods", "{\"skey\":\"" + AppUtils.extraStringTwo + "\",\"orders_id\":\"80040\"}");
        assertTrue(kept, kept.contains("\"cart_number\":\"1\",\"orders_number\":\"1\""));
        // the customer, after the manager signs out
        for (int i = 0; i < 4 && !AppDriver.MHOME.equals(app.currentName()); i++) {
            app.back();
        }
        app.signOut();
        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_order");
        app.tap("order_filter");
        app.tap("order_filter_pp");
        app.tapText("已发货");
        app.tap("order_filter_btn_ok");
        app.tapRow("order_list", ORDER);
        assertEquals("已发货", app.textOf("order_detail_od_status2"));
        app.tap("order_detail_outstore_layout");
        app.tap("out_st_btn_ok");
        app.tap("alert_btn_ok");
        assertEquals("确认收货成功", app.lastToast());
    }

    @Test
    public void affiliateStocksOutTheRestOfALineShippedInPart() throws Exception {
        AppUtils.stringThree = null; // a new process holds no company kind from an earlier sign-in in this JVM
        signIn("lianmeng");
        app.tap("iv_filter");
        app.tap("layout2");
        app.tapText("待出库");
        app.tap("dialog2_btn_ok");
        app.tapRow("order_list", UNION_ORDER);
        app.tap("order_detail_out_store");
        app.tapInRow("fgm_out_store_lv", "待出库商品", "out_st_num_layout");
        // nine of the ten packs
        app.tapInRow("cart_list", "田园苏打饼干", "minus");
        app.tap("btn_ok");
        app.tap("dialog1_btn_ok");
        app.tap("order_detail_out_store");
        app.tapInRow("fgm_out_store_lv", "待出库商品", "out_st_num_layout");
        // the one pack left
        assertEquals("待出库：1袋", app.textInRow("cart_list", "田园苏打饼干", "will_out"));
        assertEquals("1", app.textInRow("cart_list", "田园苏打饼干", "mpet_e"));
        app.tap("btn_ok");
        app.tap("dialog1_btn_ok");
        assertEquals("待发货", app.textOf("order_detail_od_status2"));
    }

    @Test
    public void managerReceivesADeliveredShipmentInPart() throws Exception {
        signIn("admin");
        app.tap("home_order");
        app.tapText("DH-O-20240312-0024");
        app.tap("order_detail_outstore_layout");
        app.tapInRow("fgm_out_store_lv", "待收货", "out_st_btn_ok");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("田园果汁"));
        app.type("input_receipt_num", "4");
        app.tapTop("order_detail_recv_ok");
        app.tap("alert_btn_ok");
        assertEquals("收货成功", app.lastToast());
        app.waitUntil("the order received", () -> "已收货".equals(app.textOf("order_detail_od_status2")));
        String kept = AppDriver.ask("OrderManager", "shipsContent", "{\"skey\":\"" + AppUtils.extraStringTwo + "\",\"ships_id\":\"80243\"}");
        assertTrue(kept, kept.contains("\"partial_receipt_number\":\"4\""));
    }

    @Test
    public void managerStocksOutAnOrderInABatch() throws Exception {
        signIn("admin");
        app.tap("llAllItem");
        app.scrollDown("workbench_group_list");
        app.tapText("订单出库");
        assertEquals("rs.dhb.manager.business.outstock.activity.MOutStockBatchActivity", app.currentName());
        app.tapText(BATCH_ORDER);
        assertEquals("批量出库(1)", app.textOf("out_stock_batch_submit"));
        app.tap("out_stock_batch_submit");
        assertEquals("批量出库已提交", app.lastToast());
        assertFalse(app.screenTexts().contains(BATCH_ORDER));
        String kept = AppDriver.ask("OrderManager", "ordersContent", "{\"skey\":\"" + AppUtils.extraStringTwo + "\",\"orders_id\":\"80041\"}");
        assertTrue(kept, kept.contains("\"status\":\"待发货\""));
    }
}
