// Part of the stand-in for the ordering service's API (see ApiServer): a notice's content (系统公告 from the
// seed's messages, 公司公告 from its affiches) by its id (DingHuo/msgSystemContent, msgAfficheContent), and the
// page that shows it (/html/common/message_system_info.html?id=..&a=msgSystemContent|msgAfficheContent&skey=..,
// opened by DetailSingleMessageActivity): the notice's title, date and content from the store.
package stub.api;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class NoticeActions {

    private NoticeActions() {
    }

    static void register(ApiServer.Registry r) {
        r.form("DingHuo", "msgSystemContent", c -> notice(c, "msgSystemContent", c.param("sys_notice_id", "")));
        r.form("DingHuo", "msgAfficheContent", c -> notice(c, "msgAfficheContent", c.param("affiche_notice_id", "")));
        r.rest("GET", "/html/common/message_system_info.html", c -> {
            String html;
            try {
                JsonObject n = notice(c, c.param("a", ""), c.param("id", ""));
                html = "<h3>" + Json.str(n, "title") + "</h3><p>" + Json.str(n, "create_date") + "</p><div>"
                        + Json.str(n, "content") + "</div>";
            } catch (Call.Fail f) {
                html = "<p>" + f.getMessage() + "</p>";
            }
            return new Call.Raw(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "</head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The notice that the action names (msgSystemContent: a system notice, else a company notice) with that id. */
    private static JsonObject notice(Call c, String action, String id) {
        c.customer();
        JsonObject n = "msgSystemContent".equals(action) ? Store.find(c.store.messages, "msg_id", id)
                : Store.find(MessagePromotionActions.list(c.store, "affiches"), "affiche_notice_id", id);
        if (n == null) {
            throw new Call.Fail("公告不存在");
        }
        return Json.obj("title", Json.str(n, "title"), "content", Json.str(n, "content"),
                "create_date", Json.str(n, "create_date"));
    }
}
