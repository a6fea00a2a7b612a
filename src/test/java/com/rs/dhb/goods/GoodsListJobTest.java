package com.rs.dhb.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The customer's goods list from the app's start against the API stand-in: demo signs in, the category
 * page opens the goods of 饮料, the rows show its goods, and + on a row shows in the bottom bar's count and
 * amount; the price and sales sorts reorder them; the filter
 * panel narrows them to a brand, then to a price range, and a minimum above the maximum gets the panel's
 * own message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GoodsListJobTest {

    private static final String LIST = "com.rs.dhb.goods.activity.GoodsListActivity";
    private static final String WATER = "清泉矿泉水"; // 2.00 a bottle, 72 sold
    private static final String JUICE = "田园果汁"; // 4.50 a bottle, 6 sold, brand 田园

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
    public void categoryGoodsListSortsAndFilters() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_categry");
        // A category tapped on the category page
        app.pageCalls("android", "jumpTo", "{\"type\":\"goods_list\",\"data\":{\"title\":\"饮料\",\"category_id\":\"10\"}}");
        assertEquals(LIST, app.currentName());
        assertEquals(List.of(WATER, JUICE), shownGoods());
        // + + on the water's row: the bottom bar follows the cart (two bottles at the special price 1.80)
        assertEquals("共0种商品，共0件", app.textOf("totle_goods"));
        app.tapInRow("goodsListRv", WATER, "add");
        app.tapInRow("goodsListRv", WATER, "add");
        assertEquals("2", app.textInRow("goodsListRv", WATER, "mpet_e"));
        assertEquals("共1种商品，共2件", app.textOf("totle_goods"));
        assertEquals(3.6, Double.parseDouble(app.textOf("price").replaceAll("[^0-9.]", "")), 0.001);
        // Price high to low, then sales, then price again (low to high)
        app.tap("price_sort");
        assertEquals(List.of(JUICE, WATER), shownGoods());
        app.tap("sale_num");
        assertEquals(List.of(WATER, JUICE), shownGoods());
        app.tap("price_sort");
        assertEquals(List.of(WATER, JUICE), shownGoods());

        // Filter: brand 田园
        app.tap("goods_order_c");
        app.tap("dialog2_pp");
        app.tapRow("dialog2_pp_listv", "田园");
        app.tap("dialog2_btn_ok");
        assertEquals(List.of(JUICE), shownGoods());
        // Filter: all brands again, at most 3.00
        app.tap("goods_order_c");
        app.tap("dialog2_btn_cancel");
        app.type("dialog2_price1", "1");
        app.type("dialog2_price2", "3");
        app.tap("dialog2_btn_ok");
        assertEquals(List.of(WATER), shownGoods());
        // A minimum above the maximum gets the panel's own message, and the panel stays
        app.tap("goods_order_c");
        app.type("dialog2_price1", "5");
        app.type("dialog2_price2", "3");
        app.tap("dialog2_btn_ok");
        assertEquals(app.string("zuixiaozhi_cbm"), app.lastToast());
        assertTrue(app.isShown("dialog2_btn_ok"));
    }

    /** The goods names the list shows, in order. */
    private List<String> shownGoods() {
        List<String> names = new ArrayList<>();
        for (String text : app.screenTexts()) {
            if ((text.equals(WATER) || text.equals(JUICE) || text.equals("田园苏打饼干")) && !names.contains(text)) {
                names.add(text);
            }
        }
        return names;
    }
}
