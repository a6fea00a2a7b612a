package com.rs.dhb.base.adapter.cart;

import java.util.ArrayList;
import java.util.List;

/**
 * A cart adapter whose rows can be checked: the rows with a check box (getCheckableViewId != -1)
 * take part in select all / unselect all; outside editing, invalid rows are left out.
 */
public abstract class BaseMultiSelectAdapter extends BaseCartAdapter {

    public List<CartItem> getCheckedItems() {
        List<CartItem> checked = new ArrayList<>();
        for (CartItem item : items) {
            if (item.getCheckableViewId() != -1 && item.isChecked()) {
                checked.add(item);
            }
        }
        return checked;
    }

    public void selectAll(boolean editing) {
        setAllChecked(true, editing);
    }

    public void unselectAll(boolean editing) {
        setAllChecked(false, editing);
    }

    private void setAllChecked(boolean checked, boolean editing) {
        for (CartItem item : items) {
            if (item.getCheckableViewId() == -1) {
                continue;
            }
            if (!editing && item instanceof com.rs.dhb.shoppingcar.model.NewCartResult.DataBean.ListBean
                    && BaseCartViewHolder.isInvalidItem((com.rs.dhb.shoppingcar.model.NewCartResult.DataBean.ListBean) item)) {
                continue;
            }
            item.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    /**
     * A click no listener acted on: the rows are redrawn with their current check state.
     */
    public void onDefaultItemClick() {
        notifyDataSetChanged();
    }
}
