package logging

import android.util.Log

/**
 * Keeps the last pages and list requests the manager and H5 screens opened (urls, order filters),
 * and writes them to the log on flush. One shared instance.
 */
class UrlLogger private constructor() {

    private val entries = ArrayDeque<String>()

    @Synchronized
    private fun add(entry: String) {
        entries.addLast(entry)
        while (entries.size > MAX_ENTRIES) {
            entries.removeFirst()
        }
    }

    /** A page url that was opened */
    fun log(url: String?) {
        add("url: $url")
    }

    /** The filters a list was opened with */
    fun record(params: Map<*, *>?) {
        add("params: $params")
    }

    /** Writes the kept entries to the log and forgets them */
    @Synchronized
    fun flush() {
        while (entries.isNotEmpty()) {
            Log.d(TAG, entries.removeFirst())
        }
    }

    companion object {
        private const val TAG = "UrlLogger"
        private const val MAX_ENTRIES = 50

        @JvmField
        val INSTANCE = UrlLogger()

        @JvmField
        val instance = INSTANCE

        @JvmField
        val logger = INSTANCE

        /** An order list request */
        fun logger_HttpTag_OrderList() {
            INSTANCE.add("http: OrderList")
        }
    }
}
