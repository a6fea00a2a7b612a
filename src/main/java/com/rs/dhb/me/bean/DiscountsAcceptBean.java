/*
 * Holds a message string and a nested DataBean whose only field is a result string. Both levels
 * start null and are plain get/set holders with no checks.
 */
package com.rs.dhb.me.bean;

public class DiscountsAcceptBean {
    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
