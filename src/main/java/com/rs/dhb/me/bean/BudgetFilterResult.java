/*
 * Holds the option lists for a budget filter. A top-level result wraps one BudgetFilterData, which
 * carries four lists of BudgetFilterType name/value pairs, one list per filter dimension. The
 * classes only store and return references. No field is initialised, so data and every list stay
 * null until a setter runs.
 */
package com.rs.dhb.me.bean;

import java.util.List;

public class BudgetFilterResult {
    private BudgetFilterData data;

    public BudgetFilterData getData() {
        return data;
    }

    public void setData(BudgetFilterData data) {
        this.data = data;
    }

    /**
     * Each getter returns the same list reference that was set, so changes made through a getter's
     * result are seen by every later reader of this object.
     */
    public static class BudgetFilterData {
        private List<BudgetFilterType> incexp_id;
        private List<BudgetFilterType> type_id;
        private List<BudgetFilterType> rebate_incexp_id;
        private List<BudgetFilterType> rebate_record_status;

        public List<BudgetFilterType> getIncexp_id() {
            return incexp_id;
        }

        public void setIncexp_id(List<BudgetFilterType> incexp_id) {
            this.incexp_id = incexp_id;
        }

        public List<BudgetFilterType> getType_id() {
            return type_id;
        }

        public void setType_id(List<BudgetFilterType> type_id) {
            this.type_id = type_id;
        }

        public List<BudgetFilterType> getRebate_incexp_id() {
            return rebate_incexp_id;
        }

        public void setRebate_incexp_id(List<BudgetFilterType> rebate_incexp_id) {
            this.rebate_incexp_id = rebate_incexp_id;
        }

        public List<BudgetFilterType> getRebate_record_status() {
            return rebate_record_status;
        }

        public void setRebate_record_status(List<BudgetFilterType> rebate_record_status) {
            this.rebate_record_status = rebate_record_status;
        }
    }

    /**
     * Holds one option pair. name and value are separate strings, and nothing checks that either
     * is non-null or non-empty.
     */
    public static class BudgetFilterType {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
