package rs.dhb.manager.business.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rs.dhb.AppDriver;
import com.rs.dhb.utils.CustomNetworkFetcher;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * The workbench tiles whose screens only a tile opens, from the app's start against the API stand-in: the
 * manager signs in, opens the workbench and taps 邀请客户 (the invite code, its count and QR code, share),
 * 调拨单 (the manager H5's stock transfer page), 自定义报表 (a report token from the service; the web view
 * opens the report page with it) and 我的提成 (refused to the boss, opened for a salesman).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WorkbenchTilesJobTest {

    private static final String WORKBENCH = "rs.dhb.manager.business.workbench.activity.MWorkbenchActivity";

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

    private void atWorkbench(String account) {
        if (app == null) {
            app = new AppDriver(System.out);
            app.launch();
            app.passStart();
        }
        app.signIn(account, "123456");
        app.tap("llAllItem");
        assertEquals(WORKBENCH, app.currentName());
        // a swipe up to the third group, 更多应用
        ((RecyclerView) app.find("workbench_group_list")).scrollToPosition(2);
        app.settle();
    }

    @Test
    public void inviteTileShowsTheCodeAndItsQrCode() throws Exception {
        atWorkbench("admin");
        app.tapText("邀请客户");
        assertEquals("rs.dhb.manager.me.activity.MAskActivity", app.currentName());
        assertEquals("DHB9001", app.textOf("code_d"));
        assertEquals("已有0人成为您的客户", app.textOf("count"));
        // the picture the screen shows, fetched as the app's image fetcher does, is the QR code of the invite link
        Uri picture = ReflectionHelpers.callInstanceMethod(((SimpleDraweeView) app.find("barcode")).getController(), "getMainUri");
        HttpURLConnection fetch = ReflectionHelpers.callInstanceMethod(new CustomNetworkFetcher(), "openConnection2",
                ReflectionHelpers.ClassParameter.from(String.class, picture.toString()));
        BufferedImage img;
        try (InputStream in = fetch.getInputStream()) {
            img = ImageIO.read(in);
        }
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(img.getWidth(), img.getHeight(), px)))).getText();
        assertTrue(link, link.endsWith("register.html?from=invite&invite_code=DHB9001"));

        app.tap("share_btn");
        assertEquals("rs.dhb.manager.me.activity.MShareActivity", app.currentName());
    }

    @Test
    public void stockTransferTileOpensTheTransferPage() {
        atWorkbench("admin");
        app.tapText("调拨单");
        assertEquals("com.rs.dhb.base.activity.StockTransferWebViewActivity", app.currentName());
        String texts = app.screenTexts().toString();
        assertTrue(texts, texts.contains("/warehouse/stockTransfer]") && texts.contains("[page text] 调拨单"));
    }

    @Test
    public void customReportTileOpensTheReportWithItsToken() throws Exception {
        atWorkbench("admin");
        app.tapText("自定义报表");
        assertEquals("com.rs.dhb.base.activity.CommonX5ManagerWebViewActivity", app.currentName());
        // the page as the web view loads it, with the cookies set for its host (the report's token among them)
        String texts = app.screenTexts().toString();
        assertTrue(texts, texts.contains("[page text] 销售汇总报表") && texts.contains("订单数"));
        assertTrue(app.screenTexts().contains("销售汇总报表"));
    }

    @Test
    public void commissionTileRefusedToTheBossOpensForASalesman() {
        atWorkbench("admin");
        app.tapText("我的提成");
        assertEquals("抱歉，您未开通该权限，无法操作！", app.lastToast());
        assertEquals(WORKBENCH, app.currentName());
        app.back();
        app.signOut();

        atWorkbench("wangyewu");
        app.tapText("我的提成");
        assertEquals("rs.dhb.manager.me.activity.MWebActivity", app.currentName());
        String texts = app.screenTexts().toString();
        assertTrue(texts, texts.contains("我的佣金") && texts.contains("/salesmen/index.html?skey="));
    }
}
