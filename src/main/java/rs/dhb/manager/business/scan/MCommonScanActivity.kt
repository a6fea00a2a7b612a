/*
 * Opens a scan screen once camera permission is granted, passing the scene and optional filters as
 * intent extras, and turns those extras back into the fragment the screen shows. Both start
 * methods build the intent with createIntent and show the same permission prompt. If permission is
 * refused they show a toast, and the for-result variant also runs onDenied. The myFragment getter
 * must read the same keys that createIntent writes: scene, for_type and customer_sort.
 */
package rs.dhb.manager.business.scan

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.rs.dhb.permissions.PermissionHelper
import prefs.ToastUtils
import rs.dhb.manager.business.inboundOrder.fragment.MInboundScanFragment

class MCommonScanActivity : DHBScanActivity() {
    companion object {
        private fun createIntent(
            activity: Activity,
            scene: ScanScene,
            requestForType: String?,
            requestCustomerSort: Int?
        ) = Intent(activity, MCommonScanActivity::class.java).apply {
            // The enum is stored by name, and myFragment rebuilds it with ScanScene.valueOf.
            putExtra("scene", scene.name)
            // A null argument writes no extra, so the reader finds the key missing instead of
            // finding a stored null.
            requestForType?.let { putExtra("for_type", it) }
            requestCustomerSort?.let { putExtra("customer_sort", it) }
        }

        fun startScan(
            activity: Activity,
            scene: ScanScene,
            requestForType: String? = null,
            requestCustomerSort: Int? = null,
        ) = PermissionHelper.requestCameraPermission(
            activity,
            "该功能需要使用相机权限，如果不同意会导致软件无法进行扫码，拍摄商品图片，支付凭证等，是否同意?"
        ) { isPermissionGranted ->
            if (isPermissionGranted) {
                // This is a plain start, so no result comes back to the caller.
                activity.startActivity(createIntent(activity, scene, requestForType, requestCustomerSort))
            } else {
                ToastUtils.show(activity, "没有相机权限，请授予相机权限后重试")
            }
        }

        fun startScanForResult(
            activity: Activity,
            scene: ScanScene,
            launcher: ActivityResultLauncher<Intent>,
            requestForType: String? = null,
            requestCustomerSort: Int? = null,
            onDenied: (() -> Unit)? = null,
        ) = PermissionHelper.requestCameraPermission(
            activity,
            "该功能需要使用相机权限，如果不同意会导致软件无法进行扫码，拍摄商品图片，支付凭证等，是否同意?"
        ) { isPermissionGranted ->
            if (isPermissionGranted) {
                // The scan result goes to the caller's launcher callback.
                launcher.launch(createIntent(activity, scene, requestForType, requestCustomerSort))
            } else {
                ToastUtils.show(activity, "没有相机权限，请授予相机权限后重试")
                // This runs only on refusal, when the launcher's callback will never fire.
                onDenied?.invoke()
            }
        }
    }

    /**
     * The getter has no backing field, so each read builds a new fragment from the intent.
     */
    override val myFragment: DHBScanResultFragment
        get() {
            // A missing scene throws here, and an unknown name also throws from valueOf.
            val sce = intent.extras?.getString("scene") ?: throw IllegalArgumentException("scene is null")
            val scene =
                ScanScene.valueOf(sce)

            val requestTypeStr = intent.getStringExtra("for_type")

            // containsKey tells an absent sort apart from a stored 0, because getInt returns 0 for
            // a missing key.
            val requestCustomerSortForView = intent.extras?.run {
                if (containsKey("customer_sort")) {
                    getInt("customer_sort")
                } else {
                    null
                }
            }

            when (scene) {
                // All four scenes get the same fragment type, with an empty string and no order
                // builder, and differ only in the scene passed.
                ScanScene.INBOUND, ScanScene.OUTBOUND, ScanScene.INVENTORY, ScanScene.TRANSFER -> return MInboundScanFragment(
                    scene,
                    "",
                    builderFormOrderForViewModel = null,
                    requestTypeStr = requestTypeStr,
                    sortForView = requestCustomerSortForView
                )
            }
        }
}
