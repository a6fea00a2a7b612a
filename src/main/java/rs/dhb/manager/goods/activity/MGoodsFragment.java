/*
 * Shows a paged, pull-to-refresh list of goods for a manager and lets the user narrow it by
 * category, keyword search, a screening map or a scanned barcode. Each filter comes back through
 * onActivityResult from a launched activity and updates the shared fields categoryId,
 * searchKeyword, screenMap and barCode, usually through resetFilters. It then triggers
 * requestGoodsList, which posts one page with network label 400. networkSuccess parses the reply
 * and hands it to showGoods, which either builds a fresh adapter or appends rows, using totalCount
 * and page to decide when loading stops.
 */
package rs.dhb.manager.goods.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.HwScanQRCodeActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;
import network.NetworkCallbackDefaults;

import org.json.JSONObject;

import rs.dhb.manager.adapter.MGoodsListAdapter;
import rs.dhb.manager.goods.model.MGoodsListResult;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.activity.MHomeThreeTabActivity;

/**
 * 商品管理
 */
public class MGoodsFragment extends DHBFragment implements NetworkCallback {

    /**
     * Request codes passed to startFragmentForResultWithAnim; onActivityResult branches on them to
     * tell which launched screen returned.
     */
    private static final int REQUEST_CATEGORY = 107;
    private static final int REQUEST_SEARCH = 108;
    private static final int REQUEST_SCREEN = 106;
    private static final int REQUEST_SCAN = 109;
    private static final String PAGE_NAME = "MDataBoardashFragment";
    /**
     * Modes for resetFilters; the first three are handled in its switch, while MODE_SCREEN is
     * handled by a separate check that keeps barCode and the paging state.
     */
    private final int MODE_CATEGORY = 0;
    private final int MODE_SEARCH =  1;
    private final int MODE_SEARCH_CLEAR = 2;
    private final int MODE_SCREEN = 3;
    @BindView(R.id.goods_order_d_img) //分类
    ImageView categoryBtn;
    @BindView(R.id.goods_order_d_scr) //筛选
    ImageView screeingBtn;
    @BindView(R.id.goodslist_sch_scan)
    ImageView barCodeBtn;
    @BindView(R.id.goodslist_sch) //搜索
    RelativeLayout searchBtn;
    @BindView(R.id.goodslist_sch_content)
    TextView searchContent;//内容搜索
    @BindView(R.id.goodslist_sch_hint)//搜索提示
    TextView searchHint;
    @BindView(R.id.goodslist_item) //商品列表
            PullToRefreshListView goodsListV;

    private BaseAdapter adapter;
    private int page = 1;
    /**
     * Total item count reported by the server for the current query; 0 means no page has been
     * loaded yet, so the next request starts at page 1.
     */
    private int totalCount;
    private boolean isUnion;
    /**
     * Set to "1" once a follow-up barcode request has been sent and reset to null only when a new
     * scan arrives, so each scan gets at most one request beyond the first page.
     */
    private String barCodeRequested = null;
    private String categoryId = null;
    private List<MGoodsListResult.MGoodsListItem> goodsList;
    private String searchKeyword = null;
    private String barCode = null;
    private Map<String, String> screenMap; //筛选字段
    View emptyView;
    View noMoreDataView;
    View failView;

    /**
     * isUnion is read back in onCreateView from the arguments, so instances need to be created
     * through this method for getArguments to be non-null.
     */
    public static MGoodsFragment newInstance(boolean isUnion) {

        MGoodsFragment fragment = new MGoodsFragment();
        Bundle args = new Bundle();
        args.putBoolean("isUnion", isUnion);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fgm_m_goods, null);
        ButterKnife.bind(this, v);
        isUnion = getArguments().getBoolean("isUnion");
        initViews();
        // The first page is requested as soon as the views are bound, with no filters set.
        requestGoodsList();
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding this fragment finishes whatever activity AppUtils currently records as active.
        if (hidden) {
            Activity act = AppUtils.currentActivity;
            if (act != null) {
                act.finish();
            }
        }
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.goods_order_d_img: //分类
                    Intent intent_category = new Intent(getActivity(), MCategoryActivity.class);
                    intent_category.putExtra("isUnion", isUnion);
                    // The new-task flag is added only for the non-union goods list; the two
                    // booleans below tell the category screen which home activity hosts this
                    // fragment.
                    if (!isUnion) {
                        intent_category.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    boolean isFromThreeTab = false;
                    if (getActivity() instanceof MHomeThreeTabActivity) {
                        isFromThreeTab = true;
                    }
                    boolean isFromHome = false;
                    if (getActivity() instanceof MHomeActivity) {
                        isFromHome = true;
                    }
                    intent_category.putExtra("from_three_tab", isFromThreeTab);
                    intent_category.putExtra("home_fragment", isFromHome);
                    AppUtils.startFragmentForResultWithAnim(intent_category, MGoodsFragment.this,
                            REQUEST_CATEGORY);
                    break;
                case R.id.goods_order_d_scr: //筛选
                    Intent intent_screen = new Intent(getActivity(), MGoodsListScreenningActivity.class);
                    if (MGoodsFragment.this.screenMap != null) {
                        intent_screen.putExtra("screen_map", (Serializable) screenMap);
                    }
                    AppUtils.startFragmentForResultWithAnim(intent_screen, MGoodsFragment.this, REQUEST_SCREEN);
                    break;
                case R.id.goodslist_sch: //搜索
                    AppUtils.startFragmentForResultWithAnim(new Intent(getActivity(), MSearchActivity.class),
                            MGoodsFragment.this, REQUEST_SEARCH);
                    break;
                // Tapping the shown keyword clears both keyword and category (MODE_SEARCH) and
                // reloads the unfiltered list from page 1.
                case R.id.goodslist_sch_content:
                    searchContent.setVisibility(View.GONE);
                    searchHint.setVisibility(View.VISIBLE);
                    resetFilters(MODE_SEARCH, false);
                    requestGoodsList();
                    break;
                case R.id.goodslist_sch_scan:
                    requestCameraPermission(authored -> startScan(authored));
                    break;
                default:
                    break;
            }

        }

        /**
         * Called from the camera permission callback; nothing happens when permission was not
         * granted.
         */
        private void startScan(boolean authored) {
            if (!authored) return;
            Intent qrscan = new Intent(getActivity(), HwScanQRCodeActivity.class);
            AppUtils.startFragmentForResultWithAnim(qrscan, MGoodsFragment.this,
                    REQUEST_SCAN);
        }
    }

    private void initViews() {

        ClickListener listener = new ClickListener();

        categoryBtn.setOnClickListener(listener);
        screeingBtn.setOnClickListener(listener);
        searchBtn.setOnClickListener(listener);
        searchContent.setOnClickListener(listener);
        barCodeBtn.setOnClickListener(listener);
        goodsList = new ArrayList<>();
        noMoreDataView = LayoutInflater.from(getContext()).inflate(R.layout.no_more_data, null);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null);
        failView = LayoutInflater.from(getContext()).inflate(R.layout.fail_layout, null);
        // Reaching the last visible row requests the next page; requestGoodsList itself returns
        // early when every item is already loaded.
        goodsListV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                requestGoodsList();
            }
        });
        goodsListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System
                        .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Clearing the list and totalCount makes requestGoodsList restart at page 1 and
                // makes showGoods build a new adapter for the reply.
                goodsList.clear();
                totalCount = 0;

                requestGoodsList();
                // The refresh indicator is dismissed after 500 ms whether or not the response has
                // arrived yet.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goodsListV.onRefreshComplete();
                    }
                }, 500);

            }
        });

    }

    private void requestGoodsList() {

        Map<String, String> param = new HashMap<>();

        if (categoryId != null) {
            param.put("category_id", categoryId);
        }
        if (searchKeyword != null) {
            param.put("search_content", searchKeyword);
        }
        // Screening values are copied under the server's parameter names, so each of the five keys
        // is sent even when screenMap has no value for it.
        if (screenMap != null) {

            param.put("goods_type", screenMap.get("gds_tag"));
            param.put("brand_id", screenMap.get("gds_pp"));
            param.put("stock_id", screenMap.get("gds_ck"));
            param.put("putaway", screenMap.get("gds_zt"));
            param.put("type", screenMap.get("gds_type"));
        }
        if (barCode != null) {
            param.put("barcode", barCode);
        }

        // First load: force page 1 and drop the "no more data" footer left over from a previous
        // query.
        if (totalCount == 0) {
            page = 1;
            if (goodsListV.getRefreshableView().getFooterViewsCount() > 0) {
                goodsListV.getRefreshableView().removeFooterView(noMoreDataView);
            }
        } else {
            // With a barcode active, the follow-up request keeps the current page number instead
            // of advancing it.
            if (barCode != null) {
                if (barCodeRequested != null) {
                    return;
                }
                barCodeRequested = "1";
            } else {
                // Example: with step 10 and totalCount 23, pages 1 to 3 load; after page 3 the
                // adapter holds 23 items, so no further request is sent.
                if (adapter.getCount() >= totalCount) {
                    return;
                }
                page++;
            }
        }
        LoadingDialog.show(getActivity(),"加载中...");

        param.put("skey", AppUtils.extraStringTwo);
        param.put("page", String.valueOf(page));
        // Page size is fixed at 10 items per request.
        param.put("step", "10");
        if (isUnion) {
            param.put("company_id", MHomeActivity.systemInfo.getCompany_union_goods_id());
        }

        Map<String, String> method = new HashMap<>();
        method.put("c", "GoodsManager");
        method.put("a", "goodsList");
        method.put("val", JsonUtil.mapToJsonString(param));

        // Label 400 identifies this request in networkSuccess and permissionDenied.
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 400, method);

    }

    /**
     * Shows a barcode as if it were a search keyword; MODE_SCREEN clears keyword, category,
     * screenMap and the list but keeps barCode and the paging counters.
     */
    private void showSearchKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        resetFilters(MODE_SCREEN, false);
        searchContent.setText(keyword);
        searchContent.setVisibility(View.VISIBLE);
        searchHint.setVisibility(View.GONE);
        categoryBtn.setImageResource(R.drawable.btn_classification);
    }

    /**
     * Clears the filters that conflict with the given mode, empties the list and invalidates the
     * adapter. Unless keep_screen_filter is true, the screening map is emptied too.
     */
    private void resetFilters(int mode, boolean keep_screen_filter) {

        switch (mode) {
            case MODE_CATEGORY:
                categoryId = null;
                categoryBtn.setImageResource(R.drawable.btn_classification);
                break;
            case MODE_SEARCH:
                searchKeyword = null;
                categoryId = null;
                searchContent.setVisibility(View.GONE);
                searchHint.setVisibility(View.VISIBLE);
                break;
            case MODE_SEARCH_CLEAR:
                searchKeyword = null;
                searchContent.setVisibility(View.GONE);
                searchHint.setVisibility(View.VISIBLE);
                break;
        }
        if (MODE_SCREEN == mode) {
            //重新筛选
            searchKeyword = null;
            categoryId = null;

            searchContent.setVisibility(View.GONE);
            searchHint.setVisibility(View.VISIBLE);
        } else {
            barCode = null;
            page = 0;
            totalCount = 0;
        }
        // 保留筛选项
        if (!keep_screen_filter && screenMap != null) {
            screenMap.clear();
        }

        goodsList.clear();
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * An empty goodsList means a fresh query, because every filter change and refresh clears it
     * before requesting.
     */
    private void showGoods(MGoodsListResult.MGoodsListData list) {
        if (goodsList.size() == 0) { //首次载入,每次检索时候goodsList会清空
            // The fragment's list is replaced by the returned list and a new adapter is built from
            // it, so totalCount is taken only from this first reply.
            goodsList = list.getList();
            adapter = new MGoodsListAdapter(goodsList, getContext(),
                    itemCallback);
            goodsListV.setAdapter(adapter);
            totalCount = Integer.valueOf(list.getCount());
        } else if (barCode != null) {
            // A barcode matching exactly one goods item opens its detail screen directly and
            // clears the barcode.
            if (list.getList().size() == 1) {
                Intent intent = new Intent(getActivity(), MGoodsDetailActivity.class);
                intent.putExtra("goodsItemId", list.getList().get(0).getGoods_id());
                AppUtils.startActivityWithAnim(intent, getActivity());
                barCode = null;
            } else {
                totalCount = Integer.valueOf(list.getCount());
                ///用户条形码搜索
                showSearchKeyword(barCode);
                goodsList.addAll(list.getList());
                adapter.notifyDataSetChanged();
            }
        } else {
            goodsList.addAll(list.getList());
            adapter.notifyDataSetChanged();
        }

        // The footer is removed before being added so a repeated match does not attach it twice.
        if (totalCount == adapter.getCount()) {
            goodsListV.getRefreshableView().removeFooterView(noMoreDataView);
            goodsListV.getRefreshableView().addFooterView(noMoreDataView);
        }
    }

    /**
     * 商品列表 adapter 回调接口 详情
     */
    com.rs.dhb.base.callback.AdapterEventCallback itemCallback = new com.rs.dhb.base.callback.AdapterEventCallback() {

        @Override
        public void adapterViewClicked(int position, View v, Object object) {
            Intent intent = new Intent(getActivity(), MGoodsDetailActivity.class);
            intent.putExtra("goodsItemId", object.toString());
            intent.putExtra("isUnion", isUnion);
            AppUtils.startActivityWithAnim(intent, getActivity());

        }

        @Override
        public void valueChange(final int position, final Object object) {
        }
    };

    @Override
    public void onRequestError(int actionId, Object errorInfo, Exception e) {
        NetworkCallbackDefaults.onRequestError(this, actionId, errorInfo, e);
    }

    /**
     * Zeroing page and totalCount makes requestGoodsList treat the call as a first load at page 1;
     * the filter fields are left as they are.
     */
    public void reloadGoods() {
        page = 0;
        totalCount = 0;
        goodsList.clear();
        requestGoodsList();
    }

    @Override
    public void networkFailure(int netLabel, Object errorInfo) {
    }

    @Override
    public void networkSuccess(int netLabel, Object value) {

        if (netLabel == 400) {
            //解析数据
            MGoodsListResult wResult = (MGoodsListResult) JsonUtil.parseObject(value.toString(), MGoodsListResult.class);
            // Only a reply with at least one item reaches showGoods; an empty or unparsable reply
            // leaves the current rows in place.
            if (wResult != null && wResult.getData() != null && wResult.getData().getList() != null && wResult.getData().getList().size() > 0) {
                //商品显示
                showGoods(wResult.getData());

            } else {
                //显示空
                if (goodsList == null || goodsList.size() == 0) {
                    // The empty view is set only when nothing has been shown yet, so an empty
                    // later page does not hide earlier results.
                    goodsListV.setEmptyView(emptyView);
                }
                // Does nothing when no barcode is active, since showSearchKeyword ignores null or
                // empty text.
                showSearchKeyword(barCode);
            }
        }
    }

    /**
     * The category id is read from the second element; a null or empty array, or a null first
     * element, clears the category and reloads instead.
     */
    public void onCategorySelected(String[] selected) {
        if (selected == null || selected.length == 0 || selected[0] == null) {
            //清除分类
            categoryBtn.setImageResource(R.drawable.btn_classification);
            resetFilters(MODE_SEARCH, false);
            requestGoodsList();
            return;
        }
        String category_id = selected[1];

        categoryBtn.setImageResource(R.drawable.btn_classification2);

        // categoryId is set before resetFilters because MODE_SEARCH_CLEAR clears only the keyword,
        // whereas MODE_SEARCH would also wipe the new category.
        this.categoryId = category_id;

        //分类
        resetFilters(MODE_SEARCH_CLEAR, false);
        requestGoodsList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH) {
            //搜索回调
            if (data == null || data.getStringExtra("search") == null)
                return;
            searchKeyword = data.getStringExtra("search");

            searchContent.setText(searchKeyword);
            searchContent.setVisibility(View.VISIBLE);
            searchHint.setVisibility(View.GONE);
            categoryBtn.setImageResource(R.drawable.btn_classification);

            // MODE_CATEGORY clears the category, barcode, screening map and list but leaves the
            // keyword set just above, then reloadGoods fetches page 1.
            resetFilters(MODE_CATEGORY, false);
            reloadGoods();

        } else if (requestCode == REQUEST_SCREEN) {
            //筛选返回结果
            if (data == null || data.getSerializableExtra("screen_map") == null)
                return;
            // The screening result is applied without resetFilters, so any keyword or category
            // already chosen still applies to the reload.
            screenMap = (Map<String, String>) data.getSerializableExtra("screen_map");
            reloadGoods();

        } else if (requestCode == REQUEST_SCAN) {
            if (data == null || data.getExtras() == null || data.getExtras().getBundle("ewm") == null) {
                return;
            }
            String erweima = data.getExtras().getBundle("ewm").getString("erweima");
            String bar_code = "";
            // Text with a colon takes the segment after the first colon, e.g. "abc:123" gives
            // "123". Other text drops its first 7 characters, e.g. "ABCDEFG1234" gives "1234".
            // Text shorter than 7 characters gives "".
            if (erweima.contains(":")) {
                bar_code = erweima.split(":").length > 1 ? erweima.split(":")[1] : "";
            } else {
                bar_code = erweima.length() < 7 ? "" : erweima.substring(7, erweima.length());
            }
            barCode = bar_code;
            // Clearing the flag lets this scan send one follow-up request after its first page.
            barCodeRequested = null;
            reloadGoods();

        } else if (requestCode == REQUEST_CATEGORY) {
            if (data == null) return;
            String[] selected = data.getStringArrayExtra("category");
            onCategorySelected(selected);
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        if (requestCode == 400) {
            // A denied response to the goods-list request shows the failure layout as the list's
            // empty view.
            goodsListV.setEmptyView(failView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start is recorded here and the matching page end in onPause, so both use the
        // same PAGE_NAME.
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }
}
