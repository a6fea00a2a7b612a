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
 * The money account (资金账户) from the Me tab against the API stand-in: 收支明细 lists the customer's
 * deposits and withdrawals with the balance after each, one opens its detail (a 支出 with its "-"); 支付记录 lists his
 * payments and opens one; 返利明细 lists what came into his rebate account and
 * 返利单 the rebate documents, one opening its detail; 红包记录 lists his red packs and 邀请有奖 shows the company's invite terms;
 * 积分收支明细 (started by the host) lists his points records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeMoneyJobTest {

    private static final String MONEY = "com.rs.dhb.me.activity.MoneyAccountActivity";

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

    private void openMe() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_me");
    }

    @Test
    public void customerReadsHisMoneyAccount() {
        openMe();
        app.tap("me_ready_money");
        assertEquals(MONEY, app.currentName());
        app.tap("yck_btn");
        List<List<String>> rows = app.rows("fmg_budget_list");
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.toString(), rows.get(0).containsAll(List.of("支出", "订单支付", "- 100.00", "500.00")));
        assertTrue(rows.toString(), rows.get(1).containsAll(List.of("收入", "线下充值", "+ 600.00", "600.00")));
        app.tapInRow("fmg_budget_list", "+ 600.00", "budget_item_useful");
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("收支详情", "已确认", "6222000000000001", "示例商贸有限公司")));
        app.tap("m_account_back");
        // a 支出's detail shows it going out
        app.tapInRow("fmg_budget_list", "- 100.00", "budget_item_useful");
        assertEquals("-100.00", app.textOf("tv_money"));
        app.tap("m_account_back");
        app.tap("m_account_back");
        app.tap("f_m_account_jl_l");
        List<List<String>> payments = app.rows("fmg_budget_list");
        assertEquals(payments.toString(), 1, payments.size());
        assertTrue(payments.toString(), payments.get(0).containsAll(List.of("转账支付", "已确认")));
    }

    /** 积分收支明细 (MyIntegralActivity, which the host starts): the points an order gave him. */
    @Test
    public void customerReadsHisPointsRecords() {
        openMe();
        app.start(new android.content.Intent(app.current(), com.rs.dhb.integral.activity.MyIntegralActivity.class));
        assertEquals(1, app.rowCount("my_integral_income_expense_rev"));
        assertTrue(app.screenTexts().toString(), app.screenTexts().containsAll(List.of("收入(订单赠送积分)", "+50")));
        // a pull down while the network is gone fails; the next one, with the network back, lists the record again
        String base = com.rs.dhb.config.C.BaseUrl;
        com.rs.dhb.config.C.BaseUrl = "http://127.0.0.1:9/";
        try {
            app.pullDown("my_integral_income_expense_refreshLayout");
        } finally {
            com.rs.dhb.config.C.BaseUrl = base;
        }
        app.pullDown("my_integral_income_expense_refreshLayout");
        assertEquals(1, app.rowCount("my_integral_income_expense_rev"));
    }

    @Test
    public void customerSeesHisRedPacksAndTheInvitation() {
        openMe();
        assertEquals("1", app.textOf("tv_red_pack_count"));
        app.tap("me_red_pack_record");
        List<List<String>> packs = app.rows("red_pack_lv");
        assertTrue(packs.toString(), packs.size() == 1 && packs.get(0).containsAll(List.of("下单红包", "8.88")));
        app.back();
        app.tapText("邀请有奖");
        assertTrue(app.screenTexts().toString(), String.join("|", app.screenTexts()).contains("首单满100元"));
    }

    @Test
    public void customerReadsHisRebates() {
        openMe();
        assertEquals("30.00", app.textOf("me_rebate_account_tv"));
        app.tap("me_rebate_account");
        assertEquals(MONEY, app.currentName());
        app.tap("fl_btn");
        List<List<String>> rebates = app.rows("fmg_budget_list");
        assertTrue(rebates.toString(), rebates.size() == 1 && rebates.get(0).containsAll(List.of("返利入账", "+ 30.00", "30.00")));
        assertEquals("30.00", app.textOf("text3")); // the rebate he has now
        app.tap("m_account_back");
        app.tap("fld_layout");
        List<List<String>> records = app.rows("fmg_budget_list");
        assertTrue(records.toString(), records.size() == 1 && records.get(0).containsAll(List.of("订货返利", "30.00", "已审核")));
        app.tapInRow("fmg_budget_list", "订货返利", "budget_item_useful");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains("RR20240220001"));
    }
}
