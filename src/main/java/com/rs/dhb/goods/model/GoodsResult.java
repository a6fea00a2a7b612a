/*
 * Maps a paged product-list response: one data object holds the page of GoodsItem entries, page
 * and end-of-list markers, cart and full-gift totals, and the full-gift rules. Every scalar is
 * kept as the raw string received. Nothing here parses or checks a value, so callers convert
 * before comparing numbers.
 */
package com.rs.dhb.goods.model;

import java.util.List;

public class GoodsResult {
    private GoodsResult2 data;

    public GoodsResult2 getData() {
        return data;
    }

    public void setData(GoodsResult2 data) {
        this.data = data;
    }

    /**
     * Nested so the list, paging and cart figures from one response stay together in a single
     * object.
     */
    public static class GoodsResult2 {
        /**
         * Elements are the shared GoodsItem type.
         */
        private List<GoodsItem> list;
        private String cpage;
        /**
         * A string flag, not a boolean; compare it as text.
         */
        private String is_end;
        private String cart_total;
        private String full_gift_total;
        private List<FullGiftRule> full_gift_rule;

        public List<GoodsItem> getList() {
            return list;
        }

        public void setList(List<GoodsItem> list) {
            this.list = list;
        }

        public String getCpage() {
            return cpage;
        }

        public void setCpage(String cpage) {
            this.cpage = cpage;
        }

        public String getIs_end() {
            return is_end;
        }

        public void setIs_end(String is_end) {
            this.is_end = is_end;
        }

        public String getCart_total() {
            return cart_total;
        }

        public void setCart_total(String cart_total) {
            this.cart_total = cart_total;
        }

        public String getFull_gift_total() {
            return full_gift_total;
        }

        public void setFull_gift_total(String full_gift_total) {
            this.full_gift_total = full_gift_total;
        }

        public List<FullGiftRule> getFull_gift_rule() {
            return full_gift_rule;
        }

        public void setFull_gift_rule(List<FullGiftRule> full_gift_rule) {
            this.full_gift_rule = full_gift_rule;
        }

        /**
         * One full-gift rule pairing a buy amount with a present amount, both strings, so callers
         * parse before doing arithmetic.
         */
        public static class FullGiftRule {
            private String buy_money;
            private String present_money;

            public String getBuy_money() {
                return buy_money;
            }

            public void setBuy_money(String buy_money) {
                this.buy_money = buy_money;
            }

            public String getPresent_money() {
                return present_money;
            }

            public void setPresent_money(String present_money) {
                this.present_money = present_money;
            }
        }
    }
}
