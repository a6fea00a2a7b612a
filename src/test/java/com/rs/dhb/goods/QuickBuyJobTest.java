package com.rs.dhb.goods;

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
 * Quick buy (快速订货) from the app's start against the API stand-in: demo signs in, the home page opens
 * quick buy; its three tabs read 按品牌, 按时间 and 按次数, and each goods row tells how much was bought in
 * the goods' unit (已购0瓶 for the water). A bottle of the water added from its detail (opened from its row, at
 * its special price) shows on the row, and + there makes the same cart line two bottles at that price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuickBuyJobTest {

    private static final String QUICK_BUY = "com.rs.dhb.quickbuy.activity.QuickBuyActivity";
    private static final String CART = "com.rs.dhb.shoppingcar.activity.NewCartActivity";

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
    public void customerOpensQuickBuy() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_goods");
        // 快速订货 tapped on the home page
        app.pageCalls("android", "jumpTo", "{\"type\":\"quick_buy\",\"data\":{}}");
        assertEquals(QUICK_BUY, app.currentName());
        assertEquals(List.of("按品牌", "按时间", "按次数"), List.of(app.textOf("tv_tab1"), app.textOf("tv_tab2"), app.textOf("tv_tab3")));
        String bought = app.textInRow("quickBuyGoodsListRv", "清泉矿泉水", "tv_info");
        assertTrue(bought, bought.endsWith("已购0瓶"));
        // a bottle of the water (under its special price) added from its detail, opened from its row ...
        app.tapInRow("quickBuyGoodsListRv", "清泉矿泉水", "tv_name");
        app.tap("addBtn");
        app.tap("add");
        app.tap("dialog_new_goods_add_confirm_btn");
        app.back();
        // ... and + on the row adds to the same cart line: two bottles at the special price 1.80
        assertEquals("1", app.textInRow("quickBuyGoodsListRv", "清泉矿泉水", "mpet_e"));
        app.tapInRow("quickBuyGoodsListRv", "清泉矿泉水", "add");
        app.tap("add_layout");
        assertEquals(CART, app.currentName());
        assertEquals(1, app.rowCount("cart_goods_rv"));
        assertEquals("2", app.textInRow("cart_goods_rv", "清泉矿泉水", "mpet_e"));
        assertEquals(3.6, Double.parseDouble(app.textOf("price").replaceAll("[^0-9.]", "")), 0.001);
    }
}
