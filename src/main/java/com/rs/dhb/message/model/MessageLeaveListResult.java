/*
 * Models a response whose data wraps msgPostList, a list of MessageLeaveLists entries, each with
 * content, a creation date and an is_manager flag, all strings.
 */
package com.rs.dhb.message.model;

import java.util.List;

public class MessageLeaveListResult {
    private MessageLeaveListData data;

    public MessageLeaveListData getData() {
        return data;
    }

    public void setData(MessageLeaveListData data) {
        this.data = data;
    }

    public static class MessageLeaveListData {
        /**
         * Null until set, which is distinct from an empty list.
         */
        private List<MessageLeaveLists> msgPostList;

        public List<MessageLeaveLists> getMsgPostList() {
            return msgPostList;
        }

        public void setMsgPostList(List<MessageLeaveLists> msgPostList) {
            this.msgPostList = msgPostList;
        }
    }

    public static class MessageLeaveLists {
        private String content;
        /**
         * Not parsed; its format is whatever the setter received.
         */
        private String create_date;
        /**
         * Held as text rather than a boolean, so code that tells entries apart by it must compare
         * the string and handle null.
         */
        private String is_manager;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getIs_manager() {
            return is_manager;
        }

        public void setIs_manager(String is_manager) {
            this.is_manager = is_manager;
        }
    }
}
