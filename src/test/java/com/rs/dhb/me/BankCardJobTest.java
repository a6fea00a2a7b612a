package com.rs.dhb.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rs.dhb.AppDriver;
import com.rs.dhb.pay.activity.AddBankCardActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Binding a bank card for quick pay (AddBankCardActivity, which no screen of the app starts: the
 * host starts it after the customer's sign-in). Its service agreement; the banks supported in the bank list; a
 * card number of another bank refused; the code sent to the bank's mobile, a wrong code refused, the right one
 * binds the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BankCardJobTest {

    private static final String ADD = "com.rs.dhb.pay.activity.AddBankCardActivity";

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
    public void customerBindsBankCard() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        assertEquals(AppDriver.HOME, app.currentName());
        app.start(new Intent(app.current(), AddBankCardActivity.class));
        assertEquals(ADD, app.currentName());

        app.tap("tv_agreement");
        assertEquals("com.rs.dhb.pay.activity.AgreementDetailActivity", app.currentName());
        assertEquals("快捷支付服务协议", app.textOf("m_account_title"));
        assertTrue(app.textOf("text_content").startsWith("用户在绑定银行卡前"));
        app.tap("back");
        assertEquals(ADD, app.currentName());

        app.tap("im_bank_list");
        assertEquals(List.of(List.of("中国工商银行"), List.of("中国建设银行")), app.rows("listView_bank_card"));
        app.tapRow("listView_bank_card", "中国建设银行");
        assertEquals("中国建设银行", app.textOf("bank_name"));
        app.type("edit_bank_code", "6222020000001234");
        app.type("edit_id_card_name", "张三");
        app.type("edit_id_card_num", "310101199001011234");
        app.type("edit_phone_num", "13900001111");
        app.tap("yzm_btn");
        assertEquals("银行卡号与所选银行不符", app.lastToast());

        // the button counts down a minute before it asks again
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        app.settle();
        assertEquals("获取验证码", app.textOf("yzm_btn"));
        app.type("edit_bank_code", "6217000000005678");
        app.tap("yzm_btn");
        String code = app.smsCode("13900001111");
        app.type("edt_vld", "111111".equals(code) ? "222222" : "111111");
        app.tap("check_agreement");
        app.tap("tv_confirm");
        assertEquals("验证码错误", app.lastToast());
        assertEquals(ADD, app.currentName());
        app.type("edt_vld", code);
        app.tap("tv_confirm");
        assertEquals("绑卡成功", app.lastToast());
        assertEquals(AppDriver.HOME, app.currentName());
    }
}
