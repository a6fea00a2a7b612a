package com.rs.dhb.me;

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
 * The login screen's own jobs against the API stand-in: 忘记密码 (a code to the account's mobile, the
 * code checked, a new password set, which then signs in while the old one no longer does), and 注册
 * (the register page hands the new account back to the login screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FindPasswordJobTest {

    private static final String FIND = "com.rs.dhb.login.activity.FindPasswordActivity";
    private static final String SET_NEW = "com.rs.dhb.login.activity.SetNewPasswordActivity";
    private static final String REGISTER = "com.rs.dhb.login.activity.RegistH5Activity";
    /** wangwu (seed): a customer account of its own, so the new password touches no other job. */
    private static final String MOBILE = "13800000005";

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
    public void customerSetsANewPasswordThroughHisMobile() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.tap("tv_forget_password");
        assertEquals(FIND, app.currentName());
        // A short number keeps both buttons off
        app.type("edt_phone", "1380000");
        assertFalse(app.find("yzm_btn").isEnabled());
        assertFalse(app.find("btn_confirm").isEnabled());
        app.type("edt_phone", MOBILE);
        assertTrue(app.find("yzm_btn").isEnabled());
        app.tap("yzm_btn");
        String code = app.smsCode(MOBILE);
        // A wrong code gets its message and stays here
        app.type("edt_vld", code.equals("000000") ? "111111" : "000000");
        app.tap("btn_confirm");
        assertEquals("验证码错误", app.lastToast());
        assertEquals(FIND, app.currentName());
        app.type("edt_vld", code);
        app.tap("btn_confirm");
        assertEquals(SET_NEW, app.currentName());
        assertTrue(app.screenTexts().contains("账号：wangwu"));
        app.typeInto("请输入新密码", "654321");
        app.typeInto("请再次输入新密码", "654321");
        app.tapText("确定");
        assertEquals("密码已重置，请重新登录", app.lastToast());
        assertEquals(AppDriver.LOGIN, app.currentName());
        // The old password no longer signs in; the new one does
        app.signIn("wangwu", "123456");
        assertEquals(AppDriver.LOGIN, app.currentName());
        assertEquals("账号或密码错误", app.lastToast());
        app.signIn("wangwu", "654321");
        assertEquals(AppDriver.HOME, app.currentName());
    }

    @Test
    public void registerPageHandsTheNewAccountToTheLogin() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.tap("tv_regist");
        assertEquals(REGISTER, app.currentName());
        // The page's script, when the registration is done
        app.pageCalls("android", "finishReg", "13900000009");
        assertEquals(AppDriver.LOGIN, app.currentName());
        assertEquals("13900000009", app.textOf("edt_username"));
    }
}
