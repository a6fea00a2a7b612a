package rs.dhb.manager.home;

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
 * An affiliate (联盟) manager's handling of a collaborating company's orders, from the app's start against the
 * API stand-in: the union screen's 筛选 by order state; an order's detail; 订单处理: 待出库商品 → 确认出库, then the
 * shipment's shipping form 保存 delivers it (待收货), and 确认收货 closes it; a delivered shipment's 取消发货, then
 * its 取消出库; a shipment received in part; the shipping form's 保存 of an order shipped straight from its goods
 * (warehouse_model 0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UnionOrderJobTest {

    private static final String UNION = "rs.dhb.manager.home.activity.MUnionActivity";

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

    private void signIn() {
        AppUtils.stringThree = null; // a new process holds no company kind from an earlier sign-in in this JVM
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("lianmeng", "123456");
        assertEquals(UNION, app.currentName());
    }

    private String shipments() {
        return app.rows("fgm_out_store_lv").toString();
    }

    @Test
    public void affiliateScreensOrdersThenStocksOutDeliversAndReceivesOne() throws Exception {
        signIn();
        app.tap("iv_filter");
        app.tap("layout2");
        app.tapText("待出库");
        app.tap("dialog2_btn_ok");
        List<String> shown = app.screenTexts();
        assertTrue(shown.toString(), shown.contains("DH-O-20240314-0042"));
        assertFalse(shown.contains("DH-O-20240301-0001"));

        app.tapRow("order_list", "DH-O-20240314-0042");
        assertEquals("待出库", app.textOf("order_detail_od_status2"));
        app.tap("order_detail_out_store");
        app.tapInRow("fgm_out_store_lv", "待出库商品", "out_st_num_layout");
        app.tap("btn_ok");
        app.tap("dialog1_btn_ok");
        assertEquals("待发货", app.textOf("order_detail_od_status2"));

        app.tap("order_detail_out_store");
        app.tapInRow("fgm_out_store_lv", "待发货", "confirm_received");
        app.type("wl_code", "YT20240314");
        app.tap("ok");
        assertEquals("保存成功", app.lastToast());
        app.waitUntil("the shipment delivered", () -> shipments().contains("待收货"));
        assertTrue(shipments(), shipments().contains("YT20240314"));

        app.tapInRow("fgm_out_store_lv", "待收货", "out_st_btn_ok");
        app.tap("alert_btn_ok");
        assertEquals("收货成功", app.lastToast());
        app.waitUntil("the shipment received", () -> shipments().contains("已收货"));
        String kept = AppDriver.ask("OrderManager", "getAffOrderInfo", "{\"skey\":\"" + AppUtils.extraStringTwo
                + "\",\"orders_id\":\"80042\",\"company_id\":\"100001\"}");
        assertTrue(kept, kept.contains("\"status\":\"已收货\""));
    }

    @Test
    public void affiliateSavesTheShippingInfoOfAnOrderShippedFromItsGoods() throws Exception {
        signIn();
        app.tap("iv_filter");
        app.tap("layout2");
        app.tapText("已发货");
        app.tap("dialog2_btn_ok");
        app.tapRow("order_list", "DH-O-20240313-0026");
        app.tap("order_detail_out_store");
        assertTrue(shipments(), shipments().contains("1种") && !shipments().contains("3种")); // one goods x 3
        app.tapInRow("fgm_out_store_lv", "待收货", "confirm_received");
        app.type("wl_code", "SF20240313");
        app.tap("ok");
        assertEquals("保存成功", app.lastToast());
        app.waitUntil("the shipping info shown", () -> shipments().contains("SF20240313"));
    }

    @Test
    public void affiliateCancelsADeliveryAndTheStockOutThenReceivesAShipmentInPart() throws Exception {
        signIn();
        app.tapRow("order_list", "DH-O-20240308-0021");
        app.tap("order_detail_out_store");
        app.tapInRow("fgm_out_store_lv", "待收货", "cancel_out_st_btn");
        app.type("dialog1_edt_suggestion", "客户改期送货");
        app.tap("dialog1_btn_ok");
        assertEquals("取消发货成功", app.lastToast());
        app.waitUntil("the delivery cancelled", () -> shipments().contains("待发货"));
        assertFalse(shipments(), shipments().contains("待收货"));
        // the stock-out itself cancelled: its goods wait to go out again
        app.tapInRow("fgm_out_store_lv", "待发货", "cancel_out_st_btn");
        app.type("dialog1_edt_suggestion", "仓库重新配货");
        app.tap("dialog1_btn_ok");
        assertEquals("取消出库成功", app.lastToast());
        app.waitUntil("the stock-out cancelled", () -> shipments().contains("待出库商品"));
        assertFalse(shipments(), shipments().contains("FH-80213"));

        app.back();
        app.back();
        assertEquals(UNION, app.currentName());
        app.tapRow("order_list", "DH-O-20240312-0024");
        app.tap("order_detail_out_store");
        app.tapInRow("fgm_out_store_lv", "待收货", "out_st_btn_ok");
        app.type("input_receipt_num", "4");
        app.tapTop("order_detail_recv_ok");
        app.tap("alert_btn_ok");
        assertEquals("收货成功", app.lastToast());
        app.waitUntil("the shipment received", () -> shipments().contains("已收货"));
        String kept = AppDriver.ask("OrderManager", "getAffShipsInfo", "{\"skey\":\"" + AppUtils.extraStringTwo
                + "\",\"ships_id\":\"80243\",\"company_id\":\"100001\"}");
        assertTrue(kept, kept.contains("\"partial_receipt_number\":\"4\""));
    }
}
