/*
 * Two TextView extensions that draw a tag label as an image and place it in the text through a
 * DrawableSpan. setTitleWithTag puts the tag after the title, and setTagWithTitle puts it before.
 * Both build an off-screen TextView with the given background, size and color inside a
 * LinearLayout with a margin. They then measure and lay out that layout, copy its drawing cache
 * into a Bitmap and span that image over the tag's characters. The two differ only in the margin
 * side and the span range.
 */
package com.rs.dhb.utils

import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

fun TextView.setTitleWithTag(
    title: String = "",
    tag: String,
    tagDrawableId: Int,
    tagTextColor: Int,
    tagTextSize: Float = 12f,
    tagLeftMargin: Int = -1
) {
    var leftMargin = tagLeftMargin
    // Any negative value, including the default -1, becomes 6dp, while 0 keeps no gap.
    leftMargin = if (leftMargin < 0) DisplayUtil.dp2px(context, 6)
    else leftMargin
    with(context){
        // The tag characters are placeholders hidden by the image; for example, title "Apple" and
        // tag "New" give "AppleNew" with the span over 5..8.
        val content = "$title$tag"
        val linearLayout = LinearLayout(this)
        val textView = TextView(this)
        textView.text = tag
        textView.background = this@setTitleWithTag.resources.getDrawable(tagDrawableId)
        textView.textSize = tagTextSize
        textView.setTextColor(tagTextColor)
        textView.includeFontPadding = false
        textView.gravity = Gravity.CENTER_VERTICAL
        with(LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {
            // A left margin leaves a gap between the title and the tag image.
            this.leftMargin = leftMargin
            linearLayout.addView(textView, this)
        }
        linearLayout.isDrawingCacheEnabled = true
        // UNSPECIFIED lets the tag take its natural size with no parent limit.
        linearLayout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The bounds include the margin, so the captured bitmap holds the gap as blank space to
        // the left of the tag.
        linearLayout.layout(0, 0, textView.measuredWidth + leftMargin, textView.measuredHeight)
        // The copy is taken before the cache is released on the next line.
        with(Bitmap.createBitmap(linearLayout.drawingCache)) {
            linearLayout.destroyDrawingCache()
            val drawableSpan = DrawableSpan(context, this)
            val spannableString = SpannableStringBuilder(content)
            // EXCLUSIVE_INCLUSIVE lets text inserted right after the tag join the span.
            spannableString.setSpan(drawableSpan, title.length, content.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            text = spannableString
        }
    }
}

fun TextView.setTagWithTitle(
    title: String? = "",
    tag: String,
    tagDrawableId: Int,
    tagTextColor: Int,
    tagTextSize: Float = 12f,
    tagRightMargin: Int = -1
) {
    var rightMargin = tagRightMargin
    rightMargin = if (rightMargin < 0) DisplayUtil.dp2px(context, 6)
    else rightMargin
    with(context) {
        val content = "$tag$title"
        val linearLayout = LinearLayout(this)
        val textView = TextView(this)
        textView.text = tag
        textView.background = this@setTagWithTitle.resources.getDrawable(tagDrawableId)
        textView.textSize = tagTextSize
        textView.setTextColor(tagTextColor)
        textView.includeFontPadding = false
        textView.gravity = Gravity.CENTER_VERTICAL
        with(LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {
            // A right margin puts the gap after the tag, before the title.
            this.rightMargin = rightMargin
            linearLayout.addView(textView, this)
        }
        linearLayout.isDrawingCacheEnabled = true
        linearLayout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        linearLayout.layout(0, 0, textView.measuredWidth + rightMargin, textView.measuredHeight)
        with(Bitmap.createBitmap(linearLayout.drawingCache)) {
            linearLayout.destroyDrawingCache()
            val drawableSpan = DrawableSpan(context, this)
            val spannableString = SpannableStringBuilder(content)
            // For example, tag "Hot" and title "Tea" give "HotTea", with the image over 0..3.
            spannableString.setSpan(drawableSpan, 0, tag.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            text = spannableString
        }
    }
}
