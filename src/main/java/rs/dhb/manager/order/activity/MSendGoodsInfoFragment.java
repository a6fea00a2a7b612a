/*
 * Collects the shipping details for one shipment (ship date, logistics company, tracking number,
 * remark), prefills them from the server and posts them back. onCreateView reads the arguments set
 * by newInstance and sends request 516; its response fills the fields and caches the express list
 * and pinyin codes, which a tap on the logistics row hands to the hosting MOrderDetailActivity.
 * The tracking number can come from the camera scan result (request 100) or from a hardware scan
 * broadcast, which is gated by a device-check result cached under "device_is_checked_new" and
 * refreshed through response 2008. Confirming posts request 518; 200 ms after it succeeds, the
 * host activity is told the returned status. unionMode changes the server action names and adds
 * the union company id to every request.
 */
package rs.dhb.manager.order.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.HwScanQRCodeActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.picker.DatePicker;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import prefs.DeviceInfo;
import prefs.PrefsUtils;
import prefs.ToastUtils;

import io.reactivex.functions.Consumer;

import rs.dhb.manager.Utils.BroadcastScanUtil;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.model.MShipsModel;
import rs.dhb.manager.order.presenter.DeviceCheckRequest;

import clock.DateUtil;

import util.StringUtils;

import network.NetworkCallback;

public class MSendGoodsInfoFragment extends DHBFragment implements NetworkCallback {

	private static final String TAG = "MSendGoodsInfoFragment";

	public static final int REQUEST_SHIP_ADDRESS = 3001;

	/**
	 * Event code the logistics row passes to the host activity's resultCallback, with the payload
	 * {expressList, pinyinCodes}.
	 */
	public static final int REQUEST_LOGISTICS = 3002;

	public static final int REQUEST_EXPRESS_LIST = 3003;
	@BindView(R.id.return_md_datePicker_l)
	LinearLayout mDateLayout;
	@BindView(R.id.return_md_datePicker)
	DatePicker mDatePicker;
	@BindView(R.id.return_md_datePicker_ok)
	TextView mOkBtn;
	@BindView(R.id.return_md_datePicker_cancel)
	TextView mcancelBtn;
	@BindView(R.id.time_layout)
	RelativeLayout mTimeLayout;
	@BindView(R.id.wl_layout)
	RelativeLayout mWlLayout;
	@BindView(R.id.ok)
	Button mOk;
	@BindView(R.id.wl_code)
	EditText mWlCode;
	@BindView(R.id.mark)
	EditText mMark;

	@BindView(R.id.time)
	TextView mTime;

	@BindView(R.id.wl)
	TextView mWl;
	@BindView(R.id.aw3)
	ImageView mScanBtn;
	Unbinder unbinder;

	/**
	 * Only read in union mode: 0 selects the updateOrderShipAddress action and any other value
	 * selects orderAffConfirmDelivery.
	 */
	private int type;
	private boolean unionMode;

	private String shipsId;
	/**
	 * Copied from the 516 response and handed on when the logistics row is tapped; it stays null
	 * until that response arrives, and null is then passed on as is.
	 */
	private Map<String,List<Map<String,String>>> expressList;
	private List<String> pinyinCodes;

	/**
	 * Off-screen y position of the date picker; toggleDatePicker slides the picker between this
	 * value and a point above it.
	 */
	private int screenHeight;

	/**
	 * 启动类
	 */
	public static MSendGoodsInfoFragment newInstance(String shipsId, boolean isUnion, int type){
		MSendGoodsInfoFragment fragment = new MSendGoodsInfoFragment();
		Bundle bundle = new Bundle();
		// These keys must match the ones onCreateView reads back with getArguments.
		bundle.putInt("type", type);
		bundle.putString("ships_id", shipsId);
		bundle.putBoolean("isUnion", isUnion);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 扫描二维码
	 */
	private void startScan(boolean b){
		// Request code 100 is the one onActivityResult matches to read the scanned text.
		AppUtils.startFragmentForResultWithAnim(
				new Intent(getActivity(), HwScanQRCodeActivity.class), this, 100);
	}

	/**
	 * 获取默认的物流信息
	 */
	private void loadDefaultShipAddress(String shipsId){

		LoadingDialog.show(getContext(), "");

		String url = C.BaseUrl;

		Map<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("skey", AppUtils.extraStringTwo);

		paramsMap.put("ships_id", shipsId);

		Map<String, String> map = new HashMap<String, String>();

		map.put("c", "OrderManager");

		// Union mode calls a different action and adds the union company id, so
		// MHomeActivity.systemInfo must already be loaded.
		if (unionMode){
			map.put("a", "getDefaultShipAddress");
			paramsMap.put("company_id", MHomeActivity.systemInfo.getCompany_union_id());
		} else {
			map.put("a", "orderDefaultShip");
		}

		// The server gets the controller in "c", the action in "a" and all business parameters as
		// one JSON string in "val".
		map.put("val", JsonUtil.mapToJsonString(paramsMap));

		ZenviDexNet.doPostWithHandleError(this, url, 516, map);

	}

	/**
	 * 订单发货
	 */
	private void submitShipment(String shipsId, String time, String wlCode, String mark, String wlId){

		LoadingDialog.show(getContext(), "");

		String url = C.BaseUrl;

		// 构造请求参数
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("skey", AppUtils.extraStringTwo);
		paramsMap.put("ships_id", shipsId);
		paramsMap.put("ships_date", time);
		paramsMap.put("express_num", wlCode);
		paramsMap.put("remark", mark);
		// wlId is null when no company was picked and the 516 response set no default, because
		// mWl's tag is then unset.
		paramsMap.put("logistics_id", wlId);

		Map<String, String> map = new HashMap<String, String>();
		map.put("c", "OrderManager");

		if (unionMode){
			// In union mode this is saved rather than confirmed as delivered, which is why the
			// button and the success toast say "save" in that mode.
			if (type == 0) {
				map.put("a", "updateOrderShipAddress");
			} else {
				map.put("a", "orderAffConfirmDelivery");
			}
			paramsMap.put("company_id", MHomeActivity.systemInfo.getCompany_union_id());
		} else {
			map.put("a", "orderConfirmDeliver");
		}

		map.put("val", JsonUtil.mapToJsonString(paramsMap));

		ZenviDexNet.doPostWithHandleError(this, url, 518, map);
	}


	/**
	 * 填入其他页返回的物流信息
	 * @param wlName
	 * @param wlId
	 */
	public void setWaybillInfo(String wlName, String wlId){
		mWl.setText(wlName);
		// The tag holds the company id that the ok button submits; the visible text holds only the
		// name.
		mWl.setTag(wlId);
	}

	/**
	 * 填入扫描到的物流单号
	 * @param resultText
	 */
	private void setExpressCode(String resultText){
		// Null or empty input leaves the current tracking number untouched.
		if (StringUtils.isEmpty(resultText)){
			return;
		}
		String expressCode = resultText;
		// Strips every CRLF pair, so "12345\r\n" becomes "12345".
		if (resultText.contains("\r\n")) {
			expressCode = resultText.replace("\r\n", "");
		}
		mWlCode.setText(expressCode);
	}

	/**
	 * 显示隐藏日期选择器器
	 */
	private void toggleDatePicker(){
		// 日期选择器的偏移量
		float offsetY = screenHeight - mDateLayout.getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.dimen_100_dip);
		// The layout's tag records whether the picker is open: null means hidden. With
		// screenHeight 1920, a measured height of 600 and a 300 px dimen, offsetY is 1020, and the
		// picker animates its y between 1920 and 1020 over 300 ms.
		if(mDateLayout.getTag() == null){
			ObjectAnimator animator = ObjectAnimator.ofFloat(mDateLayout, "y", screenHeight, offsetY);
			animator.setDuration(300);
			animator.start();
			mDateLayout.setTag(1);
		} else {
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mDateLayout, "y", offsetY, screenHeight);
			objectAnimator.setDuration(300);
			objectAnimator.start();
			mDateLayout.setTag(null);
		}
	}


	@Override
    public void networkSuccess(int requestCode, Object obj) {
		switch (requestCode) {
        case 516:

			// A null model or null data returns early, so the fields and the cached lists keep
			// their earlier values.
			MShipsModel mShipsModel = (MShipsModel) JsonUtil.jsonToObject(obj.toString(), MShipsModel.class);
			if (mShipsModel == null || mShipsModel.data == null){
				return;
			}

			// Only non-empty values overwrite, so today's date set in onCreateView stays when the
			// server sends no ship date.
			if (!StringUtils.isEmpty(mShipsModel.data.ships_date)) {
				mTime.setText(mShipsModel.data.ships_date);
			}
			if (!StringUtils.isEmpty(mShipsModel.data.default_name)) {
				mWl.setText(mShipsModel.data.default_name);
				// Both the name and the id tag are set together, the same way setWaybillInfo does
				// it.
				mWl.setTag(mShipsModel.data.default_id);
			}
			if (!StringUtils.isEmpty(mShipsModel.data.express_num)){
				mWlCode.setText(mShipsModel.data.express_num);
			}
			if (!StringUtils.isEmpty(mShipsModel.data.remark)){
				mMark.setText(mShipsModel.data.remark);
			}

			expressList = mShipsModel.data.express_list;
			pinyinCodes = mShipsModel.data.pinyin_code;
            break;

		case 518:
			ToastUtils.show(getContext(), getString(unionMode ? R.string.baocunchenggong_r9r : R.string.fahuochenggong_qnk));
			// 延时后把发货状态传回订单详情页
			Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers
					.mainThread()).subscribe(new Consumer<Long>() {
				@Override
				public void accept(Long aLong) throws Exception {
					if (getActivity() != null) {
						// obj is read when the timer fires. The null check skips the callback if
						// the fragment has left its activity during the delay, and the activity
						// must be an MOrderDetailActivity.
						Object status = JsonUtil.getValue(obj.toString(), "data", "status");
						((MOrderDetailActivity)getActivity()).refreshOutStoreFragments(status.toString());
					}
				}
			});

			break;

		case 2008:
			// 设备验证
			String isLegal = (String) JsonUtil.getValue(obj.toString(), "data", "is_legal");
			// "T" or "E" accepts the barcode; any other value shows the contact-support toast.
			// Whatever value comes back is cached, and scanReceiver reads it to choose the path
			// for the next scan.
			if ("T".equals(isLegal) || "E".equals(isLegal)) {
				// 验证同样成功后才填入扫描到的订单号
				setExpressCode((String) JsonUtil.getValue(obj.toString(), "data","barcode"));
			} else {
				ToastUtils.show(getContext(),getString(R.string.dangqianshe_io5)+getString(R.string.app_name)+getString(R.string.kefu_ri5));
			}
			//  缓存验证结果
			PrefsUtils.putString(getContext(), "device_is_checked_new", isLegal);
			break;
			default:
				break;
		}

    }

	@Override
	public void networkFailure(int requestCode, Object obj) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result of the camera scan started by startScan. A missing intent or a missing "ewm"
		// bundle leaves the field unchanged.
		if (requestCode == 100){
			if(null!=data){
				Bundle bundle = data.getExtras();
				if(bundle != null && bundle.getBundle("ewm") != null){
					String res = bundle.getBundle("ewm").getString("erweima");

					// If the text has a colon, the part after the first colon is kept ("abc:123"
					// gives "123"; "abc:" splits into one piece and gives ""). Otherwise the first
					// 7 characters are dropped ("ABCDEFG123" gives "123"), and text shorter than 7
					// gives "". Unlike broadcast scans, this result skips the device check and can
					// clear the field.
					String barcode = res.contains(":") ? (res.split(":").length > 1 ? res.split(":")[1] : "") : (res.length() < 7 ? "" : res.substring(7, res.length()));

					mWlCode.setText(barcode);
				}
			}
		}
	}

	@OnClick({R.id.aw3, R.id.time_layout, R.id.wl_layout, R.id.ok, R.id.return_md_datePicker_ok, R.id.return_md_datePicker_cancel})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.aw3:
				// startScan is passed to requestCameraPermission as its callback instead of being
				// called directly.
				requestCameraPermission(this::startScan);
				break;
			// 点击选择发货时间
			case R.id.time_layout:
				toggleDatePicker();
				break;
			case R.id.return_md_datePicker_ok:
				// Writes the picked date into mTime, which the ok button submits, then slides the
				// picker away.
				String dateStr = mDatePicker.getYear() + "-"
						+ mDatePicker.getMonth() + "-" + mDatePicker.getDay();
				mTime.setText(dateStr);
				toggleDatePicker();
				break;
			case R.id.return_md_datePicker_cancel:
				toggleDatePicker();
				break;
			// 点击选择物流公司
			case R.id.wl_layout:
				(((MOrderDetailActivity)getActivity())).resultCallback.dispatchEvent(REQUEST_LOGISTICS, 0,
						new Object[]{expressList, pinyinCodes});
				break;
			// 完成时上传物流信息
			case R.id.ok:
				// Field texts are submitted exactly as entered; nothing here checks for an empty
				// date or tracking number.
				String time = mTime.getText().toString();
				String wlCode = mWlCode.getText().toString();
				String mark = mMark.getText().toString();
				String wlId = mWl.getTag() != null ? mWl.getTag().toString() : null;

				submitShipment(shipsId, time, wlCode, mark ,wlId);

				break;
			default:
				break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
				@Nullable Bundle savedInstanceState) {

		// Inflated with a null parent, so the layout is not attached here.
		View view = inflater.inflate(R.layout.fgm_m_send_goods_info, null, false);

		unbinder = ButterKnife.bind(this, view);

		// getArguments is non-null only when the fragment was created through newInstance.
		type = getArguments().getInt("type");
		shipsId = getArguments().getString("ships_id");
		unionMode = getArguments().getBoolean("isUnion");

		loadDefaultShipAddress(shipsId);

		// 用来处理日期选择器的弹出
		screenHeight = CommonUtil.getScreenHeight(getContext());
		// Starts the picker just below the screen, matching the null tag that makes the first
		// toggle slide it up.
		mDateLayout.setY(screenHeight);

		// Today's date is the default; a non-empty ships_date in the 516 response replaces it.
		mTime.setText(DateUtil.formatNow("yyyy-MM-dd"));

		if (unionMode) {
			mOk.setText(getString(R.string.baocun_pb4));
		}

		// ——————注册扫描——————
		BroadcastScanUtil.registerScanReceiver(getActivity(), scanReceiver);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();

		// Pairs with the registration in onCreateView, so each view lifetime registers the
		// receiver once and unregisters it once.
		getContext().unregisterReceiver(scanReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics page tracking; the page name must match the one passed to onPageStart.
		MobclickAgent.onPageEnd("MSendGoodsInfoFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MSendGoodsInfoFragment");
	}

	/**
	 * Handles scans delivered as broadcasts by BroadcastScanUtil while the view exists.
	 */
	private  BroadcastReceiver scanReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String code = BroadcastScanUtil.getScanData(intent);
			if(!StringUtils.isEmpty(code)){
				// An empty, "F" or "E" cached result sends the device check with the code, and
				// response 2008 may then fill it in. "T" fills the code directly. Any other cached
				// value drops the scan.
				if(StringUtils.isEmpty(PrefsUtils.getString(getContext(),"device_is_checked_new"))
						|| "F".equals(PrefsUtils.getString(getContext(),"device_is_checked_new"))
						|| "E".equals(PrefsUtils.getString(getContext(),"device_is_checked_new"))){
					String model =DeviceInfo.getModel(getContext());
					String keyValue=DeviceInfo.getKeyValue();
					String prefix= DeviceInfo.getPrefix();
					DeviceCheckRequest.checkDeviceNewFromFragment(MSendGoodsInfoFragment.this,
							prefix+keyValue, model,code);
				}else if("T".equals(PrefsUtils.getString(getContext(),"device_is_checked_new"))){
					// 已经是合法的，直接填入结果
					setExpressCode(code);
				}
			}
		}
	};
}
