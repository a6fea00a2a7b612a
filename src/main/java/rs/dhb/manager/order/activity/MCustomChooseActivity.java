/*
 * An activity that shows customer accounts page by page, supports keyword search and returns the
 * chosen customer to the caller. onCreate asks the injected CustomChoosePresenter for the first
 * page. The presenter reports back through onFailure, which receives the client list and builds
 * the adapter once or refreshes it, and through onSuccess, which ends the load-more state.
 * Scrolling to the last row asks for another page until setNoMoreData(true) is called; after that,
 * loading is disabled and a back-to-top footer may appear. A search resets the presenter and drops
 * the adapter, so the next result builds a fresh one.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import data.dhb.db.BaseClient;

import java.util.List;

import javax.inject.Inject;

import loading.LoadingHelper;
import rs.dhb.manager.order.presenter.CustomChoosePresenter;

/**
 * 选择客户账号
 */
public class MCustomChooseActivity extends BasePresenterActivity {
	private static final String TAG = "MCustomChooseActivity";

	@BindView(R.id.btn_back)
	ImageButton mBtnBack;
	@BindView(R.id.search_customer_sch)
	ClearEditText mSearchCustomerSch;
	@BindView(R.id.rv_customers)
	RecyclerView mRvCustomers;
	@BindView(R.id.layout_empty)
	LinearLayout mLayoutEmpty;

	@Inject
	CustomChoosePresenter presenter;

	/**
	 * Null until the first search, so the first load passes a null keyword.
	 */
	private String keyword;
	private BaseQuickAdapter adapter;
	public static final int REQUEST_CHOOSE_CUSTOMER = 200;
	/**
	 * Once set to true through setNoMoreData, reaching the list end no longer requests a page.
	 */
	private boolean noMoreData = false;

	/**
	 * Acts only while the adapter reports it is loading, so extra calls do nothing.
	 */
	private void stopLoadMore() {
		if (adapter != null && adapter.isLoading()) {
			adapter.loadMoreComplete();
			adapter.loadMoreEnd(true);
			adapter.setEnableLoadMore(true);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object data) {
		stopLoadMore();
	}

	@Override
	public void onFailure(int requestCode, Object data) {
		// Only the first call builds the adapter. Later calls just notify a change, so new rows
		// show only if they were added to the list the adapter already holds. The click listener
		// also indexes into that captured list.
		List<BaseClient> clients = (List<BaseClient>) data;
		if (adapter == null) {
			adapter = new CustomerAdapter(R.layout.item_customer_choose, clients);
			adapter.setEnableLoadMore(true);
			adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					Intent intent = new Intent();
					intent.putExtra("clientId", clients.get(position).getClient_id());
					intent.putExtra("clientName", clients.get(position).getClient_name());
					// The caller receives result code 100 with "clientId" and "clientName" extras.
					setResult(100, intent);
					MCustomChooseActivity.this.finish();
				}
			});
			mRvCustomers.setOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);

					// The cast works only because a DHBLinearLayoutManager is installed below.
					DHBLinearLayoutManager linearLayoutManager = (DHBLinearLayoutManager) mRvCustomers.getLayoutManager();
					int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();//找到最后一个可见的条目
					// Example: with 20 loaded rows, a last visible position of 19 triggers the
					// next page.
					if (adapter != null && lastVisibleItemPosition == adapter.getData().size() - 1) {
						if (!noMoreData) {
							presenter.loadCustomers(keyword);
						} else {
							adapter.loadMoreEnd(true);
							adapter.setEnableLoadMore(false);
							// The back-to-top footer is added only when more than six rows are
							// loaded.
							if (adapter.getData().size() > 6){
								View v = View.inflate(MCustomChooseActivity.this,R.layout.item_footer_layout,null);
								v.findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mRvCustomers.smoothScrollToPosition(0);
									}
								});
								adapter.setFooterView(v);
							}
						}
					}
					// The loading indicator is hidden on every scroll-state change, whether or not
					// a page was requested.
					LoadingHelper.hide(MCustomChooseActivity.this);
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
		/*
		 dy:正在滚动时竖直方向的位移，大于0表示向上滚动，小于0表示向下滚动
           dx:正在滚动时水平方向的位移，大于0表示向右滚动，小于0表示向左滚动
		 */
				}
			});
			mRvCustomers.setLayoutManager(new DHBLinearLayoutManager(this));
			mRvCustomers.setAdapter(adapter);
			// Creating the adapter always switches from the empty layout to the list.
			showEmpty(false);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void injectComponent(PresenterComponent presenterComponent) {
		presenterComponent.injectCustomChoose(this);
	}

	public void setNoMoreData(boolean noMoreData) {
		this.noMoreData = noMoreData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mcustom_choose);
		ButterKnife.bind(this);

		// The first page is requested right after binding, so the RecyclerView is ready when the
		// result arrives.
		presenter.loadCustomers(keyword);

		mSearchCustomerSch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (mSearchCustomerSch.getText() == null) {
						return false;
					}
					keyword = mSearchCustomerSch.getText().toString();
					// The presenter is reset and adapter cleared before loading. The results then
					// go through the creation branch of onFailure with the new list and fresh
					// listeners.
					presenter.reset();
					adapter = null;
					presenter.loadCustomers(keyword);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	/**
	 * Clicking the search box is bound but has no case, so only the back button acts here.
	 */
	@OnClick({R.id.btn_back,R.id.search_customer_sch})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				this.finish();
				break;
		}
	}

	public void showEmpty(boolean showEmpty) {
		if (showEmpty) {
			mRvCustomers.setVisibility(View.GONE);
			mLayoutEmpty.setVisibility(View.VISIBLE);
		} else {
			mRvCustomers.setVisibility(View.VISIBLE);
			mLayoutEmpty.setVisibility(View.GONE);
		}
	}

	private class CustomerAdapter extends BaseQuickAdapter<BaseClient,BaseViewHolder> {
		private CustomerAdapter(int layoutResId, List<BaseClient> data) {
			super(layoutResId, data);
		}
		@Override
		protected void convert(BaseViewHolder helper, BaseClient item) {
				// The contact and phone values are shown after fixed label strings from resources.
				helper.setText(R.id.tv_company_name, item.getClient_name())
						.setText(R.id.tv_company_level, item.getType_name())
						.setText(R.id.tv_customer_name, getString(R.string.lianxiren_oii) + item.getContact())
						.setText(R.id.tv_customer_phone, getString(R.string.dianhua_cd4) + item.getMobile());
		}
	}
}
