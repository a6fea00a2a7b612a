/*
 * Works on two caller-owned lists of string maps: goods rows, keyed by price_id, and package rows,
 * keyed by package_key. The selection, filtering and deletion methods either return new lists or
 * change the caller's maps and lists in place. Each network method builds a parameter map and
 * sends it through post, which serializes it into val under one DingHuo action with that method's
 * own request code, so the callback can tell the responses apart. saveData2LocalDB replaces this
 * account's rows in the local SugarRecord table with the current goods rows.
 */
package com.rs.dhb.shoppingcar.model;

import android.app.Activity;

import com.orm.SugarRecord;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.dhb.CartManager;
import data.dhb.db.SimpleCartItem;
import network.NetworkCallback;
import number.NumberUtils;

/**
 * 购物车页的数据：商品行（submitData）和套餐行（packageData）都是字段表，
 * 商品行以 price_id 区分，套餐行以 package_key 区分，is_selected 为 "T"/"F"。
 */
public class CartItemModel {

    /**
     * Request codes returned to the callback with each response; each network method uses exactly
     * one of them.
     */
    private static final int REQUEST_LOAD = 410;
    private static final int REQUEST_CHECK = 412;
    private static final int REQUEST_FOLLOW = 416;
    private static final int REQUEST_DELETE = 417;
    private static final int REQUEST_CLEAR_INVALID = 409;

    /**
     * 要提交的商品行：数量大于 0 的行。
     */
    public List<Map<String, String>> getSubmitData(List<Map<String, String>> submitData) {
        List<Map<String, String>> list = new ArrayList<>();
        if (submitData != null) {
            for (Map<String, String> map : submitData) {
                // Rows whose number parses to zero or less, such as "0", are left out.
                if (NumberUtils.toDouble(map.get("number")) > 0) {
                    list.add(map);
                }
            }
        }
        return list;
    }

    /**
     * Returns a new list holding every package row with no filtering; a null input gives an empty
     * list.
     */
    public List<Map<String, String>> getSubmitPackages(List<Map<String, String>> packageData) {
        List<Map<String, String>> list = new ArrayList<>();
        if (packageData != null) {
            list.addAll(packageData);
        }
        return list;
    }

    /**
     * 按本地购物车取商品的最新数据（请求码 410）。
     */
    public void loadData(List<Map<String, String>> submitData, Activity activity, NetworkCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        // The list is put in unchanged; checkCart, by contrast, replaces null lists with empty
        // ones.
        params.put("cart", submitData);
        post(activity, callback, "getCart", params, REQUEST_LOAD);
    }

    /**
     * 结算前检查购物车（请求码 412）。
     */
    public void checkCart(List<Map<String, String>> submitData, List<Map<String, String>> packageData,
                          Activity activity, NetworkCallback callback, boolean isJustCheck) {
        Map<String, Object> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("cart", submitData == null ? new ArrayList<Map<String, String>>() : submitData);
        params.put("package", packageData == null ? new ArrayList<Map<String, String>>() : packageData);
        // The boolean becomes the same "T"/"F" flag that the row maps use.
        params.put("just_check", isJustCheck ? "T" : "F");
        post(activity, callback, "cartSubmitCheck", params, REQUEST_CHECK);
    }

    /**
     * 收藏商品（请求码 416），goodsIds 为逗号分隔的商品 id。
     */
    public void cartFollowGoods(String goodsIds, Activity activity, NetworkCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("goods_id", goodsIds);
        post(activity, callback, "cartfollowGoods", params, REQUEST_FOLLOW);
    }

    /**
     * 从服务器购物车删除商品和套餐（请求码 417）。
     */
    public void deleteData(List<Map<String, String>> submitData, List<Map<String, String>> packageData,
                           Activity activity, NetworkCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("cart", submitData);
        params.put("package", packageData);
        post(activity, callback, "del", params, REQUEST_DELETE);
    }

    /**
     * 清除失效商品（请求码 409），orderList 为 JSON 格式的失效商品。
     */
    public void clearnInvalidData(String orderList, Activity activity, NetworkCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("list", orderList);
        post(activity, callback, "clearInvalidGoods", params, REQUEST_CLEAR_INVALID);
    }

    /**
     * 按 orders_data（price_id → is_selected）更新商品行的选中状态。
     */
    public void updateCart(List<Map<String, String>> submitData, Map<String, String> orders_data) {
        // If either input is null, every row stays unchanged.
        if (submitData == null || orders_data == null) {
            return;
        }
        for (Map<String, String> map : submitData) {
            String priceId = map.get("price_id");
            // Rows whose price_id is not a key keep their current flag. For example, orders_data
            // {"p1":"F"} changes only the rows with price_id p1.
            if (orders_data.containsKey(priceId)) {
                map.put("is_selected", orders_data.get(priceId));
            }
        }
    }

    /**
     * 商品行按 price_id、套餐行按 package_key 恢复选中状态。
     */
    public void restoreStatus(List<Map<String, String>> submitData, List<Map<String, String>> packageData,
                              Map<String, String> orders_data) {
        // Goods rows are restored first through updateCart. Packages then read the same map, so a
        // package_key equal to some price_id would take that entry's value.
        updateCart(submitData, orders_data);
        if (packageData != null && orders_data != null) {
            for (Map<String, String> map : packageData) {
                String key = map.get("package_key");
                if (orders_data.containsKey(key)) {
                    map.put("is_selected", orders_data.get(key));
                }
            }
        }
    }

    /**
     * Sets the same is_selected value on every goods and package row, invalid goods rows included.
     */
    public void setCartSelectedAll(List<Map<String, String>> submitData, List<Map<String, String>> packageData,
                                   String isChecked) {
        if (submitData != null) {
            for (Map<String, String> map : submitData) {
                map.put("is_selected", isChecked);
            }
        }
        if (packageData != null) {
            for (Map<String, String> map : packageData) {
                map.put("is_selected", isChecked);
            }
        }
    }

    /**
     * 订单列表转成商品行：单规格取 single_data，多规格取每个规格，套餐不在其中。
     */
    public List<Map<String, String>> dataChange(List<OOptionsResult.GoodsOrder> orderList, String isChecked) {
        List<Map<String, String>> list = new ArrayList<>();
        if (orderList == null) {
            return list;
        }
        for (OOptionsResult.GoodsOrder order : orderList) {
            // Package orders produce no row here.
            if ("package".equals(order.getType())) {
                continue;
            }
            // A single-spec order gives one row. Otherwise each option gives a row that shares the
            // order's goods_id. An order with neither gives no row.
            if (order.getSingle_data() != null) {
                list.add(toMap(order, order.getSingle_data(), isChecked));
            } else if (order.getOption_data() != null) {
                for (OCartResult.OCartoption option : order.getOption_data()) {
                    list.add(toMap(order, option, isChecked));
                }
            }
        }
        return list;
    }

    /**
     * Builds one goods row. The map has no is_invalid key, so such rows count as valid in the
     * selection and count methods.
     */
    private static Map<String, String> toMap(OOptionsResult.GoodsOrder order, OCartResult.OCartoption option,
                                             String isChecked) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", order.getGoods_id());
        map.put("options_id", option.getOptions_id());
        map.put("price_id", option.getPrice_id());
        map.put("number", option.getNumber());
        map.put("units", option.getUnits());
        map.put("whole_price", option.getWhole_price());
        map.put("offer_whole_price", option.getOffer_whole_price());
        map.put("conversion_number", option.getConversion_number());
        map.put("is_selected", isChecked);
        return map;
    }

    public List<Map<String, String>> getSelectedCartItems(List<Map<String, String>> submitData) {
        List<Map<String, String>> list = new ArrayList<>();
        if (submitData != null) {
            for (Map<String, String> map : submitData) {
                // A row counts only when its flag is exactly "T" and it is not marked invalid; a
                // missing flag counts as not selected.
                if ("T".equals(map.get("is_selected")) && !"T".equals(map.get("is_invalid"))) {
                    list.add(map);
                }
            }
        }
        return list;
    }

    public List<Map<String, String>> getSelectedPackageItems(List<Map<String, String>> packageData) {
        List<Map<String, String>> list = new ArrayList<>();
        if (packageData != null) {
            for (Map<String, String> map : packageData) {
                // Package rows have no invalid check here.
                if ("T".equals(map.get("is_selected"))) {
                    list.add(map);
                }
            }
        }
        return list;
    }

    /**
     * 选中的商品行的 goods_id（可追加）。
     */
    public List<String> getSelectedIds(List<Map<String, String>> submitData) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> map : getSelectedCartItems(submitData)) {
            String goodsId = map.get("goods_id");
            // Rows for different specs of one goods share a goods_id, so duplicates are skipped
            // and first-seen order is kept. For example, rows for A, A and B give [A, B].
            if (goodsId != null && !ids.contains(goodsId)) {
                ids.add(goodsId);
            }
        }
        return ids;
    }

    /**
     * 选中的套餐的 package_id。
     */
    public List<String> getSelectedPackges(List<Map<String, String>> packageData) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> map : getSelectedPackageItems(packageData)) {
            String packageId = map.get("package_id");
            // A package_id repeated across rows appears once, in first-seen order.
            if (packageId != null && !ids.contains(packageId)) {
                ids.add(packageId);
            }
        }
        return ids;
    }

    /**
     * 可选的（未失效的）商品行数。
     */
    public int cartEffectCount(List<Map<String, String>> submitData) {
        int count = 0;
        if (submitData != null) {
            for (Map<String, String> map : submitData) {
                // Rows with no is_invalid value count as valid.
                if (!"T".equals(map.get("is_invalid"))) {
                    count++;
                }
            }
        }
        return count;
    }

    public int packageEffectCount(List<Map<String, String>> packageData) {
        // Every package row counts, since package rows carry no invalid check.
        return packageData == null ? 0 : packageData.size();
    }

    /**
     * 删除失效的商品行。
     */
    public void clearnInvalidCart(List<Map<String, String>> submitData) {
        if (submitData == null) {
            return;
        }
        // Walks from the end, so removing an entry does not shift the indexes still to be checked.
        for (int i = submitData.size() - 1; i >= 0; i--) {
            if ("T".equals(submitData.get(i).get("is_invalid"))) {
                submitData.remove(i);
            }
        }
    }

    /**
     * 删除指定 price_id 的商品行。
     */
    public void deleteCartGoods(List<Map<String, String>> submitData, String... priceIds) {
        if (submitData == null || priceIds == null) {
            return;
        }
        // Each id is matched against every row, so all rows with that price_id are removed. Null
        // ids are skipped.
        for (String priceId : priceIds) {
            for (int i = submitData.size() - 1; i >= 0; i--) {
                if (priceId != null && priceId.equals(submitData.get(i).get("price_id"))) {
                    submitData.remove(i);
                }
            }
        }
    }

    public void deleteCartPackges(List<Map<String, String>> packageData, String packageKey) {
        if (packageData == null) {
            return;
        }
        for (int i = packageData.size() - 1; i >= 0; i--) {
            if (packageKey != null && packageKey.equals(packageData.get(i).get("package_key"))) {
                packageData.remove(i);
            }
        }
    }

    /**
     * 删除本账号存在本地的套餐。
     */
    public void deleteCartPackgesFromDisk() {
        // Only local storage changes; the package lists in memory are not touched.
        CartManager.deletePackageItems(AppUtils.accountsId);
    }

    /**
     * 把商品行存到本地购物车表（先清掉本账号原有的），data 为 price_id → is_selected。
     */
    public void saveData2LocalDB(List<Map<String, String>> submitData, Map data) {
        // The account's old rows are deleted before the null check, so a null list leaves this
        // account with no saved rows.
        SugarRecord.deleteAll(SimpleCartItem.class, "account_id = ?", AppUtils.accountsId);
        if (submitData == null) {
            return;
        }
        List<SimpleCartItem> items = new ArrayList<>();
        for (Map<String, String> map : submitData) {
            SimpleCartItem item = new SimpleCartItem();
            item.setAccountId(AppUtils.accountsId);
            item.setGoodsId(map.get("goods_id"));
            item.setOptionsId(map.get("options_id"));
            item.setPriceId(map.get("price_id"));
            item.setNumber(map.get("number"));
            item.setUnits(map.get("units"));
            item.setWholePrice(map.get("whole_price"));
            item.setConversionNumber(map.get("conversion_number"));
            // A value in data takes precedence over the row's own flag. For example, data
            // {"p1":"T"} saves p1 as selected even when the row holds "F".
            Object selected = data == null ? null : data.get(map.get("price_id"));
            item.setIsSelected(selected != null ? selected.toString() : map.get("is_selected"));
            item.setIsInvalid(map.get("is_invalid"));
            // Every saved row starts as not submitted.
            item.setIsSubmit("F");
            String stagePrice = map.get("stage_price");
            // Any non-empty stage_price marks the row as having stage pricing; null or empty gives
            // "F".
            item.setHasStagePrice(stagePrice == null || stagePrice.isEmpty() ? "F" : "T");
            item.setStgPrice(stagePrice);
            items.add(item);
        }
        // All rows are written in one transactional save.
        SugarRecord.saveInTx(items);
    }

    /**
     * Shared by every network method: the action name goes into a, and the parameters, serialized
     * to JSON, go into val.
     */
    private static void post(Activity activity, NetworkCallback callback, String action, Map<String, Object> params,
                             int requestCode) {
        Map<String, String> postData = new HashMap<>();
        postData.put("c", "DingHuo");
        postData.put("a", action);
        postData.put("val", JsonUtil.mapToJson(params));
        ZenviDexNet.doPostWithHandleError(activity, callback, C.BaseUrl, requestCode, postData);
    }
}
