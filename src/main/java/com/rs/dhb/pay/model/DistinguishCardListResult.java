/*
 * Maps a reply that pairs an account's details with its card entries. data carries the opening
 * bank, the e_account name and number, a service charge and a handling-fee flag, plus a list in
 * which each entry gives a card's bank name, number, owner, status and wl_id.
 */
package com.rs.dhb.pay.model;

import java.util.List;

public class DistinguishCardListResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String company_basic_open_bank;
        private String e_account_name;
        private String e_account_number;
        /**
         * list stays null rather than empty unless set, so a caller must check it before
         * iterating.
         */
        private List<ListBean> list;
        /**
         * The charge is kept as text, so a caller must parse it before any sum, and a null or
         * empty value cannot be parsed.
         */
        private String service_charge;
        /**
         * A primitive boolean, so it reads false when never set, while the String fields read
         * null.
         */
        private boolean has_handling_fee;

        public String getCompany_basic_open_bank() {
            return company_basic_open_bank;
        }

        public void setCompany_basic_open_bank(String company_basic_open_bank) {
            this.company_basic_open_bank = company_basic_open_bank;
        }

        public String getE_account_name() {
            return e_account_name;
        }

        public void setE_account_name(String e_account_name) {
            this.e_account_name = e_account_name;
        }

        public String getE_account_number() {
            return e_account_number;
        }

        public void setE_account_number(String e_account_number) {
            this.e_account_number = e_account_number;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getService_charge() {
            return service_charge;
        }

        public void setService_charge(String service_charge) {
            this.service_charge = service_charge;
        }

        public boolean isHas_handling_fee() {
            return has_handling_fee;
        }

        public void setHas_handling_fee(boolean has_handling_fee) {
            this.has_handling_fee = has_handling_fee;
        }

        /**
         * One card entry; all five fields are strings and any of them may be null.
         */
        public static class ListBean {
            private String bank_name;
            private String card_no;
            private String card_owner;
            private String status;
            private String wl_id;

            public String getBank_name() {
                return bank_name;
            }

            public void setBank_name(String bank_name) {
                this.bank_name = bank_name;
            }

            public String getCard_no() {
                return card_no;
            }

            public void setCard_no(String card_no) {
                this.card_no = card_no;
            }

            public String getCard_owner() {
                return card_owner;
            }

            public void setCard_owner(String card_owner) {
                this.card_owner = card_owner;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getWl_id() {
                return wl_id;
            }

            public void setWl_id(String wl_id) {
                this.wl_id = wl_id;
            }
        }
    }
}
