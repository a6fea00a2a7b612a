/*
 * Nested holders for task list rows. WorkTaskResult and DataBean declare no fields, so only
 * ListBean carries data.
 */
package com.rs.dhb.shoppingcar.model;

public class WorkTaskResult {
    public static class DataBean {
        /**
         * A static class inside a static class, so it is created as new
         * WorkTaskResult.DataBean.ListBean() with no outer instance.
         */
        public static class ListBean {
            private String bill_name;
            private String job_no;
            private String job_task_name;
            private String job_task_no;
            /**
             * A primitive boolean, false on every new row until setSelected(true). Unlike the four
             * String fields, it is never null.
             */
            private boolean selected;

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

            public String getJob_task_name() {
                return job_task_name;
            }

            public void setJob_task_name(String job_task_name) {
                this.job_task_name = job_task_name;
            }

            public String getJob_task_no() {
                return job_task_no;
            }

            public void setJob_task_no(String job_task_no) {
                this.job_task_no = job_task_no;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
