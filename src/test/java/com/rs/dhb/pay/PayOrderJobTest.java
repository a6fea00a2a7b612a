package com.rs.dhb.pay;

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
 * The customer paying an order from the orders tab, from the app's start against the API stand-in:
 * the pay screen shows the amount still due; the balance pays an order at once (a 支出 row of 收支明细 and a
 * row of 支付记录); a bank transfer is
 * recorded for the company to confirm (the order stays unpaid), and the online ways are not available;
 * a transfer's voucher picture goes up with the upload token and shows on the order's payment record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayOrderJobTest {

    private static final String PAY = "com.rs.dhb.pay.activity.PayMethodChoiceActivity";
    private static final String FINISH = "com.rs.dhb.pay.activity.PayFinishActivity";
    private static final String VOUCHER_ORDER = "DH-O-20240310-0022";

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

    private static String money(String amount) {
        return "\u00a5\u2009" + amount; // the app writes prices as ¥, a thin space, the amount
    }

    /** Signed in as demo, on the pay screen of that order opened from its row in the orders tab. */
    private void payFromOrderList(String orderNum) {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        assertEquals(AppDriver.HOME, app.currentName());
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_order");
        app.tapInRow("order_list", orderNum, "order_lv_pay");
        assertEquals(PAY, app.currentName());
        assertEquals(orderNum, app.textOf("pay_order_id"));
    }

    @Test
    public void customerPaysAnOrderFromTheBalance() throws Exception {
        payFromOrderList("DH-O-20240305-0002");
        assertEquals(money("75.00"), app.textOf("pay_order_sd_pay"));
        assertEquals(money("500.00"), app.textOf("tv_balance"));
        app.tap("iv_pay_balance");
        assertEquals(money("75.00"), app.textOf("tv_pay_balance_money"));
        app.tap("pay_confirm");
        assertEquals(FINISH, app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains(app.string("fukuanchenggong_hma")));
        // paid in full: the goods will be sent
        assertEquals(app.string("huopinsong_yx4"), app.textOf("pay_finish_tips1"));
        String detail = ask("DingHuo", "ordersPayment", "\"orders_num\":\"DH-O-20240305-0002\"");
        assertTrue(detail, detail.contains("\"pay_status\":\"已付款\"") && detail.contains("\"account_notpaid\":\"0.00\""));
        assertTrue(ask("DingHuo", "paytypeList", "\"from\":\"app_client\"").contains("\"money\":\"425.00\""));
        // The payment heads 收支明细 (a 支出 leaving 425.00) and 支付记录
        app.tap("pay_finish_right");
        app.tap("home_me");
        app.tap("me_ready_money");
        app.tap("yck_btn");
        java.util.List<String> row = app.rows("fmg_budget_list").get(0);
        assertTrue(row.toString(), row.containsAll(java.util.List.of("支出", "订单支付", "- 75.00", "425.00")));
        app.tap("m_account_back");
        app.tap("f_m_account_jl_l");
        row = app.rows("fmg_budget_list").get(0);
        assertTrue(row.toString(), row.containsAll(java.util.List.of("余额支付", "已确认")));
    }

    @Test
    public void customerSubmitsABankTransfer() throws Exception {
        payFromOrderList("DH-O-20240308-0003");
        assertEquals(money("20.00"), app.textOf("pay_order_sd_pay"));
        // The balance covers it all and unticks the ways; unticked again, no way is chosen
        app.tap("iv_pay_balance");
        app.tap("iv_pay_balance");
        app.tap("pay_confirm");
        assertEquals(app.string("qingxuanze_eqo"), app.lastToast());
        // An online way: not available, the order stays unpaid
        app.tapRow("addorder_pay_method", "支付宝支付");
        app.tap("pay_confirm");
        assertEquals("支付宝支付暂未开通，请选择线下转账", app.lastToast());
        assertEquals(PAY, app.currentName());
        // The transfer: the amount and the company's accounts, the first one chosen
        app.tapRow("addorder_pay_method", "转账支付");
        app.tap("pay_confirm");
        assertEquals("20", app.textOf("return_goods_price"));
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("中国工商银行 示例商贸有限公司 6222 0200 1234 5678"));
        app.tap("return_goods_bar");
        assertEquals(FINISH, app.currentName());
        String payments = ask("DingHuo", "ordersPayment", "\"orders_num\":\"DH-O-20240308-0003\"");
        assertTrue(payments, payments.contains("\"status\":\"待确认\"") && payments.contains("\"pay_status\":\"未付款\""));
    }

    /**
     * A bank transfer with its voucher picture picked in the gallery: the picture goes up with the upload
     * token, the payment is submitted with it, and the order's payment record shows the picture.
     */
    @Test
    public void customerSubmitsABankTransferWithAVoucherPicture() throws Exception {
        payFromOrderList(VOUCHER_ORDER);
        app.tapRow("addorder_pay_method", "转账支付");
        app.tap("pay_confirm");
        // Access to the pictures was granted to the app before
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        app.tap("img5");
        app.picksPicture("pic_choise_btn_tk", picture());
        // the picture is copied and compressed off the main thread, then shown in the first slot
        app.waitUntil("the picture in the first slot", () -> app.isShown("fl_img1"));
        assertTrue(app.isShown("fl_img1"));
        app.tap("return_goods_bar");
        // it goes up with the upload token from a worker thread, then the transfer is submitted
        app.waitUntil("the pay result screen", () -> FINISH.equals(app.currentName()));
        assertEquals(FINISH, app.currentName());
        String payments = ask("DingHuo", "ordersPayment", "\"orders_num\":\"" + VOUCHER_ORDER + "\"");
        assertTrue(payments, payments.contains("\"status\":\"待确认\""));

        // The order's payment record: the transfer's detail holds one picture, which the picture list names
        app.tap("pay_finish_right");
        app.tap("home_order");
        app.tapRow("order_list", VOUCHER_ORDER);
        app.tap("order_detail_pay_rcd_layout");
        app.tapRow("pay_rcd_item", "待确认");
        assertEquals("1" + app.string("zhang_zdr"), app.textOf("tv_picture_count"));
        app.tap("bgt_dtl_img_layout");
        String shown = app.screenTexts().stream().filter(t -> t.endsWith(".jpg")).findFirst().orElse("");
        assertTrue(app.screenTexts().toString(), !shown.isEmpty());
        URL file = new URL(System.getProperty("dhb.api.base") + "dhbprivate/uploads/" + shown);
        assertTrue(file.openStream().readAllBytes().length > 0);
        // the screen comes back from its re-creation (a rotation, or the process brought back) on the picture list
        app.current().recreate();
        app.settle();
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains(VOUCHER_ORDER));
    }

    /** A small PNG picture in the device's storage, as a camera would have left it. */
    private static java.io.File picture() throws Exception {
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null), "voucher.png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }

    private static String ask(String c, String a, String fields) throws Exception {
        return AppDriver.ask(c, a, "{\"skey\":\"" + AppUtils.extraStringOne + "\"," + fields + "}");
    }
}
