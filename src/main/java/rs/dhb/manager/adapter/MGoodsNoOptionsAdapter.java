/*
 * Binds a list of goods that have no specifications into rows. Each row shows either a picture or
 * image tags in the title, plus badges, price, a unit toggle, a quantity editor and a cart button.
 * getView reuses one Holder per row and works out from the inventory fields whether the goods can
 * be ordered. It then hands off to updateCartButtons, whose cart click checks the typed quantity
 * against the minimum order and the stock, and then reports a map through the callback with code
 * 9000. A text watcher attached once per inflated row caches typed quantities by position, and
 * each bind puts them back into the editor.
 */
package rs.dhb.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.view.MinusPlusEditView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import util.StringUtils;
import prefs.ToastUtils;

/**
 * 商品列表无规格 Adapter 处理商品info信息
 */
public class MGoodsNoOptionsAdapter extends BaseAdapter {
    /**
     * Used to read dimensions and drawables, to get the inflater and to show toasts.
     */
    private Context context;

    /**
     * The list reference is stored as passed, not copied, and positions index both this list and
     * the quantities cache.
     */
    private List<MPLGoodsListResult.MPLGoodsList> goodsList;
    /**
     * 数量
     */
    private Map<Integer, String> quantities = new HashMap<>();
    
    /**
     * 加入购物车的数量
     */
    private String selectedNum;
    /**
     * Obtained once in the constructor from the context's layout inflater service.
     */
    private LayoutInflater inflater;
    /**
     * Receives code 9000 with a cart map from the cart button, and code 0 with a goods id from a
     * row tap.
     */
    private AdapterEventCallback callback;


    public MGoodsNoOptionsAdapter(List<MPLGoodsListResult.MPLGoodsList> goodsList, Context ctx, AdapterEventCallback callback) {
        this.context = ctx;
        this.goodsList = goodsList;
        this.callback = callback;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        final Holder holder;
        // A row is inflated only when no recycled view is offered, so the quantity watcher is
        // attached once per row view. It finds the row's current position through the editor's
        // tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.mgoods_layout_no_options, null);
            holder = new Holder(view);
            holder.etView.setTag(position);
            holder.etView.getEditText().addTextChangedListener(new QuantityWatcher(holder, holder));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
            // The tag is refreshed on reuse; otherwise a recycled row's watcher would cache typed
            // text under the position it was first bound to.
            holder.etView.setTag(position);
        }
        final MPLGoodsListResult.MPLGoodsList goods = goodsList.get(position);
        //图片
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A fresh LayoutParams is built on every bind, so a RIGHT_OF rule set for a picture row
        // does not stay on a recycled row that shows no picture.
        if (goods.isHasPicture()) {
            holder.imgLayout.setVisibility(View.VISIBLE);
            holder.photo.setTag(goods.getGoods_picture());
            // A null or empty picture URL falls back to the invalid2 drawable.
            if (goods.getGoods_picture() != null && !goods.getGoods_picture().equals("")) {
                holder.photo.setImageURI(Uri.parse(goods.getGoods_picture()));
            } else {
                holder.photo.setImageResource(R.drawable.invalid2);
            }
            // With a picture, the info block gets 14 left, 14 right and 23 top margins and sits to
            // the right of the image layout.
            int l = (int) context.getResources().getDimension(R.dimen.dimen_14_dip);
            int r = (int) context.getResources().getDimension(R.dimen.dimen_14_dip);
            int t = (int) context.getResources().getDimension(R.dimen.dimen_23_dip);
            layoutParams.setMargins(l, t, r, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.n_goods_l_img_layout);
            holder.goodsInfoLayout.setLayoutParams(layoutParams);
            if (StringUtils.isEmpty(goods.getGoods_model())) {
                holder.title.setText(goods.getGoods_name());
            } else {
                holder.title.setText(goods.getGoods_name() + "（" + goods.getGoods_model() + "）");
            }
        } else {
            holder.imgLayout.setVisibility(View.GONE);
            // Without a picture, the left margin grows to 29 and there is no RIGHT_OF rule, since
            // the image layout is gone.
            int l = (int) context.getResources().getDimension(R.dimen.dimen_29_dip);
            int r = (int) context.getResources().getDimension(R.dimen.dimen_14_dip);
            int t = (int) context.getResources().getDimension(R.dimen.dimen_23_dip);

            layoutParams.setMargins(l, t, r, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.goodsInfoLayout.setLayoutParams(layoutParams);
            // Tag strings are added in the fixed order 2, 3, 1, 4 and put in front of the title.
            // tags.length() tells buildTagSpans how many leading characters to turn into images.
            if (!StringUtils.isEmpty(goods.getGoods_type())) {
                String title = StringUtils.isEmpty(goods.getGoods_model()) ? goods.getGoods_name() : goods.getGoods_name() + "（" + goods.getGoods_model() + "）";
                String tags = "";
                if (goods.getGoods_type().contains("2")) {
                    tags += AppUtils.appContext.getString(R.string.tui_bdc);
                }
                if (goods.getGoods_type().contains("3")) {
                    tags += AppUtils.appContext.getString(R.string.re_qxl);
                }
                if (goods.getGoods_type().contains("1")) {
                    tags += AppUtils.appContext.getString(R.string.xin_ty4);
                }

                if (goods.getGoods_type().contains("4")) {
                    tags += AppUtils.appContext.getString(R.string.zeng_qvq);
                }
                final String tagz = tags + title;
                holder.title.setText(buildTagSpans(tagz, tags.length()));
            } else {
                if (StringUtils.isEmpty(goods.getGoods_model())) {
                    holder.title.setText(goods.getGoods_name());
                } else {
                    holder.title.setText(goods.getGoods_name() + "（" + goods.getGoods_model() + "）");
                }
            }
        }
        // The four badges are set on every row, picture or not, each by a substring test. For
        // example, goods_type "1,3" shows newV and hotV and hides the other two.
        if (!StringUtils.isEmpty(goods.getGoods_type()) && goods.getGoods_type().contains("2")) {
            holder.suggestV.setVisibility(View.VISIBLE);
        } else {
            holder.suggestV.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(goods.getGoods_type()) && goods.getGoods_type().contains("3")) {
            holder.hotV.setVisibility(View.VISIBLE);
        } else {
            holder.hotV.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(goods.getGoods_type()) && goods.getGoods_type().contains("1")) {
            holder.newV.setVisibility(View.VISIBLE);
        } else {
            holder.newV.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(goods.getGoods_type()) && goods.getGoods_type().contains("4")) {
            holder.zengV.setVisibility(View.VISIBLE);
        } else {
            holder.zengV.setVisibility(View.GONE);
        }

        //价格
        holder.price.setText(goods.getWhole_price());
        boolean couldOrder = false;
        // couldOrder starts false. "Y" makes it true, and "N" makes it true only when
        // is_out_of_stock is exactly "false". Any other inventory value leaves it false.
        switch (goods.getInventory_control()) {
            case "Y":
                couldOrder = true;
                break;
            case "N":
                if (!StringUtils.isEmpty(goods.getIs_out_of_stock())) {
                    if ("false".equals(goods.getIs_out_of_stock())) {
                        couldOrder = true;
                    } else {
                        couldOrder = false;
                    }
                } else {
                    couldOrder = false;
                }
                break;
        }

        updateCartButtons(holder, goods, couldOrder);
        holder.showUnitV.setText(goods.getBase_units());
        // The unit toggle is enabled only when the two units differ, the container unit is
        // non-empty and the order unit is base_units. The else branch clears the background and
        // the listener, so a recycled row does not keep an earlier row's toggle.
        if (!goods.getBase_units().equals(goods.getContainer_units()) && !StringUtils.isEmpty(goods.getContainer_units()) && goods.getOrder_units().equals("base_units")) {
            holder.unitBtn.setBackgroundResource(R.drawable.qie);
            holder.unitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read at click time, so the toggle starts from the unit key set
                    // during bind below and from any earlier clicks.
                    if (v.getTag().equals("base_units")) {
                        holder.unitBtn.setText(goods.getContainer_units());
                        holder.unitBtn.setTag("container_units");
                    } else {
                        holder.unitBtn.setText(goods.getBase_units());
                        holder.unitBtn.setTag("base_units");
                    }
                }
            });
        } else {
            holder.unitBtn.setBackgroundDrawable(null);
            holder.unitBtn.setOnClickListener(null);
        }

        //订货单位
        if (!StringUtils.isEmpty(goods.getCart_units())) {
            // The unit saved when the goods was last added to the cart takes priority over the
            // default order unit. Any key other than "base_units" shows the container unit. The
            // tag keeps the key that the cart click reads.
            final String cartUnits = goods.getCart_units();
            if (cartUnits.equals("base_units")) {
                holder.unitBtn.setText(goods.getBase_units());
                holder.unitBtn.setTag(cartUnits);
            } else {
                holder.unitBtn.setText(goods.getContainer_units());
                holder.unitBtn.setTag(cartUnits);
            }
        } else {
            final String orderUnits = goods.getOrder_units();
            if (orderUnits.equals("base_units")) {
                holder.unitBtn.setText(goods.getBase_units());
                holder.unitBtn.setTag(orderUnits);
            } else {
                holder.unitBtn.setText(goods.getContainer_units());
                holder.unitBtn.setTag(orderUnits);
            }
        }

        //数量，最小订货
        holder.etView.setMinOrder(Double.valueOf(goods.getMin_order()));
        // Restores the quantity cached for this position; this is null when nothing has been typed
        // for it yet.
        holder.etView.setNum(quantities.get(position));

        //购物车
        if (goods.isInCar()) {
            // The cart icon switches to its confirmed form when the goods is already in the cart.
            holder.shopping_car.setImageResource(R.drawable.btn_spcar_cfm);
        } else {
            holder.shopping_car.setImageResource(R.drawable.btn_spcar);
        }

        // The empty listener makes the info block clickable, so taps inside it are consumed there
        // and do not reach the row-wide GoodsClickListener.
        holder.subGdsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //整个Item
        view.setOnClickListener(new GoodsClickListener(view, goods.getGoods_id()));
        return view;
    }

    //添加商品到购物车，按钮可用状态
    private void updateCartButtons(final Holder holder, final MPLGoodsListResult.MPLGoodsList goods, boolean available) {
        // When orderable, the unit, editor and active cart button are shown. Otherwise a
        // placeholder button replaces them, and the editor and unit are hidden.
        if (available) {
            holder.unitBtn.setVisibility(View.VISIBLE);
            holder.etView.setVisibility(View.VISIBLE);
            holder.shopping_car_no.setVisibility(View.GONE);
            holder.shopping_car.setVisibility(View.VISIBLE);
            holder.shopping_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取加入购物车商品数量
                    double num = 0;
                    //校验数量
                    if (!StringUtils.isEmpty(holder.etView.getNum())) {
                        // Empty or zero quantities are rejected with a toast before any unit or
                        // stock check.
                        num = Double.valueOf(holder.etView.getNum());
                    }
                    if (StringUtils.isEmpty(holder.etView.getNum()) || Double.valueOf(holder.etView.getNum()) == 0.0) {
                        ToastUtils.show(context, "请输入有效数据");
                        return;
                    }
                    //实际由min_order来判断
                    double minOrder = Double.valueOf(goods.getMin_order());
                    //单位
                    String unit = "";
                    //基本单位判断是下单数量判断
                    if (goods.getOrder_units().equals("base_units")) {
                        unit = goods.getBase_units();
                    } else {
                        unit = goods.getContainer_units();
                    }
                    //系数：所选单位是基本单位时为1，否则为换算数量
                    double conversion = holder.unitBtn.getTag().equals("base_units") ? 1 : Double.parseDouble(goods.getConversion_number());
                    //如果选择单位和默认单位一致,那么最小订货和所选单位数量比较
                    if (holder.unitBtn.getTag().equals(goods.getOrder_units())) {
                        // Here the selected unit equals the default order unit, so the typed
                        // number is compared with min_order directly.
                        if (minOrder > num) {
                            //小于最小订货,弹出提示
                            ToastUtils.show(context, AppUtils.appContext.getString(R.string.qidingliang_d8f) + minOrder + unit);
                            return;
                        }
                    } else if (goods.getOrder_units().equals("base_units")) {
                        //默认单位是基本单位，但是购物车单位不是基本单位，最小订货和基本单位数量一致
                        num = num * conversion;
                        // With a conversion_number of 12, typing 2 in container units gives num =
                        // 24 in base units, which is checked against min_order. num stays
                        // converted for the stock check below.
                        if (minOrder > num) {
                            ToastUtils.show(context, AppUtils.appContext.getString(R.string.qidingliang_d8f) + minOrder + unit);
                            return;
                        }
                    } else {
                        //默认单位容器单位，先换算为基本单位后在比较
                        double orderNum = num / Double.parseDouble(goods.getConversion_number());
                        // With a container default unit and conversion 12, typing 24 base units
                        // gives orderNum = 2 for the min_order check. num itself stays at 24 for
                        // the stock check.
                        if (minOrder > orderNum) {
                            ToastUtils.show(context, AppUtils.appContext.getString(R.string.qidingliang_d8f) + minOrder + unit);
                            return;
                        }
                    }
                    //库存判断
                    if (goods.getInventory_control().equals("N") && !goods.isIgnore_available()) {
                        // The stock check runs only for inventory control "N" when available stock
                        // is not ignored. For example, available 20 against num 24 shows the stock
                        // toast and stops.
                        double availableNumber = Double.valueOf(goods.getAvailable_number());
                        if (num > availableNumber) {
                            ToastUtils.show(context, AppUtils.appContext.getString(R.string.kucun_hox) + availableNumber + goods
                                    .getBase_units());
                            return;
                        }
                    }
                    //最后判断提交到购物车
                    selectedNum = holder.etView.getNum();
                    //发送消息到购物车
                    Map<String, String> map = new HashMap<>();
                    // The map carries the raw typed text rather than the converted num, together
                    // with the unit key from the toggle's tag.
                    map.put("goods_id", goods.getGoods_id());
                    map.put("number", selectedNum);
                    map.put("units", holder.unitBtn.getTag().toString());
                    map.put("price_id", goods.getPrice_id());
                    //提交购物车
                    callback.adapterViewClicked(9000, v, map);
                    // Saving the chosen unit on the goods makes the next bind show it, through the
                    // cart_units branch above.
                    goods.setCart_units(holder.unitBtn.getTag().toString());
                }
            });
        } else {
            holder.shopping_car_no.setVisibility(View.VISIBLE);
            holder.shopping_car.setVisibility(View.GONE);
            holder.etView.setVisibility(View.GONE);
            // The empty listener consumes taps on the placeholder button.
            holder.shopping_car_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.unitBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Attached once per inflated row in getView, where the same holder is passed as both
     * arguments.
     */
    class QuantityWatcher extends HolderTextWatcher {
        final Holder holderRef;

        QuantityWatcher(Holder holder, Holder holderRef) {
            super(holder);
            this.holderRef = holderRef;
        }

        @Override
        public void onTextEdited(Editable s, Holder holder) {
            // Non-numeric text leaves the cache unchanged.
            if (StringUtils.isNumber(s.toString())) {
                double quantityValue = Double.valueOf(s.toString());
                // The position comes from the editor tag that getView refreshes on every bind.
                int position = (int) holder.etView.getTag();
                String finalValue;
                // Zero or negative input clears the editor and caches "1". For example, typing "0"
                // stores "1" for that position.
                if (quantityValue <= 0) {
                    //数字小于等于0
                    holderRef.etView.setNum("");
                    finalValue = "1";
                } else {
                    finalValue = s.toString();
                }
                putQuantity(finalValue, position);
            }
        }
    }

    /**
     * Only afterTextChanged does anything: it forwards the edited text together with the holder
     * captured at construction.
     */
    abstract class HolderTextWatcher implements TextWatcher {
        private Holder holder;

        public HolderTextWatcher(Holder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            onTextEdited(s, holder);
        }

        public abstract void onTextEdited(Editable s, Holder holder);
    }

    /**
     * 根据position来缓存购物车数量
     */
    private void putQuantity(String quantity, int position) {
        // Returns early when the position exceeds the list size; otherwise it overwrites any
        // earlier value for that position.
        if (position > goodsList.size()) {
            return;
        }
        quantities.put(position, quantity);
    }


    /**
     * ButterKnife fills these fields from the inflated row, so each id must exist in
     * mgoods_layout_no_options.
     */
    class Holder {
        @BindView(R.id.n_goods_l_unit)
        TextView showUnitV;
        @BindView(R.id.n_goods_l_tj)
        TextView suggestV;
        @BindView(R.id.n_goods_l_rx)
        TextView hotV;
        @BindView(R.id.n_goods_l_xp)
        TextView newV;
        @BindView(R.id.goods_l_zs)
        TextView zengV;
        @BindView(R.id.n_goods_l_name)
        TextView title;
        @BindView(R.id.n_goods_l_num_unit_l_unit)
        TextView unitBtn;
        @BindView(R.id.n_goods_l_num_unit_l_et)
        MinusPlusEditView etView;
        @BindView(R.id.n_goods_l_price)
        TextView price;
        @BindView(R.id.n_goods_l_price_l)
        LinearLayout priceLayout;
        @BindView(R.id.n_goods_l_img)
        SimpleDraweeView photo;
        @BindView(R.id.n_goods_l_car)
        ImageButton shopping_car;
        @BindView(R.id.n_goods_l_car_no)
        Button shopping_car_no;
        @BindView(R.id.n_goods_l_l)
        RelativeLayout goodsInfoLayout;

        @BindView(R.id.n_goods_l_img_layout)
        RelativeLayout imgLayout;

        @BindView(R.id.n_goods_info_layout)
        RelativeLayout subGdsLayout;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reports code 0 with the goods id captured at bind time.
     */
    class GoodsClickListener implements View.OnClickListener {
        View view;
        String goodsId;

        public GoodsClickListener(View view, String goodsId) {
            this.view = view;
            this.goodsId = goodsId;
        }

        @Override
        public void onClick(View v) {
            callback.adapterViewClicked(0, v, goodsId);
        }
    }

    /**
     * Walks the first length characters in steps of two, replacing the character at each even
     * index with an image span one character wide. "推" maps to recommend, "热" to selling, and
     * anything else to xin. For example, length 4 gives spans at 0 and 2. Bounds are set to the
     * intrinsic size because the span draws with the drawable's bounds.
     */
    private SpannableString buildTagSpans(String tag, int length) {
        SpannableString spannableString = new SpannableString(tag);
        Resources res = context.getResources();
        Drawable drawable = null;

        for (int i = 0; i < length; i += 2) {
            String tags = tag.substring(i, i + 1);
            switch (tags) {
                case "推":
                    drawable = res.getDrawable(R.drawable.recommend);
                    break;
                case "热":
                    drawable = res.getDrawable(R.drawable.selling);
                    break;
                default:
                    drawable = res.getDrawable(R.drawable.xin);
                    break;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(imageSpan, i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }
        return spannableString;
    }
}
