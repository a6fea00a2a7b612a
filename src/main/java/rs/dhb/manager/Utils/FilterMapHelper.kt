/*
 * Helpers for a filter map that stores a list of CommonKeyValueItem selections under each key. The
 * index finders map a selection back to a position in an option list by comparing value. The
 * readers return the first item or a joined name string for a key, and the writers store a list
 * under a key. Each map-taking method does nothing, or returns null, when the map is null.
 */
package rs.dhb.manager.Utils

import rs.dhb.manager.goods.model.CommonKeyValueItem

object FilterMapHelper {
    const val FILTER_SEPARATOR = "、"

    fun findIndexOfItem(goodsStatus: List<CommonKeyValueItem>, selectItem: CommonKeyValueItem?): LinkedHashSet<Int>? {
        try {
            val pos = LinkedHashSet<Int>()
            // Items match by value only. A null selectItem throws inside the try, so the method
            // returns null, as it also does when no option matches.
            val matchIndex = goodsStatus.indices.firstOrNull { goodsStatus[it].value == selectItem!!.value }
            if (matchIndex != null) {
                pos.add(matchIndex)
                return pos
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun findMatchingIndices(goodsStatus: List<CommonKeyValueItem>, selectItems: ArrayList<CommonKeyValueItem>?): LinkedHashSet<Int>? {
        try {
            val pos = LinkedHashSet<Int>()
            // Options are scanned in list order, so the earliest option that matches any selected
            // item wins: options a,b,c with selections c,b give {1}.
            for (i in goodsStatus.indices) {
                if (selectItems != null && selectItems.size > 0) {
                    for (k in selectItems) {
                        if (goodsStatus[i].value == k.value) {
                            // 只返回第一个匹配的位置
                            pos.add(i)
                            return pos
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getFirstItem(mFilterMap: LinkedHashMap<String, ArrayList<CommonKeyValueItem>>?, key: String): CommonKeyValueItem? {
        val list = mFilterMap?.get(key)
        return if (list != null && list.size > 0) list[0] else null
    }

    fun joinNames(mFilterMap: LinkedHashMap<String, ArrayList<CommonKeyValueItem>>?, key: String): String? {
        val list = mFilterMap?.get(key)
        return if (list != null && list.size > 0)
            // Names A and B give "A、B".
            list.map { it.name!! }.joinToString(FILTER_SEPARATOR)
        else null
    }

    fun putItems(mFilterMap: LinkedHashMap<String, ArrayList<CommonKeyValueItem>>?, key: String, list: ArrayList<CommonKeyValueItem>) {
        mFilterMap?.put(key, list)
    }

    fun putSelectedItems(mFilterMap: LinkedHashMap<String, ArrayList<CommonKeyValueItem>>?, selectPos: HashSet<Int>, goodsStatus: List<CommonKeyValueItem>, key: String) {
        val list = ArrayList<CommonKeyValueItem>()
        // The list follows the HashSet's iteration order, not the order of selection, and each
        // position must be a valid index into goodsStatus.
        selectPos.forEach { list.add(goodsStatus[it]) }
        mFilterMap?.put(key, list)
    }
}
