/*
 * Wraps the reply for share-payment content. The top level holds a code, a message and an
 * is_success value. The data block holds the payment order and amount, plus the user, title, text,
 * picture, link and QR-code link used for sharing. Every field here is a String, so is_success
 * must be compared as text rather than tested as a boolean, and the amount must be parsed before
 * any arithmetic.
 */
package rs.dhb.manager.order.model;

/**
 * 分享收款内容
 */
public class MSharePayContentBean {
    private String code;
    private String message;
    /**
     * Unlike MSubmitReturnModel, where is_success is a boolean inside data, here it is a top-level
     * String.
     */
    private String is_success;
    /**
     * Null when no data was set, so check it before reading any share field.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIs_success() {
        return is_success;
    }

    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String pay_order;
        /**
         * Amount is held as text, e.g. "99.50", so convert it to a number before computing with
         * it.
         */
        private String pay_amount;
        private String share_user;
        private String share_title;
        private String share_content;
        private String share_picture;
        /**
         * share_url and share_url_qrcode are separate strings; neither is derived from the other
         * here.
         */
        private String share_url;
        private String share_url_qrcode;

        public String getPay_order() {
            return pay_order;
        }

        public void setPay_order(String pay_order) {
            this.pay_order = pay_order;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public String getShare_user() {
            return share_user;
        }

        public void setShare_user(String share_user) {
            this.share_user = share_user;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_picture() {
            return share_picture;
        }

        public void setShare_picture(String share_picture) {
            this.share_picture = share_picture;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_url_qrcode() {
            return share_url_qrcode;
        }

        public void setShare_url_qrcode(String share_url_qrcode) {
            this.share_url_qrcode = share_url_qrcode;
        }
    }
}
