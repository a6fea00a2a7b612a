package com.rs.dhb.base.adapter.cart;

/**
 * A row of the cart list.
 */
public interface CartItem {

    /** The row's layout, which is also its view type */
    int getLayoutRes();

    /** The view inside the row that acts as its check box, -1 when none */
    int getCheckableViewId();

    boolean isChecked();

    void setChecked(boolean checked);

    /** Columns the row spans in a grid, 0 for the whole width */
    int getSpanSize();

    /** Binds the row to its holder */
    void convert(BaseCartViewHolder helper);
}
