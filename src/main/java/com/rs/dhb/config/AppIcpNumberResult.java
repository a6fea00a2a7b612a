package com.rs.dhb.config;

/**
 * Reply of getIcpNumber: the company's ICP filing number shown on the login page.
 */
public class AppIcpNumberResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String app_icp_number;

        public String getApp_icp_number() {
            return app_icp_number;
        }

        public void setApp_icp_number(String app_icp_number) {
            this.app_icp_number = app_icp_number;
        }
    }
}
