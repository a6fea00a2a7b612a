package com.rs.dhb.promotion;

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
 * The customer looks at the promotions from the app's start against the API stand-in: demo signs in,
 * the home page's promotions entry opens the promotion list with the two seeded promotions, the special
 * price opens its detail with the mineral water at its promotion price, and the water's goods detail
 * shows the promotion (促销) and the open coupons (优惠), whose dialog claims one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PromotionJobTest {

    private static final String SALES = "com.rs.dhb.sale.activity.SaleListActivity";
    private static final String SALE = "com.rs.dhb.sale.activity.SaleDetailActivity";
    private static final String GOODS = "com.rs.dhb.goods.activity.NewGoodsDetailActivity";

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
        // The water at its promotion price (1.80 instead of 2.00)
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("清泉矿泉水")
                && app.screenTexts().stream().anyMatch(t -> t.contains("1.80")));
        app.back();
        app.back();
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
}
