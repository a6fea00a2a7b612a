/*
 * Shows one shipment's status, ship date, logistics company and tracking number from the
 * serialized OrderShipsList passed to newInstance. It then requests the tracking trace (request
 * 556) for that shipment and lists the trace entries, or shows the no-info view when there are
 * none. onCreateView reads the argument and calls initView, which fills the header and starts the
 * request; networkSuccess passes the parsed entries to showShips.
 */
package rs.dhb.manager.order.activity;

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
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.order.model.ShipsItem;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;

/**
 * 物流信息
 */
public class MShipsInfoFragment extends DHBFragment implements NetworkCallback{
	private static final String TAG = "ShipsInfoFragment";

	@BindView(R.id.shipsinfo_sd_status)
	TextView statusV;

	@BindView(R.id.shipsinfo_sd_time)
	TextView shipsTimeV;
	@BindView(R.id.shipsinfo_ships_info)
	TextView shipsNameV;
	@BindView(R.id.shipsinfo_no)
	TextView noInfo;
	@BindView(R.id.shipsinfo_ships_num)
	TextView shipsNoV;

	@BindView(R.id.shipsinfo_lv)
	ListView shipsLV;

	private OrderDetailResult.OrderShipsList shipsList;
	
	/**
	 * Fragments need a public no-argument constructor so the system can recreate them; data must
	 * go through newInstance's arguments.
	 */
	public MShipsInfoFragment(){
		
	}
	
	/**
	 * 获取发货的信息
	 * @return MShipsInfoFragment
	 */
	public static MShipsInfoFragment newInstance(OrderDetailResult.OrderShipsList shipsList){
		MShipsInfoFragment fragInfo = new MShipsInfoFragment();
		Bundle bundle = new Bundle();
		// The list must be Serializable; onCreateView reads it back under the same "shipsList"
		// key.
		bundle.putSerializable("shipsList", shipsList);
		fragInfo.setArguments(bundle);
		return fragInfo;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShipsInfoFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShipsInfoFragment");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fgm_shipsinfo, null);
		ButterKnife.bind(this, view);

		shipsList = (OrderDetailResult.OrderShipsList) getArguments().getSerializable("shipsList");

		initView();

		return view;
	}

	/**
	 * 初始化view
	 */
	private void initView(){
		// With no shipment list, the header stays blank and no request is sent.
		if (shipsList != null){
			statusV.setText(shipsList.getStatus());
			shipsTimeV.setText(shipsList.getShips_date());
			shipsNameV.setText(shipsList.getLogistics_name());
			shipsNoV.setText(shipsList.getExpress_num());
			// The logistics code, not the display name, is what goes into the express_name
			// parameter.
			requestLogistics(shipsList.getLogistics_code(),
					shipsList.getExpress_num(), shipsList.getShips_id());
		}
	}
	
	
	/**
	 * 获取物流信息
	 */
	private void requestLogistics(String wlName, String wlNum,
								  String wlId){
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		
		String url = C.BaseUrl;
		
		// 构造请求参数
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("skey", AppUtils.extraStringTwo);
		paramsMap.put("express_name", wlName);
		paramsMap.put("express_number", wlNum);
		paramsMap.put("ships_id", wlId);

		Map<String, String> map = new HashMap<String, String>();
		map.put("c", "OrderManager");
		map.put("a", "getLogistics");
		map.put("val", JsonUtil.mapToJsonString(paramsMap));

		// 556 is the code networkSuccess matches to parse an ExpressResult.
		ZenviDexNet.doPostWithHandleError(this, url, 556, map);

	}
	
	
	/**
	 * 将得到的物流信息，显示在view
	 */
	private void showShips(List<ExpressResult.ExpressData> shipslist){
		// A null or empty converted list shows the no-info text instead of the list view.
		List<ShipsItem> list = ShipsItem.getShipsItem(shipslist);
		if( list == null || list.size() == 0){
			noInfo.setVisibility(View.VISIBLE);
			shipsLV.setVisibility(View.GONE);
			return;
		}
		noInfo.setVisibility(View.GONE);
		shipsLV.setVisibility(View.VISIBLE);
		
		// A new adapter is created on each response rather than updating an existing one.
		ShipsListViewAdapter adapter = new ShipsListViewAdapter(getContext(), list);
		shipsLV.setAdapter(adapter);
	}
	
	@Override
    public void networkSuccess(int requestCode, Object obj) {
		switch (requestCode) {
		case 556:
			ExpressResult expressResult = (ExpressResult) JsonUtil.jsonToObject(obj.toString(), ExpressResult.class);
			// If parsing fails, the views keep their layout defaults.
			if (expressResult != null){
				showShips(expressResult.getData());
			}
			break;
        default:
			break;
        }
	}

	@Override
	public void networkFailure(int requestCode, Object obj) {

	}

}
