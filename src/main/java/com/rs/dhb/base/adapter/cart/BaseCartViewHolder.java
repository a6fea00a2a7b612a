package com.rs.dhb.base.adapter.cart;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.shoppingcar.activity.CartFragment;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.view.InputView;

import java.util.HashSet;
import java.util.Set;

import util.StringUtils;

/**
 * A row of the cart list. Subclasses fill their views in bindData (or bind); the helpers here
 * find, fill and wire the row's views.
 * A view made clickable reports to the CartItemClickListener with its tag, which says what the
 * tap means ("delete", "remark", "promotion", "goods_detail", "delete_invalid",
 * "id_cart_collaborator", "empty"); a view without a tag is the row's check box, which is toggled
 * first. A quantity typed in the row goes out as a CartRequest through onCartAction.
 */
public abstract class BaseCartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Taps and quantity changes of the rows.
     */
    public interface CartItemClickListener {

        void onItemClick(View view, int position);

        /** A quantity changed: param is a CartRequest (or a List of them) */
        default void onItemAction(View view, int position, Object param) {
        }

        /** Same as onItemAction */
        default void onCartAction(View view, int position, Object param) {
            onItemAction(view, position, param);
        }
    }

    /** What a tap on these views means, unless the row sets a tag itself */
    private static final SparseArray<String> DEFAULT_TAGS = new SparseArray<>();

    static {
        DEFAULT_TAGS.put(R.id.goods_delete, "delete");
        DEFAULT_TAGS.put(R.id.multi_spec_delete, "delete");
        DEFAULT_TAGS.put(R.id.goods_remark, "remark");
        DEFAULT_TAGS.put(R.id.multi_spec_remark, "remark");
        DEFAULT_TAGS.put(R.id.goods_img, "goods_detail");
        DEFAULT_TAGS.put(R.id.goods_name, "goods_detail");
        DEFAULT_TAGS.put(R.id.unable_goods_img, "goods_detail");
        DEFAULT_TAGS.put(R.id.unable_goods_name, "goods_detail");
        DEFAULT_TAGS.put(R.id.multi_spec_head_goods_layout, "goods_detail");
        DEFAULT_TAGS.put(R.id.promotion_tips, "promotion");
        DEFAULT_TAGS.put(R.id.promotion_layout, "promotion");
        DEFAULT_TAGS.put(R.id.invalid_goods_head_clear, "delete_invalid");
        DEFAULT_TAGS.put(R.id.id_cart_collaborator, "id_cart_collaborator");
        DEFAULT_TAGS.put(R.id.btn_choise, "empty");
    }

    protected CartFragment cartFragment;
    protected NewCartResult.DataBean.ListBean data;
    private CartItemClickListener itemClickListener;
    private final Set<Integer> ownTags = new HashSet<>();

    public BaseCartViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setCartFragment(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }

    public void setItemClickListener(CartItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Binds the row (data is null for the empty list's placeholder).
     */
    public void bindCartItem(NewCartResult.DataBean.ListBean data) {
        this.data = data;
        ownTags.clear();
        bind(data);
    }

    public void bind(NewCartResult.DataBean.ListBean data) {
        bindData(data);
    }

    public void bindData(NewCartResult.DataBean.ListBean data) {
    }

    public static boolean isInvalidItem(NewCartResult.DataBean.ListBean item) {
        return item != null && (item.isInvalid() || item.getTemplate_id().contains("invalid"));
    }

    /**
     * 铺货 (auto distributed) goods cannot be deleted from the cart.
     */
    public static boolean isUndeletable(NewCartResult.DataBean.ListBean item) {
        return item != null && item.isIs_auto_distribution();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

    public void setText(@IdRes int id, CharSequence text) {
        View view = findView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setVisible(@IdRes int id, boolean visible) {
        setVisibility(id, visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibility(@IdRes int id, int visibility) {
        View view = findView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The tag the view reports when tapped (null: the row's check box).
     */
    public void setTag(@IdRes int id, Object tag) {
        View view = findView(id);
        if (view != null) {
            view.setTag(tag);
            ownTags.add(id);
        }
    }

    public void setClickEnabled(@IdRes int id, boolean enabled) {
        View view = findView(id);
        if (view == null) {
            return;
        }
        if (!ownTags.contains(id)) {
            view.setTag(DEFAULT_TAGS.get(id));
        }
        view.setEnabled(enabled);
        view.setOnClickListener(enabled ? this : null);
        view.setClickable(enabled);
    }

    /** Same as setClickEnabled */
    public void setClickable(@IdRes int id, boolean clickable) {
        setClickEnabled(id, clickable);
    }

    /** Shows the subtitle, hidden when empty */
    public void setSubTitle(@IdRes int id, String text) {
        setText(id, text);
        setVisible(id, !TextUtils.isEmpty(text));
    }

    public void loadImage(@IdRes int id, String url) {
        View view = findView(id);
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
        } else if (view instanceof ImageView && !TextUtils.isEmpty(url)) {
            Glide.with(view.getContext()).load(url).into((ImageView) view);
        }
    }

    /** Same as loadImage */
    public void setImage(@IdRes int id, String url) {
        loadImage(id, url);
    }

    /**
     * Name of the unit: the row's base / middle / container unit for those keys, else the text
     * itself.
     */
    public String getUnitName(String units, NewCartResult.DataBean.ListBean data) {
        if (units == null) {
            return "";
        }
        switch (units) {
            case "base_units":
                return data.getBase_units();
            case "middle_units":
                return data.getMiddle_units();
            case "container_units":
                return data.getContainer_units();
            default:
                return units;
        }
    }

    /**
     * Shows the line whose id ends with the line type ("short", "full", "group"...).
     */
    public void updateLine(@IdRes int id, String type) {
        View view = findView(id);
        if (view == null) {
            return;
        }
        String name = view.getResources().getResourceEntryName(id);
        view.setVisibility(type != null && name.endsWith("_" + type) ? View.VISIBLE : View.GONE);
    }

    public void bindSelect(NewCartResult.DataBean.ListBean data, @IdRes int selId) {
        View sel = findView(selId);
        if (sel != null) {
            sel.setSelected(data.isChecked());
        }
        setTag(selId, null);
        setClickEnabled(selId, data.isCanSelected());
    }

    public void bindSelectAndDelete(NewCartResult.DataBean.ListBean data, @IdRes int selId, @IdRes int deleteId) {
        bindSelect(data, selId);
        setTag(deleteId, "delete");
        setClickEnabled(deleteId, true);
    }

    public void bindInput(@IdRes int id, final NewCartResult.DataBean.ListBean data) {
        View view = findView(id);
        if (!(view instanceof InputView)) {
            return;
        }
        final InputView input = (InputView) view;
        input.setNum(data.getQuantity());
        // The InputView acts on a tap only with a map key (its tag) and a LoadCallback that stores
        // the line's edit item under that key.
        input.setTag(data.getCart_item_unique_id());
        input.setLoadCallback(() -> input.putItem(editItem(data)));
        input.setValueChanged(new InputView.ValueChangedListener() {
            @Override
            public void onValueChanged(String num) {
                // the row's line holds what its input shows, so a rebind shows it too
                data.setQuantity(num);
                sendQuantity(input, CartRequest.getRequestInstance(data.getGoods_id(), data.getPrice_id(), num,
                        data.getUnits(), data.getPromotion_id(), data.getPromotion_type()));
            }
        });
    }

    /** The line's units, minimum, stock and limit as the InputView's steps and dialog read them. */
    private SimpleEditItem editItem(NewCartResult.DataBean.ListBean data) {
        SimpleEditItem item = new SimpleEditItem();
        item.goodsId = data.getGoods_id();
        item.priceId = data.getPrice_id();
        item.unit = getUnitName(data.getUnits(), data);
        // the line's min_order is in its order unit, not in the unit it is bought in
        item.orderUnit = data.getOrder_units();
        item.chosenUnit = data.getUnits();
        item.baseUnit = data.getBase_units();
        item.containerUnit = data.getContainer_units();
        item.cvsNumber = StringUtils.toDouble("container_units".equals(data.getUnits()) ? data.getConversion_number()
                : "middle_units".equals(data.getUnits()) ? data.getBase2middle_unit_rate() : "1");
        item.inputNumber = data.getQuantity();
        item.is_double_sell = data.getIs_double_sell() ? "1" : "0";
        item.minOrder = StringUtils.toDouble(data.getMin_order());
        item.maxStock = InputView.MAX_STOCK;
        item.limitNumber = data.getIs_limit() ? StringUtils.toDouble(data.getLimit_order()) : InputView.MAX_STOCK;
        item.dfPrice = StringUtils.toDouble(data.getPrice());
        return item;
    }

    /** Same as bindInput */
    public void bindInputView(@IdRes int id, NewCartResult.DataBean.ListBean data) {
        bindInput(id, data);
    }

    /**
     * The number of sets of a package (套餐) bought.
     */
    public void bindPackageInput(@IdRes int id, final NewCartResult.DataBean.ListBean data) {
        View view = findView(id);
        if (!(view instanceof InputView)) {
            return;
        }
        final InputView input = (InputView) view;
        input.setNum(data.getQuantity());
        input.setTag(data.getCart_item_unique_id());
        input.setLoadCallback(() -> input.putItem(editItem(data)));
        input.setValueChanged(new InputView.ValueChangedListener() {
            @Override
            public void onValueChanged(String num) {
                data.setQuantity(num);
                sendQuantity(input, CartRequest.getRequestInstance(data.getGoods_id(), data.getPrice_id(), num,
                        data.getPromotion_id(), data.getPromotion_type()));
            }
        });
    }

    private void sendQuantity(View view, CartRequest request) {
        if (itemClickListener != null) {
            itemClickListener.onCartAction(view, getAdapterPosition(), request);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == null && data != null && v.getId() == data.getCheckableViewId()) {
            // the row's check box
            data.setChecked(!data.isChecked());
            v.setSelected(data.isChecked());
        }
        if ("goods_detail".equals(tag) && data != null && !TextUtils.isEmpty(data.getGoods_id())) {
            Context context = v.getContext();
            if (context instanceof android.app.Activity) {
                NewGoodsDetailActivity.launch((android.app.Activity) context, data.getGoods_id());
            }
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
