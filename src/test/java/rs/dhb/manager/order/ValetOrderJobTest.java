package rs.dhb.manager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;

import java.util.List;

import rs.dhb.manager.order.activity.MOnLineAddOrderSuccessActivity;
import rs.dhb.manager.order.activity.MOnLineCartActivity;
import rs.dhb.manager.order.activity.MOnLineCategoryActivity;
import rs.dhb.manager.order.activity.MOnLineConfirmOrderActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;

import rs.dhb.manager.placeod.ScanOrderJobTest;

/**
 * 代客下单 online: the manager opens a customer's 下单 from the customers tab, picks 在线下单, adds goods
 * through 添加商品 and the goods' dialog, checks out and submits; the order is made for the customer, its total
 * to the cent as the service keeps it (12.50) on the confirm page and the success screen; the next customer's online
 * cart (体验客户) takes none of its goods. On 代客下单's goods
 * page a category chosen on the category screen comes back to the same page (its customer kept), and a goods
 * with options there shows none of the unit and number of a goods counted before in another category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ValetOrderJobTest {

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
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void managerOrdersOnlineForCustomer() throws Exception {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        assertEquals(AppDriver.MHOME, app.currentName());

        // Customers tab -> 张三便利店's 下单 -> 在线下单: the customer's (empty) valet cart.
        app.tap("home_custom");
        app.tapTextNear("张三便利店", app.string("xiadan_c5n"));
        app.tapRow("id_dialog_common_bottom_lv", app.string("string_order_online"));
        assertEquals(MOnLineCartActivity.class.getName(), app.currentName());

        // 添加商品 -> a goods -> its dialog: 2 bottles at the customer's price -> 确定; the biscuits' price
        // changed in their dialog (8.80 -> 8.50).
        app.tap("online_cart_add");
        assertEquals(MOnLineCategoryActivity.class.getName(), app.currentName());
        addInDialog("清泉矿泉水", "2", null);
        app.tapText("零食");
        addInDialog("田园苏打饼干", "1", "8.50");

        // Back in the cart: both goods, the biscuits' line at its new price, and the total (2 x 2.00 + 1 x 8.50).
        app.back();
        assertEquals(MOnLineCartActivity.class.getName(), app.currentName());
        List<String> cart = app.screenTexts();
        assertTrue(String.join("\n", cart), cart.contains("清泉矿泉水") && cart.contains("田园苏打饼干")
                && cart.contains("x2") && cart.contains("x1") && cart.stream().anyMatch(t -> t.contains("12.50")));
        assertTrue(String.join("\n", cart), cart.stream().anyMatch(t -> t.contains("8.50")) && cart.stream().noneMatch(t -> t.contains("8.80")));

        // 去结算 -> 提交订单 -> the success screen with the new order's number.
        app.tap("online_cart_settle");
        assertEquals(MOnLineConfirmOrderActivity.class.getName(), app.currentName());
        assertTrue(String.join("\n", app.screenTexts()), app.screenTexts().stream().anyMatch(t -> t.contains("文三路 1 号")));
        assertEquals("合计: ¥12.50", app.textOf("confirm_order_total"));
        app.tap("confirm_order_submit");
        assertEquals(MOnLineAddOrderSuccessActivity.class.getName(), app.currentName());
        assertEquals("12.50", app.textOf("moneyTv"));
        assertTrue(app.textOf("orderNumTv"), app.textOf("orderNumTv").startsWith("DH-O-"));
        assertEquals("张三便利店", app.textOf("clientNameTv"));

        // 查看订单, then 在线下单 for 体验客户: its cart stays empty with 添加商品 opened and closed, and its order
        // holds only the water added for it (none of 张三便利店's goods).
        app.tap("lookOrderBtn");
        assertTrue(app.toasts().toString(), !app.toasts().contains(app.string("request_fail")));
        app.tap("home_custom");
        app.tapTextNear("体验客户", app.string("xiadan_c5n"));
        app.tapRow("id_dialog_common_bottom_lv", app.string("string_order_online"));
        app.tap("online_cart_add");
        app.back();
        assertEquals(MOnLineCartActivity.class.getName(), app.currentName());
        assertTrue(String.join("\n", app.screenTexts()), app.screenTexts().contains("购物车还没有商品"));
        // 添加商品 -> 搜索: 方便面 finds no goods, 苏打 the biscuits alone; back to the same cart.
        app.tap("online_cart_add");
        app.tap("online_category_search");
        app.type("online_search_et", "方便面");
        app.tap("online_search_btn");
        assertEquals(0, app.rowCount("online_search_goods"));
        assertTrue(String.join("\n", app.screenTexts()), app.screenTexts().contains("没有找到相关商品"));
        app.type("online_search_et", "苏打");
        app.tap("online_search_btn");
        assertEquals(1, app.rowCount("online_search_goods"));
        assertTrue(String.join("\n", app.screenTexts()), app.screenTexts().contains("田园苏打饼干"));
        app.back();
        assertEquals(MOnLineCartActivity.class.getName(), app.currentName());
        app.tap("online_cart_add");
        addInDialog("清泉矿泉水", "1", null);
        app.back();
        cart = app.screenTexts();
        assertTrue(String.join("\n", cart), cart.contains("清泉矿泉水") && !cart.contains("田园苏打饼干"));
        app.tap("online_cart_settle");
        app.tap("confirm_order_submit");
        assertEquals("体验客户", app.textOf("clientNameTv"));
        assertEquals("2.00", app.textOf("moneyTv"));
    }

    /** 代客下单's goods page (from the local tables): a category chosen on its category screen comes back to it, client kept. */
    @Test
    public void valetGoodsPageTakesACategory() {
        ShadowView.setUseRealViewAnimations(true); // the sync dialog's spinning icon (see ScanOrderJobTest)
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        ScanOrderJobTest.syncLocalTables(app);
        app.tap("home_custom");
        app.tapTextNear("体验客户", app.string("xiadan_c5n"));
        app.tapItem("代客下单");
        app.tap("iv_add");
        app.waitUntil("the goods list", () -> app.screenTexts().contains("清泉矿泉水 550ml"));
        app.tap("category_btn");
        app.tapRow("goods_cat1_lv1", "零食");
        app.tapRow("goods_cat1_lv2", "饼干");
        assertEquals("rs.dhb.manager.placeod.activity.MNewPlaceODActivity", app.currentName());
        assertEquals("5002", app.current().getIntent().getStringExtra("client_id"));
        List<String> page = app.screenTexts();
        assertTrue(page.toString(), page.stream().anyMatch(t -> t.contains("田园苏打饼干")) && !page.contains("清泉矿泉水 550ml"));
        app.tapInRow("rv_goods_list", "田园苏打饼干 400g", "add");
        app.tapInRow("rv_goods_list", "田园苏打饼干 400g", "add");
        assertEquals("3", app.textInRow("rv_goods_list", "田园苏打饼干 400g", "mpet_e"));
        app.tap("category_btn");
        app.tapRow("goods_cat1_lv1", "饮料");
        app.tapRow("goods_cat1_lv2", "果汁");
        List<String> juice = app.screenTexts();
        assertTrue(juice.toString(), juice.contains("田园果汁") && !juice.contains("袋") && !juice.contains("3"));
    }

    /** Taps a goods of the list, sets the quantity (and a price, if given) in its dialog and confirms; the goods goes to the cart. */
    private void addInDialog(String goods, String quantity, String price) throws InterruptedException {
        app.tapText(goods);
        for (int i = 0; i < 20 && !app.isShown("update_price_ok"); i++) {
            Thread.sleep(100);
            app.settle();
        }
        assertEquals(goods, app.textOf("update_price_name"));
        app.type("update_price_number_et", quantity);
        if (price != null) {
            app.type("update_price_et", price);
        }
        app.tap("update_price_ok");
        for (int i = 0; i < 20 && !"已加入购物车".equals(app.lastToast()); i++) {
            Thread.sleep(100);
            app.settle();
        }
        assertEquals("已加入购物车", app.lastToast());
    }
}
