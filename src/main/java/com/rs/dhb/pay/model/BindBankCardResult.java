/*
 * Maps a card-binding reply whose data carries a single bindID string, null unless set.
 */
package com.rs.dhb.pay.model;

public class BindBankCardResult {
    private BindBankCard data;

    public BindBankCard getData() {
        return data;
    }

    public void setData(BindBankCard data) {
        this.data = data;
    }

    public static class BindBankCard {
        private String bindID;

        public String getBindID() {
            return bindID;
        }

        public void setBindID(String bindID) {
            this.bindID = bindID;
        }
    }
}
