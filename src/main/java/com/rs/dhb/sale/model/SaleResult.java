/*
 * Holds a list of promotion summaries. SaleResult wraps one SaleData, which wraps a list of Sale
 * entries, each made of seven string fields. Getters and setters only read and write fields; the
 * list is kept by reference and is null until set.
 */
package com.rs.dhb.sale.model;

import java.util.List;

public class SaleResult {
    private SaleData data;

    public SaleData getData() {
        return data;
    }

    public void setData(SaleData data) {
        this.data = data;
    }

    public static class SaleData {
        private List<Sale> list;

        public List<Sale> getList() {
            return list;
        }

        public void setList(List<Sale> list) {
            this.list = list;
        }
    }

    /**
     * Nested directly in SaleResult rather than in SaleData, so it is written SaleResult.Sale.
     * begin_date and end_date are strings, and ordering them as dates needs parsing.
     */
    public static class Sale {
        private String begin_date;
        private String end_date;
        private String picture_url;
        private String promotion_id;
        private String promotion_name;
        private String promotion_status;
        private String promotion_type;

        public String getBegin_date() {
            return begin_date;
        }

        public void setBegin_date(String begin_date) {
            this.begin_date = begin_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public void setPicture_url(String picture_url) {
            this.picture_url = picture_url;
        }

        public String getPromotion_id() {
            return promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public void setPromotion_name(String promotion_name) {
            this.promotion_name = promotion_name;
        }

        public String getPromotion_status() {
            return promotion_status;
        }

        public void setPromotion_status(String promotion_status) {
            this.promotion_status = promotion_status;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }
    }
}
