/*
 * Models an activity-message response: data wraps msgOrders, a list of ActivityMessage entries.
 * Each entry has content, a content id, a content type, a creation date and a data type, all
 * strings. Nothing here interprets content_type or data_type, so code that branches on them must
 * compare the raw strings and allow for null.
 */
package com.rs.dhb.message.model;

import java.util.List;

public class ActivityMessageResult {
    private ActivityMessageData data;

    public ActivityMessageData getData() {
        return data;
    }

    public void setData(ActivityMessageData data) {
        this.data = data;
    }

    public static class ActivityMessageData {
        /**
         * Null when never set, which is distinct from an empty list.
         */
        private List<ActivityMessage> msgOrders;

        public List<ActivityMessage> getMsgOrders() {
            return msgOrders;
        }

        public void setMsgOrders(List<ActivityMessage> msgOrders) {
            this.msgOrders = msgOrders;
        }
    }

    public static class ActivityMessage {
        private String content;
        private String content_id;
        private String content_type;
        /**
         * Not parsed; its format is whatever the setter received.
         */
        private String create_date;
        private String data_type;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent_id() {
            return content_id;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public String getContent_type() {
            return content_type;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getData_type() {
            return data_type;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }
    }
}
