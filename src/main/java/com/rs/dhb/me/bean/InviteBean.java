/*
 * Holds the content of an invitation share. One InviteDataBean carries the title, subtitle,
 * picture and share_link, the QR and per-channel share strings, a condition text, count and money
 * figures under his_ and your_ prefixes, and total_reward. Every value is a String with no parsing
 * or validation. Nothing is initialised, so each getter returns null until its setter runs.
 */
package com.rs.dhb.me.bean;

public class InviteBean {
    private InviteDataBean data;

    public InviteDataBean getData() {
        return data;
    }

    public void setData(InviteDataBean data) {
        this.data = data;
    }

    public static class InviteDataBean {
        private String title;
        private String subtitle;
        private String picture;
        private String share_link;
        /**
         * qrcode and qr_code are two independent fields. Setting one leaves the other untouched,
         * so a reader must use the one that was actually filled.
         */
        private String qrcode;
        private String qr_code;
        private String share_qq;
        private String share_wechat;
        private String condition;
        /**
         * Counts and money amounts are kept as strings, so any arithmetic or comparison needs
         * parsing first. Text such as an empty string will fail a numeric parse.
         */
        private String his_count;
        private String his_money;
        private String your_count;
        private String your_money;
        /**
         * total_reward is stored separately from the his_ and your_ money fields. Nothing here
         * derives it from them or checks that they agree.
         */
        private String total_reward;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getShare_link() {
            return share_link;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getQr_code() {
            return qr_code;
        }

        public void setQr_code(String qr_code) {
            this.qr_code = qr_code;
        }

        public String getShare_qq() {
            return share_qq;
        }

        public void setShare_qq(String share_qq) {
            this.share_qq = share_qq;
        }

        public String getShare_wechat() {
            return share_wechat;
        }

        public void setShare_wechat(String share_wechat) {
            this.share_wechat = share_wechat;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getHis_count() {
            return his_count;
        }

        public void setHis_count(String his_count) {
            this.his_count = his_count;
        }

        public String getHis_money() {
            return his_money;
        }

        public void setHis_money(String his_money) {
            this.his_money = his_money;
        }

        public String getYour_count() {
            return your_count;
        }

        public void setYour_count(String your_count) {
            this.your_count = your_count;
        }

        public String getYour_money() {
            return your_money;
        }

        public void setYour_money(String your_money) {
            this.your_money = your_money;
        }

        public String getTotal_reward() {
            return total_reward;
        }

        public void setTotal_reward(String total_reward) {
            this.total_reward = total_reward;
        }
    }
}
