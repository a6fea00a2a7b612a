/*
 * Callback contract for loading goods and categories, with separate success and failure handlers
 * for each list.
 */
package rs.dhb.manager.order.view

import com.rs.dhb.categry.model.CategoryResult
import com.rs.dhb.daggerbase.BaseView
import rs.dhb.manager.goods.model.MGoodsResult

/**
 * Only onGoodsLoaded and onCategoryError must be implemented. The other two handlers do nothing by
 * default.
 */
interface GoodsCategoryView : BaseView {
    // 商品列表加载成功
    fun onGoodsLoaded(data: MGoodsResult.MGoodsData?)
    
    // 分类列表加载成功
    fun onCategoryLoaded(data: CategoryResult.CategoryData?) {
        // Default implementation
    }

    // 商品列表加载失败
    fun onGoodsError(obj: Any?) {
        // Default implementation
    }

    // 分类列表加载失败
    fun onCategoryError(obj: Any?)
}
