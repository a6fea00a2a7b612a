// Part of the stand-in for the ordering service's API (see ApiServer): auto distribution (自动铺货) in the
// customer's cart. The company keeps a distribution list per customer (seed "auto_distributions":
// {distribution_id, clients_id, goods_id, price_id, units, number}); once the chosen cart lines hold a goods
// of the list, the cart's check (DingHuo/cartSubmitCheck) refuses until every line of the list is in the cart
// as a distributed line at its number (customErrorType 20211228164501, which opens DistributionDialog).
// The dialog pages through the list (AutoDistribution/getClientGoodsList, pageId = the last row's id) and
// puts the whole list into the cart (AutoDistribution/addCart); distributed lines show is_auto_distribution.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class DistributionActions {

    static final String NOT_IN_CART = "20211228164501";
    private static final int PAGE = 20;

    private DistributionActions() {
    }

    static void register(ApiServer.Registry r) {
        // 铺货清单: the customer's list, a page after the row pageId names (DistributionGoodsResult)
        r.form("AutoDistribution", "getClientGoodsList", c -> {
            Store.Session s = c.customer();
            List<JsonObject> list = entries(c, s);
            String pageId = c.param("pageId", "");
            int from = 0;
            if (!pageId.isEmpty()) {
                JsonObject last = find(list, pageId);
                if (last == null) {
                    throw new Call.Fail("铺货清单已变化，请重新打开");
                }
                from = list.indexOf(last) + 1;
            }
            int to = Math.min(list.size(), from + PAGE);
            JsonArray rows = new JsonArray();
            for (JsonObject e : list.subList(from, to)) {
                JsonObject[] found = c.store.option(Json.str(e, "price_id"));
                String units = Orders.unitKey(found[0], Json.str(e, "units"));
                rows.add(Json.obj("goods_name", Json.str(found[0], "goods_name"),
                        "goods_picture", c.url(Json.str(found[0], "goods_picture", "")),
                        "sku_name", Json.str(found[1], "options_name", ""),
                        "unit_name", Orders.unitName(found[0], units),
                        "number", Json.str(e, "number"),
                        "whole_price", Json.money(Orders.price(c.store, s.clientId(), found[0], found[1], units))));
            }
            return Json.obj("count", list.size(), "listsData", rows, "hasNextPage", to < list.size() ? 1 : 0,
                    "lastPageId", to > from ? Json.str(list.get(to - 1), "distribution_id") : pageId);
        });
        // 加入购物车: every line of the list into the cart at (at least) its number, as a distributed line
        r.form("AutoDistribution", "addCart", c -> {
            Store.Session s = c.customer();
            List<JsonObject> list = entries(c, s);
            if (list.isEmpty()) {
                throw new Call.Fail("没有需要铺货的商品");
            }
            List<JsonObject> cart = c.store.cart(s.clientId());
            JsonArray requests = new JsonArray();
            for (JsonObject e : list) {
                if (!holds(c, cart, e, false)) {
                    JsonObject had = line(cart, Json.str(e, "price_id"));
                    requests.add(Json.obj("goods_id", Json.str(e, "goods_id"), "price_id", Json.str(e, "price_id"),
                            "promotion_id", had == null ? "0" : Json.str(had, "promotion_id", "0"),
                            "promotion_type", had == null ? "" : Json.str(had, "promotion_type", ""),
                            "units", Json.str(e, "units"), "quantity", Json.str(e, "number"), "is_selected", "true"));
                }
            }
            JsonArray errors = Carts.apply(c.store, s.clientId(), cart, requests);
            if (errors.size() > 0) {
                throw new Call.Fail(Json.str(errors.get(0).getAsJsonObject(), "message"));
            }
            for (JsonObject e : list) {
                line(cart, Json.str(e, "price_id")).addProperty("auto_distribution", true);
            }
            return Carts.result(c, cart, null, false);
        });
    }

    /**
     * The cart check's refusal when the chosen lines hold a goods of the customer's list while a line of
     * the list is not in the cart as a distributed line at its number; null when the check may go on.
     */
    static Call.Envelope refusal(Call c, Store.Session s, List<JsonObject> chosen) {
        List<JsonObject> list = entries(c, s);
        boolean listed = false;
        for (JsonObject line : chosen) {
            for (JsonObject e : list) {
                listed |= Json.str(e, "goods_id").equals(Json.str(line, "goods_id"));
            }
        }
        boolean missing = false;
        for (JsonObject e : list) {
            missing |= !holds(c, c.store.cart(s.clientId()), e, true);
        }
        if (!listed || !missing) {
            return null;
        }
        String msg = "购物车中有铺货商品，请将铺货清单加入购物车后再结算";
        return new Call.Envelope(Json.obj("code", Call.OK, "message", msg,
                "action_time", System.currentTimeMillis() / 1000, "data", Json.obj("is_success", false),
                "customErrorType", NOT_IN_CART, "customErrorTypeMsg", msg));
    }

    /** The customer's list, in its order (only goods that still exist). */
    private static List<JsonObject> entries(Call c, Store.Session s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Json.array(c.store.raw(), "auto_distributions")) {
            JsonObject o = e.getAsJsonObject();
            if (s.clientId().equals(Json.str(o, "clients_id")) && c.store.option(Json.str(o, "price_id")) != null) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (id.equals(Json.str(o, "distribution_id"))) {
                return o;
            }
        }
        return null;
    }

    /** The cart's (first) line of a price, or null. */
    private static JsonObject line(List<JsonObject> cart, String priceId) {
        for (JsonObject l : cart) {
            if (priceId.equals(Json.str(l, "price_id"))) {
                return l;
            }
        }
        return null;
    }

    /** Whether the cart holds the list's line at its number (distributed: flagged so by addCart). */
    private static boolean holds(Call c, List<JsonObject> cart, JsonObject entry, boolean distributed) {
        JsonObject l = line(cart, Json.str(entry, "price_id"));
        if (l == null || distributed && !"true".equals(Json.str(l, "auto_distribution"))) {
            return false;
        }
        JsonObject goods = c.store.option(Json.str(entry, "price_id"))[0];
        double want = Json.num(entry, "number", 0) * Orders.rate(goods, Orders.unitKey(goods, Json.str(entry, "units")));
        return Json.num(l, "quantity", 0) * Orders.rate(goods, Json.str(l, "units")) + 1e-9 >= want;
    }
}
