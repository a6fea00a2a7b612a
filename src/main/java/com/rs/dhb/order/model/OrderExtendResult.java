/*
 * Holds a response whose data member carries one record of bill, job and job-task details plus
 * income figures and a passthrough value. All of them are kept as strings exactly as set, with no
 * parsing, validation or defaults, so any field may be null.
 */
package com.rs.dhb.order.model;

public class OrderExtendResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A plain record nested in the wrapper; each getter returns the stored value unchanged, so
     * null stays null.
     */
    public static class DataBean {
        private String bill_name;
        private String job_no;
        private String job_task_no;
        private String job_task_name;
        /**
         * The amount and its rate are plain strings here, so callers must parse them and handle
         * null or non-numeric text themselves.
         */
        private String income_with_tax;
        private String income_with_tax_rate;
        /**
         * Stored as text rather than as an enum or boolean, so callers compare its string value.
         */
        private String is_passthrough_enum;

        public String getBill_name() {
            return bill_name;
        }

        public void setBill_name(String bill_name) {
            this.bill_name = bill_name;
        }

        public String getJob_no() {
            return job_no;
        }

        public void setJob_no(String job_no) {
            this.job_no = job_no;
        }

        public String getJob_task_no() {
            return job_task_no;
        }

        public void setJob_task_no(String job_task_no) {
            this.job_task_no = job_task_no;
        }

        public String getJob_task_name() {
            return job_task_name;
        }

        public void setJob_task_name(String job_task_name) {
            this.job_task_name = job_task_name;
        }

        public String getIncome_with_tax() {
            return income_with_tax;
        }

        public void setIncome_with_tax(String income_with_tax) {
            this.income_with_tax = income_with_tax;
        }

        public String getIncome_with_tax_rate() {
            return income_with_tax_rate;
        }

        public void setIncome_with_tax_rate(String income_with_tax_rate) {
            this.income_with_tax_rate = income_with_tax_rate;
        }

        public String getIs_passthrough_enum() {
            return is_passthrough_enum;
        }

        public void setIs_passthrough_enum(String is_passthrough_enum) {
            this.is_passthrough_enum = is_passthrough_enum;
        }
    }
}
