/*
 * Lists cart items that can no longer be bought. It lets the user delete them, add them to the
 * cart again, or edit their remarks. onCreate registers with EventBus, reads the item list from
 * the "data" intent extra, and sets up a CartAdapter in UNABLE_CART mode. Taps are routed by view
 * tag to CartManager for deletes and re-adds. The activity prunes its adapter data when
 * EventAddCartNew and CartRefreshEvent arrive on the main thread. Remarks are read with
 * cartReadMark, edited in a RemarkDialog and saved with cartSaveMark. Both back paths report
 * RESULT_OK.
 */
package com.rs.dhb.shoppingcar.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.base.adapter.cart.CartAdapter;
import com.rs.dhb.base.adapter.cart.CartItem;
import com.rs.dhb.base.adapter.cart.DiffCallback;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartDeleteReq;
import com.rs.dhb.goods.model.CartRefreshEvent;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.view.RemarkDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.dhb.CartManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import network.NetworkCallback;
import prefs.ToastUtils;
import collection.ListUtils;

public class UnableCartGoodsActivity extends DHBActivity {

    /**
     * Stays null when the extra is missing or is not a List; the adapter then receives no data.
     */
    private List<NewCartResult.DataBean.ListBean> goodsList;

    @BindView(R.id.id_unable_goods_clear_tv)
    TextView id_unable_goods_clear_tv;
    @BindView(R.id.cart_goods_rv)
    RecyclerView cartRv;
    @BindView(R.id.icon_back)
    ImageButton backBtn;
    private CartAdapter adapter;

    /**
     * Both the toolbar back button and the system back key go through here, so the caller always
     * gets RESULT_OK.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Uses request id 0 and hands the reply to the given callback instead of an activity-level
     * handler.
     */
    private void requestRemark(String priceId, NetworkCallback callback) {
        LoadingDialog.show(this, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> sParams = new HashMap<>();
        sParams.put("price_id", priceId);
        sParams.put("skey", AppUtils.extraStringOne);
        Map<String, String> map = new HashMap<>();
        map.put("c", "DingHuo");
        map.put("a", "cartReadMark");
        map.put("val", JsonUtil.mapToJsonString(sParams));
        ZenviDexNet.doPostWithHandleError(this, callback, url, 0, map);
    }

    private void readIntentData() {
        // 读取数据
        Intent arguments = getIntent();
        Serializable object = arguments.getSerializableExtra("data");
        if (object instanceof List) {
            // Unchecked cast: the element type of the list is not verified here.
            goodsList = (List<NewCartResult.DataBean.ListBean>) object;
        }
    }

    /**
     * Two entries match when they share the cart key built from price id, promotion id and
     * promotion type. Any exception thrown while building or comparing keys is caught and counts
     * as no match, returning false.
     */
    private boolean isUnableItem(NewCartResult.DataBean.ListBean item, EventAddCartNew event) {
        try {
            String itemCartKey = CartManager.buildCartKey(item.getPrice_id(), item.getPromotion_id(), item.getPromotion_type());
            List<CartBaseInfoResult.CartErrorResponse> errors = event.error;
            if (!ListUtils.isEmpty(errors)) {
                for (CartBaseInfoResult.CartErrorResponse err : errors) {
                    String errCartKey = CartManager.buildCartKey(err.price_id, err.promotion_id, err.promotion_type);
                    if (itemCartKey.equals(errCartKey)) {
                        return true;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void initView() {
        setupAdapter();
        backBtn.setOnClickListener(view -> {
            finishWithResult();
        });
        id_unable_goods_clear_tv.setOnClickListener(v -> {
            // An empty list only shows a toast and sends no delete request.
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                ToastUtils.show(context.getResources().getString(R.string.string_delete_choose_empty));
                return;
            }
            // The delete request is built from goodsList, the list read from the Intent, rather
            // than from the adapter's current data.
            List<CartDeleteReq> out = CartDeleteReq.getCartDeleteReq(CartDeleteReq.getAllUnableCartGoodsItems(goodsList));
            CartManager.deleteCartItems(this, out, false);
        });
    }

    private void requestSaveRemark(String priceId, String remark, NetworkCallback callback) {
        LoadingDialog.show(this, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> remarkParams = new HashMap<>();
        remarkParams.put("skey", AppUtils.extraStringOne);
        remarkParams.put("price_id", priceId);
        remarkParams.put("remark", remark);
        Map<String, String> map = new HashMap<>();
        map.put("c", "DingHuo");
        map.put("a", "cartSaveMark");
        map.put("val", JsonUtil.mapToJsonString(remarkParams));
        ZenviDexNet.doPostWithHandleError(this, callback, url, 0, map);
    }

    private void loadRemark(String priceId) {
        requestRemark(priceId, new NetworkCallback() {
            @Override
            public void networkSuccess(int type, Object response) {
                // Stays null when the reply lacks data or remark, and the dialog still opens with
                // that null.
                String remark = null;
                try {
                    JSONObject json = new JSONObject(response.toString());
                    JSONObject data = json.getJSONObject("data");
                    remark = data.getString("remark");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                buildRemarkDialog(remark, priceId);
            }

            @Override
            public void networkFailure(int type, Object response) {
                ToastUtils.show("获取备注失败");
            }
        });
    }

    /**
     * The cancel and confirm labels come from the application context's resources.
     */
    private void buildRemarkDialog(String remark, String priceId) {
        final RemarkDialog remarkDialog = new RemarkDialog(this, R.style.Translucent_NoTitle, AppUtils.appContext.getString(R.string.quxiao_yiv),
                AppUtils.appContext.getString(R.string.queding_mqj), remark, new RemarkDialog.RemarkDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog, String remark) {
                requestSaveRemark(priceId, remark, new NetworkCallback() {

                    @Override
                    public void networkSuccess(int type, Object response) {
                        // The dialog closes only after a successful save; on failure it stays open
                        // so the user can retry.
                        dialog.dismiss();
                        ToastUtils.show("备注添加成功");
                    }

                    @Override
                    public void networkFailure(int type, Object response) {
                        ToastUtils.show("备注添加失败");
                    }
                });
            }
        });
        remarkDialog.show();
    }

    /**
     * 初始化或刷新失效购物车列表Adapter
     */
    private void setupAdapter() {
        // 避免重复初始化
        if (adapter == null) {
            // The layout manager, adapter and listeners are created once; only the data assignment
            // below runs on every call.
            cartRv.setLayoutManager(new DHBLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            adapter = new CartAdapter(CartAdapter.CartAdapterEnum.UNABLE_CART);
            cartRv.setAdapter(adapter);
            adapter.setCartItemClickListener(new BaseCartViewHolder.CartItemClickListener() {
                // One CartManager is held per listener, so every re-add from this list goes
                // through the same instance.
                private CartManager cartManager = new CartManager();

                @Override
                public void onCartAction(View sender, int position, Object object) {
                    List<CartRequest> list = null;
                    // A single CartRequest is wrapped into a one-element list, so addAndSelectCart
                    // always gets a list.
                    if (object instanceof CartRequest) {
                        // 单购物项的对象
                        CartRequest request = (CartRequest) object;
                        list = new ArrayList<>();
                        list.add(request);
                    } else if (object instanceof List) {
                        list = ((List<CartRequest>) object);
                    }
                    cartManager.addAndSelectCart(UnableCartGoodsActivity.this, list);
                }

                @Override
                public void onItemClick(View v, int position) {
                    // The tapped view's tag selects the action. "goods_detail" taps do nothing
                    // here, and any tag not listed falls through to the adapter's default click.
                    if ("delete".equals(v.getTag())) {
                        if (adapter != null) {
                            List<CartDeleteReq> out = CartDeleteReq.getCartDeleteReq(adapter.getData().get(position));
                            CartManager.deleteCartItems(UnableCartGoodsActivity.this, out, false);
                        }
                    } else if ("remark".equals(v.getTag())) {
                        NewCartResult.DataBean.ListBean item = (NewCartResult.DataBean.ListBean) adapter.getData().get(position);
                        loadRemark(item.getPrice_id());
                    } else if ("delete_promotion".equals(v.getTag())) {
                        if (adapter != null) {
                            // Unlike a plain delete, this passes the whole adapter list along with
                            // the tapped item to build the request.
                            List<CartDeleteReq> out = CartDeleteReq.getCartDeleteReq(adapter.getData().get(position), adapter.getData());
                            CartManager.deleteCartItems(UnableCartGoodsActivity.this, out, false);
                        }
                    } else if ("delete_invalid".equals(v.getTag())) {
                        // 删除失效商品
                        CartManager.clearInvalidGoods(UnableCartGoodsActivity.this);
                    } else if (!"goods_detail".equals(v.getTag())) {
                        adapter.onDefaultItemClick();
                    }
                }
            });
            // areItemsTheSame compares the unique id and also quantity, units and price. A change
            // in any of these counts as a different item, which is why areContentsTheSame can
            // return true.
            adapter.setDiffCallback(new DiffCallback<CartItem>() {
                @Override
                public boolean areItemsTheSame(CartItem oldItem, CartItem newItem) {
                    NewCartResult.DataBean.ListBean oldItemData = (NewCartResult.DataBean.ListBean) oldItem;
                    NewCartResult.DataBean.ListBean newItemData = (NewCartResult.DataBean.ListBean) newItem;
                    return oldItemData.getCart_item_unique_id().equals(newItemData.getCart_item_unique_id()) && oldItemData.getQuantity().equals(newItemData.getQuantity()) && oldItemData.getUnits().equals(newItemData.getUnits()) && oldItemData.getPrice().equals(newItemData.getPrice());
                }

                @Override
                public boolean areContentsTheSame(CartItem oldItem, CartItem newItem) {
                    return true;
                }
            });
        }
        if (goodsList != null) {
            // 设置数据到列表
            adapter.setData(goodsList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        // When the event has errors, every item whose key matches none of the errors is removed.
        // Without errors, every item is cleared.
        if (event != null && event.error != null && event.error.size() > 0) {
            // 删除已经添加过的商品
            List<CartItem> temp = adapter.getData();
            // Iterating over a copy lets items be removed from the adapter's list during the loop.
            for (CartItem item : new ArrayList<>(temp)) {
                // Worked example: errors for keys A and B with items A, B and C leave A and B in
                // the list, and C is dropped.
                if (!isUnableItem((NewCartResult.DataBean.ListBean) item, event)) {
                    adapter.getData().remove(item);
                }
            }
        } else {
            // 清除全部
            adapter.getData().clear();
        }
        // One full refresh after all removals, instead of a notification per item.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartRefreshEvent(CartRefreshEvent event) {
        // Only DELETE is handled; other event types are ignored.
        switch (event.type) {
            case DELETE: {
                // Events whose req is not a List leave the adapter untouched.
                if (event.req instanceof List) {
                    List<CartDeleteReq> reqList = (List<CartDeleteReq>) event.req;
                    for (CartDeleteReq req : reqList) {
                        for (CartItem item : adapter.getData()) {
                            NewCartResult.DataBean.ListBean goodsListBean = (NewCartResult.DataBean.ListBean) item;
                            if (req.getCart_item_unique_id().equals(goodsListBean.getCart_item_unique_id())) {
                                adapter.getData().remove(item);
                                // Leaving the inner loop right after the removal avoids touching
                                // the list being iterated, which would throw
                                // ConcurrentModificationException. It also means each request
                                // removes at most one item.
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fgm_cart_unable_goods);
        ButterKnife.bind(this);
        // Registered before any data is shown, and unregistered in onDestroy.
        EventBusUtils.register(this);
        // The Intent must be read before initView, because setupAdapter binds goodsList.
        readIntentData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

}
