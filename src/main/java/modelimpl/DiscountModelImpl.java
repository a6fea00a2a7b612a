/*
 * Sends the three coupon requests through ZenviDexNet.doPostWithHandleError to C.BaseUrl, each
 * with its own request code, so one callback can tell the replies apart. form wraps a controller,
 * an action and a JSON-encoded val map into the posted fields. baseVal supplies the fields every
 * coupon request shares, and acceptDiscount adds the coupon id to it before encoding.
 */
package modelimpl;

import android.app.Activity;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import model.DiscountModel;
import network.NetworkCallback;

/**
 * The coupon requests, posted to the Coupon controller with the customer's session key.
 */
public class DiscountModelImpl implements DiscountModel {

    /**
     * val is encoded to a single JSON string during this call, so every field must already be in
     * the map before form is called; a later put would not be sent.
     */
    private static Map<String, String> form(String action, Map<String, Object> val) {
        Map<String, String> form = new HashMap<>();
        form.put("c", "Coupon");
        form.put("a", action);
        form.put("val", JsonUtil.mapToJsonString(val));
        return form;
    }

    private static Map<String, Object> baseVal() {
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringOne);
        val.put("source_device", "android");
        return val;
    }

    @Override
    public void requestDiscountCenter(Activity activity, NetworkCallback callback) {
        ZenviDexNet.doPostWithHandleError(activity, callback, C.BaseUrl, ZenviDexNet.ME_GET_DISCOUNTS_CENTER,
                form("couponHome", baseVal()));
    }

    @Override
    public void requestMyDiscounts(Activity activity, NetworkCallback callback) {
        ZenviDexNet.doPostWithHandleError(activity, callback, C.BaseUrl, ZenviDexNet.ME_GET_DISCOUNTS,
                form("myCoupon", baseVal()));
    }

    @Override
    public void acceptDiscount(Activity activity, NetworkCallback callback, int couponId) {
        Map<String, Object> val = baseVal();
        // The id is sent as text: coupon 42 goes as "42".
        val.put("coupon_id", String.valueOf(couponId));
        ZenviDexNet.doPostWithHandleError(activity, callback, C.BaseUrl, ZenviDexNet.DISCOUNTS_CENTER_ACCEPT,
                form("couponReceive", val));
    }
}
