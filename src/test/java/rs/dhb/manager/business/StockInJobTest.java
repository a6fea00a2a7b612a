package rs.dhb.manager.business;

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
 * The manager's stock in, from the app's start against the API stand-in: the workbench's 入库单 opens the
 * inbound orders; 新建 loads the categories and goods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockInJobTest {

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
    public void newInboundOrder() {
        app = new AppDriver(System.out);
        AppDriver.freshRouter();
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("llAllItem");
        app.scrollDown("workbench_group_list");
        app.tapText("入库单");
        assertEquals("rs.dhb.manager.business.inboundOrder.activity.MInboundOrderActivity", app.currentName());
        app.tap("inbound_add");
        System.out.println("SCREEN " + app.currentName() + " " + app.screenTexts());
    }
}
