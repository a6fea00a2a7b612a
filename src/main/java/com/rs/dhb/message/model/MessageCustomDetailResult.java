/*
 * Models a detail response whose data holds one content string, stored as set with no parsing.
 * Both data and content are null until set.
 */
package com.rs.dhb.message.model;

public class MessageCustomDetailResult {
    private MessageCustomDetailData data;

    public MessageCustomDetailData getData() {
        return data;
    }

    public void setData(MessageCustomDetailData data) {
        this.data = data;
    }

    public static class MessageCustomDetailData {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
