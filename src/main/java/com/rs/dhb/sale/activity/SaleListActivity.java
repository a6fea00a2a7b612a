/*
 * Shows the list of sale promotions in a pull-to-refresh RecyclerView and opens a detail screen
 * for the tapped entry. onCreate binds the views, shows the spinner, sends the list request and
 * sets up the list. The server reply comes back through networkSuccess under request code 1024,
 * which refills saleList and passes it to updateAdapter. saleList is the single list the adapter
 * holds, so every refresh changes it in place rather than replacing it. Pulling down repeats the
 * same request.
 */
package com.rs.dhb.sale.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.SaleListAdapterNew;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.sale.model.SaleResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.HorizontalDividerItemDecoration;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import network.NetworkCallbackHelper;
import network.NetworkCallback;

public class SaleListActivity extends DHBActivity implements NetworkCallback {
    /**
     * Page name used by both analytics calls, in onResume and onPause.
     */
    private static final String TAG = "SaleListActivity";
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.sale_list)
    RecyclerView saleListV;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout refreshLayout;

    private SaleListAdapterNew adapter;
    /**
     * The adapter holds this same instance, so reassigning the field would leave the adapter
     * showing the old list.
     */
    private List<SaleResult.Sale> saleList = new ArrayList<>();

    /**
     * Posts c=DingHuo, a=salePromotionList and a val JSON object holding skey and type=home to the
     * base URL. The reply is routed to this activity's callbacks with request code 1024, the code
     * networkSuccess checks for.
     */
    private void requestSaleList() {
        String url = C.BaseUrl;
        Map mRequestDatas = new HashMap();

        mRequestDatas.put("skey", AppUtils.extraStringOne);
        mRequestDatas.put("type", "home");
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("c", "DingHuo");
        requestMap.put("a", "salePromotionList");
        requestMap.put("val", JsonUtil.mapToJsonString(mRequestDatas));
        ZenviDexNet.doPostWithHandleError(this, url, 1024, requestMap);

    }

    private void updateAdapter() {
        // An empty result still gets one blank Sale, so the adapter always receives at least one
        // entry. Tapping that entry gives a null promotion type, which takes the last branch of
        // the click handler.
        if (saleList.size() == 0) {
            SaleResult.Sale sale = new SaleResult.Sale();
            saleList.add(sale);
        }
        // The adapter is built and attached only once, and later calls just notify it. This works
        // only because it holds the same saleList instance.
        if (adapter == null) {
            adapter = new SaleListAdapterNew(SaleListActivity.this, saleList);
            adapter.setOnItemClickListener(new SaleListAdapterNew.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Chooses the screen by promotion type. full_gift opens the goods list with
                    // the id passed as full_gift_id. full_discounts opens the discount detail with
                    // promotion_id. Every other type, including null, opens SaleDetailActivity for
                    // a result with request code 0.
                    if ("full_gift".equals(saleList.get(position).getPromotion_type())) {
                        Intent toGiftDetial = new Intent(SaleListActivity.this, GoodsListActivity.class);
                        toGiftDetial.putExtra("full_gift_id", saleList.get(position).getPromotion_id());
                        startActivity(toGiftDetial);
                    } else if ("full_discounts".equals(saleList.get(position).getPromotion_type())) {
                        Intent toDiscountDetial = new Intent(SaleListActivity.this, FullDiscountDetailActivity.class);
                        toDiscountDetial.putExtra("promotion_id", saleList.get(position).getPromotion_id());
                        startActivity(toDiscountDetial);
                    } else {
                        Intent intent = new Intent(SaleListActivity.this, SaleDetailActivity.class);
                        intent.putExtra("promotion_id", saleList.get(position).getPromotion_id());
                        AppUtils.startActivityForResultWithAnim(intent, SaleListActivity.this, 0);
                    }
                }
            });
            saleListV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        // 下拉刷新
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setDistanceToTriggerSync(100);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // A pull sends the same request again, and the spinner stays on until networkSuccess turns
        // it off.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestSaleList();
            }
        });

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaleListActivity.this.finish();
            }
        });
        DHBLinearLayoutManager mLayoutManager = new DHBLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        saleListV.setLayoutManager(mLayoutManager);
        // Adds a light grey divider between rows, with its thickness taken from dimen_22_dip.
        HorizontalDividerItemDecoration mBuilder = new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#eeeeee"))
                .sizeResId(R.dimen.dimen_22_dip)
                .build();
        saleListV.addItemDecoration(mBuilder);
    }

    @Override
    public void onRequestError(int requestCode, Object data, Exception error) {
        NetworkCallbackHelper.handleRequestError(this, requestCode,data,error);
    }

    @Override
    public void networkFailure(int reqType, Object jsonString) {

    }

    @Override
    public void networkSuccess(int reqType, Object jsonString) {

        // Only the list request's code is handled, and any other code is ignored. Every branch
        // clears saleList first, so a reply without usable data leaves just the blank placeholder
        // row.
        if (reqType == 1024) {
            SaleResult saleResult = JsonUtil.parseObject(jsonString.toString(), SaleResult.class);
            if (saleResult != null) {
                if (saleResult.getData() != null) {
                    saleList.clear();
                    saleList.addAll(saleResult.getData().getList());
                    updateAdapter();
                    // Turns off the refresh spinner that onCreate or a pull started.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    // The reply was parsed but carried no data object, so the list is emptied and
                    // only the placeholder remains.
                    saleList.clear();
                    updateAdapter();
                    refreshLayout.setRefreshing(false);
                }
            } else {
                // The reply could not be parsed into a SaleResult, so it is handled the same way
                // as a missing data object.
                saleList.clear();
                updateAdapter();
                refreshLayout.setRefreshing(false);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_list);
        // Binding must come after setContentView, because the @BindView fields are looked up in
        // the inflated layout.
        ButterKnife.bind(this);
        // Posted so the spinner is switched on after the layout is attached. networkSuccess turns
        // it off again.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // The request is sent before initView sets the layout manager and listeners. The adapter
        // is attached only later, inside updateAdapter.
        requestSaleList();
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page interval that onResume opened under the same TAG.
        MobclickAgent.onPageEnd(TAG);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this,response,requestCode,code,message);
    }
}
