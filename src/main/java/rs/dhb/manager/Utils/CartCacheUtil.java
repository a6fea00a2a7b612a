/*
 * Manages the order cart held in MHomeActivity.offlineGoodsMap and its JSON copy in preferences,
 * stored under a key built from the login name and the chosen client id. persistCartData writes
 * the copy in the background, restoreUnfinishedCart offers to reload it, and the reset and clear
 * methods empty memory, storage or both. Every storage operation depends on chosen_client_id still
 * being set when the key is built.
 */
package rs.dhb.manager.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.util.Map;

import data.dhb.CartManager;
import prefs.PrefsUtils;
import util.StringUtils;

import rs.dhb.manager.home.activity.BrandPermission;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.view.DHBDialog;

public class CartCacheUtil {


    /**
     * Package-private alias that deletes only the stored copy for the current user and client.
     */
    static void resetCartCache(Context context) {


        clearCartStore(context);
    }

    /**
     * Empties the in-memory cart only; storage is left as it is.
     */
    static void clearHomeOrderCache() {

        clearHomeCart();


    }

    static void clearCartCache(Context context) {


        deleteCartCache(context);

    }

    private static void clearCartStore(Context context) {

        deleteCartCache(context);
    }


    private static void clearChosenClient(Context context) {
        PrefsUtils.putString(context, "chosen_client_id", null);
    }


    private static void clearHomeCart() {
        MHomeActivity.offlineGoodsMap.clear();
        CartManager.clearCartItems();
    }


    /**
     * Both branches empty the in-memory cart, and needSave also deletes the stored copy. The
     * chosen client is cleared last because buildCartCacheKey returns null once it is gone, which
     * would turn the deletion into a no-op.
     */
    public static void resetCartState(Context context, boolean needSave) {


        if (needSave) {

            clearHomeCart();

            clearCartStore(context);

        } else {

            clearHomeCart();
        }

        clearChosenClient(context);

    }


    /**
     * Null when either part is empty; for example, login a with client 7 gives a_7_str_cart_data,
     * so each user and client pair has its own cart.
     */
    private static String buildCartCacheKey(Context context) {
        String loginName = PrefsUtils.getValue(context, "login_name");
        String clientId = PrefsUtils.getValue(context, "chosen_client_id");

        if (StringUtils.isEmpty(loginName) || StringUtils.isEmpty(clientId)) {
            return null;
        }
        return loginName + "_" + clientId + "_str_cart_data";

    }


    private static void deleteCartCache(Context context) {

        String keyStr = buildCartCacheKey(context);

        if (!StringUtils.isEmpty(keyStr)) {

            PrefsUtils.putString(context, keyStr, null);

        }

    }

    /**
     * 判断购物车中是否有未完成的单据
     *
     * @param context
     */
    public static void restoreUnfinishedCart(Activity context) {


        String keyStr = buildCartCacheKey(context);


        if (!StringUtils.isEmpty(keyStr)) {
            String dataStr = PrefsUtils.getValue(context, keyStr);
            if (!StringUtils.isEmpty(dataStr)) {

                try {
                    // Parse failures and wrong result types land in the catch below and simply
                    // skip the prompt.
                    final Map map = (Map) StringUtils.fromJson(dataStr);

                    if (map != null && map.size() > 0) {

                        DHBDialog binaryDialog = DialogFactory.showSimpleDialog(context, new DHBDialog.ButtonClickListener() {


                            @Override
                            public void onPositiveClick(DHBDialog dialog, View v, Object data) {

                                // Restores the filtered map, then deletes the stored copy so the
                                // next call to this method finds nothing to offer.
                                MHomeActivity.offlineGoodsMap = BrandPermission.filterCartMap(map);

                                // 点击确定后清除缓存
                                clearCartCache(context);

                                PrefsUtils.putString(context, "crash_recover_data_from", "ClientId");

                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(DHBDialog dialog, View v, Object data) {

                                // Declining empties memory and deletes the stored copy, which
                                // discards the unfinished cart.
                                clearHomeOrderCache();

                                resetCartCache(context);

                                dialog.dismiss();
                            }
                        }, "检测到有未完成的订单，是否同步？");


                        binaryDialog.show();


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 异步保存购物车缓存
     *
     * @param context
     */
    public static void persistCartData(final Context context) {

        // In any other mode the stored copy is left untouched.
        if (MOrderValetActivity.isOrderMode && !MHomeActivity.offlineMode) {

            // The key is built on the calling thread, so a client change after this call does not
            // redirect the write.
            final String keyStr = buildCartCacheKey(context);

            if (StringUtils.isEmpty(keyStr)) {
                return;
            }


            new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] params) {

                    try {
                        String jsonStr = StringUtils.toJson(MHomeActivity.offlineGoodsMap);

                        if(!StringUtils.isEmpty(keyStr)){

                            PrefsUtils.putString(context, keyStr, jsonStr);

                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    return null;
                }
            }.execute();
        }
    }


}
