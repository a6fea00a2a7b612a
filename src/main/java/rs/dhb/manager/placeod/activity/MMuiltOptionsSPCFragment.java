/*
 * Shows the offline cart held in MHomeActivity.offlineGoodsMap as a pull-to-refresh list and sends
 * it to the server as an order or a return. onCreateView reads the arguments and calls
 * checkReturnsPrice. That may first fetch return prices (request 2007), then runs initData, which
 * flags goods that have marks in the background and then rebuilds or refreshes the adapter and the
 * totals. The submit button either validates the cart locally and hands the map to the hosting
 * MCartActivity, or posts it as request 411, whose reply is handled in networkSuccess. Most
 * methods read and mutate the shared static goods map rather than a local copy.
 */
package rs.dhb.manager.placeod.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EmptyObserver;
import com.rs.dhb.utils.RxDbUtils;
import com.rs.dhb.view.InputView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartManager;
import data.dhb.GoodsPriceCache;
import data.dhb.db.MCartMark;
import data.dhb.db.MCartitem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.annotations.NonNull;

import org.json.JSONObject;

import prefs.ToastUtils;

import rs.dhb.manager.Utils.CartCacheUtil;
import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.adapter.MCartAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderDetailActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.order.model.MSubmitReturnModel;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.ReturnsPriceResult;
import rs.dhb.manager.view.DHBDialog;

import collection.ListUtils;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import number.NumberUtils;

/**
 * The fragment is its own NetworkCallback only for the submit request 411. The return-price
 * request made from onCreateView uses a separate anonymous callback instead.
 */
public class MMuiltOptionsSPCFragment extends DHBFragment implements NetworkCallback {

    private static final String TAG = "MMuiltOptionsSPCFragment";
    public static final String PAGE_NAME = "MuiltOptionsSPCFragment";
    @BindView(com.lihang.R.id.list_item)
    PullToRefreshListView listV;
    @BindView(R.id.addBtn)
    Button addBtn;
    @BindView(R.id.totle_goods)
    TextView selectNumV;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.totle_price)
    TextView mTotalPrice;
    @BindView(R.id.btn_layout)
    RelativeLayout btnLayout;
    View noMoreDataView;
    /**
     * Created in buildAdapter and replaced on every rebuild. Code that uses it checks for null,
     * because it stays unset until the first asynchronous price pass finishes.
     */
    private MCartAdapter cartAdapter;
    private String clientId;
    private String uuid;
    private String ordersId;
    private boolean isReturnOrder;
    /**
     * Set only when return prices were fetched and parsed, or when the cart is not a return order.
     * While false, the submit button asks for confirmation before submitting.
     */
    private boolean pricesLoaded;
    /**
     * Together with kindCount and totalCount, this caches the values from the last
     * refreshSelection pass so that the total price is recomputed only when one of them changes.
     * It starts at -1 to match the value used when no numeric price id is given.
     */
    private double specialPrice = -1;
    private double kindCount;
    private double totalCount;
    /**
     * Flat rows for the adapter: the real goods first, then one synthetic gift row per goods that
     * has gift quantities. Gift rows use the goods id with "_GIFT" appended.
     */
    List<MCartOfflineGoodsModel> goodsList = new ArrayList<>();
    /**
     * Maps goods ids, including "_GIFT" ids, to remark text. It is filled by saveRemarks just
     * before buildReturnJson reads it.
     */
    private Map<String, String> remarks = new HashMap<>();
    /**
     * Receives row events from MCartAdapter. The String[] payload carries goodsId, number, priceId
     * and stock count in positions 0 to 3.
     */
    private AdapterEventCallback adapterCallback = new AdapterEventCallback() {
        @Override
        public void adapterViewClicked(int groupPosition, View v, Object object) {
            if (v != null && v instanceof InputView && object != null && object instanceof String[]) {

                String[] data = (String[]) object;
                String goodsId = data[0];
                String number = data[1];
                String priceId = data[2];
                int stockNum = NumberUtils.parseNumber(data[3]).intValue();
            } else if (object != null && object instanceof String[]) {
                // A non-input click carries an option change: the gift row for that goods is
                // resynced first, then the row's stock limit is pushed to the adapter.
                String[] data = (String[]) object;
                String goodsId = data[0];
                String number = data[1];
                String priceId = data[2];
                int stockNum = NumberUtils.parseNumber(data[3]).intValue();
                updateGiftGoods(goodsId);//update the gift goods bean when options change
                // When stock is not checked, the stock count is set with no per-price override.
                // Otherwise the override comes from screenMapTwo under the price id, if that map
                // has one.
                if (!MOrderValetActivity.shouldCheckStock(getContext())) {
                    if (cartAdapter != null) {
                        cartAdapter.setAvailableNumber(stockNum, groupPosition, null);
                    }
                } else {
                    if (MOrderValetActivity.screenMapTwo.get(priceId) != null) {
                        if (cartAdapter != null) {
                            cartAdapter.setAvailableNumber(stockNum, groupPosition, MOrderValetActivity.screenMapTwo.get(priceId));
                        }
                    } else {
                        if (cartAdapter != null) {
                            cartAdapter.setAvailableNumber(stockNum, groupPosition, null);
                        }
                    }
                }
            }
        }

        @Override
        public void valueChange(int groupPosition, Object object) {
            if (object instanceof String[]) {
                String[] data = (String[]) object;
                if (data.length > 2) {
                    refreshSelection(data[0], data[2]);
                } else {
                    refreshSelection(null, null);
                }
            } else {
                refreshSelection(null, null);
            }
        }
    };

    /**
     * Reads the cart marks for this client and cart id and indexes them by goodsId. For duplicate
     * goodsIds the later mark wins. The result is empty, never null, when nothing is found.
     */
    private HashMap<String, MCartMark> loadMarks() {
        HashMap<String, MCartMark> marks = new HashMap<String, MCartMark>();
        List<MCartMark> data = CartManager.findCartMarks(clientId, null, getCartIdFromActivity());

        if (data != null && data.size() > 0) {
            for (MCartMark cartMark : data) {
                marks.put(cartMark.goodsId, cartMark);
            }
        }
        return marks;
    }

    /**
     * 保存 商品 备注
     */
    private void saveRemarks() {
        // Without a cart id no lookup is made, and remarks keeps whatever it held before.
        if (getCartIdFromActivity() != null) {
            List<MCartMark> cartMarks = CartManager.findCartMarks(clientId, null, getCartIdFromActivity());

            if (!ListUtils.isEmpty(cartMarks)) {
                for (MCartMark mark : cartMarks) {
                    remarks.put(mark.goodsId, mark.content);
                }
            }
        }
    }

    /**
     * Returns the static MCartActivity.formattedUuid only when hosted by MCartActivity. Otherwise
     * it returns null, which callers pass on as the cart id.
     */
    private String getCartIdFromActivity() {
        String cartId = null;
        if (getActivity() != null && getActivity() instanceof MCartActivity) {
            MCartActivity activity = (MCartActivity) getActivity();
            cartId = MCartActivity.formattedUuid;
        }
        return cartId;
    }

    /**
     * Rebuilds goodsList from the shared map. The real goods are reversed and then sorted so that
     * goods with a failed check come first. Gift rows are appended after that, so they always sit
     * at the end, and mark flags are applied to both kinds of row.
     */
    private void buildGoodsList() {
        goodsList.clear();
        List<MCartOfflineGoodsModel> giftGoodsList = new ArrayList<>();
        //convert the map structure
        Iterator<String> iterator = MHomeActivity.offlineGoodsMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            MCartOfflineGoodsModel goodsModel = MHomeActivity.offlineGoodsMap.get(key);
            ArrayList<MCartOfflineOptionsModel> giftOptions = new ArrayList<>();
            // An option counts as a gift only when its zsNum parses to a nonzero number. A goods
            // with none of those gets no gift row.
            for (MCartOfflineOptionsModel model : goodsModel.optionsList) {
                if (NumberUtils.parseNumber(model.zsNum).doubleValue() == 0) {
                    continue;
                }
                giftOptions.add(model);
            }
            // The original model object goes into the list itself, so adapter edits to it change
            // the shared map too.
            goodsList.add(goodsModel);
            if (ListUtils.isEmpty(giftOptions)) {
                continue;
            }
            MCartOfflineGoodsModel gift = new MCartOfflineGoodsModel();
            gift.isGift = true;
            gift.goods_picture = goodsModel.goods_picture;
            gift.goods_model = goodsModel.goods_model;
            gift.goods_name = goodsModel.goods_name;
            gift.goods_num = goodsModel.goods_num;
            gift.min_order = goodsModel.min_order;
            gift.order_units = goodsModel.order_units;
            gift.base_units = goodsModel.base_units;
            gift.middle_units = goodsModel.middle_units;
            gift.container_units = goodsModel.container_units;
            gift.base2middle_unit_rate = goodsModel.base2middle_unit_rate;
            gift.conversion_number = goodsModel.conversion_number;
            gift.isShowOptions = goodsModel.isShowOptions;
            gift.optionsList = giftOptions;
            gift.isMultiOptions = goodsModel.isMultiOptions;
            gift.goods_id = goodsModel.goods_id + "_GIFT";
            gift.is_double_sell = goodsModel.is_double_sell;

            giftGoodsList.add(gift);
        }
        if (!ListUtils.isEmpty(goodsList)) {
            Collections.reverse(goodsList);
            sortGoods(goodsList);
        }
        goodsList.addAll(giftGoodsList);
        applyMarks(goodsList);
    }

    /**
     * Keeps the single gift row of one goods in step after its options change. The row is removed
     * when no option has a gift quantity, its options are replaced when it exists, and otherwise a
     * new row is appended at the end.
     */
    private void updateGiftGoods(String goodsId) {
        MCartOfflineGoodsModel goods = MHomeActivity.offlineGoodsMap.get(goodsId);
        ArrayList<MCartOfflineOptionsModel> gifts = new ArrayList<>();
        if (goods == null) {
            return;
        }
        for (MCartOfflineOptionsModel model : goods.optionsList) {
            if (NumberUtils.parseNumber(model.zsNum).doubleValue() == 0) {
                continue;
            }
            gifts.add(model);
        }
        if (ListUtils.isEmpty(gifts)) {
            // When no gift row exists, findGiftGoods returns null and ArrayList.remove(null)
            // simply finds nothing to remove.
            goodsList.remove(findGiftGoods(goods.goods_id + "_GIFT"));
            return;
        }
        if (findGiftGoods(goods.goods_id + "_GIFT") != null) {
            findGiftGoods(goods.goods_id + "_GIFT").optionsList = gifts;
            return;
        }
        MCartOfflineGoodsModel giftGoods = new MCartOfflineGoodsModel();
        giftGoods.isGift = true;
        giftGoods.goods_picture = goods.goods_picture;
        giftGoods.goods_model = goods.goods_model;
        giftGoods.goods_name = goods.goods_name;
        giftGoods.goods_num = goods.goods_num;
        giftGoods.min_order = goods.min_order;
        giftGoods.order_units = goods.order_units;
        giftGoods.base_units = goods.base_units;
        giftGoods.middle_units = goods.middle_units;
        giftGoods.container_units = goods.container_units;
        giftGoods.base2middle_unit_rate = goods.base2middle_unit_rate;
        giftGoods.conversion_number = goods.conversion_number;
        giftGoods.isShowOptions = goods.isShowOptions;
        giftGoods.optionsList = gifts;
        giftGoods.isMultiOptions = goods.isMultiOptions;
        giftGoods.goods_id = goods.goods_id + "_GIFT";
        giftGoods.is_double_sell = goods.is_double_sell;
        giftGoods.units_list = goods.units_list;
        goodsList.add(giftGoods);
    }

    /**
     * The bundle keys written here are the same keys onCreateView reads back.
     */
    public static MMuiltOptionsSPCFragment newInstance(String clientId, boolean isReturn, String uuid, String ordersId) {
        MMuiltOptionsSPCFragment fragment = new MMuiltOptionsSPCFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clientID", clientId);
        bundle.putString("uuid", uuid);
        bundle.putString("orders_id", ordersId);
        bundle.putBoolean("isReturn", isReturn);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Writes one option's price id, prices, quantity and unit as a cart record through RxDbUtils.
     * Both success and error results are ignored.
     */
    private void addCartItem(String priceId, String wholePrice, double modifyPrice, double modifyMiddlePrice, double modifyBigPrice, String number, String unit) {
        MCartitem mCartitem = new MCartitem();

        mCartitem.priceId = priceId;
        mCartitem.wholePrice = wholePrice;
        mCartitem.modifyPrice = modifyPrice;
        mCartitem.modifyMiddlePrice = modifyMiddlePrice;
        mCartitem.modifyBigPrice = modifyBigPrice;
        mCartitem.number = number;
        mCartitem.unit = unit;
        RxDbUtils.saveRecord(mCartitem).subscribe(new EmptyObserver<Boolean>() {
            @Override
            public void onNext(@NonNull Boolean result) {
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initViews runs before the super call. By then onCreateView has bound the views, and it
        // has already started the price check.
        initViews();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The label chosen here also decides the submit path, because submitOrder compares the button
     * text with the tijiao_mz2 string. Changing these strings changes the routing.
     */
    private void updateSubmitButtonText() {
        if (getActivity().getIntent().getBooleanExtra("IsEditOrder", false)) {
            addBtn.setText(getString(R.string.tijiao_mz2));
        } else {
            if (isReturnOrder) {
                addBtn.setText(getString(R.string.tijiaotui_dts));
            } else {
                addBtn.setText(getString(R.string.xiadan_c5n));
            }
        }
    }

    private void initViews() {
        updateSubmitButtonText();
        // noMoreDataView is inflated here but never attached anywhere in this class.
        noMoreDataView = LayoutInflater.from(getContext()).inflate(R.layout.no_more_data, null);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null);
        listV.setEmptyView(emptyView);
        // A pull only ends the refresh animation; it does not reload the cart.
        listV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                stopListRefresh();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing cart only shows a toast. Otherwise, when return prices could
                // not be loaded, submitting needs confirmation through a dialog.
                if (MHomeActivity.offlineGoodsMap == null || MHomeActivity.offlineGoodsMap.size() == 0) {
                    ToastUtils.show(getContext(), getString(R.string.gouwuche_eeo));
                } else {
                    if (!pricesLoaded) {
                        DialogFactory.showSimpleDialog(getActivity(), new DHBDialog.ButtonClickListener() {
                            @Override
                            public void onNegativeClick(DHBDialog dialog, View view, Object object) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onPositiveClick(DHBDialog dialog, View view, Object object) {
                                submitOrder();
                                dialog.dismiss();
                            }
                        }, "当前网络连接异常，无法获取最低订货价格，将以商品订货价退货，确认是否继续？").show();
                    } else {
                        submitOrder();
                    }
                }
            }
        });
    }

    private void checkReturnsPrice(NetworkCallback callback) {
        // The server is asked for return prices only when all of these hold: it is a return order,
        // the returns price check is "T", the cart is not empty and getNetworkType is not 2. In
        // that case initData runs later from the callback.
        if (isReturnOrder && MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getOrder_set() != null && "T".equals(MHomeActivity.systemInfo.getOrder_set().getReturns_price_check()) && !MHomeActivity.offlineGoodsMap.isEmpty() && ZenviDexNet.getNetworkType(getContext()) != 2) {
            String url = C.BaseUrl;
            LoadingDialog.show(getContext(), "加载中...");
            Map<String, Object> map = new HashMap<>();
            map.put("skey", AppUtils.extraStringTwo);
            map.put("client_id", clientId);
            map.put("cart", buildPriceJson());
            Map<String, String> params = new HashMap<>();
            params.put("c", "SynManager");
            params.put("a", "synReturnsPrice");
            params.put("val", JsonUtil.mapToJsonString(map));
            ZenviDexNet.doPost(getContext(), callback, url, 2007, params);
        } else {
            // Without the request, only a normal order counts as priced, so a return order skipped
            // here still needs confirmation at submit.
            if (!isReturnOrder) {
                pricesLoaded = true;
            }
            initData();
        }
    }

    /**
     * An edit order is posted directly as request 411. Any other order is validated on a
     * computation thread and, when it passes, handed to the activity's actionListener as event 3
     * along with the shared goods map.
     */
    private void submitOrder() {
        String addBtnText = addBtn.getText().toString();
        if (getString(R.string.tijiao_mz2).equals(addBtnText)) {
            submitReturn();
        } else {
            LoadingDialog.show(getContext(), "");
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                    e.onNext(validateOrder());
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver<Boolean>() {
                @Override
                public void onNext(@NonNull Boolean hasError) {
                    LoadingDialog.dismiss();
                    // A false result from validateOrder means some goods failed a check. The list
                    // then scrolls to lastPosition + 1, the same one-row offset that setStockLimit
                    // applies to group positions.
                    if (!hasError) {
                        ToastUtils.show(getContext(), getString(R.string.youshangpin_bgl));
                        listV.getRefreshableView().setSelection(lastPosition + 1);
                    } else {
                        ((MCartActivity) getActivity()).actionListener.dispatchEvent(3, 0, MHomeActivity.offlineGoodsMap);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    LoadingDialog.dismiss();
                    ToastUtils.show(getContext(), getString(R.string.jiazaishibai_gds));
                }
            });
        }

    }

    /**
     * Written by validateOrder with the position of the first goods that failed, and read by
     * submitOrder to scroll to it.
     */
    private int lastPosition = 0;

    /**
     * Returns true only when every goods passes the stock, double-sell and minimum-order checks.
     * It stops at the first failure and records its position.
     */
    private boolean validateOrder() {
        // Positions count down in map iteration order, so with three goods the first one visited
        // gets 2, then 1, then 0.
        int groupPosition = MHomeActivity.offlineGoodsMap.size();
        Iterator<String> iterator = MHomeActivity.offlineGoodsMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            MCartOfflineGoodsModel goodsModel = MHomeActivity.offlineGoodsMap.get(key);
            double countSum = 0;
            if (goodsModel != null) {
                groupPosition--;
                for (MCartOfflineOptionsModel model : goodsModel.optionsList) {
                    // options_count must parse as a double here; a non-numeric count makes
                    // Double.valueOf throw, which reaches onError in submitOrder.
                    countSum += Double.valueOf(model.options_count);
                    if ("F".equals(model.available_ok) || model.not_double_sell_ok) {
                        lastPosition = groupPosition;
                        return false;
                    }//库存校验

                    // The per-option min_ok flag applies only when minimum order is controlled and
                    // min_order_all is not "T". With "T", the goods-level sum check below applies
                    // instead.
                    if (!ConfigHelper.isNotControlMinOrder()) {
                        //判断是否到达最小起订量
                        if ("F".equals(model.min_ok) && !"T".equals(MHomeActivity.systemInfo.getOrder_set().getMin_order_all())) {
                            lastPosition = groupPosition;
                            return false;
                        }
                    }
                }

                if (!ConfigHelper.isNotControlMinOrder() && "T".equals(MHomeActivity.systemInfo.getOrder_set().getMin_order_all())) {
                    // The minimum is converted into base units before it is compared with the
                    // summed option counts. For example, min_order 2 in middle_units at a rate of
                    // 6 gives 12, and counts of 5 and 4 sum to 9, which fails.
                    double minOrderDouble = Double.valueOf(goodsModel.min_order);
                    if (goodsModel.order_units.equals("middle_units")) {
                        minOrderDouble = minOrderDouble * Double.valueOf(goodsModel.base2middle_unit_rate);
                    } else if (goodsModel.order_units.equals("container_units")) {
                        minOrderDouble = minOrderDouble * Double.valueOf(goodsModel.conversion_number);
                    }
                    if (countSum < minOrderDouble) {
                        lastPosition = groupPosition;
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Copies the stock for one option from screenMapTwo into the model. It then walks the visible
     * row's fixed view hierarchy (group layout, child 2 list, child 2 detail, child 2 input) to
     * update the input's stock cap. Rows that are off screen are skipped, because getChildAt
     * returns null for indexes outside the visible range.
     */
    private void setStockLimit(int groupPosition, int childPosition, String priceId) {
        String availableNumber = MOrderValetActivity.screenMapTwo.get(priceId);
        goodsList.get(groupPosition).optionsList.get(childPosition).available_number = availableNumber;
        //to sync available stock
        View groupChildView = listV.getRefreshableView().getChildAt(groupPosition + 1 - listV.getRefreshableView().getFirstVisiblePosition());
        // The group index is shifted by one and made relative to the first visible position. For
        // example, group 3 with first visible position 2 is view child 2.
        if (groupChildView != null && groupChildView instanceof LinearLayout) {
            LinearLayout subLayout = (LinearLayout) groupChildView;
            if (subLayout.getChildAt(2) != null && subLayout.getChildAt(2) instanceof RealHeightListView) {
                RealHeightListView childList = (RealHeightListView) subLayout.getChildAt(2);
                View childListView = childList.getChildAt(childPosition - childList.getFirstVisiblePosition());
                if (childListView != null && childListView instanceof RelativeLayout) {
                    RelativeLayout realChildLayout = (RelativeLayout) childListView;
                    View detailView = realChildLayout.getChildAt(2);
                    if (detailView != null && detailView instanceof LinearLayout) {
                        LinearLayout detailParent = (LinearLayout) detailView;
                        if (detailParent.getChildAt(2) != null && detailParent.getChildAt(2) instanceof InputView) {
                            InputView inputView = (InputView) detailParent.getChildAt(2);
                            double currentStock;
                            // A non-numeric stock, or inventory control being on, gives the large
                            // cap 99999999. Otherwise the number is parsed, so "12" becomes 12.0.
                            if (!StringUtils.isNumeric(availableNumber)) {
                                currentStock = 99999999;
                            } else {
                                if (ConfigHelper.mInventoryControl()) {
                                    currentStock = 99999999;
                                } else {
                                    currentStock = NumberUtils.parseNumber(availableNumber).doubleValue();
                                }
                            }
                            inputView.setDialogStock(currentStock);
                        }
                    }
                }
            }
        }
    }

    private void setButtonLayoutVisible(boolean visible) {
        if (visible) {
            btnLayout.setVisibility(View.VISIBLE);
        } else {
            btnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan by exact goods_id. It returns null when nothing matches, which updateGiftGoods
     * relies on.
     */
    private MCartOfflineGoodsModel findGiftGoods(String goodsId) {
        for (MCartOfflineGoodsModel model : goodsList) {
            if (model.goods_id.equals(goodsId)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Optionally saves every option of one goods as cart records, then recounts kinds and total
     * quantity across the whole map and updates the "selected" label. The total price is refreshed
     * only when the kinds, the quantity or the number parsed from priceId differ from the cached
     * values.
     */
    private void refreshSelection(final String goodsId, final String priceId) {
        if (!StringUtils.isEmpty(goodsId) && MHomeActivity.offlineGoodsMap.get(goodsId) != null && MHomeActivity.offlineGoodsMap.get(goodsId).optionsList != null && MHomeActivity.offlineGoodsMap.get(goodsId).optionsList.size() > 0) {
            for (MCartOfflineOptionsModel model : MHomeActivity.offlineGoodsMap.get(goodsId).optionsList) {
                addCartItem(model.price_id, model.whole_price, model.specialPrice, model.specialMiddlePrice, model.specialBigPrice, model.options_count, model.units);
            }
        }

        RxDbUtils.calculateOptionCounts(MHomeActivity.offlineGoodsMap).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver<double[]>() {
                    @Override
                    public void onNext(@NonNull double[] value) {
                        selectNumV.setText("" + DhbApplication.getAppContext().getString(R.string.yixuan_op6) + CommonUtil.roundBySystemNoZeroEnd("" + value[0]) + "种" + CommonUtil.roundBySystemNoZeroEnd("" + value[1]) + DhbApplication.getAppContext().getString(R.string.ge_e3c));
                        // A priceId that is not numeric, including null, maps to -1, the starting
                        // cached value. For example, a first call with nulls and counts of 0 and 0
                        // matches the initial cache, so no price update is triggered.
                        double currentSpecial = StringUtils.isNumeric(priceId) ?
                                NumberUtils.parseNumber(priceId).doubleValue() : -1;
                        if (kindCount != value[0] || totalCount != value[1] || specialPrice != currentSpecial) {
                            updateTotalPrice();
                            kindCount = value[0];
                            totalCount = value[1];
                            specialPrice = currentSpecial;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    private void buildAdapter() {
        // Modified prices are applied to the map first, so that goodsList and the new adapter see
        // them. A fresh adapter replaces any earlier one, and then every option gets its stock
        // cap.
        RxDbUtils.applyModifiedPrices(MHomeActivity.offlineGoodsMap.values()).subscribe(new EmptyObserver<Boolean>() {
            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                buildGoodsList();
                cartAdapter = new MCartAdapter.Builder(getContext())
                        .setCallback(adapterCallback)
                        .setGoodsList(goodsList)
                        .setAccountId(clientId)
                        .setUuid(getCartIdFromActivity())
                        .build();
                listV.setAdapter(cartAdapter);

                // This loop also visits gift rows, which reuse the price ids of the real options
                // they were copied from.
                for (int groupPosition = 0; groupPosition < goodsList.size(); groupPosition++) {
                    MCartOfflineGoodsModel goodsModel = goodsList.get(groupPosition);
                    for (int childPosition = 0; childPosition < goodsModel.optionsList.size(); childPosition++) {
                        String priceId = goodsModel.optionsList.get(childPosition).price_id;
                        setStockLimit(groupPosition, childPosition, priceId);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private void loadMarksAsync() {
        new AsyncTask<Integer, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Integer... integers) {
                List<MCartMark> data = CartManager.findCartMarks(clientId, null, getCartIdFromActivity());
                if (!ListUtils.isEmpty(data)) {
                    if (MHomeActivity.offlineGoodsMap != null && MHomeActivity.offlineGoodsMap.size() > 0) {
                        for (MCartMark cartMark : data) {
                            MCartOfflineGoodsModel model = MHomeActivity.offlineGoodsMap.get(cartMark.goodsId);
                            if (model != null && !StringUtils.isEmpty(cartMark.content)) {
                                model.hasMark = true;
                            }
                        }
                    }
                }
                return 1;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                refreshCartView();
            }
        }.execute();
    }

    /**
     * The loading dialog opened here is closed at the end of refreshCartView, once the mark pass
     * finishes.
     */
    public void initData() {
        LoadingDialog.show(getContext(), "");
        loadMarksAsync();
    }

    /**
     * With goods present, empty options are pruned, the adapter is refreshed or rebuilt, and the
     * button bar is shown. With an empty or null map the bar is hidden instead.
     */
    private void refreshCartView() {
        if (MHomeActivity.offlineGoodsMap != null && MHomeActivity.offlineGoodsMap.size() > 0) {
            boolean needRebuild = removeEmptyOptions();
            refreshAdapter(needRebuild);
            setButtonLayoutVisible(true);
        } else {
            setButtonLayoutVisible(false);
        }
        stopListRefresh();

        LoadingDialog.dismiss();
    }

    /**
     * delete the goods whose options have all selected 0
     *
     * @return boolean if any modification occurs.
     */
    private boolean removeEmptyOptions() {
        // Runs on the main thread and shows and hides its own dialog. An option is dropped only
        // when its count is numeric and zero and its gift count zsNum is also zero.
        LoadingDialog.show(getContext(), "");
        boolean modified = false;
        Iterator<String> iterator = MHomeActivity.offlineGoodsMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Iterator<MCartOfflineOptionsModel> optionsIterator = MHomeActivity.offlineGoodsMap.get(key).optionsList.iterator();
            while (optionsIterator.hasNext()) {
                MCartOfflineOptionsModel optionsModel = optionsIterator.next();
                // A non-numeric count keeps the option. For example, a count of "" with zsNum "0"
                // stays in the list.
                if (StringUtils.isNumeric(optionsModel.options_count) && Double.valueOf(optionsModel.options_count) == 0
                        //the zsNum is the number of gifts
                        && NumberUtils.parseNumber(optionsModel.zsNum).doubleValue() == 0) {
                    optionsIterator.remove();
                }
            }
            // A goods that loses all its options is removed, and the remaining goods are still
            // visited in this call.
            if (MHomeActivity.offlineGoodsMap.get(key).optionsList.size() == 0) {
                // Only removing a whole goods reports a change. Pruning options alone keeps the
                // existing adapter.
                modified = true;
                iterator.remove();
            }
        }
        LoadingDialog.dismiss();
        return modified;
    }

    private void refreshAdapter(boolean needRebuild) {
        // A rebuild is needed when there is no adapter yet or when goods were removed. Otherwise
        // the current adapter is only notified. The counters are refreshed in both cases.
        if (cartAdapter != null && !needRebuild) {
            cartAdapter.notifyDataSetChanged();
        } else {
            buildAdapter();
        }
        refreshSelection(null, null);
    }

    private void sortGoods(List<MCartOfflineGoodsModel> goodsList) {
        // Goods with any option whose available_ok or min_ok is "F" get flag 1 and sort first.
        // Collections.sort is stable, so goods with equal flags keep their reversed map order.
        Collections.sort(goodsList, new Comparator<MCartOfflineGoodsModel>() {
            @Override
            public int compare(MCartOfflineGoodsModel o1, MCartOfflineGoodsModel o2) {
                int flag1 = 0;
                for (MCartOfflineOptionsModel model : o1.optionsList) {
                    if ("F".equals(model.available_ok) || "F".equals(model.min_ok)) {
                        flag1 = 1;
                        break;
                    }
                }

                int flag2 = 0;
                for (MCartOfflineOptionsModel model : o2.optionsList) {
                    if ("F".equals(model.available_ok) || "F".equals(model.min_ok)) {
                        flag2 = 1;
                        break;
                    }
                }

                return flag2 - flag1;
            }
        });
    }

    private void stopListRefresh() {
        //stop swipe refresher
        if (listV.isRefreshing()) {
            // The refresh animation is ended after 200 ms, and only if a pull is in progress.
            listV.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listV.onRefreshComplete();
                }
            }, 200);
        }
    }

    /**
     * Computes the cart total from the map and shows it rounded by the system setting. The total
     * is shown only in order mode; otherwise the price text is left unchanged.
     */
    private void updateTotalPrice() {
        RxDbUtils.calculateTotalPrice(MHomeActivity.offlineGoodsMap).subscribe(new EmptyObserver<Double>() {
            @Override
            public void onNext(@NonNull Double price) {
                if (MOrderValetActivity.isOrderMode) {
                    String priceText = CommonUtil.roundPriceBySystem(price);
                    mTotalPrice.setText("" + priceText);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Copies the server's per-option min_ok, available_ok and available_number flags, and the
     * goods min_order, into the matching options of the shared map. The copy runs off the main
     * thread, and the adapter is redrawn if any option matched.
     */
    private void handleReturnCheck(final List<MSubmitReturnModel.DataBean.ListBean> list) {
        LoadingDialog.show(getContext(), "");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                boolean allAvailable = true;
                for (MSubmitReturnModel.DataBean.ListBean bean : list) {
                    for (MSubmitReturnModel.DataBean.ListBean.OptionDataBean dataBean : bean.getOption_data()) {
                        MCartOfflineGoodsModel goods = MHomeActivity.offlineGoodsMap.get(dataBean.getGoods_id());
                        if (goods != null) {
                            for (MCartOfflineOptionsModel model : goods.optionsList) {
                                if (model != null) {
                                    // The flag name is inverted by use: it becomes false as soon
                                    // as any option's price id matches, and that false is what
                                    // triggers the adapter refresh.
                                    if (model.price_id.equals(dataBean.getPrice_id())) {
                                        model.min_ok = dataBean.getMin_ok();
                                        goods.min_order = bean.getMin_order();
                                        model.available_ok = dataBean.getAvailable_ok();
                                        model.available_number = dataBean.getAvailable_number();
                                        allAvailable = false;
                                    }
                                }
                            }
                        }
                    }
                }
                e.onNext(allAvailable);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver<Boolean>() {
            @Override
            public void onNext(@NonNull Boolean allAvailable) {
                LoadingDialog.dismiss();
                if (!allAvailable) {
                    cartAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LoadingDialog.dismiss();
                ToastUtils.show(getContext(), getString(R.string.jiazaishibai_gds));
            }
        });
    }

    /**
     * Forwarded only when the adapter exists and there are rows; otherwise the call does nothing.
     */
    public void setAllSelected(boolean isAllSelected) {
        if (cartAdapter != null && !ListUtils.isEmpty(goodsList)) {
            cartAdapter.setAllOptionsVisible(isAllSelected);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fgm_m_spc, null);
        ButterKnife.bind(this, mainView);
        // The arguments must have been set by newInstance; this reads the same four keys.
        clientId = getArguments().getString("clientID");
        ordersId = getArguments().getString("orders_id");
        isReturnOrder = getArguments().getBoolean("isReturn");
        uuid = getArguments().getString("uuid");
        // This callback handles only the return-price request. It overwrites whole_price and
        // specialPrice of options whose price id matches and whose return_price is numeric. Either
        // outcome goes on to initData, and only a parsed list marks prices as loaded.
        checkReturnsPrice(new NetworkCallback() {
            @Override
            public void networkSuccess(int requestCode, Object result) {
                ReturnsPriceResult data = JsonUtil.parseObject(result.toString(), ReturnsPriceResult.class);
                if (data != null && data.data != null && data.data.list != null) {
                    for (ReturnsPriceResult.ReturnsPrice priceInfo : data.data.list) {
                        // Each returned goods_id is looked up directly in the shared map.
                        List<MCartOfflineOptionsModel> options = MHomeActivity.offlineGoodsMap.get(priceInfo.goods_id).optionsList;
                        for (MCartOfflineOptionsModel model : options) {
                            if (!TextUtils.isEmpty(priceInfo.price_id) && !TextUtils.isEmpty(model.price_id) && priceInfo.price_id.equals(model.price_id) && StringUtils.isNumeric(priceInfo.return_price)) {
                                model.whole_price = priceInfo.return_price;
                                model.specialPrice = Double.valueOf(priceInfo.return_price);
                            }
                        }
                    }
                    pricesLoaded = true;
                }
                initData();
            }

            @Override
            public void networkFailure(int requestCode, Object error) {
                initData();
            }

            @Override
            public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
                NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
            }

            @Override
            public void handleRequestError(int flag, Object json, Exception e) {
                NetworkCallbackHelper.handleRequestError(this, flag, json, e);
            }
        });
        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts a stock query for one goods under request code 2007, the same code as the return-price
     * request, to whichever callback is given. It shows a loading dialog that this method does not
     * close.
     */
    public void requestGoodsStock(String clientId, String goodsId, NetworkCallback callback) {
        String url = C.BaseUrl;
        LoadingDialog.show(getContext(), "加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringTwo);
        map.put("client_id", clientId);
        map.put("goods_id", goodsId);

        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "getGoodsListStock");
        params.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPost(getContext(), callback, url, 2007, params);
    }

    /**
     * Sets hasMark on rows whose goods_id, including a "_GIFT" id, has a mark with non-empty
     * content. It never clears a flag that was set earlier.
     */
    private void applyMarks(List<MCartOfflineGoodsModel> data) {
        HashMap<String, MCartMark> map = loadMarks();
        if (map != null && map.size() > 0) {
            if (data != null && data.size() > 0) {
                for (MCartOfflineGoodsModel model : data) {
                    MCartMark mark = map.get(model.goods_id);
                    if (mark != null && !StringUtils.isEmpty(mark.content)) {
                        model.hasMark = true;
                    }
                }
            }
        }
    }

    /**
     * 构建 参数
     */
    private String buildReturnJson() {
        // Builds one JSON object per option of every goods. The price and goods ids are looked up
        // through GoodsPriceCache, and promotion fields are added only when a promotion id exists.
        // Remarks are looked up under the goods id and its "_GIFT" id.
        List<Map<String, String>> list = new ArrayList<>();
        Iterator<String> iterator = MHomeActivity.offlineGoodsMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            MCartOfflineGoodsModel goodsModel = MHomeActivity.offlineGoodsMap.get(key);
            for (MCartOfflineOptionsModel model : goodsModel.optionsList) {
                Map<String, String> map = new HashMap<>();
                String originPriceId = GoodsPriceCache.findPrice(model.price_id).getPriceId();
                GoodsPriceCache.PresentCursor gsCursor = GoodsPriceCache.findPresent(model.goods_id);
                String originGoodsId = gsCursor.getGoodsId();
                String promotion_id = gsCursor.getPromotionId();
                String promotion_type = gsCursor.getPromotionType();
                if (!TextUtils.isEmpty(promotion_id)) {
                    map.put("promotion_id", promotion_id);
                    map.put("promotion_type", promotion_type);
                }
                map.put("price_id", originPriceId);
                map.put("goods_id", originGoodsId);
                map.put("number", model.options_count);
                map.put("gift_number", model.zsNum);
                map.put("units", model.units);
                map.put("remark", remarks.get(model.goods_id));
                //goods_id suffix GIFT means it's a gift structure
                map.put("gift_units", model.zsUnit);
                map.put("gift_remark", remarks.get(model.goods_id + "_GIFT"));

                // The override price follows the option's unit: middle_units uses
                // specialMiddlePrice, container_units uses specialBigPrice, and anything else uses
                // specialPrice. A value of -1 leaves update_price out, so a middle_units option at
                // 12.5 sends "12.5".
                if ("middle_units".equals(model.units)) {
                    double currentSpecialPrice = model.specialMiddlePrice;
                    if (currentSpecialPrice != -1) {
                        map.put("update_price", String.valueOf(currentSpecialPrice));
                    }
                } else if ("container_units".equals(model.units)) {
                    double currentSpecialPrice = model.specialBigPrice;
                    if (currentSpecialPrice != -1) {
                        map.put("update_price", String.valueOf(currentSpecialPrice));
                    }
                } else {
                    double currentSpecialPrice = model.specialPrice;
                    if (currentSpecialPrice != -1) {
                        map.put("update_price", String.valueOf(currentSpecialPrice));
                    }
                }
                list.add(map);
            }
        }
        Gson gson = new Gson();

        return gson.toJson(list);
    }

    /**
     * Builds only the price_id and goods_id pairs that the return-price request sends.
     */
    private String buildPriceJson() {
        List<Map<String, String>> list = new ArrayList<>();
        Iterator<String> iterator = MHomeActivity.offlineGoodsMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            MCartOfflineGoodsModel goodsModel = MHomeActivity.offlineGoodsMap.get(key);
            for (MCartOfflineOptionsModel model : goodsModel.optionsList) {
                Map<String, String> map = new HashMap<>();
                map.put("price_id", model.price_id);
                map.put("goods_id", goodsModel.goods_id);
                list.add(map);
            }
        }
        Gson gson = new Gson();

        return gson.toJson(list);
    }

    /**
     * saveRemarks must run before buildReturnJson, because the JSON reads remarks from the field
     * it fills. The action is synReturns outside order mode and synOrders in order mode.
     */
    private void submitReturn() {
        LoadingDialog.show(getContext(), getString(R.string.tijiaozhong_u7e));
        saveRemarks();
        String strUrl = C.BaseUrl;
        Map<String, String> orderMap = new HashMap<>();
        orderMap.put("skey", AppUtils.extraStringTwo);
        String json = buildReturnJson();
        orderMap.put("cart", json);
        orderMap.put("client_id", clientId);
        orderMap.put("orders_id", ordersId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        if (!MOrderValetActivity.isOrderMode) {
            params.put("a", "synReturns");
        } else {
            params.put("a", "synOrders");
        }
        params.put("val", JsonUtil.mapToJsonWithNulls(orderMap));
        ZenviDexNet.doPostWithHandleError(this, strUrl, 411, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        // A reply with is_success false and a non-empty list is treated as a failed check. Its
        // data is cached and the flagged options are marked in the cart. Any other parsed reply
        // opens the order detail for ordersId and resets the cart state.
        if (requestCode == 411) {
            MSubmitReturnModel data = JsonUtil.parseObject(result.toString(), MSubmitReturnModel.class);
            if (data != null && data.getData() != null) {
                MSubmitReturnModel.DataBean dataBean = data.getData();
                if (!dataBean.is_success() && dataBean.getList() != null && dataBean.getList().size() > 0) {
                    GoodsPriceCache.save(data, false);
                    if (data.getMessage() != null) {
                        ToastUtils.show(getContext(), data.getMessage());
                    }
                    handleReturnCheck(dataBean.getList());
                } else {
                    Intent intent = new Intent(getActivity(), MOrderDetailActivity.class);
                    intent.putExtra("IsEditOrder", true);
                    intent.putExtra("id", ordersId);
                    startActivity(intent);
                    if (getContext() != null) {
                        CartCacheUtil.resetCartState(getContext(), true);
                    }
                }
            } else {
                ToastUtils.show(getContext(), getString(R.string.jiazaishibai_gds));
            }
        }
    }

    /**
     * Failures of the submit request get no handling here beyond the loading dialog's own
     * lifecycle.
     */
    @Override
    public void networkFailure(int requestCode, Object error) {
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void handleRequestError(int flag, Object json, Exception e) {
        NetworkCallbackHelper.handleRequestError(this, flag, json, e);
    }

    /**
     * Page-end and page-start analytics events are paired around the fragment's visible time under
     * TAG.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }
}
