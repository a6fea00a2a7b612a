package com.rs.dhb.coupon;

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
 * The customer claims a coupon from the app's start against the API stand-in: demo signs in, Me →
 * My coupons → 去领券 opens the coupon centre with the seeded coupons, 立即领取 claims the first open
 * one, whose button turns to 立即使用, and back in My coupons it is one more unused coupon. At confirm
 * order the claimed coupon, the points and the rebate each lower the total, and the order keeps it. A
 * drinks coupon (饮料满 100 减 10) counts only the drinks toward its threshold, not the biscuits beside them,
 * and only the drinks' details offer it, in their 用券 row and the dialog it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CouponJobTest {

    private static final String COUPONS = "com.rs.dhb.me.activity.DiscountActivity";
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

    @Test
    public void customerClaimsACouponIntoMyCoupons() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_me");
        app.tap("ll_me_discounts");
        assertEquals(COUPONS, app.currentName());
        assertEquals("我的优惠券", app.textOf("tv_title"));
        long unused = app.screenTexts().stream().filter("立即使用"::equals).count();
        app.tap("tv_right");
        assertEquals("领券中心", app.textOf("tv_title"));
        assertTrue(app.screenTexts().containsAll(List.of("全场满 20 减 3", "饮料满 100 减 10")));
        long open = app.screenTexts().stream().filter("立即领取"::equals).count();
        app.tapText("立即领取");
        // The claimed coupon's button turns to 立即使用 and it is one more unused coupon of mine
        assertEquals(open - 1, app.screenTexts().stream().filter("立即领取"::equals).count());
        app.back();
        assertEquals("我的优惠券", app.textOf("tv_title"));
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of(
                "未使用(" + (unused + 1) + ")", "全场满 20 减 3")));
    }

    @Test
    public void claimedCouponPointsAndRebateLowerTheOrderTotal() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_me");
        app.tap("ll_me_discounts");
        app.tap("tv_right");
        app.tapText("立即领取");
        app.back();
        app.back();
        // Twelve bottles of water at its special price (21.60) into the cart, then to confirm order
        app.tap("home_goods");
        app.pageCalls("android", "jumpTo", "{\"type\":\"goods_details\",\"data\":{\"id\":\"1001\"}}");
        app.tap("addBtn");
        for (int i = 0; i < 12; i++) {
            app.tap("add");
        }
        app.tap("dialog_new_goods_add_confirm_btn");
        app.tap("cart");
        app.tap("addBtn");
        assertEquals(CONFIRM, app.currentName());
        assertTrue(app.textOf("addod_all_price_price"), app.textOf("addod_all_price_price").contains("21.6"));
        // The claimed coupon chosen: 3.00 off
        app.tap("rl_discounts");
        assertEquals(COUPONS, app.currentName());
        app.tapText("全场满 20 减 3");
        app.tap("ib_back");
        assertEquals(CONFIRM, app.currentName());
        assertTrue(app.textOf("tv_discounts"), app.textOf("tv_discounts").contains("3"));
        assertTrue(app.textOf("addod_all_price_price"), app.textOf("addod_all_price_price").contains("18.6"));
        // The 50 points (10 a yuan) take 5.00 off, the rebate at most 10% of the goods (2.16)
        app.tap("jf_switch");
        assertTrue(app.textOf("addod_all_price_price"), app.textOf("addod_all_price_price").contains("13.6"));
        app.tap("ye_switch");
        assertTrue(app.textOf("addod_all_price_price"), app.textOf("addod_all_price_price").contains("11.44"));
        app.tap("addBtn");
        assertEquals(AppDriver.HOME, app.currentName());
        app.tap("home_order");
        assertTrue(app.rows("order_list").get(0).toString(), app.rows("order_list").get(0).contains("\u00a5\u200911.44"));
        // Its detail lists what the coupon, the points and the rebate took off the goods' 21.60
        app.tapRow("order_list", app.rows("order_list").get(0).get(0));
        assertTrue(app.rows("price_lv").toString(), app.rows("price_lv").containsAll(List.of(List.of("商品金额", "\u00a5\u200921.60"),
                List.of("优惠券", "\u00a5\u2009-3.00"), List.of("积分抵扣", "\u00a5\u2009-5.00"), List.of("返利抵扣", "\u00a5\u2009-2.16"))));
    }

    @Test
    public void categoryCouponTakesOnlyDrinksTowardItsThreshold() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("sunqi", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        // 饮料满 100 减 10 claimed (by an earlier test of the shop or now)
        app.tap("home_me");
        app.tap("ll_me_discounts");
        if (!app.screenTexts().contains("饮料满 100 减 10")) {
            app.tap("tv_right");
            app.tapTextNear("饮料满 100 减 10", "立即领取");
            app.back();
        }
        app.back();
        // 12 waters (¥21.60 of drinks) and the distribution list's box of biscuits (¥176.00, 满 50 减 5): ¥197.60
        app.tap("home_goods");
        for (String goods : new String[]{"1001", "1003"}) {
            app.pageCalls("android", "jumpTo", "{\"type\":\"goods_details\",\"data\":{\"id\":\"" + goods + "\"}}");
            // The detail's 用券 row: 全场满 20 减 3 on every goods, the drinks coupon on the water only,
            String coupons = app.rows("sale_list").toString();
            assertTrue(coupons, coupons.contains("全场满 20 减 3"));
            assertEquals(coupons, goods.equals("1001"), coupons.contains("饮料满 100 减 10"));
            // and so does the dialog that row opens
            app.tapText("用券：");
            assertTrue(app.screenTexts().toString(), app.screenTexts().contains("全场满 20 减 3"));
            assertEquals(app.screenTexts().toString(), goods.equals("1001"), app.screenTexts().contains("饮料满 100 减 10"));
            app.tap("close");
            app.tap("addBtn");
            app.tap("add");
            app.tap("dialog_new_goods_add_confirm_btn");
            if (goods.equals("1001")) {
                app.back();
            }
        }
        app.tap("cart");
        app.tapInRow("cart_goods_rv", "清泉矿泉水", "mpet_e");
        app.type("input", "12");
        app.tap("dialog_textViewID1");
        app.tap("addBtn");
        app.waitUntil("the distribution list", () -> app.isShown("distribution_list") && app.rowCount("distribution_list") > 0);
        app.tap("distribution_add_tv");
        // The drinks below ¥100: the coupon can't be chosen, only the full discount comes off
        app.tap("addBtn");
        app.tap("rl_discounts");
        app.tapText("饮料满 100 减 10");
        app.tap("ib_back");
        assertEquals(CONFIRM, app.currentName());
        assertTrue(app.textOf("addod_all_price_price"), app.textOf("addod_all_price_price").contains("192.6"));
        // 56 waters (¥100.80 of drinks): ¥10 off too
        app.back();
        app.tapInRow("cart_goods_rv", "清泉矿泉水", "mpet_e");
        app.type("input", "56");
        app.tap("dialog_textViewID1");
        app.tap("addBtn");
        app.tap("rl_discounts");
        app.tapText("饮料满 100 减 10");
        app.tap("ib_back");
        assertTrue(app.textOf("addod_all_price_price"), app.textOf("addod_all_price_price").contains("261.8"));
    }
}
