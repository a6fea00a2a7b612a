// Part of the stand-in for the ordering service's API (see ApiServer): the manager's 修改商品 screen
// (MGoodsModifyActivity) beside its goods page (ManagerActions' goodsModifyDetail/Save): 规格价格 of one option
// line of a goods (goodsOptionsModifyDetail: its name, number, barcode, prices and its price per customer type;
// without price_id the goods' first line, for all lines; the 等级价 of a goods without options the same rows),
// saved by goodsOptionsModifySave (the line's prices and barcode, the customer-type prices into its app_type_price
// as a base price (value; ManagerGoodsActions keeps them per unit, Orders.levelPrice reads both); without price_id
// the customer-type prices of every line; goodsModifySave keeps
// a goods' 等级价 the same way), and 商品图片: a picture uploaded for a goods (uploadAttachment with
// content_table business_goods, a multipart "file": kept, waiting in the goods' picture_uploads under a new
// resource id), then the goods' pictures in their order (updateGoodsResource: resource ids of its pictures or of
// those uploads), which its picture page (goodsResourceDetail) and goods page then show.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class GoodsModifyActions {

    private GoodsModifyActions() {
    }

    static void register(ApiServer.Registry r) {
        r.form("GoodsManager", "goodsOptionsModifyDetail", c -> {
            c.manager();
            JsonObject g = goods(c);
            JsonObject o = line(c, g);
            JsonArray rows = typeRows(c, o);
            return Json.obj("goods_name", Json.str(g, "goods_name", ""), "option_name", Json.str(o, "options_name", ""),
                    "options_goods_num", Json.str(o, "options_goods_num", Json.str(g, "goods_num", "")),
                    "options_barcode", Json.str(o, "barcode", ""), "whole_price", Json.str(o, "whole_price", ""),
                    "selling_price", Json.str(o, "market_price", ""), "purchase_price", Json.str(o, "cost_price", ""),
                    "goods_price_type", "whole_price", "price", Json.obj("price_id", Json.str(o, "price_id"), "data", rows));
        });
        r.form("GoodsManager", "goodsOptionsModifySave", c -> {
            c.manager();
            JsonObject g = goods(c);
            JsonObject data = c.objectParam("data");
            if (data == null) {
                throw new Call.Fail("请设置价格");
            }
            JsonObject typed = Json.object(data, "price_detail");
            if (c.has("price_id")) {
                JsonObject o = line(c, g);
                if (Json.num(data, "whole_price", -1) < 0) {
                    throw new Call.Fail("请输入订货价");
                }
                o.addProperty("whole_price", Json.money(Json.num(data, "whole_price", 0)));
                o.addProperty("market_price", Json.str(data, "selling_price") == null ? Json.str(o, "whole_price")
                        : Json.money(Json.num(data, "selling_price", 0)));
                if (Json.str(data, "purchase_price") != null) {
                    o.addProperty("cost_price", Json.money(Json.num(data, "purchase_price", 0)));
                }
                o.addProperty("barcode", Json.str(data, "base_barcode", ""));
                typePrices(c, o, typed);
            } else {
                for (JsonElement e : Goods.options(g)) {
                    typePrices(c, e.getAsJsonObject(), typed);
                }
            }
            return Json.obj("goods_id", Json.str(g, "goods_id"));
        });

        // 商品图片: a picture put up for a goods, then the goods' pictures in their new order.
        r.form("GoodsManager", "uploadAttachment", c -> {
            c.manager();
            String name = c.form == null ? null : c.form.get("file");
            String content = c.form == null ? null : c.form.get("file" + ApiServer.FILE_CONTENT);
            if (name == null || content == null || content.isEmpty()) {
                throw new Call.Fail("请选择上传的文件");
            }
            JsonArray about = Json.array(c.val, "content");
            JsonObject target = about.size() > 0 && about.get(0).isJsonObject() ? about.get(0).getAsJsonObject() : null;
            JsonObject g = target == null ? null : c.store.goods(Json.str(target, "content_id"));
            if (g == null || !"business_goods".equals(Json.str(target, "content_table"))) {
                throw new Call.Fail("商品不存在");
            }
            String url = CartPayActions.keep(c, name, content.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            JsonObject p = Json.obj("resource_id", c.store.nextId(), "path", url.substring(c.baseUrl.length()));
            if (!g.has("picture_uploads")) {
                g.add("picture_uploads", new JsonArray());
            }
            g.getAsJsonArray("picture_uploads").add(p);
            return Json.obj("is_success", true, "resource_id", Json.str(p, "resource_id"), "file_url", url);
        });
        r.form("GoodsManager", "updateGoodsResource", c -> {
            c.manager();
            JsonObject g = goods(c);
            JsonArray old = ManagerGoodsActions.pictures(g);
            JsonArray uploads = Json.array(g, "picture_uploads");
            List<JsonObject> sent = new ArrayList<>();
            for (JsonElement e : c.list("content")) {
                sent.add(e.getAsJsonObject());
            }
            sent.sort(Comparator.comparingInt(p -> Json.integer(p, "sort", 0)));
            JsonArray kept = new JsonArray();
            for (JsonObject e : sent) {
                String id = Json.str(e, "resource_id", "");
                JsonObject p = Store.find(old, "resource_id", id);
                p = p != null ? p : Store.find(uploads, "resource_id", id);
                if (p == null) {
                    throw new Call.Fail("商品图片不存在");
                }
                p = Json.copy(p);
                p.addProperty("sort", String.valueOf(kept.size() + 1));
                kept.add(p);
            }
            g.add("pictures", kept);
            g.addProperty("goods_picture", kept.size() == 0 ? "" : Json.str(kept.get(0).getAsJsonObject(), "path", ""));
            g.remove("picture_uploads");
            return Json.obj("goods_id", Json.str(g, "goods_id"));
        });
    }

    private static JsonObject goods(Call c) {
        JsonObject g = c.store.goods(c.param("goods_id"));
        if (g == null) {
            throw new Call.Fail("商品不存在");
        }
        return g;
    }

    /** The goods' price line named by price_id, or its first line when none is named. */
    private static JsonObject line(Call c, JsonObject g) {
        if (!c.has("price_id")) {
            return Goods.firstOption(g);
        }
        JsonObject o = Store.find(Goods.options(g), "price_id", c.param("price_id"));
        if (o == null) {
            throw new Call.Fail("规格不存在");
        }
        return o;
    }

    /** The line's price rows, one per customer type (also the 等级价 of a goods without options). */
    static JsonArray typeRows(Call c, JsonObject o) {
        JsonObject typePrices = Json.object(o, "app_type_price");
        JsonArray rows = new JsonArray();
        for (JsonElement e : c.store.raw().getAsJsonArray("client_types")) {
            JsonObject t = e.getAsJsonObject();
            String typeId = Json.str(t, "type_id", "");
            JsonObject level = Json.object(typePrices, typeId);
            rows.add(Json.obj("price_id", Json.str(o, "price_id"), "option_name", Json.str(o, "options_name", ""),
                    "options_goods_num", "", "flag", "", "num", "", "type_id", typeId,
                    "type_name", Json.str(t, "type_name", ""), "type_percent", "100",
                    "whole_price", Json.str(level, "value", Json.str(level, "base_units", ""))));
        }
        return rows;
    }

    /** The line's price per customer type ({type_id: price}; an empty price clears that type's). */
    static void typePrices(Call c, JsonObject o, JsonObject typed) {
        if (typed == null) {
            return;
        }
        JsonObject prices = Json.object(o, "app_type_price");
        prices = prices == null ? new JsonObject() : prices;
        for (Map.Entry<String, JsonElement> e : typed.entrySet()) {
            JsonObject t = Store.find(c.store.raw().getAsJsonArray("client_types"), "type_id", e.getKey());
            String price = e.getValue().isJsonNull() ? "" : e.getValue().getAsString().trim();
            if (t == null) {
                continue;
            }
            if (price.isEmpty()) {
                prices.remove(e.getKey());
            } else {
                double value;
                try {
                    value = Double.parseDouble(price);
                } catch (NumberFormatException ex) {
                    throw new Call.Fail("请输入正确的价格");
                }
                prices.add(e.getKey(), Json.obj("client_type", e.getKey(), "name", Json.str(t, "type_name", ""),
                        "value", Json.money(value)));
            }
        }
        o.add("app_type_price", prices);
        o.addProperty("enable_type_price", prices.size() > 0 ? "T" : "F");
    }
}
