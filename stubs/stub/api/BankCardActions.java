// Part of the stand-in for the ordering service's API (see ApiServer): binding a bank card for quick pay
// (ZhongjinPayApi, the CPCN payment service; AddBankCardActivity): the banks supported (getBankList, the seed's
// cpcn_account banks), a card to bind (sendBindCardSms: the picked bank, a full card number of that bank's BIN,
// the owner, ID number and the bank's mobile; kept as waiting, with its bindID, and the code sent to that mobile's
// inbox as MeActions sends codes), its binding proved by the code (verifyAndBindCard; a wrong code is refused),
// and the quick pay service agreement (getServiceAgreement, the seed's bank_card_agreement). The cards are kept in
// cpcn_account.bound_cards.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class BankCardActions {

    private BankCardActions() {
    }

    static void register(ApiServer.Registry r) {
        // The banks a card may be bound from (BankCardResult.BankCard).
        r.form("ZhongjinPayApi", "getBankList", c -> {
            c.customer();
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.array(account(c), "banks")) {
                JsonObject bank = e.getAsJsonObject();
                list.add(Json.obj("bankCode", Json.str(bank, "bank_code"), "bankName", Json.str(bank, "bank_name"),
                        "cardNo", "", "selected", false));
            }
            return list;
        });
        r.form("ZhongjinPayApi", "sendBindCardSms", c -> {
            Store.Session s = c.customer();
            JsonObject account = account(c);
            JsonObject bank = Store.find(Json.array(account, "banks"), "bank_code", c.param("bank_code", ""));
            String cardNo = c.param("card_num", "").replaceAll("\\s+", "");
            String phone = c.param("phone", "").trim();
            if (bank == null || c.param("card_name", "").trim().isEmpty() || c.param("id_card", "").trim().isEmpty()) {
                throw new Call.Fail("请将表单填写完整");
            }
            if (!knownCard(bank, cardNo)) {
                throw new Call.Fail("银行卡号与所选银行不符");
            }
            if (!phone.matches("1\\d{10}")) {
                throw new Call.Fail("请输入正确的手机号");
            }
            JsonArray cards = cards(account);
            for (JsonElement e : cards) {
                JsonObject card = e.getAsJsonObject();
                if (s.clientId().equals(Json.str(card, "clients_id")) && cardNo.equals(Json.str(card, "card_no"))
                        && "BOUND".equals(Json.str(card, "status"))) {
                    throw new Call.Fail("该银行卡已绑定");
                }
            }
            JsonObject card = Json.obj("bind_id", "BC" + c.store.nextId(), "clients_id", s.clientId(),
                    "bank_code", Json.str(bank, "bank_code"), "bank_name", Json.str(bank, "bank_name"),
                    "card_no", cardNo, "card_name", c.param("card_name").trim(), "id_card", c.param("id_card").trim(),
                    "phone", phone, "status", "WAIT_VERIFY", "create_date", Store.now());
            cards.add(card);
            MeActions.sendCode(c.store, phone);
            return Json.obj("bindID", Json.str(card, "bind_id"));
        });
        r.form("ZhongjinPayApi", "verifyAndBindCard", c -> {
            Store.Session s = c.customer();
            JsonObject card = Store.find(cards(account(c)), "bind_id", c.param("bind_id", ""));
            if (card == null || !s.clientId().equals(Json.str(card, "clients_id"))
                    || !"WAIT_VERIFY".equals(Json.str(card, "status"))) {
                throw new Call.Fail("请先获取验证码");
            }
            String wrong = MeActions.codeError(c.store, Json.str(card, "phone"), c.param("verify_sms_code", ""));
            if (wrong != null) {
                throw new Call.Fail(wrong);
            }
            card.addProperty("status", "BOUND");
            return Json.obj("bindID", Json.str(card, "bind_id"), "bank_name", Json.str(card, "bank_name"),
                    "card_no", Json.str(card, "card_no"));
        });
        // The quick pay service agreement (AgreementDetailResult.AgreementDetail).
        r.form("ZhongjinPayApi", "getServiceAgreement", c -> {
            c.customer();
            JsonObject agreement = Json.object(c.store.raw(), "bank_card_agreement");
            if (agreement == null) {
                throw new Call.Fail("暂无服务协议");
            }
            return Json.obj("title", Json.str(agreement, "title", ""), "content", Json.str(agreement, "content", ""));
        });
    }

    private static JsonObject account(Call c) {
        JsonObject account = Json.object(c.store.raw(), "cpcn_account");
        if (account == null || !"T".equals(Json.str(account, "is_open"))) {
            throw new Call.Fail("商家未开通快捷支付");
        }
        return account;
    }

    private static JsonArray cards(JsonObject account) {
        if (!account.has("bound_cards")) {
            account.add("bound_cards", new JsonArray());
        }
        return account.getAsJsonArray("bound_cards");
    }

    /** A full card number (16 to 19 digits) whose first digits are one of that bank's BINs. */
    private static boolean knownCard(JsonObject bank, String cardNo) {
        if (!cardNo.matches("\\d{16,19}")) {
            return false;
        }
        for (Map.Entry<String, JsonElement> bin : Json.object(bank, "bins").entrySet()) {
            if (cardNo.startsWith(bin.getKey())) {
                return true;
            }
        }
        return false;
    }
}
