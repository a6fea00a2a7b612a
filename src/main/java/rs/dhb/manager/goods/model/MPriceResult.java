/*
 * Wraps a price reply whose data block exposes goods info, price info and a group goods list.
 */
package rs.dhb.manager.goods.model;

import com.rs.dhb.goods.model.GoodsOrder;
import com.rs.dhb.goods.model.GroupGoodsItem;
import com.rs.dhb.goods.model.NOptions;
import java.util.List;

/**
 * 单规格商品加购弹窗的数据：商品、价格与组合商品
 */
public class MPriceResult {
    private String code;
    private String message;
    private MPriceData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MPriceData getData() {
        return data;
    }

    public void setData(MPriceData data) {
        this.data = data;
    }

    public static class MPriceData {
        /**
         * Public fields with no accessors, unlike the rest of the class; each one is null when the
         * reply omits it.
         */
        public GoodsOrder goods_info;
        public NOptions price_info;
        public List<GroupGoodsItem> group_goods_list;
    }
}
