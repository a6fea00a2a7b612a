/*
 * Paged reply for distribution goods: the total count, this page's list, a next-page indicator and
 * the last page id. hasNextPage is an int rather than a boolean, and lastPageId is text.
 */
package com.rs.dhb.goods.model;

import java.util.ArrayList;
import java.util.List;

public class DistributionGoodsResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int count;
        /**
         * An ArrayList of DistributionGoodsItemResult; the getter returns the stored list, not a
         * copy.
         */
        private ArrayList<DistributionGoodsItemResult> listsData;
        /**
         * Kept as an int, so it is 0 when unset; which values mean that more pages exist is left
         * to the caller.
         */
        private int hasNextPage;
        private String lastPageId;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public ArrayList<DistributionGoodsItemResult> getListsData() {
            return listsData;
        }

        public void setListsData(ArrayList<DistributionGoodsItemResult> listsData) {
            this.listsData = listsData;
        }

        public int getHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(int hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public String getLastPageId() {
            return lastPageId;
        }

        public void setLastPageId(String lastPageId) {
            this.lastPageId = lastPageId;
        }
    }
}
