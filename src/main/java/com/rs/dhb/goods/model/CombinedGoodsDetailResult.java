package com.rs.dhb.goods.model;

import java.util.List;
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
        private List<MGoodsDetailResult.MGoodsPriceCombined> list;

        public List<MGoodsDetailResult.MGoodsPriceCombined> getList() {
            return list;
        }

        public void setList(List<MGoodsDetailResult.MGoodsPriceCombined> list) {
            this.list = list;
        }
    }
}
