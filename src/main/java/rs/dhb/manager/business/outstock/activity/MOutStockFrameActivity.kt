/*
 * Base screen for the out-stock pages. On creation it applies the ScreenUtils status bar settings
 * and subscribes to the event bus; subclasses override onPageRefresh to react to PageRefreshEvent
 * posts.
 */
package rs.dhb.manager.business.outstock.activity

import android.os.Bundle
import com.rs.dhb.base.activity.DHBActivity
import com.rs.dhb.utils.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import rs.dhb.manager.Utils.ScreenUtils
import rs.dhb.manager.business.common.model.event.PageRefreshEvent

open class MOutStockFrameActivity : DHBActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenUtils.applyStatusBar(this)
        ScreenUtils.setLightStatusBar(this, true)
        // Registration is needed for @Subscribe methods to be called at all, and it is paired with
        // unregister in onDestroy so a destroyed activity stops receiving events.
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    // Receives page refresh events; does nothing here
    @Subscribe
    open fun onPageRefresh(event: PageRefreshEvent) {
    }
}
