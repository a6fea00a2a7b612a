package rs.dhb.manager.pay;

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
 * 收款 by 转账支付: from the order list the manager records an offline receipt of an unpaid order (75.00)
 * into the company's first account; the finish screen shows 线下支付 and the amount, and the order's
 * detail then shows it collected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerReceiptJobTest {

    private static final String UNPAID_ORDER = "DH-O-20240305-0002";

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
    public void managerRecordsAnOfflineReceipt() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        app.tap("home_order");
        app.tapTextNear(UNPAID_ORDER, "支付");
        assertEquals(MPayMethodChooseActivity.class.getName(), app.currentName());

        // 转账支付: the company's receiving accounts, the first one chosen; 提交 without a voucher picture.
        app.tapRow("addorder_pay_method", "转账支付");
        List<String> texts = app.screenTexts();
        assertTrue(String.join("\n", texts), texts.contains("中国工商银行 示例商贸有限公司 6222 0200 1234 5678")
                && texts.contains("中国建设银行 示例商贸有限公司 6217 0000 8765 4321") && texts.contains("75.00"));
        app.type("edt_suggestion", "客户已转账");
        app.tap("return_goods_ok");
        assertEquals(MPayFinishActivity.class.getName(), app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("线下支付", "75.00")));

        // 完成, back in the order list: the order's detail shows it collected.
        app.tap("pay_finish_cancle");
        app.tapText(UNPAID_ORDER);
        assertEquals("rs.dhb.manager.order.activity.MOrderDetailActivity", app.currentName());
        assertTrue(String.join("\n", app.screenTexts()), app.screenTexts().contains("已收款"));
    }
}
