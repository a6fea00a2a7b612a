// Part of the stand-in for the ordering service's API (see ApiServer): the customer's own pages ("我的"):
// the text-message codes of the account pages (找回密码, 修改账号, 修改密码) and the service's SMS sender
// (no SMS service is here: a sent code waits in the phone's inbox, GET /sms/inbox?mobile=...),
// personal info, the region list of the address pages, the invoice list, feedback, the money account,
// rebates, red packs, invitations, about / contact / WeChat bind / device check, and closing the account.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;

final class MeActions {

    private MeActions() {
    }

    /** Per store: the last code sent to each mobile (the phone's inbox) and the feedback threads. */
    private static final class State {
        final Map<String, String> codes = new HashMap<>();
        final JsonArray feedback = new JsonArray();
    }

    private static final Map<Store, State> STATES = new WeakHashMap<>();

    private static State state(Store store) {
        return STATES.computeIfAbsent(store, k -> new State());
    }

    /** Sends a new six-digit code to the mobile (into its inbox) and returns it. */
    static String sendCode(Store store, String mobile) {
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        state(store).codes.put(mobile, code);
        return code;
    }

    /** Checks the code last sent to the mobile (a right code is used up): null when right, else what is wrong. */
    static String codeError(Store store, String mobile, String code) {
        if (code == null || code.isEmpty()) {
            return "请输入验证码";
        }
        if (!code.equals(state(store).codes.get(mobile))) {
            return "验证码错误";
        }
        state(store).codes.remove(mobile);
        return null;
    }

    /**
     * The service's "not done" answer to a check the screen reads from data.is_success: code 100,
     * is_success false and the message; show = the service asks the app to toast the message
     * (display_backend_service_message), for the screens that show nothing of their own.
     */
    static Call.Envelope refused(String message, boolean show) {
        JsonObject body = Json.obj("code", Call.OK, "message", message, "action_time", System.currentTimeMillis() / 1000,
                "data", Json.obj("is_success", false));
        if (show) {
            body.addProperty("display_backend_service_message", "T");
        }
        return new Call.Envelope(body);
    }

    static void register(ApiServer.Registry r) {
        // The phone's inbox: the last code the service sent to a mobile.
        r.rest("GET", "/sms/inbox", c -> {
            String mobile = c.p("mobile", "");
            String code = state(c.store).codes.get(mobile);
            if (code == null) {
                throw new Call.Fail("404", "没有短信");
            }
            return Json.obj("mobile", mobile, "code", code, "text", "【" + Json.str(c.store.company, "system_name")
                    + "】您的验证码是" + code + "，5分钟内有效。");
        });

        // ---- 找回密码 (no skey) --------------------------------------------------------------------
        // verificationCode: the code sent by retrievePassword; the accounts of that mobile may set a new password.
        r.form("DingHuo", "verificationCode", c -> {
            String mobile = c.p("accounts_mobile", "");
            String wrong = codeError(c.store, mobile, c.p("verification_code", ""));
            if (wrong != null) {
                return refused(wrong, true);
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : c.store.accounts) {
                JsonObject a = e.getAsJsonObject();
                if (mobile.equals(Json.str(a, "mobile"))) {
                    c.store.passwordResets.add(Json.str(a, "accounts_id"));
                    list.add(Json.obj("name", Json.str(a, "accounts_name"), "value", Json.str(a, "accounts_id")));
                }
            }
            return Json.obj("is_success", true, "count", list.size(), "accounts_list", list);
        });

        // ---- 个人资料 -----------------------------------------------------------------------------
        r.form("DingHuo", "myAccount", c -> {
            JsonObject client = ownClient(c);
            return Json.obj("contact", Json.str(client, "contact", ""), "phone", Json.str(client, "mobile", ""),
                    "email", Json.str(client, "email", ""), "city_id", Json.str(client, "area_id", ""),
                    "address", region(c.store, Json.str(client, "area_id", "")),
                    "address_detail", Json.str(client, "address", ""));
        });
        r.form("DingHuo", "myAccountSubmit", c -> {
            JsonObject client = ownClient(c);
            String contact = c.p("contact", "");
            if (contact.isEmpty()) {
                throw new Call.Fail("请填写联系人");
            }
            client.addProperty("contact", contact);
            client.addProperty("mobile", c.p("phone", ""));
            client.addProperty("email", c.p("email", ""));
            if (c.has("city_id")) {
                client.addProperty("area_id", c.p("city_id"));
            }
            client.addProperty("address", c.p("address_detail", Json.str(client, "address", "")));
            return Json.obj("is_success", true);
        });

        // ---- 修改账号: the login mobile, proved by the old password and a code sent to the new one ----
        r.form("DingHuo", "modifyVerificationCode", c -> {
            Store.Session s = c.customer();
            String mobile = c.p("accounts_mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                throw new Call.Fail("请输入正确的手机号");
            }
            if (!c.p("accounts_pass", "").equals(Json.str(s.account, "password"))) {
                return refused("密码错误", false);
            }
            JsonObject other = c.store.account(mobile);
            if (other != null && other != s.account) {
                throw new Call.Fail("该手机号已被其他账号使用");
            }
            sendCode(c.store, mobile);
            return Json.obj("is_success", true);
        });
        r.form("DingHuo", "modifyConfirmCode", c -> {
            Store.Session s = c.customer();
            String mobile = c.p("accounts_mobile", "");
            String wrong = codeError(c.store, mobile, c.p("verification_code", ""));
            if (wrong != null) {
                return refused(wrong, false);
            }
            s.account.addProperty("mobile", mobile);
            s.account.addProperty("accounts_name", mobile);
            return Json.obj("is_success", true);
        });

        // ---- 修改密码: a code sent to the account's mobile ------------------------------------------
        r.form("DingHuo", "modifyPasswordCode", c -> {
            Store.Session s = c.customer();
            String mobile = Json.str(s.account, "mobile", "");
            if (mobile.isEmpty()) {
                throw new Call.Fail("账号未绑定手机号");
            }
            sendCode(c.store, mobile);
            return Json.obj("is_success", true);
        });
        r.form("DingHuo", "modifyPasswordSave", c -> {
            Store.Session s = c.customer();
            String wrong = codeError(c.store, Json.str(s.account, "mobile", ""), c.p("verification_code", ""));
            String password = c.p("password", "");
            if (wrong != null || password.length() < 6) {
                return refused(wrong != null ? wrong : "密码至少6位", false);
            }
            s.account.addProperty("password", password);
            return Json.obj("is_success", true);
        });

        // ---- 注销账号: the account is removed and its sessions end ------------------------------------
        r.form("DingHuo", "closeAccount", c -> {
            Store.Session s = c.customer();
            c.store.accounts.remove(s.account);
            c.store.signOut(s.skey);
            return Json.obj("is_success", true);
        });

        // ---- 关于 / 分享 / 联系服务商 -------------------------------------------------------------------
        // new_version: the release the service holds when its version_code is above the app's (none else)
        r.form("DingHuo", "aboutInfo", c -> {
            c.need();
            JsonObject rel = c.store.release;
            boolean newer = Json.integer(rel, "version_code", 0) > c.i("version_code", 0);
            return Json.obj("qr_code_url", c.url(Json.str(c.store.company, "company_logo", "")),
                    "mobile_website_url", c.baseUrl + "mobile-index/",
                    "new_version", newer ? Json.str(rel, "version", "") : "");
        });
        r.form("DingHuo", "shareContent", c -> {
            c.need();
            JsonObject co = c.store.company;
            return Json.obj("share_title", Json.str(co, "system_name", ""), "share_content", Json.str(co, "about", ""),
                    "share_url", c.baseUrl + "mobile-index/", "share_picture", c.url(Json.str(co, "company_logo", "")));
        });
        // the company's phone, and the customer's own salesman
        r.form("DingHuo", "customServiceList", c -> {
            JsonObject client = ownClient(c);
            JsonObject co = c.store.company;
            JsonArray service = new JsonArray();
            if (!Json.str(co, "phone", "").isEmpty()) {
                service.add(Json.obj("service_id", Json.str(co, "company_id"), "service_type", "电话",
                        "service_number", Json.str(co, "phone"), "service_name", Json.str(co, "contact", "")));
            }
            JsonArray staff = new JsonArray();
            JsonObject salesman = Store.find(c.store.staff, "staff_id", Json.str(client, "staff_id"));
            if (salesman != null && !Json.str(salesman, "mobile", "").isEmpty()) {
                staff.add(Json.obj("service_id", Json.str(salesman, "staff_id"), "service_type", "电话",
                        "service_number", Json.str(salesman, "mobile"), "service_name", Json.str(salesman, "staff_name")));
            }
            return Json.obj("serviceList", service, "staffList", staff);
        });

        // ---- 地区 (address pages' region picker) -----------------------------------------------------
        r.form("DingHuo", "addressCityInfo", c -> {
            c.need();
            JsonArray first = new JsonArray();
            JsonObject second = new JsonObject();
            JsonObject third = new JsonObject();
            for (JsonElement e : Json.array(c.store.raw(), "areas")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject row = Json.obj("area_id", Json.str(a, "area_id"), "area_name", Json.str(a, "area_name"));
                String level = Json.str(a, "level_num", "");
                if ("1".equals(level)) {
                    first.add(row);
                } else {
                    JsonObject into = "2".equals(level) ? second : third;
                    String parent = Json.str(a, "parent_id");
                    if (!into.has(parent)) {
                        into.add(parent, new JsonArray());
                    }
                    into.getAsJsonArray(parent).add(row);
                }
            }
            return Json.obj("city_version", "1", "first_city", first, "second_city", second, "third_city", third);
        });

        // ---- 我的发票 (invoice titles; addOne/editOne/getOne are in AccountActions) ------------------
        r.form("FinanceInfo", "getList", c -> {
            String clientId = invoiceClient(c);
            String type = c.p("invoice_type", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : c.store.invoices) {
                JsonObject inv = e.getAsJsonObject();
                if (clientId.equals(Json.str(inv, "clients_id")) && (type.isEmpty() || "A".equals(type) || type.equals(Json.str(inv, "invoice_type")))) {
                    JsonObject row = Json.copy(inv);
                    row.remove("clients_id");
                    list.add(row);
                }
            }
            return Json.obj("list", list);
        });
        r.form("FinanceInfo", "updateDefault", c -> {
            String clientId = invoiceClient(c);
            JsonObject inv = ownInvoice(c, clientId);
            for (JsonElement e : c.store.invoices) {
                JsonObject other = e.getAsJsonObject();
                if (clientId.equals(Json.str(other, "clients_id"))
                        && Json.str(inv, "invoice_type").equals(Json.str(other, "invoice_type"))) {
                    other.addProperty("invoice_default", "0");
                }
            }
            inv.addProperty("invoice_default", "1");
            return Json.obj("invoice_id", Json.str(inv, "invoice_id"));
        });
        r.form("FinanceInfo", "deleteOne", c -> {
            String clientId = invoiceClient(c);
            JsonObject inv = ownInvoice(c, clientId);
            c.store.invoices.remove(inv);
            return Json.obj("invoice_id", Json.str(inv, "invoice_id"));
        });
    }

    /** The customer record of the signed-in customer. */
    private static JsonObject ownClient(Call c) {
        Store.Session s = c.customer();
        JsonObject client = c.store.client(s.clientId());
        if (client == null) {
            throw new Call.Fail("客户不存在");
        }
        return client;
    }

    /** "浙江省 杭州市 西湖区" for an area id of the seed's areas (its parents first). */
    static String region(Store store, String areaId) {
        StringBuilder sb = new StringBuilder();
        JsonArray areas = Json.array(store.raw(), "areas");
        JsonObject a = Store.find(areas, "area_id", areaId);
        while (a != null) {
            sb.insert(0, sb.length() == 0 ? Json.str(a, "area_name") : Json.str(a, "area_name") + " ");
            a = Store.find(areas, "area_id", Json.str(a, "parent_id"));
        }
        return sb.toString();
    }

    /** The customer an invoice request is about: the manager names it, a customer is it. */
    private static String invoiceClient(Call c) {
        Store.Session s = c.need();
        String clientId = s.isManager() ? c.p("client_id", "") : s.clientId();
        if (c.store.client(clientId) == null) {
            throw new Call.Fail("客户不存在");
        }
        return clientId;
    }

    private static JsonObject ownInvoice(Call c, String clientId) {
        JsonObject inv = Store.find(c.store.invoices, "invoice_id", c.p("invoice_id"));
        if (inv == null || !clientId.equals(Json.str(inv, "clients_id"))) {
            throw new Call.Fail("发票信息不存在");
        }
        return inv;
    }
}
