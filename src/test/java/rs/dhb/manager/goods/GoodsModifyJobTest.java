package rs.dhb.manager.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rs.dhb.manager.goods.activity.MGoodsModifyActivity;

/**
 * 修改商品 (MGoodsModifyActivity, which no screen of the app starts: the host starts it with the
 * goods_id extra after the manager's sign-in) of a goods with options (田园果汁), its unit row showing its units: an
 * option's 规格价格 loads, its price changed and saved (自动计算 sets the customer-type prices from the typed
 * price), then shown again; on 商品图片 a picture picked in
 * the device's picker is uploaded and the pictures saved, and the picture page lists them from the service.
 * 自动计算 with the option's price emptied is refused as the goods page refuses it. A goods without
 * options (田园苏打饼干) lists its 等级价 per customer type, which 自动计算 fills from the typed price and 保存 keeps.
 * 清泉矿泉水's 等级价 for 餐饮 alone, saved, is 体验客户's (a 餐饮 customer's) price in 代客下单's goods list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GoodsModifyJobTest {

    private static final String MODIFY = "rs.dhb.manager.goods.activity.MGoodsModifyActivity";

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
    public void managerModifiesOptionPriceAndPictures() throws Exception {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        assertEquals(AppDriver.MHOME, app.currentName());
        app.start(new Intent(app.current(), MGoodsModifyActivity.class).putExtra("goods_id", "1002"));
        assertEquals(MODIFY, app.currentName());
        assertEquals("田园果汁", app.textOf("name_d"));
        assertEquals("1箱=12瓶", app.textOf("units_d"));
        assertEquals(2, app.rowCount("options_lv"));
        assertTrue(app.rows("options_lv").get(0).toString(), app.rows("options_lv").get(0).contains("已设置"));

        app.tapInRow("options_lv", "橙味", "op_set");
        assertEquals("规格价格", app.textOf("goods_modify_title"));
        assertEquals("橙味", app.textOf("cat_d"));
        assertEquals("4.50", app.textOf("od_price_d"));
        assertEquals("6900000010028", app.textOf("code_d"));
        assertEquals(2, app.rowCount("options_lv"));
        app.type("od_price_d", "");
        app.tap("price_d");
        assertEquals("订货价不能为空", app.lastToast());
        assertEquals("规格价格", app.textOf("goods_modify_title"));
        app.type("od_price_d", "5.20");
        app.tap("price_d");
        app.tap("btn_ok");
        assertEquals("修改成功", app.lastToast());
        assertEquals("修改商品", app.textOf("goods_modify_title"));

        app.tapInRow("options_lv", "橙味", "op_set");
        assertEquals("5.20", app.textOf("od_price_d"));
        assertEquals(java.util.List.of("零售店", "100%", "[5.20]"), app.rows("options_lv").get(0));
        app.back();
        assertEquals("修改商品", app.textOf("goods_modify_title"));

        // Access to the pictures was granted to the app before
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        app.tap("modify_btn");
        assertEquals("商品图片", app.textOf("goods_modify_title"));
        assertEquals(1, app.rowCount("rv"));
        app.tap("goods_modify_add");
        app.picksPicture("pic_choise_btn_tk", picture());
        assertEquals(2, app.rowCount("rv"));
        app.tap("btn_ok");
        app.waitUntil("the goods page", () -> "修改商品".equals(app.textOf("goods_modify_title")));
        assertTrue(app.toasts().toString(), app.toasts().contains("修改图片成功"));
        app.tap("modify_btn");
        assertEquals(2, app.rowCount("rv"));
    }

    @Test
    public void managerSetsLevelPricesOfGoodsWithoutOptions() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.start(new Intent(app.current(), MGoodsModifyActivity.class).putExtra("goods_id", "1003"));
        assertEquals("田园苏打饼干", app.textOf("name_d"));
        assertEquals("等级价", app.textOf("options"));
        assertEquals(java.util.List.of(java.util.List.of("零售店", "100%", "[]"), java.util.List.of("餐饮", "100%", "[]")),
                app.rows("options_lv"));
        app.type("od_price_d", "9.30");
        app.tap("options_d");
        assertEquals(java.util.List.of("零售店", "100%", "[9.3]"), app.rows("options_lv").get(0));
        app.tap("btn_ok");
        assertEquals("修改成功", app.lastToast());
        assertEquals("9.30", app.textOf("od_price_d"));
        assertEquals(java.util.List.of(java.util.List.of("零售店", "100%", "[9.30]"), java.util.List.of("餐饮", "100%", "[9.30]")),
                app.rows("options_lv"));

        // 清泉矿泉水's 等级价 for 餐饮 only: 体验客户 (a 餐饮 customer) is priced at it in 代客下单's goods list
        app.start(new Intent(app.current(), MGoodsModifyActivity.class).putExtra("goods_id", "1001"));
        assertEquals("清泉矿泉水", app.textOf("name_d"));
        app.typeInRow("options_lv", "餐饮", "min_price", "2.20");
        app.tap("btn_ok");
        assertEquals("修改成功", app.lastToast());
        assertEquals(java.util.List.of(java.util.List.of("零售店", "100%", "[]"), java.util.List.of("餐饮", "100%", "[2.20]")),
                app.rows("options_lv"));
        app.start(new Intent(app.current(), rs.dhb.manager.placeod.activity.MPlaceODActivity.class)
                .putExtra("client_id", "5002").putExtra("client_name", "体验客户"));
        java.util.List<java.util.List<String>> goods = app.rows("goodslist_item");
        assertTrue(goods.toString(), goods.stream().anyMatch(r -> r.contains("清泉矿泉水（550ml）") && r.contains("2.20")));
    }

    /** A small PNG picture in the device's storage, as a camera would have left it. */
    private static java.io.File picture() throws Exception {
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null), "goods.png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }
}
