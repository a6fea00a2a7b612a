// Part of the stand-in for the ordering service's API (see ApiServer): the manager's goods keeping
// (GoodsManager) for the add/modify goods screens: the choices (categories, brands, split types, units),
// a goods' units and prices as the unit and price screens read them, and saveGoods, which adds a goods
// to the store (or changes the one named by goods_id) so that the goods list and detail show it, with its
// pictures (goodsResourceDetail; saveGoods' ossPicture: those it had by resource_id, new ones by the name they
// were put under with the upload token); and the
// share of a goods (ShareManager shareGoods, shareGoodsConfirm) that the share screen hands to the share SDK,
// and the goods screening choices (goodsScreening: brands, on/off sale, new/hot, the goods' tags).
// Options: the company's option groups and values (getMultiOptions, addMulti, addOptions; "goods_multi" in the
// seed), a goods' option lines and their prices (getGoodsOptionsPrice, saveGoodsOptions: a combination's prices,
// then the lines saved), a new unit name (goodsUnitsSave), a price line's tier and customer-type prices (saveGoods'
// price.number_price and app_type_price, read back by getGoodsPrice) and its purchase price (purchasePriceByPriceId).
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class ManagerGoodsActions {

    private ManagerGoodsActions() {
    }

    static void register(ApiServer.Registry r) {
        // 分类: the top categories, and the children of each under its id (CategoryResult).
        r.form("GoodsManager", "getGoodsCategory", c -> {
            c.manager();
            JsonArray first = new JsonArray();
            JsonObject second = new JsonObject();
            for (JsonElement e : c.store.categories) {
                JsonObject cat = e.getAsJsonObject();
                String parent = Json.str(cat, "parent_id", "0");
                JsonObject item = Json.obj("category_id", Json.str(cat, "category_id", ""),
                        "category_name", Json.str(cat, "category_name", ""), "parent_id", parent);
                if ("0".equals(parent)) {
                    first.add(item);
                } else {
                    if (!second.has(parent)) {
                        second.add(parent, new JsonArray());
                    }
                    second.getAsJsonArray(parent).add(item);
                }
            }
            return Json.obj("first_category", first, "second_category", second);
        });
        r.form("GoodsManager", "getGoodsBrand", c -> {
            c.manager();
            JsonArray list = new JsonArray();
            for (JsonElement e : c.store.brands) {
                JsonObject b = e.getAsJsonObject();
                list.add(Json.obj("brand_id", Json.str(b, "brand_id", ""), "brand_name", Json.str(b, "brand_name", "")));
            }
            return Json.obj("brand_list", list);
        });
        r.form("GoodsManager", "getGoodsSplitType", c -> {
            c.manager();
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.array(c.store.company, "split_types")) {
                JsonObject t = e.getAsJsonObject();
                list.add(Json.obj("id", Json.str(t, "id", ""), "name", Json.str(t, "name", ""), "selected", false));
            }
            return Json.obj("split_type", list);
        });
        // The goods' fields and pictures for the form (nothing for a new goods).
        r.form("GoodsManager", "getGoodsDefault", c -> {
            c.manager();
            if (!c.has("goods_id")) {
                return Json.obj("picture", new JsonArray());
            }
            JsonObject g = goods(c);
            JsonArray pictures = pictureData(c, g);
            JsonObject cat = c.store.category(Json.str(g, "category_id", ""));
            JsonObject brand = Store.find(c.store.brands, "brand_id", Json.str(g, "brand_id", ""));
            JsonObject split = Store.find(Json.array(c.store.company, "split_types"), "id", Json.str(g, "split_type", ""));
            return Json.obj("picture", pictures,
                    "goods_name", Json.str(g, "goods_name", ""), "goods_num", Json.str(g, "goods_num", ""),
                    "goods_model", Json.str(g, "goods_model", ""), "keywords", Json.str(g, "keywords", ""),
                    "content", Json.str(g, "goods_desc", ""),
                    "category_id", Json.str(g, "category_id", ""), "category_name", Json.str(cat, "category_name", ""),
                    "brand_id", Json.str(g, "brand_id", ""), "brand_name", Json.str(brand, "brand_name", ""),
                    "split_type", Json.str(g, "split_type", ""), "split_type_name", Json.str(split, "name", ""),
                    "putaway", Json.str(g, "putaway", "T"), "translation", "1",
                    "options", Goods.multi(g) ? "T" : "F", "units_text", unitsText(g));
        });
        // 商品图片: the goods' pictures as the picture screen lists them (MPictureResult).
        r.form("GoodsManager", "goodsResourceDetail", c -> {
            c.manager();
            return pictureData(c, goods(c));
        });
        // A goods' units (MUnitSetResult); a new goods has none set yet.
        r.form("GoodsManager", "getGoodsUnitsDefault", c -> {
            c.manager();
            JsonObject g = c.has("goods_id") ? goods(c) : new JsonObject();
            JsonObject first = Goods.firstOption(g);
            String base = Json.str(g, "base_units", "");
            String container = Json.str(g, "container_units", "");
            String conversion = Json.str(g, "conversion_number", "");
            return Json.obj("base_units", base, "middle_units", Json.str(g, "middle_units", ""),
                    "container_units", container, "order_units", "base_units",
                    "base2middle_unit_rate", Json.str(g, "base2middle_unit_rate", ""),
                    "conversion_number", conversion, "base_barcode", Json.str(first, "barcode", ""),
                    "middle_barcode", "", "conversion_barcode", "", "goods_weight", Json.str(g, "goods_weight", ""),
                    "min_order", Json.str(first, "min_order", "1"), "is_double_sell", "F",
                    "multi_unit_diff_price", "T",
                    "units_text", unitsText(g));
        });
        // The units in use, to choose from.
        r.form("GoodsManager", "getGoodsUnits", c -> {
            c.manager();
            Set<String> names = new LinkedHashSet<>();
            for (JsonElement e : c.store.goods) {
                for (String key : new String[]{"base_units", "middle_units", "container_units"}) {
                    String u = Json.str(e.getAsJsonObject(), key, "");
                    if (!u.isEmpty()) {
                        names.add(u);
                    }
                }
            }
            for (JsonElement e : Json.array(c.store.raw(), "goods_units")) {
                names.add(e.getAsString());
            }
            JsonArray list = new JsonArray();
            for (String n : names) {
                list.add(Json.obj("units_id", n, "units_name", n, "selected", false));
            }
            return Json.obj("units_list", list);
        });
        // 新增单位: a unit name the company adds to choose from (kept in goods_units).
        r.form("GoodsManager", "goodsUnitsSave", c -> {
            c.manager();
            String name = c.param("units", "").trim();
            if (name.isEmpty()) {
                throw new Call.Fail("请输入单位名称");
            }
            if (!c.store.raw().has("goods_units")) {
                c.store.raw().add("goods_units", new JsonArray());
            }
            JsonArray saved = c.store.raw().getAsJsonArray("goods_units");
            for (JsonElement e : c.store.goods) {
                for (String key : new String[]{"base_units", "middle_units", "container_units"}) {
                    if (name.equals(Json.str(e.getAsJsonObject(), key, ""))) {
                        throw new Call.Fail("单位已存在");
                    }
                }
            }
            for (JsonElement e : saved) {
                if (name.equals(e.getAsString())) {
                    throw new Call.Fail("单位已存在");
                }
            }
            saved.add(name);
            return Json.obj("units_id", name, "units_name", name);
        });
        // A goods' (or an option's) prices as the price screen reads them (MSinglePriceData).
        r.form("GoodsManager", "getGoodsPrice", c -> {
            c.manager();
            JsonObject g = c.has("goods_id") ? goods(c) : new JsonObject();
            JsonObject o = Goods.firstOption(g);
            if (c.has("options_id")) {
                JsonObject[] found = c.store.option(c.param("options_id"));
                if (found == null) {
                    // An option line of the goods (by its values' ids), or one whose price is not set yet.
                    o = optionLine(c, g, c.param("options_id"));
                } else {
                    o = found[1];
                }
            }
            JsonArray types = new JsonArray();
            for (JsonElement e : Json.array(c.store.raw(), "client_types")) {
                JsonObject t = e.getAsJsonObject();
                types.add(Json.obj("type_id", Json.str(t, "type_id", ""), "type_name", Json.str(t, "type_name", ""),
                        "type_percent", "100"));
            }
            double whole = Json.num(o, "whole_price", 0);
            return Json.obj("whole_price", Json.str(o, "whole_price", ""), "selling_price", Json.str(o, "market_price", ""),
                    "purchase_price", Json.str(o, "cost_price", ""), "middle_unit_whole_price", "",
                    "big_unit_whole_price", o.has("whole_price") ? Json.money(whole * Json.num(g, "conversion_number", 1)) : "",
                    "options_barcode", Json.str(o, "barcode", ""), "options_middle_barcode", "", "options_big_barcode", "",
                    "enable_type_price", Json.str(o, "enable_type_price", "F"),
                    "app_type_price", o.has("app_type_price") ? o.get("app_type_price") : new JsonObject(),
                    "enable_number_price", Json.str(o, "enable_number_price", "F"),
                    "type_price", new JsonArray(), "list_client_type", types, "number_price", Json.array(o, "number_price"));
        });
        r.form("GoodsManager", "saveGoods", ManagerGoodsActions::saveGoods);
        // 进货价 of a price line, shown in the manager's quantity dialog.
        r.form("GoodsManager", "purchasePriceByPriceId", c -> {
            c.manager();
            JsonObject[] found = c.store.option(c.param("price_id"));
            if (found == null) {
                throw new Call.Fail("商品不存在");
            }
            return Json.obj("price_id", c.param("price_id"), "purchase_price", Json.str(found[1], "cost_price", "0.00"));
        });

        // 规格: the company's option groups (goods_multi) and their values, to pick a goods' options from.
        r.form("GoodsManager", "getMultiOptions", c -> {
            c.manager();
            JsonArray groups = new JsonArray();
            JsonObject values = new JsonObject();
            for (JsonElement e : multiGroups(c)) {
                JsonObject m = e.getAsJsonObject();
                String id = Json.str(m, "multi_id", "");
                groups.add(Json.obj("multi_id", id, "multi_name", Json.str(m, "multi_name", ""), "selected", false));
                JsonArray items = new JsonArray();
                for (JsonElement o : Json.array(m, "options")) {
                    items.add(optionItem(id, o.getAsJsonObject()));
                }
                values.add(id, items);
            }
            return Json.obj("multi_list", groups, "options_id", values);
        });
        r.form("GoodsManager", "addMulti", c -> {
            c.manager();
            String name = c.param("multi_name", "").trim();
            if (name.isEmpty()) {
                throw new Call.Fail("请输入规格名称");
            }
            if (Store.find(multiGroups(c), "multi_name", name) != null) {
                throw new Call.Fail("规格名称已存在");
            }
            JsonObject m = Json.obj("multi_id", c.store.nextId(), "multi_name", name, "options", new JsonArray());
            multiGroups(c).add(m);
            return Json.obj("multi_id", Json.str(m, "multi_id"), "multi_name", name);
        });
        r.form("GoodsManager", "addOptions", c -> {
            c.manager();
            JsonObject m = Store.find(multiGroups(c), "multi_id", c.param("multi_id", ""));
            if (m == null) {
                throw new Call.Fail("规格不存在");
            }
            String name = c.param("options_name", "").trim();
            if (name.isEmpty()) {
                throw new Call.Fail("请输入规格值");
            }
            JsonArray values = Json.array(m, "options");
            if (Store.find(values, "options_name", name) != null) {
                throw new Call.Fail("规格值已存在");
            }
            JsonObject o = Json.obj("options_id", c.store.nextId(), "options_name", name,
                    "options_num", String.format("%02d", values.size() + 1));
            values.add(o);
            m.add("options", values);
            return optionItem(Json.str(m, "multi_id"), o);
        });
        // 多规格价格: the goods' option lines (options_id = the values' ids joined by ","), their groups and values.
        r.form("GoodsManager", "getGoodsOptionsPrice", c -> {
            c.manager();
            JsonObject g = goods(c);
            JsonArray lines = new JsonArray();
            JsonArray groups = new JsonArray();
            JsonObject values = new JsonObject();
            for (JsonElement e : Goods.options(g)) {
                JsonObject line = e.getAsJsonObject();
                String ids = Json.str(line, "options_id", "");
                if (ids.isEmpty()) {
                    continue;
                }
                lines.add(Json.obj("options_id", ids, "options_name", Json.str(line, "options_name", ""),
                        "options_goods_num", Json.str(line, "options_goods_num", ""), "is_set_type_price", "T"));
                for (String id : ids.split(",")) {
                    JsonObject[] found = multiOption(c, id);
                    String multiId = Json.str(found[0], "multi_id");
                    if (!values.has(multiId)) {
                        groups.add(Json.obj("multi_id", multiId, "multi_name", Json.str(found[0], "multi_name", "")));
                        values.add(multiId, new JsonArray());
                    }
                    if (Store.find(values.getAsJsonArray(multiId), "options_id", id) == null) {
                        values.getAsJsonArray(multiId).add(optionItem(multiId, found[1]));
                    }
                }
            }
            return Json.obj("multi_list", groups, "options_list", lines, "multi_options_list", values);
        });
        r.form("GoodsManager", "saveGoodsOptions", ManagerGoodsActions::saveGoodsOptions);

        // 商品筛选: what the goods list can be narrowed by; a tag's id is its name (goods_type of the list).
        r.form("GoodsManager", "goodsScreening", c -> {
            c.manager();
            JsonArray brands = new JsonArray();
            for (JsonElement e : c.store.brands) {
                JsonObject b = e.getAsJsonObject();
                brands.add(Json.obj("brand_id", Json.str(b, "brand_id", ""), "brand_name", Json.str(b, "brand_name", "")));
            }
            Set<String> tags = new LinkedHashSet<>();
            for (JsonElement e : c.store.goods) {
                for (JsonElement t : Json.array(e.getAsJsonObject(), "tags")) {
                    tags.add(t.getAsString());
                }
            }
            JsonArray tagList = new JsonArray();
            for (String t : tags) {
                tagList.add(Json.obj("tags_id", t, "tags_name", t));
            }
            return Json.obj("brand", Json.obj("list", brands), "stock", Json.obj("list", new JsonArray()),
                    "goodsStatus", Json.arr(Json.obj("name", "上架", "value", "T"), Json.obj("name", "下架", "value", "F")),
                    "goodsType", Json.arr(Json.obj("name", "新品", "value", "new"), Json.obj("name", "热销", "value", "hot")),
                    "tags", tagList);
        });

        // 分享商品: the share dialog's title (the goods' name), then the page a share carries: the goods,
        // its price and unit, and the shop's share settings (or the company's own details).
        r.form("ShareManager", "shareGoods", c -> {
            c.manager();
            return Json.obj("is_diy", "F", "share_title", Json.str(goods(c), "goods_name", ""));
        });
        r.form("ShareManager", "shareGoodsConfirm", c -> {
            c.manager();
            JsonObject g = goods(c);
            JsonObject co = c.store.company;
            JsonObject set = co.has("share_set") ? co.getAsJsonObject("share_set") : Json.obj("shop_name",
                    Json.str(co, "company_name", ""), "contact", Json.str(co, "contact", ""), "mobile", Json.str(co, "phone", ""));
            return Json.obj("title", c.param("share_title", Json.str(g, "goods_name", "")),
                    "subtitle", Json.str(g, "goods_desc", ""),
                    "share_link", c.url("mobile-index/goods/detail/" + Json.str(g, "goods_id", "")),
                    "picture", c.url(Json.str(g, "goods_picture", "")), "end_date", "",
                    "store_name", Json.str(set, "shop_name", ""), "contact", Json.str(set, "contact", ""),
                    "phone", Json.str(set, "mobile", ""), "base_units", Json.str(g, "base_units", ""),
                    "price", Json.str(Goods.firstOption(g), "whole_price", ""));
        });
    }

    private static JsonObject goods(Call c) {
        JsonObject g = c.store.goods(c.param("goods_id"));
        if (g == null) {
            throw new Call.Fail("商品不存在");
        }
        return g;
    }

    /** The goods' units as the form shows them ("瓶", or "1箱=12瓶"). */
    private static String unitsText(JsonObject g) {
        String base = Json.str(g, "base_units", "");
        String container = Json.str(g, "container_units", "");
        return base.isEmpty() ? "" : container.isEmpty() ? base : "1" + container + "=" + Json.str(g, "conversion_number", "") + base;
    }

    /** A goods' pictures {resource_id, sort, path}: those saved with it, else the one picture of its seed. */
    static JsonArray pictures(JsonObject g) {
        if (g.has("pictures")) {
            return g.getAsJsonArray("pictures");
        }
        JsonArray list = new JsonArray();
        if (!Json.str(g, "goods_picture", "").isEmpty()) {
            list.add(Json.obj("resource_id", Json.str(g, "goods_id", ""), "sort", "1", "path", Json.str(g, "goods_picture")));
        }
        return list;
    }

    /** The pictures as MPictureResult.MPictureData reads them, each at its address here. */
    private static JsonArray pictureData(Call c, JsonObject g) {
        JsonArray list = new JsonArray();
        for (JsonElement e : pictures(g)) {
            JsonObject p = e.getAsJsonObject();
            list.add(Json.obj("resource_id", Json.str(p, "resource_id", ""), "sort", Json.str(p, "sort", ""),
                    "file_url", c.url(Json.str(p, "path", ""))));
        }
        return list;
    }

    /**
     * saveGoods' ossPicture, in the order of their sort: a picture the goods has ({resource_id}) kept, a new one
     * ({file_path, file_name}: the upload token's dir and the name put there) taken from the bucket it was put
     * in; null when none is sent. An unknown resource or a file not put fails.
     */
    private static JsonArray savedPictures(Call c, JsonObject g) {
        if (c.raw("ossPicture") == null) {
            return null;
        }
        JsonArray old = g == null ? new JsonArray() : pictures(g);
        JsonArray kept = new JsonArray();
        for (JsonElement e : c.list("ossPicture")) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject p = Store.find(old, "resource_id", Json.str(sent, "resource_id"));
            if (sent.has("resource_id") && p == null) {
                throw new Call.Fail("商品图片不存在");
            }
            if (p == null) {
                String key = Json.str(sent, "file_path", "") + Json.str(sent, "file_name", "");
                for (String bucket : CartPayActions.BUCKETS) {
                    if (p == null && !key.isEmpty() && c.store.uploads.containsKey("/" + bucket + "/" + key)) {
                        p = Json.obj("resource_id", c.store.nextId(), "path", bucket + "/" + key);
                    }
                }
                if (p == null) {
                    throw new Call.Fail("图片上传失败，请重新上传");
                }
            }
            p = Json.copy(p);
            p.addProperty("sort", String.valueOf(kept.size() + 1));
            kept.add(p);
        }
        return kept;
    }

    /** The company's option groups: {multi_id, multi_name, options[{options_id, options_name, options_num}]}. */
    private static JsonArray multiGroups(Call c) {
        if (!c.store.raw().has("goods_multi")) {
            c.store.raw().add("goods_multi", new JsonArray());
        }
        return c.store.raw().getAsJsonArray("goods_multi");
    }

    /** An option value as MOptionsResult.MOptionsItem reads it. */
    private static JsonObject optionItem(String multiId, JsonObject o) {
        return Json.obj("multi_id", multiId, "options_id", Json.str(o, "options_id", ""),
                "options_name", Json.str(o, "options_name", ""), "options_num", Json.str(o, "options_num", ""),
                "selected", false);
    }

    /** The group and the value of an option value's id. */
    private static JsonObject[] multiOption(Call c, String optionsId) {
        for (JsonElement e : multiGroups(c)) {
            JsonObject o = Store.find(Json.array(e.getAsJsonObject(), "options"), "options_id", optionsId);
            if (o != null) {
                return new JsonObject[]{e.getAsJsonObject(), o};
            }
        }
        throw new Call.Fail("规格不存在");
    }

    /**
     * The goods' price line of those option values (ids joined by ","), else the prices set for them and
     * not yet saved as a line (goods.option_prices), else no prices yet; unknown values fail.
     */
    private static JsonObject optionLine(Call c, JsonObject g, String ids) {
        for (String id : ids.split(",")) {
            multiOption(c, id);
        }
        JsonObject line = Store.find(Goods.options(g), "options_id", ids);
        if (line != null) {
            return line;
        }
        JsonObject pending = Json.object(Json.object(g, "option_prices"), ids);
        return pending != null ? pending : new JsonObject();
    }

    /**
     * 保存规格: with options[] (MOptionsPriceAddActivity's 确定), the goods' option lines become those value
     * combinations, each with the prices set for it (or the goods' first line's); without it
     * (MOptionPriceSetActivity), the prices of one combination, or of several joined by "|".
     */
    private static Object saveGoodsOptions(Call c) {
        c.manager();
        JsonObject g = goods(c);
        JsonObject pending = Json.object(g, "option_prices");
        if (pending == null) {
            pending = new JsonObject();
            g.add("option_prices", pending);
        }
        if (c.raw("options") != null) {
            JsonArray chosen = c.list("options");
            if (chosen.size() == 0) {
                throw new Call.Fail("请设置规格");
            }
            JsonObject first = Goods.firstOption(g);
            JsonArray lines = new JsonArray();
            for (JsonElement e : chosen) {
                String ids = Json.str(e.getAsJsonObject(), "options_id", "");
                JsonObject prices = optionLine(c, g, ids);
                List<String> names = new ArrayList<>();
                for (String id : ids.split(",")) {
                    names.add(Json.str(multiOption(c, id)[1], "options_name", ""));
                }
                JsonObject old = Store.find(Goods.options(g), "options_id", ids);
                JsonObject line = old != null ? old : Json.obj("price_id", c.store.nextId(), "stock", "0", "min_order", "1", "max_order", "0");
                line.addProperty("options_id", ids);
                line.addProperty("options_name", String.join(",", names));
                line.addProperty("options_goods_num", Json.str(e.getAsJsonObject(), "options_goods_num", ""));
                for (String key : new String[]{"whole_price", "market_price", "cost_price", "barcode"}) {
                    line.addProperty(key, Json.str(prices, key, Json.str(first, key, "")));
                }
                lines.add(line);
            }
            g.add("options", lines);
            g.remove("option_prices");
            return Json.obj("is_success", true);
        }
        String whole = c.param("whole_price", "");
        if (whole.isEmpty()) {
            throw new Call.Fail("请输入订货价");
        }
        for (String ids : c.param("options_id", "").split("\\|")) {
            optionLine(c, g, ids);
            JsonObject line = Store.find(Goods.options(g), "options_id", ids);
            if (line == null) {
                line = new JsonObject();
                pending.add(ids, line);
            }
            line.addProperty("whole_price", Json.money(c.doubleParam("whole_price", 0)));
            String market = c.param("selling_price", "");
            line.addProperty("market_price", market.isEmpty() ? Json.str(line, "whole_price") : Json.money(c.doubleParam("selling_price", 0)));
            line.addProperty("cost_price", Json.money(c.doubleParam("purchase_price", 0)));
            line.addProperty("barcode", c.param("options_barcode", ""));
        }
        return Json.obj("is_success", true);
    }

    /** 保存商品: a new goods (no goods_id) with one price line, or the named goods changed. */
    private static Object saveGoods(Call c) {
        c.manager();
        String name = c.param("goods_name", "").trim();
        if (name.isEmpty()) {
            throw new Call.Fail("请输入商品名称");
        }
        if (c.store.category(c.param("category_id", "")) == null) {
            throw new Call.Fail("请选择分类");
        }
        JsonObject g;
        JsonObject option;
        JsonArray pictures = savedPictures(c, c.has("goods_id") ? goods(c) : null);
        if (c.has("goods_id")) {
            g = goods(c);
            option = Goods.firstOption(g);
        } else {
            JsonObject price = c.objectParam("price");
            if (price == null || Json.num(price, "whole_price", -1) < 0) {
                throw new Call.Fail("请设置价格");
            }
            g = Json.obj("goods_id", c.store.nextId(), "is_new", "T", "is_hot", "F", "goods_picture", "",
                    "goods_weight", "");
            option = Json.obj("price_id", c.store.nextId(), "options_name", "", "stock", "0", "max_order", "0");
            g.add("options", Json.arr(option));
            c.store.goods.add(g);
        }
        g.addProperty("goods_name", name);
        g.addProperty("goods_num", c.param("goods_num", Json.str(g, "goods_num", "")));
        g.addProperty("category_id", c.param("category_id"));
        g.addProperty("brand_id", c.param("brand_id", Json.str(g, "brand_id", "")));
        g.addProperty("split_type", c.param("split_type", Json.str(g, "split_type", "")));
        g.addProperty("goods_model", c.param("goods_model", ""));
        g.addProperty("keywords", c.param("keywords", ""));
        g.addProperty("goods_desc", c.param("content", Json.str(g, "goods_desc", "")));
        g.addProperty("putaway", c.param("putaway", "T"));
        if (pictures != null) {
            g.add("pictures", pictures);
            g.addProperty("goods_picture", pictures.size() == 0 ? "" : Json.str(pictures.get(0).getAsJsonObject(), "path", ""));
        }
        JsonObject units = c.objectParam("units");
        if (units != null) {
            g.addProperty("base_units", Json.str(units, "base_units", ""));
            g.addProperty("middle_units", Json.str(units, "middle_units", ""));
            g.addProperty("container_units", Json.str(units, "container_units", ""));
            g.addProperty("conversion_number", Json.str(units, "conversion_number", ""));
            g.addProperty("base2middle_unit_rate", Json.str(units, "base2middle_unit_rate", ""));
            option.addProperty("barcode", Json.str(units, "base_barcode", Json.str(option, "barcode", "")));
            option.addProperty("min_order", Json.str(units, "min_order", "1"));
        }
        JsonObject price = c.objectParam("price");
        if (price != null) {
            option.addProperty("whole_price", Json.money(Json.num(price, "whole_price", 0)));
            String market = Json.str(price, "selling_price", "");
            option.addProperty("market_price", market.isEmpty() ? Json.str(option, "whole_price", "") : Json.money(Json.num(price, "selling_price", 0)));
            String cost = Json.str(price, "purchase_price", "");
            option.addProperty("cost_price", cost.isEmpty() ? "0.00" : Json.money(Json.num(price, "purchase_price", 0)));
            // 阶梯价: the tiers (level, start, price) kept while the switch is on.
            boolean tiers = "T".equals(Json.str(price, "enable_number_price", "F"));
            option.addProperty("enable_number_price", tiers ? "T" : "F");
            JsonArray numberPrice = new JsonArray();
            for (JsonElement e : tiers ? Json.array(price, "number_price") : new JsonArray()) {
                JsonObject t = e.getAsJsonObject();
                numberPrice.add(Json.obj("level", Json.str(t, "level", ""), "start", Json.str(t, "start", ""),
                        "price", Json.money(Json.num(t, "price", 0))));
            }
            option.add("number_price", numberPrice);
            // 客户售价: the prices per customer type (keyed by type_id) kept while the switch is on.
            boolean typed = "T".equals(Json.str(price, "enable_type_price", "F")) && Json.object(price, "app_type_price") != null;
            option.addProperty("enable_type_price", typed ? "T" : "F");
            option.add("app_type_price", typed ? Json.copy(Json.object(price, "app_type_price")) : new JsonObject());
        }
        return Json.obj("is_success", true, "goods_id", Json.str(g, "goods_id", ""));
    }
}
