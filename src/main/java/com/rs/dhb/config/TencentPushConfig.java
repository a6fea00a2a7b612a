/*
 * The reply holding the push settings, nested as data.android with three text fields. Each level
 * and field stays null until a parser or setter fills it. A reader therefore has to check getData
 * and then getAndroid before using the keys.
 */
package com.rs.dhb.config;

/**
 * Reply of the push settings request: the Tencent push keys of the company's Android app.
 */
public class TencentPushConfig {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Only the android entry of the reply's data is mapped here.
         */
        private AndroidBean android;

        public AndroidBean getAndroid() {
            return android;
        }

        public void setAndroid(AndroidBean android) {
            this.android = android;
        }

        public static class AndroidBean {

            private String access_id;
            private String access_key;
            /**
             * Held as text exactly as sent, like the other two keys.
             */
            private String app_end_point;

            public String getAccess_id() {
                return access_id;
            }

            public void setAccess_id(String access_id) {
                this.access_id = access_id;
            }

            public String getAccess_key() {
                return access_key;
            }

            public void setAccess_key(String access_key) {
                this.access_key = access_key;
            }

            public String getApp_end_point() {
                return app_end_point;
            }

            public void setApp_end_point(String app_end_point) {
                this.app_end_point = app_end_point;
            }
        }
    }
}
