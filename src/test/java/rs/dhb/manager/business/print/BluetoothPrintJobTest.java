package rs.dhb.manager.business.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.webkit.WebView;

import com.rs.dhb.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.UUID;

/**
 * Printing on a paired Bluetooth printer, from the app's start against the API stand-in. The printer is the
 * host's device: Robolectric's Bluetooth shadows hand in a bonded device, which the system's discovery
 * reports (ACTION_FOUND) to the printer settings, and its SPP socket, from which the test reads what the app
 * sends. An order's 打印 (cloud print preview → printer settings, the printer listed and connected through
 * BluetoothServiceManager, back, 打印) and a return's 打印 (去设置 → the Bluetooth print settings, the printer
 * connected through the printer SDK, back, 打印 → preview → 打印订单) write the GBK bytes of the text the
 * preview shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BluetoothPrintJobTest {

    private static final Charset GBK = Charset.forName("GBK");

    @BeforeClass
    public static void apiStandIn() {
        AppDriver.useApiStandIn();
    }

    private AppDriver app;
    private BluetoothDevice printer;
    private BluetoothSocket socket;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @After
    public void closeApp() throws IOException {
        if (socket != null) {
            socket.close(); // the printer is switched off
        }
        if (app != null) {
            app.close();
        }
    }

    /** The phone's Bluetooth on, the app's Bluetooth permissions granted, a printer paired with the phone. */
    private void pairedPrinter() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        printer = adapter.getRemoteDevice("66:12:8A:40:1B:2C");
        shadowOf(printer).setName("PT-210");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    /** The discovery the screen started finds the printer. */
    private void discoveryFindsThePrinter() {
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        app.broadcastToScreen(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
    }

    /** What the printer has received so far, as GBK text. */
    private String received() {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        try {
            byte[] chunk = new byte[sink.available()];
            printed.write(chunk, 0, sink.read(chunk));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return new String(printed.toByteArray(), GBK);
    }

    @Test
    public void managerPrintsAnOrderOnAPairedPrinter() throws IOException {
        app = new AppDriver(System.out);
        app.launch();
        pairedPrinter();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_order");
        app.tapText("DH-O-20240311-0023");
        app.tap("ivMoreAction");
        app.tapText(app.string("dayindingdan_vj5"));
        String page = shadowOf((WebView) app.find("cloud_print_web")).getLastLoadDataWithBaseURL().data;
        app.tap("cloud_print_print");
        assertEquals("rs.dhb.manager.business.print.activity.MBTPrintDeviceSettingActivity", app.currentName());

        discoveryFindsThePrinter();
        app.tapText("PT-210");
        app.waitUntil("the printer connected", () -> "PT-210".equals(app.textOf("tvCurDeviceConnected")));
        assertEquals("打印机已连接", app.lastToast());
        app.back();
        assertEquals("rs.dhb.manager.business.print.activity.MCloudPrintPreviewWebViewActivity", app.currentName());
        app.tap("cloud_print_print");
        assertEquals("已加入打印队列", app.lastToast());
        app.waitUntil("the order printed", () -> received().equals(page));
        assertTrue(page, page.contains("订单号：DH-O-20240311-0023") && page.contains("合计：88.00"));

        app.back(); // an order the service answers with its print page's address: the page printed
        app.back();
        app.tapText("DH-O-20240312-0024");
        app.tap("ivMoreAction");
        app.tapText(app.string("dayindingdan_vj5"));
        app.tap("cloud_print_print");
        app.waitUntil("the page's order printed", () -> received().length() > page.length());
        String second = received().substring(page.length());
        assertTrue(second, second.contains("订单号：DH-O-20240312-0024") && second.contains("合计：27.00"));
    }

    @Test
    public void managerPrintsAReturnOnAPairedPrinter() throws IOException {
        app = new AppDriver(System.out);
        app.launch();
        pairedPrinter();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_order");
        app.tapText("退货单");
        app.tapText("DH-R-20240304-0001");
        app.tap("home_right2");
        app.tapText(app.string("btn_go_setting"));
        assertEquals("rs.dhb.manager.me.activity.PrintSettingActivity", app.currentName());

        discoveryFindsThePrinter();
        app.tapText("PT-210（已配对）");
        app.waitUntil("the printer connected", () -> ("PT-210" + app.string("yilian_tgf")).equals(app.textOf("tv_default_devices")));
        app.back();
        app.tap("home_right2");
        assertEquals("rs.dhb.manager.me.activity.MPrintPreviewActivity", app.currentName());
        String title = app.textOf("title");
        String text = app.textOf("content");
        assertTrue(text, title.equals("示例商贸有限公司 退货单") && text.contains("单据编号：DH-R-20240304-0001"));
        app.tap("tv_right");
        app.waitUntil("the return printed", () -> received().contains(title + "\n") && received().contains(text + "\n"));
    }
}
