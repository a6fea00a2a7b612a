package rs.dhb.manager.business.print;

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

/**
 * Printing an order, from the app's start against the API stand-in: the order detail's 打印订单 opens the
 * cloud print preview with the order's print text from the service; printing with no Bluetooth printer
 * connected (the printer is a device the stand-in never connects) sends the user to the printer settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PrintJobTest {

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
    public void managerPreviewsAndPrintsAnOrder() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_order");
        app.tapText("DH-O-20240301-0001");
        app.tap("ivMoreAction");
        app.tapText(app.string("dayindingdan_vj5"));
        assertEquals("rs.dhb.manager.business.print.activity.MCloudPrintPreviewWebViewActivity", app.currentName());
        assertEquals("1/1", app.textOf("cloud_print_page"));
        String page = shadowOf((WebView) app.find("cloud_print_web")).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("订单号：DH-O-20240301-0001") && page.contains("合计：140.00"));

        app.tap("cloud_print_print");
        assertEquals("请先连接蓝牙打印机", app.lastToast());
        assertEquals("rs.dhb.manager.business.print.activity.MBTPrintDeviceSettingActivity", app.currentName());
    }
}
