/*
 * Models a response whose data wraps msgAfficheList, a list of MessageCustoms entries, each with
 * an affiche_notice_id, a title and an is_view flag, all strings.
 */
package com.rs.dhb.message.model;

import java.util.List;

public class MessageCustomResult {
    private MessageCustomData data;

    public MessageCustomData getData() {
        return data;
    }

    public void setData(MessageCustomData data) {
        this.data = data;
    }

    public static class MessageCustomData {
        /**
         * Null until set, which is distinct from an empty list.
         */
        private List<MessageCustoms> msgAfficheList;

        public List<MessageCustoms> getMsgAfficheList() {
            return msgAfficheList;
        }

        public void setMsgAfficheList(List<MessageCustoms> msgAfficheList) {
            this.msgAfficheList = msgAfficheList;
        }
    }

    public static class MessageCustoms {
        /**
         * A string id, not checked here for emptiness or uniqueness.
         */
        private String affiche_notice_id;
        private String title;
        /**
         * A string rather than a boolean, so a viewed-state check must compare its text and handle
         * null.
         */
        private String is_view;

        public String getAffiche_notice_id() {
            return affiche_notice_id;
        }

        public void setAffiche_notice_id(String affiche_notice_id) {
            this.affiche_notice_id = affiche_notice_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIs_view() {
            return is_view;
        }

        public void setIs_view(String is_view) {
            this.is_view = is_view;
        }
    }
}
