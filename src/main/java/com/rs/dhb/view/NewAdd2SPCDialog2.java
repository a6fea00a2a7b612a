/*
 * Shows a dialog where the user picks product specifications and quantities and adds them to the
 * cart. The constructor takes the goods order, the first-level options and a map of second-level
 * option lists keyed by first-option id. onCreate binds the views, fetches promotions over the
 * network and lets the presenter render the first options; each selection rebuilds the adapter
 * over that option's list. Quantity edits feed a 100 ms debounced stream that refreshes the total
 * count and the presenter. Confirming validates the summed base units, turns each option with a
 * non-null number into a CartRequest and hands the requests to CartManager, whose result comes
 * back as an EventAddCartNew while the dialog is registered on the event bus between show and
 * dismiss.
 */
package com.rs.dhb.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.snackbar.Snackbar;
import com.rs.push.R;
import com.rs.dhb.base.adapter.ExtraInfoAdapter;
import com.rs.dhb.base.adapter.NewAdd2SPCAdapter;
import com.rs.dhb.base.adapter.PromotionTagAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.component.DaggerNewAdd2SPCComponent;
import com.rs.dhb.goods.helper.GoodsStockUtil;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.ExtraInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsOrder;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptions;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.PromotionInfo;
import com.rs.dhb.goods.present.OptionShowContract;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.AppConfigFlagsKt;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.utils.RxDbUtils;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.keyboard.DHBKeyBoardView;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.alibaba.fastjson.JSON;
import com.fhl.library.shadowbg.ShadowHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.column.TableColumnCache;
import data.dhb.CartManager;
import collection.ListUtils;
import io.reactivex.functions.Consumer;
import snackbar.SnackbarUtil;
import org.jetbrains.annotations.NotNull;
import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackDefaults;
import listener.OptionSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 新加入购物车操作弹框，兼具规格选择
 */

public class NewAdd2SPCDialog2 extends Dialog {
    @BindView(R.id.close)
    View closeBtn;

    @BindView(R.id.goods_img)
    ImageView goodsImgV;

    @BindView(R.id.goods_name)
    protected TextView goodsNameV;

    @BindView(R.id.order_num_unit)
    TextView goodsStartNumUnitV;

    @BindView(R.id.info_lv)
    RealHeightListView infoLv;

    @BindView(R.id.dialog_new_goods_add_confirm_btn)
    protected SkinTextView confirmBtn;

    @BindView(R.id.dialog_new_goods_tip_layout)
    RelativeLayout tip_layout;

    @BindView(R.id.tag_layout)
    protected TagFlowLayout tagLayout;

    @BindView(R.id.layout1)
    FrameLayout layout1;

    @BindView(R.id.dialogRootView)
    RelativeLayout dialogRootView;

    @BindView(R.id.prom_layout)
    LinearLayout promLayout;
    @BindView(R.id.goodsBatchView)
    GoodsBatchView goodsBatchView;
    @BindView(R.id.totalCountTv)
    TextView totalCountTv;

    @BindView(R.id.list_sub_v)
    ListView listView;

    @BindView(R.id.topMaskView)
    View topMaskView;

    /**
     * The same keyboard view is handed to the adapter and to the batch view on every rebind, so
     * both edit quantities through one keyboard.
     */
    @BindView(com.rs.bhjkyy.com.R.id.keyBoardView)
    DHBKeyBoardView keyBoardView;

    /**
     * A new adapter is created on each first-option selection. It stays null until the first bind,
     * which is why notifyAdapterChanged checks for null.
     */
    protected NewAdd2SPCAdapter adapter;

    /**
     * Filled in by the Dagger injection in onCreate, so it is null in the constructor and in
     * anything that runs before onCreate.
     */
    @Inject
    OptionShowContract presenter;
    /**
     * Maps a first-option id to its second-level options; initViews also looks up the keys "-1"
     * and "-2". Totals, stock checks and cart requests loop over every list in the map, so
     * quantities entered under a first option that is no longer shown still count.
     */
    protected Map<String, List<NOptions>> secondOptions;

    /**
     * One list instance is passed to every adapter. loadSecondOptions clears and refills it in
     * place instead of replacing it.
     */
    protected List<NOptions> optionList = new ArrayList<>();

    private Activity activity;
    /**
     * Captured inside the debounced Observable's subscribe on the first scheduleRefresh call;
     * later refresh requests push values through it.
     */
    private ObservableEmitter<String> emitter;
    private List<NGoodsDetailResult.Promotion> promotions = new ArrayList<>();

    /**
     * Receives code 9999 together with the submitted cart requests after the cart update succeeds.
     */
    protected CodedCallback resultCallback;
    private FullPicPopup popupWindow;
    /**
     * Index 0 holds the main goods picture, and entry i+1 holds the picture of first option i, or
     * of second option i in the "-1" list when there are no first options. It stays null when
     * there are no first options and the "-1" list is empty.
     */
    private String[] goodsPictures;

    /**
     * Holds the debounced refresh stream; a non-null value tells scheduleRefresh that the stream
     * and emitter already exist.
     */
    private Observable debounceDisposable;

    /**
     * Index -1 reports a quantity change and triggers a debounced refresh. Any other index carries
     * a picture path: a non-empty path is shown and selectedIndex becomes i+1 to skip the main
     * picture at slot 0. For example, i=2 opens the full-screen popup at goodsPictures[3].
     */
    protected AdapterEventCallback optionClickCallback = new AdapterEventCallback() {

        @Override
        public void adapterViewClicked(int i, View view, final Object obj) {
            if (i == -1) {
                scheduleRefresh();
            } else {
                String path = obj == null ? "" : obj.toString();
                if (!StringUtils.isEmpty(path)) {
                    loadGoodsImage(path);
                    selectedIndex = i + 1;
                }
            }
        }

        @Override
        public void valueChange(int i, Object obj) {
        }
    };

    private CartManager cartManager = new CartManager();
    protected GoodsOrder goodsOrder;
    private NOptionsResult.NOptionsData optionsData;
    private List<NOptionsResult.FirstOption> firstOptions;
    /**
     * Starts at 0, so the popup opens on the main picture until a picture-bearing option is
     * clicked.
     */
    private int selectedIndex;
    private String sourceTag;

    public NewAdd2SPCDialog2(Context context) {
        super(context);
    }

    /**
     * Copies the pieces of optionsData into fields and builds the picture array at once, so
     * showPopup has its data before any view exists.
     */
    public NewAdd2SPCDialog2(NOptionsResult.NOptionsData optionsData, CodedCallback resultCallback, Activity activity, int themeResId) {
        super(activity, themeResId);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.optionsData = optionsData;
        this.goodsOrder = optionsData.getGoods_order();
        this.firstOptions = optionsData.getFirst_option();
        this.secondOptions = optionsData.getSecond_option();
        this.promotions = optionsData.getGoods_order().getPromotion_list();
        this.resultCallback = resultCallback;
        this.activity = activity;
        buildGoodsPictures();
    }

    /**
     * Dispatches clicks by view id. The dialog root is also given this handler, but its id matches
     * no branch, so its clicks do nothing.
     */
    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.layout1) {
                openGoodsDetail();

            } else if (id == R.id.close || id == R.id.topMaskView) {
                dismiss();

            } else if (id == R.id.dialog_new_goods_add_confirm_btn) {
                checkAndSubmit();

            } else {
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Dims the host activity's window, not the dialog's own window, from full opacity to 0.4
        // over 200 ms; dismiss runs the reverse animation.
        animateWindowAlpha(1, 0.4f);
        // Registering here and unregistering in dismiss limits cart result events to the time the
        // dialog is on screen.
        EventBusUtils.register(this);
    }

    @Override
    public void dismiss() {
        EventBusUtils.unregister(this);
        animateWindowAlpha(0.4f, 1.0f);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.dialog_new_goods_add);
        ButterKnife.bind(this);

        // Must run before presenter.bindData below, since the presenter field is null until
        // injection.
        DaggerNewAdd2SPCComponent.create().inject(this);

        initViews();
        // The response arrives later and overwrites each option's units and number with its cached
        // cart values, then refreshes the adapter and the promotion tags.
        requestPromotions(goodsOrder.getGoods_id());
        // The presenter draws the first options into the root view. On a selection,
        // selectedFirstOption is stored before loadSecondOptions because createAdapter reads it,
        // and the list is then rebuilt and that option's picture shown.
        presenter.bindData(dialogRootView, optionsData, new OptionSelectListener() {
            @Override
            public void onOptionSelected(@NotNull NOptionsResult.FirstOption optionInfo) {
                selectedFirstOption = optionInfo;
                loadSecondOptions(selectedFirstOption.getOptions_id());
                loadGoodsImage(optionInfo.getGoods_picture());
            }
        });
        // The first call creates the debounced stream, so the total count and presenter refresh
        // run about 100 ms after the dialog is created.
        scheduleRefresh();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the cached popup so the next showPopup builds a fresh one.
        popupWindow = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back goes through this class's dismiss, so the window alpha is restored and the event
        // bus registration is removed; other keys keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            dismiss();
            return true;
        }
    }

    private void setupShadowBackground() {
        new ShadowHelper.Builder(listView, goodsBatchView).setShadowRadius(2).setShadowColor(Color.parseColor("#D0D0D0")).build();
    }

    private void bindAdapter() {
        listView.setAdapter(adapter);
        adapter.setKeyBoardView(keyBoardView);
    }

    private void bindBatchView() {
        goodsBatchView.bind(keyBoardView, adapter.getOptions(), goodsOrder, adapter);
        setupShadowBackground();
    }

    /**
     * optionId must be a key of secondOptions: a missing key passes null to addAll, which throws.
     * The adapter is recreated before the list is refilled, and the batch view is rebound to the
     * new adapter's options.
     */
    private void loadSecondOptions(String optionId) {
        createAdapter();
        optionList.clear();
        optionList.addAll(secondOptions.get(optionId));
        bindAdapter();
        bindBatchView();
    }

    /**
     * Rebuilt on every submit, and the same list instance is passed to resultCallback on success.
     */
    private List<CartRequest> cartRequests = new ArrayList<>();

    /**
     * Walks every second option under every key. Each option whose number is non-null becomes one
     * request carrying goods id, price id, number, units and its own promotion. For example,
     * options with numbers "3" and null yield one request.
     */
    private void buildCartRequests() {
        cartRequests.clear();

        for (String key : secondOptions.keySet()) {
            List<NOptions> secondOptionList = secondOptions.get(key);

            for (NOptions option : secondOptionList) {
                if (option.getNumber() != null) {
                    CartRequest cartRequest = CartRequest.getRequestInstance(goodsOrder.getGoods_id(), option.getPrice_id(), option.getNumber(), option.getUnits(), option.getGoodsPromotion());
                    cartRequests.add(cartRequest);
                }
            }
        }
    }

    /**
     * Each option gets its own copy of the goods-level promotion through a JSON
     * serialize-and-parse round trip, so setting its default promotion does not change the shared
     * object. Without a default promotion on the option, the id is "0" and the type is empty.
     */
    private void applyPromotion(GoodsItem.GoodsPromotion goodsPromotion, NOptions option) {
        String promValue = "0";
        String promType = "";

        if (option.getDefault_promotion() != null) {
            promValue = option.getDefault_promotion().getPromotion_id();
            promType = option.getDefault_promotion().getPromotion_type();
        }

        String goodsProm = JSON.toJSONString(goodsPromotion);
        GoodsItem.GoodsPromotion prom = JsonUtil.parseObject(goodsProm, GoodsItem.GoodsPromotion.class);
        prom.setDefault_promotion(GoodsItem.DefaultPromotion.getInstance(promValue, promType));
        option.setGoodsPromotion(prom);
    }

    /**
     * Besides the promotion, copies inventory, double-sell and unit fields from the goods order
     * and restores units and quantity from the cached cart values. An empty cached number becomes
     * null, so buildCartRequests skips that option. An exception ends the loop, leaving later
     * options unchanged, and is only logged.
     */
    protected void applyPromotionToOptions(GoodsItem.GoodsPromotion goodsPromotion) {
        try {
            for (String key : secondOptions.keySet()) {
                List<NOptions> list = secondOptions.get(key);

                for (NOptions option : list) {
                    applyPromotion(goodsPromotion, option);
                    option.setInventory_control(goodsOrder.getInventory_control());
                    option.setIs_double_sell(goodsOrder.getIs_double_sell());
                    option.setBase_units(goodsOrder.getBase_units());
                    option.setMiddle_units(goodsOrder.getMiddle_units());
                    option.setContainer_units(goodsOrder.getContainer_units());
                    option.setUnits(option.getCacheCartUnits());
                    String initNumber = option.getCacheCartNumber();

                    if (TextUtils.isEmpty(initNumber)) {
                        initNumber = null;
                    }

                    option.setNumber(initNumber);
                    option.setMulti_id(goodsOrder.getMulti_id());
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private NetworkCallback networkCallback = new NetworkCallback() {
        @Override
        public void networkSuccess(int callId, Object obj) {
            // 466 is the call id that requestPromotions passes to the network layer; other call
            // ids are ignored here.
            if (callId == 466 && obj != null) {
                OrgPromotionBean orgPromotionBean = JsonUtil.fromJson(obj.toString(), OrgPromotionBean.class);

                if (orgPromotionBean != null && orgPromotionBean.getData() != null) {
                    handlePromotionBean(orgPromotionBean);
                }
            }
        }

        @Override
        public void networkFailure(int callId, Object obj) {
        }

        @Override
        public void onError(int errId, Object data, Exception error) {
            NetworkCallbackDefaults.onError(this, errId, data, error);
        }

        @Override
        public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
            NetworkCallbackDefaults.permissionDenied(this, response, requestCode, code, message);
        }

        protected void handlePromotionBean(OrgPromotionBean promotionBean) {
            // The response data is keyed by goods id; a missing key gives a null promotion.
            final GoodsItem.GoodsPromotion promotion = promotionBean.getData().get(goodsOrder.getGoods_id());

            // 在主线程应用促销信息，再刷新界面
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> emitter) throws Exception {
                    applyPromotionToOptions(promotion);
                    emitter.onNext("");
                    emitter.onComplete();
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String str) throws Exception {
                            // Redraws quantities restored from the cart cache, then builds
                            // promotion tags. The tag row is hidden when there are no tags or when
                            // the goods tags are hidden by the column settings.
                            notifyAdapterChanged();
                            List<PromotionInfo> promotionInfoList = PromotionInfo.getPromotions(null, goodsOrder.getGoods_type(), goodsOrder.getGoods_new_type(), promotion);

                            if (ListUtils.isEmpty(promotionInfoList) || TableColumnCache.isGoodsTagsHidden(goodsOrder)) {
                                tagLayout.setVisibility(View.GONE);
                            } else {
                                tagLayout.setVisibility(View.VISIBLE);
                                PromotionTagAdapter tagAdapter = new PromotionTagAdapter(promotionInfoList);
                                tagLayout.setAdapter(tagAdapter);
                            }
                        }
                    });
        }
    };


    /**
     * Posts a form with c and a naming the action and val holding a JSON object with skey and
     * goods_id. The reply reaches networkCallback under call id 466.
     */
    public void requestPromotions(String goodsId) {
        String url = C.BaseUrl;
        Map extraMap = new HashMap();
        extraMap.put("skey", AppUtils.extraStringOne);
        extraMap.put("goods_id", goodsId);
        Map<String, String> map = new HashMap();
        map.put("c", "Promotion");
        map.put("a", "goodsPromotion");
        map.put("val", JsonUtil.mapToJsonString(extraMap));
        ZenviDexNet.doPost(getContext(), networkCallback, url, 466, map);
    }

    /**
     * With first options the array has one slot per first option plus the main picture; for
     * example, three first options give a length of 4. Without them it is sized from the "-1"
     * second-option list in the same way.
     */
    private void buildGoodsPictures() {
        if (ListUtils.isEmpty(firstOptions)) {
            List<NOptions> list = secondOptions.get("-1");

            if (!ListUtils.isEmpty(list)) {
                this.goodsPictures = new String[list.size() + 1];
                this.goodsPictures[0] = goodsOrder.getGoods_picture();

                for (int i = 0; i < list.size(); i++) {
                    NOptions options = list.get(i);
                    goodsPictures[i + 1] = options.getGoods_picture();
                }
            }
        } else {
            this.goodsPictures = new String[firstOptions.size() + 1];
            this.goodsPictures[0] = goodsOrder.getGoods_picture();

            for (int i = 0; i < firstOptions.size(); i++) {
                NOptionsResult.FirstOption firstOption = firstOptions.get(i);
                this.goodsPictures[i + 1] = firstOption.getGoods_picture();
            }
        }
    }


    /**
     * Writes whatever count text loadOptionsTips emits for the current options data into the total
     * label.
     */
    private void updateTotalCount() {
        RxDbUtils.loadOptionsTips(optionsData).subscribe(new Consumer<String>() {
            @Override
            public void accept(String count) throws Exception {
                totalCountTv.setText(count);
            }
        });
    }

    private void refreshPresenter() {
        presenter.refresh();
    }

    /**
     * The popup is created lazily with the picture array of that moment, reused until the dialog
     * detaches, and opened at the given index.
     */
    private void showPopup(int defaultIndex) {
        if (popupWindow == null) {
            popupWindow = new FullPicPopup(getContext(), goodsPictures);
            popupWindow.setAnimationStyle(R.style.DialogAnim);
        }
        popupWindow.show(dialogRootView, defaultIndex);
    }

    /**
     * Animates the activity window's alpha between start and end over 200 ms by rewriting its
     * layout params on every frame.
     */
    private void animateWindowAlpha(float start, float end) {
        final Window window = this.activity.getWindow();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = (float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
        valueAnimator.start();
    }

    /**
     * Options with an error message are first corrected by adjustOptionNumber; then every option's
     * base-unit quantity is added to the total. For example, options worth 2 and 3 base units give
     * 5. The adapter is redrawn so corrected numbers show before validation.
     */
    private void checkAndSubmit() {
        double totalBaseUnits = 0;

        for (String key : secondOptions.keySet()) {
            List<NOptions> options = secondOptions.get(key);

            for (NOptions option : options) {
                if (!TextUtils.isEmpty(option.getOptionErrorMsg())) {
                    option.adjustOptionNumber();
                    totalBaseUnits += option.getBaseUnitNum();
                } else {
                    totalBaseUnits += option.getBaseUnitNum();
                }
            }
        }

        notifyAdapterChanged();

        // The goods order checks the total. An error goes to a snackbar; otherwise, if the options
        // data still reports an error item, nothing happens, and only when both checks pass is the
        // cart submitted.
        String error = goodsOrder.getErrorMsg(totalBaseUnits);

        if (!TextUtils.isEmpty(error)) {
            showSnackbar(error);
        } else if (optionsData.isExistErrorItem()) {
        } else {
            buildAndSubmitCart();
        }
    }

    /**
     * Subscribing once to the created Observable runs its subscribe callback, which emits an
     * initial value and stores the emitter. Emissions closer than 100 ms apart collapse into one
     * update of the total count and the presenter on the main thread.
     */
    private void scheduleRefresh() {
        try {
            if (debounceDisposable == null) {
                // 首次创建事件流并保存发射器，之后的刷新请求都通过该发射器发送
                debounceDisposable = Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        emitter.onNext("");
                        NewAdd2SPCDialog2.this.emitter = emitter;
                    }
                }).debounce(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());

                debounceDisposable.subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String str) {
                        updateTotalCount();
                        refreshPresenter();
                    }
                });

            } else {
                // Each emission restarts the 100 ms debounce window; three quantity changes 30 ms
                // apart produce a single refresh 100 ms after the last one.
                emitter.onNext("");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads selectedFirstOption, which is still null for the flat lists set up in initViews.
     */
    protected void createAdapter() {
        adapter = new NewAdd2SPCAdapter(optionList, goodsOrder, selectedFirstOption, optionClickCallback);
    }

    protected NOptionsResult.FirstOption selectedFirstOption;

    /**
     * The snackbar is colored orange, shown in the tip layout and anchored to the confirm button.
     */
    protected void showSnackbar(String prompt) {
        Snackbar snackbar = SnackbarUtil.makeColored(tip_layout, prompt, getContext().getResources().getColor(R.color.orange1),
                getContext().getResources().getColor(R.color.orange4));

        snackbar = SnackbarUtil.anchorTo(confirmBtn, 0, 0, 0, snackbar);
        snackbar.show();
    }

    /**
     * Delivered on the main thread. An error message keeps the dialog open and shows it; any other
     * case, including a null event, dismisses the dialog and reports 9999 with the submitted
     * requests before the stock display is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartEvent(EventAddCartNew e) {
        if (e != null && !TextUtils.isEmpty(e.error_message)) {
            showSnackbar(e.error_message);
        } else {
            dismiss();

            if (resultCallback != null) {
                resultCallback.callBack(9999, cartRequests);
            }
        }

        GoodsStockUtil.notifyListAdapter(adapter);
    }

    /**
     * With nothing to add the dialog just closes, and resultCallback is not called. Otherwise the
     * result arrives later through onCartEvent.
     */
    private void submitCart() {
        if (cartRequests == null || cartRequests.isEmpty()) {
            dismiss();
            return;
        }

        cartManager.updateCartWithSource(getContext(), cartRequests, sourceTag);
    }

    protected void buildAndSubmitCart() {
        buildCartRequests();
        submitCart();
    }

    /**
     * Adds one row per promotion of type "buy_present", labeled with a fixed string resource and
     * the promotion's name, and shows the container once at least one row is added.
     */
    private void addBuyPresentViews() {
        if (!ListUtils.isEmpty(promotions)) {
            RelativeLayout layout;

            for (NGoodsDetailResult.Promotion promotion : promotions) {
                //只显示买赠
                if (promotion.getPromotion_type().equals("buy_present")) {
                    layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_promot_layout, null);
                    TextView tagView = (TextView) layout.findViewById(R.id.tag);
                    TextView promtNameV = (TextView) layout.findViewById(R.id.promt_name);
                    tagView.setText(AppUtils.appContext.getString(R.string.maizeng_z2u));
                    promtNameV.setText(promotion.getPromotion_name());
                    promLayout.addView(layout);
                    promLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Must be set before confirming to be sent along with the cart update; otherwise null is
     * passed as the source.
     */
    public void setSourceTag(String tag) {
        this.sourceTag = tag;
    }

    protected void resetKeyboard() {
        keyBoardView.hide();
    }

    protected void bindGoodsName() {
        goodsNameV.setText(goodsOrder.getGoods_name());
    }

    /**
     * An empty URL shows the fallback drawable directly. Otherwise the image loads with a
     * placeholder and the same fallback on error; both paths round the corners using the common
     * image radius dimension.
     */
    protected void loadGoodsImage(String url) {
        if (StringUtils.isEmpty(url)) {
            Glide.with(activity).load(R.drawable.invalid2).transform(new RoundedCorners((int) activity.getResources().getDimension(R.dimen.common_image_radius))).into(goodsImgV);
        } else {
            Glide.with(activity).load(url).placeholder(R.drawable.invalid).error(R.drawable.invalid2).transform(new RoundedCorners((int) activity.getResources().getDimension(R.dimen.common_image_radius))).into(goodsImgV);
        }
    }

    @SuppressLint("SetTextI18n")
    protected void initViews() {
        keyBoardView.setRootView(this.findViewById(R.id.id_kb_root));
        dialogRootView.setOnClickListener(new ClickHandler());

        layout1.setOnClickListener(new ClickHandler());
        closeBtn.setOnClickListener(new ClickHandler());
        topMaskView.setOnClickListener(new ClickHandler());
        confirmBtn.setOnClickListener(new ClickHandler());
        confirmBtn.bringToFront();
        goodsImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(selectedIndex);
            }
        });

        loadGoodsImage(goodsOrder.getGoods_picture());

        bindGoodsName();

        // The order tip appears when the min-order flag is on or the goods have is_diff_price "F";
        // otherwise the label keeps its layout text.
        if (AppConfigFlagsKt.isMinOrderAllowed() || "F".equals(goodsOrder.getIs_diff_price())) {
            goodsStartNumUnitV.setText(goodsOrder.getOrderTips());
        }

        // The "-2" list wins when present. The "-1" list is used only when there are no first
        // options. Otherwise the list stays empty until the presenter reports a first-option
        // selection.
        if (secondOptions.get("-2") != null) {
            optionList.addAll(secondOptions.get("-2"));
            createAdapter();
            bindAdapter();
            bindBatchView();
        } else {
            if (firstOptions == null || firstOptions.size() == 0) {
                optionList.addAll(secondOptions.get("-1"));
                createAdapter();
                bindAdapter();
                bindBatchView();
            }
        }

        // Replaces the listener set a few lines above with a new handler of the same kind.
        confirmBtn.setOnClickListener(new ClickHandler());

        // Disables and greys out the confirm button when no option in any list is in stock.
        if (isAllOutOfStock()) {
            confirmBtn.setEnabled(false);
            confirmBtn.setBackgroundResource(R.drawable.bg_m_common_btn_gray);
        }

        addBuyPresentViews();

        // The extra info adapter gets Integer.MAX_VALUE as its second argument and is shown only
        // when the nested columns produce entries.
        List<ExtraInfo> extraInfoList = ExtraInfo.getList(TableColumnCache.getNestedColumns(goodsOrder));
        if (!ListUtils.isEmpty(extraInfoList)) {
            infoLv.setAdapter(new ExtraInfoAdapter(extraInfoList, Integer.MAX_VALUE));
            infoLv.setVisibility(View.VISIBLE);
        } else {
            infoLv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false as soon as any option in any list has is_out_of_stock equal to "F"; an empty
     * map, or options all marked otherwise, gives true.
     */
    protected boolean isAllOutOfStock() {
        for (String key : secondOptions.keySet()) {
            List<NOptions> options = secondOptions.get(key);

            for (NOptions option : options) {
                if (option.getIs_out_of_stock().equals("F")) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Opened by a click on layout1, with only the goods id passed to the detail screen.
     */
    protected void openGoodsDetail() {
        NewGoodsDetailActivity.launch(activity, goodsOrder.getGoods_id());
    }

    /**
     * The null check covers the time before the first adapter is built, for example while first
     * options exist and none is selected yet.
     */
    protected void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
