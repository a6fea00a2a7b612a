package rs.dhb.manager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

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
 * The manager's shipping tickets (发货单), from the app's start against the API stand-in: an order taken out of
 * stock from the workbench's 订单出库 shows in the workbench's 发货单 list waiting for delivery (待发货); its
 * detail lists the goods shipped; the row's 确认发货 delivers it (shipping/batchShipping): the list shows it
 * 已发货 and the customer sees the order shipped. A ticket chosen in the list's batch mode, delivered already, is
 * refused by 批量发货 and printed: the cloud print preview shows its print text, and printing with no printer
 * connected opens the printer settings. The workbench's 出库单 lists the shipments as 销售出库 documents, and a
 * document's detail its goods. On the order detail's out-store list: a batch-stocked order's shipment (待发货) is
 * cancelled (取消出库 with a reason), and the order waits for stock-out again; a shipment delivered from the
 * detail (待收货) gets its logistics company and tracking number (填写发货信息), which its logistics then show, and
 * its delivery is cancelled (取消发货 with a reason): the order waits for delivery again. A shipping ticket's 附件:
 * a picture picked in the device's picker is uploaded to the ticket, and the ticket's list of attachments then
 * shows it beside the one it had; that one is deleted (attachmentManager/deleteDeliveryAttachment) and leaves
 * the list and the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShippingJobTest {

    private static final String ORDER = "DH-O-20240314-0040";
    private static final String CANCELLED_ORDER = "DH-O-TODAY-0003";
    private static final String DELIVERED_ORDER = "DH-O-20240314-0042";
    private static final String TICKETS = "rs.dhb.manager.business.shipping.activity.MShippingTicketsActivity";
    private static final String DETAIL = "rs.dhb.manager.business.shipping.activity.MShippingDetailActivity";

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

    private void openWorkbenchItem(String name) {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("llAllItem");
        app.scrollDown("workbench_group_list");
        app.tapText(name);
    }

    @Test
    public void managerDeliversAnOutStockedOrderAndTheCustomerSeesItShipped() throws Exception {
        openWorkbenchItem("订单出库");
        app.tapText(ORDER);
        app.tap("out_stock_batch_submit");
        assertEquals("批量出库已提交", app.lastToast());
        app.back();
        app.tapText("发货单");
        assertEquals(TICKETS, app.currentName());
        assertEquals("待发货", app.textInRow("shipping_list", ORDER, "tvOrderStatus"));

        app.tapText(ORDER);
        assertEquals(DETAIL, app.currentName());
        assertEquals("待发货", app.textOf("shipping_detail_status"));
        assertEquals(2, app.rowCount("shipping_detail_goods"));
        List<String> texts = app.screenTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("清泉矿泉水", "出库数量： 6瓶")));
        app.back();

        app.tapTextNear(ORDER, "确认发货");
        assertEquals("批量发货已提交", app.lastToast());
        assertEquals("已发货", app.textInRow("shipping_list", ORDER, "tvOrderStatus"));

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
        app.tapRow("order_list", ORDER);
        assertEquals("已发货", app.textOf("order_detail_od_status2"));
    }

    @Test
    public void managerPrintsAChosenShippingTicket() {
        openWorkbenchItem("发货单");
        app.tap("shipping_batch");
        app.tapText("FH-80243");
        assertEquals("操作(1)", app.textOf("shipping_batch"));
        // one row reused for each ticket in turn (as the list recycles its rows) is drawn chosen for the chosen one only
        assertEquals(List.of("FH-80243"), chosenRows());
        // a ticket delivered already can't be delivered again
        app.tap("shipping_batch");
        app.tapText("批量发货");
        assertEquals("FH-80243 不是待发货的发货单", app.lastToast());
        app.tap("shipping_batch");
        app.tapText("批量打印发货单");
        assertEquals("rs.dhb.manager.business.print.activity.MCloudPrintPreviewWebViewActivity", app.currentName());
        String page = shadowOf((WebView) app.find("cloud_print_web")).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("发货单号：FH-80243") && page.contains("田园果汁 6瓶"));

        app.tap("cloud_print_print");
        assertEquals("请先连接蓝牙打印机", app.lastToast());
        assertEquals("rs.dhb.manager.business.print.activity.MBTPrintDeviceSettingActivity", app.currentName());
    }

    @Test
    public void managerAddsAndDeletesAShippingTicketsAttachment() throws Exception {
        openWorkbenchItem("发货单");
        app.tapText("FH-80213");
        assertEquals(DETAIL, app.currentName());
        app.tap("shipping_detail_attachment");
        assertEquals("rs.dhb.manager.business.shipping.activity.MShippingAttachmentActivity", app.currentName());
        app.tap("extra_file_add");
        // Access to the pictures was granted to the app before
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        app.touchTagged("F");
        app.picksPicture("pic_choise_btn_tk", picture());
        app.tap("od_update_ok");
        app.waitUntil("the ticket's attachments listed", () -> app.rowCount("extra_file_item") == 2);
        assertEquals("附件", app.textOf("shipping_attachment_title"));
        assertTrue(app.rows("extra_file_item").toString(), app.rows("extra_file_item").toString().contains("发货清单.png"));
        app.tapInRow("extra_file_item", "发货清单.png", "btnDelete");
        app.waitUntil("the attachment deleted", () -> app.rowCount("extra_file_item") == 1);
        assertFalse(app.rows("extra_file_item").toString(), app.rows("extra_file_item").toString().contains("发货清单.png"));
        String kept = AppDriver.ask("DingHuo", "iss_GetShipsAttachment", "{\"skey\":\"" + AppUtils.extraStringTwo + "\",\"ships_id\":\"80213\"}");
        assertTrue(kept, kept.contains("/uploads/") && !kept.contains("80216"));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private List<String> chosenRows() {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) app.find("shipping_list");
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = list.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        List<String> chosen = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(row, i);
            if (row.itemView.isSelected()) {
                chosen.add(((android.widget.TextView) row.itemView.findViewById(com.rs.push.R.id.tvOrderNum)).getText().toString());
            }
        }
        return chosen;
    }

    private static java.io.File picture() throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(24, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 24; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, x < 12 ? 0x3366CC : 0xFFCC00);
            }
        }
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void managerOpensAnOutboundDocument() {
        openWorkbenchItem("出库单");
        assertEquals("rs.dhb.manager.business.outboundOrder.activity.MOutboundOrderActivity", app.currentName());
        List<String> texts = app.screenTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("FH-80243", "DH-O-20240312-0024", "已发货")));
        app.tapText("FH-80243");
        assertEquals(DETAIL, app.currentName());
        assertEquals("出库单详情", app.textOf("shipping_detail_title"));
        assertEquals("已发货", app.textOf("shipping_detail_status"));
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("田园果汁"));
    }

    @Test
    public void managerCancelsAShipmentFromTheOrderDetail() throws Exception {
        openWorkbenchItem("订单出库");
        app.tapText(CANCELLED_ORDER);
        app.tap("out_stock_batch_submit");
        assertEquals("批量出库已提交", app.lastToast());
        for (int i = 0; i < 3 && !AppDriver.MHOME.equals(app.currentName()); i++) {
            app.back();
        }
        app.tap("home_order");
        app.tapRow("order_list", CANCELLED_ORDER);
        assertEquals("待发货", app.textOf("order_detail_od_status2"));
        app.tap("order_detail_outstore_layout");
        app.tapInRow("fgm_out_store_lv", "待发货", "cancel_out_st_btn");
        app.type("dialog1_edt_suggestion", "数量有误");
        app.tap("dialog1_btn_ok");
        assertEquals("取消出库成功", app.lastToast());
        assertEquals("待出库", app.textOf("order_detail_od_status2"));
        String kept = AppDriver.ask("OrderManager", "ordersContent", "{\"skey\":\"" + AppUtils.extraStringTwo + "\",\"orders_id\":\"80003\"}");
        assertTrue(kept, kept.contains("\"status\":\"待出库\""));
    }

    @Test
    public void managerFillsTheLogisticsOfAShipmentFromTheOrderDetail() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tapText("待出库订单");
        app.tapText(DELIVERED_ORDER);
        app.tap("order_detail_outstore_layout");
        app.tapInRow("fgm_out_store_lv", "待发货商品", "out_st_num_layout");
        app.tap("btn_ok");
        app.tap("dialog1_btn_ok");
        assertEquals("已发货", app.textOf("order_detail_od_status2"));
        app.tap("order_detail_outstore_layout");
        app.tapInRow("fgm_out_store_lv", "待收货", "confirm_received");
        // 填写发货信息: the logistics company picked from the list, the tracking number typed
        assertEquals("自有车辆", app.textOf("wl"));
        app.tap("wl_layout");
        app.tapRow("logitics_layout", "快递");
        assertEquals("快递", app.textOf("wl"));
        app.type("wl_code", "SF2024031442");
        app.tap("ok");
        assertEquals("发货成功", app.lastToast());
        app.waitUntil("the shipment with its tracking number", () -> app.rows("fgm_out_store_lv").toString().contains("SF2024031442"));
        assertTrue(app.rows("fgm_out_store_lv").toString(), app.rows("fgm_out_store_lv").toString().contains("快递"));
        app.tapInRow("fgm_out_store_lv", "待收货", "out_st_btn_wl");
        assertTrue(app.rows("shipsinfo_lv").toString(), app.rows("shipsinfo_lv").toString().contains("已发货："));
        app.back();
        // 取消发货 with a reason: the shipment waits for delivery again
        app.tapInRow("fgm_out_store_lv", "待收货", "cancel_out_st_btn");
        app.type("dialog1_edt_suggestion", "物流有误");
        app.tap("dialog1_btn_ok");
        assertEquals("取消发货成功", app.lastToast());
        assertEquals("待发货", app.textOf("order_detail_od_status2"));
        // nothing is left to stock out, so the shipment heads the list: its row opens its goods
        app.tapInRow("fgm_out_store_lv", "待发货", "out_st_num_layout");
        assertEquals("商品清单", app.textOf("home_title"));
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("田园苏打饼干（400g）", "10袋")));
    }
}
