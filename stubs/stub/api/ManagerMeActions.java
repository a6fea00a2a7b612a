// Part of the stand-in for the ordering service's API (see ApiServer): the manager's own account (我的):
// its fields and password, feedback, the message centre's entries and the system notices' content; and
// the cloud print preview of an order (打印订单), made from the order as the service holds it.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ManagerMeActions {

    private ManagerMeActions() {
    }

    static void register(ApiServer.Registry r) {
        // 修改账户信息: one field of the staff record (staff_name, title, mobile, qq, email).
        r.form("MyManager", "saveMyAccount", c -> {
            Store.Session s = c.manager();
            String field = c.p("name", "");
            if (!java.util.Arrays.asList("staff_name", "title", "mobile", "qq", "email").contains(field)) {
                throw new Call.Fail("不支持修改该信息");
            }
            JsonObject staff = Store.find(c.store.staff, "staff_id", Json.str(s.account, "staff_id"));
            if (staff == null) {
                throw new Call.Fail("员工不存在");
            }
            staff.addProperty(field, c.p("value", ""));
            return Json.obj("is_success", true);
        });
        // 修改密码: the old password must be the account's; the new one then signs in.
        r.form("MyManager", "modifyPwd", c -> {
            Store.Session s = c.manager();
            if (!c.p("old_pwd", "").equals(Json.str(s.account, "password"))) {
                throw new Call.Fail("原密码错误");
            }
            String password = c.p("new_pwd", "");
            if (password.length() < 6) {
                throw new Call.Fail("新密码不能少于6位");
            }
            s.account.addProperty("password", password);
            return Json.obj("is_success", true);
        });
        // 意见反馈: kept with the account that wrote it; its pictures follow under content_id.
        r.form("MyManager", "feedBack", c -> {
            Store.Session s = c.manager();
            String text = c.p("feedback_value", "");
            if (text.trim().length() < 4) {
                throw new Call.Fail("留言内容不能少于4个字");
            }
            String id = c.store.nextId();
            list(c.store, "manager_feedbacks").add(Json.obj("content_id", id, "accounts_id", s.accountId(), "content", text,
                    "create_date", Store.now()));
            return Json.obj("is_success", true, "content_id", id);
        });
        // 消息中心: the entries the manager's message page lists, with their unread counts.
        r.form("MsgManager", "msgShowList", c -> {
            Store.Session s = c.manager();
            int unread = 0;
            String latest = "";
            for (JsonElement e : c.store.messages) {
                JsonObject m = e.getAsJsonObject();
                if (!"T".equals(Json.str(m, "is_read", "F")) && !list(c.store, "manager_read").contains(readMark(s, m))) {
                    unread++;
                }
                latest = Json.str(m, "title", "");
            }
            return Json.obj("msgArray", Json.arr(
                    Json.obj("title", "系统公告", "title_value", "system", "content", latest, "count", String.valueOf(unread))));
        });
        r.rest("POST", "/order/detail/previewPrint", ManagerMeActions::previewPrint);
        r.form("MsgManager", "msgSystemContent", c -> {
            Store.Session s = c.manager();
            JsonObject m = Store.find(c.store.messages, "msg_id", c.p("sys_notice_id", ""));
            if (m == null) {
                throw new Call.Fail("公告不存在");
            }
            // read by this account (the customers' own marks stay)
            if (!list(c.store, "manager_read").contains(readMark(s, m))) {
                list(c.store, "manager_read").add(readMark(s, m));
            }
            return Json.obj("title", Json.str(m, "title"), "content", Json.str(m, "content"),
                    "create_date", Json.str(m, "create_date"));
        });
    }

    /** 打印预览: the order's print text (number, customer, goods lines, total), shown and printed as it is. */
    private static Object previewPrint(Call c) {
        RestActions.session(c, true);
        JsonObject o = Store.find(c.store.orders, "orders_id", c.p("orders_id", ""));
        if (o == null) {
            throw new Call.Fail("订单不存在");
        }
        JsonObject client = c.store.client(Json.str(o, "clients_id"));
        StringBuilder text = new StringBuilder();
        text.append(Json.str(c.store.company, "company_name")).append(" 订货单\n")
                .append("订单号：").append(Json.str(o, "orders_num")).append('\n')
                .append("客户：").append(client != null ? Json.str(client, "client_name") : "").append('\n');
        for (JsonElement e : Json.array(o, "lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject goods = Store.find(c.store.goods, "goods_id", Json.str(line, "goods_id"));
            text.append(goods != null ? Json.str(goods, "goods_name") : Json.str(line, "goods_id")).append(' ')
                    .append(Json.str(line, "quantity")).append(" × ").append(Json.str(line, "price")).append('\n');
        }
        text.append("合计：").append(String.format("%.2f", Orders.total(c.store, o))).append('\n');
        return Json.obj("content", text.toString(), "url", null);
    }

    private static com.google.gson.JsonPrimitive readMark(Store.Session s, JsonObject message) {
        return new com.google.gson.JsonPrimitive(s.accountId() + "/" + Json.str(message, "msg_id"));
    }

    /** A list of the managers' own (feedback, read notices), kept beside the seed's lists. */
    private static JsonArray list(Store store, String name) {
        if (!store.raw().has(name)) {
            store.raw().add(name, new JsonArray());
        }
        return store.raw().getAsJsonArray(name);
    }
}
