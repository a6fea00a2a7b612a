/*
 * Reads manager-side order, invoice, present and price settings from the system info held by
 * MHomeActivity, treating the string "T" as on. If that system info or a nested section is null,
 * each boolean check returns false. The invoice point lookup maps type codes P and Z to their
 * configured points, and the text form turns that point into a fraction.
 */
package com.rs.dhb.utils

import number.NumberUtils
import permission.PresentPermission
import rs.dhb.manager.home.activity.MHomeActivity

fun isDeliveryDateEnabled(): Boolean = MHomeActivity.systemInfo?.order_set?.delivery_date == "T"

fun isDeliveryDateRequired(): Boolean = MHomeActivity.systemInfo?.order_set?.delivery_date_option == "required"

fun hasGoodsCostPricePermission(): Boolean = MHomeActivity.systemInfo?.has_permission_lists?.has_goods_cost_price_permission == "T"

fun isInvoiceEnabled(): Boolean = isPlainInvoiceEnabled() || isAddedTaxInvoiceEnabled()

/**
 * A null or unrecognised type yields "0", but a known type whose setting is missing yields null.
 */
fun getInvoicePoint(invoiceType: String?): String? = when {
	invoiceType == null -> "0"
	invoiceType.equals("P") -> MHomeActivity.systemInfo?.order_set?.plain_invoice_point
	invoiceType.equals("Z") -> MHomeActivity.systemInfo?.order_set?.added_tax_invoice_point
	else -> "0"
}

fun getInvoicePointText(invoiceType: String?): String? {
	// The point is divided by 100 at scale 8, so a configured point of 6 gives 0.06.
	val value = NumberUtils.parseNumber(getInvoicePoint(invoiceType))
	return NumberUtils.divide(value.toDouble(), 100.0, 8).toString()
}

fun isMinOrderAll(): Boolean = MHomeActivity.systemInfo?.order_set?.min_order_all?.equals("T") == true

fun isPresentAllowed(): Boolean = MHomeActivity.systemInfo?.order_manager?.can_present?.equals("T") == true

fun isPresentPermitted(): Boolean {
	// Both the can_present setting and PresentPermission must allow it.
	return isPresentAllowed() && PresentPermission.isEnabled()
}

fun isAddedTaxInvoiceEnabled(): Boolean = MHomeActivity.systemInfo?.order_set?.added_tax_invoice == "T"

fun isPlainInvoiceEnabled(): Boolean = MHomeActivity.systemInfo?.order_set?.plain_invoice == "T"

fun hasUpdatePriceRight(): Boolean = MHomeActivity.systemInfo?.order_set?.update_price_rights?.equals("T") == true

fun isPrepayClearingForm(clearingFormCn: String): Boolean {
	// The label must contain the prepay marker text, and it only counts while admin-submitted
	// orders are set to auto-pay.
	return isAdminPrepayAutoPayEnabled() && clearingFormCn.contains("预付")
}

fun isAdminPrepayAutoPayEnabled(): Boolean = MHomeActivity.systemInfo?.order_set?.client_prepay_admin_submit_order_auto_pay?.equals("T") == true
