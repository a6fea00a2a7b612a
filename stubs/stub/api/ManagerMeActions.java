// Part of the stand-in for the ordering service's API (see ApiServer): the manager's own account (我的):
// its fields and password, feedback, the message centre's entries and the system notices' content; and
// the cloud print preview of an order (打印订单), made from the order as the service holds it; the Bluetooth
// print content settings (打印内容设置: the fields of a sales/return bill's head, body and bottom) and the
// print preview made from them (these two send "val" in a Java Map's toString form, {k=v, ...}); an affiliate
// (联盟) manager's collaborating companies and the orders of the one it views (the store holds one company's
// orders; the other companies have none here).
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
            String field = c.param("name", "");
            if (!java.util.Arrays.asList("staff_name", "title", "mobile", "qq", "email").contains(field)) {
                throw new Call.Fail("不支持修改该信息");
            }
            JsonObject staff = Store.find(c.store.staff, "staff_id", Json.str(s.account, "staff_id"));
            if (staff == null) {
                throw new Call.Fail("员工不存在");
            }
            staff.addProperty(field, c.param("value", ""));
            return Json.obj("is_success", true);
        });
        // 修改密码: the old password must be the account's; the new one then signs in.
        r.form("MyManager", "modifyPwd", c -> {
            Store.Session s = c.manager();
            if (!c.param("old_pwd", "").equals(Json.str(s.account, "password"))) {
                throw new Call.Fail("原密码错误");
            }
            String password = c.param("new_pwd", "");
            if (password.length() < 6) {
                throw new Call.Fail("新密码不能少于6位");
            }
            s.account.addProperty("password", password);
            return Json.obj("is_success", true);
        });
        // 意见反馈: kept with the account that wrote it; its pictures follow under content_id.
        r.form("MyManager", "feedBack", c -> {
            Store.Session s = c.manager();
            String text = c.param("feedback_value", "");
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
        // the print page of an order the service keeps as a page (seed print_page): its print text, as the address reads
        r.rest("GET", "/order/detail/printPage", c -> new Call.Raw(200, "text/plain; charset=utf-8",
                printText(c).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        // 选择企业: the account's collaborating companies; the screen reads company_info at the reply's top level.
        r.form("ClientManager", "getCollaborateList", c -> {
            JsonArray companies = collaborators(c);
            JsonObject body = Json.obj("code", Call.OK, "message", "操作成功", "action_time", System.currentTimeMillis() / 1000,
                    "company_info", companies, "data", Json.obj("company_info", companies));
            return new Call.Envelope(body);
        });
        // 联盟订单: the orders of the company asked for (none given: the first), a page of "step" from "page" 1.
        r.form("OrderManager", "getAffOrderList", c -> {
            JsonArray companies = collaborators(c);
            JsonObject company = Store.find(companies, "company_id", c.param("company_id", Json.str(companies.get(0).getAsJsonObject(), "company_id")));
            if (company == null) {
                throw new Call.Fail("企业不存在");
            }
            JsonObject page;
            if (Json.str(c.store.company, "company_id").equals(Json.str(company, "company_id"))) {
                c.val.addProperty("pageId", (Math.max(1, c.intParam("page", 1)) - 1) * c.step());
                page = Json.copy((JsonObject) Json.el(r.form.get("OrderManager/getOrdersList").run(c)));
            } else {
                page = Json.obj("count", "0", "list", new JsonArray());
            }
            page.addProperty("company_id", Json.str(company, "company_id"));
            page.addProperty("company_name", Json.str(company, "company_name"));
            page.addProperty("whole_price_status", Json.str(company, "whole_price_status"));
            page.addProperty("inventory_manage_mode", "0");
            page.addProperty("company_count", String.valueOf(companies.size()));
            return page;
        });
        // 打印内容设置: print null loads the subject's settings; a print object saves its ticks, texts and order.
        r.form("MyManager", "setPrintInfo", c -> {
            JsonObject settings = printSettings(c);
            JsonElement print = Json.parse(c.param("print", "null"));
            if (print.isJsonObject()) {
                JsonObject bean = print.getAsJsonObject();
                for (String part : new String[]{"head", "body", "bottom"}) {
                    for (JsonElement e : Json.array(bean, part)) {
                        JsonObject sent = e.getAsJsonObject();
                        JsonObject kept = Store.find(Json.array(settings, part), "set_name", Json.str(sent, "set_name"));
                        if (kept == null || "T".equals(Json.str(kept, "is_readonly"))) {
                            continue;
                        }
                        kept.addProperty("is_selected", "T".equals(Json.str(sent, "is_selected")) ? "T" : "F");
                        if ("T".equals(Json.str(kept, "is_setvalue"))) {
                            kept.addProperty("name_value", Json.str(sent, "name_value", ""));
                        }
                    }
                }
                String order = Json.str(bean, "print_order", "default");
                settings.addProperty("print_order", "category".equals(order) ? "category" : "default");
            }
            return Json.obj("print", settings);
        });
        // 打印预览: the bill's print text, with the fields its subject's settings tick.
        r.form("MyManager", "showPrint", c -> {
            JsonObject settings = printSettings(c);
            boolean returns = "returns".equals(c.param("subject"));
            JsonObject bill = returns ? Store.find(c.store.returns, "returns_id", c.param("orders_id", ""))
                    : c.store.order(c.param("orders_id", ""));
            if (bill == null) {
                throw new Call.Fail(returns ? "退货单不存在" : "订单不存在");
            }
            return Json.obj("print_title", Json.str(c.store.company, "company_name") + (returns ? " 退货单" : " 订货单"),
                    "print_info", printText(c.store, settings, bill, returns, c.intParam("print_size", 80)));
        });
        r.form("MsgManager", "msgSystemContent", c -> {
            Store.Session s = c.manager();
            JsonObject m = Store.find(c.store.messages, "msg_id", c.param("sys_notice_id", ""));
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

    /**
     * 打印预览: the order's print text (number, customer, goods lines, total), shown and printed as it is; for an
     * order kept as a page (print_page), the page's address instead (url, no content).
     */
    private static Object previewPrint(Call c) {
        RestActions.session(c, true);
        String text = printText(c);
        if ("T".equals(Json.str(Store.find(c.store.orders, "orders_id", c.param("orders_id", "")), "print_page", "F"))) {
            return Json.obj("content", null, "url", c.url("order/detail/printPage?orders_id=" + c.param("orders_id", "")));
        }
        return Json.obj("content", text, "url", null);
    }

    /** The order's print text. */
    private static String printText(Call c) {
        JsonObject o = Store.find(c.store.orders, "orders_id", c.param("orders_id", ""));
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
        return text.toString();
    }

    /** The signed-in affiliate manager's collaborating companies. */
    private static JsonArray collaborators(Call c) {
        JsonArray companies = Json.array(c.manager().account, "collaborators");
        if (companies.size() == 0) {
            throw new Call.Fail("该账号不是联盟账号");
        }
        return companies;
    }

    /**
     * The subject's print settings, after the request's Map-form val ({skey=..., subject=..., print={...}}) is
     * read into the call's parameters and the manager's session checked.
     */
    private static JsonObject printSettings(Call c) {
        String text = c.form.getOrDefault("val", "").trim();
        if (text.startsWith("{") && text.endsWith("}")) {
            text = text.substring(1, text.length() - 1);
        }
        java.util.TreeMap<Integer, String> starts = new java.util.TreeMap<>();
        for (String key : new String[]{"skey", "print", "subject", "print_size", "orders_id", "source_device", "company_id"}) {
            if (text.startsWith(key + "=")) {
                starts.put(0, key);
            }
            int at = text.indexOf(", " + key + "=");
            if (at >= 0) {
                starts.put(at + 2, key);
            }
        }
        for (java.util.Map.Entry<Integer, String> e : starts.entrySet()) {
            Integer next = starts.higherKey(e.getKey());
            int from = e.getKey() + e.getValue().length() + 1;
            c.val.addProperty(e.getValue(), text.substring(from, next == null ? text.length() : next - 2));
        }
        c.manager();
        JsonObject settings = Json.object(c.store.raw().getAsJsonObject("print_settings"), c.param("subject", ""));
        if (settings == null) {
            throw new Call.Fail("不支持该打印对象");
        }
        return settings;
    }

    /** A bill's print text: the ticked head fields, a line a goods with the ticked body fields, the bottom. */
    private static String printText(Store store, JsonObject settings, JsonObject bill, boolean returns, int size) {
        String rule = "-".repeat(size == 58 ? 32 : 48);
        JsonObject client = store.client(Json.str(bill, "clients_id"));
        StringBuilder text = new StringBuilder();
        for (JsonElement e : Json.array(settings, "head")) {
            JsonObject field = e.getAsJsonObject();
            if ("T".equals(Json.str(field, "is_selected"))) {
                String name = Json.str(field, "set_name");
                String value = switch (name) {
                    case "单据编号" -> Json.str(bill, returns ? "returns_num" : "orders_num");
                    case "客户名称" -> client != null ? Json.str(client, "client_name") : "";
                    case "日期" -> Json.str(bill, "create_date");
                    case "退货原因" -> Json.str(bill, "reason", "");
                    default -> Json.str(field, "name_value", "");
                };
                text.append(name).append('：').append(value).append('\n');
            }
        }
        text.append(rule).append('\n');
        double total = 0;
        for (JsonElement e : Json.array(bill, "lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject goods = store.goods(Json.str(line, "goods_id"));
            double quantity = Json.num(line, "quantity", 0);
            double price = Json.num(line, "price", 0);
            total += quantity * price;
            StringBuilder row = new StringBuilder();
            for (JsonElement b : Json.array(settings, "body")) {
                JsonObject field = b.getAsJsonObject();
                if ("T".equals(Json.str(field, "is_selected"))) {
                    String value = switch (Json.str(field, "set_name")) {
                        case "商品名称" -> goods != null ? Json.str(goods, "goods_name") : Json.str(line, "goods_id");
                        case "数量" -> Json.qty(quantity);
                        case "单价" -> Json.money(price);
                        case "小计" -> Json.money(quantity * price);
                        default -> "";
                    };
                    row.append(row.length() > 0 ? " " : "").append(value);
                }
            }
            text.append(row).append('\n');
        }
        text.append(rule).append('\n').append("合计：").append(Json.money(total)).append('\n');
        for (JsonElement e : Json.array(settings, "bottom")) {
            JsonObject field = e.getAsJsonObject();
            if ("T".equals(Json.str(field, "is_selected"))) {
                text.append(Json.str(field, "set_name")).append('：').append(Json.str(field, "name_value", "")).append('\n');
            }
        }
        return text.toString();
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
