/*
 * Data holder for a red-pack receive reply: a data object with is_follow and nickname, both plain
 * strings.
 */
package com.rs.dhb.redpack.model;

public class RedPackReceiveSuccessResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Text, not a boolean, so a check compares strings and must allow for null.
         */
        private String is_follow;
        private String nickname;

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
