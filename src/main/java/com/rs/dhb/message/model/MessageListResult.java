/*
 * Mutable holder for a list of message rows. getData() leads to MessageListData, whose
 * getMsgArray() holds MessageListItem entries. No field is initialized and nothing here fills
 * them, so a reader walking getData().getMsgArray() checks each step for null.
 */
package com.rs.dhb.message.model;

import java.util.List;

public class MessageListResult {
    private MessageListData data;

    public MessageListData getData() {
        return data;
    }

    public void setData(MessageListData data) {
        this.data = data;
    }

    public static class MessageListData {
        /**
         * Null until setMsgArray runs, and a null list and an empty list are different states to a
         * reader.
         */
        private List<MessageListItem> msgArray;

        public List<MessageListItem> getMsgArray() {
            return msgArray;
        }

        public void setMsgArray(List<MessageListItem> msgArray) {
            this.msgArray = msgArray;
        }
    }

    public static class MessageListItem {
        private String content;
        /**
         * count is a String, not a number, so callers parse it before any arithmetic and handle
         * null or non-numeric text themselves.
         */
        private String count;
        private String title;
        private String title_value;
        /**
         * Primitive int, so it reads 0 when never set, unlike the String fields here, which read
         * null.
         */
        private int iconId;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_value() {
            return title_value;
        }

        public void setTitle_value(String title_value) {
            this.title_value = title_value;
        }

        public int getIconId() {
            return iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }
    }
}
