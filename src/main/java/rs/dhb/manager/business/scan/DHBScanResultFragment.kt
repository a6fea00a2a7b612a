package rs.dhb.manager.business.scan

import androidx.fragment.app.Fragment

/**
 * 扫码结果页: shown in the bottom panel of a [DHBScanActivity]. Each code read goes to
 * [onScanResult]; the fragment reports back through [scanListener]: onStart (a result is shown,
 * open the panel), onResult (a message, scan again), onStop (nothing to show, scan again),
 * onCancel (close the panel and scan again).
 */
abstract class DHBScanResultFragment : Fragment() {

    var scanListener: ScanListener? = null

    abstract fun onScanResult(code: String)
}
