/*
 * Mutable holder whose getData() returns ExpressData entries, each pairing a time String with a
 * context String; the list keeps whatever order the setter received.
 */
package com.rs.dhb.order.model;

import java.util.List;

public class ExpressResult {
    private List<ExpressData> data;

    public List<ExpressData> getData() {
        return data;
    }

    public void setData(List<ExpressData> data) {
        this.data = data;
    }

    public static class ExpressData {
        /**
         * time is raw text, not a parsed date.
         */
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
