/*
 * Shows the goods of one split order, taken from the intent extra "goods", as a vertical list with
 * thin grey dividers, and closes on the back button. onCreate sets the layout and binds views
 * before building the list. If the extra is missing, only a toast appears and the list gets no
 * adapter. onPause and onResume report page and session time to the analytics agent.
 */
package com.rs.dhb.order.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.OrderGoodsListAdapter;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.view.HorizontalDividerItemDecoration;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import prefs.ToastUtils;

public class OrderGoodsActivity extends DHBActivity{
    private static final String LOG_TAG = "OrderGoodsActivity";


    @BindView(R.id.ib_back)
    ImageButton ibBack;

    @BindView(R.id.recycler_view)
    RecyclerView rv;

    private OrderGoodsListAdapter adapter;
    private List<CheckResult.Goods.ListBean> goodsList;

    private String orderId;

    private void initGoodsList(){
        // Null when the launching intent has no "goods" extra; a value of any other type fails
        // this cast.
        CheckResult.SplitOrder inData = (CheckResult.SplitOrder) this.getIntent().getSerializableExtra("goods");
        if(inData!=null) {
            goodsList = inData.getList();
            adapter = new OrderGoodsListAdapter(this,goodsList);
            // The divider colour is fixed here, and its thickness comes from a dimension resource.
            HorizontalDividerItemDecoration.Builder dividerBuilder = new HorizontalDividerItemDecoration.Builder(this).color(Color.parseColor("#cccccc")).sizeResId(R.dimen.dimen_0_5_dip);
            RecyclerView.ItemDecoration itemDecoration = dividerBuilder.build();
            rv.addItemDecoration(itemDecoration);
            rv.setLayoutManager(new DHBLinearLayoutManager(this, RecyclerView.VERTICAL, false));
            rv.setAdapter(adapter);
        }else{
            ToastUtils.show(this,getString(R.string.qingqiushibai_gts));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_goods);
        ButterKnife.bind(this);
        // Has to follow ButterKnife.bind, because initGoodsList uses the bound rv.
        this.initGoodsList();
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderGoodsActivity.this.finish();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderGoodsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderGoodsActivity");
        MobclickAgent.onResume(this);
    }
}
