/*
 * Fans an activity result out to registered clients; the dispatcher creates its list on the first
 * addCallback and reports whether any enabled client handled the result.
 */
package rs.dhb.manager.business.inboundOrder.utils

import android.content.Intent

interface ActivityResultHost {

    interface ActivityResultClient {
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

        fun isEnable(): Boolean = true
    }

    interface ActivityResultDispatcher {

        var callbacks: MutableList<ActivityResultClient>?

        fun addCallback(client: ActivityResultClient) {
            if (callbacks == null) {
                callbacks = ArrayList()
            }
            callbacks!!.add(client)
        }

        fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            // map runs before any, so every enabled client gets the result even after one returns
            // true; with no list the result is false.
            return callbacks?.filter { it.isEnable() }?.map {
                it.handleActivityResult(requestCode, resultCode, data)
            }?.any { it } ?: false
        }
    }
}
