package rs.dhb.manager.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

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
 * (inStock/add): 提交成功, back at the list, which now shows the new order waiting for review. The new order's
 * row opens its detail (inStock/detail): a quantity changed there, 审核 (inStock/audit) takes the order with it
 * and makes it 已审核 on the detail and the list; 打印
 * opens the cloud print preview with its print text (inStock/print), whose 打印 with no printer connected goes
 * to the printer settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockInJobTest {

    @BeforeClass
    public static void apiStandIn() {
        AppDriver.useApiStandIn();
    }

    private static final String LIST = "rs.dhb.manager.business.inboundOrder.activity.MInboundOrderActivity";
    private static final String DETAIL = "rs.dhb.manager.business.inboundOrder.activity.MInboundDetailActivity";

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
        assertEquals(LIST, app.currentName());
        app.tap("inbound_add");
        // the categories and the goods load (the goods tags of Admin/AdminSelect/goodsTagFull among the filters)
        assertTrue(app.screenTexts().containsAll(java.util.Arrays.asList("饮料", "零食", "清泉矿泉水", "田园苏打饼干")));
        // nothing picked
        app.tapText("选好了");
        assertEquals("请选择商品", app.lastToast());
        // 扫码: the scanned goods listed; the scan screen comes back from its re-creation (a rotation)
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.CAMERA);
        app.tap("inbound_category_scan");
        app.scan("6900000010028");
        assertTrue(app.screenTexts().contains("扫码结果: 6900000010028"));
        app.current().recreate();
        app.settle();
        assertEquals("rs.dhb.manager.business.scan.MCommonScanActivity", app.currentName());
        app.back();

        submitTwoGoods();
        // the list shows the new inbound order, waiting for review
        List<String> texts = app.screenTexts();
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("RK-")) && texts.contains("待审核"));
    }

    @Test
    public void inboundOrderAuditedAndPrinted() {
        app = new AppDriver(System.out);
        AppDriver.freshRouter();
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("llAllItem");
        app.scrollDown("workbench_group_list");
        app.tapText("入库单");
        app.tap("inbound_add");
        submitTwoGoods();
        String number = app.screenTexts().stream().filter(t -> t.startsWith("RK-")).findFirst().orElseThrow();

        // its detail: pending, the warehouse, both goods, 3 in all, and who made it
        app.tapText(number);
        assertEquals(DETAIL, app.currentName());
        assertEquals(number + "  待审核", app.textOf("tvInboundNO"));
        assertEquals("入库仓库：默认仓库", app.textOf("tvWarehouse"));
        assertEquals("3", app.textOf("tvInboundNum"));
        assertTrue(app.screenTexts().containsAll(List.of("清泉矿泉水", "田园苏打饼干", "新建入库单")));

        // a pending order's quantities can still change: one more water, then 审核 takes the order as it stands
        app.tapText("+");
        assertEquals("4", app.textOf("tvInboundNum"));
        app.tap("inbound_detail_audit");
        assertEquals("审核成功", app.lastToast());
        assertEquals(number + "  已审核", app.textOf("tvInboundNO"));
        assertEquals("4", app.textOf("tvInboundNum"));
        assertTrue(app.screenTexts().contains("1.20 X 3瓶 = 3.6")); // to the cent (order_accuracy 2), trailing zero dropped
        assertFalse(app.isShown("inbound_detail_audit"));
        assertTrue(app.screenTexts().contains("审核入库单"));

        // 打印: the cloud preview with the order's print text; no printer connected → the printer settings
        app.tap("inbound_detail_print");
        assertEquals("rs.dhb.manager.business.print.activity.MCloudPrintPreviewWebViewActivity", app.currentName());
        String page = shadowOf((WebView) app.find("cloud_print_web")).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("入库单号：" + number) && page.contains("状态：已审核") && page.contains("清泉矿泉水 3瓶"));
        app.tap("cloud_print_print");
        assertEquals("请先连接蓝牙打印机", app.lastToast());
        assertEquals("rs.dhb.manager.business.print.activity.MBTPrintDeviceSettingActivity", app.currentName());

        // back at the list, the order is audited
        app.back();
        app.back();
        app.back();
        assertEquals(LIST, app.currentName());
        assertEquals("已审核", app.textInRow("inbound_list", number, "tvOrderStatus"));
    }

    @Test
    public void multiSpecQuantityCountedInTotal() {
        app = new AppDriver(System.out);
        AppDriver.freshRouter();
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("llAllItem");
        app.scrollDown("workbench_group_list");
        app.tapText("入库单");
        app.tap("inbound_add");
        pick("清泉矿泉水", 1);
        app.tapText("选好了");
        app.tapText("入库类型");
        app.tapText("采购入库");
        app.tapText("确认");
        app.tapText("返回");
        // the juice in two flavours, one of each
        app.tapText("田园果汁");
        app.tapTextNear("橙味", "+");
        app.tapTextNear("苹果味", "+");
        app.tapText("完成");
        app.tapText("选好了");
        app.tapText("入库仓库");
        app.tapText("默认仓库");
        app.tapText("提交");
        assertEquals("提交成功", app.lastToast());
        String number = app.screenTexts().stream().filter(t -> t.startsWith("RK-")).findFirst().orElseThrow();

        // one more 橙味 on the detail's juice row counts in the order's total
        app.tapText(number);
        assertEquals("2", app.textOf("tvInboundNum"));
        app.tapTextNear("橙味", "+");
        assertEquals("3", app.textOf("tvInboundNum"));
    }

    /**
     * The type first: choosing it clears the goods picked, so one goods opens the confirm page for it; then two
     * goods (2 and 1), the warehouse, 提交 → back at the list.
     */
    private void submitTwoGoods() {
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
        assertEquals(LIST, app.currentName());
    }

    private void pick(String goods, int number) {
        app.tapText(goods);
        for (int i = 0; i < number; i++) {
            app.tapText("+");
        }
        app.tapText("完成");
    }
}
