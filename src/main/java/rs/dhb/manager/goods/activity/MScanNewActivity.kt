/*
 * Launches a scan screen for the manager side, carrying an optional customer.
 * requestCameraThenScan asks for camera permission with a rationale message. It then either starts
 * this activity with the customer as an intent extra or shows a toast. onCreate reads the customer
 * back into mCustomer. createFragment supplies MScanGoodsListFragment in place of the base class's
 * list fragment.
 */
package rs.dhb.manager.goods.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.rs.dhb.goods.activity.ScanGoodsListFragment
import com.rs.dhb.goods.activity.ScanNewActivity
import com.rs.dhb.permissions.PermissionHelper
import prefs.ToastUtils
import rs.dhb.manager.home.model.CommonMCustom

class MScanNewActivity : ScanNewActivity() {

    /**
     * Stays null when the intent has no customer extra or holds another type, because the as? cast
     * yields null rather than throwing.
     */
    var mCustomer: CommonMCustom? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val param = intent?.getSerializableExtra(EXTRA_CUSTOMER)
        mCustomer = param as? CommonMCustom
    }

    override fun createFragment(): ScanGoodsListFragment {
        return MScanGoodsListFragment()
    }

    companion object {
        private const val EXTRA_CUSTOMER = "extra_customer"
        /**
         * Since startScanActivity is private, this is the only shown way to open the screen, and
         * it opens only after permission is granted.
         */
        fun requestCameraThenScan(
                activity: Activity,
                custom: CommonMCustom? = null
        ) {
            PermissionHelper.requestCameraPermission(
                    activity,
                    "该功能需要使用相机权限，如果不同意会导致软件无法进行扫码，拍摄商品图片，支付凭证等，是否同意?"
            ) { isOk ->
                startScanActivity(activity, custom, isOk)
            }
        }

        private fun startScanActivity(activity: Activity, custom: CommonMCustom?, isOk: Boolean) {
            if (isOk) {
                activity.startActivity(
                        Intent(activity, MScanNewActivity::class.java).apply {
                            // A null customer is still put, so onCreate reads null back.
                            putExtra(EXTRA_CUSTOMER, custom)
                        }
                )
            } else {
                ToastUtils.showToast(activity, "没有相机权限，请授予相机权限后重试")
            }
        }
    }
}
