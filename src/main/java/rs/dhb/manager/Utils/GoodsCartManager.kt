/*
 * Routes goods quantity changes either to the online admin cart or to an order being edited, then
 * passes the outcome back to the caller, the cached goods options and an EventBus event. addToCart
 * pushes each request through a stream that delivers it 350 ms later on the main thread. There,
 * OrderModifyCache.isModifyOrder picks postCartRequest (the cart endpoint) or submitCartRequest
 * (order validation). Both paths end in handleCartAddResult, which marks per-goods errors in
 * OrderModifyCache, merges the request into the original cart data, notifies the listener and
 * schedules a second delayed stream that posts AddCartResult. OrderModifyCache is the shared state
 * read and written throughout; syncMergedCart and reconcileCartResult are separate entry points
 * for one bulk merge call and for deleting zero-quantity lines.
 */
package rs.dhb.manager.Utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import network.NetworkCallback
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.orhanobut.logger.Logger
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.config.C
import com.rs.dhb.goods.model.AbsGoodsOptionModel
import com.rs.dhb.order.model.OrderDetailResult.OrderList
import com.rs.dhb.tools.net.ZenviDexNet
import com.rs.dhb.tools.okhttp.convertResponse
import com.rs.dhb.tools.okhttp.request.OrderGoodsModifyReq
import com.rs.dhb.utils.EventBusUtils
import com.zenvidex.dhbplugin.json.JsonUtil
import com.zenvidex.dhbplugin.view.LoadingDialog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import number.NumberUtils
import org.greenrobot.eventbus.EventBus
import prefs.ToastUtils
import rs.dhb.manager.Utils.extensions.joinIds
import rs.dhb.manager.goods.model.MAddCartModel
import rs.dhb.manager.goods.model.MCartGoodsListData
import rs.dhb.manager.goods.model.MCartGoodsListDataError
import rs.dhb.manager.goods.model.MGoodsItem
import rs.dhb.manager.goods.model.MGoodsRequest
import rs.dhb.manager.goods.model.MOnLineCartOprationModel
import rs.dhb.manager.goods.model.MOnlineCartGoodsItem
import rs.dhb.manager.goods.module.AddCartResult
import rs.dhb.manager.order.activity.MOnLineCategoryActivity
import rs.dhb.manager.order.model.MOnlineCategoryEvent
import rs.dhb.manager.view.DHBDialogNew
import java.util.concurrent.TimeUnit

class GoodsCartManager {

    /**
     * Subscription of the delayed add stream; null means the next addToCart opens a new stream.
     * rememberLastGoods sets it to null without disposing it.
     */
    var mAddDisposable: Disposable? = null
    /**
     * Emitter of the current add stream, stored when the stream is subscribed and used for every
     * later request.
     */
    var mAddEmitter: ObservableEmitter<MGoodsRequest>? = null

    /**
     * Subscription of the delayed result-event stream; once set it is reused, and nothing in this
     * class clears it.
     */
    var mAddFinishDisposable: Disposable? = null
    var mAddFinishEmitter: ObservableEmitter<AddCartResult>? = null

    /**
     * Goods option from the last single-item request; its price_id decides whether the next
     * single-item request keeps the current stream.
     */
    var mLastReqs: AbsGoodsOptionModel? = null


    /**
     * Returns at once when goodsItems is null. rememberLastGoods runs before the synchronized
     * block because it may clear mAddDisposable, which makes the block open a fresh stream instead
     * of reusing the old emitter.
     */
    fun addToCart(request: MGoodsRequest) {
        if (request.goodsItems == null) {
            return
        }

        // Requests that are not cart-view edits are first stored as cached goods options, and an
        // event reports whether the current activity is MOnLineCategoryActivity.
        if (!request.isCartAdd) {
            OrderModifyCache.cacheGoodsOptions(request.goodsItems)
            EventBusUtils.post(MOnlineCategoryEvent((DhbApplication.instance.currentActivity) is MOnLineCategoryActivity))
        }

        rememberLastGoods(request)
        // Locking on this keeps two callers from both seeing a null disposable and opening two
        // streams.
        synchronized(this) {

            // the first request opens a delayed stream, later ones are pushed through its emitter
            if (mAddDisposable == null) {
                // Without subscribeOn, the create block runs during subscribe, so the first
                // request is emitted and mAddEmitter is stored before subscribe returns. delay
                // shifts each emission by 350 ms rather than dropping any, so every request still
                // reaches the subscriber in order on the main thread.
                mAddDisposable = Observable.create<MGoodsRequest> { emitter ->
                    try {
                        emitter.onNext(request)
                        mAddEmitter = emitter
                    } catch (e: Exception) {
                        emitter.onError(e)
                    }
                }.delay(350, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({ nextRequest ->
                    if (!OrderModifyCache.isModifyOrder) {
                        postCartRequest(nextRequest)
                    } else {
                        submitCartRequest(nextRequest)
                    }
                }, { throwable ->
                    Logger.d("Cart addition error", throwable)
                })
            } else {
                // Later requests go through the open stream's emitter and get the same 350 ms
                // delay.
                mAddEmitter?.onNext(request)
            }
        }
    }

    /**
     * Only single-item requests are tracked. Example: last tracked price_id 10 and a new single
     * item with price_id 11 → mAddDisposable becomes null, so addToCart opens a new stream, and
     * its emitter replaces the old one. Multi-item requests leave both fields as they are.
     */
    private fun rememberLastGoods(request: MGoodsRequest) {
        val items = request.goodsItems
        if (items != null && items.size == 1) {
            val single = items[0]
            // a different single goods starts a new stream
            if (mLastReqs != null && mLastReqs!!.price_id != single.price_id) {
                mAddDisposable = null
            }
            mLastReqs = single
        }
    }

    /**
     * Posts to Admin/AdminCart with action listsAdd for cart-view edits and add otherwise, using
     * request code 2060. The loading dialog is shown here but not dismissed in this method. On
     * failure the listener's onObjectResult receives the raw object; on success the JSON is parsed
     * and handled like the order-edit path.
     */
    private fun postCartRequest(request: MGoodsRequest) {
        if (request.isShowLoading) {
            LoadingDialog.show(request.context, null)
        }

        val params: HashMap<String, Any?> = HashMap()
        params["skey"] = AppUtils.extraStringTwo
        params["list"] = buildCartParams(request.goodsItems)

        val postbody: HashMap<String, Any> = HashMap()
        postbody["c"] = "Admin/AdminCart"
        postbody["a"] = (if (request.isCartAdd) "listsAdd" else "add")
        postbody["val"] = params

        ZenviDexNet.doPostNoHandleError(request.context, object : NetworkCallback {
            override fun networkFailure(type: Int, obj: Any?) {
                request.listener?.onObjectResult(obj)
            }

            override fun networkSuccess(type: Int, obj: Any?) {
                val model = parseAddCartModel(obj)
                handleCartAddResult(request, model?.data)
            }
        }, C.BaseUrl, 2060, postbody)
    }

    /**
     * Parses the response through its string form; a null obj becomes the string "null" before
     * parsing.
     */
    private fun parseAddCartModel(obj: Any?): MAddCartModel? {
        return JsonUtil.fromJson(obj.toString(), MAddCartModel::class.java) as MAddCartModel?
    }

    @SuppressLint("CheckResult")
    private fun submitCartRequest(request: MGoodsRequest) {
        val list = buildModifyItems(request)
        val req = OrderGoodsModifyReq().apply {
            orders_id = OrderModifyCache.modifyOrder?.order?.orders_id
            this.list = list
        }
        if (request.isShowLoading) {
            LoadingDialog.show(request.context, null)
        }
        convertResponse(
            ApiRegistry.orderApi.validateEditOrderSku(req)
        ).subscribe({ resp ->
            LoadingDialog.dismiss()
            applyModifyItems(list, resp)
            handleCartAddResult(request, resp)
        }, {
            LoadingDialog.dismiss()
        })
    }

    /**
     * Writes each validated item into OrderModifyCache.modifyOrder, choosing the gift list or the
     * order list by is_gift, where null counts as non-gift. Does nothing when no order is being
     * modified.
     */
    fun applyModifyItems(
        reqGoodslist: List<OrderGoodsModifyReq.OrderModifyGoodsItem>,
        mCartGoodsListData: MCartGoodsListData
    ) {
        val order = OrderModifyCache.modifyOrder
        if (order == null) {
            return
        }

        reqGoodslist.forEach {
            if (it.is_gift ?: false) {
                applyGiftItem(it)
            } else {
                applyOrderItem(it)
            }
        }

    }

    /**
     * Finds the first order line by price_id only; goods_id is not compared here, unlike
     * isSameGoods. A miss creates a line with no orders_list_id and appends it, but it is not
     * stored if the order has no goods or orderslist. Price, quantity, units, remark and the
     * change-price flag are then set on new and existing lines alike.
     */
    private fun applyOrderItem(reqGoods: OrderGoodsModifyReq.OrderModifyGoodsItem) {
        val order = OrderModifyCache.modifyOrder

        var item = order?.goods?.orderslist?.find {
            it.price_id == reqGoods.price_id && (reqGoods.is_gift ?: false) != true
        }
        if (item == null) {
            item = OrderList()
            item.orders_price = reqGoods.change_price
            item.orders_number = reqGoods.buy_quantity
            item.orders_units = reqGoods.buy_units
            item.remark = reqGoods.remark
            item.orders_list_id = null
            item.goods_id = reqGoods.goods_id
            item.price_id = reqGoods.price_id
            order?.goods?.orderslist?.add(item)
        }
        item.orders_price = reqGoods.change_price
        item.orders_number = reqGoods.buy_quantity
        item.orders_units = reqGoods.buy_units
        item.remark = reqGoods.remark
        item.is_change_price = reqGoods.is_change_price
    }

    /**
     * Same lookup in giftlist. Gift lines carry no price, so only quantity, units and remark are
     * updated on an existing line.
     */
    private fun applyGiftItem(reqGoods: OrderGoodsModifyReq.OrderModifyGoodsItem) {
        val order = OrderModifyCache.modifyOrder

        var item = order?.goods?.giftlist?.find {
            it.price_id == reqGoods.price_id && (reqGoods.is_gift ?: false) == true
        }
        if (item == null) {
            item = OrderList()
            item.goods_id = reqGoods.goods_id
            item.price_id = reqGoods.price_id
            item.orders_list_id = null
            item.orders_price = null
            item.orders_number = reqGoods.buy_quantity
            item.orders_units = reqGoods.buy_units
            item.remark = reqGoods.remark
            order?.goods?.giftlist?.add(item)
        }
        item.orders_number = reqGoods.buy_quantity
        item.orders_units = reqGoods.buy_units
        item.remark = reqGoods.remark
    }


    /**
     * Each goods item yields up to two entries: a gift entry when giftNumber is set and a regular
     * entry when number is set. Lines already in the order with the same goods_id and price_id
     * supply unique_id; unmatched items get a null id. Example: number "2" and giftNumber "1", in
     * orderslist with orders_list_id "55" but absent from giftlist → a gift entry with unique_id
     * null and a regular entry with unique_id "55".
     */
    private fun buildModifyItems(request: MGoodsRequest): MutableList<OrderGoodsModifyReq.OrderModifyGoodsItem> {
        val list = mutableListOf<OrderGoodsModifyReq.OrderModifyGoodsItem>()

        val cfg = OrderModifyCache
        val orderList = cfg.modifyOrder?.goods?.orderslist ?: emptyList()
        val gifts = cfg.modifyOrder?.goods?.giftlist ?: emptyList()
        request.goodsItems?.forEach {
            val giftItem = gifts.find { item ->
                isSameGoods(it, item)
            }
            val orderItem = orderList.find { item ->
                isSameGoods(it, item)
            }
            // Only null skips these entries; an empty string still produces one, unlike
            // buildGiftParams, which tests with TextUtils.isEmpty.
            if (it.giftNumber != null) {
                val itemRequest = OrderGoodsModifyReq.OrderModifyGoodsItem().apply {
                    unique_id = giftItem?.orders_list_id
                    goods_id = it.goods_id
                    price_id = it.price_id
                    is_gift = true
                    buy_quantity = it.giftNumber
                    buy_units = it.giftUnits
                    change_price = null
                    is_change_price = null
                    remark = it.giftRemark
                }
                list.add(itemRequest)
            }
            if (it.number != null) {
                val goodsRequest = OrderGoodsModifyReq.OrderModifyGoodsItem().apply {
                    unique_id = orderItem?.orders_list_id
                    goods_id = it.goods_id
                    price_id = it.price_id
                    is_gift = false
                    buy_quantity = it.number
                    buy_units = it.units
                    change_price = it.managerViewShowPrice
                    // Example: an existing line with orders_price equal to the displayed price
                    // gives false; any differing displayed price gives true.
                    is_change_price = if (!orderItem?.orders_list_id.isNullOrEmpty()) {
                        // 如果存在订单列表id，用展示价格和上次请求缓存价格对比
                        it.managerViewShowPrice != orderItem?.orders_price
                    } else {
                        // 如果不存在 单纯用商品是否改价处理
                        !it.isUpdatePrice.isNullOrEmpty()
                    }
                    remark = it.remark
                }
                list.add(goodsRequest)
            }
        }

        return list
    }

    /**
     * Both ids must match, so one goods with several prices is matched separately per price_id.
     */
    private fun isSameGoods(a: AbsGoodsOptionModel, b: OrderList) =
        a.goods_id == b.goods_id && b.price_id == a.price_id


    /**
     * Errors are applied to the cache before the listener sees the result, and the delayed event
     * or the order re-validation comes last. Any exception stops the remaining steps and is only
     * printed. For example, a null mOnlineCacheGoods throws in applyCartErrors, and the listener
     * is then not called.
     */
    private fun handleCartAddResult(request: MGoodsRequest, data: MCartGoodsListData?) {
        try {
            data?.error_message?.let {
                ToastUtils.show(it)
            }
            // A null error list becomes empty, which still clears the messages from earlier
            // responses.
            applyCartErrors(data?.errors ?: arrayListOf())
            mergeRequestIntoCart(request)

            val addRet = AddCartResult(data, request.forceUpdateCart)
            notifyListener(request, addRet)

            if (!OrderModifyCache.isModifyOrder) {
                scheduleAddEvent(addRet)
            } else {
                submitOrderModify()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Every cached item's errorMessage is cleared first so that messages from an earlier response
     * do not linger. Then each non-empty message is set on the item found under its goods key and
     * price key; errors whose keys are not cached change nothing.
     */
    private fun applyCartErrors(errors: ArrayList<MCartGoodsListDataError>) {
        OrderModifyCache.mOnlineCacheGoods!!.forEach { (goodsId, priceMap) ->
            priceMap.forEach { (priceKey, item) ->
                item.errorMessage = null
            }
        }
        errors.forEach {
            it.message?.let { eMsg ->
                if (!TextUtils.isEmpty(eMsg)) {
                    val cache = OrderModifyCache
                    cache.mOnlineCacheGoods!![cache.getGoodsKey(it)]?.get(
                        cache.getPriceKey(it)
                    )?.apply {
                        errorMessage = eMsg
                    }
                }
            }
        }
    }


    /**
     * Re-validates the whole edited order, built from the cache rather than from the single
     * request, and queues the response as a delayed event. modifyOrder must be non-null; otherwise
     * the !! throws and handleCartAddResult catches it.
     */
    private fun submitOrderModify() {
        val order = OrderModifyCache.modifyOrder!!
        val list = OrderModifyCache.buildModifyGoodsItems(order)
        val req = OrderGoodsModifyReq().apply {
            orders_id = order.order?.orders_id
            this.list = list
        }

        convertResponse(
            ApiRegistry.orderApi.validateEditOrderSku(req)
        ).subscribe({ data ->
            scheduleAddEvent(AddCartResult(data))
        }, { error ->
            // failures are logged and shown to the user
            Logger.d("Order modify validation error", error)
            error.message?.let { ToastUtils.show(it) }
        })
    }

    /**
     * Same delay-stream pattern as addToCart, without the lock: the first call opens a stream and
     * keeps its emitter, later calls push through it. Each result is posted on the default
     * EventBus 350 ms later on the main thread.
     */
    private fun scheduleAddEvent(addRet: AddCartResult) {
        if (mAddFinishDisposable == null) {
            mAddFinishDisposable = Observable.create<AddCartResult> { emitter ->
                emitter.onNext(addRet)
                mAddFinishEmitter = emitter
            }.delay(350, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { ret ->
                EventBus.getDefault().post(ret)
            }
        } else {
            mAddFinishEmitter?.onNext(addRet)
        }
    }

    private fun notifyListener(request: MGoodsRequest, addRet: AddCartResult) {
        if (request.listener != null) {
            request.listener.onAddReturned(addRet)
        }
    }


    /**
     * Only cart-view requests are merged. Each goods item is matched to the original cart data by
     * unique_id; quantity, units, remark, the three update prices and the gift fields are copied
     * onto the match. Every element of mOraginCartData is cast to MGoodsItem, so another element
     * type throws. All items, matched or not, are then cached by cacheGoodsOptions.
     */
    private fun mergeRequestIntoCart(request: MGoodsRequest) {
        if (request.isCartAdd) {
            var item: MGoodsItem?
            request.goodsItems.forEach {
                item = OrderModifyCache.mOraginCartData?.map { m -> m as MGoodsItem }
                    ?.find { gitem ->
                        it?.unique_id == gitem?.unique_id
                    }

                item?.let { cartItem ->
                    cartItem.number = it?.number
                    cartItem.units = it?.units
                    cartItem.remark = it?.remark

                    cartItem.updateBasePrice = it?.updateBasePrice
                    cartItem.updateMiddlePrice = it?.updateMiddlePrice
                    cartItem.updateContainerPrice = it?.updateContainerPrice

                    cartItem.giftNumber = it?.giftNumber
                    cartItem.giftUnits = it?.giftUnits
                    cartItem.giftRemark = it?.giftRemark
                }
            }
            OrderModifyCache.cacheGoodsOptions(request.goodsItems)
        }
    }

    /**
     * Removes lines that the server returned with zero quantity. Each returned line is converted
     * in place and then deep-copied, and zero detection runs on the copies: non-gift lines by
     * number, gift lines by giftNumber. Example: A (non-gift, number "0"), B (gift, giftNumber
     * "0.0") and C (non-gift, number "2") give the set {A, B}. The request is used only for its
     * context.
     */
    fun reconcileCartResult(request: MGoodsRequest, addRet: AddCartResult) {
        val lists = addRet.data?.lists ?: arrayListOf()
        lists.forEach {
            MGoodsItem.converteGoodsItem(it)
        }
        val results = lists.map {
            JsonUtil.deepCopy(it)
        }

        val zeroNumbers = results.filter { !it.isIs_gift && NumberUtils.parseDouble(it.number) == 0.0 }.toSet()
        val zeroGiftNumbers = results.filter { it.isIs_gift && NumberUtils.parseDouble(it.giftNumber) == 0.0 }.toSet()

        val zeroSet = mutableSetOf<MOnlineCartGoodsItem>()
        zeroSet += zeroNumbers
        zeroSet += zeroGiftNumbers

        // Outside order editing, the lines are deleted on the server by their joined unique_ids;
        // while editing, they are removed from the order. In both cases cache entries are removed
        // only inside the callback.
        if (zeroSet.isNotEmpty()) {
            if (!OrderModifyCache.isModifyOrder) {
                MOnLineCartOprationModel.requestDeleteGoods(
                    request.context, joinIds(zeroSet.map { it.unique_id }),
                    object : NetworkCallback {
                        override fun networkSuccess(type: Int, obj: Any?) {
                            zeroSet.forEach {
                                OrderModifyCache.removeFromCache(it)
                            }
                        }
                    })
            } else {
                OrderModifyCache.removeCartItemsFromOrder(zeroSet.toList()) {
                    zeroSet.forEach {
                        OrderModifyCache.removeFromCache(it)
                    }
                }
            }
        }

    }

    /**
     * With no pending changes, syncSuccess runs at once and nothing is sent. Otherwise every
     * cached item adds its goods and gift entries, built by the same helpers as buildCartParams,
     * to one Admin/AdminCart addMerge call with request code 2066. On failure a dialog is shown,
     * and syncFail runs only when the user confirms it.
     */
    fun syncMergedCart(context: Context, syncSuccess: () -> Unit, syncFail: ((type: Int, obj: Any?) -> Unit)?) {
        val cfg = OrderModifyCache

        val mergeList = ArrayList<HashMap<String, Any?>>()

        if (!cfg.hasPendingChanges()) {
            syncSuccess.invoke()
            return
        }

        cfg.mOnlineCacheGoods!!.forEach { (_, priceMapping) ->
            priceMapping.forEach { (_, item) ->
                buildGoodsParams(item)?.let {
                    mergeList.add(it)
                }
                buildGiftParams(item)?.let {
                    mergeList.add(it)
                }
            }
        }

        LoadingDialog.show(context, "", false)

        val params: HashMap<String, Any?> = HashMap()
        params["skey"] = AppUtils.extraStringTwo
        params["list"] = mergeList

        val postbody: HashMap<String, Any> = HashMap()
        postbody["c"] = "Admin/AdminCart"
        postbody["a"] = "addMerge"
        postbody["val"] = params

        ZenviDexNet.doPostNoHandleError(context, object : NetworkCallback {
            override fun networkFailure(type: Int, obj: Any?) {
                showSyncFailDialog(type, obj, context, syncFail)
            }

            override fun networkSuccess(type: Int, obj: Any?) {
                syncSuccess.invoke()
            }
        }, C.BaseUrl, 2066, postbody)
    }


    /**
     * Shows the failure object's text after a fixed sync-error prefix, or the prefix alone when
     * obj is null.
     */
    private fun showSyncFailDialog(type: Int, obj: Any?, context: Context, syncFail: ((type: Int, obj: Any?) -> Unit)?) {
        DHBDialogNew.Build(context).setMessage("数据同步异常:" + (obj?.toString() ?: "")).setTitle("")
            .setListener(object : DHBDialogNew.Listener {
                override fun onConfirm() {
                    syncFail?.invoke(type, obj)
                }
            }).build().show()
    }


    /**
     * Never returns null despite the nullable type; a null input gives an empty list. Example: one
     * item with number "3" and giftNumber "1" yields two maps, the goods entry first; an item with
     * both empty yields none.
     */
    fun buildCartParams(goodsItems: ArrayList<AbsGoodsOptionModel>?): ArrayList<HashMap<String, Any?>>? {
        val ret = ArrayList<HashMap<String, Any?>>()
        if (goodsItems == null) {
            return ret
        }
        goodsItems.forEach {
            buildGoodsParams(it)?.let { gparam ->
                ret.add(gparam)
            }
            buildGiftParams(it)?.let { gparam ->
                ret.add(gparam)
            }
        }
        return ret
    }

    /**
     * Returns null when number is empty. unique_id is left out when it is empty or equals
     * gift_unique_id (the isGiftGoods case). is_change_price is true exactly when isUpdatePrice is
     * non-empty, and that same value is sent as change_price.
     */
    private fun buildGoodsParams(it: AbsGoodsOptionModel): HashMap<String, Any?>? {
        var item: HashMap<String, Any?>? = null
        if (!TextUtils.isEmpty(it.number)) {
            item = HashMap()
            val isGiftGoods = it.unique_id == it.gift_unique_id
            if (!TextUtils.isEmpty(it.unique_id) && !isGiftGoods) {
                item["unique_id"] = it.unique_id
            }
            item["price_id"] = it.price_id
            item["buy_quantity"] = it.number
            item["buy_units"] = it.units
            item["is_change_price"] = !TextUtils.isEmpty(it.isUpdatePrice)
            item["change_price"] = it.isUpdatePrice
            item["remark"] = it.remark
            item["is_gift"] = false
        }
        return item
    }

    /**
     * Returns null when giftNumber is empty. unique_id comes from gift_unique_id and is left out
     * when that is empty.
     */
    private fun buildGiftParams(it: AbsGoodsOptionModel): HashMap<String, Any?>? {
        if (!TextUtils.isEmpty(it.giftNumber)) {
            val item = HashMap<String, Any?>()
            if (!TextUtils.isEmpty(it.gift_unique_id)) {
                item["unique_id"] = it.gift_unique_id
            }
            item["price_id"] = it.price_id
            item["is_gift"] = true
            item["buy_quantity"] = it.giftNumber
            item["buy_units"] = it.giftUnits
            item["remark"] = it.giftRemark
            return item
        }
        return null
    }
}
