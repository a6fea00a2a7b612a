/*
 * Shows the manager-side detail screen for one goods item. onCreate reads the goods id from the
 * intent and posts a goodsContent request. networkSuccess parses the reply into goodsData and
 * calls bindGoodsDetail, which fills the header, tags, image carousel, spec groups, custom fields
 * and the HTML description WebView. Taps in the one or two spec groups reach optionCallback, which
 * stores option1Id/option2Id. getSelectionParams then matches those ids against the options_data
 * price rows, and updatePriceDisplay redraws the unit prices and the two tiered price tables from
 * the matched row. Sharing, attachments and combined prices each use further requests, and their
 * replies come back through the same request-code dispatch.
 */
package rs.dhb.manager.goods.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import collection.ListUtils;

import com.mimeza.carptree.business.network.okhttp.ApiRegistry;
import com.rs.push.R;
import com.rs.dhb.base.activity.CommonX5ManagerWebViewActivity;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.FlowOptionsAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.GoodsWebViewHelper;
import com.rs.dhb.goods.helper.GoodsCombinedPriceHelper;
import com.rs.dhb.goods.model.CombinedGoodsDetailResult;
import com.rs.dhb.goods.model.GoodsDetail.FieldData;
import com.rs.dhb.goods.model.GoodsItem.GoodsNewType;
import com.rs.dhb.goods.model.MultiOptionsResult.MultiData;
import com.rs.dhb.goods.model.MultiOptionsResult.MultiOptions;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.tools.okhttp.RxRequest;
import com.rs.dhb.utils.HtmlUtils;
import com.rs.dhb.utils.ImageFormatHelper;
import com.rs.dhb.view.replay.ImageIndicatorView;
import com.rs.dhb.view.FullPicPopup;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.jsoup.Jsoup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import number.NumberUtils;

import org.json.JSONObject;
import org.jsoup.nodes.Element;

import rs.dhb.manager.goods.model.MGoodsDetailResult;
import rs.dhb.manager.goods.model.MGoodsDetailResult.MGoodsDetailData;
import rs.dhb.manager.goods.model.MGoodsDetailResult.MultiOptionsGoodsPrice;
import rs.dhb.manager.goods.model.MGoodsDetailResult.OptionsPrice;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.me.activity.MShareActivity;
import rs.dhb.manager.view.GoodsShareDialog;

import prefs.DensityUtils;
import prefs.ToastUtils;

import network.NetworkCallback;
import webapi.WebApiUtils;

/**
 * Implements NetworkCallback so that every ZenviDexNet post from this screen reports back through
 * networkSuccess, networkFailure, onRequestFailure and permissionDenied. Implements
 * View.OnClickListener so that onClick handles the share, modify, publish, attachment and poster
 * buttons.
 */
@SuppressWarnings("ALL")
public class MGoodsDetailActivity extends DHBActivity implements NetworkCallback, View.OnClickListener {

    /**
     * 页面标识（页面名称）。
     */
    private final static String PAGE_NAME = "GoodsDetailActivity";
    @BindView(R.id.goodsdetail_back)
    ImageView back;
    @BindView(R.id.gds_detail_num)
    TextView godosNumV;
    @BindView(R.id.goodsdetail_mdf)
    TextView modifyBtn;
    @BindView(R.id.goodsdetail_publish)
    TextView tvPublish;
    @BindView(R.id.goodsdetail_nav)
    RelativeLayout navLayout;
    @BindView(R.id.goodsdetail_whole_view)
    RelativeLayout wholeViewLayout;
    @BindView(R.id.goods_detail_stage1_layout)
    LinearLayout stagePriceLayout;
    @BindView(R.id.stage_price_tv1)
    TextView stageName1V;
    @BindView(R.id.stage_price_tv2)
    TextView stageName2V;
    @BindView(R.id.goods_stage_price)
    TextView stagePriceV;
    @BindView(R.id.gds_detail_cx_lv)
    RealHeightListView stageListV;
    @BindView(R.id.goods_detail_stage1_layout2)
    LinearLayout stagePriceLayout2;
    @BindView(R.id.stage_price_tv12)
    TextView stageName1V2;
    @BindView(R.id.stage_price_tv22)
    TextView stageName2V2;
    @BindView(R.id.goods_stage_price2)
    TextView stagePriceV2;
    @BindView(R.id.gds_detail_cx_lv2)
    RealHeightListView stageListV2;
    /**
     * Scrolled back to the top at the end of bindGoodsDetail, after all content has been placed.
     */
    @BindView(R.id.gds_dtl_sc)
    ScrollView sv;
    /**
     * Gets a FieldInfoAdapter only when the goods has at least one custom field. Otherwise it
     * keeps whatever the layout gave it.
     */
    @BindView(R.id.gds_dtl_layout8_options)
    RealHeightListView extraListV;

    /**
     * Holds the goods description. enterFullScreen detaches it from its parent, exitFullScreen
     * adds it back to id_webview_father_fl, and onDestroy destroys it.
     */
    @BindView(R.id.gds_dtl_layout8_wv)
    WebView webv;

    /**
     * Backing rows for FieldInfoAdapter. They are assigned in bindGoodsDetail before the adapter
     * is attached, so the adapter is never built while this is unset.
     */
    private List<FieldData> fieldDataList;

    /**
     * Created only for goods whose type equals "2", in initPriceHelper. networkSuccess uses it
     * when the GET_PRICE_GROUP reply arrives.
     */
    private GoodsCombinedPriceHelper priceHelper;

    @BindView(R.id.gds_detail_name)
    TextView goodsName;
    @BindView(R.id.gds_detail_type)
    TextView goodsType;
    @BindView(R.id.gds_detail_type_label)
    TextView goodsTypeLabel;
    @BindView(R.id.gds_detail_model)
    TextView markModelV;
    @BindView(R.id.gds_detail_price)
    TextView markPriceV;
    @BindView(R.id.gds_dtl_a_price)
    TextView singlePriceV;

    /**
     * Label and tag flow of the first spec group; the GG2 pair below is the second group.
     * setupOptionGroup sets both the labels and the adapters.
     */
    @BindView(R.id.gds_detail_a_sx1_tv)
    TextView GG1Tv;
    @BindView(R.id.gds_detail_a_sx1_cv)
    TagFlowLayout gg1_cv;
    @BindView(R.id.gds_detail_a_sx2_tv)
    TextView GG2Tv;
    @BindView(R.id.gds_detail_a_sx2_cv)
    com.zhy.view.flowlayout.TagFlowLayout gg2_cv;
    /**
     * Made visible by initWebView when the goods has null or empty description content, in place
     * of loading the WebView.
     */
    @BindView(R.id.gds_dtl_no__gds_details)
    TextView noRelationGoodsD;
    @BindView(R.id.gds_dtl_big_unit)
    TextView bigUnitV;
    @BindView(R.id.gds_dtl_big_price)
    TextView bigPriceV;
    @BindView(R.id.gds_dtl_layout5)
    LinearLayout gg1Layout;
    @BindView(R.id.gds_dtl_layout6)
    LinearLayout gg2Layout;
    @BindView(R.id.gds_dtl_layout8)
    LinearLayout goodsInfoL;
    @BindView(R.id.gds_dtl_line1)
    TextView line1V;
    @BindView(R.id.gds_dtl_a_nums)
    TextView goodsCount;
    @BindView(R.id.gds_dtl_a_nums_desc)
    TextView minOrderDesc;
    @BindView(R.id.gds_dtl_middle_unit)
    TextView middleUnitV;
    @BindView(R.id.gds_dtl_a_unit)
    TextView singleUnitV;
    @BindView(R.id.gds_dtl_middle_price)
    TextView middlePriceV;
    /**
     * Image carousel. onDestroy releases and nulls it, which is why setupImageIndicator returns
     * early when it is null.
     */
    @BindView(R.id.goods_detail_indicate_view)
    ImageIndicatorView imgV;
    /**
     * Usual parent of the description WebView. exitFullScreen re-attaches webv here.
     */
    @BindView(R.id.id_webview_father_fl)
    FrameLayout id_webview_father_fl;
    /**
     * Holds the custom view passed to onShowCustomView and is visible only in full-screen mode. It
     * is also handed to GoodsWebViewHelper.
     */
    @BindView(R.id.id_webview_full_fl)
    FrameLayout id_webview_full_fl;
    @BindView(R.id.share_btn)
    TextView shareBtn;
    @BindView(R.id.tag_layout)
    HorizontalScrollView tagLayout;
    @BindView(R.id.tag_group)
    LinearLayout tagGroup;
    @BindView(R.id.layout_goods_attachment)
    RelativeLayout layoutGoodsAttachment;
    @BindView(R.id.line_attachments)
    View lineAttachments;
    /**
     * Hidden by getSelectionParams whenever the goods type string ends in "2", and shown
     * otherwise.
     */
    @BindView(R.id.id_available_number_ll)
    View id_available_number_ll;
    /**
     * Opens the poster page in onClick. That happens only when a goods id exists and a front-end
     * domain is registered.
     */
    @BindView(R.id.btn_ai_poster)
    LinearLayout btnAiPoster;

    /**
     * Each adapter is created on first use in updatePriceDisplay and reused after that. Adapter 1
     * lists type_price rows of the selected price and adapter 2 lists its number_price rows.
     */
    private BaseAdapter stageAdapter1;
    private BaseAdapter stageAdapter2;
    /**
     * Wraps the origin row. It becomes visible only when origin_type is non-empty and not "0".
     */
    @BindView(R.id.gds_detail_type_father_ll)
    View gds_detail_type_father_ll;

    /**
     * Comes from the goodsItemId extra. It is sent as goods_id in every request here, used in the
     * attachment and poster URLs, and passed on when the screen reloads itself.
     */
    private String goodsId;
    /**
     * Comes from the isUnion extra and defaults to false. It decides whether the publish button
     * appears and is passed on when onActivityResult restarts this screen.
     */
    private boolean isUnion;


    /**
     * Assigned only in networkSuccess for GOODS_CONTENT_REQ_CODE. Binding, option handling and
     * pricing all read it and expect it to be set.
     */
    private MGoodsDetailData goodsData;
    /**
     * The price row most recently chosen by getSelectionParams. updatePriceDisplay reads it to
     * decide which tiered tables to show and what they contain.
     */
    private MultiOptionsGoodsPrice selectedPrice;
    /**
     * Lists owned by the two stage adapters. They are cleared and refilled in place so each
     * adapter keeps the same list reference across selections.
     */
    private List<OptionsPrice> stagePriceList = new ArrayList<>();
    private List<OptionsPrice> stagePriceList2 = new ArrayList<>();
    /**
     * Goods image URLs. The field stays null when the goods has no resource list, which makes the
     * carousel show the default drawable instead.
     */
    private String[] imageUrls;
    /**
     * Whole price of the row picked by getSelectionParams, or 0 when nothing was picked.
     * updatePriceDisplay shows it when called with a null option.
     */
    private double singlePrice;
    /**
     * Selling price of the last row that getSelectionParams matched. Once set, it replaces the
     * goods-level selling price in markPriceV.
     */
    private String sellingPriceOverride;

    /**
     * Lists the custom field name/value pairs from fieldDataList, one row each. Each row shows the
     * name followed by a full-width colon, with the value beside it.
     */
    private class FieldInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fieldDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return fieldDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row carries its FieldInfoHolder as tag, so findViewById runs only once
            // per inflated row.
            FieldInfoHolder holder = null;
            if (convertView == null) {
                holder = new FieldInfoHolder();
                // Inflated without a parent, so the inflater does not apply the root layout params
                // of the row layout.
                convertView = LayoutInflater.from(MGoodsDetailActivity.this).inflate(R.layout.goods_detail_info_options_layout, null);
                holder.titleV = (TextView) convertView.findViewById(R.id.gds_dtl_if_l_title);
                holder.valueV = convertView.findViewById(R.id.gds_dtl_if_l_name);
                convertView.setTag(holder);
            } else {
                holder = (FieldInfoHolder) convertView.getTag();
            }
            FieldData field = fieldDataList.get(position);
            holder.titleV.setText(field.getName() + "：");
            holder.valueV.setText(field.getValue());
            return convertView;
        }

        class FieldInfoHolder {
            TextView titleV;
            TextView valueV;
        }
    }

    /**
     * Request codes passed to ZenviDexNet and matched again in networkSuccess and networkFailure, so
     * each must stay unique on this screen.
     */
    private static final int SHARE_GOODS_REQ_CODE = 465;
    private static final int GOODS_CONTENT_REQ_CODE = 405;
    private static final int GET_MULTI_ATTRI_REQ_CODE = 420;
    private static final int EXCUTED_ORDER_REQ_CODE = 407;

    /**
     * These two codes are also dispatched in networkSuccess. GET_PRICE_GROUP is only ever sent
     * from initPriceHelper.
     */
    private static final int SHARE_GOODS_CONFIRM = 458;
    private static final int GET_PRICE_GROUP = 2033;

    /**
     * Starts true and turns false on the first option tap that carries a view. refreshOptionStates
     * chooses its branch from this flag.
     */
    private boolean autoSelect = true;

    /**
     * Sends only goodsItemId, so onCreate reads isUnion as false for screens opened this way.
     */
    public static void start(Activity context, String id) {
        Intent intent = new Intent(context, MGoodsDetailActivity.class);
        intent.putExtra("goodsItemId", id);
        AppUtils.startActivityWithAnim(intent, context);
    }

    /**
     * Success handler of the attachment flag request. The row and its divider show only when the
     * value equals "T", ignoring case. Any other value, null included, hides both.
     */
    private void showAttachments(String type) throws Throwable {
        if ("T".equalsIgnoreCase(type)) {
            layoutGoodsAttachment.setVisibility(View.VISIBLE);
            lineAttachments.setVisibility(View.VISIBLE);
        } else {
            layoutGoodsAttachment.setVisibility(View.GONE);
            lineAttachments.setVisibility(View.GONE);
        }
    }

    /**
     * Error handler of the same request. Any failure hides the attachment row and its divider.
     */
    private void hideAttachments(Throwable error) throws Throwable {
        layoutGoodsAttachment.setVisibility(View.GONE);
        lineAttachments.setVisibility(View.GONE);

    }

    /**
     * Posts GoodsManager/getGoodsPriceGroup. The skey and goods_id map is serialized to JSON in
     * the val field, the same envelope every ZenviDexNet post here uses. The reply is dispatched
     * in networkSuccess under GET_PRICE_GROUP.
     */
    private void requestPriceGroup() {
        LoadingDialog.show(this, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("skey", AppUtils.extraStringTwo);
        requestParams.put("goods_id", this.goodsId);


        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "GoodsManager");
        params.put("a", "getGoodsPriceGroup");
        params.put("val", JsonUtil.mapToJsonString(requestParams));
        ZenviDexNet.doPostWithHandleError(this, url, GET_PRICE_GROUP, params);
    }

    /**
     * Loads the goods detail that drives the whole screen. networkSuccess dismisses the loading
     * dialog shown here, and so does networkFailure.
     */
    private void requestGoodsContent() {
        LoadingDialog.show(this, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("skey", AppUtils.extraStringTwo);
        requestParams.put("goods_id", this.goodsId);


        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "GoodsManager");
        params.put("a", "goodsContent");
        params.put("val", JsonUtil.mapToJsonString(requestParams));

        ZenviDexNet.doPostWithHandleError(this, url, GOODS_CONTENT_REQ_CODE, params);
    }

    /**
     * Asks the order API whether the goods has an attachment entry, wrapped by
     * RxRequest.autoDisposeResponse with this activity. The result goes to showAttachments and any
     * error to hideAttachments. It runs from bindGoodsDetail and again on each getSelectionParams
     * call.
     */
    private void requestAttachmentFlag() {
        // Without a goods id no request is made and the attachment row keeps its current state.
        if (util.StringUtils.isEmpty(goodsId)) return;

        RxRequest.autoDisposeResponse(ApiRegistry.INSTANCE.getOrderApi().getAttachmentAppEntry(goodsId), this)
                .subscribe(this::showAttachments, this::hideAttachments);
    }

    /**
     * Sent when the share dialog reports code 3. share_title comes from the dialog, or is null
     * when no dialog exists. The reply is turned into a share map for MShareActivity.
     */
    private void requestShareConfirm() {
        LoadingDialog.show(this, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("skey", AppUtils.extraStringTwo);
        requestParams.put("share_title", shareDialog != null ? shareDialog.getGoodsName() : null);
        requestParams.put("goods_id", this.goodsId);
        requestParams.put("source_device", "android");
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "ShareManager");
        params.put("a", "shareGoodsConfirm");
        params.put("val", JsonUtil.mapToJsonString(requestParams));
        ZenviDexNet.doPostWithHandleError(this, url, SHARE_GOODS_CONFIRM, params);
    }

    /**
     * First step of sharing. Its reply carries is_diy and share_title, which networkSuccess uses
     * to build and show the GoodsShareDialog.
     */
    private void requestShareGoods() {
        LoadingDialog.show(this, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("skey", AppUtils.extraStringTwo);
        requestParams.put("goods_id", this.goodsId);

        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "ShareManager");
        params.put("a", "shareGoods");
        params.put("val", JsonUtil.mapToJsonString(requestParams));
        ZenviDexNet.doPostWithHandleError(this, url, SHARE_GOODS_REQ_CODE, params);
    }


    /**
     * Configures the description WebView and loads goodsData content. It must run after goodsData
     * is set because it reads the content directly.
     */
    private void initWebView() {
        //禁止缩放
        WebSettings settings = webv.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(false);
        settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        //设置支持全屏
        webv.setWebChromeClient(new FullScreenChromeClient());

        // The helper is built once, bound to the WebView and the full-screen container. back and
        // onBackPressed ask it first whether it consumed the back action.
        if (this.webViewHelper == null) {
            this.webViewHelper = new GoodsWebViewHelper(this, this.webv, id_webview_full_fl);
        }
        // Null or empty content shows the no-details text. Any other HTML has its image URLs
        // rewritten, passes through HtmlUtils.formatHtml, and is loaded as UTF-8 text/html with no
        // base URL.
        if (goodsData.getContent() != null && !goodsData.getContent().equals("")) {
            webv.loadDataWithBaseURL(null, HtmlUtils.formatHtml(rewriteImageUrls(goodsData.getContent())), "text/html", "UTF-8", null);
        } else {
            noRelationGoodsD.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards the WebView's custom-view requests, such as full-screen video, to enterFullScreen
     * and exitFullScreen after the default handling.
     */
    public class FullScreenChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            enterFullScreen(view);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            exitFullScreen();
        }
    }

    /**
     * Non-null only while a custom view is on screen. exitFullScreen does nothing while it is
     * null, so a second hide call is harmless.
     */
    private View fullScreenView = null;
    private GoodsWebViewHelper webViewHelper = null;

    /**
     * Undoes setFullscreenFlag by masking FLAG_FULLSCREEN out of the window attributes. It also
     * clears FLAG_LAYOUT_NO_LIMITS.
     */
    private void clearWindowFlags() {
        WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setAttributes(attrs);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Writes the base unit price and unit, and the middle and big unit prices when their unit
     * names are non-empty. An empty unit name hides both its price and unit views. For example,
     * middleUnit "box" shows "/box" next to the formatted middle price, while an empty bigUnit
     * hides the whole big-unit pair.
     */
    private void showPrices(double price, String baseUnit, double middlePrice, String middleUnit, double bigPrice, String bigUnit) {
        //价格精度 根据系统设置的价格精度来设置价格显示的小数点位数
        int accuracy = 0;
        // Decimal places come from the system goods settings. If the settings or their goods
        // section are not loaded, accuracy stays 0.
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null) {
            accuracy = NumberUtils.toDouble(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy()).intValue();
        }
        singlePriceV.setText(NumberUtils.format(price, accuracy));
        singleUnitV.setText("/" + baseUnit);
        if (util.StringUtils.isEmpty(middleUnit)) {
            middlePriceV.setVisibility(View.GONE);
            middleUnitV.setVisibility(View.GONE);
        } else {
            middlePriceV.setVisibility(View.VISIBLE);
            middleUnitV.setVisibility(View.VISIBLE);
            middlePriceV.setText(NumberUtils.format(middlePrice, accuracy));
            middleUnitV.setText("/" + middleUnit);
        }
        if (util.StringUtils.isEmpty(bigUnit)) {
            bigPriceV.setVisibility(View.GONE);
            bigUnitV.setVisibility(View.GONE);
        } else {
            bigPriceV.setVisibility(View.VISIBLE);
            bigUnitV.setVisibility(View.VISIBLE);
            bigPriceV.setText(NumberUtils.format(bigPrice, accuracy));
            bigUnitV.setText("/" + bigUnit);
        }
    }

    /**
     * Sets FLAG_FULLSCREEN for the custom view. clearWindowFlags reverses it.
     */
    private void setFullscreenFlag() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Empties the full-screen container, re-attaches webv to its usual parent, hides the container
     * and restores the window flags. Exceptions are printed and swallowed.
     */
    private void exitFullScreen() {
        try {
            if (this.fullScreenView != null) {
                this.id_webview_full_fl.removeAllViews();
                this.id_webview_father_fl.addView(webv);
                this.id_webview_full_fl.setVisibility(View.GONE);

                fullScreenView = null;
                clearWindowFlags();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes webv from whatever parent holds it, then shows the supplied custom view in the
     * full-screen container and sets the full-screen flag. The removal comes first so that
     * exitFullScreen can add webv back without it already having a parent.
     */
    private void enterFullScreen(View view) {
        try {
            ((ViewGroup) (webv.getParent())).removeView(webv);
            id_webview_full_fl.addView(view);
            id_webview_full_fl.setVisibility(View.VISIBLE);

            fullScreenView = view;
            setFullscreenFlag();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in setupOptionGroup. refreshOptionStates notifies them after changing option flags.
     * tagAdapter2 stays null for goods with a single spec group.
     */
    private FlowOptionsAdapter tagAdapter1;
    private FlowOptionsAdapter tagAdapter2;
    /**
     * Zero-based index of the group last tapped: callback code 1 stores 0 and code 2 stores 1.
     */
    private int selectedGroup;
    /**
     * Created from the share reply in networkSuccess. requestShareConfirm and onActivityResult
     * read it afterwards.
     */
    private GoodsShareDialog shareDialog;

    /**
     * Handles share dialog events. Code 1 opens the title editor with the current title under
     * request code 100, and onActivityResult writes the result back into the dialog. Code 2 opens
     * MGoodsShareActivity. Code 3 sends requestShareConfirm. Any other code is ignored.
     */
    private CodedCallback shareCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object value) {
            if (code == 1) {
                Intent intent = new Intent(MGoodsDetailActivity.this, MShareTitleSetActivity.class);
                intent.putExtra("title", value.toString());
                AppUtils.startActivityForResultWithAnim(intent, MGoodsDetailActivity.this, 100);
            } else if (code == 2) {
                AppUtils.startActivityWithAnim(new Intent(MGoodsDetailActivity.this, MGoodsShareActivity.class),
                        MGoodsDetailActivity.this);
            } else if (code == 3) {
                requestShareConfirm();
            }
        }
    };

    /**
     * Redraws the tiered price tables and unit prices. When params carries a price_id, the
     * matching options_data row supplies the local lists and the price pack for unit prices. The
     * table contents, however, come from selectedPrice, which getSelectionParams set just before.
     */
    private void updatePriceDisplay(Map<String, String> params, MultiOptions option) {
        // These locals shadow the fields of the same names. Below, a bare stagePriceList means the
        // row matched by price_id, while this.stagePriceList is the adapter's backing list.
        List<OptionsPrice> stagePriceList = null;
        List<OptionsPrice> stagePriceList2 = null;
        MultiOptionsGoodsPrice selectedPricePack = null;
        if (params != null) {
            String priceId = params.get("price_id");
            if (this.goodsData.getOptions_data() != null) {
                for (MultiOptionsGoodsPrice price : this.goodsData.getOptions_data()) {
                    // Rows are matched by equal price_id strings. A null price_id skips every row
                    // and leaves all three locals null.
                    if (priceId != null && price.getPrice_id().equals(priceId)) {
                        stagePriceList = price.getType_price();
                        stagePriceList2 = price.getNumber_price();
                        selectedPricePack = price;
                        break;
                    }
                }
            }
        }
        // Both tables hide when no price row is selected, or when the selected row has neither
        // type prices nor number prices.
        if (this.selectedPrice == null || (ListUtils.isEmpty(this.selectedPrice.getType_price()) && ListUtils.isEmpty(this.selectedPrice.getNumber_price()))) {
            this.stagePriceLayout.setVisibility(View.GONE);
            this.stagePriceLayout2.setVisibility(View.GONE);
        } else {
            if (this.selectedPrice != null) {
                if (!ListUtils.isEmpty(this.selectedPrice.getType_price())) {
                    this.stagePriceLayout.setVisibility(View.VISIBLE);
                    this.stageName1V.setText(getString(R.string.kehudengji_ah4));
                    this.stageName2V.setText(getString(R.string.dinghuojia_l7n));
                    this.stagePriceV.setText(getString(R.string.dengjijia_br9));
                    // The first call creates the adapter over the field list. Later calls refill
                    // that same list and notify, so the ListView keeps a single adapter.
                    if (stageAdapter1 == null) {
                        this.stagePriceList.addAll(this.selectedPrice.getType_price());
                        stageAdapter1 = new StagePriceAdapter(this.stagePriceList, 1);
                        this.stageListV.setAdapter(stageAdapter1);
                    } else {
                        this.stagePriceList.clear();
                        this.stagePriceList.addAll(this.selectedPrice.getType_price());
                        stageAdapter1.notifyDataSetChanged();
                    }
                    // 如果选定的规格价格信息没有阶梯价格，则隐藏增益阶梯价格信息
                    if ((stagePriceList != null ? stagePriceList.size() : 0) == 0) {
                        this.stagePriceLayout.setVisibility(View.GONE);
                    } else {
                        this.stagePriceLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (!ListUtils.isEmpty(this.selectedPrice.getNumber_price())) {
                    this.stagePriceLayout2.setVisibility(View.VISIBLE);
                    this.stageName1V2.setText(getString(R.string.shuliangfanwei_t8y));
                    this.stageName2V2.setText(getString(R.string.dinghuojia_l7n));
                    this.stagePriceV2.setText(getString(R.string.jietijia_dbw));
                    if (stageAdapter2 == null) {
                        this.stagePriceList2.addAll(this.selectedPrice.getNumber_price());
                        stageAdapter2 = new StagePriceAdapter(this.stagePriceList2, 2);
                        this.stageListV2.setAdapter(stageAdapter2);
                    } else {
                        this.stagePriceList2.clear();
                        this.stagePriceList2.addAll(this.selectedPrice.getNumber_price());
                        stageAdapter2.notifyDataSetChanged();
                    }
                    if ((stagePriceList2 != null ? stagePriceList2.size() : 0) == 0) {
                        this.stagePriceLayout2.setVisibility(View.GONE);
                    } else {
                        this.stagePriceLayout2.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
        String base_units = goodsData.getBase_units();

        // A null option shows the stored singlePrice with the goods-level middle and big prices. A
        // non-null option shows the matched pack's prices, and changes nothing when no pack
        // matched. bindGoodsDetail passes a new MultiOptions, so the first render takes the second
        // path.
        if (option == null) {
            showPrices(this.singlePrice,
                    base_units,
                    NumberUtils.toDouble(goodsData.getMiddle_unit_whole_price()),
                    goodsData.getMiddle_units(),
                    NumberUtils.toDouble(goodsData.getBig_unit_whole_price()),
                    goodsData.getContainer_units());
        } else {
            if (selectedPricePack != null) {
                showPrices(NumberUtils.toDouble(selectedPricePack.getWhole_price()),
                        base_units,
                        NumberUtils.toDouble(selectedPricePack.getMiddle_unit_whole_price()),
                        goodsData.getMiddle_units(),
                        NumberUtils.toDouble(selectedPricePack.getBig_unit_whole_price()),
                        goodsData.getContainer_units());
            }

        }
        // A matched row's selling price wins over the goods-level one. For example, override "25"
        // with base unit "pcs" shows "25/pcs".
        if (sellingPriceOverride != null) {
            markPriceV.setText(sellingPriceOverride + "/" + base_units);
        } else {
            markPriceV.setText(this.goodsData.getSelling_price() + "/" + base_units);
        }
    }


    /**
     * Adds one styled TextView per tag name to the horizontal tag strip. A null or empty list
     * returns at once and leaves visibility as laid out. A strip that already has children is left
     * alone, so binding again does not duplicate tags.
     */
    private void showTags(HorizontalScrollView scrollView, LinearLayout linearLayout, List<String> tags) {
        if (ListUtils.isEmpty(tags)) {
            return;
        }
        List<GoodsNewType> reserveTags = new ArrayList<>();
        for (String tag : tags) {
            GoodsNewType item = new GoodsNewType();
            item.setTags_name(tag);
            reserveTags.add(item);
        }
        if (ListUtils.isEmpty(reserveTags)) {
            scrollView.setVisibility(View.GONE);
            return;
        }
        // This check is what keeps a second bindGoodsDetail call from appending the same tags
        // again.
        if (linearLayout.getChildCount() != 0) {
            return;
        }
        scrollView.setVisibility(View.VISIBLE);

        for (GoodsNewType item : reserveTags) {
            TextView tagV = new TextView(this);
            tagV.setText(item.getTags_name());
            // Text size is applied in raw pixels taken from a dimension resource, so no second
            // density scaling occurs.
            tagV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_18_dip));

            // An item without a color gets the default text color. A color given without "#" has
            // one prefixed before parsing, so "ff6600" becomes "#ff6600".
            if (util.StringUtils.isEmpty(item.getTags_color())) {

                tagV.setTextColor(getResources().getColor(R.color.new_logo_text_color));
            } else {
                String itemColor = item.getTags_color();
                if (!itemColor.contains("#")) {
                    itemColor = "#" + itemColor;
                }
                tagV.setTextColor(Color.parseColor(itemColor));
            }
            tagV.setBackgroundResource(R.drawable.btn_rect_orange_round);
            tagV.setPadding(getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp), getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp), getResources().getDimensionPixelSize(R.dimen.dimen_4_dip));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), 0);
            tagV.setLayoutParams(params);
            linearLayout.addView(tagV);
        }
    }


    /**
     * Wires the click handlers. The publish button is shown and given a listener only when isUnion
     * is true.
     */
    private void initView() {

        this.tvPublish.setVisibility(isUnion ? View.VISIBLE : View.GONE);
        if (isUnion) {
            this.tvPublish.setOnClickListener(this);
        }
        shareBtn.setOnClickListener(this);
        modifyBtn.setOnClickListener(this);
        btnAiPoster.setOnClickListener(this);
    }


    /**
     * Called by FlowOptionsAdapter when an option is chosen. The code is the group index, 1 or 2,
     * that setupOptionGroup passed to the adapter.
     */
    private AdapterEventCallback optionCallback = new AdapterEventCallback() {


        @Override
        public void valueChange(int type, Object value) {
        }

        @Override
        public void adapterViewClicked(int code, View view, Object value) {
            // The value is cast to MultiOptions. A null option keeps the id previously stored for
            // that group.
            MultiOptions option = (MultiOptions) value;
            if (code == 1) {
                if (option != null) {
                    option1Id = option.getOptions_id();
                }
                // view不为空表示用户点击，关闭自动联动
                if (view != null) {
                    autoSelect = false;
                }
                // Stores a zero-based group index for refreshOptionStates.
                selectedGroup = code - 1;

            } else if (code == 2) {

                if (option != null) {
                    option2Id = option.getOptions_id();
                }
                // view不为空表示用户点击，关闭自动联动
                if (view != null) {
                    autoSelect = false;
                }
                selectedGroup = code - 1;
            }
            // With both group ids set, the matched row's prices are drawn. Otherwise the first
            // options_data row's whole price and the base unit go straight into singlePriceV,
            // which needs options_data to be non-empty.
            if (option1Id != null && option2Id != null) {
                Map<String, String> params = getSelectionParams();
                updatePriceDisplay(params, option);
            } else {
                String singlePriceStr = goodsData.getOptions_data().get(0).getWhole_price();
                singlePriceV.setText(singlePriceStr + "/" + goodsData.getBase_units());
            }
            // With a single spec group, selection and price are recomputed right away. With two or
            // more groups, the chosen and disabled flags are refreshed instead.
            if (goodsData.getMulti_data().size() == 1) {
                Map<String, String> params = getSelectionParams();
                updatePriceDisplay(params, option);
            } else if (goodsData.getMulti_data().size() > 1) {
                refreshOptionStates();
            }
        }
    };

    /**
     * Sets the group label to the spec name plus a colon and attaches a FlowOptionsAdapter over
     * its options with optionCallback. Index 1 fills the first group; any other index fills the
     * second.
     */
    private void setupOptionGroup(TagFlowLayout tagFlowLayout, com.rs.dhb.goods.model.MultiOptionsResult.MultiData multiData, final int index) {
        if (index == 1) {
            GG1Tv.setText(multiData.getName() + ":");
        } else {
            GG2Tv.setText(multiData.getName() + ":");
        }
        float pad = DensityUtils.getScreenSize(getWindow().getWindowManager())[0];
        if (index == 1) {
            tagAdapter1 = new FlowOptionsAdapter(multiData.getOptions(), optionCallback, index);
            tagFlowLayout.setAdapter(tagAdapter1);
        } else {
            tagAdapter2 = new FlowOptionsAdapter(multiData.getOptions(), optionCallback, index);
            tagFlowLayout.setAdapter(tagAdapter2);
        }


    }

    /**
     * Chosen option ids of groups 1 and 2. Only optionCallback assigns them; the same-named locals
     * in bindGoodsDetail do not write to these fields.
     */
    private String option1Id;
    private String option2Id;

    /**
     * Finds the options_data row that matches the chosen option ids and stores it in
     * selectedPrice. It also updates the available-quantity text and singlePrice. It returns
     * price_id, goods_id and options_id for updatePriceDisplay, or null when there are two or more
     * spec groups and no row matched.
     */
    private Map<String, String> getSelectionParams() {

        MultiOptionsGoodsPrice selectedPricePack = null;
        List<MultiOptionsGoodsPrice> prices = this.goodsData.getOptions_data();

        // A row's options_id is a comma-joined pair, first group then second, such as "11,21".
        // With only group 1 chosen, the row's first part must equal option1Id; with only group 2
        // chosen, its second part must equal option2Id. The first row that matches is taken.
        if (null != option1Id || null != option2Id) {
            if (option2Id == null) {
                for (MultiOptionsGoodsPrice priceData : prices) {
                    String str = priceData.getOptions_id();// 表示确定了第一个规格 ,直接匹配前缀

                    String re = str.split(",")[0];
                    if (re.equals(option1Id)) {
                        selectedPricePack = priceData;
                        break;
                    }
                }
            } else if (option1Id == null) {// 表示确定了第二个规格
                for (MultiOptionsGoodsPrice priceData : prices) {
                    String str = priceData.getOptions_id();

                    String re = str.split(",")[1];
                    if (re.equals(option2Id)) {
                        selectedPricePack = priceData;
                        break;
                    }
                }
            } else {
                // With both ids set, rows are first tried in group-1,group-2 order and then in
                // swapped order. For option1Id "11" and option2Id "21", "11,21" is tried first and
                // "21,11" second.
                for (MultiOptionsGoodsPrice priceData : prices) {
                    String ess[] = priceData.getOptions_id().split(",");


                    //先按照【1】,【2】顺序匹配
                    if (ess[0].equals(option1Id) && ess[1].equals(option2Id)) {
                        selectedPricePack = priceData;
                        break;
                    }
                }
                if (selectedPricePack == null) {
                    //按照用户的单击顺序找不到对应的价格时，再按照【2】,【1】顺序匹配
                    for (MultiOptionsGoodsPrice priceData : prices) {
                        String ess[] = priceData.getOptions_id().split(",");

                        //按照【2】,【1】顺序再次尝试匹配 这里要用1，2对调下
                        if (ess[1].equals(option1Id) && ess[0].equals(option2Id)) {
                            selectedPricePack = priceData;
                            break;
                        }
                    }

                }
            }
        }
        Map<String, String> data = new HashMap<>();
        // 选择显示价格

        String priceId = null;
        String optionId = null;
        double price = 0;
        String available_number = getString(R.string.wu_ote);
        String number__ = null;
        String units_ = null;
        // Without a match, goods with no spec groups or exactly one group fall back to the first
        // options_data row. In the no-groups case an empty options_data leaves price 0, all ids
        // null and the placeholder quantity string.
        if (selectedPricePack == null) {
            if (goodsData.getMulti_data() == null || goodsData.getMulti_data().size() == 0) {// 单一规格使用单价
                if (goodsData.getOptions_data() != null && goodsData.getOptions_data().size() > 0) {
                    priceId = goodsData.getOptions_data().get(0).getPrice_id();
                    optionId = goodsData.getOptions_data().get(0).getOptions_id();
                    // Double.parseDouble throws NumberFormatException for text that is not a
                    // number and a NullPointerException for null, so whole_price has to be numeric
                    // here.
                    price = Double.parseDouble(goodsData.getOptions_data().get(0).getWhole_price());
                    available_number = goodsData.getOptions_data().get(0).getAvailable_number();
                    number__ = goodsData.getOptions_data().get(0).getNumber();
                    units_ = goodsData.getOptions_data().get(0).getNumber();
                    units_ = goodsData.getOptions_data().get(0).getUnits();
                    selectedPrice = goodsData.getOptions_data().get(0);
                }
            } else if (goodsData.getMulti_data().size() == 1) {// 只有一个规格时使用第一个价格

                priceId = goodsData.getOptions_data().get(0).getPrice_id();
                optionId = goodsData.getOptions_data().get(0).getOptions_id();
                price = Double.parseDouble(goodsData.getOptions_data().get(0).getWhole_price());
                available_number = goodsData.getOptions_data().get(0).getAvailable_number();
                number__ = goodsData.getOptions_data().get(0).getNumber();
                units_ = goodsData.getOptions_data().get(0).getNumber();
                units_ = goodsData.getOptions_data().get(0).getUnits();
                selectedPrice = goodsData.getOptions_data().get(0);
            } else {// 多个规格且未匹配到价格

                return null;

            }

        } else {

            price = Double.parseDouble(selectedPricePack.getWhole_price());
            priceId = selectedPricePack.getPrice_id();
            optionId = selectedPricePack.getOptions_id();
            available_number = selectedPricePack.getAvailable_number();
            number__ = selectedPricePack.getNumber();
            units_ = selectedPricePack.getUnits();
            selectedPrice = selectedPricePack;

        }
        // Builds the stock text from the available number and the unit conversions. With available
        // "100", base "pcs", middle "box" at rate 10 and container "case" at 50, the result is
        // "100pcs（box=10pcscase=50pcs）". With only a middle unit it ends after "box=10pcs）".
        StringBuilder countVStr = new StringBuilder(available_number + goodsData.getBase_units());
        if (!util.StringUtils.isEmpty(goodsData.getMiddle_units())) {
            countVStr.append("（");
            countVStr.append(goodsData.getMiddle_units());
            countVStr.append("=");
            countVStr.append(goodsData.getBase2middle_unit_rate());
            countVStr.append(goodsData.getBase_units());

            if (util.StringUtils.isEmpty(goodsData.getContainer_units()))
                countVStr.append("）");
        }
        if (!util.StringUtils.isEmpty(goodsData.getContainer_units())) {
            if (util.StringUtils.isEmpty(goodsData.getMiddle_units()))
                countVStr.append("（");
            countVStr.append(goodsData.getContainer_units());
            countVStr.append("=");
            countVStr.append(goodsData.getConversion_number());
            countVStr.append(goodsData.getBase_units());
            countVStr.append("）");
        }
        goodsCount.setText(countVStr.toString());
        // A type string ending in "2" hides the available-quantity row; getType must be non-null.
        if (goodsData.getType().endsWith("2"))
            id_available_number_ll.setVisibility(View.GONE);
        else
            id_available_number_ll.setVisibility(View.VISIBLE);
        // The attachment flag is requested again on every selection.
        requestAttachmentFlag();
        data.put("price_id", priceId);
        data.put("goods_id", goodsData.getGoods_id());
        data.put("options_id", optionId);
        // singlePrice is overwritten on every call. sellingPriceOverride changes only when a row
        // matched, so a fallback keeps the previous override.
        this.singlePrice = price;
        if (selectedPricePack != null) this.sellingPriceOverride = selectedPricePack.getSelling_price();
        return data;
    }


    /**
     * Only type "2" goods create the combined price helper and request the price group. Other
     * types skip both steps, and priceHelper stays null.
     */
    private void initPriceHelper() {
        if (goodsData.getType().equals("2")) {
            priceHelper = new GoodsCombinedPriceHelper(this);
            requestPriceGroup();
        }
    }

    /**
     * Option ids from the previous manual tap in each group. Tapping the same option again clears
     * that group's choice and makes every option in the other group selectable.
     */
    private String prevOption1Id;
    private String prevOption2Id;

    /**
     * Updates chosen and disabled flags after a tap on goods with two groups. A manual tap marks
     * the tapped option as the only chosen one in its group. It then disables options in the other
     * group that form no options_id row with it, and remembers the id so a repeat tap clears the
     * choice.
     */
    private void refreshOptionStates() {
        // While autoSelect is still true and group 2 fired, group-1 options without a row for the
        // current pairing are marked as not selectable. This branch only sets those flags; it
        // never clears them.
        if (this.autoSelect && this.selectedGroup == 1) {
            MultiData data = this.goodsData.getMulti_data().get(0);
            for (MultiOptions option : data.getOptions()) {
                boolean available = false;

                for (MultiOptionsGoodsPrice priceData : this.goodsData.getOptions_data()) {
                    String str = this.option2Id + "," + option.getOptions_id();
                    if (priceData.getOptions_id().equals(str)) {
                        available = true;
                        break;
                    }
                }
                if (!available) {
                    option.setCanNotChoise(true);
                }
            }
            this.tagAdapter1.notifyDataChanged();
        } else {
            // When autoSelect is still true and group 1 fired, neither branch runs and no flags
            // change.
            if (!this.autoSelect) {
                if (this.selectedGroup == 0) {

                    MultiData data = this.goodsData.getMulti_data().get(0);
                    // A repeat tap on the same group-1 option clears every choice in group 1 and
                    // makes all of group 2 selectable. It then refreshes both adapters and forgets
                    // the previous id.
                    if (!util.StringUtils.isEmpty(this.prevOption1Id) && this.prevOption1Id.equals(this.option1Id)) {
                        for (MultiOptions option : data.getOptions()) {
                            option.setChoise(false);
                        }
                        data = this.goodsData.getMulti_data().get(1);
                        for (MultiOptions option : data.getOptions()) {
                            option.setCanNotChoise(false);
                        }
                        if (this.tagAdapter1 != null) {
                            this.tagAdapter1.notifyDataChanged();
                        }
                        if (this.tagAdapter2 != null) {
                            this.tagAdapter2.notifyDataChanged();
                        }
                        this.prevOption1Id = null;
                        return;
                    }
                    for (MultiOptions option : data.getOptions()) {
                        if (this.option1Id.equals(option.getOptions_id())) {
                            option.setChoise(true);
                        } else {
                            option.setChoise(false);
                        }
                    }

                    // Stops when there is no second group to filter.
                    if (this.goodsData.getMulti_data().size() < 2) {
                        return;
                    }
                    data = this.goodsData.getMulti_data().get(1);
                    // subPrices collects rows whose first part equals option1Id. Each group-2
                    // option is then enabled when some collected row is exactly option1Id plus ","
                    // plus its id, for example "11,21", and disabled otherwise. An empty subPrices
                    // leaves every flag unchanged.
                    List<MultiOptionsGoodsPrice> subPrices = new ArrayList<MultiOptionsGoodsPrice>();
                    String str;
                    for (MultiOptionsGoodsPrice priceData : this.goodsData.getOptions_data()) {
                        str = priceData.getOptions_id();
                        String re = str.split(",")[0];
                        if (re.equals(this.option1Id)) {
                            subPrices.add(priceData);
                        }
                    }
                    for (MultiOptions option : data.getOptions()) {
                        for (MultiOptionsGoodsPrice priceData : subPrices) {
                            str = this.option1Id + "," + option.getOptions_id();
                            if (priceData.getOptions_id().equals(str)) {
                                option.setCanNotChoise(false);
                                break;
                            }
                            option.setCanNotChoise(true);
                        }
                    }
                    if (this.tagAdapter2 != null) {
                        this.tagAdapter2.notifyDataChanged();
                    }

                    this.prevOption1Id = this.option1Id;
                } else {

                    if (this.goodsData.getMulti_data().size() < 2) {
                        return;
                    }

                    MultiData data = this.goodsData.getMulti_data().get(1);

                    // Mirror of the group-1 case: a repeat tap on the same group-2 option clears
                    // group 2, frees all of group 1, refreshes both adapters and forgets the
                    // previous id.
                    if (!util.StringUtils.isEmpty(this.prevOption2Id) && this.prevOption2Id.equals(this.option2Id)) {
                        for (MultiOptions option : data.getOptions()) {
                            option.setChoise(false);
                        }
                        data = this.goodsData.getMulti_data().get(0);
                        for (MultiOptions option : data.getOptions()) {
                            option.setCanNotChoise(false);
                        }
                        if (this.tagAdapter1 != null) {
                            this.tagAdapter1.notifyDataChanged();
                        }
                        if (this.tagAdapter2 != null) {
                            this.tagAdapter2.notifyDataChanged();
                        }
                        this.prevOption2Id = null;
                        return;
                    }
                    for (MultiOptions option : data.getOptions()) {
                        if (this.option2Id.equals(option.getOptions_id())) {
                            option.setChoise(true);
                        } else {
                            option.setChoise(false);
                        }
                    }


                    // Rows whose second part equals option2Id are collected. Each group-1 option
                    // is then checked against its own id plus "," plus option2Id.
                    data = this.goodsData.getMulti_data().get(0);
                    List<MultiOptionsGoodsPrice> subPrices = new ArrayList<MultiOptionsGoodsPrice>();
                    String str;
                    for (MultiOptionsGoodsPrice priceData : this.goodsData.getOptions_data()) {
                        str = priceData.getOptions_id();
                        String re = str.split(",")[1];
                        if (re.equals(this.option2Id)) {
                            subPrices.add(priceData);
                        }
                    }
                    for (MultiOptions option : data.getOptions()) {
                        for (MultiOptionsGoodsPrice priceData : subPrices) {
                            str = option.getOptions_id() + "," + this.option2Id;
                            if (priceData.getOptions_id().equals(str)) {
                                option.setCanNotChoise(false);
                                break;
                            }
                            option.setCanNotChoise(true);
                        }
                    }
                    if (this.tagAdapter1 != null) {
                        this.tagAdapter1.notifyDataChanged();
                    }

                    this.prevOption2Id = this.option2Id;
                }
            }
        }
    }


    /**
     * Fills the whole screen from goodsData and preselects options from the first price row. It
     * builds the spec groups, custom fields and description, then computes the initial selection
     * and price. A null goodsData only shows a toast.
     */
    private void bindGoodsDetail() {
        if (this.goodsData == null) {
            ToastUtils.show(this, "无该数据");
            return;
        }

        // Type "2" goods hide the modify button.
        if (!util.StringUtils.isEmpty(this.goodsData.getType()) && this.goodsData.getType().equals("2")) {
            this.modifyBtn.setVisibility(View.GONE);
        }
        this.wholeViewLayout.setVisibility(View.VISIBLE);
        this.layoutGoodsAttachment.setOnClickListener(this);
        requestAttachmentFlag();
        // getIs_share must be non-null here. The value "F" hides the share button.
        if (this.goodsData.getIs_share().equals("F")) {
            this.shareBtn.setVisibility(View.GONE);
        }

        setupImageIndicator();


        // Without a model only the name is shown. With a model "A1", the name "Tea" becomes
        // "Tea（A1）".
        if (util.StringUtils.isEmpty(this.goodsData.getGoods_model())) {
            goodsName.setText(this.goodsData.getGoods_name());
        } else {
            goodsName.setText(this.goodsData.getGoods_name() + "（" + this.goodsData.getGoods_model() + "）");
        }
        //标签
        showTags(this.tagLayout, this.tagGroup, this.goodsData.getTags());

        // 产地
        if (!util.StringUtils.isEmpty(this.goodsData.getOrigin_type()) &&
                !"0".equals(this.goodsData.getOrigin_type())) {
            this.gds_detail_type_father_ll.setVisibility(View.VISIBLE);
            this.goodsType.setText(this.goodsData.getOrigin_type_name());
        }

        if (!util.StringUtils.isEmpty(this.goodsData.getGoods_model())) {
            markModelV.setText(this.getString(R.string.xinghao_uzr) + this.goodsData.getGoods_model());
        }
        markPriceV.setText(this.goodsData.getSelling_price());
        godosNumV.setText(this.getString(R.string.bianhao_stq) + this.goodsData.getGoods_num());
        // These locals shadow the option id fields and only decide which options start chosen.
        // First-row options_id "11,21" marks 11 in group 1 and 21 in group 2; "11" marks 11 in
        // group 1 alone.
        String option1Id = null;
        String option2Id = null;
        // options_data must be non-null here. An empty list leaves both locals null, so no option
        // starts chosen.
        if (goodsData.getOptions_data().size() > 0) {
            String str = goodsData.getOptions_data().get(0).getOptions_id();
            if (str.contains(",")) {
                String re = str.split(",")[0];
                option1Id = re;
                re = str.split(",")[1];
                option2Id = re;
            } else {
                option1Id = str;
            }
        }
        if (this.goodsData.getMulti_data() != null && this.goodsData.getMulti_data().size() > 1) {
            MultiData data = this.goodsData.getMulti_data().get(0);
            for (MultiOptions option : data.getOptions()) {
                if (option.getOptions_id().equals(option1Id)) {
                    option.setChoise(true);
                } else {
                    option.setChoise(false);
                }
            }
            data = this.goodsData.getMulti_data().get(1);
            for (MultiOptions option : data.getOptions()) {
                if (option.getOptions_id().equals(option2Id)) {
                    option.setChoise(true);
                } else {
                    option.setChoise(false);
                }
            }
        } else if (this.goodsData.getMulti_data() != null && this.goodsData.getMulti_data().size() == 1) {
            MultiData data = this.goodsData.getMulti_data().get(0);
            for (MultiOptions option : data.getOptions()) {
                if (option.getOptions_id().equals(option1Id)) {
                    option.setChoise(true);
                } else {
                    option.setChoise(false);
                }
            }
        }
        // Two or more groups show both rows. Exactly one group shows the first row with an extra
        // bottom margin and hides the second. No groups hides both rows and the divider. Groups
        // beyond the second are never shown.
        if (this.goodsData.getMulti_data() != null &&
                this.goodsData.getMulti_data().size() > 0) {

            line1V.setVisibility(View.VISIBLE);
            if (this.goodsData.getMulti_data().size() > 1) {
                setupOptionGroup(this.gg1_cv, this.goodsData.getMulti_data().get(0), 1);
                gg1Layout.setVisibility(View.VISIBLE);

                setupOptionGroup(this.gg2_cv, this.goodsData.getMulti_data().get(1), 2);
                gg2Layout.setVisibility(View.VISIBLE);
            } else if (this.goodsData.getMulti_data().size() == 1) {
                setupOptionGroup(this.gg1_cv, this.goodsData.getMulti_data().get(0), 1);
                gg1Layout.setVisibility(View.VISIBLE);

                // The cast requires gg1Layout to sit inside a RelativeLayout.
                RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) gg1Layout.getLayoutParams();
                margin.bottomMargin = (int) getResources().getDimension(R.dimen.dimen_29_dip);
                gg1Layout.setLayoutParams(margin);
                gg2Layout.setVisibility(View.GONE);
            }
        } else {
            gg1Layout.setVisibility(View.GONE);
            gg2Layout.setVisibility(View.GONE);
            line1V.setVisibility(View.GONE);
        }

        // The list is stored before the adapter is created, because FieldInfoAdapter reads the
        // field directly.
        this.fieldDataList = goodsData.getField_data();
        if (this.fieldDataList != null && this.fieldDataList.size() > 0) {
            extraListV.setAdapter(new FieldInfoAdapter());
        }
        initWebView();
        // order_units names the unit of the minimum order. "base_units" and "middle_units" pick
        // those unit names and anything else picks the container unit. The text is min order,
        // unit, then one of two suffix strings chosen by is_double_sell equal to "1", for example
        // "5box" plus suffix.
        String orderUnit = goodsData.getOrder_units();
        if (orderUnit.equals("base_units")) {
            orderUnit = goodsData.getBase_units();
        } else if (orderUnit.equals("middle_units"))
            orderUnit = goodsData.getMiddle_units();
        else
            orderUnit = goodsData.getContainer_units();
        String str = goodsData.getMin_order() + orderUnit + this.getString("1"
                .equals(goodsData.getIs_double_sell()) ?
                R.string.double_at_least_buy :
                R.string.qiding_zli);
        minOrderDesc.setText(str);

        if (!util.StringUtils.isEmpty(goodsData.getMin_order()))
            Double.valueOf(goodsData.getMin_order()).doubleValue();
        // Returns the scroll view to the top after all content is placed.
        sv.smoothScrollTo(0, 0);
        // getSelectionParams runs first and sets selectedPrice and singlePrice. The non-null
        // option then makes updatePriceDisplay use the matched pack's prices.
        Map<String, String> params = this.getSelectionParams();
        MultiOptions option = new MultiOptions();
        this.updatePriceDisplay(params, option);


    }


    /**
     * Binds views, reads the extras, wires the buttons and starts the detail request. Everything
     * else waits for the reply in networkSuccess.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_goodsdetail);
        ButterKnife.bind(this);
        this.goodsId = getIntent().getStringExtra("goodsItemId");
        this.isUnion = getIntent().getBooleanExtra("isUnion", false);
        initView();

        requestGoodsContent();

    }

    /**
     * Starts analytics page timing under PAGE_NAME; onPause ends it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    /**
     * Tears down the WebView and the carousel before calling super, then swaps in an empty layout
     * and drops the image popup.
     */
    @Override
    protected void onDestroy() {
        webv.removeAllViews();
        webv.destroy();
        this.imgV.releaseResources();
        this.imgV = null;
        setContentView(R.layout.view_null);
        this.imagePopup = null;

        super.onDestroy();
    }

    /**
     * True only when the focused view is an EditText and the touch lies strictly outside its
     * window bounds. Touches exactly on an edge count as outside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] fLocation = {0, 0};
            v.getLocationInWindow(fLocation);
            int left_Float = fLocation[0];
            int top_Float = fLocation[1];
            int bottom_Float = top_Float + v.getHeight();
            int right_Float = left_Float + v.getWidth();
            if ((event.getX() > left_Float) && (event.getX() < right_Float) && (event.getY() > top_Float) && (event.getY() < bottom_Float)) {

                // 不隐藏
                return false;
            } else {
                // 隐藏键盘
                return true;
            }
        }
        return false;
    }

    /**
     * On ACTION_DOWN, hides the keyboard when the touch falls outside the focused EditText, then
     * dispatches normally. Other actions go straight to the window, falling back to onTouchEvent
     * when the window does not consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mInputMethodManager != null)
                    mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * When the web view helper reports that it handled back, the screen stays open.
     */
    @Override
    public void back(View v) {
        if (this.webViewHelper != null && this.webViewHelper.handleBackPressed()) return;
        super.back(v);
    }

    @Override
    public void onBackPressed() {
        if (this.webViewHelper != null && this.webViewHelper.handleBackPressed()) return;

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    /**
     * Code 100 carries an edited title back into the share dialog. Code 200 follows the edit
     * screen: this screen restarts with the same goods id and isUnion to reload, whatever the
     * result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null && shareDialog != null) {
            String title = data.getStringExtra("title");
            shareDialog.fillValues(title, null);
        } else if (requestCode == 200) {
            Intent intent = new Intent(this, MGoodsDetailActivity.class);
            intent.putExtra("goodsItemId", goodsId);
            intent.putExtra("isUnion", isUnion);
            this.startActivity(intent);
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                requestShareGoods();
                break;
            case R.id.layout_goods_attachment:
                if (!util.StringUtils.isEmpty(this.goodsId)) {
                    // The attachment page URL is C.H5Url plus the attachment path and the goods
                    // id, passed through DebugConfig.url.
                    CommonX5ManagerWebViewActivity.openUrlFromActivity(this, com.rs.dhb.config.DebugConfig.url(C.H5Url + "/mobile-index/goods/attachment/" + this.goodsId));
                }
                break;
            case R.id.goodsdetail_mdf:
                Intent intent = new Intent(this, MAddGoodsActivity.class);
                intent.putExtra("goods_id", goodsId);
                intent.putExtra("is_edit", true);

                // Request code 200 makes onActivityResult reload this screen when the edit screen
                // returns.
                AppUtils.startActivityForResultWithAnim(intent, this, 200);
                break;
            case R.id.goodsdetail_publish:
                intent = new Intent(this, MUnionPublishActivity.class);
                intent.putExtra("goods_id", goodsId);
                // onActivityResult has no branch for request code 0.
                this.startActivityForResult(intent, 0);

                break;

            case R.id.btn_ai_poster:
                if (!util.StringUtils.isEmpty(goodsId)) {
                    String h5Domain = null;
                    // The poster page needs the manager mobile front-end domain from
                    // DomainManager. Without that domain the tap does nothing.
                    Map<String, String> domainMap = com.rs.dhb.tools.okhttp.domain.DomainManager.getDomains();
                    if (domainMap != null) {
                        h5Domain = domainMap.get("dhbfront-manager-mobile");
                    }
                    if (h5Domain != null) {
                        String url = h5Domain + "/ai-poster/config?goodsId=" + goodsId + "&is_share=T";
                        CommonX5ManagerWebViewActivity.openUrlFromActivity(this, com.rs.dhb.config.DebugConfig.url(url));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Fills the carousel with the goods images, or with a single default drawable when there are
     * none. It routes taps to the full-size popup, then builds the indicators and starts
     * auto-play.
     */
    private void setupImageIndicator() {

        if (imgV == null) return;

        imgV.setIndicateStyle(0);
        if (this.goodsData.getResource() != null) {
            this.imageUrls = this.goodsData.getResource().toArray(new String[]{});
        }
        //图片数组为空时显示默认图
        if (this.imageUrls == null || this.imageUrls.length == 0) {
            Integer[] images = {R.drawable.invaild_good_detail};
            this.imgV.setupLayoutByDrawable(images);
        } else {
            this.imgV.setupLayoutByUrl(this.imageUrls);
        }
        this.imgV.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showImagePopup(position, imageUrls);
            }
        });
        this.imgV.setupIndicators();
        this.imgV.startAutoPlay();
    }

    private FullPicPopup imagePopup;

    /**
     * The popup is built once with the URL array passed on the first tap. Later taps reuse it and
     * change only the starting position.
     */
    private void showImagePopup(int position, String... imgUrls) {
        if (this.imagePopup == null) {
            this.imagePopup = new FullPicPopup(this, imgUrls);
        }
        this.imagePopup.show(this.navLayout, position);
    }

    /**
     * Rewrites each img src on one image host to request a resized copy. The src is cut at the
     * first "?", or failing that the first space. A resize query using the screen width, or 800
     * when it is unknown, is appended along with a format suffix. String.replace swaps every
     * occurrence of the old src in the HTML.
     */
    private String rewriteImageUrls(String htmlText) {
        for (Element img : Jsoup.parse(htmlText).select("img")) {
            String src = img.attr("src");
            if (src.contains("img.shop-images.example")) { // 只处理指定图片域名下的图片
                int index = src.indexOf("?");
                if (index < 0) {
                    index = src.indexOf(" ");
                }
                String prefix = index > 0 ? src.substring(0, index) : src;
                htmlText = htmlText.replace(src, prefix + "?x-oss-process=image/resize,w_" + (AppUtils.screenWidth > 0 ? AppUtils.screenWidth : 800) + ImageFormatHelper.getImageFormatSuffix(src));
            }
        }
        return htmlText;
    }

    /**
     * Kind 1 rows show the client_type and base_units of a type_price entry. Any other kind shows
     * the name and value of a number_price entry. The divider shows on every row except the last.
     */
    public class StagePriceAdapter extends BaseAdapter {
        private List<OptionsPrice> prices;
        private int kind;

        public StagePriceAdapter(List<OptionsPrice> prices, int kind) {
            this.prices = prices;
            this.kind = kind;
        }

        @Override
        public int getCount() {
            return this.prices.size();
        }

        @Override
        public Object getItem(int position) {
            return this.prices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StagePriceHolder holder = null;
            if (convertView == null) {
                holder = new StagePriceHolder();
                // Inflated with the application context and no parent.
                convertView = LayoutInflater.from(MGoodsDetailActivity.this.getApplicationContext())
                        .inflate(R.layout.list_stageprice_layout, null);
                holder.titleV = (TextView) convertView.findViewById(R.id.stage_price_tv1);
                holder.valueV = (TextView) convertView.findViewById(R.id.stage_price_tv2);
                holder.lineV = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (StagePriceHolder) convertView.getTag();
            }
            // With three rows, positions 0 and 1 show the divider and position 2 hides it.
            if (position < this.prices.size() - 1) {
                holder.lineV.setVisibility(View.VISIBLE);
            } else {
                holder.lineV.setVisibility(View.GONE);
            }
            OptionsPrice priceData = this.prices.get(position);
            if (this.kind == 1) {
                holder.titleV.setText(priceData.getClient_type());
                holder.valueV.setText(priceData.getBase_units());
            } else {
                holder.titleV.setText(priceData.getName());
                holder.valueV.setText(priceData.getValue());
            }
            return convertView;
        }

        private class StagePriceHolder {
            TextView titleV;
            TextView valueV;
            TextView lineV;
        }
    }

    /**
     * One handler for every ZenviDexNet request on this screen, dispatched on the request code passed
     * when the request was sent.
     */
    @Override
    public void networkSuccess(int requestCode, Object result) {
        // Dismisses the loader and parses MGoodsDetailResult; a parse failure shows a toast.
        // Binding must run before initPriceHelper, which reads the goods type from goodsData.
        if ((requestCode == GOODS_CONTENT_REQ_CODE)) {
            LoadingDialog.dismiss();
            MGoodsDetailResult obj = JsonUtil.parseObject(result.toString(), MGoodsDetailResult.class);
            if (obj == null) {
                ToastUtils.show(this, getString(R.string.shujucuowu_jmv));
            } else {
                this.goodsData = obj.getData();
                bindGoodsDetail();
                initPriceHelper();
            }
        } else if (requestCode == SHARE_GOODS_REQ_CODE) {
            // is_diy and share_title under data are converted with toString, so both must be
            // present in the reply.
            Object isDiy = JsonUtil.getJsonValue(result.toString(), "data", "is_diy");
            Object shareTitle = JsonUtil.getJsonValue(result.toString(), "data", "share_title");
            Map<String, String> shareParam = new HashMap<>();
            shareParam.put("is_diy", isDiy.toString());
            shareParam.put("share_title", shareTitle.toString());
            shareDialog = new GoodsShareDialog(this, R.style.Translucent_NoTitle, true, shareParam);
            shareDialog.applyWindowAnimation(com.lihang.R.anim.abc_slide_in_bottom);
            shareDialog.setCallback(shareCallback);
            shareDialog.show();

        } else if (requestCode == GET_PRICE_GROUP) {
            // The reply goes to priceHelper, which initPriceHelper created before sending this
            // request. Parse errors are printed and ignored.
            try {
                CombinedGoodsDetailResult groupResult = JsonUtil.parseObject(result.toString(), CombinedGoodsDetailResult.class);
                if (groupResult != null && groupResult.getData() != null) {
                    CombinedGoodsDetailResult.CombinedGoodsDetailData data = groupResult.getData();
                    priceHelper.showCombinedGoods(data.getList(), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == SHARE_GOODS_CONFIRM) {
            // Each missing field becomes an empty string in share_map. The map travels to
            // MShareActivity as a Serializable extra, with isShareGoods set to true.
            Object title = JsonUtil.getJsonValue(result.toString(), "data", "title");
            Object subtitle = JsonUtil.getJsonValue(result.toString(), "data", "subtitle");
            Object shareLink = JsonUtil.getJsonValue(result.toString(), "data", "share_link");
            Object picture = JsonUtil.getJsonValue(result.toString(), "data", "picture");
            Object end_date = JsonUtil.getJsonValue(result.toString(), "data", "end_date");
            Object store_name = JsonUtil.getJsonValue(result.toString(), "data", "store_name");
            Object contact = JsonUtil.getJsonValue(result.toString(), "data", "contact");
            Object phone = JsonUtil.getJsonValue(result.toString(), "data", "phone");
            Object units = JsonUtil.getJsonValue(result.toString(), "data", "base_units");
            Object price = JsonUtil.getJsonValue(result.toString(), "data", "price");

            Map<String, String> share_map = new HashMap<>();
            share_map.put("share_title", title != null ? title.toString() : "");
            share_map.put("share_content", subtitle != null ? subtitle.toString() : "");
            share_map.put("share_url", shareLink != null ? shareLink.toString() : "");
            share_map.put("share_img", picture != null ? picture.toString() : "");
            share_map.put("share_end_date", end_date != null ? end_date.toString() : "");
            share_map.put("share_store_name", store_name != null ? store_name.toString() : "");
            share_map.put("share_contact", contact != null ? contact.toString() : "");
            share_map.put("share_phone", phone != null ? phone.toString() : "");
            share_map.put("share_base_units", units != null ? units.toString() : "");
            share_map.put("share_price", price != null ? price.toString() : "");
            share_map.put("btn_color", "btn_blue");

            Intent intent = new Intent(this, MShareActivity.class);
            intent.putExtra("share_map", (Serializable) share_map);
            intent.putExtra("isShareGoods", true);
            AppUtils.startActivityWithAnim(intent, MGoodsDetailActivity.this);
        }
    }

    /**
     * Request exceptions go to the shared WebApiUtils handler.
     */
    @Override
    public void onRequestFailure(int requestCode, Object msg, Exception e) {
        WebApiUtils.handleRequestFailure(this, requestCode, msg, e);
    }

    /**
     * Permission rejections go to the shared WebApiUtils handler, along with the raw response and
     * code.
     */
    @Override
    public void permissionDenied(JSONObject response, int requestCode, final String code, final String message) {
        WebApiUtils.handlePermission(this, response, requestCode, code, message);
    }

    /**
     * Dismisses the loader for the listed codes, and the attribute code also shows a toast. Other
     * codes do nothing here.
     */
    @Override
    public void networkFailure(int requestCode, Object msg) {
        switch (requestCode) {
            case GOODS_CONTENT_REQ_CODE:
                LoadingDialog.dismiss();
                break;
            case EXCUTED_ORDER_REQ_CODE:
                LoadingDialog.dismiss();
                break;
            case GET_MULTI_ATTRI_REQ_CODE:
                LoadingDialog.dismiss();
                ToastUtils.show(this, getString(R.string.guanzhushibai_clu));
                break;
        }
    }
}
