/*
 * Lists the cart operations that CartPresenter implements; the interface is package-private, so
 * only classes in this package can see it. Callers pass the cart state in as arguments: GoodsOrder
 * lists from the cart reply, submitData maps for goods and packageData maps for packages, each
 * carrying an "is_selected" flag of "T" or "F".
 */
package com.rs.dhb.shoppingcar.present;

import android.app.Activity;
import android.content.Context;

import com.rs.dhb.shoppingcar.model.OOptionsResult.GoodsOrder;

import java.util.List;
import java.util.Map;

interface CartView  {



    void refresh();

    void loadCart(Activity activity, List<Map<String, String>> submitData);

    void changeNumber(List<Map<String, String>> submitData, Map<String, String> map);

    void selectGoods(List<GoodsOrder> selectOrders, List<Map<String, String>> packageData);

    /**
     * In CartPresenter this is true only when ISS is enabled and the selected orders span more
     * than one top category.
     */
    boolean hasMixedCategories(List<GoodsOrder> goodsOrders);

    void updateCart(List<Map<String, String>> submitData, Map<String, String> map);

    /**
     * In CartPresenter, a true flag turns an empty selection into a toast instead of reporting the
     * cart as checked.
     */
    void checkout(List<Map<String, String>> submitData, List<Map<String, String>> packageData, Activity activity, boolean showError);

    void followGoods(List<Map<String, String>> submitData, List<Map<String, String>> packageData, Activity activity);

    void onOrdersLoaded(List<GoodsOrder> orderList);

    void saveLocal(List<Map<String, String>> submitData, Map map);

    /**
     * The first map is keyed by price_id or package_key, the same keys collectSelection writes.
     */
    void restoreSelection(Map<String, String> map, List<GoodsOrder> selectOrders, List<Map<String, String>> submitData, List<Map<String, String>> packageData);

    void applyData(Map map);

    void switchEditMode(boolean isEdit);


    void updateCartCount(Activity activity, List<Map<String, String>> submitData);   //购物车商品数量

    void deleteGoods(List<Map<String, String>> submitData, String... priceids);

    void collectSelection(Map<String, String> map, List<Map<String, String>> submitData, List<Map<String, String>> packageData);

    void clearInvalidData(Activity activity, String orderList);   //清除失效商品

    void selectAll(List<GoodsOrder> orderlist, List<Map<String, String>> submitData, List<Map<String, String>> packageData, String isChecked);  //全选

    void showInvalidCount(Context context, List<GoodsOrder> orderList);

    void startEdit();

    /**
     * CartPresenter returns null when there are no selected goods and no packages, and otherwise
     * the keys kind, count, price and selected.
     */
    Map<String, String> computeTotals(List<Map<String, String>> submitData, List<Map<String, String>> packageData);

    /**
     * Both prepare methods change the given list in place and return that same list.
     */
    List<GoodsOrder> prepareOrders(List<GoodsOrder> orderList);

    void deleteSelected(List<Map<String, String>> submitData, List<Map<String, String>> packageData, Activity activity);   //删除商品

    void applySelectionState(List<GoodsOrder> orderList, String isChecked);

    List<GoodsOrder> prepareSelectedOrders(List<GoodsOrder> orderList);

    void removeSelectedLocal(Activity activity,List<GoodsOrder> orderList, List<Map<String, String>> submitData, List<Map<String, String>> packageData);
}
