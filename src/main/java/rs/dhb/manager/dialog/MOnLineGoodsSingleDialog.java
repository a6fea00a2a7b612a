/*
 * A price and quantity dialog for one goods item, built on MOnLineGoodsMulteUpdatePriceDialog.
 * goodsInfo and combineGoodsList only affect the title.
 */
package rs.dhb.manager.dialog;

import android.app.Activity;

import com.rs.dhb.goods.model.GoodsOrder;
import com.rs.dhb.goods.model.GroupGoodsItem;
import com.rs.dhb.goods.model.NOptions;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.tools.okhttp.response.LastPurchaseRecordResp;

import java.util.List;

import rs.dhb.manager.goods.model.MOnlineCartGoodsItem;

/**
 * 代客下单: 无规格商品(或购物车中的一行)的改价改数量.
 * Editing a cart line starts from that line: its unique id, quantity, units and remark (and the
 * gift line's) are carried over to the option, so the confirmed option updates the same line.
 */
public class MOnLineGoodsSingleDialog extends MOnLineGoodsMulteUpdatePriceDialog {

    private final GoodsOrder goodsInfo;
    /** 组合商品的子商品 */
    public List<GroupGoodsItem> combineGoodsList;

    public MOnLineGoodsSingleDialog(Activity activity, NOptions priceInfo, GoodsOrder goodsInfo,
                                    NOptionsResult.FirstOption firstOption, LastPurchaseRecordResp lastPurchase) {
        super(activity, priceInfo, firstOption, lastPurchase);
        this.goodsInfo = goodsInfo;
    }

    /**
     * Either argument may be null. A null goods line leaves the option's id, number, units and
     * remark as they were, and a null gift line leaves the gift fields as they were.
     */
    public void setCartGoodsItems(MOnlineCartGoodsItem goodsItem, MOnlineCartGoodsItem giftItem) {
        if (goodsItem != null) {
            option.setUnique_id(goodsItem.getUnique_id());
            option.setNumber(goodsItem.getNumber());
            option.setUnits(goodsItem.getUnits());
            option.setRemark(goodsItem.getRemark());
        }
        if (giftItem != null) {
            option.setGift_unique_id(giftItem.getUnique_id());
            option.setGiftNumber(giftItem.getGiftNumber());
            option.setGiftUnits(giftItem.getGiftUnits());
        }
    }

    @Override
    protected String getTitleText() {
        // Without goodsInfo, the title falls back to the option's own name.
        String name = goodsInfo != null ? goodsInfo.getGoods_name() : option.getOptions_name();
        if (combineGoodsList != null && !combineGoodsList.isEmpty()) {
            // The public field is read each time the title is built; for example, three sub-goods
            // give "name (组合商品, 共3件)".
            name = name + " (组合商品, 共" + combineGoodsList.size() + "件)";
        }
        return name;
    }
}
