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
        // the categories and the goods load (the goods tags of Admin/AdminSelect/goodsTagFull among the filters)
        assertTrue(app.screenTexts().containsAll(java.util.Arrays.asList("饮料", "零食", "清泉矿泉水", "田园苏打饼干")));
        // nothing picked
        app.tapText("选好了");
        assertEquals("请选择商品", app.lastToast());

        app.tapText("清泉矿泉水");
        app.tapText("+");
        app.tapText("+");
        app.tapText("完成");
        app.tapText("田园苏打饼干");
        app.tapText("+");
        app.tapText("完成");
        System.out.println("SCREEN " + app.currentName() + " " + app.screenTexts());
        app.tapText("选好了");
        System.out.println("SCREEN " + app.currentName() + " " + app.screenTexts());
    }
}
