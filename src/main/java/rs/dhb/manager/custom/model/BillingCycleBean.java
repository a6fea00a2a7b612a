/*
 * Holds four billing-cycle values as strings and is nested in MCustomDetailData. It is
 * Serializable, so it can go into an Intent or Bundle extra as it stands.
 */
package rs.dhb.manager.custom.model;

import java.io.Serializable;

/**
 * 账期信息
 */
public class BillingCycleBean implements Serializable {
    /**
     * All values stay the strings as received. Nothing here parses or checks them as numbers, so
     * callers must convert them.
     */
    private String billing_cycle;
    private String credit_amount;
    private String residual_amount;
    private String overdue_days;

    public String getBilling_cycle() {
        return billing_cycle;
    }

    public void setBilling_cycle(String billing_cycle) {
        this.billing_cycle = billing_cycle;
    }

    public String getCredit_amount() {
        return credit_amount;
    }

    public void setCredit_amount(String credit_amount) {
        this.credit_amount = credit_amount;
    }

    public String getResidual_amount() {
        return residual_amount;
    }

    public void setResidual_amount(String residual_amount) {
        this.residual_amount = residual_amount;
    }

    public String getOverdue_days() {
        return overdue_days;
    }

    public void setOverdue_days(String overdue_days) {
        this.overdue_days = overdue_days;
    }
}
