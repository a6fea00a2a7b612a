package com.rs.dhb.goods;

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
 * The customer's goods search from the app's start against the API stand-in: the search screen opens
 * from the home page, a search for 果汁 shows its one hit with the goods related to it (the water's row
 * follows the cart after a bottle is added on its detail, and its + adds to that), and the search
 * screen opened again lists the word in the history and the hot words the service now holds; an empty
 * search closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GoodsSearchJobTest {

    private static final String SEARCH = "com.rs.dhb.search.activity.SearchActivity";
    private static final String RESULT = "com.rs.dhb.search.activity.SearchResultActivity";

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
    public void searchShowsResultsRelatedGoodsAndHistory() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_goods");
        // The home page's search box
        app.pageCalls("android", "jumpTo", "{\"type\":\"search\"}");
        assertEquals(SEARCH, app.currentName());
        app.type("search_goods_sch", "果汁");
        app.tap("search_goods_right");
        assertEquals(RESULT, app.currentName());
        // The one hit, then the goods related to it (the same top category, 饮料)
        List<String> texts = app.screenTexts();
        assertTrue(texts.toString(), texts.contains("田园果汁") && texts.contains("清泉矿泉水"));
        assertTrue(texts.indexOf("田园果汁") < texts.indexOf("清泉矿泉水"));
        // + + on the water's row, + on its detail's sheet, back: the row shows the cart's 3, and + makes 4
        app.tapInRow("gds_rv", "清泉矿泉水", "add");
        app.tapInRow("gds_rv", "清泉矿泉水", "add");
        app.tapText("清泉矿泉水");
        app.tap("addBtn");
        app.tap("add");
        app.tap("dialog_new_goods_add_confirm_btn");
        app.back();
        assertEquals(RESULT, app.currentName());
        assertEquals("3", app.textInRow("gds_rv", "清泉矿泉水", "mpet_e"));
        app.tapInRow("gds_rv", "清泉矿泉水", "add");
        assertEquals("4", app.textInRow("gds_rv", "清泉矿泉水", "mpet_e"));
        assertEquals("共1种商品，共4个", app.textOf("totle_goods"));
        app.back();
        app.back();
        assertEquals(AppDriver.HOME, app.currentName());
        app.pageCalls("android", "jumpTo", "{\"type\":\"search\"}");
        // History and hot words come from the service's search log now
        assertTrue(app.screenTexts().toString(), app.isShown("flowlayout_his") && app.isShown("flowlayout_hot"));
        assertTrue(app.screenTexts().contains("果汁"));
        // An empty search closes the screen
        app.tap("search_goods_right");
        assertEquals(AppDriver.HOME, app.currentName());
    }

    @Test
    public void wordSearchedWithNoHistoryShowsInHistoryOnReturn() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("sunqi", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_goods");
        app.pageCalls("android", "jumpTo", "{\"type\":\"search\"}");
        assertEquals(SEARCH, app.currentName());
        // sunqi has searched nothing yet (the other test of this class searches as demo)
        assertTrue(app.screenTexts().toString(), !app.isShown("flowlayout_his"));
        app.type("search_goods_sch", "果汁");
        app.tap("search_goods_right");
        assertEquals(RESULT, app.currentName());
        app.back();
        // Back on the search screen, the word just searched heads the history
        assertEquals(SEARCH, app.currentName());
        assertTrue(app.screenTexts().toString(), app.isShown("flowlayout_his") && app.screenTexts().contains("果汁"));
    }
}
