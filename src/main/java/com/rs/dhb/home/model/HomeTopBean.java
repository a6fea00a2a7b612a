/*
 * Holds the top section data of the home model. HomeTopData keeps six lists: five of BannerBean
 * items with img, item and link strings, and one of CategoryListBean items with category_name and
 * category_url. Banners, messages, tags, brands and web push entries share the BannerBean shape,
 * so one piece of code can read any of them. Every getter returns the stored list itself and no
 * field is checked, so a list never set stays null.
 */
package com.rs.dhb.home.model;

import java.util.List;

public class HomeTopBean {
    private HomeTopData data;

    public HomeTopData getData() {
        return data;
    }

    public void setData(HomeTopData data) {
        this.data = data;
    }

    public static class HomeTopData {
        private List<BannerBean> banner;
        private List<BannerBean> msg_list;
        private List<BannerBean> tags;
        /**
         * The only list not of BannerBean; its entries carry a name and a URL instead of image,
         * item and link.
         */
        private List<CategoryListBean> category_list;
        private List<BannerBean> brand_list;
        private List<BannerBean> web_push;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public List<BannerBean> getMsg_list() {
            return msg_list;
        }

        public void setMsg_list(List<BannerBean> msg_list) {
            this.msg_list = msg_list;
        }

        public List<BannerBean> getTags() {
            return tags;
        }

        public void setTags(List<BannerBean> tags) {
            this.tags = tags;
        }

        public List<CategoryListBean> getCategory_list() {
            return category_list;
        }

        public void setCategory_list(List<CategoryListBean> category_list) {
            this.category_list = category_list;
        }

        public List<BannerBean> getBrand_list() {
            return brand_list;
        }

        public void setBrand_list(List<BannerBean> brand_list) {
            this.brand_list = brand_list;
        }

        public List<BannerBean> getWeb_push() {
            return web_push;
        }

        public void setWeb_push(List<BannerBean> web_push) {
            this.web_push = web_push;
        }

        /**
         * Shared by five of the six lists in HomeTopData; img, item and link are unvalidated
         * strings.
         */
        public static class BannerBean {
            private String img;
            private String item;
            private String link;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getItem() {
                return item;
            }

            public void setItem(String item) {
                this.item = item;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }

        /**
         * category_url is a plain string; nothing here checks that it is a valid URL.
         */
        public static class CategoryListBean {
            private String category_name;
            private String category_url;

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public String getCategory_url() {
                return category_url;
            }

            public void setCategory_url(String category_url) {
                this.category_url = category_url;
            }
        }
    }
}
