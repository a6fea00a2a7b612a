/*
 * Shows a list of unusable cart items inside a fragment. newInstance stores the list in the
 * arguments Bundle under "data". onCreateView binds views, reads the list back and attaches a
 * CartAdapter that has no click or diff callbacks set.
 */
package com.rs.dhb.shoppingcar.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.cart.CartAdapter;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

import java.io.Serializable;
import java.util.List;

public class UnableCartGoodsListFragment extends DHBFragment {

    private List<NewCartResult.DataBean.ListBean> goodsList;

    @BindView(R.id.cart_goods_rv)
    RecyclerView cartRv;

    private CartAdapter adapter;

    public static UnableCartGoodsListFragment newInstance(List<NewCartResult.DataBean.ListBean> data){
        UnableCartGoodsListFragment fragment = new UnableCartGoodsListFragment();
        Bundle arg = new Bundle();
        // The cast needs the passed list's runtime type to be Serializable, or it throws
        // ClassCastException.
        arg.putSerializable("data", (Serializable) data);
        fragment.setArguments(arg);
        return fragment;
    }

    private void initData() {
        // 读取数据
        Bundle arguments = getArguments();
        // getArguments is only set by newInstance, so a fragment created any other way has no
        // Bundle here.
        Serializable object = arguments.getSerializable("data");
        if (object instanceof List) {
            // Unchecked cast: the element type is not verified, and goodsList stays null when the
            // entry is missing.
            goodsList = (List<NewCartResult.DataBean.ListBean>) object;
        }
    }

    private void initView() {
        cartRv.setLayoutManager(new DHBLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new CartAdapter();
        cartRv.setAdapter(adapter);
        adapter.setData(goodsList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fgm_unable_cart, null);
        // Views must be bound before initView, which uses cartRv.
        ButterKnife.bind(this,v);
        initData();
        initView();
        return v;
    }
}
