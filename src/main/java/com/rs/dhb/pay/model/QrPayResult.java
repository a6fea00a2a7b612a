/*
 * Maps a QR pay reply: an action time at the top level, and data holding the links and QR content
 * to show, the expiry as text and as a number, the pay serial and transaction ids, and the raw
 * response body.
 */
package com.rs.dhb.pay.model;

public class QrPayResult {
    private String action_time;
    private DataBean data;

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each String field stays null unless set, so a reply may fill any of the link or QR fields
     * and leave the others empty.
     */
    public static class DataBean {
        private String appletUrl;
        private String codeUrl;
        private String expireTimeText;
        /**
         * An int, so it reads 0 when never set, unlike the String fields, which read null.
         */
        private int expireTimestamp;
        private String pay_sn;
        private String qrcodeContent;
        private String responseBody;
        private String trans_id;

        public String getAppletUrl() {
            return appletUrl;
        }

        public void setAppletUrl(String appletUrl) {
            this.appletUrl = appletUrl;
        }

        public String getCodeUrl() {
            return codeUrl;
        }

        public void setCodeUrl(String codeUrl) {
            this.codeUrl = codeUrl;
        }

        public String getExpireTimeText() {
            return expireTimeText;
        }

        public void setExpireTimeText(String expireTimeText) {
            this.expireTimeText = expireTimeText;
        }

        public int getExpireTimestamp() {
            return expireTimestamp;
        }

        public void setExpireTimestamp(int expireTimestamp) {
            this.expireTimestamp = expireTimestamp;
        }

        public String getPay_sn() {
            return pay_sn;
        }

        public void setPay_sn(String pay_sn) {
            this.pay_sn = pay_sn;
        }

        public String getQrcodeContent() {
            return qrcodeContent;
        }

        public void setQrcodeContent(String qrcodeContent) {
            this.qrcodeContent = qrcodeContent;
        }

        public String getResponseBody() {
            return responseBody;
        }

        public void setResponseBody(String responseBody) {
            this.responseBody = responseBody;
        }

        public String getTrans_id() {
            return trans_id;
        }

        public void setTrans_id(String trans_id) {
            this.trans_id = trans_id;
        }
    }
}
