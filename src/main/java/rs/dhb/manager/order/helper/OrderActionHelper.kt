/*
 * Opens the online cart screen after a cart sync. showConfirmDialog hands
 * GoodsCartManager.syncMergedCart one CartOpenAction, which calls
 * OrderModifyCache.clearOnlineCache and then starts MOnLineCartActivity. It passes this action
 * once directly, and once wrapped in a ConditionalCallback that reruns it only when backKey was
 * true.
 */
package rs.dhb.manager.order.helper

import android.app.Activity
import org.jetbrains.anko.startActivity
import rs.dhb.manager.Utils.GoodsCartManager
import rs.dhb.manager.Utils.OrderModifyCache
import rs.dhb.manager.order.activity.MOnLineCartActivity

object OrderActionHelper {

    fun showConfirmDialog(backKey: Boolean = false, context: Activity) {
        val cartOpenAction = CartOpenAction(context)
        GoodsCartManager().syncMergedCart(
            context,
            cartOpenAction,
            ConditionalCallback(backKey, cartOpenAction)
        )
    }

    private class CartOpenAction(
        private val activity: Activity
    ) : () -> Unit {
        override fun invoke() {
            OrderModifyCache.clearOnlineCache()
            startCartActivity(activity)
        }
    }

    private class ConditionalCallback(
        private val backKey: Boolean,
        private val onCartClick: () -> Unit
    ) : (Int, Any?) -> Unit {

        override fun invoke(type: Int, obj: Any?) {
            runIfEnabled(type, obj)
        }

        fun runIfEnabled(type: Int, obj: Any?) {
            // type and obj are ignored. With the default backKey = false, this callback does
            // nothing.
            if (backKey) {
                onCartClick.invoke()
            }
        }
    }

    private fun startCartActivity(activity: Activity) {
        activity.startActivity<MOnLineCartActivity>()
    }
}
