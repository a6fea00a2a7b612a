/*
 * Once the context's activity is still alive, either syncs the merged cart for a manager login or
 * reloads the cart when CartManager.getCartRequests() is non-empty; any exception is printed and
 * not rethrown.
 */
package data.dhb

import android.content.Context
import com.rs.dhb.config.ConfigHelper
import com.rs.dhb.goods.present.CartLoader
import network.NetworkCallback
import prefs.ActivityHelper
import rs.dhb.manager.Utils.GoodsCartManager

/**
 * 草稿同步辅助类
 */
class DraftSyncHelper {

    /**
     * 管理端登录时同步合并购物车；否则存在购物车草稿时加载购物车。
     */
    fun syncDraftIfNeeded(context: Context) {
        try {
            // Returning early keeps cart work away from a destroyed activity.
            if (ActivityHelper.isActivityDestroyed(context)) return

            if (ConfigHelper.isManngerLogin()) {
                GoodsCartManager().syncMergedCart(context, {}, null)
            } else {
                if (CartManager.getCartRequests().size > 0) {
                    // The callback ignores both outcomes, so a load failure is silent.
                    CartLoader.loadCart(context, object : NetworkCallback {
                        override fun networkSuccess(type: Int, `object`: Any) {
                        }

                        override fun networkFailure(type: Int, `object`: Any) {
                        }
                    }, true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
