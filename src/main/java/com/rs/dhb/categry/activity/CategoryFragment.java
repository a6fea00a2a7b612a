/*
 * Shows a product category screen in one of three layouts: a nested multi-level list, a two-pane
 * first/second level list, or a grouped list with a paged, sortable and filterable goods list
 * beside it. Which layout appears depends on which show callback the presenter invokes after
 * onCreateView asks it to load categories, and each layout adds its own view to rootLayout. In the
 * grouped layout, requestGoods turns the current filter map and sort order into a presenter
 * request; the presenter answers through showGoods, cacheGoodsResult, updatePromotions and
 * updateSortView. Paging state (pageNumber, loading, noMoreData, goodsList) is shared by the
 * scroll, refresh, sort, filter and category-click paths. Cart and detail actions remember
 * selectedGoodsId so that later callbacks can find the item by id rather than by position.
 */
package com.rs.dhb.categry.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.rs.dhb.base.adapter.Category3Level1Adapter;
import com.rs.dhb.base.adapter.Category3Level2Adapter;
import com.rs.dhb.base.adapter.Category5Adapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListSmImgAdapter;
import com.rs.dhb.base.adapter.FirstCategoryAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.present.GoodsCategoryPresenterImpl;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.helper.GoodsStockUtil;
import com.rs.dhb.goods.helper.GoodsOptionsLoader;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.view.FilterDialog;
import com.rs.dhb.view.GroupListView;
import com.rs.dhb.view.HorizontalDividerItemDecoration;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import contract.CategoryView2;

import collection.ListUtils;

import prefs.ToastUtils;

import util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's CategoryView2 and as the click target for both level adapters of the
 * two-pane layout.
 */
public class CategoryFragment extends DHBFragment implements CategoryView2, BaseLevelAdapter.OnLevelItemClickListener {
    public static final String TAG = "CategoryFragment";

    @BindView(R.id.root)
    FrameLayout rootLayout;
    private GoodsCategoryPresenterImpl presenter;
    private View levelThreeView;
    private Category3Level1Adapter levelOneAdapter;
    private Category3Level2Adapter levelTwoAdapter;
    private RecyclerView leftRecycler, rightRecycler, category5Recycler;
    private TextView seeAllText;
    /**
     * Kept so that clicks on the left pane can look up children in second_category, a map keyed by
     * first-level category_id.
     */
    private CategoryResult.CategoryData categoryData;
    /**
     * secondCategories always holds the children of the most recently chosen first-level item, so
     * level-2 clicks index into it by position.
     */
    private List<CategoryResult.CategoryItem> firstCategories, secondCategories;
    /**
     * Makes the automatic selection of the first first-level category in showCategories happen
     * only once per fragment instance.
     */
    private boolean firstLoad = true;
    //商品信息
    private RecyclerView goodsRecycler;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Guards requestGoods against overlapping requests; it is cleared by showGoods, showNoData,
     * onLoadFinished, the no-more-data early return, and when the fragment becomes visible again.
     */
    private boolean loading;
    /**
     * Set from the result's is_end flag; once true and the list is non-empty, requestGoods stops
     * asking for further pages until resetGoodsList clears it.
     */
    private boolean noMoreData;
    private GoodsListSmImgAdapter goodsAdapter;
    private List<GoodsItem> goodsList;
    private ImageView noDataImage;
    private RelativeLayout giftLayout;
    private TextView giftNameText, giftTipText;
    //购物车
    private GoodsOptionsLoader cartHelper;
    /**
     * Recorded when a goods action fires so that openGoodsDetail and addToCartAnimate can find the
     * same item through findGoodsById after the presenter calls back.
     */
    private String selectedGoodsId;
    //当前选中的type
    private int tabIndex = 1;
    //默认的筛选条件
    private Map<String, String> filterParams;
    //排序
    private SkinTextView priceSortButton, saleNumButton, filterButton, orderButton;
    /**
     * These strings become currentOrder in updateSortView and are sent unchanged to loadGoods; the
     * empty defaultOrder belongs to the comprehensive button.
     */
    private String defaultOrder = "", saleNumOrder = "sale_num,desc", priceDescOrder = "whole_price,desc", priceAscOrder = "whole_price,asc";
    /**
     * The filter-derived fields are rebuilt from filterParams on every requestGoods call, so they
     * reflect the last request rather than the dialog's live state.
     */
    private String collaboratorId = null, selectedId = null, price1 = null, price2 = null, brandId = null, currentOrder = null,
            categoryId = null;
    /**
     * pageNumber is incremented before each request, so after a reset to 0 the first request asks
     * for page 1; pageSize 30 matches the modulus in checkLoadMore.
     */
    private int pageNumber = 0, pageSize = 30;
    /**
     * Static, so the value is shared by every instance; the goods list scroll listener keeps it
     * true while the list is not idle.
     */
    public static boolean scrolling;
    private CartManager cartController = new CartManager();

    //筛选条件回调
    private CodedCallback screeningCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object data) {
            switch (code) {
                case 9999:
                    if (goodsAdapter != null) {
                        goodsAdapter.notifyDataSetChanged();
                    }
                    break;
                case 300:
                    filterParams = (Map<String, String>) data;
                    presenter.updateSortState(0, true);
                    presenter.reset();
                    requestGoods(true);
                    break;
            }
        }
    };

    @Override
    public void showGiftInfo(CategoryResult.CategoryItem parentItem) {
        final String giftId = parentItem.full_gift_id;
        if (!StringUtils.isEmpty(giftId)) {
            giftLayout.setVisibility(View.VISIBLE);
            giftNameText.setText(parentItem.full_gift_name);
            giftTipText.setText(parentItem.explanation);
            // giftId is captured here so the click opens the gift id that was current when the
            // banner was shown.
            giftLayout.setOnClickListener(v -> openGiftGoods(giftId));
        } else {
            giftLayout.setVisibility(View.GONE);
        }
    }

    private void openGiftGoods(String full_gift_id) {
        Intent intent = new Intent(getContext(), GoodsListActivity.class);
        intent.putExtra("full_gift_id", full_gift_id);
        startActivity(intent);
    }


    /**
     * Bound to the adapter footer so that its back-to-top button jumps the goods list to the first
     * item.
     */
    private GoodsListSmImgAdapter.FooterListener goodsScrollTopListener = new GoodsListSmImgAdapter.FooterListener() {
        @Override
        public void onBackTopClick() {
            goodsRecycler.scrollToPosition(0);
        }
    };

    @Override
    public void showGoods(GoodsResult.GoodsResult2 goodsData) {
        // Results are dropped while tabIndex is above 2, so only tabs 1 and 2 show goods here.
        if (tabIndex > 2) {
            return;
        }

        if (refreshLayout != null) {
            refreshLayout.setEnableLoadmore(true);
        }
        // Only an empty page 1 counts as "no goods"; an empty later page falls through, appends
        // nothing and still updates noMoreData.
        if (ListUtils.isEmpty(goodsData.getList()) && pageNumber == 1) {//无商品
            showNoData();
            goodsRecycler.setAdapter(null);
            return;
        } else {//有商品
            if (noDataImage != null) {
                noDataImage.setVisibility(View.GONE);
            }
        }
        loading = false;
        if (goodsRecycler == null) {
            return;
        }

        noMoreData = "T".equals(goodsData.getIs_end());

        int oldSize = goodsList.size();
        // Items pass through the presenter's processGoods before they join the shared list that
        // the adapter displays.
        goodsList.addAll(presenter.processGoods(goodsData.getList()));
        // Promotions are requested for the whole accumulated list, including items from earlier
        // pages.
        presenter.loadPromotions(this, goodsList);
        // A new layout manager and adapter on page 1 discard the previous scroll position and
        // footer state after a reset.
        if (pageNumber == 1) {
            goodsRecycler.setLayoutManager(new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false));
            goodsAdapter = new GoodsListSmImgAdapter(goodsList);
            goodsAdapter.setShowBackTop(noMoreData);
            goodsAdapter.setCartListener(goodsActionListener);
            goodsAdapter.setFooterListener(goodsScrollTopListener);
            goodsAdapter.setSizeMode(1);
            goodsRecycler.setVisibility(View.VISIBLE);
            goodsRecycler.setAdapter(this.goodsAdapter);
        } else {
            if (goodsAdapter != null) {
                goodsAdapter.setShowBackTop(noMoreData);
                goodsAdapter.notifyItemRangeInserted(oldSize, goodsList.size() - oldSize);
            }
        }

        // A one-shot check after layout: if the list's bottom edge plus 150dip would pass the
        // screen height, the back-to-top footer is added once; otherwise the footer is hidden and
        // load-more is disabled because everything already fits. For example, a top of 300px and a
        // height of 1500px plus a 450px margin gives 2250, which is more than a 1920px screen, so
        // the footer is shown.
        goodsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                goodsRecycler.getLocationInWindow(location);
                if (goodsAdapter != null) {
                    int height = location[1] + goodsRecycler.getMeasuredHeight();
                    if (height + CommonUtil.getDimens(R.dimen.dimen_150_dip) > AppUtils.screenHeight) {//要叠加回到顶部图标
                        if (!goodsAdapter.isShowFooter()) {
                            goodsAdapter.setShowFooter(true);
                            // The footer sits after the last goods item, so it is inserted at
                            // position goodsList.size().
                            goodsAdapter.notifyItemInserted(goodsList.size());
                        }
                    } else {//不需要显示回到顶部图标
                        goodsAdapter.setShowFooter(false);
                        refreshLayout.setEnableLoadmore(false);
                    }
                }
                // Removed on the first callback, so every showGoods call installs exactly one
                // check.
                goodsRecycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        finishRefresh();
    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the caller attaches it. The EventBus registration here is
        // paired with the unregister in onDestroy.
        View root = inflater.inflate(R.layout.fgm_category, null);
        ButterKnife.bind(this, root);
        EventBusUtils.register(this);
        // The list must exist before the presenter is created, because the category and goods
        // callbacks read and append to it.
        goodsList = new ArrayList<>();
        presenter = new GoodsCategoryPresenterImpl(this);
        presenter.loadCategories(this);
        //初始化服务类
        cartHelper = new GoodsOptionsLoader(getActivity());
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, the adapter is refreshed so that stock shown in the list is current; on show,
        // loading is cleared so that a request interrupted while hidden cannot block paging.
        if (hidden) {
            GoodsStockUtil.notifyRecyclerAdapter(goodsAdapter);
        } else {
            loading = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onPause() {
        LoadingDialog.show(getContext(), "");
        LoadingDialog.dismiss();
        super.onPause();
        // Ends the page-tracking session opened by onPageStart in onResume.
        MobclickAgent.onPageEnd("CategoryFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CategoryFragment");
        GoodsStockUtil.notifyRecyclerAdapter(goodsAdapter);
    }

    @Override
    public void showNoData() {
        noDataImage.setVisibility(View.VISIBLE);
        loading = false;
    }

    //分类 五级分类
    @Override
    public void showCategory5(CategoryResult.CategoryData cateData) {
        if (cateData == null) {
            Toast.makeText(getContext(), getString(R.string.qingjiancha_x4c), Toast.LENGTH_SHORT).show();
            return;
        }
        View cate5View = View.inflate(getContext(), R.layout.fgm_category5, null);
        category5Recycler = (RecyclerView) cate5View.findViewById(R.id.recycler_view);
        DHBLinearLayoutManager llManager = new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false);
        category5Recycler.setLayoutManager(llManager);
        // Short item animator durations keep expand and collapse of nested levels quick.
        category5Recycler.getItemAnimator().setAddDuration(100);
        category5Recycler.getItemAnimator().setRemoveDuration(100);
        category5Recycler.getItemAnimator().setMoveDuration(200);
        category5Recycler.getItemAnimator().setChangeDuration(100);
        Category5Adapter adapter = new Category5Adapter(getContext(), cateData);
        adapter.setCategoryClickListener(new Category5Adapter.CategorySelectListener() {
            @Override
            public void onCategorySelected(String name, String value, String attr_id, String attr_value_id) {
                presenter.openCategory(getActivity(), name, value);
            }
        });
        category5Recycler.setAdapter(adapter);
        List items = adapter.loadChildren(null);
        Log.e("", "" + items.toString());
        adapter.insertItems(items, 0);

        rootLayout.addView(cate5View);
    }


    //分类 默认分类
    @Override
    public void showCategories(CategoryResult.CategoryData cateData) {
        if (cateData == null) {
            Toast.makeText(getContext(), getString(R.string.qingjiancha_x4c), Toast.LENGTH_SHORT).show();
            return;
        }
        this.categoryData = cateData;
        this.firstCategories = cateData.first_category;
        this.levelThreeView = View.inflate(getContext(), R.layout.fgm_category_level3, null);
        leftRecycler = (RecyclerView) levelThreeView.findViewById(R.id.level3_rv_left);
        rightRecycler = (RecyclerView) levelThreeView.findViewById(R.id.level3_rv_right);
        seeAllText = (TextView) levelThreeView.findViewById(R.id.tv_see_all);
        giftLayout = (RelativeLayout) levelThreeView.findViewById(R.id.rl_buy_gift);
        giftNameText = (TextView) levelThreeView.findViewById(R.id.tv_buy_gift_name);
        giftTipText = (TextView) levelThreeView.findViewById(R.id.tv_buy_gift_tip);
        if (firstCategories != null) {
            levelOneAdapter = new Category3Level1Adapter(getContext(), cateData.first_category);
            HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                    .color(Color.parseColor("#cccccc"))
                    .sizeResId(R.dimen.dimen_0_5_dip).build();
            leftRecycler.setLayoutManager(new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false));
            leftRecycler.addItemDecoration(itemDecoration);
            leftRecycler.setAdapter(levelOneAdapter);
            levelOneAdapter.setOnLevelItemClickListener(this);

            //点击第一个一级分类  仅限第一次打开
            if (firstLoad) {
                // All three checks are needed: an empty list, a null first item or a missing
                // children map would otherwise fail the lookups below.
                if (!firstCategories.isEmpty() && firstCategories.get(0) != null && cateData.second_category != null) {
                    String firstName = firstCategories.get(0).category_name;
                    seeAllText.setText(getString(R.string.jinru_rkp) + firstName + "」");
                    final CategoryResult.CategoryItem firstItem = firstCategories.get(0);
                    seeAllText.setOnClickListener(v -> presenter.openCategory(getActivity(), firstItem.category_id, firstName));
                    // A first category with no entry in the map yields null, which is handed to
                    // the adapter as its list.
                    secondCategories = cateData.second_category.get(firstCategories.get(0).category_id);
                    levelTwoAdapter = new Category3Level2Adapter(getContext(), secondCategories, cateData);
                    rightRecycler.setLayoutManager(new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false));
                    rightRecycler.setAdapter(levelTwoAdapter);
                    rightRecycler.setVisibility(View.VISIBLE);
                    levelTwoAdapter.setOnLevelItemClickListener(this);
                } else {
                    rightRecycler.setVisibility(View.INVISIBLE);
                }
                firstLoad = false;
            }

        }
        rootLayout.addView(levelThreeView);
    }

    //分类 三级分类 分组（一级列表、二级列表、商品列表）
    @Override
    public void showGroupedCategories(CategoryResult.CategoryData cateData) {
        View categoryView = LayoutInflater.from(getContext()).inflate(R.layout.item_category_layout, null);
        GroupListView groupListView = (GroupListView) categoryView.findViewById(R.id.grp_lv);
        FirstCategoryAdapter firstCategoryAdapter = new FirstCategoryAdapter(cateData);
        firstCategoryAdapter.setClickCallback(new AdapterEventCallback() {
            @Override
            public void adapterViewClicked(int position, View view, Object object) {
                // A click while the goods list is still moving only stops the scroll and is
                // otherwise ignored.
                if (goodsRecycler.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    AnimationHelper.stopScroll(goodsRecycler);
                    return;
                }
                // The clicked view's tag holds the index into first_category, while object carries
                // the category id used for the request.
                CategoryResult.CategoryItem parentItem = cateData.first_category.get((int) view.getTag());
                showGiftInfo(parentItem);
                // The list stays hidden until showGoods makes it visible again for the new first
                // page.
                goodsRecycler.setVisibility(View.INVISIBLE);
                //change category_id
                filterParams = null;
                categoryId = String.valueOf(object);
                presenter.reset();
                presenter.updateSortState(R.id.comprhsv, false);
                requestGoods(true);

            }

            @Override
            public void valueChange(int position, Object object) {
            }
        });
        groupListView.setAdapter(firstCategoryAdapter);

        //初始化商品列表
        goodsRecycler = (RecyclerView) categoryView.findViewById(R.id.gds_rv);
        refreshLayout = (TwinklingRefreshLayout) categoryView.findViewById(R.id.refreshLayout);
        giftLayout = (RelativeLayout) categoryView.findViewById(R.id.rl_buy_gift);
        giftNameText = (TextView) categoryView.findViewById(R.id.tv_buy_gift_name);
        giftTipText = (TextView) categoryView.findViewById(R.id.tv_buy_gift_tip);
        noDataImage = (ImageView) categoryView.findViewById(R.id.no_data);
        //商品排序
        orderButton = categoryView.findViewById(R.id.goods_order_c);
        priceSortButton = categoryView.findViewById(R.id.price_sort);
        saleNumButton = categoryView.findViewById(R.id.sale_num);
        filterButton = categoryView.findViewById(R.id.comprhsv);

        rootLayout.addView(categoryView);


        initView();
        presenter.updateSortState(R.id.comprhsv, false);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                requestGoods(true);
            }
        });

    }

    @Override
    public void showOptionsDialog(NOptionsResult.NOptionsData option) {
        NewAdd2SPCDialog2 dialog = new NewAdd2SPCDialog2(option, screeningCallback, getActivity(), R.style.Dialog_Fullscreen);
        dialog.show();
    }

    @Override
    public void cacheGoodsResult(GoodsResult.GoodsResult2 goodsData) {
        presenter.cacheGoodsResult(goodsData);
    }

    @Override
    public void showScreening(ScreeningItemResult.ScreeningData screeningData) {
        // The dialog receives the current filterParams so it can show them, and reports the new
        // selection back through screeningCallback with code 300.
        FilterDialog dialog = new FilterDialog(this.getActivity(), R.style.Translucent_NoTitle, screeningData, filterParams, screeningCallback);
        dialog.setWindowAnimation(R.style.dialog_anim);
        dialog.show();
    }

    /**
     * itemType 1 comes from the left (first-level) adapter and rebuilds the right pane for the
     * clicked category; itemType 2 comes from the right adapter and opens the child at that
     * position in secondCategories.
     */
    @Override
    public void onItemClicked(View view, int position, int itemType) {
        switch (itemType) {
            case 1:
                final CategoryResult.CategoryItem cateItem = firstCategories.get(position);
                final String categoryName = cateItem.category_name;
                seeAllText.setText(getString(R.string.jinru_rkp) + categoryName + "」");
                levelOneAdapter.setSelectedPosition(position);
                levelOneAdapter.notifyDataSetChanged();
                if (categoryData.second_category != null) {
                    secondCategories = categoryData.second_category.get(cateItem.category_id);
                    levelTwoAdapter = new Category3Level2Adapter(getActivity(), secondCategories, categoryData);
                    rightRecycler.setLayoutManager(new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false));
                    rightRecycler.setAdapter(levelTwoAdapter);
                    rightRecycler.setVisibility(View.VISIBLE);
                    levelTwoAdapter.setOnLevelItemClickListener(this);

                    seeAllText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.openCategory(getActivity(), cateItem.category_id, categoryName);
                        }
                    });
                    // The gift banner is updated only when the children map exists; otherwise the
                    // previous banner state stays.
                    showGiftInfo(cateItem);
                } else {
                    rightRecycler.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                presenter.openCategory(getActivity(), secondCategories.get(position).category_id, secondCategories.get(position).category_name);
                break;
        }
    }


    @Override
    public void selectTab(int tabIndex) {
        // Stored here because showGoods discards results when the index is above 2.
        this.tabIndex = tabIndex;
        presenter.selectTab(tabIndex);
    }

    @Override
    public void onLoadFinished() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefreshing();
        }

        loading = false;
    }

    /**
     * Every action first checks that position is inside goodsList. Code 100 loads options for the
     * item, 200 adds a single CartRequest to the cart and animates with its quantity, 201 opens
     * the multi-attribute option picker, and any other code opens the detail page.
     */
    private GoodsListBigImgAdapter.GoodsActionListener goodsActionListener = new GoodsListBigImgAdapter.GoodsActionListener() {
        @Override
        public void onGoodsAction(int actionId, int position, Object object, View view) {
            if (ListUtils.isEmpty(goodsList) || goodsList.size() <= position) {
                ToastUtils.show(getActivity(), getString(R.string.shangpinxin_fqk));
                return;
            }
            if (actionId == 100) {
                Logger.d("onBack", getString(R.string.dianjile_sdc) + position);
                selectedGoodsId = goodsList.get(position).getGoods_id();
                presenter.loadGoodsOptions(CategoryFragment.this, object.toString());
            } else if (actionId == 200) {
                Logger.d("onBack", getString(R.string.dianjile_jq0) + position);
                if (object instanceof CartRequest) {
                    selectedGoodsId = goodsList.get(position).getGoods_id();
                    List<CartRequest> requestList = new ArrayList<>();
                    requestList.add((CartRequest) object);
                    cartController.addCart(getActivity(), requestList);
                    presenter.animateAddToCart(view, ((CartRequest) object).quantity);
                }
            } else if (actionId == 201) {//多属性加购物车 弹出选属性框
                GoodsItem goodsItem = (GoodsItem) object;
                // The multi-attribute path reads ids from the passed GoodsItem and does not update
                // selectedGoodsId.
                cartHelper.loadOptions(goodsItem.getGoods_id(), goodsItem.getGoods_merge_id(), null);
            } else {//进入商品详情
                selectedGoodsId = goodsList.get(position).getGoods_id();
                presenter.openGoodsDetail(object, view);
            }
        }
    };

    /**
     * Taps while the list is moving only stop the scroll. The three sort buttons reset paging and
     * request page 1 unless the shared scrolling flag is set; the filter button asks the presenter
     * for filter options using the collaborator id from the last request.
     */
    private class FilterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (goodsRecycler.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                AnimationHelper.stopScroll(goodsRecycler);
                return;
            }
            switch (v.getId()) {
                case R.id.comprhsv:
                    if (!scrolling) {
                        presenter.reset();
                        presenter.updateSortState(v.getId(), false);
                        requestGoods(true);
                    } else {
                        AnimationHelper.stopScroll(goodsRecycler);
                    }
                    break;
                case R.id.price_sort:
                case R.id.sale_num:
                    if (!scrolling) {
                        presenter.reset();
                        presenter.updateSortState(v.getId(), false);
                        requestGoods(true);
                    } else {
                        AnimationHelper.stopScroll(goodsRecycler);
                    }
                    break;
                case R.id.goods_order_c:
                    presenter.loadScreening(CategoryFragment.this, collaboratorId);
                    break;
            }
        }
    }

    /**
     * Wires pull-to-refresh, load-more, the sort buttons and scroll paging; it dereferences the
     * views bound in showGroupedCategories, so it must be called after that binding.
     */
    private void initView() {
        //设置支持下拉流
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setBottomView(new LoadingView(getContext()));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                //刷新
                onPullRefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                //加载更多
                requestGoods(true);

                // When nothing is left, requestGoods returns without a request, so no callback
                // would stop the indicators; they are finished here instead.
                if (noMoreData) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                }

            }
        });
        //绑定排序按钮事件
        FilterClickListener clickListener = new FilterClickListener();
        orderButton.setOnClickListener(clickListener);
        priceSortButton.setOnClickListener(clickListener);
        saleNumButton.setOnClickListener(clickListener);
        filterButton.setOnClickListener(clickListener);
        goodsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Keeps the static flag in step with the list, so sort taps can tell whether a
                // fling is in progress.
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled fires many times per gesture, so the same position can report true
                // repeatedly; the loading guard in requestGoods drops the duplicates.
                if (checkLoadMore()) {
                    requestGoods(false);
                }
            }
        });
    }

    // Loads the next page when the last visible position, offset by 15, lands on a page boundary
    private boolean checkLoadMore() {
        // Returns true when (last visible position − 15) is a multiple of 30. For example, 15 and
        // 45 give 0 and 30, so both return true, while 44 gives 29 and returns false. Position 0,
        // or a layout manager of another type, always returns false.
        boolean startLoadmore = false;
        RecyclerView.LayoutManager layoutManager = goodsRecycler.getLayoutManager();
        int lastVisibleItemPosition = 0;
        if (layoutManager instanceof DHBLinearLayoutManager) {
            lastVisibleItemPosition = ((DHBLinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (lastVisibleItemPosition == 0) {
            startLoadmore = false;
        } else {
            int visualOffset = 15;
            int diff = lastVisibleItemPosition - visualOffset;
            if (diff % 30 == 0) {
                startLoadmore = true;
            }
        }

        return startLoadmore;
    }

    /**
     * Stops if a request is in flight, or if goods are present and no more data remains. Otherwise
     * it moves to the next page, turns filterParams into request fields, with "0000" for brand or
     * collaborator treated as no choice, and passes the boolean flag through to loadGoods
     * unchanged.
     */
    private void requestGoods(boolean czjf) {
        if (loading) {
            return;
        }

        loading = true;

        //判断是否已到底部
        if (goodsList.size() != 0 && noMoreData) {
            loading = false;
            return;
        }
        pageNumber++;
        //获取商品列表
        if (filterParams != null) {
            price1 = filterParams.get("price1");
            price2 = filterParams.get("price2");
            selectedId = filterParams.get("id");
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
        } else {
            // Without a filter map, every filter field is cleared so the request carries only
            // category, order and paging.
            price1 = null;
            price2 = null;
            selectedId = null;
            brandId = null;
            collaboratorId = null;
        }
        presenter.loadGoods(czjf, this, currentOrder, selectedId, price1, price2, brandId, collaboratorId, categoryId, pageNumber, pageSize, "");
    }

    private void onPullRefresh() {
        presenter.reset();
        requestGoods(true);
    }

    /**
     * Linear scan that keeps the last match when ids repeat; it returns {-1, null} when nothing
     * matches, with the index boxed as an Integer.
     */
    private Object[] findGoodsById(String goodsId) {
        int index = -1;
        GoodsItem goodsItem = null;
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsItem g = goodsList.get(i);
            if (g.getGoods_id().equals(goodsId)) {
                index = i;
                goodsItem = g;
            }
        }
        return new Object[]{index, goodsItem};
    }

    @Override
    public void openGoodsDetail(Object param, View view) {
        Object[] goodsData = findGoodsById(selectedGoodsId);
        GoodsItem goods = (GoodsItem) goodsData[1];
        //进入商品详情
        Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
        if (param instanceof String) {
            String boxId = (String) param;
            intent.putExtra("name", boxId);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setDrawingCacheEnabled(true);
            AppUtils.cachedBitmap = imageView.getDrawingCache();

        }
        intent.putExtra("goodsItemId", goods.getGoods_id());
        intent.putExtra("isNoGoods", goods.getIs_out_of_stock());
        //最终跳转
        AppUtils.startFragmentForResultWithAnim(intent, this, 100);
    }

    @Override
    public void resetGoodsList() {
        pageNumber = 0;
        goodsList.clear();
        noMoreData = false;
    }

    @Override
    public void addToCartAnimate(View view, String number) {
        Object[] goodsData = findGoodsById(selectedGoodsId);
        int goodsIndex = (Integer) goodsData[0];
        if (goodsIndex == -1) {
            return;
        }
        GoodsItem goods = goodsList.get(goodsIndex);
        final String goodsNum = goods.getNumber();
        double stockNum = 0;
        double addNum = 0;
        if (StringUtils.isNumber(goodsNum)) {
            stockNum = Double.valueOf(goodsNum);
        }
        if (StringUtils.isNumber(number)) {
            addNum = Double.valueOf(number);
        }
        // the animation only runs when the given number exceeds the item's number
        if (stockNum >= addNum) {
            return;
        }
        CartManager.animateAddToCart(view,
                ((HomeActivity) getActivity()).tabBarLayout,
                ((HomeActivity) getActivity()).layout,
                getContext(), new CartManager.AnimationEndListener() {
                    @Override
                    public void onFinished() {

                    }
                });
    }

    @Override
    public void updatePromotions(Map<String, GoodsItem.GoodsPromotion> promoPriceMap) {
        if (!ListUtils.isEmpty(goodsList) && promoPriceMap != null) {
            for (GoodsItem goodsItem : goodsList) {
                GoodsItem.GoodsPromotion pp = promoPriceMap.get(goodsItem.getGoods_id());
                if (pp != null) {
                    goodsItem.setGoodsPromotion(pp);
                }
            }

            if (goodsAdapter != null) {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void updateSortView(int viewId, boolean filter) {
        if (filter) {
            Map<String, String> map = filterParams;
            if (map != null && (!StringUtils.isEmpty(map.get("price1")) || !StringUtils.isEmpty(filterParams.get("price2"))
                    || !StringUtils.isEmpty(filterParams.get("id"))
                    || !StringUtils.isEmpty(filterParams.get("brand")) && !"0000".equals(filterParams.get("brand")))
                    || !StringUtils.isEmpty(filterParams.get("collaborator_id")) && !"0000".equals(filterParams.get("collaborator_id"))) {
                orderButton.setSkinTextColor(R.color.skin_logo);
                Drawable drawable = SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_orange);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                orderButton.setCompoundDrawables(null, null, drawable, null);
            } else {
                orderButton.setTextColor(Color.parseColor("#222222"));
                Drawable drawable = getResources().getDrawable(R.drawable.filter);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                orderButton.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            saleNumButton.setTextColor(Color.parseColor("#222222"));
            priceSortButton.setTextColor(Color.parseColor("#222222"));
            filterButton.setTextColor(Color.parseColor("#222222"));
            Drawable drawable = getResources().getDrawable(R.drawable.filter_price_default);
            if (viewId == R.id.comprhsv) {
                filterButton.setSkinTextColor(R.color.skin_logo);
                currentOrder = defaultOrder;
                drawable = getResources().getDrawable(R.drawable.filter_price_default);
            } else if (viewId == R.id.price_sort) {
                priceSortButton.setSkinTextColor(R.color.skin_logo);
                // the tag toggles between descending and ascending price order
                if (priceSortButton.getTag() == null) {
                    priceSortButton.setTag(priceDescOrder);
                    drawable = SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_price_down);
                } else if (priceSortButton.getTag().toString().equals(priceDescOrder)) {
                    priceSortButton.setTag(priceAscOrder);
                    drawable = SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_price_up);
                } else {
                    priceSortButton.setTag(priceDescOrder);
                    drawable = SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_price_down);
                }
                currentOrder = priceSortButton.getTag().toString();
            } else if (viewId == R.id.sale_num) {
                saleNumButton.setSkinTextColor(R.color.skin_logo);
                currentOrder = saleNumOrder;
                drawable = getResources().getDrawable(R.drawable.filter_price_default);
            }
            // Only the price button's icon changes, so the direction arrow shows while price sort
            // is active and the default icon shows otherwise.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            priceSortButton.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddCart(EventAddCartNew event) {
        if (event.pageName.equals(CategoryFragment.class.getSimpleName())) {
            GoodsStockUtil.notifyRecyclerAdapter(goodsAdapter);
        }
    }
}
