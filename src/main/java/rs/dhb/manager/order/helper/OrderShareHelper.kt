/*
 * Shares an order, either as clipboard text or as a WeChat web link, and can render a summary
 * bitmap of the order. shareOrderById shows a loading dialog and requests the share URL info for
 * the order. onShareResponse closes the dialog, then shareOrder routes on the first URL entry's
 * share_type: types 1 and 2 build text, copy it to the clipboard and show it in a popup. Any other
 * type sends a UMeng web share to WeChat with the client name, optional logo and order number.
 * renderShareBitmap is independent of the network path; it lays out an inflated view off screen
 * and draws it into a bitmap.
 */
package rs.dhb.manager.order.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.hjq.shape.view.ShapeTextView
import com.rs.push.R
import com.rs.dhb.base.activity.DHBActivity
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.tools.okhttp.autoDispose
import com.rs.dhb.tools.okhttp.convertResponse
import com.rs.dhb.tools.okhttp.response.OrderShareResp
import com.zenvidex.dhbplugin.view.LoadingDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import rs.dhb.manager.Utils.extensions.createColoredSpan
import rs.dhb.manager.home.activity.MHomeActivity
import rs.dhb.manager.order.model.MOrderDetailResult
import rs.dhb.manager.order.view.OrderShareClipboardPopup
import util.StringUtils

class OrderShareHelper {
    // Java callers reach it as OrderShareHelper.Companion, .instance or .INSTANCE.
    companion object {
    /**
     * The instance and INSTANCE fields both hold this same companion object.
     */
    @JvmField
    val instance: Companion = this
    @JvmField
    val INSTANCE: Companion = this

    /**
     * Produces text like "【system name】「order label: 123」" followed by the first share URL, if
     * any. The apply block copies exactly the returned string to the clipboard.
     */
    private fun buildShareText(activity: DHBActivity, resp: OrderShareResp, data: MOrderDetailResult.MOrderDetailData): String {
        val builder = StringBuilder()
        builder.append("【" + MHomeActivity.systemInfo.system_name + "】")
        builder.append("「" + activity.getString(R.string.order_no_str) + ": " + data.orders_num + "」")
        val urlInfo = resp.share_url_info.firstOrNull()
        if (urlInfo != null) {
            builder.append(urlInfo.share_url)
        }
        return builder.toString().apply {
            StringUtils.copyToClipboard(activity, this)
        }
    }

    private fun shareOrder(activity: DHBActivity, resp: OrderShareResp, data: MOrderDetailResult.MOrderDetailData) {
        // An empty share_url_info list means nothing is shown, and the loading dialog is already
        // closed by then.
        resp.share_url_info.firstOrNull()?.let { urlInfo ->
            when (urlInfo.share_type) {
                1, 2 -> {
                    OrderShareClipboardPopup(activity, buildShareText(activity, resp, data)).showPopup()
                }
                else -> {
                    UMWeb(urlInfo.share_url).apply {
                        setTitle(OrderShareHelper.formatClientName(data.client_info.client_name))
                        val companyLogo = MHomeActivity.systemInfo.company_logo
                        // The thumbnail is set only for a non-empty logo, so a missing logo still
                        // shares a link without an image.
                        if (companyLogo.isNullOrEmpty().not()) {
                            setThumb(UMImage(activity, companyLogo))
                        }
                        setDescription(OrderShareHelper.orderNoText(data.orders_num))
                    }.apply {
                        // In this second apply, this is the configured UMWeb, which is passed as
                        // the shared media.
                        ShareAction(activity)
                            .withMedia(this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .share()
                    }
                }
            }
        }
    }

    @Deprecated(message = "")
    private fun orderNoText(num: String?) = DhbApplication.instance.getString(R.string.order_no, num ?: "")
    @Deprecated(message = "")
    fun formatClientName(clientName: String?) = DhbApplication.instance.getString(R.string.order_come_from, clientName ?: "")

    //生成订单分享图片
    @Deprecated(message = "")
    fun renderShareBitmap(context: Context, mOrderDetailData: MOrderDetailResult.MOrderDetailData): Bitmap {
        // Inflating with a null parent leaves the view without layout params, which is why
        // explicit ones are set below.
        val shareView = LayoutInflater.from(context).inflate(R.layout.order_share_mini, null)
        val realWidth = context.resources.getDimension(R.dimen.dimen_420_dip).toInt()
        val realHeight = context.resources.getDimension(R.dimen.dimen_326_dip).toInt()
        shareView.layoutParams = ViewGroup.LayoutParams(realWidth, realHeight)
        val tvOrderNO = shareView.findViewById<ShapeTextView>(R.id.tvOrderNO)
        val tvClientName = shareView.findViewById<ShapeTextView>(com.rs.bhjkyy.com.R.id.tvClientName)
        val tvOrderCost = shareView.findViewById<ShapeTextView>(R.id.tvOrderCost)
        val tvGoodsTypeNum = shareView.findViewById<ShapeTextView>(R.id.tvGoodsTypeNum)
        tvOrderNO.setText(mOrderDetailData.orders_num)
        tvClientName.setText(
            context.getString(R.string.kehuming_uyc) + "　" + mOrderDetailData.client_info.client_name
        )
        tvOrderCost.setText(SpannableStringBuilder(context.getString(R.string.dingdanjin_co3))
            .append('　').append(mOrderDetailData.discount_total.createColoredSpan(R.dimen.dimen_30_dip, R.color.color_FF6645)))
        tvGoodsTypeNum.setText(context.getString(R.string.goods_type_num) + "　" + mOrderDetailData.goods_count)
        // Measuring with EXACTLY and laying out at the origin gives the detached view a real size;
        // without this it would measure as zero and could not be drawn into a bitmap.
        shareView.measure(View.MeasureSpec.makeMeasureSpec(realWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(realHeight, View.MeasureSpec.EXACTLY));
        shareView.layout(0, 0, shareView.measuredWidth, shareView.measuredHeight);
        // RGB_565 stores two bytes per pixel and no alpha; if the dimensions resolve to 840 by 652
        // px, the bitmap takes 840*652*2 = 1,095,360 bytes.
        val bitmap = Bitmap.createBitmap(shareView.measuredWidth, shareView.measuredHeight, Bitmap.Config.RGB_565)
        shareView.draw(Canvas(bitmap))
        return bitmap
    }

    /*
     * 分享订单
     */
    fun shareOrderById(activity: DHBActivity, ordersId: String?, mOrderDetailData: MOrderDetailResult.MOrderDetailData) {
        // A null or empty id returns silently, before any dialog is shown.
        if (ordersId.isNullOrEmpty()) return
        LoadingDialog.showDialog(activity, "加载中...")
        // autoDispose ties the request to the activity's lifecycle.
        convertResponse(ApiRegistry.orderApi.getOrderShareUrl(ordersId)).autoDispose(activity)
            .subscribe({ resp -> onShareResponse(activity, mOrderDetailData, resp) }, ::onShareError)
    }

    /**
     * 分享订单结果
     */
    private fun onShareResponse(activity: DHBActivity, mOrderDetailData: MOrderDetailResult.MOrderDetailData, resp: OrderShareResp) {
        LoadingDialog.closeDialog()
        shareOrder(activity, resp, mOrderDetailData)
    }

    /**
     * Errors only close the dialog, and no message is shown to the user.
     */
    private fun onShareError(e: Throwable?) {
        LoadingDialog.closeDialog()
    }
}
}
