package com.rs.dhb.shoppingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rs.dhb.AppDriver;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The customer's ordering job from the app's start against the API stand-in: demo signs in, the home
 * page opens a goods, two bottles typed on the goods' sheet's number keyboard go into the cart, the cart
 * shows them, the checkout screen shows the one line and takes a note and a new address, submitting the order
 * leads back home, and the orders tab lists the new order first, whose detail shows its amount, the note and
 * the new address's contact (not its shop) and phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CustomerOrderJobTest {

    private static final String GOODS = "com.rs.dhb.goods.activity.NewGoodsDetailActivity";
    private static final String CART = "com.rs.dhb.shoppingcar.activity.NewCartActivity";
    private static final String CONFIRM = "com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity";
    private static final String DETAIL = "com.rs.dhb.order.activity.OrderDetailActivity";
    private static final String NOTE = "请下午送货";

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
    public void customerOrdersGoodsFromTheCart() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        assertEquals(AppDriver.HOME, app.currentName());
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_goods");
        // A goods tapped on the home page
        app.pageCalls("android", "jumpTo", "{\"type\":\"goods_details\",\"data\":{\"id\":\"1001\"}}");
        assertEquals(GOODS, app.currentName());
        app.tap("addBtn");
        app.tap("add");
        // the quantity typed on the sheet's number keyboard: two bottles
        EditText quantity = (EditText) ((ViewGroup) app.find("centerView")).getChildAt(0);
        touch(quantity);
        app.tap("id_kb_delete");
        app.tap("id_kb_2");
        assertEquals("2", quantity.getText().toString());
        // a 5 typed, then selected and typed over by 0, changes that digit only (20), and delete gives 2 back
        app.tap("id_kb_5");
        quantity.setSelection(1, 2);
        app.tap("id_kb_0");
        assertEquals("20", quantity.getText().toString());
        app.tap("id_kb_delete");
        assertEquals("2", quantity.getText().toString());
        app.tap("dialog_new_goods_add_confirm_btn");
        app.tap("cart");
        assertEquals(CART, app.currentName());
        assertTrue(app.screenTexts().contains("清泉矿泉水"));
        app.tap("addBtn");
        assertEquals(CONFIRM, app.currentName());
        assertTrue(app.screenTexts().contains("1种2个商品"));
        // the note row: its tips, and the note field's hint
        assertEquals("给供货商留言（选填）", app.textOf("remark_text"));
        assertEquals("填写留言", String.valueOf(((EditText) app.find("extra_info")).getHint()));
        app.type("extra_info", NOTE);
        // a new address (its contact, its shop) added and chosen for the order
        app.tap("order_addr");
        app.tap("btn_add");
        app.type("edt_contact", "陈晓东");
        app.type("edt_phone", "13722223333");
        app.type("edt_client", "晓东副食店");
        app.tap("tv_address");
        app.tap("btn_confirm");
        app.type("tv_detail_address", "解放路 8 号");
        app.tap("tv_confirm");
        app.tapRow("lv", "13722223333");
        assertEquals(CONFIRM, app.currentName());
        app.tap("addBtn");
        assertEquals(AppDriver.HOME, app.currentName());
        // The new order (one line, two bottles at the special price 1.80) heads the orders tab and opens its detail
        app.tap("home_order");
        String amount = "\u00a5\u20093.60"; // the app writes prices as ¥, a thin space, the amount
        List<String> newest = app.rows("order_list").get(0);
        assertTrue(newest.toString(), newest.containsAll(List.of("待审核", amount, "1种")));
        app.tapRow("order_list", newest.get(0));
        assertEquals(DETAIL, app.currentName());
        assertTrue(app.screenTexts().containsAll(List.of(newest.get(0), "商品金额", amount)));
        assertTrue(app.screenTexts().toString(), app.screenTexts().stream().anyMatch(t -> t.contains(NOTE)));
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("陈晓东", "13722223333")));
    }

    /** A finger's touch (down, then up) on the view, then waits. */
    private void touch(View v) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        app.settle();
    }
}
