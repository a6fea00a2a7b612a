package rs.dhb.manager.placeod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rs.dhb.AppDriver;
import com.rs.dhb.view.BadgeButton;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;

import java.util.List;

import rs.dhb.manager.goods.ManagerGoodsEditJobTest;
import rs.dhb.manager.placeod.activity.MCartActivity;
import rs.dhb.manager.placeod.activity.MPlaceODActivity;

/**
 * 代客下单's goods list (MPlaceODActivity, which no app code starts: the host starts it with the extras its code
 * reads, after admin's sign-in): a customer's goods on sale with their prices; a goods' add dialog (its options
 * with a quantity and the sum) whose 添加 puts the lines into the cart (badge, 商品清单); with one of the customer's
 * orders (orders_id), the goods to add to that order. After 数据同步, a 箱 line priced as a whole 箱 from the dialog
 * to the stored order, and 填写订单 with the customer's settlement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlaceOrderJobTest {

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
    public void managerPicksGoodsForACustomer() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        assertEquals(AppDriver.MHOME, app.currentName());

        app.start(new Intent(app.current(), MPlaceODActivity.class)
                .putExtra("client_id", "5002").putExtra("client_name", "体验客户"));
        assertEquals(MPlaceODActivity.class.getName(), app.currentName());
        List<List<String>> goods = app.rows("goodslist_item");
        assertTrue(goods.toString(), goods.stream().anyMatch(r -> r.contains("清泉矿泉水（550ml）") && r.contains("2.00")));
        assertTrue(goods.toString(), goods.stream().anyMatch(r -> r.contains("田园苏打饼干（400g）") && r.contains("8.80")));

        // The row's cart button: the goods' add dialog; + twice on 橙味 and once on 苹果味 give the sum 13.50; 添加
        // closes it and puts both lines into the cart: the badge counts the goods, 商品清单 shows its lines.
        app.tapInRow("goodslist_item", "田园果汁", "goods_l_car");
        assertEquals("田园果汁", app.textOf("goods_name"));
        app.tapInRow("list_sub_v", "橙味", "mpet_p");
        app.tapInRow("list_sub_v", "橙味", "mpet_p");
        app.tapInRow("list_sub_v", "苹果味", "mpet_p");
        assertEquals("13.50", app.textOf("price"));
        app.tap("addBtn");
        assertTrue(app.screenTexts().toString(), !app.isShown("addBtn"));
        assertEquals("1", ((BadgeButton) app.find("home_right")).getNum());
        app.tap("home_right");
        assertEquals(MCartActivity.class.getName(), app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("田园果汁", "已选：2种3个", "13.50")));
        assertEquals("2", app.textInRow("list_sub_v", "橙味", "mpet_e"));
        assertEquals("1", app.textInRow("list_sub_v", "苹果味", "mpet_e"));
        app.back();

        // With one of the customer's orders: 新增商品, the goods to add to it.
        app.start(new Intent(app.current(), MPlaceODActivity.class)
                .putExtra("client_id", "5001").putExtra("client_name", "张三便利店").putExtra("orders_id", "80002"));
        assertEquals(app.string("xinzengshangpin_dxj"), app.textOf("home_title"));
        assertTrue(app.rows("goodslist_item").toString(), app.rows("goodslist_item").stream().anyMatch(r -> r.contains("清泉矿泉水（550ml）")));
    }

    /**
     * After 数据同步, 张三便利店's goods: 苹果味 switched to 箱 in the add dialog is priced as a whole 箱 (12 瓶 at
     * 4.50) in the dialog, 商品清单 and its total, 填写订单 and the stored order; 填写订单 names the customer's
     * settlement (后付款). 清泉矿泉水's 餐饮 等级价 (1.95/瓶, 45.00/箱) set before the sync: 体验客户's 2 箱 read 45.00 /箱 in
     * 商品清单 and 填写订单 as the total (125.20 with 4 袋 of biscuits) and the stored order count them; 张三便利店's 箱
     * (no level price) reads 48.00.
     */
    @Test
    public void managerOrdersABoxForACustomer() {
        ShadowView.setUseRealViewAnimations(true);
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        // 清泉矿泉水's 餐饮 等级价 (价格 → 等级价): 1.95/瓶 and 45.00/箱 of its own, which 数据同步 hands over
        ManagerGoodsEditJobTest.levelPrice(app, "清泉矿泉水（550ml）", "餐饮", "1", "1.95", "45");
        app.back();
        ScanOrderJobTest.syncLocalTables(app);

        app.start(new Intent(app.current(), MPlaceODActivity.class)
                .putExtra("client_id", "5001").putExtra("client_name", "张三便利店"));
        app.tapInRow("goodslist_item", "田园果汁", "goods_l_car");
        app.tapInRow("list_sub_v", "橙味", "mpet_p");
        app.tapInRow("list_sub_v", "橙味", "mpet_p");
        app.tapInRow("list_sub_v", "苹果味", "goods_num_unit");
        app.tapInRow("list_sub_v", "苹果味", "mpet_p");
        assertEquals("54.00", app.textInRow("list_sub_v", "苹果味", "priceV"));
        assertEquals("63.00", app.textOf("price"));
        app.tap("addBtn");
        app.tap("home_right");
        assertEquals("54.00", app.textInRow("list_sub_v", "苹果味", "priceV"));
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("已选：2种3个", "63.00")));

        // 下单: 填写订单 with the order's total and the customer's settlement; 提交订单 stores the order at that total.
        app.tap("addBtn");
        assertEquals("63.00", app.textOf("order_total_price"));
        assertEquals("后付款", app.textOf("tv_pay_method"));
        app.tap("order_dispatch");
        app.tapItem("送货上门");
        app.tapTop("addBtn");
        assertEquals("63.00", app.textOf("od_money_v"));

        // 体验客户 (餐饮): 代客下单 → 添加商品, the water switched to 箱 (2) and 4 袋 of biscuits: 商品清单 and 填写订单
        // show the water at its level 箱 price, 45.00 /箱, as the total counts it (2 × 45.00 + 4 × 8.80)
        app.tap("look_order");
        valetGoodsWithWaterInBoxes("体验客户");
        app.tapInRow("rv_goods_list", "清泉矿泉水 550ml", "add");
        app.tapInRow("rv_goods_list", "清泉矿泉水 550ml", "add");
        for (int i = 0; i < 3; i++) {
            app.tapInRow("rv_goods_list", "田园苏打饼干 400g", "add");
        }
        app.tap("cart");
        List<String> cart = app.screenTexts();
        int water = cart.indexOf("清泉矿泉水");
        assertEquals(cart.toString(), List.of("45.00", "/箱", "2", "箱"), cart.subList(water + 3, water + 7));
        assertTrue(cart.toString(), cart.contains("125.20"));
        app.tap("addBtn");
        List<String> form = app.screenTexts();
        water = form.indexOf("清泉矿泉水");
        assertEquals(form.toString(), List.of("45.00", "/箱", "2", "箱"), form.subList(water + 3, water + 7));
        assertEquals("125.20", app.textOf("order_total_price"));
        app.tap("order_dispatch");
        app.tapItem("送货上门");
        app.tapTop("addBtn");
        assertEquals("125.20", app.textOf("od_money_v"));

        // the level price put back off (for the other tests of the class); 张三便利店 (no level price): 48.00 /箱
        app.tap("look_order");
        ManagerGoodsEditJobTest.levelPrice(app, "清泉矿泉水（550ml）", null, null, null, null);
        app.back();
        valetGoodsWithWaterInBoxes("张三便利店");
        app.tapInRow("rv_goods_list", "清泉矿泉水 550ml", "add");
        app.tap("cart");
        cart = app.screenTexts();
        water = cart.indexOf("清泉矿泉水");
        assertEquals(cart.toString(), List.of("48.00", "/箱", "1", "箱"), cart.subList(water + 3, water + 7));
    }

    /** Customers tab → the customer's 下单 → 代客下单 → 添加商品, 清泉矿泉水's row switched to 箱. */
    private void valetGoodsWithWaterInBoxes(String customer) {
        app.tap("home_custom");
        app.tapTextNear(customer, app.string("xiadan_c5n"));
        app.tapItem("代客下单");
        app.tap("iv_add");
        app.waitUntil("the goods list", () -> app.screenTexts().contains("清泉矿泉水 550ml"));
        app.tapInRow("rv_goods_list", "清泉矿泉水 550ml", "multi_unit_layout");
        app.tap("pop_big_unit_layout");
    }
}
