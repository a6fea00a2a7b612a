/*
 * Maps a reply whose data is a list of bank cards, each with a bank code, a name and a card number
 * plus a selected flag.
 */
package com.rs.dhb.pay.model;

import java.util.List;

public class BankCardResult {
    /**
     * The list stays null rather than empty unless it is set.
     */
    private List<BankCard> data;

    public List<BankCard> getData() {
        return data;
    }

    public void setData(List<BankCard> data) {
        this.data = data;
    }

    public static class BankCard {
        private String bankCode;
        private String bankName;
        private String cardNo;
        /**
         * A primitive boolean, so it reads false for each card unless the reply or setSelected
         * sets it.
         */
        private boolean selected;

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
