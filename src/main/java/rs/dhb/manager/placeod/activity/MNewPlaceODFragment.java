/*
 * Shows an orderable goods list for the client id passed in the arguments. The list is either
 * paged and filtered by category and keyword, or, when a goods object was passed in, that goods
 * pinned first with the detail the presenter loads for it. The fragment is the view for
 * PlaceODPresenter: user actions clear goodsList and ask the presenter to load, and the presenter
 * answers through showGoodsList, updateStock, onRefreshDone and the other view methods. Cart
 * changes arrive over EventBus and are copied into matching rows. onCreateView must run first,
 * because it binds the views, registers for events and creates the presenter through
 * applySelectedGoods.
 */
package rs.dhb.manager.placeod.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EmptyObserver;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.view.DividerGridItemDecoration;
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import v6.PlaceOrderView;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import loading.LoadingHelper;

import io.reactivex.annotations.NonNull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.goods.activity.MCategoryActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import rs.dhb.manager.placeod.present.PlaceODPresenter;
import rs.dhb.manager.view.SingleOptionsDialog;

import number.NumberUtils;

public class MNewPlaceODFragment extends DHBFragment implements PlaceOrderView {

    private static final String TAG = "MNewPlaceODFragment";
    @BindView(R.id.root_layout)
    RelativeLayout rootView;
    @BindView(R.id.ib_scan)
    ImageButton mScanBtn;
    @BindView(R.id.search_goods_sch)
    ClearEditText mClearEditText;
    @BindView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @BindView(R.id.category_btn)
    ImageButton mCategoryBtn;
    @BindView(R.id.tl_refresh)
    TwinklingRefreshLayout mTlRefresh;
    @BindView(R.id.rv_goods_list)
    RecyclerView mRvGoodsList;
    @BindView(R.id.empty)
    LinearLayout mLlEmLayout;
    @BindView(R.id.count_tips)
    TextView countTipsV;

    /**
     * Built on the first showGoodsList call and set back to null in onDestroy, so the many null
     * checks cover both the time before the first load and the time after destruction.
     */
    private MPlaceODAdapter adapter;
    /**
     * Null means no category filter; set by setCategory and cleared by searchGoods when it
     * finishes the current activity.
     */
    private String categoryId;
    private String keyword;
    /**
     * Created lazily by loadInitialData or loadGoodsDetail, so it is null until applySelectedGoods
     * has run once.
     */
    private PlaceODPresenter presenter;
    private String clientId;
    /**
     * When non-null the fragment is in single-goods mode: search is hidden, load-more is off,
     * pull-to-refresh reloads its detail, and it is inserted at index 0 of every loaded batch.
     */
    private MPLGoodsListResult.MPLGoodsList selectedGoods;
    /**
     * Built by showOptionsDialog and only shown later by showOptions, so showOptions relies on
     * showOptionsDialog having run first.
     */
    private SingleOptionsDialog optionsDialog;
    /**
     * Handed to the adapter when the adapter is built; later appends are followed by
     * notifyItemRangeInserted and clears by notifyDataSetChanged.
     */
    private List<MPLGoodsListResult.MPLGoodsList> goodsList = new ArrayList<>();
    private ImageView backTopView;
    /**
     * Static, so the value is shared by all instances and is read each time a presenter is
     * created.
     */
    public static boolean hasPicture;

    // Fades the item count tip out again after it was shown
    private Handler tipsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countTipsV.clearAnimation();
            countTipsV.startAnimation(AnimationHelper.createAlphaAnimation(1, 0.0f, 200, 0));
        }
    };

    /**
     * Set in onPause so that onResume rechecks the list only after the fragment was actually
     * paused.
     */
    boolean pendingRefresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's own root parameters are not applied against
        // the container.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fgm_m_new_place, null, false);

        ButterKnife.bind(this, v);
        EventBusUtils.register(this);
        initView();
        // Assumes arguments exist, as newInstance always sets them; a missing "goods" entry
        // selects list mode.
        applySelectedGoods(getArguments().getSerializable("goods") != null ? (MPLGoodsListResult.MPLGoodsList) getArguments().getSerializable("goods") : null);
        return v;
    }

    /**
     * Resets the list, the presenter state and both filters before loading, so switching goods
     * never mixes old rows with new ones. On the first call the presenter is still null and its
     * refresh is skipped. A null goods loads the filtered list; any other goods hides the search
     * bar and disables paging before loading its detail.
     */
    private void applySelectedGoods(MPLGoodsListResult.MPLGoodsList mplGoodsList) {
        selectedGoods = mplGoodsList;
        if (goodsList != null) {
            goodsList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (presenter != null) {
            presenter.refresh();
        }
        categoryId = null;
        keyword = null;
        if (mplGoodsList == null) {
            loadInitialData();
            return;
        }
        mSearchLayout.setVisibility(View.GONE);
        mTlRefresh.setEnableLoadmore(false);
        loadGoodsDetail();
    }

    /**
     * Stores the client id and the optional goods so onCreateView can read them back after
     * recreation.
     */
    public static MNewPlaceODFragment newInstance(String client_id, MPLGoodsListResult.MPLGoodsList selectedGoods) {
        Bundle args = new Bundle();
        args.putString("client_id", client_id);
        args.putSerializable("goods", selectedGoods);
        MNewPlaceODFragment fragment = new MNewPlaceODFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        mTlRefresh.setHeaderView(new SinaRefreshView(getContext()));
        mTlRefresh.setBottomView(new LoadingView(getContext()));
        // Pull-to-refresh requests with modeLoadMore and load-more requests with modeRefresh;
        // onRefreshDone maps the same constants back, so modeLoadMore ends the header animation
        // and modeRefresh ends the footer one.
        mTlRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The list is emptied and the presenter reset before reloading, so the answer
                // replaces the rows instead of being appended after them.
                goodsList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                presenter.refresh();
                if (selectedGoods == null) {
                    presenter.showMessage(PlaceODPresenter.modeLoadMore, categoryId, keyword);
                } else {
                    presenter.showSkuDetail(selectedGoods.getGoods_id(), selectedGoods.getRelation_goods(), selectedGoods.getKeywords(), selectedGoods.getBrand_id(), selectedGoods.getCategory_id());
                }

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                presenter.showMessage(PlaceODPresenter.modeRefresh, categoryId, keyword);
            }
        });
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action of the soft keyboard triggers a search; other actions
                // return false so the default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH && mClearEditText.getText() != null) {
                    searchGoods(mClearEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });
        mCategoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MCategoryActivity.class);
                // Request code 200 identifies the category picker result for this fragment.
                i.putExtra("loadlocaldata", true);
                AppUtils.startFragmentForResultWithAnim(i, MNewPlaceODFragment.this, 200);
            }
        });
        mScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() == null) {
                    return;
                }
                // The host is cast to MNewPlaceODActivity, so this fragment must live inside that
                // activity; the scanner starts only from the permission callback.
                requestCameraPermission(granted -> ((MNewPlaceODActivity) getActivity()).startScanActivity());
            }
        });
        mRvGoodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll state changes drive the item count tip; onScrolled adds nothing beyond
                // the default.
                showItemCount(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    private void loadInitialData() {
        clientId = getArguments().getString("client_id");
        // A new presenter is created on each call, so the pagination state starts fresh;
        // hasPicture is passed before the first request so it already applies to it.
        presenter = new PlaceODPresenter(this, clientId, getContext());
        presenter.setLoading(hasPicture);
        // Uses modeRefresh, so onRefreshDone ends the load-more footer for this initial request.
        presenter.showMessage(PlaceODPresenter.modeRefresh, categoryId, keyword);
    }

    private void loadGoodsDetail() {
        // Keeps an existing presenter and client id, so selecting another goods reuses the
        // presenter that applySelectedGoods has just reset.
        if (clientId == null) {
            clientId = getArguments().getString("client_id");
        }
        if (presenter == null) {
            presenter = new PlaceODPresenter(this, clientId, getContext());
            presenter.setLoading(hasPicture);
        }
        presenter.showSkuDetail(selectedGoods.getGoods_id(), selectedGoods.getRelation_goods(), selectedGoods.getKeywords(), selectedGoods.getBrand_id(), selectedGoods.getCategory_id());
    }


    public void selectGoods(MPLGoodsListResult.MPLGoodsList goods) {
        applySelectedGoods(goods);
    }

    /**
     * Requires a presenter, so it must not be called before onCreateView. Every loaded item is
     * flagged, so the already shown rows change too, not only future ones.
     */
    public void setShowPicture(boolean showPicture) {
        presenter.setLoading(showPicture);
        for (MPLGoodsListResult.MPLGoodsList i : goodsList) {
            i.setHasPicture(showPicture);
        }
        MOrderValetActivity.unusedFlag = showPicture;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isActivityValid() {
        return MOrderValetActivity.shouldCheckStock(getContext());
    }

    @Override
    public void onRefreshDone(int mode) {
        // The loading dialog is dismissed for every mode. Modes other than the two known ones end
        // both animations, so neither indicator keeps spinning.
        LoadingDialog.dismissLoading();
        if (mode == PlaceODPresenter.modeLoadMore) {
            mTlRefresh.finishRefreshing();
        } else if (mode == PlaceODPresenter.modeRefresh) {
            mTlRefresh.finishLoadmore();
        } else {
            mTlRefresh.finishRefreshing();
            mTlRefresh.finishLoadmore();
        }
    }

    @Override
    public void onItemChanged(int cartNum, int position, String goodsId) {
        // Rows are redrawn only when the position lies inside goodsList and holds an item; -1 or a
        // stale position leaves the list alone.
        if (adapter != null && position != -1 && goodsList.size() > position && goodsList.get(position) != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOptionsChanged(String totalPrice, String totalAmount) {
        // Totals go to the host only while the fragment is attached, and the host must be an
        // MNewPlaceODActivity.
        if (getActivity() != null) {
            ((MNewPlaceODActivity) getActivity()).updateTotals(totalPrice, totalAmount);
        }
    }

    @Override
    public void showOptions(Map<String, String> optionsPricesMap) {
        optionsDialog.updateAvailableNumbers(optionsPricesMap);
        optionsDialog.show();
    }

    @Override
    public void updateStock(int toPosition, Map<String, Map<String, String>> stockMap) {
        // toPosition is a 1-based page number with 30 items per page. Page 2 of a 45-item list
        // gives start 30 and end 60, clamped to 45, so items 30 to 44 are updated.
        int startPosition = (toPosition - 1) * 30;
        int endPosition = toPosition * 30;
        if (endPosition > goodsList.size()) {
            endPosition = goodsList.size();
        }
        for (int i = startPosition; i < endPosition; i++) {
            MPLGoodsListResult.MPLGoodsList mplGoodsList = goodsList.get(i);
            // Goods whose options flag is "T" take the whole per-option stock map; the others take
            // the single stock value under their price id. Both branches expect stockMap to hold
            // an entry for every goods id in the page.
            if ("T".equals(mplGoodsList.getOptions())) {
                mplGoodsList.setMultiple_stock(stockMap.get(mplGoodsList.getGoods_id()));
            } else {
                mplGoodsList.setStock(stockMap.get(mplGoodsList.getGoods_id()).get(mplGoodsList.getPrice_id()));
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
    public void onCartChanged(final String[] s) {
        // The array holds goods id, cart count, cart price and gift count, in that order, as the
        // log line shows; without a goods id there is nothing to match.
        if (s[0] == null) {
            return;
        }
        Log.e("threadMode", " goods_id:" + s[0] + " cart_num:" + s[1] + " cart_price:" + s[2] + " gift_num:" + s[3]);
        // No scheduler is set, so the loop runs synchronously on the main thread where EventBus
        // delivers the event. Each emitted view triggers a full redraw and a cart summary refresh,
        // and an exception inside the loop ends up in the empty onError.
        Observable.create(new ObservableOnSubscribe<View>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<View> e) throws Exception {
                for (int i = 0; i < goodsList.size(); i++) {
                    // A row is updated only when the adapter returns a view for it. The input
                    // field is used for goods without options and the add button for goods with
                    // options.
                    View cart_et = adapter.getViewByPosition(i, R.id.input);
                    View select_option = adapter.getViewByPosition(i, R.id.tv_add);
                    if (s[0].equals(goodsList.get(i).getGoods_id())) {
                        if (s[1] != null) {
                            if (cart_et != null && !goodsList.get(i).isHasOptions()) {
                                goodsList.get(i).setCart_num(s[1]);
                                // A cart count of zero also clears the gift count of that row.
                                if (NumberUtils.toDouble(s[1]) == 0) {
                                    goodsList.get(i).setZs_num(null);
                                }
                                e.onNext(cart_et);
                            } else if (select_option != null && goodsList.get(i).isHasOptions()) {
                                // total count over all offline options of this goods
                                double sizes = 0;
                                if (MHomeActivity.offlineGoodsMap.get(s[0]) != null) {
                                    for (MCartOfflineOptionsModel bean : MHomeActivity.offlineGoodsMap.get(s[0]).optionsList) {
                                        // The running total is a double, so the compound assignment
                                        // keeps the fraction at each step. Counts 2 and 3.5 give
                                        // 5.5.
                                        sizes += Double.valueOf(bean.options_count);
                                    }
                                }
                                // The summed count replaces s[1] in the event array itself, so any
                                // later row with the same goods id sees the sum. A total of 5.5 is
                                // rounded by the system setting without trailing zeros.
                                s[1] = CommonUtil.roundBySystemNoZeroEnd(sizes + "");
                                goodsList.get(i).setCart_num(s[1]);
                                e.onNext(select_option);
                            }
                        }
                        // The price is stored only for goods without options, but the list is
                        // redrawn for every matching row with a price.
                        if (s[2] != null) {
                            if (cart_et != null && !goodsList.get(i).isHasOptions()) {
                                goodsList.get(i).setCart_price(s[2]);
                            }
                            e.onNext(mRvGoodsList);
                        }
                        // The gift count applies only to goods without options whose input view
                        // was found.
                        if (s[3] != null && cart_et != null && !goodsList.get(i).isHasOptions()) {
                            goodsList.get(i).setZs_num(s[3]);
                            e.onNext(cart_et);
                        }
                    }
                }
            }
        }).subscribe(new EmptyObserver<View>() {
            @Override
            public void onNext(@NonNull View view) {
                adapter.notifyDataSetChanged();
                if (presenter != null) {
                    presenter.refreshCartSummary();
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
            }
        });
    }


    @Override
    public void showGoodsList(List<BaseGoods> data, List<BaseGoodsPrice> prices) {
        if (adapter == null) {
            // The first batch builds the adapter. Stock is requested before the selected goods is
            // added at index 0, and the single-goods flag is passed to the adapter.
            goodsList = presenter.buildGoodsList(data, prices);
            submitGoodsIds(goodsList);
            if (selectedGoods != null) goodsList.add(0, selectedGoods);
            adapter = new MPlaceODAdapter(R.layout.item_placeod_layout, goodsList, selectedGoods == null ? false : true);
            mRvGoodsList.setLayoutManager(new DHBLinearLayoutManager(getContext()));
            if (getContext() != null)
                mRvGoodsList.addItemDecoration(new DividerGridItemDecoration(getContext()));
            adapter.setEnableLoadMore(false);
            adapter.setListener(presenter.getGoodsAdapter());
            adapter.bindToRecyclerView(mRvGoodsList);
            // The scroll to the top is delayed by 50 ms, which gives the adapter time to lay out
            // the new rows first.
            mRvGoodsList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRvGoodsList.scrollToPosition(0);
                }
            }, 50);
        } else {
            // Later batches are built in a separate list so that the selected goods and the stock
            // request cover only the new rows.
            List<MPLGoodsListResult.MPLGoodsList> goodsLists = new ArrayList<>();
            goodsLists.addAll(presenter.buildGoodsList(data, prices));
            if (selectedGoods != null) {
                goodsLists.add(0, selectedGoods);
                adapter.setShowTitle(true);
            }
            submitGoodsIds(goodsLists);
            // The insert position is computed before the append and counts the header rows. With 1
            // header and 20 items, 10 new items are reported as inserted from position 21.
            int insertStart = adapter.getHeaderLayoutCount() + goodsList.size();
            goodsList.addAll(goodsLists);
            adapter.notifyItemRangeInserted(insertStart, goodsLists.size());
        }
    }

    /**
     * Joins the goods ids with commas and drops the trailing one, so ids 12 and 15 become "12,15".
     * An empty list sends no stock request.
     */
    private void submitGoodsIds(List<MPLGoodsListResult.MPLGoodsList> goodsLists) {
        StringBuilder ids = new StringBuilder();
        for (MPLGoodsListResult.MPLGoodsList p : goodsLists) {
            ids.append(p.getGoods_id()).append(",");
        }
        if (ids.length() >= 1) {
            ids.deleteCharAt(ids.length() - 1);
            presenter.loadStock(ids.toString());
        }
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(getContext(), "加载中...");
    }

    @Override
    public void showOptionsDialog(NOptionsResult.NOptionsData optionsData, CodedCallback callback) {
        optionsDialog = new SingleOptionsDialog(optionsData, getContext(), R.style.Dialog_NoFullscreen);
        optionsDialog.setCallback(callback);
        optionsDialog.setReadOnly(ConfigHelper.isNotControlMinOrder());
        presenter.showError(optionsData.getGoods_order().getGoods_id());
    }

    @Override
    public void showEmpty(boolean show) {
        if (show) {
            mLlEmLayout.setVisibility(View.VISIBLE);
        } else {
            mLlEmLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Finishes whatever activity AppUtils.currentActivity holds and drops the category filter only
     * in that case. The keyword then replaces the old one and the list reloads with modeRefresh.
     */
    public void searchGoods(String text) {
        Activity activity = AppUtils.currentActivity;
        if (activity != null) {
            activity.finish();
            mCategoryBtn.setImageResource(R.drawable.class1);
            categoryId = null;
        }
        mClearEditText.clearFocus();
        LoadingHelper.hideKeyboard(getActivity());
        keyword = text;
        if (goodsList != null) {
            goodsList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        presenter.refresh();
        presenter.showMessage(PlaceODPresenter.modeRefresh, categoryId, keyword);
    }

    /**
     * The back-to-top footer is inflated only while the adapter has no footer, so repeated calls
     * add it once; hiding removes every footer.
     */
    @Override
    public void setBackTopVisible(boolean show) {
        if (adapter == null) {
            return;
        }
        if (show) {
            if (adapter.getFooterLayoutCount() == 0 && getContext() != null) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_layout, null, false);
                backTopView = v.findViewById(R.id.back_top);
                backTopView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRvGoodsList.scrollToPosition(0);
                    }
                });
                adapter.setFooterView(v);
            }
        } else {
            adapter.removeAllFooterView();
        }
    }

    @Override
    public void updateCartNum(String goodsId, String number) {
        // Only the first row with the goods id is updated and redrawn by its own position.
        for (int i = 0; i < goodsList.size(); i++) {
            MPLGoodsListResult.MPLGoodsList goods = goodsList.get(i);
            if (goods.getGoods_id().equals(goodsId)) {
                goods.setCart_num(number);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Dropping the adapter makes any later showGoodsList rebuild it, and the presenter is
        // reset so its state does not outlive the fragment.
        adapter = null;
        if (presenter != null) presenter.refresh();
    }

    /**
     * A null or empty array, or a null first entry, clears the category; otherwise the id is read
     * from index 1. Both paths clear the search text and reload with modeLoadMore.
     */
    public void setCategory(String[] arrays) {
        mClearEditText.setText("");
        keyword = null;
        if (arrays == null || arrays.length == 0 || arrays[0] == null) {
            mCategoryBtn.setImageResource(R.drawable.class1);
            goodsList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            presenter.refresh();
            categoryId = null;
            presenter.showMessage(PlaceODPresenter.modeLoadMore, null, keyword);
        } else {
            String id = arrays[1];
            mCategoryBtn.setImageResource(R.drawable.class2);
            categoryId = id;
            goodsList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            presenter.refresh();
            presenter.showMessage(PlaceODPresenter.modeLoadMore, categoryId, keyword);
        }
    }

    private void showItemCount(int newState) {
        // Any pending fade-out is cancelled first, so the tip stays visible while the user keeps
        // scrolling.
        final int size = goodsList.size();
        tipsHandler.removeMessages(0);
        // The tip is shown only when scrolling stops, which is state 0. The 0-based last visible
        // index becomes a 1-based count, so index 9 of 20 items shows "10/20". An index equal to
        // the size is left unchanged, and an unknown layout manager shows "0/20".
        if (newState == 0) {
            RecyclerView.LayoutManager layoutManager = mRvGoodsList.getLayoutManager();
            int lastItemPosition = -1;
            if (layoutManager instanceof DHBGridLayoutManager) {
                lastItemPosition = ((DHBGridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof DHBLinearLayoutManager) {
                lastItemPosition = ((DHBLinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            if (lastItemPosition != size) lastItemPosition++;
            countTipsV.setText(lastItemPosition + "/" + size);
            countTipsV.clearAnimation();
            countTipsV.setVisibility(View.VISIBLE);
            countTipsV.startAnimation(AnimationHelper.createAlphaAnimation(0, 1.0f, 500, 0));
            // Message 0 fades the tip out two seconds after it was faded in.
            tipsHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending fade messages are removed so that the handler does not animate a view that is
        // already gone.
        tipsHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Nothing is written to the bundle, and the list, filters and selected goods come back from
     * the arguments in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPause() {
        super.onPause();
        pendingRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            // The background check gets a copy of the list so that UI changes to goodsList do not
            // alter what it iterates; the copy still shares the item objects. The result of the
            // check is ignored, and the rows are only redrawn afterwards.
            final List<MPLGoodsListResult.MPLGoodsList> snapshot = new ArrayList<>(goodsList);
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    return presenter.isValidGoodsList(snapshot);
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }.execute();
            pendingRefresh = false;
        }
    }

}
