/*
 * Builds styled text and image URLs from plain strings. buildColoredSplitText cuts the text at a
 * separator and passes each piece to createColoredSpan, which reads the size and colour from the
 * application's resources. orPlaceholder puts a resource dash string in place of empty text.
 * buildResizeUrl adds an image-resize query and a format suffix to a URL. SpanUtils offers two of
 * these helpers as plain calls.
 */
package rs.dhb.manager.Utils.extensions

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.utils.ImageFormatHelper
import rs.dhb.manager.Utils.ScreenUtils

// 构建带有指定尺寸和颜色的分隔文本
fun String?.buildColoredSplitText(
    dimenResList: List<Int> = listOf(R.dimen.dimen_38_dip, R.dimen.dimen_24_dip),
    colorResList: List<Int> = listOf(R.color.color_FF6645, R.color.color_FF6645),
    splitChar: String = "."
): CharSequence {
    // Both lists need at least two ids, because the separator and the second part read index 1.
    // Otherwise the text comes back unstyled, and null becomes "".
    if (this.isNullOrEmpty() || dimenResList.size < 2 || colorResList.size < 2) {
        return this ?: ""
    }

    // For example, "12.50" split on "." gives ["12", "50"]. Only parts[0] and parts[1] are
    // appended, so "1.2.3" shows as "1.2".
    val parts = this.split(splitChar)
    val resultBuilder = SpannableStringBuilder()

    resultBuilder.append(parts[0].createColoredSpan(dimenResList[0], colorResList[0]))

    if (parts.size > 1) {
        // The separator takes the second size and colour. With the defaults, "12.50" shows "12" at
        // the first size and ".50" at the second.
        resultBuilder.append(splitChar.createColoredSpan(dimenResList[1], colorResList[1]))  // 添加分隔字符
        resultBuilder.append(parts[1].createColoredSpan(dimenResList[1], colorResList[1]))  // 添加第二部分
    }

    return resultBuilder
}

// 扩展函数：创建带颜色和尺寸的 SpannableString
fun String?.createColoredSpan(
    dimenRes: Int = R.dimen.dimen_38_dip,  // 默认尺寸资源
    colorRes: Int = R.color.color_333333     // 默认颜色资源
): SpannableString {
    // Null or "" gives an empty SpannableString that has no spans.
    if (this.isNullOrEmpty()) {
        return SpannableString("")
    }
    return SpannableString(this).apply {
        val resources = DhbApplication.instance.resources

        // getDimension gives pixels as a float, and toInt drops the fraction. This
        // AbsoluteSizeSpan constructor reads the size as pixels.
        setSpan(
            AbsoluteSizeSpan(resources.getDimension(dimenRes).toInt()),
            0,
            length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // A colour id of 0 skips the colour span, so the text keeps the colour of the view that
        // shows it.
        if (colorRes != 0) {
            setSpan(
                ForegroundColorSpan(resources.getColor(colorRes)),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}

fun String?.orPlaceholder(placeHolder: String = DhbApplication.instance.getString(R.string.two_dash)): String {
    return if (this.isNullOrEmpty()) placeHolder else this
}

/**
 * 构建调整图片大小的URL
 *
 * 根据给定的宽度、高度和缩放模式，生成调整图片大小的URL。
 *
 * @param w 图片的宽度，默认为屏幕高度的像素数。
 * @param h 图片的高度，默认为宽度的像素数。如果不指定，则使用与宽度相同的值。
 * @param scale 缩放模式，默认为"pad"。
 * @return 返回调整图片大小后的URL字符串。
 */
fun String?.buildResizeUrl(
    w: Int = ScreenUtils.getDisplayMetrics().heightPixels,
    h: Int = w,
    scale: String = "pad"
): String {
    // 构建基础URL，包括图片资源的URI和查询参数
    var url = this ?: return ""
    // 根据缩放模式、高度和宽度构建查询参数
    val url2 = "?x-oss-process=image/resize,m_$scale,h_$h,w_$w"
    // With w = 1080 and the default h = w, this gives
    // "?x-oss-process=image/resize,m_pad,h_1080,w_1080", and the format suffix follows. A null
    // receiver already returned "".
    url += url2
    // 添加基于图片URI的格式后缀
    url += ImageFormatHelper.getImageFormatSuffix(this)
    return url
}

/**
 * The span helpers as calls on one object, for callers that do not use them as extensions.
 */
object SpanUtils {

    /** The price text in the given size and colour */
    fun buildPriceSpan(price: String?, dimenRes: Int, colorRes: Int): SpannableString =
        price.createColoredSpan(dimenRes, colorRes)

    /** value, or default when value is null or "" */
    fun orDefault(value: String?, default: String?): String? =
        if (value.isNullOrEmpty()) default else value
}
