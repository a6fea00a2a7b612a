/*
 * Decides whether an order qualifies for integral or rebate. Each check needs every on-switch it
 * reads to be "T", the order total to reach the rule's order threshold, and the balance to reach
 * the rule's balance threshold. Integral also needs the client's own switch and a count of at
 * least 1.
 */
package com.rs.dhb.shoppingcar.present;

import com.rs.dhb.shoppingcar.model.IntegralResult;
import com.rs.dhb.shoppingcar.model.RebateResult;

import number.NumberUtils;

public class RewardRules {
    public static Boolean isIntegralEligible(IntegralResult.DataBean bean, double count, double total) {
        // The order threshold is a string parsed by NumberUtils, so a threshold of "100" with a
        // total of 99.5 fails. This method returns a boxed Boolean, while isRebateEligible returns
        // a primitive.
        return "T".equals(bean.getApp_enable()) //控制平台开关
                && "T".equals(bean.getClient_integral_status())   //控制用户开关
                && "T".equals(bean.getRule().getStatus()) //控制规则的开关
                && total >= NumberUtils.toDouble(bean.getRule().getOrder_threshold_value())//控制满多少钱发
                && bean.getIntegral_balance() >= bean.getRule().getBalance_threshold_value()
                && count >= 1;
    }

    public static boolean isRebateEligible(RebateResult.DataBean bean, double count, double total) {
        return "T".equals(bean.getApp_enable())
                && "T".equals(bean.getRule().getStatus())
                && total >= NumberUtils.toDouble(bean.getRule().getOrder_threshold_value())//控制满多少钱发
                && bean.getRebate_balance() >= bean.getRule().getBalance_threshold_value();
    }
}
