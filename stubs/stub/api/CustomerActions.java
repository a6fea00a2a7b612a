// Part of the stand-in for the ordering service's API (see ApiServer): the customer side (HomeActivity and
// its tabs): settings, categories, goods, the cart, submitting orders, orders, addresses and "me".
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CustomerActions {

    private CustomerActions() {
    }

    static void register(ApiServer.Registry r) {
        // ---- home --------------------------------------------------------------------------------
        r.form("DingHuo", "getIndexPageTop", c -> {
            c.need();
            return Json.obj("list", new JsonArray());
        });
        r.form("DingHuo", "getIndexPageMiddle", c -> {
            c.need();
            return Json.obj("list", new JsonArray());
        });
        r.form("DingHuo", "getIndexTopicGoods", c -> goodsPage(c, null));
        // 在线客服: the customer's IM account and the company's service account to talk to
        r.form("Index", "getIMaccount", c -> {
            Store.Session s = c.customer();
            String company = Json.str(c.store.company, "company_id");
            return Json.obj("im_account", "c" + company + "_" + s.accountId(), "im_password", s.skey,
                    "im_staff_account", "m" + company + "_service");
        });
        r.form("DingHuo", "myInfo", CustomerActions::myInfo);

        // ---- categories and goods ----------------------------------------------------------------
        r.form("DingHuo", "goodsNewCategory", c -> {
            c.need();
            return Goods.categoryLevels(c);
        });
        r.form("DingHuo", "goodsList", c -> CatalogActions.withRelations(c, goodsPage(c, null)));
        r.form("DingHuo", "getGoodsList", c -> goodsPage(c, null));
        r.form("DingHuo", "getClientGoodsList", c -> goodsPage(c, null));
        r.form("DingHuo", "quickOrderGoods", c -> {
            JsonObject page = boughtGoods(c);
            JsonArray cats = new JsonArray();
            for (JsonElement e : c.store.categories) {
                JsonObject cat = e.getAsJsonObject();
                if ("0".equals(Json.str(cat, "parent_id"))) {
                    cats.add(Json.obj("pnum", Json.str(cat, "category_id"), "pvalue", Json.str(cat, "category_name")));
                }
            }
            page.add("category_list", cats);
            return page;
        });
        r.form("DingHuo", "barcodeQuickSearch", c -> goodsPage(c, null));
        r.form("DingHuo", "goodsMultiOptions", c -> {
            Store.Session s = c.need();
            JsonObject goods = c.store.goods(c.param("goods_id"));
            if (goods == null) {
                throw new Call.Fail("商品不存在");
            }
            return Goods.optionsData(c, goods, s.isManager() ? null : c.store.cart(s.clientId()));
        });
        r.form("DingHuo", "goodsDetail", CustomerActions::goodsDetail);
        r.form("DingHuo", "goodsContent", CustomerActions::goodsDetail);
        r.form("DingHuo", "goodsScreening", c -> {
            c.need();
            JsonArray brands = new JsonArray();
            for (JsonElement e : c.store.brands) {
                JsonObject b = e.getAsJsonObject();
                brands.add(Json.obj("brand_id", Json.str(b, "brand_id"), "brand_name", Json.str(b, "brand_name")));
            }
            return Json.obj("brand", brands, "collaborator", new JsonArray(), "tags", new JsonArray(),
                    "topic", new JsonArray(), "goodsTypes", CatalogActions.goodsTypes(), "count", String.valueOf(c.store.goods.size()));
        });
        r.form("DingHuo", "recordSearchLog", CatalogActions::recordSearchLog);
        r.form("DingHuo", "cartfollowGoods", c -> {
            Store.Session s = c.customer();
            List<String> fav = c.store.favourites(s.accountId());
            for (JsonElement e : c.list("goods_id").size() > 0 ? c.list("goods_id") : Json.arr(c.param("goods_id"))) {
                String id = e.isJsonNull() ? null : e.getAsString();
                if (id != null && !fav.contains(id)) {
                    fav.add(id);
                }
            }
            return Json.obj("result", true);
        });

        r.form("DingHuo", "getGoodsPriceGroup", Goods::priceGroup);

        // ---- cart --------------------------------------------------------------------------------
        // 购物车页删除 (CartItemModel): the lines of the given price ids leave the customer's cart.
        r.form("DingHuo", "del", c -> {
            Store.Session s = c.customer();
            List<JsonObject> cart = c.store.cart(s.clientId());
            for (JsonElement e : c.list("cart")) {
                String priceId = e.isJsonObject() ? Json.str(e.getAsJsonObject(), "price_id") : null;
                cart.removeIf(line -> priceId != null && priceId.equals(Json.str(line, "price_id")));
            }
            return Json.obj("result", true);
        });
        r.form("cart", "getCartBaseInfo", c -> cartReply(c, null, false));
        r.form("cart", "getCart", c -> {
            Store.Session s = c.customer();
            JsonArray errors = null;
            if (c.list("list").size() > 0 && c.store.cart(s.clientId()).isEmpty()) {
                errors = Carts.apply(c.store, s.clientId(), c.store.cart(s.clientId()), c.list("list"));
            } else {
                errors = Carts.errors(c.store, s.clientId(), c.store.cart(s.clientId()));
            }
            return cartReply(c, errors, true);
        });
        r.form("cart", "goodsShowList", c -> {
            Store.Session s = c.customer();
            return Carts.showList(c, c.store.cart(s.clientId()));
        });
        r.form("cart", "add", c -> {
            Store.Session s = c.customer();
            if (!"T".equals(Json.str(c.store.client(s.clientId()), "audit_status", "T"))) {
                throw new Call.Fail("110", "待审核的客户不能添加商品到购物车");
            }
            JsonArray errors = Carts.apply(c.store, s.clientId(), c.store.cart(s.clientId()), c.list("list"));
            return cartReply(c, errors, true);
        });
        r.form("cart", "choose", c -> {
            Store.Session s = c.customer();
            List<JsonObject> cart = c.store.cart(s.clientId());
            for (JsonElement e : c.list("list")) {
                JsonObject req = e.getAsJsonObject();
                JsonObject line = Carts.find(cart, Json.str(req, "cart_item_unique_id"));
                if (line != null) {
                    line.addProperty("is_selected", "true".equalsIgnoreCase(Json.str(req, "is_selected")));
                }
            }
            return cartReply(c, null, true);
        });
        r.form("cart", "del", c -> {
            Store.Session s = c.customer();
            List<JsonObject> cart = c.store.cart(s.clientId());
            for (JsonElement e : c.list("list")) {
                JsonObject line = Carts.find(cart, Json.str(e.getAsJsonObject(), "cart_item_unique_id"));
                if (line != null) {
                    cart.remove(line);
                }
            }
            return cartReply(c, null, true);
        });
        r.form("cart", "clear", c -> {
            Store.Session s = c.customer();
            c.store.cart(s.clientId()).clear();
            return cartReply(c, null, true);
        });
        r.form("cart", "clearInvalidGoods", c -> {
            Store.Session s = c.customer();
            Carts.removeInvalid(c.store, c.store.cart(s.clientId()));
            return cartReply(c, null, true);
        });
        r.form("cart", "inValidPromotionRemovePromotionData", c -> cartReply(c, null, true));
        r.form("DingHuo", "cartReadMark", c -> {
            c.customer();
            return Json.obj("mark", "");
        });
        r.form("DingHuo", "cartSaveMark", c -> {
            c.customer();
            return Json.obj("result", true);
        });
        r.form("DingHuo", "CartDataGoods", c -> {
            Store.Session s = c.customer();
            JsonArray list = new JsonArray();
            for (JsonObject line : c.store.cart(s.clientId())) {
                JsonObject[] found = c.store.option(Json.str(line, "price_id"));
                if (found == null) {
                    continue;
                }
                list.add(Json.obj("goods_id", Json.str(line, "goods_id"), "price_id", Json.str(line, "price_id"),
                        "options_id", Json.str(line, "price_id"), "number", Json.str(line, "quantity"),
                        "units", Json.str(line, "units"), "conversion_number", Json.str(found[0], "conversion_number", "1"),
                        "whole_price", Json.money(Orders.price(c.store, s.clientId(), found[0], found[1], Json.str(line, "units"))),
                        "offer_whole_price", Json.money(Orders.price(c.store, s.clientId(), found[0], found[1], Json.str(line, "units"))),
                        "number_price", new JsonArray()));
            }
            return Json.obj("cart", list);
        });

        // ---- confirm and submit ------------------------------------------------------------------
        r.form("DingHuo", "cartSubmitCheck", CustomerActions::submitCheck);
        r.form("DingHuo", "getFreight", c -> {
            c.customer();
            String fee = Json.str(c.store.company, "freight", "0.00");
            return Json.obj("freight", fee, "total_freight", fee, "list", new JsonObject());
        });
        r.form("DingHuo", "calculateTax", c -> {
            c.customer();
            return Json.obj("tax", "0.00", "invoice_tax", "0.00");
        });
        // CombDiscountResult reads list as {coupon, integral, rebate}, each with its deduct_amount
        r.form("DingHuo", "getDeductInfo", MessagePromotionActions::deductInfo);
        r.form("Order", "getOrderDefaultInvoice", c -> {
            c.customer();
            return Json.obj("invoice_type", "F");
        });
        r.form("DingHuo", "orderSubmit", CustomerActions::orderSubmit);

        // ---- orders ------------------------------------------------------------------------------
        r.form("DingHuo", "ordersList", CustomerActions::ordersList);
        r.form("DingHuo", "ordersScreening", c -> {
            c.customer();
            // OrderFilterDialog takes row 0 as "all" (it sends an empty status for it)
            JsonArray status = Json.arr(Json.obj("name", "全部", "value", ""));
            for (String st : new String[]{Orders.PENDING, Orders.TO_STOCK_OUT, Orders.TO_SHIP, Orders.SHIPPED,
                    Orders.RECEIVED, Orders.CANCELLED}) {
                status.add(Json.obj("name", st, "value", st));
            }
            JsonArray pay = Json.arr(Json.obj("name", "全部", "value", ""));
            for (String st : new String[]{Orders.UNPAID, Orders.PART_PAID, Orders.PAID}) {
                pay.add(Json.obj("name", st, "value", st));
            }
            return Json.obj("status", status, "pay_status", pay);
        });
        r.form("DingHuo", "ordersContent", CustomerActions::orderDetail);
        r.form("DingHuo", "ordersGoodsList", c -> {
            Store.Session s = c.customer();
            return orderGoods(c, ownOrder(c, s));
        });
        r.form("DingHuo", "shipsContent", c -> {
            Store.Session s = c.customer();
            for (JsonElement e : c.store.orders) {
                JsonObject o = e.getAsJsonObject();
                JsonObject ship = Store.find(Json.array(o, "ships"), "ships_id", c.param("ships_id"));
                if (ship != null && s.clientId().equals(Json.str(o, "clients_id"))) {
                    return orderGoods(c, OrderReturnActions.shipmentGoods(o, ship));
                }
            }
            throw new Call.Fail("发货单不存在");
        });
        r.form("DingHuo", "Iss_GetIssOrderExtend", c -> {
            c.need();
            return new JsonObject();
        });
        r.form("DingHuo", "leaveMsgOnOrder", c -> {
            Store.Session s = c.customer();
            JsonObject o = ownOrder(c, s);
            log(o, "留言：" + c.param("content", c.param("message", "")), Json.str(s.account, "name", ""));
            return Json.obj("result", true);
        });
        // 合并支付: the customer's orders still to pay (the order list's filter), a page of them,
        // and what the chosen ones come to (pay_type 1 = the given orders, 2 = all but the given).
        r.form("DingHuo", "getCombinedOrders", c -> {
            Store.Session s = c.customer();
            List<JsonObject> due = unpaidOrders(c, s);
            int page = c.page();
            int step = c.step();
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * step; i < Math.min(due.size(), page * step); i++) {
                JsonObject o = due.get(i);
                double total = Orders.total(c.store, o);
                list.add(Json.obj(
                        "orders_id", Json.str(o, "orders_id"),
                        "orders_num", Json.str(o, "orders_num"),
                        "orders_type", "",
                        "orders_type_raw", "normal",
                        "status", Json.str(o, "status"),
                        "is_pay", "F",
                        "create_date", Json.str(o, "create_date"),
                        "delivery_date", Json.str(o, "delivery_date", ""),
                        "goods_count", String.valueOf(Orders.goodsCount(o)),
                        "discount_total", Json.money(total),
                        "account_notpaid", Json.money(total - Orders.paid(o)),
                        "is_show_cancel_time", "F",
                        "isRed", "F",
                        "redDescrible", "",
                        "needPay", true));
            }
            return Json.obj("count", String.valueOf(due.size()), "is_end", page * step >= due.size(), "list", list);
        });
        r.form("DingHuo", "getCombinedStatistics", c -> {
            Store.Session s = c.customer();
            String payType = c.param("pay_type", "");
            List<String> given = new ArrayList<>();
            for (String key : new String[]{"orders_id", "orders_num"}) {
                for (String part : c.param(key, "").split(",")) {
                    if (!part.isBlank()) {
                        given.add(part.trim());
                    }
                }
            }
            int count = 0;
            double notPaid = 0;
            for (JsonObject o : unpaidOrders(c, s)) {
                boolean named = given.contains(Json.str(o, "orders_id")) || given.contains(Json.str(o, "orders_num"));
                if (("1".equals(payType) && !named) || ("2".equals(payType) && named)) {
                    continue;
                }
                count++;
                notPaid += Orders.total(c.store, o) - Orders.paid(o);
            }
            return Json.obj("payment", Json.obj("oblig_count", String.valueOf(count),
                    "account_notpaid", Json.money(notPaid), "is_clicked", count > 0, "is_combined_payment", "F"));
        });
        r.form("DingHuo", "cancelOrder", c -> {
            Store.Session s = c.customer();
            JsonObject o = ownOrder(c, s);
            if (!Orders.PENDING.equals(Json.str(o, "status"))) {
                throw new Call.Fail("订单已审核，不能取消");
            }
            cancel(c, o, Json.str(c.store.client(s.clientId()), "contact", ""), c.param("remark", ""));
            return Json.obj("orders_id", Json.str(o, "orders_id"), "is_success", true);
        });
        r.form("DingHuo", "confirmReceipt", c -> {
            Store.Session s = c.customer();
            JsonObject o = ownOrder(c, s);
            if (!Orders.SHIPPED.equals(Json.str(o, "status"))) {
                throw new Call.Fail("订单尚未发货");
            }
            // OutStoreFragment confirms one shipment (ships_id); the order is received when all of them are
            boolean all = true;
            for (JsonElement e : Json.array(o, "ships")) {
                JsonObject ship = e.getAsJsonObject();
                if (c.param("ships_id", "").isEmpty() || c.param("ships_id").equals(Json.str(ship, "ships_id"))) {
                    ship.addProperty("status", Orders.RECEIVED);
                    ship.addProperty("received_date", Store.now());
                }
                all &= Orders.RECEIVED.equals(Json.str(ship, "status"));
            }
            if (all) {
                o.addProperty("status", Orders.RECEIVED);
            }
            log(o, "确认收货", Json.str(c.store.client(s.clientId()), "contact", ""));
            return Json.obj("orders_id", Json.str(o, "orders_id"), "is_success", true);
        });
        r.form("DingHuo", "ordersCopy", c -> {
            Store.Session s = c.customer();
            JsonObject o = ownOrder(c, s);
            JsonArray reqs = new JsonArray();
            for (JsonElement e : Json.array(o, "lines")) {
                JsonObject l = e.getAsJsonObject();
                reqs.add(Json.obj("goods_id", Json.str(l, "goods_id"), "price_id", Json.str(l, "price_id"),
                        "units", Json.str(l, "units"), "quantity", Json.str(l, "quantity")));
            }
            JsonArray errors = Carts.apply(c.store, s.clientId(), c.store.cart(s.clientId()), reqs);
            return Json.obj("is_success", errors.size() == 0, "errors", errors);
        });

        // ---- addresses ---------------------------------------------------------------------------
        r.form("DingHuo", "addressList", c -> {
            Store.Session s = c.customer();
            return Json.obj("address", addresses(c, s.clientId()));
        });
        r.form("DingHuo", "addressSubmit", c -> {
            // a manager saves a customer's address with the customer's client_id (MReceiveAddrAddActivity)
            String clientId = c.need().isManager() ? c.param("client_id", "") : c.customer().clientId();
            if (c.need().isManager() && c.store.client(clientId) == null) {
                throw new Call.Fail("客户不存在");
            }
            return Json.obj("address_id", saveAddress(c, clientId));
        });

    }

    // ---- settings -------------------------------------------------------------------------------

    /** 系统设置 (customer): the company's settings for its customers and this account's own state. */
    static Object systemSet(Call c) {
        Store.Session s = c.customer();
        JsonObject co = c.store.company;
        JsonObject data = Json.copy(Json.object(co, "customer_settings"));
        JsonObject client = c.store.client(s.clientId());
        if ("T".equals(Json.str(s.account, "need_verificate"))) {
            data.addProperty("need_verificate", "T"); // this account's device is still to be checked by a code
        }
        if ("T".equals(Json.str(s.account, "client_subaccount_balancedeposit", "F"))) {
            // the company keeps its sub accounts' pre-deposits for this account (预存款 in place of 充值)
            Json.object(data, "company_feature").addProperty("client_subaccount_balancedeposit", "T");
        }
        data.addProperty("company_id", Json.str(co, "company_id"));
        data.addProperty("company_name", Json.str(co, "company_name"));
        data.addProperty("company_logo", c.url(Json.str(co, "company_logo")));
        data.addProperty("accounts_id", s.accountId());
        data.addProperty("accounts_name", Json.str(s.account, "accounts_name"));
        data.addProperty("clients_id", s.clientId());
        data.addProperty("client_name", client != null ? Json.str(client, "client_name") : "");
        data.addProperty("client_status", client != null ? Json.str(client, "audit_status", "T") : "T");
        data.addProperty("cart_count", String.valueOf(s.guest ? 0 : c.store.cart(s.clientId()).size()));
        data.addProperty("is_more", "F");
        data.addProperty("is_noread", unread(c));
        return data;
    }

    private static int redPacks(Call c, String clientId) {
        int n = 0;
        for (JsonElement e : Json.array(c.store.raw(), "red_packs")) {
            n += clientId.equals(Json.str(e.getAsJsonObject(), "clients_id")) ? 1 : 0;
        }
        return n;
    }

    private static boolean unread(Call c) {
        for (JsonElement e : c.store.messages) {
            if (!"T".equals(Json.str(e.getAsJsonObject(), "is_read"))) {
                return true;
            }
        }
        return false;
    }

    private static Object myInfo(Call c) {
        Store.Session s = c.customer();
        JsonObject client = c.store.client(s.clientId());
        return Json.obj(
                "client_name", client != null ? Json.str(client, "client_name") : Json.str(s.account, "name"),
                "nike_name", Json.str(s.account, "wechat_nickname", ""), // the WeChat bound to the account
                "balance", client != null ? Json.str(client, "account_money", "0.00") : "0.00",
                "coupon_count", "0",
                "red_count", String.valueOf(redPacks(c, s.clientId())),
                "rebate_amount", MeActions.rebateBalance(c.store, s.clientId()),
                "integral_surplus", "0",
                "is_quick", "F",
                "show_Invite", Json.str(Json.object(c.store.company, "invite"), "show_Invite", "F"),
                "is_shansudai", "F",
                "is_manager", "F",
                "is_show_store", "F",
                "is_show_swap", Json.str(s.account, "manager_accounts_id", "").isEmpty() ? "F" : "T", // linked to a manager account
                "enable_hht_pay", "F",
                "enable_alipay_cloud_cash", "F",
                "enabled_easy_brand", "F",
                "enabled_electronic_invoice", "F",
                "is_open_cpcn_account_bank_transfe", Json.str(Json.object(c.store.raw(), "cpcn_account"), "is_open", "F"),
                "hht_pay_type_name", "",
                "store_url", "",
                "home_share_link", "",
                "store_remain_days", "",
                "store_remain_msg", "",
                "alipay_cloud_cash_accounts_url_v2", "",
                // 账期 (BillingCycleBean): the customer's credit terms, none unless the record holds them
                "billing_cycle", Json.obj(
                        "billing_cycle", client != null ? Json.str(client, "billing_cycle", "") : "",
                        "credit_amount", client != null ? Json.str(client, "credit_amount", "") : "",
                        "residual_amount", client != null ? Json.str(client, "residual_amount", "") : "",
                        "overdue_days", client != null ? Json.str(client, "overdue_days", "") : ""));
    }

    // ---- goods ----------------------------------------------------------------------------------

    /**
     * 快速订货: a page of the goods the customer bought in its own orders (not cancelled), of the page's category
     * (pnum), each with how much in its base unit (buy_number, buy_units) and the day last ordered (buy_date), in
     * the tab's sort: brand (by brand, whose name heads its first goods), time (the last bought first, under that
     * day; the app drops a repeated head) or count (the most often ordered first).
     */
    private static JsonObject boughtGoods(Call c) {
        Store.Session s = c.customer();
        Map<String, double[]> bought = new HashMap<>(); // goods id -> {base quantity, orders}
        Map<String, String> last = new HashMap<>();
        for (JsonElement e : c.store.orders) {
            JsonObject o = e.getAsJsonObject();
            if (!s.clientId().equals(Json.str(o, "clients_id")) || Orders.isCancelled(o)) {
                continue;
            }
            Set<String> inOrder = new HashSet<>();
            for (JsonElement l : Json.array(o, "lines")) {
                JsonObject line = l.getAsJsonObject();
                JsonObject goods = c.store.goods(Json.str(line, "goods_id"));
                if (goods == null) {
                    continue;
                }
                String id = Json.str(goods, "goods_id");
                double[] b = bought.computeIfAbsent(id, k -> new double[2]);
                b[0] += Json.num(line, "quantity", 0) * Orders.rate(goods, Orders.unitKey(goods, Json.str(line, "units")));
                b[1] += inOrder.add(id) ? 1 : 0;
                last.merge(id, Json.str(o, "create_date", ""), (x, y) -> x.compareTo(y) >= 0 ? x : y);
            }
        }
        String pnum = c.param("pnum", "");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : c.store.goods) {
            JsonObject g = e.getAsJsonObject();
            if (bought.containsKey(Json.str(g, "goods_id")) && "T".equals(Json.str(g, "putaway", "T"))
                    && (pnum.isEmpty() || Goods.inCategory(c.store, g, pnum))) {
                goods.add(g);
            }
        }
        String sort = c.param("sort", "brand");
        if (sort.equals("time")) {
            goods.sort((a, b) -> last.get(Json.str(b, "goods_id")).compareTo(last.get(Json.str(a, "goods_id"))));
        } else if (sort.equals("count")) {
            goods.sort((a, b) -> Double.compare(bought.get(Json.str(b, "goods_id"))[1], bought.get(Json.str(a, "goods_id"))[1]));
        } else {
            goods.sort((a, b) -> brandName(c, a).compareTo(brandName(c, b)));
        }
        Map<String, String> groups = new HashMap<>();
        String previous = null;
        for (JsonObject g : goods) {
            String id = Json.str(g, "goods_id");
            if (sort.equals("time")) {
                groups.put(id, last.get(id).split(" ")[0]);
            } else if (sort.equals("brand") && !brandName(c, g).equals(previous)) {
                groups.put(id, brandName(c, g));
            }
            previous = brandName(c, g);
        }
        JsonObject page = goodsPage(c, goods);
        for (JsonElement e : Json.array(page, "list")) {
            JsonObject row = e.getAsJsonObject();
            String id = Json.str(row, "goods_id");
            JsonObject g = c.store.goods(id);
            row.addProperty("buy_number", Json.qty(bought.get(id)[0]));
            row.addProperty("buy_units", Json.str(g, "base_units", ""));
            row.addProperty("buy_date", last.get(id).split(" ")[0]);
            row.addProperty("buy_group", groups.get(id));
        }
        return page;
    }

    private static String brandName(Call c, JsonObject goods) {
        JsonObject brand = Store.find(c.store.brands, "brand_id", Json.str(goods, "brand_id"));
        return brand != null ? Json.str(brand, "brand_name", "") : "";
    }

    /** A page of goods rows: {list, count, cpage, is_end, ...} (customer GoodsResult, manager MPLGoodsListData). */
    static JsonObject goodsPage(Call c, List<JsonObject> rows) {
        Store.Session s = c.need();
        List<JsonObject> all = rows != null ? rows : Goods.filtered(c, !s.isManager());
        int page = c.page();
        int step = c.step();
        List<JsonObject> cart = s.isManager() ? null : c.store.cart(s.clientId());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * step; i < Math.min(all.size(), page * step); i++) {
            list.add(Goods.row(c, all.get(i), cart));
        }
        boolean end = page * step >= all.size();
        double cartTotal = 0;
        if (cart != null) {
            for (JsonObject line : cart) {
                JsonObject[] found = c.store.option(Json.str(line, "price_id"));
                if (found != null) {
                    cartTotal += Orders.price(c.store, s.clientId(), found[0], found[1], Json.str(line, "units")) * Json.num(line, "quantity", 0);
                }
            }
        }
        return Json.obj("list", list, "count", String.valueOf(all.size()), "cpage", String.valueOf(page),
                "is_end", end ? "T" : "F", "cart_total", Json.money(cartTotal), "full_gift_total", "0.00",
                "full_gift_rule", new JsonArray());
    }

    private static Object goodsDetail(Call c) {
        Store.Session s = c.need();
        JsonObject goods = c.store.goods(c.param("goods_id"));
        if (goods == null) {
            throw new Call.Fail("商品不存在或已下架");
        }
        JsonObject d = Goods.row(c, goods, s.isManager() ? null : c.store.cart(s.clientId()));
        JsonObject brand = Store.find(c.store.brands, "brand_id", Json.str(goods, "brand_id"));
        d.addProperty("content", Json.str(goods, "goods_desc", ""));
        d.add("resource", Json.arr(c.url(Json.str(goods, "goods_picture"))));
        d.addProperty("brand_name", brand != null ? Json.str(brand, "brand_name") : "");
        d.addProperty("is_follow", !s.isManager() && c.store.favourites(s.accountId()).contains(Json.str(goods, "goods_id")) ? "T" : "F");
        d.addProperty("is_share", "T");
        d.addProperty("type", "goods");
        d.addProperty("unit_price", Json.str(d, "whole_price"));
        d.addProperty("offer_single_price", Json.str(d, "whole_price"));
        d.addProperty("origin_type", "");
        d.addProperty("origin_type_name", "");
        d.add("sale", MessagePromotionActions.goodsSale(c.store, goods));
        d.addProperty("profit", "");
        d.addProperty("profit_rate", "");
        d.addProperty("goods_merge_id", Json.str(goods, "goods_merge_id", "0")); // 组合商品 id: 0 for a plain goods
        d.addProperty("full_gift_id", "");
        d.addProperty("full_gift_name", "");
        d.addProperty("collaborator_id", "");
        d.addProperty("collaborator_name", "");
        d.add("package_list", null); // 套餐 (GoodsDetailPackage): none
        d.add("promotion_list", new JsonArray());
        d.add("field_data", new JsonArray());
        return d;
    }

    // ---- cart -----------------------------------------------------------------------------------

    private static Object cartReply(Call c, JsonArray errors, boolean rows) {
        Store.Session s = c.customer();
        return Carts.result(c, c.store.cart(s.clientId()), errors, rows);
    }

    // ---- confirm and submit ---------------------------------------------------------------------

    static List<JsonObject> selectedLines(Call c, Store.Session s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject line : c.store.cart(s.clientId())) {
            if (Carts.selected(line) && !Carts.invalid(c.store, line)) {
                out.add(line);
            }
        }
        return out;
    }

    private static Object submitCheck(Call c) {
        Store.Session s = c.customer();
        List<JsonObject> lines = selectedLines(c, s);
        // 自动铺货: a goods of the customer's distribution list waits for the whole list (DistributionDialog)
        Call.Envelope refused = DistributionActions.refusal(c, s, lines);
        return refused != null ? refused : submitCheck(c, s, lines);
    }

    /** The confirm order's data for the given lines (the chosen cart lines, or a group buy's; a line's own price wins). */
    static Object submitCheck(Call c, Store.Session s, List<JsonObject> lines) {
        if (lines.isEmpty()) {
            throw new Call.Fail("请选择要结算的商品");
        }
        JsonObject set = Json.object(Json.object(c.store.company, "customer_settings"), "open_set");
        if ("T".equals(Json.str(set, "disable_order"))) {
            throw new Call.Fail(Json.str(set, "disable_order_text", "暂停订货"));
        }
        JsonArray goodsRows = new JsonArray();
        double total = 0;
        double count = 0;
        for (JsonObject line : lines) {
            JsonObject[] found = c.store.option(Json.str(line, "price_id"));
            JsonObject goods = found[0];
            JsonObject option = found[1];
            String units = Json.str(line, "units");
            double base = Json.num(line, "quantity", 0) * Orders.rate(goods, units);
            String min = Orders.minOrder(c.store, s.clientId(), goods, option);
            if (base + 1e-9 < Double.parseDouble(min)) {
                throw new Call.Fail(Json.str(goods, "goods_name") + " 未达到起订量" + min + Orders.unitName(goods, "base_units"));
            }
            if ("N".equals(Goods.inventoryControl(c.store)) && base > Orders.stock(option) + 1e-9) {
                throw new Call.Fail(Json.str(goods, "goods_name") + " 库存不足");
            }
            double price = line.has("price") ? Json.num(line, "price", 0) : Orders.price(c.store, s.clientId(), goods, option, units);
            total += price * Json.num(line, "quantity", 0);
            count += Json.num(line, "quantity", 0);
            goodsRows.add(Json.obj("goods_id", Json.str(goods, "goods_id"), "price_id", Json.str(line, "price_id"),
                    "goods_name", Json.str(goods, "goods_name"), "goods_picture", c.url(Json.str(goods, "goods_picture")),
                    "options_name", Json.str(option, "options_name", ""), "number", Json.str(line, "quantity"),
                    "units", units, "units_name", Orders.unitName(goods, units), "price", Json.money(price)));
        }
        JsonObject client = c.store.client(s.clientId());
        String freight = Json.str(c.store.company, "freight", "0.00");
        JsonObject settings = Json.object(Json.object(c.store.company, "customer_settings"), "order_set");
        JsonObject split = Json.obj(
                "split_type_id", "0",
                "split_type_name", "",
                "list", goodsRows,
                "total_price", Json.money(total),
                "sale_price", Json.money(total),
                "total_count", Json.qty(count),
                "type_count", String.valueOf(lines.size()),
                "s_fee", freight,
                "y_fee", freight,
                "remark", "",
                "remarkHint", "选填，请输入备注",
                "remarkTips", "",
                "notice", "");
        return Json.obj(
                "is_success", true,
                "client", Json.obj(
                        "address", addresses(c, s.clientId()),
                        "invoice_type", "F",
                        "invoice_title", client != null ? Json.str(client, "client_name") : "",
                        "invoice_content", "", "invoice_email", "", "bank", "", "bank_account", "",
                        "account_name", "", "taxpayer_number", "", "register_address", "", "register_tel", ""),
                "common_set", Json.obj(
                        "plain_invoice_point", Json.str(settings, "plain_invoice_point", "0"),
                        "added_tax_invoice_point", Json.str(settings, "added_tax_invoice_point", "0"),
                        "freight_set", "F",
                        "calculate_tax_after_discounts", "F"),
                "coupon", 0,
                "grant_coupon_id", "-1",
                "coupon_list", MessagePromotionActions.orderCoupons(c.store, s.clientId(), lines),
                "delivery", Json.arr("送货上门", "上门自取", "物流配送"),
                "delivery_default", "送货上门",
                "delivery_default_id", "1",
                "delivery_date", "",
                "distribution_mode_lists", deliveryModes(),
                "split_order", Json.arr(split),
                "total_price", Json.money(total));
    }

    private static Object orderSubmit(Call c) {
        Store.Session s = c.customer();
        return orderSubmit(c, s, selectedLines(c, s));
    }

    /** An order of the given lines (the chosen cart lines, which leave the cart, or a group buy's). */
    static Object orderSubmit(Call c, Store.Session s, List<JsonObject> lines) {
        if (lines.isEmpty()) {
            throw new Call.Fail("购物车中没有选中的商品");
        }
        JsonObject client = c.store.client(s.clientId());
        JsonObject order = Orders.create(c, s.clientId(), client != null ? Json.str(client, "staff_id") : null, lines,
                Json.str(client, "contact", Json.str(s.account, "name")));
        order.addProperty("address_id", c.param("address_id", ""));
        JsonObject address = Store.find(c.store.addresses, "address_id", c.param("address_id"));
        if (address != null) {
            order.addProperty("consignee", Json.str(address, "consignee"));
            order.addProperty("consignee_contact", Json.str(address, "contact", Json.str(address, "consignee")));
            order.addProperty("consignee_phone", Json.str(address, "phone"));
            order.addProperty("consignee_address", Json.str(address, "province") + Json.str(address, "city")
                    + Json.str(address, "area") + Json.str(address, "address"));
        } else {
            order.addProperty("consignee", c.param("consignee_contact", c.param("consignee", "")));
            order.addProperty("consignee_phone", c.param("consignee_phone", ""));
            order.addProperty("consignee_address", c.param("consignee_address", ""));
        }
        order.addProperty("delivery_date", c.param("delivery_date", ""));
        order.addProperty("delivery_method", deliveryName(c.param("distribution_mode_id", "1")));
        JsonObject remarks = Json.object(c.val, "remarks");
        order.addProperty("remark", remarks != null ? Json.str(remarks, "0", "") : c.param("remark", ""));
        MessagePromotionActions.spend(c, s, order);
        // The ordered lines leave the cart.
        c.store.cart(s.clientId()).removeAll(lines);
        double total = Orders.total(c.store, order);
        return Json.obj(
                "enough", true,
                "orders_id", Json.str(order, "orders_id"),
                "orders_num", Json.str(order, "orders_num"),
                "discount_total", Json.money(total),
                "orders_total", Json.money(total),
                "pay_status", Orders.UNPAID,
                "orders_list", Json.arr(Json.str(order, "orders_id")),
                "cart", leftInCart(c, c.store.cart(s.clientId())));
    }

    /** What stays in the cart after an order (CartRerurnBackResult.ReturnCartData rows). */
    private static JsonArray leftInCart(Call c, List<JsonObject> cart) {
        JsonArray rows = new JsonArray();
        for (JsonObject line : cart) {
            JsonObject[] found = c.store.option(Json.str(line, "price_id"));
            String units = Json.str(line, "units", "base_units");
            rows.add(Json.obj(
                    "goods_id", Json.str(line, "goods_id"),
                    "price_id", Json.str(line, "price_id"),
                    "options_id", Json.str(line, "price_id"),
                    "number", Json.str(line, "quantity"),
                    "units", units,
                    "conversion_number", found != null ? Json.qty(Orders.rate(found[0], units)) : "1",
                    "whole_price", found != null ? Json.money(Orders.price(c.store, Orders.customer(c), found[0], found[1], units)) : "0.00",
                    "is_selected", Carts.selected(line) ? "T" : "F",
                    "is_invalid", Carts.invalid(c.store, line) ? "T" : "F",
                    "number_price", new JsonArray()));
        }
        return rows;
    }

    /** 配送方式 (DistributionMode): {list: [{id, name, is_default, distribution_mode_id}]}, ids as deliveryName reads them. */
    static JsonObject deliveryModes() {
        JsonArray modes = new JsonArray();
        for (int id = 1; id <= 3; id++) {
            modes.add(Json.obj("id", String.valueOf(id), "name", deliveryName(String.valueOf(id)), "is_default", id == 1 ? 1 : 0,
                    "distribution_mode_id", String.valueOf(id)));
        }
        return Json.obj("list", modes);
    }

    static String deliveryName(String id) {
        return switch (id) {
            case "2" -> "上门自取";
            case "3" -> "物流配送";
            default -> "送货上门";
        };
    }

    // ---- orders ---------------------------------------------------------------------------------

    private static JsonObject ownOrder(Call c, Store.Session s) {
        JsonObject o = c.store.order(c.param("orders_id", c.param("order_id")));
        if (o == null || !s.clientId().equals(Json.str(o, "clients_id"))) {
            throw new Call.Fail("订单不存在");
        }
        return o;
    }

    static void log(JsonObject order, String action, String operator) {
        JsonArray logs = order.has("logs") ? order.getAsJsonArray("logs") : new JsonArray();
        logs.add(Json.obj("time", Store.now(), "action", action, "operator", operator));
        order.add("logs", logs);
    }

    /** Cancels an order and puts its stock back when stock had already been taken for it. */
    static void cancel(Call c, JsonObject o, String operator, String reason) {
        o.addProperty("status", Orders.CANCELLED);
        o.addProperty("cancel_reason", reason);
        log(o, "取消订单" + (reason.isEmpty() ? "" : "：" + reason), operator);
    }

    /** The customer's orders with money still to pay, newest first, within the list filter (content, dates, status). */
    private static List<JsonObject> unpaidOrders(Call c, Store.Session s) {
        List<JsonObject> out = new ArrayList<>();
        String text = c.param("content", c.param("search_content", ""));
        String status = c.param("status", c.param("orders_status", ""));
        String begin = day(c.param("begin_date", ""));
        String end = day(c.param("end_date", ""));
        for (int i = c.store.orders.size() - 1; i >= 0; i--) {
            JsonObject o = c.store.orders.get(i).getAsJsonObject();
            if (!s.clientId().equals(Json.str(o, "clients_id")) || Orders.isCancelled(o)
                    || Orders.total(c.store, o) - Orders.paid(o) <= 0.005) {
                continue;
            }
            String created = Json.str(o, "create_date", "");
            created = created.substring(0, Math.min(10, created.length()));
            if ((!text.isEmpty() && !Json.str(o, "orders_num", "").contains(text))
                    || (!status.isEmpty() && !status.equals(Json.str(o, "status")))
                    || (!begin.isEmpty() && created.compareTo(begin) < 0) || (!end.isEmpty() && created.compareTo(end) > 0)) {
                continue;
            }
            out.add(o);
        }
        return out;
    }

    /** A date the app sends as "2024-3-5" written as "2024-03-05" ("" when it is not a date). */
    private static String day(String text) {
        try {
            java.text.SimpleDateFormat in = new java.text.SimpleDateFormat("yyyy-M-d");
            in.setLenient(false);
            return new java.text.SimpleDateFormat("yyyy-MM-dd").format(in.parse(text.trim()));
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    private static Object ordersList(Call c) {
        Store.Session s = c.customer();
        List<JsonObject> mine = new ArrayList<>();
        String text = c.param("content", c.param("search_content", ""));
        String status = c.param("status", c.param("orders_status", ""));
        for (int i = c.store.orders.size() - 1; i >= 0; i--) {
            JsonObject o = c.store.orders.get(i).getAsJsonObject();
            if (!s.clientId().equals(Json.str(o, "clients_id"))) {
                continue;
            }
            if (!text.isEmpty() && !Json.str(o, "orders_num", "").contains(text)) {
                continue;
            }
            if (!status.isEmpty() && !status.equals(Json.str(o, "status"))) {
                continue;
            }
            if (!c.param("pay_status", "").isEmpty() && !c.param("pay_status", "").equals(Orders.payStatus(c.store, o))) {
                continue;
            }
            mine.add(o);
        }
        int page = c.page();
        int step = c.step();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * step; i < Math.min(mine.size(), page * step); i++) {
            JsonObject o = mine.get(i);
            boolean due = !Orders.isCancelled(o) && Orders.total(c.store, o) - Orders.paid(o) > 0.005;
            list.add(Json.obj(
                    "orders_id", Json.str(o, "orders_id"),
                    "orders_num", Json.str(o, "orders_num"),
                    "orders_type", "",
                    "orders_type_raw", "normal",
                    "status", Json.str(o, "status"),
                    "pay_status", Orders.payStatus(c.store, o),
                    "discount_total", Json.money(Orders.total(c.store, o)),
                    "account_paid", Json.money(Orders.paid(o)),
                    "account_notpaid", Json.money(Math.max(0, Orders.total(c.store, o) - Orders.paid(o))),
                    "goods_count", String.valueOf(Orders.goodsCount(o)),
                    "create_date", Json.str(o, "create_date"),
                    "is_show_cancel_time", "F",
                    "needPay", due, "isNeedPay", due, "is_need_pay", due ? "T" : "F",
                    "red", false, "isRed", false));
        }
        int pages = Math.max(1, (mine.size() + step - 1) / step);
        return Json.obj("list", list, "count", String.valueOf(mine.size()), "page_count", String.valueOf(pages),
                "is_end", page >= pages ? "T" : "F");
    }

    private static Object orderDetail(Call c) {
        Store.Session s = c.customer();
        JsonObject o = ownOrder(c, s);
        JsonObject d = orderHeader(c, o);
        d.addProperty("is_ship", Orders.SHIPPED.equals(Json.str(o, "status")) ? "T" : "F");
        d.addProperty("can_return", Orders.RECEIVED.equals(Json.str(o, "status")) ? "T" : "F");
        // where returned goods go (OrderDetailActivity hands it to the return's confirm page)
        d.add("return_address", Json.obj("contact", Json.str(c.store.company, "contact", ""),
                "phone", Json.str(c.store.company, "phone", ""), "address", Json.str(c.store.company, "address", "")));
        d.addProperty("is_follow", Json.str(o, "is_follow", "F"));
        d.addProperty("isRed", "F");
        d.addProperty("redDescrible", "");
        d.addProperty("show_cancel_time", "");
        d.addProperty("is_show_cancel_time", "F");
        d.addProperty("city_id_name", "");
        d.addProperty("bill_name", "");
        d.addProperty("job_no", "");
        d.addProperty("job_task_no", "");
        d.addProperty("job_task_name", "");
        d.addProperty("is_passthrough_enum", "");
        d.addProperty("income_with_tax", "");
        d.addProperty("income_with_tax_rate", "");
        return d;
    }

    /** 结算方式: the name of the customer's clearing form, as the manager's order and return details show it. */
    static String clearingName(Call c, JsonObject client) {
        JsonObject form = Store.find(Json.array(c.store.raw(), "clearing_forms"), "value",
                client != null ? Json.str(client, "clearing_form", "") : "");
        return form != null ? Json.str(form, "name") : "";
    }

    /** The fields both sides' order details read. */
    static JsonObject orderHeader(Call c, JsonObject o) {
        JsonObject client = c.store.client(Json.str(o, "clients_id"));
        JsonObject staff = Store.find(c.store.staff, "staff_id", Json.str(o, "staff_id"));
        double goodsTotal = Orders.goodsTotal(o);
        double total = Orders.total(c.store, o);
        double paid = Orders.paid(o);
        JsonArray logs = new JsonArray();
        for (JsonElement e : Json.array(o, "logs")) {
            JsonObject l = e.getAsJsonObject();
            // OrderDetailResult.OrderLog (and MOrdersLog): what was done, when, and by whom
            logs.add(Json.obj("action_name", Json.str(l, "action"), "create_date", Json.str(l, "time"),
                    "remark", "操作人：" + Json.str(l, "operator", "")));
        }
        return Json.obj(
                "orders_id", Json.str(o, "orders_id"),
                "orders_num", Json.str(o, "orders_num"),
                "orders_type", "",
                "company_id", Json.str(c.store.company, "company_id"),
                "client_id", Json.str(o, "clients_id"),
                "client_name", client != null ? Json.str(client, "client_name") : "",
                "client_info", Json.obj(
                        "base_client_id", Json.str(o, "clients_id"),
                        "client_name", client != null ? Json.str(client, "client_name") : "",
                        "client_num", client != null ? Json.str(client, "client_num") : "",
                        "mobile", client != null ? Json.str(client, "mobile") : "",
                        "type_name", "",
                        "area_name", client != null ? Json.str(client, "city", "") + Json.str(client, "area", "") : "",
                        "clearing_form", clearingName(c, client)),
                "staff_id", Json.str(o, "staff_id", ""),
                "staff_name", staff != null ? Json.str(staff, "staff_name") : "",
                "status", Json.str(o, "status"),
                "pay_status", Orders.payStatus(c.store, o),
                "create_date", Json.str(o, "create_date"),
                "delivery_date", Json.str(o, "delivery_date", ""),
                "distrib_mode", Json.str(o, "delivery_method", "送货上门"),
                "consignee", Json.str(o, "consignee", ""),
                "consignee_contact", Json.str(o, "consignee_contact", Json.str(o, "consignee", "")),
                "consignee_phone", Json.str(o, "consignee_phone", ""),
                "consignee_address", Json.str(o, "consignee_address", ""),
                "goods_count", String.valueOf(Orders.goodsCount(o)),
                "orders_total", Json.money(goodsTotal),
                "discount_total", Json.money(total),
                "settle_total", Json.money(total),
                "freight", Json.str(o, "freight", "0.00"),
                "invoice_price", "0.00",
                "invoice_tax", "0.00",
                "invoice", o.get("invoice"),
                "account_paid", Json.money(paid),
                "account_notpaid", Json.money(Math.max(0, total - paid)),
                "apply_total", Json.str(o, "apply_total", "0.00"),
                "pend_receipt_price", "0.00",
                "whole_price_status", "T",
                "inventory_manage_mode", "0",
                "warehouse_model", "0",
                "remark", Json.str(o, "remark", ""),
                "internal_comtion", Json.str(o, "internal_comtion", ""),
                "message", "",
                "message_count", "0",
                "attcount", String.valueOf(Json.array(o, "attachments").size()),
                "shipscount", String.valueOf(Json.array(o, "ships").size()),
                "can_change_consignee", Orders.PENDING.equals(Json.str(o, "status")),
                "orders_price_component", withDiscounts(o, Json.arr(
                        Json.obj("title", "商品金额", "value", Json.money(goodsTotal), "value_without_symbol", Json.money(goodsTotal)),
                        Json.obj("title", "运费", "value", Json.str(o, "freight", "0.00"), "value_without_symbol", Json.str(o, "freight", "0.00")))),
                "log_orders", logs,
                "split_type", "",
                "split_type_name", "");
    }

    /** The price rows of an order's detail, then a row for each discount the order took, so that they add up to its total. */
    static JsonArray withDiscounts(JsonObject o, JsonArray rows) {
        for (JsonElement e : Json.array(o, "discounts")) {
            JsonObject d = e.getAsJsonObject();
            if (Json.num(d, "amount", 0) > 0) {
                rows.add(Json.obj("title", Json.str(d, "title"), "value", "-" + Json.str(d, "amount"), "value_without_symbol", "-" + Json.str(d, "amount")));
            }
        }
        return rows;
    }

    /** The goods of an order as the order pages read them (ShipsContent data). */
    static JsonObject orderGoods(Call c, JsonObject o) {
        JsonArray list = new JsonArray();
        double base = 0;
        double units = 0;
        for (JsonElement e : Json.array(o, "lines")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject goods = c.store.goods(Json.str(l, "goods_id"));
            JsonObject[] found = c.store.option(Json.str(l, "price_id"));
            JsonObject option = found != null ? found[1] : new JsonObject();
            goods = goods != null ? goods : new JsonObject();
            // the promotion the line was bought under (its tag on the line)
            JsonObject promotion = Store.find(MessagePromotionActions.list(c.store, "promotions"), "promotion_id", Json.str(l, "promotion_id", ""));
            promotion = promotion != null && Json.str(promotion, "promotion_type").equals(Json.str(l, "promotion_type", "")) ? promotion : null;
            String u = Json.str(l, "units", "base_units");
            base += Json.num(l, "quantity", 0) * Orders.rate(goods, u);
            units += Json.num(l, "quantity", 0);
            list.add(Json.obj(
                    "orders_list_id", Json.str(l, "line_id", Json.str(l, "price_id")),
                    "ships_list_id", Json.str(l, "ships_list_id", ""),
                    "goods_id", Json.str(l, "goods_id"),
                    "price_id", Json.str(l, "price_id"),
                    "goods", Json.obj(
                            "goods_id", Json.str(l, "goods_id"),
                            "goods_name", Json.str(goods, "goods_name", ""),
                            "goods_num", Json.str(goods, "goods_num", ""),
                            "goods_model", Json.str(goods, "goods_model", ""),
                            "goods_picture", c.url(Json.str(goods, "goods_picture", "")),
                            "base_units", Json.str(goods, "base_units", ""),
                            "multi_data", Json.str(option, "options_name", "").isEmpty() ? new JsonArray()
                                    : Json.arr(Json.obj("options_name", Json.str(option, "options_name")))),
                    "orders_number", Json.str(l, "quantity"),
                    "orders_units", Orders.unitName(goods, u),
                    "units", u,
                    "orders_price", Json.str(l, "price"),
                    "settle_price", Json.str(l, "price"),
                    "total_price", Json.money(Orders.lineTotal(l)),
                    "remark", Json.str(l, "remark", ""),
                    "promotion", promotion == null ? null : Json.obj("promotion_id", Json.str(promotion, "promotion_id"),
                            "promotion_type_short_nikename", MessagePromotionActions.MESSAGE_KINDS.getOrDefault(Json.str(promotion, "promotion_type"), ""),
                            "promotion_name", Json.str(promotion, "promotion_name")),
                    "collaborator", null,
                    "collaborator_id", "",
                    "batch_num", "",
                    "partial_receipt_number", Json.str(l, "received", ""),
                    "partial_receipt_goods_enable", Json.str(l, "partial_receipt", "F"),
                    // OrderGoodsAdapter: 待收货 lines take a received number, 已收货 ones show it
                    "ship_info", Json.obj("status_cn", Orders.SHIPPED.equals(Json.str(l, "ship_status", Json.str(o, "status")))
                            ? "待收货" : Json.str(l, "ship_status", Json.str(o, "status")))));
        }
        double total = Orders.goodsTotal(o);
        return Json.obj(
                "canEdit", Orders.PENDING.equals(Json.str(o, "status")),
                "count", String.valueOf(list.size()),
                "orderslist", list,
                "package_list", new JsonArray(),
                "promotion_list", new JsonArray(),
                "giftlist", new JsonArray(),
                "orders_total", Json.money(total),
                "goods_count", String.valueOf(list.size()),
                "client_id", Json.str(o, "clients_id"),
                "orderslist_count", String.valueOf(list.size()),
                "calc_total_base_number", Json.qty(base),
                "calc_total_unit_number", Json.qty(units));
    }

    // ---- addresses ------------------------------------------------------------------------------

    static JsonArray addresses(Call c, String clientsId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.addresses) {
            JsonObject a = e.getAsJsonObject();
            if (clientsId.equals(Json.str(a, "clients_id"))) {
                String region = Json.str(a, "province", "") + Json.str(a, "city", "") + Json.str(a, "area", "");
                out.add(Json.obj(
                        "address_id", Json.str(a, "address_id"),
                        "id", Json.str(a, "address_id"),
                        "consignee", Json.str(a, "consignee"),
                        "contact", Json.str(a, "contact", Json.str(a, "consignee")),
                        "name", Json.str(a, "consignee"),
                        "phone", Json.str(a, "phone"),
                        "address", region,
                        "address_detail", Json.str(a, "address"),
                        "consignee_address", region + Json.str(a, "address"),
                        "city_id", Json.str(a, "area_id", Json.str(a, "city_id")),
                        "city_name", region,
                        "province_id", Json.str(a, "province_id", ""),
                        "is_default", Json.str(a, "is_default", "F"),
                        "client", Json.str(a, "clients_id")));
            }
        }
        return out;
    }

    /** Adds or edits an address of the customer ("address_id" given = edit); returns its id. */
    static String saveAddress(Call c, String clientsId) {
        String id = c.param("address_id", "");
        JsonObject a = id.isEmpty() ? null : Store.find(c.store.addresses, "address_id", id);
        if ("T".equals(c.param("delete_flag"))) {
            if (a == null || !clientsId.equals(Json.str(a, "clients_id"))) {
                throw new Call.Fail("收货地址不存在");
            }
            c.store.addresses.remove(a);
            return id;
        }
        if (a == null) {
            a = Json.obj("address_id", c.store.nextId(), "clients_id", clientsId);
            c.store.addresses.add(a);
        }
        a.addProperty("consignee", c.param("consignee", c.param("contact", Json.str(a, "consignee", ""))));
        a.addProperty("contact", c.param("contact", Json.str(a, "contact", Json.str(a, "consignee", ""))));
        a.addProperty("phone", c.param("phone", c.param("consignee_phone", Json.str(a, "phone", ""))));
        a.addProperty("address", c.param("address_detail", c.param("address", Json.str(a, "address", ""))));
        a.addProperty("area_id", c.param("city_id", Json.str(a, "area_id", "")));
        JsonArray areas = Json.array(c.store.raw(), "areas");
        String[] levels = {"", "province", "city", "area"};
        // the region's names, from the picked area up (level_num 1 province, 2 city, 3 area)
        for (JsonObject area = c.has("city_id") ? Store.find(areas, "area_id", Json.str(a, "area_id")) : null;
             area != null; area = Store.find(areas, "area_id", Json.str(area, "parent_id"))) {
            a.addProperty(levels[Json.integer(area, "level_num", 1)], Json.str(area, "area_name"));
        }
        String def = c.param("is_default", Json.str(a, "is_default", "F"));
        if ("T".equals(def)) {
            for (JsonElement e : c.store.addresses) {
                JsonObject other = e.getAsJsonObject();
                if (clientsId.equals(Json.str(other, "clients_id"))) {
                    other.addProperty("is_default", "F");
                }
            }
        }
        a.addProperty("is_default", def);
        return Json.str(a, "address_id");
    }

    static void removeLines(List<JsonObject> cart, List<JsonObject> lines) {
        for (Iterator<JsonObject> it = cart.iterator(); it.hasNext(); ) {
            if (lines.contains(it.next())) {
                it.remove();
            }
        }
    }
}
