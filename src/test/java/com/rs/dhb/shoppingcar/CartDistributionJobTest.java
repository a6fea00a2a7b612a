package com.rs.dhb.shoppingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
 * Auto distribution (自动铺货) in the customer's cart from the app's start against the API stand-in: the
 * biscuits are on demo's distribution list (one box); demo puts the least bags into the cart and checks out;
 * the cart's check refuses and the distribution dialog lists the box; 加入购物车 puts it into the cart as a
 * distributed line, which cannot be deleted; the check then passes to confirm order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CartDistributionJobTest {

    private static final String CART = "com.rs.dhb.shoppingcar.activity.NewCartActivity";
    private static final String CONFIRM = "com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity";
    private static final String BISCUITS = "田园苏打饼干";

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
    public void checkoutAddsTheDistributionListToTheCart() throws Exception {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_goods");
        app.pageCalls("android", "jumpTo", "{\"type\":\"goods_details\",\"data\":{\"id\":\"1003\"}}");
        app.tap("addBtn");
        app.tap("add");
        app.tap("dialog_new_goods_add_confirm_btn");
        app.tap("cart");
        assertEquals(CART, app.currentName());

        // 结算: the check refuses, the dialog loads the list (after its own short delay)
        app.tap("addBtn");
        assertEquals(CART, app.currentName());
        app.waitUntil("the distribution list", () -> app.isShown("distribution_list") && app.rowCount("distribution_list") > 0);
        assertEquals("自动铺货（共 1 条）", app.textOf("distribution_title_tv"));
        List<String> row = app.rows("distribution_list").get(0);
        assertTrue(row.toString(), row.containsAll(List.of(BISCUITS, "箱", "x 1")));

        // 加入购物车: the box is in the cart as a distributed line, and the dialog is gone
        app.tap("distribution_add_tv");
        assertNull(app.find("distribution_list"));
        assertEquals("1", app.textInRow("cart_goods_rv", BISCUITS, "mpet_e"));
        String cart = AppDriver.ask("cart", "getCart", "{\"skey\":\"" + com.rs.dhb.base.app.AppUtils.extraStringOne + "\"}");
        assertTrue(cart, cart.contains("\"units\":\"container_units\"") && cart.contains("\"is_auto_distribution\":true"));
        app.tapInRow("cart_goods_rv", BISCUITS, "goods_delete");
        assertEquals("铺货商品不能删除", app.lastToast());

        // 结算 again: confirm order with the one box
        app.tap("addBtn");
        assertEquals(CONFIRM, app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("1种1个商品"));
    }
}
