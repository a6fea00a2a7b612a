package rs.dhb.manager.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pay centre's receiving account (识别收款), which the code opens from the customer's Me tab (账号, shown when
 * the company has the CPCN account bank transfer on): the company's receiving account and the customer's payer
 * cards; a card added (an empty form and an unknown card number refused; a bank picked from the banks supported,
 * then the number's own bank filled in from its BIN), shown in the list on return, then deleted. The manager's pay centre ways for an unpaid order (75.00)
 * from the order list's 支付: 分享付款 sends a share request (the order's shares counted by the service: 3 allowed,
 * 2 left), and 微信扫码 shows the code for 75.00; WeChat is not on this device and nothing is paid, so the order
 * still owes 75.00.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerPayWaysJobTest {

    private static final String CARD = "6222021234567890";
    private static final String UNPAID_ORDER = "DH-O-20240305-0002";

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

    @Test
    public void customerWhitelistsAPayerCard() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        app.tap("home_me");
        app.tapText("账号");
        assertEquals("com.rs.dhb.pay.activity.DistinguishReceiptActivity", app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(
                java.util.List.of("示例商贸有限公司", "8890 0012 3456 7890", "中国工商银行上海分行")));
        assertEquals(0, app.rowCount("card_lv"));

        // 添加: nothing filled in is refused; a number no bank issues is not recognised.
        app.tap("addCardBtn");
        assertEquals("com.rs.dhb.pay.activity.AddDistinguishCartActivity", app.currentName());
        app.tap("pay_finish");
        assertEquals("请填写完整信息", app.lastToast());
        // The banks supported, one picked from the list.
        app.tap("get_bank");
        app.tapItem("中国建设银行");
        assertEquals("中国建设银行", app.textOf("card_name_edit"));
        app.type("card_edit", "9999001234567890");
        app.type("name_edit", "张三");
        app.settle();
        assertEquals("登记失败，请检查填写信息是否正确", app.lastToast());

        // A debit card's number: its bank comes from the BIN lookup; 提交 registers it.
        app.type("card_edit", CARD);
        app.type("name_edit", "张三");
        app.settle();
        assertEquals("中国工商银行", app.textOf("card_name_edit"));
        app.tap("pay_finish");
        assertEquals("登记成功", app.lastToast());
        assertEquals("com.rs.dhb.pay.activity.DistinguishReceiptActivity", app.currentName());
        assertEquals(1, app.rowCount("card_lv"));
        assertEquals("中国工商银行—张三", app.textInRow("card_lv", CARD, "nameV"));
        assertEquals("去绑定", app.textInRow("card_lv", CARD, "id_card_state_tv"));

        // Its delete, confirmed: gone from the list, and from the service's list on the next visit.
        app.tapInRow("card_lv", CARD, "deleteV");
        app.tapText("删除");
        assertEquals("删除成功", app.lastToast());
        assertEquals(0, app.rowCount("card_lv"));
        app.tap("btn_back");
        app.tapText("账号");
        assertFalse(app.screenTexts().contains(CARD));
    }

    @Test
    public void managerSharesAndShowsTheScanCode() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_order");
        app.tapTextNear(UNPAID_ORDER, "支付");

        // 分享付款: the order, its amount and the shares left; 分享链接到微信 makes the request (WeChat is not installed).
        app.tapRow("addorder_pay_method", "分享付款");
        assertEquals(MSharePaymentActivity.class.getName(), app.currentName());
        assertEquals(UNPAID_ORDER, app.textOf("instead_pay_order_num"));
        assertEquals("75.00", app.textOf("instead_pay_current"));
        assertTrue(app.textOf("instead_pay_need_known"), app.textOf("instead_pay_need_known").endsWith("每个订单可以分享3次。当前还可以分享3次"));
        app.tap("instead_pay_call_friends_pay");
        app.tapText("分享链接到微信");
        assertTrue(app.textOf("instead_pay_need_known").endsWith("当前还可以分享2次"));
        assertTrue(app.lastToast(), app.lastToast().startsWith("失败"));
        // The service holds the share: the screen opened again counts it.
        app.back();
        app.tapRow("addorder_pay_method", "分享付款");
        assertTrue(app.textOf("instead_pay_need_known").endsWith("当前还可以分享2次"));
        app.back();

        // 微信扫码: the pay request's code for 75.00 to scan; closed unpaid, the order still owes it.
        app.tapRow("addorder_pay_method", "微信扫码");
        assertEquals("75.00", app.textOf("qr_pay_this_time_pay_num"));
        assertEquals("请在30分钟之前完成付款", app.textOf("qr_pay_deadline"));
        app.tap("qr_pay_close_btn");
        assertFalse(app.isShown("qr_pay_this_time_pay_num"));
        app.back();
        assertTrue(app.screenTexts().contains("共2种商品，订单金额：75.00（待收款）"));
    }
}
