/*
 * Shows one sales promotion as a paged list of buy items, with a header built from the promotion,
 * a footer listing its gifts, and a bottom bar with totals. requestSaleDetail posts the current
 * page, and networkSuccess appends each page to buyList; the first page builds the views and later
 * pages only refresh the adapter. Quantity edits come in through ItemListener, which records them
 * in selectedGoods and either keeps them locally (group_buy) or sends them to the cart.
 * refreshPrice fills the bar from selectedGoods for group_buy and from the cached cart otherwise.
 * For group_buy the bar button runs a submit check that leads to order confirmation; for other
 * types it opens the cart page.
 */
package com.rs.dhb.sale.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.GiftListAdapter;
import com.rs.dhb.base.adapter.SaleBuyListAdapter;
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
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.sale.model.SaleDetailResultNew;
import com.rs.dhb.search.view.SaleDetailListViewFooterView;
import com.rs.dhb.search.view.SaleDetailListViewHeaderView;
import com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.imicon.IMIconController;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.keyboard.DHBKeyBoardView;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import prefs.ToastUtils;

import androidx.annotation.Nullable;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import number.NumberUtils;

import watcher.SimpleTextWatcher;

public class SaleDetailActivity extends DHBActivity implements NetworkCallback{
    public static final String TAG = "SaleDetailActivity";
    public static final int MAX_QUANTITY = 100000;
    /**
     * One-based page number sent as promotion_page; it is raised before each load-more request and
     * lowered again after a failed or empty response, but never below 1.
     */
    private int page = 1;
    /**
     * Replaced by every successful page response, while the header and footer are bound only once,
     * from the first page.
     */
    private SaleDetailResultNew.DataBean saleDetail;
    private SaleBuyListAdapter adapter;
    private String promotionId;
    private SaleDetailListViewHeaderView headerView;
    private SaleDetailListViewFooterView footerView;
    /**
     * Rows from all pages loaded so far; the adapter is built over this same list, so appending to
     * it and notifying the adapter shows the new rows.
     */
    private List<SaleDetailResultNew.DataBean.BuyListBean> buyList = new ArrayList<>();
    /**
     * Window position of the cart icon, filled in by initView and used as the target of the
     * add-to-cart animation.
     */
    private int[] cartIconLocation = new int[2];
    /**
     * Keyed by price id, each value a one-element list holding the row's last entered quantity, so
     * a new entry for a row replaces the old one; entries stay even when the quantity is 0.
     */
    private Map<String,List<Map<String,String>>> selectedGoods = new HashMap<>();
    private Map<String,Double> selectedPrices = new HashMap<>();
    /**
     * Static nested class with an explicit owner reference, so it can reach this activity's
     * private fields.
     */
    private SaleBuyListAdapter.BuyItemListener adapterListener = new ItemListener(this);
    /**
     * The position indexes gift_list of the current saleDetail, the same list the footer was bound
     * with.
     */
    private GiftListAdapter.GiftImageLoadListener giftClickListener = new GiftListAdapter.GiftImageLoadListener() {
        @Override
        public void onLoadImage(int position, ImageView imageView, String string) {
            showGoodsDetail(saleDetail.getGift_list().get(position).getGoods_id(), imageView,string);
        }
    };
    @BindView(R.id.layout)
    RelativeLayout rootLayout;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.buy_list)
    ListView buyListV;
    @BindView(R.id.cart_layout)
    RelativeLayout cartLayout;
    @BindView(R.id.icon_layout)
    RelativeLayout cartIcon;
    @BindView(R.id.number)
    TextView cartCountV;
    @BindView(R.id.totle_goods)
    TextView totleV;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.addBtn)
    TextView cartbtn;
    @BindView(com.rs.bhjkyy.com.R.id.refershLayout)
    SmartRefreshLayout refershLayout;
    @BindView(com.rs.bhjkyy.com.R.id.keyBoardView)
    DHBKeyBoardView keyBoardView;
    @BindView(R.id.kbRootView)
    View kbRootView;
    @BindView(R.id.rl_cart)
    RelativeLayout rlCart;

    private IMIconController imIconController;
    private CartManager cartDataManager = new CartManager();
    private GoodsOptionsLoader cartHelper;
    /**
     * Set only while the custom keyboard is showing for a group_buy row, so that the same watcher
     * can be removed when the keyboard hides.
     */
    private SimpleTextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_detail);
        // Views must be bound before any listener or layout code below touches them.
        ButterKnife.bind(this);
        // Registration lets refreshPrice and onAddCartEvent receive cart events on the main
        // thread; onDestroy undoes it.
        EventBusUtils.register(this);
        this.imIconController = new IMIconController(this);
        this.promotionId = getIntent().getStringExtra("promotion_id");
        cartHelper = new GoodsOptionsLoader(this);
        requestSaleDetail();
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        // Posting waits for the first layout pass, so the screen location and width are measured.
        // With an icon size of 40, a cart bar at x 0 and a root width of 1080, the icon goes to x
        // = 1080 - 50 = 1030 and 60 pixels above the bar's top.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                int[] ints = new int[2];
                cartLayout.getLocationOnScreen(ints);// 获取当前控件坐标
                if (CommonUtil.isOpenIM()) {
                    imIconController.showAt(rootLayout, ints[0] + rootLayout.getWidth() - (int) (imIconController.iconSize * 1.25), ints[1] - (int) (imIconController.iconSize * 1.5));
                }
            }
        });

        rlCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConfigHelper.isVisitor()) {//游客
                    ConfigHelper.showVisitor(SaleDetailActivity.this);
                    return;
                }
                // When the detail has not loaded yet, saleDetail is null, so this falls through to
                // checkAndSubmit, which only shows a toast while nothing is selected.
                if (saleDetail != null && !"group_buy".equals(saleDetail.getPromotion_type())) {
                    LoadingDialog.show(SaleDetailActivity.this, "");
                    LoadingDialog.dismiss();
                    AppUtils.startActivityForResultWithAnim(new Intent(SaleDetailActivity.this, NewCartActivity.class), SaleDetailActivity.this, 0);
                } else {
                    checkAndSubmit();
                }
            }
        });
        // Pull-to-refresh stays off; only load-more is used, and it requests the next page.
        refershLayout.setEnableRefresh(false);
        refershLayout.setEnableLoadMore(true);
        refershLayout.setOnLoadMoreListener(this::loadNextPage);
    }

    private void exitPage() {
        LoadingDialog.show(this, "");
        if (saleDetail != null && !"group_buy".equals(saleDetail.getPromotion_type())) {
            LoadingDialog.dismiss();
        }
        finish();
    }

    private void loadNextPage(RefreshLayout refreshLayout) {
        // The page is raised before the request; networkSuccess and networkFailure lower it again
        // if that page does not arrive.
        page = page + 1;
        requestSaleDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageStart("SaleDetailActivity");
        selectedPrices.clear();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user comes back, for example from the cart page, the cart may have changed, so
        // non-group_buy totals and rows are redrawn from the cached cart.
        if (adapter != null && saleDetail != null && !"group_buy".equals(saleDetail.getPromotion_type())) {
            refreshPrice(null);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageEnd("SaleDetailActivity");
    }

    /**
     * Runs once, on the first successful page. Only group_buy changes the button text, hides the
     * cart icon and count and restyles the button; other types keep the layout defaults.
     */
    private void initView() {
        switch (saleDetail.getPromotion_type()) {
            case "group_buy":
                cartbtn.setText(getString(R.string.tijiaodingdan_woh));
                cartIcon.setVisibility(View.GONE);
                cartCountV.setVisibility(View.GONE);
                // A skin drawable is used when the current skin provides one; otherwise the
                // built-in background resource is used.
                Drawable drawableNO5 = SkinManager.getInstance().drawableMap.get("rect_bg");
                if (drawableNO5 != null) {
                    rlCart.setBackground(drawableNO5);
                } else {
                    rlCart.setBackgroundResource(R.drawable.button_p_gradient_bg_orange);
                }
                break;
        }
        // The cart bar shows only when the server status text equals this string resource, so the
        // check depends on the status matching the app's localized text.
        if (saleDetail.getPromotion_status().equals(getString(R.string.jinxingzhong_kwa))) {
            cartLayout.setVisibility(View.VISIBLE);
        } else {
            cartLayout.setVisibility(View.GONE);
        }
        setupListView();
        refreshPrice(null);
        // Read after the list is set up; it gives window coordinates, not screen coordinates.
        cartIcon.getLocationInWindow(cartIconLocation);
        LoadingDialog.dismiss();
    }

    private void setupListView() {
        // The adapter shares the buyList reference, so rows added by later pages need only a
        // notify.
        adapter = new SaleBuyListAdapter(buyList, saleDetail.getPromotion_status(), saleDetail.getPromotion_type(), saleDetail.getPromotion_id(), this);
        adapter.setListener(this.adapterListener);

        headerView = new SaleDetailListViewHeaderView(this);
        headerView.setViewData(saleDetail);
        // Header and footer are added before setAdapter, as ListView requires on older platform
        // versions.
        buyListV.addHeaderView(headerView);

        footerView = new SaleDetailListViewFooterView(this);
        footerView.bindData(giftClickListener, saleDetail);
        buyListV.addFooterView(footerView);
        buyListV.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        // After a cart add, the rows are redrawn so their stock and quantity state follows the
        // cart.
        GoodsStockUtil.notifyListAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPrice(EventCartInfo dd) {
        // A cart change can come before the first page; initView draws the bar once it is here.
        if (saleDetail == null) {
            return;
        }
        // For group_buy the goods count is the number of selected price ids; for other types it is
        // replaced by the cart's own count.
        double totalGoods = selectedGoods.size();
        double totalNumber = 0;
        double totalPrice = 0;

        if ("group_buy".equals(saleDetail.getPromotion_type())) {
            for (String key : selectedGoods.keySet()) {
                List<Map<String, String>> list = selectedGoods.get(key);
                for (Map<String, String> price : list) {
                    double number = NumberUtils.toDouble(price.get("number"));
                    double goodsPrice = NumberUtils.toDouble(price.get("price"));
                    // Each entry adds quantity × unit conversion × price; for example 2 boxes of
                    // 12 at 10 each add 2 × 12 × 10 = 240, while the count grows by 2, in the
                    // entered unit.
                    totalPrice += NumberUtils.toDouble(price.get("cvsNumber")) * number * goodsPrice;
                    totalNumber += number;
                }
            }
        } else {
            NewCartResult.DataBean cart = CartManager.getCartInfo();
            if (cart != null) {
                totalGoods = NumberUtils.toDouble(cart.getCount());
                totalNumber = NumberUtils.toDouble(cart.getTotal_quantity());
                totalPrice = NumberUtils.toDouble(cart.getTotal_money());
                // Cart errors are joined with a full-width semicolon and the trailing one is
                // removed before the toast; a single error with an empty message leaves a buffer
                // of length 1, so no toast is shown.
                if (cart.getHas_error()) {
                    StringBuffer buffer = new StringBuffer();
                    List<CartBaseInfoResult.CartErrorResponse> errors = cart.getErrors();
                    for (CartBaseInfoResult.CartErrorResponse error : errors) {
                        buffer.append(error.message);
                        buffer.append("；");
                    }
                    if (buffer.length() > 1) {
                        buffer.deleteCharAt(buffer.length() - 1);
                        ToastUtils.showText(buffer.toString());
                    }
                }
            }
        }

        ConfigHelper.PriceDisplayPolicy priceDisplayPolicy = ConfigHelper.getPriceDisplayPolicy();
        // In text mode the bar shows the configured custom text instead of the computed amount.
        if (priceDisplayPolicy.isTextMode()) {
            priceV.setText(ConfigHelper.formatPriceTextMode(priceDisplayPolicy.customText));
        } else {
            priceV.setText(ConfigHelper.formatClientMoney(CommonUtil.roundPriceBySystem(totalPrice), priceV));
        }

        cartCountV.setText(CommonUtil.roundBySystemNoZeroEnd(totalGoods + "", 0));
        // The goods count is shown as 0 when the total quantity is 0. totalNumber is a double, so
        // it is appended in decimal form, such as 3.0.
        totleV.setText(getString(R.string.gong_djc) + (totalNumber == 0 ? 0 : totalGoods) + getString(R.string.zhongshangpin_sx3) + totalNumber + getString(R.string.ge_e3c));
    }

    static class ItemListener implements SaleBuyListAdapter.BuyItemListener {
        private final SaleDetailActivity owner;

        ItemListener(SaleDetailActivity owner) {
            this.owner = owner;
        }

        private static void doNothing() {
        }

        /**
         * A show must be followed by a hide before the next show: the hide removes whatever
         * watcher the field holds at that moment and then clears it.
         */
        private void onKeyboardFocusChanged(InputView v, View activityRootView, boolean show) {
            if (show) {
                owner.textWatcher = new SimpleTextWatcher() {
                    @Override
                    public void onTextChanged(@Nullable CharSequence text, int start,
                                              int before, int count) {
                        super.onTextChanged(text, start, before, count);
                        // Each keystroke from the custom keyboard is passed to the input view, so
                        // it reports the new quantity.
                        v.notifyValueChanged();
                    }
                };

                v.numberView.addTextChangedListener(owner.textWatcher);
            } else {
                v.numberView.removeTextChangedListener(owner.textWatcher);
                owner.textWatcher = null;
            }
        }

        @Override
        public void onItemClick(int position, ImageView imageIconV, String name) {
            owner.showGoodsDetail(owner.buyList.get(position).getGoods_id(), imageIconV,name);
        }

        @Override
        public void onInputCenterClick(int position, SaleDetailResultNew.DataBean.BuyListBean bean, InputView v) {
            // Acts only when the adapter passes 201 as the position; any other value does nothing.
            if (position == 201) {
                if (!owner.saleDetail.getPromotion_type().equals("group_buy")) {
                    // Non-group_buy rows open the goods option picker for this promotion instead
                    // of the inline keyboard.
                    owner.cartHelper.loadCartOptions(bean.getGoods_id(), "promotionDetail",bean.getPrice_id(), owner.saleDetail.getPromotion_id(), owner.saleDetail.getPromotion_type());
                } else {
                    // For group_buy the custom keyboard is bound to this row's number field, and
                    // its show/hide status attaches or removes the watcher.
                    owner.keyBoardView.setOnDHBKeyBoardViewStatusListener((activityRootView, show) ->
                            onKeyboardFocusChanged(v, activityRootView, show));
                    owner.keyBoardView.setRootView(owner.kbRootView);
                    owner.keyBoardView.bindTextView(v.numberView);
                    owner.keyBoardView.show(v.numberView);
                }
            }
        }

        @Override
        public void onNumberChanged(int position, String number, View v) {
            SaleDetailResultNew.DataBean.BuyListBean buyListBean = owner.buyList.get(position);
            Map<String, String> addMap = new HashMap<>();
            addMap.put("price_id", buyListBean.getPrice_id());
            addMap.put("goods_id", buyListBean.getGoods_id());
            addMap.put("options_id", buyListBean.getOptions_id());
            addMap.put("number", number);
            addMap.put("units", buyListBean.getUnits());
            // The promotion price is used when it is non-empty; otherwise the regular goods price
            // is used.
            addMap.put("price", StringUtils.isEmpty(buyListBean.getPromotion_price()) ? buyListBean.getGoods_price() : buyListBean.getPromotion_price());
            // The conversion factor defaults to 1. A multi-unit row takes the rate of its chosen
            // unit when one is set, and a single-unit row takes its conversion number unless its
            // unit is base_units.
            String cvsNumber = "1";
            if (buyListBean.isSpecial()) {//多单位
                MultiUnitsBean multiUnitsBean = buyListBean.getMultiUnitsBean();
                if (multiUnitsBean != null) {
                    cvsNumber = multiUnitsBean.getRate_number();
                }
            } else {//非多单位
                if (!buyListBean.getUnits().equals("base_units")) {
                    cvsNumber = buyListBean.getConversion_number();
                }
            }
            addMap.put("cvsNumber", cvsNumber);
            List<Map<String, String>> list = new ArrayList<>();
            list.add(addMap);
            owner.selectedGoods.put(buyListBean.getPrice_id(), list);
            String cartNumber = owner.buyList.get(position).getNumber();
            // The old quantity comes from the row's own number and the new one from the input; a
            // value that is not numeric counts as 0.
            double oldValue = StringUtils.isNumeric(cartNumber) ? Double.valueOf(cartNumber) : 0;
            String addValue = addMap.get("number");
            double newValue = StringUtils.isNumeric(addValue) ? Double.valueOf(addValue) : 0;
            owner.addToCart(list);
            // The fly-to-cart animation runs only when the quantity went up, for example from 2 to
            // 3, not from 3 to 2.
            if (oldValue < newValue) {//只有增加数量时执行动画
                CartManager.animateFromView(owner.cartIconLocation, v, owner.cartIcon, owner.rootLayout, owner, () -> doNothing());
            }
        }
    }

    /**
     * group_buy selections stay local and only the totals are recomputed. Other types turn each
     * entry into a cart request tagged with this promotion and send them to the cart manager;
     * totals are not recomputed here.
     */
    private void addToCart(List<Map<String, String>> selectedGoods) {
        if ("group_buy".equals(saleDetail.getPromotion_type())) {
            refreshPrice(null);
        } else {
            List<CartRequest> requestList = new ArrayList<>();
            for (Map<String, String> map : selectedGoods) {
                requestList.add(CartRequest.getRequestInstance(map.get("goods_id"), map.get("price_id"), map.get("number"), map.get("units"), saleDetail.getPromotion_id(), saleDetail.getPromotion_type()));
            }
            cartDataManager.addCartWithSource(this, requestList, "promotionDetail");
        }
    }

    /**
     * Asks for ten rows of the current page. The response arrives in networkSuccess under request
     * code 1025, and the loading dialog shown here is dismissed by initView on the first page.
     */
    private void requestSaleDetail() {
        LoadingDialog.show(this, "");
        String url = C.BaseUrl;
        Map<String, String> keyValueMap = new HashMap<>();
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("skey", AppUtils.extraStringOne);
        jsonMap.put("promotion_id", promotionId);
        jsonMap.put("promotion_page", String.valueOf(page));
        jsonMap.put("promotion_step", "10");
        keyValueMap.put("c", "DingHuo");
        keyValueMap.put("a", "salePromotionContent");
        keyValueMap.put("val", JsonUtil.mapToJsonString(jsonMap));
        ZenviDexNet.doPostWithHandleError(this, url, 1025, keyValueMap);
    }

    /**
     * 统一操作 - 提交订单
     */
    private void checkAndSubmit() {
        // With nothing selected only a toast is shown and no request is made.
        if (selectedGoods != null && selectedGoods.size() != 0) {
            LoadingDialog.show(this, "");
            String url = C.BaseUrl;
            Map<String, String> keyValueMap = new HashMap<>();
            Map<String, Object> jsonMap = new HashMap<>();
            jsonMap.put("skey", AppUtils.extraStringOne);
            jsonMap.put("promotion_id", promotionId);
            // The flattened selection is encoded as a JSON string and then nested inside the outer
            // JSON, so the server receives the cart as a string field.
            jsonMap.put("cart", new Gson().toJson(flattenSelected(selectedGoods)));
            keyValueMap.put("c", "DingHuo");
            keyValueMap.put("a", "promotionSubmitCheck");
            keyValueMap.put("val", JsonUtil.mapToJsonString(jsonMap));
            ZenviDexNet.doPostWithHandleError(this, url, 410, keyValueMap);
        } else {
            ToastUtils.showToast(this, getString(R.string.gouwuche_oba));
        }
    }

    /**
     * Takes the first entry of each group, which is the only entry onNumberChanged stores. The
     * order follows HashMap iteration, and entries with quantity 0 are included.
     */
    private List<Map<String, String>> flattenSelected(Map<String, List<Map<String, String>>> selectedGoods) {
        List<Map<String, String>> cart = new ArrayList<Map<String, String>>();
        for (Map.Entry<String, List<Map<String, String>>> map : selectedGoods.entrySet()) {
            //每个组，只取第一条
            cart.add(map.getValue().get(0));
        }
        return cart;
    }

    private void showGoodsDetail(String goodsId, ImageView iconV, String name) {
        Intent intent = new Intent(SaleDetailActivity.this, NewGoodsDetailActivity.class);
        intent.putExtra("goodsItemId", goodsId);
        // The icon's drawing-cache bitmap is kept in a static field of AppUtils before the goods
        // detail page starts.
        iconV.setDrawingCacheEnabled(true);
        AppUtils.cachedBitmap = iconV.getDrawingCache();
        AppUtils.startActivityWithAnim(intent,SaleDetailActivity.this);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 410:
                // A response that fails to parse leaves the user on this page without any message.
                CheckResult orderCheckResult = JsonUtil.parseObject(result.toString(), CheckResult.class);
                if (orderCheckResult != null) {
                    Intent orderDetailIntent = new Intent(this, ConfirmOrderActivity.class);
                    orderDetailIntent.putExtra("checkItem", orderCheckResult.getData());
                    orderDetailIntent.putExtra("promotion_id", promotionId);
                    orderDetailIntent.putExtra("isGroupBuy", true);
                    // The cart sent on is flattened again from the current selection, so it
                    // matches what was checked unless the selection changed meanwhile.
                    orderDetailIntent.putExtra("cart", new Gson().toJson(flattenSelected(selectedGoods)));
                    startActivity(orderDetailIntent);
                }
                break;
            case 1025:
                // The load-more spinner stops before parsing, so it ends even when the response is
                // empty.
                refershLayout.finishLoadMore();
                SaleDetailResultNew detailResult = JsonUtil.parseObject(result.toString(), SaleDetailResultNew.class);
                if (detailResult != null && detailResult.getData() != null) {
                    saleDetail = detailResult.getData();
                    buyList.addAll(saleDetail.getBuy_list());
                    // Promotion data is applied over the whole accumulated list, not just the new
                    // page.
                    SaleBuyListAdapter.applyPromotion(buyList, saleDetail.getPromotion_id(), saleDetail.getPromotion_type());
                    if (adapter == null) {
                        initView();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    updateLoadMore();
                } else {
                    // An empty or unparsable page is treated as not loaded, so the next load-more
                    // asks for the same page again.
                    if (page > 1) {
                        page--;
                    }
                }
                break;
        }
    }

    /**
     * Gifts count toward the server total, so they are subtracted. With a count of 25 and 3 gifts,
     * 22 rows are expected; after pages of 10, 10 and 2 the list holds 22 rows and no more pages
     * are requested.
     */
    private void updateLoadMore() {
        int totalSize = saleDetail.getCount();
        if (saleDetail.getGift_list() != null) {
            totalSize -= saleDetail.getGift_list().size();
        }
        refershLayout.setNoMoreData(buyList.size() >= totalSize);
    }

    @Override
    public void networkError(int reqCode, Object response, Exception exception) {
        // Error handling is passed to the shared network callback helper.
        NetworkCallbackHelper.handleNetworkError(this , reqCode, response, exception);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this , response, requestCode, code, message);
    }

    @Override
    public void networkFailure(int reqCode, Object response) {
        // Only the page request is handled here: its page number is lowered so the next load-more
        // retries it, and the spinner stops. A failed submit check gets no handling in this
        // method.
        switch (reqCode) {
            case 1025:
                if (page > 1) {
                    page--;
                }
                refershLayout.finishLoadMore();
                break;
        }
    }
}
