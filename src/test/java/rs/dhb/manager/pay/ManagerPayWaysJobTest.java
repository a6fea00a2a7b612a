package rs.dhb.manager.pay;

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
 * The pay centre's receiving account (识别收款), which the code opens from the customer's Me tab (账号, shown when
 * the company has the CPCN account bank transfer on): the company's receiving account and the customer's payer
 * cards; a card added (an empty form and an unknown card number refused; the number's bank filled in from its
 * BIN), shown in the list on return, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagerPayWaysJobTest {

    private static final String CARD = "6222021234567890";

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
    public void customerWhitelistsAPayerCard() {
        app = new AppDriver(System.out);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        app.tap("home_me");
        app.tapText("账号");
        assertEquals("com.rs.dhb.pay.activity.DistinguishReceiptActivity", app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(
                java.util.List.of("示例商贸有限公司", "8890 0012 3456 7890", "中国工商银行上海分行")));
        assertEquals(0, app.rowCount("card_lv"));

        // 添加: nothing filled in is refused; a number no bank issues is not recognised.
        app.tap("addCardBtn");
        assertEquals("com.rs.dhb.pay.activity.AddDistinguishCartActivity", app.currentName());
        app.tap("pay_finish");
        assertEquals("请填写完整信息", app.lastToast());
        app.type("card_edit", "9999001234567890");
        app.type("name_edit", "张三");
        app.settle();
        assertEquals("登记失败，请检查填写信息是否正确", app.lastToast());
        assertEquals("", app.textOf("card_name_edit"));

        // A debit card's number: its bank comes from the BIN lookup; 提交 registers it.
        app.type("card_edit", CARD);
        app.type("name_edit", "张三");
        app.settle();
        assertEquals("中国工商银行", app.textOf("card_name_edit"));
        app.tap("pay_finish");
        assertEquals("登记成功", app.lastToast());
        assertEquals("com.rs.dhb.pay.activity.DistinguishReceiptActivity", app.currentName());
        assertEquals(1, app.rowCount("card_lv"));
        assertEquals("中国工商银行—张三", app.textInRow("card_lv", CARD, "nameV"));
        assertEquals("去绑定", app.textInRow("card_lv", CARD, "id_card_state_tv"));

        // Its delete, confirmed: gone from the list, and from the service's list on the next visit.
        app.tapInRow("card_lv", CARD, "deleteV");
        app.tapText("删除");
        assertEquals("删除成功", app.lastToast());
        assertEquals(0, app.rowCount("card_lv"));
        app.tap("btn_back");
        app.tapText("账号");
        assertFalse(app.screenTexts().contains(CARD));
    }
}
