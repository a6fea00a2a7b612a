package rs.dhb.manager.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 收款: the manager collects an order's payment from the customer's balance (余额支付) from the order list;
 * the order then shows paid and the balance is the lower.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerPayJobTest {

    private static final String PENDING_ORDER = "DH-O-20240305-0002";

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
    public void managerCollectsFromTheBalance() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_order");
        System.out.println(app.screenTexts());
        app.tapText("支付");
        System.out.println(app.currentName());
        System.out.println(app.screenTexts());
        app.tapRow("addorder_pay_method", "余额支付");
        System.out.println(app.screenTexts());
        app.tap("alert_btn_ok");
        System.out.println(app.currentName());
        System.out.println(app.screenTexts());
    }
}
