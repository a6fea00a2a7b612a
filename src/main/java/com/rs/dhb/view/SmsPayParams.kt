package com.rs.dhb.view

import com.rs.dhb.pay.model.PayMethodsResult
import java.io.Serializable

/**
 * What the SMS code dialog of a payment shows: the pay method (its icon and name).
 */
class SmsPayParams private constructor(val payMethods: PayMethodsResult.PayMethods?) : Serializable {

    class SmsPayParamsBuilder {
        private var payMethods: PayMethodsResult.PayMethods? = null

        fun setPayMethods(payMethods: PayMethodsResult.PayMethods?): SmsPayParamsBuilder {
            this.payMethods = payMethods
            return this
        }

        fun build(): SmsPayParams = SmsPayParams(payMethods)
    }
}
