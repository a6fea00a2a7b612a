package rs.dhb.manager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The manager's home and data board, from the app's start against the API stand-in: the manager signs in and
 * sees today's figures and the to-do tiles with their counts; a to-do tile opens its orders (a route of the
 * app's ARouter tables); the data board (a route to the fragment container) shows the order amounts of the
 * current period, and its client ranking row opens the row's own chart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerHomeJobTest {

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

    private void atHome() {
        app = new AppDriver(System.out);
        AppDriver.freshRouter();
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        assertEquals(AppDriver.MHOME, app.currentName());
    }

    @Test
    public void homeFiguresAndAToDoTileOpenTheOrders() {
        atHome();
        System.out.println(app.screenTexts());
        System.out.println("FIG " + app.textOf("tv_num_today_order_amount") + " / " + app.textOf("tv_num_today_payment_amount"));
        app.tapText("待出库订单");
        assertEquals("rs.dhb.manager.order.activity.MOrderTodoListActivity", app.currentName());
        System.out.println(app.screenTexts());
        assertTrue(app.screenTexts().contains("DH-O-TODAY-0003"));
    }

    @Test
    public void dataBoardChartsAndARankingRow() {
        atHome();
        app.tapText("数据看板");
        assertEquals("rs.dhb.manager.base.MFragmentContainerActivity", app.currentName());
        System.out.println("BOARD " + app.screenTexts());
        System.out.println("ROWS " + app.rows("pm_list"));
        app.tap("addv");
        app.tapText("客户排名");
        List<List<String>> rows = app.rows("pm_list");
        System.out.println("RANK " + rows);
        app.tapRow("pm_list", "体验客户");
        System.out.println("AFTER " + app.textOf("rank_num") + " / " + app.textOf("rank_value") + " / " + app.textOf("rank_money"));
        System.out.println(app.screenTexts());
    }
}
