/*
 * Shows a paged, sortable and filterable product list with a cart summary bar. Intent extras and
 * the filter map feed loadGoods, which passes every criterion to GoodsListPresenter; results come
 * back through onGoodsLoaded, which appends to goodsList, builds or refreshes one of three
 * adapters and asks for promotions. A single loading flag, with pendingReset, makes sure only one
 * page request is in flight and that a stale response is dropped after a reset. Adapter item
 * actions go to the cart manager, the options loader or the detail screen. Cart broadcasts and
 * EventBus events refresh the rows and the summary bar.
 */
package com.rs.dhb.goods.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListNoImgAdapter;
import com.rs.dhb.base.adapter.GoodsListSmImgAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.helper.AiRecommendEntryHelper;
import com.rs.dhb.goods.helper.GoodsOptionsLoader;
import com.rs.dhb.goods.helper.GoodsStockUtil;
import com.rs.dhb.goods.model.AbsGoodsOptionModel;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rs.dhb.goods.present.GoodsListPresenter;
import com.rs.dhb.search.activity.SearchActivity;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.SkinTextView;
import com.rs.dhb.view.FilterDialog;
import com.rs.dhb.view.imicon.IMIconController;
import com.rs.dhb.view.other.GridItemDecoration2;
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.BroadcastUtil;
import prefs.PrefsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import collection.ListUtils;
import contract.GoodsListView;
import util.StringUtils;
import number.NumberUtils;

public class GoodsListActivity extends DHBActivity implements GoodsListView {

    @BindView(R.id.title)
    TextView titleV;
    @BindView(R.id.show_type)
    ImageButton showTypeV;
    @BindView(R.id.search)
    ImageButton searchV;
    @BindView(R.id.goodsListRv)
    RecyclerView goodsRV;
    @BindView(R.id.goods_order_c)
    SkinTextView filterV;
    @BindView(R.id.price_sort)
    SkinTextView priceSortV;
    @BindView(R.id.sale_num)
    SkinTextView saleSortV;
    @BindView(R.id.comprhsv)
    SkinTextView comprhsvV;
    @BindView(R.id.add_layout)
    RelativeLayout cartbtnLayout;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.root)
    RelativeLayout rootLayout;
    @BindView(R.id.tot_text)
    TextView mTottext;
    @BindView(R.id.trans_view)
    View transV;
    @BindView(R.id.cl_icon)
    ImageView clearnBtn;
    @BindView(R.id.sort_layout)
    LinearLayout sortLayout;
    @BindView(R.id.number)
    TextView cartCountV;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.totle_goods)
    TextView totleV;
    @BindView(R.id.no_data)
    ImageView noResultV;
    @BindView(R.id.icon_layout)
    LinearLayout iconLayout;
    @BindView(R.id.count_tips)
    TextView countTipsV;
    @BindView(R.id.content)
    TextView searchContentV;
    @BindView(R.id.search_layout)
    RelativeLayout searchLayout;
    @BindView(R.id.goodslist_back)
    ImageButton backV;

    /**
     * Full-gift rules from the last first-page response; only the first rule is shown in the
     * title.
     */
    private List<GoodsResult.GoodsResult2.FullGiftRule> fullGiftRules;
    /**
     * Cart total minus full-gift total, set only when a full-gift rule exists.
     */
    private double cartDiscountTotal = 0.00;
    /**
     * Backing list shared with every adapter built here; it is cleared in place on each reset,
     * never replaced, so adapters keep a live reference.
     */
    private List<GoodsItem> goodsList;
    /**
     * Filter criteria keyed by request name; it stays null until an intent extra or the filter
     * dialog supplies a value, and loadGoods copies its entries over the fields below.
     */
    private Map<String, String> filterParams;

    private String searchKeyword = null;
    private String tagId = null;
    private String collaboratorId = null;
    private String code = null;
    private String price1 = null;
    private String price2 = null;
    private String brand = null;
    private String goodsType = null;

    /**
     * Current sort sent to the server; the order strings below use the form "field,direction", and
     * the empty default leaves ordering to the server.
     */
    private String sortOrder = null;
    private String defaultOrder = "";
    private String saleSortOrder = "sale_num,desc";
    private String priceDescOrder = "whole_price,desc";
    private String priceAscOrder = "whole_price,asc";
    private String categoryId = null;
    private String topicId = null;
    private boolean typeFlag = false;

    /**
     * Last page requested or received: 0 means nothing loaded yet or just reset, loadGoods raises
     * it before each request, and onGoodsLoaded overwrites it with the server's cpage.
     */
    private int page = 0;
    private int pageSize = 30;
    /**
     * True while a request is in flight; pendingReset records that a reset happened meanwhile, and
     * isEnd that the server reported the last page.
     */
    private boolean loading = false;
    private boolean pendingReset = false;
    private boolean isEnd = false;

    /**
     * Non-null puts the screen in full-gift mode: a rule title, a reload on return after cart
     * changes, and placeholder promotions.
     */
    private String fullGiftId = null;

    /**
     * Window location of the cart icon, captured after each load and used as the target of the
     * add-to-cart animation.
     */
    private int[] iconLocation = new int[2];

    private GoodsListPresenter presenter;
    private RecyclerView.Adapter adapter;
    /**
     * Layout mode, persisted under the "showType" pref: 0 uses the small-image list adapter, 1 the
     * no-image list adapter, 2 the two-column grid adapter.
     */
    private int showType = 0;
    private Map<String, Double> priceCache = new HashMap<>();
    /**
     * Fades out the position tip; showCountTip posts message 0 two seconds after scrolling stops
     * and removes it again when scrolling restarts.
     */
    private Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countTipsV.clearAnimation();
            countTipsV.startAnimation(AnimationHelper.createFadeAnimation(1.0f, 0.0f, 200L, 0));
        }
    };
    private GoodsOptionsLoader goodsHelper;
    /**
     * Receives results from the filter and options dialogs: code 300 carries a new filter map and
     * restarts the list from page 1, code 9999 only redraws rows, and any other code is ignored.
     */
    private CodedCallback optionCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object data) {
            switch (code) {
                case 300:
                    filterParams = (Map) data;
                    refreshFilterIcon();
                    page = 0;
                    goodsList.clear();
                    GoodsStockUtil.notifyRecyclerAdapter(adapter);
                    // The title shows the chosen collaborator name unless it is empty or equals
                    // the quanbu_jps string, in which case the generic all-goods title is shown.
                    if (!StringUtils.isEmpty(filterParams.get("collaborator_name"))
                            && !getString(R.string.quanbu_jps).equals(filterParams.get("collaborator_name"))) {
                        titleV.setText(filterParams.get("collaborator_name"));
                    } else {
                        titleV.setText(getString(R.string.quanbushangpin_s02));
                    }
                    loadGoods(true);
                    break;
                case 9999:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    private IMIconController imController;

    /**
     * The footer's back-to-top button scrolls the list to the first item.
     */
    private GoodsListSmImgAdapter.FooterListener smallImgListener = new GoodsListSmImgAdapter.FooterListener() {
        @Override
        public void onBackTopClick() {
            goodsRV.smoothScrollToPosition(0);
        }
    };

    /**
     * Position of the last row acted on; needRefresh is set by the cart broadcast in full-gift
     * mode and consumed in onResume.
     */
    private int lastPosition;
    private boolean needRefresh;
    /**
     * One listener is shared by all three adapters; the action code selects the behaviour, and
     * codes other than 100, 200, 201, 300 and 400 do nothing.
     */
    private GoodsListBigImgAdapter.GoodsActionListener bigImgListener = new GoodsListBigImgAdapter.GoodsActionListener() {

        private CartManager cartUtil = new CartManager();

        @Override
        public void onGoodsAction(int action, int position, Object item,final View view) {
            // 100 loads the option picker for a goods id; the result arrives in showOptionsDialog.
            if (action == 100) {
                lastPosition = position;
                goodsHelper.loadOptionsById(item.toString(), null);
            } else if (action == 200) {
                lastPosition = position;
                // 200 adds one cart line directly; items that are not a CartRequest are ignored.
                if (item instanceof CartRequest) {
                    CartRequest request = (CartRequest) item;
                    List<CartRequest> requests = new ArrayList<>();
                    requests.add(request);
                    cartUtil.addCart(GoodsListActivity.this, requests);

                    double prevNum = 0;
                    String goodsNum = goodsList.get(position).getNumber();
                    if (StringUtils.isNotEmpty(goodsNum)) {
                        prevNum = NumberUtils.toDouble(goodsNum);
                    }

                    double addNum = 0;
                    String requestNum = request.quantity;
                    if (StringUtils.isNotEmpty(requestNum)) {
                        addNum = NumberUtils.toDouble(requestNum);
                    }

                    // The fly-to-cart animation runs only when the quantity grows, e.g. row number
                    // "2" and request "3" animate, while "1" (a decrease) does not; empty strings
                    // count as 0.
                    if (addNum > prevNum) {
                        CartManager.animateFromView(iconLocation, view, iconLayout, rootLayout, getApplicationContext(), () -> {});
                    }
                }
            } else if (action == 400) {
                lastPosition = position;
                Map param = (Map) item;
                List<Map<String, String>> list = new ArrayList<>();
                Map<String, String> map = new HashMap<>();
                map.put("price_id", (String) param.get("priceId"));
                map.put("goods_id", (String) param.get("goodsId"));
                map.put("number", (String) param.get("number"));
                map.put("units", (String) param.get("units"));
                map.put("options_id", (String) param.get("optionsId"));
                map.put("offer_whole_price", (String) param.get("offer_whole_price"));
                map.put("price", (String) param.get("price"));
                map.put("cvsNumber", (String) param.get("cvsNumber"));
                map.put("hasStgPrice", (String) param.get("hasStgPrice"));
                map.put("stgPrice", (String) param.get("stgPrice"));
                list.add(map);
                CartManager.discardList(GoodsListActivity.this, list);
            } else if (action == 300) {
                lastPosition = position;
                AbsGoodsOptionModel goodsItem = goodsList.get(position);
                Intent intent = new Intent(GoodsListActivity.this, NewGoodsDetailActivity.class);
                intent.putExtra("full_gift_id", fullGiftId);
                intent.putExtra("from", "goods_list");
                if (item instanceof String) {
                    intent.putExtra("name", (String) item);
                }
                // The tapped image's drawing cache is stored in AppUtils.cachedBitmap for the
                // detail screen to reuse.
                if (view instanceof ImageView) {
                    ImageView iv = (ImageView) view;
                    iv.setDrawingCacheEnabled(true);
                    AppUtils.cachedBitmap = iv.getDrawingCache();
                }
                intent.putExtra("goodsItemId", goodsItem.getGoods_id());
                intent.putExtra("isNoGoods", goodsItem.getIs_out_of_stock());
                AppUtils.startActivityForResultWithAnim(intent, GoodsListActivity.this, 100);
            } else if (action == 201) {
                // 201 loads options for a merged goods entry using both its goods id and its merge
                // id.
                GoodsItem g = (GoodsItem) item;
                goodsHelper.loadOptions(g.getGoods_id(), g.getGoods_merge_id(), null);
            }
        }
    };
    /**
     * Registered in onCreate for "com.cart.numList"; redraws rows, and in full-gift mode also
     * flags a full reload for the next onResume.
     */
    BroadcastReceiver cartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.cart.numList")) {
                if (fullGiftId != null) {
                    needRefresh = true;
                }
                notifyAdapterChanged();
            }
        }
    };
    public static final String TAG = "GoodsListActivity";
    public static final int REQUEST_CODE = 106;
    public static final int REQUEST_SEARCH = 108;

    /**
     * Opens the list for one collaborator with a given title, using request code 0.
     */
    public static void launch(Activity activity, String collaboratorId, String title) {
        Intent intent = new Intent(activity, GoodsListActivity.class);
        intent.putExtra("collaborator_id", collaboratorId);
        intent.putExtra("title", title);
        AppUtils.startActivityForResultWithAnim(intent, activity, 0);
    }

    /**
     * Views are bound first because everything below touches them. putFilterParam seeds
     * filterParams only with non-null extras, so refreshFilterIcon in initView highlights the
     * filter button when the screen opens pre-filtered. initView also sets sortOrder to the
     * default before the first request, and the presenter is created just before loadGoods because
     * loadGoods calls it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_goodslist);
        ButterKnife.bind(this);
        imController = new IMIconController(this);

        BroadcastUtil.register(this, "com.cart.numList", cartReceiver);
        EventBusUtils.register(this);
        goodsHelper = new GoodsOptionsLoader(this);
        goodsList = new ArrayList<>();

        searchKeyword = getIntent().getStringExtra("search");
        fullGiftId = getIntent().getStringExtra("full_gift_id");
        tagId = getIntent().getStringExtra("tag_id");
        collaboratorId = getIntent().getStringExtra("collaborator_id");
        putFilterParam("id", tagId);
        putFilterParam("collaborator_id", collaboratorId);

        code = getIntent().getStringExtra("code");
        categoryId = getIntent().getStringExtra("category_id");
        typeFlag = getIntent().getBooleanExtra("type", false);
        brand = getIntent().getStringExtra("brand");
        topicId = getIntent().getStringExtra("topic_id");
        putFilterParam("brand", brand);
        putFilterParam("topic_id", topicId);
        String title = getIntent().getStringExtra("title");
        // An empty or missing title extra falls back to the all-goods title.
        titleV.setText(StringUtils.isEmpty(title) ? getString(R.string.quanbushangpin_s02) : title);


        initView();

        presenter = new GoodsListPresenter(this);
        loadGoods(true);
        // Adds the AI recommendation entry with a margin of 56.
        AiRecommendEntryHelper.attachToActivityWithMargin(this, 56);
    }

    @Override
    protected void onDestroy() {
        // Both registrations from onCreate are released here: the broadcast receiver before super,
        // the EventBus subscription after.
        BroadcastUtil.unregister(this, cartReceiver);
        super.onDestroy();

        EventBusUtils.unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GoodsListActivity");
        MobclickAgent.onPause(this);
        // Prices cached while the page was visible are dropped whenever it leaves the foreground.
        priceCache.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GoodsListActivity");
        MobclickAgent.onResume(this);
        // Marks this page as the one that receives add-to-cart events; onAddCartEvent accepts only
        // events whose pageName matches this same simple class name.
        CartManager.pendingAddId = this.getClass().getSimpleName();

        // In full-gift mode, cart changes made elsewhere can change the rule totals, so the list
        // is reloaded from page 1 once and the flag is cleared.
        if(fullGiftId != null && needRefresh){
            needRefresh = false;
            page = 0;
            goodsList.clear();
            GoodsStockUtil.notifyRecyclerAdapter(adapter);
            loadGoods(true);
        }
        // Rows are always redrawn on resume so quantities changed on other screens show up.
        GoodsStockUtil.notifyRecyclerAdapter(adapter);
    }

    /**
     * Wires pull-to-refresh, scrolling and click handling, switches the header to search mode when
     * a code extra is present, and fills the cart bar from cached cart info.
     */
    private void initView() {
        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // 下拉刷新
                page = 0;
                goodsList.clear();
                GoodsStockUtil.notifyRecyclerAdapter(adapter);
                loadGoods(true);
            }

            // While a request is in flight loadGoods returns early, and once isEnd is set both
            // indicators are stopped here so the spinner does not hang.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // 上拉加载
                loadGoods(true);
                if (isEnd) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                }
            }
        });
        // Posted so it runs after layout, when the cart button has a screen position and a width.
        // With an iconSize of 40, for example, the IM icon sits 50 px left of the button's right
        // edge and 60 px above its top.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                cartbtnLayout.getLocationOnScreen(location);

                if (CommonUtil.isOpenIM()) {
                    imController.showAt(rootLayout,
                            location[0] + cartbtnLayout.getWidth() - (int) (imController.iconSize * 1.25),
                            location[1] - (int) (imController.iconSize * 1.5));
                }
            }
        });
        goodsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                showCountTip(newState);
            }

            // Any movement hides the position tip and may trigger the next page.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                countTipsV.setVisibility(View.GONE);
                loadNextPageIfNeeded();
            }
        });

        // One listener instance serves every button and dispatches on view id.
        ButtonClickListener listener = new ButtonClickListener();
        backV.setOnClickListener(listener);
        showTypeV.setOnClickListener(listener);
        searchV.setOnClickListener(listener);
        filterV.setOnClickListener(listener);
        priceSortV.setOnClickListener(listener);
        saleSortV.setOnClickListener(listener);
        comprhsvV.setOnClickListener(listener);
        cartbtnLayout.setOnClickListener(listener);
        clearnBtn.setOnClickListener(listener);
        searchLayout.setOnClickListener(listener);
        comprhsvV.setSkinTextColor(R.color.skin_logo);
        // The comprehensive sort starts highlighted, matching the empty default order.
        sortOrder = defaultOrder;

        // A code extra switches the header to search mode and shows the code as the query.
        if (code != null) {
            titleV.setVisibility(View.GONE);
            searchV.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchContentV.setText(code);
        }
        refreshFilterIcon();
        // Passing null is fine because onCartInfoEvent ignores its argument and reads the cached
        // cart info.
        onCartInfoEvent(null);
    }

    /**
     * When scrolling stops, shows "shown/total" for about two seconds, then tipHandler fades it
     * out. With 30 items and last visible index 9, the tip reads "10/30". If the last visible
     * index equals the total it is left unchanged, and with an unknown layout manager -1 becomes
     * 0.
     */
    private void showCountTip(int newState) {
        int totalCount = goodsList.size();
        tipHandler.removeMessages(0);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int start = -1;
            RecyclerView.LayoutManager layoutManager = goodsRV.getLayoutManager();
            if (layoutManager instanceof DHBGridLayoutManager) {
                start = ((DHBGridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof DHBLinearLayoutManager) {
                start = ((DHBLinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            if (start != totalCount) {
                start += 1;
            }
            countTipsV.setText(start + "/" + totalCount);
            countTipsV.clearAnimation();
            countTipsV.setVisibility(View.VISIBLE);
            countTipsV.startAnimation(AnimationHelper.createFadeAnimation(0.0f, 1.0f, 500L, 0));
            tipHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    /**
     * Requests the next page using the current search, sort and filter state. page is raised
     * before the request, so it is 0 during a request only when a reset happened meanwhile; that
     * case sets pendingReset so onGoodsLoaded drops the stale response and starts again from page
     * 1.
     */
    private void loadGoods(boolean changePage) {
        if (loading) { // 防止重复请求同一页
            if (page == 0) pendingReset = true;
            return;
        }
        // The flag is cleared only in onGoodsLoaded, so a response must be handled
        // there before another page can be requested.
        loading = true;
        // Stops once the last page is in, but an empty list after a reset still loads even while
        // isEnd is true.
        if (isEnd && goodsList.size() != 0) {
            loading = false;
            return;
        }
        // Semi-transparent overlay shown while loading; finishRefresh and onGoodsLoaded hide it.
        transV.setVisibility(View.VISIBLE);
        page++;
        // Filter values override the fields, and keys missing from the map become null. The code
        // maps "0000" for collaborator and brand to null, so neither is sent.
        if (filterParams != null) {
            price1 = filterParams.get("price1");
            price2 = filterParams.get("price2");
            tagId = filterParams.get("id");
            topicId = filterParams.get("topic_id");
            if ("0000".equals(filterParams.get("collaborator_id"))) {
                collaboratorId = null;
            } else {
                collaboratorId = filterParams.get("collaborator_id");
            }
            if ("0000".equals(filterParams.get("brand"))) {
                brand = null;
            } else {
                brand = filterParams.get("brand");
            }
            goodsType = filterParams.get("type");
        }
        presenter.loadData(changePage, this, searchKeyword, code, sortOrder, tagId, price1, price2, brand, collaboratorId, categoryId, typeFlag, page, pageSize, topicId, fullGiftId, goodsType);
    }

    /**
     * Stops both refresh indicators and hides the loading overlay.
     */
    @Override
    public void finishRefresh() {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefreshing();
        transV.setVisibility(View.GONE);
    }

    @Override
    public void closePage() {
        finish();
    }

    /**
     * The dialog starts from the current filterParams and reports its choice through
     * optionCallback with code 300.
     */
    @Override
    public void showScreeningDialog(ScreeningItemResult.ScreeningData screeningData) {
        FilterDialog dialog = new FilterDialog(GoodsListActivity.this, R.style.Translucent_NoTitle, screeningData, filterParams, optionCallback);
        dialog.setWindowAnimation(R.style.dialog_anim);
        dialog.show();
    }

    @Override
    public void showOptionsDialog(NOptionsResult.NOptionsData data) {
        new NewAdd2SPCDialog2(data, optionCallback, this, R.style.Dialog_Fullscreen).show();
    }

    /**
     * Handles one page of results, and the in-flight flag is cleared only at the end. On page 1 it
     * builds a layout manager and adapter for the saved showType; later pages only update the
     * adapter's footer flag and redraw. The server's cpage replaces page, e.g. "2" parses to 2.0
     * and gives 2.
     */
    @Override
    public void onGoodsLoaded(GoodsResult.GoodsResult2 result) {
        // A reset happened while this request was in flight, so its rows belong to the old
        // criteria; they are discarded and page 1 is requested instead.
        if (pendingReset) {
            pendingReset = false;
            loading = false;
            loadGoods(true);
            return;
        }
        requestGoodsPromotion(result.getList());
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.finishRefreshing();
        }
        // Only when nothing at all is loaded does the list detach its adapter and show the empty
        // image.
        if (ListUtils.isEmpty(result.getList()) && goodsList.size() <= 0) {
            goodsRV.setAdapter(null);
            noResultV.setVisibility(View.VISIBLE);
        } else {
            noResultV.setVisibility(View.GONE);
            // A code search with exactly one hit opens that product directly and closes this
            // screen.
            if(!StringUtils.isEmpty(code) && result.getList() != null && result.getList().size() == 1){
                AbsGoodsOptionModel goodsItem = result.getList().get(0);
                Intent intent = new Intent(this,NewGoodsDetailActivity.class);
                intent.putExtra("goodsItemId", goodsItem.getGoods_id());
                intent.putExtra("full_gift_id", fullGiftId);
                intent.putExtra("isNoGoods", goodsItem.getIs_out_of_stock());
                intent.putExtra("from", "goods_list");

                AppUtils.startActivityForResultWithAnim(intent,this,100);
                if(!StringUtils.isEmpty(code)){
                    finish();
                }
            }
            // The layout mode is re-read from prefs, so a mode chosen earlier through the
            // show_type button applies to new first pages.
            showType = PrefsUtils.getInt(getApplicationContext(), "showType");
            isEnd = "T".equals(result.getIs_end());
            page = NumberUtils.toDouble(result.getCpage()).intValue();
            goodsList.addAll(presenter.toGoodsList(result.getList()));
            if (page == 1) {
                if (showType == 0) {
                    goodsRV.setBackgroundColor(Color.WHITE);
                    goodsRV.setLayoutManager(new DHBLinearLayoutManager(this, DHBLinearLayoutManager.VERTICAL, false));
                    adapter = new GoodsListSmImgAdapter(goodsList);
                    ((GoodsListSmImgAdapter) adapter).setShowFooter(isEnd);
                    ((GoodsListSmImgAdapter) adapter).setCartListener(bigImgListener);
                    ((GoodsListSmImgAdapter) adapter).setFooterListener(smallImgListener);
                } else if (showType == 1) {
                    goodsRV.setBackgroundColor(Color.WHITE);
                    goodsRV.setLayoutManager(new DHBLinearLayoutManager(this, DHBLinearLayoutManager.VERTICAL, false));
                    adapter = new GoodsListNoImgAdapter(goodsList);
                    ((GoodsListNoImgAdapter) adapter).setLoadMoreEnabled(isEnd);
                    ((GoodsListNoImgAdapter) adapter).setGoodsActionListener(bigImgListener);
                    ((GoodsListNoImgAdapter) adapter).setFooterListener(smallImgListener);
                } else if (showType == 2) {
                    goodsRV.setBackgroundColor(Color.parseColor("#f6f6f6"));
                    goodsRV.setLayoutManager(new DHBGridLayoutManager(this, 2));
                    // RecyclerView keeps decorations across layout manager changes, so the grid
                    // spacing is added only once.
                    if (goodsRV.getItemDecorationCount() <= 0) {
                        goodsRV.addItemDecoration(new GridItemDecoration2(getResources().getDimensionPixelSize(R.dimen.dimen_15_dip)));
                    }
                    adapter = new GoodsListBigImgAdapter(goodsList);
                    ((GoodsListBigImgAdapter) adapter).setLoadMoreEnabled(isEnd);
                    ((GoodsListBigImgAdapter) adapter).setGoodsActionListener(bigImgListener);
                    ((GoodsListBigImgAdapter) adapter).setSmImgListener(smallImgListener);
                }
                refreshShowTypeIcon();
                goodsRV.setAdapter(adapter);
            } else {
                if (showType == 0) {
                    ((GoodsListSmImgAdapter) adapter).setShowFooter(isEnd);
                } else if (showType == 1) {
                    ((GoodsListNoImgAdapter) adapter).setLoadMoreEnabled(isEnd);
                } else if (showType == 2) {
                    ((GoodsListBigImgAdapter) adapter).setLoadMoreEnabled(isEnd);
                }
                adapter.notifyDataSetChanged();
            }
            // Once the last page is in, the grid's footer is set to span a full row.
            if (isEnd) {
                setupSpanSize();
            }
            // After the next layout, decides whether the end footer or back-to-top should show.
            addLayoutListener();
        }
        // The full-gift title is built only from the first page's rules; other pages just redraw.
        if (page == 1 && fullGiftId != null) {
            showFullGiftTitle(result);
        } else {
            notifyAdapterChanged();
        }
        transV.setVisibility(View.GONE);
        iconLayout.getLocationInWindow(iconLocation);
        loading = false;
    }

    /**
     * Applies promotions keyed by goods id. In full-gift mode, items with no entry get a
     * placeholder promotion for the full-gift id; outside it they keep what they had.
     */
    @Override
    public void updatePromotions(Map<String, GoodsItem.GoodsPromotion> map) {
        if (!ListUtils.isEmpty(goodsList) && map != null) {
            for (GoodsItem item : goodsList) {
                GoodsItem.GoodsPromotion p = map.get(item.getGoods_id());
                if (p != null) {
                    item.setGoodsPromotion(p);
                } else if (!StringUtils.isEmpty(fullGiftId)) {
                    item.setGoodsPromotion(GoodsItem.GoodsPromotion.getInstanceNoList(fullGiftId, "full_gift"));
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Joins the batch's goods ids with commas and drops the trailing one, e.g. ids 11 and 12 give
     * "11,12". An empty or null batch sends no request.
     */
    private void requestGoodsPromotion(List<GoodsItem> list) {
        if (!ListUtils.isEmpty(list)) {
            StringBuilder ids = new StringBuilder();
            for (GoodsItem item : list) {
                ids.append(item.getGoods_id()).append(",");
            }
            ids.deleteCharAt(ids.length() - 1);
            presenter.loadPromotion(this, ids.toString());
        }
    }

    /**
     * Pages ahead by position: after subtracting 15, a multiple of 30 triggers a load. Last
     * visible 45 gives 30 and loads; 44 gives 29 and does not. Position 0 is skipped, and -1 from
     * an unknown layout manager gives -16, which never matches. Repeated triggers are absorbed by
     * the loading guard.
     */
    private void loadNextPageIfNeeded() {
        int lastVisible = -1;
        RecyclerView.LayoutManager layoutManager = goodsRV.getLayoutManager();
        if (layoutManager instanceof DHBGridLayoutManager) {
            lastVisible = ((DHBGridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof DHBLinearLayoutManager) {
            lastVisible = ((DHBLinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (lastVisible != 0) {
            lastVisible -= 15;
            if (lastVisible % 30 == 0) {
                loadGoods(false);
            }
        }
    }

    /**
     * Title shows the first rule's buy amount and return amount, both rounded by system rules and
     * formatted as client money; text sizes use unit 0, raw pixels. cartDiscountTotal is cart
     * total minus full-gift total, e.g. 500 - 120 = 380. Without rules the default title, sizes
     * and search button come back.
     */
    private void showFullGiftTitle(GoodsResult.GoodsResult2 result) {
        fullGiftRules = result.getFull_gift_rule();
        if (fullGiftRules != null && fullGiftRules.size() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getString(R.string.yixiashang_b4d)).append(ConfigHelper.formatClientMoney(CommonUtil.roundPriceBySystem(fullGiftRules.get(0).getBuy_money()), titleV));
            builder.append(getString(R.string.fan_r0j)).append(ConfigHelper.formatClientMoney(CommonUtil.roundPriceBySystem(fullGiftRules.get(0).getPresent_money()), titleV));
            titleV.setText(builder);
            titleV.setTextSize(0, CommonUtil.getDimens(R.dimen.dimen_29_dip));
            totleV.setTextSize(0, CommonUtil.getDimens(R.dimen.dimen_20_dip));
            searchV.setVisibility(View.GONE);
            cartDiscountTotal = NumberUtils.toDouble(result.getCart_total()) - NumberUtils.toDouble(result.getFull_gift_total());
            mTottext.setText(getString(R.string.xiaoji_qsp));
        } else {
            titleV.setText(getString(R.string.quanbushangpin_s02));
            titleV.setTextSize(0, CommonUtil.getDimens(R.dimen.dimen_33_dip));
            totleV.setTextSize(0, CommonUtil.getDimens(R.dimen.dimen_24_dip));
            searchV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A search result switches to search mode, clears the filters and restarts with the default
     * sort. collaboratorId, topicId and fullGiftId are left as they were. Request code 100, from
     * the detail or cart screen, only redraws rows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_SEARCH == requestCode && resultCode == RESULT_OK) {
            searchKeyword = data.getStringExtra("search");
            titleV.setVisibility(View.GONE);
            searchV.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchContentV.setText(searchKeyword);
            price1 = null;
            price2 = null;
            brand = null;
            goodsType = null;
            tagId = null;
            code = null;
            categoryId = null;
            filterParams = null;
            typeFlag = false;
            refreshFilterIcon();
            sortGoods(R.id.comprhsv);
        } else if (100 == requestCode && resultCode == RESULT_OK) {
            notifyAdapterChanged();
        }
    }

    /**
     * Creates filterParams only when there is a non-null value to store, so it stays null when no
     * extra was given.
     */
    private void putFilterParam(String key, String val) {
        if (val != null) {
            if (filterParams == null) {
                filterParams = new HashMap<>();
            }
            filterParams.put(key, val);
        }
    }

    private void notifyAdapterChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Neutral style when no filter is active: all price, tag, topic and type entries are empty,
     * and brand and collaborator are empty or "0000". Anything else gets the skin-coloured icon
     * and text.
     */
    private void refreshFilterIcon() {
        if (filterParams == null || (
                StringUtils.isEmpty(filterParams.get("price1"))
                        && StringUtils.isEmpty(filterParams.get("price2"))
                        && StringUtils.isEmpty(filterParams.get("id"))
                        && StringUtils.isEmpty(filterParams.get("topic_id"))
                        && (StringUtils.isEmpty(filterParams.get("brand")) || "0000".equals(filterParams.get("brand")))
                        && StringUtils.isEmpty(filterParams.get("type")))
                && (filterParams == null || StringUtils.isEmpty(filterParams.get("collaborator_id")) || "0000".equals(filterParams.get("collaborator_id")))
        ) {
            filterV.setTextColor(Color.parseColor("#222222"));
            Drawable drawable = getResources().getDrawable(R.drawable.filter);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            filterV.setCompoundDrawables(null, null, drawable, null);
        } else {
            filterV.setSkinTextColor(R.color.skin_logo);
            Drawable drawable = SkinManager.getInstance().getSkinDrawable(this, R.drawable.filter_orange);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            filterV.setCompoundDrawables(null, null, drawable, null);
        }
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.goodslist_back:
                    finish();
                    break;
                // Cycles the layout 0 → 1 → 2 → 0, restoring the adapter position of the first
                // attached child. The empty-list guard is needed because there is then no child to
                // measure. The new mode is saved to prefs for later first pages.
                case R.id.show_type:
                    if (goodsList == null || goodsList.size() == 0) return;
                    View temp = goodsRV.getLayoutManager().getChildAt(0);
                    int pos = goodsRV.getLayoutManager().getPosition(temp);
                    if (showType == 0) {
                        showType = 1;
                        goodsRV.setBackgroundColor(Color.WHITE);
                        goodsRV.setLayoutManager(new DHBLinearLayoutManager(GoodsListActivity.this, DHBLinearLayoutManager.VERTICAL, false));
                        adapter = new GoodsListNoImgAdapter(goodsList);
                        ((GoodsListNoImgAdapter) adapter).setLoadMoreEnabled(isEnd);
                        ((GoodsListNoImgAdapter) adapter).setFooterVisible(false);
                        ((GoodsListNoImgAdapter) adapter).setGoodsActionListener(bigImgListener);
                        ((GoodsListNoImgAdapter) adapter).setFooterListener(smallImgListener);
                    } else if (showType == 1) {
                        showType = 2;
                        goodsRV.setBackgroundColor(Color.parseColor("#f6f6f6"));
                        goodsRV.setLayoutManager(new DHBGridLayoutManager(GoodsListActivity.this, 2));
                        if (goodsRV.getItemDecorationCount() <= 0) {
                            goodsRV.addItemDecoration(new GridItemDecoration2(getResources().getDimensionPixelSize(R.dimen.dimen_15_dip)));
                        }
                        adapter = new GoodsListBigImgAdapter(goodsList);
                        ((GoodsListBigImgAdapter) adapter).setLoadMoreEnabled(isEnd);
                        ((GoodsListBigImgAdapter) adapter).setFooterVisible(false);
                        ((GoodsListBigImgAdapter) adapter).setGoodsActionListener(bigImgListener);
                        ((GoodsListBigImgAdapter) adapter).setSmImgListener(smallImgListener);
                    } else if (showType == 2) {
                        showType = 0;
                        goodsRV.setBackgroundColor(Color.WHITE);
                        goodsRV.setLayoutManager(new DHBLinearLayoutManager(GoodsListActivity.this, DHBLinearLayoutManager.VERTICAL, false));
                        adapter = new GoodsListSmImgAdapter(goodsList);
                        ((GoodsListSmImgAdapter) adapter).setShowFooter(isEnd);
                        ((GoodsListSmImgAdapter) adapter).setShowBackTop(false);
                        ((GoodsListSmImgAdapter) adapter).setCartListener(bigImgListener);
                        ((GoodsListSmImgAdapter) adapter).setFooterListener(smallImgListener);
                    }
                    refreshShowTypeIcon();
                    goodsRV.setAdapter(adapter);
                    if (isEnd) {
                        setupSpanSize();
                    }
                    addLayoutListener();
                    // Scrolls to the position found before the swap, since the new layout manager
                    // starts at the top.
                    goodsRV.getLayoutManager().scrollToPosition(pos);
                    PrefsUtils.putInt(getApplicationContext(), "showType", showType);
                    break;
                case R.id.search:
                    startActivity(new Intent(GoodsListActivity.this, SearchActivity.class));
                    break;
                case R.id.search_layout:
                    startActivity(new Intent(GoodsListActivity.this, SearchActivity.class));
                    break;
                // Clears the search and filter fields and reloads with the default sort.
                // categoryId, collaboratorId, topicId and fullGiftId are not cleared here and
                // still apply to the next request.
                case R.id.cl_icon:
                    titleV.setVisibility(View.VISIBLE);
                    searchV.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    price1 = null;
                    price2 = null;
                    brand = null;
                    goodsType = null;
                    tagId = null;
                    code = null;
                    searchKeyword = null;
                    filterParams = null;
                    typeFlag = false;
                    titleV.setText(getString(R.string.quanbushangpin_s02));
                    refreshFilterIcon();
                    sortGoods(R.id.comprhsv);
                    break;
                case R.id.goods_order_c:
                    // Loads filter choices for the current keyword, collaborator and category.
                    presenter.loadScreening(GoodsListActivity.this, searchKeyword, collaboratorId, categoryId);
                    break;
                case R.id.add_layout:
                    // Visitors get the visitor prompt instead of the cart.
                    if (ConfigHelper.isVisitor()) {
                        ConfigHelper.showVisitor(GoodsListActivity.this);
                    } else {
                        AppUtils.startActivityForResultWithAnim(new Intent(GoodsListActivity.this, NewCartActivity.class), GoodsListActivity.this, 100);
                    }
                    break;
                case R.id.comprhsv:
                case R.id.sale_num:
                case R.id.price_sort:
                    // A tap during a fling only stops the scroll; sorting needs a tap while the
                    // list is idle.
                    if (goodsRV.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                        AnimationHelper.stopScroll(goodsRV);
                    } else {
                        sortGoods(v.getId());
                    }
                    break;
            }
        }
    }

    /**
     * Resets to page 1 with the chosen sort. The price button's tag holds its direction: none or
     * asc switches to desc, and desc switches to asc. The tag is kept when another sort is picked,
     * so after asc, then sales, then price, the order is desc. The price icon is always reapplied,
     * so it returns to the default for non-price sorts.
     */
    private void sortGoods(int viewId) {
        page = 0;
        goodsList.clear();
        GoodsStockUtil.notifyRecyclerAdapter(adapter);
        saleSortV.setTextColor(Color.parseColor("#222222"));
        priceSortV.setTextColor(Color.parseColor("#222222"));
        comprhsvV.setTextColor(Color.parseColor("#222222"));
        Drawable drawable = getResources().getDrawable(R.drawable.filter_price_default);
        switch (viewId) {
            case R.id.comprhsv:
                comprhsvV.setSkinTextColor(R.color.skin_logo);
                sortOrder = defaultOrder;
                break;
            case R.id.sale_num:
                saleSortV.setSkinTextColor(R.color.skin_logo);
                sortOrder = saleSortOrder;
                break;
            case R.id.price_sort:
                priceSortV.setSkinTextColor(R.color.skin_logo);
                if (priceSortV.getTag() == null) {
                    priceSortV.setTag(priceDescOrder);
                    drawable = SkinManager.getInstance().getSkinDrawable(this, R.drawable.filter_price_down);
                } else if (priceSortV.getTag().toString().equals(priceDescOrder)) {
                    priceSortV.setTag(priceAscOrder);
                    drawable = SkinManager.getInstance().getSkinDrawable(this, R.drawable.filter_price_up);
                } else {
                    priceSortV.setTag(priceDescOrder);
                    drawable = SkinManager.getInstance().getSkinDrawable(this, R.drawable.filter_price_down);
                }
                sortOrder = (String) priceSortV.getTag();
                break;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        priceSortV.setCompoundDrawables(null, null, drawable, null);
        loadGoods(true);
    }

    /**
     * In the grid, the footer position spans every column (2) and each goods cell takes one; the
     * list modes need no lookup.
     */
    private void setupSpanSize() {
        if (adapter instanceof GoodsListBigImgAdapter) {
            ((DHBGridLayoutManager) goodsRV.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return ((GoodsListBigImgAdapter) adapter).isFooterPosition(position)
                            ? ((DHBGridLayoutManager) goodsRV.getLayoutManager()).getSpanCount()
                            : 1;
                }
            });
        }
    }

    /**
     * The top-bar icon reflects the current layout mode, with 0 as the fallback.
     */
    private void refreshShowTypeIcon() {
        int iv = R.drawable.topbar_img_list_black;
        switch (showType) {
            case 1:
                iv = R.drawable.topbar_list_black;
                break;
            case 2:
                iv = R.drawable.topbar_img_black;
                break;
            case 0:
                iv = R.drawable.topbar_img_list_black;
                break;
        }
        showTypeV.setImageResource(iv);
    }

    /**
     * One-shot check after the next layout, removing itself each time. If the first visible item
     * is 0 or more pages remain, the footer and back-to-top stay hidden. Otherwise they are shown,
     * load-more is turned off, and the footer is inserted at index goodsList.size(), e.g. 30 after
     * 30 items.
     */
    private void addLayoutListener() {
        goodsRV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (adapter == null) {
                    goodsRV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    return;
                }
                int offsetY = 0;
                RecyclerView.LayoutManager layoutManager = goodsRV.getLayoutManager();
                // GridLayoutManager is a LinearLayoutManager, so both branches read the same first
                // visible position.
                if (layoutManager instanceof GridLayoutManager) {
                    offsetY = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    offsetY = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                if (offsetY == 0 || !isEnd) {
                    if (adapter instanceof GoodsListBigImgAdapter) {
                        ((GoodsListBigImgAdapter) adapter).setFooterVisible(false);
                    }
                    if (adapter instanceof GoodsListNoImgAdapter) {
                        ((GoodsListNoImgAdapter) adapter).setFooterVisible(false);
                    }
                    if (adapter instanceof GoodsListSmImgAdapter) {
                        ((GoodsListSmImgAdapter) adapter).setShowBackTop(false);
                    }
                }else{
                    if (adapter instanceof GoodsListBigImgAdapter) {
                        ((GoodsListBigImgAdapter) adapter).setFooterVisible(true);
                    }
                    if (adapter instanceof GoodsListNoImgAdapter) {
                        ((GoodsListNoImgAdapter) adapter).setFooterVisible(true);
                    }
                    if (adapter instanceof GoodsListSmImgAdapter) {
                        ((GoodsListSmImgAdapter) adapter).setShowBackTop(true);
                    }
                    if(refreshLayout != null){
                        refreshLayout.setEnableLoadmore(false);
                    }
                    adapter.notifyItemInserted(goodsList.size());
                }
                goodsRV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Redraws rows only for add-cart events tagged with this page's simple class name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        if (event.pageName.equals(getClass().getSimpleName())) {
            GoodsStockUtil.notifyRecyclerAdapter(adapter);
        }
    }

    /**
     * Refreshes the cart bar from CartManager's cached info, ignoring the event payload; it does
     * nothing until that info and the views exist. The badge hides when the count parses to 0. The
     * price shows either the policy's custom text or the rounded, formatted total.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartInfoEvent(EventCartInfo eventCartInfo) {
        NewCartResult.DataBean data = CartManager.getCartInfo();
        if (data != null && priceV != null && totleV != null && cartCountV != null) {

            if(NumberUtils.toDouble(data.getCount()).doubleValue() == 0.0 ){
                cartCountV.setVisibility(View.GONE);
            }else{
                cartCountV.setVisibility(View.VISIBLE);
            }
            cartCountV.setText(data.getCount());
            totleV.setText(getString(R.string.gong_djc) + data.getCount() + getString(R.string.zhongshangpin_sx3) + data.getTotal_quantity() + getString(R.string.jian_f1b));
            ConfigHelper.PriceDisplayPolicy policy = ConfigHelper.getPriceDisplayPolicy();
            if (policy.isTextMode()) {
                priceV.setText(ConfigHelper.formatPriceTextMode(policy.customText));
            } else {
                priceV.setText(ConfigHelper.formatClientMoney(CommonUtil.roundPriceBySystem(data.getTotal_money()), priceV));
            }
        }
    }

}
