// Part of the stand-in for the ordering service's API (see ApiServer): the pay centre's receiving account
// (ZhongjinPayApi, the CPCN account bank transfer): the company's receiving account with the customer's
// whitelisted payer cards (getWhitelist; deleteWhitelist), a card added to it (createWhitelist: bank, owner and
// a debit card number, kept in the store as waiting for review; one already listed is named in the reply's
// message, which the form shows), the card BIN lookup that names a card number's bank and type (getCardBin; an
// unknown number fails), and the banks supported (pay/bankList). Seeded in seed.json's "cpcn_account".
// The manager's pay centre ways for an order: 分享付款 (getPayForShareLimit: the order's shares so far of 3;
// createPayFoShare: a pay request kept on the order and its share link; a second one asks to confirm first) and
// 微信扫码 (addTransOrder: a pay request; payConfirm: its code to scan; OrderManager/getPayList: its state). No
// payment reaches the service here, so each request stays unpaid and the order owes what it did.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ManagerPayActions {

    private ManagerPayActions() {
    }

    static void register(ApiServer.Registry r) {
        // 识别收款: the receiving account and the customer's payer cards (one page of page_size).
        r.form("ZhongjinPayApi", "getWhitelist", c -> {
            Store.Session s = c.customer();
            JsonObject account = account(c);
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.array(account, "whitelist")) {
                JsonObject card = e.getAsJsonObject();
                if (s.clientId().equals(Json.str(card, "clients_id")) && list.size() < c.intParam("page_size", 10)) {
                    list.add(Json.obj("wl_id", Json.str(card, "wl_id"), "bank_name", Json.str(card, "bank_name"),
                            "card_no", Json.str(card, "card_no"), "card_owner", Json.str(card, "card_owner"),
                            "status", Json.str(card, "status")));
                }
            }
            return Json.obj("e_account_name", Json.str(account, "e_account_name"),
                    "e_account_number", Json.str(account, "e_account_number"),
                    "company_basic_open_bank", Json.str(account, "company_basic_open_bank"),
                    "service_charge", "0", "has_handling_fee", false, "list", list);
        });
        r.form("ZhongjinPayApi", "deleteWhitelist", c -> {
            Store.Session s = c.customer();
            JsonArray whitelist = Json.array(account(c), "whitelist");
            for (int i = 0; i < whitelist.size(); i++) {
                JsonObject card = whitelist.get(i).getAsJsonObject();
                if (c.param("wl_id", "").equals(Json.str(card, "wl_id")) && s.clientId().equals(Json.str(card, "clients_id"))) {
                    whitelist.remove(i);
                    return Json.obj("wl_id", Json.str(card, "wl_id"));
                }
            }
            throw new Call.Fail("该银行卡不存在");
        });
        r.form("ZhongjinPayApi", "createWhitelist", c -> {
            Store.Session s = c.customer();
            JsonObject account = account(c);
            String owner = c.param("card_owner", "").trim();
            String cardNo = digits(c.param("card_no", ""));
            JsonObject bank = Store.find(Json.array(account, "banks"), "bank_code", c.param("bank_code", ""));
            if (bank == null || owner.isEmpty() || cardNo.isEmpty()) {
                throw new Call.Fail("请填写完整信息");
            }
            if (!"DEBIT".equals(cardType(bank, cardNo))) {
                throw new Call.Fail("银行卡号与所选银行不符");
            }
            for (JsonElement e : Json.array(account, "whitelist")) {
                JsonObject card = e.getAsJsonObject();
                if (s.clientId().equals(Json.str(card, "clients_id")) && cardNo.equals(digits(Json.str(card, "card_no")))) {
                    return reply("该银行卡已登记，请勿重复添加");
                }
            }
            Json.array(account, "whitelist").add(Json.obj("wl_id", c.store.nextId(), "clients_id", s.clientId(),
                    "bank_code", Json.str(bank, "bank_code"), "bank_name", Json.str(bank, "bank_name"),
                    "card_owner", owner, "card_no", cardNo, "status", "WAIT_REVIEW", "create_date", Store.now()));
            return reply("");
        });
        // A card number's bank and type, from the number's first six digits (its BIN).
        r.form("ZhongjinPayApi", "getCardBin", c -> {
            c.need();
            String cardNo = digits(c.param("card_no", ""));
            for (JsonElement e : Json.array(account(c), "banks")) {
                JsonObject bank = e.getAsJsonObject();
                String type = cardType(bank, cardNo);
                if (type != null) {
                    return Json.obj("bank_name", Json.str(bank, "bank_name"), "bank_code", Json.str(bank, "bank_code"),
                            "card_type", type);
                }
            }
            throw new Call.Fail("未能识别该银行卡号");
        });
        r.form("pay", "bankList", c -> {
            c.need();
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.array(account(c), "banks")) {
                JsonObject bank = e.getAsJsonObject();
                list.add(Json.obj("bank_name", Json.str(bank, "bank_name"), "bank_code", Json.str(bank, "bank_code"),
                        "card_type", "DEBIT"));
            }
            return Json.obj("list", list);
        });
        registerPayWays(r);
    }

    /** 分享付款 and 微信扫码 (the manager's pay centre ways for an order): pay requests kept on the order, never paid here. */
    static void registerPayWays(ApiServer.Registry r) {
        r.form("ZhongjinPayApi", "getPayForShareLimit", c -> {
            c.manager();
            account(c);
            JsonObject o = order(c, "order_sn");
            return Json.obj("total_num", SHARE_LIMIT, "used_num", payRequests(o, "share").size());
        });
        r.form("ZhongjinPayApi", "createPayFoShare", c -> {
            Store.Session s = c.manager();
            account(c);
            JsonObject o = order(c, "order_sn");
            double amount = amount(c, o);
            JsonArray shares = payRequests(o, "share");
            if (shares.size() >= SHARE_LIMIT) {
                return new Call.Envelope(Json.obj("code", Call.OK, "message", "", "is_success", "false",
                        "action_time", System.currentTimeMillis() / 1000, "data", null));
            }
            if (!shares.isEmpty() && !"T".equals(c.param("pay_confirm"))) {
                // a share already waits to be paid: the manager confirms before sending another
                return Json.obj("message", "该订单已分享过付款请求，确定再次分享吗？");
            }
            JsonObject request = payRequest(c, o, "share", amount, c.param("paytype_value", ""));
            request.addProperty("slogan", c.param("slogan", ""));
            String company = Json.str(c.store.company, "company_name", "");
            return Json.obj("pay_order", Json.str(request, "pay_sn"), "pay_amount", Json.money(amount),
                    "share_user", Json.str(s.account, "name", ""), "share_title", company + "请您代付订单",
                    "share_content", c.param("slogan", ""), "share_picture", c.url(Json.str(c.store.company, "company_logo", "")),
                    "share_url", c.url("mobile-index/sharePay?pay_sn=" + Json.str(request, "pay_sn")),
                    "share_url_qrcode", "");
        });
        // 微信扫码: a pay order for the amount, its code for the customer to scan, and its state (unpaid).
        r.form("ZhongjinPayApi", "addTransOrder", c -> {
            c.manager();
            account(c);
            JsonObject o = order(c, "order_sn");
            JsonObject request = payRequest(c, o, "scan", amount(c, o), c.param("paytype_value", ""));
            return Json.obj("pay_sn", Json.str(request, "pay_sn"), "amount", Json.str(request, "amount"),
                    "payment_channel", c.param("payment_channel", ""));
        });
        r.form("ZhongjinPayApi", "payConfirm", c -> {
            c.manager();
            JsonObject request = null;
            for (JsonElement e : c.store.orders) {
                JsonObject found = Store.find(Json.array(e.getAsJsonObject(), "pay_requests"), "pay_sn", c.param("pay_sn", ""));
                request = found != null ? found : request;
            }
            if (request == null) {
                throw new Call.Fail("支付单不存在");
            }
            request.addProperty("scan_code", c.param("scan_code", ""));
            return Json.obj("pay_sn", Json.str(request, "pay_sn"), "trans_id", Json.str(request, "pay_sn"),
                    "expireTimeText", "30分钟", "expireTimestamp", 1800,
                    "codeUrl", c.url("pay/scan?pay_sn=" + Json.str(request, "pay_sn")));
        });
        r.form("OrderManager", "getPayList", c -> {
            c.manager();
            JsonObject o = order(c, "orders_num");
            String paid = "";
            for (JsonElement e : Json.array(o, "pay_requests")) {
                if ("已支付".equals(Json.str(e.getAsJsonObject(), "status"))) {
                    paid = Json.str(e.getAsJsonObject(), "pay_sn");
                }
            }
            return Json.obj("pay_order", paid);
        });
    }

    /** How many times one order's payment may be shared. */
    private static final int SHARE_LIMIT = 3;

    private static JsonObject order(Call c, String key) {
        JsonObject o = c.store.order(c.param(key, ""));
        if (o == null) {
            throw new Call.Fail("订单不存在");
        }
        return o;
    }

    private static double amount(Call c, JsonObject o) {
        double amount = c.doubleParam("amount", 0);
        if (amount <= 0.005) {
            throw new Call.Fail("请输入付款金额");
        }
        if (amount > Orders.total(c.store, o) - Orders.paid(o) + 0.005) {
            throw new Call.Fail("付款金额不能大于订单未付金额");
        }
        return amount;
    }

    private static JsonArray payRequests(JsonObject o, String kind) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.array(o, "pay_requests")) {
            if (kind.equals(Json.str(e.getAsJsonObject(), "kind"))) {
                list.add(e);
            }
        }
        return list;
    }

    private static JsonObject payRequest(Call c, JsonObject o, String kind, double amount, String payType) {
        if (!o.has("pay_requests")) {
            o.add("pay_requests", new JsonArray());
        }
        JsonObject request = Json.obj("pay_sn", "PS" + c.store.nextId(), "kind", kind, "amount", Json.money(amount),
                "paytype_value", payType, "status", "待支付", "date", Store.now());
        Json.array(o, "pay_requests").add(request);
        return request;
    }

    private static JsonObject account(Call c) {
        JsonObject account = Json.object(c.store.raw(), "cpcn_account");
        if (account == null || !"T".equals(Json.str(account, "is_open"))) {
            throw new Call.Fail("商家未开通识别收款");
        }
        return account;
    }

    /** The card's type when its BIN belongs to that bank and it is a full card number, else null. */
    private static String cardType(JsonObject bank, String cardNo) {
        if (cardNo.length() < 16 || cardNo.length() > 19) {
            return null;
        }
        for (Map.Entry<String, JsonElement> bin : Json.object(bank, "bins").entrySet()) {
            if (cardNo.startsWith(bin.getKey())) {
                return bin.getValue().getAsString();
            }
        }
        return null;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\s+", "");
    }

    /** A done reply whose message the form reads: empty when the card went in, else why not. */
    private static Call.Envelope reply(String message) {
        return new Call.Envelope(Json.obj("code", Call.OK, "message", message,
                "action_time", System.currentTimeMillis() / 1000, "data", null));
    }
}
