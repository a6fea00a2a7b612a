/*
 * Keeps OrderGoodsAdapter's receipt map in step with one edit box. It writes the box's text under
 * this watcher's position, but only while the box's tag still holds that position.
 */
package com.rs.dhb.base.adapter;

class ReceiptQuantityWatcher extends OrderGoodsAdapter.HolderTextWatcher {
    final OrderGoodsAdapter outer;
    final int position;
    ReceiptQuantityWatcher(OrderGoodsAdapter outer, OrderGoodsAdapter.Holder holder, int position) {
        // outer.super ties the inner base class to this adapter instance.
        outer.super(holder);
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onHolderChanged(OrderGoodsAdapter.Holder holder) {
        if (Integer.valueOf(holder.input_receipt_num.getTag()
                .toString()) == position) {
            OrderGoodsAdapter.getReceiptNumbers(outer).put(position, holder.input_receipt_num.getText().toString());
        }
    }
}
