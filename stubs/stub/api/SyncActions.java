// Part of the stand-in for the ordering service's API (see ApiServer): the manager's offline data sync
// (SynManager), which fills the app's local Sugar tables for valet and scan ordering (SynchronizedDialog:
// synBaseGoods -> base_goods, synBaseGoodsPrice -> base_goods_price, synBaseCategory -> base_category,
// synBaseClient -> base_client, synCommonAddress -> common_address), the live stock of scanned goods
// (getGoodsListStock) and the check of a PDA scanner against the devices the company's licence covers
// (checkDeviceNew; the company's "pda_devices" in the seed; any other device is not legal).
// Each table comes in pages after the last id the app holds (last_id, step), with the total count and
// is_end "T" on the last page, every field a string as the tables' columns are.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

final class SyncActions {

    private SyncActions() {
    }

    static void register(ApiServer.Registry r) {
        r.form("SynManager", "synBaseGoods", c -> {
            c.manager();
            return page(c, list(c.store.goods), "goods_id", g -> baseGoods(c, g));
        });
        r.form("SynManager", "synBaseGoodsPrice", c -> {
            c.manager();
            List<JsonObject> prices = new ArrayList<>();
            for (JsonObject g : list(c.store.goods)) {
                for (JsonElement o : Goods.options(g)) {
                    JsonObject p = Json.copy(o.getAsJsonObject());
                    p.add("goods", g);
                    prices.add(p);
                }
            }
            return page(c, prices, "price_id", SyncActions::basePrice);
        });
        r.form("SynManager", "synBaseCategory", c -> {
            c.manager();
            JsonArray rows = new JsonArray();
            for (JsonObject cat : list(c.store.categories)) {
                rows.add(Json.obj("category_id", Json.str(cat, "category_id", ""),
                        "parent_id", Json.str(cat, "parent_id", "0"),
                        "category_name", Json.str(cat, "category_name", ""),
                        "category_pnum", pnum(c.store, Json.str(cat, "category_id", "")),
                        "category_num", Json.str(cat, "category_id", ""),
                        "order_num", "0",
                        "level_num", String.valueOf(Goods.depth(c.store, cat) + 1),
                        "category_count", String.valueOf(goodsIn(c.store, Json.str(cat, "category_id", "")))));
            }
            return Json.obj("list", rows);
        });
        r.form("SynManager", "synBaseClient", c -> {
            c.manager();
            return page(c, list(c.store.clients), "clients_id", cl -> Json.obj(
                    "base_client_id", Json.str(cl, "clients_id", ""),
                    "client_id", Json.str(cl, "clients_id", ""),
                    "client_name", Json.str(cl, "client_name", ""),
                    "contact", Json.str(cl, "contact", ""),
                    "phone", Json.str(cl, "phone", ""),
                    "mobile", Json.str(cl, "mobile", ""),
                    "pinyin", Json.str(cl, "pinyin", ""),
                    "type_id", Json.str(cl, "type_id", ""),
                    "type_name", typeName(c.store, Json.str(cl, "type_id", "")),
                    "area_id", Json.str(cl, "area_id", ""),
                    "clearing_form", CustomerActions.clearingName(c, cl)));
        });
        r.form("SynManager", "synCommonAddress", c -> {
            c.manager();
            String companyId = Json.str(c.store.company, "company_id", "");
            JsonObject out = page(c, list(c.store.addresses), "address_id", a -> Json.obj(
                    "address_id", Json.str(a, "address_id", ""),
                    "company_id", companyId,
                    "client_id", Json.str(a, "clients_id", ""),
                    "consignee", Json.str(a, "consignee", ""),
                    "contact", Json.str(a, "consignee", ""),
                    "phone", Json.str(a, "phone", ""),
                    "city_id", Json.str(a, "city_id", ""),
                    "address", Json.str(a, "province", "") + Json.str(a, "city", "") + Json.str(a, "area", ""),
                    "is_default", Json.str(a, "is_default", "F"),
                    "address_detail", Json.str(a, "address", "")));
            out.remove("delete_str");
            return out;
        });

        // The stock of each asked goods ("1001,1002"), per price id, as the scan screens read it.
        r.form("SynManager", "getGoodsListStock", c -> {
            c.manager();
            if (c.store.client(c.param("client_id", "")) == null) {
                throw new Call.Fail("客户不存在");
            }
            JsonObject stock = new JsonObject();
            for (String id : c.param("goods_id", "").split(",")) {
                JsonObject g = c.store.goods(id.replace("'", "").trim());
                if (g == null) {
                    continue;
                }
                JsonObject per = new JsonObject();
                for (JsonElement o : Goods.options(g)) {
                    per.addProperty(Json.str(o.getAsJsonObject(), "price_id", ""), Json.qty(Orders.stock(o.getAsJsonObject())));
                }
                stock.add(Json.str(g, "goods_id", ""), per);
            }
            return stock;
        });

        // A scanner is legal when its type ("BRAND-MODEL") is one of the company's licensed PDAs; the
        // scanned code comes back with the answer.
        r.form("SynManager", "checkDeviceNew", c -> {
            c.manager();
            String type = c.param("device_type", "");
            if (type.isEmpty()) {
                throw new Call.Fail("设备信息不完整");
            }
            String legal = "F";
            for (JsonElement e : Json.array(c.store.company, "pda_devices")) {
                if (type.equalsIgnoreCase(Json.str(e.getAsJsonObject(), "device_type", ""))) {
                    legal = "T";
                }
            }
            return Json.obj("is_legal", legal, "barcode", c.param("barcode", ""));
        });
    }

    // ---- pages ---------------------------------------------------------------------------------

    /** The rows after last_id (in id order), one page of step rows; count is the whole table's. */
    private static JsonObject page(Call c, List<JsonObject> all, String idKey, Function<JsonObject, JsonObject> row) {
        all.sort((a, b) -> Long.compare(num(Json.str(a, idKey)), num(Json.str(b, idKey))));
        long after = num(c.param("last_id", ""));
        int step = (int) Math.max(1, c.doubleParam("step", 10));
        JsonArray rows = new JsonArray();
        int left = 0;
        for (JsonObject o : all) {
            if (num(Json.str(o, idKey)) <= after) {
                continue;
            }
            if (rows.size() < step) {
                rows.add(row.apply(o));
            } else {
                left++;
            }
        }
        return Json.obj("count", String.valueOf(all.size()), "is_end", left == 0 ? "T" : "F", "delete_str", "",
                "list", rows);
    }

    private static long num(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    // ---- rows in the tables' shapes ------------------------------------------------------------

    private static JsonObject baseGoods(Call c, JsonObject g) {
        JsonObject first = Goods.firstOption(g);
        boolean multi = Goods.multi(g);
        double whole = Json.num(first, "whole_price", 0);
        String conversion = Json.str(g, "conversion_number", "1");
        return Json.obj(
                "goods_id", Json.str(g, "goods_id", ""),
                "multi_id", multi ? Json.str(g, "goods_id", "") : "0",
                "category_id", Json.str(g, "category_id", ""),
                "category_pnum", pnum(c.store, Json.str(g, "category_id", "")),
                "brand_id", Json.str(g, "brand_id", ""),
                "company_id", Json.str(c.store.company, "company_id", ""),
                "goods_name", Json.str(g, "goods_name", ""),
                "goods_mnemonic", "",
                "goods_picture", Json.str(g, "goods_picture", ""),
                "goods_model", Json.str(g, "goods_model", ""),
                "keywords", Json.str(g, "keywords", ""),
                "base_units", Json.str(g, "base_units", ""),
                "middle_units", Json.str(g, "middle_units", ""),
                "container_units", Json.str(g, "container_units", ""),
                "order_units", "base_units",
                "split_type", Json.str(g, "split_type", "1"),
                "selling_price", Json.str(first, "market_price", ""),
                "offer_price", "",
                "base_barcode", multi ? "" : Json.str(first, "barcode", ""),
                "middle_barcode", "",
                "conversion_barcode", "",
                "base2middle_unit_rate", Json.str(g, "base2middle_unit_rate", ""),
                "conversion_number", conversion,
                "whole_price", Json.str(first, "whole_price", ""),
                "big_unit_whole_price", Json.money(whole * Json.num(g, "conversion_number", 1)),
                "middle_unit_whole_price", "",
                "goods_num", Json.str(g, "goods_num", ""),
                "min_order", Json.str(first, "min_order", "1"),
                "is_double_sell", "F",
                "order_num", "0",
                "putaway", Json.str(g, "putaway", "T"),
                "relation_goods", "",
                "translation", "");
    }

    /** An option's price row: its level prices by customer type (等级价); no customer or number prices are kept. */
    private static JsonObject basePrice(JsonObject o) {
        JsonObject g = o.getAsJsonObject("goods");
        double whole = Json.num(o, "whole_price", 0);
        JsonObject types = new JsonObject();
        JsonObject levels = Json.object(o, "app_type_price");
        for (String type : levels == null ? java.util.Set.<String>of() : levels.keySet()) {
            JsonObject level = levels.getAsJsonObject(type);
            types.add(type, Json.obj("base_units", Json.money(Orders.levelPrice(g, level, "base_units")),
                    "container_units", Json.money(Orders.levelPrice(g, level, "container_units"))));
        }
        return Json.obj(
                "price_id", Json.str(o, "price_id", ""),
                "goods_id", Json.str(g, "goods_id", ""),
                "company_id", "",
                "options_id", Json.str(o, "price_id", ""),
                "options_name", Json.str(o, "options_name", ""),
                "options_barcode", Json.str(o, "barcode", ""),
                "options_big_barcode", "",
                "options_middle_barcode", "",
                "type_price", types.toString(),
                "client_price", "{}",
                "number_price", "{}",
                "whole_price", Json.str(o, "whole_price", ""),
                "selling_price", Json.str(o, "market_price", ""),
                "putaway", Json.str(g, "putaway", "T"),
                "middle_unit_whole_price", "",
                "big_unit_whole_price", Json.money(whole * Json.num(g, "conversion_number", 1)),
                "order_num", "0");
    }

    /** The category's path of ids from the root ("0,10,11,"), which a parent's path begins. */
    private static String pnum(Store store, String categoryId) {
        StringBuilder path = new StringBuilder();
        String id = categoryId;
        for (int i = 0; i < 10 && id != null && !id.isEmpty() && !"0".equals(id); i++) {
            path.insert(0, id + ",");
            String parent = null;
            for (JsonElement e : store.categories) {
                if (id.equals(Json.str(e.getAsJsonObject(), "category_id", ""))) {
                    parent = Json.str(e.getAsJsonObject(), "parent_id", "0");
                }
            }
            id = parent;
        }
        return "0," + path;
    }

    private static int goodsIn(Store store, String categoryId) {
        int n = 0;
        for (JsonElement e : store.goods) {
            if (Goods.inCategory(store, e.getAsJsonObject(), categoryId)) {
                n++;
            }
        }
        return n;
    }

    private static String typeName(Store store, String typeId) {
        for (JsonElement e : Json.array(store.raw(), "client_types")) {
            if (typeId.equals(Json.str(e.getAsJsonObject(), "type_id", ""))) {
                return Json.str(e.getAsJsonObject(), "type_name", "");
            }
        }
        return "";
    }
}
