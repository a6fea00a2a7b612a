/*
 * Runs a scan-to-cart screen for a staff member ordering on behalf of a client. Codes arrive from
 * a broadcast scanner receiver while the page is in the foreground, from the search field, or once
 * from the launching intent. Each code goes to onBarcodeScanned, which either reuses the open
 * goods dialog or queries the local goods database. The query result is priced by buildGoodsList
 * and overlaid with cart state, then opens one of three dialogs: single goods without options,
 * goods with options, or a list of several goods. Dialog results come back through goodsCallback,
 * which writes the chosen items into the static MHomeActivity.offlineGoodsMap, the on-screen
 * cartGoods list and the database.
 */
package rs.dhb.manager.placeod.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.GoodsOrder;
import com.rs.dhb.goods.model.NOptions;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.NOptionsResult.FirstOption;
import com.rs.dhb.goods.model.NOptionsResult.NOptionsData;
import com.rs.dhb.goods.model.NOptionsResult.NumberPrice;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.RxDbUtils;
import com.rs.dhb.utils.EmptyObserver;
import com.rs.dhb.utils.GoodsDataUtils;
import com.rs.dhb.view.CommonAlertDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartManager;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.MCartitem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import io.reactivex.annotations.NonNull;

import collection.ListUtils;

import rs.dhb.manager.Utils.BroadcastScanUtil;
import rs.dhb.manager.Utils.CartCacheUtil;
import rs.dhb.manager.adapter.MScanAddAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import rs.dhb.manager.view.MutipleGoodsDialog;
import rs.dhb.manager.view.SingleNoOptionsDialog;
import rs.dhb.manager.view.SingleOptionsDialog;

import util.StringUtils;

import network.NetworkCallback;

import number.NumberUtils;

/**
 * 扫码商品添加页面
 */
public class MPDAScanActivity extends DHBActivity{
	/**
	 * Page name reported to MobclickAgent in onResume and onPause, so start and end events pair
	 * up.
	 */
	private final static String TAG = "MPDAScanActivity";
	@BindView(R.id.ib_search)
	ImageButton mIbSearchBtn;
	@BindView(R.id.home_right)
	ImageButton mIbCheckBtn;
	@BindView(R.id.sc_back)
	ImageView mIvBack;
	@BindView(R.id.list)
	ListView mLvGoods;
	@BindView(R.id.barcode)
	EditText mEtbarcode;
	@BindView(R.id.btn)
	TextView mTvBtn;
	/**
	 * The dialog currently in front. It can be a single no-options dialog, a single options dialog
	 * or the multiple-goods dialog. onBarcodeScanned uses its type and visibility to decide what a
	 * repeat scan does.
	 */
	private Dialog dialog;
	/**
	 * Kept apart from dialog so the list of several goods stays reachable while a single-goods
	 * dialog opened from it is in front. When the list itself is in front, both fields point at
	 * the same object.
	 */
	private MutipleGoodsDialog multipleGoodsDialog;
	private MScanAddAdapter adapter;
	/**
	 * Set to true when a goods is picked from the multiple-goods list, and reset by any new code.
	 * While it is set, scanning the same code again reloads the list instead of adding to the
	 * picked goods.
	 */
	private boolean multiDialogPending;
	/**
	 * Loaded lazily by getBaseClient, which getTypePrice needs for the client's type id.
	 */
	private BaseClient baseClient;
	private String clientId;
	private String staffId;
	private String clientName;
	/**
	 * Price rows grouped by goods id. It stays null until the first buildGoodsList, then grows
	 * with each load through putAll. buildOptionsData reads from it, so it must be filled for a
	 * goods before that goods' options are built.
	 */
	private Map<String,List<BaseGoodsPrice>> goodsPriceMap;
	//上次扫描的条码
	private String lastBarcode;
	//购物车列表
	private List<MCartOfflineGoodsModel> cartGoods = new ArrayList<>();
	@Override
	public void onBackPressed() {
		// Goes through goBack, which only finishes, so the hardware back key behaves like the back
		// arrow.
		goBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mpda_scan_layout);
		// Views must be bound before initViews attaches listeners to them and reads the launch
		// extras.
		ButterKnife.bind(this);
		initViews();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both dialogs are dismissed and dropped on destroy, so no dialog window stays attached to
		// the finished activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (multipleGoodsDialog != null && multipleGoodsDialog.isShowing()) {
			multipleGoodsDialog.dismiss();
		}
		dialog = null;
		multipleGoodsDialog = null;
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		// Unregistered here and registered again in onResume, so scanner broadcasts are handled
		// only while this page is in the foreground.
		unregisterReceiver(scanReceiver);
		// The dialogs are kept across pause, so after returning a scan still reaches the open
		// dialog.
		// Cart state lives in the shared map on MHomeActivity and is written out each time the
		// page leaves the foreground.
		CartCacheUtil.persistCartData(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// The cart map is static and shared with other screens, so the list is rebuilt on every
		// resume to pick up changes made there.
		BroadcastScanUtil.registerScanReceiver(this, scanReceiver);
		refreshCartList();
	}
	//广播接收器
	private BroadcastReceiver scanReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Scanner broadcasts are always treated as barcodes, never as keywords, so false is
			// passed as the search flag.
			String barcode = BroadcastScanUtil.getScanData(intent);
			if (!StringUtils.isEmpty(barcode)) {
				if (barcode.contains("\r\n")) {
					// Removes any "\r\n" anywhere in the data, so the stored lastBarcode compares
					// equal on the next scan of the same code.
					barcode = barcode.replace("\r\n", "");
				}
				onBarcodeScanned(barcode, false);
				Logger.d(barcode);
				// Clears any typed text after a hardware scan so an old keyword is not left in the
				// field.
				if (!StringUtils.isEmpty(mEtbarcode.getText().toString())) {
					mEtbarcode.setText("");
				}
			}
		}
	};
	private void initViews() {
		// The static flag chooses the starting mode. Tag "img" means image rows are shown and tag
		// "list" means text rows; the click handler reads the tag back to toggle.
		if(MOrderValetActivity.unusedFlag) {
			mIbCheckBtn.setBackgroundResource(R.drawable.topbar_list);
			mIbCheckBtn.setTag("img");
		}else {
			mIbCheckBtn.setBackgroundResource(R.drawable.topbar_img_list);
			mIbCheckBtn.setTag("list");
		}
		
		mIbSearchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the order-entry page with the client, the staff member and the
				// order-editing extras this page was started with, passed through unchanged.
				Intent intent = new Intent(MPDAScanActivity.this, MNewPlaceODActivity.class);
				intent.putExtra("client_id", clientId);
				intent.putExtra("staff_id", staffId);
				intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
				intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
				intent.putExtra("IsEditOrder", getIntent().getBooleanExtra("IsEditOrder", false));
				intent.putExtra("local_orders_number", getIntent().getStringExtra("local_orders_number"));
				AppUtils.startActivityWithAnim(intent, MPDAScanActivity.this);
			}
		});

		mIbCheckBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A null tag also falls into the else branch and switches to image mode. Every
				// current row is updated, and the static flag is set so rows added later through
				// addCartItem copy the same mode.
				if(mIbCheckBtn.getTag() != null && !"list".equals(mIbCheckBtn.getTag().toString())) {
					mIbCheckBtn.setBackgroundResource(R.drawable.topbar_img_list);
					mIbCheckBtn.setTag("list");

					for(MCartOfflineGoodsModel mCartOfflineGoodsModel:cartGoods) {
						mCartOfflineGoodsModel.isShowImg = false;
					}

					//文字列表和图片列表切换
					MOrderValetActivity.unusedFlag = false;
				}else {
					mIbCheckBtn.setBackgroundResource(R.drawable.topbar_list);
					mIbCheckBtn.setTag("img");

					for(MCartOfflineGoodsModel mCartOfflineGoodsModel:cartGoods) {
						mCartOfflineGoodsModel.isShowImg = true;
					}

					//文字列表和图片列表切换
					MOrderValetActivity.unusedFlag = true;
				}
				// Rows keep their own isShowImg values, so the list only needs a redraw.
				if(adapter != null) adapter.notifyDataSetChanged();
			}
		});
		
		mIvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});

		
		mTvBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty cart shows a toast and does not open the cart page.
				if(cartGoods.isEmpty()) {
					ToastUtils.show(MPDAScanActivity.this, MPDAScanActivity.this.getString(R.string.qingxuanze_e15));
					return;
				}
				Intent intent = new Intent(MPDAScanActivity.this, MCartActivity.class);
				intent.putExtra("client_id", clientId);
				intent.putExtra("client_name", clientName);
				intent.putExtra("staff_id", staffId);
				intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
				intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
				intent.putExtra("IsEditOrder", getIntent().getBooleanExtra("IsEditOrder", false));
				intent.putExtra("local_orders_number", getIntent().getStringExtra("local_orders_number"));
				AppUtils.startActivityWithAnim(intent,MPDAScanActivity.this);
			}
		});
		
		
		mEtbarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is handled; other actions return false and keep their
				// default behaviour. Typed text shorter than six characters is rejected with a
				// toast before any lookup.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if(StringUtils.isEmpty(v.getText().toString())) {
						ToastUtils.show(MPDAScanActivity.this, MPDAScanActivity.this.getString(R.string.qingshuru_l65));
						return true;
					}
					if(v.getText().toString().length()<6) {
						ToastUtils.show(MPDAScanActivity.this, MPDAScanActivity.this.getString(R.string.tiaomazhi_hgb));
						return true;
					}
					// Typed text is passed with the search flag set, so loadGoodsByBarcode uses it
					// as a keyword rather than as a barcode.
					onBarcodeScanned(v.getText().toString(), true);
					return true;
				}
				return false;
			}
		});
		// The extras are read after the listeners are set, which is fine because the listeners
		// read these fields only when clicked.
		clientId =	getIntent().getStringExtra("client_id");
		staffId =	getIntent().getStringExtra("staff_id");
		clientName =	getIntent().getStringExtra("client_name");
		lastBarcode =	getIntent().getStringExtra("barcode");
		// lastBarcode already equals the code here, so onBarcodeScanned takes its repeat-code
		// branch. With dialog still null it counts one and loads the goods, which is how the
		// launch barcode is looked up.
		if (null != lastBarcode && null != clientId) {
			onBarcodeScanned(lastBarcode, false);
		}
	}
	 //扫码后处理
	private void onBarcodeScanned(String barcode, boolean bl) {
		Logger.d(barcode);
		// Any non-zero count at the end triggers a database lookup.
		int noDialog = 0;
		//扫描和上次一样的码
		if (!StringUtils.isEmpty(lastBarcode) && lastBarcode.equals(barcode)) {
			// After a goods was picked from the list, a repeat scan while a single dialog is in
			// front dismisses both dialogs and reloads. The dismissal happens only when the list
			// is still showing.
			if(multiDialogPending) {
				if (dialog != null && !(dialog instanceof MutipleGoodsDialog)) {
					if (multipleGoodsDialog != null && multipleGoodsDialog.isShowing()) {
						multipleGoodsDialog.dismiss();
						dialog.dismiss();
					}
					loadGoodsByBarcode(lastBarcode, bl);
					return;
				}
			}
			// A repeat scan while a no-options dialog is showing raises its quantity through
			// increaseCartNum. A showing options dialog or list gets nothing, and no reload
			// happens.
			if(dialog != null && dialog instanceof SingleNoOptionsDialog) {
				if (dialog.isShowing()) {
					((SingleNoOptionsDialog)dialog).increaseCartNum();
				}
			}else if(dialog == null) noDialog++;
			// A dialog that exists but was hidden is shown again, not rebuilt. showDialog also
			// syncs a no-options dialog with the cart when the list is showing.
			if(dialog != null && !dialog.isShowing()) {
				showDialog();
			}

		}else {
			// A new code clears the pending-list flag and becomes the code that later repeat scans
			// are compared with.
			multiDialogPending = false;
			lastBarcode = barcode;
			
			if(dialog!=null&&dialog.isShowing()) {
				if(dialog instanceof SingleNoOptionsDialog) {//无规格
					((SingleNoOptionsDialog) dialog).confirmOrDismiss();
				}else if(dialog instanceof SingleOptionsDialog) {//可选规格
					((SingleOptionsDialog) dialog).confirmOrDismiss();
				}
				dialog.dismiss();
				dialog = null;
			}
			if(multipleGoodsDialog!=null) {
				multipleGoodsDialog.dismiss();
				multipleGoodsDialog = null;
			}
			// A new code always triggers a lookup, because every dialog was cleared above.
			noDialog++;
		}
		//请求数据
		if(noDialog != 0) {
			loadGoodsByBarcode(lastBarcode, bl);
		}
	}
	//通过条码，关键字  筛选商品
	private void loadGoodsByBarcode(String code, boolean isSearch) {
		String goodsId = null;
		// Exactly one of barcode and keyword is passed to the query, chosen by isSearch; goodsId
		// stays null.
		String barcode = isSearch ? null : code;
		String keyword = isSearch ? code : null;
		LoadingDialog.showLoading(this, "加载中...");
		RxDbUtils.fetchGoodsToHandler(null, goodsId, barcode, keyword,"30",new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Nothing found: clearing lastBarcode makes the next scan of the same code take
				// the new-code path and query again.
				case 0:
					LoadingDialog.dismissLoading();
					ToastUtils.show(MPDAScanActivity.this, MPDAScanActivity.this.getString(R.string.meiyougai_ldr));
					lastBarcode = null;
					break;
				// This case does not dismiss the loading dialog; only cases 0 and 2 do.
				case 1:
					MBaseCache baseCache = (MBaseCache) msg.obj;
					List<BaseGoods> goodses = baseCache.mGoodses;
					List<BaseGoodsPrice> goodsPrices = baseCache.mGoodsPrices;
					List<MPLGoodsListResult.MPLGoodsList> goodsLists = buildGoodsList(goodses, goodsPrices);
					// Cart quantities, units and special prices are copied onto the display goods
					// before any dialog opens, so a dialog starts from what is already in the
					// cart.
					applyCartToGoodsList(goodsLists);
					if(ListUtils.isEmpty(goodses)) {
						ToastUtils.show(MPDAScanActivity.this, MPDAScanActivity.this.getString(R.string.meiyougai_ldr));
					}else {
						// With exactly one goods, a multi_id of "0" sends it to the no-options
						// path, and any other value builds its option groups. Several results, or
						// an empty built list, go to the list dialog.
						if(goodses.size()==1&&!ListUtils.isEmpty(goodsLists)) {//通过唯一的商品来确定是否有规格
							if("0".equals(goodses.get(0).getMulti_id())) {
								chooseGoods(goodsLists.get(0));
							}else {
								NOptionsData options = buildOptionsData(goodsLists.get(0));
								applyCartToOptionLists(options);
								showOptionsWithStock(options);
							}
						}else {
							showMultipleGoodsDialog(goodsLists);
						}
					}break;
				case 2:
					LoadingDialog.dismissLoading();
					break;
				}

			}
		}, false);
	}
	//多个商品时选择
	private void showMultipleGoodsDialog(List<MPLGoodsListResult.MPLGoodsList> goods) {
		// setTitle receives the client id as it stands. Both fields point at the new dialog, so
		// repeat-scan checks see the list as the front dialog.
		multipleGoodsDialog = new MutipleGoodsDialog(MPDAScanActivity.this, R.style.Dialog_NoFullscreen, goods);
		dialog = multipleGoodsDialog;
		multipleGoodsDialog.setTitle(clientId);
		multipleGoodsDialog.setCallback(goodsCallback);
		showDialog();
	}
	/**
	 * 选规格的回调
	 */
	private CodedCallback goodsCallback = new CodedCallback() {

		// Result codes from the three dialogs: 1 adds one no-options goods, 2 adds a list of
		// option maps, 3 opens a goods picked from the list, 4 toggles the keyboard after a delay,
		// and 5 adds a goods and opens the order-entry page.
		@Override
		public void callBack(int code, Object object) {
			MPLGoodsListResult.MPLGoodsList goods;
			switch (code) {
			case 1:
				goods = (MPLGoodsListResult.MPLGoodsList) object;
				addCartItemFromGoods(goods);
				refreshAdapter();
				break;
			case 2:
				List<Map<String, String>> list = (List<Map<String, String>>) object;
				addCartItemsFromMaps(list);
				refreshAdapter();
				break;
			case 3:
				goods = (MPLGoodsListResult.MPLGoodsList) object;
				// A goods picked from the list follows the same multi_id test as a single scan
				// result.
				if (!"0".equals(goods.getMulti_id())) {
					NOptionsData options = buildOptionsData(goods);
					applyCartToOptionLists(options);
					showOptionsWithStock(options);
				} else {
					chooseGoods(goods);
				}
				// Set after the detail dialog is requested, so the next scan of the same code
				// reloads the list instead of adding to this goods.
				multiDialogPending = true;
				break;
			case 4://延迟切换软键盘
				// The keyboard is toggled 300 ms later, after the dialog has had time to change
				// focus.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager inputMethodManager2 = (InputMethodManager) mEtbarcode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}, 300);
				break;
			case 5://跳转至下单页面
				goods = (MPLGoodsListResult.MPLGoodsList) object;
				addCartItemFromGoods(goods);
				refreshAdapter();
				if(goods==null)return;
				// Opens the order-entry page with the same passed-through extras plus the chosen
				// goods.
				Intent intent = new Intent(MPDAScanActivity.this, MNewPlaceODActivity.class);
				intent.putExtra("client_id", clientId);
				intent.putExtra("staff_id", staffId);
				intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
				intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
				intent.putExtra("IsEditOrder", getIntent().getBooleanExtra("IsEditOrder", false));
				intent.putExtra("local_orders_number", getIntent().getStringExtra("local_orders_number"));
				intent.putExtra("goods", goods);
				AppUtils.startActivityWithAnim(intent,MPDAScanActivity.this);
				break;
			}
		}
	};
	
	/**
	 * Runs applyCartToOptions on every second-level group, each looked up by its first-option key.
	 */
	private void applyCartToOptionLists(NOptionsData options) {
		for (String nextKey : options.getSecond_option().keySet()) {
			applyCartToOptions(options.getSecond_option().get(nextKey), options.getGoods_order().getGoods_id());
		}
	}
	/**
	 * stock maps price_id to available quantity. Each option gets that value as its available and
	 * shown number. It is marked out of stock only when the value is 0 or less, the goods'
	 * translation is not 2 and inventory control is off. For example, stock "0", translation "1"
	 * and control off gives "T". Inventory control is then stored as "Y" or "N" from the same two
	 * tests.
	 */
	private void applyStockToOptions(Map<String, String> stock, NOptionsData options) {
		List<NOptions> secondOptions;
		if (options == null || options.getSecond_option() == null || options.getSecond_option().isEmpty() ||
				stock == null || stock.isEmpty()) {
			return;
		}
		for (String nextKey : options.getSecond_option().keySet()) {
			secondOptions = options.getSecond_option().get(nextKey);
			for (NOptions o : secondOptions) {
				String str = stock.get(o.getPrice_id());
				o.setAvailable_number(str);
				// Double.valueOf throws on non-numeric stock text. Both callers wrap this method
				// in a try block and still open the dialog when it throws.
				if (StringUtils.isNotEmpty(str) && Double.valueOf(str) <= 0&&NumberUtils.toDouble(options.getGoods_order().getTranslation())!=2&&!ConfigHelper.mInventoryControl()) {
					o.setIs_out_of_stock("T");
				}
				o.setShow_number(str);
			}
		}
		options.getGoods_order().setIgnore_available(false);//写死的
		if( NumberUtils.toDouble(options.getGoods_order().getTranslation())==2||ConfigHelper.mInventoryControl()){
			options.getGoods_order().setInventory_control("Y") ;
		}else{
			options.getGoods_order().setInventory_control("N") ;
		}

	}
	/**
	 * Copies the cart's units, prices, count and zs fields onto each option whose price_id is in
	 * the cart. Options that are not in the cart are left unchanged. Goods not present in the cart
	 * map return at once.
	 */
	private void applyCartToOptions(List<NOptions> list, String goods_id) {
		MCartOfflineGoodsModel goods = MHomeActivity.offlineGoodsMap.get(goods_id);
		if (goods == null) {
			return;
		}
		Map<String, MCartOfflineOptionsModel> cartMap = new HashMap<String, MCartOfflineOptionsModel>();
		for (MCartOfflineOptionsModel c : goods.optionsList) {
			cartMap.put(c.price_id, c);
		}
		MCartOfflineOptionsModel option;
		for (NOptions options : list) {
			option = cartMap.get(options.getPrice_id());
			if(option==null) {
				continue;
			}
			options.setUnits(option.units);
			// Passing through Double normalises the text, so "5" becomes "5.0"; the same happens
			// to the count below.
			options.setWhole_price(String.valueOf(Double.valueOf(option.whole_price)));
			options.setOffer_whole_price(option.offer_whole_price);
			options.setMiddle_unit_whole_price(option.middle_unit_whole_price);
			options.setBig_unit_whole_price(option.big_unit_whole_price);
			options.setCar_num(String.valueOf(Double.valueOf(option.options_count)));
			options.setZsNum(option.zsNum);
			options.setZsUnit(option.zsUnit);
			// -1 is the marker for no special price, so only real special prices reach the option.
			if (option.specialPrice != -1) {
				options.setCart_price(String.valueOf(option.specialPrice));
			}
			if (option.specialMiddlePrice != -1) {
				options.setCart_middle_price(String.valueOf(option.specialMiddlePrice));
			}
			if (option.specialBigPrice != -1) {
				options.setCart_big_price(String.valueOf(option.specialBigPrice));
			}
		}
	}

	/**
	 * Pushes the first cart option's units, special price and count into the list dialog, so its
	 * row matches what a single dialog just added. It does nothing when no list exists.
	 */
	private void refreshMultipleDialog(MCartOfflineGoodsModel goods) {
		if (multipleGoodsDialog != null) {
			multipleGoodsDialog.updateGoods(
					goods.goods_id, goods.optionsList.get(0).units,
					goods.optionsList.get(0).specialPrice,
					goods.optionsList.get(0).options_count);
		}
	}

	/**
	 * Flattens the cart into one row per option. Each row is a new goods model holding a copy of
	 * the goods fields and exactly one option, so the list shows one line per price id.
	 */
	private void refreshCartList() {
		cartGoods.clear();
		List<MCartOfflineOptionsModel> options = new ArrayList<>();
		for (String str : MHomeActivity.offlineGoodsMap.keySet()) {
			options.addAll(MHomeActivity.offlineGoodsMap.get(str).optionsList);
		}
		MCartOfflineGoodsModel gom;
		for (MCartOfflineOptionsModel cartM : options) {
			gom = new MCartOfflineGoodsModel();
			MCartOfflineGoodsModel cartOfflineGoodsModel = MHomeActivity.offlineGoodsMap.get(cartM.goods_id);
			gom.goods_id = cartOfflineGoodsModel.goods_id;
			gom.goods_picture = cartOfflineGoodsModel.goods_picture;
			gom.isMultiOptions = cartOfflineGoodsModel.isMultiOptions;
			gom.goods_name = cartOfflineGoodsModel.goods_name;
			gom.isShowOptions = cartOfflineGoodsModel.isShowOptions;
			gom.min_order = cartOfflineGoodsModel.min_order;
			gom.conversion_number = cartOfflineGoodsModel.conversion_number;
			gom.order_units = cartOfflineGoodsModel.order_units;
			gom.base_units = cartOfflineGoodsModel.base_units;
			gom.middle_units = cartOfflineGoodsModel.middle_units;
			gom.container_units = cartOfflineGoodsModel.container_units;

			gom.middle_units = cartOfflineGoodsModel.middle_units;
			gom.optionsList = new ArrayList<>();
			gom.optionsList.add(cartM);
			// Rows are inserted at the front, so their order is the reverse of the map's iteration
			// order.
			cartGoods.add(0, gom);
		}
		refreshAdapter();

	}

	/**
	 * Matches rows on the price_id of their first option, which is their only option. A match with
	 * count 0 and zs count 0 is removed; any other match is replaced by com. No match inserts com
	 * at the top. For example, count "0" and zsNum "0" for price "p1" removes the p1 row.
	 */
	private void addCartItem(MCartOfflineGoodsModel com, MCartOfflineOptionsModel option) {
		com.isShowImg = MOrderValetActivity.unusedFlag;
		boolean contained = false;
		List<MCartOfflineGoodsModel> removeItems = new ArrayList<>();
		//是否有此规格，有就更新
		for (int i = 0; i < cartGoods.size(); i++) {
			// A row whose first option or either price id is missing stops the update with a toast
			// before anything is saved.
			if (hasValidPriceId(i)&&cartGoods.get(i).optionsList==null
					||cartGoods.get(i).optionsList.get(0)==null
					||cartGoods.get(i).optionsList.get(0).price_id == null
					|| option.price_id == null) {
				ToastUtils.show(MPDAScanActivity.this, MPDAScanActivity.this.getString(R.string.shangpinshu_q4a));
				return;
			}
			if (cartGoods.get(i).optionsList.get(0).price_id.equals(option.price_id)) {
				if (Double.valueOf(option.options_count) == 0 && NumberUtils.toDouble(option.zsNum)==0) {
					removeItems.add(cartGoods.get(i));
				} else {
					cartGoods.set(i, com);
				}
				contained = true;
				break;
			}
		}
		cartGoods.removeAll(removeItems);
		if (!contained) {
			cartGoods.add(0, com);
		}
		// A single dialog in front means the list may sit behind it, so the list row is updated to
		// the new cart values.
		if (dialog != null && !(dialog instanceof MutipleGoodsDialog)) {
			refreshMultipleDialog(com);
		}
		// The database write happens even when the row was removed, so a zero count is stored too.
		saveCartItem(option.price_id, option.whole_price, option.specialPrice, option.specialMiddlePrice, option.specialBigPrice, option.options_count, option.units);
	}

	private boolean hasValidPriceId(int i) {
		// Returns true only when row i has a first option with a non-empty price_id.
		return cartGoods != null && !ListUtils.isEmpty(cartGoods.get(i).optionsList) && cartGoods.get(i).optionsList.get(0) != null&&!StringUtils.isEmpty(cartGoods.get(i).optionsList.get(0).price_id);
	}

	/**
	 * For goods already in the cart, fills the cart unit, a unit price for display, the special
	 * prices and the summed count. Goods not in the cart keep their database prices.
	 */
	private void applyCartToGoodsList(List<MPLGoodsListResult.MPLGoodsList> goodsLists) {
		double totalNum;
		for (MPLGoodsListResult.MPLGoodsList g : goodsLists) {
			MCartOfflineGoodsModel goods = MHomeActivity.offlineGoodsMap.get(g.getGoods_id());
			if (goods != null) {
				String cartUnits = goods.optionsList.get(0).units;
				g.setCart_units(cartUnits);

				double wholePrice = Double.valueOf(goods.optionsList.get(0).whole_price);
				String calPrice = null;
					// Container unit price: the special big price if set, else offer_whole_price,
					// else whole price times the conversion number. For example, 2.5 × 12 gives
					// "30.0".
					if (cartUnits.equals("container_units")) {//箱
						if (goods.optionsList.get(0).specialBigPrice != -1) {
							g.setCart_big_price(String.valueOf(goods.optionsList.get(0).specialBigPrice));
							calPrice = String.valueOf(goods.optionsList.get(0).specialBigPrice);
						} else {
							if (StringUtils.isNotEmpty(goods.optionsList.get(0).offer_whole_price)) {
								calPrice = goods.optionsList.get(0).offer_whole_price;
							} else {
								calPrice = String.valueOf(wholePrice * Double.valueOf(g.getConversion_number()));
							}
						}
					} else if (cartUnits.equals("middle_units")) {//盒
						if (goods.optionsList.get(0).specialMiddlePrice != -1) {
							g.setCart_middle_price(String.valueOf(goods.optionsList.get(0).specialMiddlePrice));
							calPrice = String.valueOf(goods.optionsList.get(0).specialMiddlePrice);
						} else {
							if (StringUtils.isNotEmpty(goods.optionsList.get(0).offer_whole_price)) {
								calPrice = goods.optionsList.get(0).offer_whole_price;
							} else {
								calPrice = String.valueOf(wholePrice * Double.valueOf(g.getBase2middle_unit_rate()));
							}
						}
					} else {//基本
						if (goods.optionsList.get(0).specialPrice != -1) {
							g.setCart_price(String.valueOf(goods.optionsList.get(0).specialPrice));
							calPrice = String.valueOf(goods.optionsList.get(0).specialPrice);
						} else {
							calPrice = String.valueOf(wholePrice);
						}
				}
				//显示购物车单位价格
				if (calPrice != null) {
					g.setShow_price(calPrice);
				}
				//价格为列表显示价格
				if (goods.optionsList.get(0).specialPrice != -1) {
					g.setWhole_price(String.valueOf(goods.optionsList.get(0).specialPrice));
				}
				if (goods.optionsList.get(0).specialMiddlePrice != -1) {
					g.setMiddle_unit_whole_price(String.valueOf(goods.optionsList.get(0).specialMiddlePrice));
				}
				if (goods.optionsList.get(0).specialBigPrice != -1) {
					g.setBig_unit_whole_price(String.valueOf(goods.optionsList.get(0).specialBigPrice));
				}

				// The count is summed over all cart options of the goods. For example, counts "2"
				// and "3" give "5.0". The zs values come from the first option only.
				totalNum = 0;
				for (MCartOfflineOptionsModel option : goods.optionsList) {
					totalNum += Double.valueOf(option.options_count);
				}
				g.setCart_num(String.valueOf(totalNum));
				g.setZs_num(goods.optionsList.get(0).zsNum);
				g.setZs_Unit(goods.optionsList.get(0).zsUnit);

			}
		}
	}

	private void showSingleNoOptionsDialog(MPLGoodsListResult.MPLGoodsList goods) {
		SingleNoOptionsDialog singleNoOptionsDialog = new SingleNoOptionsDialog(MPDAScanActivity.this, R.style.Dialog_NoFullscreen, goods);
		dialog = singleNoOptionsDialog;
		singleNoOptionsDialog.setCallback(goodsCallback);
		showDialog();
	}
	/**
	 * With live stock checking on, the stock for this price_id comes from the shared screenMapTwo
	 * cache, or from the server when it is not cached. The dialog opens only after stock is known;
	 * on network failure an alert is shown instead.
	 */
	private void chooseGoods(final MPLGoodsListResult.MPLGoodsList goods) {
		//实时库存检查
		if(MOrderValetActivity.shouldCheckStock(this)){
			if(MOrderValetActivity.screenMapTwo.get(goods.getPrice_id())!=null){
				goods.setStock(MOrderValetActivity.screenMapTwo.get(goods.getPrice_id()));
				showSingleNoOptionsDialog(goods);
			}else{
				requestGoodsStock(clientId, goods.getGoods_id(), new NetworkCallback() {
					@Override
					public void networkSuccess(int reqCode, Object object) {
						// The response data nests goods id, then price id, then available
						// quantity. The value is cached so later scans skip the request.
						String goodsData = JsonUtil.getJsonString(object.toString(),"data");
						Map<String, Map<String, String>> goodsMap = JsonUtil.parseNestedMap(goodsData);
						Map<String, String> goodsTemp = goodsMap.get(goods.getGoods_id());
						String availableNumber=	goodsTemp.get(goods.getPrice_id());
						MOrderValetActivity.screenMapTwo.put(goods.getPrice_id(), availableNumber);
						goods.setStock(availableNumber);
						showSingleNoOptionsDialog(goods);
					}

					@Override
					public void networkFailure(int reqCode, Object object) {
						// The alert is shown only while the activity is not finishing, so no
						// window opens on a closing page.
						if(MPDAScanActivity.this!=null&&!MPDAScanActivity.this.isFinishing()){
							String msg = MPDAScanActivity.this.getString(R.string.wangluolian_gls)+"网络超时提示"+"\n"+"建议返回代客下单页面，关闭“实时库存检查”，继续下单！";
							CommonAlertDialog alertDialog = new CommonAlertDialog(MPDAScanActivity.this, R.style.Translucent_NoTitle, msg, "确定", true);
							alertDialog.show();
						}
					}
				});
			}
		}else{
			showSingleNoOptionsDialog(goods);
		}
	}
	/**
	 * The adapter is created once over cartGoods. Later changes to that same list only need a
	 * notify.
	 */
	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new MScanAddAdapter(cartGoods);
			mLvGoods.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void showDialog() {
		// Hides the keyboard before any dialog opens. dialog must already be set, because show is
		// called on it without a check.
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(mEtbarcode.getWindowToken(), 0);
		// A no-options dialog opened from a showing list is refreshed with the cart's units, count
		// and special price. A special price of -1 is passed as null.
		if (dialog instanceof SingleNoOptionsDialog) {
			if (multipleGoodsDialog != null && multipleGoodsDialog.isShowing()) {
				MCartOfflineGoodsModel goods = MHomeActivity.offlineGoodsMap.get(((SingleNoOptionsDialog) dialog).getGoodsId());
				if (goods != null) {
					((SingleNoOptionsDialog) dialog).updateCart(
							goods.optionsList.get(0).units,
							goods.optionsList.get(0).options_count,
							goods.optionsList.get(0).specialPrice == -1 ? null : String.valueOf(goods.optionsList.get(0).specialPrice));
				}
			}
		}
		dialog.show();
	}


	/**
	 * The JSON maps client id to unit prices. Empty input gives an empty map; a client missing
	 * from the JSON gives null. Callers check for both null and empty.
	 */
	private Map<String,String> getClientPriceMap(String clientPriceJson) {
		Map<String, String> goodsPrice = new HashMap<String, String>();
		if (!StringUtils.isEmpty(clientPriceJson)) {
			Map<String, Map<String, String>> clientPriceMap = JsonUtil.parseNestedMap(clientPriceJson);
			if (clientPriceMap != null) {
				goodsPrice = clientPriceMap.get(clientId);
			}
		}
		return goodsPrice;
	}

	private void requestGoodsStock(String clientId, String goodsId, NetworkCallback callback) {
		// Shows a loading dialog, then posts the client and goods ids as a JSON val parameter. The
		// response goes to the callback given by the caller.
		String url = C.BaseUrl;
		LoadingDialog.showLoading(this,"加载中...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("skey", AppUtils.extraStringTwo);
		map.put("client_id", clientId);
		map.put("goods_id", goodsId);

		Map<String, String> params = new HashMap<String, String>();
		params.put("c", "SynManager");
		params.put("a", "getGoodsListStock");
		params.put("val", JsonUtil.mapToJsonString(map));
		ZenviDexNet.doPost(MPDAScanActivity.this, callback, url, 2007, params);
	}

	/**
	 * Turns one goods' price rows into option data: first-level options, second-level lists keyed
	 * by first option id, and a goods order. It relies on goodsPriceMap holding this goods' rows.
	 * Any exception is logged, and whatever was built so far is returned.
	 */
	private NOptionsData buildOptionsData(MPLGoodsListResult.MPLGoodsList goods) {
		NOptionsData options = new NOptionsData();
		GoodsOrder order = new GoodsOrder();
		NOptions cartGoods;
		List<FirstOption> firstOptions = new ArrayList<FirstOption>();
		Map<String, List<NOptions>> secondOptions = new HashMap<String, List<NOptions>>();
		List<NOptions> secondOptionList;

		try {
			order.setIs_out_of_stock("false");

			Map <String, List<NumberPrice>> priceMapWithPriceId;
			List<NumberPrice> numberPrices2;
			List<BaseGoodsPrice> prices;
			prices = goodsPriceMap.get(goods.getGoods_id());
			GoodsDataUtils.fillGoodsOrder(
					clientId, goods, order, prices);

			priceMapWithPriceId = buildNumberPriceMap(prices);
			for (BaseGoodsPrice price : prices) {
				String secondOptionsId = "-1";
				String secondOptionsName = null;
				// The first price row decides for every row whether there are two option levels.
				// With options_id "11,21" and name "Red,L", first option 11/Red is added once and
				// "L" goes into the list under key "11". Rows without a comma all share key "-1".
				if (prices.get(0).getOptions_id().contains(",")) {//有规格
					String[] optionsNames = price.getOptions_name().split(",");
					String[] optionsIds = price.getOptions_id().split(",");
					FirstOption fo = new NOptionsResult.FirstOption();
					fo.setOptions_id(optionsIds[0]);
					fo.setOptions_name(optionsNames[0]);
					int containFo = 0;
					if (!ListUtils.isEmpty(firstOptions)) {
						for (NOptionsResult.FirstOption firstOption : firstOptions) {
							if (firstOption.getOptions_id().equals(optionsIds[0])) {
								containFo++;
							}
						}
					}
					if (containFo == 0) {
						firstOptions.add(fo);
					}
					secondOptionsName = optionsNames[1];
					secondOptionsId = optionsIds[0];
				} else {//无规格
					secondOptionsName = price.getOptions_name();
				}

				secondOptionList = secondOptions.get(secondOptionsId);
				if (secondOptionList == null) {
					secondOptionList = new ArrayList<NOptions>();
				}

				cartGoods = new NOptions();
				GoodsDataUtils.fillOptions(price, order, cartGoods);
				cartGoods.setOptions_id(price.getOptions_id());
				cartGoods.setOptions_name(secondOptionsName);
				cartGoods.setIs_out_of_stock("false");
				cartGoods.setIs_double_sell(goods.getIs_double_sell());
				cartGoods.setMiddle_units(goods.getMiddle_units());
				cartGoods.setBase2middle_unit_rate(goods.getBase2middle_unit_rate());
				cartGoods.setMiddle_barcode(goods.getMiddle_barcode());
				cartGoods.setOrder_units(goods.getOrder_units());
				cartGoods.setMin_order(goods.getMin_order());
				//客户价格
				Map<String,String> priceInfo = this.getClientPriceMap(price.getClient_price());
				if (priceInfo != null && !priceInfo.isEmpty()) {
					cartGoods.setWhole_price(priceInfo.get("base_units"));
					String middleUnitPrice = priceInfo.get("middle_units");
					// A missing middle price is the base price times the base-to-middle rate. It
					// is formatted to the system price accuracy only when that setting exists;
					// otherwise it stays empty.
					if(!StringUtils.isNotEmpty(middleUnitPrice)){
						double p = NumberUtils.toDouble(cartGoods.getWhole_price())*NumberUtils.toDouble(goods.getBase2middle_unit_rate());
						if(MHomeActivity.systemInfo!=null&&MHomeActivity.systemInfo.getGoods_set()!=null&&MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy()!=null){
							middleUnitPrice=NumberUtils.formatDecimal(p,NumberUtils.toDouble(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy()).intValue());
						}
					}
					cartGoods.setMiddle_unit_whole_price(middleUnitPrice);
					String containUnitPrice = priceInfo.get("container_units");
					if(!StringUtils.isNotEmpty(containUnitPrice)){
						double p = NumberUtils.toDouble(cartGoods.getWhole_price())*NumberUtils.toDouble(goods.getConversion_number());
						if(MHomeActivity.systemInfo!=null&&MHomeActivity.systemInfo.getGoods_set()!=null&&MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy()!=null){
							containUnitPrice=NumberUtils.formatDecimal(p,NumberUtils.toDouble(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy()).intValue());
						}
					}
					cartGoods.setBig_unit_whole_price(containUnitPrice);
					cartGoods.setOrder_units(priceInfo.get("order_units"));
					cartGoods.setMin_order(priceInfo.get("min_order"));
				} else {
					String wholePrice = null;
					String middleUnitPrice = null;
					String containUnitPrice = null;
					String orderUnits = goods.getOrder_units();
					String minOrder = goods.getMin_order();
					//客户类型价格
					Map<String, String> typePriceInfo = this.getTypePrice(price.getType_price());
					// A type price supplies the base, middle and container prices together with
					// order units and minimum order.
					if (typePriceInfo != null && !typePriceInfo.isEmpty()) {
						wholePrice = typePriceInfo.get("base_units");
						middleUnitPrice = typePriceInfo.get("middle_units");
						containUnitPrice = typePriceInfo.get("container_units");
						orderUnits = typePriceInfo.get("order_units");
						minOrder = typePriceInfo.get("min_order");
					} else {
						if (priceMapWithPriceId != null && !priceMapWithPriceId.isEmpty()) {
							numberPrices2 = priceMapWithPriceId.get(price.getPrice_id());
						} else {
							numberPrices2 = null;
						}

						if (numberPrices2 != null && !ListUtils.isEmpty(numberPrices2)) {
							// The first tier's price becomes the base price, and the middle and
							// container prices are derived from it with the order's rates.
							cartGoods.setNumber_price(numberPrices2);
							wholePrice = numberPrices2.get(0).getPrice();
							middleUnitPrice = String.valueOf(NumberUtils.toDouble(wholePrice)*NumberUtils.toDouble(order.getBase2middle_unit_rate()));
							containUnitPrice = String.valueOf(NumberUtils.toDouble(wholePrice)*NumberUtils.toDouble(order.getConversion_number()));
						} else if (StringUtils.isEmpty(wholePrice)) {
							if (StringUtils.isNotEmpty(goods.getOffer_price())) {
								cartGoods.setOffer_whole_price(String.valueOf(Double.valueOf(price.getWhole_price()) *
										Double.valueOf(goods.getConversion_number()) -
										Double.valueOf(goods.getOffer_price())));
							}
							wholePrice = price.getWhole_price();
						}
					}
					if (!StringUtils.isEmpty(wholePrice))
						cartGoods.setWhole_price(wholePrice);
					if (!StringUtils.isEmpty(middleUnitPrice))
						cartGoods.setMiddle_unit_whole_price(middleUnitPrice);
					if (!StringUtils.isEmpty(containUnitPrice))
						cartGoods.setBig_unit_whole_price(containUnitPrice);
					if (!StringUtils.isEmpty(orderUnits))
						cartGoods.setOrder_units(orderUnits);
					if (!StringUtils.isEmpty(minOrder))
						cartGoods.setMin_order(minOrder);
				}
				// The stored offset is the middle price implied by the base price, minus the
				// actual middle price. For example, 2 × 6 − 11 gives "1.0".
				if(!StringUtils.isEmpty(cartGoods.getMiddle_unit_whole_price())){//计算出  盒 偏差
					cartGoods.setMiddle_offer_price(
							String.valueOf(NumberUtils.toDouble(cartGoods.getWhole_price())*NumberUtils.toDouble(goods.getBase2middle_unit_rate())
									-NumberUtils.toDouble(cartGoods.getMiddle_unit_whole_price())));
				}
				if(!StringUtils.isEmpty(cartGoods.getBig_unit_whole_price())){//计算出  箱 偏差
					// Container offset, the same way: 2 × 12 − 22 gives "2.0".
					cartGoods.setOffer_price(
							String.valueOf(NumberUtils.toDouble(cartGoods.getWhole_price())*NumberUtils.toDouble(goods.getConversion_number())
									-NumberUtils.toDouble(cartGoods.getBig_unit_whole_price())));
				}
				cartGoods.setUnits_list(GoodsDataUtils.buildOptionUnitsList(goods, cartGoods));
				secondOptionList.add(cartGoods);
				// The list is put back every time, so a group created on this pass is stored in
				// the map.
				secondOptions.put(secondOptionsId, secondOptionList);
			}
		} catch (Exception e ) {
			e.printStackTrace();
		}
		options.setGoods_order(order);
		options.setFirst_option(firstOptions);
		options.setSecond_option(secondOptions);
		return options;
	}
	private void showSingleOptionsDialog(NOptionsData options) {
		// The local variable shadows the field. The field is set on the next line so that
		// showDialog and later scans see this dialog.
		SingleOptionsDialog dialog = new SingleOptionsDialog(options, this, R.style.Dialog_NoFullscreen);
		this.dialog = dialog;
		dialog.setCallback(goodsCallback);
		showDialog();
	}
	/**
	 * Options get stock applied before the dialog opens when live checking is on. Stock text is
	 * cached per goods id in screenMapOne; a cached value that fails to parse still opens the
	 * dialog, just without stock.
	 */
	private void showOptionsWithStock(final NOptionsData options) {
		final String goodId = options.getGoods_order().getGoods_id();
		String stockData = MOrderValetActivity.screenMapOne.get(goodId);
		//实时库存检查
		if(MOrderValetActivity.shouldCheckStock(this)){
			if(!StringUtils.isEmpty(stockData)){
				try {
					Map<String, String> stockMap = JsonUtil.parseStringMap(stockData);
					applyStockToOptions(stockMap, options);
					showSingleOptionsDialog(options);
				} catch (Exception e) {
					showSingleOptionsDialog(options);
				}
			}else{
				requestGoodsStock(clientId, goodId, new NetworkCallback() {
					@Override
					public void networkSuccess(int reqCode, Object object) {
						String goodsData = JsonUtil.getJsonString(object.toString(),"data");
						Map<String, Map<String, String>> goodsMap = JsonUtil.parseNestedMap(goodsData);
						// A null response map opens no dialog. What gets cached is the toString
						// text of the goods' inner map.
						if(goodsMap!=null){
							MOrderValetActivity.screenMapOne.put(goodId,goodsMap.get(goodId).toString());
							try {
								Map<String, String> stockMap = JsonUtil.parseStringMap(goodsMap.get(goodId).toString());
								applyStockToOptions(stockMap, options);
								showSingleOptionsDialog(options);
							} catch (Exception e) {
								showSingleOptionsDialog(options);
							}
						}
					}

					@Override
					public void networkFailure(int reqCode, Object object) {
						if(MPDAScanActivity.this!=null&&!MPDAScanActivity.this.isFinishing()){
							String msg = MPDAScanActivity.this.getString(R.string.wangluolian_gls)+"网络超时提示"+"\n"+"建议返回代客下单页面，关闭“实时库存检查”，继续下单！";
							CommonAlertDialog alertDialog = new CommonAlertDialog(MPDAScanActivity.this, R.style.Translucent_NoTitle, msg, "确定", true);
							alertDialog.show();
						}
					}
				});
			}
		}else{
			showSingleOptionsDialog(options);
		}
	}
	/**
	 * Each map is one option chosen in the options dialog. It becomes an option model; the option
	 * then replaces the entry with the same price_id in the cart map, or is appended, and
	 * addCartItem updates the screen list and saves it.
	 */
	private void addCartItemsFromMaps(
			List<Map<String, String>> maps) {
		for (Map<String, String> map : maps) {
			MCartOfflineOptionsModel coom = new MCartOfflineOptionsModel();
			coom.order_units = map.get("units");
			coom.min_order = map.get("min_order");
			coom.options_count = map.get("number");
			coom.price_id = map.get("price_id");
			coom.whole_price = map.get("price");
			coom.unit_cn = map.get("base_units");
			coom.units = map.get("units");
			// unit_cn starts as the base unit name and is switched to the name matching the chosen
			// unit. An unknown unit keeps the base name.
			if (coom.units != null) {
				switch (coom.units) {
					case "base_units":
						coom.unit_cn = map.get("base_units");
						break;
					case "middle_units":
						coom.unit_cn = map.get("middle_units");
						break;
					case "container_units":
						coom.unit_cn = map.get("container_units");
						break;
					default:
						break;
				}
			}
			coom.units = map.get("units");
			coom.has_stg_price = map.get("hasStgPrice");
			coom.options_name = map.get("options_name");
			coom.options_id = map.get("options_id");
			coom.barcode = map.get("barcode");
			coom.offer_whole_price = map.get("offer_whole_price");
			coom.goods_id = map.get("goods_id");
			coom.offer_price = map.get("offer_price");
			coom.middle_offer_price = map.get("middle_offer_price");
			coom.middle_unit_whole_price = map.get("middle_unit_whole_price");
			coom.big_unit_whole_price = map.get("big_unit_whole_price");
			coom.middle_offer_price = map.get("middle_offer_price");

			coom.zsNum = map.get("zs_num");
			coom.zsUnit = map.get("zs_unit");

			// Special prices are set only when the map has non-empty text; otherwise the model
			// keeps its own default.
			if (StringUtils.isNotEmpty(map.get("cart_price"))) {
				coom.specialPrice = Double.valueOf(map.get("cart_price"));
			}
			if (StringUtils.isNotEmpty(map.get("cart_middle_price"))) {
				coom.specialMiddlePrice = NumberUtils.toDouble(map.get("cart_middle_price"));
			}
			if (StringUtils.isNotEmpty(map.get("cart_big_price"))) {
				coom.specialBigPrice = NumberUtils.toDouble(map.get("cart_big_price"));
			}
			try {
				// Tier prices come back from a serialized stgPrice value. Any failure is logged
				// and number_price stays unset, without stopping the add.
				List<NumberPrice> stgs = (List<NumberPrice>) StringUtils.toObject(map.get("stgPrice"));
				List<MCartOfflineOptionsModel.NumberPrice> stg = new ArrayList<>();
				MCartOfflineOptionsModel.NumberPrice s;
				for (NumberPrice n : stgs) {
					s = new MCartOfflineOptionsModel.NumberPrice();
					s.setStart(n.getStart());
					s.setEnd(n.getEnd());
					s.setPrice(n.getPrice());
					stg.add(s);
				}
				coom.number_price = stg;
			} catch (Exception e) {
				e.printStackTrace();
			}


			// chosen_price is computed by MHomeActivity.calculatePrice from the whole price, the
			// count (an empty count counts as 0.0), the model and both conversion rates.
			coom.chosen_price = Double.valueOf(MHomeActivity.calculatePrice(
					Double.valueOf(coom.whole_price),
					StringUtils.isEmpty(coom.options_count) ? 0.0 : Double.valueOf(coom.options_count),
					coom, map.get("cvsNumber"), map.get("MiddleCvsNumber")) + "");
			if (MHomeActivity.offlineGoodsMap.containsKey(map.get("goods_id"))) {
				MCartOfflineGoodsModel goods = MHomeActivity.offlineGoodsMap.get(map.get("goods_id"));
				boolean contained = false;
				int size = goods.optionsList.size();
				for (int i = 0; i < size; i++) {
					if (goods.optionsList.get(i).price_id.equals(coom.price_id)) {
						goods.optionsList.set(i, coom);
						contained = true;
						break;
					}
				}
				if (!contained) {
					goods.optionsList.add(coom);
				}
				MCartOfflineGoodsModel.ContainModel containModel = new MCartOfflineGoodsModel.ContainModel();
				containModel.setModel(MHomeActivity.offlineGoodsMap.get(map.get("goods_id")), coom);
				addCartItem(containModel.getModel(), coom);
			} else {
				// Goods not yet in the cart get a new entry marked multi-option, holding this
				// first option.
				MCartOfflineGoodsModel goods = new MCartOfflineGoodsModel();
				goods.goods_id = map.get("goods_id");
				goods.base2middle_unit_rate = map.get("MiddleCvsNumber");
				goods.conversion_number = map.get("cvsNumber");
				goods.goods_picture = map.get("goods_picture");
				goods.goods_name = map.get("goods_name");
				goods.goods_num = map.get("goods_num");
				goods.isShowOptions = true;
				goods.min_order = map.get("min_order");
				goods.order_units = map.get("order_units");
				goods.base_units = map.get("base_units");
				goods.middle_units = map.get("middle_units");
				goods.container_units = map.get("container_units");

				goods.optionsList = new ArrayList<>();
				goods.isMultiOptions = true;
				goods.optionsList.add(coom);
				MHomeActivity.offlineGoodsMap.put(map.get("goods_id"), goods);
				addCartItem(goods, coom);
			}
		}
	}
	/**
	 * Adds one goods without options. Its cart entry is replaced by a new goods holding only this
	 * option. cart_units must be non-null, because a switch on a null String throws
	 * NullPointerException.
	 */
	private void addCartItemFromGoods(MPLGoodsListResult.MPLGoodsList list) {
		MCartOfflineOptionsModel coom = new MCartOfflineOptionsModel();
		coom.order_units = list.getOrder_units();
		coom.min_order = list.getMin_order();
		coom.options_count = list.getCart_num();
		coom.price_id = list.getPrice_id();
		coom.whole_price = list.getWhole_price();
		coom.middle_offer_price = list.getMiddle_offer_price();
		coom.middle_unit_whole_price = list.getMiddle_unit_whole_price();
		coom.big_unit_whole_price = list.getBig_unit_whole_price();

		switch (list.getCart_units()){
			case "base_units":
				coom.unit_cn = list.getBase_units();
				break;
			case "middle_units":
				coom.unit_cn = list.getMiddle_units();
				break;
			case "container_units":
				coom.unit_cn = list.getContainer_units();
				break;
			default:
				break;
		}
		coom.units = list.getCart_units();
		coom.number_price = list.getNumber_price();
		coom.goods_id = list.getGoods_id();

		coom.zsNum = list.getZs_num();
		coom.zsUnit = list.getZs_Unit();

		String wholePrice = list.getWhole_price();

		if (StringUtils.isNotEmpty(list.getCart_price())) {
			coom.specialPrice = Double.valueOf(list.getCart_price());
			wholePrice = list.getCart_price();
		}
		// A missing cart middle or big price becomes -1, the marker for no special price.
		coom.specialMiddlePrice = StringUtils.isNotEmpty(list.getCart_middle_price()) ? NumberUtils.toDouble(list.getCart_middle_price()) : -1;
		coom.specialBigPrice = StringUtils.isNotEmpty(list.getCart_big_price()) ? NumberUtils.toDouble(list.getCart_big_price()) : -1;

		//价格
		double calculatedPrice;
		// offer_whole_price is the unit price after the offset. For a middle unit, 2 × 6 − 1 gives
		// "11.0"; a base unit gives "0.0".
		switch (list.getCart_units()) {
			case "middle_units":
				calculatedPrice = Double.valueOf(list.getWhole_price()) * Double.valueOf(list.getBase2middle_unit_rate())
						- Double.valueOf(StringUtils.isNotEmpty(list.getMiddle_offer_price()) ? list.getMiddle_offer_price() : "0");
				break;
			case "container_units":
				calculatedPrice = Double.valueOf(list.getWhole_price()) * Double.valueOf(list.getConversion_number())
						- Double.valueOf(StringUtils.isNotEmpty(list.getOffer_price()) ? list.getOffer_price() : "0");
				break;
			default:
				calculatedPrice = 0;
				break;
		}
		coom.offer_whole_price = String.valueOf(calculatedPrice);
		coom.offer_price = list.getOffer_price();
		coom.chosen_price =
				Double.valueOf(MHomeActivity.calculatePrice(
						Double.valueOf(coom.whole_price),
						StringUtils.isEmpty(coom.options_count) ? 0.0 : Double.valueOf(coom.options_count),
						coom, list.getConversion_number(), list.getBase2middle_unit_rate()) + "");
		//单独一个商品
		MCartOfflineGoodsModel goods = new MCartOfflineGoodsModel();
		goods.goods_id = list.getGoods_id();
		goods.goods_picture = list.getGoods_picture();
		goods.isMultiOptions = false;
		goods.goods_name = list.getGoods_name();
		goods.isShowOptions = true;
		goods.min_order = list.getMin_order();
		goods.base2middle_unit_rate = list.getBase2middle_unit_rate();
		goods.conversion_number = list.getConversion_number();
		goods.order_units = list.getOrder_units();
		goods.base_units = list.getBase_units();
		goods.middle_units = list.getMiddle_units();
		goods.container_units = list.getContainer_units();
		goods.is_double_sell = list.getIs_double_sell();
		goods.units_list = list.getUnits_list();
		goods.goods_num = list.getGoods_num();
		goods.optionsList = new ArrayList<MCartOfflineOptionsModel>();
		goods.optionsList.add(coom);
		// Putting the new goods under its id replaces any earlier cart entry and its options for
		// that goods.
		MHomeActivity.offlineGoodsMap.put(list.getGoods_id(), goods);
		addCartItem(goods, coom);
		saveCartItem(coom.price_id, coom.whole_price, coom.specialPrice, coom.specialMiddlePrice, coom.specialBigPrice, coom.options_count, coom.units);
	}
	/**
	 * 数据库存储
	 */
	private void saveCartItem(String priceId,String wholePrice,
							  double modifyPrice,double modifyMiddlePrice,double modifyBigPrice,
							  String number,String unit
	) {
		MCartitem cartitem = new MCartitem();
		cartitem.priceId = priceId;
		cartitem.wholePrice = wholePrice;
		cartitem.modifyPrice = modifyPrice;
		cartitem.modifyMiddlePrice = modifyMiddlePrice;
		cartitem.modifyBigPrice = modifyBigPrice;
		cartitem.number = number;
		cartitem.unit = unit;
		RxDbUtils.saveRecord(cartitem).subscribe(new EmptyObserver<Boolean>() {
			@Override
			public void onNext(@NonNull Boolean aBoolean) {
				//保存成功
			}

			@Override
			public void onError(@NonNull Throwable e) {
				//保存失败
			}
		});
	}
	/**
	 * Looks up the client once and reuses it afterwards.
	 */
	private BaseClient getBaseClient() {
		if (baseClient == null) {
			baseClient = CartManager.findClientById(clientId);
		}
		return baseClient;
	}

	/**
	 * 按商品id分组价格
	 */
	private Map<String, List<BaseGoodsPrice>> groupPricesByGoods(List<BaseGoodsPrice> goodsPrices) {
		Map<String, List<BaseGoodsPrice>> pricesByGoods = new HashMap<>();
		for (BaseGoodsPrice price : goodsPrices) {
			String goodsId = price.getGoods_id();
			List<BaseGoodsPrice> prices = pricesByGoods.get(goodsId);
			if (ListUtils.isEmpty(prices)) {
				prices = new ArrayList<>();
			}
			prices.add(price);
			pricesByGoods.put(goodsId, prices);
		}
		return pricesByGoods;
	}

	/**
	 * Merges the new price rows into goodsPriceMap, then builds one display goods per database
	 * goods. Price order: lowest client price, lowest type price, tier prices, then lowest whole
	 * price. A goods whose building throws is left out of the result.
	 */
	public List<MPLGoodsListResult.MPLGoodsList> buildGoodsList(List<BaseGoods> goodses, List<BaseGoodsPrice> goodsPrices) {
		List<MPLGoodsListResult.MPLGoodsList> goodsLists = new ArrayList<>();
		if (goodsPriceMap == null) {
			goodsPriceMap = groupPricesByGoods(goodsPrices);
		} else {
			goodsPriceMap.putAll(groupPricesByGoods(goodsPrices));
		}
		for (BaseGoods goods : goodses) {
			MPLGoodsListResult.MPLGoodsList goodsList = new MPLGoodsListResult.MPLGoodsList();
			try {
				GoodsDataUtils.fillGoodsList(clientId, goods, goodsList, goodsPrices);
				// A goods with no price rows is still added, but none of these price fields are
				// set.
				if (!ListUtils.isEmpty(goodsPriceMap.get(goods.getGoods_id()))) {
					// More than one price row means the goods has options; the first row's price
					// id stands for the goods.
					goodsList.setHasOptions(goodsPriceMap.get(goods.getGoods_id()).size() != 1);
					goodsList.setPrice_id(goodsPriceMap.get(goods.getGoods_id()).get(0).getPrice_id());
					Map<String, String> clientPrice = pickLowestClientPrice(goodsPriceMap.get(goods.getGoods_id()));
					if (clientPrice != null && !clientPrice.isEmpty()) {
						goodsList.setWhole_price(clientPrice.get("base_units"));
						goodsList.setWave_Price(clientPrice.get("wave"));
						goodsList.setMiddle_unit_whole_price(clientPrice.get("middle_units"));
						goodsList.setBig_unit_whole_price(clientPrice.get("container_units"));
						// Order units and minimum order are taken from the price only for goods
						// whose multi_id is "0".
						if ("0".equals(goods.getMulti_id())) {
							goodsList.setOrder_units(clientPrice.get("order_units"));
							goodsList.setMin_order(clientPrice.get("min_order"));
						}
					} else {
						Map<String, String> typePrice = pickLowestTypePrice(goodsPriceMap.get(goods.getGoods_id()));
						String wave;
						String wholePrice;
						String middleUnitPrice;
						String containUnitPrice;
						String orderUnits;
						String minOrder;
						if (typePrice != null && !typePrice.isEmpty()) {
							wave = typePrice.get("wave");
							wholePrice = typePrice.get("base_units");
							middleUnitPrice = typePrice.get("middle_units");
							containUnitPrice = typePrice.get("container_units");
							orderUnits = typePrice.get("order_units");
							minOrder = typePrice.get("min_order");
						} else {
							List<List<NumberPrice>> numberPriceLists = buildNumberPriceLists(goodsPriceMap.get(goods.getGoods_id()));
							if (numberPriceLists != null && !ListUtils.isEmpty(numberPriceLists)) {
								//阶梯价
								List<MCartOfflineOptionsModel.NumberPrice> stgPrices = new ArrayList<>();
								// Only the first row's tiers are copied into the display tiers.
								if (!ListUtils.isEmpty(numberPriceLists) && !ListUtils.isEmpty(numberPriceLists.get(0))) {
									for (int i = 0; i < numberPriceLists.get(0).size(); i++) {
										NumberPrice numberPrice = numberPriceLists.get(0).get(i);
										MCartOfflineOptionsModel.NumberPrice stgPrice = new MCartOfflineOptionsModel.NumberPrice();
										stgPrice.setStart(numberPrice.getStart());
										stgPrice.setPrice(numberPrice.getPrice());
										stgPrice.setEnd(numberPrice.getEnd());
										stgPrices.add(stgPrice);
									}
									if ("0".equals(goods.getMulti_id())) {
										goodsList.setOffer_price("0");
										goodsList.setMiddle_offer_price("0");
									}
								}
								goodsList.setNumber_price(stgPrices);
								// The lowest first-tier price across all rows sets the base price,
								// and the middle and container prices are that price times the
								// goods' rates.
								Map<String, String> lowestNumberPrice = pickLowestNumberPrice(buildNumberPriceLists(goodsPriceMap.get(goods.getGoods_id())));
								if (lowestNumberPrice != null) {
									wholePrice = lowestNumberPrice.get("price");
									wave = lowestNumberPrice.get("wave");
									middleUnitPrice = String.valueOf(NumberUtils.toDouble(wholePrice).doubleValue()
											* NumberUtils.toDouble(goodsList.getBase2middle_unit_rate()).doubleValue());
									containUnitPrice = String.valueOf(NumberUtils.toDouble(wholePrice).doubleValue()
											* NumberUtils.toDouble(goodsList.getConversion_number()).doubleValue());
									// A single-spec goods shows its own first tier price instead
									// of the lowest across rows.
									if ("0".equals(goods.getMulti_id()) && !ListUtils.isEmpty(stgPrices)) {
										wholePrice = stgPrices.get(0).getPrice();
									}
								} else {
									containUnitPrice = null;
									middleUnitPrice = null;
									wholePrice = null;
									wave = null;
								}
								minOrder = null;
								orderUnits = null;
							} else {
								Map<String, String> lowestWholePrice = pickLowestWholePrice(goodsPriceMap.get(goods.getGoods_id()));
								// If no row has a whole price, the null map throws here, the
								// exception is caught, and this goods is left out.
								wholePrice = lowestWholePrice.get("price");
								wave = lowestWholePrice.get("wave");
								minOrder = null;
								orderUnits = null;
								containUnitPrice = null;
								middleUnitPrice = null;
							}
						}
						if (!StringUtils.isEmpty(wave)) {
							goodsList.setWave_Price(wave);
						}
						if (!StringUtils.isEmpty(wholePrice)) {
							goodsList.setWhole_price(wholePrice);
						}
						if (!StringUtils.isEmpty(middleUnitPrice)) {
							goodsList.setMiddle_unit_whole_price(middleUnitPrice);
						}
						if (!StringUtils.isEmpty(containUnitPrice)) {
							goodsList.setBig_unit_whole_price(containUnitPrice);
						}
						if ("0".equals(goods.getMulti_id())) {
							if (!StringUtils.isEmpty(orderUnits)) {
								goodsList.setOrder_units(orderUnits);
							}
							if (!StringUtils.isEmpty(minOrder)) {
								goodsList.setMin_order(minOrder);
							}
						}
					}
					goodsList.setHasPicture(false);
					goodsList.setUnits_list(GoodsDataUtils.buildUnitsList(goodsList));
				}
				goodsLists.add(goodsList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return goodsLists;
	}

	/**
	 * 找出最低的批发价
	 *
	 * @param goodsPrices
	 * @return
	 */
	private Map<String, String> pickLowestWholePrice(List<BaseGoodsPrice> goodsPrices) {
		Map<String, String> lowestWidePriceMap = null;
		List<String> widePrices = new ArrayList<String>();
		for (BaseGoodsPrice price : goodsPrices) {
			if (!widePrices.contains(price.getWhole_price()) && !StringUtils.isEmpty(price.getWhole_price())) {
				widePrices.add(price.getWhole_price());
			}
		}
		if (ListUtils.isEmpty(widePrices)) {
			return null;
		} else if (widePrices.size() == 1) {
			lowestWidePriceMap = new HashMap<String, String>();
			lowestWidePriceMap.put("price", widePrices.get(0));
			return lowestWidePriceMap;
		} else {
			String lowestPrice = Collections.min(widePrices, new Comparator<String>() {

				@Override
				public int compare(String s, String s1) {
					double d = Double.valueOf(s);
					double d1 = Double.valueOf(s1);
					if (d > d1) {
						return 1;
					} else if (d < d1) {
						return -1;
					}
					return 0;
				}
			});
			lowestWidePriceMap = new HashMap<String, String>();
			lowestWidePriceMap.put("price", lowestPrice);
			lowestWidePriceMap.put("wave", lowestPrice + getString(R.string.qi_qwj));
		}
		return lowestWidePriceMap;
	}

	/**
	 * Parses the type-price JSON, keyed by the client's type id. The client is loaded even when
	 * the input is empty. A missing type id gives null.
	 */
	private Map<String, String> getTypePrice(String typePrice) {
		String typeId;
		Map<String, String> typePriceMap = new HashMap<>();
		typeId = getBaseClient().getType_id();
		if (!StringUtils.isEmpty(typePrice)) {
			Map<String, Map<String, String>> priceMap = JsonUtil.parseNestedMap(typePrice);
			if (priceMap != null) {
				typePriceMap = priceMap.get(typeId);
			}
		}
		return typePriceMap;
	}

	/**
	 * Keeps each row's non-empty type price and picks the lowest base_units. It copies the winner
	 * before adding "wave", so the parsed map is not changed. A single entry is returned without a
	 * wave.
	 */
	private Map<String, String> pickLowestTypePrice(List<BaseGoodsPrice> goodsPrices) {
		Map<String, String> lowestTypePriceMap;
		List<Map<String, String>> typePrices = new ArrayList<>();
		for (BaseGoodsPrice price : goodsPrices) {
			lowestTypePriceMap = this.getTypePrice(price.getType_price());
			if (lowestTypePriceMap != null && !lowestTypePriceMap.isEmpty()) {
				typePrices.add(lowestTypePriceMap);
			}
		}
		if (ListUtils.isEmpty(typePrices)) {
			return null;
		} else if (typePrices.size() == 1) {
			return typePrices.get(0);
		} else {
			Map<String, String> typePriceMap = Collections.min(typePrices, new Comparator<Map<String, String>>() {

				@Override
				public int compare(Map<String, String> map, Map<String, String> map1) {
					double d = NumberUtils.toDouble(map.get("base_units"));
					double d1 = NumberUtils.toDouble(map1.get("base_units"));
					if (d > d1) {
						return 1;
					} else if (d < d1) {
						return -1;
					}
					return 0;
				}
			});
			lowestTypePriceMap = new HashMap<String, String>(typePriceMap);
			lowestTypePriceMap.put("wave", typePriceMap.get("base_units") + AppUtils.appContext.getString(R.string.qi_qwj));
			return lowestTypePriceMap;
		}
	}

	/**
	 * Same selection as the type price, using each row's client price for this client.
	 */
	private Map<String, String> pickLowestClientPrice(List<BaseGoodsPrice> goodsPrices) {
		Map<String, String> lowestPriceMap;
		List<Map<String, String>> clientPrices = new ArrayList<>();
		for (BaseGoodsPrice price : goodsPrices) {
			lowestPriceMap = this.getClientPriceMap(price.getClient_price());
			if (lowestPriceMap != null && !lowestPriceMap.isEmpty()) {
				clientPrices.add(lowestPriceMap);
			}
		}
		if (ListUtils.isEmpty(clientPrices)) {
			return null;
		} else if (clientPrices.size() == 1) {
			return clientPrices.get(0);
		} else {
			Map<String, String> clientMap = Collections.min(clientPrices, new Comparator<Map<String, String>>() {

				@Override
				public int compare(Map<String, String> map, Map<String, String> map1) {
					double d = NumberUtils.toDouble(map.get("base_units"));
					double d1 = NumberUtils.toDouble(map1.get("base_units"));
					if (d > d1) {
						return 1;
					} else if (d < d1) {
						return -1;
					}
					return 0;
				}
			});
			lowestPriceMap = new HashMap<>(clientMap);
			lowestPriceMap.put("wave", clientMap.get("base_units") + AppUtils.appContext.getString(R.string.qi_qwj));
			return lowestPriceMap;
		}
	}

	/**
	 * Each row's number_price JSON maps a start quantity to a price. Tiers are sorted by start,
	 * and each tier ends one below the next start, for at most the first four tiers. For example,
	 * starts 1, 10 and 50 give ends "9.0" and "49.0", and the last tier has no end. No rows gives
	 * null.
	 */
	private List<List<NumberPrice>> buildNumberPriceLists(List<BaseGoodsPrice> prices) {
		List<List<NumberPrice>> listMap = new ArrayList<>();
		for (BaseGoodsPrice price : prices) {
			Map<String, String> m = JsonUtil.parseStringMap(price.getNumber_price());
			List<NumberPrice> numberPrices = new ArrayList<NumberPrice>();
			NumberPrice priceObject;
			for (String numberStart : m.keySet()) {
				priceObject = new NumberPrice();
				priceObject.setStart(numberStart);
				priceObject.setPrice(m.get(numberStart));
				numberPrices.add(priceObject);
			}
			Collections.sort(numberPrices, new Comparator<NumberPrice>() {
				@Override
				public int compare(NumberPrice np1, NumberPrice np2) {
					double d1 = Double.valueOf(np1.getStart());
					double d2 = Double.valueOf(np2.getStart());
					if (d1 > d2) {
						return 1;
					} else if (d1 < d2) {
						return -1;
					}
					return 0;
				}
			});
			if (!ListUtils.isEmpty(numberPrices)) {
				if (numberPrices.size() > 1 && numberPrices.get(1) != null) {
					Double endD = Double.valueOf(numberPrices.get(1).getStart());
					numberPrices.get(0).setEnd(String.valueOf(endD - 1));
				}
				if (numberPrices.size() > 2 && numberPrices.get(2) != null) {
					Double endD = Double.valueOf(numberPrices.get(2).getStart());
					numberPrices.get(1).setEnd(String.valueOf(endD - 1));
				}
				if (numberPrices.size() > 3 && numberPrices.get(3) != null) {
					Double endD = NumberUtils.toDouble(numberPrices.get(3).getStart());
					numberPrices.get(2).setEnd(String.valueOf(endD - 1));
				}
				if (numberPrices.size() > 4 && numberPrices.get(4) != null) {
					Double endD = NumberUtils.toDouble(numberPrices.get(4).getStart());
					numberPrices.get(3).setEnd(String.valueOf(endD - 1));
				}
			}

			listMap.add(numberPrices);
		}
		if (ListUtils.isEmpty(listMap)) {
			return null;
		} else {
			return listMap;
		}
	}
	/**
	 * Builds the same tiers as buildNumberPriceLists, but keyed by price_id so buildOptionsData
	 * can find each row's tiers. No rows gives null.
	 */
	private Map<String, List<NumberPrice>> buildNumberPriceMap(List<BaseGoodsPrice> prices) {
		Map<String, List<NumberPrice>> mapWithPriceId = new HashMap<String, List<NumberPrice>>();
		for (BaseGoodsPrice price : prices) {
			Map<String, String> m = JsonUtil.parseStringMap(price.getNumber_price());
			List<NumberPrice> numberPrices = new ArrayList<NumberPrice>();
			NumberPrice priceObject;
			for (String numberStart : m.keySet()) {
				priceObject = new NumberPrice();
				priceObject.setStart(numberStart);
				priceObject.setPrice(m.get(numberStart));
				numberPrices.add(priceObject);
			}
			Collections.sort(numberPrices, new Comparator<NumberPrice>() {
				@Override
				public int compare(NumberPrice np1, NumberPrice np2) {
					double d1 = Double.valueOf(np1.getStart());
					double d2 = Double.valueOf(np2.getStart());
					if (d1 > d2) {
						return 1;
					} else if (d1 < d2) {
						return -1;
					}
					return 0;
				}
			});
			if (!ListUtils.isEmpty(numberPrices)) {
				if (numberPrices.size() > 1 && numberPrices.get(1) != null) {
					Double endD = Double.valueOf(numberPrices.get(1).getStart());
					numberPrices.get(0).setEnd(String.valueOf(endD - 1));
				}
				if (numberPrices.size() > 2 && numberPrices.get(2) != null) {
					Double endD = Double.valueOf(numberPrices.get(2).getStart());
					numberPrices.get(1).setEnd(String.valueOf(endD - 1));
				}
				if (numberPrices.size() > 3 && numberPrices.get(3) != null) {
					Double endD = NumberUtils.toDouble(numberPrices.get(3).getStart());
					numberPrices.get(2).setEnd(String.valueOf(endD - 1));
				}
				if (numberPrices.size() > 4 && numberPrices.get(4) != null) {
					Double endD = NumberUtils.toDouble(numberPrices.get(4).getStart());
					numberPrices.get(3).setEnd(String.valueOf(endD - 1));
				}
			}

			mapWithPriceId.put(price.getPrice_id(), numberPrices);
		}
		if (mapWithPriceId.isEmpty()) {
			return null;
		} else {
			return mapWithPriceId;
		}
	}
	/**
	 * Takes the first-tier price of each non-empty list, keeps the distinct non-empty ones and
	 * returns the numeric minimum. As with whole prices, "wave" is added only when there are
	 * several distinct prices.
	 */
	private Map<String, String> pickLowestNumberPrice(List<List<NumberPrice>> numberPrices) {
		Map<String, String> map = null;
		List<String> prices = new ArrayList<String>();
		for (List<NumberPrice> np : numberPrices) {
			if (!ListUtils.isEmpty(np)) {
				if (!prices.contains(np.get(0).getPrice()) && !StringUtils.isEmpty(np.get(0).getPrice())) {
					prices.add(np.get(0).getPrice());
				}
			}
		}
		if (ListUtils.isEmpty(prices)) {
			return null;
		} else if (prices.size() == 1) {
			map = new HashMap<String, String>();
			map.put("price", prices.get(0));
			return map;
		} else {
			String lowestPrice = Collections.min(prices, new Comparator<String>() {

				@Override
				public int compare(String s, String s1) {
					double d = Double.valueOf(s);
					double d1 = Double.valueOf(s1);
					if (d > d1) {
						return 1;
					} else if (d < d1) {
						return -1;
					}
					return 0;
				}
			});
			map = new HashMap<>();
			map.put("price", lowestPrice);
			map.put("wave", lowestPrice + getString(R.string.qi_qwj));
		}
		return map;
	}
	private void goBack() {
		finish();
	}
}
