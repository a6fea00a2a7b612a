/*
 * Drives the manager home screen. A bottom tab bar swaps five cached fragments in one container.
 * Requests sent from onCreate come back through networkSuccess and networkFailure, keyed by
 * request code. The system settings result goes into the static systemInfo, which tab switches,
 * dialogs and the static setOfflineCartData all read, so setOfflineCartData expects settings to be
 * loaded before it is called with options. setOfflineCartData turns returned order lines into
 * offline cart models in offlineGoodsMap and into saved cart items, pricing each option through
 * calculatePrice, while a broadcast receiver handles logout and payment-jump events.
 */
package rs.dhb.manager.home.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.activity.RegistH5Activity;
import com.rs.dhb.me.bean.UpdateDHBResult;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.permissions.PermissionHelper;
import com.rs.dhb.push.PushHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.tools.okhttp.ServiceHub;
import com.rs.dhb.tools.okhttp.response.AccountInfo;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.utils.ImServiceUtil;
import com.rs.dhb.view.ArcMenu;
import com.rs.dhb.view.CodeInputDialog;
import com.rs.dhb.view.DHBDownloadDialog;
import com.rs.dhb.view.ItemListPopup;
import com.rs.dhb.view.QuestionnaireDialog;
import com.rs.dhb.view.TipsDialog;
import com.rs.dhb.view.UpdateDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.IconToast;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import prefs.DeviceIdUtil;
import prefs.DeviceInfo;
import prefs.PrefsUtils;
import prefs.ToastUtils;

import data.dhb.CartManager;
import data.dhb.db.MCartitem;

import bitmap.BitmapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import number.NumberUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.Utils.PermissionChecker;
import rs.dhb.manager.Utils.SyncCacheUtil;
import rs.dhb.manager.business.common.utils.DebugToolKit;
import rs.dhb.manager.business.print.utils.PrinterManager;
import rs.dhb.manager.custom.activity.MCommonClientChooseActivity;
import rs.dhb.manager.custom.activity.MCustomerFragment;
import rs.dhb.manager.goods.activity.MAddGoodsActivity;
import rs.dhb.manager.goods.activity.MGoodsFragment;
import rs.dhb.manager.home.model.JumpMPayMethodChoiseActivityByClientEvent;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.me.activity.MMeFragment;
import rs.dhb.manager.order.activity.MOrderContainerFragment;
import rs.dhb.manager.order.model.MSubmitReturnModel;
import rs.dhb.manager.pay.MPayMethodChooseActivity;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.view.DHBDialog;
import rs.dhb.manager.view.SyncPreviewrDialog;

import session.UserSession;

import util.StringUtils;

/** 管理端首页 */
public class MHomeActivity extends MHomeTabIndptActivity implements NetworkCallback, View.OnClickListener {

	private static final String TAG = "MHomeActivity";

	@BindView(R.id.iv_sync)
	ImageView ivSync;
	@BindView(R.id.arc_menu_layer)
	FrameLayout arcMenuLayer;

	@BindView(R.id.arc_menu_layout)
	FrameLayout arcMenuLayout;

	@BindView(R.id.home_home)
	TextView homeBtn;

	@BindView(R.id.home_order)
	TextView orderBtn;

	@BindView(R.id.home_goods)
	TextView goodsBtn;

	/**
	 * Tab button currently drawn as selected; selectTab moves the selected state from it to the
	 * new tab, so initViews sets it before the first selectTab call.
	 */
	TextView selectedTab;

	@BindView(R.id.home_custom)
	TextView customBtn;

	@BindView(R.id.home_me)
	TextView home_me;

	@BindView(R.id.expand_menu)
	ImageView arcExpandMenu;

	@BindView(R.id.arc_menu_side)
	ImageView arcMenuSide;

	@BindView(R.id.arc_menu_register)
	ImageView arcMenuRegister;
	@BindView(R.id.home_tabbar)
	View home_tabbar;
	@BindView(R.id.arc_menu)
	ArcMenu mArcMenu;

	@BindView(R.id.home_right_sync)
	ImageView home_right_sync;

	@BindView(R.id.home_nav)
	RelativeLayout mBarLayout;

	@BindView(R.id.home_nav_stub)
	RelativeLayout home_nav_stub;

	@BindView(R.id.home_title_stub)
	TextView home_title_stub;

	@BindView(R.id.ivSelect)
	ImageView ivSelect;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; handleBackPress
	 * measures the next press against it.
	 */
	private long backPressTime = 0;

	private Toast backToast;

	/**
	 * Taken from the launching intent only when no stored key existed in onCreate, otherwise from
	 * the "trade_id" preference in initViews; while it stays empty the arc menu is hidden and
	 * requestTrial is never called.
	 */
	private String tradeId;

	private UpdateDialog updateDialog;

	/**
	 * Version code of the last update dialog shown, so showUpdateDialog does not show the same
	 * version twice while this activity lives.
	 */
	private String pendingVersionCode;

	/**
	 * Shared through static access; written by networkSuccess, networkFailure and loadSystemSet,
	 * and null until one of them succeeds.
	 */
	public static ManagerSystemInfoResult.ManagerSystemInfo systemInfo;

	/**
	 * Action of the broadcast that asks this screen to change tab or open payment; registered
	 * beside the logout action in onCreate.
	 */
	private static final String ACTION = "broadcast_action_jump_manager_pay_page_by_client";

	/**
	 * Offline cart goods keyed by goods_id; the LinkedHashMap keeps goods in the order their first
	 * option appeared in the data given to setOfflineCartData.
	 */
	public static Map<String, MCartOfflineGoodsModel> offlineGoodsMap = new LinkedHashMap<>();

	/**
	 * Return-cart entries keyed by goods_id joined with price_id; setOfflineCartData reads it to
	 * carry changed prices into the offline cart.
	 */
	public static Map<String, MSubmitReturnModel.ReturnCart> returnCartMap = new HashMap<>();

	/**
	 * Set on every setOfflineCartData call, before the null check on its data.
	 */
	public static boolean offlineMode = false;

	public static String extraData = "";

	/**
	 * Reset to null in onDestroy.
	 */
	public static com.rs.push.IRemoteIMService cachedInstance = null;
	/**
	 * Both filters registered in onCreate point at this one receiver, so it branches on the
	 * action. The payment branch casts the extra to the jump event and picks by type: 0 home tab,
	 * 1 order tab, 2 payment page with isMock true, 3 common-client chooser. Any other type does
	 * nothing, and a failed cast is caught and printed.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("dhb.manager.logout")) {
				finish();
			}else if(intent.getAction().equals(ACTION)){
				// Cleared before the extra is checked, so even an event without an extra resets
				// the flag.
				AppUtils.payJumpFlag = false;
				Serializable param = intent.getSerializableExtra("KEY_JUMP_MPAY_PAGE_OBJECT");
				if (param != null) {
					JumpMPayMethodChoiseActivityByClientEvent jumpEvent = null;
					try {
						jumpEvent = (JumpMPayMethodChoiseActivityByClientEvent)param;
						if(jumpEvent.getType() == 0){//首页
							showHomeTab();
						} else if(jumpEvent.getType() == 1){//订单列表
							showOrderTab();
						} else if(jumpEvent.getType() == 2){
							jumpToMPay(param,true);
						} else if(jumpEvent.getType() == 3){//常用客户
							MCommonClientChooseActivity.start(MHomeActivity.this,null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Each option of each line becomes an MCartOfflineOptionsModel grouped under its goods in
	 * offlineGoodsMap, and also an MCartitem; all items are saved together at the end. A null list
	 * only clears the map and returns, saving nothing. Each option reads systemInfo's inventory
	 * settings, so system settings must already be loaded.
	 */
	public static void setOfflineCartData(List<MSubmitReturnModel.DataBean.ListBean> data,boolean isOffline){
		offlineMode = isOffline;
		if(offlineGoodsMap != null && offlineGoodsMap.size()>0){
			offlineGoodsMap.clear();
		}
		if(data == null){
			return;
		}
		// Works on a copy of the input list; an exception during the copy is printed and the loop
		// runs over whatever was copied.
		List<MSubmitReturnModel.DataBean.ListBean> dataModels = new ArrayList<>();
		try {
			dataModels.addAll(data);
		}catch (Exception e){
			e.printStackTrace();
		}

		List<MCartitem> carts = new ArrayList<>();

		for(MSubmitReturnModel.DataBean.ListBean bean : dataModels) {
			List<MSubmitReturnModel.DataBean.ListBean.OptionDataBean> options = bean.getOption_data();
			for (MSubmitReturnModel.DataBean.ListBean.OptionDataBean optionDataBean : options) {
				MCartOfflineOptionsModel offlineOptionsModel = new MCartOfflineOptionsModel();
				offlineOptionsModel.order_units = bean.getOrder_units();
				offlineOptionsModel.min_order = bean.getMin_order();
				String countTemp = optionDataBean.getNumber();
				String unitsTemp = optionDataBean.getUnits();

				// -1 marks "no changed price". It stays -1 unless a return-cart entry exists for
				// this option and reports is_update.
				double specialPrice = -1;
				MSubmitReturnModel.ReturnCart returnCart = null;
				if(!returnCartMap.isEmpty()){
					// The key joins the two ids as strings, e.g. goods_id "15" and price_id "3"
					// give "153".
					returnCart = returnCartMap.get(optionDataBean.getGoods_id() + optionDataBean.getPrice_id());
					if(returnCart != null && returnCart.is_update()){
						specialPrice = NumberUtils.toDouble(returnCart.getPrice());
					}
				}
				//转换成离线的单位和数字
				if(!isOffline && !"base_units".equals(bean.getOrder_units()) && "base_units".equals(optionDataBean.getUnits()) && NumberUtils.toDouble(bean.getMulti_id()).doubleValue() == 0){
					double conversion_rate = NumberUtils.toDouble(bean.getConversion_number());
					// Accuracy falls back to 0 decimals when systemInfo or its goods settings are
					// missing.
					int q_a_n = systemInfo == null ? 0 : systemInfo.getGoods_set() == null ? 0 : NumberUtils.toDouble(systemInfo.getGoods_set().getQuantitative_accuracy()).intValue();
					countTemp = NumberUtils.format(NumberUtils.toDouble(countTemp) / conversion_rate, q_a_n);
					unitsTemp = bean.getOrder_units();
				}
				offlineOptionsModel.options_count = countTemp;
				offlineOptionsModel.price_id = optionDataBean.getPrice_id();
				offlineOptionsModel.whole_price = optionDataBean.getWhole_price();
				offlineOptionsModel.offer_whole_price = optionDataBean.getOffer_whole_price();
				// Per-unit prices come from units_list: middle_units fills the middle prices,
				// container_units fills the big-unit price and offer_price, and other unit types
				// are ignored.
				if(optionDataBean.getUnits_list() != null && optionDataBean.getUnits_list().size() > 0){
					for (MultiUnitsBean multiUnitsBean : optionDataBean.getUnits_list()) {
						if("middle_units".equals(multiUnitsBean.getUnits_type())){
							offlineOptionsModel.middle_unit_whole_price = multiUnitsBean.getWhole_price();
							offlineOptionsModel.middle_offer_price = multiUnitsBean.getDiscount_price();
						}else if("container_units".equals(multiUnitsBean.getUnits_type())){
	                            offlineOptionsModel.big_unit_whole_price = multiUnitsBean.getWhole_price();
							offlineOptionsModel.offer_price = multiUnitsBean.getDiscount_price();
						}

					}
				}
				// Starts from whole_price and lets calculatePrice swap in a tier price; an empty
				// count counts as 0. The result is turned into a string and parsed back, which
				// keeps the same double.
				offlineOptionsModel.chosen_price = Double.valueOf(calculatePrice(Double.valueOf(offlineOptionsModel.whole_price),  StringUtils.isEmpty(offlineOptionsModel.options_count) ? 0 : Double.valueOf(offlineOptionsModel.options_count), offlineOptionsModel,bean.getConversion_number(),bean.getBase2middle_unit_rate()) +"");
				offlineOptionsModel.goods_id = optionDataBean.getGoods_id();
				offlineOptionsModel.unit_cn = bean.getBase_units();
				offlineOptionsModel.units = unitsTemp;
				// The changed price goes into the field for the option's final unit; the other two
				// fields keep the model's defaults.
				if("container_units".equals(unitsTemp)){
					offlineOptionsModel.specialBigPrice = specialPrice;
				}else if("middle_units".equals(unitsTemp)){
					offlineOptionsModel.specialMiddlePrice = specialPrice;
				}else{
					offlineOptionsModel.specialPrice = specialPrice;
				}



				// unit_cn was set to the base unit name above. Here it is replaced by the name for
				// the final unit, and an unknown unit keeps the base name.
				if (offlineOptionsModel.units != null) {
					switch (offlineOptionsModel.units) {
						case "base_units":
							offlineOptionsModel.unit_cn = bean.getBase_units();
							break;
						case "middle_units":
							offlineOptionsModel.unit_cn = bean.getMiddle_units();
							break;
						case "container_units":
							offlineOptionsModel.unit_cn = bean.getContainer_units();
							break;
					}
				}
				// "T" when the option has tier prices, "F" when the list is null or empty.
				offlineOptionsModel.has_stg_price = (optionDataBean.getNumber_price() == null || optionDataBean.getNumber_price().size() == 0) ? "F" : "T";
				offlineOptionsModel.options_name = optionDataBean.getOptions_name();
				offlineOptionsModel.number_price = optionDataBean.getNumber_price();
				offlineOptionsModel.min_ok = optionDataBean.getMin_ok();
				// With inventory control "F" the available number is kept, and for offline data
				// the option's own number is added back, e.g. available 8 and number 2 give
				// "10.0". Otherwise available_number is null.
				if("F".equals(systemInfo.getInventory_set().getInventory_control())){
					double availableNumber = NumberUtils.toDouble(optionDataBean.getAvailable_number());
					if(isOffline){
						availableNumber += NumberUtils.toDouble(optionDataBean.getNumber());
					}
					offlineOptionsModel.available_number = String.valueOf(availableNumber);
				}else{
					offlineOptionsModel.available_number = null;
				}

				// Offline data is always marked available; online data keeps the server's flag.
				offlineOptionsModel.available_ok = isOffline ? "T" : optionDataBean.getAvailable_ok();
				offlineOptionsModel.zsNum = optionDataBean.getGift_number();

				// The first option of a goods creates its goods model with the goods-level fields.
				// Later options with the same goods_id are appended to that model's optionsList.
				if (!offlineGoodsMap.containsKey(optionDataBean.getGoods_id())) {
					MCartOfflineGoodsModel mCartOfflineGoodsModel = new MCartOfflineGoodsModel();
					mCartOfflineGoodsModel.goods_id = optionDataBean.getGoods_id();
					mCartOfflineGoodsModel.base2middle_unit_rate = bean.getBase2middle_unit_rate();
					mCartOfflineGoodsModel.conversion_number = bean.getConversion_number();
					mCartOfflineGoodsModel.goods_picture = bean.getGoods_picture();
					mCartOfflineGoodsModel.middle_units = bean.getMiddle_units();
					mCartOfflineGoodsModel.container_units = bean.getContainer_units();
					mCartOfflineGoodsModel.goods_name = bean.getGoods_name();
					mCartOfflineGoodsModel.isShowOptions = true;
					mCartOfflineGoodsModel.base_barcode = bean.getBase_barcode();
					mCartOfflineGoodsModel.goods_num = bean.getGoods_num();
					mCartOfflineGoodsModel.min_order = bean.getMin_order();
					mCartOfflineGoodsModel.order_units = bean.getOrder_units();
					mCartOfflineGoodsModel.base_units = bean.getBase_units();
					mCartOfflineGoodsModel.optionsList = new ArrayList<>();
					mCartOfflineGoodsModel.isMultiOptions = "T".equals(bean.getOptions());
					mCartOfflineGoodsModel.optionsList.add(offlineOptionsModel);
					offlineGoodsMap.put(optionDataBean.getGoods_id(), mCartOfflineGoodsModel);
				} else {
					MCartOfflineGoodsModel model = offlineGoodsMap.get(optionDataBean.getGoods_id());
					model.optionsList.add(offlineOptionsModel);
				}

				//待提交的购物车
				MCartitem item = new MCartitem();
				// The cart item keeps the option's original unit and number, not the converted
				// ones. It also carries the three changed-price fields, of which only the one for
				// the final unit was set here.
				item.unit = optionDataBean.getUnits();
				item.wholePrice = optionDataBean.getWhole_price();
				item.priceId = optionDataBean.getPrice_id();
				item.modifyPrice = offlineOptionsModel.specialPrice;
				item.modifyMiddlePrice = offlineOptionsModel.specialMiddlePrice;
				item.modifyBigPrice = offlineOptionsModel.specialBigPrice;
				item.number = optionDataBean.getNumber();
                carts.add(item);
			}

		}
		// Saved in one call after the loop; non-null but empty data saves an empty list.
		CartManager.saveCartItems(carts);

	}

	/**
	 * 计算价格（按阶梯价匹配数量区间）
	 */
	public static double calculatePrice(double price, double num, MCartOfflineOptionsModel optionsModel, String big_rate, String middle_rate) {
		// Without tiers the given price is returned unchanged. Otherwise the count is scaled by
		// big_rate for container_units or middle_rate for middle_units when that rate is numeric,
		// and the first tier whose inclusive range holds the result wins. E.g. tiers 0–9 at 5 and
		// 10–open at 4, container units, big_rate 12, num 1: 12 falls in the second tier, giving
		// 4.
		if (optionsModel.number_price != null && optionsModel.number_price.size() > 0) {
			for (MCartOfflineOptionsModel.NumberPrice numberPrice : optionsModel.number_price) {
				// A start reported empty by isSameToEmpty counts as 0 and an empty end as
				// Double.MAX_VALUE, so open-ended tiers still match.
				double start = numberPrice.isSameToEmpty(numberPrice.getStart()) ? 0 : Double.valueOf(numberPrice.getStart());
				double end = numberPrice.isSameToEmpty(numberPrice.getEnd()) ? Double.MAX_VALUE : Double.valueOf(numberPrice.getEnd());
				double rate = 1;
				if ("container_units".equals(optionsModel.units) && StringUtils.isNumeric(big_rate)) {
					rate = Double.valueOf(big_rate);
				} else if ("middle_units".equals(optionsModel.units) && StringUtils.isNumeric(middle_rate)) {
					rate = Double.valueOf(middle_rate);
				}
				double finalNum = num*rate;
				if (finalNum >= start && finalNum <= end) {
					price = Double.valueOf(numberPrice.getPrice());
					break;
				}
			}
		}
		return price;
	}



	/**
	 * Wires the tab bar, arc menu, goods popup and sync buttons, and loads the starting tab. It
	 * must run after ButterKnife.bind, since every view used here is bound there.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initViews() {
		// The permission result is not used.
		requestNotificationPermission(new PermissionHelper.PermissionCallback() {
			@Override
			public void onPermissionBack(boolean allGranted) {

			}
		});
		homeTitle.setText(getString(R.string.dinghuobao_wzf));
		home_title_stub.setText(getString(R.string.dinghuobao_wzf));
		// A key from the intent wins over the stored "p_mskey"; either one, when present,
		// overwrites AppUtils.extraStringTwo, which later requests send as skey.
		String mskey = getIntent().getStringExtra("p_mskey");
		if(mskey == null){
			mskey = PrefsUtils.getValue(getApplicationContext(), "p_mskey");
		}
		if(mskey != null){
			AppUtils.extraStringTwo = mskey;
		}

		homeBtn.setSelected(true);
		selectedTab = homeBtn;
		// switchTab(0) falls to the default case, which loads the home fragment. homeBtn is marked
		// selected just before, so selectTab has a starting tab to unselect.
		switchTab(0);
		TabClickListener listener = new TabClickListener();
		homeBtn.setOnClickListener(listener);
		orderBtn.setOnClickListener(listener);
		customBtn.setOnClickListener(listener);
		goodsBtn.setOnClickListener(listener);
		home_me.setOnClickListener(listener);

		arcMenuSide.setImageResource(R.drawable.mhome_btn_ordergoods);
		arcMenuRegister.setImageResource(R.drawable.mhome_btn_login);
		arcExpandMenu.setImageResource(R.drawable.mhome_btn_unfold);
		mArcMenu.setOnMenuItemClickListener(new ArcMenu.OnMenuItemClickListener() {
			@Override
			public void onMenuToggle(View view, boolean isOpen) {
				// The dim layer is visible only while the menu is open.
				if (isOpen) {
					arcMenuLayer.setVisibility(View.VISIBLE);
				} else {
					arcMenuLayer.setVisibility(View.GONE);
				}
			}

			@Override
			public void onItemClick(View view, int pos) {
				// On item click the layer is made fully transparent rather than hidden.
				arcMenuLayer.setAlpha(0f);
				// Item 1 asks for a trial key with tradeId, and only when tradeId is set; item 2
				// opens registration with request code 400.
				if (pos == 1) {
					if(!StringUtils.isEmpty(tradeId)) {
						requestTrial(tradeId);
					}
				} else if (pos == 2) {
					Intent intent = new Intent(selfActivity, RegistH5Activity.class);
					AppUtils.startActivityForResultWithAnim(intent, selfActivity, 400);
				}
			}
		});
		arcMenuLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// While the menu is open, a touch anywhere on its layout closes it and consumes
				// the event; otherwise the touch passes through.
				if (mArcMenu.getmCurrentStatus() == ArcMenu.Status.OPEN) {
					arcMenuLayer.setVisibility(View.GONE);
					mArcMenu.toggleMenu();
					return true;
				}
				return false;
			}
		});
		bindClickListeners();
		ivSelect.setOnClickListener(this::onSelectClick);
		// The popup has one entry, at index 0, which opens the add-goods screen with request code
		// 600.
		mGoodsControlBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<ItemListPopup.PopupItem> items = new ArrayList<>();
				items.add(new ItemListPopup.PopupItem(R.drawable.add_b, getString(R.string.xinzengshangpin_dxj)));
				ItemListPopup popup = new ItemListPopup(selfActivity, items, new CodedCallback() {

					@Override
					public void callBack(int which, Object data) {
						switch (which) {
							case 0: // Add a new goods item
								Intent intent = new Intent(selfActivity, MAddGoodsActivity.class);
								AppUtils.startActivityForResultWithAnim(intent, selfActivity, 600);
								break;
							default:
								break;
						}
					}
				});
				popup.toggle(mGoodsControlBtn);
			}
		});

		ivSync.setOnClickListener(this);
		home_right_sync.setOnClickListener(this);

		// tradeId is loaded from preferences only when onCreate did not take it from the intent;
		// with neither source the arc menu layout is hidden.
		if(StringUtils.isEmpty(tradeId)) {
			tradeId = PrefsUtils.getValue(getApplicationContext(), "trade_id");
			if(StringUtils.isEmpty(tradeId)) {
				arcMenuLayout.setVisibility(View.GONE);
			}
		}
		setTitleClick();
	}


	/**
	 * 根据tab控制搜索栏的显示隐藏
	 */
	private void updateNavVisibility(int tabId, Fragment f) {
		// Home (its id or 0) shows the stub bar and hides the search bar while keeping its space.
		// The me tab hides both bars, and every other tab shows the search bar.
		if (tabId == R.id.home_home || tabId == 0) {
			home_nav_stub.setVisibility(View.VISIBLE);
			mBarLayout.setVisibility(View.INVISIBLE);
		} else if (tabId == R.id.home_me) {
			home_nav_stub.setVisibility(View.GONE);
			mBarLayout.setVisibility(View.GONE);
		} else {
			mBarLayout.setVisibility(View.VISIBLE);
			home_nav_stub.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 切换菜单选中样式
	 */
	private void selectTab(TextView tab) {
		// Clicking the already selected tab changes nothing.
		if (tab.equals(selectedTab))
			return;
		else {
			selectedTab.setSelected(false);
			tab.setSelected(true);
			selectedTab = tab;
		}
	}

	/**
	 * Asks whether new data exists since the stored sync time. The preference key is the login
	 * name followed by "lastest_synchronized_time", e.g. login "abc" reads
	 * "abclastest_synchronized_time". The answer returns as request 2007.
	 */
	private void syncNewData() {
		String serverUrl = C.BaseUrl;
		Map<String, String> realParams;
		Map<String, String> remoteParams;
		realParams = new HashMap<String, String>();
		realParams.put("skey", AppUtils.extraStringTwo);
		realParams.put("last_time",
				PrefsUtils.getString(this, PrefsUtils.getString(this, "login_name") + "lastest_synchronized_time"));
		remoteParams = new HashMap<String, String>();
		remoteParams.put("c", "SynManager");
		remoteParams.put("a", "synNewData");
		remoteParams.put("val", JsonUtil.mapToJsonString(realParams));
		ZenviDexNet.doPostWithHandleError(MHomeActivity.this, serverUrl, 2007, remoteParams);
	}

	/**
	 * Posts the industry id and device id. The answer, request 560, makes networkSuccess store the
	 * returned key and switch to HomeActivity.
	 */
	private void requestTrial(String industryId) {
		String serverUrl = C.BaseUrl;
		LoadingDialog.show(this, "");
		Map<String, String> realParams = new HashMap<>();
		realParams.put("type", "agency");
		realParams.put("action", "noSkey");
		realParams.put("indurstry_id", industryId);
		realParams.put("device_only", DeviceIdUtil.getDeviceId(this));
		Map<String, String> remoteParams = new HashMap<>();
		remoteParams.put("c", "Manager");
		remoteParams.put("a", "getTiyanSkey");
		remoteParams.put("val", JsonUtil.mapToJsonString(realParams));
		ZenviDexNet.doPostWithHandleError(this, serverUrl, 560, remoteParams);
	}

	/**
	 * The result arrives as request 103 and is stored under "global_right".
	 */
	private void requestPrivTree() {
		LoadingDialog.show(this, "加载中...");
		String serverUrl = C.BaseUrl;
		Map<String, String> realParams = new HashMap<>();
		realParams.put("skey", AppUtils.extraStringTwo);
		Map<String, String> remoteParams = new HashMap<>();
		remoteParams.put("c", "DingHuo");
		remoteParams.put("a", "privTree");
		remoteParams.put("val", JsonUtil.mapToJsonString(realParams));
		ZenviDexNet.doPostWithHandleError(this, serverUrl, 103, remoteParams);
	}

	@Override
	public void onNetworkError(int reqCode, Object data, Exception ex) {
		NetworkCallbackHelper.handleError(this, reqCode, data, ex);
	}

	/**
	 * The dialog is shown only when the activity is alive, the data has a version code above the
	 * running build number, that code was not shown before, and no update dialog is showing. E.g.
	 * build 118 with version code "120" shows it once; a later call with "120" stops at the
	 * pendingVersionCode check.
	 */
	public void showUpdateDialog(final UpdateDHBResult.UpdateDHBData data) {
		if (data == null) {
			return;
		}
		if (isFinishing() || isDestroyed()) {
			return;
		}

		String update_buildnum_str = data.getVersion_code();

		if (StringUtils.isEmpty(update_buildnum_str)) {
			return;
		}

		double update_buildnum = NumberUtils.toDouble(update_buildnum_str);
		int buildNumber = AppUtils.getBuildNumber();

		if (buildNumber >= update_buildnum) {
			return;
		}

		if(update_buildnum_str.equals(pendingVersionCode)) {
			return;
		}

		{
			Dialog dialog = updateDialog;
			if (dialog != null && dialog.isShowing()) {
				return;
			}
			Map<String,String> title_data = new HashMap<String, String>();
			title_data.put("version", data.getVersion());
			title_data.put("size", data.getPackage_size());
			title_data.put("content", data.getUpdate_content());
			title_data.put("force", data.getIs_force_update());

			// Any result from the dialog's buttons opens the download dialog for package_url.
			updateDialog = new UpdateDialog(this, R.style.Translucent_NoTitle, (code, params) -> downloadUpdate(data, code, params), title_data);

			updateDialog.setWindowStyle(R.style.dialog_up_anim);
			updateDialog.show();
			// Recorded only after show, so a call that returned early never blocks a later one.
			pendingVersionCode = update_buildnum_str;

		}
	}

	private void downloadUpdate(UpdateDHBResult.UpdateDHBData data, int which, Object params) {
		String package_url = data.getPackage_url();
		Dialog dialog = new DHBDownloadDialog(this, package_url, R.style.Translucent_NoTitle);
		dialog.show();
	}

	@Override
	public void networkFailure(int reqCode, Object result) {
		if (reqCode == 100) {
			String json = PrefsUtils.getString(this, "systemSet");
			if (StringUtils.isEmpty(json)) {
				ToastUtils.showToast(this, getString(R.string.xitongpei_udw));
				return;
			}
			ManagerSystemInfoResult mResult = (ManagerSystemInfoResult) JsonUtil.parseObject(json,
					ManagerSystemInfoResult.class);
			if (mResult == null || mResult.getData() == null) {
				ToastUtils.showToast(this, getString(R.string.xitongpei_udw));
				return;
			}
			systemInfo = mResult.getData();
			homeTitle.setText(systemInfo.getSystem_name());
			home_title_stub.setText(systemInfo.getSystem_name());
			updateManagerRole();
		}
	}

	@Override
	public void networkSuccess(final int reqCode, final Object result) {
		// An unparsable response falls back to the cached copy, as on a network failure.
		if (reqCode == 100) {
				ManagerSystemInfoResult mResult = (ManagerSystemInfoResult) JsonUtil.parseObject(result.toString(),
						ManagerSystemInfoResult.class);
				if (mResult == null || mResult.getData() == null) {
					networkFailure(reqCode, result);
					return;
				}
			refreshHomeFragment();
			systemInfo = mResult.getData();

			// Two copies are stored: the parsed settings under "m_system_set" here, and the raw
			// response under "systemSet" below, which networkFailure and loadSystemSet read back.
			PrefsUtils.putValue(context, "m_system_set", JsonUtil.toJsonString(systemInfo));


            homeTitle.setText(systemInfo.getSystem_name());
            home_title_stub.setText(systemInfo.getSystem_name());
            // IM login
			ImServiceUtil.bindIMService(this, systemInfo.getIm_set().getIm_account(), systemInfo.getIm_set().getIm_password(), new com.rs.push.IMStateListener.ImLoginCallback() {
				@Override
				public void onLoginResult(IMLoginInfo info) throws RemoteException {
				}

				@Override
				public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

				}
			});

			PrefsUtils.putString(MHomeActivity.this, "systemSet", result.toString());
			
			// For the "affiliate" value, the union screen is started and this activity is
			// finished.
			if ("affiliate".equals(AppUtils.stringThree)) {
				Intent intentUnion = new Intent(MHomeActivity.this, MUnionActivity.class);
				startActivityForResult(intentUnion, 500);
				finish();
			}
			// When need_verificate is "T", a code dialog opens; its callback 0 clears login data,
			// opens the login screen and closes this one.
			if(systemInfo != null && systemInfo.getNeed_verificate().equals("T") ){
				new CodeInputDialog.Builder(MHomeActivity.this)
						.setSessionKey(AppUtils.extraStringTwo)
						.setDialogType(CodeInputDialog.DialogType.CODE_VALIDATE_MANAGER)
						.setCallback(new CodedCallback() {
							@Override
							public void callBack(int which, Object params) {
								if (which == 0) {
									CommonUtil.outClearn(MHomeActivity.this,true);
									Intent intent = new Intent(MHomeActivity.this, LoginActivity.class);
									AppUtils.startActivityWithAnim(intent,MHomeActivity.this);
									finish();
								}
							}
						})
						.build()
				.show();
			}
			// These run after systemInfo is set, since each of them reads it.
			showSystemDialog();
	    	showQuestionnaire();
			updateManagerRole();
			showLiveHome();
		} else if (reqCode == 560) {
				// The trial key is stored as "p_skey" and handed to HomeActivity together with
				// tradeId, then this screen closes.
				String skey = JsonUtil.getJsonValue(result.toString(), "data","skey").toString();
				PrefsUtils.putValue(getApplicationContext(), "p_skey", skey);
				Intent intent = new Intent(MHomeActivity.this, HomeActivity.class);
				intent.putExtra("f_m_skey", skey);
	            intent.putExtra("trade_id", tradeId);
				AppUtils.startActivityWithAnim(intent,MHomeActivity.this);
                finish();
		}else if (reqCode == 1018) {
			// Request 1018: when data.result is true, a reminder dialog shows the remaining days
			// taken from data.day.
			Boolean hascompanydata = (Boolean) JsonUtil.getJsonValue(result.toString(),"data", "result");
			Integer hascompanyday = (Integer) JsonUtil.getJsonValue(result.toString(),"data", "day");
			if (hascompanydata) {
				String desc = "您还有<b style=\"color:#fe4600;\">" + hascompanyday + "</b>天的使用期，\n为不影响您的正常使用，请及时续费。";
				TipsDialog dialog = new TipsDialog(this, R.style.Translucent_NoTitle, null, getString(R.string.daoqitixing_lsb),
						Html.fromHtml(desc), getString(R.string.zhidaole_z29));
				dialog.show();
			}
		}
		// 服务器根据时间戳判断是否数据需要更新
		else if (reqCode == 2007) {
				// Request 2007: when data.is_need is true, both sync icons show the refresh icon
				// combined with a second image; otherwise they show the plain refresh icon.
				Boolean isNeedSync = (Boolean) JsonUtil.getJsonValue(result.toString(), "data", "is_need");
				if (isNeedSync) {
					Bitmap bm = BitmapUtils.combine(
							BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.mhome_icon_refresh)),
							BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.pic_bannerqhdq)));
					ivSync.setImageBitmap(bm);
					home_right_sync.setImageBitmap(bm);
				} else {
					Bitmap snRotateFrame = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.mhome_icon_refresh));
					ivSync.setImageBitmap(snRotateFrame);
					home_right_sync.setImageBitmap(snRotateFrame);
				}
		} else if (reqCode == 561) {
			// 上报异常成功，清除信息
			PrefsUtils.remove(this, "crash_info");
			PrefsUtils.remove(this, "crash_page");
		} else if (reqCode == 103) {
			String privTree = JsonUtil.getJsonValue(result.toString(), "data").toString();
			PrefsUtils.putValue(this, "global_right", privTree);
		} else if (reqCode == 1019) {
			// Request 1019: brand_permission is stored only when the response holds it.
			if(result != null){
				Object brand_permission = JsonUtil.getJsonValue(result.toString(), "data", "brand_permission");
				if(brand_permission != null){
					BrandPermission.setBrandPermission(brand_permission.toString());
				}
			}
		}
	}

	/**
	 * 问卷弹框，已标记为 true 的账号不再弹出
	 */
	private void showQuestionnaire() {
		// The dialog is built before the check but shown only when this account's entry in the
		// "questionnaire" preferences is not "true", and the current time in seconds is before a
		// fixed end timestamp.
		SharedPreferences perferences = getSharedPreferences("questionnaire", Context.MODE_PRIVATE);
		QuestionnaireDialog dialog = new QuestionnaireDialog(this, R.style.Translucent_NoTitle);
		dialog.setWindowAnimation(R.anim.dialog_in);
			if ("true".equals(perferences.getString(systemInfo.getAccounts_id(), "false"))) {
				return;
			}
		long nowtime = System.currentTimeMillis() / 1000;
		long endstamp = Long.parseLong(CommonUtil.date2TimeStamp("2019-4-23 00:00", "yyyy-MM-dd HH:mm"));
		if (nowtime < endstamp){
			dialog.show();
		}
	}

	/**
	 * The live banner is shown only when is_enable_zhibo is "T" and the home fragment has been
	 * created.
	 */
	private void showLiveHome(){
		if(systemInfo != null
				&& "T".equals(systemInfo.getIs_enable_zhibo())){
			if(fragmentCache.get("home") != null) {
				((MNewHomeFragment) fragmentCache.get("home")).showLiveBanner();
			}
		}
	}

	/**
	 * Returns true when nothing is shown: no settings (after a toast), or no dialog type. Returns
	 * false once the system dialog is shown. Both of its buttons take the user back to the home
	 * tab and close it.
	 */
	public boolean showSystemDialog(){
		if(systemInfo == null){
			ToastUtils.showToast(this,getString(R.string.xitongpei_udw));
			return true;
		}
		if(systemInfo.getDialog() == null || systemInfo.getDialog().getDialog_type() == null){
			return true;
		}
		final DHBDialog sysDialog;
		sysDialog = DialogFactory.createDialogFromBean(systemInfo.getDialog(),this);
		sysDialog.setListener(new DHBDialog.ButtonClickListener() {
			@Override
			public void onNegativeClick(DHBDialog dialog, View view, Object params) {
				switchTab(R.id.home_home);
				selectTab(homeBtn);
				sysDialog.dismiss();
			}

			@Override
			public void onPositiveClick(DHBDialog dialog, View view, Object params) {
				ToastUtils.show(MHomeActivity.this, params.toString());
				switchTab(R.id.home_home);
				selectTab(homeBtn);
				sysDialog.dismiss();
			}
		});
		sysDialog.show();
		return false;
	}

	private void loadSystemSet(){
		// When getNetworkType returns 2, the cached "systemSet" response is used and no request is
		// sent. Otherwise request 100 goes out, and networkSuccess or networkFailure handles the
		// reply.
		if(ZenviDexNet.getNetworkType(this) == 2){
			String json = PrefsUtils.getString(this, "systemSet");
			if (StringUtils.isEmpty(json)) {
				ToastUtils.showToast(this, getString(R.string.xitongpei_udw));
				return;
			}
				ManagerSystemInfoResult mResult = (ManagerSystemInfoResult) JsonUtil.parseObject(json,
						ManagerSystemInfoResult.class);
				if (mResult == null || mResult.getData() == null) {
					ToastUtils.showToast(this, getString(R.string.xitongpei_udw));
					return;
				}
			systemInfo = mResult.getData();
			homeTitle.setText(systemInfo.getSystem_name());
			home_title_stub.setText(systemInfo.getSystem_name());
			showSystemDialog();
			updateManagerRole();
		}else {
			LoadingDialog.show(this, "加载中...");
			String serverUrl = C.BaseUrl;
			Map<String, String> realParams = new HashMap<>();
			realParams.put("skey", AppUtils.extraStringTwo);
			Map<String, String> remoteParams = new HashMap<>();
			remoteParams.put("c", "Manager");
			remoteParams.put("a", "systemSet");
			remoteParams.put("val", JsonUtil.mapToJsonString(realParams));
			ZenviDexNet.doPostWithHandleError(this, serverUrl, 100, remoteParams);
		}
	}

	/**
	 * Publishes the role on the event bus under the key "manager_rose", then refreshes the sync
	 * icons for the current tab.
	 */
	private void updateManagerRole(){
		if(systemInfo == null){
			return;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("manager_rose", systemInfo.getRole());
		EventBusUtils.post(map);
		updateSyncButtons(currentFragment);
	}

	/**
	 * 推送初始化
	 */
	private void initPushService() {
		PushHelper.bindPushService(this,null);
	}

	/**
	 * Errors are printed, so a failed refresh does not stop the settings handling that calls it.
	 */
	private void refreshHomeFragment(){
		try {
			if(fragmentCache.get("home") != null){
				MNewHomeFragment.refreshData((MNewHomeFragment)fragmentCache.get("home"));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void requestCompanyData(){
		LoadingDialog.show(this, "加载中...");
		String param = C.BaseUrl;
		Map<String, String> realParams = new HashMap<>();
		realParams.put("skey",AppUtils.extraStringTwo);

		Map<String,String> option = new HashMap<>();
		option.put("c","Manager");
		option.put("a", "getCompanyDate");
		option.put("val", JsonUtil.mapToJsonString(realParams));
		ZenviDexNet.doPostWithHandleError(this, param, 1018, option);
	}



	/**
	 * When the tab bar is hidden while the order tab is current, the order list leaves select mode
	 * instead. In every other case the bar is made visible.
	 */
	private void restoreTabBar(){
		if(home_tabbar.getVisibility() == View.GONE && currentFragment instanceof MOrderContainerFragment) {
			((MOrderContainerFragment) currentFragment).getOrderFragment().exitSelectMode();
		}else{
			home_tabbar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets both order filter maps to null and, when the order tab is current, passes the nulls
	 * to its order and return-order lists; exceptions are printed.
	 */
	private void clearOrderScreens(){
		try {
			orderScreenMap = null;
			returnOrderScreenMap = null;
			if(currentFragment instanceof MOrderContainerFragment){
				((MOrderContainerFragment) currentFragment).getOrderFragment().setScreenMap(orderScreenMap);
				((MOrderContainerFragment) currentFragment).getReturnOrderFragment().setScreenMap(returnOrderScreenMap);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 切换tab
	 */
	private void switchTab(int id) {
		// Picks or creates the fragment for the tab id, caching it under a fixed key so each tab
		// reuses one instance. A transaction then hides the current fragment and adds or shows the
		// new one. The custom, goods and me tabs return early when getNetworkType is 2, leaving
		// currentFragment unchanged.
		Fragment fragment = null;
		// Each switch starts with every top button hidden, and each case shows only its own.
		hideAllTabButtons();
		switch (id){
			case R.id.home_custom:
				if (ZenviDexNet.getNetworkType(this) == 2) {
					ToastUtils.showToast(this, getString(R.string.dangqianwu_gs8));
					return;
				}
				if(fragmentCache.get("custom") == null){
					fragment = MCustomerFragment.newInstance(true);
					fragmentCache.put("custom",fragment);
				}else{
					fragment = fragmentCache.get("custom");
				}
				updateSyncButtons(fragment);
                // Each right button appears only when the session holds the matching ClientManager
                // permission.
                if (PermissionChecker.containsPermission(UserSession.getPermissions(), "getClientList", "ClientManager")) {
                    btn1.setVisibility(View.VISIBLE);//右一
                }
                if (PermissionChecker.containsPermission(UserSession.getPermissions(), "addClient", "ClientManager")) {
                    btn2.setVisibility(View.VISIBLE);//右二
                }
				btn1.setBackgroundResource(R.drawable.shaixuna);
				btn2.setBackgroundResource(R.drawable.m_tj);
				showSystemDialog();
				break;
			case R.id.home_goods:
				if (ZenviDexNet.getNetworkType(this) == 2) {
					ToastUtils.showToast(this, getString(R.string.dangqianwu_gs8));
					return;
				}
				mGoodsControlBtn.setVisibility(View.VISIBLE);
				if(fragmentCache.get("goods") == null){
					fragment = MGoodsFragment.newInstance(false);
					fragmentCache.put("goods",fragment);
				}else{
					fragment = fragmentCache.get("goods");
				}
				updateSyncButtons(fragment);
				showSystemDialog();
				break;
			case R.id.home_order:
				if(fragmentCache.get("order") == null){
					fragment = MOrderContainerFragment.newInstance(null);
					fragmentCache.put("order",fragment);
				}else{
					fragment = fragmentCache.get("order");
				}
				// listType comes from onNewIntent; "return_order" opens the return tab of the
				// order container.
				if("return_order".equals(listType)&&fragment instanceof MOrderContainerFragment){
					((MOrderContainerFragment)fragment).selectReturnTab();
				}
				updateSyncButtons(fragment);
				updateTabButtons(false,0);
				showSystemDialog();
				break;
			case R.id.home_me:
				if (ZenviDexNet.getNetworkType(this) == 2) {
					ToastUtils.showToast(this, getString(R.string.dangqianwu_gs8));
					return;
				}
				if(fragmentCache.get("home_me") == null){
					fragment = MMeFragment.newInstance();
					fragmentCache.put("home_me",fragment);
				}else{
					fragment = fragmentCache.get("home_me");
				}
				break;
			case R.id.home_home:
				if(fragmentCache.get("home") == null){
					fragment = MNewHomeFragment.newInstance();
					fragmentCache.put("home",fragment);
				}else{
					fragment = fragmentCache.get("home");
				}
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn1.setBackgroundResource(R.drawable.home_msg);
                btn2.setBackgroundResource(R.drawable.home_me);
				break;
			// The default case covers 0 and any unknown id, and loads the home fragment just as
			// home_home does.
			default:
				if(fragmentCache.get("home") == null){
					fragment = MNewHomeFragment.newInstance();
					fragmentCache.put("home",fragment);
				}else{
					fragment = fragmentCache.get("home");
				}
				updateNavVisibility(id,fragment);
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn2.setBackgroundResource(R.drawable.home_me);
                btn1.setBackgroundResource(R.drawable.home_msg);
				break;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		// The first call adds without hiding anything, and choosing the current fragment commits
		// nothing. commitAllowingStateLoss keeps the commit from throwing when it runs after the
		// activity state has been saved, e.g. from a broadcast.
		if (currentFragment == null) {
			transaction.add(R.id.home_framel, fragment).commitAllowingStateLoss();
		} else {
			if (currentFragment != fragment) {
				if (!fragment.isAdded()) {
					transaction.hide(currentFragment).add(R.id.home_framel, fragment).commitAllowingStateLoss();
				} else {
					transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
				}
			}
		}

		currentFragment = fragment;

		// Nav bars and title are updated even when the fragment did not change.
		updateNavVisibility(id,fragment);

		updateTitle(id,fragment);
	}

	public void showCustomTab(){
		switchTab(R.id.home_custom);
		selectTab(customBtn);
	}

	public void showHomeTab(){
		switchTab(R.id.home_home);
		selectTab(homeBtn);
	}

	/**
	 * The cast below holds because the order case has no early return, so currentFragment is the
	 * order container.
	 */
	public void showOrderTab(){
		switchTab(R.id.home_order);
		selectTab(orderBtn);
		clearOrderScreens();
		((MOrderContainerFragment)currentFragment).refreshOrders();
	}


	/**
	 * 底部tab点击
	 */
	private class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// When switchTab returned early or the same tab was clicked, currentFragment is
			// unchanged and the tab styling stays as it was.
			Fragment before = currentFragment;
			switchTab(v.getId());
			if (currentFragment == before) {
				return;
			}
			TextView view = (TextView) v;
			selectTab(view);
		}
	}

	private void hideAllTabButtons(){
        ivSelect.setVisibility(View.GONE);
        btn0.setVisibility(View.GONE);//快速开单
		btn1.setVisibility(View.GONE);//右
        btn2.setVisibility(View.GONE);//右
        btn3.setVisibility(View.GONE);//右
		mGoodsControlBtn.setVisibility(View.GONE);
	}

	/**
	 * Select mode shows only the filter button. Mode 0 adds select-all, quick-order and, with
	 * offline-order or return rights, the add button. Mode 1 hides the tab bar and filter and
	 * shows a cancel text button. E.g. (false, 1) hides the tab bar, while (true, 1) keeps it.
	 */
	@Override
	public void updateTabButtons(boolean isSelectMode,int orderScreenMode) {
		boolean hasTab = !isSelectMode && orderScreenMode == 1;
		home_tabbar.setVisibility(hasTab? View.GONE : View.VISIBLE);
		btn1.setVisibility(View.VISIBLE);//筛选
		btn1.setBackgroundResource(R.drawable.shaixuna);
		ivSelect.setVisibility(View.GONE);//全选
		btn0.setVisibility(View.GONE);//快速开单
		btn2.setVisibility(View.GONE);//添加or扫描
		btn3.setVisibility(View.GONE);//取消
		if(!isSelectMode) {
			if (orderScreenMode == 0) {//常规订单列表
				ivSelect.setVisibility(View.VISIBLE);
				btn0.setVisibility(View.VISIBLE);//快速开单
				btn0.setBackgroundResource(R.drawable.saomiao);
				if(ConfigHelper.checkOrderOffLine() || ConfigHelper.checkReturnRights()){
					btn2.setVisibility(View.VISIBLE);//添加
					btn2.setBackgroundResource(R.drawable.m_tj);
				}
			} else if (orderScreenMode == 1) {//批量开单
				ivSelect.setVisibility(View.GONE);
				btn3.setVisibility(View.VISIBLE);//取消
				btn3.setText("取消");
				btn3.setBackgroundResource(0);
				btn1.setVisibility(View.GONE);
			}
		}
	}

	private void setTitleClick(){
		home_title_stub.setOnClickListener(this::onTitleStubClick);
	}
	/**
	 * Tapping the stub title opens the debug toolkit.
	 */
	private void onTitleStubClick(View view){
		DebugToolKit.Companion.show(this);
	}
	/**
	 * 全选
	 */
	private void onSelectClick(View view){
    	// Select-all acts only while the order tab is current.
    	if(currentFragment instanceof MOrderContainerFragment){
            ((MOrderContainerFragment) currentFragment).getOrderFragment().enterSelectMode();
		}
	}

	/**
	 * The result arrives as request 1019.
	 */
	private void requestDataPermission() {
		String param = C.BaseUrl;
		Map<String, String> realParams = new HashMap<>();
		realParams.put("skey", AppUtils.extraStringTwo);
		Map<String, String> remoteParams = new HashMap<>();
		remoteParams.put("c", "Manager");
		remoteParams.put("a", "dataPermission");
		remoteParams.put("val", JsonUtil.mapToJsonString(realParams));
		ZenviDexNet.doPostWithHandleError(this, param, 1019, remoteParams);
	}



	/**
	 * Any non-null account info event refreshes the sync icons on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAccountInfoEvent(AccountInfo accountInfo){
		if(accountInfo != null){
			updateSyncButtons(currentFragment);
		}
	}



	private void updateSyncButtons(Fragment fragment){
		// Sync icons are shown only with offline ordering enabled and outside the order tab;
		// INVISIBLE keeps their layout space.
		if(ConfigHelper.checkOrderOffLine() && !(fragment instanceof MOrderContainerFragment)){
			ivSync.setVisibility(View.VISIBLE);
			home_right_sync.setVisibility(View.VISIBLE);
		}else{
			ivSync.setVisibility(View.INVISIBLE);
			home_right_sync.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Two presses less than 2000 ms apart exit. E.g. presses at 10000 and 11500 ms differ by 1500:
	 * the cart state is reset, the toast cancelled and the screen finished. A second press at
	 * 12500 ms instead restarts the window with a new toast.
	 */
	public void handleBackPress() {
			long currentTime = System.currentTimeMillis();
			if (currentTime - backPressTime < 2000) {
				rs.dhb.manager.Utils.CartCacheUtil.resetCartState(this, true);
				if(backToast != null) {
					backToast.cancel();
				}
				if(selfActivity != null) {
					selfActivity.finish();
				}
				finishAfterTransition();
			} else {
				backPressTime = currentTime;
				backToast = new IconToast(this, "再按一次退出程序", R.drawable.gougou);
				backToast.show();
			}
	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
		NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Either sync button opens the preview dialog unless getNetworkType returns 2. Callback 1
		// puts back the plain refresh icon, replacing the combined image set after request 2007.
		if(id == R.id.iv_sync||id == R.id.home_right_sync ) {
			if (ZenviDexNet.getNetworkType(this) == 2) {
				ToastUtils.showToast(this, getString(R.string.wangluobu_xfk));
				return;
			}
			SyncPreviewrDialog dialog = new SyncPreviewrDialog(MHomeActivity.this,
					R.style.MyDialog);
			dialog.setCallback(new CodedCallback() {

				@Override
				public void callBack(int which, Object params) {
					switch (which) {
						case 1:
							ivSync.setImageResource(R.drawable.mhome_icon_refresh);
							home_right_sync.setImageResource(R.drawable.mhome_icon_refresh);
							break;
						default:
							break;
					}
				}

			});

			dialog.show();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_m_home);
		// Views must be bound here, before initViews and any handler touches them.
		ButterKnife.bind(this);
		EventBusUtils.register(this);
		// The cart database check runs before any of the requests below.
		migrateDatabase();
		// The key comes from memory, then the "p_mskey" preference, then the intent; tradeId is
		// read from the intent only in that last case.
		if (AppUtils.extraStringTwo == null) {
			AppUtils.extraStringTwo = PrefsUtils.getValue(getApplicationContext(), "p_mskey");
			if (AppUtils.extraStringTwo == null) {
				AppUtils.extraStringTwo = getIntent().getStringExtra("f_m_skey");
				tradeId = getIntent().getStringExtra("trade_id");
			}
		}
		if (AppUtils.stringThree == null) {
			AppUtils.stringThree = PrefsUtils.getValue(getApplicationContext(), "company_var");
			if (AppUtils.stringThree == null) {
				AppUtils.stringThree = getIntent().getStringExtra("company_var");
			}
		}

		// On re-creation, removeRestoredTabFragments runs before initViews builds the first tab
		// through fragmentCache.
		if (savedInstanceState != null) {
			removeRestoredTabFragments();
		}

		initViews();
		IntentFilter logoutFilter = new IntentFilter("dhb.manager.logout");
		// RECEIVER_NOT_EXPORTED stops other apps from delivering these actions. Both registrations
		// share one receiver, so the single unregister in onDestroy removes both filters.
		this.registerReceiver(broadcastReceiver, logoutFilter, Context.RECEIVER_NOT_EXPORTED);
        IntentFilter pay_method_jump_filter = new IntentFilter(ACTION);
        this.registerReceiver(broadcastReceiver, pay_method_jump_filter, Context.RECEIVER_NOT_EXPORTED);
		// Startup requests: settings (100), privileges (103), company days (1018), sync check
		// (2007, skipped for "affiliate"), crash report (561) and data permission (1019). Each
		// reply is handled in networkSuccess.
		loadSystemSet();
		requestPrivTree();
		requestCompanyData();
		if (!"affiliate".equals(AppUtils.stringThree))
			syncNewData();
		reportCrash();
		requestDataPermission();
		initPushService();
		com.zj.command.sdk.PrinterSdk.init();
		ServiceHub.INSTANCE.init();
		PrinterManager printerManager = PrinterManager.INSTANCE;
		printerManager.init();
		printerManager.attach(this);

		// Every back press goes through handleBackPress.
		getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				handleBackPress();
			}
		});
	}



	@Override
	protected void onDestroy() {
		// The update dialog is dismissed before super.onDestroy, so it is not left attached to a
		// destroyed window.
		PushHelper.unbindPushService(this);
		if (updateDialog != null) {
			updateDialog.dismiss();
			updateDialog = null;
		}

		super.onDestroy();
		// Empties the tab cache and unregisters the receiver that onCreate registered.
		fragmentCache.clear();
		unregisterReceiver(broadcastReceiver);
		cachedInstance = null;
		PrefsUtils.putString(this,"crash_recover_data_from",null);
		BrandPermission.clearBrandPermission();
		PrinterManager.INSTANCE.release();
		EventBusUtils.unregister(this);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// A "which_list" extra picks a tab by clicking its button. Without it, a "category" array
		// goes to the goods or home fragment. A "login" extra then opens login and closes this
		// screen.
		listType = intent.getStringExtra("which_list");
		if(StringUtils.isEmpty(listType)){
			String[] category = intent.getStringArrayExtra("category");
			
			if (currentFragment instanceof MGoodsFragment) {
				((MGoodsFragment) currentFragment).onCategorySelected(category);
			}else if(currentFragment instanceof MNewHomeFragment){
				((MNewHomeFragment)currentFragment).onPermissionsUpdated(category);
			}
		}else{
			// Any value containing "order", such as "return_order", opens the order tab; switchTab
			// then reads listType to choose the return list.
			if(listType.contains("order")){
				orderBtn.performClick();
			}else if(listType.equals("custom")){
				customBtn.performClick();
			}else if(listType.equals("goods")){
				goodsBtn.performClick();
			}
			// an order tab added just now has no order list yet (it loads its own once shown)
			if(currentFragment instanceof MOrderContainerFragment && ((MOrderContainerFragment) currentFragment).getOrderFragment() != null){
				((MOrderContainerFragment) currentFragment).getOrderFragment().exitSelectMode();
                ((MOrderContainerFragment) currentFragment).refreshOrders();
			}
		}
		if (intent.getBooleanExtra("login", false)) {
			startActivity(new Intent(MHomeActivity.this, LoginActivity.class));
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The loading dialog is closed whenever the screen pauses, so it does not stay up over
		// another screen.
		LoadingDialog.dismiss();
		MobclickAgent.onPageEnd("MHomeActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MHomeActivity");
		MobclickAgent.onResume(this);
        // flagFour makes the next resume open the order tab once, then it is cleared.
        if(AppUtils.flagFour){
			AppUtils.flagFour = false;
			orderBtn.performClick();
        }
		// Runs on every resume, so a tab bar left hidden by batch mode is dealt with when
		// returning to this screen.
		restoreTabBar();
	}

    /**
     * A stored crash is reported only when both the crash text and a key exist. The type is the
     * text before the first ':', e.g. "java.lang.NullPointerException: msg" gives
     * "java.lang.NullPointerException". Success (561) removes both stored values, so the crash is
     * sent once.
     */
    private void reportCrash() {
		String crash_info = PrefsUtils.getString(this, "crash_info");
		String crash_page = PrefsUtils.getString(this, "crash_page");
		if (crash_info == null || AppUtils.extraStringTwo == null) {
			return;
		}
		String version = AppUtils.getAppVersionTag();
		String type = crash_info.substring(0, crash_info.indexOf(":"));
		String phone_info = DeviceInfo.getBrand() + "-" + DeviceInfo.getModel();
		String phone_version = DeviceInfo.getOsVersion();

		String param = C.BaseUrl;
		Map<String, String> realParams = new HashMap<String, String>();
		realParams.put("skey", AppUtils.extraStringTwo);
		realParams.put("app_version", version);
		realParams.put("type", type);
		realParams.put("phone_model", phone_info);
		realParams.put("phone_version", phone_version);
		realParams.put("crash_info", crash_info);
		realParams.put("crash_page", crash_page);
		Map<String, String> remoteParams = new HashMap<String, String>();
		remoteParams.put("c", "ErrorCheckManager");
		remoteParams.put("a", "appCollapseInfo");
		remoteParams.put("val", JsonUtil.mapToJsonString(realParams));
		ZenviDexNet.doPostWithHandleError(this, param, 561, remoteParams);
	}

    public static void reservedHook(String a, String b) {
    }

	/**
	 * 跳转 支付方式
	 */
	public void jumpToMPay(Serializable param, boolean isMock) {
		// Reads orders_num from the event's JSON data and opens the payment method screen. A null
		// param does nothing, and cast or parse errors are printed.
		if (param != null) {
			try {
				JumpMPayMethodChoiseActivityByClientEvent jumpEvent = null;
				jumpEvent = (JumpMPayMethodChoiseActivityByClientEvent)param;
				com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(jumpEvent.getJson_data());

				Intent intent = new Intent(this, MPayMethodChooseActivity.class);
				intent.putExtra("ordersNum", jsonObject.getString("orders_num"));
				intent.putExtra("IS_MOCK", isMock);
				AppUtils.startActivityWithAnim(intent, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the sync cache when either compatibility flag is missing or the stored db_version is
	 * below the cart version code. It then records all three values, so the clear runs once per
	 * version; e.g. stored 3 with code 4 clears the cache and stores 4.
	 */
	private void migrateDatabase() {
		int versionCode = CartManager.getVersionCode(this);
		boolean dbCompatible = PrefsUtils.getBoolean(this, "goods_restructure_db_compatible");
		boolean pricePutWay = PrefsUtils.getBoolean(this, "goods_base_price_put_way");
		int dbVersion = PrefsUtils.getInt(this, "db_version");
		if (!dbCompatible || !pricePutWay || dbVersion < versionCode) {
			SyncCacheUtil.clearSyncCache(this, false);
			PrefsUtils.putBoolean(this, "goods_restructure_db_compatible", true);
			PrefsUtils.putBoolean(this, "goods_base_price_put_way", true);
			PrefsUtils.putInt(this, "db_version", versionCode);
		}
	}

}
