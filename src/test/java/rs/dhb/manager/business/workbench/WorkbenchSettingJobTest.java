package rs.dhb.manager.business.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The manager's workbench group settings, from the app's start against the API stand-in: the groups show
 * in the settings list, a group with no name is refused, a renamed group is saved and shown when the
 * settings open again, and 恢复默认 reloads the page with the service's default groups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WorkbenchSettingJobTest {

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
    public void managerRenamesAGroupAndResetsTheWorkbench() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("llAllItem");
        assertEquals("rs.dhb.manager.business.workbench.activity.MWorkbenchActivity", app.currentName());
        assertTrue(app.screenTexts().contains("订单"));

        app.tap("workbench_edit");
        assertEquals("订单", app.textOf("etTitle"));
        app.tap("llAddGroup");
        app.tap("workbench_setting_save");
        assertEquals("请输入分组名称", app.lastToast());
        app.back();

        app.tap("workbench_edit");
        app.type("etTitle", "常用订单");
        app.tap("workbench_setting_save");
        assertEquals("rs.dhb.manager.business.workbench.activity.MWorkbenchActivity", app.currentName());
        app.tap("workbench_edit");
        assertEquals("常用订单", app.textOf("etTitle"));
        app.back();

        app.tap("workbench_reset");
        assertEquals(app.string("default_settings_restored"), app.lastToast());
        app.tap("workbench_edit");
        assertEquals("订单", app.textOf("etTitle"));
    }
}
