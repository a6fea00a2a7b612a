// Part of the stand-in for the ordering service's API (see ApiServer): the customer's message centre
// (消息中心: unread counts, system notices, company notices, order messages, business messages),
// promotions (促销 list and detail, the goods' promotions) and coupons (领券中心, the goods' coupons,
// 领取, 我的优惠券). Notices, promotions and coupons come from the seed (messages, affiches, promotions,
// coupons); order messages are made from the customer's orders and business messages from the
// seed's promotions. Opening a list marks its messages read, so the next counts show it; a claimed
// coupon is kept in the seed object (coupon_claims) and shows in My coupons.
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
            if (!c.has("title_value") || affiches(c.store, c.p("title_value")).isEmpty()) {
                throw new Call.Fail("公告分类不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonObject a : page(c, affiches(c.store, c.p("title_value")))) {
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
            JsonObject p = Store.find(list(c.store, "promotions"), "promotion_id", c.p("promotion_id"));
            if (p == null) {
                throw new Call.Fail("促销活动不存在");
            }
            List<JsonObject> lines = new ArrayList<>();
            Json.array(p, "goods").forEach(e -> lines.add(e.getAsJsonObject()));
            int step = Math.max(1, c.i("promotion_step", 10));
            int from = Math.min(lines.size(), (Math.max(1, c.i("promotion_page", 1)) - 1) * step);
            JsonArray buy = new JsonArray();
            for (JsonObject line : lines.subList(from, Math.min(lines.size(), from + step))) {
                buy.add(buyLine(c.store, p, line, s.isManager() ? null : c.store.cart(s.clientId())));
            }
            long now = System.currentTimeMillis() / 1000;
            return Json.obj("promotion_id", Json.str(p, "promotion_id"), "promotion_name", Json.str(p, "promotion_name"),
                    "promotion_type", Json.str(p, "promotion_type"), "promotion_status", status(p),
                    "promotion_about", Json.str(p, "promotion_name"), "promotion_desc", rule(p), "promotion_rule", rule(p),
                    "begin_timestamp", now - 86400, "end_timestamp", now + 86400 * 365, "now_timestamp", now,
                    "picture_url", "", "share_link", "", "joined_count", "0", "virtual_joined_count", "0",
                    "goods_counts", String.valueOf(lines.size()), "count", lines.size(), "delivery_date", "",
                    "base_units", "", "gift_list", new JsonArray(), "buy_list", buy);
        });
        // The promotions of the given goods (ids joined by commas), by goods id.
        r.form("Promotion", "goodsPromotion", c -> {
            c.need();
            JsonObject out = new JsonObject();
            for (String id : c.p("goods_id", "").split(",")) {
                for (JsonElement e : list(c.store, "promotions")) {
                    JsonObject p = e.getAsJsonObject();
                    for (JsonElement g : Json.array(p, "goods")) {
                        JsonObject line = g.getAsJsonObject();
                        if (!id.equals(Json.str(line, "goods_id")) || out.has(id)) {
                            continue;
                        }
                        String price = Json.str(line, "price", price(c.store, line));
                        JsonObject def = Json.obj("promotion_id", Json.str(p, "promotion_id"),
                                "promotion_type", Json.str(p, "promotion_type"), "whole_price", price);
                        out.add(id, Json.obj("default_promotion", def, "show_discount_tag", "T",
                                "promotion_price_list", Json.arr(Json.obj("promotion_id", Json.str(p, "promotion_id"),
                                        "promotion_type", Json.str(p, "promotion_type"), "price_id", Json.str(line, "price_id"),
                                        "units_price", Json.arr(Json.obj("units_type", "base_units", "whole_price", price))))));
                    }
                }
            }
            return out;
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
            JsonObject coupon = Store.find(list(c.store, "coupons"), "coupon_id", c.p("coupon_id"));
            if (coupon == null) {
                throw new Call.Fail("优惠券不存在");
            }
            if (claim(c.store, s.clientId(), Json.str(coupon, "coupon_id")) != null) {
                return new Call.Envelope(Json.obj("code", Call.OK, "message", "您已领取过该优惠券",
                        "data", Json.obj("result", "F")));
            }
            claims(c.store).add(Json.obj("clients_id", s.clientId(), "coupon_id", Json.str(coupon, "coupon_id"),
                    "status", "nouse", "receive_date", Store.now()));
            return Json.obj("result", "T");
        });
        // The coupons a goods can use (goods detail's 优惠 dialog), not yet claimed / claimed.
        r.form("Coupon", "goodsDetailCouponList", c -> {
            Store.Session s = c.customer();
            if (c.store.goods(c.p("goods_id")) == null) {
                throw new Call.Fail("商品不存在或已下架");
            }
            JsonArray open = new JsonArray();
            JsonArray claimed = new JsonArray();
            for (JsonElement e : list(c.store, "coupons")) {
                JsonObject coupon = e.getAsJsonObject();
                if (Json.str(coupon, "end_date").compareTo(Store.today()) < 0) {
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
                    "data_type", "promotion", "is_read", read.contains(Json.str(p, "promotion_id")) ? "T" : "F"));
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

    private static String status(JsonObject p) {
        String now = Store.now();
        return now.compareTo(Json.str(p, "start_date")) < 0 ? "未开始"
                : now.compareTo(Json.str(p, "end_date")) > 0 ? "已结束" : "进行中";
    }

    private static String rule(JsonObject p) {
        return "full_discounts".equals(Json.str(p, "promotion_type"))
                ? "满" + Json.str(p, "full") + "元减" + Json.str(p, "discount") + "元" : Json.str(p, "promotion_name");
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

    /** The goods detail's 优惠 and 促销 (GoodsSale): the open coupons and the goods' promotions. */
    static JsonObject goodsSale(Store store, JsonObject goods) {
        JsonArray promotions = new JsonArray();
        for (JsonElement e : list(store, "promotions")) {
            JsonObject p = e.getAsJsonObject();
            for (JsonElement g : Json.array(p, "goods")) {
                if (Json.str(goods, "goods_id").equals(Json.str(g.getAsJsonObject(), "goods_id"))) {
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
            if (Json.str(coupon, "end_date").compareTo(Store.today()) >= 0) {
                coupons.add(Json.obj("type", "coupon", "title", Json.str(coupon, "coupon_name")));
            }
        }
        return Json.obj("promotion", promotions, "discount", coupons.size() == 0 ? null : Json.obj("coupon", coupons));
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
