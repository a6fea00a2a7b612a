/*
 * Loads an admin order item's price data from the server and opens the matching goods option
 * dialog: a multi-option dialog or a single-option popup. The two public entry points show a
 * loading dialog and zip parallel requests for price data, the customer's last purchase record
 * and, for single goods, a sale price limit. They then parse the raw response, copy goods-level
 * unit and stock settings onto every option, and open the dialog on the main thread. The cart and
 * gift items kept in fields feed later cache syncing and dialogs. Listeners must be set before a
 * dialog opens, because they are handed over when it is built or dismissed.
 */
package rs.dhb.manager.Utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.rs.push.R
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.base.callback.CodedCallback
import com.rs.dhb.config.C
import com.rs.dhb.config.ConfigHelper
import com.rs.dhb.goods.model.AbsGoodsOptionModel
import com.rs.dhb.goods.model.GoodsOrder
import com.rs.dhb.goods.model.GroupGoodsItem
import com.rs.dhb.goods.model.NOptions
import com.rs.dhb.goods.model.NOptionsResult
import com.rs.dhb.tools.net.ZenviDexNet
import com.rs.dhb.tools.okhttp.convertResponse
import com.rs.dhb.tools.okhttp.response.LastPurchaseRecordResp
import com.rs.dhb.tools.okhttp.response.SalePriceLimitItem
import com.zenvidex.dhbplugin.json.JsonUtil
import com.zenvidex.dhbplugin.view.LoadingDialog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.NetworkCallback
import prefs.ToastUtils
import rs.dhb.manager.dialog.MOnLineGoodsMulteDialog
import rs.dhb.manager.dialog.MOnLineGoodsMulteUpdatePriceDialog
import rs.dhb.manager.dialog.MOnLineGoodsSingleDialog
import rs.dhb.manager.goods.activity.MScanNewActivity
import rs.dhb.manager.goods.model.MOnlineCartGoodsItem
import rs.dhb.manager.goods.model.MPriceResult
import rs.dhb.manager.home.model.CommonMCustom
import rs.dhb.manager.order.activity.MOnLineCartActivity
import rs.dhb.manager.order.activity.MOnLineCategoryActivity
import rs.dhb.manager.order.activity.MOnLineGoodsSearchActivity

class GoodsOptionDialogHelper {
    private val activity: Activity
    /**
     * Set only by showCartItemDialog and never cleared, so a later showGoodsDialog on the same
     * helper still syncs options against these items.
     */
    private var addItem: MOnlineCartGoodsItem? = null
    private var giftItem: MOnlineCartGoodsItem? = null
    private var currentGoodsItem: AbsGoodsOptionModel? = null

    constructor(activity: Activity) {
        this.activity = activity
    }

    /**
     * Attached directly to the multi dialog; for the single popup it is called from the XPopup
     * dismiss callback with a null dialog argument.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Receives M_ADD_TYPE plus the confirmed options from the single popup, and is passed into the
     * multi dialog's constructor.
     */
    private var confirmListener: CodedCallback? = null

    private var loadingDialog: LoadingDialog? = null

    /**
     * Emits exactly one item and never errors, so it cannot fail the zip in the callers. Empty
     * goods_id gives an empty limit at once. Otherwise it takes the first list entry whose
     * options_id equals opions_id, with null treated as an empty string: for opions_id null, an
     * entry with options_id "" matches.
     */
    private fun getSalePriceLimit(goods_id: String?, opions_id: String?): Observable<SalePriceLimitItem> {
        if (goods_id.isNullOrEmpty()) {
            return Observable.just(SalePriceLimitItem())
        }
        return Observable.create<SalePriceLimitItem> { emitter ->
            val d = SalePriceLimitHelper.fetchSalePriceLimits(goods_id, opions_id).subscribe({
                // The zip may already have been cancelled by a failing sibling request; emitting
                // then would be pointless.
                if (emitter.isDisposed) return@subscribe
                emitter.onNext(
                    it?.list?.firstOrNull { m -> m.options_id == (opions_id ?: "") } ?: SalePriceLimitItem()
                )
                emitter.onComplete()
            }, {
                // a failed limit lookup falls back to an empty limit instead of failing the dialog
                if (emitter.isDisposed) return@subscribe
                emitter.onNext(SalePriceLimitItem())
                emitter.onComplete()
            })
            // Disposing the zip subscription also cancels the inner limit request.
            emitter.setCancellable {
                d.dispose()
            }
        }.onErrorReturn {
            SalePriceLimitItem()
        }

    }

    /**
     * Mutates priceInfo in place. It copies unit and multi-sell settings from the goods, sets
     * inventory_control to Y or N from config, and replaces units and whole_price with the buy
     * values when present. Each unit in buy_units_list gets whole_price = buy_price and the list
     * becomes units_list. A null buy_units or buy_price keeps the existing value.
     */
    private fun applyGoodsOrder(goodsInfo: GoodsOrder, priceInfo: NOptions) {
        priceInfo.inventory_control = if (ConfigHelper.mInventoryControl())
            "Y"
        else
            "N"
        priceInfo.is_double_sell = goodsInfo.is_double_sell
        priceInfo.base_units = goodsInfo.base_units
        priceInfo.middle_units = goodsInfo.middle_units
        priceInfo.container_units = goodsInfo.container_units
        priceInfo.conversion_number = goodsInfo.conversion_number
        priceInfo.base2middle_unit_rate = goodsInfo.base2middle_unit_rate
        priceInfo.isIs_multi = goodsInfo.isIs_multi
        if (priceInfo.buy_units != null) {
            priceInfo.units = priceInfo.buy_units
        }
        if (priceInfo.buy_price != null) {
            //价格为购买价
            priceInfo.whole_price = priceInfo.buy_price
        }
        val unitsList = priceInfo.buy_units_list
        if (unitsList != null) {
            unitsList.forEach {
                it.whole_price = it.buy_price
            }
            priceInfo.units_list = unitsList
        }
        priceInfo.translation = goodsInfo.translation
        // Runs last so the cache sync sees the buy-price overrides; it reads addItem and giftItem,
        // which must be set beforehand.
        OrderModifyCache.syncOptionWithCache(priceInfo, addItem, giftItem)
    }

    /**
     * Applies the shared goods_order to every option of every second_option group. A null group
     * list throws at the !!, which the Observable in fetchSecondOptions turns into the data-error
     * toast.
     */
    private fun applySecondOptions(mSecondOptionsData: NOptionsResult.NOptionsData) {
        val goods_order = mSecondOptionsData.goods_order
        for ((_, value) in mSecondOptionsData.second_option) {
            value!!.forEach {
                applyGoodsOrder(goods_order, it)
            }

        }
    }

    /**
     * Does nothing when no loading dialog exists or it is already closed, so repeated calls are
     * harmless.
     */
    private fun dismissLoading() {
        if (loadingDialog?.isShowing ?: false) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Parsing and applySecondOptions run on the io thread; only closing the loading dialog and
     * showing the multi dialog happen on the main thread. A parse failure shows the data-error
     * toast instead.
     */
    private fun fetchSecondOptions(
        value: Any,
        PurchaseRecordResp: LastPurchaseRecordResp?
    ) {
        Observable.create<NOptionsResult.NOptionsData> {
            val data: NOptionsResult.NOptionsData =
                (JsonUtil.net2Obj(value.toString(), NOptionsResult::class.java) as NOptionsResult).data
            applySecondOptions(data)
            it.onNext(data)
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            Observer<NOptionsResult.NOptionsData> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(secondOptionsData: NOptionsResult.NOptionsData) {
                dismissLoading()
                showMultiDialog(secondOptionsData, PurchaseRecordResp)
            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                dismissLoading()
                ToastUtils.showToast(AppUtils.getStringRes(R.string.shujucuowu_jmv))
            }

        })
    }

    /**
     * Runs on the main thread after the zip. Any exception from parsing, applyGoodsOrder or
     * building the dialog is caught, closes the loading dialog and shows the data-error toast.
     */
    private fun showPriceDialog(
        priceData: Any,
        PurchaseRecordResp: LastPurchaseRecordResp?,
        item: SalePriceLimitItem? = null
    ) {
        try {
            // Closed before parsing so the success path also clears it; the second call in the
            // catch does nothing if it is already closed.
            dismissLoading()
            val response: MPriceResult =
                JsonUtil.net2Obj(priceData.toString(), MPriceResult::class.java) as MPriceResult
            val goodsInfo = response.data.goods_info
            val priceInfo = response.data.price_info
            val group = response.data.group_goods_list
            applyGoodsOrder(goodsInfo, priceInfo)
            showSingleDialog(goodsInfo, priceInfo, group, PurchaseRecordResp, item)
        } catch (e: Exception) {
            e.printStackTrace()
            dismissLoading()
            ToastUtils.showToast(AppUtils.getStringRes(R.string.shujucuowu_jmv))

        }
    }

    /**
     * Posts the goods_id to the addCartPopOld action and emits the raw response once. A network
     * failure becomes an error whose message is the failure value's text, and showError later
     * toasts that text. The request starts only when the Observable is subscribed.
     */
    private fun fetchAddCartPop(model: AbsGoodsOptionModel): Observable<Any> {
        val url = C.BaseUrl
        val taskVal = HashMap<String, Any?>()
        taskVal["skey"] = AppUtils.extraStringTwo
        taskVal["goods_id"] = model.goods_id
        val params = HashMap<String, Any>()
        params["c"] = "Admin/AdminCartGoods"
        params["a"] = "addCartPopOld"
        params["val"] = taskVal
        return Observable.create<Any> { emitter ->
            ZenviDexNet.doPostNoHandleError(activity, object : NetworkCallback {
                override fun networkSuccess(what: Int, value: Any) {
                    if (emitter.isDisposed) return
                    emitter.onNext(value)
                    emitter.onComplete()
                }

                override fun networkFailure(what: Int, value: Any) {
                    if (emitter.isDisposed) return
                    emitter.onError(RuntimeException(value.toString()))
                }

            }, url, 2058, params)
        }
    }

    /**
     * Same request pattern as fetchAddCartPop, but sends price_id to the pricePop action. A null
     * price_id is put into the map unchanged.
     */
    private fun fetchPriceInfo(price_id: String?): Observable<Any> {
        val url = C.BaseUrl
        val taskVal = HashMap<String, Any?>()
        taskVal["skey"] = AppUtils.extraStringTwo
        taskVal["price_id"] = price_id
        val params = HashMap<String, Any>()
        params["c"] = "Admin/AdminCartGoods"
        params["a"] = "pricePop"
        params["val"] = taskVal
        return Observable.create<Any> { emitter ->
            ZenviDexNet.doPostNoHandleError(activity, object : NetworkCallback {
                override fun networkSuccess(what: Int, value: Any) {
                    if (emitter.isDisposed) return
                    emitter.onNext(value)
                    emitter.onComplete()
                }

                override fun networkFailure(what: Int, value: Any) {
                    if (emitter.isDisposed) return
                    emitter.onError(RuntimeException(value.toString()))
                }

            }, url, 2059, params)
        }
    }

    /**
     * Each call creates a new dialog and overwrites the reference, so dismissLoading can only
     * close the most recent one.
     */
    private fun showLoading() {
        loadingDialog = LoadingDialog.create(activity, true)
        loadingDialog!!.show()
    }

    /**
     * Receives addItem so the dialog can edit an existing cart entry; the dismiss listener is
     * attached after show.
     */
    private fun showMultiDialog(
        data: NOptionsResult.NOptionsData,
        logData: LastPurchaseRecordResp?
    ) {
        val dialog = MOnLineGoodsMulteDialog(
            data, confirmListener, activity,
            R.style.Dialog_Fullscreen, logData
        )
        dialog.setCartGoodsItem(addItem)
        dialog.show()
        dialog.setOnDismissListener(dismissListener)
    }

    /**
     * Shown as a custom XPopup rather than with the dialog's own show. Confirm forwards the chosen
     * options with M_ADD_TYPE; the popup does not move up when the keyboard opens.
     */
    private fun showSingleDialog(
        goodsInfo: GoodsOrder,
        priceInfo: NOptions, group: List<GroupGoodsItem>?,
        logData: LastPurchaseRecordResp?,
        item: SalePriceLimitItem? = null
    ) {
        val dialog = MOnLineGoodsSingleDialog(activity, priceInfo, goodsInfo, null, logData)
        dialog.setCartGoodsItems(addItem, giftItem)
        dialog.combineGoodsList = group
        dialog.mSalePriceLimitItem = item
        dialog.setOnConfirmClickListener(object :
            MOnLineGoodsMulteUpdatePriceDialog.OnConfirmClickListener {
            override fun onConfirmClick(nOptions: NOptions) {
                confirmListener?.callBack(M_ADD_TYPE, nOptions)
            }

        })
        XPopup.Builder(activity)
            .setPopupCallback(object : com.lxj.xpopup.interfaces.SimpleCallback() {

                override fun onDismiss(popupView: BasePopupView?) {
                    dismissListener?.onDismiss(null)
                }

            })
            .moveUpToKeyboard(false)
            .asCustom(dialog)
            .show()
    }


    /**
     * Looks up the customer from the four order screens that carry one. Without a customer or a
     * goods id it emits an empty response. options_id is added only from addItem, even when the
     * lookup is for a gift-only item. Request errors become an empty response, so this never fails
     * the zip.
     */
    @SuppressLint("CheckResult")
    private fun fetchLastPurchaseRecord(goodsId: String?): Observable<LastPurchaseRecordResp> {
        var custom: CommonMCustom? = null
        // only these screens carry the customer the record is looked up for
        activity.let { it ->
            if (it is MOnLineCartActivity) {
                custom = it.mCustomer
            } else if (it is MOnLineCategoryActivity) {
                custom = it.mCustomer
            } else if (it is MScanNewActivity) {
                custom = it.mCustomer
            } else if (it is MOnLineGoodsSearchActivity) {
                custom = it.mCustomer
            }
        }
        if (custom != null && !goodsId.isNullOrEmpty()) {
            val map = hashMapOf("client_id" to custom!!.client_id, "goods_id" to goodsId!!)
            addItem?.options_id?.let {
                if (!it.isNullOrEmpty()) {
                    map.put("options_id", it)
                }
            }
            return Observable.create<LastPurchaseRecordResp> { emitter ->
                convertResponse(ApiRegistry.orderApi.getLastPurchaseRecord(map)).subscribe({
                    if (emitter.isDisposed) return@subscribe
                    emitter.onNext(it)
                    emitter.onComplete()
                }, {
                    if (emitter.isDisposed) return@subscribe
                    emitter.onError(it)
                })
            }.onErrorReturn { LastPurchaseRecordResp() }
        } else {
            return Observable.just(LastPurchaseRecordResp())
        }

    }


    /**
     * Multi-option goods zip the add-cart pop data with the purchase record and continue in
     * fetchSecondOptions. Other goods also zip in the sale price limit and go to showPriceDialog.
     * If the price or pop request fails, zip cancels the others and shows the failure message.
     */
    @SuppressLint("CheckResult")
    fun showGoodsDialog(model: AbsGoodsOptionModel) {
        currentGoodsItem = model
        showLoading()
        if (model.isIs_multi) {
            Observable.zip(
                fetchAddCartPop(model),
                fetchLastPurchaseRecord(model.goods_id),
                { t, u -> Pair(t, u) }).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe({
                fetchSecondOptions(
                    it.first,
                    it.second
                )
            }, {
                showError(it.message?:"")
            })
        } else {
            Observable.zip(
                fetchPriceInfo(model.price_id),
                fetchLastPurchaseRecord(model.goods_id),
                getSalePriceLimit(model.goods_id, model.options_id),
                { t, u, v -> Triple(t, u, v) }).observeOn(AndroidSchedulers.mainThread()).subscribe({
                showPriceDialog(it.first, it.second, it.third)
            }, {
                showError(it.message?:"")
            })
        }
    }

    /**
     * Each id falls back to the gift item separately. If addItem exists but has a null options_id,
     * the gift's options_id is used alongside addItem's goods and price ids. If addItem is null,
     * all three come from the gift.
     */
    @SuppressLint("CheckResult")
    fun showCartItemDialog(goodsItem: MOnlineCartGoodsItem?, giftItem: MOnlineCartGoodsItem?) {
        addItem = goodsItem
        this.giftItem = giftItem
        showLoading()
        Observable.zip(
            fetchPriceInfo(addItem?.price_id ?: this.giftItem?.price_id),
            fetchLastPurchaseRecord(addItem?.goods_id ?: this.giftItem?.goods_id),
            getSalePriceLimit(
                addItem?.goods_id ?: this.giftItem?.goods_id,
                addItem?.options_id ?: this.giftItem?.options_id
            ),
            { t, u, v -> Triple(t, u, v) }).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe({
            showPriceDialog(it.first, it.second, it.third)
        }, {
            showError(it.message?:"")
        })
    }

    /**
     * Callers pass an empty string when the throwable has no message, so the toast may be blank;
     * it always closes the loading dialog.
     */
    fun showError(obj: Any) {
        ToastUtils.showToast("" + obj)
        dismissLoading()
    }

    fun setOnConfirmListener(onConfirmListener: CodedCallback?) {
        confirmListener = onConfirmListener
    }

    /**
     * Must be called before a dialog is shown; a later call affects only dialogs opened
     * afterwards.
     */
    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener) {
        dismissListener = onDismissListener
    }

    companion object {
        /**
         * Code passed to confirmListener when the single popup confirms.
         */
        const val M_ADD_TYPE = 1001

    }

}
