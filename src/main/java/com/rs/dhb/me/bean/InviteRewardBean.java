/*
 * Holds an invite reward summary. RewardData carries invite_count, use_count and total_reward as
 * strings, plus client_list, a list of ClientListBean rows that each hold accounts_name,
 * client_name and create_date. Nothing here computes the counts from the list, so invite_count
 * need not equal client_list.size().
 */
package com.rs.dhb.me.bean;

import java.util.List;

public class InviteRewardBean {
    private RewardData data;

    public RewardData getData() {
        return data;
    }

    public void setData(RewardData data) {
        this.data = data;
    }

    public static class RewardData {
        /**
         * The counts are strings, so comparing them as text puts "10" before "9". Parse them
         * before comparing.
         */
        private String invite_count;
        private String use_count;
        private String total_reward;
        /**
         * This list is null rather than empty when it was never set, so callers that iterate it
         * must check for null first.
         */
        private List<ClientListBean> client_list;

        public String getInvite_count() {
            return invite_count;
        }

        public void setInvite_count(String invite_count) {
            this.invite_count = invite_count;
        }

        public String getUse_count() {
            return use_count;
        }

        public void setUse_count(String use_count) {
            this.use_count = use_count;
        }

        public String getTotal_reward() {
            return total_reward;
        }

        public void setTotal_reward(String total_reward) {
            this.total_reward = total_reward;
        }

        public List<ClientListBean> getClient_list() {
            return client_list;
        }

        public void setClient_list(List<ClientListBean> client_list) {
            this.client_list = client_list;
        }

        public static class ClientListBean {
            private String accounts_name;
            private String client_name;
            /**
             * create_date is kept as raw text, and no date parsing or format is applied here.
             */
            private String create_date;

            public String getAccounts_name() {
                return accounts_name;
            }

            public void setAccounts_name(String accounts_name) {
                this.accounts_name = accounts_name;
            }

            public String getClient_name() {
                return client_name;
            }

            public void setClient_name(String client_name) {
                this.client_name = client_name;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }
        }
    }
}
