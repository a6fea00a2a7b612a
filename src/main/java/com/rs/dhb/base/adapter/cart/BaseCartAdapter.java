/*
 * Control runs as follows: onCreateViewHolder hands creation to the subclass by view type.
 * onBindViewHolder gives the holder the click listener, then lets the CartItem bind itself, then
 * calls the subclass hook last. items is replaced on each setData but is cleared and shrunk in
 * place by clearItems and removeItem. So the list that getData returns shows those changes only
 * until the next setData.
 */
package com.rs.dhb.base.adapter.cart;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rs.push.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart's list adapter: each row (CartItem) is its own view type, its layout; an empty list
 * shows one placeholder row. Row clicks go to the CartItemClickListener.
 * setData keeps the given rows themselves (not copies); with a DiffCallback set, only the rows
 * that changed are redrawn.
 */
public abstract class BaseCartAdapter extends RecyclerView.Adapter<BaseCartViewHolder> {

    /**
     * The layouts of the empty list's placeholder row.
     */
    public static final class ViewTypes {
        /** the empty main cart */
        public int defaultEmptyType() {
            return R.layout.cart_no_goods_layout;
        }

        /** the empty cart of goods that cannot be bought */
        public int emptyType() {
            return R.layout.cart_unable_no_goods_layout;
        }
    }

    /**
     * One shared instance; the adapter itself reads only defaultEmptyType from it.
     */
    public static final ViewTypes viewTypes = new ViewTypes();

    protected List<CartItem> items = new ArrayList<>();
    protected BaseCartViewHolder.CartItemClickListener itemClickListener;
    private DiffCallback<CartItem> diffCallback;

    public abstract BaseCartViewHolder onCreateCartViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCartViewHolder(BaseCartViewHolder holder, int position);

    @NonNull
    @Override
    public BaseCartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateCartViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCartViewHolder holder, int position) {
        // The listener is set on every bind, so a recycled holder picks up a listener that changed
        // after it was created.
        holder.setItemClickListener(itemClickListener);
        if (items.isEmpty()) {
            holder.bindCartItem(null);
        } else {
            items.get(position).convert(holder);
        }
        // The subclass hook runs after convert, so it can adjust or override what the item bound.
        onBindCartViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // With 0 items the count is 1 (the placeholder); with 3 items it is 3.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.isEmpty()) {
            return viewTypes.defaultEmptyType();
        }
        return items.get(position).getLayoutRes();
    }

    public List<CartItem> getData() {
        return items;
    }

    public CartItem getItem(int position) {
        // Out-of-range positions return null, including position 0 of the empty placeholder.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setData(List<? extends CartItem> data) {
        List<CartItem> newItems = new ArrayList<>();
        if (data != null) {
            newItems.addAll(data);
        }
        // The diff is skipped when either list is empty, because the placeholder row is not in
        // items. Going from empty to 3 rows, DiffUtil would see 0 old rows while the RecyclerView
        // shows 1, and the dispatched updates would not match the real count.
        if (diffCallback == null || items.isEmpty() || newItems.isEmpty()) {
            items = newItems;
            notifyDataSetChanged();
            return;
        }
        final List<CartItem> oldItems = items;
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return diffCallback.areItemsTheSame(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return diffCallback.areContentsTheSame(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
            }

            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                return diffCallback.getChangePayload(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
            }
        });
        // items is replaced before dispatching, so the rebinds triggered by the updates read the
        // new rows.
        items = newItems;
        result.dispatchUpdatesTo(this);
    }

    public void setDiffCallback(DiffCallback<CartItem> diffCallback) {
        this.diffCallback = diffCallback;
    }

    public void removeItem(CartItem item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            // Removing the last row keeps the count at 1 (the placeholder takes its place), so a
            // single removal notice would not match; the whole list is redrawn instead.
            if (items.isEmpty()) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(position);
            }
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Redraws every row */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    public void setItemClickListener(BaseCartViewHolder.CartItemClickListener listener) {
        this.itemClickListener = listener;
        // Holders receive the listener only in onBindViewHolder, so every row is rebound to pass
        // on the new one.
        notifyDataSetChanged();
    }

    /**
     * Same as setItemClickListener.
     */
    public void setCartItemClickListener(BaseCartViewHolder.CartItemClickListener listener) {
        setItemClickListener(listener);
    }
}
