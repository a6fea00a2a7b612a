/*
 * Holds a response listing returns in summary form: the action_time, code and message envelope
 * plus data holding a count and a list of items. Each item keeps the date, ids, discount total,
 * detail count and status as strings. Unlike ReturnContentResult, none of these classes is
 * Serializable, and the nested classes are non-static.
 */
package com.rs.dhb.returngoods.model;

import java.util.List;

public class ReturnListResult {
    private String action_time;

    private String code;


    /**
     * Carries both the count and the list of items.
     */
    private ReturnListData data;
    private String message;

    public String getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public ReturnListData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ReturnListData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Pairs a count string with the list; nothing here checks that the two agree.
     */
    public class ReturnListData {

        /**
         * A string, not a number; a caller needing a total has to parse it.
         */
        private String count;
        private List<ReturnListItem> list;

        public String getCount() {
            return count;
        }

        public List<ReturnListItem> getList() {
            return list;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setList(List<ReturnListItem> list) {
            this.list = list;
        }

    }

    /**
     * One summary row per return; its returns_id can identify the return in later requests.
     */
    public class ReturnListItem {

        private String create_date;
        private String returns_id;
        private String returns_num;
        /**
         * Returned raw, without the rounding that ReturnsListResult applies to its price.
         */
        private String discount_total;
        private String returns_details_count;
        /**
         * Status is a plain string with no mapping in this class.
         */
        private String status;

        public String getCreate_date() {
            return create_date;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public String getReturns_details_count() {
            return returns_details_count;
        }

        public String getReturns_id() {
            return returns_id;
        }

        public String getReturns_num() {
            return returns_num;
        }

        public String getStatus() {
            return status;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setDiscount_total(String discount_total) {
            this.discount_total = discount_total;
        }

        public void setReturns_details_count(String returns_details_count) {
            this.returns_details_count = returns_details_count;
        }

        public void setReturns_id(String returns_id) {
            this.returns_id = returns_id;
        }

        public void setReturns_num(String returns_num) {
            this.returns_num = returns_num;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
