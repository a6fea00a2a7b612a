package com.rs.dhb.integral.model;

import java.util.List;

public class IncomeAndExpenseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String count;
        private String integral_surplus;
        private int cpage;
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getIntegral_surplus() {
            return integral_surplus;
        }

        public void setIntegral_surplus(String integral_surplus) {
            this.integral_surplus = integral_surplus;
        }

        public int getCpage() {
            return cpage;
        }

        public void setCpage(int cpage) {
            this.cpage = cpage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String amount;
            private String data_type;
            private String integral_type;
            private String integral_type_name;
            private String pay_time;
            private String subtitle;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getData_type() {
                return data_type;
            }

            public void setData_type(String data_type) {
                this.data_type = data_type;
            }

            public String getIntegral_type() {
                return integral_type;
            }

            public void setIntegral_type(String integral_type) {
                this.integral_type = integral_type;
            }

            public String getIntegral_type_name() {
                return integral_type_name;
            }

            public void setIntegral_type_name(String integral_type_name) {
                this.integral_type_name = integral_type_name;
            }

            public String getPay_time() {
                return pay_time;
            }

            public void setPay_time(String pay_time) {
                this.pay_time = pay_time;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }
        }
    }
}
