/*
 * Activity base that reads paging state from the subclass's PageDataSource on every call, falling
 * back to base defaults when it is null, and caches views found by id until clearViewCache empties
 * the map.
 */
package rs.dhb.manager.base

import android.view.View
import paging.PageDataSource

abstract class MStandardFlowRefershActivity : MBaseRefershActivity() {
    private var viewCache = mutableMapOf<Int, View>()
    // Paging state of the shown list; null falls back to the base class defaults
    abstract fun getPageInfo(): PageDataSource?
    override fun getHasNextPageState(): Int {
        return getPageInfo()?.hasNextPage ?: MBaseRefershActivity.defaultHasNextPage()
    }

    override fun getLastPageState(): Int {
        return getPageInfo()?.lastPageId ?: MBaseRefershActivity.defaultLastPageId()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        // Only non-null lookups are cached, so an id with no view is searched again on each call.
        if (view == null) {
            view = findViewById(id)
            view?.let {
                viewCache[id] = it
            }
        }
        return view
    }
}
