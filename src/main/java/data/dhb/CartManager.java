/*
 * Keeps an in-memory copy of the shopping cart and keeps it in step with the cart server and with
 * local SQLite tables through Sugar ORM. The copy is keyed first by goods id and then by a
 * price|promotion|type key. Add and update calls from an instance are debounced through an RxJava
 * stream and then posted. Responses pass through syncCartResult, which rewrites cached items,
 * updates the cart count, cart info and csrf token and version, and posts event-bus events that
 * screens listen to. The cart state, the token pair and the last action time are static and shared
 * by every caller and instance. Further static helpers save, delete and search local goods,
 * prices, clients, categories, addresses, marks and package items, and two helpers animate an icon
 * flying into the cart.
 */
package data.dhb;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.orm.SugarRecord;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.CarChooseReq;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartBean;
import com.rs.dhb.goods.model.CartDeleteReq;
import com.rs.dhb.goods.model.CartRefreshEvent;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.H5CartBean;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.EventBusUtils;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import data.dhb.db.BaseCategory;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.CommonAddress;
import data.dhb.db.MCartMark;
import data.dhb.db.MCartitem;
import data.dhb.db.MOrderLocalBean;
import data.dhb.db.PackageItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import collection.ListUtils;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.home.activity.BrandPermission;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.view.DHBDialog;
import rs.dhb.manager.view.popup.DHBConfirmPopup;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import number.NumberUtils;

import util.StringUtils;

/**
 * 购物车管理器：统一处理购物车商品匹配、Key 生成与本地更新逻辑，以及本地商品数据的查询与保存。
 */
public class CartManager {
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;

    // 购物车请求防抖间隔（毫秒）
    public static final long DEBOUNCE_MS = 350L;
    /**
     * Live subscription of the debounced add stream; null means the next enqueueCartUpdate call
     * builds a fresh stream instead of pushing into pendingEmitter.
     */
    private Disposable addSubscription;
    private Disposable errorSubscription;
    /**
     * Emitter of the current debounced stream, set when that stream is subscribed; later requests
     * are pushed through it while addSubscription is non-null.
     */
    private ObservableEmitter<CartBean> pendingEmitter;
    private ObservableEmitter<List<CartBaseInfoResult.CartErrorResponse>> errorEmitter;
    /**
     * Single request queued last, compared by price_id to decide whether the debounce stream has
     * to be rebuilt.
     */
    private CartRequest lastRequest;

    /**
     * Called by fetchCartBaseInfo after a successful response has been synced.
     */
    public interface CartLoadListener {
        void onSuccess();
    }

    /**
     * Called by fetchGoodsShowList after a response has been handled, including one that carries
     * no data.
     */
    public interface CartFetchListener {
        void onSuccess();
    }

    /**
     * Cached cart contents: list maps goods id to a map from cart key (built by buildCartKey) to
     * item, and the object also carries csrf_token and csrf_version. Null until first loaded or
     * written.
     */
    private static CartShowResult.CartShowData cartData;

    /**
     * Last cart summary received; replaced only through setCartInfo, which also posts
     * EventCartInfo.
     */
    private static NewCartResult.DataBean cartInfo;
    /**
     * In-memory copies of the csrf token and version; the getters reread an empty value from
     * preferences, so clearCache alone does not lose the stored pair.
     */
    private static String cartToken;
    private static String cartVersion;
    /**
     * Flag flipped by toggleSelectAll and set to true after successful add and delete calls.
     */
    private static boolean selectAllEnabled;
    /**
     * Id attached to EventAddCartNew by notifyAddErrors; while it is null no such event is posted.
     */
    public static String pendingAddId;

    /**
     * 构建购物车唯一 Key。
     */
    public static String buildCartKey(String price_id, String promotion_id, String promotion_type) {
        // An empty cache starts a show-list fetch, but the key below is built from the arguments
        // alone and does not depend on that fetch.
        if (cartData == null) {
            fetchGoodsShowList(AppUtils.appContext, null);
        }

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(price_id);
        stringBuilder.append("|");
        // Nulls are normalised so equal carts yield equal keys: ("88", null, null) gives "88|0|"
        // and ("88", "5", "package") gives "88|5|package". removeScrollingLog parses keys of
        // exactly this shape.
        stringBuilder.append((promotion_id == null) ? "0" : promotion_id);
        stringBuilder.append("|");
        stringBuilder.append((promotion_type == null) ? "" : promotion_type);

        return stringBuilder.toString();
    }

    /**
     * 按商品默认促销构建购物车 Key。
     */
    public static String buildCartKeyByPromotion(String priceId, GoodsItem.GoodsPromotion promotion) {
        String promotion_id;
        String promotion_type;
        // Only the default promotion counts; with no promotion object or no default one the key is
        // built as price|0| .
        if (promotion != null && promotion.getDefault_promotion() != null) {
            GoodsItem.DefaultPromotion defaultPromotion = promotion.getDefault_promotion();
            promotion_id = defaultPromotion.getPromotion_id();
            promotion_type = defaultPromotion.getPromotion_type();
        } else {
            promotion_id = null;
            promotion_type = null;
        }
        return buildCartKey(priceId, promotion_id, promotion_type);
    }

    /**
     * 获取指定商品的购物车列表。
     */
    public static Map<String, CartShowResult.CartShowBean> getCartItemsByGoods(String goodsId) {
        // Returns the cached inner map itself, so a caller that changes it changes the cache; null
        // when nothing is cached for the goods.
        if (cartData != null) {
            if (cartData.list != null) {
                return cartData.list.get(goodsId);
            }
        }
        return null;
    }

    /**
     * 根据商品与规格查找购物车项。
     */
    public static CartShowResult.CartShowBean findCartShowBean(String goodsId, String key) {
        // Both the goods level and the key level may be missing, and either case gives null.
        if (cartData != null && cartData.list != null) {
            Map<String, CartShowResult.CartShowBean> items = getCartItemsByGoods(goodsId);
            if (items == null) {
                return null;
            }

            return items.get(key);
        }

        return null;
    }

    /**
     * 根据购物车列表项查找购物车项。
     */
    public static CartShowResult.CartShowBean getCartShowBean(NewCartResult.DataBean.ListBean item) {
        // Rebuilds the key from the row's price, promotion and type, so it only finds items stored
        // under that same normalised key.
        return findCartShowBean(item.getGoods_id(),
                buildCartKey(item.getPrice_id(), item.getPromotion_id(), item.getPromotion_type()));
    }

    /**
     * 使用规格查找购物车内的商品项。
     */
    public static CartShowResult.CartShowBean findCartBeanByPrice(String goodsId, String priceId) {
        // Ignores promotion and type and returns the first bean with this price_id in the inner
        // map's iteration order, so with several promotions on one price the result depends on
        // that order.
        if (cartData != null && cartData.list != null) {
            Map<String, CartShowResult.CartShowBean> items = cartData.list.get(goodsId);
            if (items != null) {
                CartShowResult.CartShowBean temp;
                for (String key : items.keySet()) {
                    temp = items.get(key);
                    if (temp != null && temp.price_id != null && temp.price_id.equals(priceId)) {
                        return temp;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 清空内存购物车缓存。
     */
    public static void clearCache() {
        // Only memory is reset; the token and version stay in preferences and are reloaded by
        // getCartToken and getCartVersion on next use.
        cartVersion = null;
        cartToken = null;
        pendingAddId = null;
        cartData = null;
        cartInfo = null;
    }

    /**
     * 使用规格的更新购物车数据。
     */
    public static void updateCartItem(
            String goodsId, String price_id, String promotion_id, String promotion_type,
            String quantity, String units, boolean isSelect, String msg, boolean isChange) {
        // Must run before the write: it drops other entries of this goods with the same price but
        // a different promotion or type, so one price keeps a single non-package entry.
        removeScrollingLog(goodsId, price_id, promotion_id, promotion_type);

        String key = buildCartKey(price_id, promotion_id, promotion_type);

        if (cartData == null) {
            cartData = new CartShowResult.CartShowData();
        }

        // A fresh cache takes the current token pair so requests built from the snapshot carry it.
        if (cartData.csrf_version == null || cartData.csrf_token == null) {
            cartData.csrf_token = getCartToken();
            cartData.csrf_version = getCartVersion();
        }

        // LinkedHashMap keeps goods in insertion order, which loadCartFromResult sets by reversing
        // the server list.
        if (cartData.list == null) {
            cartData.list = new LinkedHashMap<String, Map<String, CartShowResult.CartShowBean>>();
        }

        Map<String, CartShowResult.CartShowBean> items = cartData.list.get(goodsId);
        if (items == null) {
            items = new HashMap<String, CartShowResult.CartShowBean>();
            cartData.list.put(goodsId, items);
        }

        // An existing entry keeps its own selection flag, overriding the isSelect argument; only a
        // new entry takes isSelect.
        CartShowResult.CartShowBean cartShowBean = cartData.list.get(goodsId).get(key);
        //保留原有选中状态
        if (cartShowBean != null) {
            isSelect = cartShowBean.is_selected;
        }

        // Same lookup as cartShowBean above; when it is null a new entry is stored under the
        // normalised key.
        CartShowResult.CartShowBean bean = findCartShowBean(goodsId, key);
        if (bean == null) {
            bean = new CartShowResult.CartShowBean(
                    goodsId, key, price_id, promotion_id, promotion_type, quantity, units, isSelect);
            cartData.list.get(goodsId).put(key, bean);
        } else {
            // With isChange false the cached quantity stays as it was, while units, promotion and
            // selection are still overwritten.
            if (isChange) {
                bean.quantity = quantity;
            } else {
                bean.quantity = bean.quantity;
            }
            bean.units = units;
            bean.promotion_id = promotion_id;
            bean.promotion_type = promotion_type;
            bean.is_selected = isSelect;
        }

        // Any non-empty msg marks the item as failed; "-1" sets the flag without replacing an
        // earlier errorMsg, and an empty msg clears both the flag and the text.
        if (!StringUtils.isEmpty(msg)) {
            bean.hasError = true;

            if (!"-1".equals(msg)) {
                bean.errorMsg = msg;
            }
        } else {
            bean.hasError = false;
            bean.errorMsg = null;
        }
    }

    /**
     * 判断商品是否可加入购物车。
     */
    public static boolean isValidGoodsItem(NewCartResult.DataBean.ListBean item) {
        // Accepts only rows with a goods id other than "0", one of three template ids, and
        // non-empty goods, promotion and price ids; rows without a promotion id are therefore
        // skipped by loadCartFromResult.
        return !"0".equals(item.getGoods_id())
                && ("goods".equals(item.getTemplate_id()) || "multi_spec".equals(item.getTemplate_id()) || "invalid_goods".equals(item.getTemplate_id()))
                && !StringUtils.isEmpty(item.getGoods_id())
                && !StringUtils.isEmpty(item.getPromotion_id())
                && !StringUtils.isEmpty(item.getPrice_id());
    }

    /**
     * Removes keys of goodsId that share the price but differ in promotion or type, keeping
     * package keys. Example: keys 88|0|, 88|5|full and 88|7|package with price 88, promotion 5,
     * type full: 88|0| is removed and the other two stay. Keys with another price are untouched.
     * An exception is printed and ends the walk.
     */
    private static void removeScrollingLog(String goodsId, String priceId, String promotionId, String promotion_type) {
        try {
            if (cartData != null && cartData.list != null && cartData.list.get(goodsId) != null) {
                // Iterator.remove lets entries be dropped while walking the key set without a
                // concurrent modification error.
                Iterator<String> keys = cartData.list.get(goodsId).keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // split drops trailing empty strings, so "88|0|" yields two parts and
                    // "88|5|package" yields three. arr.length is 3 only when the type part is
                    // non-empty. A missing part is taken as promotion "0" or type "".
                    String[] arr = key.split("\\|");
                    String p_id = arr[0];
                    String promotion_id = "0";
                    String pt = "";

                    if (arr.length >= 2) {
                        promotion_id = arr[1];
                    }
                    if (arr.length == 3) {
                        pt = arr[2];
                    }

                    boolean isEqual = false;
                    // A null promotion or type in the arguments compares as "0" or "", matching
                    // how buildCartKey writes them.
                    if (priceId.equals(p_id)) {
                        if (promotion_id.equals(promotionId == null ? "0" : promotionId)
                                && pt.equals(promotion_type == null ? "" : promotion_type)) {
                            isEqual = true;
                        }
                        if (!isEqual) {
                            //套餐商品不移除
                            if (!pt.equals("package")) {
                                keys.remove();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空购物车。
     */
    public static void clearCartItems() {
        // Deletes every MCartitem row; the in-memory cache is not touched.
        deleteAllRecords(MCartitem.class);
    }

    /**
     * 保存购物车。
     */
    public static void saveCartItems(List<MCartitem> models) {
        // Saves the whole list in one Sugar transaction.
        SugarRecord.saveInTx(models);
    }

    /**
     * Returns the live cache object, or null before anything was loaded or written.
     */
    public static CartShowResult.CartShowData getCartSnapshot() {
        return cartData;
    }

    /**
     * Writes each request into the cache with selection true, no error and isChange true, so
     * quantities are replaced; an existing entry still keeps its own selection flag.
     */
    private static void reAddRequests(List<CartRequest> reqs) {
        if (reqs != null && reqs.size() > 0) {
            for (CartRequest request : reqs) {
                updateCartItem(request.goods_id, request.price_id, request.promotion_id, request.promotion_type, request.quantity, request.units,
                        true, null, true);
            }
        }
    }

    /**
     * Max-number dialog currently on screen, if any; either button nulls it so a later error can
     * show a new one.
     */
    private static Dialog confirmDialog;

    /**
     * 处理超量提示：服务端返回 4012 且为加购数量超限时弹框提示，已处理时返回 true。
     */
    private static boolean handleMaxNumberError(final Context context, CartBaseInfoResult result, Object data) {
        // A null result, a parse failure or a missing key is caught and gives false, leaving the
        // caller to handle the response as usual.
        try {
            if (result.code.equals("4012")) {
                // data is the raw response; its data object holds custom_type and custom_message.
                JSONObject temp = new JSONObject(data.toString());
                JSONObject json = temp.getJSONObject("data");
                String str;
                if (json.getString("custom_type").equals("goods_page_cart_add_max_number")) {
                    str = json.getString("custom_message");
                    // A dialog already on screen is kept, yet the method still returns true, so a
                    // repeated 4012 is absorbed without a second dialog.
                    if (confirmDialog == null || !confirmDialog.isShowing()) {
                        confirmDialog = DialogFactory.showConfirmDialog(
                                context, context.getString(R.string.tishi_yvm), str, context.getString(R.string.queding_mqj),
                                new DHBDialog.ButtonClickListener() {

                                    @Override
                                    public void onNegativeClick(DHBDialog dialog, View view, Object object) {
                                        confirmDialog = null;
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onPositiveClick(DHBDialog dialog, View view, Object object) {
                                        confirmDialog = null;
                                        dialog.dismiss();

                                        // Confirming reloads the show list so cached quantities
                                        // match the server after the rejected add.
                                        LoadingDialog.show(context, "");
                                        fetchGoodsShowList(context, null);
                                    }
                                });
                        confirmDialog.show();
                    }

                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static void syncCartResult(
            final CartBaseInfoResult result, final List<CartRequest> reqs, final boolean hasAddErrors, final boolean isChange) {
        // A missing result or data changes nothing.
        if (result == null || result.data == null) {
            return;
        }

        if (reqs != null) {
            // The per-request writes run on the main thread in onPostExecute, and the toast and
            // error event come after all of them. Count, info and token below are updated at
            // once, without waiting for this task.
            new AsyncTask<String, String, String>() {

                @Override
                protected String doInBackground(String... params) {
                    return null;
                }

                // For each request the error list is chosen by hasAddErrors: true reads errors,
                // false reads add_errors. With errors present, only requests whose key matches an
                // error are written, carrying its message, and unmatched requests stay as cached.
                // With no errors every request is written with a null message, which clears old
                // error flags.
                private String applyRequests() {
                    String errorMsg;

                    for (CartRequest req : reqs) {
                        errorMsg = null;

                        List<CartBaseInfoResult.CartErrorResponse> addErrors = result.data.getAdd_errors();
                        List<CartBaseInfoResult.CartErrorResponse> list = result.data.getErrors();

                        List<CartBaseInfoResult.CartErrorResponse> errors = null;
                        if (hasAddErrors && !ListUtils.isEmpty(list)) {
                            errors = list;
                        } else if (!hasAddErrors && !ListUtils.isEmpty(addErrors)) {
                            errors = addErrors;
                        }

                        if (!ListUtils.isEmpty(errors)) {
                            String requestKey = buildCartKey(req.price_id, req.promotion_id, req.promotion_type);
                            for (CartBaseInfoResult.CartErrorResponse error : errors) {
                                String errorKey = buildCartKey(error.price_id, error.promotion_id, error.promotion_type);

                                // Both keys are normalised, so a null promotion on one side still
                                // equals "0" on the other.
                                if (requestKey.equals(errorKey)) {
                                    errorMsg = error.message;
                                    updateCartItem(req.goods_id, req.price_id, req.promotion_id, req.promotion_type,
                                            req.quantity, req.units, true, errorMsg, isChange);
                                }
                            }
                        } else {
                            updateCartItem(req.goods_id, req.price_id, req.promotion_id, req.promotion_type,
                                    req.quantity, req.units, true, errorMsg, isChange);
                        }
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    applyRequests();
                    // The toast and the add-error event come after the cache writes, so listeners
                    // see the updated items.
                    String error_message = result.data.getError_message();
                    if (!TextUtils.isEmpty(error_message)) {
                        ToastUtils.show(error_message);
                    }
                    List<CartBaseInfoResult.CartErrorResponse> errors = new ArrayList<CartBaseInfoResult.CartErrorResponse>();
                    // Posts the server errors when any were sent, otherwise an empty list;
                    // notifyAddErrors posts nothing unless pendingAddId is set.
                    notifyAddErrors(!ListUtils.isEmpty(result.data.getErrors()) ? result.data.getErrors()
                            : errors, error_message);
                }
            }.execute();
        }

        // Older responses are ignored for count and info: with lastActionTime 1700 a response
        // stamped 1650 is skipped and one stamped 1700 or later applies. lastActionTime starts at
        // 0, so the first response applies.
        long micro_time = result.data.getAction_micro_time();
        if (micro_time >= lastActionTime) {
            setCartCount(result.data.getCount());
            setCartInfo(result.data);
            lastActionTime = micro_time;
        }

        // Token and version are saved whenever present, whatever the time stamp.
        if (result.data.getCsrf_version() != null) {
            saveCartVersion(result.data.getCsrf_version());
        }

        if (result.data.getCsrf_token() != null) {
            saveCartToken(result.data.getCsrf_token());
        }
    }

    /**
     * Action time of the newest response applied to count and info.
     */
    private static long lastActionTime;

    public static void setCartCount(String cartCount) {
        // The count lives on the global app config; before that config is loaded the value is
        // dropped.
        APPConfigResult.APPConfigData config = DhbApplication.appConfig;
        if (config != null) {
            config.setCart_count(cartCount);
        }
    }

    public static NewCartResult.DataBean getCartInfo() {
        return cartInfo;
    }

    /**
     * 保存购物车信息，并通知刷新。
     */
    private static void setCartInfo(NewCartResult.DataBean cartInfo) {
        CartManager.cartInfo = cartInfo;
        // Every call posts an EventCartInfo.
        EventBusUtils.post(new EventCartInfo());
    }

    /**
     * 加载并保存购物车结果。
     */
    public static void loadCartFromResult(NewCartResult.DataBean result, List<CartBaseInfoResult.CartErrorResponse> errors) {
        // The summary is stored and announced before the item cache is rebuilt.
        setCartInfo(result);

        List<NewCartResult.DataBean.ListBean> list = result.getList();

        if (cartData == null) {
            cartData = new CartShowResult.CartShowData();
        }

        // Clearing the existing map keeps the same object, so holders of getCartSnapshot see the
        // rebuilt contents.
        if (cartData.list == null) {
            cartData.list = new LinkedHashMap<String, Map<String, CartShowResult.CartShowBean>>();
        } else {
            cartData.list.clear();
        }

        try {
            // The JSON round trip gives a fresh copy of the rows, so reversing does not reorder
            // the list held by result; if the copy throws, the original order is used.
            list = JSON.parseArray(JSON.toJSONString(list), NewCartResult.DataBean.ListBean.class);
            Collections.reverse(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rows failing isValidGoodsItem are skipped; each kept row goes through updateCartItem
        // with isChange true, so its quantity replaces any earlier row under the same key.
        for (NewCartResult.DataBean.ListBean item : list) {
            if (isValidGoodsItem(item)) {
                if (!ListUtils.isEmpty(errors)) {
                    //如果有错误返回则匹配错误信息
                    String key = buildCartKey(item.getPrice_id(), item.getPromotion_id(), item.getPromotion_type());
                    // A row with no matching error gets a null message, which clears its error
                    // flag.
                    String msg = findErrorMessage(key, errors);

                    updateCartItem(item.getGoods_id(), item.getPrice_id(), item.getPromotion_id(), item.getPromotion_type(),
                            item.getQuantity(), item.getUnits(), item.is_selected(), msg, true);
                } else {
                    updateCartItem(item.getGoods_id(), item.getPrice_id(), item.getPromotion_id(), item.getPromotion_type(),
                            item.getQuantity(), item.getUnits(), item.is_selected(), null, true);
                }
            }
        }
    }

    /**
     * 查找错误信息。
     */
    private static String findErrorMessage(String key, List<CartBaseInfoResult.CartErrorResponse> errors) {
        // Returns the message of the first error whose normalised key equals key, or null when
        // none does.
        for (CartBaseInfoResult.CartErrorResponse error : errors) {
            String temp = buildCartKey(error.price_id, error.promotion_id, error.promotion_type);
            if (key.equals(temp)) {
                return error.message;
            }
        }

        return null;
    }

    private static void notifyAddErrors(List<CartBaseInfoResult.CartErrorResponse> errors, String errorMessage) {
        // Posts only while an add is pending; fetchGoodsShowList and the failure paths call it
        // with nulls to report completion without errors.
        if (pendingAddId != null) {
            EventAddCartNew event = new EventAddCartNew(pendingAddId);
            event.error = errors;
            event.error_message = errorMessage;
            EventBusUtils.post(event);
        }
    }

    /**
     * 处理 H5 页面传回的购物车数据。
     */
    public static void addCartFromH5(String result) {
        // A null parse result is ignored; otherwise the H5 cart list is applied as an ADD with
        // hasErrors false and isChange true, so quantities are replaced and a refresh event is
        // posted.
        H5CartBean bean = JsonUtil.fromJson(result, H5CartBean.class);
        if (bean != null) {
            NewCartResult.DataBean data = new NewCartResult.DataBean(bean);
            applyCartResult(CartRefreshEvent.RefreshType.ADD, bean.getCart(), new CartBaseInfoResult(data), false, true);
        }
    }

    /**
     * 选择商品
     */
    public static void chooseCartItems(final Context ctx, final List<CarChooseReq> reqs) {
        // A null or empty list sends nothing.
        if (ListUtils.isEmpty(reqs)) {
            return;
        }

        String url = C.BaseUrl;
        Map<String, Object> param2 = new HashMap<String, Object>();
        param2.put("skey", AppUtils.extraStringOne);
        param2.put("list", reqs);
        // The cached token pair goes with each state-changing cart request.
        param2.put("csrf_token", getCartToken());
        param2.put("csrf_version", getCartVersion());

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("c", "cart");
        param.put("a", "choose");
        param.put("val", param2);

        ZenviDexNet.doPostWithHandleError(ctx, new NetworkCallback() {

            @Override
            public void networkSuccess(int id, Object data) {
                // reqs travels as the event tip; cached items are not rewritten because
                // handleRefreshResponse syncs without requests.
                handleRefreshResponse(CartRefreshEvent.RefreshType.SELECTED, reqs, data);
            }

            @Override
            public void networkFailure(int id, Object data) {
                ToastUtils.show("选择失败");
            }

            @Override
            public void onNetworkError(int id, Object data, Exception e) {
                NetworkCallbackHelper.handleNetworkError(this, id, data, e);
            }

            @Override
            public void permissionDenied(final JSONObject response, int requestCode, String code, String message) {
                NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
            }
        }, url, 700, param);
    }

    public static String getCartToken() {
        // An empty memory value is reread from preferences on each call until a non-empty one is
        // held.
        if (StringUtils.isEmpty(cartToken)) {
            cartToken = PrefsUtils.get(AppUtils.appContext, "CART_TOKEN");
        }

        return cartToken;
    }

    private static void saveCartToken(String cartToken) {
        CartManager.cartToken = cartToken;
        // Memory and preferences are written together, so the token outlives clearCache and a
        // restart.
        PrefsUtils.put(AppUtils.appContext, "CART_TOKEN", cartToken);
    }

    public static String getCartVersion() {
        if (StringUtils.isEmpty(cartVersion)) {
            cartVersion = PrefsUtils.get(AppUtils.appContext, "CART_VERSION");
        }

        return cartVersion;
    }

    private static void saveCartVersion(String cartVersion) {
        CartManager.cartVersion = cartVersion;
        PrefsUtils.put(AppUtils.appContext, "CART_VERSION", cartVersion);
    }

    /**
     * Plain substring check used to choose the separator in filterSplitSql.
     */
    public static boolean containsText(String sql, String text) {
        return sql.contains(text);
    }

    /**
     * 部分拆分权限（Portion）时，只保留用户可见拆分类型的商品。
     */
    private static String filterSplitSql(String sql) {
        // Only arr[0] and arr[1] are used, so the query must contain " where " or, failing that, "
        // base_goods "; in the Portion branch text after a second separator is not carried over.
        String[] arr = sql.split(" where ");

        if (!containsText(sql, " where ")) {
            arr = sql.split(" base_goods ");
        }

        String leftSql = arr[0];
        String rightSql = arr[1];

        ConfigHelper.PERMISSION_GOODS_SPLIT splitPermission = ConfigHelper.getUserGoodsSplitPermission();

        // Only the Portion permission with a non-empty split array changes the query; otherwise
        // sql is returned as given. Example: with array 1,2, "select * from base_goods where (x)"
        // becomes "select * from base_goods where  split_type in (1,2) and (x)".
        if (splitPermission == ConfigHelper.PERMISSION_GOODS_SPLIT.Portion) {
            String splitArray = ConfigHelper.getUserGoodsSplitArray();

            if (!StringUtils.isEmpty(splitArray)) {
                if (!containsText(sql, " where ")) {
                    // Without a where clause the split filter becomes the whole clause, and "
                    // base_goods " is put back ahead of a new where.
                    rightSql = " split_type in (" + splitArray + ")" + rightSql;
                    sql = leftSql + " base_goods " + " where " + rightSql;
                } else {
                    rightSql = " split_type in (" + splitArray + ") and " + rightSql;
                    sql = leftSql + " where " + rightSql;
                }
            }
        }

        return sql;
    }

    /**
     * Single point through which each goods search passes its final SQL.
     */
    private static String filterSql(String sql) {
        return filterSplitSql(sql);
    }

    // 转义单引号，避免拼接 SQL 时被注入
    private static String escapeQuotes(String text) {
        // Example: O'Neil becomes O''Neil, which SQLite reads back as one quote inside a string
        // literal; null stays null.
        return text == null ? null : text.replace("'", "''");
    }

    // 将逗号分隔的 ID 列表转为带引号的 SQL 字面量列表
    private static String quoteIdList(String ids) {
        // Example: "1, '2',,3'x" yields '1','2','3''x': each part is trimmed, one pair of
        // surrounding quotes is removed and doubled quotes inside are undone, empty parts are
        // dropped, and the value is requoted with quotes doubled. Null or all-empty input gives an
        // empty string, so an in () clause matches no rows.
        if (ids == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String id : ids.split(",")) {
            String value = id.trim();
            if (value.length() >= 2 && value.charAt(0) == '\'' && value.charAt(value.length() - 1) == '\'') {
                value = value.substring(1, value.length() - 1).replace("''", "'");
            }
            if (value.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append('\'').append(escapeQuotes(value)).append('\'');
        }
        return builder.toString();
    }

    /**
     * Deletes all rows of each given Sugar entity class in turn.
     */
    public static <T> void deleteAllRecords(Class... entities) {
        for (Class entity : entities) {
            SugarRecord.deleteAll(entity);
        }
    }

    /**
     * 清除 ORM 中的基础数据表记录
     */
    public static void clearBaseData() {
        // Clears goods, prices, categories, clients and common addresses; cart items, marks and
        // package items are left.
        deleteAllRecords(BaseGoods.class, BaseGoodsPrice.class, BaseCategory.class, BaseClient.class, CommonAddress.class);
    }

    public static boolean saveGoods(List<BaseGoods> mGoodsList) {
        // The return value is always true.
        SugarRecord.saveInTx(mGoodsList);
        return true;
    }

    public static void updateGoods(List<BaseGoods> mGoodsList) {
        SugarRecord.updateInTx(mGoodsList);
    }

    public static boolean deleteGoodsByIds(String ids) {
        // ID is replaced with the quoted list from quoteIdList, and the statement is run through
        // findWithQuery, whose returned list is discarded.
        String sql = "delete from base_goods where goods_id in (ID)";
        sql = sql.replace("ID", quoteIdList(ids));
        SugarRecord.findWithQuery(BaseGoods.class, sql);
        return true;
    }

    public static boolean savePrices(List<BaseGoodsPrice> mGoodsPriceList) {
        SugarRecord.saveInTx(mGoodsPriceList);
        return true;
    }

    public static void updatePrices(List<BaseGoodsPrice> mGoodsPriceList) {
        SugarRecord.updateInTx(mGoodsPriceList);
    }

    public static boolean saveClients(List<BaseClient> mClients) {
        SugarRecord.saveInTx(mClients);
        return true;
    }

    public static boolean saveAddresses(List<CommonAddress> list) {
        SugarRecord.saveInTx(list);
        return true;
    }

    public static boolean deletePricesByIds(String ids) {
        String sql = "delete from base_goods_price where price_id in (ID)";
        sql = sql.replace("ID", quoteIdList(ids));
        SugarRecord.findWithQuery(BaseGoodsPrice.class, sql);
        return true;
    }

    public static boolean deleteClientsByIds(String ids) {
        String sql = "delete from base_client where base_client_id in (ID)";
        sql = sql.replace("ID", quoteIdList(ids));
        SugarRecord.findWithQuery(BaseClient.class, sql);
        return true;
    }

    public static BaseClient findClientById(String id) {
        // Matches on client_id, while deleteClientsByIds uses base_client_id; the first match is
        // returned.
        List<BaseClient> cs = SugarRecord.find(BaseClient.class, "client_id=?", id);
        return ListUtils.isEmpty(cs) ? null : cs.get(0);
    }

    public static boolean saveOrderLocal(MOrderLocalBean mOrderLocal) {
        // Any exception from save gives false instead of propagating.
        try {
            mOrderLocal.save();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean existsClient(String id) {
        return findClientById(id) != null;
    }

    public static List<MOrderLocalBean> loadOrderLocals(final String accountId) {
        List<MOrderLocalBean> list = new ArrayList<MOrderLocalBean>();
        try {
            // A query error is printed and an empty list is returned.
            list.addAll(SugarRecord.find(MOrderLocalBean.class, "account_id = ? ", accountId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static String findMarkUuid(String uuid) {
        // Returns the mark uuid of the first local order with this uuid, or null when there is
        // none.
        List<MOrderLocalBean> list = SugarRecord.find(MOrderLocalBean.class, "uuid = ? ", uuid);
        if (!ListUtils.isEmpty(list)) {
            return list.get(0).getMarkUuid();
        }
        return null;
    }

    public static void placeholder() {
    }

    public static void animateAddToCart(
            final View from, final View to, final ViewGroup anim_mask_layout,
            final Context ctx, final AnimationEndListener listener) {
        // All positions are read in window coordinates and then made relative to the mask layout,
        // which hosts the flying icon.
        int[] el1Loc = new int[2];
        anim_mask_layout.getLocationInWindow(el1Loc);
        int[] start_location = new int[2];
        from.getLocationInWindow(start_location);
        int[] end_location = new int[2];
        to.getLocationInWindow(end_location);

        final Context context = ctx;
        ImageView view = new ImageView(context);
        view.setImageDrawable(context.getResources().getDrawable(R.drawable.addto_icon));
        // The icon is 60 by 60 pixels and sits at the mask's origin; translation moves its
        // top-left corner along the path.
        anim_mask_layout.addView(view, new ViewGroup.LayoutParams(60, 60));

        // 计算动画开始/结束点的X,Y坐标
        int startX = start_location[0] - el1Loc[0] + from.getWidth() / 2;
        int startY = start_location[1] - el1Loc[1] + from.getHeight() / 2;

        // The end point is one third across the target's width, at its top edge.
        int toX = end_location[0] - el1Loc[0] + to.getWidth() / 3;
        int toY = end_location[1] - el1Loc[1];

        // The control point lies halfway across at the start height, so the icon leaves sideways
        // and curves down into the target. Example: start (100, 400) and end (300, 50) give
        // control (200, 400).
        float x_cp = (startX + toX) / 2f;
        Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo(x_cp, startY, toX, toY);
        // PathMeasure lets the animator turn a distance along the curve into a point.
        PathMeasure pathMeasure = new PathMeasure(path, false);

        animateFlyToCart(view, anim_mask_layout, pathMeasure, listener);
    }

    //从指定视图飞向给定终点的加购动画
    public static void animateFromView(
            final int[] end_location, final View from, final View to,
            final ViewGroup anim_mask_layout, final Context ctx, final AnimationEndListener listener) {
        // Same flight as animateAddToCart, but the end point comes from end_location in window
        // coordinates; to only supplies the width for the horizontal offset, and the icon is 50
        // pixels.
        int[] el1Loc = new int[2];
        anim_mask_layout.getLocationInWindow(el1Loc);
        int[] start_location = new int[2];
        from.getLocationInWindow(start_location);

        final Context context = ctx;

        ImageView view = new ImageView(context);
        int size = 50;
        view.setImageDrawable(context.getResources().getDrawable(R.drawable.addto_icon));
        anim_mask_layout.addView(view, new ViewGroup.LayoutParams(size, size));

        // 计算动画开始/结束点的X,Y坐标
        int startX = start_location[0] - el1Loc[0] + from.getWidth() / 2;
        int startY = start_location[1] - el1Loc[1] + from.getHeight() / 2;

        int toX = end_location[0] - el1Loc[0] + to.getWidth() / 3;
        int toY = end_location[1] - el1Loc[1];

        float x_cp = (startX + toX) / 2f;
        Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo(x_cp, startY, toX, toY);
        PathMeasure pathMeasure = new PathMeasure(path, false);

        animateFlyToCart(view, anim_mask_layout, pathMeasure, listener);
    }

    @SuppressLint("NewApi")
    private static void animateFlyToCart(final ImageView view,
                                         final ViewGroup anim_mask_layout,
                                         final PathMeasure pathMeasure,
                                         final AnimationEndListener listener) {
        // Animates the distance travelled from 0 to the full path length; with the linear
        // interpolator the icon moves at constant speed over 500 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());

        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        final float[] currentPosition = new float[2];

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                pathMeasure.getPosTan(value, currentPosition, null);// 获取当前点坐标
                // The icon's layout position is the mask origin, so the path coordinates are used
                // as translations directly.
                view.setTranslationX(currentPosition[0]);
                view.setTranslationY(currentPosition[1]);
            }
        });

        valueAnimator.start();

        // The listener is attached right after start; the end callback arrives on a later frame,
        // so it is still delivered.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs before the icon is removed from the mask layout.
                if (listener != null) {
                    listener.onFinished();
                }
                anim_mask_layout.removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public static void deleteMarksByAccount(String account_id) {
        // Deletes every mark of the account.
        SugarRecord.deleteAll(MCartMark.class, "account_id = ?", account_id);
    }

    public static void deleteCartMark(String goodsId, String price_id, String quantity) {
        // mark_id is quantity, goods id and price id joined with no separator; a row is only found
        // if it was saved with the same concatenation.
        SugarRecord.deleteAll(MCartMark.class, "mark_id = ?", quantity + goodsId + price_id);
    }

    public static void saveCartMarks(List<MCartMark> marks) {
        SugarRecord.saveInTx(marks);
    }

    public static void saveCartMark(MCartMark maks) {
        SugarRecord.save(maks);
    }

    public static List<MCartMark> findCartMarks(String account_id, String id, String kind) {
        // Any query error is printed and null is returned, so callers get null rather than an
        // empty list on failure.
        try {
            //id 为空时按 account_id 和 uuid 查找
            if (StringUtils.isEmpty(id)) {
                // In this branch kind is compared with the uuid column.
                return SugarRecord.find(MCartMark.class, "account_id = ? and uuid = ?", account_id, kind);

            } else {
                //否则按 mark_id 查找
                return SugarRecord.find(MCartMark.class, "mark_id = ?", kind + account_id + id);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<BaseGoods> searchGoods(String pnum, String name, String barcode, String idnumber, String limit) {
        List<BaseGoods> list = null;

        // Without split permission nothing is searched and an empty list comes back.
        if (ConfigHelper.getUserGoodsSplitPermission() == ConfigHelper.PERMISSION_GOODS_SPLIT.None) {
            return new ArrayList<BaseGoods>();
        }

        // These three values are concatenated into SQL, so their quotes are doubled; pnum only
        // reaches SQL through buildCategoryFilter, and limit is bound as a parameter.
        name = escapeQuotes(name);
        barcode = escapeQuotes(barcode);
        idnumber = escapeQuotes(idnumber);

        //是否只显示上架商品
        boolean isCheckPuthAway = false;
        // Without system info only put-away goods are shown; otherwise the order-mode or returns
        // flag decides, and any value other than "T" restricts the search to put-away goods.
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getOrder_set() != null) {
            if (MOrderValetActivity.isOrderMode) {
                if (!"T".equals(MHomeActivity.systemInfo.getOrder_set().getOrder_app_putaway())) {
                    isCheckPuthAway = true;
                }
            } else {
                if (!"T".equals(MHomeActivity.systemInfo.getOrder_set().getReturns_app_putaway())) {
                    isCheckPuthAway = true;
                }
            }
        } else {
            isCheckPuthAway = true;
        }

        String putAwayCondition = " ";
        if (isCheckPuthAway) {
            putAwayCondition = " and putaway='T' ";
        }

        String brandCondition = " ";
        // The brand id list is inserted as BrandPermission returns it.
        if (!BrandPermission.isAllBrandsPermitted()) {
            brandCondition = " and brand_id in (" + BrandPermission.getBrandPermission() + ") ";
        }

        // Without pnum and name the search takes the first non-empty input in this order: exact
        // barcode, barcode substring by idnumber, then all goods.
        if (StringUtils.isEmpty(pnum) && StringUtils.isEmpty(name)) {
            if (!StringUtils.isEmpty(barcode)) {
                //扫码搜索商品（先按商品条码，再按规格条码）
                String where = "where (base_barcode='" + barcode + "' or conversion_barcode='" + barcode + "' or middle_barcode='" + barcode + "') " +
                        putAwayCondition + brandCondition;
                // Matches any of the three goods-level barcodes exactly, ordered by numeric
                // order_num and then numeric goods id, both descending.
                list = SugarRecord.findWithQuery(BaseGoods.class,
                        filterSql("select * from base_goods " +
                                where +
                                "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit ?"),
                        limit);

                // When no goods-level barcode matches, the price table is searched; each matching
                // price then loads its goods under the same put-away and brand rules.
                if (ListUtils.isEmpty(list)) {
                    String sql2 = "select * from base_goods_price where options_barcode='" + barcode + "' " +
                            "or options_middle_barcode='" + barcode + "' " +
                            "or options_big_barcode='" + barcode + "' " +
                            "order by price_id DESC limit ?";
                    List<BaseGoodsPrice> priceList = SugarRecord.findWithQuery(BaseGoodsPrice.class, sql2, limit);

                    Map<String, List<BaseGoods>> goodsIdMap = new HashMap<String, List<BaseGoods>>();
                    for (BaseGoodsPrice gitems : priceList) {
                        where = "where goods_id=? " + putAwayCondition + brandCondition;
                        List<BaseGoods> goodsOfPrice = SugarRecord.findWithQuery(BaseGoods.class,
                                filterSql("select * from base_goods " + where +
                                        "order by CAST(order_num AS INTEGER) DESC," +
                                        " CAST(goods_id AS INTEGER) DESC" +
                                        " limit ?"),
                                gitems.getGoods_id(), limit);
                        // Adds goods once per goods id, so two matching prices of goods 5 add
                        // goods 5 only one time, in the order of the first matching price.
                        if (ListUtils.isEmpty(goodsIdMap.get(gitems.getGoods_id()))) {
                            list.addAll(goodsOfPrice);
                            goodsIdMap.put(gitems.getGoods_id(), goodsOfPrice);
                        }
                    }
                }
            } else if (!StringUtils.isEmpty(idnumber)) {
                // Same flow as the barcode branch, but with substring matches on idnumber.
                String where = "where (base_barcode like '%" + idnumber + "%' " +
                        "or middle_barcode like '%" + idnumber + "%' " +
                        "or conversion_barcode like '%" + idnumber + "%') " +
                        putAwayCondition + brandCondition;
                list = SugarRecord.findWithQuery(BaseGoods.class,
                        filterSql("select * from base_goods " +
                                where +
                                "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit ?"),
                        limit);

                if (ListUtils.isEmpty(list)) {
                    String sql2 = "select * from base_goods_price where options_barcode like '%" + idnumber + "%' " +
                            "or options_middle_barcode like'%" + idnumber + "%' " +
                            "or options_big_barcode like'%" + idnumber + "%' " +
                            "order by price_id DESC limit ?";
                    List<BaseGoodsPrice> priceList = SugarRecord.findWithQuery(BaseGoodsPrice.class, sql2, limit);

                    Map<String, List<BaseGoods>> goodsIdMap = new HashMap<String, List<BaseGoods>>();
                    for (BaseGoodsPrice gitems : priceList) {
                        where = "where goods_id=? " + putAwayCondition + brandCondition;
                        List<BaseGoods> goodsOfPrice = SugarRecord.findWithQuery(BaseGoods.class,
                                filterSql("select * from base_goods " + where +
                                        "order by CAST(order_num AS INTEGER) DESC," +
                                        " CAST(goods_id AS INTEGER) DESC" +
                                        " limit ?"),
                                gitems.getGoods_id(), limit);
                        if (ListUtils.isEmpty(goodsIdMap.get(gitems.getGoods_id()))) {
                            list.addAll(goodsOfPrice);
                            goodsIdMap.put(gitems.getGoods_id(), goodsOfPrice);
                        }
                    }
                }
            } else {
                //全部
                if (isCheckPuthAway) {
                    // With no search text, put-away becomes the where clause; the brand filter
                    // only becomes a where clause when put-away is not one, and otherwise stays an
                    // and clause after it.
                    putAwayCondition = "where putaway='T'";
                }
                if (!putAwayCondition.contains("where") && !BrandPermission.isAllBrandsPermitted()) {
                    brandCondition = "where brand_id in (" + BrandPermission.getBrandPermission() + ") ";
                }

                String sql = "select * from base_goods " + putAwayCondition + brandCondition +
                        " order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit ?";
                list = SugarRecord.findWithQuery(BaseGoods.class,
                        filterSql(sql), limit);
            }
        } else {
            String where = null;
            String keyword;
            String[] arr;
            // The trimmed name is split on single spaces into tokens; with only pnum, arr stays
            // null and no text condition is built.
            if (!StringUtils.isEmpty(name)) {
                keyword = name.trim();
                arr = keyword.split(" ");
            } else {
                keyword = name;
                arr = null;
            }

            if (arr != null) {
                StringBuffer nameSch = new StringBuffer();
                StringBuffer keywordsSch = new StringBuffer();
                StringBuffer codeSch = new StringBuffer();
                String key;
                for (int i = 0; i < arr.length; i++) {
                    key = arr[i];

                    String escpae = "";
                    // Tokens holding %, _ or [] go through escapeLike and get ESCAPE '/', so those
                    // characters match literally.
                    if (key != null && (key.contains("%") || key.contains("_") || key.contains("[]"))) {
                        key = StringUtils.escapeLike(key);
                        escpae = " ESCAPE '/' ";
                    }

                    // Tokens are joined with and inside each column group: every token must appear
                    // in goods_name, or every token in keywords, or every token in goods_mnemonic.
                    if (i > 0) {
                        nameSch.append(" and ");
                        keywordsSch.append(" and ");
                        codeSch.append(" and ");
                    }

                    nameSch.append("goods_name like '%");
                    nameSch.append(key);
                    nameSch.append("%'");
                    nameSch.append(escpae);

                    keywordsSch.append("keywords like '%");
                    keywordsSch.append(key);
                    keywordsSch.append("%'");
                    keywordsSch.append(escpae);

                    codeSch.append("goods_mnemonic like '%");
                    codeSch.append(key);
                    codeSch.append("%'");
                    codeSch.append(escpae);
                }

                // Brackets are only needed when a group has more than one and-joined term.
                if (arr.length > 1) {
                    nameSch.insert(0, "(");
                    nameSch.append(")");
                    keywordsSch.insert(0, "(");
                    keywordsSch.append(")");
                    codeSch.insert(0, "(");
                    codeSch.append(")");
                }

                // The whole keyword is matched as one substring against goods number, the barcodes
                // and field_1 to field_6. Example: "red cup" needs both words in goods_name, or
                // both in goods_mnemonic, or both in keywords, or "red cup" as one run in any of
                // those other columns.
                String whole = keyword;
                String escpae = "";
                if (keyword != null && (keyword.contains("%") || keyword.contains("_") || keyword.contains("[]"))) {
                    whole = StringUtils.escapeLike(keyword);
                    escpae = " ESCAPE '/' ";
                }

                nameSch.append(" or ");
                nameSch.append(codeSch.toString());

                nameSch.append(" or ");
                nameSch.append("goods_num like '%");
                nameSch.append(whole);
                nameSch.append("%'");
                nameSch.append(escpae);

                nameSch.append(" or ");
                nameSch.append(keywordsSch.toString());

                nameSch.append(" or ");
                nameSch.append("base_barcode like '%");
                nameSch.append(whole);
                nameSch.append("%'");
                nameSch.append(escpae);

                nameSch.append(" or ");
                nameSch.append("conversion_barcode like '%");
                nameSch.append(whole);
                nameSch.append("%'");
                nameSch.append(escpae);

                nameSch.append(" or ");
                nameSch.append("middle_barcode like '%");
                nameSch.append(whole);
                nameSch.append("%'");
                nameSch.append(escpae);

                nameSch.append(" or ");
                nameSch.append("field_1 like '%");
                nameSch.append(whole);
                nameSch.append("%'");
                nameSch.append(escpae);

                nameSch.append(" or ");
                nameSch.append("field_2 like '%");
                nameSch.append(whole);
                nameSch.append("%'");
                nameSch.append(escpae);

                nameSch.append(" or ");
                nameSch.append("field_3 like '%");
                nameSch.append(whole);
                nameSch.append("%'");
                nameSch.append(escpae);

                nameSch.append(" or ");
                nameSch.append("field_4 like '%");
                nameSch.append(whole);
                nameSch.append("%'");
                nameSch.append(escpae);

                nameSch.append(" or ");
                nameSch.append("field_5 like '%");
                nameSch.append(whole);
                nameSch.append("%'");
                nameSch.append(escpae);

                nameSch.append(" or ");
                nameSch.append("field_6 like '%");
                nameSch.append(whole);
                nameSch.append("%'");
                nameSch.append(escpae);

                where = nameSch.toString();
            }

            // A category narrows the text match by a category_pnum prefix; with no text the
            // category filter is the whole condition.
            if (!StringUtils.isEmpty(pnum) && !StringUtils.isEmpty(keyword)) {
                where = buildCategoryFilter(pnum) + "and (" + where + ") ";
            } else if (!StringUtils.isEmpty(pnum)) {
                where = buildCategoryFilter(pnum);
            }

            //且关系
            where = "(" + where + ")" + putAwayCondition + brandCondition;

            // The put-away and brand conditions follow the bracketed condition as and clauses, and
            // filterSql adds the split filter right after where.
            String sql3 = "select * from base_goods where " + where +
                    "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit ?";
            list = SugarRecord.findWithQuery(BaseGoods.class,
                    filterSql(sql3), limit);
        }
        return list;
    }

    public static List<BaseGoods> searchGoodsByKeyword(String ids, String key, String brandId, String categoryNum, String limit) {
        // Up to three searches run in turn, each only when the previous found nothing: the given
        // goods ids, then keyword tokens, then brand plus category.
        if (ConfigHelper.getUserGoodsSplitPermission() == ConfigHelper.PERMISSION_GOODS_SPLIT.None) {
            return new ArrayList<BaseGoods>();
        }

        // key is concatenated, so its quotes are doubled; ids go through quoteIdList, and brandId,
        // categoryNum and limit are bound.
        key = escapeQuotes(key);

        List<BaseGoods> list = null;
        String putAwayCondition = "";
        //是否只显示上架商品
        boolean isCheckPuthAway = false;
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getOrder_set() != null) {
            if (MOrderValetActivity.isOrderMode) {
                if (!"T".equals(MHomeActivity.systemInfo.getOrder_set().getOrder_app_putaway())) {
                    isCheckPuthAway = true;
                }
            } else {
                if (!"T".equals(MHomeActivity.systemInfo.getOrder_set().getReturns_app_putaway())) {
                    isCheckPuthAway = true;
                }
            }
        } else {
            isCheckPuthAway = true;
        }

        if (isCheckPuthAway) {
            putAwayCondition = " and putaway='T' ";
        } else {
            putAwayCondition = " ";
        }

        String brandCondition = " ";
        if (!BrandPermission.isAllBrandsPermitted()) {
            brandCondition = " and brand_id in (" + BrandPermission.getBrandPermission() + ") ";
        }
        if (!StringUtils.isEmpty(ids)) {
            String sql3 = "select * from base_goods where goods_id in (" + quoteIdList(ids) + ") " +
                    putAwayCondition + brandCondition +
                    "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit ?";
            list = SugarRecord.findWithQuery(BaseGoods.class,
                    filterSql(sql3), limit);
        }

        if (ListUtils.isEmpty(list) && !StringUtils.isEmpty(key)) {
            // Unlike searchGoods, tokens are joined with or, so goods matching any one token in
            // any of the seven columns are returned.
            String[] arr = key.split(" ");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < arr.length; i++) {
                String k = arr[i];
                String escpae = "";
                if (k != null && (k.contains("%") || k.contains("_") || k.contains("[]"))) {
                    k = StringUtils.escapeLike(k);
                    escpae = " ESCAPE '/' ";
                }
                sb.append("goods_name like '%" + k + "%' " + escpae + "or goods_mnemonic like '%" + k + "%' " + escpae +
                        "or goods_num like '%" + k + "%' " + escpae + "or keywords like '%" + k + "%' " + escpae +
                        "or base_barcode like '%" + k + "%' " + escpae + "or conversion_barcode like '%" + k + "%' " + escpae +
                        "or middle_barcode like '%" + k + "%' " + escpae);
                if (i < arr.length - 1) {
                    sb.append("or ");
                }
            }

            String sql3 = sb.toString();
            // String.split returns no tokens for a key of spaces alone, leaving sb empty; this
            // check then skips the query.
            if (!StringUtils.isEmpty(sql3)) {
                sql3 = "select * from base_goods where (" + sql3 + ")" +
                        putAwayCondition + brandCondition +
                        "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit ?";
                list = SugarRecord.findWithQuery(BaseGoods.class,
                        filterSql(sql3), limit);
            }
        }

        // The last fallback needs both brandId and categoryNum; list stays null when no stage ran
        // a query.
        if (ListUtils.isEmpty(list) && !StringUtils.isEmpty(brandId) && !StringUtils.isEmpty(categoryNum)) {
            String sql3 = "select * from base_goods where brand_id=? and category_id=? " +
                    putAwayCondition + brandCondition +
                    "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit ?";
            list = SugarRecord.findWithQuery(BaseGoods.class,
                    filterSql(sql3), brandId, categoryNum, limit);
        }
        return list;
    }

    public static List<BaseCategory> loadCategories() {
        // Higher order_num first, then ascending numeric category number.
        String query = "select * from base_category order by CAST(order_num AS INTEGER) DESC, CAST(category_num AS INTEGER) ASC";
        return SugarRecord.findWithQuery(BaseCategory.class, query);
    }

    public static boolean saveCategories(List<BaseCategory> categories) {
        SugarRecord.saveInTx(categories);
        return true;
    }

    public static void deleteRootCategories() {
        // Root categories are those with a NULL parent_id; they are loaded and then deleted in one
        // transaction.
        String query = "select * from base_category where parent_id is NULL";
        List<BaseCategory> details = SugarRecord.findWithQuery(BaseCategory.class, query);
        SugarRecord.deleteInTx(details);
    }

    public static List<BaseClient> searchClients(String name, String limit) {
        // Quotes are doubled first and LIKE wildcards escaped after, so the name is matched as
        // literal text inside the quoted pattern.
        name = escapeQuotes(name);

        String escpae = "";
        if (name != null && (name.contains("%") || name.contains("_") || name.contains("[]"))) {
            name = StringUtils.escapeLike(name);
            escpae = " ESCAPE '/' ";
        }

        // An empty name lists the newest clients by numeric id, up to limit.
        if (StringUtils.isEmpty(name)) {
            String query = "select * from base_client order by CAST(base_client_id AS INTEGER) DESC limit ?";
            return SugarRecord.findWithQuery(BaseClient.class, query, limit);
        } else {
            String query = "select * from base_client where client_name like '%" + name + "%' " + escpae +
                    "or contact like '%" + name + "%' " + escpae +
                    "or phone like '%" + name + "%' " + escpae +
                    "or mobile like '%" + name + "%' " + escpae +
                    "or pinyin like '%" + name + "%' " + escpae +
                    "order by CAST(base_client_id AS INTEGER) DESC limit ?";
            return SugarRecord.findWithQuery(BaseClient.class, query, limit);
        }
    }

    public static List<CommonAddress> loadCommonAddresses(String client_id, int limit) {
        // limit is an int appended to the text, while client_id is bound.
        String query = "select * from common_address where client_id= ? order by CAST(address_id AS INTEGER) DESC limit " + limit;
        return SugarRecord.findWithQuery(CommonAddress.class, query, client_id);
    }

    private static String getCategoryPnum(String category_id) {
        // Returns the category_pnum of the first category with this id, or null for an empty id or
        // no match.
        if (!TextUtils.isEmpty(category_id)) {
            String query = "SELECT * FROM base_category WHERE category_id=?";
            List<BaseCategory> categories = SugarRecord.findWithQuery(BaseCategory.class, query, category_id);
            if (categories != null && categories.size() > 0) {
                BaseCategory category = categories.get(0);
                return category.getCategory_pnum();
            }
        }

        return null;
    }

    private static String buildCategoryFilter(String category_id) {
        // Builds a prefix match on category_pnum, so every category whose pnum starts with the
        // found one is included.
        String pnum = getCategoryPnum(category_id);
        StringBuilder builder = new StringBuilder();
        builder.append("category_pnum");
        builder.append(" like '");
        builder.append(escapeQuotes(pnum));
        builder.append("%' ");

        return builder.toString();
    }

    public static List<PackageItem> findComboItems(String account_id, String combo_id) {
        // Package items of one combo for the account.
        return SugarRecord.find(PackageItem.class, "account_id = ? and combo_id = ?", account_id, combo_id);
    }

    public static List<PackageItem> findPackageItems(String accountId) {
        return SugarRecord.find(PackageItem.class, "account_id = ? ", accountId);
    }

    /**
     * Deletes every package item of the account.
     */
    public static void deletePackageItems(String account_id) {
        SugarRecord.deleteAll(PackageItem.class, "account_id = ?", account_id);
    }

    public static BaseGoods findGoodsById(String goodsId) {
        List<BaseGoods> list = null;
        // A null id skips the query and returns null.
        if (goodsId != null) {
            list = SugarRecord.find(BaseGoods.class, "goods_id = ?", goodsId);
        }

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    /* 按商品ID加载价格并组装 MBaseCache */
    public static MBaseCache buildGoodsCache(String namePND, List<BaseGoods> gl) {
        String putAwayCondition = "";
        //是否只显示上架商品
        boolean isCheckPuthAway = false;
        // Same put-away rule as searchGoods, but here the put-away column is tested on the price
        // table.
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getOrder_set() != null) {
            if (MOrderValetActivity.isOrderMode) {
                if (!"T".equals(MHomeActivity.systemInfo.getOrder_set().getOrder_app_putaway())) {
                    isCheckPuthAway = true;
                }
            } else {
                if (!"T".equals(MHomeActivity.systemInfo.getOrder_set().getReturns_app_putaway())) {
                    isCheckPuthAway = true;
                }
            }
        } else {
            isCheckPuthAway = true;
        }

        if (isCheckPuthAway) {
            putAwayCondition = " and putaway='T' ";
        } else {
            putAwayCondition = " ";
        }

        // Loads prices for all given goods ids, sorted by order_num and then price_id as stored;
        // gl is placed in the cache as passed.
        String condition = "select * from base_goods_price where goods_id in (" + quoteIdList(namePND) + ")" + putAwayCondition + "order by order_num, price_id";
        List<BaseGoodsPrice> gpl = SugarRecord.findWithQuery(BaseGoodsPrice.class, condition);
        MBaseCache cache = new MBaseCache();
        cache.mGoodses = gl;
        cache.mGoodsPrices = gpl;
        return cache;
    }

    public static void discardList(Context ctx, List<Map<String, String>> elList) {
    }

    /**
     * 获取商品规格的多单位信息
     **/
    public static List<MultiUnitsBean> buildMultiUnits(String namePND, String id) {
        // Loads the goods and the price row; null comes back if either is missing, otherwise one
        // entry per non-empty unit name in base, middle, container order.
        List<BaseGoods> baseGoodses = SugarRecord.findWithQuery(BaseGoods.class, "select * from base_goods where goods_id=?", namePND);
        List<BaseGoodsPrice> baseGoodsPrices = SugarRecord.findWithQuery(BaseGoodsPrice.class, "select * from base_goods_price where goods_id=? and price_id=?", namePND, id);
        List<MultiUnitsBean> unitsList = null;
        if (baseGoodses != null && baseGoodses.size() > 0
                && baseGoodsPrices != null && baseGoodsPrices.size() > 0) {
            unitsList = new ArrayList<MultiUnitsBean>();
            MultiUnitsBean mealUnits;
            BaseGoods baseGoods = baseGoodses.get(0);
            BaseGoodsPrice baseGoodsPrice = baseGoodsPrices.get(0);
            if (!StringUtils.isEmpty(baseGoods.getBase_units())) {
                // The base unit has rate 1 and the plain whole price; the middle unit uses
                // base2middle_unit_rate with the middle price, and the container unit uses
                // conversion_number with the big-unit price.
                mealUnits = createUnitsBean(baseGoods.getBase_units(), "base_units", "1", baseGoodsPrice.getWhole_price());
                unitsList.add(mealUnits);
            }
            if (!StringUtils.isEmpty(baseGoods.getMiddle_units())) {
                mealUnits = createUnitsBean(baseGoods.getMiddle_units(), "middle_units", baseGoods.getBase2middle_unit_rate(), baseGoodsPrice.getMiddle_unit_whole_price());
                unitsList.add(mealUnits);
            }
            if (!StringUtils.isEmpty(baseGoods.getContainer_units())) {
                mealUnits = createUnitsBean(baseGoods.getContainer_units(), "container_units", baseGoods.getConversion_number(), baseGoodsPrice.getBig_unit_whole_price());
                unitsList.add(mealUnits);
            }
        }
        return unitsList;
    }

    private static MultiUnitsBean createUnitsBean(String name, String type, String rate, String whole_price) {
        MultiUnitsBean basePriceList = new MultiUnitsBean();
        //基本单位 base_units  中间单位 middle_units 大单位 container_units
        basePriceList.setUnits_type(type);
        basePriceList.setRate_number(rate);
        basePriceList.setUnits_name(name);
        basePriceList.setWhole_price(whole_price);
        return basePriceList;
    }

    private static void setSelectAll(boolean b) {
        selectAllEnabled = b;
    }

    public static List<CartRequest> getCartRequests() {
        // Flattens the cache into one request per cached entry, goods in map order; a failure
        // midway is printed and the requests gathered so far are returned.
        List<CartRequest> requests = new ArrayList<CartRequest>();

        try {
            CartShowResult.CartShowData data = getCartSnapshot();
            if (data != null && data.list != null && data.list.size() > 0) {
                Iterator<HashMap.Entry<String, Map<String, CartShowResult.CartShowBean>>> itor1 = data.list.entrySet().iterator();
                HashMap.Entry<String, Map<String, CartShowResult.CartShowBean>> item1;
                Map<String, CartShowResult.CartShowBean> priceMap;
                Iterator<HashMap.Entry<String, CartShowResult.CartShowBean>> itor2;
                HashMap.Entry<String, CartShowResult.CartShowBean> item2;
                String goodsId;
                String priceId;
                CartShowResult.CartShowBean bean;

                while (itor1.hasNext()) {
                    item1 = itor1.next();
                    goodsId = item1.getKey();
                    priceMap = item1.getValue();
                    itor2 = priceMap.entrySet().iterator();

                    while (itor2.hasNext()) {
                        item2 = itor2.next();
                        // priceId holds the cart key here; the request takes bean.price_id
                        // instead.
                        priceId = item2.getKey();
                        bean = item2.getValue();
                        requests.add(CartRequest.getRequestInstance(
                                goodsId, bean.price_id, bean.quantity, bean.units, bean.promotion_id, bean.promotion_type));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requests;
    }

    public static String sumQuantity(String productId) {
        // Adds the quantities of every entry of the goods as doubles and formats with
        // String.valueOf: "2" and "1.5" give "3.5", a single "2" gives "2.0", and nothing cached
        // gives "0".
        Map<String, CartShowResult.CartShowBean> data = getCartItemsByGoods(productId);
        if (data == null) {
            return "0";
        }

        CartShowResult.CartShowBean bean;
        double total = 0;
        for (String key : data.keySet()) {
            bean = data.get(key);
            if (bean != null) {
                total += NumberUtils.toDouble(bean.quantity);
            }
        }

        return String.valueOf(total);
    }

    private static void applyCartResult(
            CartRefreshEvent.RefreshType type, List<CartRequest> reqs,
            CartBaseInfoResult result, boolean hasErrors, boolean isChange) {
        // Unlike handleRefreshResponse, the refresh event is posted even when the server reports
        // an error, after the toast.
        if (result == null || result.data == null) {
            return;
        }

        // Requests are written to the cache by syncCartResult before the error toast is chosen.
        syncCartResult(result, reqs, hasErrors, isChange);

        if (result.data.getHas_error()) {
            // For a template change the first item error is shown; otherwise the overall message,
            // falling back to the first item error.
            if (hasErrors && !ListUtils.isEmpty(result.data.getErrors())) {
                ToastUtils.show(result.data.getErrors().get(0).message);
            } else {
                String str = result.data.getError_message();
                if (StringUtils.isEmpty(str) && !ListUtils.isEmpty(result.data.getErrors())) {
                    str = result.data.getErrors().get(0).message;
                }
                ToastUtils.show(str);
            }
        }

        EventBusUtils.post(new CartRefreshEvent(type, reqs, result.data.getChangeTemplateList()));
    }

    public static void fetchCartBaseInfo(final Context ctx, final CartLoadListener listener) {
        if (ctx == null) {
            return;
        }

        // The loading dialog is shown before the request is sent.
        LoadingDialog.show(ctx, "");

        String url = C.BaseUrl;
        Map<String, Object> param2 = new HashMap<String, Object>();
        param2.put("skey", AppUtils.extraStringOne);

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("c", "cart");
        param.put("a", "getCartBaseInfo");
        param.put("val", param2);

        ZenviDexNet.doPostWithHandleError(ctx, new NetworkCallback() {

            @Override
            public void networkSuccess(int id, Object data) {
                // If parsing yields null, syncCartResult does nothing and the listener is still
                // called.
                CartBaseInfoResult result = JsonUtil.fromJson(data.toString(), CartBaseInfoResult.class);
                // Syncs count, info and tokens only; with no requests no cached item is rewritten.
                syncCartResult(result, null, false, true);

                if (listener != null)
                    listener.onSuccess();
            }

            @Override
            public void networkFailure(int id, Object data) {
                ToastUtils.show("获取购物车基本信息错误");
            }

            @Override
            public void onNetworkError(int id, Object data, Exception e) {
                NetworkCallbackHelper.handleNetworkError(this, id, data, e);
            }

            @Override
            public void permissionDenied(final JSONObject response, int requestCode, String code, String message) {
                NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
            }
        }, url, 620, param);
    }

    public static void fetchGoodsShowList(final Context ctx, final CartFetchListener listener) {
        if (ctx == null) {
            return;
        }

        String url = C.BaseUrl;
        Map<String, Object> param2 = new HashMap<String, Object>();
        param2.put("skey", AppUtils.extraStringOne);

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("c", "cart");
        param.put("a", "goodsShowList");
        param.put("val", param2);

        ZenviDexNet.doPostWithHandleError(ctx, new NetworkCallback() {

            @Override
            public void networkSuccess(int id, Object data) {
                try {
                    if (data != null) {
                        // The cache is reset before parsing, so a response without data leaves an
                        // empty cache rather than the old one; a parse error after the reset is
                        // printed and the listener is skipped.
                        cartData = new CartShowResult.CartShowData();
                        CartShowResult temp = JsonUtil.fromJson(data.toString(), CartShowResult.class);
                        if (temp != null && temp.data != null) {
                            cartData = temp.data;

                            if (temp.data.csrf_version != null) {
                                saveCartVersion(temp.data.csrf_version);
                            }

                            if (temp.data.csrf_token != null) {
                                saveCartToken(temp.data.csrf_token);
                            }

                            // Tells a pending add that the fresh list has arrived, with no errors
                            // attached.
                            notifyAddErrors(null, null);
                        }
                    }

                    // Called whether or not data was present, as long as nothing threw.
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void networkFailure(int id, Object data) {
                ToastUtils.show("获取购物车基本信息错误");
            }

            @Override
            public void onNetworkError(int id, Object data, Exception e) {
                NetworkCallbackHelper.handleNetworkError(this, id, data, e);
            }

            @Override
            public void permissionDenied(final JSONObject response, int requestCode, String code, String message) {
                NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
            }
        }, url, 620, param);
    }

    private void submitCart(final Context ctx, final List<CartRequest> reqs, final boolean isChangeTemplate) {
        // isChange true: the local cache is written when the debounced request is sent, not when
        // it is queued.
        enqueueCartUpdate(ctx, reqs, isChangeTemplate, "");
    }

    private static void handleRefreshResponse(CartRefreshEvent.RefreshType type, Object tip, Object data) {
        // Only count, info and tokens are synced; the refresh event goes out only when the server
        // reports no error, otherwise its message is shown as a toast.
        CartBaseInfoResult result = JsonUtil.fromJson(data.toString(), CartBaseInfoResult.class);
        if (result == null || result.data == null) {
            return;
        }

        syncCartResult(result, null, false, true);

        if (result.data.getHas_error()) {
            ToastUtils.show(result.data.getError_message());
        } else {
            EventBusUtils.post(new CartRefreshEvent(type, tip, result.data.getChangeTemplateList()));
        }
    }

    /**
     * 获取清单中配置的 VERSION 值
     */
    public static int getVersionCode(Context ctx) {
        try {
            // Reads the integer meta-data entry VERSION; 0 is returned when the package lookup
            // fails.
            return ctx.getApplicationContext().getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("VERSION");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }

    private static String getOldQuantity(List<CartRequest> reqs) {
        // Only a single request has an old quantity to restore; any other count gives an empty
        // string, which later turns off the failure rollback.
        if (reqs != null && reqs.size() == 1) {
            CartRequest cartReq = reqs.get(0);
            String key = buildCartKey(cartReq.price_id, cartReq.promotion_id, cartReq.promotion_type);
            CartShowResult.CartShowBean bean = findCartShowBean(cartReq.goods_id, key);
            if (bean != null) {
                return bean.quantity;
            }
        }

        return "";
    }

    /**
     * 提交购物车请求，350ms 内的连续请求只提交最后一次。
     */
    private void enqueueCartUpdate(
            final Context ctx, final List<CartRequest> reqs, final boolean isChange, final String oldQuantity) {

        // The oldQuantity argument is overwritten just below by the quantity cached before this
        // call.
        final CartBean cartBean = new CartBean(ctx, reqs, isChange, oldQuantity);
        // Must run before reAddRequests, which would otherwise put the new quantity into the cache
        // first.
        cartBean.setOldQuantity(getOldQuantity(reqs));
        // Plain adds update the cache at once, so the screen shows the new quantity while the
        // request waits.
        if (!isChange) {
            reAddRequests(reqs);
        }

        // A request for a different price drops the reference to the current stream so a new one
        // is built; the old stream is not disposed here, so a bean already waiting in it is still
        // sent after its own quiet period.
        if (reqs != null && reqs.size() == 1) {
            CartRequest item = reqs.get(0);

            // 规格不相同，重新建立订阅
            if (lastRequest != null && !lastRequest.price_id.equals(item.price_id)) {
                addSubscription = null;
            }

            lastRequest = item;
        }

        // The first request builds the stream and is emitted when it subscribes; later ones go
        // through pendingEmitter. debounce passes a bean on only after 350 ms without a newer one,
        // so beans queued at 0, 200 and 400 ms send only the third, at about 750 ms.
        if (addSubscription == null) {
            addSubscription = Observable
                    .create(new ObservableOnSubscribe<CartBean>() {
                        @Override
                        public void subscribe
                                (ObservableEmitter<CartBean> emitter) throws Exception {
                            emitCartBean(cartBean, emitter);
                        }
                    })
                    .debounce(DEBOUNCE_MS, TimeUnit.MILLISECONDS) // 只取最后一个
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CartBean>() {
                        @Override
                        public void accept(CartBean cartBean) throws Exception {
                            submitCartBean(cartBean);
                        }
                    });
        } else {
            // Relies on pendingEmitter having been set by emitCartBean when the current stream
            // subscribed.
            pendingEmitter.onNext(cartBean);
        }
    }

    private void emitCartBean(CartBean cartBean, ObservableEmitter<CartBean> emitter) throws Exception {
        // create subscribes synchronously here, so the emitter is stored before subscribe returns
        // and the next call can push through it.
        emitter.onNext(cartBean);
        pendingEmitter = emitter;
    }

    private static void submitCartBean(CartBean cartBean) throws Exception {
        // Runs on the main thread once the debounce has settled.
        sendCartAdd(cartBean.context, cartBean.reqs, cartBean.ischangeTemplate, cartBean.getOldQuantity(), cartBean.operateType);
    }

    /**
     * 加入购物车。
     */
    private static void sendCartAdd(final Context ctx, final List<CartRequest> reqs,
                                    final boolean isChangeTemplate, final String oldQuantity, final String operateType) {
        // Visitors see the visitor prompt and nothing is sent.
        if (ConfigHelper.isVisitor()) {
            LoadingDialog.dismiss();
            ConfigHelper.showVisitor(ctx);
            return;
        }

        if (ctx == null || reqs == null || reqs.size() == 0) {
            return;
        }

        // Template changes write the cache only now, just before sending, and show a loading
        // dialog.
        if (isChangeTemplate) {
            reAddRequests(reqs);
        }

        if (isChangeTemplate) {
            LoadingDialog.show(ctx, "");
        }

        String url = C.BaseUrl;
        Map<String, Object> param2 = new HashMap<String, Object>();
        param2.put("skey", AppUtils.extraStringOne);
        param2.put("list", reqs);
        param2.put("csrf_token", getCartToken());
        param2.put("csrf_version", getCartVersion());
        param2.put("isChangeTemplate", isChangeTemplate);
        if (!TextUtils.isEmpty(operateType)) {
            param2.put("operateType", operateType);
        }

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("c", "cart");
        param.put("a", "add");
        param.put("val", param2);

        ZenviDexNet.doPostWithHandleError(ctx, new NetworkCallback() {

            @Override
            public void onNetworkError(int id, Object data, Exception e) {
                NetworkCallbackHelper.handleNetworkError(this, id, data, e);
            }

            @Override
            public void networkSuccess(int id, Object data) {
                CartBaseInfoResult result = JsonUtil.fromJson(data.toString(), CartBaseInfoResult.class);
                // A handled 4012 stops here, so cache, count and info are not updated from that
                // response.
                if (handleMaxNumberError(ctx, result, data)) {
                    return;
                }

                // isChangeTemplate is passed as both hasErrors and isChange: template changes read
                // errors and replace quantities, while plain adds read add_errors and keep the
                // quantities already cached.
                applyCartResult(CartRefreshEvent.RefreshType.ADD, reqs, result, isChangeTemplate, isChangeTemplate);
                setSelectAll(true);
            }

            @Override
            public void networkFailure(int id, Object data) {
                com.orhanobut.logger.Logger.d(data.toString());

                // 失败时恢复原数量
                if (isChangeTemplate && !TextUtils.isEmpty(oldQuantity)) {
                    // Puts the old quantity back into the request and the cache, then tells a
                    // pending add it is finished; this only happens for single-request template
                    // changes.
                    reqs.get(0).quantity = oldQuantity;
                    reAddRequests(reqs);
                    notifyAddErrors(null, null);
                }
            }

            @Override
            public void permissionDenied(final JSONObject json, int statusCode, String code, String message) {
                // The 621 tested here is the number passed with this request; only the
                // pending-review message is handled, and any other denial is ignored.
                if (statusCode == 621 && "110".equals(code) && !TextUtils.isEmpty(message)) {
                    if (message.contains("待审核的客户不能添加商品到购物车")) {
                        // The popup needs a live activity; when there is none, or it is finishing,
                        // a toast is shown instead.
                        final Activity activity = DhbApplication.instance.currentActivityRef != null ? (Activity) DhbApplication.instance.currentActivityRef.get() : null;
                        if (activity != null) {
                            if (!activity.isFinishing()) {
                                final DHBConfirmPopup.Builder builder = new DHBConfirmPopup.Builder(activity);
                                builder.cancelable = false;
                                builder.message = "您的账号尚未审核通过，暂时不能加购商品。";
                                builder.confirmText = "我知道了";
                                builder.callback = new Function1<DHBConfirmPopup, Unit>() {
                                    @Override
                                    public Unit invoke(DHBConfirmPopup popup) {
                                        popup.dismiss();
                                        return Unit.INSTANCE;
                                    }
                                };

                                builder.build().show();
                            } else {
                                ToastUtils.show("您的账号尚未审核通过，暂时不能加购商品。");
                            }
                        } else {
                            ToastUtils.show("您的账号尚未审核通过，暂时不能加购商品。");
                        }

                        // 失败时恢复原数量
                        if (isChangeTemplate && !TextUtils.isEmpty(oldQuantity)) {
                            reqs.get(0).quantity = oldQuantity;
                            reAddRequests(reqs);
                            notifyAddErrors(null, null);
                        }
                    }
                }
            }
        }, url, 621, param);
    }

    // 动画结束回调
    public interface AnimationEndListener {
        void onFinished();
    }

    public static boolean toggleSelectAll() {
        // Flips the flag and returns its value from before the flip.
        setSelectAll(!selectAllEnabled);
        return !selectAllEnabled;
    }

    public static void confirmDeleteCart(final Context ctx, final List<CartDeleteReq> reqs) {

        // reqs is only checked for emptiness; the clear request below sends no list.
        if (reqs == null || reqs.size() == 0) {
            ToastUtils.show(ctx.getResources().getString(R.string.string_delete_choose_empty));
            return;
        }

        DialogFactory.showSimpleDialog(ctx, new DHBDialog.ButtonClickListener() {

            @Override
            public void onNegativeClick(DHBDialog dialog, View view, Object o) {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(DHBDialog dialog, View view, Object o) {
                LoadingDialog.show(ctx, AppUtils.appContext.getString(R.string.jiazaizhong_kh6));

                String url = C.BaseUrl;
                Map<String, Object> param2 = new HashMap<String, Object>();
                param2.put("skey", AppUtils.extraStringOne);

                Map<String, Object> param = new HashMap<String, Object>();
                param.put("c", "cart");
                param.put("a", "clear");
                param.put("val", param2);

                ZenviDexNet.doPostWithHandleError(ctx, new NetworkCallback() {

                    @Override
                    public void networkSuccess(int id, Object data) {
                        // The local list is emptied before the response is handled, so screens
                        // refreshing on the event see no items.
                        if (cartData != null && cartData.list != null) {
                            cartData.list.clear();
                        }

                        handleRefreshResponse(CartRefreshEvent.RefreshType.DELETE_ALL, null, data);
                        setSelectAll(true);
                    }

                    @Override
                    public void networkFailure(int id, Object data) {
                        ToastUtils.show("删除失败");
                    }

                    @Override
                    public void onNetworkError(int id, Object data, Exception e) {
                        NetworkCallbackHelper.handleNetworkError(this, id, data, e);
                    }

                    @Override
                    public void permissionDenied(final JSONObject response, int requestCode, String code, String message) {
                        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
                    }
                }, url, 700, param);
                // The dialog closes right after sending, without waiting for the response.
                dialog.dismiss();
            }
        }, "确定删除商品？").show();
    }

    public static void clearInvalidGoods(final Context ctx) {
        // Removes goods the server treats as invalid; the item cache is not edited locally, only
        // count, info and tokens are synced.
        LoadingDialog.show(ctx, AppUtils.appContext.getString(R.string.jiazaizhong_kh6));

        String url = C.BaseUrl;
        Map<String, Object> param2 = new HashMap<String, Object>();
        param2.put("skey", AppUtils.extraStringOne);
        param2.put("csrf_token", getCartToken());
        param2.put("csrf_version", getCartVersion());

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("c", "cart");
        param.put("a", "clearInvalidGoods");
        param.put("val", param2);

        ZenviDexNet.doPostWithHandleError(ctx, new NetworkCallback() {

            @Override
            public void networkSuccess(int id, Object data) {
                handleRefreshResponse(CartRefreshEvent.RefreshType.DELETE_INVALID, null, data);
                setSelectAll(true);
            }

            @Override
            public void networkFailure(int id, Object data) {
                ToastUtils.show("清空失效商品失败");
            }

            @Override
            public void onNetworkError(int id, Object data, Exception e) {
                NetworkCallbackHelper.handleNetworkError(this, id, data, e);
            }

            @Override
            public void permissionDenied(final JSONObject response, int requestCode, String code, String message) {
                NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
            }
        }, url, 700, param);
    }

    /**
     * 删除购物车商品。
     */
    public static void deleteCartItems(final Context ctx, final List<CartDeleteReq> reqs, boolean isConfirm) {
        if (reqs == null || reqs.size() == 0) {
            ToastUtils.show(ctx.getResources().getString(R.string.string_delete_choose_empty));
            return;
        }

        // isConfirm true asks first; false deletes at once.
        if (isConfirm) {
            DialogFactory.showSimpleDialog(ctx, new DHBDialog.ButtonClickListener() {

                @Override
                public void onNegativeClick(DHBDialog dialog, View view, Object o) {
                    dialog.dismiss();
                }

                @Override
                public void onPositiveClick(DHBDialog dialog, View view, Object o) {
                    deleteCartItemsRemote(ctx, reqs);
                    dialog.dismiss();
                }
            }, "确定删除商品？").show();
        } else {
            deleteCartItemsRemote(ctx, reqs);
        }
    }

    private static void deleteCartItemsRemote(final Context ctx, final List<CartDeleteReq> reqs) {

        LoadingDialog.show(ctx, AppUtils.appContext.getString(R.string.jiazaizhong_kh6));

        String url = C.BaseUrl;
        Map<String, Object> param2 = new HashMap<String, Object>();
        param2.put("skey", AppUtils.extraStringOne);
        // The chosen items and the token pair are sent; on success reqs travels with the DELETE
        // event.
        param2.put("list", reqs);
        param2.put("csrf_token", getCartToken());
        param2.put("csrf_version", getCartVersion());

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("c", "cart");
        param.put("a", "del");
        param.put("val", param2);

        ZenviDexNet.doPostWithHandleError(ctx, new NetworkCallback() {

            @Override
            public void networkSuccess(int id, Object data) {
                handleRefreshResponse(CartRefreshEvent.RefreshType.DELETE, reqs, data);
                setSelectAll(true);
            }

            @Override
            public void networkFailure(int id, Object data) {
                ToastUtils.show("删除失败");
            }

            @Override
            public void onNetworkError(int id, Object data, Exception e) {
                NetworkCallbackHelper.handleNetworkError(this, id, data, e);
            }

            @Override
            public void permissionDenied(final JSONObject response, int requestCode, String code, String message) {
                NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
            }
        }, url, 700, param);
    }

    /**
     * 默认添加进购物车。
     */
    public void addCart(final Context ctx, final List<CartRequest> reqs) {
        // Plain add: source is passed as the fourth argument of enqueueCartUpdate, where it is
        // replaced by the cached quantity.
        addCartWithSource(ctx, reqs, "");
    }

    public void addAndSelectCart(final Context ctx, final List<CartRequest> reqs) {
        // Template-change submit: the cache is written at send time, and a failure restores the
        // old quantity.
        submitCart(ctx, reqs, true);
    }

    /**
     * 加入购物车。
     */
    public void addCartWithSource(final Context ctx, final List<CartRequest> reqs, final String source) {
        enqueueCartUpdate(ctx, reqs, false, source);
    }

    /**
     * 更新购物车商品。
     */
    public void updateCart(final Context ctx, final List<CartRequest> reqs) {

        updateCartWithSource(ctx, reqs, "");
    }

    public void updateCartWithSource(final Context ctx, final List<CartRequest> reqs, final String source) {
        // Shows a loading dialog, then follows the same debounced path as addCartWithSource.
        LoadingDialog.show(ctx, "");
        enqueueCartUpdate(ctx, reqs, false, source);
    }

}
