/*
 * Shows one shipment's header details and its tracking history. newInstance stores the shipment as
 * a Serializable argument. onCreateView binds the views and reads the shipment back in initData;
 * initView then fills the header texts and posts a logistics query under request code 556. The
 * reply is parsed into an ExpressResult and turned into ShipsItem rows by showShipsItems, which
 * shows either the list or the empty notice. Without a shipment argument, the header stays blank
 * and no query is sent.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.ShipsListViewAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.ExpressResult;
import com.rs.dhb.order.model.ExpressResult.ExpressData;
import com.rs.dhb.order.model.OrderDetailResult.OrderShipsList;
import com.rs.dhb.order.model.ShipsItem;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import org.json.JSONObject;

@SuppressLint({ "NewApi", "ValidFragment" })
public class ShipsInfoFragment extends DHBFragment implements NetworkCallback {
	View rootView;

	@BindView(R.id.shipsinfo_ships_num)
	TextView shipsNoV;
	@BindView(R.id.shipsinfo_sd_status)
	TextView statusV;
	@BindView(R.id.shipsinfo_sd_time)
	TextView shipsTimeV;
	@BindView(R.id.shipsinfo_ships_info)
	TextView shipsNameV;
	@BindView(R.id.shipsinfo_lv)
	ListView shipsLV;
	@BindView(R.id.shipsinfo_no)
	TextView noInfo;

	// Null when the fragment has no arguments; initView then skips both the header and the query.
	private OrderShipsList shipsInfo;
	private List<ShipsItem> shipsItems;
	private static final String TAG = "ShipsInfoFragment";

	/**
	 * 显示物流信息
	 * 
	 * @param items
	 */
	private void showShipsItems(List<ExpressData> items) {
		// When the conversion yields null or no rows, the notice is shown and the list hidden.
		// Otherwise the list is shown with a new adapter and the notice is hidden.
		shipsItems = ShipsItem.getShipsItem(items);
		if (shipsItems == null || shipsItems.size() == 0) {
			noInfo.setVisibility(View.VISIBLE);
			shipsLV.setVisibility(View.GONE);
		} else {
			noInfo.setVisibility(View.GONE);
			shipsLV.setVisibility(View.VISIBLE);
			ShipsListViewAdapter adapter = new ShipsListViewAdapter(getContext(), shipsItems);
			shipsLV.setAdapter(adapter);
		}
	}

	/***
	 * 查询物流信息
	 * 
	 * @param name
	 */
	private void queryLogistics(String name, String number, String shipsId) {
		// Code 556 routes the reply to networkSuccess.
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		String requestUrl = C.BaseUrl;
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("skey", AppUtils.extraStringOne);
		info.put("express_name", name);
		info.put("express_number", number);
		info.put("ships_id", shipsId);
		// 请求参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("c", "DingHuo");
		params.put("a", "getLogistics");
		params.put("val", JsonUtil.mapToJsonString(info));
		ZenviDexNet.doPostWithHandleError(this, requestUrl, 556, params);
	}

	public static ShipsInfoFragment newInstance(OrderShipsList ships) {
		Bundle args = new Bundle();
		// The class name is used as the argument key, and initData reads the shipment back under
		// it.
		args.putSerializable("ShipsInfoFragment", ships);
		ShipsInfoFragment shipsInfoFragment = new ShipsInfoFragment();
		shipsInfoFragment.setArguments(args);
		return shipsInfoFragment;
	}

	private void initData() {
		Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}
		shipsInfo = (OrderShipsList) bundle.getSerializable("ShipsInfoFragment");
	}

	private void initView() {
		if (shipsInfo != null) {
			statusV.setText(shipsInfo.getStatus());
			shipsTimeV.setText(shipsInfo.getShips_date());
			shipsNameV.setText(shipsInfo.getLogistics_name());
			shipsNoV.setText(shipsInfo.getExpress_num());
			// The logistics code, not the display name, is sent as express_name, together with the
			// tracking number and the shipment id.
			queryLogistics(shipsInfo.getLogistics_code(), shipsInfo.getExpress_num(), shipsInfo.getShips_id());
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fgm_shipsinfo, null);
		ButterKnife.bind(this, rootView);
		// initData must run before initView, which reads shipsInfo. Both must run after binding,
		// because initView writes to the bound views.
		initData();
		initView();
		return rootView;
	}

	@Override
	public void networkSuccess(int requestCode, Object result) {
		if (requestCode == 556) {// 物流信息
			ExpressResult expressResult = JsonUtil.parseObject(result.toString(), ExpressResult.class);
			// A reply that cannot be parsed leaves the views unchanged.
			if (expressResult == null)
				return;
			showShipsItems(expressResult.getData());
		}
	}

	@Override
	public void networkFailure(int requestCode, Object result) {

	}

	@Override
	public void networkError(int requestCode, Object content, Exception exception) {
		NetworkCallbackHelper.networkError(this, requestCode, content, exception);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
		NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
	}
}
