/*
 * Opens the current company's privacy agreement page in an external viewer, passing the requested
 * type as a query parameter.
 */
package com.rs.dhb.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.rs.dhb.config.C

object PrivacyAgreementUtils {
    fun openPrivacyAgreement(activity: Activity, type: String?){
       val cUrl="${C.H5Url}/private/user-privacy-agreement.html?company_id=${
            C.getCurrentCompanyId()
        }&type=${type}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(cUrl))
        // NEW_TASK starts the viewer in its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            Log.e("PrivacyAgreementUtils", "processHyperLinkClick: 网页打开失败")
        }

    }
}
