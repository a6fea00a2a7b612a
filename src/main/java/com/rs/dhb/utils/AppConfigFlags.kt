package com.rs.dhb.utils

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.config.ConfigHelper

// Always true.
fun isEnabled(): Boolean = true

fun getClearingForm(): String? = DhbApplication.appConfig?.clearing_form

/**
 * Case-sensitive exact match; a null config or clearing form gives false.
 */
fun isPrepaid(): Boolean = getClearingForm()?.equals("prepaid") == true

fun isSelfSubmitOrderAutoPay(): Boolean = DhbApplication.appConfig?.order_set?.client_prepay_self_submit_order_auto_pay == "T"

/**
 * Needs both the self-submit auto-pay flag and a prepaid clearing form, and is false whenever
 * AppUtils.isFlagOne is set.
 */
fun isPrepaidAutoPayActive(): Boolean = isSelfSubmitOrderAutoPay() && isPrepaid() && !AppUtils.flagOne

// True when customer info is required and the client name is empty or still unset.
fun isCustomerInfoRequired(): Boolean {
	val required = DhbApplication.appConfig?.open_set?.require_customer_info?.equals("T") == true
	// With no config, required is already false, so the whole check returns false.
	val hasName = !TextUtils.isEmpty(DhbApplication.appConfig?.client_name) &&
		!DhbApplication.appConfig?.client_name.equals("未设置")
	return required && !hasName
}

fun isInvoiceRequired(): Boolean = DhbApplication.appConfig?.order_set?.invoice_required == "T"

fun isContactCustomerServiceShown(): Boolean = DhbApplication.appConfig?.company_feature?.is_show_contact_customer_service == "T"

fun isImOrCustomerServiceEnabled(): Boolean = CommonUtil.isOpenIM() || isContactCustomerServiceShown()

/**
 * Only an exact "F" hides the orders; null or any other value leaves them visible.
 */
fun isCollaboratorOrderHidden(): Boolean = DhbApplication.appConfig?.collaborator_set?.client_view_collaborator_order == "F"

fun isUpDownLayoutMode(): Boolean = DhbApplication.appConfig?.goods_set?.client_goods_multi_show_mode == "upDownLayout"

fun getSellingPriceName(): String {
	try {
		if (DhbApplication.appConfig?.goods_set?.field_map != null) {
			val map = JSON.parseObject(DhbApplication.appConfig.goods_set.field_map, Map::class.java)
			// A missing key or an empty stored value returns "".
			val priceName = map["selling_price_name"]?.toString() ?: ""
			return if (TextUtils.isEmpty(priceName)) "" else priceName
		}
	} catch (e: java.lang.Exception) {
		// Malformed field_map JSON is logged and falls through to "".
		e.printStackTrace()
	}
	return ""
}

val sellPrice: String
	get() = try {
		if (DhbApplication.appConfig?.goods_set?.sell_price != null) {
			DhbApplication.appConfig.goods_set.sell_price
		} else {
			""
		}
	} catch (e: java.lang.Exception) {
		e.printStackTrace()
		""
	}

val companyId: String?
	get() = DhbApplication.appConfig?.company_id

val isAiShoppingCopilotEnabled: Boolean
	get() = DhbApplication.appConfig?.company_feature?.enable_ai_shopping_copilot == "T"

val isMinOrderAllowed: Boolean
	get() = if (ConfigHelper.isManngerLogin()) {
		isMinOrderAll()
	} else {
		DhbApplication.appConfig?.order_set?.min_order_all == "T"
	}

/**
 * The chat button opens the contact list of the supplier (not an IM chat) when IM is off and only
 * the customer service contact is shown.
 */
fun useContactProvider(): Boolean = !CommonUtil.isOpenIM() && isContactCustomerServiceShown()

// Label of the mark (selling) price when the company has not named it.
fun getDefaultMarkPriceName(): String = "零售价"
