package com.rs.dhb.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.rs.dhb.AppDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Me tab's service pages against the API stand-in: 关于 (the version check against the service's
 * release), 联系服务商 (the company's phone and the customer's salesman), and 注销账号 (the dialog tells
 * what closing does; a closed account no longer signs in), and 意见反馈 (an empty one is refused, a
 * written one is kept, with a picture from the gallery); 留言咨询 from the message centre (a thread with the company's reply, his answer
 * to it, a new message); the device check (二次安全验证) of an account that signs in on a new device, and its switch to
 * the manager account it is linked to (登录到其他账号, by its password); 微信绑定 in 设置 (the company's login
 * settings open it): a bound WeChat unbound, and binding again asks WeChat, which this device lacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeSettingsJobTest {

    private static final String ABOUT = "com.rs.dhb.me.activity.AboutDhbActivity";
    private static final String CONTACT = "com.rs.dhb.me.activity.ContactProviderActivity";
    private static final String SETTING = "com.rs.dhb.me.activity.SettingActivity";
    private static final String FEEDBACK = "com.rs.dhb.me.activity.FeedbackAddActivity";
    private static final String MESSAGES = "com.rs.dhb.message.activity.FadeBackMessageActivity";
    private static final String THREAD = "com.rs.dhb.me.activity.FadebackDetailActivity";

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

    private void openMe(String account) {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn(account, "123456");
        assertEquals(AppDriver.HOME, app.currentName());
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_me");
    }

    @Test
    public void customerReadsAboutAndTheContacts() {
        openMe("demo");
        app.tap("me_about_layout");
        assertEquals(ABOUT, app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("vd3.18.70.00已是最新版本"));
        app.back();
        app.tap("me_contact_provider");
        assertEquals(CONTACT, app.currentName());
        List<String> texts = app.screenTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("0571-00000000", "王业务", "13800000003")));
    }

    @Test
    public void customerClosesHisAccount() {
        // sunqi (seed): an account of its own, closed here
        openMe("sunqi");
        app.tap("me_setting_layout");
        assertEquals(SETTING, app.currentName());
        app.tap("logoutAccount");
        List<String> dialog = app.screenTexts();
        assertTrue(dialog.toString(), dialog.containsAll(List.of("注销账号", app.string("string_logout_account_dialog_tip"), "继续注销")));
        app.tap("dialog_tb_confirm");
        assertTrue(app.screenTexts().contains("注销后账号数据将无法恢复，确定注销吗？"));
        app.tap("dialog_tb_confirm");
        assertEquals(AppDriver.LOGIN, app.currentName());
        app.signIn("sunqi", "123456");
        assertEquals(AppDriver.LOGIN, app.currentName());
        assertEquals("账号或密码错误", app.lastToast());
    }

    @Test
    public void customerSendsFeedback() throws IOException {
        openMe("demo");
        app.tap("me_fadeback_layout");
        assertEquals(FEEDBACK, app.currentName());
        app.tap("btn_add");
        assertEquals(app.string("qingshuru_pqi"), app.lastToast());
        assertEquals(FEEDBACK, app.currentName());
        // a picture from the gallery goes with it
        // (access to the pictures was granted to the app before)
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        app.tapTagged("F");
        app.picksPicture("pic_choise_btn_tk", picture());
        assertNotNull(app.current().getWindow().getDecorView().findViewWithTag("T"));
        app.type("edt_suggestion", "希望增加按品牌筛选商品");
        app.tap("btn_add");
        assertEquals("留言成功", app.lastToast());
        assertEquals(AppDriver.HOME, app.currentName());
    }

    private static File picture() throws IOException {
        File file = File.createTempFile("feedback", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void customerReadsTheReplyToHisMessageAndWritesAgain() {
        openMe("demo");
        app.tap("home_order");
        app.tap("home_right");
        app.tapRow("msg_list", "留言咨询");
        assertEquals(MESSAGES, app.currentName());
        assertTrue(app.rows("fadeback_msg_list").toString(), app.rows("fadeback_msg_list").contains(List.of("发票什么时候寄出？")));
        app.tapRow("fadeback_msg_list", "发票什么时候寄出？");
        assertEquals(THREAD, app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("您好，发票已于今天寄出，请留意快递。"));
        app.type("edt_message", "收到了，谢谢");
        app.tap("btn_send");
        List<List<String>> thread = app.rows("lv_chat");
        assertEquals(thread.toString(), 3, thread.size());
        assertTrue(thread.toString(), thread.get(2).contains("收到了，谢谢"));
        app.tap("ibtn_back");
        assertEquals(MESSAGES, app.currentName());
        app.tap("fadeback_msg_new_btn");
        app.type("fd_msg_remak", "能否周末送货？");
        app.tap("fd_msg_ok");
        assertEquals("提交成功", app.lastToast());
        List<List<String>> threads = app.rows("fadeback_msg_list");
        assertEquals(threads.toString(), List.of("能否周末送货？"), threads.get(0));
        assertTrue(threads.toString(), threads.contains(List.of("发票什么时候寄出？")));
    }

    @Test
    public void newDeviceIsCheckedByACodeThenTheAccountSwitchesToManager() {
        // zhouba (seed): an account whose device is still to be checked
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("zhouba", "123456");
        assertEquals(AppDriver.HOME, app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("二次安全验证"));
        app.tap("confirm");
        assertEquals("请输入验证码", app.textOf("tips"));
        app.tap("time");
        assertEquals("发送成功", app.lastToast());
        assertEquals("验证码已发送至138****0008", app.textOf("tips"));
        app.type("edt", "000000");
        app.tap("confirm");
        assertEquals("验证码错误", app.textOf("tips"));
        app.type("edt", app.smsCode("13800000008"));
        app.tap("confirm");
        assertFalse(app.isShown("confirm"));
        assertEquals(AppDriver.HOME, app.currentName());
        // checked once: the next sign-in goes straight home; his password then opens his manager account
        app.signOut();
        app.signIn("zhouba", "123456");
        assertEquals(AppDriver.HOME, app.currentName());
        assertFalse(app.isShown("confirm"));
        app.tap("home_me");
        app.tap("me_switch");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("登录到其他账号"));
        app.type("edt", "654321");
        app.tap("confirm");
        assertEquals("密码错误", app.lastToast());
        app.type("edt", "123456");
        app.tap("confirm");
        assertEquals(AppDriver.MHOME, app.currentName());
    }

    @Test
    public void customerUnbindsHisWeChatAndBindingAgainNeedsWeChat() {
        // zhaoliu (seed): an account with a WeChat bound (六六)
        openMe("zhaoliu");
        app.tap("me_setting_layout");
        assertEquals(SETTING, app.currentName());
        assertEquals("六六", app.textOf("id_bind_wx_tv"));
        app.tap("id_bind_wx_tv");
        assertTrue(app.screenTexts().contains(app.string("string_ex_login_un_bind_dialog_content")));
        app.tap("dialog_tb_confirm");
        assertEquals("未绑定", app.textOf("id_bind_wx_tv"));
        // the service holds no WeChat for him any more: the Me tab's next load shows none either
        app.back();
        app.tap("me_setting_layout");
        assertEquals("未绑定", app.textOf("id_bind_wx_tv"));
        // binding asks WeChat for an authorisation, and this device has no WeChat
        app.tap("id_bind_wx_tv");
        assertEquals(app.string("qingxianan_h8a"), app.lastToast());
        assertEquals("未绑定", app.textOf("id_bind_wx_tv"));
    }
}
