/*
 * Shows sales and receipts totals for a period beside the previous period's totals, with change
 * text and an up or down arrow. The host passes data in through showHomeInfo and receives
 * pull-to-refresh requests through the DualCodeCallback given to setListener. Views are bound in
 * onCreateView, so a showHomeInfo call made earlier updates nothing.
 */
package rs.dhb.manager.home.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.umeng.analytics.MobclickAgent;

import rs.dhb.manager.home.model.HomeInfoResult;

import util.StringUtils;

public class MHomeSubFragment extends DHBFragment {

	/**
	 * Values for the type argument of showHomeInfo; each one selects a pair of title strings.
	 */
	public static final int TYPE_DAY = 0;
	public static final int TYPE_WEEK = 1;
	public static final int TYPE_MONTH = 2;

	private static final String PAGE_NAME = "MHomeSubFragment";

	@BindView(R.id.scrollv)
	PullToRefreshScrollView scrollView;

	@BindView(R.id.tbss_tv)
	TextView xsValueV;
	@BindView(R.id.tbjd_tv)
	TextView hkValueV;
	@BindView(R.id.xsyj_tv)
	TextView xsTitleV;
	@BindView(R.id.hkyj_tv)
	TextView hkTitleV;
	@BindView(R.id.yj_money_tv)
	TextView xsMoneyV;
	@BindView(R.id.hk_money_tv)
	TextView hkMoneyV;

	@BindView(R.id.zr_yj_money_tv)
	TextView zr_xsMoneyV;
	@BindView(R.id.zr_hk_money_tv)
	TextView zr_hkMoneyV;
	@BindView(R.id.yj_tv)
	TextView yjTitleV;
	@BindView(R.id.zr_yj_tv)
	TextView zr_yjTitleV;
	@BindView(R.id.zr_xsyj_tv)
	TextView zr_xsTitleV;
	@BindView(R.id.zr_hkyj_tv)
	TextView zr_hkTitleV;

	/**
	 * Receives dispatchEvent(0, 0, null) on each pull to refresh. It may be null, in which case a
	 * pull only updates the label.
	 */
	private DualCodeCallback listener;



	public static MHomeSubFragment newInstance() {
		return new MHomeSubFragment();
	}

	private void setupRefresh() {
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
				String time = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(time);
				if (listener != null) {
					listener.dispatchEvent(0, 0, null);
				}

				// The spinner closes after 500 ms whether or not new data has arrived. The Handler
				// is created on the thread that runs onRefresh.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						scrollView.onRefreshComplete();
					}
				}, 500);
			}
		});
	}

	public void setListener(DualCodeCallback listener) {
		this.listener = listener;
	}


	/**
	 * Any '-' in orderC or receiptsC marks a drop: the value with its minus signs removed follows
	 * the drop label, and the arrow points down. For example, "-12.5%" shows the drop label plus
	 * "12.5%", while "3%" shows the rise label plus "3%" with an up arrow.
	 */
	public void showHomeInfo(HomeInfoResult.HomeInfo homeBean, int type) {
		boolean flag1 = true,flag2 = true;

		String title1 = "",title2 = "";
		if (homeBean.getOrderC().contains("-")){
			title1 = getString(R.string.tongbixiajiang_wbv) + homeBean.getOrderC().replace("-", "");
			flag1 = false;
		}
		else {
			title1 =getString(R.string.tongbishangsheng_tkm) +  homeBean.getOrderC();
			flag1 = true;
		}
		if (homeBean.getReceiptsC().contains("-")){
			title2 = getString(R.string.tongbixiajiang_wbv) + homeBean.getReceiptsC().replace("-","");
			flag2 = false;
		}
		else {
			title2 = getString(R.string.tongbishangsheng_tkm) + homeBean.getReceiptsC();
			flag2 = true;
		}

		// views are not bound yet
		if (xsValueV == null){
			return;
		}
		xsValueV.setText(title1);
		xsMoneyV.setText(homeBean.getSumToday());
		hkValueV.setText(title2);
		hkMoneyV.setText(homeBean.getSumReToday());

		zr_xsMoneyV.setText(homeBean.getSumYesterday());
		zr_hkMoneyV.setText(homeBean.getSumReYesterday());

		Drawable drawable = null;
		if (flag1) {
			String num = homeBean.getOrderC().replace("%","");
			// A rise of zero gets no arrow, since "0%" and "%" both become 0 once '%' is removed.
			// Text that still is not a number makes Float.valueOf throw NumberFormatException.
			float change = Float.valueOf(StringUtils.isEmpty(num) ? "0" : num);
			if (change == 0) {
				drawable = null;
			} else {
				drawable = getResources().getDrawable(R.drawable.up);
			}
		} else {
			drawable = getResources().getDrawable(R.drawable.down);
		}
		if (drawable != null) {
			// setCompoundDrawables draws with the drawable's existing bounds, so the bounds are
			// set to its minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
		}
		xsTitleV.setCompoundDrawables(null, null, drawable, null);

		drawable = null;
		if (flag2) {
			String num2 = homeBean.getReceiptsC().replace("%","");
			float change = Float.valueOf(StringUtils.isEmpty(num2) ? "0" : num2);
			if (change == 0) {
				drawable = null;
			} else {
				drawable = getResources().getDrawable(R.drawable.up);
			}
		} else {
			drawable = getResources().getDrawable(R.drawable.down);
		}
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
		}
		hkTitleV.setCompoundDrawables(null, null, drawable, null);
		// Only the two period title views change with type; any value other than the three TYPE
		// constants leaves them as they were.
		switch (type) {
			case TYPE_DAY:
				yjTitleV.setText(R.string.jinriyeji_au8);
				zr_yjTitleV.setText(R.string.zuoriyeji_o8d);
				break;
			case TYPE_WEEK:
				yjTitleV.setText(R.string.benzhouyeji_w1h);
				zr_yjTitleV.setText(R.string.shangzhouyeji_fcr);
				break;
			case TYPE_MONTH:
				yjTitleV.setText(R.string.benyueyeji_sy3);
				zr_yjTitleV.setText(R.string.shangyueyeji_pyp);
				break;
			default:
				break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fgm_m_home_sub, null);
		ButterKnife.bind(this, view);
		// scrollView must be bound before setupRefresh attaches its listener.
		setupRefresh();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		// MobclickAgent page tracking pairs onPageStart in onResume with onPageEnd here, both
		// under the same PAGE_NAME.
		MobclickAgent.onPageEnd(PAGE_NAME);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
	}
}
