// Part of the stand-in for the ordering service's API (see ApiServer): the customer paying an order
// (balance pay, offline transfer with its receiving accounts and voucher, the order's payments, the
// pay result pages' red pack and transaction checks) and file uploads (attachments, upload tokens).
// The balance is the client record's account_money; an order's payments are its "payments" array
// ({pay_id, pay_type, pay_name, amount, date, status, ...}): a balance payment is confirmed at once,
// an offline transfer waits (待确认) for the company to confirm it and counts as paid only then.
// Uploaded files are kept in the store and served back at <base>uploads/<id>.<ext>; files put with the
// upload token (an OSS PutObject, signed with the token's secret) go to <base><bucket>/<objectKey>: with an
// IP endpoint (this server, as the dhb.api.base setting names it) the client puts them path-style.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class CartPayActions {

    static final String CONFIRMED = "已确认";
    static final String TO_CONFIRM = "待确认";

    private CartPayActions() {
    }

    static void register(ApiServer.Registry r) {
        // 预存款支付: the amount leaves the customer's balance and is paid on the order.
        r.form("DingHuo", "depositPay", c -> {
            Store.Session s = c.customer();
            JsonObject o = payableOrder(c, s);
            double amount = amount(c, o);
            JsonObject client = c.store.client(s.clientId());
            double balance = Json.num(client, "account_money", 0);
            if (amount > balance + 0.005) {
                throw new Call.Fail("余额不足");
            }
            client.addProperty("account_money", Json.money(balance - amount));
            JsonObject pay = payment(c, "deposit", "余额支付", amount, CONFIRMED);
            JsonArray payments = Json.array(o, "payments");
            payments.add(pay);
            o.add("payments", payments);
            CustomerActions.log(o, "余额支付" + Json.money(amount), Json.str(s.account, "name", ""));
            // a 支出 row of 收支明细 and a row of 支付记录
            String now = Store.now();
            Json.array(c.store.raw(), "deposits").add(Json.obj("deposit_id", c.store.nextId(), "clients_id", s.clientId(),
                    "incexp_id", "支出", "type_id", "订单支付", "amount", Json.money(amount), "deposit_balance",
                    Json.str(client, "account_money"), "create_date", now, "status", CONFIRMED,
                    "orders_num", Json.str(o, "orders_num"), "remark", "余额支付订单"));
            Json.array(c.store.raw(), "receipts").add(Json.obj("receipts_id", c.store.nextId(), "clients_id", s.clientId(),
                    "incexp_id", "支出", "type_id", "余额支付", "amount", Json.money(amount), "status", CONFIRMED,
                    "create_date", now, "orders_num", Json.str(o, "orders_num"), "remark", "余额支付订单"));
            return Json.obj("orders_num", Json.str(o, "orders_num"), "pay_status", Orders.payStatus(c.store, o),
                    "account_money", Json.str(client, "account_money"));
        });
        // 线下转账: the company's receiving accounts (OfflineMethodResult).
        r.form("DingHuo", "offlineList", c -> {
            c.customer();
            return Json.obj("offlineList", offlineAccounts(c.store));
        });
        // 提交线下付款: recorded on the order (or, without an order, as a recharge of the balance),
        // waiting for the company's confirmation.
        r.form("DingHuo", "offlineSubmit", c -> {
            Store.Session s = c.customer();
            JsonObject bank = Store.find(Json.array(c.store.raw(), "offline_accounts"), "bank_id", c.param("bank_id"));
            if (bank == null) {
                throw new Call.Fail("请选择收款账户");
            }
            JsonObject o = c.has("orders_num") ? payableOrder(c, s) : null;
            double amount = amount(c, o);
            JsonObject pay = payment(c, "offline", "线下支付", amount, TO_CONFIRM);
            pay.addProperty("bank_id", Json.str(bank, "bank_id"));
            pay.addProperty("bank_name", Json.str(bank, "bank_name"));
            pay.addProperty("receipts_date", c.param("receipts_date", Store.today()));
            pay.addProperty("remark", c.param("remark", ""));
            pay.add("attachments", attachments(c, c.list("attachment_list")));
            if (o != null) {
                JsonArray payments = Json.array(o, "payments");
                payments.add(pay);
                o.add("payments", payments);
                CustomerActions.log(o, "提交线下付款" + Json.money(amount), Json.str(s.account, "name", ""));
            } else {
                JsonObject client = c.store.client(s.clientId());
                JsonArray recharges = Json.array(client, "recharges");
                recharges.add(pay);
                client.add("recharges", recharges);
            }
            return Json.obj("is_success", true, "content", Json.arr(Json.obj("payment_id", Json.str(pay, "pay_id"),
                    "amount", Json.str(pay, "amount"), "status", TO_CONFIRM)));
        });
        // 付款记录 of an order (OrderPaymentResult).
        r.form("DingHuo", "ordersPayment", c -> {
            Store.Session s = c.customer();
            JsonObject o = c.store.order(c.param("orders_num", c.param("orders_id")));
            if (o == null || !s.clientId().equals(Json.str(o, "clients_id"))) {
                throw new Call.Fail("订单不存在");
            }
            double total = Orders.total(c.store, o);
            double paid = Orders.paid(o);
            double waiting = 0;
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.array(o, "payments")) {
                JsonObject p = e.getAsJsonObject();
                String status = Json.str(p, "status", CONFIRMED);
                if (TO_CONFIRM.equals(status)) {
                    waiting += Json.num(p, "amount", 0);
                }
                list.add(Json.obj("payment_id", Json.str(p, "pay_id"), "type_id", Json.str(p, "pay_name"),
                        "type_id_code", Json.str(p, "pay_type"), "amount", Json.str(p, "amount"),
                        "status", status, "status_code", TO_CONFIRM.equals(status) ? "pending" : "confirmed",
                        "create_date", Json.str(p, "date"), "update_date", Json.str(p, "date")));
            }
            boolean due = !Orders.isCancelled(o) && total - paid > 0.005;
            return Json.obj("orders_id", Json.str(o, "orders_id"), "orders_num", Json.str(o, "orders_num"),
                    "client_id", Json.str(o, "clients_id"), "company_id", Json.str(c.store.company, "company_id"),
                    "status", Json.str(o, "status"), "orders_status", Json.str(o, "status"),
                    "pay_status", Orders.payStatus(c.store, o), "discount_total", Json.money(total),
                    "account_paid", Json.money(paid), "account_notpaid", Json.money(Math.max(0, total - paid)),
                    "pend_receipt_price", Json.money(waiting), "need_payment", due, "list", list,
                    "orders_list", new JsonArray());
        });
        // The pay result pages: no red packs are handed out after paying here.
        r.form("DingHuo", "afterPayRed", c -> {
            Store.Session s = c.customer();
            JsonObject o = c.store.order(c.param("orders_num"));
            if (o == null || !s.clientId().equals(Json.str(o, "clients_id"))) {
                throw new Call.Fail("订单不存在");
            }
            return Json.obj("red", false);
        });
        // An online payment's state: no pay service is here, so no transaction of it was ever paid.
        r.form("PayCenter", "queryTrans", c -> {
            c.need();
            String id = c.param("pay_sn", c.param("trans_id", c.param("out_trade_no", "")));
            if (id.isEmpty() && !c.has("pre_pay_orders_id")) {
                throw new Call.Fail("支付单不存在");
            }
            return Json.obj("status", "notpay", "pay_sn", id);
        });
        // An attachment posted as a file (multipart "file"): kept, answered with its address here; one
        // sent for a return (content {content_table, content_id}) joins that return's pictures.
        r.form("DingHuo", "uploadAttachment", c -> {
            c.need();
            String name = c.form == null ? null : c.form.get("file");
            String content = c.form == null ? null : c.form.get("file" + ApiServer.FILE_CONTENT);
            if (name == null || content == null || content.isEmpty()) {
                throw new Call.Fail("请选择上传的文件");
            }
            String url = keep(c, name, content.getBytes(StandardCharsets.ISO_8859_1));
            OrderReturnActions.uploaded(c, name, url);
            return Json.obj("is_success", true, "url", url, "file_url", url, "file_name", name);
        });
        // Temporary upload credentials (GetUploadParamsForStsData): the files go to this stand-in's buckets.
        r.form("Upload", "getUploadParamsForSts", c -> {
            Store.Session s = c.need();
            String bucket = c.param("file_type", "DhbPrivate").toLowerCase(Locale.ROOT);
            if (!BUCKETS.contains(bucket)) {
                throw new Call.Fail("文件类型不正确");
            }
            return Json.obj(
                    "credentials", Json.obj("accessKeyId", "stand-in-" + s.accountId(),
                            "accessKeySecret", s.skey, "securityToken", s.skey,
                            "expiration", Store.today() + "T23:59:59Z"),
                    "bucket", bucket,
                    "endPoint", c.baseUrl.substring(0, c.baseUrl.length() - 1),
                    "dir", "uploads/",
                    "domainName", c.baseUrl + bucket);
        });
        // 付款详情 of a payment on one of the customer's orders (BudgeDetailResult), with its voucher pictures;
        // other ids are the customer's receipts (MeActions).
        r.form("DingHuo", "ordersPaymentContent", c -> {
            Store.Session s = c.customer();
            for (JsonElement e : c.store.orders) {
                JsonObject o = e.getAsJsonObject();
                JsonObject p = s.clientId().equals(Json.str(o, "clients_id"))
                        ? Store.find(Json.array(o, "payments"), "pay_id", c.param("payment_id")) : null;
                if (p != null) {
                    return paymentContent(o, p);
                }
            }
            return MeActions.receiptContent(c);
        });
    }

    /** The buckets of the upload token's file types (DhbPrivate, DhbPublic). */
    static final java.util.Set<String> BUCKETS = java.util.Set.of("dhbprivate", "dhbpublic");

    /** Whether a path names an object of a bucket here ("/<bucket>/<objectKey>"). */
    /** The company's receiving accounts, as both sides' offline pay screens list them. */
    static JsonArray offlineAccounts(Store store) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.array(store.raw(), "offline_accounts")) {
            JsonObject a = e.getAsJsonObject();
            list.add(Json.obj("bank_id", Json.str(a, "bank_id"), "bank_name", Json.str(a, "bank_name"),
                    "account_name", Json.str(a, "account_name"), "account_number", Json.str(a, "account_number"),
                    "is_default", Json.str(a, "is_default", "F")));
        }
        return list;
    }

    static boolean isObjectPath(String path) {
        String[] parts = path.split("/", 3);
        return parts.length == 3 && BUCKETS.contains(parts[1]) && !parts[2].isEmpty();
    }

    /**
     * OSS PutObject of an object path: the security token must be a live session's key, and the signature
     * (HMAC-SHA1 of "PUT\n\n<type>\n<date>\nx-oss-security-token:<token>\n/<bucket>/<key>" with the token's
     * secret) must match. Keeps the file; its ETag, or null when the put is refused.
     */
    static String putObject(Store store, String path, byte[] body, Map<String, String> headers) {
        String token = headers.getOrDefault("x-oss-security-token", "");
        Store.Session s = store.session(token);
        String auth = headers.getOrDefault("Authorization", "");
        if (s == null || body.length == 0 || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            return null;
        }
        String toSign = "PUT\n\n" + headers.getOrDefault("Content-Type", "") + "\n" + headers.getOrDefault("Date", "")
                + "\nx-oss-security-token:" + token + "\n" + path;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(s.skey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
            if (!signature.equals(auth.substring(auth.indexOf(':') + 1))) {
                return null;
            }
        } catch (GeneralSecurityException e) {
            return null;
        }
        store.uploads.put(path, body);
        return "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"";
    }

    /** The attachments sent with a payment: object keys put with the upload token (or addresses) as their addresses here. */
    private static JsonArray attachments(Call c, JsonArray sent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : sent) {
            String key = e.getAsString();
            String url = key.startsWith("http") ? key : null;
            for (String bucket : BUCKETS) {
                if (url == null && c.store.uploads.containsKey("/" + bucket + "/" + key)) {
                    url = c.url(bucket + "/" + key);
                }
            }
            if (url == null) {
                throw new Call.Fail("凭证图片上传失败，请重新上传");
            }
            out.add(url);
        }
        return out;
    }

    /** A payment of an order as the payment detail reads it (BudgeDetailData). */
    private static JsonObject paymentContent(JsonObject order, JsonObject p) {
        JsonArray resource = new JsonArray();
        for (JsonElement e : Json.array(p, "attachments")) {
            String url = e.getAsString();
            resource.add(Json.obj("file_path", url, "old_name", url.substring(url.lastIndexOf('/') + 1)));
        }
        String type = Json.str(p, "pay_type", "");
        return Json.obj("amount", Json.str(p, "amount"), "status", Json.str(p, "status", CONFIRMED),
                "type_id", "offline".equals(type) ? "转账支付" : "deposit".equals(type) ? "预存款支付" : Json.str(p, "pay_name", ""),
                "incexp_id", "支出", "orders_num", Json.str(order, "orders_num"),
                "bank_name", Json.str(p, "bank_name", ""), "account_name", "", "account_number", "",
                "receipts_date", Json.str(p, "receipts_date", Json.str(p, "date", "")),
                "update_date", Json.str(p, "date", ""), "remark", Json.str(p, "remark", ""), "resource", resource);
    }

    /** Keeps an uploaded file; its address on this server. */
    static String keep(Call c, String name, byte[] bytes) {
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot).toLowerCase(Locale.ROOT) : ".jpg";
        String path = "/uploads/" + c.store.nextId() + ext;
        c.store.uploads.put(path, bytes);
        return c.url(path);
    }

    /** The customer's order named by orders_num (or orders_id) that still has money to pay. */
    private static JsonObject payableOrder(Call c, Store.Session s) {
        JsonObject o = c.store.order(c.param("orders_num", c.param("orders_id")));
        if (o == null || !s.clientId().equals(Json.str(o, "clients_id"))) {
            throw new Call.Fail("订单不存在");
        }
        if (Orders.isCancelled(o)) {
            throw new Call.Fail("订单已取消，不能付款");
        }
        if (Orders.total(c.store, o) - Orders.paid(o) <= 0.005) {
            throw new Call.Fail("订单已付清");
        }
        return o;
    }

    /** The amount sent: more than 0, and for an order no more than it still owes. */
    private static double amount(Call c, JsonObject order) {
        double amount = c.doubleParam("amount", 0);
        if (amount <= 0.005) {
            throw new Call.Fail("请输入付款金额");
        }
        if (order != null && amount > Orders.total(c.store, order) - Orders.paid(order) + 0.005) {
            throw new Call.Fail("付款金额不能大于订单未付金额");
        }
        return amount;
    }

    private static JsonObject payment(Call c, String type, String name, double amount, String status) {
        return Json.obj("pay_id", c.store.nextId(), "pay_type", type, "pay_name", name, "amount", Json.money(amount),
                "date", Store.now(), "status", status);
    }
}
