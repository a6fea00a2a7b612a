/*
 * Binds a RecyclerView of goods rows showing name, tags, price, a unit picker, a quantity input
 * and a cart button. When load-more and footer visibility are both on, it adds a footer with a
 * back-to-top control. Each item bind picks one of three modes: multi-spec goods and merge-button
 * goods get a throttled cart button with a quantity badge from CartManager, while other goods get
 * an inline quantity input and unit switcher. Quantities are checked against the minimum order and
 * stock in base units, tips are shown on the row, and valid values become a CartRequest sent
 * through the GoodsActionListener with an action code. The inputNumbers map remembers the last
 * quantity per row so an unchanged value sends no request, and updateCartState writes cart
 * quantities and units back into a row and into that map.
 */
package com.rs.dhb.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DismissCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.helper.GoodsPriceHelper;
import com.rs.dhb.goods.helper.LineRootViewKt;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.MultiUnitButton;
import com.rs.dhb.view.SkinTextView;

import data.dhb.CartManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import collection.ListUtils;
import number.NumberUtils;
import util.StringUtils;

/**
 * 无图片的商品列表Adapter
 * */
public class GoodsListNoImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, read by index in binds and callbacks. The constructor keeps the caller's
     * reference, so the caller owns its contents and ordering.
     */
    private List<GoodsItem> goodsList;
    /**
     * Action codes handed to goodsActionListener.onGoodsAction. The merge-button click and the
     * input's center click use the literal 201 instead.
     */
    private static final int ACTION_ADD_TO_CART = 100;// 加入购物车
    private static final int ACTION_UPDATE_CART = 200; // 更新购物车
    private static final int ACTION_ITEM_CLICK = 300; // 点击item
    /**
     * Taken from the parent in onCreateViewHolder. createFooterView and bindTags inflate and style
     * views with it, so it stays null until the first holder is created.
     */
    private Context context;
    /**
     * Receives cart, item-click and unit-change actions. Every call site checks it for null, so
     * rows still render when no listener is set.
     */
    private GoodsListBigImgAdapter.GoodsActionListener goodsActionListener;
    private GoodsListSmImgAdapter.FooterListener footerListener;
    /**
     * The footer appears only when both this flag and footerVisible are true. The setters change
     * only the flags, so the adapter must be notified before RecyclerView sees a new count.
     */
    private boolean loadMoreEnabled;

    /**
     * View types. VIEW_TYPE_FOOTER is used only for the extra last position counted by
     * getItemCount.
     */
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    private boolean footerVisible = false;
    /**
     * Last quantity seen per row, keyed by layout position in bind and by the passed position in
     * updateCartState. onValueChanged compares new input numerically against it, so 2 versus 2.0
     * sends no cart request.
     */
    private Map<Integer,String> inputNumbers=new HashMap<>();//避免多次请求

    //缓存每个位置的标签数据，避免重复计算
    private Map<Integer, List<GoodsItem.GoodsNewType>> tagsCache = new HashMap<>();

    /**
     * Keeps the list by reference; no copy is made and no notify is issued.
     */
    public GoodsListNoImgAdapter(List<GoodsItem> goodsList){
        this.goodsList=goodsList;
    }

    public void setLoadMoreEnabled(boolean enable) {
        this.loadMoreEnabled = enable;
    }

    /**
     * Adds one slot for the footer when both flags are on, so 20 goods give 21 positions.
     * Otherwise the count is exactly the list size.
     */
    @Override
    public int getItemCount() {
        if (loadMoreEnabled && footerVisible) {
            return goodsList.size() + 1;
        } else {
            return goodsList.size();
        }
    }

    /**
     * Only the extra last slot is the footer, and only once footerView exists. footerView is first
     * assigned in onCreateViewHolder, so positions queried before any holder is created always
     * report VIEW_TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        // Check if it's the last position and we should show footer
        if (loadMoreEnabled && position == getItemCount() - 1 && footerView != null && footerVisible) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * The context must be captured before createFooterView, which inflates with it. A fresh footer
     * is built on every call and stored in footerView, which the Holder constructor compares
     * against. Item rows are inflated without a parent, so the root's XML layout params are not
     * applied.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        footerView = createFooterView();
        if (footerView != null && viewType == VIEW_TYPE_FOOTER) {
            return new Holder(footerView); // Return footer holder
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_new_gds_list3, null); // Regular item view
            return new Holder(itemView);
        }
    }

    /**
     * The most recently created footer. Every onCreateViewHolder call reassigns it, and
     * getItemViewType and the Holder constructor read it.
     */
    View footerView;

    /**
     * Builds the footer at full width, wrapped height and centered gravity. Taps on its back_top
     * view go to footerListener when one is set. Requires context to be assigned first.
     */
    View createFooterView() {
        // 使用 LayoutInflater 加载 footer 布局
        View footer = LayoutInflater.from(context).inflate(R.layout.item_footer_layout, null);

        // 设置 footer 布局参数为 MATCH_PARENT 和 WRAP_CONTENT
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, // 宽度填充
                ViewGroup.LayoutParams.WRAP_CONTENT  // 高度自适应
        );
        layoutParams.gravity = Gravity.CENTER; // 居中显示

        // 将布局参数设置到 footer 上
        footer.setLayoutParams(layoutParams);

        // 查找 footer 中的返回顶部按钮，设置点击事件
        View backToTopText = footer.findViewById(R.id.back_top);
        backToTopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerListener != null) {
                    footerListener.onBackTopClick();
                }
            }
        });

        return footer;
    }


    /**
     * Payloads are ignored. Footer positions are skipped, and every item position gets the full
     * rebind from the two-argument overload.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_FOOTER) {
            return;
        }
        GoodsItem goodsItem = goodsList.get(holder.getLayoutPosition());
        Holder itemHolder = (Holder) holder;

        onBindViewHolder(holder,position);

    }

    /**
     * Holds the row views bound by ButterKnife. The footer holder binds none, so its fields stay
     * null and only the footer path may use it.
     */
    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.single_layout)
        RelativeLayout singleLayout;
        @BindView(R.id.input)
        InputView inputV;
        @BindView(R.id.cvs)
        TextView cvsV;
        @BindView(R.id.add_btn)
        SkinTextView cartBtn;
        @BindView(R.id.tips)
        TextView tipsV;
        @BindView(R.id.name)
        TextView titleV;
        @BindView(R.id.new_price)
        TextView wholePriceBV;
        @BindView(R.id.full_promotion)
        TextView TvFullPromotion;
        @BindView(R.id.units)
        TextView unitsV;
        @BindView(R.id.q_unit)
        MultiUnitButton unitsChangeBtn;
        @BindView(R.id.stop)               TextView       stopV;
        @BindView(R.id.stock)              TextView       stockV;
        @BindView(R.id.tag_layout)         HorizontalScrollView tagLayout;
        @BindView(R.id.tag_group)          LinearLayout tagGroup;
        @BindView(R.id.store_name) TextView       storeNameV;
        @BindView(R.id.onLineRoot)
        View onLineRoot;

        public Holder(View itemView) {
            super(itemView);
            // Compared against the footer just built in onCreateViewHolder, so the footer gets
            // neither the ButterKnife binding nor the row click listener.
            if(itemView==footerView)return;
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (goodsActionListener != null) {
                        // The item position comes from titleV's tag, which onBindViewHolder sets
                        // to the layout position on every bind.
                        goodsActionListener.onGoodsAction(ACTION_ITEM_CLICK, (int) titleV.getTag(), null, null);
                    }
                }
            });
        }

    }

    /**
     * Validates the quantity in the unit currently tagged on unitsChangeBtn. When checkOrderError
     * reports a min-order or stock error, bindErrorTips shows it and null is returned, so callers
     * send nothing. A cart error message already stored for the goods is shown but does not block
     * the request.
     */
    private CartRequest createCartRequest(Holder holder, GoodsItem item, String inputNumber) {
        String units =holder.unitsChangeBtn.getTag().toString();

        int errorStatus = checkOrderError(item, inputNumber, units);
        if (bindErrorTips(item, errorStatus, holder)) {
            return null;
        }

        return CartRequest.getRequestInstance(item.getGoods_id(),item.getPrice_id(), inputNumber,units , item.getGoodsPromotion());
    }

    /**
     * Builds the model InputView uses for its editor from the goods' stock rules, minimum order,
     * order unit and selected unit. The input's current number and displayed unit are copied in as
     * well.
     */
    private SimpleEditItem createInputItem(GoodsItem item, Holder holder) {
        MultiUnitsBean multiUnitsBean = findSelectedUnit(item);
        double limitNumber;
        // With inventory control N the stock is the cap. Any other value, including Y, gets the
        // fixed cap 9.9999999E7, which is 99,999,999.
        if ("N".equals(item.getInventory_control())) {
            limitNumber = Double.valueOf(item.getStock());
        } else {
            if ("Y".equals(item.getInventory_control())) {
            }
            limitNumber = 9.9999999E7;
        }

        // An empty min_order means a minimum of 1. A non-numeric value makes Double.valueOf throw
        // NumberFormatException.
        double minOrder = StringUtils.isNotEmpty(item.getMin_order()) ? Double.valueOf(item.getMin_order()) : 1;

        String chosenUnit = "base_units";
        String showUnit = item.getBase_units();
        // When the unit button is hidden, the input is described in base units. When it is shown,
        // the button's tag gives the unit type and its text gives the unit name.
        if (holder.unitsChangeBtn.isShown()) {
            chosenUnit = holder.unitsChangeBtn.getTag().toString();
            showUnit = holder.unitsChangeBtn.getText().toString();
        }

        String orderUnit = item.getBase_units();
        // Maps the order unit type key to its display name, and an unknown key keeps the base unit
        // name. A null order_units throws NullPointerException, because a switch on a null String
        // does.
        switch (item.getOrder_units()){
            case "base_units":
                orderUnit = item.getBase_units();
                break;
            case "container_units":
                orderUnit = item.getContainer_units();
                break;
            case "middle_units":
                orderUnit = item.getMiddle_units();
                break;
            default:
                break;
        }

        // Example: min_order 5 with a middle unit named box gives 5box, then the double-sell or
        // regular min-order text. A selected container unit named case with rate 12 and base pcs
        // then appends spaces and 1case=12pcs. A non-empty available number is appended last.
        String infoStr = item.getMin_order() + orderUnit + (("1".equals(item.getIs_double_sell()))? AppUtils.appContext.getString(R.string.double_at_least_buy) : AppUtils.appContext.getString(R.string.qiding_zli));
        if (multiUnitsBean != null && !"base_units".equals(multiUnitsBean.getUnits_type())) {
            infoStr += "        1" + multiUnitsBean.getUnits_name() + "=" + multiUnitsBean.getRate_number()
                    + item.getBase_units();
        }

        if (!StringUtils.isEmpty(item.getAvailable_number())) {
            infoStr += AppUtils.appContext.getString(R.string._rwh) + item.getAvailable_number();
        }

        SimpleEditItem inputItem = new SimpleEditItem();
        inputItem.maxStock = limitNumber;
        inputItem.minOrder = minOrder;
        inputItem.limitNumber = limitNumber;
        // The rate follows the selected unit, so it matches the unit the user is entering. With no
        // match, the goods-level conversion_number is used.
        inputItem.cvsNumber = multiUnitsBean == null ? Double.valueOf(item.getConversion_number())
                : Double.valueOf(multiUnitsBean.getRate_number());
        inputItem.orderUnit = item.getOrder_units();

        inputItem.chosenUnit = chosenUnit;
        inputItem.baseUnit = item.getBase_units();
        inputItem.info = infoStr;
        inputItem.inputNumber = holder.inputV.getNum();
        inputItem.unit = showUnit;
        inputItem.is_double_sell = item.getIs_double_sell();
        inputItem.goodsId = item.getGoods_id();
        inputItem.priceId = item.getPrice_id();
        return inputItem;
    }

    /**
     * Returns the first unit whose type equals order_units, or null. The list must be non-null;
     * the caller runs this only after shouldShowCvs has returned true, which needs a non-empty
     * list.
     */
    private MultiUnitsBean findOrderUnitBean(GoodsItem item) {
        List<MultiUnitsBean> multiUnitsBeans = item.getUnits_list();
        for (MultiUnitsBean multiUnit : multiUnitsBeans) {
            if (multiUnit.getUnits_type().equals(item.getOrder_units())) {
                return multiUnit;
            }
        }
        return null;
    }

    /**
     * Returns the first entry of units_list whose type equals the goods' current units. It returns
     * null for a null item, a missing or empty list, or no match, and callers treat null as a cue
     * to fall back to goods-level fields.
     */
    private MultiUnitsBean findSelectedUnit(GoodsItem goodsItem) {
        if (goodsItem == null ||
                goodsItem.getUnits_list() == null || goodsItem.getUnits_list().size() == 0) {
            return null;
        }

        List<MultiUnitsBean> multiUnits = goodsItem.getUnits_list();
        for (MultiUnitsBean unit : multiUnits) {
            if (unit.getUnits_type().equals(goodsItem.getUnits())) {
                return unit;
            }
        }

        return null;
    }

    /**
     * 返回1: 购买量不满足起订量;
     * 返回2: 超过库存量;
     * 其他为满足条件.
     */
    private int checkOrderError(GoodsItem goodsItem, String input, String chosenUnit) {

        // Compares the quantity in base units against the minimum order and the stock. The input
        // is multiplied by the selected unit's rate, or by 1 for base units, or else by
        // conversion_number. The minimum is converted from the order unit into base units.
        double minNum = StringUtils.isNotEmpty(goodsItem.getMin_order()) ? Double.valueOf(goodsItem.getMin_order()) : 1;
        double stockNum = Double.valueOf(goodsItem.getStock());

        MultiUnitsBean multiUnitsBean = findSelectedUnit(goodsItem);
        double cvsRate;
        if (multiUnitsBean != null) {
            cvsRate = Double.valueOf(multiUnitsBean.getRate_number());
        } else if (chosenUnit.equals("base_units")) {
            cvsRate = 1;
        } else {
            cvsRate = Double.valueOf(goodsItem.getConversion_number());
        }

        // Example: min_order 2 with a container order unit and conversion_number 12 gives a
        // minimum of 24 base units. Entering 1 of a unit with rate 12 gives 12, which is below 24,
        // so 1 is returned.
        if (goodsItem.getOrder_units().equals("middle_units")) {
            double minToMidConvRate = Double.valueOf(goodsItem.getBase2middle_unit_rate());
            minNum *= minToMidConvRate;
        } else if (goodsItem.getOrder_units().equals("container_units")) {
            double minToMidConvRate = Double.valueOf(goodsItem.getConversion_number());
            minNum *= minToMidConvRate;
        }

        Logger.d("tips", "num:" + input + ",min:" + minNum + ",stock:" + stockNum);

        // A zero quantity skips the minimum check, so clearing a row is not reported as below the
        // minimum.
        if (NumberUtils.parseDouble(input) != 0 && NumberUtils.parseDouble(input) * cvsRate < minNum) {
            return 1;
        }

        // Stock is enforced only when inventory_control is N, matching the cap in createInputItem.
        // Example: stock 10 and 1 case at rate 12 gives 12 > 10, so 2 is returned.
        if (NumberUtils.parseDouble(input) *  cvsRate > stockNum && goodsItem.getInventory_control().equals("N")) {
            return 2;
        }

        return 0;
    }


    /**
     * Returns true only for the local errors 1 and 2, which block the request. For 0 it shows any
     * error message stored on the cart entry found by goods id and promotion key, but still
     * returns false. When there is no message, the tip is hidden.
     */
    private boolean bindErrorTips(GoodsItem item, int errorStatus, Holder holder) {
        boolean show = false;

        if (errorStatus == 1) {
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.tipsV.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
            show = true;
        } else if (errorStatus == 2) {
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.tipsV.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
            show = true;
        } else {
            CartShowResult.CartShowBean cartShowBean = CartManager.findCartShowBean(item.getGoods_id(), CartManager
                    .buildCartKeyByPromotion(item.getPrice_id() , item.getGoodsPromotion()));
            if (cartShowBean != null && !StringUtils.isEmpty(cartShowBean.errorMsg)) {
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.tipsV.setText(cartShowBean.errorMsg);

                show = false;
            } else {
                holder.tipsV.setVisibility(View.GONE);
            }
        }

        return show;
    }

    private static final int UNIT_TYPE_BASE = 0;
    private static final int UNIT_TYPE_MIDDLE = 1;
    private static final int UNIT_TYPE_CONTAINER = 2;

    
    /**
     * 刷新后更新价格显示
     */
    private void updatePriceDisplay(TextView priceTV, TextView unitTV, GoodsItem goodsItem) {
        // The price policy is read on every call. Text mode replaces the price with custom text,
        // hides the unit label and returns before any unit lookup.
        ConfigHelper.PriceDisplayPolicy policy = ConfigHelper.getPriceDisplayPolicy();
        
        // 价格屏蔽模式
        if (policy.isTextMode()) {
            priceTV.setText(ConfigHelper.formatPriceTextMode(policy.customText));
            unitTV.setVisibility(View.GONE);
            return;
        }

        unitTV.setVisibility(View.VISIBLE);
        String baseUnit = goodsItem.getBase_units();
        // Starts from the unit name that matches the goods' current unit type. Any non-empty value
        // other than base or middle is treated as container.
        if (!StringUtils.isEmpty(goodsItem.getUnits())) {
            baseUnit = "base_units".equals(goodsItem.getUnits()) ? goodsItem.getBase_units()
                    : "middle_units".equals(goodsItem.getUnits()) ? goodsItem.getMiddle_units()
                    : goodsItem.getContainer_units();
        }
        String priceStr = policy.isSellingPriceMode() ? goodsItem.getSelling_price() : goodsItem.getPrice();
        MultiUnitsBean selectUnitsBean = findSelectedUnit(goodsItem);

        // 单位后附加文案
        String extraTips = "";
        // With small-unit pricing on, the price stays at goods level and is labelled per base
        // unit, ignoring the selected unit.
        if (ConfigHelper.showSmallUnitPrice()) {
            baseUnit = goodsItem.getBase_units();
        } else {
            // Otherwise a matched unit overrides both the unit name and the price. Selling-price
            // mode derives the unit price from selling_price via MultiUnitButton.calcUnitPrice.
            // Wholesale mode starts from the unit's whole_price, and GoodsPriceHelper returns the
            // tier price in slot 0 and extra unit text in slot 1.
            if (selectUnitsBean != null) {
                baseUnit = selectUnitsBean.getUnits_name();
                // 零售价模式：直接显示单位价格，不经过批发文案逻辑
                if (policy.isSellingPriceMode()) {
                    priceStr = MultiUnitButton.calcUnitPrice(selectUnitsBean, goodsItem.getSelling_price());
                } else {
                    priceStr = selectUnitsBean.getWhole_price();
                }
                // 批发价模式：处理批发价tier信息
                if (!policy.isSellingPriceMode()) {
                    String[] result = GoodsPriceHelper.getPriceTierInfo(goodsItem, priceStr, selectUnitsBean.getUnits_type());
                    priceStr = result[0];
                    extraTips = result[1];
                }
            }
        }

        // The price is rounded once here for both modes. The label reads as a space, a slash, the
        // unit name, then any tier text.
        priceStr = CommonUtil.roundBySystemNoZeroEnd(priceStr, 1);
        priceTV.setText(ConfigHelper.formatClientMoney(priceStr, priceTV));

        unitTV.setText(" /" + baseUnit + extraTips);
    }

    /**
     * 更新购物车按钮及数字输入框状态.
     */
    public void updateCartState(boolean multiFunc, boolean removeCart, Holder holder, int position,
                                String multiCartNum, double number, String numUnit) {

        // With multiFunc, the cart button carries a quantity badge. When removeCart is true the
        // badge uses the numeric number, otherwise the multiCartNum string; zero or empty shows
        // the plain cart background. Without multiFunc, only the removeCart branch does anything:
        // it syncs the input and, optionally, the unit.
        if (multiFunc) {
            if (removeCart) {
                if (number == 0) {
                    holder.cartBtn.setText("");
                    holder.cartBtn.setSkinBackGround(R.drawable.bg_cart_new);
                } else {
                    // Example: 1500 shows 999+, while 999 itself is not capped. Other values go
                    // through CommonUtil.roundBySystemNoZeroEnd.
                    String roundNum = number > 999 ? "999+" : CommonUtil.roundBySystemNoZeroEnd(String.valueOf(number));
                    holder.cartBtn.setText(roundNum);
                    holder.cartBtn.setSkinBackGround(R.drawable.bg_cart_new_num);
                }
            } else {
                // multiCartNum is parsed with Double.valueOf, so it must be numeric whenever it is
                // non-empty.
                if (StringUtils.isNotEmpty(multiCartNum) && Double.valueOf(multiCartNum) != 0) {
                    multiCartNum = Double.valueOf(multiCartNum) > 999 ? "999+" : CommonUtil.roundBySystemNoZeroEnd(multiCartNum);
                    holder.cartBtn.setText(multiCartNum);
                    holder.cartBtn.setSkinBackGround(R.drawable.bg_cart_new_num);
                } else {
                    holder.cartBtn.setText("");
                    holder.cartBtn.setSkinBackGround(R.drawable.bg_cart_new);
                }
            }
        } else {
            if (removeCart) {
                // The input is updated when it holds a different number, or otherwise when it is
                // visible. A hidden input that is empty or already equal is left alone.
                if (StringUtils.isNotEmpty(holder.inputV.getNum()) && Double.valueOf(holder.inputV.getNum()) != number) {
                    holder.inputV.setNum(String.valueOf(number));
                } else if (holder.inputV.getVisibility() == View.VISIBLE)
                    holder.inputV.setNum(String.valueOf(number));

                // A non-null unit type switches both the unit button and the goods' units, then
                // refreshes the price for that unit. An unknown type still writes to the goods
                // item but leaves the button unchanged.
                if (numUnit != null) {
                    GoodsItem goodsItem = goodsList.get(position);
                    if (numUnit.equals("base_units")) {
                        holder.unitsChangeBtn.setText(goodsItem.getBase_units());
                        holder.unitsChangeBtn.setTag("base_units");
                    } else if (numUnit.equals("container_units")) {
                        holder.unitsChangeBtn.setText(goodsItem.getContainer_units());
                        holder.unitsChangeBtn.setTag("container_units");
                    } else if (numUnit.equals("middle_units")) {
                        holder.unitsChangeBtn.setText(goodsItem.getMiddle_units());
                        holder.unitsChangeBtn.setTag("middle_units");
                    }
                    goodsItem.setUnits(numUnit);

                    updatePriceDisplay(holder.wholePriceBV, holder.unitsV, goodsItem);
                }
            }
        }

        // Only cart-driven updates refresh the cached number, so later onValueChanged calls
        // compare against the cart's value.
        if(removeCart){
            cacheInputNumber(position,String.valueOf(number));
        }
    }


    /**
     * Decides whether to show the min-order and conversion line under the input. It is true only
     * when the order unit is above base and the units list lacks the other non-base level. A
     * middle order unit needs no container entry; any other non-base order unit needs no middle
     * entry.
     */
    private boolean shouldShowCvs(GoodsItem goodsItem) {
        if (ListUtils.isEmpty(goodsItem.getUnits_list())) {
            return false;
        }

        if ("base_units".equals(goodsItem.getOrder_units())) {
            return false;
        }

        if ("middle_units".equals(goodsItem.getOrder_units())) {
            for (MultiUnitsBean unit : goodsItem.getUnits_list()) {
                if ("container_units".equals(unit.getUnits_type())) {
                    return false;
                }
            }
            return true;
        } else {
            for (MultiUnitsBean unit : goodsItem.getUnits_list()) {
                if ("middle_units".equals(unit.getUnits_type())) {
                    return false;
                }
            }
            return true;
        }
    }


    /**
     * Stores a quantity under the given key in inputNumbers, replacing any earlier one.
     */
    public void cacheInputNumber(int pisition, String number) {
        inputNumbers.put(pisition, number);
    }

    public void setGoodsActionListener(GoodsListBigImgAdapter.GoodsActionListener goodsActionListener) {
        this.goodsActionListener = goodsActionListener;
    }

    public void setFooterListener(GoodsListSmImgAdapter.FooterListener listener) {
        this.footerListener = listener;
    }


    /**
     * Only changes the flag; getItemCount and getItemViewType read it on their next call.
     */
    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
    }

    /**
     * Binds one goods row in one of three modes: multi-spec, merge-button or single goods. Every
     * mode then refreshes the promotion line, the price and the contact area. The goods item is
     * changed during binding: single mode writes number and units from the cart, and unit changes
     * write units back.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The row is looked up by the bind position; the layout position becomes the tag used by
        // the click and input callbacks.
        GoodsItem goodsItem = goodsList.get(position);

        Holder itemHolder=(Holder)holder;
        Logger.d(""+holder.getLayoutPosition());
        int tag = itemHolder.getLayoutPosition();
        itemHolder.titleV.setTag(tag);
        itemHolder.titleV.setText(goodsItem.getGoods_name());
        
        // 绑定标签数据
        bindTags(position, itemHolder.tagLayout, itemHolder.tagGroup,
                goodsItem.getPromotion_type(), goodsItem.getGoods_type(), goodsItem.getGoods_new_type());
        
        // The store line appears only when a collaborator with a non-null name is present.
        if (goodsItem.getCollaborator() != null && goodsItem.getCollaborator().getCollaborator_name() != null) {
            itemHolder.storeNameV.setText(goodsItem.getCollaborator().getCollaborator_name());
            itemHolder.storeNameV.setVisibility(View.VISIBLE);
        } else {
            itemHolder.storeNameV.setVisibility(View.GONE);
        }


        // Multi-spec rows show only the cart button, and its badge comes from
        // CartManager.sumQuantity for the goods id.
        if (goodsItem.isMultiple()) {
            updateCartState(true, false, itemHolder, position, CartManager.sumQuantity(goodsItem.getGoods_id()), 0, null);

            // is_out_of_stock must be non-null. The string true hides the cart button and shows
            // the inventory-control name instead.
            if (goodsItem.getIs_out_of_stock().equals("true")) {
                itemHolder.cartBtn.setVisibility(View.GONE);
                itemHolder.singleLayout.setVisibility(View.GONE);

                itemHolder.stopV.setVisibility(View.VISIBLE);
                itemHolder.stopV.setText(goodsItem.getInventory_control_name());
            }else{
                itemHolder.cartBtn.setVisibility(View.VISIBLE);
                itemHolder.singleLayout.setVisibility(View.GONE);

                itemHolder.stopV.setVisibility(View.GONE);
            }

            itemHolder.cartBtn.setTag(tag);
            // Clicks are throttled so at most one per second reaches the listener. The position
            // comes from the button's tag set just above, and the goods id is passed as the
            // payload.
            RxView.clicks(itemHolder.cartBtn)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (goodsActionListener != null) {
                                goodsActionListener.onGoodsAction(ACTION_ADD_TO_CART, (int) itemHolder.cartBtn.getTag(), goodsItem.getGoods_id(), null);
                            }
                        }
                    });

        } else if (goodsItem.shouldShowMergeButton()) {

            // Merge-button rows look the same as multi-spec rows, but send action 201 with the
            // whole goods item instead of its id.
            updateCartState(true, false, itemHolder, position, CartManager.sumQuantity(goodsItem.getGoods_id()), 0, null);

            if (goodsItem.getIs_out_of_stock().equals("true")) {
                itemHolder.cartBtn.setVisibility(View.GONE);
                itemHolder.singleLayout.setVisibility(View.GONE);

                itemHolder.stopV.setVisibility(View.VISIBLE);
                itemHolder.stopV.setText(goodsItem.getInventory_control_name());
            }else{
                itemHolder.cartBtn.setVisibility(View.VISIBLE);
                itemHolder.singleLayout.setVisibility(View.GONE);

                itemHolder.stopV.setVisibility(View.GONE);
            }

            itemHolder.cartBtn.setTag(tag);
            RxView.clicks(itemHolder.cartBtn)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (goodsActionListener != null) {
                                goodsActionListener.onGoodsAction(201, (int) itemHolder.cartBtn.getTag(), goodsItem, null);
                            }
                        }
                    });


        } else {
            // Single rows take their quantity and unit from the matching cart entry, keyed by
            // price id and promotion. Without an entry, the row starts at 0 in the order unit.
            CartShowResult.CartShowBean cartShowBean = CartManager.findCartShowBean(goodsItem.getGoods_id(), CartManager.
                    buildCartKeyByPromotion(goodsItem.getPrice_id() , goodsItem.getGoodsPromotion()));

            if (cartShowBean != null) {
                goodsItem.setNumber(cartShowBean.quantity);
                goodsItem.setUnits(cartShowBean.units);
            } else {
                goodsItem.setNumber("0");
                goodsItem.setUnits(goodsItem.getOrder_units());
            }

            if (StringUtils.isEmpty(goodsItem.getAvailable_number())) {
                itemHolder.stockV.setVisibility(View.GONE);
            } else {
                itemHolder.stockV.setVisibility(View.VISIBLE);
                itemHolder.stockV.setText(AppUtils.appContext.getString(R.string.kucun_ih8) + goodsItem.getAvailable_number());
            }

            // Out-of-stock single rows hide the input block. Otherwise the input block replaces
            // the cart button.
            if (goodsItem.getIs_out_of_stock().equals("true")) {
                itemHolder.cartBtn.setVisibility(View.GONE);
                itemHolder.singleLayout.setVisibility(View.GONE);

                itemHolder.stopV.setVisibility(View.VISIBLE);
                itemHolder.stopV.setText(goodsItem.getInventory_control_name());
            }else{
                itemHolder.cartBtn.setVisibility(View.GONE);
                itemHolder.singleLayout.setVisibility(View.VISIBLE);

                itemHolder.stopV.setVisibility(View.GONE);
            }

            // The unit button is reset to base on every bind because holders are reused, then
            // moved to the goods' current unit. createCartRequest and checkOrderError read this
            // tag.
            itemHolder.unitsChangeBtn.setVisibility(View.VISIBLE);
            itemHolder.unitsChangeBtn.setTag("base_units");
            itemHolder.unitsChangeBtn.setText(goodsItem.getBase_units());
            itemHolder.unitsChangeBtn.setUnits(goodsItem.getUnits_list(), goodsItem.getBase_units(), goodsItem.getSelling_price());
            if ("container_units".equals(goodsItem.getUnits())) {
                itemHolder.unitsChangeBtn.setText(goodsItem.getContainer_units());
                itemHolder.unitsChangeBtn.setTag("container_units");
            } else if ("middle_units".equals(goodsItem.getUnits())) {
                itemHolder.unitsChangeBtn.setText(goodsItem.getMiddle_units());
                itemHolder.unitsChangeBtn.setTag("middle_units");
            }
            // Only goods that allow switching get the picker listener. Others hide the button, so
            // createInputItem labels their input in base units.
            if (goodsItem.isShowUnitsChangeView()) {
                itemHolder.unitsChangeBtn.setBackgroundProxy(R.drawable.btn_rect_orange_round);
                itemHolder.unitsChangeBtn.setChangeListener(new MultiUnitButton.UnitChangeListener() {
                    @Override
                    public void onUnitSelected(MultiUnitButton unitButton, String currentUnitType) {
                        // Keeps the button tag and the goods units in step; an unknown type
                        // changes neither.
                        if (currentUnitType.equals("base_units")) {
                            unitButton.setText(goodsItem.getBase_units());
                            unitButton.setTag("base_units");
                            goodsItem.setUnits("base_units");
                        } else if (currentUnitType.equals("container_units")) {
                            unitButton.setText(goodsItem.getContainer_units());
                            unitButton.setTag("container_units");
                            goodsItem.setUnits("container_units");
                        } else if (currentUnitType.equals("middle_units")) {
                            unitButton.setText(goodsItem.getMiddle_units());
                            unitButton.setTag("middle_units");
                            goodsItem.setUnits("middle_units");
                        }

                        MultiUnitsBean selectedUnit = findSelectedUnit(goodsItem);
                        if (selectedUnit != null && StringUtils.isNotEmpty(selectedUnit.getDiscount_price()) && NumberUtils.parseDouble(selectedUnit.getDiscount_price()) > 0) {
                            itemHolder.TvFullPromotion.setVisibility(View.VISIBLE);
                            itemHolder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + selectedUnit.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + selectedUnit.getDiscount_price());
                        } else if (selectedUnit != null && "base_units".equals(goodsItem.getUnits())) {
                            // 小单位时取单位列表最后一项的优惠
                            MultiUnitsBean bigUnitBean = goodsItem.getUnits_list().get(goodsItem.getUnits_list().size() - 1);
                            if (StringUtils.isNotEmpty(bigUnitBean.getDiscount_price()) && NumberUtils.parseDouble(bigUnitBean.getDiscount_price()) > 0) {
                                itemHolder.TvFullPromotion.setVisibility(View.VISIBLE);
                                itemHolder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + bigUnitBean.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + bigUnitBean.getDiscount_price());
                            } else {
                                itemHolder.TvFullPromotion.setVisibility(View.GONE);
                            }
                        } else {
                            itemHolder.TvFullPromotion.setVisibility(View.GONE);
                        }

                        String inputNumber = itemHolder.inputV.getNum();
                        // A unit change with a quantity already entered resends that quantity in
                        // the new unit. An empty input sends nothing.
                        if (goodsActionListener != null && StringUtils.isNotEmpty(inputNumber)) {
                            // 购物车更新动作
                            if ("1".equals(goodsItem.getIs_double_sell())) {
                                // 双倍销售时取起订量的整数倍
                                if (goodsItem.getOrder_units().equals(currentUnitType)) {
                                    // Double-sell goods need multiples of min_order in the order
                                    // unit, so the quantity is rounded down. Input 7 with
                                    // min_order 3 leaves remainder 1 and sends 6.0; other units
                                    // are sent as entered.
                                    double reMainder = NumberUtils.remainder(NumberUtils.parseDouble(inputNumber).doubleValue(), NumberUtils.parseDouble(goodsItem.getMin_order()).doubleValue());
                                    if (reMainder != 0) {
                                        double doubleValue = NumberUtils.parseDouble(inputNumber).doubleValue() - reMainder;
                                        inputNumber = String.valueOf(doubleValue);

                                    }
                                }
                            }
                            CartRequest cartRequest = createCartRequest(itemHolder, goodsItem, inputNumber);
                            if (cartRequest != null) {
                                // Sends the bind-time position captured by this listener, not the
                                // layout-position tag.
                                goodsActionListener.onGoodsAction(ACTION_UPDATE_CART, position, cartRequest, itemHolder.inputV);
                            }
                        }

                        // 刷新后更新价格显示
                        updatePriceDisplay(itemHolder.wholePriceBV, itemHolder.unitsV, goodsItem);
                    }
                });
            } else {
                itemHolder.unitsChangeBtn.setVisibility(View.GONE);
            }

            // Seeds the cache with the bound quantity, so the first value change after binding
            // sends a request only if the number differs.
            inputNumbers.put(tag, goodsItem.getNumber());
            itemHolder.inputV.setTag(tag);
            itemHolder.inputV.setNum(goodsItem.getNumber());
            // The editor model is built only when InputView asks for it, so it reflects the unit
            // selected at that moment.
            itemHolder.inputV.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void onLoad() {
                    itemHolder.inputV.putItem(createInputItem(goodsItem, itemHolder));
                }
            });

            itemHolder.inputV.setValueChanged(new InputView.ValueChangedListener() {
                @Override
                public void onValueChanged(String value) {
                    // Empty cache or input counts as 0. Clearing a field that held 0 sends
                    // nothing, while clearing one that held 3 sends 0.
                    if (StringUtils.isEmpty(inputNumbers.get(tag))) {
                        inputNumbers.put(tag, "0");
                    }
                    if (StringUtils.isEmpty(value)) {
                        value = "0";
                    }

                    // The cache is updated before validation, so a rejected value is not retried
                    // until the number changes again.
                    if (Double.valueOf(inputNumbers.get(tag)).doubleValue() != Double.valueOf(value).doubleValue()) {
                        inputNumbers.put(tag, value);
                        if (goodsActionListener != null) {
                            CartRequest cartRequest = createCartRequest(itemHolder, goodsItem, value);
                            if (cartRequest != null) {
                                goodsActionListener.onGoodsAction(ACTION_UPDATE_CART, position, cartRequest, itemHolder.inputV);
                            }
                        }
                    }

                }
            });

            // A tap on the input's center sends action 201 with the goods item and the input view.
            itemHolder.inputV.setOnInputViewCenterClickListener(new DismissCallback() {
                @Override
                public void onDismiss() {
                    if(goodsActionListener != null){
                        goodsActionListener.onGoodsAction(201, position, goodsItem, itemHolder.inputV);
                    }
                }
            });

            // 包装量不显示, 输入框下显示 x起订 ，1包= x x单位
            if (this.shouldShowCvs(goodsItem)) {
                itemHolder.cvsV.setVisibility(View.VISIBLE);
                // Example: min_order 2 and an order unit named box with rate 6 and base pcs give
                // 2box, the min-order text, then 1box=6pcs.
                String orderUnit = this.findOrderUnitBean(goodsItem).getUnits_name();
                String cvsP = goodsItem.getMin_order() + orderUnit + "起订, 1" + orderUnit;

                cvsP += "=" + this.findOrderUnitBean(goodsItem).getRate_number() + (goodsItem.getBase_units());

                itemHolder.cvsV.setText(cvsP);
            } else {
                itemHolder.cvsV.setVisibility(View.GONE);
            }

            // Tips are checked against the cached quantity and current unit at bind time, so a row
            // reopened with an invalid cart quantity is flagged before any input.
            this.bindErrorTips(goodsItem, this.checkOrderError(goodsItem, inputNumbers.get(tag), itemHolder.unitsChangeBtn.getTag().toString()), itemHolder);

        }

        // A selected unit with a positive discount_price shows its discount. With the base unit
        // selected, the last entry of units_list supplies the discount instead; otherwise the line
        // is hidden. This runs for every mode, using whatever units the goods item holds.
        MultiUnitsBean selectedUnit = findSelectedUnit(goodsItem);
        if (selectedUnit != null && StringUtils.isNotEmpty(selectedUnit.getDiscount_price()) && NumberUtils.parseDouble(selectedUnit.getDiscount_price()) > 0) {
            itemHolder.TvFullPromotion.setVisibility(View.VISIBLE);
            itemHolder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + selectedUnit.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + selectedUnit.getDiscount_price());
        } else if (selectedUnit != null && "base_units".equals(goodsItem.getUnits())) {
            // 小单位时取单位列表最后一项的优惠
            MultiUnitsBean bigUnitBean = goodsItem.getUnits_list().get(goodsItem.getUnits_list().size() - 1);
            if (StringUtils.isNotEmpty(bigUnitBean.getDiscount_price()) && NumberUtils.parseDouble(bigUnitBean.getDiscount_price()) > 0) {
                itemHolder.TvFullPromotion.setVisibility(View.VISIBLE);
                itemHolder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + bigUnitBean.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + bigUnitBean.getDiscount_price());
            } else {
                itemHolder.TvFullPromotion.setVisibility(View.GONE);
            }
        } else {
            itemHolder.TvFullPromotion.setVisibility(View.GONE);
        }


        // Price and unit label are refreshed last, after the units may have changed above.
        updatePriceDisplay(itemHolder.wholePriceBV, itemHolder.unitsV, goodsItem);
        LineRootViewKt.bindContactClick(itemHolder.onLineRoot);

    }

    /**
     * Fills the horizontal tag strip from promotion type, goods type and new-type tags via
     * CommonUtil.getTagNames. The result is cached by position in tagsCache.
     */
    private void bindTags(int position, HorizontalScrollView tagLayout, LinearLayout tagGroup, 
                          String promotionType, String goodsType, List<GoodsItem.GoodsNewType> goodsNewType) {
        // 从缓存获取或重新计算标签
        List<GoodsItem.GoodsNewType> tags = tagsCache.get(position);
        // The list is recomputed whenever tagGroup carries no view tag. Otherwise the cached list
        // for the position is used, which is null for a position never computed.
        if (tagGroup.getTag() == null) {
            tags = CommonUtil.getTagNames(promotionType, goodsType, goodsNewType);
            tagsCache.put(position, tags);
        }
        
        // Clearing first means the child-count check below passes on every call, so tag views are
        // rebuilt on each bind rather than reused from a recycled holder.
        tagGroup.removeAllViews();
        StringBuilder tagString = new StringBuilder().append(position).append("");

        if (ListUtils.isEmpty(tags)) {
            tagLayout.setVisibility(View.GONE);
        } else {
            if (tagGroup.getChildCount() == 0) {
                tagLayout.setVisibility(View.VISIBLE);
                for (GoodsItem.GoodsNewType goodsNewType1 : tags) {
                    TextView tagView = new TextView(context);
                    tagView.setText(goodsNewType1.getTags_name());
                    // The size is read in pixels from a dimension resource and applied as pixels,
                    // so it is not scaled again.
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_18_dip));
                    
                    String tagColor = goodsNewType1.getTags_color();
                    // 标签颜色为空时使用默认 logo 的颜色
                    if (StringUtils.isEmpty(tagColor)) {
                        // An empty color falls back to the default color resource.
                        tagColor = "";
                        tagView.setTextColor(context.getResources().getColor(R.color.new_logo_text_color));
                    } else {
                        // A color without # gets one, so FF5500 becomes #FF5500. Color.parseColor
                        // throws IllegalArgumentException for anything it cannot parse.
                        if (!tagColor.contains("#")) {
                            tagColor = "#" + tagColor;
                        }
                        tagView.setTextColor(Color.parseColor(tagColor));
                    }

                    tagView.setBackgroundResource(R.drawable.btn_rect_orange_round);
                    tagView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp), 
                                     context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip),
                                     context.getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp), 
                                     context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip));
                    
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only a right margin is set, which spaces the tags apart in the strip.
                    layoutParams.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), 0);
                    tagView.setLayoutParams(layoutParams);
                    
                    tagGroup.addView(tagView);
                }
            }
        }
    }

}
