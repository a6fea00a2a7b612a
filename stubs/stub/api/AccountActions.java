// Part of the stand-in for the ordering service's API (see ApiServer): the customer's account pieces
// beside ordering (new password, trades, job tasks, related customers, invoice titles) and the online
// pay ways. No pay service is here: every online pay answers "not available", so nothing is paid
// unless the company records the payment.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AccountActions {

    private AccountActions() {
    }

    static void register(ApiServer.Registry r) {
        // 设置新密码 (找回密码's last step, no skey): only for an account whose phone was proved.
        r.form("DingHuo", "setNewPassword", c -> {
            String id = c.param("accounts_id", "");
            JsonObject account = Store.find(c.store.accounts, "accounts_id", id);
            if (account == null) {
                throw new Call.Fail("账号不存在");
            }
            if (!c.store.passwordResets.remove(id)) {
                throw new Call.Fail("请先完成手机验证");
            }
            String password = c.param("password", "");
            if (password.length() < 6) {
                throw new Call.Fail("密码至少6位");
            }
            account.addProperty("password", password);
            return Json.obj("result", true);
        });
        // 行业 (registration, no skey): data is the list itself.
        r.form("DingHuo", "tradeList", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.array(c.store.raw(), "trades")) {
                JsonObject t = e.getAsJsonObject();
                list.add(Json.obj("trade_id", Json.str(t, "trade_id"), "trade_name", Json.str(t, "trade_name")));
            }
            return list;
        });
        // 工程任务 of the customer (the order's job task).
        r.form("DingHuo", "getJobTaskList", c -> {
            Store.Session s = c.customer();
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.array(c.store.raw(), "job_tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (s.clientId().equals(Json.str(t, "clients_id"))) {
                    list.add(Json.obj("job_task_id", Json.str(t, "job_task_id"), "job_no", Json.str(t, "job_no"),
                            "job_task_no", Json.str(t, "job_task_no"), "job_task_name", Json.str(t, "job_task_name"),
                            "bill_name", Json.str(t, "bill_name", ""),
                            "has_income_with_tax", Json.str(t, "has_income_with_tax", "F")));
                }
            }
            return Json.obj("list", list, "count", String.valueOf(list.size()));
        });
        // 微信红包: no red packet is kept for any order here.
        r.form("WeiXin", "receiveRedPack", c -> {
            c.customer();
            throw new Call.Fail("该订单没有可领取的红包");
        });
        // 关联账号: the customers this account may also order for (relation_clients of the account).
        r.form("Client", "clientRelation", c -> {
            Store.Session s = c.customer();
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.array(s.account, "relation_clients")) {
                JsonObject client = c.store.client(e.getAsString());
                if (client != null) {
                    list.add(Json.obj("client_id", Json.str(client, "clients_id"),
                            "client_name", Json.str(client, "client_name")));
                }
            }
            return Json.obj("relation_client", list);
        });
        r.form("Client", "relationLogin", c -> {
            Store.Session s = c.customer();
            String clientId = c.param("client_id", "");
            boolean related = false;
            for (JsonElement e : Json.array(s.account, "relation_clients")) {
                related |= clientId.equals(e.getAsString());
            }
            JsonObject account = null;
            for (JsonElement e : c.store.accounts) {
                JsonObject a = e.getAsJsonObject();
                if (clientId.equals(Json.str(a, "clients_id")) && "C".equals(Json.str(a, "type"))) {
                    account = a;
                }
            }
            if (!related || account == null) {
                throw new Call.Fail("该客户未与当前账号关联");
            }
            return Json.obj("skey", c.store.signIn(account, false).skey);
        });

        // ---- invoice titles (发票信息) -----------------------------------------------------------
        r.form("FinanceInfo", "getOne", c -> {
            String clientId = invoiceClient(c);
            String type = c.param("invoice_type", "");
            JsonObject found = null;
            for (JsonElement e : c.store.invoices) {
                JsonObject inv = e.getAsJsonObject();
                if (clientId.equals(Json.str(inv, "clients_id")) && type.equals(Json.str(inv, "invoice_type"))
                        && (found == null || "1".equals(Json.str(inv, "invoice_default")))) {
                    found = inv;
                }
            }
            return found == null ? null : invoiceRow(found);
        });
        r.form("FinanceInfo", "addOne", c -> {
            String clientId = invoiceClient(c);
            String type = c.param("invoice_type", "");
            boolean first = true;
            for (JsonElement e : c.store.invoices) {
                JsonObject inv = e.getAsJsonObject();
                first &= !(clientId.equals(Json.str(inv, "clients_id")) && type.equals(Json.str(inv, "invoice_type")));
            }
            JsonObject inv = Json.obj("invoice_id", c.store.nextId(), "clients_id", clientId, "invoice_type", type,
                    "invoice_default", first ? "1" : "0");
            fillInvoice(c, inv);
            c.store.invoices.add(inv);
            return Json.obj("invoice_id", Json.str(inv, "invoice_id"));
        });
        r.form("FinanceInfo", "editOne", c -> {
            String clientId = invoiceClient(c);
            JsonObject inv = Store.find(c.store.invoices, "invoice_id", c.param("invoice_id"));
            if (inv == null || !clientId.equals(Json.str(inv, "clients_id"))) {
                throw new Call.Fail("发票信息不存在");
            }
            fillInvoice(c, inv);
            return Json.obj("invoice_id", Json.str(inv, "invoice_id"));
        });

        // ---- pay ---------------------------------------------------------------------------------
        r.form("DingHuo", "paytypeList", c -> payTypes(c, c.customer(), false));
        r.form("OrderManager", "paytypeList", c -> payTypes(c, c.manager(), true));
        r.form("AlipayApi", "alipayPay", c -> notAvailable(c, "支付宝支付"));
        r.form("WeixinApi", "weixinPay", c -> notAvailable(c, "微信支付"));
        r.form("YjfApi", "quickPay", c -> notAvailable(c, "快捷支付"));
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

    private static void fillInvoice(Call c, JsonObject inv) {
        String title = c.param("invoice_title", "");
        if (title.isEmpty()) {
            throw new Call.Fail("请填写发票抬头");
        }
        inv.addProperty("invoice_title", title);
        for (String key : new String[]{"taxpayer_number", "invoice_content", "bank", "bank_account",
                "register_address", "register_tel"}) {
            inv.addProperty(key, c.param(key, Json.str(inv, key, "")));
        }
    }

    /** MyInvoiceResult.DataBean.ListBean. */
    private static JsonObject invoiceRow(JsonObject inv) {
        JsonObject row = Json.copy(inv);
        row.remove("clients_id");
        return row;
    }

    /** PayMethodsResult data: the customer's balance and the pay ways (the customer's balance, then offline). */
    private static JsonObject payTypes(Call c, Store.Session s, boolean manager) {
        String orderNum = c.param("orders_num", c.param("orders_id", ""));
        JsonObject o = orderNum.isEmpty() ? null : c.store.order(orderNum);
        String clientId = manager ? (o != null ? Json.str(o, "clients_id") : "") : s.clientId();
        JsonObject client = c.store.client(clientId);
        JsonArray list = new JsonArray();
        if (!manager) {
            // the balance (预存款): the pay screen shows it as its own row beside the ways
            list.add(payType("余额支付", "Deposit", "", false));
        }
        list.add(payType("转账支付", "Offline", "线下转账，提交付款凭证后由商家确认", manager));
        list.add(payType("支付宝支付", "Alipay", "", manager));
        list.add(payType(manager ? "快捷支付" : "微信支付", manager ? "Quick" : "Weixin", "", manager));
        if (manager && "T".equals(Json.str(Json.object(c.store.raw(), "cpcn_account"), "is_open"))) {
            // the pay centre's ways (CPCN): 微信扫码 and 分享付款, with the company's account opened
            list.add(payType("微信扫码", "zhongjin_micro", "", manager));
            list.add(payType("分享付款", "Micro_Share_Pay", "", manager));
        }
        if (manager && client != null) {
            // 余额支付: the manager collects from the customer's balance (its own money field, as dispatchEvent reads it)
            JsonObject deposit = payType("余额支付", "Deposit", "", manager);
            deposit.addProperty("money", Json.str(client, "account_money", "0.00"));
            list.add(deposit);
        }
        return Json.obj("money", client != null ? Json.str(client, "account_money", "0.00") : "0.00",
                "partial_payment", "T", "paytype", list);
    }

    private static JsonObject payType(String name, String value, String desc, boolean manager) {
        return Json.obj("paytype", name, "paytype_value", value, "desc", desc, "is_client", "T",
                "is_manager", manager ? "F" : "T", "is_recom", "Offline".equals(value) ? "T" : "F",
                "is_service_fee", "F", "service_fee", 0, "min", "", "max", "", "classificationType", 1); // no limit on the amount
    }

    /** An online pay way: always "not available" (the order stays unpaid). */
    private static Object notAvailable(Call c, String way) {
        c.need();
        throw new Call.Fail(way + "暂未开通，请选择线下转账");
    }
}
