package com.rs.dhb.shoppingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The customer's cart from the app's start against the API stand-in: demo puts a bottle of water and
 * a pack of biscuits into the cart from their goods pages, then in the cart unticks a line (the total
 * follows what is ticked), steps a quantity up, types one in the line's dialog, ticks all, and in edit
 * mode deletes the chosen line and clears the rest; a 箱 line takes a typed number too.
 * Unavailable goods: a goods the manager takes off sale
 * (its flavours first shown as cart lines with their quantities) shows apart in the cart and
 * 清空失效商品 removes it. A line below its minimum shows the 不符合下单要求 banner; 去处理 lists it, + mends it, and a
 * quantity typed on its goods sheet keeps the line's special price. A goods whose minimum is above one takes numbers
 * above it, in 箱 as in its own unit, with no multiples asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CartJobTest {

    private static final String CART = "com.rs.dhb.shoppingcar.activity.NewCartActivity";
    private static final String WATER = "清泉矿泉水";
    private static final String BISCUITS = "田园苏打饼干";
    private static final String JUICE = "田园果汁";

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

    /** The cart's total as shown (¥, a thin space, the amount without trailing zeros). */
    private double total() {
        return Double.parseDouble(app.textOf("price").replaceAll("[^0-9.]", ""));
    }

    /** The ticked kinds and pieces: "共2种3件" of "共2种3件，已省：¥ 0.00". */
    private String counts() {
        return app.textOf("count_info").split("，")[0];
    }

    /** Signed in as the account, on the goods' detail with its add sheet open. */
    private void goodsSheet(String account, String goodsId) {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn(account, "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_goods");
        app.pageCalls("android", "jumpTo", "{\"type\":\"goods_details\",\"data\":{\"id\":\"" + goodsId + "\"}}");
        app.tap("addBtn");
    }

    /** Signed in as demo, with one bottle of water and the least pack of biscuits in the cart, on the cart. */
    private void cartWithWaterAndBiscuits() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        assertEquals(AppDriver.HOME, app.currentName());
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_goods");
        for (String goods : new String[]{"1001", "1003"}) {
            app.pageCalls("android", "jumpTo", "{\"type\":\"goods_details\",\"data\":{\"id\":\"" + goods + "\"}}");
            app.tap("addBtn");
            app.tap("add");
            app.tap("dialog_new_goods_add_confirm_btn");
            if (goods.equals("1001")) {
                app.back();
            }
        }
        app.tap("cart");
        assertEquals(CART, app.currentName());
    }

    @Test
    public void customerTicksChangesDeletesAndClears() throws Exception {
        cartWithWaterAndBiscuits();
        assertTrue(app.screenTexts().containsAll(java.util.List.of(WATER, BISCUITS)));
        assertEquals(19.4, total(), 0.001);
        assertEquals("共2种3件", counts());

        // Unticking the biscuits leaves the water in the total, here and in the service's cart
        app.tapInRow("cart_goods_rv", BISCUITS, "goods_sel");
        assertEquals(1.8, total(), 0.001);
        assertEquals("共1种1件", counts());
        assertTrue(ask("cart", "getCartBaseInfo").contains("\"select_total_money\":\"1.80\""));

        // + on the water's line: two bottles
        app.tapInRow("cart_goods_rv", WATER, "add");
        assertEquals("2", app.textInRow("cart_goods_rv", WATER, "mpet_e"));
        assertEquals(3.6, total(), 0.001);
        assertEquals("共1种2件", counts());
        assertTrue(ask("cart", "getCartBaseInfo").contains("\"select_total_quantity\":\"2\""));

        // Five bottles typed in the water line's quantity dialog, which names the line's unit
        app.tapInRow("cart_goods_rv", WATER, "mpet_e");
        assertEquals("单位：瓶", app.textOf("unit"));
        app.type("input", "5");
        app.tap("dialog_textViewID1");
        assertEquals("5", app.textInRow("cart_goods_rv", WATER, "mpet_e"));
        assertEquals(9, total(), 0.001);
        assertEquals("共1种5件", counts());

        // Select all ticks the biscuits again
        app.tap("select");
        assertTrue(app.find("select").isSelected());
        assertEquals(26.6, total(), 0.001);

        // Edit mode: the water chosen and deleted, then everything else cleared
        app.tap("edit");
        assertEquals("完成", app.textOf("edit"));
        assertEquals("删除", app.textOf("addBtn"));
        app.tapInRow("cart_goods_rv", WATER, "goods_sel");
        app.tap("addBtn");
        app.tap("dialog_tb_confirm");
        assertFalse(app.screenTexts().contains(WATER));
        assertTrue(app.screenTexts().contains(BISCUITS));
        // Select all, then delete: the whole cart is cleared
        app.tap("select");
        assertTrue(app.find("select").isSelected());
        app.tap("addBtn");
        app.tap("dialog_tb_confirm");
        assertFalse(app.screenTexts().contains(BISCUITS));
        assertTrue(ask("cart", "getCartBaseInfo").contains("\"count\":\"0\""));

        // A 箱 line takes a typed number too: 2 箱 of water from its detail's sheet, 3 typed in the line's dialog
        app.back();
        app.back();
        app.pageCalls("android", "jumpTo", "{\"type\":\"goods_details\",\"data\":{\"id\":\"1001\"}}");
        app.tap("addBtn");
        app.tap("unit2_layout");
        app.tap("add");
        app.tap("add");
        app.tap("dialog_new_goods_add_confirm_btn");
        app.tap("cart");
        assertEquals("2", app.textInRow("cart_goods_rv", WATER, "mpet_e"));
        app.tapInRow("cart_goods_rv", WATER, "mpet_e");
        assertEquals("单位：箱", app.textOf("unit"));
        app.type("input", "3");
        app.tap("dialog_textViewID1");
        assertEquals("3", app.textInRow("cart_goods_rv", WATER, "mpet_e"));
        String cart = ask("cart", "getCart");
        assertTrue(cart, cart.contains("\"quantity\":\"3\""));
        app.tap("edit");
        app.tap("select");
        app.tap("addBtn");
        app.tap("dialog_tb_confirm");
    }

    /**
     * demo puts the juice into the cart; the manager takes the juice off sale in its goods form (上架 unticked);
     * demo's cart then shows it apart as unavailable, and 清空失效商品 removes it.
     */
    @Test
    public void goodsTakenOffSaleTurnsUnavailableAndIsCleared() throws Exception {
        goodsSheet("demo", "1002");
        app.tap("add"); // the batch row's plus: one of each flavour
        app.tap("dialog_new_goods_add_confirm_btn");
        // each flavour is a line of the goods with options, with its quantity
        app.tap("cart");
        assertEquals("1", app.textInRow("cart_goods_rv", "橙味", "mpet_e"));
        assertEquals("1", app.textInRow("cart_goods_rv", "苹果味", "mpet_e"));
        app.back();
        app.back();
        app.signOut();

        app.signIn("admin", "123456");
        app.tap("home_goods");
        app.tapRow("goodslist_item", JUICE);
        app.tap("goodsdetail_mdf");
        assertTrue(((android.widget.CheckBox) app.find("add_goods_putaway")).isChecked());
        app.tap("add_goods_putaway");
        app.tap("add_goods_save");
        app.back();
        app.signOut();

        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_cart");
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(java.util.List.of(JUICE, "清空失效商品")));
        assertEquals("共0种0件", counts());
        // both flavours of the juice are unavailable lines
        assertTrue(ask("cart", "getCartBaseInfo").contains("\"invalid_count\":\"2\""));
        app.tapText("清空失效商品");
        assertFalse(app.screenTexts().contains(JUICE));
        assertTrue(ask("cart", "getCartBaseInfo").contains("\"invalid_count\":\"0\""));
    }

    /**
     * A line below its minimum (biscuits typed 1 on their detail, 起订量为2袋): the cart shows the banner; 去处理 lists
     * the line with its error, + brings it to the minimum and the page empties; back in the cart the banner is gone.
     */
    @Test
    public void lineBelowItsMinimumIsShownAndMended() throws Exception {
        goodsSheet("demo", "1003");
        // + gives the least (2), then 1 typed on the sheet's number keys
        app.tap("add");
        app.tap("id_kb_delete");
        app.tap("id_kb_1");
        app.tap("dialog_new_goods_add_confirm_btn");
        app.tap("cart");
        assertEquals("有1种商品不符合下单要求，请处理后再提交。", app.textOf("invalid_goods_count"));
        app.tap("check_invalid");
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(java.util.List.of(BISCUITS, "起订量为2袋", "清空")));
        app.tapInRow("cart_goods_rv", BISCUITS, "add");
        assertFalse(app.screenTexts().contains(BISCUITS));
        app.back();
        assertEquals(CART, app.currentName());
        assertFalse(app.isShown("tips_layout"));
        assertEquals("2", app.textInRow("cart_goods_rv", BISCUITS, "mpet_e"));
        // - at the minimum takes the line out: the class's other jobs start from an empty cart
        app.tapInRow("cart_goods_rv", BISCUITS, "minus");
        assertTrue(ask("cart", "getCartBaseInfo").contains("\"count\":\"0\""));
    }

    /**
     * wangwu's water bought at its special price (4 bottles at 1.80) falls below the minimum of 6 that admin then
     * sets in the goods' units; on 去处理's page the row's number opens the goods sheet, and 8 typed there keeps the
     * line's special price: one water line of 8 at 1.80, the page empties and the banner goes.
     */
    @Test
    public void specialPriceLineTypedOnItsGoodsSheet() throws Exception {
        goodsSheet("wangwu", "1001");
        app.tap("add");
        app.tap("id_kb_delete");
        app.tap("id_kb_4");
        app.tap("dialog_new_goods_add_confirm_btn");
        app.back();
        app.signOut();
        waterMinimum("6");

        app.signIn("wangwu", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_cart");
        assertEquals(7.2, total(), 0.001);
        assertEquals("有1种商品不符合下单要求，请处理后再提交。", app.textOf("invalid_goods_count"));
        app.tap("check_invalid");
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(java.util.List.of(WATER, "起订量为6瓶")));
        app.tapInRow("cart_goods_rv", WATER, "mpet_e");
        app.tap("id_kb_delete");
        app.tap("id_kb_8");
        app.tap("dialog_new_goods_add_confirm_btn");
        assertFalse(app.screenTexts().toString(), app.screenTexts().contains(WATER));
        app.back();
        assertFalse(app.isShown("tips_layout"));
        assertEquals("8", app.textInRow("cart_goods_rv", WATER, "mpet_e"));
        assertEquals(14.4, total(), 0.001);
        String cart = ask("cart", "getCartBaseInfo");
        assertTrue(cart, cart.contains("\"count\":\"1\""));
        // the class's other jobs start from an empty cart and the water's minimum of 1
        app.tap("edit");
        app.tap("select");
        app.tap("addBtn");
        app.tap("dialog_tb_confirm");
        app.back();
        app.signOut();
        waterMinimum("1");
    }

    /**
     * wangwu's biscuits (2袋起订, 1 箱 = 20 袋): a line of 2 箱 from the detail's sheet steps down to 1 箱 with − and
     * takes 3 and 1 typed; a line of 4 袋 takes 7 typed (no multiples of 2 asked), − gives 6, 1 typed is below the least.
     */
    @Test
    public void biscuitLinesTakeNumbersAboveTheirMinimum() throws Exception {
        goodsSheet("wangwu", "1003");
        app.tap("unit2_layout");
        app.tap("add");
        app.tap("add");
        app.tap("dialog_new_goods_add_confirm_btn");
        app.tap("cart");
        app.tapInRow("cart_goods_rv", BISCUITS, "minus");
        assertEquals("1", app.textInRow("cart_goods_rv", BISCUITS, "mpet_e"));
        for (String typed : new String[]{"3", "1"}) {
            app.tapInRow("cart_goods_rv", BISCUITS, "mpet_e");
            app.type("input", typed);
            app.tap("dialog_textViewID1");
            assertEquals(typed, app.textInRow("cart_goods_rv", BISCUITS, "mpet_e"));
            String cart = ask("cart", "getCart");
            assertTrue(cart, cart.contains("\"quantity\":\"" + typed + "\""));
        }
        // − on 1 箱 takes the line out
        app.tapInRow("cart_goods_rv", BISCUITS, "minus");
        assertTrue(ask("cart", "getCartBaseInfo").contains("\"count\":\"0\""));

        app.back();
        app.back();
        app.pageCalls("android", "jumpTo", "{\"type\":\"goods_details\",\"data\":{\"id\":\"1003\"}}");
        app.tap("addBtn");
        app.tap("add");
        app.tap("add");
        app.tap("add");
        app.tap("dialog_new_goods_add_confirm_btn");
        app.tap("cart");
        assertEquals("4", app.textInRow("cart_goods_rv", BISCUITS, "mpet_e"));
        app.tapInRow("cart_goods_rv", BISCUITS, "mpet_e");
        app.type("input", "7");
        app.tap("dialog_textViewID1");
        assertEquals("7", app.textInRow("cart_goods_rv", BISCUITS, "mpet_e"));
        app.tapInRow("cart_goods_rv", BISCUITS, "minus");
        assertEquals("6", app.textInRow("cart_goods_rv", BISCUITS, "mpet_e"));
        app.tapInRow("cart_goods_rv", BISCUITS, "mpet_e");
        app.type("input", "1");
        app.tap("dialog_textViewID1");
        assertEquals("未达到起订量", app.lastToast());
        app.tap("dialog_textViewID");
        assertEquals("6", app.textInRow("cart_goods_rv", BISCUITS, "mpet_e"));
        // the class's other jobs start from an empty cart
        app.tap("edit");
        app.tap("select");
        app.tap("addBtn");
        app.tap("dialog_tb_confirm");
    }

    /** admin sets the water's 起订量 in its goods form's units, then signs out. */
    private void waterMinimum(String minimum) {
        app.signIn("admin", "123456");
        app.tap("home_goods");
        app.tapRow("goodslist_item", WATER + "（550ml）");
        app.tap("goodsdetail_mdf");
        app.tap("add_goods_unit");
        app.type("min_edt", minimum);
        app.tap("ok_btn");
        app.tap("add_goods_save");
        app.back();
        app.signOut();
    }

    static String ask(String c, String a) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(C.BaseUrl).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String val = "{\"skey\":\"" + AppUtils.extraStringOne + "\"}";
        String form = "c=" + c + "&a=" + a + "&val=" + URLEncoder.encode(val, StandardCharsets.UTF_8);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
