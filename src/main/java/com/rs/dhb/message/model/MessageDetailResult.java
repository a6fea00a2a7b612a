/*
 * Models a response whose data wraps msgSystem, a list of MessageDetails entries, each with a
 * document title, a sys_notice_id and an is_view flag, all strings.
 */
package com.rs.dhb.message.model;

import java.util.List;

public class MessageDetailResult {
    private MessageDetailData data;

    public MessageDetailData getData() {
        return data;
    }

    public void setData(MessageDetailData data) {
        this.data = data;
    }

    public static class MessageDetailData {
        /**
         * Null until set, which is distinct from an empty list.
         */
        private List<MessageDetails> msgSystem;

        public List<MessageDetails> getMsgSystem() {
            return msgSystem;
        }

        public void setMsgSystem(List<MessageDetails> msgSystem) {
            this.msgSystem = msgSystem;
        }
    }

    public static class MessageDetails {
        private String document_title;
        /**
         * A string id, not checked here for emptiness or uniqueness.
         */
        private String sys_notice_id;
        /**
         * Text rather than a boolean, so a viewed-state test must compare the string and allow for
         * null.
         */
        private String is_view;

        public String getDocument_title() {
            return document_title;
        }

        public void setDocument_title(String document_title) {
            this.document_title = document_title;
        }

        public String getSys_notice_id() {
            return sys_notice_id;
        }

        public void setSys_notice_id(String sys_notice_id) {
            this.sys_notice_id = sys_notice_id;
        }

        public String getIs_view() {
            return is_view;
        }

        public void setIs_view(String is_view) {
            this.is_view = is_view;
        }
    }
}
