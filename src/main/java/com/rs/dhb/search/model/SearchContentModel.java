/*
 * Holds the search page payload: a data object carrying two string lists, recent_search and
 * hot_search. It has only getters and setters, and either list stays null until it is set.
 */
package com.rs.dhb.search.model;

import java.util.List;

public class SearchContentModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<String> recent_search;
        private List<String> hot_search;

        public List<String> getRecent_search() {
            return recent_search;
        }

        public void setRecent_search(List<String> recent_search) {
            this.recent_search = recent_search;
        }

        public List<String> getHot_search() {
            return hot_search;
        }

        public void setHot_search(List<String> hot_search) {
            this.hot_search = hot_search;
        }
    }
}
