/*
 * Reuses the small-image goods list to show the goods of a full-discount activity, hiding the old
 * price and the promotion tag. A static helper prepares the goods first. It stamps each item with
 * the activity's id and type as its default promotion and appends the item's option text to its
 * name.
 */
package com.rs.dhb.base.adapter;

import android.text.TextUtils;

import com.rs.dhb.goods.model.GoodsItem;
import collection.ListUtils;

import java.util.List;

/**
 * 满立减活动详情商品列表
 */
public class FullDiscountDetailListAdapter extends GoodsListSmImgAdapter {
    public FullDiscountDetailListAdapter(List<GoodsItem> goodsItems) {
        super(goodsItems);
    }

    @Override
    protected boolean shouldShowOldPrice() {
        return false;
    }

    /**
     * 是否显示促销标签
     */
    @Override
    protected boolean shouldShowPromotion() {
        return false;
    }

    /**
     * 设置活动编号
     */
    public static void applyPromotion(List<GoodsItem> goodsItems,String promotionId,String type){
        // A null or empty list is left untouched. Each item gets a new promotion object, which
        // replaces any promotion it already had.
        if(!ListUtils.isEmpty(goodsItems)){
            for(GoodsItem item:goodsItems){
                GoodsItem.GoodsPromotion goodsPromotion=new GoodsItem.GoodsPromotion();
                GoodsItem.DefaultPromotion defaultPromotion=new GoodsItem.DefaultPromotion();
                defaultPromotion.setPromotion_id(promotionId);
                defaultPromotion.setPromotion_type(type);
                goodsPromotion.setDefault_promotion(defaultPromotion);
                item.setGoodsPromotion(goodsPromotion);

                String options_name_value=item.getOptions_name_value();
                if(!TextUtils.isEmpty(options_name_value)){
                    // Example: the name "Tea" with option "500g" becomes "Tea(500g)". Running this
                    // twice on the same items appends the suffix a second time.
                    options_name_value="("+options_name_value+")";
                    item.setGoods_name(item.getGoods_name()+options_name_value);
                }
            }
        }
    }
}
