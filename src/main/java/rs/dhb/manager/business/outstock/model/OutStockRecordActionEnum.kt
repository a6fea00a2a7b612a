/*
 * Maps each out-stock action code returned by the server to a button label and an icon;
 * CANCEL_SHIPS and CANCEL_OUT_STOCK share the same delete icon.
 */
package rs.dhb.manager.business.outstock.model

import com.rs.push.R

/**
 * 出库记录上可做的操作，actionCode 为服务端返回的操作码
 */
enum class OutStockRecordActionEnum(val actionCode: String, val actionName: String, val actionImgResId: Int) {
    CONFIRM_SHIPS("confirm_ships", "确认发货", R.drawable.out),
    CONFIRM_RECEIPT("confirm_receipt", "确认收货", R.drawable.checked),
    EDIT_LOGISTICS("edit_logistics", "修改物流", R.drawable.edit),
    PRINT("print", "打印", R.drawable.print),
    CANCEL_SHIPS("cancel_ships", "取消发货", R.drawable.delete),
    CANCEL_OUT_STOCK("cancel_out_stock", "取消出库", R.drawable.delete)
}
