/*
 * Carries a goods save request as public mutable fields that the caller fills directly.
 * MAddGoodsModel.submit serializes the whole object with JsonUtil.toJsonString as the val
 * parameter of the saveGoods call.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * 保存商品-提交
 */

public class GoodsSubmitBean {

    public String goods_name;
    public String goods_model;
    public String goods_num;
    public String keywords;
    public String category_id;
    public String brand_id;
    public String putaway;
    public String content;
    public MSinglePriceResult.MSinglePriceData price;
    public MUnitSetResult.DataBean units;
    public String goods_type;
    public List<MPictureResult.MPictureData> picture;
    public List<Object> ossPicture;
    public String options;
    public String enable_number_price;
    public String enable_type_price;
    /**
     * submit adds no skey of its own, so the caller must set it on this bean.
     */
    public String skey;
    public String split_type;
    public String goods_id;
    public String translation;
    public String ignore_backend_service_message;
}
