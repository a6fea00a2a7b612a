package rs.dhb.manager.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import rs.dhb.manager.goods.activity.MGoodsModifyActivity;
import rs.dhb.manager.placeod.activity.MPlaceODActivity;

/**
 * 新增商品: the manager adds a goods from the goods tab (name, number, category, brand, price) and
 * saves it; the goods list, pulled down to refresh, then shows it with its price; 修改商品: from its detail, 修改
 * opens the form filled with the goods, and a new price saved there shows on the detail (the seeded goods that
 * other jobs read stay as they are). 多规格: a new goods' options picked (a value and a group added), one option's
 * price, the options saved. 单位: a unit added in the picker. 阶梯价 and 客户售价: set in 修改's price screen, saved and
 * read back; a 零售店 price set there is what a 零售店 customer is charged (a 餐饮 one keeps the goods' price), and a
 * 餐饮 price's 起订量 is a 餐饮 customer's least (a 零售店 one keeps the goods'). 分享: a
 * goods' tags on its detail, the share dialog and the share screen. 筛选: the list narrowed by a tag.
 * 商品图片: a picture picked on 修改's picture page, uploaded, saved with the goods and listed from the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerGoodsEditJobTest {

    private static final String ADD = "rs.dhb.manager.goods.activity.MAddGoodsActivity";
    private static final String PICTURES = "rs.dhb.manager.goods.activity.MModifyPictureActivity";
    private static final String YUAN = "\u00a5\u2009"; // the customer's screens write prices as ¥, a thin space, the amount
    private static final String WATERS = "{\"type\":\"goods_list\",\"data\":{\"title\":\"矿泉水\",\"category_id\":\"11\"}}";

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
    public void managerAddsGoodsThenModifiesIt() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_goods");
        app.tap("home_rightX");
        app.tapItem("新增商品");
        assertEquals(ADD, app.currentName());

        app.type("add_goods_name", "山泉苏打水");
        app.type("add_goods_num", "SP2001");
        app.tap("add_goods_category");
        app.tapItem("饮料 / 矿泉水");
        app.tap("add_goods_brand");
        app.tapItem("清泉");
        assertEquals("清泉", app.textOf("add_goods_brand"));
        app.tap("add_goods_price");
        assertEquals("rs.dhb.manager.goods.activity.MSinglePriceAddActivity", app.currentName());
        app.type("edt_order_price", "3");
        app.tap("btn_ok");
        assertEquals(ADD, app.currentName());
        assertEquals("3", app.textOf("add_goods_price"));
        app.tap("add_goods_save");
        assertEquals("保存成功", app.lastToast());
        assertEquals(AppDriver.MHOME, app.currentName());

        app.pullDown("goodslist_item");
        List<List<String>> goods = app.rows("goodslist_item");
        assertTrue(goods.toString(), goods.stream().anyMatch(r -> r.contains("山泉苏打水") && r.contains("编号：SP2001") && r.contains("3.00")));

        // 修改: the detail's 修改 opens the form filled with the goods; a new price saved shows on the detail.
        app.tapRow("goodslist_item", "山泉苏打水");
        app.tap("goodsdetail_mdf");
        assertEquals(ADD, app.currentName());
        assertEquals("山泉苏打水", app.textOf("add_goods_name"));
        assertEquals("矿泉水", app.textOf("add_goods_category"));
        assertEquals("3.00", app.textOf("add_goods_price"));
        app.tap("add_goods_price");
        app.type("edt_order_price", "4");
        app.tap("btn_ok");
        app.tap("add_goods_save");
        assertEquals("rs.dhb.manager.goods.activity.MGoodsDetailActivity", app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("4.00"));
    }

    /**
     * 多规格: a new goods saved with 保存并设置规格; its options picked from the 口味 group (a value and a group
     * added on the way, a value already there refused), one option's price set, then the goods' options saved:
     * its detail shows them.
     */
    @Test
    public void managerSetsGoodsOptions() {
        openOptionsOfNewGoods("山泉果汁", "SP3001");
        assertEquals("rs.dhb.manager.goods.activity.MOptionsPriceAddActivity", app.currentName());

        // 选择规格: the 口味 group with its values; a value and a group added.
        app.tap("options_layout1");
        assertEquals("rs.dhb.manager.goods.activity.MOptionsSetActivity", app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("口味", "橙味", "苹果味")));
        app.tapText("新增规格");
        app.type("edt", "葡萄味");
        app.tap("confirm");
        app.tapText("新增规格");
        app.type("edt", "橙味");
        app.tap("confirm");
        assertEquals("规格值已存在", app.lastToast());
        app.tap("add_btn");
        app.type("edt", "容量");
        app.tap("confirm");
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("葡萄味", "容量")));
        app.tapText("橙味");
        app.tapText("葡萄味");
        app.tap("ibtn_back");
        assertEquals("口味", app.textOf("options1"));
        assertEquals("共2种规格", app.textOf("options_count"));

        // One option's price, then the options saved.
        app.tapInRow("options_lv", "葡萄味", "set_btn");
        assertEquals("rs.dhb.manager.goods.activity.MOptionPriceSetActivity", app.currentName());
        app.type("edt_order_price", "5");
        app.tap("btn_ok");
        assertEquals("已设置", app.textInRow("options_lv", "葡萄味", "set_btn"));
        app.tap("ok_btn");
        assertEquals("商品多规格价格设置成功", app.lastToast());
        assertEquals(AppDriver.MHOME, app.currentName());

        app.pullDown("goodslist_item");
        app.tapRow("goodslist_item", "山泉果汁");
        List<String> detail = app.screenTexts();
        assertTrue(detail.toString(), detail.containsAll(List.of("橙味", "葡萄味")));
    }

    /**
     * 多规格: the 口味 picker opened again and left with the same values keeps them; a row deleted then leaves 口味 set.
     * 口味 then chosen as the second attribute alone: deleting its only row clears it.
     */
    @Test
    public void managerReopensGoodsOptionsUnchanged() {
        openOptionsOfNewGoods("山泉橙汁", "SP3002");
        app.tap("options_layout1");
        app.tapText("橙味");
        app.tapText("苹果味");
        app.tap("ibtn_back");
        app.tap("options_layout1");
        app.tap("ibtn_back");
        assertEquals("共2种规格", app.textOf("options_count"));
        app.tapInRow("options_lv", "橙味", "delete");
        assertEquals("共1种规格", app.textOf("options_count"));
        assertEquals("口味", app.textOf("options1"));
        app.tapInRow("options_lv", "苹果味", "delete");
        app.tap("options_layout2");
        app.tapText("橙味");
        app.tap("ibtn_back");
        assertEquals("口味", app.textOf("options2"));
        app.tapInRow("options_lv", "橙味", "delete");
        assertEquals("共0种规格", app.textOf("options_count"));
        assertEquals(app.string("weishezhi_sqx"), app.textOf("options2"));
    }

    /** 单位: a new unit added in the unit picker (one already there refused) and chosen as the new goods' unit. */
    @Test
    public void managerAddsUnitForNewGoods() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_goods");
        app.tap("home_rightX");
        app.tapItem("新增商品");
        app.type("add_goods_name", "山泉礼盒");
        app.type("add_goods_num", "SP4001");
        app.tap("add_goods_category");
        app.tapItem("饮料 / 矿泉水");
        app.tap("add_goods_price");
        app.type("edt_order_price", "30");
        app.tap("btn_ok");
        app.tap("add_goods_unit");
        assertEquals("rs.dhb.manager.goods.activity.MAddUnitActivity", app.currentName());
        app.tap("unit_layout");
        app.type("unit_edt", "瓶");
        app.tap("unit_add_btn");
        assertEquals("单位已存在", app.lastToast());
        app.type("unit_edt", "盒");
        app.tap("unit_add_btn");
        app.tapInRow("rv", "盒", "select");
        app.tap("btn");
        assertEquals("盒", app.textOf("unit"));
        app.tap("ok_btn");
        assertEquals(ADD, app.currentName());
        assertEquals("盒", app.textOf("add_goods_unit"));
        app.tap("add_goods_save");
        assertEquals("保存成功", app.lastToast());

        app.pullDown("goodslist_item");
        app.tapRow("goodslist_item", "山泉礼盒");
        assertTrue(app.screenTexts().toString(), app.screenTexts().toString().contains("盒"));
    }

    /** 阶梯价: a goods' tier prices set from 修改's price screen and saved; the next 修改 reads them back from the service. */
    @Test
    public void managerSetsStagePrices() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_goods");
        app.tapRow("goodslist_item", "田园苏打饼干（400g）");
        app.tap("goodsdetail_mdf");
        app.tap("add_goods_price");
        app.tap("stage_price_switch");
        app.tap("stage_price_status");
        assertEquals("rs.dhb.manager.goods.activity.MStagePriceSettingActivity", app.currentName());
        app.type("edt_order_price", "6");
        app.type("stage_edt2", "10");
        app.type("edt_order_price2", "5");
        app.tap("ok_btn");
        assertEquals("已设置", app.textOf("stage_price_status"));
        app.tap("btn_ok");
        app.tap("add_goods_save");
        assertEquals("rs.dhb.manager.goods.activity.MGoodsDetailActivity", app.currentName());

        app.tap("goodsdetail_mdf");
        app.tap("add_goods_price");
        assertEquals("已设置", app.textOf("stage_price_status"));
        app.tap("stage_price_status");
        assertEquals("10", app.textOf("stage_edt2"));
        assertEquals("5.00", app.textOf("edt_order_price2"));
    }

    /** 客户售价: a customer type's price set from 修改's price screen and saved; the next 修改 reads it back from the service. */
    @Test
    public void managerSetsCustomerTypePrice() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_goods");
        app.tapRow("goodslist_item", "清泉矿泉水（550ml）");
        app.tap("goodsdetail_mdf");
        // The form shows the goods' units.
        assertEquals("1箱=24瓶", app.textOf("add_goods_unit"));
        app.tap("add_goods_price");
        app.tap("level_price_switch");
        app.tap("level_price_status");
        assertEquals("rs.dhb.manager.goods.activity.MLevelPriceActivity", app.currentName());
        app.tapText("零售店    未设置");
        app.type("min_edt", "1");
        app.type("edt_order_price", "1.8");
        app.type("edt_big_order_price", "40");
        app.tap("ok_btn");
        app.tapText("确定");
        assertEquals("已设置", app.textOf("level_price_status"));
        app.tap("btn_ok");
        app.tap("add_goods_save");
        assertEquals("rs.dhb.manager.goods.activity.MGoodsDetailActivity", app.currentName());

        app.tap("goodsdetail_mdf");
        app.tap("add_goods_price");
        assertEquals("已设置", app.textOf("level_price_status"));
        app.tap("level_price_status");
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("零售店 1.8元/瓶", "餐饮 未设置")));
    }

    /**
     * 客户售价 charged: 田园苏打饼干's 零售店 price set on the goods' edit screens (7.60/袋, 150.00/箱 of its own) is listed
     * by 修改商品 and is what sunqi (张三便利店, a 零售店) sees on the goods list, detail and cart and is charged in the order
     * (the box its distribution list adds); 体验客户 (餐饮) keeps the goods' own price.
     */
    @Test
    public void customerTypePriceChargedToItsCustomers() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        String own = levelPrice(app, "田园苏打饼干（400g）", "零售店", "2", "7.60", "150");
        app.start(new android.content.Intent(app.current(), MGoodsModifyActivity.class).putExtra("goods_id", "1003"));
        assertEquals(List.of("零售店", "100%", "[7.60]"), app.rows("options_lv").get(0));
        app.start(new android.content.Intent(app.current(), MPlaceODActivity.class)
                .putExtra("client_id", "5002").putExtra("client_name", "体验客户"));
        List<List<String>> valet = app.rows("goodslist_item");
        assertTrue(valet.toString(), valet.stream().anyMatch(r -> r.contains("田园苏打饼干（400g）") && r.contains(own)));
        while (!AppDriver.MHOME.equals(app.currentName())) {
            app.back();
        }
        app.signOut();

        app.signIn("sunqi", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_categry");
        app.pageCalls("android", "jumpTo", "{\"type\":\"goods_list\",\"data\":{\"title\":\"饼干\",\"category_id\":\"21\"}}");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains(YUAN + "7.6"));
        app.tapText("田园苏打饼干");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains(YUAN + "7.60 /袋"));
        app.tap("addBtn");
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of(YUAN + "7.6", "箱", YUAN + "150")));
        app.tap("add");
        app.tap("dialog_new_goods_add_confirm_btn");
        app.tap("cart");
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of(YUAN + "7.60", "/袋", YUAN + "15.2")));
        // 下单: the distribution list's box (150.00 of its own, not 20 × 7.60) goes into the cart, then the order
        app.tap("addBtn");
        app.waitUntil("the distribution list", () -> app.isShown("distribution_list") && app.rowCount("distribution_list") > 0);
        assertTrue(app.rows("distribution_list").toString(), app.rows("distribution_list").get(0).containsAll(List.of("150", "箱")));
        app.tap("distribution_add_tv");
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of(YUAN + "150.00", "/箱")));
        app.tap("addBtn");
        app.tap("addBtn");
        app.tap("home_order");
        List<String> newest = app.rows("order_list").get(0);
        app.tapRow("order_list", newest.get(0));
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("商品金额", YUAN + "150.00")));
    }

    /**
     * 客户售价's 起订量: 清泉矿泉水's 餐饮 price set on the goods' edit screens (1.90/瓶, 44.40/箱, 起订 10 瓶) makes 10 瓶
     * 体验客户's least: its list and detail say 10瓶起订, 4 typed on the detail's sheet leave the cart's line below it
     * (起订量为10瓶) and 下单 is refused, 10 typed on 去处理's page mend it; sunqi (零售店) keeps the goods' 1瓶起订.
     * The 餐饮 price is taken off at the end.
     */
    @Test
    public void customerTypeMinimumIsItsCustomers() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        levelPrice(app, "清泉矿泉水（550ml）", "餐饮", "10", "1.90", "44.40");
        // 体验客户 signs in with the password the manager gives it
        while (!AppDriver.MHOME.equals(app.currentName())) {
            app.back();
        }
        app.tap("home_custom");
        app.tapRow("custom_list", "体验客户");
        app.tap("reset_pwd");
        app.tap("alert_btn_ok");
        app.type("pwd_edit", "654321");
        app.tap("alert_btn_ok");
        app.back();
        app.signOut();

        app.signIn("tiyan_client", "654321");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_categry");
        app.pageCalls("android", "jumpTo", WATERS);
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of(YUAN + "1.9", "10瓶起订")));
        app.tapText("清泉矿泉水");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("10瓶起订"));
        app.tap("addBtn");
        // + on the sheet gives the least (10), then 4 typed on its number keys
        app.tap("add");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("[10]"));
        app.tap("id_kb_delete");
        app.tap("id_kb_delete");
        app.tap("id_kb_4");
        app.tap("dialog_new_goods_add_confirm_btn");
        app.tap("cart");
        assertEquals("有1种商品不符合下单要求，请处理后再提交。", app.textOf("invalid_goods_count"));
        app.tap("addBtn");
        assertEquals("清泉矿泉水 未达到起订量10瓶", app.lastToast());
        app.tap("check_invalid");
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("清泉矿泉水", "起订量为10瓶")));
        app.tapInRow("cart_goods_rv", "清泉矿泉水", "mpet_e");
        app.tap("id_kb_delete");
        app.tap("id_kb_1");
        app.tap("id_kb_0");
        app.tap("dialog_new_goods_add_confirm_btn");
        assertFalse(app.screenTexts().toString(), app.screenTexts().contains("清泉矿泉水"));
        app.back();
        assertFalse(app.isShown("tips_layout"));
        assertEquals("10", app.textInRow("cart_goods_rv", "清泉矿泉水", "mpet_e"));
        app.tap("addBtn");
        assertEquals("com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity", app.currentName());
        app.tap("addBtn");
        assertEquals(AppDriver.HOME, app.currentName());
        app.signOut();

        app.signIn("sunqi", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_categry");
        app.pageCalls("android", "jumpTo", WATERS);
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("1瓶起订"));
        while (!AppDriver.HOME.equals(app.currentName())) {
            app.back();
        }
        app.signOut();

        // the 餐饮 price taken off: the level prices' switch closed and saved
        app.signIn("admin", "123456");
        levelPrice(app, "清泉矿泉水（550ml）", null, null, null, null);
    }

    /**
     * A goods' 修改 → 价格 → 等级价 from the goods tab: a customer type's price set (起订量, the base unit's and the box's
     * price), or with type null the level prices switched off (which clears them); saved. Returns the form's own 价格.
     */
    public static String levelPrice(AppDriver app, String goods, String type, String least, String price, String box) {
        app.tap("home_goods");
        app.tapRow("goodslist_item", goods);
        app.tap("goodsdetail_mdf");
        String own = app.textOf("add_goods_price");
        app.tap("add_goods_price");
        if (type == null) {
            app.tap("level_price_switch");
            app.tap("alert_btn_ok"); // 关闭并保存后已设置的值将被清空，是否继续？
        } else {
            if (!app.find("level_price_switch").isSelected()) {
                app.tap("level_price_switch");
            }
            app.tap("level_price_status");
            app.tapText(type + "    未设置");
            app.type("min_edt", least);
            app.type("edt_order_price", price);
            app.type("edt_big_order_price", box);
            app.tap("ok_btn");
            app.tapText("确定");
        }
        app.tap("btn_ok");
        app.tap("add_goods_save");
        assertEquals("保存成功", app.lastToast());
        return own;
    }

    /**
     * 商品图片: a goods saved without pictures; in its 修改 form, the picture page (none from the service yet)
     * gets a picture picked in the device's picker, put with the upload token, and the goods is saved with it.
     * The next 修改 shows it, and its picture page lists it at the stand-in's address, which serves it back.
     */
    @Test
    public void managerAddsPictureToGoods() throws Exception {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_goods");
        app.tap("home_rightX");
        app.tapItem("新增商品");
        app.type("add_goods_name", "山泉气泡水");
        app.type("add_goods_num", "SP5001");
        app.tap("add_goods_category");
        app.tapItem("饮料 / 矿泉水");
        app.tap("add_goods_price");
        app.type("edt_order_price", "5");
        app.tap("btn_ok");
        app.tap("add_goods_save");
        app.pullDown("goodslist_item");
        app.tapRow("goodslist_item", "山泉气泡水");
        app.tap("goodsdetail_mdf");
        assertEquals(1, ((android.view.ViewGroup) app.find("add_goods_pictures")).getChildCount());

        // Access to the pictures was granted to the app before
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        app.tap("add_goods_pictures_label");
        assertEquals(PICTURES, app.currentName());
        assertEquals(0, app.rowCount("rv"));
        app.tapText("新增");
        app.picksPicture("btn_pic_book", picture());
        assertEquals(1, app.rowCount("rv"));
        app.tap("btn_ok");
        // it goes up with the upload token from a worker thread, then the form shows it beside its "+"
        app.waitUntil("the goods form", () -> ADD.equals(app.currentName()));
        assertEquals(2, ((android.view.ViewGroup) app.find("add_goods_pictures")).getChildCount());
        app.tap("add_goods_save");
        assertEquals("rs.dhb.manager.goods.activity.MGoodsDetailActivity", app.currentName());

        app.tap("goodsdetail_mdf");
        assertEquals(2, ((android.view.ViewGroup) app.find("add_goods_pictures")).getChildCount());
        app.tap("add_goods_pictures_label");
        assertEquals(1, app.rowCount("rv"));
        String url = String.valueOf(app.find("imgv").getTag());
        assertTrue(url, url.startsWith(System.getProperty("dhb.api.base") + "dhbpublic/uploads/") && url.endsWith(".jpg"));
        assertTrue(new java.net.URL(url).openStream().readAllBytes().length > 0);
    }

    /** Signs in as admin and saves a new goods with 保存并设置规格, which opens its options screen. */
    private void openOptionsOfNewGoods(String name, String number) {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_goods");
        app.tap("home_rightX");
        app.tapItem("新增商品");
        app.type("add_goods_name", name);
        app.type("add_goods_num", number);
        app.tap("add_goods_category");
        app.tapItem("饮料 / 矿泉水");
        app.tap("add_goods_price");
        app.type("edt_order_price", "3");
        app.tap("btn_ok");
        app.tap("add_goods_options");
        app.tap("add_goods_submit");
    }

    /** A small PNG picture in the device's storage, as a camera would have left it. */
    private static java.io.File picture() throws Exception {
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null), "goods.png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }

    /** 分享: the share dialog, then the share screen with the goods and its price; no share app is here. */
    @Test
    public void managerSharesGoods() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_goods");
        app.tapRow("goodslist_item", "田园果汁");
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("热销", "夏季饮品")));
        app.tap("share_btn");
        assertEquals("田园果汁", app.textOf("goods_name"));
        app.tap("share_btn");
        assertEquals("rs.dhb.manager.me.activity.MShareActivity", app.currentName());
        assertEquals("田园果汁", app.textOf("share_title_tv"));
        assertTrue(app.textOf("share_content_tv"), app.textOf("share_content_tv").contains("4.50"));
        app.tap("share_wechat");
        assertEquals("分享失败", app.lastToast());
    }

    /** 筛选: the goods list narrowed to the goods that carry a chosen tag. */
    @Test
    public void managerScreensGoodsByTag() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_goods");
        app.tap("goods_order_d_scr");
        assertEquals("rs.dhb.manager.goods.activity.MGoodsListScreenningActivity", app.currentName());
        app.tapRow("dialog2_filter1", "夏季饮品");
        app.tap("dialog2_btn_ok");
        List<List<String>> goods = app.rows("goodslist_item");
        assertTrue(goods.toString(), goods.get(0).contains("田园果汁"));
        assertTrue(goods.toString(), goods.stream().noneMatch(r -> r.contains("清泉矿泉水（550ml）") || r.contains("田园苏打饼干（400g）")));
    }
}
