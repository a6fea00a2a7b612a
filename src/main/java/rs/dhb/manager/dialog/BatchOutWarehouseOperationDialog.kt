/*
 * Shows a bottom popup with batch actions for the outbound list: out of stock, deliver and print
 * delivery. When the popup is created, onCreate runs initViews, which binds the views by id and
 * attaches the click handlers. It then shows or hides the out-of-stock and deliver entries
 * according to the permission checks in the companion. Each of the three entries passes the dialog
 * and the clicked view to onItemClickListener, and cancel dismisses the popup. Callers can use
 * hasAnyRight to learn whether either permission-gated entry will be visible.
 */
package rs.dhb.manager.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.rs.push.R
import rs.dhb.manager.Utils.PermissionChecker

/**出库列表批量操作弹框
 * 出库
 * 发货
 * 打印配送
 * */
class BatchOutWarehouseOperationDialog(
    context: Context, // 定义参数 点击事件回调
    var onItemClickListener: ((BatchOutWarehouseOperationDialog, View) -> Unit)?
) :
    BottomPopupView(context) {
    private lateinit var tvCancel: TextView

    /**
     * These are bound in initViews; because they are lateinit, reading any of them before onCreate
     * has run throws.
     */
    private lateinit var layoutBatchOutWarehouse: LinearLayout
    private lateinit var layoutBatchDeliver: LinearLayout
    private lateinit var layoutBatchPrintDelivery: LinearLayout

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    /**
     * The id lookups must run first, since the listener and visibility assignments that follow
     * read these lateinit fields.
     */
    private fun initViews() {
        getLayoutBatchOutWarehouse()
        getLayoutBatchDeliver()
        getLayoutBatchPrintDelivery()
        getTvCancel()
        tvCancel.setOnClickListener {  dismiss() }
        // The listener is read at click time, so reassigning onItemClickListener after the popup
        // is shown still takes effect; when it is null, a click does nothing, and these entries
        // never dismiss the popup themselves.
        layoutBatchOutWarehouse.setOnClickListener { createItemClickHandler().invoke(it) }
        layoutBatchDeliver.setOnClickListener { createItemClickHandler().invoke(it) }
        layoutBatchPrintDelivery.setOnClickListener { createItemClickHandler().invoke(it) }

        // 根据权限设置可见 隐藏
        layoutBatchOutWarehouse.visibility =
            if (WarehouseOpPermissions.hasOutStockRight()) View.VISIBLE else View.GONE

        // The print-delivery entry gets no permission check here, so it keeps whatever visibility
        // the layout gives it.
        layoutBatchDeliver.visibility =
            if (WarehouseOpPermissions.hasShipmentsRight()) View.VISIBLE else View.GONE
    }

    //create item on click handler
    private fun createItemClickHandler(): (View) -> Unit {
        return { view ->
            // 回调点击事件
            onItemClickListener?.invoke(this@BatchOutWarehouseOperationDialog, view)

        }
    }

    private fun getLayoutBatchPrintDelivery() {
        layoutBatchPrintDelivery = findViewById(R.id.layoutBatchPrintDelivery)
    }

    private fun getLayoutBatchDeliver() {
        layoutBatchDeliver = findViewById(R.id.layoutBatchDeliver)
    }

    private fun getLayoutBatchOutWarehouse() {
        layoutBatchOutWarehouse = findViewById(R.id.layoutBatchOutWarehouse)
    }

    private fun getTvCancel() {
        tvCancel = findViewById(R.id.tvCancel)
    }

    override fun getImplLayoutId() = R.layout.layout_batch_out_warehouse_operation

    /**
     * Both checks ask PermissionChecker about the same "outstock/list/batch" path with different
     * action keys.
     */
    companion object WarehouseOpPermissions {

        /**
         * This is true when at least one of the two gated entries would be visible; print delivery
         * is not counted.
         */
        fun hasAnyRight(): Boolean {
            return hasOutStockRight() || hasShipmentsRight()
        }

        /**
         * 发货权限
         */
        private fun hasShipmentsRight(): Boolean {
            return PermissionChecker.hasPermission(
                "outstock/list/batch",
                "shipments"
            )
        }

        /**
         * 出库权限
         */
        private fun hasOutStockRight(): Boolean {
            return PermissionChecker.hasPermission(
                "outstock/list/batch",
                "outStock"
            )
        }
    }

}
