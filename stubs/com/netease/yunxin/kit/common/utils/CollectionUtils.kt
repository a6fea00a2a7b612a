// Stand-in for the NetEase IM UIKit's common collection helpers (not served by any registry).
package com.netease.yunxin.kit.common.utils

/**
 * Removes every element for which predicate is true; true when any was removed.
 */
fun <T> MutableIterable<T>.removeWhen(predicate: (T) -> Boolean): Boolean {
    var removed = false
    val iterator = iterator()
    while (iterator.hasNext()) {
        if (predicate(iterator.next())) {
            iterator.remove()
            removed = true
        }
    }
    return removed
}
