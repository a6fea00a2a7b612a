/*
 * Looks up a scanned barcode on the server as soon as the fragment's view is created. It then
 * shows the result in one of three ways: a goods list when more than one item matches, an options
 * dialog for a single item or a multi-option result, or a message through ScanGoodsListener
 * otherwise. setBarcode and setListener must be called before the view is created, because
 * onCreateView sends the request at once. Server replies come back through networkSuccess, keyed
 * by flag 400 for the search and 466 for promotions. Promotions are merged into the shared
 * goodsList after the list is shown. Taps inside the list return through onGoodsAction.
 */
package com.rs.dhb.goods.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListSmImgAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.helper.GoodsOptionsLoader;
import com.rs.dhb.goods.helper.GoodsStockUtil;
import com.rs.dhb.goods.model.BarcodeQuickSearchResult;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsListModel;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.EventBusUtils;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import data.dhb.CartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;
import number.NumberUtils;
import collection.ListUtils;

public class ScanGoodsListFragment extends Fragment implements NetworkCallback, GoodsListBigImgAdapter.GoodsActionListener {

    private Context context;
    private List<GoodsItem> goodsList;
    private GoodsListSmImgAdapter adapter;
    @BindView(R.id.id_scan_goods_list_rv)
    protected RecyclerView goodsRV;
    /**
     * Sent unchanged as the barcode field of the search request.
     */
    protected String barcode;//查询条码
    /**
     * Set only from the search result, so it is true exactly when more than one item came back;
     * onSearchFinished then reports nothing.
     */
    private boolean hasGoods;//是否已经展示了列表
    private GoodsOptionsLoader goodsDialog;
    protected ScanGoodsListener listener;
    private CartManager cartManager = new CartManager();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_goods_list, null);
        ButterKnife.bind(this, view);
        this.context = this.getActivity();
        // Paired with the unregister in onDestroy so that add-cart events reach onAddCartEvent.
        EventBusUtils.register(this);
        // initData runs before requestSearch because handleSearchResult may need the options
        // dialog that initData creates.
        initData();
        requestSearch();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    protected void initData() {
        goodsDialog = new GoodsOptionsLoader(getActivity());
    }

    /**
     * Packs skey and barcode as JSON under val, while c and a select the server action. Flag 400
     * routes the reply to handleSearchResult.
     */
    protected void requestSearch() {
        LoadingDialog.show(context, "加载中...");
        String url = C.BaseUrl;
        Map<String, Object> arg = new HashMap<>();
        arg.put("skey", AppUtils.extraStringOne);
        arg.put("barcode", barcode);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "barcodeQuickSearch");
        params.put("val", JsonUtil.mapToJsonString(arg));
        ZenviDexNet.doPostWithHandleError(this, this, url, 400, params);
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * onResultFound fires just before a list is shown, showMessage fires when nothing usable came
     * back, and onNoResult fires when a search ends without a list.
     */
    public interface ScanGoodsListener {

        void showMessage(String message);

        void onNoResult();

        void onResultFound();

        void onClose();
    }

    public void setListener(ScanGoodsListener listener) {
        this.listener = listener;
    }


    /**
     * The dismiss listener makes closing the dialog end the search. With hasGoods false that
     * reports onNoResult; when the dialog was opened from a list tap, hasGoods is true and nothing
     * is reported.
     */
    private void showGoodsDialog(String goodsId, int mergeGoodsId) {
        goodsDialog.loadOptions(goodsId, mergeGoodsId, null);
        goodsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onSearchFinished();
            }
        });
    }


    /**
     * Joins the ids with commas, so ids 12 and 34 give "12,34". deleteCharAt removes the trailing
     * comma, and the empty check ensures the builder is never empty at that point.
     */
    private void loadPromotions(List<GoodsItem> goodsList) {
        if (!ListUtils.isEmpty(goodsList)) {
            StringBuilder sb = new StringBuilder();
            for (GoodsItem item : goodsList) {
                sb.append(item.getGoods_id());
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            new GoodsListModel().loadPromotion(getActivity(), sb.toString(), this);
        }
    }


    /**
     * The list is kept in goodsList because applyPromotions and openGoodsDetail read it later, the
     * latter by adapter position.
     */
    private void showGoodsList(List<GoodsItem> list) {
        goodsList = list;
        goodsRV.setBackgroundColor(Color.WHITE);
        goodsRV.setLayoutManager(new DHBLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new GoodsListSmImgAdapter(goodsList);
        adapter.setShowFooter(false);
        adapter.setCartListener(this);
        goodsRV.setAdapter(adapter);
    }

    //响应条码搜索
    @Override
    public void networkSuccess(int whatFlag, Object object) {
        // 400 is the barcode search sent by requestSearch. 466 replies are parsed as promotion
        // data keyed by goods id.
        if (whatFlag == 400) {
            handleSearchResult(object);
        } else if (whatFlag == 466 && object != null) {
            OrgPromotionBean result = JsonUtil.fromJson(object.toString(), OrgPromotionBean.class);
            if (result != null && result.getData() != null) {
                applyPromotions(result.getData());
            }
        }
    }

    /**
     * Items whose id has no entry in the map keep their current promotion. The adapter is
     * refreshed once after the loop, not once per item.
     */
    private void applyPromotions(Map<String, GoodsItem.GoodsPromotion> map) {
        if (!ListUtils.isEmpty(goodsList) && map != null) {
            for (GoodsItem item : goodsList) {
                GoodsItem.GoodsPromotion promotion = map.get(item.getGoods_id());
                if (promotion != null) {
                    item.setGoodsPromotion(promotion);
                }
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null list, or one with zero or one item, gives false; two or more items give true.
     */
    private boolean hasMultipleItems(List<GoodsItem> list) {
        return list != null && list.size() > 1;
    }


    /**
     * The count must parse above zero, and then the cases are checked in order: several items show
     * the list, multi data opens a dialog with merge id 0, and exactly one item opens its own
     * dialog. For example, count "1" with one item and no multi data opens that item's dialog.
     * Every other outcome, including a positive count with an empty list and no multi data, falls
     * through to the message.
     */
    private void handleSearchResult(Object object) {
        BarcodeQuickSearchResult result = JsonUtil.parseObject(object.toString(), BarcodeQuickSearchResult.class);
        if (result != null && result.data != null && NumberUtils.toDouble(result.data.count) > 0) {
            List<GoodsItem> list = result.data.list;
            NOptionsResult.NOptionsData multiOptions = result.data.multi;
            // Set before any dialog opens, so a later dismissal can tell whether a list is on
            // screen.
            hasGoods = hasMultipleItems(list);
            if (hasGoods) {
                // Called before the list is built so the host can make its panel visible first.
                if (listener != null) listener.onResultFound();
                showGoodsList(list);
                loadPromotions(list);
                return;
            }
            if (multiOptions != null) {
                showGoodsDialog(multiOptions.getGoods_order().getGoods_id(), 0);
                return;
            } else if (list != null && list.size() == 1) {
                GoodsItem item = list.get(0);
                showGoodsDialog(item.getGoods_id(), item.getGoods_merge_id());
                return;
            }
        }
        if (listener != null) listener.showMessage(getString(R.string.wugaishang_gaz));
    }

    protected void onSearchFinished() {
        // Once a list is shown, the fragment stays open and the host is not told to resume
        // scanning.
        if (hasGoods) return;
        if (listener != null) listener.onNoResult();
    }

    @Override
    public void networkFailure(int whatFlag, Object object) {
        // A failed request ends the search the same way a dismissed dialog does.
        onSearchFinished();
    }

    @Override
    public void networkError(int whatFlag, Object object, Exception e) {
        NetworkCallbackHelper.handleFailure(this, whatFlag, object, e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }


    //点击商品
    @Override
    public void onGoodsAction(int type, int position, Object object, View view) {
        // Type 200 adds one CartRequest as a one-item list, 300 opens details, 201 opens the
        // dialog with the item's merge id, and 100 opens it with merge id 0. Any other type is
        // ignored.
        if (type == 200) {
            if (object instanceof CartRequest) {
                CartRequest cart = (CartRequest) object;
                List<CartRequest> list = new ArrayList<>();
                list.add(cart);
                cartManager.addCart(context, list);
            }

        } else if (type == 300) {
            openGoodsDetail(position, object, view);

        } else if (201 == type) {
            GoodsItem item = (GoodsItem) object;
            showGoodsDialog(item.getGoods_id(), item.getGoods_merge_id());
        } else if (type == 100) {
            // The object may be a GoodsItem or a value whose text is the goods id.
            showGoodsDialog(object instanceof GoodsItem ? ((GoodsItem) object).getGoods_id() : object.toString(), 0);
        }
    }

    //打开商品详情
    private void openGoodsDetail(int position, Object object, View view) {
        // position indexes goodsList, which must be the same list the adapter was built from.
        GoodsItem item = goodsList.get(position);
        Intent i = new Intent(getActivity(), NewGoodsDetailActivity.class);
        if (object != null && object instanceof String) {
            i.putExtra("name", (String) object);
        }
        if (view != null && view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            // The tapped image's cached bitmap is kept in the static AppUtils.cachedBitmap, where
            // other screens can read it.
            iv.setDrawingCacheEnabled(true);
            AppUtils.cachedBitmap = iv.getDrawingCache();
        }
        i.putExtra("goodsItemId", item.getGoods_id());
        i.putExtra("isNoGoods", item.getIs_out_of_stock());
        // Started with request code 100.
        AppUtils.startActivityForResultWithAnim(i, getActivity(), 100);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew object) {
        // Lets rows update their cart or stock display after any add-cart event.
        GoodsStockUtil.notifyRecyclerAdapter(adapter);
    }

    private CodedCallback refreshCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object object) {
            // Refreshes only on code 9999 and only once a list adapter exists.
            if (code == 9999 && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

}
