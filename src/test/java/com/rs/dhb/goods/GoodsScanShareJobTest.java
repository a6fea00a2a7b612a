package com.rs.dhb.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rs.dhb.AppDriver;
import com.rs.dhb.goods.activity.GoodsShareActivity;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Scanning and sharing goods from the app's start against the API stand-in: the orders tab's scan reads
 * the code of a goods with two flavours, its options dialog adds one of each to the cart, which then holds them;
 * an unknown code gets the screen's message. The goods detail's share goes on to the share sheet and to
 * the share SDK (not installed here); the share settings screen loads the customer's settings, refuses
 * an empty percentage and saves a new one, which it shows when opened again (the settings screen is opened
 * as the share dialog's price setting opens it: that dialog only shows once a share has been set up).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GoodsScanShareJobTest {

    private static final String SCAN = "com.rs.dhb.goods.activity.ScanNewActivity";
    private static final String GOODS = "com.rs.dhb.goods.activity.NewGoodsDetailActivity";
    private static final String SHARE_SET = "com.rs.dhb.goods.activity.GoodsShareActivity";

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

    private void signIn() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
    }

    @Test
    public void scannedGoodsWithOptionsGoesIntoTheCart() {
        signIn();
        app.tap("home_order");
        // Camera use was granted to the app before
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.CAMERA);
        app.tap("scan");
        assertEquals(SCAN, app.currentName());
        app.scan("123");
        assertEquals(app.string("wugaishang_gaz"), app.lastToast());
        // 田园果汁, 橙味: the options dialog lists both flavours
        app.scan("6900000010028");
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("田园果汁", "共0种0件", "橙味", "苹果味")));
        // The batch row's plus sets one of each flavour
        app.tap("add");
        assertTrue(app.screenTexts().contains("共2种2件"));
        app.tap("dialog_new_goods_add_confirm_btn");
        // Leaving the scan screen hands its last code to the home screen, which searches it
        app.back();
        app.back();
        app.tap("home_cart");
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("田园果汁", "橙味", "苹果味")));
    }

    @Test
    public void goodsShareAndShareSettings() {
        signIn();
        app.tap("home_goods");
        app.pageCalls("android", "jumpTo", "{\"type\":\"goods_details\",\"data\":{\"id\":\"1001\"}}");
        assertEquals(GOODS, app.currentName());
        app.tap("share");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("分享到"));
        app.tapText("微信好友");
        assertEquals("分享失败", app.lastToast());

        // The share dialog's price setting (its caller's extras)
        app.start(new Intent(app.current(), GoodsShareActivity.class).putExtra("goodsId", "1001"));
        assertEquals(SHARE_SET, app.currentName());
        assertEquals("张三便利店", app.textOf("edt_old_password"));
        app.tap("percent_layout");
        app.tap("invoice_check2");
        app.type("dhj_perc", "");
        app.tap("logout_btn");
        assertEquals(app.string("baifenbi_pqw"), app.lastToast());
        app.type("dhj_perc", "10");
        app.tap("logout_btn");
        assertEquals(app.string("xiugaichenggong_cgx"), app.lastToast());
        assertEquals(GOODS, app.currentName());
        app.start(new Intent(app.current(), GoodsShareActivity.class).putExtra("goodsId", "1001"));
        app.tap("percent_layout");
        assertEquals("10", app.textOf("dhj_perc"));
    }

    @Test
    public void leavingTheScanAfterAShortUnknownCodeKeepsTheAppRunning() {
        signIn();
        app.tap("home_order");
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.CAMERA);
        app.tap("scan");
        app.scan("123");
        assertEquals(app.string("wugaishang_gaz"), app.lastToast());
        // The home screen takes the short code the scan screen hands back
        app.back();
        assertTrue(app.currentName(), !SCAN.equals(app.currentName()) && !"(no screen)".equals(app.currentName()));
    }

    @Test
    public void aLoneDecimalPointAsSharePercentageIsRefused() {
        signIn();
        app.tap("home_goods");
        app.pageCalls("android", "jumpTo", "{\"type\":\"goods_details\",\"data\":{\"id\":\"1001\"}}");
        app.start(new Intent(app.current(), GoodsShareActivity.class).putExtra("goodsId", "1001"));
        app.tap("percent_layout");
        app.tap("invoice_check2");
        app.type("dhj_perc", ".");
        app.tap("logout_btn");
        assertEquals(app.string("baifenbi_jpu"), app.lastToast());
        assertEquals(SHARE_SET, app.currentName());
    }
}
