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

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import prefs.PrefsUtils;
import rs.dhb.manager.home.activity.BrandPermission;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.placeod.ScanOrderJobTest;
import rs.dhb.manager.placeod.activity.MCartActivity;

/**
 * 代客下单 from the local tables: after 数据同步 the manager opens 代客下单 for a customer from the
 * customers tab, adds goods from the goods list (添加商品), opens the cart, fills in the order and submits
 * it; the stored order is uploaded (synOrders) and shows in the order list. 代客下单 opened before the manager's
 * settings are back waits for them; 再次订购 of a manager limited to some brands copies only their goods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ValetOfflineOrderJobTest {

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
    public void managerOrdersFromTheGoodsList() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        ScanOrderJobTest.syncLocalTables(app);

        app.tap("home_custom");
        app.tap("c_order");
        // opened on a first sign-in whose settings are still on their way (back a second later): it opens on 代客下单
        ManagerSystemInfoResult.ManagerSystemInfo settings = MHomeActivity.systemInfo;
        MHomeActivity.systemInfo = null;
        PrefsUtils.remove(app.current(), "m_system_set");
        new Handler(Looper.getMainLooper()).postDelayed(() -> MHomeActivity.systemInfo = settings, 1000);
        app.tapItem("代客下单");
        assertEquals("rs.dhb.manager.order.activity.MOrderValetActivity", app.currentName());
        assertTrue(app.find("tv_order_chose").isSelected());

        // 添加商品: the goods list from the local tables; + twice on 清泉矿泉水, then 查看订单.
        app.tap("iv_add");
        app.waitUntil("the goods list", () -> app.screenTexts().contains("清泉矿泉水 550ml"));
        // 田园果汁 (with options) shows its price; its options dialog (+) names it without [下架], as it is on sale.
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("田园果汁", "4.50")));
        app.tapInRow("rv_goods_list", "田园果汁", "tv_add");
        assertEquals("田园果汁", app.textOf("goods_name"));
        app.tap("order_filter_layout");
        app.tapInRow("rv_goods_list", "清泉矿泉水 550ml", "add");
        app.tapInRow("rv_goods_list", "清泉矿泉水 550ml", "add");
        app.tap("cart");
        assertEquals(MCartActivity.class.getName(), app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("清泉矿泉水", "已选：1种2个", "4.00")));

        // 下单: the order's form with the customer's address; the way picked in 配送方式; 提交订单 uploads it.
        app.tap("addBtn");
        app.tap("order_dispatch");
        app.tapItem("送货上门");
        List<String> form = app.screenTexts();
        assertTrue(form.toString(), form.containsAll(List.of("浙江省杭州市西湖区文三路 1 号", "送货上门", "共1种商品 2个")));
        app.tapTop("addBtn");
        String orderNum = app.textOf("od_num_v");
        assertTrue(orderNum + "\n" + app.screenTexts(), orderNum.startsWith("DH-O-"));

        // 查看订单: back on the manager home, its orders tab lists the new order.
        app.tap("look_order");
        assertEquals(AppDriver.MHOME, app.currentName());
        app.tap("home_order");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains(orderNum));

        // a manager limited to the brands 2 and 12 orders a water (brand 1) and juice order again: the juice only
        BrandPermission.setBrandPermission("2,12");
        app.tapText("DH-O-20240305-0002");
        app.tap("ivMoreAction");
        app.tapText(app.string("zaicidinggou_qw4"));
        app.tap("cart");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("田园果汁") && !app.screenTexts().contains("清泉矿泉水"));
    }
}
