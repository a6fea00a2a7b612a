/*
 * Holds the data part of a response with three strings: a QR code URL, a mobile website URL and a
 * new-version value. Each has a plain getter and setter, and nothing is derived or checked.
 */
package com.rs.dhb.me.bean;

public class AboutDHBResult {
    private AboutDHBData data;

    public AboutDHBData getData() {
        return data;
    }

    public void setData(AboutDHBData data) {
        this.data = data;
    }

    /**
     * Field names keep the snake_case keys of the data they carry; each value stays null until it
     * is set.
     */
    public static class AboutDHBData {
        private String qr_code_url;
        private String mobile_website_url;
        private String new_version;

        public String getQr_code_url() {
            return qr_code_url;
        }

        public void setQr_code_url(String qr_code_url) {
            this.qr_code_url = qr_code_url;
        }

        public String getMobile_website_url() {
            return mobile_website_url;
        }

        public void setMobile_website_url(String mobile_website_url) {
            this.mobile_website_url = mobile_website_url;
        }

        public String getNew_version() {
            return new_version;
        }

        public void setNew_version(String new_version) {
            this.new_version = new_version;
        }
    }
}
