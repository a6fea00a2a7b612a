/*
 * Reply wrapper whose data holds the combined goods price entries as an ArrayList of
 * MGoodsDetailResult.MGoodsPriceCombined. The getters return the stored list itself, not a copy,
 * so edits through them change the result.
 */
package com.rs.dhb.goods.model;

import java.util.ArrayList;
import rs.dhb.manager.goods.model.MGoodsDetailResult;

public class CombinedGoodsDetailResult {
    private CombinedGoodsDetailData data;

    public CombinedGoodsDetailData getData() {
        return data;
    }

    public void setData(CombinedGoodsDetailData data) {
        this.data = data;
    }

    public static class CombinedGoodsDetailData {
        private ArrayList<MGoodsDetailResult.MGoodsPriceCombined> list;

        public ArrayList<MGoodsDetailResult.MGoodsPriceCombined> getList() {
            return list;
        }

        public void setList(ArrayList<MGoodsDetailResult.MGoodsPriceCombined> list) {
            this.list = list;
        }
    }
}
