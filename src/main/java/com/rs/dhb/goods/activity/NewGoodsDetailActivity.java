/*
 * Shows one product's detail page and wires its actions: cart, favourite, share, chat, related
 * goods, promotions, combo packages and an embedded HTML description with full-screen video.
 * onCreate resolves the goods id from an extra, a deep-link query or a serialized cart item, then
 * asks GoodsDetailPresenter to load it. The presenter answers through the GoodsDetailView methods;
 * onGoodsDetailLoaded stores goodsDetail, renders it with bindGoodsDetail, then starts the
 * related-goods, sale, combined-price, video and poster requests. bindGoodsDetail runs again on
 * every onResume and whenever the options sheet closes, so each rendering step guards against
 * adding views or data twice. Mutable state (goodsDetail, unit, goodsItems, selectedGoodsId) is
 * shared between these callbacks. Results from the dialogs all arrive as numeric codes through
 * dialogCallback.
 */
package com.rs.dhb.goods.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimeza.carptree.business.network.okhttp.ApiRegistry;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.netease.nimlib.sdk.StatusCode;
import com.orhanobut.logger.Logger;
import com.rs.dhb.config.DebugConfig;
import com.rs.push.IMStateListener;
import com.rs.push.R;
import com.rs.dhb.base.activity.CommonX5ClientWebViewActivity;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.ExtraInfoAdapter2;
import com.rs.dhb.base.adapter.GoodsBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.PromotionAdapter2;
import com.rs.dhb.base.adapter.SaleAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.helper.AiRecommendEntryHelper;
import com.rs.dhb.goods.helper.BottomBarHelper;
import com.rs.dhb.goods.helper.GoodsCombinedPriceHelper;
import com.rs.dhb.goods.helper.GoodsOptionsLoader;
import com.rs.dhb.goods.helper.GoodsStockUtil;
import com.rs.dhb.goods.helper.GoodsTipViewKt;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsSale;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.present.GoodsDetailPresenter;
import com.rs.dhb.me.activity.ContactProviderActivity;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.push.tencent.PushIntentRouter;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.sale.activity.SaleListActivity;
import com.rs.dhb.share.activity.ShareTitleSetActivity;
import com.rs.dhb.share.view.ShareDialog;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.ShoppingCarItem;
import com.rs.dhb.tools.okhttp.ObservableExtensionsKt;
import com.rs.dhb.tools.okhttp.response.GoodsVideoInfo;
import com.rs.dhb.tools.okhttp.response.MiniProgramInfo;
import com.rs.dhb.utils.AppConfigFlagsKt;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.DecimalCalculator;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.utils.HtmlUtils;
import com.rs.dhb.utils.ImServiceUtil;
import com.rs.dhb.utils.ImageFormatHelper;
import com.rs.dhb.view.ClickCallback;
import com.rs.dhb.view.CouponGetDialog;
import com.rs.dhb.view.EmptyState;
import com.rs.dhb.view.ErrorState;
import com.rs.dhb.view.FullPicPopup;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.RecyclerScrollView;
import com.rs.dhb.view.SkinTextView;
import com.rs.dhb.view.TextBgHintView;
import com.rs.dhb.view.other.GridItemDecoration;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zy.multistatepage.MultiStateContainer;
import com.zy.multistatepage.MultiStateBinder;

import collection.ListUtils;

import contract.GoodsDetailView;

import data.dhb.CartManager;

import org.jsoup.Jsoup;

import io.reactivex.rxjava3.core.ObservableSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import number.NumberUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.nodes.Element;

import prefs.ToastUtils;

import rs.dhb.manager.goods.model.MGoodsDetailResult;
import rs.dhb.manager.view.GoodsShareDialog;

import util.StringUtils;

/**
 * Implements GoodsDetailView so the presenter can push loaded data and state changes back.
 * goodsDetail stays null until the first successful load, so handlers that read it either check
 * for null or are only reachable after binding.
 */
public class NewGoodsDetailActivity extends DHBActivity implements GoodsDetailView {
	public static final String TAG = "NewGoodsDetailActivity";
	@BindView(R.id.ib_back)
	ImageButton mIbBack;
	@BindView(R.id.chat)
	TextView chatBtn;
	@BindView(R.id.scrollView)
	RecyclerScrollView scrollView;
	@BindView(R.id.sale_layout)
	LinearLayout saleLayout;
	@BindView(R.id.sale_list)
	RealHeightListView saleListV;
	@BindView(R.id.uni_big_line)
	TextView uniBigLine;
	@BindView(R.id.promotion_layout)
	LinearLayout promotionLayout;
	@BindView(R.id.promotion_big_line)
	TextView promotionBigLine;
	@BindView(R.id.promotion_line)
	TextView promotionLine;
	@BindView(R.id.package_big_line)
	TextView packageBigLine;
	@BindView(R.id.prom_list)
	RealHeightListView promotionListV;
	@BindView(R.id.gds_dtl_extra_lv)
	RealHeightListView extraLV;
	@BindView(R.id.gds_dtl_rl_lv)
	RecyclerView rltvGoodsRV;
	@BindView(R.id.root_layout)
	RelativeLayout rootLayout;
	@BindView(R.id.back_top)
	ImageView back2UpBtn;
	@BindView(R.id.id_webview_father_fl)
	FrameLayout id_webview_father_fl;
	@BindView(R.id.id_webview_full_fl)
	FrameLayout id_webview_full_fl;
	@BindView(R.id.gds_dtl_content_wv)
	WebView contentV;
	@BindView(R.id.love)
	TextView loveBtn;
	@BindView(R.id.share)
	TextView shareBtn;
	@BindView(R.id.goodsdetail_back)
	RelativeLayout backBtn;
	@BindView(R.id.cart)
	RelativeLayout jp2cartBtn;
	@BindView(R.id.number)
	TextView cartNumV;
	@BindView(R.id.min_num)
	TextView orderNumV;
	@BindView(R.id.fgm_goods_act)
	RollPagerView goodsPictrue;
	@BindView(R.id.gds_detail_name)
	TextView goodsNameV;
	@BindView(R.id.text_rl)
	TextView rltV;
	@BindView(R.id.gds_goods_model)
	TextView goodsModelV;
	@BindView(R.id.gds_detail_num)
	TextView goodsNumberV;
	@BindView(R.id.gds_goods_type)
	TextView goodsType;
	@BindView(R.id.gds_detail_price)
	TextView markPriceV;
	@BindView(R.id.gds_dtl_a_price)
	TextView wholePriceV;
	@BindView(R.id.oldPrice)
	TextView sgOldPriceV;
	@BindView(R.id.btn_layout)
	LinearLayout btnLayout;
	@BindView(R.id.tc_sv)
	LinearLayout mScrollView;
	@BindView(R.id.tc_money_tv)
	TextView mTcMoneyV;
	@BindView(R.id.tc_count_tv)
	TextView mTcCountV;
	@BindView(R.id.tc_sub_layout)
	RelativeLayout mTcTitleLayout;
	@BindView(R.id.layout_goods_attachment)
	RelativeLayout layoutGoodsAttachment;
	@BindView(R.id.line_attachments)
	View lineAttachments;
	@BindView(R.id.tc_promotion)
	LinearLayout mTcPromotionLayout;
	@BindView(R.id.btn_l5)
	View chatLayout;
	@BindView(R.id.addBtn)
	SkinTextView cartBtn2;

	/**
	 * Holds the five stage-price rows. bindGoodsDetail makes it visible only for single-unit goods
	 * that have a non-empty number_price list and a policy with showStagePrice set.
	 */
	@BindView(R.id.single_layout)
	LinearLayout singlePriceLayout;
	@BindView(R.id.m_price_layout)
	LinearLayout stagePriceLayout;
	@BindView(R.id.m1_price_layout)
	LinearLayout stage1PriceLayout;
	@BindView(R.id.m1_num)
	TextView stage1NumV;
	@BindView(R.id.m1_priceV)
	TextView stage1PriceV;
	@BindView(R.id.m1_unitV)
	TextView stage1UnitV;
	@BindView(R.id.m1_oldPrice)
	TextView stage1OldV;
	@BindView(R.id.m2_price_layout)
	LinearLayout stage2PriceLayout;
	@BindView(R.id.m2_num)
	TextView stage2NumV;
	@BindView(R.id.m2_priceV)
	TextView stage2PriceV;
	@BindView(R.id.m2_unitV)
	TextView stage2UnitV;
	@BindView(R.id.m2_oldPrice)
	TextView stage2OldV;
	@BindView(R.id.m3_price_layout)
	LinearLayout stage3PriceLayout;
	@BindView(R.id.m3_num)
	TextView stage3NumV;
	@BindView(R.id.m3_priceV)
	TextView stage3PriceV;
	@BindView(R.id.m3_unitV)
	TextView stage3UnitV;
	@BindView(R.id.m3_oldPrice)
	TextView stage3OldV;
	@BindView(R.id.m4_price_layout)
	LinearLayout stage4PriceLayout;
	@BindView(R.id.m4_num)
	TextView stage4NumV;
	@BindView(R.id.m4_priceV)
	TextView stage4PriceV;
	@BindView(R.id.m4_unitV)
	TextView stage4UnitV;
	@BindView(R.id.m4_oldPrice)
	TextView stage4OldV;
	@BindView(R.id.m5_price_layout)
	LinearLayout stage5PriceLayout;
	@BindView(R.id.m5_num)
	TextView stage5NumV;
	@BindView(R.id.m5_priceV)
	TextView stage5PriceV;
	@BindView(R.id.m5_unitV)
	TextView stage5UnitV;
	@BindView(R.id.m5_oldPrice)
	TextView stage5OldV;
	@BindView(R.id.btn_poster_share)
	View posterShareBtn;
	@BindView(R.id.btn_poster_share_wrap)
	FrameLayout posterShareBtnWrap;
	@BindView(R.id.lys_layout)
	RelativeLayout lysLayout; // 联营商父布局
	@BindView(R.id.lys_name)
	TextView lysNameV; // 联营商信息

	@BindView(R.id.spc_txt)
	TextView spcTxtV;

	/**
	 * Profit block. updateProfitView shows it only when the profit config is on and the profit is
	 * non-zero.
	 */
	@BindView(R.id.id_item_goods_detail_maoli_inc)
	View id_item_goods_detail_maoli_inc;
	@BindView(R.id.id_min_price_tv)
	TextView id_min_price_tv;
	@BindView(R.id.id_min_price_units_tv)
	TextView id_min_price_units_tv;
	@BindView(R.id.id_zhuan_price_tv)
	TextView id_zhuan_price_tv;
	@BindView(R.id.id_profit_rate_tv)
	TextView id_profit_rate_tv;
	@BindView(R.id.specialTipsTv)
	TextView specialTipsTv;

	/**
	 * Whole-container saving banner. It is shown either from offer_single_price for multi-unit
	 * goods or from a units entry's discount_price for single-unit goods, and only when the policy
	 * shows old prices.
	 */
	@BindView(R.id.full_promotion_layout)
	LinearLayout fullPromotionLayout;
	@BindView(R.id.sale_price)
	TextView fullPromotionPrice;
	@BindView(R.id.sale_txt)
	TextView fullPromotionText;

	/**
	 * Assigned only when the goods type is "2", in initMultiPriceHelper, just before the combined
	 * detail is requested. It stays null for every other type.
	 */
	private GoodsCombinedPriceHelper multiPriceHelper;

	// 商品数量
	private double quantity;

	// 选择的单位
	private String unit;

	// 商品id
	private String goodsId;
	/**
	 * Value of the "from" extra. When it equals "goods_list", back() reports RESULT_OK before
	 * finishing.
	 */
	private String fromPage;
	// 商品详情数据
	private NGoodsDetailResult.NGoodsDetailData goodsDetail;
	// 商品图片
	private String[] pictureUrls;

	/**
	 * Full-size picture popup. It is built on the first banner tap with the current pictureUrls
	 * and reused for later taps. onDestroy drops the reference.
	 */
	private FullPicPopup unitPickerDialog;
	/**
	 * Created in loadVideoInfo before the video requests start. sendVideoToMiniProgram uses it
	 * once a video has been found.
	 */
	private BottomBarHelper bottomBarHelper;
	/**
	 * Related goods list from onRelatedGoodsLoaded. The same list instance is handed to
	 * goodsAdapter, so adapter positions index straight into it. It is null until related goods
	 * arrive.
	 */
	private List<GoodsItem> goodsItems;

	/**
	 * Created in onCreate. Every load, like, share and chat action goes through it.
	 */
	private GoodsDetailPresenter goodsPresenter;
	/**
	 * Related-goods adapter, null until onRelatedGoodsLoaded gets a non-empty list. Every refresh
	 * path checks it for null first.
	 */
	private GoodsListBigImgAdapter goodsAdapter;
	/**
	 * Set only when the "image" extra is a String.
	 */
	private String imageUrl;
	private SimpleDraweeView placeholderView;
	/**
	 * The most recent share dialog built by showShareOptions. onActivityResult writes an edited
	 * title (request 100) or price (request 200) back into it, and code 3 of dialogCallback reads
	 * its current name and price.
	 */
	private GoodsShareDialog shareDialog;

	// 选中的商品id
	private String selectedGoodsId;

	/**
	 * Options loader whose results come back through dialogCallback. openCartSheet and the
	 * related-goods type 201 action both call loadOptions on it.
	 */
	private GoodsOptionsLoader shareManager;

	/**
	 * bindGoodsDetail runs on every resume. Without this flag the synthetic full_gift promotion
	 * would be appended to promotion_list again on each pass.
	 */
	private boolean fullGiftAdded = false;
	/**
	 * Keeps initWebSettings, and therefore the HTML load into contentV, to the first bind only.
	 * Later rebinds leave the page and its scroll state alone.
	 */
	private boolean webSettingsApplied = false;

	/**
	 * Shared callback for the share dialog, the add-to-cart dialog and the options loader. Each
	 * dialog reports its outcome as a code plus a payload.
	 */
	private CodedCallback dialogCallback = new CodedCallback() {
		@Override
		public void callBack(int code, Object dialogObj) {
			// 0 applies a CartRequest to the local quantity and unit. 1 and 2 open the title and
			// price editors with request codes 100 and 200, which onActivityResult handles. 3 asks
			// the presenter for share data. 9999 refreshes the related-goods cards.
			switch (code) {
				case 0:
					applyCartRequest(dialogObj);
					break;
				case 1:
					Intent titleSetIntent = new Intent(NewGoodsDetailActivity.this, ShareTitleSetActivity.class);
					titleSetIntent.putExtra("title", dialogObj.toString());
					AppUtils.startActivityForResultWithAnim(titleSetIntent, NewGoodsDetailActivity.this, 100);
					break;
				case 2:
					Intent priceSetIntent = new Intent(NewGoodsDetailActivity.this, GoodsShareActivity.class);
					priceSetIntent.putExtra("goodsId", goodsId);
					AppUtils.startActivityForResultWithAnim(priceSetIntent, NewGoodsDetailActivity.this, 200);
					break;
				case 3:
					// Passes null name and price when no share dialog has been opened yet.
					goodsPresenter.loadShare(NewGoodsDetailActivity.this, goodsId, shareDialog != null ? shareDialog.getGoodsName() : null, shareDialog != null ? shareDialog.getPrice() : null);
					break;
				case 9999:
					refreshCartAdapter();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Receives actions from the related-goods cards. type says which action was taken, position
	 * indexes goodsItems, and obj carries the action payload.
	 */
	private GoodsListBigImgAdapter.GoodsActionListener goodsItemActionListener = new GoodsListBigImgAdapter.GoodsActionListener() {
		// One CartManager per listener, reused for every direct add from a card.
		private CartManager cartManager = new CartManager();

		@Override
		public void onGoodsAction(int type, int position, Object obj, View imageView) {
			// Type 100 opens the options flow. selectedGoodsId is recorded first so that
			// refreshCartSummary later refreshes this card. obj.toString() is the id sent to
			// loadOptions.
			if (type == 100) {
				Logger.d("onBack", getString(R.string.dianjile_sdc) + position);
				selectedGoodsId = goodsItems.get(position).getGoods_id();
				goodsPresenter.loadOptions(NewGoodsDetailActivity.this, obj.toString());
			} else if (type == 200) {
				Logger.d("onBack", getString(R.string.dianjile_jq0) + position);
				selectedGoodsId = goodsItems.get(position).getGoods_id();

				// 不弹DialogCart，直接加入购物车
				// 加动画
				if (obj instanceof CartRequest) {
					CartRequest cartBox = (CartRequest) obj;
					List<CartRequest> list = new ArrayList<>();
					list.add(cartBox);
					cartManager.addCart(NewGoodsDetailActivity.this, list);
					CartManager.animateAddToCart(imageView, jp2cartBtn, rootLayout, getApplicationContext(), () -> {
					});
				}
			} else if (type == 400) {
				Logger.d("onBack", getString(R.string.dianjile_jq0) + position);
				selectedGoodsId = goodsItems.get(position).getGoods_id();
				Map param = (Map) obj;
				List<Map<String, String>> idList = new ArrayList<>();
				Map<String, String> params = new HashMap<>();
				params.put("price_id", (String) param.get("priceId"));
				params.put("goods_id", (String) param.get("goodsId"));
				params.put("number", (String) param.get("number"));
				params.put("units", (String) param.get("units"));
				params.put("options_id", (String) param.get("optionsId"));
				params.put("price", (String) param.get("price"));
				params.put("cvsNumber", (String) param.get("cvsNumber"));
				params.put("hasStgPrice", (String) param.get("hasStgPrice"));
				params.put("stgPrice", (String) param.get("stgPrice"));
				idList.add(params);
				CartManager.discardList(NewGoodsDetailActivity.this, idList);
			} else if (type == 300) {//单个商品详情
				selectedGoodsId = goodsItems.get(position).getGoods_id();
				GoodsItem item = goodsItems.get(position);
				Intent intent = new Intent(NewGoodsDetailActivity.this, NewGoodsDetailActivity.class);
				intent.putExtra("goodsItemId", item.getGoods_id());
				intent.putExtra("isNoGoods", item.getIs_out_of_stock());
				AppUtils.startActivityForResultWithAnim(intent, NewGoodsDetailActivity.this, 300);
			} else if (type == 201) {
				// 商品类型点我下单
				GoodsItem item = (GoodsItem) obj;
				// Type 201 loads options for the tapped goods using its merge id. The result comes
				// back through dialogCallback.
				shareManager.loadOptions(item.getGoods_id(), item.getGoods_merge_id(), null);
			}
		}
	};

	/**
	 * goodsDetail and its type must be non-null here, since equals is called on getType().
	 */
	private void initMultiPriceHelper() {
		if (goodsDetail.getType().equals("2")) {
			multiPriceHelper = new GoodsCombinedPriceHelper(NewGoodsDetailActivity.this);
			goodsPresenter.loadCombinedDetail(NewGoodsDetailActivity.this, goodsId);
		}
	}

	/**
	 * One ButtonClickListener serves every bound button and dispatches on the view id. The chat
	 * area starts hidden and is shown only when IM or customer service is enabled.
	 */
	private void initView() {
		ButtonClickListener listener = new ButtonClickListener();
		cartBtn2.setOnClickListener(listener);
		back2UpBtn.setOnClickListener(listener);
		loveBtn.setOnClickListener(listener);
		shareBtn.setOnClickListener(listener);
		chatBtn.setOnClickListener(listener);
		mIbBack.setOnClickListener(listener);
		jp2cartBtn.setOnClickListener(listener);
		lysLayout.setOnClickListener(listener);
		layoutGoodsAttachment.setOnClickListener(listener);
		posterShareBtn.setOnClickListener(listener);
		mTcTitleLayout.setOnClickListener(listener);
		promotionListV.setOnItemClickListener((parent, view, position, id) -> onPromotionItemClick(parent, view, position, id));
		if (AppConfigFlagsKt.isImOrCustomerServiceEnabled()) {
			chatLayout.setVisibility(View.VISIBLE);
		}

	}

	// 点击事件监听器
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each case matches a view id bound in initView. The lys_layout case reads goodsDetail
			// without a null check; that layout becomes visible only after binding finds a
			// collaborator.
			switch (v.getId()) {
				case R.id.cx_lv_layout_l:
					if (goodsDetail != null && goodsDetail.getFull_gift_id() != null) {
						Intent goodsIntent = new Intent(NewGoodsDetailActivity.this, GoodsListActivity.class);
						goodsIntent.putExtra("full_gift_id", goodsDetail.getFull_gift_id());
						AppUtils.startActivityForResultWithAnim(goodsIntent, NewGoodsDetailActivity.this, 0);
					}
					break;
				// Opens the poster history page in the web container for this goods with sharing
				// turned on. Nothing happens while goodsId is empty.
				case R.id.btn_poster_share:
					if (!StringUtils.isEmpty(goodsId)) {
						String url = C.H5Url + "/mobile-index/aiPoster/history?goods_id=" + goodsId + "&is_share=T";
						url = DebugConfig.url(url);
						CommonX5ClientWebViewActivity.openUrl(NewGoodsDetailActivity.this, url);
					}
					break;
				case R.id.cart:
					// Visitors get the visitor prompt and never reach the cart screen.
					if (ConfigHelper.isVisitor()) {
						ConfigHelper.showVisitor(NewGoodsDetailActivity.this);
						return;
					}

					// The "cart" marker makes refreshCartSummary refresh every related card on
					// return, because any of them may have changed inside the cart.
					selectedGoodsId = "cart";
					Intent intent = new Intent(NewGoodsDetailActivity.this, NewCartActivity.class);
					AppUtils.startActivityWithAnim(intent, NewGoodsDetailActivity.this);
					break;
				case R.id.love:
					goodsPresenter.likeGoods(NewGoodsDetailActivity.this, goodsId);
					break;
				case R.id.share:
					goodsPresenter.loadShareInfo(NewGoodsDetailActivity.this, goodsId);
					break;
				case R.id.addBtn:
					// 加入购物车
					int type = 200;
					// A multi_id other than "0" marks multi-unit goods and sets the type to 100.
					// Single-unit goods keep type 200 and scroll the page back to the top first.
					if (goodsDetail != null && !"0".equals(goodsDetail.getMulti_id())) {// 选择单位
						type = 100;
					} else {
						// 向上滚动到顶部
						scrollView.scrollTo(0, 0);
					}
					openCartSheet(type);
					break;
				case R.id.ib_back:
					back(v);
					break;
				case R.id.back_top:
					// Posting fullScroll runs it on a later pass of the main loop, after the click
					// has finished, instead of inside the click handler.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							scrollView.fullScroll(View.FOCUS_UP);
						}
					});
					break;
				case R.id.tc_sub_layout:
					openComboDetail(0);
					break;
				case R.id.chat:
					// A flag chooses between the contact-provider screen and the presenter's IM
					// chat, which may end in ensureLoginThenOpen.
					if (AppConfigFlagsKt.useContactProvider()) {
						ContactProviderActivity.startWithFlag(context, goodsId);
					} else {
						goodsPresenter.startImChat(NewGoodsDetailActivity.this, goodsId);
					}
					break;
				case R.id.layout_goods_attachment:
					if (!StringUtils.isEmpty(goodsId)) {
						String url = C.H5Url + "/mobile-index/goods/attachment/" + goodsId;
						url = DebugConfig.url(url);
						CommonX5ClientWebViewActivity.openUrl(NewGoodsDetailActivity.this, url);
					}
					break;
				case R.id.lys_layout:
					NewGoodsDetailActivity _this = NewGoodsDetailActivity.this;
					GoodsListActivity.launch(_this, goodsDetail.getCollaborator_id(), goodsDetail.getCollaborator_name());
					break;
			}
		}
	}

	// 全屏播放 类
	public class CustomViewChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
			showFullScreenView(view);
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			restoreWebView();
		}

	}

	/**
	 * 是否涉及到范围价格
	 */
	private boolean isPriceRange(String price) {
		// True only for a non-empty string containing "~". For example "10 ~ 20" gives true, "15"
		// gives false, and null gives false.
		return !TextUtils.isEmpty(price) && price.contains("~");
	}

	/**
	 * 将价格取最小值。范围取最小值。
	 *
	 * eg: 10 ~ 20，处理为10
	 */
	private String formatMinPrice(String price) {
		// Takes the part before the first "~", trims it and rounds it with the system price rule,
		// so "10 ~ 20" becomes the rounded "10". Non-range input, and any exception, returns the
		// input unchanged.
		try {
			if (isPriceRange(price)) {
				return CommonUtil.roundPriceBySystem(price.split("~")[0].trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return price;
	}

	/**
	 * 绘制商品详情页面
	 */
	@SuppressLint("SetTextI18n")
	private void bindGoodsDetail() {
		// With no data it shows a toast and returns, so nothing below runs and the page keeps its
		// previous content.
		if (goodsDetail == null) {
			ToastUtils.show(this, "\u65e0\u8be5\u6570\u636e");
			return;
		}

		ConfigHelper.PriceDisplayPolicy pricePolicy = ConfigHelper.getPriceDisplayPolicy();

		// 轮播图
		initPictureBanner();

		// 商品名称
		int imgResId = -1;
		String trimResource = goodsDetail.getTranslation();
		// A translation value of "2" adds a drawable beside the name. -1 tells setTextImage to add
		// no image.
		if ("2".equals(trimResource)) {
			imgResId = R.drawable.ys;
		}
		CommonUtil.setTextImage(goodsNameV, goodsDetail.getGoods_name(), imgResId);

		if (!StringUtils.isEmpty(goodsDetail.getGoods_model())) {
			goodsModelV.setVisibility(View.VISIBLE);
			goodsModelV.setText("\u578b\u53f7\uff1a" + goodsDetail.getGoods_model());
		}
		// addTagViews fills the tag strip only once, while its container is still empty, so
		// rebinding does not duplicate tags.
		addTagViews(tagLayout, tagGroup, null, goodsDetail.getGoods_type(), goodsDetail.getGoods_new_type());

		// 商品编号
		goodsNumberV.setText(getString(R.string.shangpinbian_t0c) + goodsDetail.getGoods_num());

		// An origin_type of "0" leaves the origin row hidden. Any other value shows its name.
		if (!"0".equals(goodsDetail.getOrigin_type())) {
			goodsType.setVisibility(View.VISIBLE);
			goodsType.setText(getString(R.string.goods_origin_type) + goodsDetail.getOrigin_type_name());
		}

		// 最小起购
		String units = null;
		// With no middle unit, every order_units value other than "base_units" falls through to
		// the container unit. With a middle unit, an unrecognized key yields an empty unit name.
		if (goodsDetail.getMiddle_units() == null) {
			units = goodsDetail.getOrder_units().equals("base_units") ? goodsDetail.getBase_units() : goodsDetail.getContainer_units();
		} else {

			String _unit = goodsDetail.getOrder_units();
			switch (_unit) {
				case "base_units":
					_unit = goodsDetail.getBase_units();
					break;
				case "middle_units":
					_unit = goodsDetail.getMiddle_units();
					break;
				case "container_units":
					_unit = goodsDetail.getContainer_units();
					break;
				default:
					_unit = "";
					break;
			}
			units = _unit;
		}

		// For example, min_order "2" with unit name "box" gives "2box" followed by one of two
		// suffix strings. is_double_sell "1" selects the multiple-of text, anything else selects
		// the plain minimum text.
		String leastOrderStr = goodsDetail.getMin_order() + units
				+ getString("1".equals(goodsDetail.getIs_double_sell()) ? R.string.double_at_least_buy : R.string.qiding_zli);

		//限购
		String leastBuyStr = "";
		// A limit that parses to 0 adds nothing. Any other limit appends a " | " segment with the
		// limit and the name of limit_units.
		if (NumberUtils.parseNumber(goodsDetail.getLimit_order()).doubleValue() != 0d) {
			leastBuyStr = " | \u9650\u8d2d" + goodsDetail.getLimit_order() + goodsDetail.getUnitName(goodsDetail.getLimit_units());
		}
		orderNumV.setText(leastOrderStr + leastBuyStr);

		// 价格根据配置决定显示逻辑
		if (pricePolicy.isTextMode()) {
			// 文案模式：不显示价格，直接显示文案
			if (goodsDetail.getIs_out_of_stock().equals("true")) {
				// Out-of-stock goods get a disabled grey cart button labelled with the
				// inventory-control name. The same block appears in each of the three price
				// branches.
				cartBtn2.setEnabled(false);
				cartBtn2.setText(goodsDetail.getInventory_control_name());
				cartBtn2.setBackgroundResource(R.drawable.btn_rect_gray_z_bg);
			}
			// 显示自定义文案
			wholePriceV.setText(ConfigHelper.formatPriceTextMode(pricePolicy.customText));
			// Text mode shows only the custom text at a larger size and hides every price,
			// old-price and saving view.
			wholePriceV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_34_dip));
			sgOldPriceV.setVisibility(View.GONE);
			singlePriceLayout.setVisibility(View.GONE);
			fullPromotionLayout.setVisibility(View.GONE);
			fullPromotionText.setVisibility(View.GONE);
			markPriceV.setVisibility(View.GONE);
			spcTxtV.setVisibility(View.GONE);
		} else {

			// The label falls back to the default mark-price name. The mark-price row appears only
			// when both label and selling price are non-empty, and it always quotes the price per
			// base unit.
			String label = AppConfigFlagsKt.getSellingPriceName();
			if (TextUtils.isEmpty(label)) {
				label = AppConfigFlagsKt.getDefaultMarkPriceName();
			}
			String sellingPrice = goodsDetail.getSelling_price();
			if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(sellingPrice)) {
				markPriceV.setVisibility(View.VISIBLE);

				SpannableStringBuilder spannable = new SpannableStringBuilder();
				spannable.append(label).append("\uff1a");
				spannable.append(ConfigHelper.formatClientMoney(sellingPrice, markPriceV));
				spannable.append("/").append(goodsDetail.getBase_units());
				markPriceV.setText(spannable);
			} else {
				markPriceV.setVisibility(View.GONE);
			}


			// Multi_Id存在上默认为多单位商品
			if (!"0".equals(goodsDetail.getMulti_id())) {

				// For multi-unit goods the saving banner appears only when old prices are allowed
				// and offer_single_price is numeric. It names the container unit and adds a fixed
				// suffix.
				if (pricePolicy.showOldPrice && StringUtils.isNumber(goodsDetail.getOffer_single_price())) {
					fullPromotionText.setVisibility(View.VISIBLE);
					fullPromotionLayout.setVisibility(View.VISIBLE);

					String containerUnitName = goodsDetail.getContainer_units();
					fullPromotionText.setText("\u6574" + containerUnitName + getString(R.string.sheng_wz73));


					SpannableStringBuilder diff = new SpannableStringBuilder();
					diff.append(ConfigHelper.formatClientMoney(goodsDetail.getOffer_single_price(), fullPromotionPrice));
					diff.append("\u8d77");
					fullPromotionPrice.setText(diff);
				} else {
					fullPromotionText.setVisibility(View.GONE);
					fullPromotionLayout.setVisibility(View.GONE);
				}

				if (goodsDetail.getIs_out_of_stock().equals("true")) {
					cartBtn2.setEnabled(false);
					cartBtn2.setText(goodsDetail.getInventory_control_name());
					cartBtn2.setBackgroundResource(R.drawable.btn_rect_gray_z_bg);
				}


				// Numeric prices are rounded without trailing zeros. The unit comes from
				// getDisplayPriceMap unless small-unit pricing is on, which forces the base unit.
				// The shared unit field is written here, and updateProfitView reads it later.
				Map<String, String> map = getDisplayPriceMap();
				String sellPrice = map.get("price");
				if (StringUtils.isNumber(sellPrice)) {
					sellPrice = CommonUtil.roundBySystemNoZeroEnd(sellPrice, 1);
				}
				unit = map.get("unit");

				if (ConfigHelper.showSmallUnitPrice()) {
					unit = goodsDetail.getBase_units();
				}

				goodsPresenter.refresh();
				// Multi-unit goods always get the fixed suffix after the unit. Single-unit goods
				// get it only when bindWholePrice finds the last stage price equal to the whole
				// price.
				wholePriceV.setText(buildPriceSpan(sellPrice, wholePriceV, unit, " \u8d77"));

				if ("special".equals(goodsDetail.getPromotion_type())) {
					spcTxtV.setVisibility(View.VISIBLE);
				}
			} else {
				if (goodsDetail.getIs_out_of_stock().equals("true")) {
					cartBtn2.setEnabled(false);
					cartBtn2.setText(goodsDetail.getInventory_control_name());
					cartBtn2.setBackgroundResource(R.drawable.btn_rect_gray_z_bg);
				}

				// 设置多价格区间
				List<NOptionsResult.NumberPrice> priceList = goodsDetail.getNumber_price();
				// A null list counts the same as an empty one. Stage rows are bound only when the
				// list has entries and the policy allows stage prices; otherwise the single-price
				// banner logic runs.
				boolean hasMultiPrice = (priceList != null && priceList.size() > 0);
				if (hasMultiPrice && pricePolicy.showStagePrice) {
					singlePriceLayout.setVisibility(View.VISIBLE);
					bindStagePrices(goodsDetail.getNumber_price());
				} else {

					// When ordering in base units, the banner uses the container unit's
					// discount_price. Otherwise it uses the entry for the currently selected unit.
					// A missing entry or a non-numeric discount hides the banner.
					if(pricePolicy.showOldPrice){
						MultiUnitsBean unitsBean = null;
						if ("base_units".equals(goodsDetail.getUnits())) {
							unitsBean = findUnitsBeanByType(goodsDetail, "container_units");
						} else {
							unitsBean = findCurrentUnitsBean(goodsDetail);
						}
						if (unitsBean != null && StringUtils.isNumber(unitsBean.getDiscount_price())) {
							fullPromotionText.setVisibility(View.VISIBLE);
							fullPromotionLayout.setVisibility(View.VISIBLE);
							fullPromotionText.setText("\u6574" + unitsBean.getUnits_name() + getString(R.string.sheng_wz73));
							SpannableStringBuilder diff = new SpannableStringBuilder();
							diff.append(ConfigHelper.formatClientMoney(unitsBean.getDiscount_price(), fullPromotionPrice));
							diff.append("\u8d77");
							fullPromotionPrice.setText(diff);
						} else {
							fullPromotionText.setVisibility(View.GONE);
							fullPromotionLayout.setVisibility(View.GONE);
						}
					}else{
						fullPromotionText.setVisibility(View.GONE);
						fullPromotionLayout.setVisibility(View.GONE);
					}


					singlePriceLayout.setVisibility(View.GONE);
				}

				// Single-unit goods render the main price and struck old price through
				// bindWholePrice, which also recomputes the shared unit field.
				bindWholePrice(wholePriceV, sgOldPriceV);
			}
		}

		// Adds the full gift as a promotion of type "full_gift", creating promotion_list if it is
		// null. The fullGiftAdded flag stops later rebinds from adding it again.
		if (!StringUtils.isEmpty(goodsDetail.getFull_gift_name()) && !fullGiftAdded) {
			NGoodsDetailResult.Promotion gift = new NGoodsDetailResult.Promotion();
			gift.setPromotion_id(goodsDetail.getFull_gift_id());
			gift.setPromotion_name(goodsDetail.getFull_gift_name());
			gift.setPromotion_type("full_gift");
			if (goodsDetail.getPromotion_list() == null) {
				goodsDetail.setPromotion_list(new ArrayList<NGoodsDetailResult.Promotion>());
			}
			goodsDetail.getPromotion_list().add(gift);
			fullGiftAdded = true;
		}

		// 联营商户信息
		if (goodsDetail.getCollaborator() != null) {
			// The collaborator row shows the name, then the contact and phone on a second line.
			// Without a collaborator both the row and its divider are hidden.
			lysLayout.setVisibility(View.VISIBLE);
			lysNameV.setText(getResources().getString(R.string.lianyingshang_x1n) + goodsDetail.getCollaborator().getCollaborator_name() + "\n"
					+ goodsDetail.getCollaborator().getContact() + "        " + goodsDetail.getCollaborator().getPhone());
		} else {
			lysLayout.setVisibility(View.GONE);
			uniBigLine.setVisibility(View.GONE);
		}

		// 商品属性指标
		if (!ListUtils.isEmpty(goodsDetail.getField_data())) {
			// A fresh adapter is set on each bind when field data exists. When the data is absent
			// the existing adapter is left in place.
			extraLV.setAdapter(new ExtraInfoAdapter2(goodsDetail.getField_data()));
		}

		// Settings and HTML are applied on the first bind only; see webSettingsApplied.
		if (!webSettingsApplied) {
			initWebSettings();
			webSettingsApplied = true;
		}

		// 分享功能是否开放
		if (goodsDetail.getIs_share().equals("F")) {
			// INVISIBLE rather than GONE keeps the share slot's space in the bottom bar. Nothing
			// here makes the slot visible again if is_share later changes.
			shareLayout.setVisibility(View.INVISIBLE);
		}

		// 收藏标示是否亮起
		if (!StringUtils.isEmpty(goodsDetail.getIs_follow()) && "T".equals(goodsDetail.getIs_follow())) {
			// Only the "T" state is drawn here. Later toggles are handled by onFollowChanged,
			// which flips the drawable based on loveBtn's selected state.
			Drawable drawable = getResources().getDrawable(R.drawable.topbar_fav_active);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			loveBtn.setCompoundDrawables(drawable, null, null, null);
			loveBtn.setSelected(true);
		}

		// 组合套餐
		if (goodsDetail.getPackage_list() != null) {

			// A non-null package list shows the saving and package count, then adds one card per
			// package. addPackageViews skips the cards once any exist.
			mTcPromotionLayout.setVisibility(View.VISIBLE);

			SpannableStringBuilder sB = new SpannableStringBuilder();
			sB.append(getString(R.string.zuigaosheng_ki0));
			sB.append(ConfigHelper.formatClientMoney(goodsDetail.getPackage_list().getSave_money(), mTcMoneyV));
			mTcMoneyV.setText(sB);

			mTcCountV.setText(getString(R.string.gong_djc) + goodsDetail.getPackage_list().getCount() + "\u4e2a\u5957\u9910");

			List<NGoodsDetailResult.GoodsDetailPackage.DetailPackage> packageBeans = goodsDetail.getPackage_list().getList();
			addPackageViews(packageBeans);
		} else {
			packageBigLine.setVisibility(View.GONE);
		}
		// Scrolls back to the top after every bind, including the rebind on resume.
		scrollView.smoothScrollTo(0, 0);

		// These run last because updateProfitView reads the unit field that the price branches
		// above have just set.
		updateProfitView();
		updateSpecialTips();
	}


	private void updateSpecialTips() {
		// Binds the promotion purchase-limit tip from the current goodsDetail.
		GoodsTipViewKt.bindPromotionLimit(specialTipsTv, goodsDetail);
	}

	private String getStageSymbol(NOptionsResult.NumberPrice numberPrice) {

		// A first stage starting at "0" shows ">" and every other start shows "≥". Only the first
		// row uses this; bindStagePrices writes "≥" directly for rows 2 to 5.
		return numberPrice.getStart().equals("0") ? ">" : "\u2265";
	}


	/**
	 * The unit name follows the units key: base maps to base, middle to middle, anything else to
	 * container, and an empty key keeps the base unit. The price is the selling price in
	 * selling-price mode when present. Otherwise it is price when non-empty, else whole_price; for
	 * example whole_price "12" with an empty price gives "12".
	 */
	private Map<String, String> getDisplayPriceMap() {

		ConfigHelper.PriceDisplayPolicy policy = ConfigHelper.getPriceDisplayPolicy();
		String unitName = goodsDetail.getBase_units();
		if (!StringUtils.isEmpty(goodsDetail.getUnits())) {
			unitName = "base_units".equals(goodsDetail.getUnits()) ? goodsDetail.getBase_units() :
					"middle_units".equals(goodsDetail.getUnits()) ? goodsDetail.getMiddle_units() : goodsDetail.getContainer_units();
		}
		String price;
		if (policy.isSellingPriceMode() && !TextUtils.isEmpty(goodsDetail.getSelling_price())) {
			price = goodsDetail.getSelling_price();
		} else {
			price = goodsDetail.getWhole_price();
			if (!StringUtils.isEmpty(goodsDetail.getPrice())) {
				price = goodsDetail.getPrice();
			}
		}

		Map<String, String> map = new HashMap<>();
		map.put("price", price);
		map.put("unit", unitName);

		return map;
	}


	/**
	 * 确定订货单位
	 */
	private MultiUnitsBean getOrderUnitsBean() {
		// Returns the first units entry whose type equals order_units, or null when none matches.
		// units_list must be non-null.
		for (MultiUnitsBean unitsBean : goodsDetail.getUnits_list()) {
			if (unitsBean.getUnits_type().equals(goodsDetail.getOrder_units())) {
				return unitsBean;
			}
		}
		return null;
	}

	/**
	 * 查找当前选择单位对应的单位信息
	 */
	private MultiUnitsBean findCurrentUnitsBean(NGoodsDetailResult.NGoodsDetailData data) {
		// Returns null for missing data, a null list or an empty list, and also when no entry's
		// type equals the selected units key.
		if (data != null && data.getUnits_list() != null && data.getUnits_list().size() != 0) {
			for (MultiUnitsBean unitsBean : data.getUnits_list()) {
				if (unitsBean.getUnits_type().equals(data.getUnits())) {
					return unitsBean;
				}
			}
		}
		return null;
	}

	/**
	 * 按单位类型查找单位信息
	 */
	private MultiUnitsBean findUnitsBeanByType(NGoodsDetailResult.NGoodsDetailData data, String unitsType) {
		// Same lookup as findCurrentUnitsBean, but matched against a caller-given type key such as
		// "container_units".
		if (data != null && data.getUnits_list() != null && data.getUnits_list().size() != 0) {
			for (MultiUnitsBean unitsBean : data.getUnits_list()) {
				if (unitsBean.getUnits_type().equals(unitsType)) {
					return unitsBean;
				}
			}
		}
		return null;
	}

	/**
	 * 订货单位是否为商品已有单位中的最大单位
	 */
	private boolean isOrderUnitTopLevel() {
		// Base units are never the top level. Middle units are the top level only when no
		// container entry exists. Any other order unit is the top level only when no middle entry
		// exists, so container ordering with units [base, middle, container] returns false.
		if (ListUtils.isEmpty(goodsDetail.getUnits_list())) {
			return false;
		}
		if ("base_units".equals(goodsDetail.getOrder_units())) {
			return false;
		}
		if ("middle_units".equals(goodsDetail.getOrder_units())) {
			for (MultiUnitsBean unitsBean : goodsDetail.getUnits_list()) {
				if ("container_units".equals(unitsBean.getUnits_type())) {
					return false;
				}
			}
			return true;
		}
		for (MultiUnitsBean unitsBean : goodsDetail.getUnits_list()) {
			if ("middle_units".equals(unitsBean.getUnits_type())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 在相关商品中查找商品，返回 {下标, 商品}，未找到时下标为 -1
	 */
	private Object[] findGoodsItem(String targetId) {
		// Scans the whole list, so when an id appears more than once the last match wins.
		// goodsItems must be non-null, and each item's goods id must be non-null for equals.
		int index = -1;
		GoodsItem found = null;
		for (int i = 0; i < goodsItems.size(); i++) {
			GoodsItem item = goodsItems.get(i);
			if (item.getGoods_id().equals(targetId)) {
				index = i;
				found = item;
			}
		}
		return new Object[]{index, found};
	}

	/**
	 * 绘制价格(根据显示策略)
	 *
	 * @param wholePriceV  批发价
	 * @param sgOldPriceV  划线价
	 */
	private void bindWholePrice(TextView wholePriceV, TextView sgOldPriceV) {
		// Starts from getDisplayPriceMap. Unless small-unit pricing is on, a matching units entry
		// replaces the unit name and price, and the struck unit_price is scaled by that entry's
		// rate_number. For example 2.5 × 12 = 30 before system rounding. With no entry, container
		// units are scaled by conversion_number instead.
		ConfigHelper.PriceDisplayPolicy policy = ConfigHelper.getPriceDisplayPolicy();

		Map<String, String> priceMap = getDisplayPriceMap();
		String price = priceMap.get("price");
		unit = priceMap.get("unit");
		String pigeon_price = goodsDetail.getUnit_price();
		if (!ConfigHelper.showSmallUnitPrice()) {
			MultiUnitsBean bean = findCurrentUnitsBean(goodsDetail);
			if (bean != null) {
				unit = bean.getUnits_name();
				if (policy.isSellingPriceMode() && !TextUtils.isEmpty(goodsDetail.getSelling_price())) {
					price = goodsDetail.getSelling_price();
				} else {
					price = bean.getWhole_price();
				}
				if (StringUtils.isNumber(pigeon_price)) {
					double diff = NumberUtils.parseNumber(pigeon_price).doubleValue() * NumberUtils.parseNumber(bean.getRate_number()).doubleValue();
					pigeon_price = CommonUtil.roundPriceBySystem(diff);
				}
			} else {
				if ("container_units".equals(goodsDetail.getUnits()) && StringUtils.isNumber(pigeon_price)) {
					double diff = NumberUtils.parseNumber(pigeon_price).doubleValue() * NumberUtils.parseNumber(goodsDetail.getConversion_number()).doubleValue();
					pigeon_price = CommonUtil.roundPriceBySystem(diff);
				}
			}
		} else {
			// Small-unit pricing always quotes per base unit and keeps unit_price unscaled.
			unit = goodsDetail.getBase_units();
		}
		boolean isSpecial = "special".equals(goodsDetail.getPromotion_type());

		// The suffix is added only when the last stage price equals whole_price, compared as
		// floats. Float.parseFloat throws if either value is non-numeric.
		String c = "";
		//阶梯>0 且 当前价格 展示为最小阶梯价
		if (policy.showStagePrice) {
			List<NOptionsResult.NumberPrice> list = goodsDetail.getNumber_price();
			if (!ListUtils.isEmpty(list)) {
				NOptionsResult.NumberPrice numberPrice = list.get(list.size() - 1);
				if (Float.parseFloat(goodsDetail.getWhole_price()) == Float.parseFloat(numberPrice.getPrice())) {
					c = " \u8d77";
				}
			}
		}
		wholePriceV.setText(buildPriceSpan(price, wholePriceV, unit, c));

		if (policy.showOldPrice) {
			// Old prices are struck through. An empty pigeon_price is set as-is instead of being
			// passed through formatClientMoney.
			sgOldPriceV.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			if (!StringUtils.isEmpty(pigeon_price)) {
				sgOldPriceV.setText(ConfigHelper.formatClientMoney(pigeon_price, sgOldPriceV));
			} else {
				sgOldPriceV.setText(pigeon_price);
			}
		} else {
			sgOldPriceV.setVisibility(View.GONE);
		}

		if (isSpecial) {
			spcTxtV.setVisibility(View.VISIBLE);
		}
	}

	private SpannableStringBuilder buildPriceSpan(String price, TextView textView, String postfix, String suffix) {
		// Builds the formatted price, then " /" with the unit and an optional suffix. Only the
		// tail from len to the end gets the smaller size and dark colour. For example, price 12
		// with unit "box" and an empty suffix shows the formatted 12 at full size, then " /box"
		// small.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(ConfigHelper.formatClientMoney(price, textView));
		int len = ssb.length();
		ssb.append(" /").append(postfix);
		if (!TextUtils.isEmpty(suffix)) {
			ssb.append(suffix);
		}
		ssb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dimen_24_dip)), len, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), len, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return ssb;
	}


	private void bindStagePrices(List<NOptionsResult.NumberPrice> priceList) {

		// Returns early when the policy hides stage prices, even though the caller has already
		// checked this.
		if (!ConfigHelper.getPriceDisplayPolicy().showStagePrice) {
			return;
		}

		// Rows are filled by list size from 1 to 5. Each row shows the start with its symbol, the
		// stage price per base unit and a struck unit_price. A list of size 0 or larger than 5
		// leaves every row as it was.
		int size = priceList.size();
		if (size == 1) {
			stage1PriceLayout.setVisibility(View.VISIBLE);
			stage2PriceLayout.setVisibility(View.GONE);
			stage3PriceLayout.setVisibility(View.GONE);
			stage4PriceLayout.setVisibility(View.GONE);
			stage5PriceLayout.setVisibility(View.GONE);

			NOptionsResult.NumberPrice price = priceList.get(0);
			stage1NumV.setText(getStageSymbol(price) + price.getStart());
			stage1PriceV.setText(ConfigHelper.formatClientMoney(price.getPrice(), stage1PriceV));
			stage1UnitV.setText(" /" + goodsDetail.getBase_units());
			stage1OldV.setText(ConfigHelper.formatClientMoney(price.getUnit_price(), stage1OldV));
			stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		} else if (size == 2) {
			stage1PriceLayout.setVisibility(View.VISIBLE);
			stage2PriceLayout.setVisibility(View.VISIBLE);
			stage3PriceLayout.setVisibility(View.GONE);
			stage4PriceLayout.setVisibility(View.GONE);
			stage5PriceLayout.setVisibility(View.GONE);
			NOptionsResult.NumberPrice price = priceList.get(0);
			stage1NumV.setText(getStageSymbol(price) + price.getStart());
			stage1PriceV.setText(ConfigHelper.formatClientMoney(price.getPrice(), stage1PriceV));
			stage1UnitV.setText(" /" + goodsDetail.getBase_units());
			stage1OldV.setText(ConfigHelper.formatClientMoney(price.getUnit_price(), stage1OldV));
			stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			price = priceList.get(1);
			stage2NumV.setText("\u2265" + price.getStart());
			stage2PriceV.setText(ConfigHelper.formatClientMoney(price.getPrice(), stage2PriceV));
			stage2UnitV.setText(" /" + goodsDetail.getBase_units());
			stage2OldV.setText(ConfigHelper.formatClientMoney(price.getUnit_price(), stage2OldV));
			stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else if (size == 3) {
			stage1PriceLayout.setVisibility(View.VISIBLE);
			stage2PriceLayout.setVisibility(View.VISIBLE);
			stage3PriceLayout.setVisibility(View.VISIBLE);
			stage4PriceLayout.setVisibility(View.GONE);
			stage5PriceLayout.setVisibility(View.GONE);
			NOptionsResult.NumberPrice price = priceList.get(0);
			stage1NumV.setText(getStageSymbol(price) + price.getStart());
			stage1PriceV.setText(ConfigHelper.formatClientMoney(price.getPrice(), stage1PriceV));
			stage1UnitV.setText(" /" + goodsDetail.getBase_units());
			stage1OldV.setText(ConfigHelper.formatClientMoney(price.getUnit_price(), stage1OldV));
			stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			price = priceList.get(1);
			stage2NumV.setText("\u2265" + price.getStart());
			stage2PriceV.setText(ConfigHelper.formatClientMoney(price.getPrice(), stage2PriceV));
			stage2UnitV.setText(" /" + goodsDetail.getBase_units());
			stage2OldV.setText(ConfigHelper.formatClientMoney(price.getUnit_price(), stage2OldV));
			stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			price = priceList.get(2);
			stage3NumV.setText("\u2265" + price.getStart());
			stage3PriceV.setText(ConfigHelper.formatClientMoney(price.getPrice(), stage3PriceV));
			stage3UnitV.setText(" /" + goodsDetail.getBase_units());
			stage3OldV.setText(ConfigHelper.formatClientMoney(price.getUnit_price(), stage3OldV));
			stage3OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else if (size == 4) {
			stage1PriceLayout.setVisibility(View.VISIBLE);
			stage2PriceLayout.setVisibility(View.VISIBLE);
			stage3PriceLayout.setVisibility(View.VISIBLE);
			stage4PriceLayout.setVisibility(View.VISIBLE);
			stage5PriceLayout.setVisibility(View.GONE);
			NOptionsResult.NumberPrice price = priceList.get(0);
			stage1NumV.setText(getStageSymbol(price) + price.getStart());
			stage1PriceV.setText(ConfigHelper.formatClientMoney(price.getPrice(), stage1PriceV));
			stage1UnitV.setText(" /" + goodsDetail.getBase_units());
			stage1OldV.setText(ConfigHelper.formatClientMoney(price.getUnit_price(), stage1OldV));
			stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			price = priceList.get(1);
			stage2NumV.setText("\u2265" + price.getStart());
			stage2PriceV.setText(ConfigHelper.formatClientMoney(price.getPrice(), stage2PriceV));
			stage2UnitV.setText(" /" + goodsDetail.getBase_units());
			stage2OldV.setText(ConfigHelper.formatClientMoney(price.getUnit_price(), stage2OldV));
			stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			price = priceList.get(2);
			stage3NumV.setText("\u2265" + price.getStart());
			stage3PriceV.setText(ConfigHelper.formatClientMoney(price.getPrice(), stage3PriceV));
			stage3UnitV.setText(" /" + goodsDetail.getBase_units());
			stage3OldV.setText(ConfigHelper.formatClientMoney(price.getUnit_price(), stage3OldV));
			stage3OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			price = priceList.get(3);
			stage4NumV.setText("\u2265" + price.getStart());
			stage4PriceV.setText(ConfigHelper.formatClientMoney(price.getPrice(), stage4PriceV));
			stage4UnitV.setText(" /" + goodsDetail.getBase_units());
			stage4OldV.setText(ConfigHelper.formatClientMoney(price.getUnit_price(), stage4OldV));
			stage4OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else if (size == 5) {
			stage1PriceLayout.setVisibility(View.VISIBLE);
			stage2PriceLayout.setVisibility(View.VISIBLE);
			stage3PriceLayout.setVisibility(View.VISIBLE);
			stage4PriceLayout.setVisibility(View.VISIBLE);
			stage5PriceLayout.setVisibility(View.VISIBLE);
			NOptionsResult.NumberPrice price = priceList.get(0);
			stage1NumV.setText(getStageSymbol(price) + price.getStart());
			stage1PriceV.setText(ConfigHelper.formatClientMoney(price.getPrice(), stage1PriceV));
			stage1UnitV.setText(" /" + goodsDetail.getBase_units());
			stage1OldV.setText(ConfigHelper.formatClientMoney(price.getUnit_price(), stage1OldV));
			stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			price = priceList.get(1);
			stage2NumV.setText("\u2265" + price.getStart());
			stage2PriceV.setText(ConfigHelper.formatClientMoney(price.getPrice(), stage2PriceV));
			stage2UnitV.setText(" /" + goodsDetail.getBase_units());
			stage2OldV.setText(ConfigHelper.formatClientMoney(price.getUnit_price(), stage2OldV));
			stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			price = priceList.get(2);
			stage3NumV.setText("\u2265" + price.getStart());
			stage3PriceV.setText(ConfigHelper.formatClientMoney(price.getPrice(), stage3PriceV));
			stage3UnitV.setText(" /" + goodsDetail.getBase_units());
			stage3OldV.setText(ConfigHelper.formatClientMoney(price.getUnit_price(), stage3OldV));
			stage3OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			price = priceList.get(3);
			stage4NumV.setText("\u2265" + price.getStart());
			stage4PriceV.setText(ConfigHelper.formatClientMoney(price.getPrice(), stage4PriceV));
			stage4UnitV.setText(" /" + goodsDetail.getBase_units());
			stage4OldV.setText(ConfigHelper.formatClientMoney(price.getUnit_price(), stage4OldV));
			stage4OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			price = priceList.get(4);
			stage5NumV.setText("\u2265" + price.getStart());
			stage5PriceV.setText(ConfigHelper.formatClientMoney(price.getPrice(), stage5PriceV));
			stage5UnitV.setText(" /" + goodsDetail.getBase_units());
			stage5OldV.setText(ConfigHelper.formatClientMoney(price.getUnit_price(), stage5OldV));
			stage5OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

	/**
	 * 添加组合套餐
	 */
	private void addPackageViews(List<NGoodsDetailResult.GoodsDetailPackage.DetailPackage> packageBeans) {
		// Returns when cards already exist so rebinding on resume never duplicates them. Every
		// card after the first gets a left margin. Labels are 1-based, while the click passes the
		// 0-based index to openComboDetail.
		if (mScrollView.getChildCount() > 0) {
			return;
		}
		int i = 0;
		for (NGoodsDetailResult.GoodsDetailPackage.DetailPackage packageBean : packageBeans) {
			LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_tc_layout, mScrollView, false);
			if (i != 0) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
				params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_45_dip);
			}
			TextView indexText = (TextView) view.getChildAt(0);
			LinearLayout subView = (LinearLayout) view.getChildAt(1);
			indexText.setText(getString(R.string.taocan_z7o) + (i + 1));
			addPictureThumbs(subView, packageBean.getGoods_picture());
			int finalI = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openComboDetail(finalI);
				}
			});
			mScrollView.addView(view);
			i++;
		}
	}

	/**
	 * 添加标签
	 */
	private void addTagViews(HorizontalScrollView scrollView, LinearLayout parentView, String location, String goodsTypeCode, List<GoodsItem.GoodsNewType> goodsTypes) {
		// Hides the strip when no tags resolve, and adds tag views only when the container is
		// empty. A colour without "#" gets one prepended, so "ff6600" becomes "#ff6600".
		// Color.parseColor throws on any other malformed value.
		List<GoodsItem.GoodsNewType> goodsNewTypes = CommonUtil.getTagNames(location, goodsTypeCode, goodsTypes);
		if (ListUtils.isEmpty(goodsNewTypes)) {
			scrollView.setVisibility(View.GONE);
		} else {
			if (parentView.getChildCount() == 0) {
				scrollView.setVisibility(View.VISIBLE);
				for (int i = 0; i < goodsNewTypes.size(); i++) {
					TextView subView = new TextView(this);
					GoodsItem.GoodsNewType goodsNewType = goodsNewTypes.get(i);

					subView.setText(goodsNewType.getTags_name());
					subView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.dimen_18_dip));
					if (StringUtils.isEmpty(goodsNewType.getTags_color())) {
						subView.setTextColor(getResources().getColor(R.color.new_logo_text_color));
					} else {
						String color = goodsNewType.getTags_color();
						if (!color.contains("#")) {
							color = "#" + color;
						}
						subView.setTextColor(Color.parseColor(color));
					}

					subView.setBackgroundResource(R.drawable.btn_rect_light_org_bg);
					subView.setPadding(getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp), getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp), getResources().getDimensionPixelSize(R.dimen.dimen_4_dip));
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), 0);
					subView.setLayoutParams(layoutParams);
					parentView.addView(subView);
				}
			}
		}
	}

	/**
	 * 添加图片
	 */
	private void addPictureThumbs(LinearLayout parent, List<String> list) {
		// Each thumbnail has rounded corners and a placeholder, and loads its URL only when
		// non-empty. Child 1 of every item is hidden on the last one only, so no trailing icon
		// follows the final picture.
		for (int i = 0; i < list.size(); i++) {
			String imageUrl = list.get(i);
			LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tc_sub_layout, parent, false);
			SimpleDraweeView subView = (SimpleDraweeView) view.getChildAt(0);
			RoundingParams roundingParams = RoundingParams.fromCornersRadius(2.0f);
			subView.getHierarchy().setRoundingParams(roundingParams);
			subView.getHierarchy().setPlaceholderImage(R.drawable.invalid);
			if (!StringUtils.isEmpty(imageUrl)) {
				subView.setImageURI(Uri.parse(imageUrl));
			}

			// 最后一项隐藏图标
			if (i == list.size() - 1) {
				((ImageView) view.getChildAt(1)).setVisibility(View.GONE);
			}
			parent.addView(view);
		}
	}

	/**
	 * 绘制轮播图
	 */
	private void initPictureBanner() {
		// getResource() must be non-null. Each bind builds a new adapter over a fresh pictureUrls
		// array. Taps on an empty array show a toast instead of the popup.
		TextBgHintView hintView = new TextBgHintView(this, CommonUtil.getDimens(R.dimen.dimen_29_dip));
		goodsPictrue.removeView(placeholderView);
		goodsPictrue.setHintView(hintView);
		pictureUrls = goodsDetail.getResource().toArray(new String[0]);

		GoodsBigImgAdapter adapter = new GoodsBigImgAdapter(pictureUrls, true);
		goodsPictrue.setAdapter(adapter);

		// 每个item的点击事件
		goodsPictrue.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				if (pictureUrls != null && pictureUrls.length != 0) {
					showPictureDetail(position);
				} else {
					ToastUtils.show(NewGoodsDetailActivity.this, getString(R.string.meiyoutu_j0i));
				}
			}
		});
	}

	/**
	 * 显示大图
	 */
	private void showPictureDetail(int index) {
		// The popup is created once with the array current at that moment and is anchored at
		// rootLayout for every later tap.
		if (unitPickerDialog == null) {
			unitPickerDialog = new FullPicPopup(this, pictureUrls);
			unitPickerDialog.setAnimationStyle(R.style.DialogAnim);
		}
		// 在rootView处弹出
		unitPickerDialog.show(rootLayout, index);
	}

	private void loadVideoInfo() {
		// Fetches the mini-program info first. Only an info with a user name goes on to fetch this
		// goods' video list. The subscription is disposed with this activity and observed on the
		// main thread. Errors are printed and the video entry simply never appears.
		bottomBarHelper = new BottomBarHelper(NewGoodsDetailActivity.this, rootLayout, backBtn, btnLayout);

		ObservableExtensionsKt.autoDisposeOnMain(ObservableExtensionsKt.convertResponse(ApiRegistry.INSTANCE.getWorkbenchApi().getMiniProgramInfo()).filter(info -> {
			return hasUserName(info);
		}).flatMap(info -> {
			return fetchVideoInfo(info);
		}).filter(list -> Objects.nonNull(list)), NewGoodsDetailActivity.this).subscribe(info -> {
			NewGoodsDetailActivity.this.onVideoInfoLoaded(info);
		}, error -> {
			logError(error);
		});
	}

	public static void launch(Activity context, String goodsItemId) {
		Intent intent = new Intent(context, NewGoodsDetailActivity.class);
		intent.putExtra("goodsItemId", goodsItemId);
		AppUtils.startActivityWithAnim(intent, context);
	}

	/**
	 * Reuses an instance already on top of the stack. context is cast to Activity, so callers must
	 * pass an Activity.
	 */
	public static void launchSingleTop(Context context, String goodsItemId) {
		Intent intent = new Intent(context, NewGoodsDetailActivity.class);
		intent.putExtra("goodsItemId", goodsItemId);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		AppUtils.startActivityWithAnim(intent, (Activity) context);
	}

	private void openFullGiftGoods(String giftId) {
		Intent goodsIntent = new Intent(this, GoodsListActivity.class);
		goodsIntent.putExtra("full_gift_id", giftId);
		AppUtils.startActivityWithAnim(goodsIntent, this);
	}

	private void openComboDetail(int index) {
		Intent comboIntent = new Intent(this, ComboDetailActivity.class);
		comboIntent.putExtra("goods_id", goodsId);
		comboIntent.putExtra("index", index);
		AppUtils.startActivityWithAnim(comboIntent, this);
	}

	private void openPromotionDetail(String promotionId, String type) {
		// "full_discounts" opens the full-discount page. Every other type opens the general sale
		// detail page.
		if ("full_discounts".equals(type)) {
			Intent discountIntent = new Intent(this, FullDiscountDetailActivity.class);
			discountIntent.putExtra("promotion_id", promotionId);
			AppUtils.startActivityWithAnim(discountIntent, this);
		} else {
			Intent promoIntent = new Intent(this, SaleDetailActivity.class);
			promoIntent.putExtra("promotion_id", promotionId);
			AppUtils.startActivityWithAnim(promoIntent, this);
		}
	}

	private static boolean hasUserName(MiniProgramInfo info) throws Throwable {
		// Gate for the video chain: a null info or an empty user name stops it there.
		return info != null && !TextUtils.isEmpty(info.getUser_name());
	}

	private static Pair pairVideoInfo(String userName, List list) throws Throwable {
		// Pairs the user name with only the first video of the list, and returns null for a null
		// or empty list.
		if (list != null && !list.isEmpty()) {
			return new Pair(userName, list.get(0));
		} else {
			return null;
		}
	}

	private ObservableSource<Pair> fetchVideoInfo(MiniProgramInfo info) throws Throwable {
		String userName = info.getUser_name();
		Map<String, Object> params = new HashMap<>();
		params.put("goods_id", goodsId);

		return ObservableExtensionsKt.convertResponse(ApiRegistry.INSTANCE.getGoodsApi().getGoodsVideoList(params)).map(list -> {
			return pairVideoInfo(userName, list);
		});
	}

	private void sendVideoToMiniProgram(String userName, String path, String videoMark, String videoThumb, String goodsPic) {
		bottomBarHelper.showMiniProgramVideo(userName, path, videoMark, videoThumb, goodsPic);
	}

	/**
	 * The mini-program path embeds the video id. The bottom-bar call is posted to rootLayout so it
	 * runs on the UI thread after the current layout pass.
	 */
	private void onVideoInfoLoaded(Pair pair) throws Throwable {
		String userName = (String) pair.first;
		GoodsVideoInfo videoData = (GoodsVideoInfo) pair.second;
		String videoId = videoData.getVideo_id();
		String videoMark = videoData.getVideo_mark();
		String videoThumb = videoData.getImage_url();
		String path = "pages/goods/goodsVideo/goodsVideo?videoId=" + videoId;
		String goodsPic = goodsDetail.getGoods_picture();

		rootLayout.post(() -> {
			sendVideoToMiniProgram(userName, path, videoMark, videoThumb, goodsPic);
		});
	}

	private static void logError(Throwable t) throws Throwable {
		t.printStackTrace();
	}

	private void onPromotionItemClick(AdapterView parent, View view, int position, long id) {
		// Promotions use type, falling back to promotion_type when type is empty. Full-gift
		// entries open nothing. Any non-promotion row, including the "more" footer whose item is
		// null, opens the sale list.
		Object obj = parent.getItemAtPosition(position);
		if (obj instanceof GoodsItem.Promotion) {
			GoodsItem.Promotion promotion = (GoodsItem.Promotion) obj;
			String type = promotion.getType();
			if (StringUtils.isEmpty(type)) {
				type = promotion.getPromotion_type();
			}
			if (!"full_gift".equals(type)) {
				openPromotionDetail(promotion.getPromotion_id(), type);
			}
		} else {
			Intent saleIntent = new Intent(this, SaleListActivity.class);
			AppUtils.startActivityWithAnim(saleIntent, this);
		}
	}

	private void updatePosterShareVisibility(String isOpen) throws Throwable {
		// The response string is compared without case, so "TRUE" and "true" both show the poster
		// button. Any other value hides it.
		if ("true".equalsIgnoreCase(isOpen)) {
			posterShareBtnWrap.setVisibility(View.VISIBLE);
		} else {
			posterShareBtnWrap.setVisibility(View.GONE);
		}
	}

	private void hidePosterShare(Throwable e) throws Throwable {
		posterShareBtnWrap.setVisibility(View.GONE);
	}

	/**
	 * onResume and the options-sheet dismissal both come here. The cart badge is refreshed even
	 * when no detail has loaded yet.
	 */
	private void refreshGoodsDetail() {
		if (goodsDetail != null) {
			bindGoodsDetail();
		}

		refreshCartSummary(null);
	}

	private void loadPosterShareState() {
		// The button stays hidden until the server answers. A failure keeps it hidden.
		posterShareBtnWrap.setVisibility(View.GONE);

		ObservableExtensionsKt.autoDisposeResponse(ApiRegistry.INSTANCE.getGoodsApi().hasHistoryPoster(goodsId), NewGoodsDetailActivity.this).subscribe(isOpen -> {
			updatePosterShareVisibility(isOpen);
		}, error -> {
			hidePosterShare(error);
		});
	}

	private void requestGoodsPromotions(List<GoodsItem> goodsList) {
		// Joins the ids with commas and removes the trailing one, so ids 11 and 12 give "11,12".
		// An empty or null list sends no request.
		if (!ListUtils.isEmpty(goodsList)) {
			StringBuilder builder = new StringBuilder();
			for (GoodsItem item : goodsList) {
				builder.append(item.getGoods_id()).append(",");
			}
			// 移除末尾的逗号
			builder.deleteCharAt(builder.length() - 1);
			goodsPresenter.loadPromotion2(NewGoodsDetailActivity.this, builder.toString());
		}
	}

	private void initWebSettings() {
		// Configures the description WebView and installs the full-screen chrome client. The
		// helper is created once and later gets the first chance to handle back presses. Content
		// that is null or empty is never loaded.
		WebSettings webSettings = contentV.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(false);
		webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		webSettings.setMixedContentMode(0);
		contentV.setWebChromeClient(new CustomViewChromeClient());

		if (webViewHelper == null) {
			webViewHelper = new GoodsWebViewHelper(NewGoodsDetailActivity.this, contentV, id_webview_full_fl);
		}

		if (goodsDetail.getContent() != null && !goodsDetail.getContent().equals("")) {
			String htmlContent = resizeContentImages(goodsDetail.getContent());
			htmlContent = HtmlUtils.formatContent(htmlContent);
			contentV.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
		}
	}

	private void refreshCartAdapter() {
		// Called for dialog code 9999. It refreshes the cards when they exist and then asks the
		// presenter to refresh.
		if (goodsAdapter != null) {
			goodsAdapter.notifyDataSetChanged();
		}
		goodsPresenter.refresh();
	}

	private String resizeContentImages(String html) {
		// Only images on one specific host are rewritten. Their URL is cut at the first "?" (or
		// the first space when there is none), then gets a resize parameter using the screen
		// width, 800 when the width is unknown, plus a format suffix. The replacement is textual,
		// so every occurrence of the same src in the HTML changes.
		for (Element img : Jsoup.parse(html).select("img")) {
			String imgUrl = img.attr("src");
			if (imgUrl.contains("img.dhb168.com")) {
				int splitIndex = imgUrl.indexOf("?");
				if (splitIndex < 0) {
					splitIndex = imgUrl.indexOf(" ");
				}
				String baseUrl = imgUrl;
				if (splitIndex > 0) {
					baseUrl = imgUrl.substring(0, splitIndex);
				}
				String resizeUrl = baseUrl + "?x-oss-process=image/resize,w_";
				resizeUrl += AppUtils.screenWidth > 0 ? AppUtils.screenWidth : 800;
				resizeUrl += ImageFormatHelper.getImageFormatSuffix(imgUrl);
				html = html.replace(imgUrl, resizeUrl);
			}
		}
		return html;
	}

	private void restoreWebView() {
		// Only acts while a full-screen view exists. It puts contentV back into its original
		// frame, hides the full-screen frame and clears the window flags. Exceptions are printed
		// rather than thrown.
		try {
			if (fullScreenView != null) {
				//移除全屏视频View
				id_webview_full_fl.removeAllViews();
				//添加原始simpleWebView
				id_webview_father_fl.addView(contentV);
				id_webview_full_fl.setVisibility(View.GONE);
				fullScreenView = null;

				// 清除全屏flag
				clearFullScreenFlags();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearFullScreenFlags() {
		// Removes FLAG_FULLSCREEN from the window attributes and also clears
		// FLAG_LAYOUT_NO_LIMITS.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(params);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	private void showFullScreenView(View view) {
		// Detaches contentV from its current parent before the video view is added, then records
		// fullScreenView so restoreWebView knows there is something to undo.
		try {
			ViewGroup group = (ViewGroup) contentV.getParent();
			group.removeView(contentV);
			//添加全屏view
			id_webview_full_fl.addView(view);
			id_webview_full_fl.setVisibility(View.VISIBLE);

			this.fullScreenView = view;

			setFullScreenFlags();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setFullScreenFlags() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 刷新指定商品在相关商品列表中的显示
	 */
	private void notifyGoodsChanged(String targetId) {
		// When the id is found, the whole adapter is refreshed rather than one position.
		int index = (Integer) findGoodsItem(targetId)[0];
		GoodsItem item = (GoodsItem) findGoodsItem(targetId)[1];
		if (index != -1) {
			if (goodsAdapter != null) {
				goodsAdapter.notifyDataSetChanged();
			}
		}
	}

	private void applyCartRequest(Object obj) {
		// Non-CartRequest payloads are ignored. The chosen quantity and units are copied into
		// goodsDetail, which must already be loaded, and the cart badge is refreshed.
		if (obj instanceof CartRequest) {
			CartRequest request = (CartRequest) obj;
			quantity = NumberUtils.parseNumber(request.quantity).doubleValue();
			goodsDetail.setUnits(request.units);
			goodsDetail.setNumber(request.quantity);
			refreshCartSummary(null);
		}
	}

	private void openCartSheet(int type) {
		// Without loaded detail the merge id defaults to 0. Closing the sheet rebinds the page,
		// which picks up the units set by applyCartRequest.
		int mergeId = goodsDetail != null ? goodsDetail.getGoods_merge_id() : 0;
		shareManager.loadOptions(goodsId, mergeId, null);
		shareManager.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				refreshGoodsDetail();
			}
		});
	}

	// 商品详情页
	@Override
	public void onGoodsDetailLoaded(NGoodsDetailResult.NGoodsDetailData goodsData) {
		// The success state is shown before binding. Follow-up requests start only for non-null
		// data, because they all read goodsDetail.
		stateContainer.show(com.zy.multistatepage.state.SuccessState.class);
		goodsDetail = goodsData;
		bindGoodsDetail();
		if (goodsDetail != null) {

			// Related goods are not requested when the screen was opened with a full_gift_id
			// extra.
			if (StringUtils.isEmpty(getIntent().getStringExtra("full_gift_id"))) {
				goodsPresenter.loadRelationGoods(NewGoodsDetailActivity.this, goodsId);
			}

			bindSale(goodsDetail.getSale());

			initMultiPriceHelper();

			loadVideoInfo();

			loadPosterShareState();
		}
	}


	public void bindSale(GoodsSale saleObj) {
		// Each section hides itself when its data or adapter is missing. When both are hidden,
		// every divider goes as well. A null sale object hides all of them at once.
		if (saleObj != null) {
			boolean hiddenSale = false;
			boolean hiddenProm = false;
			if (saleObj.discount != null) {
				SaleAdapter saleAdapter = SaleAdapter.fromDiscount(saleObj.discount);
				if (saleAdapter != null) {
					saleAdapter.setListener(new AdapterEventCallback() {
						@Override
						public void adapterViewClicked(int position, View v, Object data) {
							CouponGetDialog cgd = new CouponGetDialog(goodsId, NewGoodsDetailActivity.this, R.style.Dialog_Fullscreen);
							cgd.show();
						}

						@Override
						public void valueChange(int position, Object data) {

						}
					});
					saleListV.setAdapter(saleAdapter);
				} else {
					saleLayout.setVisibility(View.GONE);
					promotionLine.setVisibility(View.GONE);
					hiddenSale = true;
				}
			} else {
				saleLayout.setVisibility(View.GONE);
				promotionLine.setVisibility(View.GONE);
				hiddenSale = true;
			}

			if (saleObj.promotion != null) {
				PromotionAdapter2 promotionAdapter = PromotionAdapter2.fromSale(saleObj);
				if (promotionAdapter != null) {
					promotionListV.setAdapter(promotionAdapter);
					// The "more" footer is added only for more than 6 promotions and only once,
					// since bindSale can run again on a later load.
					if (saleObj.promotion.size() > 6 && promotionListV.getFooterViewsCount() == 0) {
						// 优惠>6 显示"查看更多"
						View footer = LayoutInflater.from(NewGoodsDetailActivity.this).
								inflate(R.layout.footer_more_layout, promotionListV, false);
						promotionListV.addFooterView(footer);
					}
				} else {
					promotionLayout.setVisibility(View.GONE);
					hiddenProm = true;
				}
			} else {
				promotionLayout.setVisibility(View.GONE);
				hiddenProm = true;
			}
			if (hiddenProm && hiddenSale) {
				saleLayout.setVisibility(View.GONE);
				promotionLine.setVisibility(View.GONE);
				promotionLayout.setVisibility(View.GONE);
				promotionBigLine.setVisibility(View.GONE);
			}
		} else {
			saleLayout.setVisibility(View.GONE);
			promotionLine.setVisibility(View.GONE);
			promotionLayout.setVisibility(View.GONE);
			promotionBigLine.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRelatedGoodsLoaded(List<GoodsItem> goodsItems) {
		// Sets up a two-column grid with nested scrolling off so it scrolls with the page, then
		// requests promotions for the listed ids. A null or empty list hides the section title.
		if (goodsItems != null && goodsItems.size() != 0) {
			rltV.setVisibility(View.VISIBLE);

			this.goodsItems = goodsItems;

			// 适配器
			GridLayoutManager manager = new GridLayoutManager(this, 2);
			rltvGoodsRV.setLayoutManager(manager);
			rltvGoodsRV.setNestedScrollingEnabled(false);
			rltvGoodsRV.addItemDecoration(new GridItemDecoration(this));
			goodsAdapter = new GoodsListBigImgAdapter(this.goodsItems);
			goodsAdapter.setLoadMoreEnabled(false);
			goodsAdapter.setGoodsActionListener(goodsItemActionListener);
			rltvGoodsRV.setAdapter(goodsAdapter);

			requestGoodsPromotions(this.goodsItems);
		} else {
			rltV.setVisibility(View.GONE);
		}
	}

	@Override
	public void applyGoodsPromotions(Map<String, GoodsItem.GoodsPromotion> promotions) {
		// Copies each returned promotion onto the item with the same goods id; items without one
		// keep what they had. It is skipped when there are no related goods or no map.
		if (!ListUtils.isEmpty(goodsItems) && promotions != null) {
			for (GoodsItem item : goodsItems) {
				GoodsItem.GoodsPromotion presentPromotion = promotions.get(item.getGoods_id());
				if (presentPromotion != null) {
					item.setGoodsPromotion(presentPromotion);
				}
			}
			if (goodsAdapter != null) {
				goodsAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void setAttachmentVisible(boolean isOpen) {
		// The attachment row and its divider always share one visibility.
		layoutGoodsAttachment.setVisibility(isOpen ? View.VISIBLE : View.GONE);
		lineAttachments.setVisibility(isOpen ? View.VISIBLE : View.GONE);
	}

	@Override
	public void refreshCart() {
		refreshCartSummary(null);
	}

	@Override
	public void showCombinedPrices(ArrayList<MGoodsDetailResult.MGoodsPriceCombined> list) {
		// multiPriceHelper is created only for type "2" goods in initMultiPriceHelper.
		multiPriceHelper.showCombinedGoods(list, false);
	}

	// 收藏状态切换
	@Override
	public void onFollowChanged() {
		Drawable drawable;
		// Flips the heart based on its current selected state and shows the matching toast. The
		// drawable bounds must be set before setCompoundDrawables.
		if (loveBtn.isSelected()) {
			drawable = getResources().getDrawable(R.drawable.topbar_fav);
			loveBtn.setSelected(false);
			ToastUtils.show(this, getString(R.string.quxiaoshoucang_c3e));
		} else {
			drawable = getResources().getDrawable(R.drawable.topbar_fav_active);
			loveBtn.setSelected(true);
			ToastUtils.show(this, getString(R.string.shoucangchenggong_yws));
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		loveBtn.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	public void showStatePage(String retMsg, Object o) {
		// 异常
		if (o instanceof Call) {
			// A Call payload means the request failed. Retry shows the success state again and
			// reloads with the same id and full-gift extra.
			stateContainer.show(ErrorState.class, true, new com.zy.multistatepage.MultiStateListener<ErrorState>() {
				@Override
				public void onStateChanged(@NonNull ErrorState state) {
					state.setRetryListener(new ErrorState.RetryListener() {
						@Override
						public void onRetry() {
							stateContainer.show(com.zy.multistatepage.state.SuccessState.class);

							goodsPresenter.loadDetail(NewGoodsDetailActivity.this, goodsId, getIntent().getStringExtra("full_gift_id"));
						}
					});
				}
			});
			// 空
		} else {
			// Any other payload shows the empty state with the server message when there is one.
			// Tapping it closes the screen.
			stateContainer.show(EmptyState.class, true, new com.zy.multistatepage.MultiStateListener<EmptyState>() {
				@Override
				public void onStateChanged(@NonNull EmptyState state) {
					if (!TextUtils.isEmpty(retMsg)) {
						state.setMessage(retMsg);
					}
					state.setClickCallback(new ClickCallback() {
						@Override
						public void onClick() {
							finish();
						}
					});
				}
			});
		}
	}

	@Override
	public void showShareOptions(String showPrice, String imgAddres, String goodsPrice) {
		// Packs the three values under the keys the share dialog reads: showPrice under "is_diy",
		// imgAddres under "share_title" and goodsPrice under "price".
		Map<String, String> shareResult = new HashMap<>();
		shareResult.put("is_diy", showPrice);
		shareResult.put("share_title", imgAddres);
		shareResult.put("price", goodsPrice);

		shareDialog = new GoodsShareDialog(this, R.style.Translucent_NoTitle, false, shareResult);
		shareDialog.applyWindowAnimation(R.anim.abc_slide_in_bottom);
		shareDialog.setCallback(dialogCallback);
		shareDialog.show();
	}

	@Override
	public void showAddToCartDialog(NOptionsResult.NOptionsData optionsData) {
		NewAdd2SPCDialog2 dialog = new NewAdd2SPCDialog2(optionsData, dialogCallback, NewGoodsDetailActivity.this, R.style.Dialog_Fullscreen);
		dialog.show();
	}

	@Override
	public void showShareDialog(Map<String, String> map) {

		ShareDialog dialog = new ShareDialog(this, R.style.Translucent_NoTitle, this, map);
		dialog.setWindowAnim(R.anim.dialog_out);
		dialog.show();
	}

	@Override
	public void ensureLoginThenOpen(String imAccId, String password, String targetId) {
		// 未连接IM服务 先登录
		if (ImServiceUtil.getStatus() != StatusCode.LOGINED) {
			// When the IM service is not logged in, it logs in first and opens the chat only if
			// the login reports status 1. Otherwise the chat opens directly.
			ImServiceUtil.bindIMService(NewGoodsDetailActivity.this, imAccId, password, new IMStateListener.ImLoginCallback() {
				@Override
				public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
				}

				@Override
				public void onLoginResult(IMLoginInfo loginInfo) throws RemoteException {
					if (loginInfo.loginStatus == 1) {
						ImServiceUtil.openP2PChat(NewGoodsDetailActivity.this, targetId, 0);
					}
				}
			});
		} else {
			ImServiceUtil.openP2PChat(NewGoodsDetailActivity.this, targetId, 0);
		}
	}

	/**
	 * Created in initWebSettings. It is null until the first bind, so back() checks it.
	 */
	private GoodsWebViewHelper webViewHelper = null;

	@Override
	public void back(View view) {
		// Order of back handling: the helper may consume it first, then WebView history, and only
		// then the WebView is destroyed and the screen finishes.
		if (webViewHelper != null) {
			boolean intercepted = webViewHelper.handleBack();
			if (intercepted) {
				return;
			}
		}

		if (contentV != null && contentV.canGoBack()) {
			contentV.goBack();
		} else {
			releaseWebView();
			if ("goods_list".equals(fromPage)) {
				setResult(RESULT_OK);
			}
			finish();
		}
	}

	/**
	 * Destroys contentV. After this runs, onDestroy calls destroy on it a second time.
	 */
	private void releaseWebView() {
		if (contentV != null) {
			contentV.removeAllViews();
			contentV.destroy();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAddCartEvent(EventAddCartNew event) {
		// Only cart events tagged with this class's simple name refresh the related-goods adapter.
		if (event.pageName.equals(NewGoodsDetailActivity.class.getSimpleName())) {
			GoodsStockUtil.notifyRecyclerAdapter(goodsAdapter);
		}
	}

	// 刷新购物车数量
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshCartSummary(EventCartInfo info) {
		// Badge rules: a count of 10 or more uses the wider background, over 99 shows "99+", and 0
		// or less hides it. For example 120 shows "99+" and 5 shows "5". Without cart info the
		// count is 0.
		int count;
		if (CartManager.getCartInfo() != null) {
			count = NumberUtils.parseNumber(CartManager.getCartInfo().getCount()).intValue();
		} else {
			count = 0;
		}
		if (count >= 10) {
			cartNumV.setBackgroundResource(R.drawable.num_yellow1);
		} else {
			cartNumV.setBackgroundResource(R.drawable.num_yellow);
		}
		String countText;
		if (count > 99) {
			cartNumV.setVisibility(View.VISIBLE);
			countText = "99+";
		} else if (count > 0) {
			countText = String.valueOf(count);
			cartNumV.setVisibility(View.VISIBLE);
		} else {
			cartNumV.setVisibility(View.GONE);
			countText = "";
		}
		cartNumV.setText(countText);
		if (goodsAdapter != null) {
			// The "cart" marker refreshes every related card. Otherwise only the card for
			// selectedGoodsId is refreshed.
			if (!StringUtils.isEmpty(selectedGoodsId) && "cart".equals(selectedGoodsId)) {
				for (GoodsItem item : goodsItems) {
					notifyGoodsChanged(item.getGoods_id());
				}
			} else {
				notifyGoodsChanged(selectedGoodsId);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests 100 and 200 return the edited share title and price respectively. The result is
		// always forwarded to the share SDK afterwards.
		if (requestCode == 100 && data != null && shareDialog != null) {
			String title = data.getStringExtra("title");
			shareDialog.fillValues(title, null);
		} else if (requestCode == 200 && data != null && shareDialog != null) {
			String price = data.getStringExtra("price");
			shareDialog.fillValues(null, price);
		}
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Hardware back follows the same path as the on-screen back button.
		back(backBtn);
	}

	@BindView(R.id.tag_group)
	LinearLayout tagGroup;
	@BindView(R.id.tag_layout)
	HorizontalScrollView tagLayout;
	@BindView(R.id.btn_l2)
	RelativeLayout shareLayout;

	/**
	 * Multi-state wrapper bound in onCreate. The presenter callbacks switch it between success,
	 * error and empty states.
	 */
	private MultiStateContainer stateContainer;

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_goodsdetail);

		ButterKnife.bind(this);
		// Registered right after view binding, so the cart event subscribers below can touch
		// views. onDestroy unregisters it.
		EventBusUtils.register(this);

		stateContainer = MultiStateBinder.bindActivity(this);


		AiRecommendEntryHelper.attachToActivityWithMargin(this, 56);

		shareManager = new GoodsOptionsLoader(this);
		shareManager.setCallback(dialogCallback);

		goodsId = getIntent().getStringExtra("goodsItemId");
		if (TextUtils.isEmpty(goodsId)) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				goodsId = uri.getQueryParameter("goodsItemId");
				// For deep links, the id is read from the query first. If the push router returns
				// false, onCreate returns before any views are wired or any load starts.
				if (!PushIntentRouter.routePushIntent(getIntent(), this)) {
					return;
				}
			}
		}

		fromPage = getIntent().getStringExtra("from");
		Object imageRef = getIntent().getParcelableExtra("image");
		if (imageRef instanceof String) {
			imageUrl = (String) imageRef;
		}
		String goodsName = getIntent().getStringExtra("name");
		if (goodsName != null) {
			goodsNameV.setText(goodsName);
		}

		// lookup shopping car product
		if (StringUtils.isEmpty(goodsId)) {
			// Last fallback for the id: a serialized cart item. A missing or wrongly typed extra
			// is caught and goodsId stays empty.
			try {
				ShoppingCarItem shoppingCarItem = (ShoppingCarItem) getIntent().getSerializableExtra("goodsItem");
				goodsId = shoppingCarItem.getGoods_id();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		initView();

		goodsPresenter = new GoodsDetailPresenter(NewGoodsDetailActivity.this);
		// The detail load must start after initView so the view callbacks find their listeners in
		// place. checkImStatus runs in parallel with it.
		goodsPresenter.loadDetail(NewGoodsDetailActivity.this, goodsId, getIntent().getStringExtra("full_gift_id"));
		goodsPresenter.checkImStatus(NewGoodsDetailActivity.this, goodsId);
	}

	@Override
	protected void onDestroy() {
		// Destroys the WebView and clears the cached bitmap and the popup reference before
		// releasing the share SDK and the event bus.
		contentV.destroy();
		unitPickerDialog = null;
		AppUtils.cachedBitmap = null;

		UMShareAPI.get(this).release();
		EventBusUtils.unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewGoodsDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewGoodsDetailActivity");
		MobclickAgent.onResume(this);

		// 刷新商品详情及购物车数量
		refreshGoodsDetail();
	}

	@OnClick({R.id.lys_name})
	public void onViewClicked() {
	}

	/**
	 * Non-null only while an HTML5 video custom view is in full screen. restoreWebView uses it to
	 * decide whether there is anything to undo.
	 */
	private View fullScreenView = null;

	private void updateProfitView() {
		// Shown only when the profit config is on and profit is non-zero. The minimum price uses
		// the low end of a selling-price range, and the rate is multiplied by 100, so "0.25" shows
		// "25%". A parse failure is printed after the block has already been made visible.
		String profit = goodsDetail.getProfit();
		profit = CommonUtil.removeMoreZero(profit);
		if (ConfigHelper.isShowMaoli() && !StringUtils.isZero(profit)) {
			try {
				id_item_goods_detail_maoli_inc.setVisibility(View.VISIBLE);
				String profit_rate = goodsDetail.getProfit_rate();
				String selling_price = goodsDetail.getSelling_price();
				selling_price = formatMinPrice(selling_price);
				id_min_price_tv.setText(ConfigHelper.formatClientMoney(selling_price, id_min_price_tv));
				id_min_price_units_tv.setText("/" + unit);
				id_zhuan_price_tv.setText(ConfigHelper.formatClientMoney(CommonUtil.roundPriceBySystem(profit), id_zhuan_price_tv));
				String profit_rate_str = "" + DecimalCalculator.calculateFloat(Float.parseFloat(profit_rate), 100.0F, "multiply");
				profit_rate_str = CommonUtil.removeMoreZero(profit_rate_str);
				id_profit_rate_tv.setText(profit_rate_str + "%");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			id_item_goods_detail_maoli_inc.setVisibility(View.GONE);
		}
	}

}
