/*
 * Models a response whose data is a list of YckItem rows, each holding a name, an account name and
 * a balance, all as strings.
 */
package com.rs.dhb.me.bean;

import java.util.List;

public class YckListResult {
    private List<YckItem> data;

    public List<YckItem> getData() {
        return data;
    }

    public void setData(List<YckItem> data) {
        this.data = data;
    }

    /** 子账号预存款: a sub account (its name and login name) and the pre-deposit it holds. */
    public static class YckItem {
        private String name;
        private String accounts_name;
        /**
         * Unparsed text; totalling or formatting balances needs a numeric parse that handles null.
         */
        private String balance;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAccounts_name() {
            return accounts_name;
        }

        public void setAccounts_name(String accounts_name) {
            this.accounts_name = accounts_name;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
