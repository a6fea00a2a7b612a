package com.rs.dhb.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.AppDriver;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Money moving into the customer's balance from 资金账户 against the API stand-in: 转入余额 moves part of
 * his rebate into the balance (more than the rebate is refused; the balance then shows more and 收支明细
 * the rebate coming in); 充值 through the pay screen with an online way is not available, so the
 * balance stays as it was. For a sub account whose pre-deposit the company keeps, the button reads 预存款充值
 * and opens the pre-deposits of its customer's sub accounts (预存款子账号).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeRechargeJobTest {

    private static final String MONEY = "com.rs.dhb.me.activity.MoneyAccountActivity";
    private static final String TRANSFER = "com.rs.dhb.me.activity.RebateTransferActivity";
    private static final String PAY = "com.rs.dhb.pay.activity.PayMethodChoiceActivity";
    private static final String YCK = "com.rs.dhb.me.activity.YckListActivity";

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

    private void openMoneyAccount(String account) {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn(account, "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_me");
        app.tap("me_ready_money");
        assertEquals(MONEY, app.currentName());
    }

    @Test
    public void customerMovesRebateIntoHisBalance() {
        openMoneyAccount("demo");
        double balance = Double.parseDouble(app.textOf("yck_money_text"));
        assertEquals("30.00", app.textOf("fl_money_text"));
        app.tap("btn_trans");
        assertEquals(TRANSFER, app.currentName());
        app.type("input", "40");
        app.tap("btn_chongzhi");
        assertEquals("转款金额不能大于可用余额", app.lastToast());
        app.type("input", "20");
        app.tap("btn_chongzhi");
        assertEquals("转款成功", app.lastToast());
        assertEquals(MONEY, app.currentName());
        assertEquals("10.00", app.textOf("fl_money_text"));
        assertEquals(String.format("%.2f", balance + 20), app.textOf("yck_money_text"));
        app.tap("yck_btn");
        List<String> newest = app.rows("fmg_budget_list").get(0);
        assertTrue(newest.toString(), newest.containsAll(List.of("收入", "返利转入", "+ 20.00")));
    }

    @Test
    public void anOnlineRechargeLeavesTheBalanceAsItWas() {
        openMoneyAccount("demo");
        String balance = app.textOf("yck_money_text");
        app.tap("btn_chongzhi");
        assertEquals(PAY, app.currentName());
        app.type("edt_client", "100");
        app.tapRow("addorder_pay_method", "支付宝支付");
        app.tap("pay_confirm");
        assertEquals("支付宝支付暂未开通，请选择线下转账", app.lastToast());
        assertEquals(PAY, app.currentName());
        app.back();
        assertEquals(MONEY, app.currentName());
        assertEquals(balance, app.textOf("yck_money_text"));
    }

    @Test
    public void subAccountSeesThePreDepositsOfItsCustomersSubAccounts() {
        // wangwu (seed): a sub account of demo's customer whose pre-deposits the company keeps
        openMoneyAccount("wangwu");
        assertEquals("预存款充值", app.textOf("btn_chongzhi"));
        app.tap("btn_chongzhi");
        assertEquals(YCK, app.currentName());
        assertEquals(2, app.rowCount("rv"));
        assertEquals("200.00", app.textInRow("rv", "wangwu", "yck_balance"));
        assertEquals("150.00", app.textInRow("rv", "zhaoliu", "yck_balance"));
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("预存款子账号", "王五", "赵六")));
    }
}
