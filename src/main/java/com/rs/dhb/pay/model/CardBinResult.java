/*
 * Maps a card lookup reply whose data gives a bank name, a bank code and a card type, all as
 * strings.
 */
package com.rs.dhb.pay.model;

public class CardBinResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String bank_name;
        private String bank_code;
        /**
         * card_type is kept as raw text; this class reads no meaning into its values.
         */
        private String card_type;

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_code() {
            return bank_code;
        }

        public void setBank_code(String bank_code) {
            this.bank_code = bank_code;
        }

        public String getCard_type() {
            return card_type;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }
    }
}
