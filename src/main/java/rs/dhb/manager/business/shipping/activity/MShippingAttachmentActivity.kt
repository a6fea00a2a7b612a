/*
 * Hosts the attachment list of one shipping ticket and stacks further pages over it in the same
 * container. The list fragment reports its actions through the public callback: adding pushes an
 * upload page set up for business_ships, and opening pushes a viewer. Pushed pages are added, not
 * replaced, so the list keeps its state underneath. The title goes back to 附件 when the back stack
 * empties, whether Back is pressed or the page pops itself.
 */
package rs.dhb.manager.business.shipping.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rs.push.R
import com.rs.dhb.base.activity.DHBActivity
import com.rs.dhb.base.callback.DualCodeCallback
import rs.dhb.manager.order.activity.MOrderExtraFileFragment
import rs.dhb.manager.order.activity.MOrderUpdateFragment
import com.rs.dhb.order.activity.ShowExtraFragment

/**
 * 发货单附件: 列出附件(MOrderExtraFileFragment), 可新增(上传图片)和查看附件.
 * Extras: "ships_id" and "status" of the shipping ticket.
 */
class MShippingAttachmentActivity : DHBActivity() {

    /**
     * Lazy, so the lookup runs on first use, after setContentView.
     */
    private val titleTv by lazy { findViewById<TextView>(R.id.shipping_attachment_title) }

    /** 附件页的事件: 新增(REQUEST_ADD) 与查看(REQUEST_OPEN) */
    @JvmField
    val callback = DualCodeCallback { tag, _, data ->
        when (tag) {
            MOrderExtraFileFragment.REQUEST_ADD -> {
                // For REQUEST_ADD, data must be an array whose first element prints as an integer
                // and whose second is the text argument; a non-numeric first element makes toInt
                // throw.
                val args = data as Array<*>
                val update = MOrderUpdateFragment.newInstance(args[0].toString().toInt(), args[1].toString())
                update.setContentTable("business_ships")
                push(update, "新增附件")
            }
            // Any data is passed to the viewer as its string form.
            MOrderExtraFileFragment.REQUEST_OPEN -> push(ShowExtraFragment.newInstance(data.toString()), "附件")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_shipping_attachment)
        titleTv.text = "附件"
        findViewById<TextView>(R.id.shipping_attachment_back).setOnClickListener { onBackPressed() }
        // the pushed page (新增附件) pops itself after an upload: the list's title comes back with it
        supportFragmentManager.addOnBackStackChangedListener {
            // A count of 0 means only the list fragment is showing.
            if (supportFragmentManager.backStackEntryCount == 0) titleTv.text = "附件"
        }
        // The list is added only on first creation; after recreation the FragmentManager restores
        // it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // Missing extras are sent as empty strings.
            val data = hashMapOf<String, Any>(
                "id" to (intent.getStringExtra(EXTRA_SHIPS_ID) ?: ""),
                "status" to (intent.getStringExtra(EXTRA_STATUS) ?: "")
            )
            supportFragmentManager.beginTransaction()
                .replace(R.id.shipping_attachment_container, MOrderExtraFileFragment.newInstance(null, data, false, false))
                .commit()
        }
    }

    /**
     * The title doubles as the back-stack entry name.
     */
    private fun push(fragment: Fragment, title: String) {
        titleTv.text = title
        supportFragmentManager.beginTransaction()
            .add(R.id.shipping_attachment_container, fragment)
            .addToBackStack(title)
            .commit()
    }

    /**
     * Back pops one pushed page if there is one; only with an empty stack does it close the
     * activity.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            titleTv.text = "附件"
        } else {
            finish()
        }
    }

    companion object {
        const val EXTRA_SHIPS_ID = "ships_id"
        const val EXTRA_STATUS = "status"

        /**
         * status may be null; onCreate then reads it as an empty string.
         */
        fun start(context: Context, shipsId: String, status: String?) {
            context.startActivity(
                Intent(context, MShippingAttachmentActivity::class.java)
                    .putExtra(EXTRA_SHIPS_ID, shipsId)
                    .putExtra(EXTRA_STATUS, status)
            )
        }
    }
}
