/*
 * Holds a response of code, message, action_time and a HomePageData payload whose banner list
 * carries img, item and link strings. Every getter returns the stored value as is, so data, banner
 * and each string may be null.
 */
package com.rs.dhb.home.model;

import java.util.List;

public class HomePageResult {

    private String code;
    private HomePageData data;
    private String message;
    /**
     * A String here, unlike the int and Integer action_time in the other response classes.
     */
    private String action_time;

    public String getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public HomePageData getData() {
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

    public void setData(HomePageData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Inner, not static, so each HomePageData and HomePageBanner belongs to an enclosing
     * HomePageResult.
     */
    public class HomePageData {
        private List<HomePageBanner> banner;

        /**
         * There is no empty-list default, so check for null before iterating.
         */
        public List<HomePageBanner> getBanner() {
            return banner;
        }

        public void setBanner(List<HomePageBanner> banner) {
            this.banner = banner;
        }


    }

    public class HomePageBanner {

        private String img;
        private String item;
        private String link;

        public String getImg() {
            return img;
        }

        public String getItem() {
            return item;
        }

        public String getLink() {
            return link;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public void setLink(String link) {
            this.link = link;
        }


    }
}
