/*
 * Mutable holder whose getData() returns one MessageSingle carrying a single content String; both
 * levels start null.
 */
package com.rs.dhb.message.model;

public class MessageSingleResult {
    private MessageSingle data;

    public MessageSingle getData() {
        return data;
    }

    public void setData(MessageSingle data) {
        this.data = data;
    }

    public static class MessageSingle {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
