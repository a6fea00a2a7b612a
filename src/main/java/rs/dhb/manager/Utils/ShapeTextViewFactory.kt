/*
 * Builds styled text for operation buttons. createSpannableText hands a price to
 * SpanUtils.buildPriceSpan. createShapeTextView makes a single-line, centred ShapeTextView whose
 * fill, stroke and text colours come from buildColorScheme, chosen by the selection flag. Its
 * padding, start margin, text size, corner radius and stroke width all come from dimension
 * resources, and the caller can override the radius and text size.
 */
package rs.dhb.manager.Utils

import android.content.Context
import android.text.SpannableString
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import com.hjq.shape.view.ShapeTextView
import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import rs.dhb.manager.Utils.extensions.SpanUtils
import kotlin.math.roundToInt

object ShapeTextViewFactory {

    /**
     * 创建SpannableString
     */
    fun createSpannableText(
        price: String?,
        @DimenRes dimenRes: Int, @ColorRes colorRes: Int = R.color.color_333333
    ): SpannableString {
        return SpanUtils.buildPriceSpan(
            price,
            dimenRes,
            colorRes
        )
    }

    /**
     * 创建shapeTextView
     *
     * @param operation 操作名称
     * @param isHighlight 是否高亮显示
     */
    fun createShapeTextView(
        mContext: Context, operation: String,
        isSelected: Boolean = false, @DimenRes radius: Int = R.dimen.dimen_12_dip,
        @DimenRes textSizeRes: Int = R.dimen.dimen_30_dip
    ): ShapeTextView {
        val resources = mContext.resources
        //设置颜色
        val (bgColor, startColor, textColor) = buildColorScheme(isSelected)
        //左右间距
        val padding = resources.getDimension(R.dimen.dimen_16_dip).roundToInt()
        //上下间距
        val paddingLR = resources.getDimension(R.dimen.dimen_10_dip).roundToInt()
        val shapeTv = ShapeTextView(mContext)
        shapeTv.apply {
            isSingleLine = true
            text = operation
            gravity = Gravity.CENTER
            setPadding(padding, paddingLR, padding, paddingLR)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { marginStart = resources.getDimensionPixelSize(R.dimen.dimen_30_dip) }
            //此处设置的是px
            val textSize = resources.getDimension(textSizeRes)
            // getDimension already returns pixels, so the size is set in PX units to avoid scaling
            // it a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

            // 背景：填充色、描边色、描边宽度、圆角，然后应用到背景
            shapeDrawableBuilder.run {
                setSolidColor(bgColor)
                setStrokeColor(startColor)
                // The stroke width is cut down to whole pixels.
                setStrokeSize(resources.getDimension(R.dimen.dimen_1_dip).toInt())
                setRadius(resources.getDimension(radius))
                intoBackground()
            }

            // 文字颜色，然后应用到文字
            textColorBuilder.run {
                setTextColor(textColor)
                intoTextColor()
            }
        }
        return shapeTv
    }

    private fun buildColorScheme(isHighlight: Boolean): Triple<Int, Int, Int> {
        //设置颜色
        val context = DhbApplication.appContext
        var bgColor = context.resources.getColor(R.color.color_3487ED)
        var startColor = context.resources.getColor(R.color.transparent)
        var textColor = context.resources.getColor(R.color.white)
        // When highlighted, the button has a color_3487ED fill, a transparent stroke and white
        // text. Otherwise it has a white fill, a color_FFEBEBEB stroke and color_3487ED text.
        // Colours are read through the application context, not the view's context.
        if (!isHighlight) {
            bgColor = context.resources.getColor(R.color.white)
            startColor = context.resources.getColor(R.color.color_FFEBEBEB)
            textColor = context.resources.getColor(R.color.color_3487ED)
        }
        return Triple(bgColor, startColor, textColor)
    }
}
