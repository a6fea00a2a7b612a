/*
 * Keeps the brand ids this user may see and filters goods collections against them. The text lives
 * in preferences under "brand_permission" plus AppUtils.stringTwo, mirrored in a static cache.
 * setBrandPermission and clearBrandPermission update both together, and getBrandPermission reloads
 * from preferences while the cache is empty. Each filter returns untouched when the text is "all"
 * or empty. Otherwise it drops entries whose goods id fails isGoodsPermitted, changing the given
 * collection in place.
 */
package rs.dhb.manager.home.activity;

import data.dhb.db.BaseGoods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import prefs.PrefsUtils;

import com.rs.dhb.base.app.AppUtils;

import data.dhb.CartManager;

import rs.dhb.manager.order.model.MSubmitReturnModel;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;

import util.StringUtils;

public class BrandPermission {
    /**
     * Shared by all callers; while StringUtils reports it empty, each getBrandPermission call
     * reads preferences again.
     */
    private static String brandCache;


    public static boolean isAllBrandsPermitted() {
        return "all".equals(getBrandPermission()) || StringUtils.isEmpty(getBrandPermission());
    }

    public static void clearBrandPermission() {
        brandCache = null;
        PrefsUtils.put(AppUtils.appContext, "brand_permission" + AppUtils.stringTwo, null);
    }

    public static String getBrandPermission() {
        if (StringUtils.isEmpty(brandCache))
            brandCache = PrefsUtils.get(AppUtils.appContext, "brand_permission" + AppUtils.stringTwo);
        return brandCache;
    }

    /**
     * Goods that CartManager cannot find are permitted. For the others, the goods' brand id must
     * be one of the stored text's comma-separated ids.
     */
    public static boolean isGoodsPermitted(String goods_id) {
        BaseGoods goods = CartManager.findGoodsById(goods_id);
        if (goods != null) {
            // Spaces are stripped before splitting, so "3, 7" gives ["3","7"]: brand "7" passes,
            // but brand "37" does not, because only whole ids match.
            return Arrays.asList(BrandPermission.getBrandPermission().replace(" ", "").split(",")).contains(goods.getBrand_id());
        }
        return true;
    }

    public static void filterDataBeanList(List<MSubmitReturnModel.DataBean.ListBean> list) {
        if (isAllBrandsPermitted())
            return;

        // Matches are gathered first and removed after the loop, because removing from the list
        // inside the for-each would throw ConcurrentModificationException.
        List<MSubmitReturnModel.DataBean.ListBean> removed = new ArrayList<>();
        for (MSubmitReturnModel.DataBean.ListBean listBean : list) {
            if (!isGoodsPermitted(listBean.getGoods_id())) {
                removed.add(listBean);
            }
        }
        list.removeAll(removed);
    }

    public static Map<String, MCartOfflineGoodsModel> filterCartMap(Map<String, MCartOfflineGoodsModel> cartMap) {
        if (isAllBrandsPermitted())
            return cartMap;

        // Keys are goods ids. Removal goes through the iterator so the map can shrink while it is
        // walked, and the same map object is returned.
        Iterator<String> keys = cartMap.keySet().iterator();
        while (keys.hasNext()) {
            if (!isGoodsPermitted(keys.next()))
                keys.remove();
        }
        return cartMap;
    }

    public static void filterReturnCarts(List<MSubmitReturnModel.ReturnCart> returnCarts) {
        if (isAllBrandsPermitted())
            return;
        List<MSubmitReturnModel.ReturnCart> removed = new ArrayList<>();
        for (MSubmitReturnModel.ReturnCart cart : returnCarts) {
            if (!isGoodsPermitted(cart.getGoods_id()))
                removed.add(cart);
        }
        returnCarts.removeAll(removed);
    }

    public static void setBrandPermission(String brands) {
        brandCache = brands;
        PrefsUtils.put(AppUtils.appContext, "brand_permission" + AppUtils.stringTwo, brands);
    }
}
