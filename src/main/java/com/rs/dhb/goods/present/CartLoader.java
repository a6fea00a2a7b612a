/*
 * Requests the current cart from the server. It builds a parameter map holding the session key
 * and, when asked, the locally held cart lines. It then posts the map and leaves reply handling to
 * the caller's callback.
 */
package com.rs.dhb.goods.present;

import android.content.Context;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.tools.net.ZenviDexNet;

import data.dhb.CartManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;

public class CartLoader {
    public static void loadCart(
            Context context,
            final NetworkCallback callback,
            final boolean isList
    ) {
        String url = C.BaseUrl;
        final Map valMap = new HashMap();
        valMap.put("skey", AppUtils.extraStringOne);
        // The list is sent only when isList is true and the cart has lines; otherwise the request
        // carries skey alone.
        if (isList) {
            final List<CartRequest> SimpleCartlist = CartManager.getCartRequests();
            if(SimpleCartlist.size() > 0){
                valMap.put("list",SimpleCartlist);
            }
        }

        // valMap is nested under "val" beside the fixed "c" and "a" entries, and the callback
        // receives the reply tagged with request code 700.
        Map<String, Object> map = new HashMap<>();
        map.put("c", "cart");
        map.put("a", "getCart");
        map.put("val", valMap);
        // 700：购物车信息请求
        ZenviDexNet.doPostNoHandleError(context, callback, url, 700, map);
    }

}
