/*
 * Lets the user pick a staff member for the client given in the "client_id" intent extra and
 * returns that choice to the caller. onCreate binds the views and asks the injected
 * ChooseStaffPresenter to load staff for the client, or finishes at once when no client id is
 * given. The staff list arrives through onFailure, which casts its argument to a list, builds the
 * adapter on first delivery and wires item clicks; onSuccess only stops load-more. Tapping a row
 * sets result RESULT_STAFF with staff_id and staff_name extras and finishes.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.push.R;
import com.rs.dhb.daggerbase.BasePresenterActivity;
import com.rs.dhb.daggerbase.PresenterComponent;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import javax.inject.Inject;

import prefs.ToastUtils;

import rs.dhb.manager.order.model.ChooseStaffResultModel;
import rs.dhb.manager.order.presenter.ChooseStaffPresenter;

/**
 * 选择业务员的页面
 */
public class MStaffChooseActivity extends BasePresenterActivity {

    private final static String TAG = "MCustomChooseActivity";

    /**
     * The caller must check for this result code (200), since the selection is not returned with
     * RESULT_OK.
     */
    public static final int RESULT_STAFF = 200;

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @BindView(R.id.rv_customers)
    RecyclerView mRvCustomers;
    /**
     * Filled through injectComponent via injectStaffChoose; it must be injected before onCreate
     * calls loadStaff.
     */
    @Inject
    ChooseStaffPresenter presenter;

    /**
     * Stays null until the first staff list arrives, which is how onFailure tells the first
     * delivery from later ones.
     */
    private BaseQuickAdapter adapter;

    private String clientId;

    /**
     * 停止上拉加载更多
     */
    private void stopLoadMore(){
        // Acts only while a load-more is running: it completes that load and marks the end of the
        // data before turning load-more back on.
        if (adapter != null && adapter.isLoading()){
            adapter.loadMoreComplete();
            adapter.loadMoreEnd(true);
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    protected void onAfterCreate() {
        mTvTitle.setText("选择业务员");

    }

    @Override
    public void injectComponent(PresenterComponent component) {
        component.injectStaffChoose(this);
    }


    @Override
    public void onSuccess(int requestCode, Object obj) {
        stopLoadMore();
    }

    @Override
    public void onFailure(int requestCode, Object obj) {
        // Unchecked cast of the presenter's payload. The click listener captures this first list,
        // so a click position indexes into it.
        List<ChooseStaffResultModel.Staff> list = (List<ChooseStaffResultModel.Staff>) obj;
        if (adapter == null) {
            adapter = new StaffAdapter(R.layout.item_staff_choose, list);
            // Load-more is off for this list, so all staff are expected in one delivery.
            adapter.setEnableLoadMore(false);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent it = new Intent();
                    it.putExtra("staff_id", list.get(position).getStaff_id());
                    it.putExtra("staff_name", list.get(position).getStaff_name());
                    // The id and name both come from the tapped staff entry and are the only
                    // extras returned.
                    setResult(RESULT_STAFF,it);
                    finish();
                }
            });
            mRvCustomers.setLayoutManager(new DHBLinearLayoutManager(this));
            mRvCustomers.setAdapter(adapter);
            // Shows the list and hides the empty layout once the adapter is attached.
            showEmpty(false);
        } else {
            // Later deliveries only call notifyDataSetChanged on the adapter that already exists.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_m_staff_choose);
        ButterKnife.bind(this);

        // Called after ButterKnife.bind so that mTvTitle is already bound when the title is set.
        onAfterCreate();

        clientId = getIntent().getStringExtra("client_id");
        // A missing or empty client id shows a toast and finishes before any staff request is
        // sent.
        if (TextUtils.isEmpty(clientId)){
            ToastUtils.show(this, "没有选择客户");
            finish();
            return;
        }
        presenter.loadStaff(clientId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MCustomChooseActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MCustomChooseActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Only btn_back has a case below; a click on the other id bound here does nothing.
     */
    @OnClick({R.id.btn_back, 2131297968})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * 显示空数据
     */
    public void showEmpty(boolean isEmpty) {
        // Exactly one of the list and the empty layout is visible after each call.
        if (isEmpty) {
            mRvCustomers.setVisibility(View.GONE);
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            mRvCustomers.setVisibility(View.VISIBLE);
            mLayoutEmpty.setVisibility(View.GONE);
        }
    }

    private class StaffAdapter extends BaseQuickAdapter<ChooseStaffResultModel.Staff, BaseViewHolder> {

        private StaffAdapter(int layoutResId, List<ChooseStaffResultModel.Staff> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, ChooseStaffResultModel.Staff staff) {
            // The phone text is shown as "电话: " followed by the mobile value, even when that value
            // is null.
            helper.setText(R.id.tv_staff_name, staff.getStaff_name())
                    .setText(R.id.tv_staff_phone,"电话: "+staff.getMobile());
        }
    }
}
