package rs.dhb.manager.order;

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
 * 模拟下单: the manager opens a customer's 下单 from the customers tab and picks 模拟下单; the app signs in
 * as the customer's own account and opens the customer's home, where the manager orders as the customer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MockOrderJobTest {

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
    public void managerOrdersAsTheCustomer() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_custom");
        app.tapText(app.string("xiadan_c5n"));
        app.tapRow("id_dialog_common_bottom_lv", app.string("string_order_mock"));
        System.out.println(app.currentName());
        System.out.println(app.screenTexts());
    }
}
