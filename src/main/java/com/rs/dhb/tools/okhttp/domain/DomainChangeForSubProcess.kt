package com.rs.dhb.tools.okhttp.domain

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log

import com.netease.nimlib.sdk.util.NIMUtil
import com.rs.dhb.base.app.DhbApplication

/**
 * A [BroadcastReceiver] for receiving domain change events across different processes.
 * Domain changes are sent as broadcasts and applied in the ":manager" process.
 */
class DomainChangeForSubProcess : BroadcastReceiver() {

    companion object {
        const val RECEIVER_FILTER_ACTION = "com.rs.bhjkyy.com.DomainChangeBroadcast"

        /**
         * Registers the [DomainChangeForSubProcess] broadcast receiver.
         *
         * It registers the receiver only in the ":manager" process.
         *
         * @param application The application instance.
         */
        fun registerReceiver(application: DhbApplication) {
            // Get the current process name. This is to differentiate between the main process
            // and sub-processes.
            val processName = NIMUtil.getProcessName(application)
            if ("com.rs.bhjkyy.com:manager" == processName) {
                val intentFilter = IntentFilter(RECEIVER_FILTER_ACTION)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    application.registerReceiver(
                        DomainChangeForSubProcess(),
                        intentFilter,
                        Context.RECEIVER_NOT_EXPORTED
                    )
                } else {
                    application.registerReceiver(DomainChangeForSubProcess(), intentFilter)
                }
            }
        }

        /**
         * Sends a domain change event to other processes.
         *
         * This method creates a broadcast intent with the new [DomainModel] and sends it.
         *
         * @param domainModel The new domain model to be propagated.
         */
        @JvmStatic
        fun sendDomainChange(domainModel: DomainModel) {
            val intent = Intent(RECEIVER_FILTER_ACTION)
            intent.setPackage(DhbApplication.instance.packageName)
            intent.putExtra("domain", domainModel)
            DhbApplication.instance.sendBroadcast(intent)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && RECEIVER_FILTER_ACTION == intent.action) {
            val serializable = intent.getSerializableExtra("domain")
            val domainModel = if (serializable is DomainModel) serializable else null
                ?: return
            try {
                DomainManager.updateDomains(domainModel)
            } catch (e: IllegalArgumentException) {
                Log.e("multi_domain", "onReceive: " + e.message)
            }
        }
    }
}
