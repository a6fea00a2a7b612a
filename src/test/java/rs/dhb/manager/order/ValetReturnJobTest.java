package rs.dhb.manager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;

import java.util.List;

import rs.dhb.manager.placeod.ScanOrderJobTest;
import rs.dhb.manager.placeod.activity.MCartActivity;

/**
 * 代客退货 from the local tables: after 数据同步 the manager opens the workbench's 代客退货 (route
 * /m/order/valet/return, the valet screen in return mode), picks the customer, adds goods from the goods
 * list, opens the return list (its prices from synReturnsPrice) and submits it (synReturns); the orders
 * tab's 退货单 then lists the return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ValetReturnJobTest {

    @BeforeClass
    public static void apiStandIn() {
        AppDriver.useApiStandIn();
    }

    /** The sync dialog's spinning icon runs frame by frame (see ScanOrderJobTest). */
    @Before
    public void realViewAnimations() {
        ShadowView.setUseRealViewAnimations(true);
    }

    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) {
            app.close();
        }
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void managerReturnsGoodsForACustomer() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        ScanOrderJobTest.syncLocalTables(app);

        app.tapText("代客退货");
        app.tap("dialog_tb_confirm");
        assertEquals("rs.dhb.manager.order.activity.MOrderValetActivity", app.currentName());

        app.tap("valetClientNameTv");
        app.tapText("张三便利店");
        assertEquals("张三便利店", app.textOf("valetClientNameTv"));

        // 选择退货商品 from the local tables: + twice on 清泉矿泉水, then 查看退货单.
        app.tap("iv_add");
        app.waitUntil("the goods list", () -> app.screenTexts().contains("清泉矿泉水 550ml"));
        app.tapInRow("rv_goods_list", "清泉矿泉水 550ml", "add");
        app.tapInRow("rv_goods_list", "清泉矿泉水 550ml", "add");
        app.tap("cart");
        assertEquals(MCartActivity.class.getName(), app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("退货清单", "清泉矿泉水", "已选：1种2个")));

        // 提交退货单: the form with the company's return address, then the return is submitted.
        app.tap("addBtn");
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("退货地址", "浙江省杭州市西湖区示例路 8 号", "共1种商品 2个")));
        app.tapTop("addBtn");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("代客退货成功"));
        String returnNum = app.textOf("od_num_v");
        assertTrue(returnNum, returnNum.startsWith("TH-"));
        assertEquals("4.00", app.textOf("od_money_v"));

        // 确定: back on the manager home, the orders tab's 退货单 lists the new return, waiting for approval.
        app.tap("bt_confirm");
        assertEquals(AppDriver.MHOME, app.currentName());
        app.tap("home_order");
        app.tapText("退货单");
        List<String> shown = app.screenTexts();
        int at = shown.indexOf(returnNum);
        assertTrue(shown.toString(), at >= 0 && shown.subList(at, at + 4)
                .equals(List.of(returnNum, "待审核", "张三便利店", "共1种商品，退单金额：4.00")));
    }
}
