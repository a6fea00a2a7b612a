/*
 * A scanning screen that passes each decoded code to a result fragment shown in a bottom panel.
 * The fragment is taken from myFragment on the first successful scan and kept for later ones. Its
 * ScanListener callbacks either open the panel or resume scanning. Closing the panel hides it and
 * restarts the scanner.
 */
package rs.dhb.manager.business.scan

import android.os.Bundle
import android.view.View
import com.rs.dhb.goods.activity.HwScanQRCodeActivity
import com.rs.push.R
import prefs.ToastUtils

/**
 * 扫码页(管理端业务): keeps scanning; each code read goes to the result fragment that the
 * subclass supplies in [myFragment], shown in the bottom panel. Closing the panel (关闭, Back or
 * the fragment's onCancel) resumes scanning.
 */
abstract class DHBScanActivity : HwScanQRCodeActivity() {

    /**
     * Read only once, on the first successful scan after creation; the result is then cached in
     * resultFragment.
     */
    abstract val myFragment: DHBScanResultFragment

    private var resultFragment: DHBScanResultFragment? = null
    private var bottomPanel: View? = null

    private val listener = object : ScanListener {
        // A plain message is shown as a toast and scanning resumes without opening the panel.
        override fun onResult(result: String) {
            ToastUtils.show(this@DHBScanActivity, result)
            restartScan()
        }

        override fun onStart() {
            bottomPanel?.visibility = View.VISIBLE
        }

        override fun onStop() {
            restartScan()
        }

        override fun onCancel() {
            closePanel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomPanel = findViewById(R.id.id_fragment_dialog_scan_bottom_view_father)
        // The view id comes from another R class and the view may be absent, so the listener is
        // set through a null-safe call.
        findViewById<View>(com.rs.bhjkyy.com.R.id.closeTv)?.setOnClickListener { closePanel() }
    }

    override fun onScanSuccess(result: String) {
        super.onScanSuccess(result)
        // commitNow attaches the fragment synchronously, so it is added before onScanResult is
        // called on it below.
        val fragment = resultFragment ?: myFragment.also {
            resultFragment = it
            it.scanListener = listener
            supportFragmentManager.beginTransaction()
                .replace(R.id.id_fragment_dialog_scan_bottom_view, it)
                .commitNow()
        }
        fragment.onScanResult(result)
    }

    private fun closePanel() {
        bottomPanel?.visibility = View.GONE
        restartScan()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While the panel is open, Back only closes it and resumes scanning; otherwise it leaves
        // the screen.
        if (bottomPanel?.visibility == View.VISIBLE) {
            closePanel()
            return
        }
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }
}
