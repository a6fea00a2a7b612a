/*
 * Holds one page of search results under a data object. The object has the total count, the
 * current page and the end flag, all as strings, plus hot search words, the matching goods list
 * and a second goods list named relation_list. The class only holds values and does no parsing or
 * checking, so callers must convert count, cpage and is_end themselves and handle any field left
 * null.
 */
package com.rs.dhb.search.model;

import com.rs.dhb.goods.model.GoodsItem;
import java.util.List;

public class SearchResultModel {
    private searchResult data;

    public searchResult getData() {
        return data;
    }

    public void setData(searchResult data) {
        this.data = data;
    }

    public static class searchResult {
        private String count;
        private String cpage;
        private List<String> hot_search;
        /**
         * Kept as a string; nothing here turns it into a boolean, so it reads exactly as the
         * setter was given it.
         */
        private String is_end;
        private List<GoodsItem> list;
        private List<GoodsItem> relation_list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getCpage() {
            return cpage;
        }

        public void setCpage(String cpage) {
            this.cpage = cpage;
        }

        public List<String> getHot_search() {
            return hot_search;
        }

        public void setHot_search(List<String> hot_search) {
            this.hot_search = hot_search;
        }

        public String getIs_end() {
            return is_end;
        }

        public void setIs_end(String is_end) {
            this.is_end = is_end;
        }

        public List<GoodsItem> getList() {
            return list;
        }

        public void setList(List<GoodsItem> list) {
            this.list = list;
        }

        public List<GoodsItem> getRelation_list() {
            return relation_list;
        }

        public void setRelation_list(List<GoodsItem> relation_list) {
            this.relation_list = relation_list;
        }
    }
}
