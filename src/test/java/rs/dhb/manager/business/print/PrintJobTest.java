package rs.dhb.manager.business.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.webkit.WebView;

import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Printing an order, from the app's start against the API stand-in: the order detail's 打印订单 opens the
 * cloud print preview with the order's print text from the service; printing with no Bluetooth printer
 * connected (no printer is paired here; see BluetoothPrintJobTest) sends the user to the printer settings.
 * A return's 打印 with no printer connected offers the Bluetooth print settings (Bluetooth on, permission
 * granted): paper width, then the print content settings, whose ticks the preview then follows.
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

    @Test
    public void managerSetsTheBluetoothPrintOfAReturn() {
        app = new AppDriver(System.out);
        app.launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_order");
        app.tapText("退货单");
        app.tapText("DH-R-20240304-0001");
        app.tap("home_right2");
        assertTrue(app.screenTexts().contains(app.string("weilianjie_fim")));
        app.tapText(app.string("btn_go_setting"));
        assertEquals("rs.dhb.manager.me.activity.PrintSettingActivity", app.currentName());
        assertEquals(app.string("weilianjie_an4"), app.textOf("tv_default_devices"));
        app.tap("tv_50mm");

        app.tap("tv_right");
        assertEquals("rs.dhb.manager.me.activity.MPrintContentSettingActivity", app.currentName());
        app.tapInRow("rv_print_devices", "退货原因", "check");
        app.tapInRow("rv_print_devices", "备注", "check");
        app.type("content", "请核对数量");
        app.tap("tv_right");
        assertEquals("rs.dhb.manager.me.activity.MPrintPreviewActivity", app.currentName());
        assertEquals("示例商贸有限公司 退货单", app.textOf("title"));
        String text = app.textOf("content");
        assertTrue(text, text.contains("单据编号：DH-R-20240304-0001") && text.contains("田园果汁 2 4.50 9.00")
                && text.contains("备注：请核对数量") && !text.contains("退货原因") && text.contains("-".repeat(32) + "\n"));
    }
}
