/*
 * Shows a paged, filterable goods list for placing an order for one client, and adds goods to the
 * shared cart in MHomeActivity.offlineGoodsMap. onCreateView reads the client and order ids and
 * runs initViews, then requestGoodsList posts request 400, whose response networkSuccess passes to
 * bindGoodsList. Category, search, screen and scan choices set filter fields, resetFilter clears
 * the list and paging, and a new request runs. Scrolling to the end loads the next page of 10. Add
 * taps either fetch options (request 404) for Add2SPCDialog or write a cart line directly, and
 * refreshInCarState then re-marks rows.
 */
package rs.dhb.manager.placeod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.HwScanQRCodeActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rs.dhb.manager.adapter.MGoodsNoOptionsAdapter;
import rs.dhb.manager.adapter.MPLGoodsListAdapter;
import rs.dhb.manager.goods.activity.MCategoryActivity;
import rs.dhb.manager.goods.activity.MGoodsListScreenningActivity;
import rs.dhb.manager.goods.activity.MSearchActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MOptionsResult;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import rs.dhb.manager.view.Add2SPCDialog;
import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * Both requests return to networkSuccess and are told apart by request codes 400 (goods list) and
 * 404 (goods options). The host must be MPlaceODActivity, because click and response handlers cast
 * getActivity() to it.
 */
public class MGoodsListFragment extends DHBFragment implements NetworkCallback {
    private static final String PAGE_NAME = "MDataBoardashFragment";
    @BindView(R.id.goods_order_d_img)
    ImageView categoryBtn;
    @BindView(R.id.goods_order_d_scr)
    ImageView screeingBtn;
    @BindView(R.id.goodslist_item)
    PullToRefreshListView goodsListV;
    @BindView(R.id.goodslist_sch)
    RelativeLayout searchBtn;
    @BindView(R.id.goodslist_sch_content)
    TextView searchContent;
    @BindView(R.id.goodslist_sch_hint)
    TextView searchHint;
    @BindView(R.id.goodslist_sch_scan)
    ImageView barCodeBtn;
    /**
     * Added as a footer once the adapter holds totalCount rows, and removed when a fresh first
     * page is requested.
     */
    View noMoreDataView;
    /**
     * Set as the list's empty view when a goods-list response has no rows.
     */
    View emptyView;
    /**
     * Created in initViews. The first non-empty response replaces it with the response's own list,
     * which the adapter then holds, so later pages are added to that same list in place.
     */
    private List<MPLGoodsListResult.MPLGoodsList> goodsList;
    /**
     * Null until the first non-empty response, which is when its type is chosen.
     */
    private BaseAdapter adapter;
    /**
     * onActivityResult has no case for this code, so category choices take effect through
     * onCategorySelected.
     */
    private static final int REQUEST_CATEGORY = 107;
    private static final int REQUEST_SEARCH = 108;
    private static final int REQUEST_SCAN = 109;
    private static final int REQUEST_SCREEN = 106;
    private String clientId;
    private String orderId;
    /**
     * The server's row count for the current filter. 0 marks the next request as a first page,
     * which sets pageIndex back to 1.
     */
    private int totalCount;
    private final int MODE_CATEGORY_RESET = 0;
    private final int MODE_ALL_RESET = 1;
    private final int MODE_SEARCH_RESET = 2;
    /**
     * resetFilter compares its mode with this value: mode 3 clears the keyword and category but
     * keeps barcode and paging.
     */
    private final int MODE_SCREEN_RESET = 3;
    /**
     * The 1-based page sent while pageOverride is null; each further page raises it by one.
     */
    private int pageIndex = 1;
    //扫码查询时固定使用的页码
    private String pageOverride = null;
    /**
     * Comes from the screening activity's result. Its keys gds_tag, gds_pp and gds_ck are sent as
     * goods_type, brand_id and stock_id.
     */
    private Map<String, String> screenMap;
    private String categoryId = null;
    private String searchKeyword = null;
    /**
     * Non-null while a scan search is active. It makes requestGoodsList send a fixed page and
     * gives bindGoodsList its scan handling.
     */
    private String barcode = null;
    /**
     * Handed to Add2SPCDialog so the in-cart marks are redrawn after the dialog changes the cart.
     */
    private CodedCallback inCarRefreshCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object data) {
            refreshInCarState();
        }
    };
    /**
     * Receives row events from either adapter: code 9000 is an add-to-cart tap, and any other code
     * opens the goods detail with data as the goods id.
     */
    private AdapterEventCallback itemClickListener = new AdapterEventCallback() {
        @Override
        public void adapterViewClicked(int code, View view, Object data) {
            if (9000 == code) {//加车
                // A null view means the goods has options: they are fetched with request 404, and
                // the dialog opens when they arrive.
                if (view == null) {//选规格
                    requestGoodsOptions(data.toString());
                } else {
                    Map goodsCartMap = (Map) data;
                    // The line goes into the offline cart as the options dialog puts its lines; it
                    // replaces the goods' earlier line.
                    for (MPLGoodsListResult.MPLGoodsList sku : goodsList) {
                        // Only the first row with a matching goods_id is used. If none matches,
                        // nothing is stored, but the badge animation and refresh below still run.
                        if (sku.getGoods_id().equals(goodsCartMap.get("goods_id"))) {
                            MCartOfflineOptionsModel line = new MCartOfflineOptionsModel();
                            line.price_id = sku.getPrice_id();
                            line.goods_id = sku.getGoods_id();
                            line.options_count = (String) goodsCartMap.get("number");
                            line.units = (String) goodsCartMap.get("units");
                            // Any units value other than base_units takes the container unit name.
                            line.unit_cn = "base_units".equals(line.units) ? sku.getBase_units() : sku.getContainer_units();
                            line.order_units = sku.getOrder_units();
                            line.min_order = sku.getMin_order();
                            line.whole_price = sku.getWhole_price();
                            // The wholesale price string is parsed as the chosen price; it must be
                            // numeric text.
                            line.chosen_price = Double.valueOf(sku.getWhole_price());
                            MCartOfflineGoodsModel goods = new MCartOfflineGoodsModel();
                            goods.goods_id = sku.getGoods_id();
                            goods.goods_name = sku.getGoods_name();
                            goods.goods_model = sku.getGoods_model();
                            goods.goods_num = sku.getGoods_num();
                            goods.base_units = sku.getBase_units();
                            goods.container_units = sku.getContainer_units();
                            goods.conversion_number = sku.getConversion_number();
                            goods.order_units = sku.getOrder_units();
                            goods.min_order = sku.getMin_order();
                            goods.isShowOptions = true;
                            goods.optionsList = new ArrayList<>();
                            goods.optionsList.add(line);
                            // The map is keyed by goods id, so adding the same goods again
                            // replaces its single line instead of adding a second one.
                            MHomeActivity.offlineGoodsMap.put(goods.goods_id, goods);
                            break;
                        }
                    }
                    MPlaceODActivity activity = (MPlaceODActivity) getActivity();
                    // The badge count passed is the number of distinct goods in the cart, not the
                    // sum of their quantities.
                    activity.animateCartAdd(MHomeActivity.offlineGoodsMap.size());
                    refreshInCarState();
                }
            } else {//跳转商品详情
                Intent intent = new Intent(getActivity(), MODGoodsDetailActivity.class);
                intent.putExtra("goodsItemId", data.toString());
                intent.putExtra("client_id", clientId);
                intent.putExtra("orders_id", orderId);
                // The client name is read from the host activity's header view.
                intent.putExtra("client_name", ((MPlaceODActivity) getActivity()).clientNameV.getText());
                AppUtils.startActivityWithAnim(intent, getActivity());
            }
        }

        @Override
        public void valueChange(int code, Object data) {

        }
    };

    /**
     * @description 重置搜索条件
     * @param mode 0：重置分类id 1：重置分类id和搜索内容 2：保留分类id，重置搜索内容 3：重置分类id和搜索内容，不重置条码和页码
     * @param isScreen 是否保留筛选条件
     */
    private void resetFilter(int mode,boolean isScreen){
        // Mode 3 has no case here. It is handled below, where keyword and category are cleared but
        // barcode and paging stay, as showSearchKeyword needs for a scan result.
        switch (mode){
            case 0:
                categoryId = null;
                categoryBtn.setImageResource(R.drawable.btn_classification);
                break;
            case 1:
                searchKeyword = null;
                categoryId = null;
                searchContent.setVisibility(View.GONE);
                searchHint.setVisibility(View.VISIBLE);
                break;
            case 2:
                searchKeyword = null;
                searchContent.setVisibility(View.GONE);
                searchHint.setVisibility(View.VISIBLE);
                break;
        }
        if(MODE_SCREEN_RESET != mode){
            barcode = null;
            // This 0 does not reach the server: with totalCount 0, requestGoodsList treats the
            // next call as a first page and sets pageIndex to 1.
            pageIndex = 0;
            totalCount = 0;
        }else {
            searchKeyword = null;
            categoryId = null;
            searchContent.setVisibility(View.GONE);
            searchHint.setVisibility(View.VISIBLE);
        }
        // Screen conditions are cleared in place, so the map object stays the one passed in from
        // the screening result.
        if(!isScreen){
            if (screenMap != null) {
                screenMap.clear();
            }
        }
        // Needs initViews to have run, because goodsList is created there.
        goodsList.clear();

        if (adapter != null) {
            // Makes the list drop its current rows until new data is bound.
            adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * The keys written here, client_id and orderID, are the ones onCreateView reads back.
     */
    public static MGoodsListFragment newInstance(String clientId, String orderId) {
        MGoodsListFragment fragment = new MGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("client_id", clientId);
        bundle.putString("orderID", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_goods, null);
        ButterKnife.bind(this, view);
        clientId = getArguments().getString("client_id");
        orderId = getArguments().getString("orderID");
        // initViews must run before the first request: it creates goodsList, which the response
        // handlers clear or fill.
        initViews();
        requestGoodsList();
        return view;
    }

    @Override
    public void onDestroy() {
        // Finishing the activity held in AppUtils.currentActivity is tied to this fragment's
        // destruction.
        if(AppUtils.currentActivity != null){
            AppUtils.currentActivity.finish();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page start and end events for MobclickAgent are paired through onResume and onPause
        // under the same page name.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    private void initViews() {
        categoryBtn.setOnClickListener(new ToolbarClickListener());
        screeingBtn.setOnClickListener(new ToolbarClickListener());
        searchBtn.setOnClickListener(new ToolbarClickListener());
        searchContent.setOnClickListener(new ToolbarClickListener());
        barCodeBtn.setOnClickListener(new ToolbarClickListener());
        goodsList = new ArrayList<>();

        noMoreDataView = LayoutInflater.from(getContext()).inflate(R.layout.no_more_data, null);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null);

        //设置底部自动加载
        goodsListV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Runs each time the last row shows. requestGoodsList returns at once when every
                // row is loaded or a scan page is already fixed.
                requestGoodsList();
            }
        });

        //刷新控件设置监听器
        goodsListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull header shows the time of this refresh as its last-updated label.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Clearing the list and totalCount makes this a first-page request, so
                // bindGoodsList rebuilds the adapter from the response.
                goodsList.clear();
                totalCount = 0;
                requestGoodsList();

                // The refresh spinner closes after a fixed 500 ms, whether or not the response has
                // arrived.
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
        Map params = new HashMap<>();
        if (categoryId != null) {
            params.put("category_id", categoryId);
        }
        if (searchKeyword != null) {
            params.put("search_content", searchKeyword);
        }
        if (screenMap != null) {
            // A missing key puts a null value under that param name.
            params.put("goods_type", screenMap.get("gds_tag"));
            params.put("brand_id", screenMap.get("gds_pp"));
            params.put("stock_id", screenMap.get("gds_ck"));
        }
        if (barcode != null) {
            params.put("barcode", barcode);
        } else {
            // Outside scan mode the fixed page is dropped, so normal paging through pageIndex
            // resumes.
            pageOverride = null;
        }
        // First page: page 1 is sent, and a "no more data" footer left from the previous list is
        // removed.
        if (0 == totalCount) {
            pageIndex = 1;
            if (0 < goodsListV.getRefreshableView().getFooterViewsCount()) {
                goodsListV.getRefreshableView().removeFooterView(noMoreDataView);
            }
        } else {
            // In scan mode with a list already shown, page "1" is sent once. Later scroll-end
            // calls return here until a new scan resets pageOverride to null.
            if (barcode != null) {
                if (pageOverride != null) {
                    return;
                }
                pageOverride = "1";
            } else {
                // Example: totalCount 25 with step 10. Pages 2 and 3 are requested at 10 and 20
                // rows; at 25 rows this returns without a request.
                if (adapter.getCount() >= totalCount) {
                    return;
                }
                pageIndex++;
            }
        }
        LoadingDialog.showLoading(getActivity(), "加载中...");
        params.put("skey", AppUtils.extraStringTwo);
        // A fixed scan page wins over pageIndex.
        params.put("page", pageOverride == null ? String.valueOf(pageIndex) : pageOverride);
        params.put("step", "10");
        params.put("client_id", clientId);

        Map<String, String> par = new HashMap<>();
        par.put("c", "OrderManager");
        // With no order id the general goods list is asked for; with one, the list is tied to that
        // order.
        if (StringUtils.isEmpty(orderId)) {
            par.put("a", "goodsList");
        } else {
            par.put("a", "goodsListByOrder");
        }
        par.put("val", JsonUtil.toJson(params));

        // Code 400 routes the reply to the goods-list branch of networkSuccess.
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 400, par);
    }

    private void requestGoodsOptions(String goodsId) {
        Map params = new HashMap<>();
        LoadingDialog.showLoading(getActivity(), "加载中...");
        params.put("skey", AppUtils.extraStringTwo);
        params.put("goods_id", goodsId);
        params.put("client_id", clientId);

        Map<String, String> par = new HashMap<>();
        par.put("c", "OrderManager");
        par.put("a", "goodsMultiOptions");
        par.put("val", JsonUtil.toJson(params));

        // Code 404 routes the reply to the options branch, which opens Add2SPCDialog.
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 404, par);
    }

    private void bindGoodsList(MPLGoodsListResult.MPLGoodsListData data) {
        // When an order id is set, each row is flagged to ignore availability.
        if(!StringUtils.isEmpty(orderId) && data.getList() != null && data.getList().size() > 0) {
            for (MPLGoodsListResult.MPLGoodsList goods : data.getList()) {
                goods.setIgnore_available(true);
            }
        }
        // An empty goodsList means this is a first page: the response list becomes the data and a
        // new adapter is built.
        if (0 == goodsList.size()) {
            goodsList = data.getList();
            ManagerSystemInfoResult.ManagerSystemInfo info = MHomeActivity.systemInfo;
            // Goods multi-option set to "F" picks the adapter without options; a null system info
            // or any other value picks MPLGoodsListAdapter.
            if (info != null && info.getGoods_set().getGoods_multi().equals("F")) {
                adapter = new MGoodsNoOptionsAdapter(goodsList, getContext(), itemClickListener);
            } else {
                adapter = new MPLGoodsListAdapter(goodsList, getContext(), itemClickListener);
            }
            goodsListV.setAdapter(adapter);
            // The count arrives as text and must parse as an integer.
            totalCount = Integer.valueOf(data.getCount());
        } else {
            if (barcode != null) {
                // A scan that matches exactly one goods opens its detail page and leaves scan
                // mode. The shown list is not changed.
                if (1 == data.getList().size()) {
                    Intent intent = new Intent(getActivity(), MODGoodsDetailActivity.class);
                    intent.putExtra("goodsItemId", data.getList().get(0).getGoods_id());
                    intent.putExtra("client_id", clientId);
                    intent.putExtra("orders_id", orderId);
                    AppUtils.startActivityWithAnim(intent, getActivity());
                    barcode = null;
                } else {
                    totalCount = Integer.valueOf(data.getCount());
                    // showSearchKeyword clears goodsList through resetFilter, so addAll leaves
                    // only the scan results. The adapter still shows them because it holds this
                    // same list object.
                    showSearchKeyword(barcode);
                    goodsList.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                }
            } else {
                goodsList.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }
        }

        // Example: totalCount 25 and 25 rows after the third page add the footer. The first-page
        // branch in requestGoodsList removes it again.
        if (totalCount == adapter.getCount()) {
            goodsListV.getRefreshableView().addFooterView(noMoreDataView);
        }
    }

    private void showSearchKeyword(String keyword) {
        // Mode 3 clears keyword, category, screen conditions and rows but keeps the barcode, so it
        // is still active for the text set below.
        resetFilter(3,false);
        searchContent.setText(keyword);
        searchContent.setVisibility(View.VISIBLE);
        searchHint.setVisibility(View.GONE);
        categoryBtn.setImageResource(R.drawable.btn_classification);
    }

    /**
     * Marks each row in or out of the cart by whether its goods id is a key of offlineGoodsMap,
     * then redraws. The cost grows with rows times cart entries.
     */
    public void refreshInCarState() {
        // goodsList is null until initViews has run.
        if (goodsList == null) {
            return;
        }
        for (MPLGoodsListResult.MPLGoodsList sku : goodsList) {
            Iterator<String> it = MHomeActivity.offlineGoodsMap.keySet().iterator();
            boolean flag = false;
            while (it.hasNext()) {
                String goodsId = it.next();
                if (goodsId.equals(sku.getGoods_id())) {
                    flag = true;
                    sku.setInCar(true);
                    break;
                }
            }
            if (!flag) {
                sku.setInCar(false);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void networkException(int errorCode, Object url, Exception e) {
        NetworkCallbackHelper.handleNetworkError(this, errorCode, url, e);
    }

    @Override
    public void networkSuccess(int reqCode, Object resObj) {
        switch (reqCode) {
            case 400:
                MPLGoodsListResult result = JsonUtil.fromJson(resObj.toString(), MPLGoodsListResult.class);
                // An empty or unparsable list reply clears the rows and shows emptyView.
                // totalCount and the adapter are left as they were.
                if (result != null && result.getData() != null
                        && result.getData().getList() != null && result.getData().getList().size() > 0) {
                    bindGoodsList(result.getData());
                } else {
                    goodsList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    goodsListV.setEmptyView(emptyView);
                }
                break;
            case 404:
                MOptionsResult optionsResult = JsonUtil.fromJson(resObj.toString(), MOptionsResult.class);
                if (optionsResult != null && optionsResult.getData() != null) {
                    // With an order id, the dialog's goods is flagged to ignore availability, as
                    // rows are in bindGoodsList.
                    if(!StringUtils.isEmpty(orderId)) {
                        if(optionsResult.getData().getGoods_order() != null) {
                            optionsResult.getData().getGoods_order().setIgnore_available(true);
                        }
                    }
                    Add2SPCDialog add2SPCDialog = new Add2SPCDialog(optionsResult.getData(), inCarRefreshCallback, getContext(), R.style.Translucent_NoTitle);
                    add2SPCDialog.setWindowAnimation(R.style.dialog_up_anim);
                    // The dialog updates the host activity's cart button as its badge.
                    add2SPCDialog.setCartBadge(((MPlaceODActivity) getActivity()).rightBtn);
                    add2SPCDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SEARCH:
                if (data != null && data.getStringExtra("search") != null) {
                    searchKeyword = data.getStringExtra("search");
                    searchContent.setText(searchKeyword);
                    searchContent.setVisibility(View.VISIBLE);
                    searchHint.setVisibility(View.GONE);
                    categoryBtn.setImageResource(R.drawable.btn_classification);
                    // Mode 0 keeps the new keyword but clears category, barcode, screen
                    // conditions, paging and rows before the reload.
                    resetFilter(0,false);
                    requestGoodsList();
                }
                break;
            case REQUEST_SCREEN:
                if (data != null && data.getSerializableExtra("screen_map") != null) {
                    // A new screen map keeps keyword, category and barcode, and only restarts
                    // paging from a first page.
                    screenMap = (Map) data.getSerializableExtra("screen_map");
                    pageIndex = 0;
                    totalCount = 0;
                    goodsList.clear();
                    requestGoodsList();
                }
                break;
            case REQUEST_SCAN:
                // A cancelled scan returns no bundle and leaves the current list as it is.
                if(data == null || data.getExtras() == null || data.getExtras().getBundle("ewm") == null){
                    return;
                }
                Bundle ewmBundle = data.getExtras().getBundle("ewm");
                String barcodeString = ewmBundle.getString("erweima");
                // The barcode is the text after the first colon, so "x:123:y" gives "123". Without
                // a colon the first 7 characters are dropped, and a string shorter than 7 gives "".
                if(barcodeString.contains(":")) {
                    barcode = barcodeString.split(":").length > 1 ? barcodeString.split(":")[1] : "";
                }else {
                    barcode = barcodeString.length() < 7 ? "" : barcodeString.substring(7,barcodeString.length());
                }
                // Clearing the fixed page lets this request send page "1" if a list is already
                // shown, or pageIndex 1 if not.
                pageOverride = null;
                requestGoodsList();
                break;
            default:
                break;
        }
    }

    @Override
    public void networkFailure(int reqCode, Object error) {

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Permission-denied replies go to the shared helper with this fragment as context.
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    /**
     * initViews gives each toolbar view its own instance, and onClick dispatches on the clicked
     * view id.
     */
    private class ToolbarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.goods_order_d_img:
                    Intent categoryI = new Intent(getActivity(), MCategoryActivity.class);
                    categoryI.putExtra("std_order", true);
                    AppUtils.startFragmentForResultWithAnim(categoryI, MGoodsListFragment.this, REQUEST_CATEGORY);
                    break;
                case R.id.goods_order_d_scr:
                    Intent screenI = new Intent(getActivity(), MGoodsListScreenningActivity.class);
                    screenI.putExtra("is_show_putway", false);
                    if (screenMap != null) {
                        screenI.putExtra("screen_map", (Serializable) screenMap);
                    }
                    AppUtils.startFragmentForResultWithAnim(screenI, MGoodsListFragment.this, REQUEST_SCREEN);
                    break;
                case R.id.goodslist_sch:
                case R.id.goodslist_sch_content:
                    // Tapping the shown keyword clears keyword and category and reloads the whole
                    // list; tapping the search bar opens the search page instead.
                    if (v.getId() == R.id.goodslist_sch_content) {
                        searchContent.setVisibility(View.GONE);
                        searchHint.setVisibility(View.VISIBLE);
                        resetFilter(1,false);
                        requestGoodsList();
                    }else {
                        AppUtils.startFragmentForResultWithAnim(new Intent(getActivity(), MSearchActivity.class), MGoodsListFragment.this, REQUEST_SEARCH);
                    }
                    break;
                case R.id.goodslist_sch_scan:
                    // The camera permission is requested before the scanner opens, and the scanner
                    // opens from the permission callback.
                    requestCameraPermission(cameraEnabled -> startScanActivity(cameraEnabled));
                    break;
                default:
                    break;
            }
        }

        private void startScanActivity(boolean cameraEnabled) {
            Intent ewmI = new Intent(getActivity(), HwScanQRCodeActivity.class);
            // The scan result comes back to onActivityResult under REQUEST_SCAN.
            AppUtils.startFragmentForResultWithAnim(ewmI, MGoodsListFragment.this, REQUEST_SCAN);
        }
    }

    /**
     * The category id is read from category[1], so a non-empty array must have at least two
     * elements. A null or empty array, or a null first element, clears the category and keyword
     * instead.
     */
    public void onCategorySelected(String[] category) {
        if (category == null || category.length == 0 || category[0] == null) {
            categoryBtn.setImageResource(R.drawable.btn_classification);
            resetFilter(1,false);
            requestGoodsList();
        } else {
            String categoryId = category[1];
            categoryBtn.setImageResource(R.drawable.btn_classification2);
            this.categoryId = categoryId;
            // Mode 2 keeps the category just set but clears the keyword, barcode, screen
            // conditions and paging before the reload.
            resetFilter(2,false);
            requestGoodsList();
        }
    }
}
