package rs.dhb.manager.pay;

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
 * 收款: from the order list the manager collects an unpaid order (75.00) from the customer's balance (余额支付,
 * 500.00 as seeded); more than the order owes is refused; the finish screen shows the amount, the order then
 * shows collected, and the balance is 75.00 lower.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerPayJobTest {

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
    public void managerCollectsFromTheBalance() throws Exception {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_order");
        assertTrue(app.screenTexts().contains("共2种商品，订单金额：75.00（待收款）"));
        double balance = balance();

        // The unpaid order's 支付: its pay ways with the customer's balance; 余额支付 -> 确定.
        app.tapTextNear(UNPAID_ORDER, "支付");
        assertEquals(MPayMethodChooseActivity.class.getName(), app.currentName());
        assertTrue(app.screenTexts().containsAll(java.util.List.of(UNPAID_ORDER, "余额支付",
                String.format("%.2f", balance), "75.00")));
        // More than the order owes is refused before any pay way opens.
        app.type("edt_client", "100");
        app.tapRow("addorder_pay_method", "余额支付");
        assertEquals(app.string("dayuding_iaz"), app.lastToast());
        app.type("edt_client", "75.00");
        app.tapRow("addorder_pay_method", "余额支付");
        app.tap("alert_btn_ok");
        assertEquals(app.string("zhifuchenggong_bgw"), app.lastToast());
        assertEquals(MPayFinishActivity.class.getName(), app.currentName());
        assertTrue(app.screenTexts().containsAll(java.util.List.of("预存款支付", "75.00")));

        // 完成, back in the order list: the order's detail shows it collected.
        app.tap("pay_finish_cancle");
        app.tapText(UNPAID_ORDER);
        assertEquals("rs.dhb.manager.order.activity.MOrderDetailActivity", app.currentName());
        assertTrue(String.join("\n", app.screenTexts()), app.screenTexts().contains("已收款"));
        // The service holds the lower balance.
        assertEquals(balance - 75, balance(), 0.001);
    }

    /** The customer's balance as the service answers it with the order's pay ways. */
    private static double balance() throws Exception {
        String payTypes = AppDriver.ask("OrderManager", "paytypeList", "{\"skey\":\"" + AppUtils.extraStringTwo
                + "\",\"orders_id\":\"" + UNPAID_ORDER + "\"}");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"money\":\"([0-9.]+)\"").matcher(payTypes);
        assertTrue(payTypes, m.find());
        return Double.parseDouble(m.group(1));
    }

}
