package com.rs.dhb.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Quick buy (快速订货) from the app's start against the API stand-in: demo signs in, the home page opens
 * quick buy; its three tabs read 按品牌, 按时间 and 按次数. It lists the goods demo bought in its orders, each
 * with the day last bought and how much in the goods' unit, under its brand; 按时间 puts them under the day.
 * No goods shows a unit saving (每瓶省…, 活动价). A bottle of the water added from its detail (opened from its
 * row, at its special price) shows on the row, and + there makes the same cart line two bottles at that price.
 * The rows' and the detail's tags are words (热销, 新品), never a goods' type code.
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
        // the 饮料 page lists what demo bought in its orders, by brand under each brand's name: the water (6 bottles
        // and 10 bottles, 1, 1 and 2 boxes of 24, last on 2024-03-14) and the juice (4, 6, 6 and 12 bottles)
        assertEquals(List.of("清泉", "清泉矿泉水", "田园", "田园果汁"), groupsAndGoods());
        // the rows' tags are words (the water 热销 新品, the juice 热销), no code of the goods (normal, multi)
        List<String> texts = app.screenTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("热销", "新品")) && !texts.contains("normal") && !texts.contains("multi"));
        assertEquals("2024-03-14\n已购112瓶", app.textInRow("quickBuyGoodsListRv", "清泉矿泉水", "tv_info"));
        assertEquals("2024-03-14\n已购28瓶", app.textInRow("quickBuyGoodsListRv", "田园果汁", "tv_info"));
        // no goods has a unit saving: no row reads 每瓶省…, and the juice's options show no 活动价
        assertFalse(app.isShown("full_promotion"));
        app.tapInRow("quickBuyGoodsListRv", "田园果汁", "tv_add");
        assertTrue(app.screenTexts().containsAll(List.of("橙味", "苹果味")));
        assertFalse(app.isShown("saleView"));
        app.tap("close");
        // 按时间: the last bought first, under the day bought
        app.tap("rl_tag2");
        assertEquals(List.of("2024-03-14", "清泉矿泉水", "田园果汁"), groupsAndGoods());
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
        // the 零食 page: the biscuits (under a full discount) show 新品, not its type full_discounts; so does its detail
        app.back();
        app.tapText("零食");
        texts = app.screenTexts();
        assertTrue(texts.toString(), texts.contains("田园苏打饼干") && !texts.contains("full_discounts") && !texts.contains("normal"));
        app.tapText("田园苏打饼干");
        android.view.ViewGroup tags = (android.view.ViewGroup) app.find("tag_group");
        assertEquals(1, tags.getChildCount());
        assertEquals("新品", ((android.widget.TextView) tags.getChildAt(0)).getText().toString());
    }

    /** The group heads and goods names shown on the quick-buy page, top down. */
    private List<String> groupsAndGoods() {
        List<String> shown = List.of("清泉", "田园", "2024-03-14", "清泉矿泉水", "田园果汁", "田园苏打饼干");
        return app.screenTexts().stream().filter(shown::contains).collect(Collectors.toList());
    }
}
