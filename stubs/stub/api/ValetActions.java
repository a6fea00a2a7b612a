// Part of the stand-in for the ordering service's API (see ApiServer): the manager acting for a customer
// beyond the valet cart (AdminCartActions): 模拟下单 signs the manager in as the customer's own account
// (OrderManager/getSkeyValueMock), and the manager's collection of an order's payment from the customer's
// balance (OrderManager/ordersPayment, depositPay: the client record's account_money, the order's payments)
// or as an offline receipt into one of the company's accounts (offlineList, offlineSubmit: recorded by the
// manager, so confirmed at once); 代客下单 from the local tables: the submit screen's freight, the customer's
// last address and invoice (OrderManager/getFreight, getFreightFreeGoods, SynManager/getLastOrderInfo,
// getLastOrderInvoice) and the upload of the stored order (SynManager/synOrders: an order of the customer,
// once per local order number); 代客退货 (route /m/order/valet/return): the return prices of the goods in
// the return list (SynManager/synReturnsPrice: the lowest price the customer was charged for each, else
// its price) and the return submitted (SynManager/synReturns: a return record of the customer in
// Store.returns, 待审核, once per local number), which the orders tab's 退货单 then lists.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Each handler is added to the shared ApiServer.Registry by register, which adds the two return
 * handlers first, and each handler starts by calling c.manager(). The handlers read and change one
 * shared Store in place: depositPay lowers the client record's account_money and appends to the
 * order's payments array (creating the array if it is absent), offlineSubmit appends a confirmed
 * payment, synOrders builds an order through Orders.create, and synReturns adds to store.returns.
 * Amount checks allow 0.005 of slack, so an order owing 10.00 accepts a payment of 10.004 but
 * rejects one of 10.01. synOrders and synReturns return the record already stored under a
 * non-empty local_orders_number unchanged; an empty number creates a new one each time. The
 * private order helper takes orders_num, falls back to the orders_id parameter, and fails with
 * 订单不存在 when no order is found.
 */
final class ValetActions {

    private ValetActions() {
    }

    static void register(ApiServer.Registry r) {
        registerReturns(r);
        // 模拟下单: a session of the customer's ordering account, for the manager to order as the customer.
        r.form("OrderManager", "getSkeyValueMock", c -> {
            c.manager();
            String clientId = c.param("client_id", "");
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
        // 线下转账收款: the company's receiving accounts, and the receipt recorded on the order.
        r.form("OrderManager", "offlineList", c -> {
            c.manager();
            return Json.obj("offlineList", CartPayActions.offlineAccounts(c.store));
        });
        r.form("OrderManager", "offlineSubmit", c -> {
            Store.Session s = c.manager();
            JsonObject bank = Store.find(Json.array(c.store.raw(), "offline_accounts"), "bank_id", c.param("bank_id"));
            if (bank == null) {
                throw new Call.Fail("请选择收款账户");
            }
            JsonObject o = order(c);
            double amount = c.doubleParam("amount", 0);
            if (amount <= 0.005) {
                throw new Call.Fail("请输入付款金额");
            }
            if (amount > Orders.total(c.store, o) - Orders.paid(o) + 0.005) {
                throw new Call.Fail("付款金额不能大于订单未付金额");
            }
            JsonObject pay = Json.obj("pay_id", c.store.nextId(), "pay_type", "offline", "pay_name", "线下支付",
                    "amount", Json.money(amount), "date", Store.now(), "status", "已确认",
                    "operator", Json.str(s.account, "name", ""), "bank_id", Json.str(bank, "bank_id"),
                    "bank_name", Json.str(bank, "bank_name"), "receipts_date", c.param("receipts_date", Store.today()),
                    "remark", c.param("remark", ""));
            pay.add("attachments", c.list("attachment_list"));
            if (!o.has("payments")) {
                o.add("payments", new JsonArray());
            }
            Json.array(o, "payments").add(pay);
            return Json.obj("is_success", true, "content", Json.arr(Json.obj("payment_id", Json.str(pay, "pay_id"),
                    "amount", Json.str(pay, "amount"), "status", "已确认")));
        });

        // 代客下单's submit screen: the freight (the company's), no goods that carry their own freight,
        // the customer's last address and delivery way, and the last invoice (none kept here).
        r.form("OrderManager", "getFreight", c -> {
            c.manager();
            return Json.obj("freight", Json.num(c.store.company, "freight", 0), "free", 0);
        });
        r.form("OrderManager", "getFreightFreeGoods", c -> {
            c.manager();
            return Json.obj("freeGoods", new JsonArray());
        });
        r.form("SynManager", "getLastOrderInfo", c -> {
            c.manager();
            String clientId = c.param("client_id", "");
            if (c.store.client(clientId) == null) {
                throw new Call.Fail("客户不存在");
            }
            JsonObject last = null;
            for (JsonElement e : c.store.orders) {
                JsonObject o = e.getAsJsonObject();
                if (clientId.equals(Json.str(o, "clients_id"))
                        && (last == null || Json.str(o, "create_date", "").compareTo(Json.str(last, "create_date", "")) >= 0)) {
                    last = o;
                }
            }
            JsonObject address = null;
            for (JsonElement e : c.store.addresses) {
                JsonObject a = e.getAsJsonObject();
                if (clientId.equals(Json.str(a, "clients_id")) && (address == null || "T".equals(Json.str(a, "is_default")))) {
                    address = a;
                }
            }
            JsonObject info = new JsonObject();
            if (address != null) {
                info.add("address", Json.obj("address_id", Json.str(address, "address_id"),
                        "consignee", Json.str(address, "consignee"), "consignee_contact", Json.str(address, "consignee"),
                        "consignee_phone", Json.str(address, "phone"),
                        "consignee_address", Json.str(address, "address"), "city_id", Json.str(address, "city_id"),
                        "city_name", Json.str(address, "province", "") + Json.str(address, "city", "") + Json.str(address, "area", "")));
            }
            if (last != null && Json.str(last, "delivery_method") != null) {
                info.addProperty("distrib_mode", Json.str(last, "delivery_method"));
                for (String id : new String[]{"1", "2", "3"}) {
                    if (CustomerActions.deliveryName(id).equals(Json.str(last, "delivery_method"))) {
                        info.addProperty("distribution_mode_id", id);
                    }
                }
            }
            return info;
        });
        r.form("SynManager", "getLastOrderInvoice", c -> {
            c.manager();
            return null;
        });
        // The stored valet order uploaded: an order of the customer from its cart (once per local number).
        r.form("SynManager", "synOrders", c -> {
            Store.Session s = c.manager();
            JsonObject client = c.store.client(c.param("client_id", ""));
            if (client == null) {
                throw new Call.Fail("客户不存在");
            }
            String local = c.param("local_orders_number", "");
            JsonObject o = local.isEmpty() ? null : Store.find(c.store.orders, "local_orders_number", local);
            if (o == null) {
                java.util.List<JsonObject> lines = new java.util.ArrayList<>();
                for (JsonElement e : c.list("cart")) {
                    JsonObject l = e.getAsJsonObject();
                    if (c.store.option(Json.str(l, "price_id")) != null && Json.num(l, "number", 0) > 0) {
                        lines.add(Json.obj("price_id", Json.str(l, "price_id"), "units", Json.str(l, "units"),
                                "quantity", Json.str(l, "number"), "remark", Json.str(l, "remark", ""),
                                "update_price", Json.str(l, "update_price")));
                    }
                }
                if (lines.isEmpty()) {
                    throw new Call.Fail("请选择商品");
                }
                o = Orders.create(c, Json.str(client, "clients_id"), c.param("staff_id", Json.str(client, "staff_id")),
                        lines, Json.str(s.account, "name", ""));
                JsonArray made = Json.array(o, "lines");
                for (int i = 0; i < made.size(); i++) {
                    String price = Json.str(lines.get(i), "update_price");
                    if (price != null && !price.isEmpty()) {
                        made.get(i).getAsJsonObject().addProperty("price", Json.money(Double.parseDouble(price)));
                    }
                }
                o.addProperty("local_orders_number", local);
                for (String key : new String[]{"consignee_phone", "consignee_address", "delivery_date", "remark",
                        "internal_comtion", "freight"}) {
                    if (c.has(key)) {
                        o.addProperty(key, c.param(key));
                    }
                }
                o.addProperty("consignee", c.param("consignee_contact", c.param("consignee", "")));
                o.addProperty("delivery_method", c.param("distrib_mode", CustomerActions.deliveryName("1")));
            }
            return Json.obj("is_success", true, "enough", true, "orders_num", Json.str(o, "orders_num"),
                    "discount_total", Json.money(Orders.total(c.store, o)), "client_id", Json.str(o, "clients_id"));
        });
    }

    private static void registerReturns(ApiServer.Registry r) {
        // The price each goods of the return list goes back at: the lowest base-unit price of it in
        // the customer's orders, or its price when the customer never ordered it.
        r.form("SynManager", "synReturnsPrice", c -> {
            c.manager();
            String clientId = c.param("client_id", "");
            if (c.store.client(clientId) == null) {
                throw new Call.Fail("客户不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : c.list("cart")) {
                JsonObject[] found = c.store.option(Json.str(e.getAsJsonObject(), "price_id"));
                if (found == null) {
                    continue;
                }
                JsonObject goods = found[0];
                JsonObject option = found[1];
                double price = Orders.price(c.store, clientId, goods, option, "base_units");
                for (JsonElement oe : c.store.orders) {
                    JsonObject o = oe.getAsJsonObject();
                    if (!clientId.equals(Json.str(o, "clients_id")) || Orders.isCancelled(o)) {
                        continue;
                    }
                    for (JsonElement le : Json.array(o, "lines")) {
                        JsonObject l = le.getAsJsonObject();
                        if (Json.str(option, "price_id").equals(Json.str(l, "price_id"))) {
                            price = Math.min(price, Json.num(l, "price", price) / Orders.rate(goods, Json.str(l, "units")));
                        }
                    }
                }
                list.add(Json.obj("goods_id", Json.str(goods, "goods_id"), "price_id", Json.str(option, "price_id"),
                        "return_price", Json.money(price)));
            }
            return Json.obj("list", list);
        });
        // 提交退货单: the return list becomes a return of the customer (no order of its own), waiting for approval.
        r.form("SynManager", "synReturns", c -> {
            Store.Session s = c.manager();
            JsonObject client = c.store.client(c.param("client_id", ""));
            if (client == null) {
                throw new Call.Fail("客户不存在");
            }
            String local = c.param("local_orders_number", "");
            JsonObject ret = local.isEmpty() ? null : Store.find(c.store.returns, "local_orders_number", local);
            if (ret == null) {
                JsonArray lines = new JsonArray();
                for (JsonElement e : c.list("cart")) {
                    JsonObject l = e.getAsJsonObject();
                    JsonObject[] found = c.store.option(Json.str(l, "price_id"));
                    double n = Json.num(l, "number", 0);
                    if (found == null || n <= 0) {
                        continue;
                    }
                    JsonObject goods = found[0];
                    JsonObject option = found[1];
                    String units = Orders.unitKey(goods, Json.str(l, "units"));
                    double price = Json.num(l, "update_price", Orders.price(c.store, Json.str(client, "clients_id"), goods, option, units));
                    lines.add(Json.obj("goods_id", Json.str(goods, "goods_id"), "price_id", Json.str(option, "price_id"),
                            "units", units, "quantity", Json.qty(n), "price", Json.money(price)));
                }
                if (lines.size() == 0) {
                    throw new Call.Fail("请选择退货商品");
                }
                String id = c.store.nextId();
                String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
                ret = Json.obj(
                        "returns_id", id,
                        "returns_num", "TH-" + day + "-" + id,
                        "orders_id", "",
                        "orders_num", "",
                        "clients_id", Json.str(client, "clients_id"),
                        "staff_id", c.param("staff_id", ""),
                        "status", OrderReturnActions.PENDING,
                        "create_date", Store.now(),
                        "reason", c.param("remark", ""),
                        "send_mode", "",
                        "remark", "",
                        "local_orders_number", local,
                        "pictures", new JsonArray(),
                        "lines", lines,
                        "logs", Json.arr(Json.obj("time", Store.now(), "action", "代客退货", "operator",
                                Json.str(s.account, "name", ""))),
                        "messages", new JsonArray());
                c.store.returns.add(ret);
            }
            double total = 0;
            for (JsonElement e : Json.array(ret, "lines")) {
                total += Json.num(e.getAsJsonObject(), "quantity", 0) * Json.num(e.getAsJsonObject(), "price", 0);
            }
            return Json.obj("returns_id", Json.str(ret, "returns_id"), "returns_num", Json.str(ret, "returns_num"),
                    "discount_total", Json.money(total));
        });
    }

    private static JsonObject order(Call c) {
        JsonObject o = c.store.order(c.param("orders_num", c.param("orders_id", "")));
        if (o == null) {
            throw new Call.Fail("订单不存在");
        }
        return o;
    }
}
