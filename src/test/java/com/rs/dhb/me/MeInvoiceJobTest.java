/*
 * Drives the invoice-title screens in one signed-in session, checking after each step which
 * activity is in front and what the screen shows. The add helper is called twice; each call needs
 * the list screen in front, opens the form with 新增, saves, and asserts it is back on the list.
 * Screen texts are joined with "|" so that one contains check pins both titles and their 默认 / 设为默认
 * markers in order. The test sets the app field, and closeApp shuts it after each test.
 */
package com.rs.dhb.me;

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

/**
 * 我的发票 from the Me tab against the API stand-in: two invoice titles added (the first becomes the
 * default), the second set as the default, the first edited, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeInvoiceJobTest {

    /**
     * Activity class names, compared with app.currentName() to tell which screen is in front.
     */
    private static final String LIST = "com.rs.dhb.me.activity.ClientMyInvoiceActivity";
    private static final String FORM = "com.rs.dhb.me.activity.ClientModifyInvoiceActivity";

    @BeforeClass
    public static void apiStandIn() {
        AppDriver.useApiStandIn();
    }

    private AppDriver app;

    @After
    public void closeApp() {
        // app stays null when a test fails before creating the driver, so there is nothing to
        // close.
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void customerKeepsHisInvoiceTitles() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        // The dialog is dismissed only when it shows, so the test goes on either way.
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_me");
        app.tapText("我的发票");
        assertEquals(LIST, app.currentName());
        add("张三便利店", "91330100MA0000001X");
        add("张三", "");
        String shown = String.join("|", app.screenTexts());
        // The second title, saved with an empty tax number, shows only its name with no 税号 part.
        assertTrue(shown, shown.contains("张三便利店 税号：91330100MA0000001X|默认|编辑|删除|张三|设为默认"));

        // At this point only the second title shows 设为默认, so this tap makes it the default and the
        // next check expects the markers swapped.
        app.tapText("设为默认");
        shown = String.join("|", app.screenTexts());
        assertTrue(shown, shown.contains("张三便利店 税号：91330100MA0000001X|设为默认|编辑|删除|张三|默认"));

        app.tapText("编辑"); // the first title's
        assertEquals(FORM, app.currentName());
        app.typeInto("请输入发票抬头", "张三便利店（西湖店）");
        app.tapText("保存");
        assertEquals(LIST, app.currentName());
        // The edited title keeps its tax number.
        assertTrue(app.screenTexts().contains("张三便利店（西湖店） 税号：91330100MA0000001X"));

        app.tapText("删除"); // the first title's
        app.tap("dialog_tb_confirm");
        shown = String.join("|", app.screenTexts());
        assertFalse(shown, shown.contains("张三便利店"));
        // After the first title is deleted, the remaining 张三 is still the default.
        assertTrue(shown, shown.contains("张三|默认"));
    }

    private void add(String title, String taxNumber) {
        app.tapText("新增");
        assertEquals(FORM, app.currentName());
        app.typeInto("请输入发票抬头", title);
        app.typeInto("请输入纳税人识别号", taxNumber);
        app.tapText("保存");
        assertEquals("保存成功", app.lastToast());
        assertEquals(LIST, app.currentName());
    }
}
