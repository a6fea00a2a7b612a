/*
 * Gives yes-or-no permission answers for the manager home screen from shared session state.
 * hasPermission looks up "controller/action" in the rule map of UserSession.mAccountInfo and
 * allows only the exact value "T". Each fixed can… helper passes one pair to it.
 * containsPermission instead scans a list of permission entries, which defaults to
 * UserSession.permissions, and isNotShowStatement reads MHomeActivity.systemInfo. All of them
 * return false when the data is missing or an argument is empty.
 */
package rs.dhb.manager.Utils

import rs.dhb.manager.home.activity.MHomeActivity
import rs.dhb.manager.home.model.PrivilegesModelResult
import session.UserSession

/**
 * 首页权限类
 */
object PermissionChecker {
    /**
     * 系统信息中 app_manager_not_show_statement 为 "F" 时返回 true
     */
    @JvmStatic
    fun isNotShowStatement(): Boolean {
        return try {
            val result = MHomeActivity.systemInfo != null
            if (result) {
                // systemInfo is read a second time through a safe call, so it is still
                // null-checked at this point. Any value other than exactly "F" gives false.
                MHomeActivity.systemInfo?.app_manager_not_show_statement == "F"
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 检查是否有指定控制器和操作的权限
     * @param controller 控制器名称
     * @param action 操作名称
     * @return 是否有权限
     */
    @JvmStatic
    fun hasPermission(controller: String, action: String): Boolean {
        if (controller.isEmpty() || action.isEmpty()) return false
        // Joins the two parts with "/": "order" and "priceAudit" look up "order/priceAudit". A
        // missing map, a missing key or any value other than "T" denies.
        return UserSession.mAccountInfo?.rule?.get("$controller/$action") == "T"
    }

    /**
     * 检查权限列表中是否包含指定的控制器和操作
     * @param rules 权限列表
     * @param action 操作名称
     * @param controller 控制器名称
     * @return 是否包含权限
     */
    @JvmStatic
    fun containsPermission(
        rules : List<PrivilegesModelResult.AllPermission>? = UserSession.permissions,
        action: String,
        controller: String
    ): Boolean {
        if (action.isEmpty() || controller.isEmpty()) return false
        // Both names must match on the same entry. The parameters run action first and controller
        // second, the reverse of hasPermission.
        return rules?.any {
            it.action_name == action && it.controller_name == controller
        } ?: false
    }

    /**
     * 检查是否允许再来一单
     */
    @JvmStatic
    fun canReOrderButton(): Boolean = hasPermission("OrderManager","reOrderButton")


    /**
     * 检查是否有订单明细出库权限
     * 使用Rule权限体系检查
     */
    fun canConfirmOutStock(): Boolean {
        // The key has slashes inside its parts: this looks up "outstock/detail/confirmOutStock".
        return hasPermission("outstock/detail", "confirmOutStock")
    }

    // 检查是否有订单明细修改权限
    fun canEditOrderGoods(): Boolean {
        // This builds "managerOrder/detail/editOrderGoods", so it matters only where the key is
        // split, not which part holds the slash.
        return hasPermission("managerOrder", "detail/editOrderGoods")
    }

    /** 是否可订单审核 */
    fun canOrderAudit(): Boolean = hasPermission("MobileManager/OrderManager","OrderAudit")

    /** 是否可价格审核 */
    fun canPriceAudit(): Boolean = hasPermission("order","priceAudit")

    /**
     * 是否可确认收款权限
     *  使用Rule权限体系检查
     */
    fun canConfirmReceipt(): Boolean = hasPermission("outstock/record","confirmReceipt")

    /**
     * 是否可确认发货权限
     *  使用Rule权限体系检查
     */
    fun canConfirmShipments(): Boolean = hasPermission("outstock/record","confirmShipments")

    /**
     * 是否可打印模板权限
     */
    fun canPrintTemplate(): Boolean = hasPermission("config","printTemplate")

    /**
     * 是否有成本价金额权限
     */
    fun canCostPriceAmount(): Boolean = hasPermission("Costprice","canCostpriceAmount")

}
