/*
 * Writes edits of a row's receipt-quantity field into the owning adapter's per-position map,
 * ignoring changes once the recycled field is bound to another position.
 */
package rs.dhb.manager.adapter;

class ReceiptTextWatcher extends MOrderGoodsAdapter2.HolderTextWatcher {

    final int position;
    final MOrderGoodsAdapter2 adapter;

    ReceiptTextWatcher(MOrderGoodsAdapter2 adapter, MOrderGoodsAdapter2.Holder holder, int position) {
        // Qualified super call needed because HolderTextWatcher is an inner class of the adapter.
        adapter.super(holder);
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onHolderChanged(MOrderGoodsAdapter2.Holder holder) {
        // The stale-watcher guard: the tag holds the field's current position, so an old watcher
        // does not overwrite another row's entry.
        if (Integer.valueOf(holder.input_receipt_num.getTag().toString()) == position) {
            MOrderGoodsAdapter2.getReceiptNums(adapter).put(position, holder.input_receipt_num.getText().toString());
        }
    }
}
