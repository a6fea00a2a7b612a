/*
 * Shows the goods lines of an order for one client, lets the user edit option quantities, and
 * submits the result. loadCartList posts a cart, and the reply under flag 450 fills goodsOrders
 * and the adapter. Each value change reported by the adapter runs updateTotals, which recomputes
 * price and count and rebuilds cartList. The settle button checks every option's flags, rebuilds
 * cartList and submits it under flag 410. On success the host activity closes; otherwise the
 * returned lines replace the list and the first flagged line is scrolled into view.
 */
package rs.dhb.manager.placeod.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.adapter.GoodsOrderAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MCartResult;
import rs.dhb.manager.placeod.model.MCheckResult;
import rs.dhb.manager.placeod.model.MOptionsResult;

import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;
import number.NumberUtils;

public class MOrderSPCFragment extends DHBFragment implements NetworkCallback {


    /**
     * Analytics page name, passed to onPageStart in onResume and to onPageEnd in onPause.
     */
    private static final String TAG     = "MOrderSPCFragment";
    @BindView(R.id.totle_goods)
    TextView                    selectNumV;
    @BindView(R.id.price)
    TextView                    priceV;
    @BindView(R.id.addBtn)
    Button                      addBtn;
    /**
     * Inflated in initViews and attached under the list after a cart load that returns lines.
     */
    View                        footerView;

    @BindView(R.id.btn_layout)
    RelativeLayout                          btnLayout;
    @BindView(R.id.layout)
    LinearLayout                            layout;
    /**
     * Created on the first cart load that returns lines and reused after that; it wraps
     * goodsOrders directly.
     */
    private BaseAdapter                     adapter;
    /**
     * Backing list shared with the adapter, so changes show only after notifyDataSetChanged;
     * getGoodsOrders hands out this same instance.
     */
    private List<MOptionsResult.GoodsOrder> goodsOrders = new ArrayList<>();
    /**
     * Request payload rebuilt from scratch by each updateTotals call, with one map per option that
     * has a quantity.
     */
    private List<Map< String, String >>     cartList    = new ArrayList<>();
    @BindView(com.lihang.R.id.list_item)
    PullToRefreshListView listV;

    /**
     * Read from the arguments in onCreateView and sent as client_id and orders_id with both
     * requests.
     */
    private String clientId;
    private String orderId;
    private AdapterEventCallback adapterCallback = new AdapterEventCallback() {
        @Override
        public void adapterViewClicked(int code, View v , Object obj) {
            // Code 9999 refreshes the list now and once more 100 ms later, through a Handler on
            // the calling thread's looper.
            if (code == 9999) {
                adapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 100);
            }
        }

        @Override
        public void valueChange(int code , Object ce) {


            // The break leaves the for-each loop right after the removal, so the iterator never
            // advances over the changed list, which would throw ConcurrentModificationException.
            for (MOptionsResult.GoodsOrder goodsOrder : goodsOrders) {
                if (goodsOrder.getOption_data() == null || goodsOrder.getOption_data().size() == 0) {
                    goodsOrders.remove(goodsOrder);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }

            // Totals run after the removal, so the dropped line no longer counts toward price,
            // count or cartList.
            updateTotals();
            if (cartList.size() == 0) {
            }
        }
    };
    /**
     * Sets every line's options expanded or collapsed and refreshes the list twice, the second
     * time 100 ms later; it does nothing when there are no lines.
     */
    private void showAllOptions(boolean isAll){
        if (goodsOrders == null || goodsOrders.size() == 0) {
            return;
        }
        for (MOptionsResult.GoodsOrder order : goodsOrders) {
            order.setShowOptions(isAll);
        }
        adapter.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 100);
    }
    /**
     * Posts action orderSubmitByOrder, and the reply comes back to networkSuccess under flag 410.
     * The cart is Gson-serialized and nested with skey and both ids inside the val JSON string.
     */
    private void submitOrder(List<Map< String,String >> cartList){
        LoadingDialog.show(getContext(),getString(R.string.jiazaizhong_kh6));
        String weburl = C.BaseUrl;
        Map<String, String> mapValue = new HashMap<String, String>();
        mapValue.put("skey", AppUtils.extraStringTwo);
        mapValue.put("cart", new Gson().toJson(cartList));
        mapValue.put("client_id", this.clientId);
        mapValue.put("orders_id", this.orderId);
        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "OrderManager");
        map.put("a", "orderSubmitByOrder");
        map.put("val", JsonUtil.mapToJsonString(mapValue));
        ZenviDexNet.doPostWithHandleError(this, weburl, 410, map);
    }
    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no space.
     */
    private void setButtonLayoutVisible(boolean isVisible){
        if (isVisible) {
            btnLayout.setVisibility(View.VISIBLE);
        } else {
            btnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Use this to create the fragment: onCreateView reads both ids back from this arguments
     * bundle.
     */
    public static MOrderSPCFragment newInstance(String clientID,String orderID) {
        MOrderSPCFragment fragment = new MOrderSPCFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clientID", clientID);
        bundle.putString("orderID", orderID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 计算最新价
     *
     * @param computerPrice
     *            默认单价
     * @param allNubmer
     *            单位为大单位时即为全部单位换算到小单位得数量
     * @param selectedBean
     * @return 最新单价
     */
    private double calculatePrice(double computerPrice, double allNubmer, MCartResult.MCartoption selectedBean) {
        // With no tier list, the default unit price passed in is kept.
        if (selectedBean.getNumber_price() == null || selectedBean.getNumber_price().size() <= 0) {// 阶梯价格为空
            return computerPrice;
        }
        // Tiers are scanned in list order, and an empty start or end counts as 0. Example: tiers
        // 1–10 at 5 and 11–(end 0) at 4; for allNubmer 12 the first range misses and the second
        // has end 0, so 4 is returned; for 5 the first range matches and 5 is used.
        for (MOptionsResult.NumberPrice number_price : selectedBean.getNumber_price()) {
            double minnumber = 0;
            if (!StringUtils.isEmpty(number_price.getStart())) {
                minnumber = Double.valueOf(number_price.getStart());
            }
            double maxnumber = 0;
            if (!StringUtils.isEmpty(number_price.getEnd())) {
                maxnumber = Double.valueOf(number_price.getEnd());
            }
            // A tier with end 0 is taken as soon as it is reached, whatever its start, so later
            // tiers are never checked.
            if (maxnumber == 0) {// 最大数量为0时直接取该阶梯价
                return Double.valueOf(number_price.getPrice());
            }
            if ((allNubmer >= minnumber) && (allNubmer <= maxnumber)) {// 区间两端都包含
                computerPrice = Double.valueOf(number_price.getPrice());
                break;
            }
        }
        // When no range matches, the default price passed in comes back unchanged.
        return computerPrice;
    }

    /**
     * Dispatches on the request flag: 450 is the reply to loadCartList and 410 the reply to
     * submitOrder.
     */
    @Override
    public void networkSuccess(int flag, Object json) {
        switch (flag) {
            case 450:
                MCartResult cartResult = (MCartResult) JsonUtil.parseObject(json.toString(), MCartResult.class);
                // An empty or unparsable reply only hides the button bar and leaves the current
                // lines in place.
                if (cartResult != null && cartResult.getData() != null && cartResult.getData().getList() != null && cartResult.getData().getList().size() > 0) {
                    goodsOrders.clear();
                    goodsOrders.addAll(cartResult.getData().getList());
                    if (adapter == null) {
                        adapter = new GoodsOrderAdapter(goodsOrders, getContext(),adapterCallback);
                        listV.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // The footer is appended under the list each time this branch runs.
                    listV.getRefreshableView().addFooterView(footerView);
                    // Shows the server's total as sent; the next updateTotals replaces it with the
                    // locally computed total.
                    priceV.setText(cartResult.getData().getTotal_price());
                    showAllOptions(true);
                    setButtonLayoutVisible(true);
                } else {
                    setButtonLayoutVisible(false);
                }
                break;
            case 410:
                MCheckResult result = (MCheckResult) JsonUtil.parseObject(json.toString(), MCheckResult.class);
                if (result != null) {
                    // Only the exact string "true" counts as success; the offline goods map held
                    // by MHomeActivity is cleared and the host activity closes.
                    if (!StringUtils.isEmpty(result.getData().getIs_success()) && "true".equals(result.getData().getIs_success())) {
                        MHomeActivity.offlineGoodsMap.clear();
                        getActivity().finish();
                    }else {
                        // On refusal, the server's list with its per-option ok flags replaces the
                        // current lines. showAllOptions then refreshes the adapter, and
                        // scrollToUnavailable moves to the first flagged line.
                        if (goodsOrders != null) {
                            goodsOrders.clear();
                        }

                        goodsOrders.addAll(result.getData().getList());
                        showAllOptions(true);
                        scrollToUnavailable();
                    }
                } else {
                    ToastUtils.showToast(getContext(),getString(R.string.shujucuowu_jmv));
                }
                break;
        }
    }
    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Permission and request failures go to NetworkCallbackHelper with this fragment as the
        // callback.
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }
    @Override
    public void networkFailure(int flag, Object data) {

    }
    @Override
    public void onRequestFailed(int failedTaskId, Object o, Exception e) {
        NetworkCallbackHelper.onRequestFailed(this, failedTaskId, o, e);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater , @Nullable ViewGroup container , @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife binds the annotated views before initViews uses
        // them.
        View rootView = inflater.inflate(R.layout.fgm_m_spc, null);
        ButterKnife.bind(this, rootView);
        // Reads the keys written by newInstance; getArguments is null for a fragment created any
        // other way.
        clientId = getArguments().getString("clientID");
        orderId = getArguments().getString("orderID");
        initViews();
        return rootView;
    }

    private void initViews() {

        // The button bar stays hidden until a cart load returns lines.
        setButtonLayoutVisible(false);

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.no_more_data, null);
        View empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null);
        // The list shows this view while the adapter has no rows.
        listV.setEmptyView(empty);
        // 设置下拉刷新监听
        listV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh reloads nothing: it stamps the current date and time as the
                // last-updated label and ends the refresh after 500 ms.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listV.onRefreshComplete();
                    }
                }, 500);
            }
        });

        addBtn.setText(getString(R.string.jiesuan_jas));
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any option whose min_ok or available_ok equals "F" stops the submit with no
                // message; these flags come from the last server reply.
                for (MOptionsResult.GoodsOrder goodsOrder : goodsOrders) {
                    for (MCartResult.MCartoption cartoption : goodsOrder.getOption_data()) {
                        if (cartoption.getMin_ok().equals("F") || cartoption.getAvailable_ok().equals("F")) {
                            return;
                        }
                    }
                }
                // cartList is rebuilt right before submitting so it matches the current
                // quantities.
                updateTotals();
                submitOrder(cartList);
            }
        });

    }


    /**
     * Sums price and option count over all lines and rebuilds cartList; options with an empty
     * number are skipped.
     */
    private void updateTotals() {

        double totalPrice = 0.0;
        int totalCount = 0;
        cartList.clear();
        for (MOptionsResult.GoodsOrder goodsOrder : goodsOrders) {

             for (MCartResult.MCartoption cartoption : goodsOrder.getOption_data()) {

                 if (!StringUtils.isEmpty(cartoption.getNumber())) {
                     totalCount += 1;

                     double numberValue = 1;
                     // Quantities in container_units are multiplied by the line's conversion
                     // number. Example: number 2, conversion 12 and whole price 3 with no tier hit
                     // give allNumber 24 for the tier lookup and add 12 × 2 × 3 = 72 to the total.
                     if (!StringUtils.isEmpty(cartoption.getUnits()) && cartoption.getUnits().equals("container_units")) {
                         numberValue = Double.valueOf(goodsOrder.getConversion_number());
                     }

                     double number = Double.valueOf(cartoption.getNumber());
                     double allNumber = numberValue == 1 ? number : number * numberValue;
                     // A missing whole price counts as 0 in the total.
                     String price = "0";
                     if (!StringUtils.isEmpty(cartoption.getWhole_price())) {
                         price = cartoption.getWhole_price();
                     }
                     double currentPrice = Double.valueOf(price);
                     currentPrice = calculatePrice(currentPrice, allNumber, cartoption);

                     totalPrice += ((numberValue) * (number) * (currentPrice));

                     Map<String, String> option = new HashMap<>();
                     option.put("price_id", cartoption.getPrice_id());
                     option.put("offer_whole_price", cartoption.getOffer_whole_price());
                     option.put("goods_id", goodsOrder.getGoods_id());
                     option.put("number", cartoption.getNumber());
                     option.put("units", cartoption.getUnits());
                     // The map carries the raw number and whole-price strings, not the tier price
                     // used for the total.
                     option.put("price", cartoption.getWhole_price());
                     cartList.add(option);
                 }
            }
        }

        // Decimal places default to 2 unless MHomeActivity's system settings give a price
        // accuracy.
        int accuracy = 2;
        if (!StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy())) {
            accuracy = Integer.valueOf(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy());
        }
        priceV.setText(NumberUtils.formatDecimal(totalPrice, accuracy));
        // The count is options with a quantity, not distinct goods.
        selectNumV.setText(getString(R.string.gong_djc)+totalCount+getString(R.string.zhongshangpin_sx3));
    }

    /**
     * Selects the first line with any option flagged "F" for availability or minimum; isBreak
     * stops the outer loop once one is found.
     */
    private void scrollToUnavailable() {

        for (int i = 0; i < goodsOrders.size(); i++) {

            boolean isBreak = false;
            MOptionsResult.GoodsOrder order = goodsOrders.get(i);
            for (MCartResult.MCartoption cartoption : order.getOption_data()) {
                if (cartoption.getAvailable_ok().equals("F") || cartoption.getMin_ok().equals("F") ) {
                    isBreak = true;
                    listV.getRefreshableView().setSelection(i);
                    break;
                }
            }

            if (isBreak) {
                break;
            }
        }
    }

    /**
     * Returns the live list shared with the adapter, not a copy.
     */
    public List<MOptionsResult.GoodsOrder> getGoodsOrders() {
        return goodsOrders;
    }


    @Override
    public void onPause() {
        super.onPause();
        // TAG pairs with the onPageStart call in onResume.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }
    /**
     * Same payload as submitOrder but with action cartListByOrder and flag 450; the caller
     * supplies the cart entries.
     */
    public void loadCartList(List<Map<String, String>> cartgoods){
        LoadingDialog.show(getContext(),getString(R.string.jiazaizhong_kh6));
        String weburl = C.BaseUrl;
        Map<String, String> mapValue = new HashMap<>();
        mapValue.put("skey", AppUtils.extraStringTwo);
        mapValue.put("cart", new Gson().toJson(cartgoods));
        mapValue.put("client_id", this.clientId);
        mapValue.put("orders_id", this.orderId);
        Map<String, String> map = new HashMap<>();
        map.put("c", "OrderManager");
        map.put("a", "cartListByOrder");
        map.put("val", JsonUtil.mapToJsonString(mapValue));
        ZenviDexNet.doPostWithHandleError(this, weburl, 450, map);
    }
}
