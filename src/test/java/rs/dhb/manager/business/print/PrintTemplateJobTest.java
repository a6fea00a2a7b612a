package rs.dhb.manager.business.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rs.dhb.manager.business.print.activity.MPrintSettingActivity;

/**
 * The Bluetooth print templates, from the app's start against the API stand-in: no screen of the app opens
 * MPrintSettingActivity, so the host starts it after admin's sign-in. The print service's groups load with the
 * first one's templates (its default first, the one in use marked); a tap puts another template in use; 新增模板
 * starts from the group's default fields (a body field unticked leaves the totals), an empty name is refused, a
 * named one is saved and listed; another group shows its own templates, and back on the first the service
 * keeps what was chosen and saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PrintTemplateJobTest {

    private static final String TEMPLATES = "print_setting_templates";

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

    private String state(String template) {
        return app.textInRow(TEMPLATES, template, "print_template_state");
    }

    @Test
    public void managerChoosesAndAddsPrintTemplates() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        assertEquals(AppDriver.MHOME, app.currentName());
        app.start(MPrintSettingActivity.Companion.newIntent(app.current()));
        assertEquals("rs.dhb.manager.business.print.activity.MPrintSettingActivity", app.currentName());
        assertEquals(2, app.rowCount("print_setting_categories"));
        assertTrue(app.screenTexts().containsAll(java.util.List.of("订单", "退货单")));
        assertEquals(2, app.rowCount(TEMPLATES));
        assertEquals("", state("默认订单模板"));
        assertEquals("使用中", state("订单小票"));

        app.tapText("默认订单模板");
        assertEquals("使用中", state("默认订单模板"));
        assertEquals("", state("订单小票"));

        app.tap("print_setting_add");
        assertEquals("rs.dhb.manager.business.print.activity.MPrintTemplateEditActivity", app.currentName());
        assertEquals(4, app.rowCount("template_edit_header"));
        assertEquals(4, app.rowCount("template_edit_body"));
        app.tapInRow("template_edit_body", "小计", "ivCheck");
        assertEquals(1, app.screenTexts().stream().filter("小计"::equals).count());
        app.tap("template_edit_save");
        assertEquals("请输入模板名称", app.lastToast());
        app.type("template_edit_name", "订单小票(大字)");
        app.tap("template_edit_save");
        assertEquals("保存成功", app.lastToast());
        assertEquals("rs.dhb.manager.business.print.activity.MPrintSettingActivity", app.currentName());
        assertEquals(3, app.rowCount(TEMPLATES));
        assertEquals("", state("订单小票(大字)"));

        app.tapText("退货单");
        assertEquals(1, app.rowCount(TEMPLATES));
        assertEquals("", state("默认退货单模板"));
        app.tapText("订单");
        assertEquals(3, app.rowCount(TEMPLATES));
        assertEquals("使用中", state("默认订单模板"));
        app.tapText("订单小票(大字)");
        assertEquals("使用中", state("订单小票(大字)"));
        assertEquals("", state("默认订单模板"));
    }
}
