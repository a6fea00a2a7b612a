package rs.dhb.manager.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * 新增商品: the manager adds a goods from the goods tab (name, number, category, brand, price) and
 * saves it; the goods list, pulled down to refresh, then shows it with its price; 修改商品: from its detail, 修改
 * opens the form filled with the goods, and a new price saved there shows on the detail (the seeded goods that
 * other jobs read stay as they are). 分享: a goods' tags on its
 * detail, the share dialog and the share screen. 筛选: the list narrowed by a tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerGoodsEditJobTest {

    private static final String ADD = "rs.dhb.manager.goods.activity.MAddGoodsActivity";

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
