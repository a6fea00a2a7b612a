/*
 * Contract for submitting an SMS code with a pay method, with the result returned through a
 * callback.
 */
package com.rs.dhb.view

import com.rs.dhb.pay.model.PayMethodsResult

interface PaySmsVerifier {

    fun submitSmsCode(
        smsCode: String,
        payMethod: PayMethodsResult.PayMethods,
        callback: (Boolean, String?) -> Unit
    )
}
