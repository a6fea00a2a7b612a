/*
 * Handles edits in a return row's quantity field. After each change it asks the owning
 * ReturnGoodsAdapter to check and store the typed count for the row. If the count is rejected, it
 * puts the order quantity back into the control. If the count is accepted and the row is checked,
 * it marks the adapter all-selected and re-selects the row so listeners receive the updated map.
 */
package com.rs.dhb.base.adapter;

import android.text.Editable;

import com.rs.dhb.base.adapter.ReturnGoodsAdapter.Holder;
import com.rs.dhb.order.model.OrderDetailResult.OrderList;

class QuantityTextWatcher extends ReturnGoodsAdapter.HolderTextWatcher {

    final ReturnGoodsAdapter owner;
    final ReturnGoodsAdapter.Holder rowHolder;
    final OrderList orderItem;

    QuantityTextWatcher(ReturnGoodsAdapter owner, Holder holder, Holder rowHolder, OrderList orderItem) {
        owner.super(holder);
        this.owner = owner;
        this.rowHolder = rowHolder;
        this.orderItem = orderItem;
    }

    @Override
    public void onTextEdited(Editable s, Holder holder) {
        // The tag holds the row position, which getView rewrites on every bind, so recycled rows
        // report their current index.
        int index = (int) holder.numControllV.getTag();
        boolean result = ReturnGoodsAdapter.applySelCount(owner, s.toString(), index);
        if (!result) {
            rowHolder.numControllV.setNum(orderItem.getOrders_number());
        }
        if (result && rowHolder.checkV.isSelected()) {
            ReturnGoodsAdapter.setAllSelected(owner, true);
            ReturnGoodsAdapter.selectItemAt(owner, true, index);
        }
    }
}
