/*
 * Models a response whose data wraps msgPost, a list of MessageFades entries, each with content,
 * an is_view flag and a post_title_id, all strings.
 */
package com.rs.dhb.message.model;

import java.util.List;

public class MessageFadeResult {
    private MessageFadeData data;

    public MessageFadeData getData() {
        return data;
    }

    public void setData(MessageFadeData data) {
        this.data = data;
    }

    public static class MessageFadeData {
        /**
         * Null until set, which is distinct from an empty list.
         */
        private List<MessageFades> msgPost;

        public List<MessageFades> getMsgPost() {
            return msgPost;
        }

        public void setMsgPost(List<MessageFades> msgPost) {
            this.msgPost = msgPost;
        }
    }

    public static class MessageFades {
        private String content;
        /**
         * Text rather than a boolean, so a viewed-state test must compare the string and allow for
         * null.
         */
        private String is_view;
        /**
         * A string id, not checked here for emptiness or uniqueness.
         */
        private String post_title_id;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIs_view() {
            return is_view;
        }

        public void setIs_view(String is_view) {
            this.is_view = is_view;
        }

        public String getPost_title_id() {
            return post_title_id;
        }

        public void setPost_title_id(String post_title_id) {
            this.post_title_id = post_title_id;
        }
    }
}
