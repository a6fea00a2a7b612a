package com.rs.dhb.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rs.dhb.AppDriver;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The customer's addresses from the Me tab against the API stand-in: a new address with its region
 * from the picker (its three wheels side by side, a district tapped on its wheel) lists its contact and
 * its consignee apart, and a deleted one stays deleted when the list is loaded again; text pasted into 智能识别 fills the name, the mobile and the region (nothing pasted
 * is refused).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeAddressJobTest {

    private static final String LIST = "com.rs.dhb.me.activity.ReceiveAddrListActivityNew";
    private static final String ADD = "com.rs.dhb.me.activity.ReceiveAddrAddActivityNew";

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
    public void customerAddsAnAddressThenDeletesIt() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_me");
        app.tapText("收货地址");
        assertEquals(LIST, app.currentName());
        app.tap("btn_add");
        assertEquals(ADD, app.currentName());
        app.type("edt_contact", "李四");
        app.type("edt_phone", "13900000001");
        app.type("edt_client", "李四超市");
        app.tap("tv_address");
        // the picker's three wheels show side by side; a tap on the district wheel's second row turns it there
        for (String wheel : List.of("wheel1", "wheel2", "wheel3")) {
            View w = app.find(wheel);
            assertTrue(wheel + " " + w.getWidth() + "x" + w.getHeight(), w.getWidth() > 1 && w.getHeight() > 1);
        }
        tapRowBelowCentre("wheel3");
        app.tap("btn_confirm");
        assertEquals("浙江省 杭州市 拱墅区", app.textOf("tv_address"));
        app.type("tv_detail_address", "古墩路 9 号");
        app.tap("tv_confirm");
        assertEquals(LIST, app.currentName());
        List<String> added = row("李四");
        assertTrue(added.toString(), added.containsAll(List.of("13900000001", "浙江省杭州市拱墅区,古墩路 9 号(李四超市)")));

        app.tapInRow("lv", "李四", "tv_delete");
        assertEquals("删除收货地址成功", app.lastToast());
        app.back();
        app.tapText("收货地址");
        assertFalse(app.rows("lv").toString().contains("李四"));
    }

    @Test
    public void customerFillsAnAddressFromPastedText() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_me");
        app.tapText("收货地址");
        app.tap("btn_add");
        assertEquals(ADD, app.currentName());
        app.tap("id_address_change_tv");
        assertEquals(app.string("string_address_chanage_empty"), app.lastToast());
        app.type("id_address_change_et", "王小明 13911112222 浙江省杭州市拱墅区莫干山路 10 号");
        app.tap("id_address_change_tv");
        assertEquals("王小明", app.textOf("edt_contact"));
        assertEquals("13911112222", app.textOf("edt_phone"));
        assertEquals("浙江省 杭州市 拱墅区", app.textOf("tv_address"));
        assertEquals("莫干山路 10 号", app.textOf("tv_detail_address").trim());
        app.tap("tv_confirm");
        assertEquals(LIST, app.currentName());
        assertTrue(row("王小明").toString(), row("王小明").containsAll(List.of("13911112222", "浙江省杭州市拱墅区,莫干山路 10 号(王小明)")));
    }

    /** A finger's tap (down, then up) on the wheel one row below its centre, then waits. */
    private void tapRowBelowCentre(String wheelId) {
        ViewGroup wheel = (ViewGroup) app.find(wheelId);
        float y = wheel.getHeight() / 2f + wheel.getChildAt(0).getHeight();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, wheel.getWidth() / 2f, y, 0);
            wheel.dispatchTouchEvent(e);
            e.recycle();
        }
        // the wheel turns to the row over the display's frames (Robolectric draws none by itself)
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                wheel.getRootView().getWidth(), wheel.getRootView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            wheel.getRootView().draw(canvas);
        }
        app.settle();
    }

    private List<String> row(String contact) {
        for (List<String> r : app.rows("lv")) {
            if (r.contains(contact)) {
                return r;
            }
        }
        throw new AssertionError("no address of " + contact + ": " + app.rows("lv"));
    }
}
