/*
 * Shows the shopping cart, lets the user select, edit, delete, favorite and annotate items, and
 * submits the selection for ordering. `loadCart` asks `CartLoader` to fetch the cart with this
 * fragment as callback. A response with code 700 replaces `cartData`, is handed to `CartManager`,
 * and then rebuilds the adapter, the totals and the error tips. The edit button's tag switches
 * between order mode and delete mode; selections are pushed to `CartManager` only outside edit
 * mode. The order button runs a submit check whose reply opens the confirm-order page or one of
 * several error dialogs. EventBus events, registered in `onCreateView` and unregistered in
 * `onDestroyView`, trigger reloads, in-place merges or totals updates.
 */
package com.rs.dhb.shoppingcar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.base.adapter.cart.CartAdapter;
import com.rs.dhb.base.adapter.cart.CartItem;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.helper.AiRecommendEntryHelper;
import com.rs.dhb.goods.helper.GoodsStockUtil;
import com.rs.dhb.goods.model.CarChooseReq;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartDeleteReq;
import com.rs.dhb.goods.model.CartRefreshEvent;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.present.CartLoader;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.view.DistributionDialog;
import com.rs.dhb.view.RemarkDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;
import prefs.ListConverter;
import prefs.ToastUtils;
import collection.ListUtils;
import number.NumberUtils;
import util.StringUtils;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

import network.NetworkCallback;

/**
 * As the fragment-wide `NetworkCallback`, it receives requests sent with `this`, and
 * `networkSuccess` and `networkFailure` branch on the request code. As `CartUpdatedListener`, it
 * is handed to `DistributionDialog` so that the dialog can ask for a cart reload.
 */
public class CartFragment extends DHBFragment implements NetworkCallback, DistributionDialog.CartUpdatedListener {
    private static final String PAGE_NAME = "CartFragment";
    /**
     * `editBtn` carries this tag while in edit mode and "bj" otherwise; `isEditing` compares
     * against this constant.
     */
    private static final String EDIT_DONE_TAG = "wc";
    @BindView(R.id.cart_goods_rv)
    RecyclerView cartRv;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout cart_goods_rv;


    @BindView(R.id.select)
    TextView selectBtn;
    @BindView(R.id.sc)
    TextView scBtn;
    @BindView(R.id.check_invalid)
    TextView checkInvalidBtn;
    @BindView(R.id.count_info)
    TextView countInfo;
    @BindView(R.id.count_info2)
    TextView countInfo2;
    @BindView(R.id.edit)
    TextView editBtn;
    @BindView(R.id.addBtn)
    TextView addBtn;
    @BindView(R.id.show_hint)
    TextView showHintBtn;
    @BindView(R.id.tips_layout)
    LinearLayout tipsLayout;
    @BindView(R.id.invalid_goods_count)
    TextView invalid_goods_count;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.price_layout)
    LinearLayout priceLayout;

    /**
     * Holds one selection flag per `cartData` list position, saved on entering edit mode and
     * restored by index on leaving it.
     */
    private List<Boolean> selectedBeforeEdit = new ArrayList<>();
    /**
     * A new dialog is created by each `loadCart` call and dismissed when the code-700 response or
     * failure arrives.
     */
    private LoadingDialog loadingDialog;
    /**
     * Latest cart payload, replaced on each successful code-700 response; most summary and event
     * methods return early while it is null.
     */
    private NewCartResult.DataBean cartData;
    private CartAdapter cartAdapter;
    /**
     * Set from the `goods_id` of a single `CartRequest` passed to `onItemAction`; `updateRemarks`
     * uses it as the key prefix.
     */
    private String selectedGoodsId;

    /**
     * Maps "goods_id|cartKey" to an error message; its entries come from `cartData`'s errors, and
     * in `updateRemarks` its size is the count shown in the tips bar.
     */
    private Map<String, String> remarkMap = new HashMap<>();

    public static CartFragment newInstance() {
        CartFragment fragment = new CartFragment();
        return fragment;
    }

    /**
     * 收藏
     */
    private void followGoods(String goods_id) {
        // `onAddToFavoriteClick` joins the selected goods ids with commas, so this string is empty
        // when nothing is selected; the method then shows a toast and sends no request.
        if (TextUtils.isEmpty(goods_id)) {
            ToastUtils.show(getString(R.string.string_sc_choose_empty));
            return;
        }
        LoadingDialog.showLoading(getContext(), AppUtils.appContext.getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();

        Map<String, String> params_value = new HashMap<>();
        params_value.put("skey", AppUtils.extraStringOne);
        params_value.put("goods_id", goods_id);

        params.put("c", "DingHuo");
        params.put("a", "cartfollowGoods");
        params.put("val", JsonUtil.mapToJsonString(params_value));
        // The reply reaches `networkSuccess` with code 417, which only shows a confirmation toast.
        ZenviDexNet.doPostWithHandleError(this, url, 417, params);
    }

    /**
     * 逐个替换已更新的商品
     */
    private void mergeUpdatedGoods(List<NewCartResult.DataBean.ListBean> updatedList) {
        // Replaces adapter rows that match an updated goods by gid, with no reload. The search
        // start moves past each match, so updates are expected in adapter order. For rows [A,B,C]
        // and updates [B,C], B is found at 1 and C is sought from 2. With updates [C,B], C is
        // found at 2 and B is then sought from 3, so B is not found.
        if (null != cartAdapter.getData() && !ListUtils.isEmpty(updatedList)) {
            int definePosition = 0;//记录开始位置，每次遍历查询的时候都在上一个数据遍历后开始
            for (NewCartResult.DataBean.ListBean updatedGoods : updatedList) {
                // Rows of other `CartItem` types fail the `instanceof` check and are passed over.
                for (int i = definePosition; i < cartAdapter.getData().size(); i++) {
                    CartItem cartItem = (CartItem) cartAdapter.getData().get(i);
                    if (cartItem instanceof NewCartResult.DataBean.ListBean) {
                        NewCartResult.DataBean.ListBean item = (NewCartResult.DataBean.ListBean) cartItem;
                        if (updatedGoods.getGid().equals(item.getGid())) {
                            definePosition = i + 1;
                            // The updated object takes the row's place in the adapter's own list;
                            // a single `notifyDataSetChanged` after the loop redraws everything.
                            cartAdapter.getData().set(i, updatedGoods);
                            break;//如果找到
                        }
                    }
                }
            }
            cartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 同步选中的商品
     *
     * @param useCartResultData 是否使用cartData中的数据
     */
    private void syncChosenGoods(boolean useCartResultData) {
        if (cartAdapter != null) {
            // True is used after select-all or unselect-all changes flags across the whole cart;
            // false is used after a group toggle, which leaves its result in `pendingSelected`.
            List<NewCartResult.DataBean.ListBean> goods_list = useCartResultData ? cartData.getList() : cartAdapter.pendingSelected;
            //仅在非编辑状态下同步选中
            if ("bj".equals(editBtn.getTag())) {
                CartManager.chooseCartItems(getContext(), CarChooseReq.getList(goods_list));
            }
        }
    }

    private void removeInvalidGoods() {
        // Walking from the end keeps the indices of entries not yet visited valid while entries
        // are removed from the same list.
        for (int i = cartData.getList().size() - 1; i >= 0; i--) {
            NewCartResult.DataBean.ListBean goods = cartData.getList().get(i);
            if (goods.getTemplate_id().contains("invalid_goods")) {
                cartData.getList().remove(goods);
                if (null != cartAdapter) {
                    cartAdapter.removeItem(goods);
                }
            }
        }
    }

    /**
     * 重新加载购物车
     */
    private void reloadCart() {
        loadCart(false);
    }

    /**
     * Unlike the other requests here, the reply goes to the given callback instead of this
     * fragment, with request code 0.
     */
    private void fetchRemark(String priceId, NetworkCallback cb) {
        LoadingDialog.showLoading(getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        Map<String, String> params_value = new HashMap<>();
        params_value.put("price_id", priceId);
        params_value.put("skey", AppUtils.extraStringOne);
        params.put("c", "DingHuo");
        params.put("a", "cartReadMark");
        params.put("val", JsonUtil.mapToJsonString(params_value));
        ZenviDexNet.doPostWithHandleError(this, cb, url, 0, params);
    }

    /**
     * 收集下单错误商品
     */
    private List<NewCartResult.DataBean.ListBean> collectErrorGoods() {
        // Returns an empty list when no cart is loaded or it has no errors.
        List<NewCartResult.DataBean.ListBean> list = new ArrayList<>();
        NewCartResult.DataBean data = cartData;
        if (data == null || data.getErrors() == null) {
            return list;
        }

        for (CartBaseInfoResult.CartErrorResponse error : cartData.getErrors()) {
            // Each error is matched to an adapter row through the same cart key built from price,
            // promotion id and promotion type. The `break` adds at most one valid row per error.
            String key = CartManager.buildCartKey(error.price_id, error.promotion_id, error.promotion_type);
            List<CartItem> cartList = cartAdapter.getData();
            for (CartItem item : cartList) {
                if (item instanceof NewCartResult.DataBean.ListBean) {
                    NewCartResult.DataBean.ListBean cartItem = (NewCartResult.DataBean.ListBean) item;
                    String cartKey = CartManager.buildCartKey(cartItem.getPrice_id(), cartItem.getPromotion_id(), cartItem.getPromotion_type());
                    if (key.equals(cartKey) && CartManager.isValidGoodsItem(cartItem)) {
                        list.add(cartItem);
                        break;
                    }
                }
            }
        }
        return list;
    }

    private void openUnableGoodsPage() {
        List<NewCartResult.DataBean.ListBean> dataBeans = collectErrorGoods();
        // From here on, the list returned by `ListConverter` is what gets flagged and placed in
        // the intent.
        dataBeans = ListConverter.convert(dataBeans);
        for (NewCartResult.DataBean.ListBean item : dataBeans) {
            // Rows are shown as unselectable with the "unable_goods" template on the next page.
            item.setCanSelected(false);
            item.setTemplate_id("unable_goods");
        }
        Intent intent = new Intent(getActivity(), UnableCartGoodsActivity.class);
        intent.putExtra("data", (Serializable) dataBeans);
        // Request code 100 pairs with `onActivityResult`, which reloads the cart when this page
        // returns `RESULT_OK`.
        AppUtils.startFragmentForResultWithAnim(intent, this, 100);
    }

    /**
     * The order button passes null for both arguments. The promotion dialog's continue button
     * passes "1", which is sent as `ignoreInvalidGoods`, and a callback that runs only after a
     * successful check.
     */
    private void submitCartCheck(String ignoreInvalidGoods, SuccessCallback cb) {
        LoadingDialog.showLoading(getContext(), "");
        if (cartAdapter != null) {
            // The loading indicator is already showing, so both rejection branches hide it after
            // their toast.
            if (cartAdapter.getCheckedItems().size() > 0) {
                String url = C.BaseUrl;

                Map<String, String> params_val = new HashMap<>();
                params_val.put("skey", AppUtils.extraStringOne);
                if (!TextUtils.isEmpty(ignoreInvalidGoods)) {
                    params_val.put("ignoreInvalidGoods", ignoreInvalidGoods);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("c", "DingHuo");
                params.put("a", "cartSubmitCheck");
                // Here `val` is put as a map; the other requests in this class send it as a JSON
                // string.
                params.put("val", params_val);
                Context con = getContext();
                // The reply goes to this inline callback instead of the fragment's own
                // `networkSuccess`. On failure the payload is shown as a toast if it is a
                // `String`; otherwise the cast exception is caught and printed.
                ZenviDexNet.doPostNoHandleError(con, new NetworkCallback() {
                    @Override
                    public void networkSuccess(int rCode, Object obj) {
                        handleSubmitResponse(obj, cb);
                    }

                    @Override
                    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
                        NetworkCallback.super.permissionDenied(response, requestCode, code, message);
                    }

                    @Override
                    public void networkFailure(int rCode, Object obj) {
                        try {
                            String result = (String) obj;
                            showToast(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCallbackError(int rCode, Object obj, Exception e) {
                        NetworkCallback.super.onCallbackError(rCode, obj, e);
                    }
                }, url, 410, params);
            } else {
                ToastUtils.show("请勾选要购买的商品");
                LoadingDialog.hideLoading();
            }
        } else {
            ToastUtils.show("购物车为空不能提交");
            LoadingDialog.hideLoading();
        }
    }

    /**
     * On success it opens the confirm-order page and then runs the callback. On failure the checks
     * run in order and the first that applies wins: `data.notice`, `newCartIsExceptionCountMsg`,
     * then each known `customErrorType` value, and finally a generic toast.
     */
    private void handleSubmitResponse(Object obj, SuccessCallback cb) {
        String result = obj.toString();
        if (JsonUtil.isSuccess(result)) {
            // 可以跳转到结算页面
            openConfirmOrder(obj);
            if (cb != null) {
                cb.onSuccess();
            }
        } else {
            // The default text is replaced by the server's `message` field when that field is not
            // empty.
            String msg = "提交失败，请检查商品";
            String message = JsonUtil.getJsonString(result, "message");
            if (!TextUtils.isEmpty(message)) {
                msg = message;
            }
            String dialogMsg = JsonUtil.getJsonString(result, "data", "notice");
            String newCartIsExceptionCountMsg = JsonUtil.getJsonString(result, "newCartIsExceptionCountMsg");
            String customErrorType = JsonUtil.getJsonString(result, "customErrorType");
            String customErrorTypeMsg = JsonUtil.getJsonString(result, "customErrorTypeMsg");
            // A notice reloads the cart and shows the notice as a toast.
            if (!TextUtils.isEmpty(dialogMsg)) {
                reloadCart();
                showToast(dialogMsg);
            } else if (!StringUtils.isEmpty(newCartIsExceptionCountMsg)) {
                // Reloads the cart and offers a dialog whose positive button opens the page
                // listing the goods that cannot be ordered.
                reloadCart();
                Dialog dialog = DialogFactory.showDialogWithButtons(getActivity(), new DHBDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(DHBDialog context, View view, Object obj1) {
                        openUnableGoodsPage();
                        context.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DHBDialog context, View view, Object obj1) {
                        context.dismiss();
                    }
                }, newCartIsExceptionCountMsg, getString(R.string.string_cart_error_btn_text), getString(R.string.quxiao_yiv));
                dialog.show();
            } else if (!StringUtils.isEmpty(customErrorType) && customErrorType.equals("isInvalidPromotion")) {//活动失效
                showRefreshDialog(customErrorTypeMsg);
            } else if (!StringUtils.isEmpty(customErrorType) && customErrorType.equals("5001006000")) {
                showPromotionErrorDialog(customErrorTypeMsg);
            } else if (!StringUtils.isEmpty(customErrorType) && customErrorType.equals("20211228164501")) {//商品超出配送区域
                // The dialog is given this fragment as `CartUpdatedListener`, so `onCartUpdated`
                // reloads the cart when the dialog reports a change.
                DistributionDialog dd = new DistributionDialog(getActivity(), this);
                dd.show();
            } else {
                // Any other failure reloads the cart and shows `msg`, either the server message or
                // the default text.
                reloadCart();
                showToast(msg);
            }
        }
    }

    private void showPromotionErrorDialog(String customErrorTypeMsg) {
        DialogFactory.showDialogWithButtons(getActivity(), new DHBDialog.ButtonClickListener() {
            /**
             * 返回查看
             */
            @Override
            public void onNegativeClick(DHBDialog context, View view, Object obj) {
                context.dismiss();
                if (null != cartRv && null != cartAdapter) {
                    // Scrolls to the last adapter position, `getItemCount() - 1`.
                    cartRv.getLayoutManager().scrollToPosition(cartAdapter.getItemCount()-1);
                }
            }

            /**
             * 点继续提交
             */
            @Override
            public void onPositiveClick(DHBDialog context, View view, Object obj) {
                context.dismiss();
                // Resubmits the check with "1"; if it succeeds, the confirm page opens and the
                // cart is then reloaded.
                submitCartCheck("1", new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        loadCart(false);
                    }
                });
            }
        }, customErrorTypeMsg, getString(R.string.string_jixutijiao), getString(R.string.string_fanhuichakan)).show();
    }

    /**
     * 有刷新按钮
     */
    private void showRefreshDialog(String customErrorTypeMsg) {
        Dialog dialog = DialogFactory.showDialogWithButtons(
                getContext(),
                new DHBDialog.ButtonClickListener() {//无效促销商品dialog
                    @Override
                    public void onPositiveClick(DHBDialog context, View view, Object obj) {
                        context.dismiss();
                        // Posts the removal request with code 2033; `networkSuccess` reloads the
                        // cart when it succeeds.
                        removeInvalidPromotion();
                    }

                    @Override
                    public void onNegativeClick(DHBDialog context, View view, Object obj) {
                        context.dismiss();
                    }
                },
                customErrorTypeMsg,
                getResources().getString(R.string.shuaxin_jyc),
                getResources().getString(R.string.quxiao_yiv)
        );
        dialog.show();
    }

    /**
     * 下单
     */
    private void openConfirmOrder(Object obj) {
        // If the reply does not parse into a `CheckResult`, nothing opens.
        CheckResult result = JsonUtil.fromJson(obj.toString(), CheckResult.class);
        if (result != null) {
            Map<String, Boolean> flags = buildConfirmFlags();
            Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
            intent.putExtra("checkItem", result.getData());
            intent.putExtra("can_changed", flags.get("can_changed"));
            intent.putExtra("top_category_is_service", flags.get("top_category_is_service"));
            startActivity(intent);
        }
    }

    /**
     * `can_changed` becomes false when any selected goods has origin type "1", "4", "6" or "7".
     * `top_category_is_service` becomes false when any goods, selected or not, is "F". The loop
     * stops once both are false. Example: a selected goods of origin "4" plus an unselected goods
     * marked "F" gives false and false. A null `cartData` gives true and true.
     */
    private Map<String, Boolean> buildConfirmFlags() {
        boolean can_changed = true;
        boolean top_category_is_service = true;
        if (null != cartData) {
            for (NewCartResult.DataBean.ListBean goods : cartData.getList()) {
                if (can_changed && goods.is_selected()) {
                    if ("1".equals(goods.getOrigin_type())
                            || "4".equals(goods.getOrigin_type())
                            || "6".equals(goods.getOrigin_type())
                            || "7".equals(goods.getOrigin_type())) {
                        can_changed = false;
                    }
                }
                if (top_category_is_service && "F".equals(goods.getTop_category_is_service())) {
                    top_category_is_service = false;
                }
                if (!can_changed && !top_category_is_service) {
                    break;
                }
            }
        }
        Map<String, Boolean> flags = new HashMap<>();
        flags.put("can_changed", can_changed);
        flags.put("top_category_is_service", top_category_is_service);
        return flags;
    }

    /**
     * Redraws the price, the order-mode count line and the edit-mode count line from `cartData`
     * and the adapter; it is called after data binding and after totals are copied.
     */
    private void refreshSummary() {
        if (cartData == null) {
            return;
        }
        priceV.setText(ConfigHelper.formatClientMoney(cartData.getSelect_total_money(), priceV));
        updateCountText(cartData.getSelect_count(), cartData.getSelect_total_quantity(), cartData.getReal_discount_amount());
        updateCountInfo(cartAdapter.getSelectedGoods());
    }

    private void initView() {
        // The refresh layout is configured before the listeners are attached.
        initRefreshLayout();
        /**
         * 显示隐藏按钮
         */
        showHintBtn.setOnClickListener(v -> {
            boolean hide = false;
            // Tag "zd" means the items are expanded. A click then hides every item and switches to
            // "zk"; a click in any other state shows every item and switches back to "zd".
            if ("zd".equals(v.getTag())) {
                hide = true;
                showHintBtn.setText("展开");
                showHintBtn.setTag("zk");
            } else {
                showHintBtn.setText("折叠");
                showHintBtn.setTag("zd");
            }
            try {
                List<CartItem> list = cartAdapter.getData();
                // Every adapter row is cast to `ListBean`; any exception in the loop is caught and
                // printed, and the adapter is then not redrawn.
                for (CartItem cartItem : list) {
                    ((NewCartResult.DataBean.ListBean) cartItem).setNeedHide(hide);
                }
                if (null != cartAdapter) {
                    cartAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        /**
         * 编辑完成的点击事情
         */
        editBtn.setOnClickListener(v -> {
            // The tag is flipped first, so the `isEditing` check below already sees the new mode.
            if ("bj".equals(v.getTag())) {
                editBtn.setText("完成");
                editBtn.setTag(EDIT_DONE_TAG);
            } else {
                editBtn.setText("编辑");
                editBtn.setTag("bj");
            }

            if (isEditing()) {
                countInfo2.setVisibility(View.VISIBLE);
                scBtn.setVisibility(View.VISIBLE);
                priceLayout.setVisibility(View.GONE);
                countInfo.setVisibility(View.GONE);
                addBtn.setText("删除");
                addBtn.setTag("delete");
                //点击编辑,将所有的取消选择
                selectedBeforeEdit.clear();
                if (cartData != null) {
                    for (NewCartResult.DataBean.ListBean item : cartData.getList()) {
                        selectedBeforeEdit.add(item.is_selected());
                        item.setIs_selected(false);
                    }
                }
                updateCountInfo(cartAdapter.getSelectedGoods());
            } else {
                countInfo2.setVisibility(View.GONE);
                scBtn.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
                countInfo.setVisibility(View.VISIBLE);
                addBtn.setText("下单");
                addBtn.setTag("order");

                // Leaving edit mode restores flags by position. Positions beyond the saved count
                // keep their current flag; with 3 saved flags and 4 items now, the 4th is left as
                // is.
                for (int i = 0; i < cartData.getList().size(); i++) {
                    NewCartResult.DataBean.ListBean item = cartData.getList().get(i);
                    if (selectedBeforeEdit.size() > i) {
                        item.setIs_selected(selectedBeforeEdit.get(i));
                    }
                }
                selectedBeforeEdit.clear();
            }
            if (cartAdapter != null) {
                // Both branches redraw the rows so that they reflect the new mode and the changed
                // flags.
                cartAdapter.refreshItems();
            }
        });

        /**
         * 全选
         */
        selectBtn.setOnClickListener(v -> {
            // 全选
            selectBtn.setSelected(!selectBtn.isSelected());
            if (cartAdapter != null) {
                if (selectBtn.isSelected()) {
                    // The button's state is flipped before this check, so `isSelected` here is the
                    // new state. The edit flag is passed through so that the adapter can tell
                    // delete selection from order selection.
                    cartAdapter.selectAll(isEditing());
                } else {
                    cartAdapter.unselectAll(isEditing());
                }
                // Pushes the whole `cartData` list to `CartManager`; `syncChosenGoods` skips this
                // while in edit mode.
                syncChosenGoods(true);
                updateCountInfo(cartAdapter.getSelectedGoods());
            }
        });
        scBtn.setOnClickListener(this::onAddToFavoriteClick);
        // `throttleFirst` lets one click through and ignores further clicks for the next second,
        // so a quick double tap submits or deletes only once.
        RxView.clicks(addBtn)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The "delete" tag is set on entering edit mode. With select-all on,
                        // deletion goes through `confirmDeleteCart`; otherwise the checked items
                        // go to `deleteCartItems`. In order mode the click runs the submit check.
                        if ("delete".equals(addBtn.getTag())) {
                            //删除商品
                            if (selectBtn.isSelected()) {
                                CartManager.confirmDeleteCart(getContext(), CartDeleteReq.getCartDeleteReq(cartAdapter.getCheckedItems()));
                            } else {
                                if (null != cartAdapter) {
                                    CartManager.deleteCartItems(getContext(), CartDeleteReq.getCartDeleteReq(cartAdapter.getCheckedItems()), true);
                                }
                            }
                        } else {
                            //跳转结算页面
                            submitCartCheck(null, null);
                        }
                    }
                });
        checkInvalidBtn.setOnClickListener(this::onCheckInvalidClick);
    }

    /**
     * Results come back to this fragment's `networkSuccess` and `networkFailure` under code 700.
     * `isFirst` is true from `onCreateView` and `onHiddenChanged`, and false from pull-to-refresh
     * and `reloadCart`.
     */
    private void loadCart(boolean isFirst) {
        loadingDialog = LoadingDialog.create(getContext(), false);
        loadingDialog.show();
        CartLoader.loadCart(getContext(), this, isFirst);
    }

    private void onCheckInvalidClick(View v) {
        openUnableGoodsPage();
    }

    /**
     * Uses controller "cart" instead of "DingHuo". The code-2033 reply triggers `reloadCart` in
     * `networkSuccess`.
     */
    private void removeInvalidPromotion() {
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        Map<String, String> params_value = new HashMap<>();
        params_value.put("skey", AppUtils.extraStringOne);
        params.put("c", "cart");
        params.put("a", "inValidPromotionRemovePromotionData");
        params.put("val", JsonUtil.mapToJsonString(params_value));
        ZenviDexNet.doPostWithHandleError(this, url, 2033, params);
    }

    /**
     * The reply goes to `callBack`, sent with request code 0 like `fetchRemark`.
     */
    private void saveRemark(String priceId, String remark, NetworkCallback callBack) {
        LoadingDialog.showLoading(getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        Map<String, String> params_val = new HashMap<>();
        params_val.put("skey", AppUtils.extraStringOne);
        params_val.put("price_id", priceId);
        params_val.put("remark", remark);
        params.put("c", "DingHuo");
        params.put("a", "cartSaveMark");
        params.put("val", JsonUtil.mapToJsonString(params_val));
        ZenviDexNet.doPostWithHandleError(this, callBack, url, 0, params);
    }

    public interface SuccessCallback {
        void onSuccess();
    }

    private void updateCountInfo(List<NewCartResult.DataBean.ListBean> checkedGoods) {
        //更新购物车数量
        String count = "共" + checkedGoods.size() + "种" + (cartAdapter.totalQuantity == 0 ? "0" : cartAdapter.totalQuantity) + "件";
        countInfo2.setText(count);
    }

    /**
     * With no cart or no errors the map is emptied. Otherwise each error adds or overwrites its
     * entry, and keys from earlier loads that no longer appear are kept. Example: goods_id "12"
     * with cart key K gives the key "12|K".
     */
    private void recordErrorMessages() {
        if (cartData == null) {
            remarkMap.clear();
            return;
        }
        if (ListUtils.isEmpty(cartData.getErrors())) {
            remarkMap.clear();
            return;
        }
        for (CartBaseInfoResult.CartErrorResponse response : cartData.getErrors()) {
            String errorInfoKey = response.goods_id + "|" + CartManager.buildCartKey(response.price_id, response.promotion_id, response.promotion_type);
            remarkMap.put(errorInfoKey, response.message);
        }
    }

    private void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * The layout manager, adapter and click listener are set up only on the first call; later
     * calls reuse them and just rebind data. Binding is skipped while the cart or its list is
     * null.
     */
    private void setupCartList() {
        if (cartAdapter == null) {
            cartRv.setLayoutManager(new DHBLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            cartAdapter = new CartAdapter();
            cartAdapter.setCartFragment(this);
            cartRv.setAdapter(cartAdapter);
            cartAdapter.setItemClickListener(new BaseCartViewHolder.CartItemClickListener() {
                // `addAndSelectCart` is called on this instance; the other `CartManager` calls
                // here are static.
                private CartManager cartManager = new CartManager();

                @Override
                public void onItemClick(View view, int position) {
                    // The clicked view's tag chooses the action; any tag not listed falls to the
                    // final branch, which toggles selection of the group at that position.
                    if ("delete".equals(view.getTag())) {
                        if (null != cartAdapter) {
                            NewCartResult.DataBean.ListBean bean = (NewCartResult.DataBean.ListBean) cartAdapter.getItem(position);
                            // Rows that cannot be deleted get a toast and a full redraw, and no
                            // delete request is sent.
                            if (BaseCartViewHolder.isUndeletable(bean)) {
                                ToastUtils.show(getContext().getResources().getString(R.string.string_puhuo_delete_errfor));
                                cartAdapter.notifyDataSetChanged();
                                return;
                            }
                            CartItem data = (CartItem) cartAdapter.getData().get(position);
                            CartManager.deleteCartItems(getContext(), CartDeleteReq.getCartDeleteReq(data), true);
                        }
                    } else if ("id_cart_collaborator".equals(view.getTag())) {
                        NewCartResult.DataBean.ListBean item = (NewCartResult.DataBean.ListBean) cartAdapter.getData().get(position);
                        GoodsListActivity.launch(getActivity(), item.getCollaborator_id() + "", item.getCollaborator_name());
                    } else if ("remark".equals(view.getTag())) {
                        NewCartResult.DataBean.ListBean item = (NewCartResult.DataBean.ListBean) cartAdapter.getData().get(position);
                        fetchRemark(item.getPrice_id(), new NetworkCallback() {
                            @Override
                            public void networkSuccess(int rCode, Object obj) {
                                // If parsing fails, `remarkStr` stays null and the dialog opens
                                // with that value.
                                String remarkStr = null;
                                try {
                                    JSONObject jsonObject = new JSONObject(obj.toString());
                                    JSONObject dataObj = jsonObject.getJSONObject("data");
                                    remarkStr = dataObj.getString("remark");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                showRemarkEditDialog(remarkStr, item.getPrice_id());
                            }

                            @Override
                            public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
                                NetworkCallback.super.permissionDenied(response, requestCode, code, message);
                            }

                            @Override
                            public void networkFailure(int rCode, Object obj) {
                                ToastUtils.show("获取备注失败");
                            }

                            @Override
                            public void onCallbackError(int rCode, Object obj, Exception e) {
                                NetworkCallback.super.onCallbackError(rCode, obj, e);
                            }
                        });
                    } else if ("delete_promotion".equals(view.getTag())) {
                        if (null != cartAdapter) {
                            CartItem cartItem = (CartItem) cartAdapter.getData().get(position);
                            // This variant is given the whole adapter list along with the clicked
                            // item to build the delete request.
                            CartManager.deleteCartItems(getContext(), CartDeleteReq.getCartDeleteReq(cartItem, cartAdapter.getData()), true);
                        }
                    } else if ("delete_invalid".equals(view.getTag())) {
                        //去结算失败时，清空失效商品
                        CartManager.clearInvalidGoods(getContext());
                    } else if ("goods_detail".equals(view.getTag())) {
                    } else if ("promotion".equals(view.getTag())) {
                        //点击到促销，进入促销详情页
                        NewCartResult.DataBean.ListBean bean = (NewCartResult.DataBean.ListBean) cartAdapter.getData().get(position);
                        // Any promotion type other than the three named cases opens
                        // `SaleDetailActivity`.
                        switch (bean.getPromotion_type()) {//full_gift 赠品 full_discounts 折扣  package 套餐
                            case "full_gift":
                                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                                intent.putExtra("full_gift_id", bean.getPromotion_id());
                                AppUtils.startActivityWithAnim(intent, getActivity());
                                break;
                            case "full_discounts":
                                Intent intent1 = new Intent(getActivity(), FullDiscountDetailActivity.class);
                                intent1.putExtra("promotion_id", bean.getPromotion_id());
                                AppUtils.startActivityWithAnim(intent1, getActivity());
                                break;
                            case "package":
                                Intent intent2 = new Intent(getActivity(), ComboDetailActivity.class);
                                intent2.putExtra("package_id", bean.getPromotion_id());
                                AppUtils.startActivityWithAnim(intent2, getActivity());
                                break;
                            default:
                                Intent intent3 = new Intent(getActivity(), SaleDetailActivity.class);
                                intent3.putExtra("promotion_id", bean.getPromotion_id());
                                AppUtils.startActivityWithAnim(intent3, getActivity());
                                break;
                        }
                    } else if ("empty".equals(view.getTag())) {
                        AppUtils.flagFive = true;
                        // When the host is `HomeActivity`, it switches in place; otherwise a new
                        // `HomeActivity` is started and the current activity finishes.
                        if (getActivity().getClass().getSimpleName().equals(HomeActivity.class.getSimpleName())) {
                            ((HomeActivity) getActivity()).onCategoryIntent(null);
                        } else {
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            AppUtils.startActivityWithAnim(intent, getActivity());
                            getActivity().finish();
                        }
                    } else {
                        // 组选中
                        List<NewCartResult.DataBean.ListBean> itemChecked = cartAdapter.selectGroupAt(position, isEditing());
                        cartAdapter.refreshItems();
                        syncChosenGoods(false);
                        updateCountInfo(cartAdapter.getSelectedGoods());
                        //计算cartinfo里面的总数对比
                        if (CartManager.getCartInfo() == null) {
                            selectBtn.setSelected(false);
                        } else {
                            double goodsCount = NumberUtils.parseNumber(CartManager.getCartInfo().getCount()).doubleValue();
                            if (itemChecked.size() == goodsCount) {
                                selectBtn.setSelected(true);
                            } else {
                                selectBtn.setSelected(false);
                            }
                        }
                    }
                }

                @Override
                public void onItemAction(View view, int position, Object param) {
                    // A single `CartRequest` records its goods id and is wrapped in a list, and a
                    // `List` is passed through as is. For any other type the list stays null and
                    // is still passed on.
                    List<CartRequest> list = null;
                    if (param instanceof CartRequest) {
                        CartRequest item = (CartRequest) param;
                        selectedGoodsId = item.goods_id;
                        list = new ArrayList<>();
                        list.add(item);
                    } else if (param instanceof List) {
                        list = (List<CartRequest>) param;
                    }
                    cartManager.addAndSelectCart(getContext(), list);
                }
            });
        }
        if (cartData == null || cartData.getList() == null) {
            return;
        }

        // After binding, the item count goes to `CartManager`, the totals are redrawn, and the
        // tips bar shows the number of errors, or hides when there are none.
        cartAdapter.setData(cartData.getList());
        CartManager.setCartCount(cartData.getCount());
        refreshSummary();
        int errorSize = 0;
        if (!ListUtils.isEmpty(cartData.getErrors())) {
            errorSize = cartData.getErrors().size();
        }
        updateTipsVisibility(errorSize);
    }

    private void onAddToFavoriteClick(View v) {
        if (null != cartAdapter) {
            // The selected ids are comma-joined; an empty result is turned away inside
            // `followGoods`.
            followGoods(StringUtils.join(",", cartAdapter.getSelectedGoodsIds()));
        }
    }

    /**
     * `ksm` is the kind count, `ssl` the quantity and `yes` the saved amount. When `yes` is not
     * empty, only the formatted amount after "，已省：" is colored; `n` marks where that amount
     * starts.
     */
    private void updateCountText(String ksm, String ssl, String yes) {
        String count = "共" + ksm + "种" + ssl + "件";
        if (!StringUtils.isEmpty(yes)) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(count).append("，已省：");
            int n = spannableString.length();
            spannableString.append(ConfigHelper.formatClientMoney(yes, countInfo));
            // `SPAN_EXCLUSIVE_INCLUSIVE` lets text appended at the end take the color too.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fe4600")), n, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            countInfo.setText(spannableString);
        } else {
            countInfo.setText(count);
        }
    }

    private void updateTipsVisibility(int count) {
        // Any non-zero count shows the tips bar with that count; zero hides it.
        if (count != 0) {
            tipsLayout.setVisibility(View.VISIBLE);
            invalid_goods_count.setText("有" + count + "种商品不符合下单要求，请处理后再提交。");
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    private void initRefreshLayout() {
        // Only pull-down refresh is enabled; a pull runs `loadCart(false)`, and the code-700
        // handlers end the refresh animation.
        cart_goods_rv.setEnableRefresh(true);
        cart_goods_rv.setEnableLoadmore(false);
        cart_goods_rv.setHeaderView(new SinaRefreshView(getContext()));
        cart_goods_rv.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadCart(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    public void networkFailure(int rCode, Object obj) {
        // Only cart-load failures are handled: the message is shown and both the loading dialog
        // and the refresh animation are ended. Other request codes are ignored here.
        if (rCode == 700) {
            ToastUtils.show("" + obj);
            LoadingDialog.dismissDialog(loadingDialog);
            cart_goods_rv.finishRefreshing();
        }
    }

    @Override
    public void networkSuccess(int rCode, Object obj) {
        // Each request code selects its own handling: 417 is a favorite, 2033 a promotion removal,
        // and 700 a cart load.
        if (rCode == 417) {//购物车收藏商品
            ToastUtils.show(getString(R.string.yishoucang_wp0));
        } else if (rCode == 2033) {//无效促销 清空完诚后 调用接口重新刷新购物车列表
            reloadCart();
        } else if (rCode == 700) {
            LoadingDialog.dismissDialog(loadingDialog);
            cart_goods_rv.finishRefreshing();
            // If parsing yields no data, the previous `cartData` is kept; the dialog and refresh
            // animation are still ended.
            NewCartResult result = JsonUtil.parseObject(obj.toString(), NewCartResult.class);
            if (result != null && result.getData() != null) {
                cartData = result.getData();
                // `CartManager` receives the new data before the error map and the list are
                // rebuilt.
                CartManager.loadCartFromResult(cartData, cartData.getErrors());
                recordErrorMessages();
                setupCartList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartRefreshEvent(CartRefreshEvent event) {
        // EventBus delivers these events on the main thread, so the views can be updated directly.
        switch (event.type) {
            case SELECTED:
                // A selection change only copies the totals from `CartManager`; no reload is done.
                applyTotalsFromSummary();
                break;
            case DELETE:
                reloadCart();
                break;
            case DELETE_INVALID:
                // Invalid goods are dropped from `cartData` and the adapter right away, and the
                // cart is then reloaded from the server.
                removeInvalidGoods();
                reloadCart();
                break;
            case DELETE_INVALID_PROMOTION:
                reloadCart();
                break;
            case DELETE_ALL:
                // The list and the adapter are emptied at once, before the reload result arrives.
                cartData.getList().clear();
                if (null != cartAdapter) {
                    cartAdapter.clearItems();
                }
                reloadCart();
                break;
            case ADD://合并请求数据
                // Additions are merged into the existing rows without a reload.
                mergeUpdatedGoods(event.updateList);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        // The adapter is notified even before the cart has loaded. After that, the event's errors
        // replace those in `cartData`, `has_error` is set from their count, and the tips bar is
        // updated.
        GoodsStockUtil.notifyRecyclerAdapter(cartAdapter);
        if (cartData == null) {
            return;
        }
        applyTotalsFromSummary();
        cartData.setErrors(event.error);
        int errorSize = event.error != null ? event.error.size() : 0;
        cartData.setHas_error(errorSize != 0);
        updateTipsVisibility(errorSize);
    }


    private void applyTotalsFromSummary() {
        // Copies the totals from CartManager's cart info into cartData; nothing is done before
        // cartData is loaded, and that info must be set.
        if (cartData == null) {
            return;
        }
        cartData.setSelect_total_money(CartManager.getCartInfo().getSelect_total_money());
        cartData.setSelect_count(CartManager.getCartInfo().getSelect_count());
        cartData.setReal_discount_amount(CartManager.getCartInfo().getReal_discount_amount());
        cartData.setSelect_total_quantity(CartManager.getCartInfo().getSelect_total_quantity());
        refreshSummary();
    }

    /**
     * For each cart key of the last single-acted goods, an empty remark removes its "goods|key"
     * entry and any other remark stores it. The tips count then shows the map's size.
     */
    private void updateRemarks(String remark) {
        if (selectedGoodsId != null) {
            Map<String, CartShowResult.CartShowBean> cartItems = CartManager.getCartItemsByGoods(selectedGoodsId);
            if (cartItems != null) {
                for (String key : cartItems.keySet()) {
                    String remarkKey = selectedGoodsId + "|" + key;
                    if (StringUtils.isEmpty(remark)) {
                        remarkMap.remove(remarkKey);
                    } else {
                        remarkMap.put(remarkKey, remark);
                    }
                }
            }
        }
        updateTipsVisibility(remarkMap.size());
    }

    /**
     * record the current page and register this fragment
     */
    private void registerPage() {
        // `pendingAddId` is set to this class's simple name, and `onResume` sets it again while
        // the fragment is visible.
        CartManager.pendingAddId = getClass().getSimpleName();
        EventBusUtils.register(this);
    }

    /**
     * The dialog opens with the fetched remark. On confirm, it closes only after the save
     * succeeds; if the save fails, a toast is shown and the dialog stays open.
     */
    private void showRemarkEditDialog(String data, String priceId) {
        RemarkDialog remarkDialog = new RemarkDialog(getContext(), R.style.Translucent_NoTitle, AppUtils.appContext.getString(R.string.quxiao_yiv), AppUtils.appContext.getString(R.string.queding_mqj), data, new RemarkDialog.RemarkDialogListener() {
            @Override
            public void onConfirm(Dialog dialog, String text) {
                saveRemark(priceId, text, new NetworkCallback() {
                    @Override
                    public void networkSuccess(int rCode, Object obj) {
                        dialog.dismiss();
                        ToastUtils.show("备注添加成功");
                    }

                    @Override
                    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
                        NetworkCallback.super.permissionDenied(response, requestCode, code, message);
                    }

                    @Override
                    public void networkFailure(int rCode, Object obj) {
                        ToastUtils.show("备注添加失败");
                    }

                    @Override
                    public void onCallbackError(int rCode, Object obj, Exception e) {
                        NetworkCallback.super.onCallbackError(rCode, obj, e);
                    }
                });
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        remarkDialog.show();
    }

    public boolean isEditing() {
        // Any exception, such as a tag that is still null, is caught and treated as not editing.
        try {
            return editBtn.getTag().equals(EDIT_DONE_TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a `RESULT_OK` from the unable-goods page (request 100) reloads the cart.
            if (requestCode == 100) {
                reloadCart();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_cart, null);
        // Views are bound before registration, listener setup and the first load, because all of
        // these use the bound fields.
        ButterKnife.bind(this, view);
        registerPage();
        initView();
        loadCart(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in `registerPage`, made in `onCreateView`.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the cart is reloaded with `isFirst` true.
        if (!hidden) {
            loadCart(true);
        }
    }

    @Override
    public void onCallbackError(int rCode, Object obj, Exception e) {
        NetworkCallback.super.onCallbackError(rCode, obj, e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallback.super.permissionDenied(response, requestCode, code, message);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        if (!isHidden()) {
            // `pendingAddId` is claimed only while the fragment is visible.
            CartManager.pendingAddId = getClass().getSimpleName();
        }
        // Redraws the rows on every resume; this call is made even before the adapter is created.
        GoodsStockUtil.notifyRecyclerAdapter(cartAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 购物车不在首页时添加入口
        if (!(getActivity() instanceof HomeActivity)) {
            AiRecommendEntryHelper.attachToFragmentWithMargin(this, 64);
        }
    }

    /**
     * 重写<code>DistributionDialog.CartUpdatedListener</code>
     * 重新请求购物车数据
     */
    @Override
    public void onCartUpdated() {
        reloadCart();
    }
}
