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
 * The manager handles an order from its detail, from the app's start against the API stand-in: the freight of an
 * order waiting for review is changed (an empty one is refused; the detail then shows the new amount), so are its
 * delivery mode and its receiving address (picked from the customer's addresses); the order's messages show the customer's message and take the manager's reply, which the
 * service keeps. The order's invoice is edited (an empty title refused) and shown anew; a special price is asked
 * for an order (the button then offers to change it), and its attachment is deleted; a picture picked in the
 * device's picker is uploaded as an order's attachment and then listed;
 * of two offline payments waiting for confirmation one is confirmed (the order is then paid that much) and one
 * cancelled, and a payment's detail shows the receiving account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerOrderHandlingJobTest {

    private static final String ORDER = "DH-O-TODAY-0005";
    private static final String PAID_ORDER = "DH-O-20240314-0042";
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

    /** The order of the attachment and payment cases, from the home's 待出库订单 tile. */
    private void atOrderWaitingForStockOut() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tapText("待出库订单");
        app.tapText(PAID_ORDER);
        assertEquals("rs.dhb.manager.order.activity.MOrderDetailActivity", app.currentName());
    }

    @Test
    public void managerEditsTheInvoice() throws Exception {
        atOrderDetail();
        app.tap("order_detail_invoice_layout");
        assertEquals("体验客户", app.textOf("od_in_title_name"));
        app.tap("home_right2");
        assertEquals("rs.dhb.manager.order.activity.MInvoiceEditActivity", app.currentName());
        app.type("invoice_title_et1", "");
        app.tap("home_right2");
        assertEquals("请填写发票抬头", app.lastToast());
        app.type("invoice_title_et1", "体验客户有限公司");
        app.tap("home_right2");
        assertEquals(app.string("xiugaichenggong_cgx"), app.lastToast());
        app.tap("order_detail_invoice_layout");
        assertEquals("体验客户有限公司", app.textOf("od_in_title_name"));
    }

    @Test
    public void managerAsksASpecialPriceAndDeletesAnAttachment() throws Exception {
        atOrderWaitingForStockOut();
        assertEquals(app.string("shenqingte_iah"), app.textOf("sqtpj_btn"));
        app.tap("sqtpj_btn");
        app.type("edt_tpj", "80");
        app.type("edt_reason", "老客户优惠");
        app.tap("alert_btn_ok");
        assertEquals(app.string("shenqingchenggong_ts8"), app.lastToast());
        assertEquals(app.string("xiugaite_u6s"), app.textOf("sqtpj_btn"));

        app.tap("order_detail_extra_layout");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("付款凭证.png"));
        app.tapInRow("rv", "付款凭证.png", "btnDelete");
        app.tapText(app.string("confirm"));
        assertFalse(app.screenTexts().toString(), app.screenTexts().contains("付款凭证.png"));
        String kept = AppDriver.ask("Order", "getAttachs", "{\"skey\":\"" + AppUtils.extraStringTwo + "\",\"orders_id\":\"80042\"}");
        assertFalse(kept, kept.contains("95001"));
    }

    @Test
    public void managerUploadsAnAttachment() throws Exception {
        atOrderDetail();
        app.tap("order_detail_extra_layout");
        assertEquals(0, app.rowCount("rv"));
        app.tap("extra_file_add");
        assertEquals("rs.dhb.manager.order.activity.MOrderUploadAttachmentActivity", app.currentName());
        // Access to the pictures was granted to the app before
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        app.touchTagged("F");
        app.picksPicture("pic_choise_btn_tk", picture());
        app.tap("od_update_ok");
        app.waitUntil("the upload done", () -> "rs.dhb.manager.order.activity.MOrderDetailActivity".equals(app.currentName()));
        assertEquals(app.string("fujianshang_t6t"), app.lastToast());
        assertEquals(1, app.rowCount("rv"));
        String kept = AppDriver.ask("Order", "getAttachs", "{\"skey\":\"" + AppUtils.extraStringTwo + "\",\"orders_id\":\"80005\"}");
        assertTrue(kept, kept.contains("/uploads/"));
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
    public void managerConfirmsOnePaymentAndCancelsAnother() throws Exception {
        atOrderWaitingForStockOut();
        app.tap("order_detail_pay_rcd_layout");
        app.tapInRow("pay_rcd_item", "50.00", "confirm_pay");
        assertEquals(app.string("querenshou_s9b"), app.lastToast());
        app.tapInRow("pay_rcd_item", "38.00", "cancel");
        assertEquals(app.string("quxiaochenggong_r6i"), app.lastToast());
        app.tapInRow("pay_rcd_item", "50.00", "more_btn");
        String rows = app.rows("pay_rcd_item").toString();
        assertTrue(rows, rows.contains("已确认") && rows.contains("已取消") && rows.contains("开户银行：中国工商银行"));
        String kept = AppDriver.ask("OrderManager", "ordersPayment", "{\"skey\":\"" + AppUtils.extraStringTwo + "\",\"orders_id\":\"80042\"}");
        assertTrue(kept, kept.contains("\"account_paid\":\"50.00\""));
    }

}
