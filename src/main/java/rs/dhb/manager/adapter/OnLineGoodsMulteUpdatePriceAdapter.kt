/*
 * Backs a manager's batch price-editing list of goods options by overriding how the base adapter
 * draws each row's quantity, stock state, name, tips and price. Tapping an option requests the
 * client's last purchase record and the sale price limits at the same time and joins them. It then
 * opens a price-editing popup, and confirming in that popup redraws the whole list. A non-empty
 * isUpdatePrice on an option replaces its computed display price and drops the starting suffix.
 */
package rs.dhb.manager.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.lxj.xpopup.XPopup
import com.rs.push.R
import com.rs.dhb.base.adapter.NewAdd2SPCAdapter
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.base.callback.AdapterEventCallback
import com.rs.dhb.goods.model.GoodsOrder
import com.rs.dhb.goods.model.MultiUnitsBean
import com.rs.dhb.goods.model.NOptions
import com.rs.dhb.goods.model.NOptionsResult
import com.rs.dhb.tools.okhttp.convertResponse
import com.rs.dhb.tools.okhttp.response.LastPurchaseRecordResp
import com.rs.dhb.tools.okhttp.response.SalePriceLimitItem
import com.zenvidex.dhbplugin.keyboard.DHBKeyBoardView
import io.reactivex.rxjava3.core.Observable
import rs.dhb.manager.Utils.GoodsStatusTextHelper
import rs.dhb.manager.Utils.SalePriceLimitHelper
import rs.dhb.manager.dialog.MOnLineGoodsMulteUpdatePriceDialog
import number.NumberUtils

/**
 * When clientId is null, no purchase record request is sent and the dialog gets an empty record.
 */
class OnLineGoodsMulteUpdatePriceAdapter(
    private val context: Context,
    list: List<NOptions>?,
    order: GoodsOrder?,
    firstOption: NOptionsResult.FirstOption?,
    callback: AdapterEventCallback?,
    private val clientId: String? = null
) : NewAdd2SPCAdapter(list, order, firstOption, callback) {

    /**
     * A no-op override, so the keyboard view passed in is not kept here.
     */
    override fun setKeyBoardView(keyBoardView: DHBKeyBoardView) = Unit

    override fun bindNumber(h: Holder?, item: NOptions) {
        getInputView(h).setNum(item.number)
    }

    override fun showOrderUnit(h: Holder) {
        h.orderUnitV.setManagerOnLineDefaultBackground(true)
    }

    override fun bindTips(item: NOptions?, h: Holder?) {
        super.bindTips(item, h)
        h?.tipsV?.setBackgroundColor(Color.TRANSPARENT)
        h?.tipsV?.setTextColor(AppUtils.getColor2(R.color.common_color_m_goods_error_msg))
        h?.tipsV?.setTypeface(Typeface.DEFAULT_BOLD)
    }

    override fun onBindExtra(item: NOptions, h: Holder) {
        // For example, "2" shows the check mark and "0" hides it; INVISIBLE keeps the mark's space
        // so rows stay aligned.
        val num = NumberUtils.castString2Number(item.number)

        // The negated comparison also hides the mark when the value is NaN, since NaN > 0 is
        // false.
        if (!(num.toDouble() > 0)) {
            h.managerCheckIv.visibility = View.INVISIBLE
        } else {
            h.managerCheckIv.visibility = View.VISIBLE
        }
    }

    override fun bindStockState(h: Holder, result: NOptions): Boolean {
        // Returns true for an out-of-stock option, after swapping the input area for the
        // out-of-stock label.
        val hasError = result.managerNoneStock()

        if (hasError) {
            h.inputLayout.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the tips' space in the layout.
            h.tipsV.visibility = View.INVISIBLE
            h.noGoodsV.visibility = View.VISIBLE
            h.noGoodsV.text = "缺货"
        } else {
            h.inputLayout.visibility = View.VISIBLE
            h.noGoodsV.visibility = View.GONE
        }

        return hasError
    }

    override fun bindOptionsName(h: Holder, result: NOptions) {
        val onLine = result.putaway
        GoodsStatusTextHelper.setOffShelfText(
            h.optionsNameV, onLine, result.options_name
        )
    }

    override fun getShowNumber(item: NOptions): String = item.available_number

    // An option with an edited price shows no suffix
    override fun getStartingSuffix(item: NOptions?): String {
        // A null item gives a null isUpdatePrice, which counts as empty and falls through to the
        // base suffix.
        return if (!item?.isUpdatePrice.isNullOrEmpty()) {
            ""
        } else {
            super.getStartingSuffix(item)
        }
    }

    // An edited price takes precedence over the computed one
    override fun getDisplayPrice(unit: MultiUnitsBean?, item: NOptions?): String {
        val updatePrice = item?.isUpdatePrice
        return if (!updatePrice.isNullOrEmpty()) {
            // This value cannot be null here, because isNullOrEmpty returned false.
            updatePrice!!
        } else {
            super.getDisplayPrice(unit, item)
        }
    }

    /**
     * Always enabled for this list.
     */
    override fun isHelpNumEnabled(): Boolean {
        return true
    }

    override fun onOptionsClick(options: NOptions) {
        fetchPurchaseInfo(options)
    }

    @SuppressLint("CheckResult")
    private fun fetchPurchaseInfo(options: NOptions) {
        val goodsId = options.goods_id
        // With no goods id, the dialog opens at once with no purchase record or limit and no
        // requests.
        if (goodsId.isNullOrEmpty()) {
            showUpdatePriceDialog(options, null, null)
            return
        }

        val salePriceLimitObs = SalePriceLimitHelper.fetchSalePriceLimits(
            goodsId, options.options_id
        )

        // Without a client, or on a failed request, an empty purchase record is used
        val purchaseObs = if (clientId != null) {
            convertResponse(ApiRegistry.orderApi.getLastPurchaseRecord(
                mapOf("client_id" to clientId, "goods_id" to goodsId, "options_id" to options.options_id)
            )).onErrorReturn { LastPurchaseRecordResp() }
        } else {
            Observable.just(LastPurchaseRecordResp())
        }

        // zip emits only after both sources emit. A failure in the limit request is not caught
        // above, so it reaches the error branch and the dialog opens with nulls.
        Observable.zip(purchaseObs, salePriceLimitObs) { resp, resp1 ->
            resp to resp1
        }.subscribe(
            { (purchase, resp) ->
                val limitItem = resp?.list?.firstOrNull { it.options_id == options.options_id }
                showUpdatePriceDialog(options, purchase, limitItem)
            },
            { e ->
                e.printStackTrace()
                showUpdatePriceDialog(options, null, null)
            }
        )
    }

    private fun showUpdatePriceDialog(options: NOptions, purchaseRecord: LastPurchaseRecordResp?, salePriceLimitItem: SalePriceLimitItem?) {
        // firstOption comes from the base adapter, and the confirm callback redraws every row so
        // an edited price shows through getDisplayPrice.
        val customPopView = MOnLineGoodsMulteUpdatePriceDialog(context, options, firstOption, purchaseRecord).apply {
            setMSalePriceLimitItem(salePriceLimitItem)
            setOnConfirmClickListener(object : MOnLineGoodsMulteUpdatePriceDialog.OnConfirmClickListener {
                override fun onConfirmClick(option: NOptions) {
                    notifyDataSetChanged()
                }
            })
        }
        // moveUpToKeyboard(false) stops the popup from shifting up when the keyboard opens.
        val popup = XPopup.Builder(context).moveUpToKeyboard(false).asCustom(customPopView)
        popup.show()
    }
}
