/*
 * Shows the goods found for a search text, a scanned code or a cart selection passed in the
 * Intent. It pages through them with SearchResultPresenter and lets the user sort, filter, add to
 * cart, quick-buy or open a goods detail. onCreate either asks the presenter for cart and related
 * goods or runs the default sort, which calls requestGoodsList. The presenter answers through
 * onSuccess and onFailure, which append to goodsList and build or notify the single adapter. page,
 * loading, isEnd, goodsList, sortOrder and filterParams are shared by the scroll, refresh, sort,
 * filter and scan paths, and buildFilterParams turns sortOrder and filterParams into request
 * parameters. Cart changes arrive by broadcast and EventBus and redraw the cart bar and list.
 */
package com.rs.dhb.search.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.push.R;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListSmImgAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.daggerbase.BasePresenterActivity;
import com.rs.dhb.daggerbase.PresenterComponent;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.activity.ScanNewActivity;
import com.rs.dhb.goods.helper.AiRecommendEntryHelper;
import com.rs.dhb.goods.helper.GoodsOptionsLoader;
import com.rs.dhb.goods.helper.GoodsStockUtil;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rs.dhb.search.model.SearchResultModel;
import com.rs.dhb.search.presenter.SearchResultPresenter;
import com.rs.dhb.search.view.SaleFilterView;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.view.FilterDialog;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.SkinTextView;
import com.rs.dhb.view.imicon.IMIconController;
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import data.dhb.CartManager;
import prefs.BroadcastUtil;
import collection.ListUtils;
import util.StringUtils;
import number.NumberUtils;

import com.rs.dhb.utils.EventBusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultActivity extends BasePresenterActivity implements View.OnClickListener, GoodsListBigImgAdapter.GoodsActionListener, SaleFilterView {
    /**
     * Action codes that onGoodsAction dispatches on. REQUEST_SCAN is also checked there as an
     * action, next to its use as the scan request code in onActivityResult.
     */
    public static final int ACTION_MULTI_OPTIONS = 100;
    public static final int ACTION_ADD_TO_CART = 200;
    public static final int ACTION_OPEN_DETAIL = 300;
    public static final int ACTION_QUICK_BUY = 400;
    public static final String PAGE_NAME = "SearchResultActivity";
    public static final int REQUEST_SCAN = 0x000000C9;
    /**
     * Result code that refresh sets, with "code" and "search" extras, when pendingAction is 2 and
     * the page was not opened from home or a scan.
     */
    public static final int RESULT_SEARCH = 0x00000002;
    /**
     * Filled in through injectComponent; onCreate and the listeners call it directly with no null
     * check.
     */
    @Inject
    public SearchResultPresenter searchPresenter;
    /**
     * Created in onCreate and used only by the REQUEST_SCAN branch of onGoodsAction to load
     * options for a goods item.
     */
    private GoodsOptionsLoader cartActionHelper;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.search_goods_sch)
    ClearEditText mSearchGoodsSch;
    @BindView(R.id.search_goods_right)
    ImageView mSearchGoodsRight;
    @BindView(R.id.search_goods_nav)
    RelativeLayout mSearchGoodsNav;
    @BindView(R.id.gds_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.totle_goods)
    TextView mTotleGoods;
    @BindView(R.id.number)
    TextView mNumber;
    @BindView(R.id.addBtn)
    TextView mAddBtn;
    @BindView(R.id.tot_text)
    TextView mTotText;
    @BindView(R.id.add_layout)
    RelativeLayout mAddLayout;
    @BindView(R.id.no_data)
    LinearLayout mNoData;
    @BindView(R.id.btn_layout)
    RelativeLayout mBtnLayout;
    @BindView(R.id.root_layout)
    RelativeLayout mRootLayout;
    @BindView(R.id.btn_layout2)
    LinearLayout mBtnLayout2;
    @BindView(R.id.count_tips)
    TextView mCountTips;
    @BindView(R.id.comprhsv)
    SkinTextView comprhsvV;
    @BindView(R.id.goods_order_c)
    SkinTextView filterV;
    @BindView(R.id.icon_layout)
    LinearLayout iconLayout;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.search_result_goods_hot_tv)
    TextView hotTv;
    @BindView(R.id.search_result_flowlayout_hot)
    TagFlowLayout hotFlowLayout;
    private GoodsListSmImgAdapter goodsAdapter;
    private boolean isHome;
    private String code;
    /**
     * Current result page. It starts at 1, is reset to 1 by sort, filter and refresh, and after
     * each non-empty response it is overwritten with the page number the server returns.
     */
    private int page = 1;
    private List<GoodsItem> goodsList = new ArrayList<>();
    /**
     * Set from the response's is_end flag ("T" means no more pages). While true, requestGoodsList
     * refuses any page other than 1.
     */
    private boolean isEnd = false;
    /**
     * Request guard: true from requestGoodsList until onSuccess or onFailure, so scroll and
     * pull-up triggers cannot stack requests.
     */
    private boolean loading = false;
    private String searchText;
    /**
     * Cart selection from the "cart" extra. When non-empty, results come from
     * loadCartAndRelatedGoods, pull-down reloads the same cart, and pull-up loading does nothing.
     */
    private List<Map<String, String>> cartList;
    private TagAdapter<String> hotSearchAdapter;
    private boolean isScan;
    private int[] iconLocation = new int[2];

    /**
     * null until the first sort; buildFilterParams sends it as "sort", with "" standing for null.
     * The sort constants below are "field,direction" strings sent unchanged.
     */
    private String sortOrder = null;
    private String selectedGoodsId;
    private boolean showCountTips;
    private final String defaultSort = "";
    private final String saleSortOrder = "sale_num,desc";
    private final String priceDescSort = "whole_price,desc";
    private final String priceAscSort = "whole_price,asc";
    /**
     * Filter choices from FilterDialog, delivered through resultCallback with code 300. Keys are
     * price1, price2, id, topic_id, type, brand and collaborator_id, and "0000" in brand or
     * collaborator_id means nothing chosen.
     */
    private Map<String, String> filterParams;
    /**
     * Camera permission callback for the scan icon: opens the scanner and closes this page. It
     * does nothing when permission is denied.
     */
    private void openScanAndFinish(boolean hasPermission) {
        if (!hasPermission) return;
        Intent intent = new Intent(this, ScanNewActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Camera permission callback used by refresh for pendingAction 1: opens the scanner but keeps
     * this page open.
     */
    private void openScan(boolean hasPermission) {
        if (!hasPermission) return;
        Intent intent = new Intent(this, ScanNewActivity.class);
        startActivity(intent);
    }
    /**
     * Read only by refresh; when true, a search-field return hands the current code and search
     * text back with RESULT_SEARCH.
     */
    private boolean shouldReturnResult = true;
    /**
     * Last visible row index as last measured by updateCountTips. It keeps its old value when the
     * layout manager is of neither known type.
     */
    private int lastVisiblePosition = -1;

    /**
     * Only one request runs at a time. loading is set here and cleared in onSuccess or onFailure,
     * and onSuccess is where the returned page is handled. Page 1 always passes the isEnd check, so a refresh, sort
     * or filter can restart a finished list. Page 1 also empties goodsList first, so the response
     * replaces the list rather than adding to it.
     */
    private void requestGoodsList(int currentPage, boolean isRefresh) {
        if (loading)
            return;
        loading = true;
        if (isEnd && currentPage != 1) {
            loading = false;
            return;
        }
        if (currentPage == 1) {
            goodsList.clear();
            GoodsStockUtil.notifyRecyclerAdapter(goodsAdapter);
        }
        searchPresenter.searchGoods(isRefresh, searchText, code, currentPage, buildFilterParams());
    }

    /**
     * Scroll-driven paging. It takes the last visible row, subtracts 15 and asks for the next page
     * when the remainder by 30 is zero. For example, row 45 gives 30 and requests page+1, row 44
     * gives 29 and does nothing, and row 15 gives 0 and requests. With no layout manager the value
     * stays -1, becomes -16 and never matches. The request still passes through the loading and
     * isEnd guards in requestGoodsList.
     */
    private void loadMoreIfNeeded() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        int lastVisible = -1;
        if (layoutManager != null) {
            if (layoutManager instanceof DHBGridLayoutManager) {
                lastVisible = ((DHBGridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof DHBLinearLayoutManager) {
                lastVisible = ((DHBLinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        }
        if (lastVisible == 0)
            return;
        lastVisible -= 15;
        if (lastVisible % 30 == 0) {
            page++;
            requestGoodsList(page, false);
        }
    }

    /**
     * The adapter is null until the first non-empty response builds it, and again after a scan
     * result drops it, so every redraw goes through this check.
     */
    private void refreshGoodsAdapter() {
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A filter counts as set when any of price1, price2, id, topic_id or type is non-empty, or
     * when brand or collaborator_id holds a value other than "0000". For example, {brand:"0000"}
     * is unset, but {brand:"0000", collaborator_id:"7"} is set. An unset filter shows dark gray
     * text with the plain icon; a set filter shows the skin color with the orange skin icon.
     */
    private void updateFilterIcon() {
        boolean hasCondition;
        if ((this.filterParams == null)
                || ((StringUtils.isEmpty(this.filterParams.get("price1")))
                && (StringUtils.isEmpty(this.filterParams.get("price2")))
                && (StringUtils.isEmpty(this.filterParams.get("id")))
                && (StringUtils.isEmpty(this.filterParams.get("topic_id")))
                && (StringUtils.isEmpty(this.filterParams.get("type")))
                && ((StringUtils.isEmpty(this.filterParams.get("brand")))
                || ("0000".equals(this.filterParams.get("brand")))))) {
            if ((this.filterParams == null) || (StringUtils.isEmpty(this.filterParams.get("collaborator_id"))) || ("0000".equals(this.filterParams.get("collaborator_id")))) {
                hasCondition = false;
            } else {
                hasCondition = true;
            }
        } else {
            hasCondition = true;
        }
        if (!hasCondition) {
            this.filterV.setTextColor(Color.parseColor("#222222"));
            Drawable filterDrawable = getResources().getDrawable(R.drawable.filter);
            filterDrawable.setBounds(0, 0, filterDrawable.getMinimumWidth(), filterDrawable.getMinimumHeight());
            this.filterV.setCompoundDrawables(null, null, filterDrawable, null);
            return;
        } else {
            this.filterV.setSkinTextColor(R.color.skin_logo);
            Drawable filterDrawable = SkinManager.getInstance().getSkinDrawable(this, R.drawable.filter_orange);
            filterDrawable.setBounds(0, 0, filterDrawable.getMinimumWidth(), filterDrawable.getMinimumHeight());
            this.filterV.setCompoundDrawables(null, null, filterDrawable, null);
        }
    }

    /**
     * Applies one of the three sort buttons: it clears the list, grays all three labels, then
     * highlights the tapped one and reloads page 1. The price button cycles through its tag: null
     * gives desc, desc gives asc, and asc gives desc. Other buttons reset the arrow but keep the
     * tag, so the sequence price (desc), sales, price continues to asc. An unknown id keeps the
     * previous sortOrder with the default arrow.
     */
    private void onSortClicked(int clickedId) {
        page = 1;
        goodsList.clear();
        GoodsStockUtil.notifyRecyclerAdapter(goodsAdapter);

        saleSortV.setTextColor(Color.parseColor("#222222"));
        priceSortV.setTextColor(Color.parseColor("#222222"));
        comprhsvV.setTextColor(Color.parseColor("#222222"));
        // Default arrow, kept when clickedId matches none of the branches.
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.filter_price_default);

        if (clickedId == R.id.comprhsv) {
            comprhsvV.setSkinTextColor(R.color.skin_logo);
            sortOrder = defaultSort;
            defaultDrawable = getResources().getDrawable(R.drawable.filter_price_default);
        } else if (clickedId == R.id.price_sort) {
            priceSortV.setSkinTextColor(R.color.skin_logo);
            if (priceSortV.getTag() == null) {
                priceSortV.setTag(priceDescSort);
                defaultDrawable = SkinManager.getInstance().getSkinDrawable(this, R.drawable.filter_price_down);
            } else if (priceSortV.getTag().toString().equals(priceDescSort)) {
                priceSortV.setTag(priceAscSort);
                defaultDrawable = SkinManager.getInstance().getSkinDrawable(this, R.drawable.filter_price_up);
            } else {
                priceSortV.setTag(priceDescSort);
                defaultDrawable = SkinManager.getInstance().getSkinDrawable(this, R.drawable.filter_price_down);
            }
            sortOrder = priceSortV.getTag().toString();
        } else if (clickedId == R.id.sale_num) {
            saleSortV.setSkinTextColor(R.color.skin_logo);
            sortOrder = saleSortOrder;
            defaultDrawable = getResources().getDrawable(R.drawable.filter_price_default);
        }
        // Only the price label carries an arrow, so it is redrawn on every sort, including when
        // another button was tapped.
        defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable.getMinimumHeight());
        priceSortV.setCompoundDrawables(null, null, defaultDrawable, null);
        // requestGoodsList clears goodsList again for page 1. isRefresh is true, so the presenter
        // is told this is a fresh load.
        requestGoodsList(page, true);
    }
    /**
     * Shared by FilterDialog and NewAdd2SPCDialog2. Code 9999 only redraws the list. Code 300
     * carries the new filter map: it updates the filter icon, empties the list and reloads page 1
     * with the new parameters.
     */
    private CodedCallback resultCallback = new CodedCallback() {
        public void callBack(int eventCode, Object data) {
            if (eventCode == 9999) {
                if (SearchResultActivity.this.goodsAdapter != null) {
                    SearchResultActivity.this.goodsAdapter.notifyDataSetChanged();
                    return;
                }
            }
            else if (eventCode == 300) {
                SearchResultActivity.this.filterParams = ((Map) data);
                SearchResultActivity.this.updateFilterIcon();
                SearchResultActivity.this.page = 1;
                SearchResultActivity.this.goodsList.clear();
                GoodsStockUtil.notifyRecyclerAdapter(SearchResultActivity.this.goodsAdapter);
                SearchResultActivity.this.requestGoodsList(SearchResultActivity.this.page, true);
            }
        }
    };
    /**
     * Registered in onCreate for "com.cart.numList". It forgets the selected goods and redraws the
     * rows so cart quantities shown in them refresh.
     */
    private BroadcastReceiver cartReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if ((intent != null) && (intent.getAction().equals("com.cart.numList"))) {
                SearchResultActivity.this.selectedGoodsId = null;
                SearchResultActivity.this.refreshGoodsAdapter();
            }
        }
    };
    private CartManager cartManager = new CartManager();
    /**
     * Deferred action read by refresh: 0 closes the page, 1 opens the scanner, and 2 returns to
     * the search screen. onClick sets 1 and 2, and refresh puts it back to 0 after handling them.
     */
    private int pendingAction = 0;
    @BindView(R.id.sale_num)
    SkinTextView saleSortV;
    @BindView(R.id.price_sort)
    SkinTextView priceSortV;
    @BindView(R.id.price)
    TextView priceV;
    private IMIconController imIconController;
    private Map<String, Double> priceCache = new HashMap<String, Double>();
    /**
     * Message 0 fades the count tip out over 200 ms. updateCountTips posts it 2 s after showing
     * the tip and removes any pending one on each scroll state change, so only the latest tip
     * hides.
     */
    private Handler hideTipsHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchResultActivity.this.mCountTips.clearAnimation();
            SearchResultActivity.this.mCountTips.startAnimation(AnimationHelper.alphaAnimation(1.0F, 0.0F, 200L, 0));
        }
    };

    /**
     * Wires the bound views, so it must run after ButterKnife.bind in onCreate. It ends by filling
     * the cart bar once from CartManager, without waiting for an event.
     */
    private void initView() {
        mSearchGoodsSch.setOnClickListener(this);
        mAddLayout.setOnClickListener(this);
        mSearchGoodsRight.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        filterV.setOnClickListener(this);
        priceSortV.setOnClickListener(this);
        saleSortV.setOnClickListener(this);
        comprhsvV.setOnClickListener(this);
        // Combined sort starts highlighted, matching the onSortClicked call for the same button at
        // the end of onCreate.
        comprhsvV.setSkinTextColor(R.color.skin_logo);
        this.mRefreshLayout.setHeaderView(new SinaRefreshView(this));
        this.mRefreshLayout.setBottomView(new LoadingView(this));
        // Hot search tags wrap to at most three lines.
        this.hotFlowLayout.setMaxLine(3);
        // Pull-down in cart mode repeats the cart and related goods request for the first cart
        // entry; otherwise it restarts at page 1. In cart mode pull-up does nothing. Otherwise it
        // moves to the next page. When isEnd is already true, requestGoodsList returns without a
        // request, so neither onSuccess nor onFailure will stop the indicators, and they are
        // stopped here.
        this.mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (!ListUtils.isEmpty(SearchResultActivity.this.cartList)) {
                    SearchResultActivity.this.searchPresenter.loadCartAndRelatedGoods(SearchResultActivity.this.cartList.get(0).get("goods_id"), new Gson().toJson(SearchResultActivity.this.cartList));
                    return;
                }
                SearchResultActivity.this.page = 1;
                SearchResultActivity.this.requestGoodsList(SearchResultActivity.this.page, true);
            }

            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (!ListUtils.isEmpty(SearchResultActivity.this.cartList)) {
                    return;
                }
                SearchResultActivity.this.page = (1 + SearchResultActivity.this.page);
                SearchResultActivity.this.requestGoodsList(SearchResultActivity.this.page, true);
                if (SearchResultActivity.this.isEnd) {
                    SearchResultActivity.this.mRefreshLayout.finishLoadmore();
                    SearchResultActivity.this.mRefreshLayout.finishRefreshing();
                }
            }
        });
        this.mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener is removed at once, so positions are measured only after the first
                // layout, when views have real coordinates.
                SearchResultActivity.this.mRootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // iconLocation is the target of the add-to-cart animation in onGoodsAction.
                // onSuccess reads it again on every response.
                SearchResultActivity.this.iconLayout.getLocationInWindow(SearchResultActivity.this.iconLocation);
                // The chat icon, shown when IM is on, sits near the right end of mBtnLayout2 and
                // above it. With barX 0, width 1080, barY 1800 and iconSize 100, it lands at x = 0
                // + 1080 - 125 = 955 and y = 1800 - 150 = 1650.
                int[] barLocation = new int[2];
                SearchResultActivity.this.mBtnLayout2.getLocationOnScreen(barLocation);
                if (CommonUtil.isOpenIM()) {
                    IMIconController iconController = SearchResultActivity.this.imIconController;
                    RelativeLayout rootLayout = SearchResultActivity.this.mRootLayout;
                    int barX = barLocation[0];
                    int barWidth = SearchResultActivity.this.mBtnLayout2.getWidth();
                    int iconOffset = barWidth - (int) (SearchResultActivity.this.imIconController.iconSize * 1.25D);
                    int barY = barLocation[1];
                    iconController.showAt(rootLayout, barX + iconOffset, barY - (int) (SearchResultActivity.this.imIconController.iconSize * 1.5D));
                    return;
                }
            }
        });
        // Any scroll movement hides the count tip and checks whether to fetch the next page; a
        // state change decides whether to show the tip again.
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                SearchResultActivity.this.updateCountTips(newState);

            }
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                SearchResultActivity.this.mCountTips.setVisibility(View.GONE);
                SearchResultActivity.this.loadMoreIfNeeded();
            }
        });
        // Clearing the text of a scan-based search opens SearchActivity with the scanned code and
        // closes this page. A text search simply closes the page.
        this.mSearchGoodsSch.setOnClearClickListener(new ClearEditText.OnClearClickListener() {
            public void onClearClick() {
                if (SearchResultActivity.this.isScan) {
                    Intent intent = new Intent(SearchResultActivity.this, SearchActivity.class);
                    intent.putExtra("code", SearchResultActivity.this.code);
                    SearchResultActivity.this.startActivity(intent);
                    SearchResultActivity.this.finish();
                    return;
                } else {
                    SearchResultActivity.this.finish();
                }
            }
        });
        onCartInfoEvent(null);
    }

    /**
     * When scrolling stops, the tip shows "shown/total" using the last visible index plus one. For
     * example, index 9 of 20 goods gives "10/20", and an index equal to the list size is shown
     * unchanged. The tip fades in over 500 ms only after a response with more than one hit has
     * turned showCountTips on. Any other scroll state hides it.
     */
    private void updateCountTips(int scrollState) {
        int goodsCount = this.goodsList.size();
        this.hideTipsHandler.removeMessages(0);
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager layoutManager = this.mRecyclerView.getLayoutManager();
            if ((layoutManager instanceof DHBGridLayoutManager)) {
                this.lastVisiblePosition = ((DHBGridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if ((layoutManager instanceof DHBLinearLayoutManager)) {
                this.lastVisiblePosition = ((DHBLinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            if (this.lastVisiblePosition != goodsCount) {
                this.lastVisiblePosition += 1;
            }
            this.mCountTips.setText(String.valueOf(this.lastVisiblePosition) + "/" + goodsCount);
            this.mCountTips.clearAnimation();
            if (this.showCountTips) {
                this.mCountTips.setVisibility(View.VISIBLE);
                this.mCountTips.startAnimation(AnimationHelper.alphaAnimation(0.0F, 1.0F, 500L, 0));
                this.hideTipsHandler.sendEmptyMessageDelayed(0, 2000L);
            }
        } else {
            this.mCountTips.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the request map from sortOrder and filterParams, renaming id to goods_type, price1 to
     * min_price, price2 to max_price and brand to brand_id. Blank values and the "0000" brand or
     * collaborator are left out. For example, sortOrder "sale_num,desc" with {price1:"10",
     * brand:"0000"} gives {sort:"sale_num,desc", min_price:"10"}. "sort" is always present.
     */
    private Map<String, String> buildFilterParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sort", sortOrder == null ? "" : sortOrder);
        if (filterParams != null) {
            if (!StringUtils.isBlank(filterParams.get("id")))
                map.put("goods_type", filterParams.get("id"));
            if (!StringUtils.isBlank(filterParams.get("price1")))
                map.put("min_price", filterParams.get("price1"));
            if (!StringUtils.isBlank(filterParams.get("price2")))
                map.put("max_price", filterParams.get("price2"));
            if (!StringUtils.isBlank(filterParams.get("topic_id")))
                map.put("topic_id", filterParams.get("topic_id"));
            if (!StringUtils.isBlank(filterParams.get("collaborator_id"))
                    && !"0000".equals(filterParams.get("collaborator_id")))
                map.put("collaborator_id", filterParams.get("collaborator_id"));
            if (!StringUtils.isBlank(filterParams.get("brand"))
                    && !"0000".equals(filterParams.get("brand")))
                map.put("brand_id", filterParams.get("brand"));
            if (!StringUtils.isBlank(filterParams.get("type")))
                map.put("type", filterParams.get("type"));
        }
        return map;
    }

    /**
     * Presenter reply to the filter button's loadScreening. The dialog starts from the current
     * filterParams and reports a new choice through resultCallback with code 300.
     */
    @Override
    public void showScreening(ScreeningItemResult.ScreeningData data) {
        FilterDialog filterDialog = new FilterDialog(this, R.style.Translucent_NoTitle, data, filterParams, resultCallback);
        filterDialog.setWindowAnimation(R.style.dialog_anim);
        filterDialog.show();
    }

    /**
     * Acts on pendingAction. 0 closes the page; 1 asks for the camera and opens the scanner
     * without closing. 2 either hands code and search text back with RESULT_SEARCH to the caller,
     * for a plain search page with shouldReturnResult set, or, when opened from home or a scan,
     * starts SearchActivity with the code. In both cases it then closes the page.
     */
    @Override
    public void refresh() {
        if (this.pendingAction == 0) {
            finish();
        }
        if (this.pendingAction == 1) {
            requestCameraPermission(this::openScan);
            pendingAction = 0;
        }
        if (pendingAction == 2) {
            if ((!this.isHome) && (!this.isScan)) {
                if (this.shouldReturnResult) {
                    Intent intent = new Intent();
                    intent.putExtra("code", this.code);
                    intent.putExtra("search", this.searchText);
                    setResult(RESULT_SEARCH, intent);
                }

            } else {
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("code", this.code);
                startActivity(intent);
            }
            pendingAction = 0;
            finish();
        }
    }

    /**
     * Only add-cart events tagged with this class's simple name redraw the list; events from other
     * pages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        if (event.pageName.equals(getClass().getSimpleName())) {
            GoodsStockUtil.notifyRecyclerAdapter(goodsAdapter);
        }
    }

    /**
     * Ignores the event and reads the cart summary from CartManager, so initView can call it with
     * null. It returns early until the summary and the bound views exist. The badge is hidden when
     * the count parses to 0, but its text is still set. The price reads either as the configured
     * text or as the total money rounded and formatted for the client.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartInfoEvent(EventCartInfo event) {
        NewCartResult.DataBean data = CartManager.getCartInfo();

        if ((data == null) || (this.priceV == null) || (this.mTotleGoods == null) || (this.mNumber == null)) {
            return;
        }
        if (NumberUtils.parseDecimal(data.getCount()).doubleValue() == 0.0D) {
            this.mNumber.setVisibility(View.GONE);
        } else {
            this.mNumber.setVisibility(View.VISIBLE);
        }
        this.mNumber.setText(data.getCount());
        this.mTotleGoods.setText(
                SearchResultActivity.this.getString(R.string.gong_djc)
                        + data.getCount() + SearchResultActivity.this.getString(R.string.zhongshangpin_sx3)
                        + data.getTotal_quantity()
                        + SearchResultActivity.this.getString(R.string.ge_e3c));

        ConfigHelper.PriceDisplayPolicy priceDisplayPolicy = ConfigHelper.getPriceDisplayPolicy();
        if (priceDisplayPolicy.isTextMode()) {
            priceV.setText(ConfigHelper.formatPriceTextMode(priceDisplayPolicy.customText));
        } else {
            priceV.setText(ConfigHelper.formatClientMoney(CommonUtil.roundPriceBySystem(data.getTotal_money()), priceV));
        }
    }

    /**
     * Called after an empty first page with the response's hot words. The tags and their title are
     * shown only for a non-empty list and hidden for null or empty.
     */
    public void setHotSearchTags(List<String> hotWords) {
        this.hotSearchAdapter = new TagAdapter<String>(hotWords) {
            public View getView(FlowLayout parent, int position, String word) {
                TextView tagView = (TextView) LayoutInflater
                        .from(SearchResultActivity.this.getApplicationContext())
                        .inflate(R.layout.item_content_layout, null);
                tagView.setText(word);
                return tagView;
            }
        };
        if ((hotWords != null) && (hotWords.size() != 0)) {
            this.hotFlowLayout.setVisibility(View.VISIBLE);
            this.hotTv.setVisibility(View.VISIBLE);
            this.hotFlowLayout.setAdapter(this.hotSearchAdapter);
            this.hotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                // A tag click calls the presenter directly with page 0 instead of going through
                // requestGoodsList, so the loading guard and page-1 clearing are skipped.
                // goodsList is already empty here because tags appear only after an empty first
                // page. The request uses the sort and filter built before resetSortAndFilterState
                // runs.
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    SearchResultActivity.this.searchText = ((TextView) view).getText().toString();
                    SearchResultActivity.this.searchPresenter.searchGoods(true, SearchResultActivity.this.searchText, SearchResultActivity.this.code, 0, buildFilterParams());
                    SearchResultActivity.this.mSearchGoodsSch.setText(SearchResultActivity.this.searchText);
                    if ((SearchResultActivity.this.code != null) && (SearchResultActivity.this.searchText == null)) {
                        SearchResultActivity.this.mSearchGoodsSch.setText(SearchResultActivity.this.code);
                    }
                    SearchResultActivity.this.resetSortAndFilterState();
                    return true;
                }
            });
        } else {
            this.hotFlowLayout.setVisibility(View.GONE);
            this.hotTv.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the loading guard so the next scroll, pull or sort can send a request, and stops both
     * refresh indicators. page keeps the value it was advanced to.
     */
    @Override
    public void onFailure(int type, Object data) {
        loading = false;
        this.mRefreshLayout.finishLoadmore();
        this.mRefreshLayout.finishRefreshing();
    }

    /**
     * The search response (and the cart and related goods reply) arrives here, as the presenter
     * hands it to onSuccess. It clears the loading guard, stops the refresh layout, appends the
     * returned goods and builds the adapter on the first response.
     */
    @Override
    public void onSuccess(int type, Object data) {
        loading = false;
        // Re-read on each response because the cart icon's window position may have moved since
        // the first layout.
        iconLayout.getLocationInWindow(iconLocation);
        this.mRefreshLayout.finishLoadmore();
        this.mRefreshLayout.finishRefreshing();
        // Pull-up is enabled on every response; the layout checks below turn it off again when the
        // whole list fits on screen.
        this.mRefreshLayout.setEnableLoadmore(true);
        SearchResultModel.searchResult result = (SearchResultModel.searchResult) data;
        if ((result != null) && (result.getList() != null) && (result.getList().size() > 0)) {
            // The server's page number becomes the current page, so later paging continues from
            // what was actually returned.
            this.page = NumberUtils.parseDecimal(result.getCpage()).intValue();
            this.goodsList.addAll(searchPresenter.getGoods(result.getList()));
            // More than one hit turns on the position tips. Exactly one hit sets showRelation, which
            // makes the adapter show the related goods that follow in goodsList.
            if (result.getList().size() > 1)
                this.showCountTips = true;
            int showRelation = 0;
            if (result.getList().size() == 1)
                showRelation = 1;
            this.isEnd = "T".equals(result.getIs_end());
            // Related goods are appended after the hits, and promotions are then requested for the
            // whole list; they arrive later through showPromotions.
            this.goodsList.addAll(searchPresenter.getGoods(result.getRelation_list()));
            searchPresenter.loadPromotionForGoods(goodsList);
            // The first non-empty response, or the first after a scan result dropped the adapter,
            // builds the adapter with a vertical linear layout manager. That manager is the type
            // loadMoreIfNeeded and updateCountTips read positions from.
            if (this.goodsAdapter == null) {
                this.goodsAdapter = new GoodsListSmImgAdapter(this.goodsList, showRelation != 0);
                this.goodsAdapter.setShowFooter(this.isEnd);
                this.goodsAdapter.setCartListener(this);
                this.goodsAdapter.setFooterListener(new GoodsListSmImgAdapter.FooterListener() {
                    public void onBackTopClick() {
                        SearchResultActivity.this.mRecyclerView.smoothScrollToPosition(0);
                    }
                });
                this.mRecyclerView.setLayoutManager(new DHBLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                this.mRecyclerView.setAdapter(this.goodsAdapter);
                // After layout, a list whose top plus height plus 150dip exceeds the screen height
                // gets a back-to-top footer. Otherwise it fits, and load-more is turned off. For
                // example, top 300, height 1500 and 450 px for the dimension give 2250, which
                // exceeds a 1920 screen, so back-to-top is shown.
                this.mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        int listLocation[] = new int[2];
                        SearchResultActivity.this.mRecyclerView.getLocationInWindow(listLocation);
                        if (SearchResultActivity.this.goodsAdapter != null)
                            if (listLocation[1] + SearchResultActivity.this.mRecyclerView.getMeasuredHeight() + CommonUtil.getDimens(R.dimen.dimen_150_dip) > AppUtils.screenHeight) {
                                SearchResultActivity.this.goodsAdapter.setShowBackTop(true);
                            } else {
                                SearchResultActivity.this.goodsAdapter.setShowBackTop(false);
                                SearchResultActivity.this.mRefreshLayout.setEnableLoadmore(false);
                            }
                        SearchResultActivity.this.mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            } else {
                this.goodsAdapter.setShowRelation(showRelation != 0);
                // Page 1 means a sort, filter, refresh or new search replaced the list, so the fit
                // check runs again. In this branch a list that fits only loses load-more, and the
                // back-to-top setting is left as it was.
                if (this.page == 1) {
                    this.goodsAdapter.setShowFooter(this.isEnd);
                    this.goodsAdapter.notifyDataSetChanged();
                    this.mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            int listLocation[] = new int[2];
                            SearchResultActivity.this.mRecyclerView.getLocationInWindow(listLocation);
                            if (SearchResultActivity.this.goodsAdapter != null)
                                if (listLocation[1] + SearchResultActivity.this.mRecyclerView.getMeasuredHeight() + CommonUtil.getDimens(R.dimen.dimen_150_dip) > AppUtils.screenHeight) {
                                    SearchResultActivity.this.goodsAdapter.setShowBackTop(true);
                                    SearchResultActivity.this.goodsAdapter.notifyItemInserted(SearchResultActivity.this.goodsList.size());
                                } else {
                                    SearchResultActivity.this.mRefreshLayout.setEnableLoadmore(false);
                                }
                            SearchResultActivity.this.mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
                } else {
                    // A later page only updates the footer and inserts at the end; the full redraw
                    // below then rebinds every row anyway.
                    this.goodsAdapter.setShowFooter(this.isEnd);
                    this.goodsAdapter.notifyItemInserted(this.goodsList.size());
                }
            }
            if (this.page == 1) {
                this.mRecyclerView.scrollToPosition(0);
            }
            this.mNoData.setVisibility(View.GONE);
            this.mRecyclerView.setVisibility(View.VISIBLE);
        } else if (this.page == 1) {
            this.mRecyclerView.setVisibility(View.INVISIBLE);
            this.mNoData.setVisibility(View.VISIBLE);
            setHotSearchTags(result != null ? result.getHot_search() : null);
        }
        refreshGoodsAdapter();
        LoadingDialog.dismiss();
        // Logs the current search text with the server's hit count for every non-null response,
        // including later pages.
        if (result != null)
            searchPresenter.recordSearchLog(this.searchText, result.getCount());
    }

    @Override
    public void injectComponent(PresenterComponent component) {
        component.injectSearchResult(this);
    }

    /**
     * Attaches promotions by goods_id. Items with no entry keep whatever promotion they had.
     * Nothing happens when the list is empty or the map is null.
     */
    @Override
    public void showPromotions(Map<String, GoodsItem.GoodsPromotion> promotions) {
        if (ListUtils.isEmpty(goodsList) || promotions == null) {
            return;
        }
        for (GoodsItem goods : goodsList) {
            GoodsItem.GoodsPromotion gp = promotions.get(goods.getGoods_id());
            if (gp != null) {
                goods.setGoodsPromotion(gp);
            }
        }
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Presenter reply to loadMultiOptions. The dialog reports back through resultCallback, where
     * code 9999 redraws the list.
     */
    @Override
    public void showOptions(NOptionsResult.NOptionsData optionsData) {
        new NewAdd2SPCDialog2(optionsData, resultCallback, this, R.style.Dialog_Fullscreen).show();
    }

    /**
     * Each branch that takes a list position records that item in selectedGoodsId, which the cart
     * broadcast later clears. Any exception, such as a stale position or an extra of the wrong
     * type, is printed and the action stops.
     */
    @Override
    public void onGoodsAction(int action, int position, Object extra, View sourceView) {
        try {
            if (action == ACTION_MULTI_OPTIONS) {
                selectedGoodsId = goodsList.get(position).getGoods_id();
                searchPresenter.loadMultiOptions(this, extra.toString());
            } else if (action == ACTION_ADD_TO_CART) {
                selectedGoodsId = goodsList.get(position).getGoods_id();
                if (extra instanceof CartRequest) {
                    CartRequest cart = (CartRequest) extra;
                    List<CartRequest> carts = new ArrayList<>();
                    carts.add(cart);
                    cartManager.addCart(this, carts);

                    GoodsItem goodsItem = goodsList.get(position);
                    double numderOld = StringUtils.hasText(goodsItem.getNumber()) ? NumberUtils.parseDecimal(goodsItem.getNumber()).doubleValue() : 0.00;
                    double numderNew = StringUtils.hasText(cart.quantity) ? NumberUtils.parseDecimal(cart.quantity).doubleValue() : 0.00;
                    // The fly-to-cart animation runs only when the new quantity exceeds the item's
                    // current number. "2" to "3" animates, "3" to "1" does not, and an empty
                    // string counts as 0. The cart is updated either way.
                    if (numderNew > numderOld) {
                        CartManager.animateFromView(iconLocation, sourceView, iconLayout, mRootLayout, getApplicationContext(), SearchResultActivity::noOp);
                    }
                }
            } else if (action == ACTION_QUICK_BUY) {
                // Quick buy copies the adapter's camelCase keys into the cart's snake_case keys
                // (priceId to price_id, goodsId to goods_id, optionsId to options_id) and passes
                // them to CartManager as a one-item list.
                selectedGoodsId = goodsList.get(position).getGoods_id();
                Map<String, String> map = (Map<String, String>) extra;
                List<Map<String, String>> selectedList = new ArrayList<>();
                Map<String, String> goods = new HashMap<>();
                goods.put("price_id", map.get("priceId"));
                goods.put("goods_id", map.get("goodsId"));
                goods.put("number", map.get("number"));
                goods.put("units", map.get("units"));
                goods.put("options_id", map.get("optionsId"));
                goods.put("price", map.get("price"));
                goods.put("cvsNumber", map.get("cvsNumber"));
                goods.put("hasStgPrice", map.get("hasStgPrice"));
                goods.put("offer_whole_price", map.get("offer_whole_price"));
                goods.put("stgPrice", map.get("stgPrice"));
                selectedList.add(goods);

                CartManager.discardList(this, selectedList);
            } else if (action == ACTION_OPEN_DETAIL) {
                selectedGoodsId = goodsList.get(position).getGoods_id();
                GoodsItem goods = goodsList.get(position);
                Intent intent = new Intent(this, NewGoodsDetailActivity.class);
                if (extra instanceof String) {
                    intent.putExtra("name", (String) extra);
                }
                // The tapped image's drawing cache is stored in AppUtils.cachedBitmap so the
                // detail screen can read it.
                if(sourceView instanceof ImageView) {
                    ImageView iv = (ImageView) sourceView;
                    iv.setDrawingCacheEnabled(true);
                    AppUtils.cachedBitmap = iv.getDrawingCache();
                }
                intent.putExtra("goodsItemId", goods.getGoods_id());
                intent.putExtra("isNoGoods", goods.getIs_out_of_stock());
                startActivity(intent);
            } else if (action == REQUEST_SCAN) {
                GoodsItem goods = (GoodsItem) extra;
                cartActionHelper.loadOptions(goods.getGoods_id(), goods.getGoods_merge_id(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completion callback for the add-to-cart animation; nothing needs to happen when it ends.
     */
    private static void noOp() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning result clears the search text, so later requests and logs for a scanned
        // code search by code alone.
        this.searchText = null;
        if ((resultCode == RESULT_OK) && (REQUEST_SCAN == requestCode)) {
            // A scanned code drops the adapter, so its response builds a new one with a fresh
            // layout manager.
            this.goodsAdapter = null;
            // Assumes a successful scan result carries an "ewm" bundle with an "erweima" string. A
            // missing one throws here.
            Bundle extras = data.getExtras();
            String scanned = extras.getBundle("ewm").getString("erweima");
            // The code is the part after the first colon: "x:123" gives "123" and "a:b:c" gives
            // "b". Without a colon the first 7 characters are dropped; a shorter code, or one
            // ending in its colon, gives "".
            if (scanned.contains(":")) {
                String[] parts = scanned.split(":");
                this.code = parts.length > 1 ? parts[1] : "";
            } else {
                this.code = scanned.length() < 7 ? "" : scanned.substring(7, scanned.length());
            }
            this.mSearchGoodsSch.setText(this.code);
            this.searchText = null;
            // Reloads page 1 by code; with the adapter dropped above, onSuccess builds a new one.
            requestGoodsList(1, true);
        }
    }

    /**
     * Views are bound before initView, because initView and its cart bar refresh touch them.
     * Intent extras are read afterwards, which is safe because initView's listeners only use them
     * later. A cart selection takes its code from the first entry's goods_num; otherwise the
     * default sort starts the first page. The field shows the search text, or the code when there
     * is no text.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        this.imIconController = new IMIconController(this);
        ButterKnife.bind(this);

        initView();
        AiRecommendEntryHelper.attachToActivityWithMargin(this, 56);
        BroadcastUtil.registerReceiver(this, "com.cart.numList", this.cartReceiver);
        EventBusUtils.register(this);
        isHome = getIntent().getBooleanExtra("isHome", false);
        code = getIntent().getStringExtra("code");
        searchText = getIntent().getStringExtra("search");
        cartList = (List<Map<String, String>>) getIntent().getSerializableExtra("cart");
        isScan = getIntent().getBooleanExtra("isScan", false);
        cartActionHelper = new GoodsOptionsLoader(this);
        if (!ListUtils.isEmpty(cartList)) {
            code = cartList.get(0).get("goods_num");
            searchPresenter.loadCartAndRelatedGoods(cartList.get(0).get("goods_id"), new Gson().toJson(cartList));
        } else {
            onSortClicked(comprhsvV.getId());
        }
        mSearchGoodsSch.setText(searchText);
        if ((code != null) && (searchText == null)) {
            mSearchGoodsSch.setText(code);
        }
    }

    /**
     * Undoes both registrations made in onCreate so the receiver and EventBus stop calling into a
     * destroyed page.
     */
    protected void onDestroy() {
        BroadcastUtil.unregisterReceiver(this, this.cartReceiver);
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onPause() {
        LoadingDialog.show(this, "");
        LoadingDialog.dismiss();
        super.onPause();
        // Analytics page tracking is paired with onPageStart in onResume under the same page name.
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
        priceCache.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
        // Redraws the rows on return so cart or stock changes made on other screens show.
        GoodsStockUtil.notifyRecyclerAdapter(goodsAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
            case R.id.iv_back://返回键
                finish();
                break;
            case R.id.search_goods_sch://搜索文本框，点击后回到SearchActivity界面重新搜索
                pendingAction = 2;
                finish();
                break;
            case R.id.add_layout://购物车
                if (ConfigHelper.isVisitor()) {
                    ConfigHelper.showVisitor(this);
                } else {
                    startActivity(new Intent(this, NewCartActivity.class));
                }
                break;
            case R.id.search_goods_right://扫描
                pendingAction = 1;
                requestCameraPermission(this::openScanAndFinish);
                break;
            case R.id.comprhsv://综合
            case R.id.sale_num://销量
            case R.id.price_sort://价格
                // A sort tap while the list is still moving only animates the list; the sort is
                // applied only when scrolling is idle.
                if (this.mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    AnimationHelper.animateView(this.mRecyclerView);
                } else {
                    onSortClicked(v.getId());
                }
                break;
            case R.id.goods_order_c://筛选
                // Requests filter options for the current search text; the reply opens
                // FilterDialog through showScreening.
                searchPresenter.loadScreening(this, searchText, "");
                break;
        }
    }

    // 对商品列表重置排序和筛选状态
    private void resetSortAndFilterState() {
        if (filterParams != null) {
            filterParams = null;
            updateFilterIcon();
        }
        sortOrder = "";
        saleSortV.setTextColor(Color.parseColor("#222222"));
        priceSortV.setTextColor(Color.parseColor("#222222"));
        comprhsvV.setTextColor(Color.parseColor("#222222"));
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.filter_price_default);
        defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable.getMinimumHeight());
        priceSortV.setCompoundDrawables(null, null, defaultDrawable, null);
        priceSortV.setTag(null);
    }
}
