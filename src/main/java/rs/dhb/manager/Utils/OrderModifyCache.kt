/*
 * Holds the order-edit and online-cart state in one process-wide singleton, so screens can share
 * the edited order, a snapshot of the original cart and the cached cart options. Cached options
 * are keyed in two levels: first by goods id, then by a price key built from price id, promotion
 * id and promotion type; the get, put, remove and compare methods all use these same keys. The
 * edited order's order and gift lines can be turned into request items, have remarks updated, be
 * removed or give a promotion label. Change detection compares the original cart with the cache in
 * both directions, and is only done when no order is being modified.
 */
package rs.dhb.manager.Utils

import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.goods.model.AbsGoodsOptionModel
import com.rs.dhb.goods.model.NOptions
import com.rs.dhb.order.model.OrderDetailResult.OrderList
import com.rs.dhb.tools.okhttp.request.OrderGoodsModifyReq.OrderModifyGoodsItem
import com.rs.dhb.utils.EventBusUtils
import com.zenvidex.dhbplugin.json.JsonUtil
import number.NumberUtils
import rs.dhb.manager.Utils.extensions.SpanUtils
import rs.dhb.manager.goods.model.MOnlineCartGoodsItem
import rs.dhb.manager.goods.module.AddCartResult
import rs.dhb.manager.order.activity.MOnLineCategoryActivity
import rs.dhb.manager.order.model.MOnlineCategoryEvent
import rs.dhb.manager.order.model.MOrderEditBaseInfo
import java.util.Collections

object OrderModifyCache {
    /**
     * Non-null means an existing order is being edited; isModifyOrder, hasPendingChanges,
     * clearAllCaches and the order-line methods all test this field.
     */
    var modifyOrder: MOrderEditBaseInfo? = null
    var modifyOrderOri: MOrderEditBaseInfo? = null
    /**
     * Snapshot of the cart that hasPendingChanges compares against the current cache.
     */
    var mOraginCartData: List<AbsGoodsOptionModel>? = null
    /**
     * The outer map is synchronized, but the inner LinkedHashMaps are not; the inner maps keep
     * options in insertion order.
     */
    var mOnlineCacheGoods: MutableMap<String, LinkedHashMap<String, AbsGoodsOptionModel>> =
        Collections.synchronizedMap(LinkedHashMap<String, LinkedHashMap<String, AbsGoodsOptionModel>>())

    interface ModifyCallback {
        fun onObjectResult(obj: Any?) {}
        fun onAddReturned(addRet: AddCartResult)
    }

    fun clearAllCaches() {
        mOraginCartData = null
        // The online cache is only cleared while an order is being edited, so this check has to
        // run before modifyOrder is set to null below.
        if (modifyOrder != null) mOnlineCacheGoods.clear()
        modifyOrder = null
        modifyOrderOri = null
    }

    fun clearOnlineCache() {
        mOnlineCacheGoods.clear()
    }

    /**
     * Order lines come first and gift lines after them; a missing list adds nothing, so an order
     * with neither list gives an empty result.
     */
    fun buildModifyGoodsItems(modifyOrder: MOrderEditBaseInfo): List<OrderModifyGoodsItem> {
        val gd = modifyOrder.goods
        val list = mutableListOf<OrderModifyGoodsItem>()
        gd.orderslist?.let { orderList ->
            list.addAll(orderList.map { buildModifyGoodsItem(it, false) })
        }
        gd.giftlist?.let { giftList ->
            list.addAll(giftList.map { buildModifyGoodsItem(it, true) })
        }
        return list
    }

    private fun buildModifyGoodsItem(
        list: OrderList,
        isGift: Boolean
    ): OrderModifyGoodsItem {
        return OrderModifyGoodsItem().apply {
            unique_id = list.orders_list_id
            goods_id = list.goods_id
            price_id = list.price_id
            buy_quantity = list.orders_number
            buy_units = list.orders_units
            change_price = if (isGift) null else list.orders_price
            // Because the elvis binds inside the else branch, a non-gift line with a null flag
            // sends false, while every gift line sends null for both price fields.
            is_change_price = if (isGift) null else list.is_change_price ?: false
            is_gift = isGift
            remark = list.remark
        }
    }

    /**
     * Gives null when uniqueId is null or empty, when no line matches, or when the matched line
     * has no promotion id. Otherwise it returns "[short name] promotion name", for example "[GIFT]
     * Spring" or "[] Spring" when the short name is missing.
     */
    private fun findPromotionLabel(orderList: List<OrderList>?, uniqueId: String?): String? {
        val item =
            orderList?.firstOrNull { !uniqueId.isNullOrEmpty() && it.orders_list_id == uniqueId }
                ?: return null
        val rawPromotion = item.promotion ?: return null
        if (rawPromotion.promotion_id.isNullOrEmpty()) return null

        val sb = StringBuilder()
        sb.append("[${rawPromotion.promotion_type_short_nikename ?: ""}] ")
        sb.append(rawPromotion.promotion_name ?: "")
        return sb.toString()
    }

    /**
     * Goods fields go only to cartGoodsItem and gift fields only to cartGiftItem; when either item
     * is null, that half is skipped.
     */
    fun applyOptionToCartItem(
        option: NOptions,
        cartGoodsItem: MOnlineCartGoodsItem?,
        cartGiftItem: MOnlineCartGoodsItem?
    ) {
        cartGoodsItem?.let {
            it.number = option.number
            it.units = option.units
            it.updateBasePrice = option.updateBasePrice
            it.updateMiddlePrice = option.updateMiddlePrice
            it.updateContainerPrice = option.updateContainerPrice
            it.remark = option.remark
        }
        cartGiftItem?.let {
            it.giftNumber = option.giftNumber
            it.giftUnits = option.giftUnits
            it.giftRemark = option.giftRemark
        }
    }

    /**
     * The cached option's remark is updated before the order line is looked up, so it changes even
     * when this method then returns false. True is returned only when a matching order or gift
     * line was found.
     */
    fun updateCartRemark(goodsItem: MOnlineCartGoodsItem, newRemark: String): Boolean {
        val order = modifyOrder ?: return false
        val goods = order.goods ?: return false
        val isGift = goodsItem.isIs_gift

        getCachedGoodsOption(goodsItem)?.let {
            it.remark = newRemark
        }

        val list = if (isGift) {
            goods.giftlist
        } else {
            goods.orderslist
        } ?: return false

        // Matching uses only goods id and price id, not promotion, so when several lines share
        // those ids only the first is updated.
        val single = list.firstOrNull {
            goodsItem.goods_id == it.goods_id &&
            goodsItem.price_id == it.price_id
        } ?: return false

        single.remark = newRemark
        return true
    }

    @JvmStatic
    fun getCachedGoodsOption(goodsItem: AbsGoodsOptionModel?): AbsGoodsOptionModel? {
        if(goodsItem == null) return null
        val goodsKey = getGoodsKey(goodsItem)
        val priceKey = getPriceKey(goodsItem)
        return mOnlineCacheGoods[goodsKey]?.get(priceKey)
    }

    /**
     * An option whose goods and price keys are already cached replaces the old entry.
     */
    fun cacheGoodsOptions(goodsItems: ArrayList<AbsGoodsOptionModel>?) {
        goodsItems?.forEach {
            val goodsKey = getGoodsKey(it)
            val priceKey = getPriceKey(it)
            mOnlineCacheGoods.getOrPut(goodsKey){ linkedMapOf() }[priceKey] = it
        }
    }

    /**
     * Only multi-option items count. The result is true if any cached option with the same goods
     * id has a number above zero; gift numbers are not checked.
     */
    fun hasPositiveQuantity(goodsItem: AbsGoodsOptionModel?): Boolean {
        val goodsCode = goodsItem?.takeIf { it.isMultiple == true }?.let { getGoodsKey(it) } ?: return false
        return mOnlineCacheGoods[goodsCode]?.any { (_, it) ->
            NumberUtils.castString2Number(it.number) > 0.0
        } ?: false
    }

    /**
     * With no cart items, the cached option is copied into item; if nothing is cached, only units
     * is reset to unitName. With cart items, a deep copy is made and overlaid, so item never holds
     * references to the cart objects.
     */
    fun syncOptionWithCache(
        item: AbsGoodsOptionModel,
        cartGoodsItem: AbsGoodsOptionModel? = null,
        cartGiftItem: AbsGoodsOptionModel? = null,
        justGoodsShow: Boolean = false,
    ) {
        val optionInCache = if(cartGoodsItem == null && cartGiftItem == null) {
            getCachedGoodsOption(item) ?: run {
                item.units = item.unitName
                return
            }
        } else {
            // The copy starts from the goods item, or from the gift item when there is none. Goods
            // fields then come from cartGoodsItem and gift fields from cartGiftItem, and the gift
            // item's unique_id becomes gift_unique_id.
            JsonUtil.deepCopy((cartGoodsItem ?: cartGiftItem))?.apply {
                updateBasePrice = cartGoodsItem?.updateBasePrice ?: updateBasePrice
                updateMiddlePrice = cartGoodsItem?.updateMiddlePrice ?: updateMiddlePrice
                updateContainerPrice = cartGoodsItem?.updateContainerPrice ?: updateContainerPrice
                number = cartGoodsItem?.number ?: number
                units = cartGoodsItem?.units ?: units
                remark = cartGoodsItem?.remark ?: remark
                giftNumber = cartGiftItem?.giftNumber ?: giftNumber
                giftUnits = cartGiftItem?.giftUnits ?: giftUnits
                giftRemark = cartGiftItem?.giftRemark ?: giftRemark
                unique_id = cartGoodsItem?.unique_id ?: unique_id
                gift_unique_id = cartGiftItem?.unique_id ?: gift_unique_id
            }
        } ?: return
        optionInCache.let {
            item.unique_id = optionInCache.unique_id
            item.number = optionInCache.number
            item.units = SpanUtils.orDefault(optionInCache.units, item.units)
            item.remark = optionInCache.remark
            item.updateBasePrice = optionInCache.updateBasePrice
            item.updateMiddlePrice = optionInCache.updateMiddlePrice
            item.updateContainerPrice = optionInCache.updateContainerPrice
            item.gift_unique_id = optionInCache.gift_unique_id
            item.giftNumber = optionInCache.giftNumber
            item.giftUnits = optionInCache.giftUnits
            item.giftRemark = optionInCache.giftRemark
            // When the cached option has no error message, item's own optionErrorMsg is used
            // instead.
            item.errorMessage = optionInCache.errorMessage ?: item.optionErrorMsg
        }
    }

    val isModifyOrder: Boolean
        get() = modifyOrder != null

    /**
     * A null item gives an empty key.
     */
    fun getGoodsKey(goodsItem: AbsGoodsOptionModel?): String {
        goodsItem?.let { return it.goods_id }
        return ""
    }

    fun getPriceKey(goodsItem: AbsGoodsOptionModel?): String {
        // For example, price_id "3", promotionId "7" and promotionType "1" give "3|7|1"; a null
        // item gives "".
        return goodsItem?.let { "${it.price_id}|${it.promotionId}|${it.promotionType}" } ?: ""
    }

    /**
     * For example, goods "12" with the price key above gives "12|3|7|1"; two null items both give
     * "|" and so count as the same.
     */
    fun getItemKey(goodsItem: AbsGoodsOptionModel?): String {
        return getGoodsKey(goodsItem) + "|" + getPriceKey(goodsItem)
    }

    fun isSameItemKey(source: AbsGoodsOptionModel?, target: AbsGoodsOptionModel?): Boolean {
        return getItemKey(source) == getItemKey(target)
    }

    fun isSameGoodsAndPrice(source: AbsGoodsOptionModel?, target: AbsGoodsOptionModel?): Boolean {
        if(getGoodsKey(source) != getGoodsKey(target)) return false
        if(getPriceKey(source) != getPriceKey(target)) return false
        return true
    }

    /**
     * Checks whether [target] contains an item equivalent to [source]: the same item key and gift flag,
     * and the same quantity, units and remark (plus the updated prices for non-gift items).
     *
     * @param target The set of cart items to search.
     * @return True if an equivalent item is found, false otherwise or if [target] is null or empty.
     */
    fun containsEquivalentItem(source: AbsGoodsOptionModel, target: Set<AbsGoodsOptionModel>?): Boolean {
        if (target.isNullOrEmpty()) return false

        return try {
            // Gift items are compared only on gift fields and non-gift items only on goods fields,
            // so a gift and a non-gift entry with the same key never match.
            target.any { set ->
                if (source.isIs_gift) {
                    isSameItemKey(source, set) &&
                            set.isIs_gift &&
                            source.giftNumber == set.giftNumber &&
                            source.giftUnits == set.giftUnits &&
                            source.giftRemark == set.giftRemark

                } else {
                    isSameItemKey(source, set) &&
                            !set.isIs_gift &&
                            source.number == set.number &&
                            source.units == set.units &&
                            source.remark == set.remark &&
                            source.updateBasePrice == set.updateBasePrice &&
                            source.updateMiddlePrice == set.updateMiddlePrice &&
                            source.updateContainerPrice == set.updateContainerPrice
                }

            }
        } catch (e: Exception) {
            throw IllegalStateException(
                "Error occurred while checking cart number change for item: ${this}",
                e
            )
        }
    }

    /**
     * This function checks for pending changes.
     * It compares the current cart data with the original cart data and returns true if there are changes.
     * */
    fun hasPendingChanges(): Boolean {
        // Always false while an order is being edited.
        if (modifyOrder != null) return false
        val latestCart = mOnlineCacheGoods.isNotEmpty()
        val oriCartsSet = mOraginCartData.orEmpty().toSet()
        val nowCartsSet = mOnlineCacheGoods.flatMap { it.value.values }.toSet()

        // Each side must find an equivalent item on the other side. For example, if the original
        // has an option with number "2" and the cache holds it with "3", the check fails and true
        // is returned.
        if (oriCartsSet.isNotEmpty()) {
            if (oriCartsSet.any { !containsEquivalentItem(it, nowCartsSet) }) {
                return true
            }

            if (nowCartsSet.any { !containsEquivalentItem(it, oriCartsSet) }) {
                return true
            }
            return false
        }

        // With no original snapshot, any cached option counts as a pending change.
        return latestCart
    }

    /**
     * Only the side named by goodsItem's gift flag is cleared, and only when goodsItem's quantity
     * for that side is zero. The price entry is dropped once both of the cached item's quantities
     * cast to zero.
     */
    fun removeFromCache(goodsItem: AbsGoodsOptionModel) {
        val qty = NumberUtils.castString2Number(goodsItem.number)
        val giftQty = NumberUtils.castString2Number(goodsItem.giftNumber)
        val isGift = goodsItem.isIs_gift

        val goodsKey = getGoodsKey(goodsItem)
        val priceKey = getPriceKey(goodsItem)

        val cacheItem = mOnlineCacheGoods[goodsKey]
        val foundItem = cacheItem?.get(priceKey)

        foundItem?.let { item ->
            if (isGift) {
                if (giftQty == 0.0) item.giftNumber = null
            } else {
                if (qty == 0.0) item.number = null
            }

            if (NumberUtils.castString2Number(item.number) == 0.0 &&
                NumberUtils.castString2Number(item.giftNumber) == 0.0
            ) {
                cacheItem?.remove(priceKey)
            }
        }

        // This also runs when no bucket existed for the goods key. The event tells listeners
        // whether the current activity is the online category screen.
        if (cacheItem.isNullOrEmpty()) {
            mOnlineCacheGoods.remove(goodsKey)
            EventBusUtils.post(MOnlineCategoryEvent(DhbApplication.instance.currentActivity is MOnLineCategoryActivity))
        }
    }

    /**
     * Edits only the order's line lists, not mOnlineCacheGoods. onSuccess is not called when there
     * is no editable order or no item with both ids set.
     */
    fun removeCartItemsFromOrder(
        items: List<MOnlineCartGoodsItem>,
        onSuccess: () -> Unit,
    ) {
        val order = modifyOrder
        if (order?.goods == null) return
        val validCartItems = items.filter { !it.goods_id.isNullOrEmpty() && !it.price_id.isNullOrEmpty() }
        if (validCartItems.isEmpty()) return

        // Non-gift cart items remove order lines and gift cart items remove gift lines, matched on
        // goods id and price id without promotion.
        order.goods.orderslist?.removeAll { item ->
            validCartItems.any { cart ->
                !cart.isIs_gift && cart.goods_id == item.goods_id && cart.price_id == item.price_id
            }
        }
        order.goods.giftlist?.removeAll { item ->
            validCartItems.any { cart ->
                cart.isIs_gift && cart.goods_id == item.goods_id && cart.price_id == item.price_id
            }
        }
        onSuccess()
    }

    /**
     * Order lines are searched before gift lines; outside order editing, the result is always
     * null.
     */
    fun getPromotionLabelByUniqueId(unique_id: String?): String? =
        if (isModifyOrder) {
            findPromotionLabel(modifyOrder?.goods?.orderslist, unique_id)
                ?: findPromotionLabel(modifyOrder?.goods?.giftlist, unique_id)
        } else {
            null
        }

}
