/*
 * Shows one page of quick-buy goods in a pull-to-refresh RecyclerView and serves as the view side
 * of QuickBuyListPresenter. Loading is lazy: onCreateView and setUserVisibleHint each set a flag.
 * Only when the view exists, the page is visible and nothing has loaded yet does loadDataIfReady
 * read the type and page number from the arguments and request the first page. Results return
 * through showGoodsList, which builds the adapter on first use and otherwise merges items
 * according to the presenter's load type. Hiding the page drops the adapter and resets paging so
 * the next visit reloads.
 */
package com.rs.dhb.quickbuy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.push.R;
import com.rs.dhb.base.adapter.QuickBuyGoodsListAdapter;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.daggerbase.BasePresenterFragment;
import com.rs.dhb.daggerbase.PresenterComponent;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.helper.GoodsStockUtil;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.QuickGoodsItem;
import com.rs.dhb.quickbuy.present.QuickBuyListPresenter;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.other.GridItemDecoration;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

import data.dhb.CartManager;

import contract.QuickBuyListHost;

import java.util.List;

import javax.inject.Inject;

import prefs.BroadcastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickBuyFragment extends BasePresenterFragment implements QuickBuyListHost {
    @Inject
    QuickBuyListPresenter presenter5;
    @BindView(R.id.quickBuyGoodsListRv)
    RecyclerView mRvGoodsList;

    @BindView(R.id.tl_refresh)
    public TwinklingRefreshLayout mTlRefresh;
    @BindView(R.id.iv_back_top)
    ImageView mIvBackTop;
    @BindView(R.id.iv_no_data)
    TextView mIvNoData;
    @BindView(R.id.trans_view)
    View mTransView;

    /**
     * Null means no list has been shown since the last reset or refresh; showGoodsList then
     * rebuilds the decoration, layout manager and adapter instead of merging items.
     */
    private QuickBuyGoodsListAdapter adapter;
    private GridItemDecoration gridDecoration;
    private String type, pNum;
    private boolean viewCreated, visibleToUser;
    public boolean lazyLoaded = false;

    private boolean loading = false;

    /**
     * Holds the window coordinates of the activity's icon layout, captured after each list update
     * and used by playAddAnimation as the animation's starting point.
     */
    private int[] location = new int[2];

    public static QuickBuyFragment newInstance(String type, String pNum) {
        QuickBuyFragment fragment = new QuickBuyFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("pnum", pNum);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * True while the list holds goods, the opposite of what checkEmpty tests.
     */
    public boolean hasData() {
        return adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0;
    }

    /**
     * The load types passed by loadDataIfReady (1) and refreshData (3) replace the current items,
     * while any other type, such as 2 from load-more, appends to them. Nothing changes when the
     * adapter or its item list is null.
     */
    private void updateGoodsList(List<QuickGoodsItem> quickGoodsItemList) {
        if (adapter != null) {
            if (adapter.getItems() != null) {
                if (presenter5.getLoadType() == 1 || presenter5.getLoadType() == 3)
                    adapter.getItems().clear();
                adapter.getItems().addAll(quickGoodsItemList);
            }
        }
    }

    private void loadDataIfReady() {
        // All three flags are needed because view creation and the visibility hint can arrive in
        // either order; lazyLoaded stops a repeat call from requesting page 1 again.
        if (viewCreated && visibleToUser && !lazyLoaded) {
            lazyLoaded = true;
            // type and pNum are only read here, so onLoadMore and refreshData send null values
            // until the first lazy load has run.
            pNum = getArguments().getString("pnum");
            Log.e("lazyLoad", pNum);
            type = getArguments().getString("type");
            loading = true;
            presenter5.loadList(true, type, pNum, 1);
        }
    }

    private void initView() {
        mTlRefresh.setNestedScrollingEnabled(false);
        mTlRefresh.setHeaderView(new SinaRefreshView(getContext()));
        mTlRefresh.setBottomView(new LoadingView(getContext()));
        // Pulling up asks for the next page with load type 2; pulling down goes through
        // refreshData, which uses load type 3.
        mTlRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout twinklingRefreshLayout) {

                presenter5.loadList(true, type, pNum, 2);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshData();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        mRvGoodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
                    int lastPosition = layoutManager1.findLastVisibleItemPosition();
                    int firstPosition = layoutManager1.findFirstVisibleItemPosition();
                    // findLastVisibleItemPosition is zero-based, so the back-to-top button shows
                    // once the thirtieth row (index 29) or any later row is visible when scrolling
                    // changes state. Otherwise it is hidden.
                    if (lastPosition >= 29) {
                        setBackTopVisibility(View.VISIBLE);
                    } else
                        setBackTopVisibility(View.GONE);

                }

            }
        });
        mIvBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRvGoodsList.smoothScrollToPosition(0);
                setBackTopVisibility(View.GONE);
            }
        });

    }

    private void loadMoreIfNeeded() {
        RecyclerView.LayoutManager layoutManager = mRvGoodsList.getLayoutManager();
        int lastPosition = -1;
        if (layoutManager instanceof DHBLinearLayoutManager) lastPosition = ((DHBLinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (lastPosition > 0) {
            lastPosition -= 15;
            if (lastPosition % 30 == 0) {
                loading = true;
                presenter5.loadList(false, type, pNum, 2);
            }
        }
    }

    private void checkEmpty() {
        if ((adapter == null || adapter.getItems() == null || adapter.getItems().size() <= 0)) {
            showEmpty();
        }
    }

    /**
     * Clearing the adapter and lazyLoaded makes the next visible hint reload page 1 into a fresh
     * adapter, and the presenter is asked to reset its paging to match.
     */
    protected void resetLazyLoad() {
        adapter = null;
        lazyLoaded = false;
        if (presenter5 != null) presenter5.resetPaging();
    }

    protected void onVisibleLazy() {
        loadDataIfReady();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.fgm_quickbuy_layout, null, false);
        // Binding must come before initView, which uses the bound views. viewCreated is set only
        // after setup so that loadDataIfReady can fire here if the page is already visible.
        ButterKnife.bind(this, view);
        EventBusUtils.register(this);
        // The receiver and EventBus registrations follow the view's lifetime; onDestroyView undoes
        // both.
        BroadcastUtil.register(getContext(), "com.cart.numList", cartReceiver);
        initView();
        viewCreated = true;
        loadDataIfReady();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BroadcastUtil.unregister(getContext(), cartReceiver);
        EventBusUtils.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter5 != null) {
            presenter5.clearQuantities();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GoodsStockUtil.notifyRecyclerAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存任何状态
    }

    BroadcastReceiver cartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("com.cart.numList")) {
                    // The data extra is read as a serialized List and handed unchanged to the
                    // presenter's clearSelection.
                    List infos = (List) intent.getSerializableExtra("data");
                    presenter5.clearSelection(infos);
                }
            }

        }
    };

    /**
     * Visitors skip the call, so the presenter's stopRefresh runs only for signed-in users.
     */
    public void loadCartData() {
        if (!ConfigHelper.isVisitor()) {
            presenter5.stopRefresh();
        }
    }

    @Override
    public void showEmpty() {
        // Returns early when the views are not bound. Otherwise it shows the no-data label,
        // detaches the adapter and hides the host's bottom layout, which assumes the host is a
        // QuickBuyActivity.
        if (mIvNoData == null) return;
        mIvNoData.setVisibility(View.VISIBLE);
        mRvGoodsList.setAdapter(null);
        ((QuickBuyActivity) getActivity()).hideBottomLayout();
        loading = false;
    }

    @Override
    public void onSuccess(int requestCode, Object t) {

    }

    @Override
    public void injectComponent(PresenterComponent presenterComponent) {
        presenterComponent.injectQuickBuyFragment(this);
    }

    @Override
    public void onFailure(int requestCode, Object t) {

    }

    @Override
    public void showGoodsList(List<QuickGoodsItem> itemList, String hasNext) {
        if (mTlRefresh != null) {
            // Load-more is enabled only when hasNext is exactly "F"; any other value disables it.
            boolean enable = hasNext.equals("F");
            mTlRefresh.setEnableLoadmore(enable);
        }
        if (adapter == null) {
            // The old decoration is removed before a new one is added, so spacing does not stack
            // each time a refresh rebuilds the list.
            if (gridDecoration != null) mRvGoodsList.removeItemDecoration(gridDecoration);
            gridDecoration = new GridItemDecoration(getContext());
            mRvGoodsList.addItemDecoration(gridDecoration);
            mRvGoodsList.setLayoutManager(new DHBLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            adapter = presenter5.createAdapter(itemList, hasNext);
            adapter.setBackTopListener(new QuickBuyGoodsListAdapter.BackTopListener() {
                @Override
                public void onBackTop() {
                    mRvGoodsList.smoothScrollToPosition(0);
                }
            });
            mRvGoodsList.setAdapter(adapter);
        } else {
            updateGoodsList(itemList);
            adapter.setFooterEnabled(hasNext);
            adapter.notifyDataSetChanged();
        }


        // The label is hidden first and checkEmpty shows it again if the merged list ended up
        // empty, so it reflects the final item count.
        if (mIvNoData != null) mIvNoData.setVisibility(View.GONE);
        checkEmpty();
        // The icon position is captured after each update because the next add-to-cart animation
        // starts from it.
        if (getActivity() != null) {
            ((QuickBuyActivity) getActivity()).iconLayout.getLocationInWindow(location);
        }
        loading = false;
    }

    @Override
    public void finishHost() {
        if (getActivity() != null) getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew eventAddCart) {
        GoodsStockUtil.notifyRecyclerAdapter(adapter);

    }

    public void notifyAdapterChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();

    }

    @Override
    public void playAddAnimation(View endView) {
        // The animation runs from the captured location to endView and is drawn inside the
        // activity's root container.
        final LinearLayout iconLayout = ((QuickBuyActivity) getActivity()).iconLayout;
        final ViewGroup flRoot = ((QuickBuyActivity) getActivity()).mFlRoot;
        CartManager.animateFromView(location, endView, iconLayout, flRoot, getContext(), new CartManager.AnimationEndListener() {
            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void finishRefresh() {
        // Clears the loading flag and ends both the header and footer indicators, because the same
        // callback serves refresh and load-more.
        loading = false;
        if (mTlRefresh != null) {
            mTlRefresh.finishRefreshing();
            mTlRefresh.finishLoadmore();
        }
    }

    @Override
    public void setBackTopVisibility(int visibility) {
        mIvBackTop.setVisibility(visibility);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint triggers the lazy load. A hidden hint resets the page, so switching away
        // and back always fetches page 1 again.
        if (isVisibleToUser) {
            visibleToUser = true;
            onVisibleLazy();
        } else {
            visibleToUser = false;
            resetLazyLoad();
        }
    }

    @Override
    public void showOptionsDialog(NOptionsResult.NOptionsData item, CodedCallback cartCallback) {
        NewAdd2SPCDialog2 dialog = new NewAdd2SPCDialog2(item, cartCallback, getActivity(), R.style.Dialog_Fullscreen);
        dialog.show();
    }

    /**
     * Dropping the adapter makes showGoodsList build a new one, and load type 3 tells
     * updateGoodsList to replace rather than append.
     */
    public void refreshData() {
        adapter = null;
        loading = true;
        presenter5.loadList(true, type, pNum, 3);
    }

    @Override
    public void openGoodsDetail(Bundle data) {
        // Copies three strings from the bundle into the intent; a missing key is passed on as a
        // null extra.
        Intent goodsDetail = new Intent(getActivity(), NewGoodsDetailActivity.class);
        goodsDetail.putExtra("name", data.getString("name"));
        goodsDetail.putExtra("goodsItemId", data.getString("goodsItemId"));
        goodsDetail.putExtra("isNoGoods", data.getString("isNoGoods"));
        startActivity(goodsDetail);
    }

}
