/*
 * Builds and shows a bottom grid popup of actions for one order. buildActionItems picks a fixed
 * list of title and icon items from the order's status text, strips the items the current user
 * lacks permission for, and shows the popup only if anything remains. Removal compares each item's
 * title against a localized string through the four private predicate classes. A tap is mapped
 * back, by position in the filtered list, to its Item. That Item is passed to the caller's
 * listener together with the activity and the popup.
 */
package rs.dhb.manager.order.helper

import android.app.Activity
import com.rs.push.R
import rs.dhb.manager.Utils.PermissionChecker
import rs.dhb.manager.order.model.MOrderDetailResult
import rs.dhb.manager.view.popup.DHBBottomGridPopup

class OrderActionMenuBuilder {

    /**
     * The listener receives the Item itself rather than an index. Permission filtering shifts
     * positions, so the Item's title is what identifies the chosen action.
     */
    fun buildActionItems(
        activity: Activity,
        data: MOrderDetailResult.MOrderDetailData,
        onActionClickListener: (Activity, DHBBottomGridPopup, DHBBottomGridPopup.Item) -> Unit
    ) {
        // Insertion order is the display order in the grid. removeAll below keeps the relative
        // order of the items that remain.
        val actionItems = ArrayList<DHBBottomGridPopup.Item>()

        // Status is matched against exact literal strings. Any other value falls to else and gets
        // only share and print.
        when (data.status) {
            "待发货", "部分出库" -> {
                listOf(
                    activity.getString(R.string.querenfahuo_gp4) to R.drawable.icon_fh,
                    activity.getString(R.string.order_approval) to R.drawable.icon_ddsh,
                    activity.getString(R.string.share_order) to R.drawable.icon_fxdd,
                    activity.getString(R.string.dayindingdan_vj5) to R.drawable.icon_dy,
                    activity.getString(R.string.quxiaochuku_xsv) to R.drawable.icon_qxck
                ).forEach { actionItems.add(DHBBottomGridPopup.Item(it.first, it.second)) }
            }
            "待出库" -> {
                listOf(
                    activity.getString(R.string.querenchuku_w4o) to R.drawable.icon_ck,
                    activity.getString(R.string.order_approval) to R.drawable.icon_ddsh,
                    activity.getString(R.string.share_order) to R.drawable.icon_fxdd,
                    activity.getString(R.string.dayindingdan_vj5) to R.drawable.icon_dy,
                    activity.getString(R.string.quxiaoshenhe_nyz) to R.drawable.icon_qxsh
                ).forEach { actionItems.add(DHBBottomGridPopup.Item(it.first, it.second)) }
            }
            "待核价" -> {
                listOf(
                    activity.getString(R.string.order_price_audit) to R.drawable.icon_ddsh,
                    activity.getString(R.string.edit_order) to R.drawable.icon_bjdd,
                    activity.getString(R.string.share_order) to R.drawable.icon_fxdd,
                    activity.getString(R.string.dayindingdan_vj5) to R.drawable.icon_dy,
                    activity.getString(R.string.quxiaodingdan_qpd) to R.drawable.icon_qxdd
                ).forEach { actionItems.add(DHBBottomGridPopup.Item(it.first, it.second)) }
            }
            "待审核" -> {
                // This is the only six-item list. For example, a 待审核 order viewed by a user
                // without edit and reorder permission goes from 6 items to 4: approve, share,
                // print and cancel.
                listOf(
                    activity.getString(R.string.approved) to R.drawable.icon_tgsh,
                    activity.getString(R.string.edit_order) to R.drawable.icon_bjdd,
                    activity.getString(R.string.share_order) to R.drawable.icon_fxdd,
                    activity.getString(R.string.dayindingdan_vj5) to R.drawable.icon_dy,
                    activity.getString(R.string.quxiaodingdan_qpd) to R.drawable.icon_qxdd,
                    activity.getString(R.string.zaicidinggou_qw4) to R.drawable.icon_zcdg
                ).forEach { actionItems.add(DHBBottomGridPopup.Item(it.first, it.second)) }
            }
            "待收货" -> {
                listOf(
                    activity.getString(R.string.querenshouhuo_vch) to R.drawable.icon_sh,
                    activity.getString(R.string.order_approval) to R.drawable.icon_ddsh,
                    activity.getString(R.string.share_order) to R.drawable.icon_fxdd,
                    activity.getString(R.string.dayindingdan_vj5) to R.drawable.icon_dy,
                    activity.getString(R.string.quxiaofahuo_wog) to R.drawable.icon_qxfh
                ).forEach { actionItems.add(DHBBottomGridPopup.Item(it.first, it.second)) }
            }
            "已取消" -> {
                // A cancelled order with reorder permission denied ends up with only share and
                // print.
                listOf(
                    activity.getString(R.string.share_order) to R.drawable.icon_fxdd,
                    activity.getString(R.string.dayindingdan_vj5) to R.drawable.icon_dy,
                    activity.getString(R.string.zaicidinggou_qw4) to R.drawable.icon_zcdg
                ).forEach { actionItems.add(DHBBottomGridPopup.Item(it.first, it.second)) }
            }
            else -> {
                listOf(
                    activity.getString(R.string.share_order) to R.drawable.icon_fxdd,
                    activity.getString(R.string.dayindingdan_vj5) to R.drawable.icon_dy
                ).forEach { actionItems.add(DHBBottomGridPopup.Item(it.first, it.second)) }
            }
        }

        // Each removeAll drops every item whose title matches its predicate. Lists that do not
        // contain that item are left unchanged.
        if (!PermissionChecker.canEditOrderGoods()) {
            actionItems.removeAll(IsEditOrderItem(activity))
        }
        if (!PermissionChecker.canOrderAudit()) {
            actionItems.removeAll(IsApprovalItem(activity))
        }
        if (!PermissionChecker.canReOrderButton()) {
            actionItems.removeAll(IsReorderItem(activity))
        }
        // Only the 待核价 list holds the price-audit item, so this check affects only that status.
        if (!PermissionChecker.canPriceAudit()) {
            actionItems.removeAll(IsPriceAuditItem(activity))
        }

        // Share and print appear in every list and are never filtered. With these lists, at least
        // two items always remain.
        if (actionItems.isEmpty()) {
            return
        }

        val popup = DHBBottomGridPopup(
            activity,
            actionItems,
            PopupItemClickHandler(actionItems, onActionClickListener, activity)
        )
        popup.show()
    }

    private class PopupItemClickHandler(
        private val actionItems: List<DHBBottomGridPopup.Item>,
        private val onActionClickListener: (Activity, DHBBottomGridPopup, DHBBottomGridPopup.Item) -> Unit,
        private val activity: Activity
    ) : (DHBBottomGridPopup, Int) -> Unit {

        override fun invoke(popup: DHBBottomGridPopup, position: Int) {
            onItemClick(popup, position)
        }

        fun onItemClick(popup: DHBBottomGridPopup, position: Int) {
            // Precondition: position must be in 0 until actionItems.size. Outside that range, the
            // list access throws IndexOutOfBoundsException.
            onActionClickListener(activity, popup, actionItems[position])
        }
    }

    private class IsPriceAuditItem(
        private val activity: Activity
    ) : (DHBBottomGridPopup.Item) -> Boolean {

        override fun invoke(item: DHBBottomGridPopup.Item): Boolean {
            // The resource string is resolved on every call, and equality is exact. A title
            // matches only if it was built from the same resource in the same locale.
            return item.title == activity.getString(R.string.order_price_audit)
        }
    }

    private class IsReorderItem(
        private val activity: Activity
    ) : (DHBBottomGridPopup.Item) -> Boolean {

        override fun invoke(item: DHBBottomGridPopup.Item): Boolean {
            return item.title == activity.getString(R.string.zaicidinggou_qw4)
        }
    }

    private class IsApprovalItem(
        private val activity: Activity
    ) : (DHBBottomGridPopup.Item) -> Boolean {

        override fun invoke(item: DHBBottomGridPopup.Item): Boolean {
            return item.title == activity.getString(R.string.order_approval)
        }
    }

    private class IsEditOrderItem(
        private val activity: Activity
    ) : (DHBBottomGridPopup.Item) -> Boolean {

        override fun invoke(item: DHBBottomGridPopup.Item): Boolean {
            return item.title == activity.getString(R.string.edit_order)
        }
    }
}
