package com.rs.dhb.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * The customer's message centre from the app's start against the API stand-in: demo signs in, the
 * orders tab's message button opens the centre with its unread counts, the order messages, the
 * business messages (营销活动, which load as the screen opens, each with its kind), the system and the
 * company notices open their lists (a notice by its title) and a notice opens its page (its title, date and
 * text); once each was read the centre counts nothing unread and the home screen hides its unread dot. The
 * online service (在线客服) asks for the IM account; the IM stand-in can't sign in, so the centre stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MessageJobTest {

    private static final String CENTRE = "com.rs.dhb.base.activity.ContainerActivity";
    private static final String ORDER_MSGS = "com.rs.dhb.message.activity.OrderMessageActivity";
    private static final String BUSINESS_MSGS = "com.rs.dhb.message.activity.ActivityMessageActivity";
    private static final String NOTICES = "com.rs.dhb.message.activity.DetailMessageActivity";
    private static final String NOTICE = "com.rs.dhb.message.activity.DetailSingleMessageActivity";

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
    public void customerReadsTheMessageCentre() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("demo", "123456");
        if (app.isShown("dialog_tb_cancel")) {
            app.tap("dialog_tb_cancel");
        }
        app.tap("home_order");
        app.tap("home_right");
        assertEquals(CENTRE, app.currentName());
        List<List<String>> rows = app.rows("msg_list");
        assertTrue(rows.toString(), rows.contains(List.of("1", "系统公告", "欢迎使用订货系统")));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.get(1).equals("订单消息") && !r.get(0).equals("0")));

        app.tapRow("msg_list", "订单消息");
        assertEquals(ORDER_MSGS, app.currentName());
        assertTrue(app.screenTexts().containsAll(List.of("确认收货", "您的订单 DH-O-20240301-0001 已收货")));
        app.back();
        app.tapRow("msg_list", "营销活动");
        assertEquals(BUSINESS_MSGS, app.currentName());
        // each row shows its kind over the promotion's name
        assertTrue(app.screenTexts().containsAll(List.of("特价", "矿泉水特价", "满减", "饼干满 50 减 5")));
        assertFalse(app.screenTexts().contains("promotion"));
        app.back();
        app.tapRow("msg_list", "系统公告");
        assertEquals(NOTICES, app.currentName());
        assertTrue(app.screenTexts().contains("欢迎使用订货系统"));
        app.tapRow("dtl_msg_list", "欢迎使用订货系统");
        assertEquals(NOTICE, app.currentName());
        assertTrue(app.screenTexts().toString(), app.screenTexts().toString().contains("欢迎使用订货系统 2024-03-01 08:00:00 新品上架：田园苏打饼干。"));
        app.back();
        app.back();
        app.tapRow("msg_list", "公司公告");
        assertEquals(NOTICES, app.currentName());
        assertTrue(app.screenTexts().contains("五一假期配送安排"));
        assertFalse(app.screenTexts().contains("公告 1"));
        app.tapRow("dtl_msg_list", "五一假期配送安排");
        assertTrue(app.screenTexts().toString(), app.screenTexts().toString().contains("五一假期配送安排 2024-04-25 09:00:00 5 月 1 日至 3 日暂停配送。"));
        app.back();
        app.back();

        assertEquals(CENTRE, app.currentName());
        for (List<String> row : app.rows("msg_list")) {
            assertFalse(row.toString(), row.stream().anyMatch(t -> t.matches("\\d+")));
        }
        app.servesBinding(com.rs.dhb.message.activity.IMService.class);
        app.tapRow("msg_list", "在线客服");
        assertEquals(CENTRE, app.currentName());
        app.back();
        assertEquals(AppDriver.HOME, app.currentName());
        assertFalse(app.isShown("msg_point"));
    }
}
