/*
 * Public fields for the barcode lookup reply: a count string, a goods list and optional option
 * data.
 */
package com.rs.dhb.goods.model;

import java.util.List;

/**
 * 扫码查商品的结果：有多个商品时是列表，只有一个多规格商品时带规格
 */
public class BarcodeQuickSearchResult {
    public Data data;

    public static class Data {
        public String count;
        public List<GoodsItem> list;
        public NOptionsResult.NOptionsData multi;
    }
}
