/*
 * Lets the user pick one company from a list fetched from the server and records the choice in one
 * of three ways, chosen by the caller's fragmentPosition extra. onCreate binds the views and posts
 * the request. networkSuccess parses the reply, builds the list and decides what a tap does, and
 * the adapter marks the row that matches the current choice. Mode 0 and mode 1 write into the
 * shared MHomeActivity.systemInfo, while mode -1 hands the pick back as result extras; -1 is also
 * used when the extra is absent.
 */
package rs.dhb.manager.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rs.dhb.manager.home.model.UnionCompaniesBean;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class MChooseCompanyActivity extends DHBActivity implements NetworkCallback {


	@BindView(R.id.choise_p_back)
	ImageButton mChoisePBack;

	@BindView(R.id.choise_p_lv)
	RecyclerView mChoiseLv;

	/**
	 * Read from the launching intent in networkSuccess. Both the click handler and convert branch
	 * on it, so it must be set before the adapter is attached.
	 */
	private int fragmentPosition;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_choise_p);
		// Views must be bound before the request goes out, because networkSuccess configures
		// mChoiseLv.
		ButterKnife.bind(this);
		loadCompanyList();
	}


	/**
	 * Posts a form in which c and a name the server action and val carries a JSON object holding
	 * the skey. The reply arrives in networkSuccess, which treats it as the company list without
	 * checking requestId.
	 */
	private void loadCompanyList() {
		LoadingDialog.show(this, "");
		String url = C.BaseUrl;
		Map<String, Object> map = new HashMap<>();
		map.put("skey", AppUtils.extraStringTwo);
		Map<String, String> maps = new HashMap<>();
		maps.put("c", "ClientManager");
		maps.put("a", "getCollaborateList");
		maps.put("val", JsonUtil.mapToJsonString(map));
		ZenviDexNet.doPostWithHandleError(this, url, 2017, maps);
	}

	@Override
	public void onNetworkError(int requestId, Object data, Exception e) {
		NetworkCallbackHelper.onNetworkError(this, requestId, data, e);
	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
		NetworkCallbackHelper.onPermissionDenied(this, response, requestCode, code, message);
	}

	@Override
	public void networkSuccess(int requestId, Object data) {

		Gson gson = new Gson();
		// If the reply parses to null or holds no companies, nothing happens and the list stays
		// empty.
		UnionCompaniesBean companies = gson.fromJson(data.toString(), UnionCompaniesBean.class);
		if (companies != null && companies.getCompany_info() != null && companies.getCompany_info().size() > 0) {
			fragmentPosition = getIntent().getIntExtra("fragmentPosition", -1);
			  // In mode 1 an extra first row is added that has only a name from resources and no
			  // company id. Both convert and the click handler treat this row as the entry that
			  // clears the goods company.
			  if (fragmentPosition== 1){
				UnionCompaniesBean.companyInfo companyInfo = new UnionCompaniesBean.companyInfo();
				companyInfo.setCompany_name(getString(R.string.quanbushangpin_s02));
				companies.getCompany_info().add(0,companyInfo);
			}
			mChoiseLv.setLayoutManager(new LinearLayoutManager(this));
			CompanyAdapter adapter = new CompanyAdapter(R.layout.item_m_choose_company, companies.getCompany_info());
			adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					Intent intent = new Intent();
					// Every mode ends with RESULT_OK; a mode other than 0, 1 or -1 returns an
					// intent with no extras.
					if (fragmentPosition == 0) {
						MHomeActivity.systemInfo.setCompany_union_id(companies.getCompany_info().get(position).getCompany_id());
						MHomeActivity.systemInfo.setCompany_union_name(companies.getCompany_info().get(position).getCompany_name());
					} else if (fragmentPosition == 1) {
						// Here position 0 is the prepended row, so tapping it stores a null goods
						// company id but still stores its name.
						if (position == 0) {
							MHomeActivity.systemInfo.setCompany_union_goods_id(null);
						} else {
							MHomeActivity.systemInfo.setCompany_union_goods_id(companies.getCompany_info().get(position).getCompany_id());
						}
						MHomeActivity.systemInfo.setCompany_union_goods_name(companies.getCompany_info().get(position).getCompany_name());
					}else if (fragmentPosition==-1){
						intent.putExtra("company_id",companies.getCompany_info().get(position).getCompany_id());
						intent.putExtra("company_name",companies.getCompany_info().get(position).getCompany_name());
						intent.putExtra("whole_price_status",companies.getCompany_info().get(position).getWhole_price_status());
					}
					setResult(Activity.RESULT_OK,intent);
					finish();
				}
			});
			mChoiseLv.setAdapter(adapter);
		}
	}


	@Override
	public void networkFailure(int requestId, Object data) {

	}

	@OnClick(R.id.choise_p_back)
	public void onViewClicked() {
		finish();
	}

	private class CompanyAdapter extends BaseQuickAdapter<UnionCompaniesBean.companyInfo, BaseViewHolder> {

		private CompanyAdapter(int layoutResId, @Nullable List<UnionCompaniesBean.companyInfo> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, UnionCompaniesBean.companyInfo item) {
			helper.setText(R.id.tv_company, item.getCompany_name());//企业名称
			// A row without an id only occurs in mode 1. It is marked while no goods company is
			// stored.
			if (item.getCompany_id() == null) {
				helper.getView(R.id.iv_select).setVisibility((MHomeActivity.systemInfo.getCompany_union_goods_id() != null) ? View.INVISIBLE : View.VISIBLE);
			}else{
				if (fragmentPosition==-1){
					if (item.getCompany_id().equals(getIntent().getStringExtra("company_id"))){
						helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
					}else {
						helper.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
					}
				}else {
					if (fragmentPosition == 0) {
						helper.getView(R.id.iv_select).setVisibility((item.getCompany_id().equals(MHomeActivity.systemInfo.getCompany_union_id())) ? View.VISIBLE : View.INVISIBLE);
					} else if (fragmentPosition == 1) {
						helper.getView(R.id.iv_select).setVisibility((item.getCompany_id().equals(MHomeActivity.systemInfo.getCompany_union_goods_id())) ? View.VISIBLE : View.INVISIBLE);
					}
				}
			}

		}
	}
}
