/*
 * Drives a category browsing screen: a left list of first-level categories, level-2/3/5 category
 * panels, and a paged, sortable, filterable goods list. Category data arrives through
 * showCategories, and the initial JSON params either open a matching category or trigger a first
 * goods request. Category taps and panel callbacks end in showGoodsList, which sets categoryId and
 * calls requestGoodsList. The presenter answers through the CategoryView callbacks: onGoodsResult,
 * showGoods, showNoData and finishLoading. The fields pageNo, loadingGoods, noMoreData and
 * staleGoodsResponses carry paging state across these calls; clearGoods resets them between
 * requests and responses.
 */
package com.rs.dhb.categry.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.BaseLevelAdapter;
import com.rs.dhb.base.adapter.Category2NewAdapter;
import com.rs.dhb.base.adapter.Category3NewAdapter;
import com.rs.dhb.base.adapter.Category5AdapterNew;
import com.rs.dhb.base.adapter.FirstCategoryRvAdapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListSmImgAdapter;
import com.rs.dhb.base.adapter.cart.holder.CategoryHelper;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.categry.model.CategoryResult.CategoryData;
import com.rs.dhb.categry.model.CategoryResult.CategoryItem;
import com.rs.dhb.categry.model.ItemData;
import com.rs.dhb.categry.present.CategoryPresenterImpl;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.helper.GoodsOptionsLoader;
import com.rs.dhb.goods.helper.GoodsStockUtil;
import com.rs.dhb.goods.model.AbsGoodsOptionModel;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult.GoodsResult2;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult.ScreeningData;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.view.FilterDialog;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.SkinTextView;
import com.rs.dhb.view.other.RecyclerSpace;
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import collection.ListUtils;
import data.dhb.CartManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import prefs.ToastUtils;
import ui.CategoryImageSpan;
import ui.CategoryView;
import util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CategoryNewFragment extends DHBFragment implements CategoryView {
    public static final String PAGE_NAME = "CategoryNewFragment";
    /**
     * Level codes stored in categoryLevel and passed to showGoodsList and showCategoryPath; a tap
     * on the path bar uses them to reopen the level-2, level-3 or level-5 panel.
     */
    public static final int LEVEL_TOP = 0;
    public static final int LEVEL_SECOND = 1;
    public static final int LEVEL_THIRD = 2;
    public static final int LEVEL_DETAIL = 3;
    /**
     * Static, so every instance shares it; the goods list scroll listener sets it true whenever
     * the scroll state is not idle (0), and sort clicks are ignored while it is true.
     */
    public static boolean isScrolling;

    private View rootView;
    private RecyclerView categoryRv;
    private RecyclerView goodsRv;
    private ImageView noDataView;
    private TwinklingRefreshLayout goodsRefreshLayout, categoryRefreshLayout;
    private SkinTextView goodsOrderTv, priceSortTv, saleNumTv, comprehensiveTv;
    /**
     * Full category tree from the last showCategories call; selectFirstCategory, isFirstCategoryId
     * and CategoryHelper read it.
     */
    private CategoryData categoryData;
    /**
     * Created in onCreateView and shared by reference with the GoodsListSmImgAdapter built in
     * showGoods, so clearing or appending here changes what the adapter shows.
     */
    private List<GoodsItem> goodsList;
    private GoodsListSmImgAdapter goodsAdapter;
    private List<CategoryItem> level3Items;

    private RecyclerView level2Rv;
    private CategoryHelper cartHolder;
    /**
     * Copy of the data passed to showCategory3, used to look up the level-3 items of the chosen
     * parent.
     */
    private CategoryData currentCategoryData;
    private View level2Layout;

    private JSONObject initialParams;
    /**
     * Goods id of the item last tapped in the list; showGoodsDetail and showAddCartAnimation look
     * the item up by this id, not by position.
     */
    private String selectedGoodsId;

    // 展示三级分类页面
    private RecyclerView level3Rv;
    private View level3Layout;
    private Category3NewAdapter level3Adapter;

    // 展示五级分类页面
    private RecyclerView level5Rv;
    private View level5Layout;

    @BindView(R.id.id_title_path_ll)
    View id_title_path_ll;
    @BindView(R.id.id_title_path_tv)
    TextView id_title_path_tv;

    private SkinTextView seeAllLevel3Tv, seeAllLevel2Tv;
    /**
     * Set by showCategory2/3/5 before their null checks; selectSubCategory passes it on, so the
     * path bar returns to the panel that was last opened.
     */
    private int categoryLevel = LEVEL_TOP;

    /**
     * Sort strings take the form "field,direction" and are sent as sortType; the empty string
     * means the comprehensive (default) order.
     */
    private String emptySort = "";
    private String SORT_SALE_DESC = "sale_num,desc";
    private String SORT_PRICE_DESC = "whole_price,desc";
    private String SORT_PRICE_ASC = "whole_price,asc";

    /**
     * Holds null when the filter dialog returned "0000" for collaborator_id; it is also forwarded
     * to loadScreeningData when the filter dialog is opened.
     */
    private String collaboratorId = null;

    private String filterId = null; // 用于筛选
    private String minPrice = null; // 用于筛选
    private String maxPrice = null; // 用于筛选
    private String brandId = null; //  品牌id 用于筛选
    private String goodsType = null; // 用于筛选
    private String sortType = null; // 排序方式（价格降序，价格升序，销量降序，为空综合排序）
    private String categoryId = null; // 选择分类
    /**
     * Last page requested; 0 means nothing requested since clearGoods, so the next request asks
     * for page 1. pageSize matches the step of 30 used in loadMoreIfNeeded.
     */
    private int pageNo = 0;
    private int pageSize = 30;
    private boolean loadingGoods = false;
    private boolean noMoreData = false;
    private int staleGoodsResponses = 0; // 被新的第一页请求取代、结果需丢弃的请求数
    private CategoryPresenterImpl presenter;
    /**
     * Last map returned by FilterDialog through callback code 300; requestGoodsList turns it into
     * the individual filter fields on every request.
     */
    private Map<String, String> filterParams;

    /**
     * Shared by FilterDialog and NewAdd2SPCDialog2. Code 300 stores the new filter map, asks the
     * presenter for selection 0 and a view reset, then reloads from the first page; code 9999 only
     * redraws the current goods list.
     */
    private CodedCallback filterCallback = (code, result) -> {
        switch (code) {
            case 300:// 筛选
                filterParams = (Map<String, String>) result;
                presenter.updateItemSelection(0, true);
                presenter.resetView();
                requestGoodsList(true);
                break;
            case 9999:
                if (goodsAdapter != null) {
                    goodsAdapter.notifyDataSetChanged();
                }
                break;
        }
    };

    /**
     * Footer tap in the goods adapter jumps the list back to the first row.
     */
    private GoodsListSmImgAdapter.FooterListener goodsScrollListener = () -> goodsRv.scrollToPosition(0);
    private GoodsOptionsLoader goodsHelper;
    private CartManager cartManager = new CartManager();

    //根据id
    private Object[] findGoodsItemById(String goods_id) {
        int index = -1;
        GoodsItem goodsItem = null;
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsItem item = goodsList.get(i);
            if (item.getGoods_id().equals(goods_id)) {
                index = i;
                goodsItem = item;
            }
        }
        return new Object[]{index, goodsItem};
    }

    /**
     * Action types from the goods adapter: 100 loads options by the id in data, 200 adds the
     * CartRequest in data to the cart and shows a tip, 201 loads options for the GoodsItem in
     * data, and any other type opens the detail page. A position outside goodsList only shows a
     * toast.
     */
    private GoodsListBigImgAdapter.GoodsActionListener goodsItemListener = new GoodsListBigImgAdapter.GoodsActionListener() {
        @Override
        public void onGoodsAction(int type, int position, Object data, View view) {
            if (!ListUtils.isEmpty(goodsList) && goodsList.size() > position) {
                if (type == 100) {
                    Logger.d("onBack", getString(R.string.dianjile_sdc) + position);
                    selectedGoodsId = goodsList.get(position).getGoods_id(); // 记录选中的商品id
                    goodsHelper.loadOptionsById(data.toString(), null);
                } else if (type == 200) {
                    Logger.d("onBack", getString(R.string.dianjile_jq0) + position);
                    if (data instanceof CartRequest) {
                        selectedGoodsId = goodsList.get(position).getGoods_id();
                        List<CartRequest> cartRequests = new ArrayList<>();
                        CartRequest cartItem = (CartRequest) data;
                        cartRequests.add(cartItem);
                        cartManager.addCart(getActivity(), cartRequests);
                        presenter.showAddCartTips(view, cartItem.quantity);
                    }
                } else if (type == 201) {
                    GoodsItem goodsItem = (GoodsItem) data;
                    goodsHelper.loadOptions(goodsItem.getGoods_id(), goodsItem.getGoods_merge_id(), null);
                } else {// 点击了商品详情
                    selectedGoodsId = goodsList.get(position).getGoods_id(); // 记录选中的商品id
                    presenter.onGoodsClick(data, view);
                }
                return;
            }
            ToastUtils.show(getActivity(), getString(R.string.shangpinxin_fqk));
        }
    };

    private FirstCategoryRvAdapter firstCategoryAdapter = new FirstCategoryRvAdapter();
    /**
     * The list passed to showCategoryPath; the "see all" buttons set a single name, while deeper
     * selections set the full chain of names.
     */
    private ArrayList<String> categoryPath = new ArrayList<>(); // 用于一二级分类折叠的情况
    private Handler handler = new Handler();
    /**
     * Read by the delayed scroll Runnable in selectCategoryById, so the scroll uses whatever value
     * the field holds when the Runnable runs.
     */
    int selectedCategoryIndex = 0;

    /**
     * Params given here are applied once categories arrive; see showCategories.
     */
    public CategoryNewFragment(JSONObject object) {
        this.initialParams = object;
    }

    /**
     * Leaves initialParams null, so showCategories requests the default goods list directly.
     */
    public CategoryNewFragment() {

    }

    private void setSingleCategoryPath(String name) {
        categoryPath.clear();
        categoryPath.add(name);
    }

    private void setCategoryPath(ArrayList<String> path) {
        categoryPath.clear();
        categoryPath.addAll(path);
    }

    /**
     * Shows the path bar only for a non-empty path. Its click handler captures level: a tap hides
     * everything, clears the path, and reopens the panel for LEVEL_SECOND, LEVEL_THIRD or
     * LEVEL_DETAIL. For LEVEL_TOP it leaves every panel hidden.
     */
    private void showCategoryPath(ArrayList<String> path, final int level) {
        if (path != null && path.size() > 0) {
            id_title_path_ll.setVisibility(View.VISIBLE);

            CharSequence s = buildCategoryPathText(path);
            // buildCategoryPathText returns null only for an empty path, which is ruled out above;
            // the null check keeps setText from ever receiving null.
            id_title_path_tv.setText(s == null ? "" : s);
            id_title_path_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAllViews();
                    clearCategoryPath();
                    if (level == LEVEL_SECOND) {
                        level2Layout.setVisibility(View.VISIBLE);
                    } else if (level == LEVEL_THIRD) {
                        level3Layout.setVisibility(View.VISIBLE);
                    } else if (level == LEVEL_DETAIL) {
                        level5Layout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            id_title_path_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 清除分类标题数据
     */
    private void clearCategoryPath() {
        categoryPath.clear();
    }

    /**
     * Empty names are skipped. Every name except the last gets one extra character appended, and a
     * CategoryImageSpan covers that character, so it is drawn as the ic_category_space icon
     * between names. For ["Food", "Fruit"] the builder holds "Food1Fruit", with the "1" shown as
     * the icon.
     */
    private SpannableStringBuilder buildCategoryPathText(ArrayList<String> path) {
        if (path != null && path.size() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int i = 0; i < path.size(); i++) {
                String single = path.get(i);
                if (!StringUtils.isEmpty(single)) {
                    if (i < path.size() - 1) {
                        String t = single + "1";
                        SpannableString span = new SpannableString(t);
                        CategoryImageSpan imageSpan = new CategoryImageSpan(getContext(), R.drawable.ic_category_space, 0);
                        span.setSpan(imageSpan, span.length() - 1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(span);
                    } else {
                        builder.append(single);
                    }
                }
            }
            return builder;
        }
        return null;
    }

    /**
     * Builds the "all goods" row placed on top of the level-5 tree: a fresh random id, the
     * parent's category id, and the localized prefix plus the parent name, at depth 1.
     */
    private ItemData buildAllGoodsItem(CategoryItem parent) {
        String allStr = getString(R.string.string_category5_all_goods);
        return new ItemData(UUID.randomUUID().toString(), parent.category_id, allStr + parent.category_name, null, 1, null, null);
    }

    /**
     * 点击了一级分类
     *
     * @param position 点击item的位置
     */
    private void selectFirstCategory(int position, Object extra) {
        List<CategoryItem> firstCategory = categoryData.first_category;
        if (goodsRv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            AnimationHelper.stopScroll(goodsRv);
            return;
        }
        hideAllViews();
        clearCategoryPath();
        CategoryItem parent = firstCategory.get(position);
        int subLevel = parent.getCustom_sub_level();
        if (subLevel == 0) {
            // 没有子类别，跳转到列表
            String id = extra != null ? extra.toString() : "";
            showGoodsList(id, 0);
        } else if (subLevel == 1) {
            showCategory2(categoryData, parent);
        } else if (subLevel == 2) {
            showCategory3(categoryData, parent);
        } else {
            showCategory5(categoryData, parent);
        }
    }

    private void initGoodsListeners() {
        categoryRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        categoryRv.setAdapter(firstCategoryAdapter);
        goodsRefreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        goodsRefreshLayout.setBottomView(new LoadingView(getContext()));

        // Pull-down reloads from the first page. Load-more also calls requestGoodsList(true); when
        // noMoreData is already set, that call returns without a request, so the indicators are
        // closed here because no response will close them.
        goodsRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                resetAndRequestGoods();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                requestGoodsList(true);
                if (noMoreData) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                }
            }
        });
        firstCategoryAdapter.setCallback(new AdapterEventCallback() {
            @Override
            public void adapterViewClicked(int position, View clickedView, Object data) {
                selectFirstCategory(position, data);
            }

            @Override
            public void valueChange(int what, Object object) {

            }
        });
        // Refreshing the category panel drops the current category and hides every view, then
        // reloads categories; showCategories then either reapplies initialParams or requests goods
        // again.
        categoryRefreshLayout.setEnableRefresh(true);
        categoryRefreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        categoryRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                presenter.resetView();
                categoryId = null;
                hideAllViews();
                presenter.loadCategories(CategoryNewFragment.this);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

            }
        });
        CategorySortClickListener sortClickListener = new CategorySortClickListener();
        goodsOrderTv.setOnClickListener(sortClickListener);
        priceSortTv.setOnClickListener(sortClickListener);
        saleNumTv.setOnClickListener(sortClickListener);
        comprehensiveTv.setOnClickListener(sortClickListener);
        // Keeps the shared isScrolling flag in step with the goods list and checks for paging on
        // every scroll step.
        goodsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                isScrolling = newState != 0;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                loadMoreIfNeeded();
            }
        });
    }

    /**
     * The views must be found before initGoodsListeners attaches to them. The last call asks the
     * presenter to select the comprehensive sort item, which sets the default sort before the
     * first goods request.
     */
    private void bindGoodsViews() {
        categoryRv = rootView.findViewById(R.id.rvCategory);
        goodsRv = rootView.findViewById(R.id.categoryNewGoodsListRv);
        goodsRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        categoryRefreshLayout = rootView.findViewById(R.id.refreshLayoutCategory);
        noDataView = rootView.findViewById(R.id.no_data);
        goodsOrderTv = rootView.findViewById(R.id.goods_order_c);
        priceSortTv = rootView.findViewById(R.id.price_sort);
        saleNumTv = rootView.findViewById(R.id.sale_num);
        comprehensiveTv = rootView.findViewById(R.id.comprhsv);
        initGoodsListeners();
        presenter.updateItemSelection(R.id.comprhsv, false);
    }

    private void bindLevelViews() {
        level3Layout = rootView.findViewById(R.id.id_fgm_category3);
        level5Layout = rootView.findViewById(R.id.id_fgm_category5);
        level2Layout = rootView.findViewById(R.id.id_fgm_category2);
    }

    /**
     * Valid means non-empty and either a first-level id or an id for which CategoryHelper can
     * build at least one category name. Needs cartHolder, which applyInitialParams creates first;
     * any exception counts as invalid.
     */
    private boolean isValidCategoryId(String categoryId) {
        try {
            if (!TextUtils.isEmpty(categoryId)) {
                boolean isFirst = isFirstCategoryId(categoryId);
                ItemData itemData = new ItemData();
                itemData.setCategory_id(categoryId);
                List<String> names = cartHolder.buildCategoryNames(itemData, null);
                boolean isNormal = names.size() > 0;
                if (isFirst || isNormal) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false, not an exception, when categoryData or its first_category list is missing,
     * because the try block catches that case.
     */
    private boolean isFirstCategoryId(String categoryId) {
        try {
            for (CategoryItem item : categoryData.first_category) {
                if (!TextUtils.isEmpty(item.category_id)) {
                    if (item.category_id.equals(categoryId)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Only one request can run at a time, except that a first-page request after clearGoods()
     * replaces the one in flight, whose result is then dropped. loadingGoods is cleared again by finishLoading,
     * showGoods, showNoData and onHiddenChanged. pageNo goes up before the call, so the first
     * request after clearGoods() asks for page 1. showGoods relies on pageNo == 1 to rebuild the
     * adapter or show the empty view.
     */
    private void requestGoodsList(boolean reset) {
        // A request already in flight blocks new ones, except a first-page request after
        // clearGoods (pageNo == 0). That request goes ahead and bumps staleGoodsResponses, and
        // onGoodsResult and showNoData each drop one response per count, in the order responses
        // arrive.
        if (loadingGoods) {
            if (pageNo != 0) {
                return;
            }
            staleGoodsResponses++;
        }
        loadingGoods = true;
        // Once the server reported the end, paging stops while the list holds items. An empty list
        // still passes, so a reset request after clearGoods is never blocked.
        if (goodsList.size() != 0 && noMoreData) {
            loadingGoods = false;
            return;
        }
        pageNo++;
        // "0000" for brand or collaborator_id is treated as "no filter" and sent as null; without
        // a filter map every filter field is cleared, so old values are never reused.
        if (filterParams != null) {
            minPrice = filterParams.get("price1");
            maxPrice = filterParams.get("price2");
            filterId = filterParams.get("id");
            if ("0000".equals(filterParams.get("brand"))) {
                brandId = null;
            } else {
                brandId = filterParams.get("brand");
            }
            if ("0000".equals(filterParams.get("collaborator_id"))) {
                collaboratorId = null;
            } else {
                collaboratorId = filterParams.get("collaborator_id");
            }
            goodsType = filterParams.get("type");
        } else {
            minPrice = null;
            maxPrice = null;
            filterId = null;
            brandId = null;
            goodsType = null;
            collaboratorId = null;
        }
        presenter.loadGoodsData(reset, this, sortType, filterId, minPrice, maxPrice, brandId, collaboratorId, categoryId, pageNo, pageSize, goodsType);
    }

    /**
     * Only DHBLinearLayoutManager is checked; with another manager the index stays -1, becomes
     * -16, and no request is made. Otherwise a request fires when the last visible index minus 15
     * is a multiple of 30, e.g. 15, 45 or 75. For 45: 45 - 15 = 30, and 30 % 30 == 0, so
     * requestGoodsList(false) runs. Index 0 is skipped.
     */
    private void loadMoreIfNeeded() {
        RecyclerView.LayoutManager manager = goodsRv.getLayoutManager();
        int lastVisibleIndex = -1;
        if (manager instanceof DHBLinearLayoutManager) {
            lastVisibleIndex = ((DHBLinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (lastVisibleIndex != 0) {
            lastVisibleIndex -= 15;
            if (lastVisibleIndex % 30 == 0) {
                requestGoodsList(false);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // goodsList and presenter are created before the views are bound, because bindGoodsViews
        // calls the presenter and results written into goodsList need the list to exist. The
        // EventBus registration here is undone in onDestroy.
        rootView = inflater.inflate(R.layout.fgm_new_category, null);
        ButterKnife.bind(this, rootView);
        EventBusUtils.register(this);
        goodsList = new ArrayList<>();
        presenter = new CategoryPresenterImpl(this);
        presenter.loadCategories(this);
        goodsHelper = new GoodsOptionsLoader(getActivity());
        bindGoodsViews();
        bindLevelViews();
        return rootView;
    }

    private void resetAndRequestGoods() {
        presenter.resetView();
        requestGoodsList(true);
    }

    /**
     * Leaves every content area and the path bar hidden; each caller then makes exactly the view
     * it needs visible.
     */
    private void hideAllViews() {
        goodsRv.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);

        level2Layout.setVisibility(View.GONE);
        level3Layout.setVisibility(View.GONE);
        level5Layout.setVisibility(View.GONE);
        id_title_path_ll.setVisibility(View.GONE);
    }

    /**
     * 手动选择 第一个 一级分类
     */
    private void resetFirstCategorySelection() {
        // 选中第一个一级分类
        try {
            // 重置一级分类状态
            if (firstCategoryAdapter != null) {
                List<CategoryItem> categoryItems = firstCategoryAdapter.getData();
                if (categoryItems != null) {
                    for (int i = 0; i < categoryItems.size(); i++) {
                        CategoryItem item = categoryItems.get(i);
                        if (i == 0) {
                            item.isSelected = true;
                        } else {
                            item.isSelected = false;
                        }
                    }
                }
                selectFirstCategory(0, "");
                categoryRv.smoothScrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手动选择 一级分类
     *
     * @param categoryId 分类ID
     */
    private CategoryItem selectCategoryById(String categoryId) throws Exception {
        // 手动选中类别
        CategoryItem categoryItem = null;
        if (firstCategoryAdapter != null) {
            List<CategoryItem> categoryItems = firstCategoryAdapter.getData();
            if (categoryItems != null) {
                selectedCategoryIndex = 0;
                for (int i = 0; i < categoryItems.size(); i++) {
                    CategoryItem item = categoryItems.get(i);
                    item.isSelected = false; // 默认全置false
                    if (!TextUtils.isEmpty(item.category_id)) {
                        if (item.category_id.equals(categoryId)) {
                            item.isSelected = true;
                            selectedCategoryIndex = i;
                            categoryItem = item;
                        } else {
                            item.isSelected = false;
                        }
                    }
                }
                firstCategoryAdapter.notifyDataSetChanged();
                selectFirstCategory(selectedCategoryIndex, categoryId);

                categoryRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        categoryRv.smoothScrollToPosition(selectedCategoryIndex);
                    }
                }, 50);
            }
        }
        return categoryItem;
    }

    /**
     * Builds the name chain for the deeper category through CategoryHelper, then shows its goods
     * under categoryLevel, which the panel just opened by selectFirstCategory has set.
     */
    private void selectSubCategory(CategoryItem flatItem, String categoryId) {
        // 在二级以上选中
        // 创建标题路径
        ItemData node = new ItemData();
        node.setCategory_id(categoryId);
        List<String> names = cartHolder.buildCategoryNames(node, flatItem);
        ArrayList<String> categoryPathNames = new ArrayList<String>(names);
        setCategoryPath(categoryPathNames);
        showGoodsList(categoryId, categoryLevel);
    }

    /**
     * parentIds runs from the first-level id to the deepest id. The first-level category is always
     * selected first. Goods for the deepest id are shown when there is more than one parent id, or
     * a single one that has sub-levels, unless target_type is "category" and the deepest id has
     * children; in that case the opened panel stays visible. Example: ids [A, B, C] with any other
     * target_type open A's panel, then list the goods of C with a path bar.
     */
    public void applyInitialParams(JSONObject urlParams) {
        try {
            CategoryItem categoryItem = null;
            cartHolder = new CategoryHelper(categoryData);
            ArrayList<String> parentIds = cartHolder.getParentIds(urlParams);
            String categoryId = cartHolder.getCategoryId(urlParams);
            String targetType = cartHolder.getJsonString(urlParams, "target_type");
            if (parentIds.size() > 0 && isValidCategoryId(categoryId)) {
                String firstLevelCategoryId = parentIds.get(0);
                String maxLevelCategoryId = parentIds.get(parentIds.size() - 1);
                categoryItem = selectCategoryById(firstLevelCategoryId);
                boolean needLoadChildren = (parentIds.size() > 1 || (parentIds.size() == 1 && categoryItem.getCustom_sub_level() > 0)) ? true : false;
                boolean isCategoryWithChild = (targetType.equals("category") && cartHolder.hasChild(maxLevelCategoryId));
                if (needLoadChildren && !isCategoryWithChild) {
                    selectSubCategory(categoryItem, maxLevelCategoryId);
                }
            } else {
                resetFirstCategorySelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetFirstCategorySelection();
        }
    }

    @Override
    public void onAction(int id) {
        presenter.handleAction(id);
    }

    /**
     * 显示更新促销信息
     */
    @Override
    public void showPromotions(Map<String, GoodsItem.GoodsPromotion> promotionMap) {
        // Promotions are matched by goods id; items without an entry in the map keep their current
        // promotion.
        if (ListUtils.isEmpty(this.goodsList) || promotionMap == null) {
            return;
        }
        for (GoodsItem item : this.goodsList) {
            GoodsItem.GoodsPromotion promotion = promotionMap.get(item.getGoods_id());
            if (promotion != null) {
                item.setGoodsPromotion(promotion);
            }
        }
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Setting pageNo to 0 makes the next request a first-page request, which requestGoodsList lets
     * replace one in flight. Clearing noMoreData lets paging start again.
     */
    @Override
    public void clearGoods() {
        pageNo = 0;
        goodsList.clear();
        GoodsStockUtil.notifyRecyclerAdapter(goodsAdapter);
        noMoreData = false;
    }

    /**
     * 点击商品后，跳转至商品详情页面
     */
    @Override
    public void showGoodsDetail(Object goodsId, View iv) {
        // The item is found through selectedGoodsId, which the list listener set before asking the
        // presenter, not through the goodsId argument. goodsId is passed only as the "name" extra,
        // and only when it is a String.
        Object[] findData = findGoodsItemById(selectedGoodsId);
        AbsGoodsOptionModel goods = (GoodsItem) findData[1];

        Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
        if (goodsId instanceof String) {
            intent.putExtra("name", (String) goodsId);
        }
        if (iv instanceof ImageView) {
            ImageView imageView = (ImageView) iv;
            // The tapped image's drawing cache is stored in AppUtils.cachedBitmap for the detail
            // screen opened below with request code 100.
            imageView.setDrawingCacheEnabled(true);
            AppUtils.cachedBitmap = imageView.getDrawingCache();
        }
        intent.putExtra("goodsItemId", goods.getGoods_id());
        intent.putExtra("isNoGoods", goods.getIs_out_of_stock());
        AppUtils.startFragmentForResultWithAnim(intent, this, 100);
    }

    @Override
    public void finishLoading() {
        if (goodsRefreshLayout != null) {
            goodsRefreshLayout.finishLoadmore();
            goodsRefreshLayout.finishRefreshing();
        }
        if (categoryRefreshLayout != null) {
            categoryRefreshLayout.finishRefreshing();
        }
        // Clearing the flag here lets the next requestGoodsList call proceed after any response.
        loadingGoods = false;
    }

    @Override
    public void showCategories(final CategoryData categoryData) {
        if (categoryRefreshLayout != null) categoryRefreshLayout.finishRefreshing();
        this.categoryData = categoryData;
        final List<CategoryItem> firstCategoryItems = categoryData.first_category;
        firstCategoryAdapter.setNewData(firstCategoryItems);
        if (initialParams != null) {
            applyInitialParams(initialParams);
        } else {
            requestGoodsList(true);
        }
    }

    @Override
    public void onGoodsResult(GoodsResult2 goodsResult) {
        // Drops one response for each first-page request that replaced an in-flight one, so an old
        // page is not appended after clearGoods.
        if (staleGoodsResponses > 0) {
            staleGoodsResponses--;
            return;
        }
        presenter.showGoodsResult(goodsResult);
    }

    @Override
    public void showScreeningDialog(ScreeningData screeningData) {
        // The current filterParams are passed in so the dialog can show the previous choices; its
        // result comes back through filterCallback.
        FilterDialog fd = new FilterDialog(getActivity(), R.style.Translucent_NoTitle,
                screeningData, filterParams, filterCallback);
        fd.setWindowAnimation(R.style.dialog_anim);
        fd.show();
    }

    @Override
    public void showOptionsDialog(NOptionsResult.NOptionsData optionsData) {
        NewAdd2SPCDialog2 dialog = new NewAdd2SPCDialog2(optionsData, filterCallback, getActivity(), R.style.Dialog_Fullscreen);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示分类下的商品列表
     *
     * @param data  分类的 categoryId
     * @param level 分类层级
     */
    @Override
    public void showGoodsList(final String data, final int level) {
        hideAllViews();
        if (level == 0) {
            categoryId = data;
            presenter.resetView();
            requestGoodsList(true);
        } else {
            showGoodsList(data, 0);
            showCategoryPath(categoryPath, level);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        // Redraws the list on return to the screen so stock and cart state changed elsewhere are
        // shown.
        GoodsStockUtil.notifyRecyclerAdapter(goodsAdapter);
    }

    @Override
    public void showGoods(GoodsResult2 goodsResult) {
        if (goodsRefreshLayout != null) {
            goodsRefreshLayout.setEnableLoadmore(true);
        }
        // An empty first page shows the empty view through showNoData and detaches the adapter. An
        // empty later page falls through, adds nothing, and only updates noMoreData and the
        // footer.
        if (ListUtils.isEmpty(goodsResult.getList()) && pageNo == 1) {
            showNoData();
            goodsRv.setAdapter(null);
            return;
        } else {
            if (noDataView != null) {
                noDataView.setVisibility(View.GONE);
            }
        }
        loadingGoods = false;
        if (goodsRv == null) {
            return;
        }
        // The server marks the last page with is_end "T"; the flag stops requestGoodsList and
        // makes the adapter show its footer.
        noMoreData = "T".equals(goodsResult.getIs_end());

        goodsList.addAll(presenter.processGoodsList(goodsResult.getList()));
        presenter.loadPromotionGoods(this, goodsList);

        // Page 1 gets a new layout manager and adapter bound to goodsList. Later pages rely on
        // that shared list and only notify the adapter.
        if (pageNo == 1) {
            goodsRv.setLayoutManager(new DHBLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            goodsAdapter = new GoodsListSmImgAdapter(goodsList);
            goodsAdapter.setShowFooter(noMoreData);
            goodsAdapter.setCartListener(goodsItemListener);
            goodsAdapter.setFooterListener(goodsScrollListener);
            goodsAdapter.setSizeMode(1);
            goodsRv.setVisibility(View.VISIBLE);
            goodsRv.setAdapter(goodsAdapter);
        } else {
            if (goodsAdapter != null) {
                goodsAdapter.setShowFooter(noMoreData);
                goodsAdapter.notifyDataSetChanged();
            }
        }
        // Runs once after the next layout, then removes itself. If the list bottom plus 150dip
        // reaches past the screen height, a back-to-top row is added after the last goods.
        // Otherwise that row is hidden and load-more is turned off, since the content already fits
        // on screen.
        goodsRv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                goodsRv.getLocationInWindow(location);
                if (goodsAdapter != null) {
                    if (location[1] + goodsRv.getMeasuredHeight() + CommonUtil.getDimens(R.dimen.dimen_150_dip) > AppUtils.screenHeight) {
                        if (!goodsAdapter.isShowBackTop()) {
                            goodsAdapter.setShowBackTop(true);
                            goodsAdapter.notifyItemInserted(goodsList.size());
                        }
                    } else {
                        goodsAdapter.setShowBackTop(false);
                        goodsRefreshLayout.setEnableLoadmore(false);
                    }
                }
                goodsRv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        finishRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding redraws the list; showing again clears loadingGoods so a request left pending
        // while hidden cannot block the next one.
        if (hidden) {
            GoodsStockUtil.notifyRecyclerAdapter(goodsAdapter);
        } else {
            loadingGoods = false;
        }
    }

    @Override
    public void finishRefresh() {
        if (goodsRefreshLayout != null) {
            goodsRefreshLayout.finishRefreshing();
            goodsRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void showAddCartAnimation(View anchor, String message) {
        // Returns early when the selected goods id is no longer in the list.
        Object[] findData = findGoodsItemById(selectedGoodsId);
        int index = (int) findData[0];
        if (index == -1) {
            return;
        }
        // 执行加购动画
        GoodsItem goodsItem = goodsList.get(index);
        String number = goodsItem.getNumber();
        // Non-numeric values count as 0. The fly-to-cart animation runs only when the added amount
        // in message is greater than the item's number: number "2" with message "5" animates,
        // while "5" with "5" does not.
        double leftVolume = StringUtils.isNumber(number) ? Double.valueOf(number) : 0;
        double addVolume = StringUtils.isNumber(message) ? Double.valueOf(message) : 0;
        if (leftVolume >= addVolume) {
            return;
        }
        // Casts the host to HomeActivity to reach its cart tab and root layout, so this method
        // works only inside that activity.
        CartManager.animateAddToCart(
                anchor, ((HomeActivity) getActivity()).tabBarLayout.getBar_cart(),
                ((HomeActivity) getActivity()).layout,
                getContext(),
                new CartManager.AnimationEndListener() {
                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * 显示没有数据
     */
    @Override
    public void showNoData() {
        // Uses the same stale counter as onGoodsResult, so a replaced request's empty result does
        // not show the empty view.
        if (staleGoodsResponses > 0) {
            staleGoodsResponses--;
            return;
        }
        noDataView.setVisibility(View.VISIBLE);
        loadingGoods = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        // Only events tagged with this class's simple name redraw the list; cart changes from
        // other pages are ignored here.
        if (event.pageName.equals(CategoryNewFragment.class.getSimpleName())) {
            GoodsStockUtil.notifyRecyclerAdapter(goodsAdapter);
        }
    }

    @Override
    public void onPause() {
        // The loading dialog is cleared and dismissed before the fragment pauses, so it is not
        // left over another screen.
        LoadingDialog.setMessage(getContext(), "");
        LoadingDialog.dismiss();
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; pending Handler messages are removed as
        // well.
        EventBusUtils.unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 展示二级分类
     */
    @Override
    public void showCategory2(CategoryData data, CategoryItem parent) {
        categoryLevel = LEVEL_SECOND;
        if (data == null) {
            Toast.makeText(getContext(), getString(R.string.qingjiancha_x4c), Toast.LENGTH_SHORT).show();
            return;
        }
        // Children are looked up by the parent's id in second_category. The panel's RecyclerView
        // is reused across calls, so the spacing decoration is added only when none exists yet, to
        // avoid stacking margins.
        List<CategoryItem> level2Items = data.second_category.get(parent.category_id);
        level2Layout.setVisibility(View.VISIBLE);
        level2Rv = level2Layout.findViewById(R.id.level2_rv_right);
        seeAllLevel2Tv = level2Layout.findViewById(R.id.tv_see_all_ll2);
        // "See all" lists the parent's own goods, with only the parent name in the path.
        seeAllLevel2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSingleCategoryPath(parent.category_name);
                showGoodsList(parent.category_id, categoryLevel);
            }
        });

        seeAllLevel2Tv.setText(getString(R.string.jinru_rkp) + parent.category_name + "】");
        BaseLevelAdapter adapter = new Category2NewAdapter(getContext(), level2Items);
        level2Rv.setLayoutManager(new DHBGridLayoutManager(getContext(), 3));
        if (level2Rv.getItemDecorationCount() == 0) {
            int rightMargin = getResources().getDimensionPixelSize(R.dimen.dimen_10_dip);
            RecyclerSpace recyclerSpace = new RecyclerSpace(rightMargin, -1, 0);
            level2Rv.addItemDecoration(recyclerSpace);
        }
        level2Rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseLevelAdapter.OnLevelItemClickListener() {
            @Override
            public void onItemClicked(View view, int position, int key) {
                // An item tap sets a two-name path [parent, child] and lists the child's goods;
                // the path bar then returns to this level-2 panel.
                CategoryItem pkg = level2Items.get(position);
                ArrayList<String> names = new ArrayList<>();
                names.add(parent.category_name);
                names.add(pkg.category_name);
                setCategoryPath(names);
                showGoodsList(pkg.category_id, CategoryNewFragment.LEVEL_SECOND);
            }
        });
    }

    // 展示五级分类
    @Override
    public void showCategory5(CategoryData data, CategoryItem parent) {
        categoryLevel = LEVEL_DETAIL;
        if (data == null) {
            Toast.makeText(getContext(), getString(R.string.qingjiancha_x4c), Toast.LENGTH_SHORT).show();
            return;
        }
        level5Layout.setVisibility(View.VISIBLE);
        level5Rv = level5Layout.findViewById(R.id.recycler_view);
        DHBLinearLayoutManager layoutManager = new DHBLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        level5Rv.setLayoutManager(layoutManager);
        level5Rv.getItemAnimator().setAddDuration(100);
        level5Rv.getItemAnimator().setRemoveDuration(100);
        level5Rv.getItemAnimator().setMoveDuration(200);
        level5Rv.getItemAnimator().setChangeDuration(100);
        Category5AdapterNew adapter5 = new Category5AdapterNew(getContext(), data, parent);
        adapter5.setSelectionListener(new Category5AdapterNew.CategorySelectListener() {
            @Override
            public void onCategorySelected(String categoryId, String parentName,
                                           String nodeName, String categoryName, ArrayList<String> categoryNames) {
                setCategoryPath(categoryNames);
                showGoodsList(categoryId, CategoryNewFragment.LEVEL_DETAIL);
            }
        });
        level5Rv.setAdapter(adapter5);
        // The parent's children are loaded from a root node at depth 1, inserted at the top and
        // expanded. The "all goods" row is inserted at position 0 afterwards, so it ends up above
        // them.
        List<ItemData> childNodes = adapter5.loadChildren(new ItemData(
                UUID.randomUUID().toString(),
                parent.category_id, parent.category_name,
                null, 1, null, null));
        adapter5.insertItems(childNodes, 0);
        adapter5.expandItems(childNodes);
        adapter5.insertItem(buildAllGoodsItem(parent), 0);
    }

    @Override
    public void showCategory3(CategoryData data, CategoryItem parent) {
        categoryLevel = LEVEL_THIRD;
        if (data == null) {
            Toast.makeText(getContext(), getString(R.string.qingjiancha_x4c), Toast.LENGTH_SHORT).show();
            return;
        }
        this.currentCategoryData = data;
        level3Layout.setVisibility(View.VISIBLE);
        level3Rv = level3Layout.findViewById(R.id.level3_rv_right);
        seeAllLevel3Tv = level3Layout.findViewById(R.id.tv_see_all_ll);
        // "See all" lists the parent's goods with a single-name path; the path bar then returns to
        // this level-3 panel.
        seeAllLevel3Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSingleCategoryPath(parent.category_name);
                showGoodsList(parent.category_id, CategoryNewFragment.LEVEL_THIRD);
            }
        });
        if (null != parent) {
            // Without second_category the list is made invisible and the adapter from any earlier
            // call stays attached to it.
            if (null != currentCategoryData.second_category) {
                seeAllLevel3Tv.setText(getString(R.string.jinru_rkp) + parent.category_name + "】");
                level3Items = currentCategoryData.second_category.get(parent.category_id);
                level3Adapter = new Category3NewAdapter(getContext(), level3Items, currentCategoryData, parent);
                level3Rv.setLayoutManager(new DHBLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                level3Rv.setAdapter(level3Adapter);
                level3Rv.setVisibility(View.VISIBLE);
                level3Adapter.setOnCategoryClickListener(new Category3NewAdapter.OnCategoryClickListener() {
                    //分类点击跳转事件
                    @Override
                    public void onCategoryClick(String itemId, ArrayList<String> categoryNames) {
                        setCategoryPath(categoryNames);
                        showGoodsList(itemId, CategoryNewFragment.LEVEL_THIRD);
                    }
                });
            } else {
                level3Rv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void updateSortView(int id, boolean b) {
        // With b true, only the filter button changes: it is highlighted when any filter value is
        // set. Brand and collaborator_id also need to differ from "0000", which means "no filter".
        if (b) {
            boolean isHighlight = null != filterParams &&
                    (!StringUtils.isEmpty(filterParams.get("price1"))
                            || !StringUtils.isEmpty(filterParams.get("price2"))
                            || !StringUtils.isEmpty(filterParams.get("id"))
                            || (!StringUtils.isEmpty(filterParams.get("brand")) && !"0000".equals(filterParams.get("brand")))
                            || !StringUtils.isEmpty(filterParams.get("type"))
                            || (!StringUtils.isEmpty(filterParams.get("collaborator_id")) && !"0000".equals(filterParams.get("collaborator_id"))));
            if (isHighlight) {
                goodsOrderTv.setSkinTextColor(R.color.skin_logo);
                Drawable drawable = SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_orange);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                goodsOrderTv.setCompoundDrawables(null, null, drawable, null);
            } else {
                goodsOrderTv.setTextColor(Color.parseColor("#222222"));
                Drawable drawable = getResources().getDrawable(R.drawable.filter);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                goodsOrderTv.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            // With b false, all three sort labels are reset and the one matching id is
            // highlighted. sortType is set, and the price icon is reset unless price was chosen.
            saleNumTv.setTextColor(Color.parseColor("#222222"));
            priceSortTv.setTextColor(Color.parseColor("#222222"));
            comprehensiveTv.setTextColor(Color.parseColor("#222222"));
            Drawable drawable = getResources().getDrawable(R.drawable.filter_price_default);
            switch (id) {
                case R.id.comprhsv:
                    comprehensiveTv.setSkinTextColor(R.color.skin_logo);
                    sortType = emptySort;
                    drawable = getResources().getDrawable(R.drawable.filter_price_default);
                    break;
                case R.id.sale_num:
                    saleNumTv.setSkinTextColor(R.color.skin_logo);
                    sortType = SORT_SALE_DESC;
                    drawable = getResources().getDrawable(R.drawable.filter_price_default);
                    break;
                case R.id.price_sort:
                    priceSortTv.setSkinTextColor(R.color.skin_logo);
                    // The tag stores the current price order across taps: the first tap gives
                    // descending, then it alternates ascending, descending. The tag is kept when
                    // another sort is chosen, so the next price tap continues from the last price
                    // order.
                    if (priceSortTv.getTag() == null) {
                        priceSortTv.setTag(SORT_PRICE_DESC);
                        drawable = SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_price_down);
                    } else if (priceSortTv.getTag().toString().equals(SORT_PRICE_DESC)) {
                        priceSortTv.setTag(SORT_PRICE_ASC);
                        drawable = SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_price_up);
                    } else {
                        priceSortTv.setTag(SORT_PRICE_DESC);
                        drawable = SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_price_down);
                    }
                    sortType = priceSortTv.getTag().toString();
                    break;
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            priceSortTv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * A tap while the goods list is moving only stops the scroll. The three sort labels reset the
     * view, set the sort, and reload from the first page. The filter label asks the presenter for
     * screening data, scoped to the current collaboratorId.
     */
    private class CategorySortClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (goodsRv.getScrollState() != 0) {
                AnimationHelper.stopScroll(goodsRv);
                return;
            }
            switch (v.getId()) {
                case R.id.comprhsv:
                case R.id.price_sort:
                case R.id.sale_num:
                    if (!isScrolling){
                        presenter.resetView();
                        presenter.updateItemSelection(v.getId(), false);
                        requestGoodsList(true);
                    } else {
                        AnimationHelper.stopScroll(goodsRv);
                    }
                    break;
                case R.id.goods_order_c:
                    presenter.loadScreeningData(CategoryNewFragment.this, collaboratorId);
                    break;
            }
        }
    }
}
