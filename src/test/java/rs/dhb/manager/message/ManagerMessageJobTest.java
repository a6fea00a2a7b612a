package rs.dhb.manager.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The manager's messages, from the app's start against the API stand-in: the message centre lists the
 * system notices with their unread count, a notice opens with its content, and it then counts as read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerMessageJobTest {

    @BeforeClass
    public static void apiStandIn() {
        AppDriver.useApiStandIn();
    }

    private AppDriver app;

    @After
    public void closeApp() {
        // app stays null if the test failed before assigning it, and then nothing is closed.
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void managerReadsASystemNotice() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_right1");
        assertEquals("rs.dhb.manager.message.activity.MMessageActivity", app.currentName());
        List<List<String>> entries = app.rows("msg_list");
        // The notices are expected in the first row, whose texts include the unread count "1".
        assertTrue(entries.toString(), entries.get(0).containsAll(List.of("系统公告", "1")));

        app.tapRow("msg_list", "系统公告");
        app.tapRow("dtl_msg_list", "欢迎使用订货系统");
        assertEquals("rs.dhb.manager.message.activity.MDetailSingleMessageActivity", app.currentName());
        // A WebView shows no text views, so the content is read from the shadow's record of the
        // last loadDataWithBaseURL call.
        String content = shadowOf((WebView) app.find("sgl_dtl_msg_content")).getLastLoadDataWithBaseURL().data;
        assertEquals("新品上架：田园苏打饼干。", content);
        app.back();
        app.back();
        // After two backs the first row is the notices row again, and the unread "1" must be gone
        // from it.
        assertTrue(app.rows("msg_list").toString(), !app.rows("msg_list").get(0).contains("1"));
    }
}
