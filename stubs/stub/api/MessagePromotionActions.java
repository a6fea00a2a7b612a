// Part of the stand-in for the ordering service's API (see ApiServer): the customer's message centre
// (消息中心: unread counts, system notices, company notices, order messages, business messages),
// promotions (促销 list and detail, the goods' promotions) and coupons (领券中心, the goods' coupons,
// 领取, 我的优惠券). Notices, promotions and coupons come from the seed (messages, affiches, promotions,
// coupons); order messages are made from the customer's orders and business messages from the
// seed's promotions. Opening a list marks its messages read, so the next counts show it; a claimed
// coupon is kept in the seed object (coupon_claims) and shows in My coupons. Also the 满减 detail and
// its goods, the group buy's check and order (团购, at its price, not through the cart), combos
// (套餐 list, detail, a goods' options; seed packages), and at confirm order the claimed coupons, the
// points (seed integral_rule, integral_records) and the rebate (rebate_rule, the rebates' balance):
// getDeductInfo takes them off, orderSubmit uses the coupon and writes the points and rebate off;
// the points records (积分收支明细) list integral_records.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MessagePromotionActions {

    /** The business messages name the promotion types otherwise than the promotion lists. */
    private static final java.util.Map<String, String> MESSAGE_TYPES = java.util.Map.of("special", "specialPrice",
            "full_discounts", "fullDiscounts", "full_gift", "fullGift", "group_buy", "groupBuy", "buy_gift", "buyGift");
    /** A business message's kind as its row shows it (data_type); an order line's promotion tag names its type so too. */
    static final java.util.Map<String, String> MESSAGE_KINDS = java.util.Map.of("special", "特价", "full_discounts", "满减",
            "full_gift", "满赠", "group_buy", "团购", "buy_gift", "买赠");

    private MessagePromotionActions() {
    }

    static void register(ApiServer.Registry r) {
        // ---- message centre ----------------------------------------------------------------------
        r.form("DingHuo", "msgShowList", c -> {
            Store.Session s = c.customer();
            JsonArray items = new JsonArray();
            items.add(item("系统公告", "system", lastTitle(c.store.messages, "title"),
                    unread(c.store.messages, "is_read")));
            for (JsonElement e : list(c.store, "affiches")) {
                JsonObject a = e.getAsJsonObject();
                String group = Json.str(a, "title_value");
                boolean seen = false;
                for (JsonElement it : items) {
                    seen |= group.equals(Json.str(it.getAsJsonObject(), "title_value"));
                }
                if (!seen) {
                    List<JsonObject> ofGroup = affiches(c.store, group);
                    JsonArray g = new JsonArray();
                    ofGroup.forEach(g::add);
                    items.add(item(Json.str(a, "group_name"), group, lastTitle(g, "title"), unread(g, "is_read")));
                }
            }
            JsonArray orderMsgs = orderMessages(c, s);
            items.add(item("订单消息", "order", firstTitle(orderMsgs, "content"), unread(orderMsgs, "is_read")));
            JsonArray business = businessMessages(c);
            items.add(item("营销活动", "activity", firstTitle(business, "content"), unread(business, "is_read")));
            items.add(MeActions.feedbackItem(c.store, s.clientId()));
            items.add(item("在线客服", "im", "", 0));
            return Json.obj("msgArray", items);
        });
        // 系统公告: newest first; the page shown is marked read.
        r.form("DingHuo", "msgSystemList", c -> {
            c.customer();
            JsonArray out = new JsonArray();
            for (JsonObject m : page(c, reversed(c.store.messages))) {
                out.add(Json.obj("sys_notice_id", Json.str(m, "msg_id"), "document_title", Json.str(m, "title"),
                        "create_date", Json.str(m, "create_date"), "is_view", Json.str(m, "is_read", "F")));
                m.addProperty("is_read", "T");
            }
            return Json.obj("msgSystem", out);
        });
        // 公司公告 of one group (title_value)
        r.form("DingHuo", "msgAfficheList", c -> {
            c.customer();
            if (!c.has("title_value") || affiches(c.store, c.param("title_value")).isEmpty()) {
                throw new Call.Fail("公告分类不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonObject a : page(c, affiches(c.store, c.param("title_value")))) {
                out.add(Json.obj("affiche_notice_id", Json.str(a, "affiche_notice_id"), "title", Json.str(a, "title"),
                        "create_date", Json.str(a, "create_date"), "is_view", Json.str(a, "is_read", "F")));
                a.addProperty("is_read", "T");
            }
            return Json.obj("msgAfficheList", out);
        });
        r.form("DingHuo", "msgOrdersList", c -> {
            Store.Session s = c.customer();
            JsonArray out = new JsonArray();
            List<JsonObject> all = new ArrayList<>();
            orderMessages(c, s).forEach(e -> all.add(e.getAsJsonObject()));
            List<String> read = readIds(c.store, "order_msg_read", s.clientId());
            for (JsonObject m : page(c, all)) {
                out.add(m);
                if (!read.contains(Json.str(m, "key"))) {
                    read.add(Json.str(m, "key"));
                }
            }
            return Json.obj("msgOrders", out);
        });
        r.form("DingHuo", "msgBusinessList", c -> {
            Store.Session s = c.customer();
            List<JsonObject> all = new ArrayList<>();
            businessMessages(c).forEach(e -> all.add(e.getAsJsonObject()));
            List<String> read = readIds(c.store, "business_msg_read", s.clientId());
            JsonArray out = new JsonArray();
            for (JsonObject m : page(c, all)) {
                out.add(m);
                if (!read.contains(Json.str(m, "content_id"))) {
                    read.add(Json.str(m, "content_id"));
                }
            }
            return Json.obj("msgOrders", out);
        });

        // ---- promotions --------------------------------------------------------------------------
        // 促销活动 list (SaleListActivity)
        r.form("DingHuo", "salePromotionList", c -> {
            c.need();
            JsonArray out = new JsonArray();
            for (JsonElement e : list(c.store, "promotions")) {
                JsonObject p = e.getAsJsonObject();
                out.add(Json.obj("promotion_id", Json.str(p, "promotion_id"), "promotion_name", Json.str(p, "promotion_name"),
                        "promotion_type", Json.str(p, "promotion_type"), "promotion_status", status(p),
                        "begin_date", Json.str(p, "start_date"), "end_date", Json.str(p, "end_date"), "picture_url", ""));
            }
            return Json.obj("list", out, "count", out.size());
        });
        // 促销详情 (SaleDetailActivity): the promotion and a page of its goods at the promotion price
        r.form("DingHuo", "salePromotionContent", c -> {
            Store.Session s = c.need();
            JsonObject p = Store.find(list(c.store, "promotions"), "promotion_id", c.param("promotion_id"));
            if (p == null) {
                throw new Call.Fail("促销活动不存在");
            }
            List<JsonObject> lines = new ArrayList<>();
            Json.array(p, "goods").forEach(e -> lines.add(e.getAsJsonObject()));
            int step = Math.max(1, c.intParam("promotion_step", 10));
            int from = Math.min(lines.size(), (Math.max(1, c.intParam("promotion_page", 1)) - 1) * step);
            JsonArray buy = new JsonArray();
            for (JsonObject line : lines.subList(from, Math.min(lines.size(), from + step))) {
                buy.add(buyLine(c.store, p, line, s.isManager() ? null : c.store.cart(s.clientId())));
            }
            long now = System.currentTimeMillis() / 1000;
            return Json.obj("promotion_id", Json.str(p, "promotion_id"), "promotion_name", Json.str(p, "promotion_name"),
                    "promotion_type", Json.str(p, "promotion_type"), "promotion_status", status(p),
                    "promotion_about", Json.str(p, "promotion_name"), "promotion_desc", rule(p), "promotion_rule", rule(p),
                    "begin_timestamp", seconds(Json.str(p, "start_date", "")), "end_timestamp", seconds(Json.str(p, "end_date", "")),
                    "now_timestamp", now,
                    "picture_url", "", "share_link", "", "joined_count", "0", "virtual_joined_count", "0",
                    "goods_counts", String.valueOf(lines.size()), "count", lines.size(), "delivery_date", "",
                    "base_units", "", "gift_list", new JsonArray(), "buy_list", buy);
        });
        // 满减 detail (FullDiscountDetailActivity): the promotion, its rule, the time left
        r.form("Promotion", "fullDiscountsPromotionDetail", c -> {
            c.need();
            JsonObject p = fullDiscount(c);
            long left = 0;
            try {
                left = Math.max(0, (new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Json.str(p, "end_date")).getTime()
                        - System.currentTimeMillis()) / 1000);
            } catch (java.text.ParseException ignored) {
                // an end without a time: no countdown
            }
            return Json.obj("promotion_id", Json.str(p, "promotion_id"), "name", Json.str(p, "promotion_name"),
                    "desc", rule(p), "img", "", "share_link", "", "start_date", Json.str(p, "start_date"),
                    "end_date", Json.str(p, "end_date"), "is_day_loop", "F", "loop_trans", "", "scope_time", "",
                    "countdown", left, "countdown_trans", "", "status", List.of("未开始", "进行中", "已结束").indexOf(status(p)) + 1,
                    "promotion_rule", Json.arr(Json.obj("title", rule(p), "gift_list", new JsonArray())));
        });
        // The goods of a 满减 promotion, as a goods list page
        r.form("Promotion", "getGoodsList", c -> {
            JsonObject p = fullDiscount(c);
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement e : Json.array(p, "goods")) {
                JsonObject g = c.store.goods(Json.str(e.getAsJsonObject(), "goods_id"));
                if (g != null && "T".equals(Json.str(g, "putaway", "T"))) {
                    goods.add(g);
                }
            }
            return CustomerActions.goodsPage(c, goods);
        });
        // 团购: the chosen goods of a group buy go to confirm order (not through the cart) ...
        r.form("DingHuo", "promotionSubmitCheck", c -> {
            Store.Session s = c.customer();
            return CustomerActions.submitCheck(c, s, groupBuyLines(c));
        });
        // ... and are ordered at the group buy's price
        r.form("DingHuo", "promotionOrderSubmit", c -> {
            Store.Session s = c.customer();
            return CustomerActions.orderSubmit(c, s, groupBuyLines(c));
        });
        // The promotions of the given goods (ids joined by commas), by goods id.
        r.form("Promotion", "goodsPromotion", c -> {
            c.need();
            JsonObject out = new JsonObject();
            for (String id : c.param("goods_id", "").split(",")) {
                JsonObject promotion = goodsPromotion(c.store, id);
                if (promotion != null) {
                    out.add(id, promotion);
                }
            }
            return out;
        });

        // ---- combos (套餐) ---------------------------------------------------------------------------
        r.form("PackageGroup", "getPackageGroupList", c -> {
            c.need();
            List<JsonObject> all = new ArrayList<>();
            list(c.store, "packages").forEach(e -> all.add(e.getAsJsonObject()));
            JsonArray out = new JsonArray();
            for (JsonObject pk : page(c, all)) {
                JsonObject row = packageRow(c, pk);
                JsonArray pictures = new JsonArray();
                for (JsonElement g : Json.array(row, "goods_list")) {
                    pictures.add(Json.str(g.getAsJsonObject(), "goods_picture"));
                }
                row.remove("goods_list");
                row.add("goods_picture", pictures);
                out.add(row);
            }
            return Json.obj("count", String.valueOf(all.size()), "list", out);
        });
        // One combo (package_id) or the combos holding a goods (goods_id), each with its goods
        r.form("PackageGroup", "getPackageGroupContent", c -> {
            c.need();
            JsonArray out = new JsonArray();
            for (JsonElement e : list(c.store, "packages")) {
                JsonObject pk = e.getAsJsonObject();
                boolean holds = false;
                for (JsonElement g : Json.array(pk, "goods")) {
                    holds |= c.param("goods_id", "").equals(Json.str(g.getAsJsonObject(), "goods_id"));
                }
                if (c.param("package_id", "").equals(Json.str(pk, "package_id")) || !c.has("package_id") && holds) {
                    out.add(packageRow(c, pk));
                }
            }
            if (out.size() == 0) {
                throw new Call.Fail("套餐不存在");
            }
            return Json.obj("count", String.valueOf(out.size()), "list", out);
        });
        // The options a goods of a combo can be taken in (one level: single T)
        r.form("PackageGroup", "getPackageGroupOptions", c -> {
            c.need();
            JsonObject pk = Store.find(list(c.store, "packages"), "package_id", c.param("package_id"));
            JsonObject line = pk == null ? null : Store.find(Json.array(pk, "goods"), "goods_id", c.param("goods_id"));
            JsonObject goods = line == null ? null : c.store.goods(Json.str(line, "goods_id"));
            if (goods == null) {
                throw new Call.Fail("套餐商品不存在");
            }
            JsonArray options = new JsonArray();
            for (JsonElement e : Goods.options(goods)) {
                JsonObject o = e.getAsJsonObject();
                options.add(Json.obj("options_id", Json.str(o, "price_id"), "options_name", Json.str(o, "options_name"),
                        "price_id", Json.str(o, "price_id"), "whole_price", Json.str(o, "whole_price"), "goods_picture", "",
                        "is_out_of_stock", Json.num(o, "stock", 0) <= 0));
            }
            return Json.obj("goods_id", Json.str(goods, "goods_id"), "goods_name", Json.str(goods, "goods_name"),
                    "goods_number", Json.str(line, "number"), "goods_picture", c.url(Json.str(goods, "goods_picture")),
                    "base_units", Json.str(goods, "base_units"), "package_price", Json.str(line, "package_price"),
                    "single", "T", "first_options_name", "规格", "first_options", options,
                    "second_options_name", "", "second_options", new JsonArray(),
                    "first_map", new JsonObject(), "second_map", new JsonObject());
        });

        // ---- coupons -----------------------------------------------------------------------------
        // 领券中心: every coupon still open, with the button the customer's claim decides.
        r.form("Coupon", "couponHome", c -> {
            Store.Session s = c.need();
            JsonArray out = new JsonArray();
            for (JsonElement e : list(c.store, "coupons")) {
                JsonObject coupon = e.getAsJsonObject();
                if (Json.str(coupon, "end_date").compareTo(Store.today()) < 0) {
                    continue;
                }
                boolean claimed = !s.isManager() && claim(c.store, s.clientId(), Json.str(coupon, "coupon_id")) != null;
                JsonObject row = couponRow(coupon, claimed ? "已领取" : "可领取", claimed ? "立即使用" : "立即领取");
                row.addProperty("coupon_id", Json.integer(coupon, "coupon_id", 0));
                out.add(row);
            }
            return Json.obj("list", out, "count", out.size());
        });
        r.form("Coupon", "couponReceive", c -> {
            Store.Session s = c.customer();
            JsonObject coupon = Store.find(list(c.store, "coupons"), "coupon_id", c.param("coupon_id"));
            if (coupon == null) {
                throw new Call.Fail("优惠券不存在");
            }
            if (claim(c.store, s.clientId(), Json.str(coupon, "coupon_id")) != null) {
                return new Call.Envelope(Json.obj("code", Call.OK, "message", "您已领取过该优惠券",
                        "data", Json.obj("result", "F")));
            }
            claims(c.store).add(Json.obj("grant_coupon_id", c.store.nextId(), "clients_id", s.clientId(),
                    "coupon_id", Json.str(coupon, "coupon_id"), "status", "nouse", "receive_date", Store.now()));
            return Json.obj("result", "T");
        });
        // The open coupons that cover a goods (goods detail's 用券 dialog), not yet claimed / claimed.
        r.form("Coupon", "goodsDetailCouponList", c -> {
            Store.Session s = c.customer();
            JsonObject goods = c.store.goods(c.param("goods_id"));
            if (goods == null) {
                throw new Call.Fail("商品不存在或已下架");
            }
            JsonArray open = new JsonArray();
            JsonArray claimed = new JsonArray();
            for (JsonElement e : list(c.store, "coupons")) {
                JsonObject coupon = e.getAsJsonObject();
                if (Json.str(coupon, "end_date").compareTo(Store.today()) < 0 || !covers(c.store, coupon, goods)) {
                    continue;
                }
                JsonArray sites = Json.array(coupon, "site_name");
                JsonObject row = Json.obj("coupon_id", Json.str(coupon, "coupon_id"),
                        "coupon_name", Json.str(coupon, "coupon_name"), "value", Json.str(coupon, "value"),
                        "threshold", "fullDown", "threshold_value", Json.str(coupon, "limit_amount"),
                        "goods_scope", sites.size() == 0 ? "" : sites.get(0).getAsString(),
                        "date_scope", Json.str(coupon, "start_date") + "-" + Json.str(coupon, "end_date"));
                (claim(c.store, s.clientId(), Json.str(coupon, "coupon_id")) != null ? claimed : open).add(row);
            }
            return Json.obj("un_granted", open, "granted", claimed);
        });
        // 我的优惠券: the customer's claims, unused / overdue / used.
        r.form("Coupon", "myCoupon", c -> {
            Store.Session s = c.customer();
            JsonArray nouse = new JsonArray();
            JsonArray used = new JsonArray();
            JsonArray overdue = new JsonArray();
            for (JsonElement e : claims(c.store)) {
                JsonObject cl = e.getAsJsonObject();
                if (!s.clientId().equals(Json.str(cl, "clients_id"))) {
                    continue;
                }
                JsonObject coupon = Store.find(list(c.store, "coupons"), "coupon_id", Json.str(cl, "coupon_id"));
                if ("used".equals(Json.str(cl, "status"))) {
                    used.add(couponRow(coupon, "已使用", ""));
                } else if (Json.str(coupon, "end_date").compareTo(Store.today()) < 0) {
                    overdue.add(couponRow(coupon, "已过期", ""));
                } else {
                    nouse.add(couponRow(coupon, "未使用", "立即使用"));
                }
            }
            return Json.obj("nouse_count", nouse.size(), "use_count", used.size(), "overdue_count", overdue.size(),
                    "nouse_list", nouse, "use_list", used, "overdue_list", overdue);
        });

        // ---- confirm order: points and rebates the order may spend ---------------------------------
        r.form("DingHuo", "integralSpendInfo", c -> {
            Store.Session s = c.customer();
            JsonObject rule = Json.object(c.store.raw(), "integral_rule");
            return Json.obj("app_enable", rule == null ? "F" : "T", "client_integral_status", "T",
                    "integral_balance", (int) integralBalance(c.store, s.clientId()),
                    "integral_balance_version", integralRecords(c.store, s.clientId()).size(),
                    "rule", ruleOf(rule), "rule_desc", rule == null ? new JsonArray() : Json.array(rule, "rule_desc"));
        });
        // 积分收支明细: the customer's points records, newest first, and the points left
        r.form("IntegralManager", "getClientIntegralRecordList", c -> {
            Store.Session s = c.customer();
            List<JsonObject> all = integralRecords(c.store, s.clientId());
            java.util.Collections.reverse(all);
            JsonArray out = new JsonArray();
            for (JsonObject rec : page(c, all)) {
                boolean in = Json.num(rec, "integral", 0) >= 0;
                out.add(Json.obj("amount", Json.qty(Math.abs(Json.num(rec, "integral", 0))), "data_type", in ? "1" : "2",
                        "integral_type", in ? "1" : "2", "integral_type_name", Json.str(rec, "type"),
                        "pay_time", Json.str(rec, "create_date"), "subtitle", Json.str(rec, "remark", "")));
            }
            return Json.obj("count", String.valueOf(all.size()), "cpage", c.page(),
                    "integral_surplus", Json.qty(integralBalance(c.store, s.clientId())), "list", out);
        });
        r.form("DingHuo", "rebateSpendInfo", c -> {
            Store.Session s = c.customer();
            JsonObject rule = Json.object(c.store.raw(), "rebate_rule");
            return Json.obj("app_enable", rule == null ? "F" : "T", "rebate_balance", rebateBalance(c.store, s.clientId()),
                    "rebate_balance_version", rebateRows(c.store, s.clientId()).size(),
                    "rule", ruleOf(rule), "rule_desc", rule == null ? new JsonArray() : Json.array(rule, "rule_desc"));
        });
    }

    // ---- confirm order: coupons, points, rebates ----------------------------------------------------

    /** The customer's unused claimed coupons as the confirm order lists them (CheckResult.CouponListBean). */
    static JsonArray orderCoupons(Store store, String clientsId, List<JsonObject> lines) {
        JsonArray out = new JsonArray();
        for (JsonElement e : claims(store)) {
            JsonObject cl = e.getAsJsonObject();
            JsonObject coupon = Store.find(list(store, "coupons"), "coupon_id", Json.str(cl, "coupon_id"));
            if (coupon == null || !clientsId.equals(Json.str(cl, "clients_id")) || !"nouse".equals(Json.str(cl, "status"))
                    || Json.str(coupon, "end_date").compareTo(Store.today()) < 0) {
                continue;
            }
            JsonObject row = couponRow(coupon, "未使用", "");
            row.addProperty("coupon_id", Json.str(coupon, "coupon_id"));
            row.addProperty("grant_coupon_id", Json.integer(cl, "grant_coupon_id", 0));
            row.addProperty("is_ok", couponTotal(store, clientsId, coupon, lines) + 1e-9 >= Json.num(coupon, "limit_amount", 0) ? "T" : "F");
            out.add(row);
        }
        return out;
    }

    /**
     * getDeductInfo: what the full discounts (满立惠, shown with the coupon as the order's 优惠), the chosen
     * coupon (grant_coupon_id), the points (use_integral) and the rebate (use_rebate) take off the chosen
     * cart lines, in that order; a balance or rule changed since the page read it (its version) is refused.
     */
    static Object deductInfo(Call c) {
        Store.Session s = c.customer();
        double total = 0;
        List<JsonObject> lines = CustomerActions.selectedLines(c, s);
        for (JsonObject line : lines) {
            JsonObject[] found = c.store.option(Json.str(line, "price_id"));
            total += Carts.price(c.store, s.clientId(), found, line) * Json.num(line, "quantity", 0);
        }
        double promotion = Carts.fullDiscounts(c.store, s.clientId(), lines);
        double coupon = couponDeduct(c, s, lines);
        double integral = 0;
        if ("T".equals(c.param("use_integral", ""))) {
            checkVersion(c, "integral", integralRecords(c.store, s.clientId()).size());
            integral = Math.min(integralBalance(c.store, s.clientId()) / exchange(c.store), total - promotion - coupon);
        }
        double rebate = 0;
        if ("T".equals(c.param("use_rebate", ""))) {
            checkVersion(c, "rebate", rebateRows(c.store, s.clientId()).size());
            double cap = total * Json.num(Json.object(c.store.raw(), "rebate_rule"), "max_ratio", 1);
            rebate = Math.max(0, Math.min(Math.min(rebateBalance(c.store, s.clientId()), cap), total - promotion - coupon - integral));
        }
        integral = Math.floor(integral * 100) / 100;
        return Json.obj("deduct_amount", Json.money(promotion + coupon + integral + rebate), "list", Json.obj(
                "coupon", Json.obj("deduct_amount", Json.money(promotion + coupon)),
                "integral", Json.obj("deduct_amount", Json.money(integral)),
                "rebate", Json.obj("deduct_amount", Json.money(rebate))));
    }

    /**
     * orderSubmit: the new order takes off its lines' full discounts, the chosen coupon (then used), the points
     * (use_integral_amount, written off the points records) and the rebate (use_rebate_amount, a 支出 row of
     * the rebates).
     */
    static void spend(Call c, Store.Session s, JsonObject order) {
        List<JsonObject> lines = new ArrayList<>();
        Json.array(order, "lines").forEach(e -> lines.add(e.getAsJsonObject()));
        double coupon;
        double points = c.doubleParam("use_integral_amount", 0);
        double rebate = c.doubleParam("use_rebate_amount", 0);
        try {
            coupon = couponDeduct(c, s, lines);
            if (points > integralBalance(c.store, s.clientId()) + 1e-9) {
                throw new Call.Fail("积分不足");
            }
            if (rebate > rebateBalance(c.store, s.clientId()) + 1e-9) {
                throw new Call.Fail("返利余额不足");
            }
        } catch (Call.Fail refused) {
            c.store.orders.remove(order);
            throw refused;
        }
        if (coupon > 0) {
            claimByGrant(c.store, s.clientId(), c.param("grant_coupon_id")).addProperty("status", "used");
        }
        if (points > 0) {
            list(c.store, "integral_records").add(Json.obj("integral_record_id", c.store.nextId(), "clients_id", s.clientId(),
                    "type", "支出", "integral", "-" + Json.qty(points), "remark", "订单抵扣 " + Json.str(order, "orders_num"),
                    "create_date", Store.now()));
        }
        if (rebate > 0) {
            list(c.store, "rebates").add(Json.obj("finance_rebate_id", c.store.nextId(), "clients_id", s.clientId(),
                    "rebate_model", "1", "incexp_id", "支出", "rebate_incexp_id", "订单抵扣", "amount", Json.money(rebate),
                    "deposit_balance", Json.money(rebateBalance(c.store, s.clientId()) - rebate), "create_date", Store.now(),
                    "status", "已入账", "num", Json.str(order, "orders_num"), "remark", "订单抵扣"));
        }
        double full = Carts.fullDiscounts(c.store, s.clientId(), lines);
        double integral = Math.floor(points / exchange(c.store) * 100) / 100;
        double discount = full + coupon + integral + rebate;
        order.addProperty("discount", Json.money(Json.num(order, "discount", 0) + discount));
        // each part apart, as the order detail's price rows list them
        order.add("discounts", Json.arr(Json.obj("title", "满减优惠", "amount", Json.money(full)), Json.obj("title", "优惠券", "amount", Json.money(coupon)),
                Json.obj("title", "积分抵扣", "amount", Json.money(integral)), Json.obj("title", "返利抵扣", "amount", Json.money(rebate))));
    }

    /** The coupon's value when grant_coupon_id names an unused claim of the customer's that its goods of the lines reach. */
    private static double couponDeduct(Call c, Store.Session s, List<JsonObject> lines) {
        String grant = c.param("grant_coupon_id", "0");
        if (grant.isEmpty() || "0".equals(grant) || "-1".equals(grant)) {
            return 0;
        }
        JsonObject cl = claimByGrant(c.store, s.clientId(), grant);
        JsonObject coupon = cl == null ? null : Store.find(list(c.store, "coupons"), "coupon_id", Json.str(cl, "coupon_id"));
        if (coupon == null || !"nouse".equals(Json.str(cl, "status"))) {
            throw new Call.Fail("优惠券不存在或已使用");
        }
        double total = couponTotal(c.store, s.clientId(), coupon, lines);
        if (total + 1e-9 < Json.num(coupon, "limit_amount", 0)) {
            throw new Call.Fail("订单金额未满" + Json.str(coupon, "limit_amount") + "元，不能使用该优惠券");
        }
        return Math.min(Json.num(coupon, "value", 0), total);
    }

    /** What the cart or order lines of the coupon's site_name categories (全场通用: all goods) come to. */
    private static double couponTotal(Store store, String clientsId, JsonObject coupon, List<JsonObject> lines) {
        double sum = 0;
        for (JsonObject line : lines) {
            JsonObject[] found = store.option(Json.str(line, "price_id"));
            if (covers(store, coupon, found[0])) {
                sum += Carts.price(store, clientsId, found, line) * Json.num(line, "quantity", 0);
            }
        }
        return sum;
    }

    /** Whether the goods is in the coupon's site_name categories (全场通用: all goods). */
    private static boolean covers(Store store, JsonObject coupon, JsonObject goods) {
        for (JsonElement site : Json.array(coupon, "site_name")) {
            JsonObject cat = Store.find(store.categories, "category_name", site.getAsString());
            if ("全场通用".equals(site.getAsString()) || cat != null && Goods.inCategory(store, goods, Json.str(cat, "category_id"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject claimByGrant(Store store, String clientsId, String grant) {
        for (JsonElement e : claims(store)) {
            JsonObject cl = e.getAsJsonObject();
            if (clientsId.equals(Json.str(cl, "clients_id")) && grant.equals(Json.str(cl, "grant_coupon_id"))) {
                return cl;
            }
        }
        return null;
    }

    private static void checkVersion(Call c, String kind, int version) {
        if (!String.valueOf(version).equals(c.param(kind + "_balance_version", ""))) {
            throw new Call.Fail("抵扣规则已变化，请刷新后重试");
        }
    }

    /** IntegralResult.Rule / RebateResult.Rule of the seed's rule (status F when there is none). */
    private static JsonObject ruleOf(JsonObject rule) {
        return rule == null ? Json.obj("status", "F", "version", 0) : Json.obj("status", "T",
                "version", Json.integer(rule, "version", 1), "exchange_value", Json.num(rule, "exchange_value", 1),
                "order_threshold_value", Json.str(rule, "order_threshold_value", "0"),
                "balance_threshold_value", Json.num(rule, "balance_threshold_value", 0));
    }

    /** Points for one yuan. */
    private static double exchange(Store store) {
        return Math.max(1e-9, Json.num(Json.object(store.raw(), "integral_rule"), "exchange_value", 1));
    }

    static List<JsonObject> integralRecords(Store store, String clientsId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(store, "integral_records")) {
            if (clientsId.equals(Json.str(e.getAsJsonObject(), "clients_id"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static double integralBalance(Store store, String clientsId) {
        double sum = 0;
        for (JsonObject rec : integralRecords(store, clientsId)) {
            sum += Json.num(rec, "integral", 0);
        }
        return sum;
    }

    private static List<JsonObject> rebateRows(Store store, String clientsId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(store, "rebates")) {
            JsonObject d = e.getAsJsonObject();
            if (clientsId.equals(Json.str(d, "clients_id")) && "1".equals(Json.str(d, "rebate_model", "1"))) {
                out.add(d);
            }
        }
        return out;
    }

    /** The balance of the customer's latest rebate row (as 返利明细 shows it). */
    private static double rebateBalance(Store store, String clientsId) {
        List<JsonObject> rows = rebateRows(store, clientsId);
        return rows.isEmpty() ? 0 : Json.num(rows.get(rows.size() - 1), "deposit_balance", 0);
    }

    // ---- messages ---------------------------------------------------------------------------------

    private static JsonObject item(String title, String value, String content, int count) {
        return Json.obj("title", title, "title_value", value, "content", content, "count", String.valueOf(count));
    }

    private static String lastTitle(JsonArray list, String key) {
        return list.size() == 0 ? "" : Json.str(list.get(list.size() - 1).getAsJsonObject(), key, "");
    }

    private static String firstTitle(JsonArray list, String key) {
        return list.size() == 0 ? "" : Json.str(list.get(0).getAsJsonObject(), key, "");
    }

    private static int unread(JsonArray list, String key) {
        int n = 0;
        for (JsonElement e : list) {
            n += "T".equals(Json.str(e.getAsJsonObject(), key)) ? 0 : 1;
        }
        return n;
    }

    private static List<JsonObject> affiches(Store store, String group) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(store, "affiches")) {
            if (group != null && group.equals(Json.str(e.getAsJsonObject(), "title_value"))) {
                out.add(0, e.getAsJsonObject());
            }
        }
        return out;
    }

    /** One message per order of the customer (newest first), on its latest step; read once its list was shown. */
    private static JsonArray orderMessages(Call c, Store.Session s) {
        List<String> read = readIds(c.store, "order_msg_read", s.clientId());
        List<JsonObject> msgs = new ArrayList<>();
        for (JsonElement e : c.store.orders) {
            JsonObject o = e.getAsJsonObject();
            if (!s.clientId().equals(Json.str(o, "clients_id"))) {
                continue;
            }
            String status = Json.str(o, "status", "");
            String key = Json.str(o, "orders_id") + "/" + status;
            JsonArray logs = Json.array(o, "logs");
            JsonObject last = logs.size() == 0 ? Json.obj("action", "提交订单", "time", Json.str(o, "create_date"))
                    : logs.get(logs.size() - 1).getAsJsonObject();
            msgs.add(Json.obj("content", "您的订单 " + Json.str(o, "orders_num") + " " + status,
                    "content_id", Json.str(o, "orders_id"), "content_type", "order",
                    "create_date", Json.str(last, "time", ""), "data_type", Json.str(last, "action"), "key", key,
                    "is_read", read.contains(key) ? "T" : "F"));
        }
        msgs.sort((a, b) -> Json.str(b, "create_date").compareTo(Json.str(a, "create_date")));
        JsonArray out = new JsonArray();
        msgs.forEach(out::add);
        return out;
    }

    /** One message per promotion of the seed (营销活动). */
    private static JsonArray businessMessages(Call c) {
        List<String> read = c.session() == null ? new ArrayList<>()
                : readIds(c.store, "business_msg_read", c.session().clientId());
        JsonArray out = new JsonArray();
        for (JsonElement e : list(c.store, "promotions")) {
            JsonObject p = e.getAsJsonObject();
            out.add(Json.obj("content", Json.str(p, "promotion_name"), "content_id", Json.str(p, "promotion_id"),
                    "content_type", MESSAGE_TYPES.getOrDefault(Json.str(p, "promotion_type"), ""), "create_date", Json.str(p, "start_date"),
                    "data_type", MESSAGE_KINDS.getOrDefault(Json.str(p, "promotion_type"), "促销活动"), "is_read", read.contains(Json.str(p, "promotion_id")) ? "T" : "F"));
        }
        return out;
    }

    private static List<JsonObject> reversed(JsonArray list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) {
            out.add(0, e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> page(Call c, List<JsonObject> all) {
        int step = c.step();
        int from = Math.min(all.size(), (c.page() - 1) * step);
        return all.subList(from, Math.min(all.size(), from + step));
    }

    // ---- promotions -------------------------------------------------------------------------------

    static String status(JsonObject p) {
        String now = Store.now();
        return now.compareTo(Json.str(p, "start_date")) < 0 ? "未开始"
                : now.compareTo(Json.str(p, "end_date")) > 0 ? "已结束" : "进行中";
    }

    /** A promotion's time ("yyyy-MM-dd HH:mm:ss") in seconds, as the promotion detail's timestamps (an int: up to 2038); 0 without one. */
    private static long seconds(String date) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static String rule(JsonObject p) {
        return "full_discounts".equals(Json.str(p, "promotion_type"))
                ? "满" + Json.str(p, "full") + "元减" + Json.str(p, "discount") + "元" : Json.str(p, "promotion_name");
    }

    /** The group buy's goods the customer chose (cart: [{price_id, number, units}]) as order lines at its price. */
    private static List<JsonObject> groupBuyLines(Call c) {
        JsonObject p = Store.find(list(c.store, "promotions"), "promotion_id", c.param("promotion_id"));
        if (p == null || !"group_buy".equals(Json.str(p, "promotion_type")) || !"进行中".equals(status(p))) {
            throw new Call.Fail("团购活动不存在或已结束");
        }
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : c.list("cart")) {
            JsonObject chosen = e.getAsJsonObject();
            JsonObject line = Store.find(Json.array(p, "goods"), "price_id", Json.str(chosen, "price_id"));
            if (line == null) {
                throw new Call.Fail("商品不在团购活动中");
            }
            if (Json.num(chosen, "number", 0) > 0) {
                lines.add(Json.obj("goods_id", Json.str(line, "goods_id"), "price_id", Json.str(line, "price_id"),
                        "units", Json.str(chosen, "units", "base_units"), "quantity", Json.str(chosen, "number"),
                        "price", Json.str(line, "price"), "promotion_id", Json.str(p, "promotion_id"),
                        "promotion_type", Json.str(p, "promotion_type")));
            }
        }
        if (lines.isEmpty()) {
            throw new Call.Fail("请选择团购商品");
        }
        return lines;
    }

    private static JsonObject fullDiscount(Call c) {
        JsonObject p = Store.find(list(c.store, "promotions"), "promotion_id", c.param("promotion_id"));
        if (p == null || !"full_discounts".equals(Json.str(p, "promotion_type"))) {
            throw new Call.Fail("促销活动不存在");
        }
        return p;
    }

    private static String price(Store store, JsonObject line) {
        JsonObject[] found = store.option(Json.str(line, "price_id"));
        return found == null ? "" : Json.str(found[1], "whole_price");
    }

    /** A goods of a promotion as the promotion detail lists it (SaleDetailResultNew.BuyListBean). */
    private static JsonObject buyLine(Store store, JsonObject p, JsonObject line, List<JsonObject> cart) {
        JsonObject goods = store.goods(Json.str(line, "goods_id"));
        JsonObject[] found = store.option(Json.str(line, "price_id"));
        JsonObject option = found == null ? new JsonObject() : found[1];
        double inCart = 0;
        for (JsonObject l : cart == null ? List.<JsonObject>of() : cart) {
            if (Json.str(line, "price_id").equals(Json.str(l, "price_id"))) {
                inCart += Json.num(l, "number", Json.num(l, "quantity", 0));
            }
        }
        String units = Json.str(goods, "base_units", "");
        return Json.obj("goods_id", Json.str(goods, "goods_id"), "goods_name", Json.str(goods, "goods_name"),
                "goods_picture", "", "goods_price", Json.str(option, "whole_price"),
                "promotion_price", Json.str(line, "price", ""), "promotion_list_units_goods_price", Json.str(line, "price", ""),
                "price_id", Json.str(line, "price_id"), "options_id", Json.str(line, "price_id"),
                "options_str", Json.str(option, "options_name", ""), "base_units", units,
                "container_units", Json.str(goods, "container_units", ""),
                "conversion_number", Json.str(goods, "conversion_number", "1"), "units", "base_units",
                "order_units", "base_units", "limit_units", "base_units", "unitsName", units, "orderLimitUnitsName", units,
                "min_order", Json.str(option, "min_order", "1"), "limit_order", "0", "original_limit_order", "0",
                "client_quota", "0", "purchased_num", "0", "available_number", Json.str(option, "stock", "0"),
                "inventory_control", "F", "is_double_sell", "F",
                "sell_out", Json.num(option, "stock", 0) > 0 ? "" : "已售罄", "show_number", "",
                "number", Json.qty(inCart), "promotion_id", Json.str(p, "promotion_id"),
                "promotion_type", Json.str(p, "promotion_type"), "has_limit", false, "special", false);
    }

    /** A goods' first running promotion (not a group buy) as goodsPromotion and the goods rows give it, or null. */
    static JsonObject goodsPromotion(Store store, String goodsId) {
        for (JsonElement e : list(store, "promotions")) {
            JsonObject p = e.getAsJsonObject();
            for (JsonElement g : Json.array(p, "goods")) {
                JsonObject line = g.getAsJsonObject();
                if (!goodsId.equals(Json.str(line, "goods_id")) || "group_buy".equals(Json.str(p, "promotion_type"))
                        || !"进行中".equals(status(p))) {
                    continue;
                }
                String price = Json.str(line, "price", price(store, line));
                JsonObject def = Json.obj("promotion_id", Json.str(p, "promotion_id"),
                        "promotion_type", Json.str(p, "promotion_type"), "whole_price", price);
                return Json.obj("default_promotion", def, "show_discount_tag", "T",
                        "promotion_price_list", Json.arr(Json.obj("promotion_id", Json.str(p, "promotion_id"),
                                "promotion_type", Json.str(p, "promotion_type"), "price_id", Json.str(line, "price_id"),
                                "units_price", Json.arr(Json.obj("units_type", "base_units", "whole_price", price)))));
            }
        }
        return null;
    }

    /** The goods detail's 优惠 and 促销 (GoodsSale): the open coupons that cover the goods and its promotions. */
    static JsonObject goodsSale(Store store, JsonObject goods) {
        JsonArray promotions = new JsonArray();
        for (JsonElement e : list(store, "promotions")) {
            JsonObject p = e.getAsJsonObject();
            for (JsonElement g : Json.array(p, "goods")) {
                if (Json.str(goods, "goods_id").equals(Json.str(g.getAsJsonObject(), "goods_id"))
                        && !"group_buy".equals(Json.str(p, "promotion_type"))) {
                    String type = Json.str(p, "promotion_type");
                    promotions.add(Json.obj("promotion_id", Json.str(p, "promotion_id"), "promotion_type", type,
                            "type", type, "title", rule(p), "tag_name", "special".equals(type) ? "特价" : "满减"));
                    break;
                }
            }
        }
        JsonArray coupons = new JsonArray();
        for (JsonElement e : list(store, "coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (Json.str(coupon, "end_date").compareTo(Store.today()) >= 0 && covers(store, coupon, goods)) {
                coupons.add(Json.obj("type", "coupon", "title", Json.str(coupon, "coupon_name")));
            }
        }
        return Json.obj("promotion", promotions, "discount", coupons.size() == 0 ? null : Json.obj("coupon", coupons));
    }

    // ---- combos -----------------------------------------------------------------------------------

    /** A combo as the combo detail lists it (ComboDetailResult ListBean): its goods at the combo price. */
    private static JsonObject packageRow(Call c, JsonObject pk) {
        JsonArray goodsList = new JsonArray();
        double amount = 0;
        double saved = 0;
        double count = 0;
        boolean out = false;
        for (JsonElement e : Json.array(pk, "goods")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject goods = c.store.goods(Json.str(line, "goods_id"));
            boolean multi = Goods.multi(goods);
            JsonObject option = Goods.firstOption(goods);
            double number = Json.num(line, "number", 1);
            amount += Json.num(line, "package_price", 0) * number;
            saved += (Json.num(option, "whole_price", 0) - Json.num(line, "package_price", 0)) * number;
            count += number;
            out |= Goods.stock(goods) < number;
            goodsList.add(Json.obj("goods_id", Json.str(goods, "goods_id"), "goods_name", Json.str(goods, "goods_name"),
                    "goods_number", Json.str(line, "number"), "goods_picture", c.url(Json.str(goods, "goods_picture")),
                    "base_units", Json.str(goods, "base_units"), "inventory_control_name", "",
                    "options", multi ? "T" : "F", "options_name", multi ? "" : Json.str(option, "options_name", ""),
                    "price_id", multi ? "" : Json.str(option, "price_id"), "whole_price", Json.str(option, "whole_price"),
                    "package_price", Json.str(line, "package_price")));
        }
        return Json.obj("package_id", Json.str(pk, "package_id"), "package_name", Json.str(pk, "package_name"),
                "begin_date", Json.str(pk, "begin_date"), "end_date", Json.str(pk, "end_date"),
                "package_status", status(Json.obj("start_date", Json.str(pk, "begin_date"), "end_date", Json.str(pk, "end_date"))),
                "is_out_of_stock", out, "goods_counts", Json.qty(count), "package_amount", Json.money(amount),
                "save_money", Json.money(saved), "share_link", "", "goods_list", goodsList);
    }

    // ---- coupons ----------------------------------------------------------------------------------

    private static JsonObject couponRow(JsonObject coupon, String status, String button) {
        JsonArray sites = new JsonArray();
        for (JsonElement e : Json.array(coupon, "site_name")) {
            sites.add(e);
        }
        while (sites.size() < 3) {
            sites.add("");
        }
        return Json.obj("coupon_name", Json.str(coupon, "coupon_name"), "value", Json.str(coupon, "value"),
                "start_date", Json.str(coupon, "start_date"), "end_date", Json.str(coupon, "end_date"),
                "limit_value", Json.str(coupon, "limit_value"), "explanation", Json.str(coupon, "explanation", ""),
                "site_name", sites, "status_name", status, "button_name", button);
    }

    static JsonArray claims(Store store) {
        return list(store, "coupon_claims");
    }

    static JsonObject claim(Store store, String clientsId, String couponId) {
        for (JsonElement e : claims(store)) {
            JsonObject cl = e.getAsJsonObject();
            if (clientsId.equals(Json.str(cl, "clients_id")) && couponId.equals(Json.str(cl, "coupon_id"))) {
                return cl;
            }
        }
        return null;
    }

    // ---- store ------------------------------------------------------------------------------------

    /** A list of the seed object (made empty the first time), changed in place. */
    static JsonArray list(Store store, String key) {
        JsonObject raw = store.raw();
        if (!raw.has(key) || !raw.get(key).isJsonArray()) {
            raw.add(key, new JsonArray());
        }
        return raw.getAsJsonArray(key);
    }

    private static List<String> readIds(Store store, String key, String clientsId) {
        JsonObject raw = store.raw();
        if (!raw.has(key)) {
            raw.add(key, new JsonObject());
        }
        JsonObject byClient = raw.getAsJsonObject(key);
        if (!byClient.has(clientsId)) {
            byClient.add(clientsId, new JsonArray());
        }
        JsonArray ids = byClient.getAsJsonArray(clientsId);
        return new AbstractIds(ids);
    }

    /** The read ids of one customer, kept in the seed object's array. */
    private static final class AbstractIds extends java.util.AbstractList<String> {
        private final JsonArray ids;

        AbstractIds(JsonArray ids) {
            this.ids = ids;
        }

        @Override
        public String get(int i) {
            return ids.get(i).getAsString();
        }

        @Override
        public int size() {
            return ids.size();
        }

        @Override
        public boolean add(String id) {
            ids.add(id);
            return true;
        }
    }
}
