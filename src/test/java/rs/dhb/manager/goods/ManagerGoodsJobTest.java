package rs.dhb.manager.goods;

import static org.junit.Assert.assertEquals;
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
 * The manager's goods and customers, from the app's start against the API stand-in: admin signs in to
 * MHomeActivity, the goods tab lists the seeded goods with their numbers, prices and units and opens a
 * goods' detail (name, price, options); the customers tab lists the seeded customers and opens one's
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerGoodsJobTest {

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
    public void managerSeesGoodsAndCustomers() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        assertEquals(AppDriver.MHOME, app.currentName());

        app.tap("home_goods");
        List<List<String>> goods = app.rows("goodslist_item");
        assertTrue(goods.toString(), goods.get(0).containsAll(List.of("清泉矿泉水（550ml）", "编号：SP1001", "2.00", "瓶")));
        assertTrue(goods.toString(), goods.get(1).containsAll(List.of("田园果汁", "4.50", "2种规格")));
        assertTrue(goods.toString(), goods.get(2).containsAll(List.of("田园苏打饼干（400g）", "8.80", "袋")));
        // the tags are words: the juice's 热销, no goods_type code (multi, normal)
        assertTrue(goods.toString(), goods.get(1).contains("热销") && !goods.toString().contains("multi") && !goods.toString().contains("normal"));
        app.tapRow("goodslist_item", "田园果汁");
        assertEquals("rs.dhb.manager.goods.activity.MGoodsDetailActivity", app.currentName());
        List<String> detail = app.screenTexts();
        assertTrue(detail.toString(), detail.containsAll(List.of("田园果汁", "4.50", "橙味", "苹果味")));
        app.back();
        assertEquals(AppDriver.MHOME, app.currentName());

        app.tap("home_custom");
        List<List<String>> customers = app.rows("custom_list");
        assertTrue(customers.toString(), customers.get(0).containsAll(List.of("张三便利店", "13800000001", "零售店")));
        app.tapRow("custom_list", "张三便利店");
        assertEquals("rs.dhb.manager.custom.activity.MCustomActivity", app.currentName());
    }
}
