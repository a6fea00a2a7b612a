/*
 * Holds a parsed reply whose data is one agreement, with a title and its text content.
 */
package com.rs.dhb.pay.model;

public class AgreementDetailResult {
    private AgreementDetail data;

    public AgreementDetail getData() {
        return data;
    }

    public void setData(AgreementDetail data) {
        this.data = data;
    }

    /**
     * Both strings stay null unless set, so a reply without them leaves nothing to show.
     */
    public static class AgreementDetail {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
