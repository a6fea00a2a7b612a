package rs.dhb.manager.placeod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.huawei.hms.hmsscankit.RemoteView;
import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowView;

import java.util.List;

import data.dhb.CartManager;

/**
 * 扫码下单: the manager syncs the local tables from the home screen (数据同步), opens 代客下单 for a
 * customer from the customers tab, scans two goods' codes (the camera's scan view) and confirms each,
 * and the scan screen lists two lines for the cart, which its 下单 opens (a line's quantity dialog shows its purchase
 * price); wrong typed codes get their messages. A PDA's
 * scanner broadcast goes through the device check to the PDA scan screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScanOrderJobTest {

    @BeforeClass
    public static void apiStandIn() {
        AppDriver.useApiStandIn();
    }

    /**
     * The sync dialog spins its icon for as long as it shows; the framework's own view animation runs
     * it frame by frame as a device does (Robolectric's stand-in runner replays an endless one at once).
     */
    @Before
    public void realViewAnimations() {
        ShadowView.setUseRealViewAnimations(true);
    }

    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) {
            app.close();
        }
        ShadowView.setUseRealViewAnimations(false);
    }

    /** Camera granted and the ringer on silent, as a user can (the scan screen then plays no beep); admin signed in. */
    private void signInWithCamera() {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
    }

    @Test
    public void managerScansTwoGoodsIntoValetCart() {
        signInWithCamera();
        assertEquals(AppDriver.MHOME, app.currentName());

        syncLocalTables(app);
        assertTrue(CartManager.existsClient("5001"));

        // Customers tab -> 开单 on 张三便利店 -> 代客下单.
        app.tap("home_custom");
        app.tap("c_order");
        List<String> types = app.screenTexts();
        assertTrue(types.toString(), types.containsAll(List.of("模拟下单", "代客下单", "在线下单")));
        app.tapItem("代客下单");
        assertEquals("rs.dhb.manager.order.activity.MOrderValetActivity", app.currentName());

        app.tap("iv_scan");
        assertEquals("rs.dhb.manager.placeod.activity.MScanActivity", app.currentName());
        scan(app, "6900000010011");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("清泉矿泉水"));
        app.tap("btn");
        scan(app, "6900000010042");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("田园苏打饼干"));
        app.tap("btn");
        List<List<String>> lines = app.rows("list");
        assertEquals(lines.toString(), 2, lines.size());
        assertTrue(lines.toString(), lines.toString().contains("清泉矿泉水") && lines.toString().contains("田园苏打饼干"));
        // 下单: the valet cart with both lines.
        app.tap("btn");
        assertEquals("rs.dhb.manager.placeod.activity.MCartActivity", app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("清泉矿泉水", "田园苏打饼干")));
        // A line's quantity dialog shows the goods' purchase price (进货价).
        app.tapInRow("list_item", "清泉矿泉水", "mpet_e");
        assertEquals("1.20", app.textOf("input_base_price"));
        app.tap("dialog_textViewID");
        app.back();

        // Codes typed into the field: empty, too short, unknown.
        search(app, "");
        assertEquals("请输入商品条码", app.lastToast());
        search(app, "69000");
        assertEquals("条码至少输入6位", app.lastToast());
        search(app, "6900000099999");
        assertEquals("没有该条码对应的商品", app.lastToast());

        // 下单 again: the cart's 下单 opens the order form; the way picked in 配送方式, 提交订单 uploads it.
        app.tap("btn");
        app.tap("addBtn");
        app.tap("order_dispatch");
        app.tapItem("送货上门");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("共2种商品 3个"));
        app.tapTop("addBtn");
        assertTrue(app.screenTexts().toString(), app.textOf("od_num_v").startsWith("DH-O-"));
    }

    /**
     * 田园果汁 made 3瓶起订 in its goods form, then synced: its scanned options (no stock number in the local tables)
     * refuse 1 箱 switched to 瓶 (未达到起订量, 确定 off), and − back to 0 clears the row and turns 确定 on again.
     */
    @Test
    public void scannedOptionBelowMinimumIsRefused() {
        signInWithCamera();
        app.tap("home_goods");
        app.tapRow("goodslist_item", "田园果汁");
        app.tap("goodsdetail_mdf");
        app.tap("add_goods_unit");
        app.type("min_edt", "3");
        app.tap("ok_btn");
        app.tap("add_goods_save");
        app.back();
        syncLocalTables(app);
        app.tap("home_custom");
        app.tap("c_order");
        app.tapItem("代客下单");
        app.tap("iv_scan");
        scan(app, "6900000010028");

        app.tapInRow("list_sub_v", "橙味", "multi_unit_layout");
        app.tap("pop_big_unit_layout");
        app.tapInRow("list_sub_v", "橙味", "add");
        app.tapInRow("list_sub_v", "橙味", "multi_unit_layout");
        app.tap("pop_small_unit_layout");
        assertEquals(List.of("橙味", "4.50", "1", "瓶", "/瓶", "3瓶起订", "未达到起订量"), app.rows("list_sub_v").get(0));
        assertTrue(!app.find("btn").isEnabled());
        app.tapInRow("list_sub_v", "橙味", "minus");
        assertEquals(List.of("橙味", "4.50", "瓶", "/瓶", "3瓶起订"), app.rows("list_sub_v").get(0));
        assertTrue(app.find("btn").isEnabled());
    }

    /**
     * A PDA's scanner broadcasts its code to the valet screen: the device is checked against the licence
     * (an unlicensed one is refused), then the code opens the PDA scan screen with its goods.
     */
    @Test
    public void pdaScanOpensGoods() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        syncLocalTables(app);
        app.tap("home_custom");
        app.tap("c_order");
        app.tapItem("代客下单");
        assertEquals("rs.dhb.manager.order.activity.MOrderValetActivity", app.currentName());

        app.broadcastToScreen(new Intent("com.android.receive_scan_action").putExtra("data", "6900000010011"));
        assertEquals("当前设备暂不支持此功能，请联系" + app.string("app_name") + "客服", app.lastToast());

        ShadowBuild.setBrand("UROVO");
        ShadowBuild.setModel("DT50");
        app.broadcastToScreen(new Intent("com.android.receive_scan_action").putExtra("data", "6900000010011"));
        assertEquals("rs.dhb.manager.placeod.activity.MPDAScanActivity", app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("清泉矿泉水"));
        app.tap("btn");
        assertTrue(app.rows("list").toString(), app.rows("list").toString().contains("清泉矿泉水"));
    }

    /** The keyboard's search key on the code field. */
    private static void search(AppDriver app, String code) {
        app.type("barcode", code);
        ((EditText) app.find("barcode")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
    }

    /**
     * 数据同步 on the manager home (the home tab's bar holds iv_sync, the other tabs' bar home_right_sync): the
     * preview's confirm, then the sync dialog until it closes.
     */
    public static void syncLocalTables(AppDriver app) {
        app.tap(app.isShown("iv_sync") ? "iv_sync" : "home_right_sync");
        app.tap("confirm");
        for (int i = 0; i < 100 && app.isShown("lv"); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            app.settle();
        }
        assertTrue("the sync dialog stays open", !app.isShown("lv"));
    }

    /** A code read by the camera's scan view. */
    static void scan(AppDriver app, String code) {
        RemoteView camera = remoteView(app.current().getWindow().getDecorView());
        app.say("[scan] " + code);
        assertTrue(camera.feed(code));
        app.settle();
    }

    private static RemoteView remoteView(View v) {
        if (v instanceof RemoteView) {
            return (RemoteView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RemoteView found = remoteView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
