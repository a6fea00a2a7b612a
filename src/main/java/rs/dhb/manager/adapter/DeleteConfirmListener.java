/*
 * Handles the delete dialog's two buttons. The left one only dismisses the dialog; the right one
 * removes the goods through the adapter, reports a zero value through the adapter's callback, then
 * dismisses.
 */
package rs.dhb.manager.adapter;

import android.app.Dialog;

import com.rs.dhb.view.DHBConfirmDialog;

class DeleteConfirmListener implements DHBConfirmDialog.ButtonCallback {

	final DeleteClickListener clickListener;

	DeleteConfirmListener(DeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onLeftClick(Dialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog) {
		clickListener.adapter.removeGoods(clickListener.goods.goods_id);
        // A gift id such as "123_GIFT" is reported as "123" in a four-element array, while other
        // goods are reported in a three-element array.
        if (clickListener.goods.isGift) {
            String goodsId = clickListener.goods.goods_id.replace("_GIFT", "");
            clickListener.adapter.callback.valueChange(0, new String[] {goodsId, null, null, "0"});
        } else {
            clickListener.adapter.callback.valueChange(0, new String[] {clickListener.goods.goods_id, "0", null});
        }
		dialog.dismiss();
	}

}
