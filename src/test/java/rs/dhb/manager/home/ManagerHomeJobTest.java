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
 * current period, and its client ranking row opens the row's own chart; the area ranking shows only the area taken
 * from its popup, and the goods ranking only the goods of the category taken on the category screen (a parent's
 * 全部: all its goods). The goods tab's category screen hands the category back to the home's goods tab.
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
        // today's figures (the seed has an order and a payment of today) and the to-do tiles' counts
        assertNotEquals("0.00", app.textOf("tv_num_today_order_amount"));
        assertNotEquals("0.00", app.textOf("tv_num_today_payment_amount"));
        List<String> texts = app.screenTexts();
        assertTrue(texts.toString(), Integer.parseInt(texts.get(texts.indexOf("待出库订单") + 1)) >= 1);

        app.tapText("待出库订单");
        assertEquals("rs.dhb.manager.order.activity.MOrderTodoListActivity", app.currentName());
        assertTrue(app.screenTexts().contains("DH-O-TODAY-0003"));
        // re-created (a rotation), the orders show again and back leaves them
        app.current().recreate();
        app.settle();
        assertTrue(app.screenTexts().contains("DH-O-TODAY-0003"));
        app.back();
        assertEquals(AppDriver.MHOME, app.currentName());
    }

    @Test
    public void dataBoardChartsAndARankingRow() {
        atHome();
        app.tapText("数据看板");
        assertEquals("rs.dhb.manager.base.MFragmentContainerActivity", app.currentName());
        // the order amounts of the last 7 days, today's last
        List<List<String>> days = app.rows("pm_list");
        assertEquals(7, days.size());
        assertNotEquals("0.00", days.get(6).get(1));

        app.tap("addv");
        app.tapText("客户排名");
        List<String> row = null;
        for (List<String> r : app.rows("pm_list")) {
            row = r.contains("体验客户") ? r : row;
        }
        assertTrue(String.valueOf(row), row != null && row.get(3).endsWith("%"));
        app.tapRow("pm_list", "体验客户");
        assertEquals(row.get(0), app.textOf("rank_num"));
        assertEquals(row.get(2), app.textOf("rank_money"));

        // the area ranking's filter: an area from the 归属地区 popup
        app.tap("addv");
        app.tapText("地区排名");
        app.tap("categoryBtn");
        app.tapRow("goods_cat1_lv1", "浙江省");
        app.tapRow("goods_cat1_lv2", "杭州市");
        app.tapRow("goods_cat1_lv3", "西湖区");
        assertEquals("浙江省 杭州市 西湖区", app.textOf("categoryBtn"));
        assertEquals(1, app.rows("pm_list").size());
        assertEquals(List.of("1", "杭州市西湖区", "517.20"), app.rows("pm_list").get(0).subList(0, 3));
        app.tap("categoryBtn");
        app.tapRow("goods_cat1_lv1", "浙江省");
        app.tapRow("goods_cat1_lv2", "杭州市");
        app.tapRow("goods_cat1_lv3", "拱墅区");
        assertEquals("浙江省 杭州市 拱墅区", app.textOf("categoryBtn"));
        assertEquals(1, app.rows("pm_list").size());
        assertEquals(List.of("1", "杭州市拱墅区", "339.20"), app.rows("pm_list").get(0).subList(0, 3));

        // the goods ranking's filter: a category from the category screen
        app.tap("addv");
        app.tapText("商品排名");
        app.tap("categoryBtn");
        app.tapRow("goods_cat1_lv1", "饮料");
        app.tapRow("goods_cat1_lv2", "果汁");
        assertEquals("果汁", app.textOf("categoryBtn"));
        assertEquals(1, app.rows("pm_list").size());
        assertEquals(List.of("1", "田园果汁", "180.00"), app.rows("pm_list").get(0).subList(0, 3));
        // a parent category: 饮料's 全部 (the list's header row) takes all its goods
        app.tap("categoryBtn");
        app.tapRow("goods_cat1_lv1", "饮料");
        app.tapRow("goods_cat1_lv2", app.string("string_category5_all_goods"));
        assertEquals("rs.dhb.manager.base.MFragmentContainerActivity", app.currentName());
        assertEquals(2, app.rows("pm_list").size());
        assertEquals(List.of("1", "清泉矿泉水", "326.00"), app.rows("pm_list").get(0).subList(0, 3));
        assertEquals(List.of("2", "田园果汁", "180.00"), app.rows("pm_list").get(1).subList(0, 3));
    }

    @Test
    public void aRankingRowThenAnotherTabBeforeTheRowsChart() {
        atHome();
        app.tapText("数据看板");
        app.tap("addv");
        app.tapText("客户排名");
        // a ranking row tapped, and the order amounts taken before the row's chart has come back
        android.widget.ListView list = (android.widget.ListView) app.find("pm_list");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        app.tapText(app.string("dingdanjine_c1j"));
        assertEquals("rs.dhb.manager.base.MFragmentContainerActivity", app.currentName());
        assertEquals(7, app.rows("pm_list").size());
    }

    @Test
    public void goodsTabCategoryListsItsGoods() {
        atHome();
        app.tap("home_goods");
        app.tap("goods_order_d_img");
        app.tapRow("goods_cat1_lv1", "零食");
        app.tapRow("goods_cat1_lv2", "饼干");
        // the chosen category comes back to the same home, on its goods tab
        assertEquals(AppDriver.MHOME, app.currentName());
        assertTrue(app.isShown("goodslist_item"));
        List<List<String>> goods = app.rows("goodslist_item");
        assertTrue(goods.toString(), goods.size() == 1 && goods.get(0).toString().contains("田园苏打饼干"));
    }
}
