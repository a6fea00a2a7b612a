package rs.dhb.manager.order;

import static org.junit.Assert.assertEquals;

import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 模拟下单, from the app's start against the API stand-in: the manager picks 模拟下单 for a customer on the
 * customers tab; the route opens the transition screen, which takes the customer's session from the service
 * and opens the customer's home, where the manager orders as the customer.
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
        app.tapTextNear("张三便利店", "下单");
        app.tapItem("模拟下单");
        assertEquals(AppDriver.HOME, app.currentName());
    }
}
