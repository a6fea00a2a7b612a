/*
 * Decides whether a category item is the current selection by comparing its name with the last
 * entry of a title path. It also supplies the highlight drawable and text color for a selected
 * item. Both styling getters use application resources when ConfigHelper.isManngerLogin() is true
 * and skin-managed values otherwise.
 */
package com.rs.dhb.utils

import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.base.callback.StringListProvider
import com.rs.dhb.categry.model.CategoryResult
import com.rs.dhb.config.ConfigHelper

object CategoryUtils {

    @JvmStatic
    fun isCategoryInTitlePath(
        categoryItem: CategoryResult.CategoryItem,
        titlePath: ArrayList<String>?
    ): Boolean {
        // A null or empty path means there is no selection, so nothing matches.
        if (titlePath == null || titlePath.size <= 0) {
            return false
        }

        val select_last_status_name = titlePath[titlePath.size - 1]// 记录最后一级名称
        // An empty last entry never matches, even against an empty category name; for path
        // ["Food", "Fruit"] only an item named "Fruit" matches.
        return !TextUtils.isEmpty(select_last_status_name) && select_last_status_name == categoryItem.category_name
    }


    @JvmStatic
    val selectDrawableResId: Drawable?
        get() {
            return if (ConfigHelper.isManngerLogin()) {
                DhbApplication.getAppContext().resources.getDrawable(R.drawable.bg_m_category_item_select)
            } else {
                SkinManager.getInstance().drawableMap.get("skin_stroke_rect_middle")
            }
        }

    @JvmStatic
    val selectTvColor: Int
        get() {
            return if (ConfigHelper.isManngerLogin()) {
                DhbApplication.getAppContext().resources.getColor(R.color.common_m_default_blue)
            } else {
                SkinManager.getInstance()
                    .resolveColor(DhbApplication.getAppContext(), R.color.skin_logo)
            }

        }

    @JvmStatic
    fun matchesTitlePathCallback(
        titlePathListener: StringListProvider?,
        categoryItem: CategoryResult.CategoryItem
    ): Boolean {
        // A null provider counts as no match.
        return titlePathListener != null
                && isCategoryInTitlePath(categoryItem, titlePathListener.items)
    }
}
