/*
 * Wraps a goods list response: a code, a message and an MGoodsData that holds a count and an
 * ArrayList of MGoodsItem.
 */
package rs.dhb.manager.goods.model;

import java.util.ArrayList;

/**
 * 代客下单的商品列表
 */
public class MGoodsResult {
    private String code;
    private String message;
    private MGoodsData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MGoodsData getData() {
        return data;
    }

    public void setData(MGoodsData data) {
        this.data = data;
    }

    public static class MGoodsData {
        /**
         * count is a String kept apart from listsData, and nothing here keeps the two in step, so
         * iterate over listsData rather than trusting count.
         */
        private String count;
        /**
         * Declared as ArrayList rather than List, so whatever fills it must supply an ArrayList.
         * It is null until set.
         */
        private ArrayList<MGoodsItem> listsData;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public ArrayList<MGoodsItem> getListsData() {
            return listsData;
        }

        public void setListsData(ArrayList<MGoodsItem> listsData) {
            this.listsData = listsData;
        }
    }
}
