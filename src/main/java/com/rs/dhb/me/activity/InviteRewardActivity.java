/*
 * Shows the invite reward summary and the list of invited customers, loaded by
 * InviteRewardPresenter. onCreate starts the presenter's refresh. The data comes back through
 * onFailure, which fills three counters and attaches a CustomerAdapter to the RecyclerView;
 * onSuccess does nothing. The adapter fills each customer row, and on the last row it hides the
 * divider and shows the no-more label.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.me.bean.InviteRewardBean;
import com.rs.dhb.me.present.Refreshable;
import com.rs.dhb.me.present.impl.InviteRewardPresenter;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

import java.util.List;

/**
 * 查看邀请奖励明细Activity
 */

public class InviteRewardActivity extends DHBActivity implements BaseView {
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_invited_number)
    TextView mTvInvitedNumber;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_used_number)
    TextView mTvUsedNumber;
    @BindView(R.id.rv_customers)
    RecyclerView mRvCustomers;
    @BindView(R.id.tv_no_more)
    TextView mTvNoMore;
    private Refreshable presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_reward);
        ButterKnife.bind(this);
        presenter = new InviteRewardPresenter(this);
        // Data is requested once, on creation; nothing here refreshes it later.
        presenter.refresh();
    }

    @Override
    public void onSuccess(int what, Object object) {

    }

    @Override
    public void onFailure(int what, Object object) {
        // The object must be a RewardData. A new layout manager and adapter are created on every
        // call.
        InviteRewardBean.RewardData data = (InviteRewardBean.RewardData) object;
        mTvInvitedNumber.setText(getString(R.string.yiyaoqing_zem) + data.getInvite_count() + getString(R.string.ren_f6h));
        mTvMoney.setText(data.getTotal_reward());
        mTvUsedNumber.setText(getString(R.string.yishiyong_xeq) + data.getUse_count() + getString(R.string.ren_f6h));
        mRvCustomers.setLayoutManager(new DHBLinearLayoutManager(this));
        mRvCustomers.setAdapter(new CustomerAdapter(R.layout.item_invited_customers, data.getClient_list()));
    }

    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * An inner class, so that convert can reach the activity's mTvNoMore.
     */
    private class CustomerAdapter extends BaseQuickAdapter<InviteRewardBean.RewardData.ClientListBean, BaseViewHolder> {

        private CustomerAdapter(int layoutResId, List<InviteRewardBean.RewardData.ClientListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, InviteRewardBean.RewardData.ClientListBean item) {
            helper.setText(R.id.tv_date, item.getCreate_date())
                    .setText(R.id.tv_customer_name, item.getClient_name())
                    .setText(R.id.tv_customer_phone, item.getAccounts_name());
            // Example: with three customers, only the row at position 2 hides its divider.
            // Reaching the last row also shows the no-more label, and nothing here hides that
            // label again.
            if (helper.getLayoutPosition() == getData().size() - 1) {
                helper.getView(R.id.line).setVisibility(View.GONE);
                mTvNoMore.setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.line).setVisibility(View.VISIBLE);
            }
        }
    }
}
