package com.rs.dhb.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.rs.dhb.AppDriver;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The customer looks at the promotions from the app's start against the API stand-in: demo signs in,
 * the home page's promotions entry opens the promotion list with the two seeded promotions, the special
 * price opens its detail with its own dates and the mineral water at its promotion price, five bottles go into the cart at
 * that price (with what they save), and the water's goods detail
 * shows the promotion (促销) and the open coupons (优惠), whose dialog claims one. The full-discount
 * promotion (running) opens its detail with its goods; the trial customer's biscuits from it head the cart
 * under its 满立惠 row, which takes its 5.00 off once they reach 50.00, as confirm order and the order do; the combo list (H5 jumpTo package_list) opens the
 * combo, whose juice needs its flavour chosen before two sets go into the cart as the combo's goods times
 * two at the combo's prices; + on a goods row of it makes three sets, which confirm order and the order take; the
 * group buy's submit with nothing chosen says the cart is empty, its + counts on with the screen drawn between taps, and it sends its
 * chosen goods straight to confirm order (promotionSubmitCheck) and orders them at its price, under its tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PromotionJobTest {

    private static final String SALES = "com.rs.dhb.sale.activity.SaleListActivity";
    private static final String SALE = "com.rs.dhb.sale.activity.SaleDetailActivity";
    private static final String GOODS = "com.rs.dhb.goods.activity.NewGoodsDetailActivity";
    private static final String FULL = "com.rs.dhb.sale.activity.FullDiscountDetailActivity";
    private static final String COMBOS = "com.rs.dhb.promotion.activity.ComboListActivity";
    private static final String COMBO = "com.rs.dhb.promotion.activity.ComboDetailActivity";
    private static final String CART = "com.rs.dhb.shoppingcar.activity.NewCartActivity";
    private static final String CONFIRM = "com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity";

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

    /** An amount as shown (¥, a thin space, the amount). */
    private static double amount(String shown) {
        return Double.parseDouble(shown.replaceAll("[^0-9.]", ""));
    }

    @Test
    public void customerOpensAPromotionAndItsGoods() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_goods");
        // The home page's promotions entry
        app.pageCalls("android", "jumpTo", "{\"type\":\"sale_list\",\"data\":{}}");
        assertEquals(SALES, app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("矿泉水特价", "饼干满 50 减 5")));
        app.tapText("矿泉水特价");
        assertEquals(SALE, app.currentName());
        // its own dates, as the seed has them
        assertEquals("开始：2024-03-01 00:00", app.textOf("tv_starttime"));
        assertEquals("结束：2037-12-31 23:59", app.textOf("tv_endtime"));
        // The water at its promotion price (1.80 instead of 2.00)
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("清泉矿泉水")
                && app.screenTexts().stream().anyMatch(t -> t.contains("1.80")));
        // Five bottles go into the cart at that price (9.00, 1.00 saved) and are ordered at it
        for (int i = 0; i < 5; i++) {
            app.tap("add");
        }
        app.tap("rl_cart");
        assertEquals(CART, app.currentName());
        assertEquals("5", app.textInRow("cart_goods_rv", "清泉矿泉水", "mpet_e"));
        assertEquals(9, amount(app.textOf("price")), 0.001);
        assertEquals(1, amount(app.textOf("count_info").replaceAll(".*已省：", "")), 0.001);
        app.tap("addBtn");
        assertEquals(CONFIRM, app.currentName());
        assertTrue(app.textOf("addod_all_price_price"), app.textOf("addod_all_price_price").contains("9"));
        app.tap("addBtn");
        assertEquals(AppDriver.HOME, app.currentName());
        app.tap("home_order");
        assertTrue(app.rows("order_list").get(0).toString(), app.rows("order_list").get(0).contains("\u00a5\u20099.00"));
        app.tap("home_goods");
        app.pageCalls("android", "jumpTo", "{\"type\":\"goods_details\",\"data\":{\"id\":\"1001\"}}");
        assertEquals(GOODS, app.currentName());
        assertEquals("清泉矿泉水", app.textOf("gds_detail_name"));
        assertTrue(app.rows("prom_list").toString(), app.rows("prom_list").toString().contains("矿泉水特价"));
        assertTrue(app.rows("sale_list").toString(), app.rows("sale_list").toString().contains("全场满 20 减 3"));
        // The coupons' row opens the goods' coupons; 领取 claims the first, which moves to the claimed ones
        app.tapText("用券：");
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("可领取优惠券", "全场满 20 减 3")));
        long open = app.screenTexts().stream().filter("领取"::equals).count();
        app.tapText("领取");
        assertEquals("领取成功", app.lastToast());
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("已领取优惠券"));
        assertEquals(open - 1, app.screenTexts().stream().filter("领取"::equals).count());
    }

    @Test
    public void fullDiscountComesOffAtItsThreshold() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        // The trial customer (no distribution list) signs in with the password the manager gives it
        app.signIn("admin", "123456");
        app.tap("home_custom");
        app.tapRow("custom_list", "体验客户");
        app.tap("reset_pwd");
        app.tap("alert_btn_ok");
        app.type("pwd_edit", "654321");
        app.tap("alert_btn_ok");
        app.back();
        app.signOut();
        app.signIn("tiyan_client", "654321");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_goods");
        // Three bottles of water (5.40 at the special price)
        app.pageCalls("android", "jumpTo", "{\"type\":\"goods_details\",\"data\":{\"id\":\"1001\"}}");
        app.tap("addBtn");
        for (int i = 0; i < 3; i++) {
            app.tap("add");
        }
        app.tap("dialog_new_goods_add_confirm_btn");
        app.back();
        app.pageCalls("android", "jumpTo", "{\"type\":\"sale_list\",\"data\":{}}");
        app.tapText("饼干满 50 减 5");
        assertEquals(FULL, app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("饼干满 50 减 5", "田园苏打饼干", "进行中")));
        // Four packs of biscuits (the least is two) from its goods: 35.20, below the full 50
        for (int i = 0; i < 3; i++) {
            app.tapInRow("buy_list", "田园苏打饼干", "add");
        }
        app.tap("rl_cart");
        assertEquals(CART, app.currentName());
        assertEquals("4", app.textInRow("cart_goods_rv", "田园苏打饼干", "mpet_e"));
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("满立惠", "饼干满 50 减 5", "再买14.80元可减5.00元")));
        assertEquals(40.6, amount(app.textOf("price")), 0.001);
        // + twice on the line (a pack a tap, as on its goods) makes 6 packs, 52.80: the 5.00 comes off (53.20)
        app.tapInRow("cart_goods_rv", "田园苏打饼干", "add");
        assertEquals("5", app.textInRow("cart_goods_rv", "田园苏打饼干", "mpet_e"));
        app.tapInRow("cart_goods_rv", "田园苏打饼干", "add");
        assertEquals("6", app.textInRow("cart_goods_rv", "田园苏打饼干", "mpet_e"));
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("已满50.00元，已减5.00元"));
        assertEquals(53.2, amount(app.textOf("price")), 0.001);
        assertEquals(5.6, amount(app.textOf("count_info").replaceAll(".*已省：", "")), 0.001);
        app.tap("addBtn");
        assertEquals(CONFIRM, app.currentName());
        assertTrue(app.textOf("tv_discounts"), app.textOf("tv_discounts").contains("5"));
        assertTrue(app.textOf("addod_all_price_price"), app.textOf("addod_all_price_price").contains("53.2"));
        app.tap("addBtn");
        assertEquals(AppDriver.HOME, app.currentName());
        app.tap("home_order");
        List<String> newest = app.rows("order_list").get(0);
        assertTrue(newest.toString(), newest.contains("\u00a5\u200953.20"));
        app.tapRow("order_list", newest.get(0));
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("\u00a5\u200953.20"));
        // Its price rows: the goods (58.20), the freight and the 5.00 the full discount took, which add up to the total
        assertTrue(app.rows("price_lv").toString(), app.rows("price_lv").containsAll(List.of(List.of("商品金额", "\u00a5\u200958.20"),
                List.of("运费", "\u00a5\u20090.00"), List.of("满减优惠", "\u00a5\u2009-5.00"))));
        // and the biscuits' line its promotion's tag
        app.tap("order_detail_od_gds_l");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("[满减] 饼干满 50 减 5"));
    }

    @Test
    public void customerChoosesAComboIntoTheCart() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_goods");
        // The home page's combos entry
        app.pageCalls("android", "jumpTo", "{\"type\":\"package_list\",\"data\":{}}");
        assertEquals(COMBOS, app.currentName());
        app.tapText("饮料组合套餐");
        assertEquals(COMBO, app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("清泉矿泉水", "田园果汁", "商品规格")));
        // The juice's flavour is still to choose
        app.tap("addBtn");
        assertEquals("请选择商品规格", app.lastToast());
        app.tapText("商品规格");
        app.tapText("橙味");
        app.tap("btn");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("橙味"));
        app.tap("addBtn");
        app.type("num_input", "2");
        app.tap("ok");
        app.tap("btn_l3");
        assertEquals(CART, app.currentName());
        // Two sets: 4 bottles of water at 1.50 and 2 of juice at 4.00, in the cart and the order
        assertEquals("4", app.textInRow("cart_goods_rv", "清泉矿泉水", "mpet_e"));
        assertEquals("2", app.textInRow("cart_goods_rv", "田园果汁", "multi_spec_head_goods_count"));
        assertEquals(14, amount(app.textOf("price")), 0.001);
        assertEquals(3, amount(app.textOf("count_info").replaceAll(".*已省：", "")), 0.001);
        // + on the water's row makes three sets: 6 water and 3 juice at the combo's prices
        app.tapInRow("cart_goods_rv", "清泉矿泉水", "add");
        assertEquals("6", app.textInRow("cart_goods_rv", "清泉矿泉水", "mpet_e"));
        assertEquals("3", app.textInRow("cart_goods_rv", "田园果汁", "multi_spec_head_goods_count"));
        assertEquals(21, amount(app.textOf("price")), 0.001);
        app.tap("addBtn");
        assertEquals(CONFIRM, app.currentName());
        assertTrue(app.textOf("addod_all_price_price"), app.textOf("addod_all_price_price").contains("21"));
        app.tap("addBtn");
        assertEquals(AppDriver.HOME, app.currentName());
        app.tap("home_order");
        assertTrue(app.rows("order_list").get(0).toString(), app.rows("order_list").get(0).contains("\u00a5\u200921.00"));
    }

    /**
     * On a screen tall enough to show the goods rows below the group buy's header (as a user scrolls them into view), so
     * that the list keeps one height between taps, as on a device (AppDriver stretches a shorter list to reach its rows).
     */
    @Test
    @Config(qualifiers = "h2200dp")
    public void customerOrdersAGroupBuy() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_goods");
        app.pageCalls("android", "jumpTo", "{\"type\":\"sale_list\",\"data\":{}}");
        app.tapText("果汁团购");
        assertEquals(SALE, app.currentName());
        // Nothing chosen yet: the submit says the cart is empty
        app.tap("rl_cart");
        assertEquals("购物车为空", app.lastToast());
        assertEquals(SALE, app.currentName());
        // Orange juice at the group buy's 4.00 (not 4.50): + three times, the screen drawn after each tap,
        // then − once; submitted straight to confirm order
        for (int i = 0; i < 3; i++) {
            app.tap("add");
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("共1.0种商品，共3.0个", app.textOf("totle_goods"));
        assertEquals(12.0, amount(app.textOf("price")), 0.001);
        app.tap("minus");
        shadowOf(getMainLooper()).idle();
        assertEquals("共1.0种商品，共2.0个", app.textOf("totle_goods"));
        app.tap("rl_cart");
        assertEquals(CONFIRM, app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("1种2个商品"));
        assertEquals(8.0, amount(app.textOf("addod_all_price_price")), 0.001);
        app.tap("addBtn");
        assertEquals(AppDriver.HOME, app.currentName());
        app.tap("home_order");
        List<String> newest = app.rows("order_list").get(0);
        assertTrue(newest.toString(), newest.contains("\u00a5\u20098.00"));
        // its detail's line keeps the group buy's tag: 2 bottles at 4.00
        app.tapRow("order_list", newest.get(0));
        app.tap("order_detail_od_gds_l");
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("[团购] 果汁团购", "2瓶", "\u00a5\u20094.00")));
    }
}
