// Part of the stand-in for the ordering service's API (see ApiServer): the pay centre's receiving account
// (ZhongjinPayApi, the CPCN account bank transfer): the company's receiving account with the customer's
// whitelisted payer cards (getWhitelist; deleteWhitelist), a card added to it (createWhitelist: bank, owner and
// a debit card number, kept in the store as waiting for review; one already listed is named in the reply's
// message, which the form shows), the card BIN lookup that names a card number's bank and type (getCardBin; an
// unknown number fails), and the banks supported (pay/bankList). Seeded in seed.json's "cpcn_account".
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
                if (s.clientId().equals(Json.str(card, "clients_id")) && list.size() < c.i("page_size", 10)) {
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
                if (c.p("wl_id", "").equals(Json.str(card, "wl_id")) && s.clientId().equals(Json.str(card, "clients_id"))) {
                    whitelist.remove(i);
                    return Json.obj("wl_id", Json.str(card, "wl_id"));
                }
            }
            throw new Call.Fail("该银行卡不存在");
        });
        r.form("ZhongjinPayApi", "createWhitelist", c -> {
            Store.Session s = c.customer();
            JsonObject account = account(c);
            String owner = c.p("card_owner", "").trim();
            String cardNo = digits(c.p("card_no", ""));
            JsonObject bank = Store.find(Json.array(account, "banks"), "bank_code", c.p("bank_code", ""));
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
            String cardNo = digits(c.p("card_no", ""));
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
