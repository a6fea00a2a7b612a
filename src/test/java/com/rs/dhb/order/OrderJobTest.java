/*
 * Each test calls openOrders first, which creates the driver in the app field, signs in as demo,
 * dismisses the optional dialog and opens the orders tab. The test then walks one order job,
 * picking an order by one of the order-number constants, and checks the current activity name, the
 * last toast and the texts on screen. anyRowShows looks for a text among the cells of the list
 * rows. pictureIsAddedToAnOrdersAttachments reuses the picture file from ReturnJobTest, and
 * closeApp shuts the driver after every test.
 */
package com.rs.dhb.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The customer's order jobs from the app's start against the API stand-in (demo, the orders tab): the
 * status filter, an order's goods list, cancelling a pending order with a reason, buying an order again,
 * a shipped order's shipment (its logistics, receiving it, the order's attachment) and receiving a
 * shipment in part; following an order; an order's attachments (a picture added) and a shipment's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrderJobTest {

    /**
     * Activity class names, compared with app.currentName() to tell which screen is in front.
     */
    private static final String DETAIL = "com.rs.dhb.order.activity.OrderDetailActivity";
    private static final String CART = "com.rs.dhb.shoppingcar.activity.NewCartActivity";
    private static final String UPLOAD = "com.rs.dhb.order.activity.OrderUploadAttachmentActivity";
    /**
     * Order numbers the tests pick from the order list: TO_CANCEL is the order cancelled, RECEIVED
     * is the one bought again, and SHIPPED has shipment FH-80213 with its logistics and
     * attachments.
     */
    private static final String PENDING = "DH-O-20240311-0023";
    private static final String TO_CANCEL = "DH-O-20240310-0022";
    private static final String RECEIVED = "DH-O-20240301-0001";
    private static final String SHIPPED = "DH-O-20240308-0021";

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

    /**
     * Sets app, which closeApp later closes; every test starts here.
     */
    private void openOrders() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_order");
    }

    /**
     * List.contains compares whole cells with equals, so a text that is only part of a cell does
     * not match; the shipment check further down uses String.contains on each text for that
     * reason.
     */
    private static boolean anyRowShows(List<List<String>> rows, String text) {
        return rows.stream().anyMatch(r -> r.contains(text));
    }

    @Test
    public void filterByStatusShowsOnlyThatStatus() {
        openOrders();
        // This proves a received order is listed before filtering, so its absence afterwards comes
        // from the filter and not from an empty list.
        assertTrue(anyRowShows(app.rows("order_list"), "已收货"));
        app.tap("order_filter");
        app.tap("order_filter_pp");
        app.tapText("待审核");
        app.tap("order_filter_btn_ok");
        List<List<String>> rows = app.rows("order_list");
        assertTrue(rows.toString(), anyRowShows(rows, PENDING));
        // Neither 已收货 nor 已发货 may remain once only 待审核 is chosen.
        assertFalse(rows.toString(), anyRowShows(rows, "已收货") || anyRowShows(rows, "已发货"));
    }

    @Test
    public void pendingOrderShowsItsGoodsAndIsCancelledWithAReason() {
        openOrders();
        app.tapRow("order_list", TO_CANCEL);
        assertEquals(DETAIL, app.currentName());
        app.tap("order_detail_od_gds_l");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("田园果汁"));
        app.back();
        app.tap("order_detail_cancle");
        // Confirming with no reason is refused with a toast.
        app.tap("dialog1_btn_ok");
        assertEquals("请填写订单备注", app.lastToast());
        app.type("dialog1_edt_suggestion", "买错了");
        // The three-character reason 买错了 is refused with a toast checked only by its 请输入 prefix;
        // the five-character reason on the next line is accepted.
        app.tap("dialog1_btn_ok");
        assertTrue(app.lastToast(), app.lastToast().startsWith("请输入"));
        app.type("dialog1_edt_suggestion", "买错了商品");
        app.tap("dialog1_btn_ok");
        assertEquals("已取消", app.textOf("order_detail_od_status2"));
        app.back();
        // orElseThrow fails the test if the cancelled order is no longer in the list.
        List<String> row = app.rows("order_list").stream().filter(r -> r.contains(TO_CANCEL)).findFirst().orElseThrow();
        assertTrue(row.toString(), row.contains("已取消"));
    }

    @Test
    public void buyAgainPutsTheOrdersGoodsInTheCart() {
        openOrders();
        app.tapInRow("order_list", RECEIVED, "buy_again");
        // Confirms the dialog that buy_again raises before the cart opens.
        app.tap("dialog_tb_confirm");
        assertEquals(CART, app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("清泉矿泉水", "田园苏打饼干")));
    }

    @Test
    public void shippedOrderIsReceivedFromItsShipment() {
        openOrders();
        app.tapRow("order_list", SHIPPED);
        assertEquals(DETAIL, app.currentName());
        app.tap("order_detail_outstore_layout");
        // The shipment number sits inside a longer text, so each text is matched by
        // String.contains.
        assertTrue(app.screenTexts().toString(), app.screenTexts().stream().anyMatch(t -> t.contains("FH-80213")));
        app.tap("out_st_btn_wl");
        assertTrue(app.screenTexts().toString(), app.rows("shipsinfo_lv").toString().contains("顺丰速运"));
        app.back();
        app.tap("out_st_btn_ok");
        // Confirms the receipt in the alert; back on the order detail, the status then reads 已收货.
        app.tap("alert_btn_ok");
        assertEquals("确认收货成功", app.lastToast());
        app.back();
        assertEquals("已收货", app.textOf("order_detail_od_status2"));
        // the order's attachment (附件)
        app.tap("order_detail_extra_layout");
        assertEquals("若无法打开附件，请在电脑端查看", app.textOf("extra_file_tips"));
    }

    @Test
    public void shipmentIsPartlyReceived() {
        openOrders();
        app.tapRow("order_list", "DH-O-20240312-0024");
        app.tap("order_detail_outstore_layout");
        app.tap("out_st_btn_ok");
        // Only 4 are entered as received, yet the order still ends up 已收货.
        app.type("input_receipt_num", "4");
        app.tapTop("order_detail_recv_ok");
        app.tap("alert_btn_ok");
        assertEquals("确认收货成功", app.lastToast());
        app.back();
        assertEquals("已收货", app.textOf("order_detail_od_status2"));
    }

    @Test
    public void orderIsFollowedFromItsDetail() {
        openOrders();
        app.tapRow("order_list", PENDING);
        assertEquals("收藏", app.textOf("order_detail_right"));
        // The button's text changes once the order is followed; reopening the detail below shows
        // that the change was kept.
        app.tap("order_detail_right");
        assertEquals("收藏成功", app.lastToast());
        assertEquals("已收藏", app.textOf("order_detail_right"));
        // the service keeps it: the detail opened again shows it followed
        app.back();
        app.tapRow("order_list", PENDING);
        assertEquals("已收藏", app.textOf("order_detail_right"));
    }

    @Test
    public void pictureIsAddedToAnOrdersAttachments() throws Exception {
        // the user let the app read pictures before
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        // The permission was granted before the app starts, so the picture picker can read the
        // gallery.
        openOrders();
        app.tapRow("order_list", SHIPPED);
        // One attachment before the upload, two after it.
        assertEquals("1个", app.textOf("order_detail_extra"));
        app.tap("order_detail_extra_layout");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("订货合同.png"));
        assertEquals(1, app.rowCount("rv"));
        app.tap("extra_file_add");
        assertEquals(UPLOAD, app.currentName());
        app.tap("btnAddFile");
        app.picksPicture("pic_choise_btn_tk", ReturnJobTest.picture());
        // Waits for the upload to finish before 提交 is tapped; tapping earlier would submit without
        // the picture.
        app.waitUntil("the picture's upload", () -> app.isShown("imgViewUploadSuccess"));
        app.tapText("提交");
        assertEquals("附件上传成功", app.lastToast());
        assertEquals(app.screenTexts().toString(), 2, app.rowCount("rv"));
    }

    @Test
    public void shipmentShowsItsAttachment() {
        openOrders();
        app.tapRow("order_list", SHIPPED);
        app.tap("order_detail_outstore_layout");
        // Reads the extra_count cell from the row that shows FH-80213.
        assertEquals("1", app.textInRow("fgm_out_store_lv", "FH-80213", "extra_count"));
        app.tapInRow("fgm_out_store_lv", "FH-80213", "extra_layout");
        assertTrue(app.rows("extra_file_item").toString(), anyRowShows(app.rows("extra_file_item"), "发货清单.png"));
    }

    @Test
    public void orderStatusPageShowsTheOrderDate() {
        openOrders();
        app.tapRow("order_list", PENDING);
        app.tap("order_detail_od_status_layout");
        // The status page shows the order number here; only the date prefix of the time is
        // checked.
        assertEquals(PENDING, app.textOf("od_sd_status"));
        assertTrue(app.textOf("od_sd_time"), app.textOf("od_sd_time").startsWith("2024-03-11"));
    }
}
