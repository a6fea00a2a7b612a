// Part of the stand-in for the ordering service's API (see ApiServer): the manager's own account (我的):
// its fields and password, feedback, the message centre's entries and the system notices' content.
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
            feedbacks(c.store).add(Json.obj("content_id", id, "accounts_id", s.accountId(), "content", text,
                    "create_date", Store.now()));
            return Json.obj("is_success", true, "content_id", id);
        });
        // 消息中心: the entries the manager's message page lists, with their unread counts.
        r.form("MsgManager", "msgShowList", c -> {
            c.manager();
            int unread = 0;
            String latest = "";
            for (JsonElement e : c.store.messages) {
                JsonObject m = e.getAsJsonObject();
                if (!"T".equals(Json.str(m, "is_read", "F"))) {
                    unread++;
                }
                latest = Json.str(m, "title", "");
            }
            return Json.obj("msgArray", Json.arr(
                    Json.obj("title", "系统公告", "title_value", "system", "content", latest, "count", String.valueOf(unread))));
        });
        r.form("MsgManager", "msgSystemContent", c -> {
            c.manager();
            JsonObject m = Store.find(c.store.messages, "msg_id", c.p("sys_notice_id", ""));
            if (m == null) {
                throw new Call.Fail("公告不存在");
            }
            m.addProperty("is_read", "T");
            return Json.obj("title", Json.str(m, "title"), "content", Json.str(m, "content"),
                    "create_date", Json.str(m, "create_date"));
        });
    }

    /** The managers' feedback, kept beside the seed's lists. */
    private static JsonArray feedbacks(Store store) {
        if (!store.raw().has("manager_feedbacks")) {
            store.raw().add("manager_feedbacks", new JsonArray());
        }
        return store.raw().getAsJsonArray("manager_feedbacks");
    }
}
