/*
 * Shows the goods to ship for one order, split into tabs by stock. onCreateView reads the
 * arguments, creates the presenter, asks it to load the cart and then wires the views. The
 * presenter answers through the view callbacks: showStockList builds the horizontal stock tabs and
 * requests the first stock's goods, and showShipGoods fills the goods list. The OK button asks the
 * presenter to confirm shipment. Errors go to the host MOrderDetailActivity.
 */
package rs.dhb.manager.order.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.view.HorizontalDividerItemDecoration;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rs.dhb.manager.adapter.MOutStockCartAdapter;
import rs.dhb.manager.adapter.MStockNameAdapter;
import rs.dhb.manager.order.model.MOutStoreCartResult;
import rs.dhb.manager.order.presenter.OutStoreCartContract;
import rs.dhb.manager.order.presenter.OutStoreCartPresenter;
import rs.dhb.manager.order.view.OutStoreCartView;

public class MOutStoreGoodsFragment extends DHBFragment implements OutStoreCartView {
    @BindView(R.id.cart_list)
    RecyclerView mCartList;
    @BindView(R.id.btn_ok)
    TextView mBtnOk;
    @BindView(R.id.store_layout)
    RecyclerView mStoreTab;
    /**
     * Filled by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Created in onCreateView before any click handler or callback can use it.
     */
    private OutStoreCartContract presenter;
    /**
     * Copied from the arguments. Together with type it picks the button label, and type is also
     * passed to confirmShip2.
     */
    private boolean isUnion;
    private int type;
    private static final String logTag = "MOutStoreGoodsFragment";

    /**
     * The bundle keys written here must match the keys onCreateView reads back.
     */
    public static MOutStoreGoodsFragment newInstance(String orderId, int type, boolean isUnion) {
        Bundle args = new Bundle();
        MOutStoreGoodsFragment fragment = new MOutStoreGoodsFragment();
        args.putString("orderId", orderId);
        args.putInt("type", type);
        args.putBoolean("isUnion", isUnion);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupViews(String orderId) {
        mCartList.setLayoutManager(new DHBLinearLayoutManager(getContext()));
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .color(Color.parseColor("#FFF0F0F0")).sizeResId(R.dimen.dimen_10_dip).build();
        mCartList.addItemDecoration(itemDecoration);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures orderId and reads the type field only when clicked.
                presenter.confirmShip2(orderId, type);
            }
        });
        // With isUnion true and type 0 the label is querenfahuo_gp4. Any other pair, such as
        // isUnion true with type 1 or isUnion false with type 0, gets querenchuku_w4o.
        if (isUnion && type == 0) {
            mBtnOk.setText(getString(R.string.querenfahuo_gp4));
        } else {
            mBtnOk.setText(getString(R.string.querenchuku_w4o));
        }

    }

    @Override
    public void showShipGoods(List<MOutStoreCartResult.DataBean.ShipGoodsBean> shipGoods, boolean isECodeOrder) {
        // After unbinder.unbind() in onDestroyView the ButterKnife fields are null, so a late
        // callback skips the update.
        if (mCartList != null) {
            // A new adapter is built on each call and replaces the previous goods list.
            MOutStockCartAdapter adapter = new MOutStockCartAdapter(getContext(), shipGoods, isECodeOrder);
            mCartList.setAdapter(adapter);
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        // The message is passed on only when the host is MOrderDetailActivity; otherwise nothing
        // happens.
        if (getActivity() != null && getActivity() instanceof MOrderDetailActivity) {
            ((MOrderDetailActivity) getActivity()).refreshDetailFragment(msg, true);
        }
    }

    @Override
    public void showStockList(List<MOutStoreCartResult.DataBean.StockListBean> stockList) {
        if (mStoreTab != null) {
            mStoreTab.setLayoutManager(new DHBLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            MStockNameAdapter adapter = new MStockNameAdapter(R.layout.item_sotck_layout, stockList);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // After a tap, only the tapped entry has its selected flag set and every other
                    // entry is cleared.
                    for (int i = 0; i < stockList.size(); i++) {
                        MOutStoreCartResult.DataBean.StockListBean entity = stockList.get(i);
                        if (i == position) {
                            entity.setSelected(true);
                        } else {
                            entity.setSelected(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Reloads the goods for the tapped stock. The presenter then calls
                    // showShipGoods again.
                    presenter.selectShipGoods(stockList.get(position).getStock_id());
                }
            });
            adapter.bindToRecyclerView(mStoreTab);
            // Loads the first stock's goods right away, so the list fills before any tab is
            // tapped.
            presenter.selectShipGoods(stockList.get(0).getStock_id());
        }
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showLoading() {
        LoadingDialog.show(getContext(), "加载中...");
    }

    @Override
    public void hideLoading() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmg_m_out_store_cart_layout, null);
        unbinder = ButterKnife.bind(this, view);
        isUnion = getArguments().getBoolean("isUnion");
        type = getArguments().getInt("type");
        presenter = new OutStoreCartPresenter(getActivity(), this, isUnion);
        String orderId = getArguments().getString("orderId");
        // The load starts before setupViews, and its results come back through the view callbacks
        // above.
        presenter.loadOutStoreCart(orderId);
        setupViews(orderId);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name.
        MobclickAgent.onPageEnd("MOutStoreGoodsFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MOutStoreGoodsFragment");
    }
}
