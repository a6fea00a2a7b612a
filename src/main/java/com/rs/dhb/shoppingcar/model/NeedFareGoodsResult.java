/*
 * Wraps a DataBean whose freeGoods list holds ChargeGoodsBean entries, each carrying only a goods
 * id string. The list getter returns the stored reference, and data, the list and each id read
 * null until set.
 */
package com.rs.dhb.shoppingcar.model;

import java.util.List;

public class NeedFareGoodsResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ChargeGoodsBean> freeGoods;

        public List<ChargeGoodsBean> getFreeGoods() {
            return freeGoods;
        }

        public void setFreeGoods(List<ChargeGoodsBean> freeGoods) {
            this.freeGoods = freeGoods;
        }

        public static class ChargeGoodsBean {
            /**
             * Identifier kept as a String.
             */
            private String goods_id;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }
        }
    }
}
