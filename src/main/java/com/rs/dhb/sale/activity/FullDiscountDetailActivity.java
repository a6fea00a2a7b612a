/*
 * Shows the goods of one full-discount promotion with a cart summary bar below them. onCreate
 * takes the promotion id from the intent extra, or from a deep-link URI query, then opens a
 * loading dialog and posts the detail request (code 1025). When that request succeeds, the
 * promotion data is stored, the cart bar is refreshed and the goods-list request (code 400) is
 * sent. That second response builds the list once, with a header drawn from the stored promotion
 * data. Row callbacks add goods to the cart, open a goods page or load cart options, and cart
 * events posted on the EventBus refresh the bar while the activity is registered, from onCreate
 * until onDestroy.
 */
package com.rs.dhb.sale.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.FullDiscountDetailListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.helper.GoodsOptionsLoader;
import com.rs.dhb.goods.helper.GoodsStockUtil;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.push.tencent.PushIntentRouter;
import com.rs.dhb.sale.model.FullDiscountsResult;
import com.rs.dhb.search.view.FullDiscountDetailHeaderView;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.view.ClickCallback;
import com.rs.dhb.view.ErrorPage;
import com.rs.dhb.view.ErrorState;
import com.rs.dhb.view.imicon.IMIconController;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.WrapRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.zy.multistatepage.MultiStateContainer;
import com.zy.multistatepage.MultiStateBinder;
import com.zy.multistatepage.MultiStateListener;

import data.dhb.CartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import prefs.ToastUtils;

import collection.ListUtils;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import number.NumberUtils;

/**
 * 满折促销商品列表  Activity
 * */
public class FullDiscountDetailActivity extends DHBActivity implements NetworkCallback {

    @BindView(R.id.ib_back)
    ImageButton ibBack;

    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.number)
    TextView cartCountV;
    @BindView(R.id.totle_goods)
    TextView totleV;
    @BindView(R.id.addBtn)
    TextView cartbtn;
    @BindView(R.id.cart_layout)
    RelativeLayout cartLayout;
    @BindView(R.id.rl_cart)
    RelativeLayout rlCart;
    @BindView(R.id.layout)
    RelativeLayout rootLayout;
    @BindView(R.id.icon_layout)
    RelativeLayout cartIcon;
    @BindView(R.id.buy_list)
    WrapRecyclerView buyListV;
    @BindView(R.id.empty_layout)
    FrameLayout emptyLayout;
    @BindView(R.id.z_desc_line)
    RelativeLayout descZVLine;

    /**
     * Created in showLoading and dismissed by hideLoading, either after the goods list arrives or
     * when a request fails.
     */
    private LoadingDialog loadingDialog;
    private MultiStateContainer stateContainer;
    /**
     * Stays null until the first non-empty goods-list response, so the adapter notifications in
     * onResume and onAddCartEvent can run before any list exists.
     */
    private FullDiscountDetailListAdapter adapter;
    private GoodsOptionsLoader goodsHelper;
    /**
     * Sent with both requests and stamped on every cart request, so each cart line is tied to this
     * promotion.
     */
    private String promotionId;
    private CartManager cartManager = new CartManager();
    private String selectedGoodsId;
    private List<GoodsItem> goodsList;
    public static final String PAGE_NAME = "SaleDetailActivity";
    /**
     * Filled in window coordinates by onDetailLoaded and passed to the fly-to-cart animation in
     * onItemAction.
     */
    private int[] cartIconLocation = new int[2];
    /**
     * Set only when the detail response parses with non-null data; initList reads it for the
     * header, and it stays null otherwise.
     */
    private FullDiscountsResult.DataBean promotionData;
    private IMIconController imIconController;
    private FullDiscountDetailHeaderView headerView;
    /**
     * Promotion type sent with the goods-list request, with option loading and with each cart
     * request.
     */
    public static final String PROMOTION_TYPE = "full_discounts";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_discount_detail);
        ButterKnife.bind(this);
        EventBusUtils.register(this);

        stateContainer = MultiStateBinder.bindActivity(this);
        imIconController = new IMIconController(this);
        promotionId = getIntent().getStringExtra("promotion_id");

        // An extra takes precedence; the URI query is read only when the extra is absent or empty.
        if (TextUtils.isEmpty(promotionId)) {
            Uri uri = getIntent().getData();
            if (null != uri) {
                promotionId = uri.getQueryParameter("promotion_id");
                // If the push router returns false, onCreate stops here: no options loader, no
                // request and no listeners, though the EventBus registration above still holds.
                if (!PushIntentRouter.routePushIntent(getIntent(), this)){
                    return;
                }
            }
        }
        goodsHelper = new GoodsOptionsLoader(this);
        showLoading();
        requestDetail();
        bindEvents();
    }

    private void closePage() {
        finish();
    }

    private void hideLoading() {
        LoadingDialog.dismiss(loadingDialog);
    }

    /**
     * Forces multi_id to "0" on every item before the adapter sees the list; a null list is
     * skipped.
     */
    private void resetMultiIds(List<GoodsItem> goodsList) {
        if (goodsList != null) {
            for (GoodsItem item : goodsList) {
                item.setMulti_id("0");
            }
        }
    }

    private List<Map<String, String>> collectFirstEntries(Map<String, List<Map<String, String>>> attrMap) {
        List<Map<String, String>> mapList = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, String>>> entry : attrMap.entrySet()) {
            mapList.add(entry.getValue().get(0));
        }
        return mapList;
    }

    private void bindEvents() {
        ibBack.setOnClickListener(v -> onBackClick(v));
        // Posted so it runs after layout, when cartLayout has a screen position and rootLayout has
        // a width.
        rootLayout.post(this::positionImIcon);
        rlCart.setOnClickListener(v -> onCartClick(v));
    }

    private void onBackClick(View v) {
        closePage();
    }

    /**
     * Puts the IM icon above the right side of the cart bar. With iconSize 40, x is the bar's
     * screen x plus the root width minus 50, and y is 60 above the bar's top.
     */
    private void positionImIcon() {
        int[] location = new int[2];
        cartLayout.getLocationOnScreen(location);
        if (CommonUtil.isOpenIM()) {
            imIconController.showAt(rootLayout,
                    location[0] + rootLayout.getWidth() - (int)(imIconController.iconSize * 1.25),
                    location[1] - (int)(imIconController.iconSize * 1.5));
        }
    }

    private void onCartClick(View v) {
        // Visitors get the visitor prompt instead of the cart page.
        if (ConfigHelper.isVisitor()) {
            ConfigHelper.showVisitor(this);
        } else {
            Intent intent = new Intent(this, NewCartActivity.class);
            AppUtils.startActivityForResultWithAnim(intent, this, 0);
        }
    }

    private static void noop() {
    }

    /**
     * Dispatches adapter callbacks by type: 200 adds to the cart, 300 opens the goods detail page
     * and 201 loads cart options. Any other type does nothing. For 200 and 300 the item is looked
     * up by position in the list passed in; for 201 it comes from object.
     */
    private void onItemAction(List goodsItemList, int type, int position, Object object, View target) {
        int eventType = type;
        if (eventType == 200) {
            selectedGoodsId = ((GoodsItem) goodsItemList.get(position)).getGoods_id();
            // selectedGoodsId is recorded even when no CartRequest is supplied.
            if (!(object instanceof CartRequest)) {
                return;
            }
            CartRequest cartRequest = (CartRequest) object;
            cartRequest.promotion_id = promotionId;
            cartRequest.promotion_type = PROMOTION_TYPE;
            List<CartRequest> cartRequestList = new ArrayList<>();
            cartRequestList.add(cartRequest);
            // A single-item list is sent because addCart takes a list of requests.
            cartManager.addCart(FullDiscountDetailActivity.this, cartRequestList);
            String strNumber = ((GoodsItem) goodsItemList.get(position)).getNumber();
            // A non-numeric count is treated as 0, so with item number "abc" and quantity "1", 1 >
            // 0 and the animation runs.
            double dNumber = StringUtils.isNumeric(strNumber)?NumberUtils.parseDouble(strNumber):0.0;

            String addNumber = cartRequest.quantity;
            double dAddNumber = StringUtils.isNumeric(addNumber)? NumberUtils.parseDouble(addNumber):0.0;

            // Animates only when the quantity increases: number "2" with quantity "3" animates,
            // while "3" with "2" does not.
            if (dAddNumber > dNumber) {
                CartManager.animateFromView(cartIconLocation, target, cartIcon, rootLayout, getApplicationContext(), () -> noop());
            }
        } else if (eventType == 300) {
            GoodsItem goodsItem;
            selectedGoodsId = ((GoodsItem) goodsItemList.get(position)).getGoods_id();
            goodsItem = (GoodsItem) goodsItemList.get(position);
            Intent intent = new Intent(this, NewGoodsDetailActivity.class);
            if (object instanceof String) {
                String name = (String) object;
                intent.putExtra("name", name);
            }
            if (target instanceof ImageView) {
                ImageView im = (ImageView) target;
                // The image's drawing cache is left in a shared static field so the detail page
                // can read it.
                im.setDrawingCacheEnabled(true);
                AppUtils.cachedBitmap = im.getDrawingCache();
            }
            intent.putExtra("goodsItemId", goodsItem.getGoods_id());
            // The out-of-stock flag is forwarded to the detail page with the goods id.
            intent.putExtra("isNoGoods", goodsItem.getIs_out_of_stock());

            startActivity(intent);
        } else if (eventType == 201) {
            GoodsItem goodsItem = (GoodsItem) object;
            goodsHelper.loadCartOptions(goodsItem.getGoods_id(),"promotionDetail",goodsItem.getPrice_id(),
                    promotionId,PROMOTION_TYPE);
        }
    }

    private void scrollToTop() {
        buyListV.smoothScrollToPosition(0);
    }

    /**
     * Here val is a nested map, while requestGoodsList sends val as a JSON string. Failures come
     * back through networkFailure with code 1025.
     */
    private void requestDetail() {
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("promotion_id", promotionId);

        Map<String, Object> data = new HashMap<>();
        data.put("c", "Promotion");
        data.put("a", "fullDiscountsPromotionDetail");
        data.put("val", params);
        ZenviDexNet.doPostNoHandleError(this, this, url, 1025, data);
    }

    private void requestGoodsList() {
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("promotion_id", promotionId);
        params.put("type", PROMOTION_TYPE);
        // Only page 1 with step 200 is requested; nothing in this class asks for later pages.
        params.put("page", "1");
        params.put("step", "200");
        Map<String, String> sendparams = new HashMap<>();
        sendparams.put("c", "Promotion");
        sendparams.put("a", "getGoodsList");
        sendparams.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, url, 400, sendparams);
    }

    /**
     * Refreshes the cart bar from CartManager's cached info; null is fine because
     * refreshCartSummary never reads its event.
     */
    private void onDetailLoaded() {
        refreshCartSummary(null);
        cartIcon.getLocationInWindow(cartIconLocation);
    }

    /**
     * Builds the list only on the first call; later calls are ignored, so the first list, header
     * and listeners stay in place.
     */
    private void initList(List<GoodsItem> data) {
        if (adapter == null) {
            buyListV.setLayoutManager(new DHBLinearLayoutManager(this, 1, false));
            // Promotion fields are applied to the items before the adapter gets them.
            FullDiscountDetailListAdapter.applyPromotion(data, promotionId, PROMOTION_TYPE);
            adapter = new FullDiscountDetailListAdapter(data);
            // The callback captures this data list, so onItemAction indexes into the list the
            // adapter was built with.
            adapter.setCartListener((type, position, object, target) ->
                    onItemAction(data, type, position, object, target));
            adapter.setFooterListener(() -> scrollToTop());

            headerView = new FullDiscountDetailHeaderView(this);
            // Uses whatever promotionData holds when the goods list arrives; this may be null if
            // the detail data failed to parse.
            headerView.setViewData(promotionData);
            buyListV.addHeaderView(headerView);
            buyListV.setAdapter(adapter);
        }
    }

    private void showLoading() {
        loadingDialog = LoadingDialog.create(this, true);
        loadingDialog.show();
    }

    @Override
    public void onError(int requestCode, Object error, Exception e) {
        NetworkCallbackHelper.handleError(this, requestCode, error, e);
    }

    @Override
    public void networkFailure(int requestCode, final Object error) {
        hideLoading();
        // Only detail failures change the page; for other codes the loading dialog is just
        // dismissed.
        if (requestCode == 1025) {
            // An OkHttp Call as the error shows the retry state; retry shows the success state
            // again and repeats only the detail request.
            if (error instanceof Call) {
                stateContainer.show(ErrorState.class, true, new MultiStateListener<ErrorState>() {
                    @Override
                    public void onStateChanged(@NonNull ErrorState view) {
                        view.setRetryListener(new ErrorState.RetryListener() {
                            @Override
                            public void onRetry() {
                                stateContainer.show(com.zy.multistatepage.state.SuccessState.class);
                                requestDetail();
                            }
                        });
                    }
                });
            } else {
                // Any other error shows an error page whose action closes the activity; a String
                // error becomes its message, and other errors keep the page's default text.
                stateContainer.show(ErrorPage.class, true, new MultiStateListener<ErrorPage>() {
                    @Override
                    public void onStateChanged(@NonNull ErrorPage view) {
                        String errMsg = "";
                        if (error instanceof String) {
                            errMsg = error.toString();
                        }
                        if (!TextUtils.isEmpty(errMsg)) {
                            view.setMessage(errMsg);
                        }
                        view.setOnActionClickListener(new ClickCallback() {
                            @Override
                            public void onClick() {
                                finish();
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void networkSuccess(final int requestCode, final Object result) {
        switch (requestCode) {
            // The loading dialog stays open here; it is closed once the goods-list response
            // arrives.
            case 1025: {
                com.orhanobut.logger.Logger.d("result", result.toString());
                stateContainer.show(com.zy.multistatepage.state.SuccessState.class);
                FullDiscountsResult fullDiscountsResult = JsonUtil.parseObject(result.toString(), FullDiscountsResult.class);
                if (fullDiscountsResult != null) {
                    if (null != fullDiscountsResult.getData()) {
                        promotionData = fullDiscountsResult.getData();
                        onDetailLoaded();
                    }
                }
                // The goods list is requested even when the detail fails to parse or has no data.
                requestGoodsList();
                break;
            }
            case 400: {
                hideLoading();
                GoodsResult cartlistResult = JsonUtil.parseObject(result.toString(), GoodsResult.class);
                // A null result, null data or empty list shows the empty layout in place of the
                // list.
                if (cartlistResult != null && cartlistResult.getData() != null && !ListUtils.isEmpty(cartlistResult.getData().getList())) {
                    List<GoodsItem> cartlist = cartlistResult.getData().getList();
                    resetMultiIds(cartlist);
                    initList(cartlist);
                } else {
                    buyListV.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        GoodsStockUtil.notifyRecyclerAdapter(adapter);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, final String code, final String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    /**
     * Refreshes the list rows after a cart add event, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew e) {
        GoodsStockUtil.notifyRecyclerAdapter(adapter);
    }

    /**
     * Also called directly with null, so e must not be read. Totals default to 0 when CartManager
     * holds no cart info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCartSummary(EventCartInfo e) {
        double count=0,allcount=0,totalMoney=0;
        StringBuffer sb = new StringBuffer();
        NewCartResult.DataBean cartInfo = CartManager.getCartInfo();

        if (null != cartInfo) {
            count = NumberUtils.parseDouble(cartInfo.getCount());
            allcount = NumberUtils.parseDouble(cartInfo.getTotal_quantity());
            totalMoney = NumberUtils.parseDouble(cartInfo.getTotal_money());

            // Each error message gets a full-width semicolon; the trailing one is removed before
            // the toast. For A and B, "A；B；" becomes "A；B". A buffer of length 1, such as a single
            // empty message, shows no toast.
            if (cartInfo.getHas_error()) { // 判断失效商品信息是否返回
                List<CartBaseInfoResult.CartErrorResponse> errors = cartInfo.getErrors();
                for (CartBaseInfoResult.CartErrorResponse error : errors) {
                    sb.append(error.message);
                    sb.append("；");
                }
                if (sb.length() > 1) {
                    sb.deleteCharAt(sb.length() - 1);
                    ToastUtils.show(sb.toString());
                }
            }
        }
        ConfigHelper.PriceDisplayPolicy policy = ConfigHelper.getPriceDisplayPolicy();
        // In text mode a configured custom text replaces the cart total.
        if (policy.isTextMode()) {
            priceV.setText(ConfigHelper.formatPriceTextMode(policy.customText));
        } else {
            priceV.setText(ConfigHelper.formatClientMoney(CommonUtil.roundPriceBySystem(totalMoney), priceV));
        }

        // count is a double, so it is passed through rounding that drops trailing zeros.
        cartCountV.setText(CommonUtil.roundBySystemNoZeroEnd(String.valueOf(count), 0));
        // count and allcount are doubles, so string concatenation prints them with a decimal part,
        // such as 3.0.
        totleV.setText(getString(R.string.gong_djc) + count + getString(R.string.zhongshangpin_sx3) +
                allcount + getString(R.string.ge_e3c));
    }
}
