package rs.dhb.manager.Utils.extensions

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.utils.DrawableSpan

/**
 * SpannableStringBuilder 扩展函数：添加可点击的 DrawableSpan
 *
 * @param iconResId     图标资源 ID
 * @param onClickCallback 点击事件回调，由调用处传入
 * @return 当前 SpannableStringBuilder 本身（支持链式调用），接收者为空时返回 null
 */
fun SpannableStringBuilder?.appendIconSpan(
    @DrawableRes iconResId: Int,
    onClickCallback : (View) -> Unit
) = this?.apply {
    // 获取并设置 Drawable 的边界，确保图标显示正确
    val drawable = ContextCompat.getDrawable(DhbApplication.instance, iconResId)?.also {
        // A Drawable's bounds start empty, so without its intrinsic size the icon would take no
        // space.
        it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
    }
    // 创建 DrawableSpan，用于将 drawable 插入到 SpannableString 中
    val drawableSpan = drawable?.let { DrawableSpan(it) }
    // 如果 drawableSpan 不为空，继续执行后续逻辑
    drawableSpan?.let {
        // 创建 ClickableSpan，用于处理点击事件
        val clickableSpan = object : ClickableSpan() {
            // Fires only when the TextView uses a movement method such as LinkMovementMethod. A
            // null receiver returns null, and a missing drawable appends nothing.
            override fun onClick(widget: View) {
                // 执行外部传入的回调函数
                onClickCallback.invoke(widget)
            }

            // ClickableSpan's default draw state applies link color and underline, so the icon
            // area stays unstyled.
            override fun updateDrawState(ds: TextPaint) {
                // 不调用父类实现，不改变文字颜色和下划线
            }
        }

        // 创建 SpannableString，用于将 drawableSpan 和 clickableSpan 应用到文本中
        val spannableString = SpannableString(" ").apply {
            // 设置 drawableSpan，使其作为这个空格字符的样式
            setSpan(drawableSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 设置 clickableSpan，处理该区域的点击事件
            setSpan(clickableSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // 将这个带有 drawableSpan 和 clickableSpan 的 SpannableString 添加到 SpannableStringBuilder 中
        append(spannableString)
    }
}

/**
 * 拓展函数，将CharSequence?转换为指定尺寸和颜色的SpannableString
 * @param dimenRes 尺寸资源ID
 * @param colorRes 颜色资源ID，可选参数
 * @return 返回应用了指定尺寸和颜色（如果提供）的SpannableString
 */
fun CharSequence?.createSizedText(@DimenRes dimenRes: Int, @ColorRes colorRes: Int? = R.color.color_333333): SpannableString {
    // 检查文本是否为空，如果为空则返回空的SpannableString
    if (this.isNullOrEmpty()) {
        // Null and "" both give an unstyled empty result, with no resource lookups.
        return SpannableString("")
    }

    // 从资源中获取指定的尺寸
    val dimenValue = DhbApplication.instance.resources.getDimensionPixelSize(dimenRes)
    // 创建SpannableString对象
    val spannableString = SpannableString(this)
    // 设置文本跨度，改变文本的尺寸
    spannableString.setSpan(AbsoluteSizeSpan(dimenValue, false), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    // 如果提供了颜色资源ID，则设置文本跨度，改变文本的颜色
    colorRes?.let {
        // Passing null explicitly keeps the view's own text color. Leaving the parameter out
        // applies color_333333.
        val colorValue = ContextCompat.getColor(DhbApplication.instance, colorRes)
        val colorSpan = ForegroundColorSpan(colorValue)
        // `length` here is the receiver's length, which equals the copied SpannableString's.
        spannableString.setSpan(colorSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    // 返回最终构造的SpannableString
    return spannableString
}
