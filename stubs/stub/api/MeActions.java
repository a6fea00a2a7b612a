// Part of the stand-in for the ordering service's API (see ApiServer): the customer's own pages ("我的"):
// the text-message codes of the account pages (找回密码, 修改账号, 修改密码) and the service's SMS sender
// (no SMS service is here: a sent code waits in the phone's inbox, GET /sms/inbox?mobile=...),
// personal info, the region list and the smart fill (pasted text -> name, mobile, region) of the address
// pages, the invoice list, feedback and 留言咨询 threads (the seed's first), the money account (and the sub
// accounts' pre-deposits), rebates (and moving rebate into the balance), red packs, invitations, about /
// contact / WeChat bind / device check and the switch to a linked manager account, and closing the account.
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

    /** Per store: the last code sent to each mobile (the phone's inbox) and the feedback threads (the seed's first). */
    private static final class State {
        final Map<String, String> codes = new HashMap<>();
        final JsonArray feedback;

        State(Store store) {
            feedback = Json.array(store.raw(), "feedback");
        }
    }

    private static final Map<Store, State> STATES = new WeakHashMap<>();

    private static State state(Store store) {
        return STATES.computeIfAbsent(store, State::new);
    }

    /** The message centre's 留言咨询 row: the customer's latest thread, and how many hold a reply he has not read. */
    static JsonObject feedbackItem(Store store, String clientId) {
        String latest = "";
        int unread = 0;
        for (JsonElement e : state(store).feedback) {
            JsonObject t = e.getAsJsonObject();
            if (clientId.equals(Json.str(t, "clients_id"))) {
                latest = Json.str(t, "content", "");
                unread += "F".equals(Json.str(t, "is_view")) ? 1 : 0;
            }
        }
        return Json.obj("title", "留言咨询", "title_value", "message", "content", latest, "count", String.valueOf(unread));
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
            String mobile = c.param("mobile", "");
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
            String mobile = c.param("accounts_mobile", "");
            String wrong = codeError(c.store, mobile, c.param("verification_code", ""));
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
            String contact = c.param("contact", "");
            if (contact.isEmpty()) {
                throw new Call.Fail("请填写联系人");
            }
            client.addProperty("contact", contact);
            client.addProperty("mobile", c.param("phone", ""));
            client.addProperty("email", c.param("email", ""));
            if (c.has("city_id")) {
                client.addProperty("area_id", c.param("city_id"));
            }
            client.addProperty("address", c.param("address_detail", Json.str(client, "address", "")));
            return Json.obj("is_success", true);
        });

        // ---- 修改账号: the login mobile, proved by the old password and a code sent to the new one ----
        r.form("DingHuo", "modifyVerificationCode", c -> {
            Store.Session s = c.customer();
            String mobile = c.param("accounts_mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                throw new Call.Fail("请输入正确的手机号");
            }
            if (!c.param("accounts_pass", "").equals(Json.str(s.account, "password"))) {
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
            String mobile = c.param("accounts_mobile", "");
            String wrong = codeError(c.store, mobile, c.param("verification_code", ""));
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
            String wrong = codeError(c.store, Json.str(s.account, "mobile", ""), c.param("verification_code", ""));
            String password = c.param("password", "");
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

        // ---- 资金账户: 收支明细 (the seed's deposits) and 支付记录 (the seed's receipts) of the customer ----
        r.form("DingHuo", "myFinanceDeposit", c -> Json.obj("list", ledger(c, "deposits", "deposit_id")));
        r.form("DingHuo", "myFinanceContent", c -> detail(c, "deposits", "deposit_id", c.param("deposit_id")));
        r.form("DingHuo", "myFinanceScreening", c -> Json.obj("incexp_id", choices(c, "deposits", "incexp_id"),
                "type_id", choices(c, "deposits", "type_id"), "rebate_incexp_id", new JsonArray(),
                "rebate_record_status", new JsonArray()));
        r.form("DingHuo", "myFinancePayinfo", c -> Json.obj("list", ledger(c, "receipts", "receipts_id")));
        r.form("DingHuo", "myPayinfoContent", c -> detail(c, "receipts", "receipts_id", c.param("receipts_id")));
        r.form("DingHuo", "myPayinfoScreening", c -> Json.obj("status_id", choices(c, "receipts", "status"),
                "type_id", choices(c, "receipts", "type_id")));

        // 预存款子账号: for an account the company keeps pre-deposits of its sub accounts for (its
        // client_subaccount_balancedeposit, which systemSet hands on as the company feature), the accounts of
        // its customer that hold a pre-deposit (sub_deposit), each with it
        r.form("DingHuo", "finance_SubClientBalance", c -> {
            Store.Session s = c.customer();
            if (!"T".equals(Json.str(s.account, "client_subaccount_balancedeposit", "F"))) {
                throw new Call.Fail("未开通子账号预存款");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : c.store.accounts) {
                JsonObject a = e.getAsJsonObject();
                if (s.clientId().equals(Json.str(a, "clients_id", "")) && a.has("sub_deposit")) {
                    list.add(Json.obj("name", Json.str(a, "name", ""), "accounts_name", Json.str(a, "accounts_name"),
                            "balance", Json.str(a, "sub_deposit")));
                }
            }
            return list;
        });

        // 返利转余额: the amount leaves the rebate account (a 支出 row of 返利明细) and comes into the
        // balance (a 收入 row of 收支明细)
        r.form("DingHuo", "rebateAmountToBalance", c -> {
            JsonObject client = ownClient(c);
            String clientId = Json.str(client, "clients_id");
            double amount = c.doubleParam("rebate_amount", 0);
            double rebate = Double.parseDouble(rebateBalance(c.store, clientId));
            if (amount <= 0) {
                throw new Call.Fail("转款金额不能为0");
            }
            if (amount > rebate) {
                throw new Call.Fail("转款金额不能大于可用余额");
            }
            double balance = Json.num(client, "account_money", 0) + amount;
            client.addProperty("account_money", Json.money(balance));
            String now = Store.now();
            Json.array(c.store.raw(), "rebates").add(Json.obj("finance_rebate_id", c.store.nextId(), "clients_id", clientId,
                    "rebate_model", "1", "incexp_id", "支出", "rebate_incexp_id", "转入余额", "amount", Json.money(amount),
                    "deposit_balance", Json.money(rebate - amount), "create_date", now, "verify_date", now, "status", "已入账",
                    "num", "FL" + now.replaceAll("\\D", ""), "rebate_record_num", "", "remark", "返利转入余额"));
            Json.array(c.store.raw(), "deposits").add(Json.obj("deposit_id", c.store.nextId(), "clients_id", clientId,
                    "incexp_id", "收入", "type_id", "返利转入", "amount", Json.money(amount), "deposit_balance", Json.money(balance),
                    "create_date", now, "status", "已确认", "remark", "返利转入余额"));
            return Json.obj("is_success", true);
        });

        // ---- 返利明细 (the seed's rebates of the customer: what came in and went out of his rebate account) ----
        r.form("DingHuo", "getFinanceRebateList", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : ledger(c, "rebates", "finance_rebate_id")) {
                JsonObject row = e.getAsJsonObject();
                JsonObject d = Store.find(Json.array(c.store.raw(), "rebates"), "finance_rebate_id", Json.str(row, "finance_rebate_id"));
                // rebate_model: the list's tab (1 返利, 2 the other kind); a row names its own
                if (c.param("rebate_model", "1").equals(Json.str(d, "rebate_model", "1"))
                        && (!c.has("rebate_incexp_id") || c.param("rebate_incexp_id").equals(Json.str(d, "rebate_incexp_id")))) {
                    row.addProperty("rebate_incexp_id", Json.str(d, "rebate_incexp_id", ""));
                    row.addProperty("amountType", "支出".equals(Json.str(d, "incexp_id")) ? 2 : 1);
                    list.add(row);
                }
            }
            return Json.obj("list", list);
        });
        // all: the rebate the customer has now; month: what came in this month
        r.form("DingHuo", "finance_ClientRebateCount", c -> {
            String clientId = c.customer().clientId();
            double month = 0;
            String all = "0.00";
            for (JsonElement e : Json.array(c.store.raw(), "rebates")) {
                JsonObject d = e.getAsJsonObject();
                if (clientId.equals(Json.str(d, "clients_id")) && c.param("rebate_model", "1").equals(Json.str(d, "rebate_model", "1"))) {
                    all = Json.str(d, "deposit_balance", all);
                }
                if (clientId.equals(Json.str(d, "clients_id")) && c.param("rebate_model", "1").equals(Json.str(d, "rebate_model", "1"))
                        && Json.str(d, "create_date", "").startsWith(Store.today().substring(0, 7))
                        && !"支出".equals(Json.str(d, "incexp_id"))) {
                    month += Json.num(d, "amount", 0);
                }
            }
            return Json.obj("all", all, "month", Json.money(month));
        });
        r.form("DingHuo", "rebateScreening", c -> Json.obj("incexp_id", new JsonArray(), "type_id", new JsonArray(),
                "rebate_incexp_id", choices(c, "rebates", "rebate_incexp_id"), "rebate_record_status", new JsonArray()));
        r.form("DingHuo", "getFinanceRebateContent", c -> {
            String clientId = c.customer().clientId();
            JsonObject d = Store.find(Json.array(c.store.raw(), "rebates"), "finance_rebate_id", c.param("finance_rebate_id"));
            if (d == null || !clientId.equals(Json.str(d, "clients_id"))) {
                throw new Call.Fail("返利记录不存在");
            }
            JsonObject out = new JsonObject();
            for (String k : new String[]{"num", "amount", "status", "remark", "create_date", "verify_date",
                    "rebate_incexp_id", "rebate_record_num"}) {
                out.addProperty(k, Json.str(d, k, ""));
            }
            return out;
        });

        // ---- 返利单 (the seed's rebate_records of the customer, with their logs) ------------------------------
        r.form("DingHuo", "getRebateRecordList", c -> {
            String clientId = c.customer().clientId();
            JsonArray list = new JsonArray();
            JsonArray rows = Json.array(c.store.raw(), "rebate_records");
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject d = rows.get(i).getAsJsonObject();
                String date = Json.str(d, "create_date", "");
                if (clientId.equals(Json.str(d, "clients_id"))
                        && (!c.has("rebate_record_status") || c.param("rebate_record_status").equals(Json.str(d, "rebate_record_status")))) {
                    list.add(Json.obj("rebate_record_id", Json.str(d, "rebate_record_id"),
                            "rebate_record_status", Json.str(d, "rebate_record_status"), "rebate_type", Json.str(d, "rebate_type"),
                            "rebate_money_total", Json.str(d, "rebate_money_total"),
                            "categoryTitle", date.length() >= 7 ? date.substring(0, 4) + "年" + date.substring(5, 7) + "月" : "",
                            "showTime", date.length() >= 16 ? date.substring(5, 16) : date));
                }
            }
            return Json.obj("list", list);
        });
        r.form("DingHuo", "rebateRecordScreening", c -> Json.obj("incexp_id", new JsonArray(), "type_id", new JsonArray(),
                "rebate_incexp_id", new JsonArray(), "rebate_record_status", choices(c, "rebate_records", "rebate_record_status")));
        r.form("DingHuo", "getRebateRecordContent", c -> {
            JsonObject d = rebateRecord(c);
            JsonObject out = new JsonObject();
            for (String k : new String[]{"rebate_record_id", "rebate_record_num", "rebate_record_status", "rebate_type",
                    "rebate_money_total", "create_date"}) {
                out.addProperty(k, Json.str(d, k, ""));
            }
            return out;
        });
        r.form("DingHuo", "getRebateRecordLog", c -> Json.array(rebateRecord(c), "logs").deepCopy());

        // ---- 红包记录 (the seed's red_packs of the customer) and 邀请有奖 (the company's invite terms) ----
        r.form("DingHuo", "getRedList", c -> {
            String clientId = c.customer().clientId();
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.array(c.store.raw(), "red_packs")) {
                JsonObject p = e.getAsJsonObject();
                if (clientId.equals(Json.str(p, "clients_id"))) {
                    String date = Json.str(p, "create_date", "");
                    list.add(Json.obj("amount", Json.str(p, "amount"), "creatDate", date,
                            "headerTime", date.length() >= 7 ? date.substring(0, 4) + "年" + date.substring(5, 7) + "月" : "",
                            "submitTime", date.length() >= 16 ? date.substring(5, 16) : date,
                            "statusName", Json.str(p, "status_name", ""), "typeName", Json.str(p, "type_name", "")));
                }
            }
            return list;
        });
        r.form("DingHuo", "getInviteInfo", c -> {
            String clientId = c.customer().clientId();
            JsonObject terms = Json.object(c.store.company, "invite");
            if (terms == null || !"T".equals(Json.str(terms, "show_Invite"))) {
                throw new Call.Fail("邀请有奖活动未开启");
            }
            String link = c.baseUrl + "html/common/register.html?from=invite&invite_client=" + clientId;
            JsonObject data = Json.obj("share_link", link, "qrcode", link, "qr_code", link,
                    "picture", c.url(Json.str(c.store.company, "company_logo", "")), "share_qq", "T", "share_wechat", "T",
                    "total_reward", rewardOf(c, clientId));
            for (String k : new String[]{"title", "subtitle", "condition", "his_count", "his_money", "your_count", "your_money"}) {
                data.addProperty(k, Json.str(terms, k, ""));
            }
            return data;
        });
        // the customers this one invited (clients whose invited_by is his)
        r.form("DingHuo", "getInviteReward", c -> {
            String clientId = c.customer().clientId();
            JsonArray list = new JsonArray();
            int used = 0;
            for (JsonElement e : c.store.clients) {
                JsonObject other = e.getAsJsonObject();
                if (clientId.equals(Json.str(other, "invited_by"))) {
                    list.add(Json.obj("accounts_name", Json.str(other, "client_num", ""), "client_name",
                            Json.str(other, "client_name"), "create_date", Json.str(other, "create_date", "")));
                    used += "T".equals(Json.str(other, "invite_rewarded")) ? 1 : 0;
                }
            }
            return Json.obj("invite_count", String.valueOf(list.size()), "use_count", String.valueOf(used),
                    "total_reward", rewardOf(c, clientId), "client_list", list);
        });

        // ---- 意见反馈 and 留言: each a thread of the customer's messages and the company's replies ----------
        r.form("DingHuo", "feedBack", c -> {
            String content = c.param("feedback_value", "");
            if (content.isEmpty()) {
                throw new Call.Fail("请输入反馈内容");
            }
            JsonObject thread = newThread(c, content);
            thread.addProperty("feedback_type", c.param("feedback_type", "other"));
            return Json.obj("is_success", true, "content_id", Json.str(thread, "post_title_id"));
        });
        r.form("DingHuo", "msgPostSubmit", c -> {
            String content = c.param("content", "");
            if (content.isEmpty()) {
                throw new Call.Fail("请输入留言内容");
            }
            return Json.obj("is_success", true, "post_title_id", Json.str(newThread(c, content), "post_title_id"));
        });
        r.form("DingHuo", "msgPostList", c -> {
            String clientId = c.customer().clientId();
            JsonArray mine = new JsonArray();
            JsonArray all = state(c.store).feedback;
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject t = all.get(i).getAsJsonObject();
                if (clientId.equals(Json.str(t, "clients_id"))) {
                    mine.add(Json.obj("post_title_id", Json.str(t, "post_title_id"), "content", Json.str(t, "content"),
                            "is_view", Json.str(t, "is_view")));
                }
            }
            JsonArray page = new JsonArray();
            for (int i = (c.page() - 1) * c.step(); i < mine.size() && i < c.page() * c.step(); i++) {
                page.add(mine.get(i));
            }
            return Json.obj("msgPost", page, "count", String.valueOf(mine.size()));
        });
        r.form("DingHuo", "msgPostContent", c -> {
            JsonObject t = ownThread(c);
            t.addProperty("is_view", "T");
            return Json.obj("msgPostList", Json.array(t, "messages").deepCopy());
        });
        r.form("DingHuo", "msgPostSend", c -> {
            JsonObject t = ownThread(c);
            String content = c.param("content", "");
            if (content.isEmpty()) {
                throw new Call.Fail("请输入留言内容");
            }
            Json.array(t, "messages").add(Json.obj("content", content, "create_date", Store.now(), "is_manager", "F"));
            return Json.obj("is_success", true);
        });

        // ---- 关于 / 分享 / 联系服务商 -------------------------------------------------------------------
        // new_version: the release the service holds when its version_code is above the app's (none else)
        r.form("DingHuo", "aboutInfo", c -> {
            c.need();
            JsonObject rel = c.store.release;
            boolean newer = Json.integer(rel, "version_code", 0) > c.intParam("version_code", 0);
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

        // ---- 微信绑定: no WeChat service is here, so no code from WeChat ever names a WeChat user ---------
        r.form("WeiXin", "bindBySkey", c -> {
            c.customer();
            throw new Call.Fail("微信授权失败，请重试");
        });
        r.form("WeiXin", "bindAppWechat", c -> {
            JsonObject account = c.store.account(c.param("accounts_name"));
            if (account == null || !c.param("accounts_pass", "").equals(Json.str(account, "password"))) {
                throw new Call.Fail("账号或密码错误");
            }
            throw new Call.Fail("微信授权失败，请重试");
        });
        r.form("WeiXin", "unbindBySkey", c -> {
            Store.Session s = c.need();
            if (Json.str(s.account, "wechat_openid", "").isEmpty()) {
                throw new Call.Fail("该账号未绑定微信");
            }
            s.account.remove("wechat_openid");
            s.account.remove("wechat_nickname");
            return Json.obj("is_success", true);
        });

        // ---- 设备验证 (a code to the account's mobile) and 切换到管理端 (the account's manager account) ----
        r.form("DingHuo", "deviceVerificationCode", c -> {
            Store.Session s = c.need();
            String mobile = Json.str(s.account, "mobile", "");
            if (mobile.isEmpty()) {
                return refused("账号未绑定手机号，请联系管理员", false);
            }
            sendCode(c.store, mobile);
            JsonObject body = Json.obj("code", Call.OK, "message", "验证码已发送至" + mobile.substring(0, 3) + "****"
                    + mobile.substring(mobile.length() - 4), "action_time", System.currentTimeMillis() / 1000,
                    "data", Json.obj("is_success", true));
            return new Call.Envelope(body);
        });
        r.form("DingHuo", "deviceVerificationSave", c -> {
            Store.Session s = c.need();
            String wrong = codeError(c.store, Json.str(s.account, "mobile", ""), c.param("verification_code", ""));
            if (wrong != null) {
                return refused(wrong, false);
            }
            s.account.addProperty("need_verificate", "F");
            return Json.obj("is_success", true);
        });
        r.form("DingHuo", "swapManager", c -> {
            Store.Session s = c.customer();
            if (!c.param("accounts_pass", "").equals(Json.str(s.account, "password"))) {
                throw new Call.Fail("密码错误");
            }
            JsonObject manager = Store.find(c.store.accounts, "accounts_id", Json.str(s.account, "manager_accounts_id"));
            if (manager == null || !"M".equals(Json.str(manager, "type"))) {
                throw new Call.Fail("该账号未关联管理端账号");
            }
            return Json.obj("skey", c.store.signIn(manager, false).skey, "type", "M",
                    "company_var", Json.str(c.store.company, "company_var", ""));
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

        // 智能识别: pasted text -> name, mobile, the region of the seed's areas it names, and the rest as the detail
        r.form("DingHuo", "aipAddress", MeActions::aipAddress);
        r.form("Manager", "aipAddress", MeActions::aipAddress);

        // ---- 我的发票 (invoice titles; addOne/editOne/getOne are in AccountActions) ------------------
        r.form("FinanceInfo", "getList", c -> {
            String clientId = invoiceClient(c);
            String type = c.param("invoice_type", "");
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

    /** AddressAipModel of the pasted text: person, phonenum, province/city/county with their area ids, detail. */
    private static Object aipAddress(Call c) {
        c.need();
        String text = c.param("address", "").trim();
        if (text.isEmpty()) {
            throw new Call.Fail("请输入地址信息");
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("1\\d{10}").matcher(text);
        String phone = m.find() ? m.group() : "";
        String rest = phone.isEmpty() ? text : text.replace(phone, " ");
        JsonArray areas = Json.array(c.store.raw(), "areas");
        JsonObject[] region = new JsonObject[3];
        String parent = "0";
        for (int level = 1; level <= 3; level++) {
            for (JsonElement e : areas) {
                JsonObject a = e.getAsJsonObject();
                String name = Json.str(a, "area_name");
                if (String.valueOf(level).equals(Json.str(a, "level_num")) && parent.equals(Json.str(a, "parent_id"))
                        && rest.contains(name)) {
                    region[level - 1] = a;
                    rest = rest.replaceFirst(java.util.regex.Pattern.quote(name), " ");
                    break;
                }
            }
            if (region[level - 1] == null) {
                throw new Call.Fail("未能识别省市区，请手动选择");
            }
            parent = Json.str(region[level - 1], "area_id");
        }
        // the person: the first short run of letters without digits apart from the address
        String person = "";
        StringBuilder detail = new StringBuilder();
        for (String part : rest.trim().split("[\\s,，;；:：]+")) {
            if (person.isEmpty() && part.matches("[\\p{IsHan}A-Za-z]{2,5}") && !part.matches(".*(路|街|道|号|巷|村|镇)$")) {
                person = part;
            } else if (!part.isEmpty()) {
                detail.append(detail.length() == 0 ? "" : " ").append(part);
            }
        }
        return Json.obj("person", person, "phonenum", phone,
                "province", Json.str(region[0], "area_name"), "province_code", Json.str(region[0], "area_id"),
                "city", Json.str(region[1], "area_name"), "city_code", Json.str(region[1], "area_id"),
                "county", Json.str(region[2], "area_name"), "county_code", Json.str(region[2], "area_id"),
                "town", "", "detail", detail.toString(), "lat", "", "lng", "");
    }

    /**
     * The customer's rows of a ledger of the seed (deposits: 收支明细, receipts: 支付记录), newest first,
     * as the list models read them, narrowed by the filter's incexp_id / type_id / status_id and dates.
     */
    private static JsonArray ledger(Call c, String key, String idKey) {
        String clientId = c.customer().clientId();
        JsonArray out = new JsonArray();
        JsonArray rows = Json.array(c.store.raw(), key);
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject d = rows.get(i).getAsJsonObject();
            String date = Json.str(d, "create_date", "");
            if (!clientId.equals(Json.str(d, "clients_id"))
                    || c.has("incexp_id") && !c.param("incexp_id").equals(Json.str(d, "incexp_id"))
                    || c.has("type_id") && !c.param("type_id").equals(Json.str(d, "type_id"))
                    || c.has("status_id") && !c.param("status_id").equals(Json.str(d, "status"))
                    || c.has("begin_date") && date.compareTo(c.param("begin_date")) < 0
                    || c.has("end_date") && date.substring(0, Math.min(10, date.length())).compareTo(c.param("end_date")) > 0) {
                continue;
            }
            JsonObject row = Json.obj(idKey, Json.str(d, idKey), "incexp_id", Json.str(d, "incexp_id", ""),
                    "type_id", Json.str(d, "type_id", ""), "amount", Json.str(d, "amount"),
                    "categoryTitle", date.length() >= 7 ? date.substring(0, 4) + "年" + date.substring(5, 7) + "月" : "",
                    "showTime", date.length() >= 16 ? date.substring(5, 16) : date,
                    "amountType", "支出".equals(Json.str(d, "incexp_id")) ? 2 : 1);
            if (d.has("deposit_balance")) {
                row.addProperty("deposit_balance", Json.str(d, "deposit_balance"));
            }
            if (d.has("status")) {
                row.addProperty("status", Json.str(d, "status"));
            }
            out.add(row);
        }
        return out;
    }

    /** 付款详情 of a receipt of the customer (ordersPaymentContent of an id that is no order's payment). */
    static JsonObject receiptContent(Call c) {
        return detail(c, "receipts", "receipts_id", c.param("payment_id"));
    }

    /** One row of a ledger of the customer (BudgeDetailResult data). */
    private static JsonObject detail(Call c, String key, String idKey, String id) {
        String clientId = c.customer().clientId();
        JsonObject d = Store.find(Json.array(c.store.raw(), key), idKey, id);
        if (d == null || !clientId.equals(Json.str(d, "clients_id"))) {
            throw new Call.Fail("记录不存在");
        }
        JsonObject out = Json.obj("resource", new JsonArray(), "receipts_date", Json.str(d, "create_date", ""),
                "update_date", Json.str(d, "update_date", Json.str(d, "create_date", "")));
        for (String k : new String[]{"amount", "status", "type_id", "incexp_id", "orders_num", "bank_name",
                "account_name", "account_number", "remark"}) {
            out.addProperty(k, Json.str(d, k, ""));
        }
        // the detail takes an amount's sign from its text: a 支出 is sent with its "-"
        out.addProperty("amount", ("支出".equals(Json.str(d, "incexp_id")) ? "-" : "") + Json.str(d, "amount", ""));
        return out;
    }

    /** The filter's choices: each value a ledger's rows of the customer hold under that key. */
    private static JsonArray choices(Call c, String key, String field) {
        String clientId = c.customer().clientId();
        java.util.Set<String> seen = new java.util.LinkedHashSet<>();
        for (JsonElement e : Json.array(c.store.raw(), key)) {
            JsonObject d = e.getAsJsonObject();
            if (clientId.equals(Json.str(d, "clients_id")) && !Json.str(d, field, "").isEmpty()) {
                seen.add(Json.str(d, field));
            }
        }
        JsonArray out = new JsonArray();
        for (String v : seen) {
            out.add(Json.obj("name", v, "value", v));
        }
        return out;
    }

    /** The reward the customer earned for invitations: your_money for each invited customer that ordered. */
    private static String rewardOf(Call c, String clientId) {
        JsonObject terms = Json.object(c.store.company, "invite");
        int used = 0;
        for (JsonElement e : c.store.clients) {
            JsonObject other = e.getAsJsonObject();
            used += clientId.equals(Json.str(other, "invited_by")) && "T".equals(Json.str(other, "invite_rewarded")) ? 1 : 0;
        }
        return Json.money(used * Json.num(terms, "your_money", 0));
    }

    /** A new thread of the customer with his first message: {post_title_id, clients_id, content, is_view, messages[]}. */
    private static JsonObject newThread(Call c, String content) {
        String clientId = c.customer().clientId();
        JsonArray messages = Json.arr(Json.obj("content", content, "create_date", Store.now(), "is_manager", "F"));
        JsonObject thread = Json.obj("post_title_id", c.store.nextId(), "clients_id", clientId, "content", content,
                "is_view", "T", "messages", messages);
        state(c.store).feedback.add(thread);
        return thread;
    }

    private static JsonObject ownThread(Call c) {
        String clientId = c.customer().clientId();
        JsonObject t = Store.find(state(c.store).feedback, "post_title_id", c.param("post_title_id"));
        if (t == null || !clientId.equals(Json.str(t, "clients_id"))) {
            throw new Call.Fail("留言不存在");
        }
        return t;
    }

    /** The customer's rebate account now: the balance after his latest rebate row (0.00 without any). */
    static String rebateBalance(Store store, String clientId) {
        String balance = "0.00";
        for (JsonElement e : Json.array(store.raw(), "rebates")) {
            JsonObject d = e.getAsJsonObject();
            if (clientId.equals(Json.str(d, "clients_id"))) {
                balance = Json.str(d, "deposit_balance", balance);
            }
        }
        return balance;
    }

    private static JsonObject rebateRecord(Call c) {
        String clientId = c.customer().clientId();
        JsonObject d = Store.find(Json.array(c.store.raw(), "rebate_records"), "rebate_record_id", c.param("rebate_record_id"));
        if (d == null || !clientId.equals(Json.str(d, "clients_id"))) {
            throw new Call.Fail("返利单不存在");
        }
        return d;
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
        String clientId = s.isManager() ? c.param("client_id", "") : s.clientId();
        if (c.store.client(clientId) == null) {
            throw new Call.Fail("客户不存在");
        }
        return clientId;
    }

    private static JsonObject ownInvoice(Call c, String clientId) {
        JsonObject inv = Store.find(c.store.invoices, "invoice_id", c.param("invoice_id"));
        if (inv == null || !clientId.equals(Json.str(inv, "clients_id"))) {
            throw new Call.Fail("发票信息不存在");
        }
        return inv;
    }
}
