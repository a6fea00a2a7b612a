/*
 * Drives the paged quick-order goods list inside one fragment. loadList moves the page counter
 * forward and asks QuickBuyListModel for data. The reply returns through parseData, which either
 * passes the page to the host view (code 400) or shows a goods option picker (code 404). Clicks
 * from the adapter built by createAdapter come back through itemClickListener and are dispatched
 * by action code to the cart, detail or option handling. The page, sort, end flag and loading flag
 * are shared by loadList and parseData, and getGoodsList needs createAdapter to have run first.
 */
package com.rs.dhb.quickbuy.present;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.QuickBuyGoodsListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.daggerbase.BasePresenter;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.goods.helper.GoodsOptionsLoader;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.QuickGoodsItem;
import com.rs.dhb.quickbuy.activity.QuickBuyFragment;
import com.rs.dhb.quickbuy.model.QuickBuyListModel;
import com.rs.dhb.quickbuy.model.QuickBuyResult;
import com.zenvidex.dhbplugin.json.JsonUtil;

import contract.QuickBuyListHost;
import collection.ListUtils;
import util.StringUtils;
import data.dhb.CartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class QuickBuyListPresenter extends BasePresenter implements QuickBuyListView {
    /**
     * Refresh and sort change restart from page 1, and load more asks for the next page.
     */
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOAD_MORE = 2;
    public static final int MODE_SORT_CHANGE = 3;
    private Fragment fragment;
    public QuickBuyListHost activityView;
    public QuickBuyListModel model;
    private GoodsOptionsLoader goodsHelper;
    private QuickBuyGoodsListAdapter adapter;
    /**
     * The number of the last page requested. loadList increments it before sending, so 0 means no
     * page has been asked for yet.
     */
    private int page = 0;
    private String sort = "brand";
    private String pnum;
    /**
     * Set while a page request is in flight, and cleared when its code 400 reply is parsed. A
     * load-more call during that time returns without sending a request.
     */
    private boolean loading = false;
    private boolean isEnd = false;
    private Map<String, Double> quantities = new HashMap<String, Double>();
    private int loadType;
    /**
     * The goods id of the item acted on last. Clicks set it, and resetPaging and clearSelection
     * clear it.
     */
    private String goodsId;
    private CartManager cartHelper = new CartManager();

    private GoodsListBigImgAdapter.GoodsActionListener itemClickListener = new GoodsListBigImgAdapter.GoodsActionListener() {

        @Override
        public void onGoodsAction(int type, int position, Object obj, View view) {
            // action codes sent by the list adapter
            switch (type) {
                // Unknown action codes are ignored. Code 201 loads options through
                // GoodsOptionsLoader by goods id and merge id, while code 100 goes through the
                // model and comes back under code 404.
                case 300:
                    onItemImageClick(position, obj, view);
                    break;
                case 200:
                    addToCart(position, obj, view);
                    break;
                case 201:
                    QuickGoodsItem item = getGoodsList().get(position);
                    goodsHelper.loadOptions(item.getGoods_id(), item.getGoods_merge_id(), null);
                    break;
                case 100:
                    loadGoodsOptions(position, obj);
                    break;
            }

        }
    };

    private CodedCallback callback = new CodedCallback() {

        @Override
        public void callBack(int code, Object data) {
            // Refreshes the adapter only when the option picker reports code 9999 and the host
            // fragment is a QuickBuyFragment.
            if (code == 9999 && fragment instanceof QuickBuyFragment) {
                ((QuickBuyFragment) fragment).notifyAdapterChanged();
            }
        }

    };

    @Inject
    public QuickBuyListPresenter(BaseView view, Fragment fragment) {
        mActivity = view;
        this.fragment = fragment;
        // The view must also implement QuickBuyListHost, or this cast throws.
        this.activityView = (QuickBuyListHost) view;
        model = new QuickBuyListModel();
        goodsHelper = new GoodsOptionsLoader(fragment.getActivity());

    }

    /**
     * Acts only when obj is a CartRequest. The cart add runs before the null goods-id check, so it
     * happens even then. The animation plays only when the requested quantity is greater than the
     * item's current number, and a non-numeric string counts as 0. For example, number "2" with
     * quantity "3" animates, but quantity "2" does not.
     */
    private void addToCart(int position, Object obj, View view) {
        List<QuickGoodsItem> goodsList = getGoodsList();
        goodsId = goodsList.get(position).getGoods_id();
        if (obj instanceof CartRequest) {
            List<CartRequest> lstCarts = new ArrayList<CartRequest>();
            CartRequest cartRequest = (CartRequest) obj;
            lstCarts.add(cartRequest);
            cartHelper.addCart(fragment.getActivity(), lstCarts);
            if (goodsId == null) {
                return;
            }
            String number = goodsList.get(position).getNumber();
            double dNumber = 0d;
            if (StringUtils.isNumeric(number)) {
                dNumber = Double.valueOf(number);
            }
            double dQuantity = 0d;
            String quantity = cartRequest.quantity;
            if (StringUtils.isNumeric(quantity)) {
                dQuantity = Double.valueOf(quantity);
            }
            if (dNumber >= dQuantity) {
                return;
            }
            activityView.animateAddToCart(view);
        }
    }

    /**
     * Blanks the buy group of each item whose group equals the previous item's original group, so
     * only the first item of a run keeps its label. For example, A, A, A, B, A becomes A, null,
     * null, B, A. Comparing against the value read before clearing keeps every later item of a run
     * blanked.
     */
    private void clearDuplicateBuyGroups(List<QuickGoodsItem> goodsList) {
        String lastBuyGroup = null;
        int size = goodsList.size();
        for (int i = 0; i < size; i++) {
            QuickGoodsItem goods = goodsList.get(i);
            String buyGroup = goods.getBuy_group();
            if (lastBuyGroup != null && lastBuyGroup.equals(buyGroup)) {
                goods.setBuy_group(null);
            }
            lastBuyGroup = buyGroup;
        }
    }

    private void loadGoodsOptions(int position, Object obj) {
        List<QuickGoodsItem> goodsList = getGoodsList();
        goodsId = goodsList.get(position).getGoods_id();
        // The string form of obj is sent as the goods id, not the id read from the list.
        model.loadMultOptions(fragment, obj.toString(), this);
    }

    private void dismissLoading(boolean showLoading) {
        activityView.hideLoading();
    }

    @Override
    public void resetPaging() {
        // With page at 0, the next loadList request asks for page 1.
        page = 0;
        goodsId = null;
    }

    @Override
    public void loadList(boolean showLoading, String sort, String pnum,
                         int mode) {
        loadType = mode;
        // A load more after the last page only closes the loading indicator, and only when
        // showLoading is true. Sort and pnum keep their earlier values.
        if (loadType == MODE_LOAD_MORE && isEnd) {
            if (showLoading) {
                activityView.finishLoading();
            }
            return;
        }

        this.sort = sort;
        this.pnum = pnum;
        switch (mode) {
            case MODE_REFRESH: {
                page = 0;
                break;
            }
            case MODE_LOAD_MORE: {
                if (isEnd || loading) {
                    if (showLoading) {
                        activityView.finishLoading();
                    }
                    return;
                }
                break;
            }
            case MODE_SORT_CHANGE: {
                page = 0;
                break;
            }
        }
        loading = true;
        // For example, a refresh sets page to 0 and sends "1", and two load-more calls after it
        // send "2" and "3".
        page++;
        model.loadData(showLoading, fragment, this, sort, pnum, String.valueOf(page));
    }

    @Override
    public void onFailed(int requestCode, Object obj) {

    }

    @Override
    public void clearQuantities() {
        quantities.clear();
    }

    public int getLoadType() {
        return loadType;
    }

    @Override
    public void stopRefresh() {
        this.dismissLoading(false);
    }

    @Override
    public void clearSelection(List all) {
        goodsId = null;
    }

    @Override
    public void parseData(int requestCode, Object obj) {
        switch (requestCode) {
            case 400: {
                // Cleared before parsing, so a reply that fails to parse does not block later
                // load-more calls.
                loading = false;
                QuickBuyResult result = JsonUtil.parseObject(obj.toString(),
                        QuickBuyResult.class);
                if (result != null && result.getData() != null) {
                    List<QuickGoodsItem> list = result.getData().getList();
                    if (!ListUtils.isEmpty(list)) {
                        // Buy groups are collapsed only when the sort of the last request is
                        // "time".
                        if ("time".equals(sort)) {
                            clearDuplicateBuyGroups(list);
                        }
                    }

                    // If result or data is missing, finishLoading is not called and isEnd keeps
                    // its old value.
                    isEnd = "T".equals(result.getData().getIs_end());
                    activityView.finishLoading();
                    activityView.showGoodsList(list, result.getData().getIs_end());
                }
                break;
            }
            // The option reply for a code 100 click. A missing result or missing data leaves the
            // screen unchanged.
            case 404: {
                NOptionsResult result = JsonUtil.parseObject(obj.toString(),
                        NOptionsResult.class);
                if (result == null || result.getData() == null) {
                    return;
                }
                NOptionsResult.NOptionsData data = result.getData();
                activityView.showOptions(data, callback);
                break;
            }
            case 424: {
                this.dismissLoading(true);
                break;
            }
        }

    }

    /**
     * Must run before any click handling or getGoodsList call, because the adapter field is null
     * until then. Each call replaces the previous adapter.
     */
    @Override
    public QuickBuyGoodsListAdapter createAdapter(List<QuickGoodsItem> goodsList,
                                                  String sortKey) {
        adapter = new QuickBuyGoodsListAdapter(goodsList, sortKey);
        adapter.setItemClickListener(itemClickListener);
        return adapter;
    }

    public List<QuickGoodsItem> getGoodsList() {
        return adapter.getItems();
    }

    /**
     * Turns on the image's drawing cache and stores the bitmap in a static field on AppUtils
     * before the goods detail opens. The name goes into the bundle only when obj is a String.
     */
    public void onItemImageClick(int position, Object obj, View view) {
        List<QuickGoodsItem> goodsList = getGoodsList();
        goodsId = goodsList.get(position).getGoods_id();
        GoodsItem goods = goodsList.get(position);
        Bundle bundle = new Bundle();
        if (obj instanceof String) {
            bundle.putString("name", (String) obj);
        }
        if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            image.setDrawingCacheEnabled(true);
            AppUtils.cachedBitmap = image.getDrawingCache();
        }
        bundle.putString("goodsItemId", goods.getGoods_id());
        bundle.putString("isNoGoods", goods.getIs_out_of_stock());
        activityView.openGoodsDetail(bundle);
    }

}
