/*
 * Shows one goods item in the manager's order-placing flow and lets the user put it into the
 * offline cart, the static MHomeActivity.offlineGoodsMap. onCreate reads the goods, client and
 * order ids from the intent and posts a request with flag 405. networkSuccess parses the reply
 * into goodsDetail, and bindGoodsDetail fills the images, prices, units, stock, field list and
 * HTML description from it. When systemInfo's goods_multi setting is "F", the buy button runs
 * addToCart, which checks the typed quantity and writes one cart line; otherwise it posts flag 404
 * and the reply opens an Add2SPCDialog. The unit label's tag, "base_units" or "container_units",
 * is the state shared by the unit toggle, the minimum-order check and the cart line.
 */
package rs.dhb.manager.placeod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.custom.vg.list.CustomListView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.MultiOptionsAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.GoodsDetail;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.BadgeButton;
import com.rs.dhb.view.MinusPlusEditView;
import com.rs.dhb.view.replay.ImageIndicatorView;
import com.rs.dhb.view.FullPicPopup;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import rs.dhb.manager.goods.model.MGoodsDetailResult;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MOptionsResult;
import rs.dhb.manager.view.Add2SPCDialog;

/**
 * 商品详情
 *
 */
public class MODGoodsDetailActivity extends DHBActivity implements NetworkCallback {
    /**
     * Used as the page name in the analytics page start/end calls, so onResume and onPause must
     * pass the same value.
     */
    private static final String TAG = "MODGoodsDetailActivity";
    @BindView(R.id.goods_detail_indicate_view)
    ImageIndicatorView imgV;
    @BindView(R.id.gds_detail_name)
    TextView goodsName;
    @BindView(R.id.gds_dtl_a_price)
    TextView singlePriceV;
    @BindView(R.id.gds_dtl_a_unit)
    TextView singleUnitV;
    @BindView(R.id.gds_detail_model)
    TextView markModelV;
    @BindView(R.id.gds_detail_price)
    TextView markPriceV;
    @BindView(R.id.gds_detail_num)
    TextView godosNumV;
    @BindView(R.id.gds_dtl_a_nums)
    TextView goodsCount;
    @BindView(R.id.gds_dtl_layout8)
    LinearLayout goodsInfoL;
    @BindView(R.id.gds_dtl_layout8_wv)
    WebView webv;
    @BindView(R.id.gds_dtl_layout8_options)
    RealHeightListView extraListV;
    @BindView(R.id.gds_detail_a_dw)
    LinearLayout inputLayout;
    @BindView(R.id.options_layout)
    LinearLayout optionsLayout;
    @BindView(R.id.options_v)
    TextView optionsStrV;
    @BindView(R.id.layout99)
    LinearLayout bigOptionsLayout;
    @BindView(R.id.gds_dtl_a_num_et)
    MinusPlusEditView inputV;
    @BindView(R.id.gds_dtl_no__gds_details)
    TextView noRelationGoodsD;
    @BindView(R.id.home_right)
    BadgeButton carNumV;
    @BindView(R.id.gds_dtl_a_nums_layout)
    LinearLayout kcLayout;
    @BindView(R.id.gds_dtl_a_nums_desc)
    TextView minOrderDesc;
    /**
     * Its tag holds the selected unit key, "base_units" or "container_units", and addToCart reads
     * that key rather than the visible text.
     */
    @BindView(R.id.gds_dtl_a_u)
    TextView unitV;
    @BindView(R.id.goodsdetail_nav)
    RelativeLayout navLayout;
    @BindView(R.id.gds_dtl_cart_anim_icon)
    ImageView cartonImg;
    @BindView(R.id.gds_dtl_sc)
    ScrollView sv;
    @BindView(R.id.goods_detail_buy)
    TextView addBtn;
    @BindView(R.id.goods_stage_price)
    TextView stagePriceV;
    @BindView(R.id.goods_detail_stage1_layout)
    LinearLayout stageLayout;
    @BindView(R.id.stage_price_tv1)
    TextView stageName1V;
    @BindView(R.id.stage_price_tv2)
    TextView stageName2V;
    @BindView(R.id.goodsdetail_whole_view)
    RelativeLayout wholeViewLayout;
    @BindView(R.id.gds_detail_cx_lv)
    RealHeightListView stageListV;
    @BindView(R.id.goodsdetail_back)
    ImageView back;
    /**
     * Read from the "goodsItemId" extra and sent as goods_id in both the detail and the options
     * request.
     */
    private String goodsId;
    private List<GoodsDetail.FieldData> fieldDataList;
    /**
     * Stays null until a 405 reply is parsed; the click listeners that read it are attached only
     * in bindGoodsDetail, after its null check.
     */
    private MGoodsDetailResult.MGoodsDetailData goodsDetail;
    /**
     * Built once with the URL array of the first tap and reused afterwards.
     */
    private FullPicPopup optionsPopup;
    /**
     * Keeps its earlier value when the reply has no resource list, and stays null on first load,
     * which makes setupImages show the placeholder drawable.
     */
    private String[] resourceUrls;
    private String clientId;
    /**
     * When non-empty, the buy button gets other text in onCreate and addToCart skips the stock
     * check.
     */
    private String ordersId;
    private BaseAdapter stageAdapter;
    /**
     * The same list object is handed to StagePriceAdapter, so setupStagePrices refills it in place
     * and only needs to notify the adapter.
     */
    private List<MGoodsDetailResult.OptionsPrice> optionsPriceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_goodsdetail);
        // Binding must come before addBtn is used below, or the @BindView fields are still null.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsItemId");
        clientId = intent.getStringExtra("client_id");
        ordersId = intent.getStringExtra("orders_id");
        if (!StringUtils.isEmpty(ordersId)) {
            addBtn.setText(getString(R.string.jiaruqingdan_rmh));
        }
        loadGoodsDetail();
    }

    /**
     * Validates the typed quantity and then stores it as a single-line cart entry. The quantity is
     * first brought into the goods' order unit so it can be compared with min_order. For example,
     * with order_units "base_units", conversion_number 12 and the label set to container_units, an
     * input of 2 becomes 24; with order_units "container_units" and the label set to base_units,
     * an input of 24 becomes 2. The stock check then compares that converted amount with
     * available_number.
     */
    private void addToCart() {
        double inputamount = 0;
        if (!StringUtils.isEmpty(inputV.getNum())) {
            inputamount = Double.valueOf(inputV.getNum());
        }
        // An empty field leaves inputamount at 0, and a zero entry is rejected here as well, so no
        // zero-quantity line reaches the cart.
        if (StringUtils.isEmpty(inputV.getNum()) || Double.valueOf(inputV.getNum()) == 0) {
            ToastUtils.show(this, "请输入有效数据");
            return;
        }
        double minOrder = Double.valueOf(goodsDetail.getMin_order());
        // The unit named in the toast is always the order unit, because the comparison below is
        // done in that unit.
        String unit = (goodsDetail.getOrder_units().equals("base_units")) ? goodsDetail.getBase_units() : goodsDetail.getContainer_units();
        boolean baseunitflag = unitV.getTag().equals(goodsDetail.getOrder_units());
        // The factor is 1 when the selected unit already matches the order unit, so no conversion
        // happens in that case.
        double conversionNum = (unitV.getTag().equals(goodsDetail.getOrder_units())) ? 1 : Double.parseDouble(goodsDetail.getConversion_number());
        if (baseunitflag) {
            if (minOrder > inputamount) {
                ToastUtils.show(this, getString(R.string.qidingliang_d8f) + minOrder + unit);
                return;
            }
        } else {
//            切换当前值统一成起订单位值后判读大小
            if (goodsDetail.getOrder_units().equals("base_units")) {
                inputamount *= conversionNum;
                if (minOrder > inputamount) {
                    ToastUtils.show(this, getString(R.string.qidingliang_d8f) + minOrder + unit);
                    return;
                }
            } else {
                inputamount /= conversionNum;
                if (minOrder > inputamount) {
                    ToastUtils.show(this, getString(R.string.qidingliang_d8f) + minOrder + unit);
                    return;
                }
            }
        }
//        判断是否有库存交易，如有判断库存大小
        if (goodsDetail.getInventory_control().equals("N") && StringUtils.isEmpty(ordersId)) {
            double av = Double.valueOf(goodsDetail.getAvailable_number());
            if (inputamount > av) {
                ToastUtils.show(this, getString(R.string.kucun_hox) + av + goodsDetail.getBase_units());
                return;
            }
        }
        Map hashMap = new HashMap<>();
        hashMap.put("goods_id", goodsDetail.getGoods_id());
        hashMap.put("number", inputV.getNum());
        hashMap.put("units", unitV.getTag().toString());
        hashMap.put("price_id", goodsDetail.getPrice_id());
        // The line goes into the offline cart as the options dialog puts its lines; it replaces
        // the goods' earlier line.
        MCartOfflineOptionsModel line = new MCartOfflineOptionsModel();
        line.price_id = goodsDetail.getPrice_id();
        line.goods_id = goodsDetail.getGoods_id();
        line.options_count = inputV.getNum();
        line.units = unitV.getTag().toString();
        line.unit_cn = unitV.getText().toString();
        line.order_units = goodsDetail.getOrder_units();
        line.min_order = goodsDetail.getMin_order();
        line.whole_price = goodsDetail.getWhole_price();
        line.chosen_price = Double.valueOf(goodsDetail.getWhole_price());
        MCartOfflineGoodsModel goods = new MCartOfflineGoodsModel();
        goods.goods_id = goodsDetail.getGoods_id();
        goods.goods_name = goodsDetail.getGoods_name();
        goods.goods_model = goodsDetail.getGoods_model();
        goods.goods_num = goodsDetail.getGoods_num();
        goods.base_units = goodsDetail.getBase_units();
        goods.container_units = goodsDetail.getContainer_units();
        goods.conversion_number = goodsDetail.getConversion_number();
        goods.order_units = goodsDetail.getOrder_units();
        goods.min_order = goodsDetail.getMin_order();
        // Marks the entry to show its option lines in the cart.
        goods.isShowOptions = true;
        goods.optionsList = new ArrayList<>();
        goods.optionsList.add(line);
        MHomeActivity.offlineGoodsMap.put(goods.goods_id, goods);
        // The map holds one entry per goods_id, so the badge counts distinct goods, not
        // quantities.
        int currentNum = MHomeActivity.offlineGoodsMap.size();
        playCartAnimation(currentNum);
    }

    /**
     * Shows the cart icon, runs cart_anim on it, and only when the animation ends updates the
     * badge to cartCount and hides the icon again.
     */
    private void playCartAnimation(final int cartCount) {
        Animation alphaAnim = AnimationUtils.loadAnimation(MODGoodsDetailActivity.this, R.anim.cart_anim);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Guards against the badge view being gone by the time the animation ends.
                if (carNumV != null) carNumV.setNum(cartCount);
                cartonImg.setVisibility(View.GONE);
            }
        });
        cartonImg.setVisibility(View.VISIBLE);
        cartonImg.startAnimation(alphaAnim);
    }

    private void setupImages() {
        // imgV is set to null in onDestroy, so a detail reply that arrives after destruction stops
        // here.
        if (imgV == null) return;
        //        设置滚动图片
        imgV.setIndicateStyle(0);
        if (goodsDetail.getResource() != null)
            resourceUrls = goodsDetail.getResource().toArray(new String[0]);
        if (resourceUrls == null || resourceUrls.length == 0) {
            Integer[] resIds = {R.drawable.invaild_good_detail};
            imgV.setupLayoutByDrawable(resIds);
        } else
            imgV.setupLayoutByUrl(resourceUrls);

        // A tap opens the full-size picture popup at the tapped index, or shows a toast when there
        // are no URLs.
        imgV.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
            //指示灯，点击事件
            @Override
            public void onItemClick(View v, int position) {
                if (resourceUrls == null || resourceUrls.length == 0) {
                    ToastUtils.show(MODGoodsDetailActivity.this, getString(R.string.meiyoutu_j0i));
                    return;
                }
                showImageDialog(position, resourceUrls);
            }
        });
        // Indicators are built after the layout is set up with its pages, and autoplay starts
        // last.
        imgV.setupIndicators();
        imgV.startAutoPlay();
    }

    /**
     * Fills the screen from goodsDetail in one pass. It chooses the single-quantity layout or the
     * options layout from the goods_multi setting. It attaches the click handlers and loads the
     * field list and web description. Finally it writes the minimum-order text and scrolls back to
     * the top.
     */
    private void bindGoodsDetail() {
        if (goodsDetail == null) {
            ToastUtils.show(this, "无该数据");
            return;
        }
        // The badge starts from the number of goods already in the offline cart.
        carNumV.setNum(MHomeActivity.offlineGoodsMap.size());
        wholeViewLayout.setVisibility(View.VISIBLE);
        setupImages();
        //        商品名
        if (StringUtils.isEmpty(goodsDetail.getGoods_model())) {
            goodsName.setText(goodsDetail.getGoods_name());
        } else {
            // The model is appended in full-width parentheses only when it is non-empty.
            goodsName.setText(goodsDetail.getGoods_name() + "（" + goodsDetail.getGoods_model() + "）");
        }
//        单价
        singlePriceV.setText(goodsDetail.getWhole_price());
//        商品单位
        singleUnitV.setText("/" + goodsDetail.getBase_units());
//        型号
        if (!StringUtils.isEmpty(goodsDetail.getGoods_model()))
            markModelV.setText(getString(R.string.xinghao_uzr) + goodsDetail.getGoods_model());
//        条码
        markPriceV.setText(goodsDetail.getSelling_price());
//        编号
        godosNumV.setText(getString(R.string.bianhao_stq) + goodsDetail.getGoods_num());

        // When systemInfo is null, this condition is false and the page falls through to the
        // options layout.
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set().getGoods_multi().equals("F")) {
            optionsLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            setupStagePrices();
            kcLayout.setVisibility(View.VISIBLE);
            //        显示库存
            goodsCount.setText(goodsDetail.getAvailable_number());
            noOp();
            //        设置数量
            inputV.setNum(goodsDetail.getCart_count());
            inputV.setMinOrder(Double.valueOf(goodsDetail.getMin_order()));
            // Picks the starting unit. A stored cart unit wins; otherwise the order unit is used.
            // For example, cart_units "container_units" shows the container unit name with that
            // tag.
            if (!StringUtils.isEmpty(goodsDetail.getCart_units())) {
                unitV.setText((goodsDetail.getCart_units().equals("base_units")) ? goodsDetail.getBase_units() : goodsDetail.getContainer_units());
                unitV.setTag(goodsDetail.getCart_units());
            } else if (goodsDetail.getOrder_units().equals("base_units")) {
                unitV.setText(goodsDetail.getBase_units());
                unitV.setTag("base_units");
            } else {
                unitV.setText(goodsDetail.getContainer_units());
                unitV.setTag("container_units");
            }

            // The unit toggle is offered only when a container unit exists, differs from the base
            // unit, and ordering is in base units. In every other case the label has no background
            // and no click listener.
            if (StringUtils.isEmpty(goodsDetail.getContainer_units()) || goodsDetail.getBase_units().equals(goodsDetail.getContainer_units()) || !goodsDetail.getOrder_units().equals("base_units")) {
                unitV.setBackgroundDrawable(null);
            } else {
                unitV.setBackgroundResource(R.drawable.qie);
                unitV.setOnClickListener(new ClickHandler());
            }
            boolean enabled = true;
            // Decides whether buying is allowed. "Y" always allows it. "N" allows it only when
            // is_out_of_stock is exactly "false", so an empty or "true" value disables the button.
            // "P" and any other value always disable it.
            switch (goodsDetail.getInventory_control()) {
                case "Y":
                    break;
                case "N":
                    if (StringUtils.isEmpty(goodsDetail.getIs_out_of_stock()) || !"false".equals(goodsDetail.getIs_out_of_stock())) {
                        enabled = false;
                    }
                    break;
                case "P":
                default:
                    enabled = false;
                    break;
            }

            // A disabled button is greyed out and gets the out-of-stock text, so the user can see
            // why it does nothing.
            if (!enabled) {
                addBtn.setEnabled(false);
                addBtn.setText(getString(R.string.quehuo_w8a));
                addBtn.setBackgroundColor(Color.parseColor("#dcdcdc"));
                addBtn.setTextColor(Color.parseColor("#757575"));
            }
        } else {
            stageLayout.setVisibility(View.GONE);
            kcLayout.setVisibility(View.GONE);
//            显示options_str
            if (goodsDetail.getOptions_str() == null || goodsDetail.getOptions_str().size() == 0) {
                bigOptionsLayout.setVisibility(View.VISIBLE);
                optionsStrV.setText(getString(R.string.xuanzeguige_h6h));
            } else {
                bigOptionsLayout.setVisibility(View.VISIBLE);
                String optionsStr = "";
                for (MGoodsDetailResult.OptionsPrice options : goodsDetail.getOptions_str()) {
                    // Joins the entries as name:value lines, for example two entries give
                    // "color:red\nsize:L".
                    optionsStr = optionsStr + ((optionsStr.length() > 0) ? "\n" : "") + options.getName() + ":" + options.getValue();
                }
                optionsStrV.setText(StringUtils.isEmpty(optionsStr) ? getString(R.string.xuanzeguige_h6h) : optionsStr);
            }
        }
//        添加事件
        optionsLayout.setOnClickListener(new rs.dhb.manager.placeod.activity.MODGoodsDetailActivity.ClickHandler());
        addBtn.setOnClickListener(new rs.dhb.manager.placeod.activity.MODGoodsDetailActivity.ClickHandler());
        carNumV.setOnClickListener(new rs.dhb.manager.placeod.activity.MODGoodsDetailActivity.ClickHandler());
//        显示信息
        fieldDataList = goodsDetail.getField_data();
        // The field list adapter is set only when the reply has at least one field, so an empty
        // list leaves the view without an adapter.
        if (fieldDataList != null && fieldDataList.size() > 0) {
            extraListV.setAdapter(new FieldDataAdapter());
        }

//        设置商品详情
        setupWebContent();
//        起订量单位
        String unit = (goodsDetail.getOrder_units().equals("base_units")) ? goodsDetail.getBase_units() : goodsDetail.getContainer_units();
        String minorderDesc = (StringUtils.isEmpty(goodsDetail.getContainer_units())) ? getString(R.string.qidingliang_hh0) + goodsDetail.getMin_order() + unit : (getString(R.string.qidingliang_hh0) + goodsDetail.getMin_order() + unit + " (1" + goodsDetail.getContainer_units() + "=" + goodsDetail.getConversion_number() + goodsDetail.getBase_units() + ")");
        minOrderDesc.setText(minorderDesc);
        double minOrder = 0;
        if (!StringUtils.isEmpty(goodsDetail.getMin_order())) {
            minOrder = Double.valueOf(goodsDetail.getMin_order());
        }
        // Resets the scroll position after the content above changes height.
        sv.smoothScrollTo(0, 0);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle in window coordinates. Points exactly on an edge count as outside because the
     * comparisons are strict. Any other focused view, or none, gives false.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        if (view != null && (view instanceof EditText)) {
            boolean is = false;
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                is = true;
            }
            return !is;
        }
        return false;
    }

    /**
     * Shows the picture popup anchored at the navigation bar and opened on the given index.
     */
    private void showImageDialog(int position, String... resourceUrls) {
        if (optionsPopup == null) {
            optionsPopup = new FullPicPopup(this, resourceUrls);
        }
        optionsPopup.show(navLayout, position);
    }

    /**
     * Posts the detail request as the c/a/val form fields, with val holding the session key, goods
     * id and client id as JSON. Flag 405 routes the reply to networkSuccess or networkFailure, and
     * both of those close the loading dialog opened here.
     */
    private void loadGoodsDetail() {
        LoadingDialog.show(this, "加载中...");
        String url = C.BaseUrl;
        Map dataMap = new HashMap<>();
        dataMap.put("skey", AppUtils.extraStringTwo);
        dataMap.put("goods_id", goodsId);
        dataMap.put("client_id", clientId);
//        发起网络请求
        Map<String, String> map = new HashMap<>();
        map.put("c", "OrderManager");
        map.put("a", "goodsOrderContent");
        map.put("val", JsonUtil.mapToJsonString(dataMap));
        ZenviDexNet.doPostWithHandleError(this, url, 405, map);
    }

    /**
     * Same request shape as the detail load, but with action goodsMultiOptions and flag 404, whose
     * reply opens the options dialog.
     */
    private void loadMultiOptions() {
        Map dataMap = new HashMap<>();
        //        发起网络请求
        LoadingDialog.show(this, "加载中...");
        dataMap.put("skey", AppUtils.extraStringTwo);
        dataMap.put("goods_id", goodsId);
        dataMap.put("client_id", clientId);
        Map<String, String> map = new HashMap<>();
        map.put("c", "OrderManager");
        map.put("a", "goodsMultiOptions");
        map.put("val", JsonUtil.mapToJsonString(dataMap));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 404, map);
    }


    /**
     * Renders the goods description as HTML inside the page.
     */
    private void setupWebContent() {
        WebSettings webSettings = webv.getSettings();
        // JavaScript is enabled for the prepended script, which sets every img to full width once
        // the page loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // Consuming every touch means the WebView itself receives no taps or scrolls.
        webv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // A null or empty description shows the no-details label instead of loading anything.
        if (goodsDetail.getContent() == null || goodsDetail.getContent().equals("")) {
            noRelationGoodsD.setVisibility(View.VISIBLE);
        } else {
            String str = "<script>window.onload = function(){Array.prototype.slice.call(document.querySelectorAll('img'),0).forEach(function(item){item.style.width='100%';});};</script>";
            str += goodsDetail.getContent();
            webv.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);

            webv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links are loaded inside the same WebView instead of being handed to another
                    // app.
                    view.loadUrl(url);
                    return true;
                }
            });
        }
    }

    private void noOp() {
    }

    /**
     * Shows the quantity-range price table when number_price has entries. The first call creates
     * the adapter over optionsPriceList, and later calls refill that same list and notify the
     * adapter.
     */
    private void setupStagePrices() {
        if (goodsDetail.getNumber_price() == null || goodsDetail.getNumber_price().size() == 0) {
            stageLayout.setVisibility(View.GONE);
        } else {
            stageLayout.setVisibility(View.VISIBLE);
            stageName1V.setText(getString(R.string.shuliangfanwei_t8y));
            stageName2V.setText(getString(R.string.dinghuojia_l7n));
            stagePriceV.setText(getString(R.string.jietijia_dbw));
            //        设置阶梯价格
            if (stageAdapter == null) {
                optionsPriceList.addAll(goodsDetail.getNumber_price());
                stageAdapter = new StagePriceAdapter(optionsPriceList);
                stageListV.setAdapter(stageAdapter);
            } else {
                optionsPriceList.clear();
                optionsPriceList.addAll(goodsDetail.getNumber_price());
                stageAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onError(int flag, Object object, Exception exception) {
        // Error handling is delegated to the shared helper for every flag.
        NetworkCallbackHelper.handleError(this, flag, object, exception);
    }

    /**
     * On ACTION_DOWN, hides the soft keyboard when the touch falls outside the focused EditText,
     * then dispatches normally. Other actions go to the window and then to onTouchEvent, the same
     * path Activity's default dispatch takes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // The WebView is emptied and destroyed before the layout is swapped.
        webv.removeAllViews();
        webv.destroy();
        imgV.releaseResources();
        // Clearing the field makes setupImages return early if a reply arrives late.
        imgV = null;
        setContentView(R.layout.view_null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end must be paired with the page start in onResume, using the same TAG.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void networkSuccess(int flag, Object object) {
        switch (flag) {
            case 404:
                LoadingDialog.dismiss();
//                显示填充购物车界面
                MOptionsResult optionsResult = (MOptionsResult) JsonUtil.parseObject(object.toString(), MOptionsResult.class);
                // An unparseable reply or one without data just returns, with no message.
                if (optionsResult == null || optionsResult.getData() == null) return;
                Add2SPCDialog dialog = new Add2SPCDialog(optionsResult.getData(), null, MODGoodsDetailActivity.this, R.style.Translucent_NoTitle);
                dialog.setWindowAnimation(R.style.dialog_up_anim);
                dialog.setCartBadge(carNumV);
                dialog.show();
                break;
            case 405:
                LoadingDialog.dismiss();
                MGoodsDetailResult mGoodsDetailResult = (MGoodsDetailResult) JsonUtil.parseObject(object.toString(), MGoodsDetailResult.class);
                // A reply that does not parse shows the data-error toast, and goodsDetail keeps
                // its old value.
                if (mGoodsDetailResult == null) {
                    ToastUtils.show(this, getString(R.string.shujucuowu_jmv));
                    return;
                }
                goodsDetail = mGoodsDetailResult.getData();
                bindGoodsDetail();
                break;
        }
    }

    @Override
    public void networkFailure(int flag, Object object) {
        switch (flag) {
            case 404:
            case 405:
                LoadingDialog.dismiss();
                break;
            case 420:
                LoadingDialog.dismiss();
                ToastUtils.show(this, getString(R.string.guanzhushibai_clu));
                break;
            case 407:
                LoadingDialog.dismiss();
                break;
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Permission errors are handled by the shared helper.
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    /**
     * Sets the list's height to the sum of its items' heights. Each item is measured with
     * unspecified size. To that sum it adds the list's own measured height once for each gap
     * between items. For example, three items of 40px and a measured height of 0 give 120px.
     */
    public void measureListViewHeight(MultiOptionsAdapter singleAdapter, CustomListView listV) {
        if (singleAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = singleAdapter.getItemCount(); i < len; i++) {
            View listItem = singleAdapter.getItemView(i, null, listV);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listV.getLayoutParams();
        params.height = totalHeight + (listV.getMeasuredHeight() * (singleAdapter.getItemCount() - 1));
        listV.setLayoutParams(params);
    }

    /**
     * Shows the goods' extra fields as title/value rows, reusing row views through ViewHolder
     * tags.
     */
    private class FieldDataAdapter extends BaseAdapter {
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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(MODGoodsDetailActivity.this);
                convertView = inflater.inflate(R.layout.goods_detail_info_options_layout, null);
                holder.titleView = ((TextView) convertView.findViewById(R.id.gds_dtl_if_l_title));
                holder.nameView = ((TextView) convertView.findViewById(R.id.gds_dtl_if_l_name));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GoodsDetail.FieldData data = fieldDataList.get(position);
            holder.titleView.setText(data.getName());
            holder.nameView.setText(data.getValue());
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            TextView titleView;
        }
    }


    /**
     * Routes clicks from the badge, the unit label, the options block and the buy button by view
     * id.
     */
    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_right:
                    // Opens the cart for the same client, passing through the client name from
                    // this page's intent.
                    Intent intent = new Intent(MODGoodsDetailActivity.this, MCartActivity.class);
                    intent.putExtra("client_id", clientId);
                    intent.putExtra("client_name", getIntent().getStringExtra("client_name"));
                    AppUtils.startActivityWithAnim(intent, MODGoodsDetailActivity.this);
                    break;
                case R.id.gds_dtl_a_u:
                    // Flips the label between the two units, keeping the text and the tag in step;
                    // addToCart reads the tag.
                    if (v.getTag().equals("base_units")) {
                        ((TextView) v).setText(goodsDetail.getContainer_units());
                        v.setTag("container_units");
                    } else {
                        ((TextView) v).setText(goodsDetail.getBase_units());
                        v.setTag("base_units");
                    }
                    break;
                case R.id.options_layout:
                case R.id.goods_detail_buy:
                    // The options block and the buy button behave the same. With goods_multi "F"
                    // the line goes straight into the cart; otherwise, including when systemInfo
                    // is null, the options are fetched.
                    if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set().getGoods_multi().equals("F")) {
                        addToCart();
                    } else {
                        loadMultiOptions();
                    }
                    break;
            }
        }
    }

    /**
     * Lists quantity-range prices as name/value rows over the list passed in, so changes to that
     * list appear after notifyDataSetChanged.
     */
    public class StagePriceAdapter extends BaseAdapter {
        private List<MGoodsDetailResult.OptionsPrice> prices;

        public StagePriceAdapter(List<MGoodsDetailResult.OptionsPrice> prices) {
            this.prices = prices;
        }

        @Override
        public int getCount() {
            return prices.size();
        }

        @Override
        public Object getItem(int position) {
            return prices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StageViewHolder holder;
            if (convertView == null) {
                holder = new StageViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_stageprice_layout, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.stage_price_tv1);
                holder.valueView = (TextView) convertView.findViewById(R.id.stage_price_tv2);
                holder.lineView = (TextView) convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (StageViewHolder) convertView.getTag();
            }
            // Every row except the last shows a divider line below it.
            if (position < prices.size() - 1) {
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.lineView.setVisibility(View.GONE);
            }
            MGoodsDetailResult.OptionsPrice optionsPrice = prices.get(position);
            holder.nameView.setText(optionsPrice.getName());
            holder.valueView.setText(optionsPrice.getValue());
            return convertView;
        }

        private class StageViewHolder {
            TextView nameView;
            TextView valueView;
            TextView lineView;
        }
    }
}
