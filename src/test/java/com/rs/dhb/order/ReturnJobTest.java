package com.rs.dhb.order;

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
 * The customer's return job from the app's start against the API stand-in: demo opens a received order,
 * taps 退货, chooses a goods with its quantity, gives a reason and submits; the new return heads the
 * return list, its detail takes a message and is cancelled; a picture chosen on the return form goes
 * up with the return and shows on its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReturnJobTest {

    private static final String RECEIVED = "DH-O-20240301-0001";
    private static final String RETURNS = "com.rs.dhb.returngoods.activity.ReturnGoodsActivity";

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
    public void receivedGoodsAreReturnedThenTheReturnIsCancelled() {
        signIn();
        app.tap("home_order");
        app.tapRow("order_list", RECEIVED);
        app.tapText("退货");
        app.tapRow("return_goods_item", "清泉矿泉水");
        app.tap("return_goods_ok");
        app.tap("return_goods_ok");
        assertEquals("请填写退货原因", app.lastToast());
        app.type("add_extra_remak", "包装破损退货");
        app.tap("return_goods_ok");
        assertEquals(RETURNS, app.currentName());
        List<String> newest = app.rows("return_gds_item").get(0);
        assertTrue(newest.toString(), newest.contains("待审核"));
        app.tapRow("return_gds_item", newest.get(0));
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("包装破损退货"));
        app.tap("return_detail_detail_letmsg");
        app.type("dialog1_edt_suggestion", "请尽快处理");
        app.tap("dialog1_btn_ok");
        assertEquals("留言成功", app.lastToast());
        app.tap("return_detail_detail_cancle");
        app.type("dialog1_edt_suggestion", "不想退了呢");
        app.tap("dialog1_btn_ok");
        assertEquals("已取消", app.textOf("return_detail_detail_od_status2"));
    }

    @Test
    public void approvedReturnIsSentBackFromTheReturnList() {
        signIn();
        app.tap("home_me");
        app.tapText("退货单");
        assertEquals(RETURNS, app.currentName());
        app.tapRow("return_gds_item", "TH-20240305-85021");
        assertEquals("待发货", app.textOf("return_detail_detail_od_status2"));
        app.tap("return_detail_detail_like");
        // the send date's year turned one row back, to last year: the picker turns back to today
        app.tap("rt_method_dateV");
        ((com.zenvidex.dhbplugin.picker.widget.WheelView) ((android.view.ViewGroup) app.find("return_md_datePicker")).getChildAt(0)).setCurrentItem(-1);
        app.tap("return_md_datePicker_ok");
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), app.textOf("rt_method_time"));
        app.type("rt_method_m", "物流托运");
        app.type("rt_method_ships_num", "SF2024030501");
        app.tapText("保存");
        List<String> row = app.rows("return_gds_item").stream().filter(r -> r.contains("TH-20240305-85021")).findFirst().orElseThrow();
        assertTrue(row.toString(), row.contains("待收货"));
    }

    @Test
    public void returnsPictureGoesUpWithItAndShowsOnItsDetail() throws Exception {
        // the user let the app read pictures before
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        signIn();
        app.tap("home_order");
        app.tapRow("order_list", RECEIVED);
        app.tapText("退货");
        app.tapRow("return_goods_item", "田园苏打饼干");
        app.tap("return_goods_ok");
        app.tap("add_extra_img1");
        app.picksPicture("pic_choise_btn_tk", picture());
        assertTrue(app.isShown("add_extra_img2"));
        app.type("add_extra_remak", "饼干受潮退货");
        app.tap("return_goods_ok");
        assertEquals(RETURNS, app.currentName());
        app.tapRow("return_gds_item", app.rows("return_gds_item").get(0).get(0));
        assertEquals("1个", app.textOf("return_detail_detail_extra"));
        app.tap("return_detail_detail_extra_layout");
        assertEquals(app.rows("extra_file_item").toString(), 1, app.rows("extra_file_item").size());
    }

    /** A small PNG in the app's cache, as a picture the user has on the device. */
    static java.io.File picture() throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(24, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 24; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, x < 12 ? 0x3366CC : 0xFFCC00);
            }
        }
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }
}
