/*
 * Works out the handling fee and the fee-inclusive total for one payment method, and holds three
 * formatted strings: the rounded order amount, the fee, and the amount including the fee. Callers
 * pass the order amount and the chosen PayMethodsResult.PayMethods to getPaymentMethodFee, then
 * read the getters.
 */
package com.rs.dhb.pay.model;

import number.NumberUtils;

public class PaymentMethodFree {
    String payOrderNumValue;
    String paymentFeeAmountValue;
    String paymentFeeValue;

    public String getPayOrderNumValue() {
        return this.payOrderNumValue;
    }

    public String getPaymentFeeAmountValue() {
        return this.paymentFeeAmountValue;
    }

    public String getPaymentFeeValue() {
        return this.paymentFeeValue;
    }

    public void setPayOrderNumValue(String payOrderNumValue) {
        this.payOrderNumValue = payOrderNumValue;
    }

    public void setPaymentFeeAmountValue(String paymentFeeAmountValue) {
        this.paymentFeeAmountValue = paymentFeeAmountValue;
    }

    public void setPaymentFeeValue(String paymentFeeValue) {
        this.paymentFeeValue = paymentFeeValue;
    }

    /**
     * The null check runs first, so a null method returns false without being touched. With
     * hasHandlingFee true, paytype_value must be non-null.
     */
    public static boolean isOpenZhongjinPayMethodFee(PayMethodsResult.PayMethods checkData) {
        return checkData != null && checkData.isHasHandlingFee() && checkData.getPaytype_value().startsWith("Zhongjin");
    }

    public static PaymentMethodFree getPaymentMethodFee(String money, PayMethodsResult.PayMethods checkData) {
        PaymentMethodFree paymentMethodFree = new PaymentMethodFree();
        String total_fee = "" + NumberUtils.round(money, 2);
        paymentMethodFree.setPayOrderNumValue(total_fee);
        // A null method leaves both fee values null and sets only the rounded order amount.
        if (checkData == null) {
            return paymentMethodFree;
        }
        if (!checkData.isHasHandlingFee()) {
            paymentMethodFree.setPaymentFeeValue("0.00");
            paymentMethodFree.setPaymentFeeAmountValue(total_fee);
        } else {
            // rate is given per mille
            Double handlingFee = Double.valueOf(NumberUtils.divide(Double.valueOf("" + checkData.getHandlingFeeRate()).doubleValue(), 1000.0d, 8));
            // Worked case: money "100" with rate "6" gives 0.006 × 100 = 0.6, stored as "0.60",
            // and a total of "100.60".
            Double fee = NumberUtils.multiply(handlingFee, Double.valueOf("" + total_fee));
            paymentMethodFree.setPaymentFeeValue(NumberUtils.format(fee, 2));
            paymentMethodFree.setPaymentFeeAmountValue(NumberUtils.format(Double.valueOf(NumberUtils.add(fee.doubleValue(), Double.valueOf("" + money).doubleValue())), 2));
        }
        return paymentMethodFree;
    }
}
