/*
 * Specialises the add-to-cart options dialog for a managed online order. It treats stock by each
 * option's managerNoneStock flag and shows the last purchase date with a link to its record page.
 * It marks goods whose putaway is "F" as off the shelf. On submit, it gathers options from
 * secondOptions and sends them through GoodsCartManager. The request's listener reports code 1001,
 * closes the dialog and reconciles the cart result. lastPurchase and cartGoodsItem are optional
 * and change what is shown and how the request is flagged.
 */
package rs.dhb.manager.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.rs.bhjkyy.com.R;
import com.rs.dhb.base.activity.CommonX5ManagerWebViewActivity;
import com.rs.dhb.base.adapter.PromotionTagAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.goods.model.AbsGoodsOptionModel;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptions;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.PromotionInfo;
import com.rs.dhb.tools.okhttp.response.LastPurchaseRecordResp;
import com.rs.dhb.view.NewAdd2SPCDialog2;

import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import app.column.TableColumnCache;

import collection.ListUtils;

import datetime.DateFormatHelper;

import rs.dhb.manager.Utils.GoodsCartManager;
import rs.dhb.manager.Utils.GoodsStatusTextHelper;
import rs.dhb.manager.Utils.OrderModifyCache;
import rs.dhb.manager.adapter.OnLineGoodsMulteUpdatePriceAdapter;
import rs.dhb.manager.goods.model.MGoodsRequest;
import rs.dhb.manager.goods.model.MOnlineCartGoodsItem;
import rs.dhb.manager.goods.module.AddCartResult;
import rs.dhb.manager.order.helper.PurchaseRecordUrlHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MOnLineGoodsMulteDialog extends NewAdd2SPCDialog2 {

    @Nullable
    private LastPurchaseRecordResp lastPurchase;

    @BindView(R.id.managerGoodsStateTv)
    TextView managerGoodsStateTv;

    /**
     * Field initializers in this class run after super() returns. Any override reached from the
     * super constructor still sees goodsCartManager, lastPurchase and selectedOptions as null.
     */
    public MOnLineGoodsMulteDialog(NOptionsResult.NOptionsData obj, CodedCallback resultCallback, Activity context, int selectCart, LastPurchaseRecordResp lastPurchase) {
        super(obj, resultCallback, context, selectCart);
        goodsCartManager = new GoodsCartManager();
        this.lastPurchase = lastPurchase;
    }

    /**
     * Returns false at the first option that is not out of stock by managerNoneStock; if
     * secondOptions is empty or every option is out of stock, the result is true.
     */
    @Override
    protected boolean isAllOutOfStock() {
        NOptions nOption;
        for (String key : secondOptions.keySet()) {
            List<NOptions> list = secondOptions.get(key);
            for (NOptions o : list) {
                nOption = o;
                if (!nOption.managerNoneStock()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void createAdapter() {
        // Passes the last purchase client id, or null when there is no last purchase record.
        adapter = new OnLineGoodsMulteUpdatePriceAdapter(getContext(), optionList, goodsOrder, selectedFirstOption, optionClickCallback,
                lastPurchase != null ? lastPurchase.getClient_id() : null);
    }


    @Override
    protected void initViews() {
        // Runs before super.initViews so the button background is set before the base class
        // finishes its own view setup.
        confirmBtn.setBackgroundResource(com.rs.push.R.drawable.bg_m_common_btn);
        super.initViews();
        // Must run after super.initViews, since it looks up views in the inflated dialog.
        showLastPurchase();
    }

    /**
     * Only reachable through the listener set in showLastPurchase, which returns early when
     * lastPurchase is null, so lastPurchase is non-null here.
     */
    private void onLastOrderClick(View v) {
        PurchaseRecordUrlHelper helper = PurchaseRecordUrlHelper.INSTANCE;
        String url = helper.buildUrl(lastPurchase.getClient_id(), lastPurchase.getGoods_id());
        CommonX5ManagerWebViewActivity.openUrl(getContext(), url);
    }
    @Override
    protected void applyPromotionToOptions(GoodsItem.GoodsPromotion promotion) {

    }

    /**
     * Ignores goodsID; the tags come from goodsOrder's type and new type.
     */
    @Override
    public void requestPromotions(String goodsID) {
        List<PromotionInfo> pts = PromotionInfo.getPromotions(null, goodsOrder.getGoods_type(),
                goodsOrder.getGoods_new_type(), null);
        // Hides the tag row when there are no promotions or when TableColumnCache says tags are
        // hidden for this goods.
        if (ListUtils.isEmpty(pts) || TableColumnCache.isGoodsTagsHidden(goodsOrder)) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setAdapter(new PromotionTagAdapter(pts));
        }
    }

    @Override
    protected void openGoodsDetail() {
    }

    /**
     * Set from outside after construction; its presence only decides the request's cart-add flag.
     */
    private MOnlineCartGoodsItem cartGoodsItem;

    public void setCartGoodsItem(MOnlineCartGoodsItem cartGoodsItem) {
        this.cartGoodsItem = cartGoodsItem;
    }

    GoodsCartManager goodsCartManager = null;

    private boolean hasCartGoodsItem() {
        return cartGoodsItem != null;
    }

    @Override
    protected void bindGoodsName() {
        super.bindGoodsName();
        GoodsStatusTextHelper.INSTANCE.setStatusText(goodsNameV,goodsOrder.getTranslation(),goodsOrder.getGoods_name());

    }
    @Override
    protected void buildAndSubmitCart() {
        collectSelectedOptions();
        // An empty selection shows a snackbar and sends nothing.
        if (selectedOptions == null || selectedOptions.isEmpty()) {
            showSnackbar(AppUtils.getString2(AppUtils.appContext, com.rs.push.R.string.string_add_goods_empty));
            return;
        }
        MGoodsRequest request = new MGoodsRequest();
        request.setContext(getContext());
        request.setShowLoading(true);
        request.setGoodsItems(selectedOptions);
        // true when a cart item was supplied through setCartGoodsItem, false otherwise.
        request.setCartAdd(hasCartGoodsItem());
        request.setListener(new OrderModifyCache.ModifyCallback(){
            @Override
            public void onAddReturned(@NotNull AddCartResult response) {
                // Order matters: the caller is told with code 1001 and the dialog closes before
                // the cart reconciliation runs with the same request.
                resultCallback.callBack(1001, null);
                dismiss();
                goodsCartManager.reconcileCartResult(request, response);
            }

            @Override
            public void onObjectResult(@Nullable Object obj) {

            }
        });
        goodsCartManager.addToCart(request);
    }

    /**
     * Reused across submissions; collectSelectedOptions clears it first so a second submit does
     * not resend earlier entries.
     */
    private ArrayList<AbsGoodsOptionModel> selectedOptions = new ArrayList<>();

    /**
     * Keeps an option when it has a cached model from OrderModifyCache or canAddToServer is true,
     * and skips it when neither holds.
     */
    private void collectSelectedOptions() {
        selectedOptions.clear();
        for (String key : secondOptions.keySet()) {
            List<NOptions> nOptions = secondOptions.get(key);
            for (NOptions option : nOptions) {
                AbsGoodsOptionModel m = OrderModifyCache.getCachedGoodsOption(option);
                boolean isCartGoods = option.canAddToServer();
                if (m == null && !isCartGoods) {
                    continue;
                }
                NOptions toAdd = option;
                // An option with a cached model but canAddToServer false is sent as a deep copy
                // with number "0", so the original option keeps its quantity; for example an
                // option with number "5" in that state is sent as "0" while the dialog still shows
                // 5.
                if (!isCartGoods) {
                    toAdd = JsonUtil.deepCopy(option);
                    toAdd.setNumber("0");
                }
                selectedOptions.add(toAdd);
            }
        }
    }

    private void showLastPurchase() {
        // Shows nothing when there is no record or its order date is null or empty.
        if (lastPurchase == null || lastPurchase.getOrders_date() == null || lastPurchase.getOrders_date().isEmpty()) {
            return;
        }
        LinearLayout mLastOrderSummaryLayout = findViewById(com.rs.push.R.id.lastOrderSummaryLayout);
        TextView mLastOrderSummaryTv = findViewById(com.rs.push.R.id.lastOrderSummaryTv);
        TextView mOrderRecordBtn = findViewById(com.rs.push.R.id.orderRecordBtn);

        // Requires both the layout and the text view; the record button is optional and checked
        // separately below.
        if (mLastOrderSummaryLayout == null || mLastOrderSummaryTv == null) return;

        mLastOrderSummaryLayout.setVisibility(View.VISIBLE);

        // A null formatted date becomes an empty string in the text rather than the word null.
        String date = DateFormatHelper.INSTANCE.formatDate(lastPurchase.getOrders_date(), "yyyy-MM-dd");
        mLastOrderSummaryTv.setText(String.format("上次：%s买过",
                date == null ? "" : date));
        if (mOrderRecordBtn != null) {
            mOrderRecordBtn.setOnClickListener(this::onLastOrderClick);
        }
    }


    @Override
    protected void loadGoodsImage(String img) {
        super.loadGoodsImage(img);
        // INVISIBLE instead of GONE keeps the label's space, so the layout does not shift between
        // listed and unlisted goods.
        if(goodsOrder.getPutaway().equals("F")){
            managerGoodsStateTv.setVisibility(View.VISIBLE);
            managerGoodsStateTv.setText("已下架");
        }else{
            managerGoodsStateTv.setVisibility(View.INVISIBLE);
        }
    }
}
