/*
 * Hosts one manager-side order as a stack of fragment pages inside a single container, and keeps
 * the nav bar title and its two right-hand buttons in step with whichever page is on top. Page and
 * action ids come in through resultCallback or onCreate. showFragment maps each id to a new page,
 * an activity launch or a server request. titleStack grows with every pushed page, and popFragment
 * shrinks it using the back-stack count. Server replies come back through networkSuccess by
 * request code: 508 after saving a new address, and 1031 after copying the order into the cart for
 * editing. Printing splits on isUnion: device printing for union orders, a web preview otherwise.
 */
package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.order.activity.ShowExtraFragment;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.tools.okhttp.domain.DomainManager;
import com.rs.dhb.utils.Logger;
import com.rs.dhb.view.DHBConfirmDialog;
import com.rs.dhb.view.ItemListPopup;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartManager;
import data.dhb.GoodsPriceCache;
import data.dhb.db.MCartMark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;
import prefs.ToastUtils;
import rs.dhb.manager.business.print.activity.MCloudPrintPreviewWebViewActivity;
import rs.dhb.manager.business.print.activity.MPrintSettingActivity;
import rs.dhb.manager.business.print.batchtask.BluetoothServiceManager;
import rs.dhb.manager.Utils.extensions.ListExtensionsKt;
import rs.dhb.manager.home.activity.BrandPermission;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.me.activity.MPrintPreviewActivity;
import rs.dhb.manager.me.activity.PrintSettingActivity;
import rs.dhb.manager.order.helper.OrderShareHelper;
import rs.dhb.manager.order.model.MOrderAddressModel;
import rs.dhb.manager.order.model.MOrderDetailResult;
import rs.dhb.manager.order.model.MSubmitReturnModel;
import rs.dhb.manager.order.model.PrintComefromType;
import rs.dhb.manager.placeod.activity.MCartActivity;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;

import util.StringUtils;

/**
 * Implements NetworkCallback because every ZenviDexNet post here passes this activity. Replies
 * therefore return to networkSuccess, networkError or permissionDenied, distinguished only by the
 * integer request code given at posting time.
 */
@SuppressLint("RestrictedApi")
public class MOrderDetailActivity extends DHBActivity implements NetworkCallback,View.OnClickListener {

	private static final String TAG = "MOrderDetailActivity";

	@BindView(R.id.home_nav)
	RelativeLayout navgationBar;
	@BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
	ImageButton backbtn;
	@BindView(R.id.home_title)
	TextView tvTitle;
	@BindView(R.id.home_right1)
	TextView btn1;
	@BindView(R.id.home_right2)
	TextView btn2;

	/**
	 * Static and public, so it is shared by every instance and kept after the activity closes. It
	 * is forwarded to the out-store, out-store goods and send-goods pages, and for union orders a
	 * value of 0 changes the REQUEST_SHIP_STATUS page title.
	 */
	public static int deliveryType = -1;
	/**
	 * TYPE_DETAIL and TYPE_INVOICE_EDIT are local page ids, handled in the same showFragment
	 * switch as the ids that come from the fragments.
	 */
	private static final int TYPE_DETAIL = 1;
	private static final int TYPE_INVOICE_EDIT = 2;

	private static final String PAGE_NAME = "MOrderDetailActivity";

	private String orderId;

	/**
	 * Holds one title per page added by showFragment, in push order, and is indexed by back-stack
	 * position. Example: with detail and goods pages pushed, the count is 2 and the list holds two
	 * titles; popping removes index 1 and shows index 0 again.
	 */
	private List<String> titleStack = new ArrayList<String>();
	/**
	 * Filled only when the invoice page opens, and read later by TYPE_INVOICE_EDIT. Until then it
	 * and clientId are null.
	 */
	private MOrderDetailResult.MInvoiceInfo invoiceInfo;
	private String clientId;
	private String extraText;
	public static int counter = 0;
	public static boolean flagUnused = false;
	public static int lastRequestCode = -1;
	/**
	 * Once setPendingParam gives it a non-null value it is never reset here. From then on, every
	 * return to the detail page reloads the order.
	 */
	private String pendingParam;
	/**
	 * One-shot flag, set after a saved address (508) or a successful invoice edit (8888).
	 * popFragment clears it when it reloads the detail page.
	 */
	private boolean needRefresh;
	/**
	 * Forwarded to the out-goods pages. setShipStatus also uses it to decide whether the print
	 * button shows.
	 */
	public String shipStatus;
	private boolean isUnion;

	/**
	 * All three nav buttons share onClick, which tells them apart by view id.
	 */
	private void initViews() {
		backbtn.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn1.setOnClickListener(this);
    }

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_order);
		ButterKnife.bind(this);
		// The "id" extra is the order id used by every request and page below, and "isUnion"
		// selects the union-mode branches.
		orderId = getIntent().getStringExtra("id");
		isUnion = getIntent().getBooleanExtra("isUnion",false);
		initViews();
		// A Map passed as "pay_record" opens only the payment page. Otherwise the detail page goes
		// first, and for an edit request the goods page is stacked on it with null data;
		// GOODS_PAGE then hides btn2.
		Serializable pay = getIntent().getSerializableExtra("pay_record");
		if (pay instanceof Map) {
			// 仅显示支付记录
			showFragment(MOrderDetailFragment.PAYMENT_PAGE, pay);
		} else {
			showFragment(TYPE_DETAIL, null);
			if (getIntent().getBooleanExtra("IsEditOrder", false)) {
				showFragment(MOrderDetailFragment.GOODS_PAGE, null);
			}
		}
	}

	/**
	 * Glide's headless SupportRequestManagerFragment appears in getFragments once images load
	 * against this activity. Two fragments with one of those therefore means a single real page is
	 * left, and popFragment treats that as the last page.
	 */
	private boolean hasRequestManagerFragment() {
		List<Fragment> list = getSupportFragmentManager().getFragments();
		if (list.size() == 2) {
			if ((list.get(0) != null)&&(list.get(0) instanceof SupportRequestManagerFragment)) {
				return true;
			}else if(list.get(1) != null && list.get(1) instanceof SupportRequestManagerFragment){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * Finishes the activity when only one page remains. Otherwise it trims titleStack, pops the
	 * top page, then adjusts buttons or refreshes data for the page left underneath.
	 */
	private void popFragment() {
		if (getSupportFragmentManager().getFragments().size() == 1
				|| hasRequestManagerFragment()) {
			finish();
		} else {
			// A null entry at index 1 is read as nothing meaningful left above the first page, so
			// the titles are dropped and the activity closes.
			for (int i = 0; i < getSupportFragmentManager().getFragments()
					.size(); i++) {
				Fragment fm = getSupportFragmentManager().getFragments().get(i);

				if (fm == null) {
					if (i == 1) {
						titleStack.clear();
						finish();
						return;
					}
				}
			}

			// With a back-stack count of 3, this removes titleStack[2] and shows titleStack[1].
			int i = getSupportFragmentManager().getBackStackEntryCount();
			if (titleStack.size() > (i - 1)) {
				titleStack.remove(i - 1);
			}
			if (titleStack.size() > 0 && titleStack.size() > (i - 2) && (i - 2) >= 0) {
				tvTitle.setText(titleStack.get(i - 2));
			}
			// popBackStack only schedules the pop, so the list below still contains the leaving
			// page. Index i-2 addresses the page underneath, provided pages were added in
			// back-stack order.
			getSupportFragmentManager().popBackStack();
			if (getSupportFragmentManager().getFragments().size() > (i - 2) && (i - 2) >= 0) {
				if (getSupportFragmentManager().getFragments().get(i - 2) instanceof MOrderDetailFragment) {
					btn1.setVisibility(View.GONE);
					btn2.setVisibility(View.GONE);
					// Reloads when a pending parameter was set or needRefresh was raised. Only
					// needRefresh is cleared, so a set pendingParam triggers a reload on every
					// return.
					if (pendingParam != null || needRefresh) {
						needRefresh = false;
						((MOrderDetailFragment) getSupportFragmentManager()
								.getFragments().get(i - 2))
								.requestOrderDetail(orderId);
					}
				}
				// If the detail page is underneath, the lines above hid both buttons and this
				// branch shows btn2 again as print, while btn1 (share) stays hidden. Otherwise the
				// second- or third-last fragment is checked for an out-store page to refresh.
				if (getSupportFragmentManager().getFragments().get(i - 2) instanceof MInvoiceFragment) {
					btn2.setText(getString(R.string.bianji_aeh));
				} else if (getSupportFragmentManager().getFragments().get(i - 2) instanceof MOrderDetailFragment){
					btn2.setVisibility(View.VISIBLE);
					btn2.setText(getString(R.string.dayin_l7a));
				}else if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 2) != null && getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 2) instanceof MOutStoreFragment) {
					((MOutStoreFragment)getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 2)).refreshIssConfig();
				}else if(getSupportFragmentManager().getFragments().size() >= 3 && getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 3) != null && getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 3) instanceof MOutStoreFragment) {
					((MOutStoreFragment)getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 3)).refreshIssConfig();
				}
			}
		}
	}

	/**
	 * Posts the copy request under code 1031. networkSuccess then rebuilds the cart from the reply
	 * and opens the order editor.
	 */
	private void copyOrder(String orderId){
		LoadingDialog.show(this, "");
		String url = C.BaseUrl;
		Map<String, Object> paramValue = new HashMap<>();
		paramValue.put("skey", AppUtils.extraStringTwo);
		paramValue.put("orders_id", orderId);

		Map<String, String> pMaps = new HashMap<>();
		pMaps.put("c", "SynManager");
		pMaps.put("a", "synorderCopy");
		pMaps.put("val", JsonUtil.mapToJsonString(paramValue));
		ZenviDexNet.doPostWithHandleError(this, url, 1031,pMaps);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case com.rs.bhjkyy.com.R.id.ibtn_back:
				popFragment();
				break;

			// Shares using the first detail fragment found and the detail data it has loaded.
			case R.id.home_right1://分享订单
				for (Fragment fg : getSupportFragmentManager().getFragments()) {
					if (fg instanceof MOrderDetailFragment) {
						OrderShareHelper.INSTANCE.shareOrderById(this,orderId,((MOrderDetailFragment) fg).getOrderDetail());
						break;
					}
				}
				break;
			// btn2 means something different on each page. The list is scanned from the last
			// fragment down, and the first matching page decides the action; each break leaves
			// only the loop.
			case R.id.home_right2:
				List<Fragment> fgs = getSupportFragmentManager().getFragments();
				for (int i = fgs.size() - 1; i >= 0; i--) {
					Fragment fg = fgs.get(i);
					if (fg instanceof MReceiveAddrAddFragment) {
						MReceiveAddrAddFragment fragment = (MReceiveAddrAddFragment) fg;
						String consignee = fragment.edtClient.getText().toString().trim();
						String consignee_contact = fragment.edtContact.getText().toString().trim();
						String consignee_phone = fragment.edtPhone.getText().toString().trim();
						String consignee_address = fragment.tvAddress.getText().toString().trim();
						String consignee_address_second = fragment.tvDeailAddress.getText().toString().trim();

						// Checks run in the order name, contact, phone, address, and the second
						// address line is optional. Each failure shows a toast and stops before
						// any request is sent.
						if (StringUtils.isEmpty(consignee)) {
							ToastUtils.showToast(getApplicationContext(), getString(R.string.qingshuru_mgb));
							LoadingDialog.dismiss();
							return;
						}

						if (StringUtils.isEmpty(consignee_contact)) {
							ToastUtils.showToast(getApplicationContext(), getString(R.string.qingshuru_plu));
							LoadingDialog.dismiss();
							return;
						}

						if (StringUtils.isEmpty(consignee_phone)) {
							ToastUtils.showToast(getApplicationContext(), getString(R.string.qingshuru_bzq));
							LoadingDialog.dismiss();
							return;
						}

						if (StringUtils.isEmpty(consignee_address)) {
							ToastUtils.showToast(getApplicationContext(), getString(R.string.qingshuru_zo1));
							LoadingDialog.dismiss();
							return;
						}
						LoadingDialog.show(getApplicationContext(), "");
						Map<String, Object> paramValue = new HashMap<String, Object>();
						paramValue.put("skey", AppUtils.extraStringTwo);
						paramValue.put("orders_id", orderId);
						paramValue.put("consignee", consignee);// 收货人
						paramValue.put("consignee_contact", consignee_contact);
						paramValue.put("consignee_phone", consignee_phone);// 收货人电话
						// The two address parts are joined with one space, so "Main St" and "Room
						// 5" are sent as "Main St Room 5".
						paramValue.put("consignee_address", consignee_address + " " + consignee_address_second);// 收货地址

						paramValue.put("city_id", fragment.addressModel.getCityId());

						Map<String, String> urlParams = new HashMap<String, String>();
						urlParams.put("c", "OrderManager");
						urlParams.put("a", "updateInfoAddress");
						urlParams.put("val", JsonUtil.mapToJsonString(paramValue));

						String url = C.BaseUrl;
						// On success, code 508 makes networkSuccess pop both the add page and the
						// address list.
						ZenviDexNet.doPostWithHandleError(this, url, 508, urlParams);

						break;
					} else if (fg instanceof MInvoiceFragment) {
						// Opens the editor only while the title shows the invoice page, that is,
						// while that page is visible.
						if (getString(R.string.fapiaoxinxi_mr1).equals(tvTitle.getText().toString())) {
							showFragment(TYPE_INVOICE_EDIT, null);
							break;
						}
					} else if (fg instanceof MOrderGoodsFragment) {
						copyOrder(orderId);
						break;
					} else if (fg instanceof MOrderDetailFragment) {
						showPrintOptions();
					}
				}
				break;
		}
	}

	public void onContainerClick(View v) {

	}

	/**
	 * Event entry point for the pages. For REQUEST_ADD the code is stored in sourceType before
	 * showFragment runs, because that case reads it to choose the target table.
	 */
	public DualCodeCallback resultCallback = new DualCodeCallback() {
		@Override
		public void dispatchEvent(int funcId, int code,Object data) {
			if (funcId == MOrderExtraFileFragment.REQUEST_ADD) {
				sourceType = code;
			}
			showFragment(funcId, data);
		}
	};

	// 点击事件id：100订单状态 200收款记录 300支出记录 400出库 500发票信息 600订单附件 700操作日志 800商品清单 900收货地址
	// 1200订单留言 406物流信息 407出库查询 408出库清单 1100 凭证图片 1000收货新增 900收货地址 3001 售后填写发货信息
	// 1001 收货地址保存
	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * Pops the top page, then walks back-stack positions from the top down to 1, skipping 0 where
	 * the detail page sits. Each out-store page gets its config refreshed, and with a non-empty
	 * status the detail buttons are updated without a further pop.
	 */
	public void refreshOutStoreFragments(String status) {
		popFragment();
		for (int i = getSupportFragmentManager()
				.getBackStackEntryCount() - 1; i > 0; i--) {
			Fragment fm = getSupportFragmentManager().getFragments().get(i);
			if (fm != null && fm instanceof MOutStoreFragment) {
				if (!StringUtils.isEmpty(status)) {
					refreshDetailFragment(status, false);
				}
				((MOutStoreFragment) fm).refreshIssConfig();
			}
		}
	}
	/**
	 * Pops the logistics picker, then hands the chosen express code and waybill number to any
	 * send-goods page still in the stack.
	 */
	public void updateSendGoodsInfo(String expressCode, String waybillNo) {
		popFragment();
		for (int i = getSupportFragmentManager()
				.getBackStackEntryCount() - 1; i > 0; i--) {
			Fragment fm = getSupportFragmentManager().getFragments().get(i);
			if (fm != null && fm instanceof MSendGoodsInfoFragment) {
				((MSendGoodsInfoFragment) fm).setWaybillInfo(expressCode, waybillNo);
			}
		}
	}
	/**
	 * -2 means no REQUEST_ADD code has arrived yet. A code of -1 makes the new attachment target
	 * the "business_ships" table.
	 */
	private int sourceType = -2;

	/**
	 * Hides both nav buttons first, so each case turns on only what its page needs. Cases that
	 * launch an activity or send a request leave fragment null, and nothing is pushed for them.
	 */
	private void showFragment(int type, Object param) {
		Fragment fragment = null;
		btn1.setVisibility(View.GONE);
		btn2.setVisibility(View.GONE);
		switch (type) {
			case TYPE_DETAIL:
				btn1.setVisibility(View.VISIBLE);
				btn1.setText(getString(R.string.fenxiang_r6h));
				btn2.setVisibility(View.VISIBLE);
				btn2.setText(getString(R.string.dayin_l7a));
				tvTitle.setText(getString(R.string.dingdanxiangqing_t43));
				titleStack.add(getString(R.string.dingdanxiangqing_t43));
				fragment =
						MOrderDetailFragment.newInstance(
								orderId,
								getIntent().getStringExtra("company_id"),
								isUnion);

				break;
			case MOutStoreFragment.REQUEST_SHIP_SAVE:
				tvTitle.setText(getString(R.string.fujian_bm0));
				titleStack.add(getString(R.string.fujian_bm0));

				// Expects a Map. With null the title changes and grows titleStack, but no page is
				// added.
				if (param != null) {
					fragment = MOrderExtraFileFragment.newInstance(null, (Map) param,false,isUnion);
				}
				break;
			case MOrderDetailFragment.ADDRESS_PAGE:// 点击收货地址
				tvTitle.setText(getString(R.string.shouhuodizhi_nmg));
				titleStack.add(getString(R.string.shouhuodizhi_nmg));
				fragment = MReceiveAddrListFragment.newInstance(((MOrderDetailResult.MOrderDetailData) param).getOrders_id(), null);
				break;
			// Adds no page. It posts the chosen address under code 590 and updates the detail
			// page's consignee at once, without waiting for the reply.
			case MReceiveAddrListFragment.REQUEST_SELECT_ADDRESS:
				btn2.setVisibility(View.VISIBLE);
				btn2.setText(getString(R.string.dayin_l7a));
				for (Fragment fpage : getSupportFragmentManager().getFragments()) {
					if (fpage instanceof MOrderDetailFragment) {
						MOrderAddressModel addressModel = (MOrderAddressModel) param;

						Map<String, Object> paramValue = new HashMap<String, Object>();
						paramValue.put("skey", AppUtils.extraStringTwo);
						paramValue.put("orders_id", orderId);
						paramValue.put("consignee", addressModel.getConsignee());// 收货人
						paramValue.put("consignee_contact", addressModel.getConsignee_contact());
						paramValue.put("consignee_phone", addressModel.getConsignee_phone());// 收货人电话
						paramValue.put("consignee_address", addressModel.getConsignee_address());// 收货地址
						paramValue.put("city_id", addressModel.getCity_id());

						Map<String, String> urlParams = new HashMap<String, String>();
						urlParams.put("c", "OrderManager");
						urlParams.put("a", "updateInfoAddress");
						urlParams.put("val", JsonUtil.mapToJsonString(paramValue));

						String url = C.BaseUrl;
						ZenviDexNet.doPostWithHandleError(this, url, 590, urlParams);

						((MOrderDetailFragment) fpage).updateConsignee(addressModel);
					}
				}
				break;
			case MOrderDetailFragment.LOG_PAGE:
				tvTitle.setText(getString(R.string.caozuorizhi_wnq));
				titleStack.add(getString(R.string.caozuorizhi_wnq));
				fragment = MOperateLogFragment.newInstance((List) param);
				break;
			case MOrderDetailFragment.OUT_STORE_PAGE://点击出库
				tvTitle.setText(getString(R.string.chuku_jpg_mannger));
				titleStack.add(getString(R.string.chuku_jpg_mannger));
				fragment = MOutStoreFragment.newInstance(param.toString(),deliveryType,isUnion);
				break;
			case MOrderDetailFragment.PAYMENT_PAGE:
				tvTitle.setText(getString(R.string.shoukuanjilu_yks));
				titleStack.add(getString(R.string.shoukuanjilu_yks));
				fragment = MPayRecordFragment.newInstance((Map) param);
				break;
			case MOrderDetailFragment.ORDER_STATUS_PAGE:
				tvTitle.setText(getString(R.string.dingdanzhuangtai_ede));
				titleStack.add(getString(R.string.dingdanzhuangtai_ede));
				fragment = MOrderStatusFragment.newInstance((Map) param);
				break;
			case 300:
				tvTitle.setText(getString(R.string.fukuanxiangqing_mh3));
				titleStack.add(getString(R.string.fukuanxiangqing_mh3));
				fragment = MBudgetDetailFragment.newInstance(param.toString(),0);
				break;
			// Opens the editor for result code 8888 with the invoice and client cached by
			// INVOICE_PAGE. onActivityResult pops back on RESULT_OK.
			case TYPE_INVOICE_EDIT:
				btn2.setVisibility(View.VISIBLE);
				Intent intent = new Intent(this, MInvoiceEditActivity.class);
				intent.putExtra("data", invoiceInfo);
				intent.putExtra("order_id", orderId);
				intent.putExtra("client_id", clientId);
				AppUtils.startActivityForResultWithAnim(intent, this,8888);
				break;
			// Caches the invoice and client id, so btn2, relabelled as edit here, can later open
			// TYPE_INVOICE_EDIT.
			case MOrderDetailFragment.INVOICE_PAGE:
				MOrderDetailResult.MOrderDetailData orderData = (MOrderDetailResult.MOrderDetailData)param;
				invoiceInfo = orderData.getInvoice();
				clientId = orderData.getClient_id();
				btn2.setVisibility(View.VISIBLE);
				btn2.setText(getString(R.string.bianji_aeh));
				tvTitle.setText(getString(R.string.fapiaoxinxi_mr1));
				titleStack.add(getString(R.string.fapiaoxinxi_mr1));
				fragment = MInvoiceFragment.newInstance(invoiceInfo,orderData.getStatus());
				break;
			case MOrderDetailFragment.EXTRA_PAGE:
				tvTitle.setText(getString(R.string.dingdanfujian_uy9));
				titleStack.add(getString(R.string.dingdanfujian_uy9));
				fragment = MOrderAttachmentFragment.newInstance(param.toString(),null,false,isUnion);
				break;
			case MOrderDetailFragment.MESSAGE_PAGE:
				tvTitle.setText(getString(R.string.dingdanliuyan_f8o));
				titleStack.add(getString(R.string.dingdanliuyan_f8o));
				fragment = new MOrderCommentNewFragment(orderId);
				break;
			case MOrderDetailFragment.GOODS_PAGE:
				MOrderDetailResult.MOrderDetailData mOrderDetailData = (MOrderDetailResult.MOrderDetailData) param;
				tvTitle.setText(getString(R.string.shangpinqingdan_awi));
				titleStack.add(getString(R.string.shangpinqingdan_awi));
				fragment = MOrderGoodsFragment.newInstance(mOrderDetailData,isUnion);
				if (null==mOrderDetailData||(!getString(R.string.daishenhe_rjk).equals(mOrderDetailData.getStatus()) && !getString(R.string.daihejia_ale).equals(mOrderDetailData.getStatus())) || isUnion) {
					btn2.setVisibility(View.GONE);
				}else{
					btn2.setVisibility(View.GONE);
					btn2.setText(getString(R.string.bianji_aeh));
				}
				break;
			case 1100:
				List mVoucherImgModels = (List) param;
				tvTitle.setText(getString(R.string.pingzhengtupian_zpl));
				titleStack.add(getString(R.string.pingzhengtupian_zpl));
				fragment = MBudgetPictureListFragment.newInstance(mVoucherImgModels,false);
				break;
			case MReceiveAddrListFragment.REQUEST_ADD:
				btn2.setText(getString(R.string.queding_mqj));
				btn2.setVisibility(View.VISIBLE);
				tvTitle.setText(getString(R.string.xinzengshou_l6q));
				titleStack.add(getString(R.string.xinzengshou_l6q));
				fragment = new MReceiveAddrAddFragment(orderId, null);
				break;
			case MOutStoreFragment.REQUEST_SHIP_ITEM:
				tvTitle.setText(getString(R.string.wuliuxinxi_tz6));
				titleStack.add(getString(R.string.wuliuxinxi_tz6));
				fragment = MShipsInfoFragment.newInstance((OrderDetailResult.OrderShipsList) param);
				break;
			case MOutStoreFragment.REQUEST_SHIP_STATUS:
				// Only union orders with deliveryType 0 use the delivery-list title; every other
				// combination gets the out-store list title.
				if (isUnion&&(deliveryType==0)) {
					tvTitle.setText(getString(R.string.fahuoqingdan_bi5));
					titleStack.add(getString(R.string.fahuoqingdan_bi5));
				}else{
					tvTitle.setText(getString(R.string.chukuqingdan_l0b));
					titleStack.add(getString(R.string.chukuqingdan_l0b));
				}
				fragment = MOutStoreGoodsFragment.newInstance(((Object[])param)[0].toString(),deliveryType,isUnion);
				break;
			case MOutStoreFragment.REQUEST_SHIP_ATTACHMENT:
				tvTitle.setText(getString(R.string.shangpinqingdan_awi));
				titleStack.add(getString(R.string.shangpinqingdan_awi));
				// param must be a String array with at least two entries. A different type throws
				// ClassCastException.
				fragment = MOrderOutGoodsFragment.newInstance(
						((String[]) param)[0], ((String[]) param)[1], isUnion,shipStatus);
				break;
			case MSendGoodsInfoFragment.REQUEST_LOGISTICS://选择物流
				tvTitle.setText(getString(R.string.xuanzewu_zzy));
				titleStack.add(getString(R.string.xuanzewu_zzy));
				Map logisticItem = null;
				List logisticsModels = null;
				// Any param that is not an Object array leaves both values null for the picker.
				if (param instanceof Object[]) {
					Object[] obj = (Object[])param;
					logisticItem = (Map) obj[0];
					logisticsModels = (List)obj[1];
				}
				fragment = MLogisticsChoiseFragment.newInstance(logisticItem,logisticsModels);
				break;
			case 3001://售后填写发货信息
				tvTitle.setText(getString(R.string.tianxiefa_bta));
				titleStack.add(getString(R.string.tianxiefa_bta));
				fragment = MSendGoodsInfoFragment.newInstance(null == param ? null : param.toString(),isUnion,deliveryType);
				break;
			case MOutStoreFragment.REQUEST_SHIP_EXTRA:
				tvTitle.setText(getString(R.string.shangpinqingdan_awi));
				titleStack.add(getString(R.string.shangpinqingdan_awi));
				fragment = MOrderOutGoodsFragment.newInstanceWithPartialReceipt(
						((String[]) param)[0], ((String[]) param)[1], isUnion,true,shipStatus);
				break;
			case 405://开单中的出库单
				tvTitle.setText(getString(R.string.shangpinqingdan_awi));
				titleStack.add(getString(R.string.shangpinqingdan_awi));
				fragment = MOrderOutGoodsFragment.newInstanceWithList(((Object [])param)[0].toString(), (List)((Object [])param)[1]);
				break;
			case MOrderAttachmentFragment.ADD_FILE_REQUEST:
				Intent attrIntent = new Intent(this,MOrderUploadAttachmentActivity.class);
				// param is {allowed count as text, order id}. A non-numeric count throws
				// NumberFormatException before the upload screen opens.
				attrIntent.putExtra("allowUploadCount", Integer.parseInt(((String[])param)[0]));
				attrIntent.putExtra("order_id", ((String[])param)[1]);
				attrIntent.putExtra("isUnion",isUnion);
				startActivity(attrIntent);
				break;
			case MOrderExtraFileFragment.REQUEST_ADD:
				tvTitle.setText(getString(R.string.xinzengfujian_cu1));
				titleStack.add(getString(R.string.xinzengfujian_cu1));
				String shipsType = ((String[])param)[0];
				String shipId = ((String[])param)[1];

				// param is {ships type as text, ship id}, and the type is parsed to int the same
				// way as in ADD_FILE_REQUEST.
				MOrderUpdateFragment updateFragment =
						MOrderUpdateFragment.newInstance(Integer.parseInt(shipsType), shipId);
				if (sourceType == -1) {
					updateFragment.setContentTable("business_ships");
				}
				fragment = updateFragment;
				break;
			case 910:
				tvTitle.setText(getString(R.string.fujian_bm0));
				titleStack.add(getString(R.string.fujian_bm0));
				fragment = ShowExtraFragment.newInstance(param.toString());
				break;
			case MBudgetPictureListFragment.REQUEST_OPEN_FILE:
				tvTitle.setText(getString(R.string.tupianxiangqing_vkl));
				titleStack.add(getString(R.string.tupianxiangqing_vkl));
				fragment = MBudgetPictureDetailFragment.newInstance(param.toString());
				break;

		}
		// Pages are added, not replaced, so lower pages stay alive and reachable by list index.
		// The back-stack name is the class name, which refreshDetailFragment uses to pop back to
		// the detail page.
		if (fragment != null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.home_framel, fragment,
							fragment.getClass().toString())
					.addToBackStack(fragment.getClass().getName()).commit();
		}
	}

	@Override
	public void networkError(int requestCode, Object result, Exception exception) {
		NetworkCallbackHelper.handleNetworkError(this, requestCode, result, exception);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME); // 保证 onPageStart 在onResume 之前调用,因为 onPageStart
												// 中会统计 onResume
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
		MobclickAgent.onPause(this);
	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
		NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
	}

	@Override
	public void networkFailure(int requestCode, Object params) {

	}

	/**
	 * Only codes 508 and 1031 are acted on; other successful replies are ignored here.
	 */
	@Override
	public void networkSuccess(int requestCode, Object result) {
		switch (requestCode) {
			case 508:
				// Flags the reload first and pops the add page now. The second pop, 300 ms later
				// on this thread's looper, leaves the address list, so the detail page reloads via
				// needRefresh.
				needRefresh = true;
				ToastUtils.showToast(getApplicationContext(),
						getString(R.string.tianjiashou_w51));

				popFragment();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						popFragment();
					}
				}, 300);
				break;

			case 1031:
				// The offline goods map and cart are cleared even if the reply cannot be parsed.
				// In that case no editor opens.
				MHomeActivity.offlineGoodsMap.clear();
				CartManager.clearCartItems();
				MSubmitReturnModel bean = JsonUtil.parseObject(result.toString(), MSubmitReturnModel.class);
				if (bean != null && bean.getData()!= null) {
					List<MSubmitReturnModel.DataBean.ListBean> list = bean.getData().getList();
					// Both lists are filtered by brand permission before prices are cached and
					// remarks saved, so dropped goods leave no cache entries.
					BrandPermission.filterDataBeanList(list);
					if (bean.getData().getCart() != null) {
						List<MSubmitReturnModel.ReturnCart> returnCarts = bean.getData().getCart();
						BrandPermission.filterReturnCarts(returnCarts);
						GoodsPriceCache.save(bean,true);
						saveCartRemarks(bean.getData().getClient_id(),returnCarts);
					}
					MHomeActivity.setOfflineCartData(list, true);
					Intent order = new Intent(this, MNewPlaceODActivity.class);
					order.putExtra("orders_id", orderId);
					order.putExtra("IsEditOrder", true);
					order.putExtra("client_id", bean.getData().getClient_id());
					// The editor result comes back as 9999, which makes onActivityResult reload
					// the goods page if it is on top.
					AppUtils.startActivityForResultWithAnim(order,this,9999);
					MOrderValetActivity.isOrderMode = true;
				}
				break;
		}
	}

	/**
	 * Starts a new cart UUID on each call. Every returned line goes into returnCartMap under goods
	 * id followed by price id, and each non-empty remark or gift remark becomes a mark.
	 */
	private void saveCartRemarks(String clientId, List<MSubmitReturnModel.ReturnCart> remarks) {
		MCartActivity.formattedUuid = UUID.randomUUID().toString();
		List<MCartMark> cartMarks = new ArrayList<>();

		for (MSubmitReturnModel.ReturnCart cart : remarks) {
			MHomeActivity.returnCartMap.put(cart.getGoods_id()+cart.getPrice_id(), cart);
			if (!StringUtils.isEmpty(cart.getRemark())) {
				MCartMark mark = new MCartMark();
				mark.markId = MCartActivity.formattedUuid + clientId +cart.getGoods_id();
				mark.accountId = clientId;
				mark.goodsId = cart.getGoods_id();
				mark.uuid = MCartActivity.formattedUuid;
				mark.content = cart.getRemark();
				cartMarks.add(mark);
			}
			if (!StringUtils.isEmpty(cart.getGift_remark())) {
				MCartMark mark = new MCartMark();
				mark.markId = MCartActivity.formattedUuid +clientId +cart.getGoods_id()+"_GIFT";
				mark.accountId = clientId;
				mark.goodsId = cart.getGoods_id()+"_GIFT";
				mark.uuid = MCartActivity.formattedUuid;
				mark.content = cart.getGift_remark();
				cartMarks.add(mark);
			}
		}

		CartManager.saveCartMarks(cartMarks);
	}

	public void setPendingParam(String title) {
		this.pendingParam = title;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any result code, but reloads only when the last fragment in the list is the
		// goods page.
		if (requestCode==9999){
			Fragment fg = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size()-1);
			if (fg instanceof MOrderGoodsFragment){
				((MOrderGoodsFragment) fg).loadOrderGoods();
			}
		}else if (requestCode==8888&&resultCode==RESULT_OK){
			needRefresh = true;
			btn2.setVisibility(View.GONE);
			popFragment();
			ToastUtils.showToast(getApplicationContext(), getString(R.string.xiugaichenggong_cgx));
		}
	}

	/**
	 * Back goes through popFragment, so titleStack stays aligned and the last page closes the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		popFragment();
	}

	/**
	 * Union orders get a print-or-settings popup, and the others go straight to the web preview.
	 */
	public void showPrintOptions() {
		if (isUnion) {
			showPrintChoice();
		} else {
			previewPrint();
		}
	}

	private void showPrintChoice() {
		List<ItemListPopup.PopupItem> titles = new ArrayList<>();
		titles.add(new ItemListPopup.PopupItem(R.drawable.print,getString(R.string.dayin_l7a)));
		titles.add(new ItemListPopup.PopupItem(R.drawable.bz,getString(R.string.shezhi_ase)));

		new ItemListPopup(this,titles, new CodedCallback() {
			@Override
			public void callBack(int code, Object object) {
				// Code 0 is the first popup item (print) and code 1 the second (settings),
				// matching the order the items were added.
				if (code == 0) {
					previewPrint();
				} else if (code == 1) {
					if (isUnion) {
						Intent printSettingIntent = new Intent(MOrderDetailActivity.this, PrintSettingActivity.class);
						printSettingIntent.putExtra("company_id",getIntent().getStringExtra("company_id"));
						printSettingIntent.putExtra("orders_id", orderId);
						printSettingIntent.putExtra("come_from", PrintComefromType.Come_From_MOrder_Detail);
						AppUtils.startActivityWithAnim(printSettingIntent, MOrderDetailActivity.this);
					}else {
						Intent intent = MPrintSettingActivity.Companion.newIntent(getContext());
						AppUtils.startActivityWithAnim(intent,MOrderDetailActivity.this);
					}
				}
			}
		}).toggle(btn2);
	}

	private void previewPrint() {
		if (isUnion) {
			printWithDevice();
		}else if (!isFinishing() && !isDestroyed()){
			Map<String, String> domains = DomainManager.getDomains();
			String bfCenterServiceUrl = domains == null ? null : domains.get("bff-order");
			// Needs both the order id and the "bff-order" domain. Without either, a toast is shown
			// and nothing opens.
			if (TextUtils.isEmpty(orderId)
					|| TextUtils.isEmpty(bfCenterServiceUrl)) {
				ToastUtils.showToast(MOrderDetailActivity.this,"打印预览参数无效");
			}else {
				// The preview URL gets orders_id as a query parameter, and the preview screen
				// receives a one-element list holding that URL and the order id.
				Map<String,Object> param = Collections.singletonMap("orders_id",orderId);
				String previewUrl = ListExtensionsKt.appendQueryParams(bfCenterServiceUrl + "/order/detail/previewPrint", param);

				Map<String,String> queryParams = new LinkedHashMap<>();
				queryParams.put("previewServiceUrl",previewUrl);
				queryParams.put("orders_id",orderId);
				String title = "订货单";

				Intent printIntent = MCloudPrintPreviewWebViewActivity.createIntent(this,
						Collections.singletonList(Collections.unmodifiableMap(queryParams)),
						title);
				if(printIntent != null) {
					AppUtils.startActivityWithAnim(printIntent, this);
				}
			}
		}
	}

	/**
	 * With no printer connected, a dialog offers the print settings, reached after Bluetooth is
	 * prepared and permission requested. With a printer connected, the device print preview opens.
	 */
	private void printWithDevice(){
		if (!com.zj.command.sdk.PrinterSdk.getInstance().isConnected(null)) {
			new DHBConfirmDialog(MOrderDetailActivity.this,
					R.style.MyDialog,
					getString(R.string.weilianjie_fim),
					getString(R.string.quxiao_yiv),
					getString(R.string.qushezhi_lco),
					new DHBConfirmDialog.ButtonCallback() {

						@Override
						public void onLeftClick(Dialog dialog) {
							dialog.dismiss();
						}

						@Override
						public void onRightClick(Dialog dialog) {
							dialog.dismiss();
							BluetoothServiceManager.Companion.getInstance().prepare();
							requestBluetoothPermission(this::openPrintSetting);
						}

						private void openPrintSetting(boolean available) {
							Intent printSettingIntent = new Intent(MOrderDetailActivity.this, PrintSettingActivity.class);
							printSettingIntent.putExtra("company_id",getIntent().getStringExtra("company_id"));
							printSettingIntent.putExtra("orders_id", orderId);
							printSettingIntent.putExtra("come_from", PrintComefromType.Come_From_MOrder_Detail);
							AppUtils.startActivityWithAnim(printSettingIntent, MOrderDetailActivity.this);
						}

					}).show();
		} else {
			Intent intent = new Intent(this, MPrintPreviewActivity.class);
			intent.putExtra("visible", true);
			intent.putExtra("order_id", orderId);
			intent.putExtra("come_from", PrintComefromType.Come_From_MOrder_Detail);
			intent.putExtra("company_id", getIntent().getStringExtra("company_id"));
			AppUtils.startActivityWithAnim(intent,this);
		}
	}

	/**
	 * Only changes btn2 while it shows the print label. Status "F" hides it, and any other value
	 * shows it.
	 */
	public void setShipStatus(String shipStatus) {
		this.shipStatus = shipStatus;
		if (getString(R.string.dayin_l7a).equals(btn2.getText().toString())) {
			if ("F".equals(shipStatus)) {
				btn2.setVisibility(View.GONE);
			}else {
				btn2.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Updates the status buttons of the first detail page found. With isSaied, it also pops every
	 * page above the detail page by its back-stack name; flag 0 keeps the detail entry itself, and
	 * any failure is only logged.
	 */
	public void refreshDetailFragment(final String shipStatus,boolean isSaied) {
		for (Fragment fm : getSupportFragmentManager().getFragments()) {
			if (fm instanceof MOrderDetailFragment) {
				((MOrderDetailFragment) fm).updateStatusButtons(shipStatus);
				break;
			}
		}
		if (isSaied) {
			try {
				getSupportFragmentManager().popBackStackImmediate("rs.dhb.manager.order.activity.MOrderDetailFragment", 0);
			} catch (Exception e) {
				Logger.info(TAG,"popBackStackImmediate error ",e);
			}
		}
	}
}
