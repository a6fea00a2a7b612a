// Part of the stand-in for the ordering service's API (see ApiServer): the customer's goods catalogue
// around the goods list: the goods types of the filter panel (筛选), sales counted from the orders
// (销量排序), the search history and hot words (搜索记录), related goods of a single hit (关联商品),
// and sharing a goods (商品分享: the share card, the customer's share settings and share price).
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CatalogActions {

    private CatalogActions() {
    }

    static void register(ApiServer.Registry r) {
        // 搜索页: this account's recent searches (newest first) and the words searched most by all.
        r.form("DingHuo", "getNewSeoList", c -> {
            Store.Session s = c.need();
            JsonArray recent = new JsonArray();
            for (JsonElement e : searchLog(s.account)) {
                if (!recent.contains(e)) {
                    recent.add(e);
                }
            }
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonElement a : c.store.accounts) {
                for (JsonElement e : searchLog(a.getAsJsonObject())) {
                    counts.merge(e.getAsString(), 1, Integer::sum);
                }
            }
            List<String> hot = new ArrayList<>(counts.keySet());
            hot.sort((x, y) -> counts.get(y) - counts.get(x));
            return Json.obj("recent_search", recent, "hot_search", Json.arrOf(hot.subList(0, Math.min(10, hot.size()))));
        });
        // 购物车及关联商品: the goods the search page was opened with, and the goods related to it.
        r.form("DingHuo", "cartAndRelationGoods", c -> {
            Store.Session s = c.customer();
            JsonObject goods = c.store.goods(c.param("goods_id"));
            if (goods == null) {
                throw new Call.Fail("商品不存在或已下架");
            }
            List<JsonObject> cart = c.store.cart(s.clientId());
            JsonArray related = new JsonArray();
            for (JsonObject g : related(c.store, goods)) {
                related.add(Goods.row(c, g, cart));
            }
            return Json.obj("list", Json.arr(Goods.row(c, goods, cart)), "relation_list", related, "count", "1",
                    "cpage", "1", "is_end", "T", "hot_search", new JsonArray());
        });

        // 商品分享: the card shared for a goods, with the customer's shop details and share price.
        r.form("DingHuo", "shareGoodsConfirm", c -> {
            Store.Session s = c.customer();
            JsonObject goods = sharedGoods(c);
            JsonObject set = shareSet(c.store, s);
            return Json.obj("title", Json.str(goods, "goods_name"), "subtitle", Json.str(goods, "goods_desc", ""),
                    "share_link", c.url("mobile/share/goods.html?goods_id=" + Json.str(goods, "goods_id")
                            + "&company_id=" + Json.str(c.store.company, "company_id")),
                    "picture", c.url(Json.str(goods, "goods_picture")), "end_date", "",
                    "store_name", Json.str(set, "shop_name"), "contact", Json.str(set, "contact"),
                    "phone", Json.str(set, "mobile"), "base_units", Json.str(goods, "base_units", ""),
                    "price", sharePrice(goods, set));
        });
        // 个性化分享: the title and price the share dialog shows (the ones typed in it, if any).
        r.form("DingHuo", "shareGoods", c -> {
            Store.Session s = c.customer();
            JsonObject goods = sharedGoods(c);
            JsonObject set = shareSet(c.store, s);
            return Json.obj("is_diy", "N".equals(Json.str(set, "default_chose")) ? "F" : "T",
                    "share_title", c.param("token", Json.str(goods, "goods_name")),
                    "price", c.param("share_id", sharePrice(goods, set)));
        });
        r.form("DingHuo", "shareGoodsSet", c -> shareSet(c.store, c.customer()).deepCopy());
        // price_chose comes in val as JSON text.
        r.form("DingHuo", "shareGoodsSetSave", c -> {
            Store.Session s = c.customer();
            String chose = c.param("default_chose", "N");
            JsonObject priceChose = Json.object(c.val, "price_chose");
            priceChose = priceChose == null ? new JsonObject() : priceChose;
            String key = "S".equals(chose) ? "sell_price" : "W".equals(chose) ? "whole_price" : null;
            if (key != null && Json.str(priceChose, key, "").isEmpty()) {
                throw new Call.Fail("百分比不能为空");
            }
            JsonObject set = shareSet(c.store, s);
            for (String field : new String[] {"shop_name", "contact", "mobile"}) {
                if (c.param(field) != null) {
                    set.addProperty(field, c.param(field));
                }
            }
            set.addProperty("default_chose", chose);
            JsonObject percent = set.getAsJsonObject("price_chose");
            for (String field : new String[] {"sell_price", "whole_price"}) {
                if (priceChose.has(field)) {
                    percent.addProperty(field, Json.str(priceChose, field));
                }
            }
            JsonObject goods = c.store.goods(c.param("goods_id"));
            return Json.obj("result", true, "price", goods == null ? "" : sharePrice(goods, set));
        });
    }

    // ---- filters, sort and search ---------------------------------------------------------------

    /** 商品类型 of the filter panel (ScreeningTag): all, new, hot; the ids are goodsList's "type". */
    static JsonArray goodsTypes() {
        return Json.arr(Json.obj("tags_id", "", "tags_name", "全部"), Json.obj("tags_id", "new", "tags_name", "新品"),
                Json.obj("tags_id", "hot", "tags_name", "热销"));
    }

    /** 销量: base units of the goods in all orders not cancelled. */
    static double sales(Store store, JsonObject goods) {
        double n = 0;
        for (JsonElement o : store.orders) {
            if (Orders.isCancelled(o.getAsJsonObject())) {
                continue;
            }
            for (JsonElement l : Json.array(o.getAsJsonObject(), "lines")) {
                JsonObject line = l.getAsJsonObject();
                if (Json.str(goods, "goods_id").equals(Json.str(line, "goods_id"))) {
                    n += Json.num(line, "quantity", 0) * Orders.rate(goods, Json.str(line, "units"));
                }
            }
        }
        return n;
    }

    /** 记录搜索: a keyword searched by the signed-in account joins its search log. */
    static Object recordSearchLog(Call c) {
        Store.Session s = c.need();
        String keyword = c.param("search_content", "").trim();
        if (!keyword.isEmpty()) {
            JsonArray log = searchLog(s.account);
            JsonArray newer = Json.arr(keyword);
            newer.addAll(log);
            while (newer.size() > 100) {
                newer.remove(newer.size() - 1); // the oldest go
            }
            s.account.add("search_log", newer);
        }
        return Json.obj("result", true);
    }

    /** A search reply (search_content given) with one hit also carries the goods related to it. */
    static JsonObject withRelations(Call c, JsonObject page) {
        JsonArray list = page.getAsJsonArray("list");
        JsonArray related = new JsonArray();
        if (c.has("search_content") && list.size() == 1) {
            Store.Session s = c.need();
            JsonObject goods = c.store.goods(Json.str(list.get(0).getAsJsonObject(), "goods_id"));
            for (JsonObject g : related(c.store, goods)) {
                related.add(Goods.row(c, g, s.isManager() ? null : c.store.cart(s.clientId())));
            }
        }
        page.add("relation_list", related);
        return page;
    }

    private static JsonArray searchLog(JsonObject account) {
        return Json.array(account, "search_log");
    }

    /** Related goods: the other goods on sale under the same top category. */
    private static List<JsonObject> related(Store store, JsonObject goods) {
        JsonObject top = store.category(Json.str(goods, "category_id"));
        while (top != null && !"0".equals(Json.str(top, "parent_id"))) {
            top = store.category(Json.str(top, "parent_id"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.goods) {
            JsonObject g = e.getAsJsonObject();
            if (top != null && g != goods && "T".equals(Json.str(g, "putaway", "T"))
                    && Goods.inCategory(store, g, Json.str(top, "category_id"))) {
                out.add(g);
            }
        }
        return out;
    }

    // ---- share ----------------------------------------------------------------------------------

    private static JsonObject sharedGoods(Call c) {
        JsonObject goods = c.store.goods(c.param("goods_id"));
        if (goods == null) {
            throw new Call.Fail("商品不存在或已下架");
        }
        return goods;
    }

    /** The customer's share settings, started from the customer's own details the first time. */
    private static JsonObject shareSet(Store store, Store.Session s) {
        JsonObject client = store.client(s.clientId());
        if (!client.has("share_set")) {
            client.add("share_set", Json.obj("shop_name", Json.str(client, "client_name", ""),
                    "contact", Json.str(client, "contact", ""), "mobile", Json.str(client, "mobile", ""),
                    "default_chose", "N", "price_chose", Json.obj("sell_price", "", "whole_price", "")));
        }
        return client.getAsJsonObject("share_set");
    }

    /** S: the market price raised by its percentage, W: the order price raised by its; N: the order price. */
    private static String sharePrice(JsonObject goods, JsonObject set) {
        JsonObject option = Goods.firstOption(goods);
        String chose = Json.str(set, "default_chose", "N");
        JsonObject percent = set.getAsJsonObject("price_chose");
        if ("S".equals(chose)) {
            return Json.money(Json.num(option, "market_price", 0) * (1 + Json.num(percent, "sell_price", 0) / 100));
        }
        double price = Json.num(option, "whole_price", 0);
        return Json.money("W".equals(chose) ? price * (1 + Json.num(percent, "whole_price", 0) / 100) : price);
    }
}
