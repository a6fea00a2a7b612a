/*
 * Requests the invoice list of one client and invoice type from FinanceInfo getList. It shows a
 * loading dialog first, and InvoiceCallback delivers the parsed result.
 */
package com.rs.dhb.me.present

import android.content.Context
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.config.C
import com.rs.dhb.me.bean.MyInvoiceResult
import com.rs.dhb.tools.net.ZenviDexNet
import com.zenvidex.dhbplugin.view.LoadingDialog

class InvoicePresenter {

    fun loadInvoices(context: Context, mInvoiceType: String, clientId: String, callBack: (MyInvoiceResult?) -> Unit) {

        LoadingDialog.show(context, null)
        // The request fields go in a nested map under "val", next to the "c" and "a" routing keys.
        val valWork = HashMap<String, String>()
        valWork["invoice_type"] = mInvoiceType
        valWork["client_id"] = clientId
        val skey = AppUtils.extraStringTwo
        valWork["skey"] = skey

        val post = HashMap<String, Any>()
        post["c"] = "FinanceInfo"
        post["a"] = "getList"
        post["val"] = valWork

        // Posts to C.BaseUrl with request type 1051, and the error handling is done inside
        // ZenviDexNet.
        ZenviDexNet.doPostWithHandleError(context, InvoiceCallback(callBack), C.BaseUrl, 1051, post)
    }

}
