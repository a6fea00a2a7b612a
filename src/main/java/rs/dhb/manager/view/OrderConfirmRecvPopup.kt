/*
 * Shows a centered popup that asks the user to confirm receipt in the given mini app, with the app
 * name colored inside the tip, and lists one QR code image for each entry in qrCodes. onCreate
 * fills the tip, styles the confirm button and binds the QR list, using views from the layout that
 * getImplLayoutId supplies. buildPopup shows this instance so that outside touches and the back
 * key do not close it; the confirm button calls dismiss.
 */
package rs.dhb.manager.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.hjq.shape.view.ShapeTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.tools.okhttp.response.GetRecvQrCode
import com.rs.dhb.utils.HtmlUtils
import rs.dhb.manager.view.itemdecoration.DHBDividerItemDecoration

/**
 * Desc    : 确认收货提示弹窗
 */

class OrderConfirmRecvPopup(
    context: Context,
    val miniAppName: String,
    val qrCodes: List<GetRecvQrCode>
) : CenterPopupView(context) {


    /**
     * Assigned only in onCreate, so reading it earlier throws.
     */
    lateinit var binding : ViewBinding

    /**
     * Each view is looked up on first access, after the popup layout has been inflated.
     */
    inner class ViewBinding{
        val tvTips by lazy { findViewById<ShapeTextView>(R.id.tvTips) }
        val tvConfirm by lazy { findViewById<ShapeTextView>(R.id.tvConfirm) }
        val recyQrCodes by lazy { findViewById<RecyclerView>(R.id.recyQrCodes) }
    }


    override fun onCreate() {
        super.onCreate()

        binding = ViewBinding()

        val colorMiniAppName = context.resources.getColor(R.color.color_3487ED)
        val colorGradStart = context.resources.getColor(R.color.color_E1EFFF)

        //提示语
        binding.tvTips.text = SpannableStringBuilder().apply {
            // The tip is formatted with "#" where the name goes, so the split point can be found
            // before the real name is put in.
            val str =
                DhbApplication.instance.getString(R.string.ship_tips_mini_app_recv, "#")

            val index = str.indexOf("#")
            val temp = str.replace("#", miniAppName)
            // For a template "Open # now" and the name "Shop", index is 5: "Open " is appended,
            // then the colored "Shop", then the rest from the builder's length 9, which is " now".
            append(temp, 0, index)
            val ss = SpannableString(miniAppName).apply {
                setSpan(ForegroundColorSpan(colorMiniAppName), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            append(ss)
            append(temp, length, temp.length)
        }
        binding.tvTips.shapeDrawableBuilder.apply {
            setSolidGradientColors(intArrayOf(colorGradStart, Color.WHITE))
        }.intoBackground()

        //关闭
        binding.tvConfirm.setOnClickListener {
            onConfirmClick(it)
        }
        binding.tvConfirm.setTextColor(colorMiniAppName)

        //二维码列表
        val adapterQrCodes = object : BaseQuickAdapter<GetRecvQrCode, BaseViewHolder>(
            R.layout.item_mini_app_qrcode
        ){
            override fun convert(helper: BaseViewHolder?, item: GetRecvQrCode?) {
                val ivQrCode = helper?.getView<SimpleDraweeView>(R.id.ivQrCode) ?: return

                //取逗号后的 base64 内容，没有逗号时取整串
                val qrcode = item?.qr_code_data?.split(",")?.let {
                    it.getOrNull(1) ?: it.getOrNull(0)
                }?:""

                ivQrCode.setImageBitmap(
                    HtmlUtils.bytesToBitmap(Base64.decode(qrcode, Base64.DEFAULT))
                )
                ivQrCode.scaleType = ImageView.ScaleType.FIT_CENTER

            }
        }
        binding.recyQrCodes.adapter = adapterQrCodes
        binding.recyQrCodes.layoutManager = LinearLayoutManager(binding.recyQrCodes.context)
        // Gaps between QR codes are sized from dimen_40_dip.
        binding.recyQrCodes.addItemDecoration(
            DHBDividerItemDecoration(
                binding.recyQrCodes.resources.getDimensionPixelSize(R.dimen.dimen_40_dip), 0))
        // The data is set after the adapter is attached, so every entry gets bound.
        adapterQrCodes.setNewData(qrCodes)

    }


    override fun getImplLayoutId(): Int {
        return R.layout.layout_tip_mini_app_recv
    }

    private fun onConfirmClick(view: View){
        dismiss()
    }



    /**
     * Returns the view that is already shown.
     */
    fun buildPopup(): BasePopupView? = XPopup.Builder(context)
        .dismissOnTouchOutside(false)
        .dismissOnBackPressed(false)
        .asCustom(this)
        .show()

}
