package com.rs.dhb.me;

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
 * The customer's account pages of the Me tab (设置) against the API stand-in: personal info saved and
 * shown again; the login mobile changed through a code sent to the new number, then the password
 * changed through a code sent to it, after which the new mobile and password sign in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeAccountJobTest {

    private static final String SETTING = "com.rs.dhb.me.activity.SettingActivity";
    private static final String INFO = "com.rs.dhb.me.activity.PersonInfoActivity";
    private static final String EDIT_ACCOUNT = "com.rs.dhb.me.activity.EditAccountActivity";
    private static final String EDIT_PASSWORD = "com.rs.dhb.me.activity.EditPasswordActivity";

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

    private void openSettings(String account, String password) {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn(account, password);
        assertEquals(AppDriver.HOME, app.currentName());
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_me");
        app.tap("me_setting_layout");
        assertEquals(SETTING, app.currentName());
    }

    @Test
    public void customerSavesHisPersonalInfo() {
        openSettings("demo", "123456");
        app.tap("setting_person_info");
        assertEquals(INFO, app.currentName());
        assertEquals("张三", app.textOf("edt_name"));
        assertEquals("13800000001", app.textOf("edt_email")); // the phone, in the field so named
        app.type("edt_qq", "zhangsan@example.com"); // the e-mail
        app.tap("tv_confirm");
        assertEquals("保存成功", app.lastToast());
        assertEquals(SETTING, app.currentName());
        app.tap("setting_person_info");
        assertEquals("zhangsan@example.com", app.textOf("edt_qq"));
    }

    @Test
    public void customerChangesHisMobileThenHisPassword() {
        // zhaoliu (seed): an account of its own, so the new mobile and password touch no other job
        openSettings("zhaoliu", "123456");
        app.tap("setting_edit_account");
        assertEquals(EDIT_ACCOUNT, app.currentName());
        app.type("edt_old_password", "123456");
        app.type("edt_acct_phone", "13900000006");
        app.tap("edt_acct_sd_code");
        app.type("edt_acct_code", app.smsCode("13900000006"));
        app.tap("edt_account_btn");
        assertEquals("手机号修改成功", app.lastToast());
        assertEquals(SETTING, app.currentName());

        app.tap("setting_edit_password");
        assertEquals(EDIT_PASSWORD, app.currentName());
        app.tap("tv_get_code");
        String code = app.smsCode("13900000006");
        app.type("edt_new_password", "abc12345");
        // A wrong code gets its message and changes nothing
        app.type("et_code", code.equals("000000") ? "111111" : "000000");
        app.tap("tv_confirm");
        assertEquals("验证码错误", app.lastToast());
        assertEquals(EDIT_PASSWORD, app.currentName());
        app.type("et_code", code);
        app.tap("tv_confirm");
        assertEquals("提交成功", app.lastToast());
        assertEquals(SETTING, app.currentName());

        app.back();
        app.signOut();
        app.signIn("13900000006", "abc12345");
        assertEquals(AppDriver.HOME, app.currentName());
    }
}
