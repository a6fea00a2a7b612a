/*
 * Shows the goods that qualify for free freight on the order being placed. initData turns off
 * fragment refresh and reads the order context from the launching Intent. When the list fragment
 * attaches, onFragmentAttached posts a getFreightFreeGoods request with request id 2027.
 * onNetworkSuccess then parses the reply and either binds the free-goods list to the fragment's
 * RecyclerView or shows an empty view. The inherited layoutType decides which session key, client
 * id and controller the request uses.
 */
package com.rs.dhb.shoppingcar.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.rs.push.R;
import com.rs.dhb.base.activity.listActivity.ListActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.shoppingcar.adapter.NeedFareGoodsListAdapter;
import com.rs.dhb.shoppingcar.model.NeedFareGoodsResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

/**
 * 免运费商品界面
 */

public class NeedFareGoodsListActivity extends ListActivity {
    private boolean useCart;
    private String addressId;
    private String distribMode;
    private String totalOrdersPrice;
    private String goodsId;
    private String goodsNum;
    private String clientId;
    private String goodsCart;
    private NeedFareGoodsListAdapter adapter;

    @Override
    protected void onNetworkSuccess(int reqId, Object data) {
        NeedFareGoodsResult result = JsonUtil.parseObject(data.toString(), NeedFareGoodsResult.class);
        // A reply that cannot be parsed shows the empty view and also a toast.
        if (result == null) {
            listFragment.showEmptyView("暂无免运费商品数据");
            ToastUtils.showToast(this, getString(R.string.order_no_fare_goods_tip));
            return;
        }
        List<NeedFareGoodsResult.DataBean.ChargeGoodsBean> chargeGoodsBeanList = result.getData().getFreeGoods();
        // A parsed reply with no free goods shows only the empty view, without a toast.
        if (chargeGoodsBeanList == null || chargeGoodsBeanList.size() == 0) {
            listFragment.showEmptyView("暂无免运费商品数据");
            return;
        }
        // Each successful reply replaces the adapter with a new one over the returned list.
        adapter = new NeedFareGoodsListAdapter(chargeGoodsBeanList);
        listFragment.mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onFragmentAttached(Fragment fragment) {
        LoadingDialog.show(this, getString(R.string.loading));
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        // Trace: layoutType 1 sends extraStringOne to controller DingHuo. Layout type 2 sends
        // extraStringTwo plus client_id to OrderManager. Any other value sends no skey and still
        // goes to OrderManager, because of the ternary below.
        if (layoutType == 1) {
            map.put("skey", AppUtils.extraStringOne);
        } else if (layoutType == 2) {
            map.put("skey", AppUtils.extraStringTwo);
            map.put("client_id", clientId);
        }
        map.put("address_id", addressId);
        map.put("distrib_mode", distribMode);
        map.put("source_device", "android");
        // The cart payload is sent only when the launching Intent carried goods_cart.
        if (useCart) {
            map.put("cart", goodsCart);
        }
        Map<String, String> params = new HashMap<>();
        String c = layoutType == 1 ? "DingHuo" : "OrderManager";
        params.put("c", c);
        params.put("a", "getFreightFreeGoods");
        // The inner map travels as one JSON string in "val", while "c" and "a" pick the server
        // controller and action.
        params.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(fragment, url, 2027, params);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.order_fare_un_free_goods_list);
    }

    @Override
    protected void initData() {
        updateFragmentRefresh(false, false);
        Intent intent = getIntent();
        addressId = intent.getStringExtra("address_id");
        distribMode = intent.getStringExtra("distrib_mode");
        totalOrdersPrice = intent.getStringExtra("total_orders_price");
        goodsId = intent.getStringExtra("goods_id");
        goodsNum = intent.getStringExtra("goods_num");
        clientId = intent.getStringExtra("client_id");
        goodsCart = intent.getStringExtra("goods_cart");
        // Only a missing extra turns this off; an empty goods_cart string still counts as present
        // and is sent.
        useCart = goodsCart != null;

    }
}
