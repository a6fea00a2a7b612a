/*
 * Turns a CoordinatorLayout with exactly two children into a collapsing-header layout. The first
 * child is moved into a CollapsingToolbarLayout inside a new AppBarLayout and pinned there,
 * keeping its size and margins. The second child gets AppBarLayout.ScrollingViewBehavior, so
 * scrolling it collapses the header. The rearranging runs from a post() queued in init, once the
 * children inflated from XML have been added.
 */
package rs.dhb.manager.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.view.ContextThemeWrapper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.rs.push.R

/**
 * 自动将第一个放入到 AppBarLayout
 * 使用 AppBarLayout.ScrollingViewBehavior 设置第二个属性
 */
class DHBScrollCollapseLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {


    init {
        // Deferred because the XML children are not yet added while the constructor runs, so
        // childCount would be 0 and the check below would throw.
        post {
            wrapChildInAppBar(context, attrs)
        }
    }

    private fun wrapChildInAppBar(context: Context, attrs: AttributeSet?) {
        // Any other count throws when the posted work runs, for example an empty layout or one
        // with three children.
        if (childCount != 2) {
            throw IllegalStateException("DHBScrollCollapseLayout 必须包含两个子View！")
        }
        // The styled attributes are obtained and recycled at once; no attribute value is read.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.DHBScrollCollapseLayout)
        ta.recycle()

        // The themed wrapper gives the AppBarLayout the dark action bar overlay instead of the
        // surrounding theme.
        val appBarLayout = AppBarLayout(
            ContextThemeWrapper(
                context,
                com.lihang.R.style.ThemeOverlay_AppCompat_Dark_ActionBar
            )
        ).apply {
            layoutParams = LayoutParams(/* width = */ LayoutParams.MATCH_PARENT, /* height = */
                LayoutParams.WRAP_CONTENT
            )
        }


        val collapsingToolbarLayout = CollapsingToolbarLayout(context).apply {
            val appbarParams = AppBarLayout.LayoutParams(
                /* width = */ AppBarLayout.LayoutParams.MATCH_PARENT,  /* height = */
                AppBarLayout.LayoutParams.MATCH_PARENT
            )
            // SCROLL makes the bar follow content scrolling, and EXIT_UNTIL_COLLAPSED stops it at
            // its collapsed minimum height.
            appbarParams.setScrollFlags(
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            )
            layoutParams = appbarParams
            isTitleEnabled = false
        }
        // CollapsedView 的 LayoutParams 必须为 MarginLayoutParams
        val collapsedView = getChildAt(0)
        // The view must lose its parent before it can be added to the CollapsingToolbarLayout.
        // Removing it makes the former second child index 0.
        removeView(collapsedView)
        val collapsedViewLayoutParams =
            collapsedView.layoutParams as? MarginLayoutParams
                ?: throw IllegalStateException("CollapsedView 的 LayoutParams 必须为 MarginLayoutParams")
        // Only width, height and the four margins are copied; other fields of the old params are
        // dropped. PIN keeps the view in place while the toolbar collapses.
        val targetLayoutParams =
            CollapsingToolbarLayout.LayoutParams(
                collapsedViewLayoutParams.width,
                collapsedViewLayoutParams.height
            )
                .apply {
                    leftMargin = collapsedViewLayoutParams.leftMargin
                    topMargin = collapsedViewLayoutParams.topMargin
                    rightMargin = collapsedViewLayoutParams.rightMargin
                    bottomMargin = collapsedViewLayoutParams.bottomMargin
                    collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN
                }

        collapsedView.layoutParams = targetLayoutParams
        collapsingToolbarLayout.addView(collapsedView)
        appBarLayout.addView(collapsingToolbarLayout)
        // child 0 插入 AppBarLayout pin 滑动后放入 AppBarLayout中
        this.addView(appBarLayout, 0)
        val contentView = getChildAt(1)
        contentView?.apply {
            // The cast requires CoordinatorLayout.LayoutParams and throws otherwise. The same
            // object is changed and assigned back so that the new behavior is applied.
            val oldLayoutParams = contentView.layoutParams as LayoutParams
            val newParams =
                oldLayoutParams.apply {
                    behavior = AppBarLayout.ScrollingViewBehavior()
                }
            contentView.layoutParams = newParams
        }
    }
}
