// Part of the stand-in for the ordering service's API (see ApiServer): the manager acting for a customer
// beyond the valet cart (AdminCartActions): 模拟下单 signs the manager in as the customer's own account
// (OrderManager/getSkeyValueMock), and the manager's collection of an order's payment from the customer's
// balance (OrderManager/ordersPayment, depositPay: the client record's account_money, the order's payments).
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ValetActions {

    private ValetActions() {
    }

    static void register(ApiServer.Registry r) {
        // 模拟下单: a session of the customer's ordering account, for the manager to order as the customer.
        r.form("OrderManager", "getSkeyValueMock", c -> {
            c.manager();
            String clientId = c.p("client_id", "");
            if (c.store.client(clientId) == null) {
                throw new Call.Fail("客户不存在");
            }
            JsonObject account = null;
            for (JsonElement e : c.store.accounts) {
                JsonObject a = e.getAsJsonObject();
                if ("C".equals(Json.str(a, "type")) && clientId.equals(Json.str(a, "clients_id"))
                        && !"F".equals(Json.str(a, "status"))) {
                    account = a;
                    break;
                }
            }
            if (account == null) {
                throw new Call.Fail("该客户没有订货账号");
            }
            Store.Session s = c.store.signIn(account, false);
            return Json.obj("accounts_id", Json.str(account, "accounts_id"), "skey", s.skey);
        });

        // 收款: what an order still owes (OrderPaymentResult), and paying it from the customer's balance.
        r.form("OrderManager", "ordersPayment", c -> {
            c.manager();
            JsonObject o = order(c);
            double total = Orders.total(c.store, o);
            double paid = Orders.paid(o);
            double waiting = 0;
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.array(o, "payments")) {
                JsonObject p = e.getAsJsonObject();
                String status = Json.str(p, "status", "已确认");
                if ("待确认".equals(status)) {
                    waiting += Json.num(p, "amount", 0);
                }
                list.add(Json.obj("payment_id", Json.str(p, "pay_id"), "create_date", Json.str(p, "date"),
                        "update_date", Json.str(p, "date"), "amount", Json.str(p, "amount"),
                        "type_id", Json.str(p, "pay_name", ""), "type_id_code", Json.str(p, "pay_type", ""),
                        "status", status, "status_code", "待确认".equals(status) ? "pend_receipt"
                                : "已取消".equals(status) ? "canceled" : "pend_receipted"));
            }
            String clientId = Json.str(o, "clients_id");
            return Json.obj("orders_id", Json.str(o, "orders_id"), "orders_num", Json.str(o, "orders_num"),
                    "client_id", clientId, "company_id", Json.str(c.store.company, "company_id"),
                    "status", Json.str(o, "status"), "orders_status", Json.str(o, "status"),
                    "pay_status", Orders.collectStatus(c.store, o),
                    "discount_total", Json.money(total), "account_paid", Json.money(paid),
                    "account_notpaid", Json.money(Math.max(0, total - paid)), "pend_receipt_price", Json.money(waiting),
                    "need_payment", total - paid > 0.005, "list", list,
                    "orders_list", Json.arr(Json.obj("orders_id", Json.str(o, "orders_id"),
                            "orders_num", Json.str(o, "orders_num"), "discount_total", Json.money(total),
                            "client_id", clientId, "company_id", Json.str(c.store.company, "company_id"))));
        });
        r.form("OrderManager", "depositPay", c -> {
            Store.Session s = c.manager();
            JsonObject o = order(c);
            JsonObject client = c.store.client(Json.str(o, "clients_id"));
            double amount = Json.num(c.val, "amount", 0);
            double owed = Orders.total(c.store, o) - Orders.paid(o);
            double balance = Json.num(client, "account_money", 0);
            if (amount <= 0) {
                throw new Call.Fail("请输入付款金额");
            }
            if (amount > owed + 0.005) {
                throw new Call.Fail("付款金额不能大于订单未付金额");
            }
            if (amount > balance + 0.005) {
                throw new Call.Fail("客户余额不足");
            }
            client.addProperty("account_money", Json.money(balance - amount));
            if (!o.has("payments")) {
                o.add("payments", new JsonArray());
            }
            Json.array(o, "payments").add(Json.obj("pay_id", c.store.nextId(), "pay_type", "deposit",
                    "pay_name", "余额支付", "amount", Json.money(amount), "date", Store.now(), "status", "已确认",
                    "operator", Json.str(s.account, "name", "")));
            return Json.obj("orders_num", Json.str(o, "orders_num"), "amount", Json.money(amount),
                    "account_money", Json.str(client, "account_money"));
        });
    }

    private static JsonObject order(Call c) {
        JsonObject o = c.store.order(c.p("orders_num", c.p("orders_id", "")));
        if (o == null) {
            throw new Call.Fail("订单不存在");
        }
        return o;
    }
}
