package rs.dhb.manager.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The manager's stock in, from the app's start against the API stand-in: the workbench's 入库单 opens the
 * inbound orders; 新建 loads the categories and goods (nothing picked gets 请选择商品); the manager picks the
 * type (which clears the goods picked so far), then two goods with their quantities, the warehouse, and submits
 * (inStock/add): 提交成功, back at the list, which now shows the new order waiting for review.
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

        // the type first: choosing it clears the goods picked, so one goods opens the confirm page for it
        pick("清泉矿泉水", 1);
        app.tapText("选好了");
        app.tapText("入库类型");
        app.tapText("采购入库");
        app.tapText("确认");
        app.tapText("返回");
        pick("清泉矿泉水", 2);
        pick("田园苏打饼干", 1);
        assertEquals("已选2种商品", app.textOf("inbound_category_count"));
        app.tapText("选好了");
        app.tapText("入库仓库");
        app.tapText("默认仓库");
        app.tapText("提交");
        assertEquals("提交成功", app.lastToast());
        assertEquals("rs.dhb.manager.business.inboundOrder.activity.MInboundOrderActivity", app.currentName());
        // the list shows the new inbound order, waiting for review
        List<String> texts = app.screenTexts();
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("RK-")) && texts.contains("待审核"));
    }

    private void pick(String goods, int number) {
        app.tapText(goods);
        for (int i = 0; i < number; i++) {
            app.tapText("+");
        }
        app.tapText("完成");
    }
}
