/*
 * Process-wide lookup tables filled from a submit-return reply when an order is copied or
 * returned. save records each price id and, per goods id, its promotion and gift cart row, and
 * pushes promotion names into PromotionCache. findPrice and findPresent read these back as small
 * cursor objects that fall back to the given id when nothing is recorded. The maps are only
 * touched inside synchronized static methods.
 */
package data.dhb;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.model.MSubmitReturnModel;

/**
 * 复制订单或退货时，服务端返回的购物车行在本地的对照：价格 id 对应提交时用的原价格 id，
 * 商品 id 对应原商品 id、促销与赠品记录。查询返回游标，用完即 close。
 */
public class GoodsPriceCache {

    /**
     * Each price id is stored under itself.
     */
    private static final Map<String, String> priceIds = new HashMap<>();
    /**
     * Keyed by goods id, so a later cart row with the same goods id replaces the earlier record.
     */
    private static final Map<String, PresentRecord> presents = new HashMap<>();

    private static class PresentRecord {
        String goodsId;
        String recordId;
        String promotionId;
        String promotionType;
    }

    /**
     * 记下返回的购物车行；isCopy 为 true 时先清掉之前的记录（复制订单是一张新单）
     */
    public static synchronized void save(MSubmitReturnModel model, boolean isCopy) {
        // The clearing comes before the null check, so a copy with an empty reply still empties
        // all three tables. A save that is not a copy adds to what is already there.
        if (isCopy) {
            priceIds.clear();
            presents.clear();
            PromotionCache.Companion.clear();
        }
        if (model == null || model.getData() == null) {
            return;
        }
        List<MSubmitReturnModel.DataBean.ListBean> list = model.getData().getList();
        if (list != null) {
            for (MSubmitReturnModel.DataBean.ListBean bean : list) {
                if (bean.getOption_data() == null) {
                    continue;
                }
                for (MSubmitReturnModel.DataBean.ListBean.OptionDataBean option : bean.getOption_data()) {
                    if (!TextUtils.isEmpty(option.getPrice_id())) {
                        priceIds.put(option.getPrice_id(), option.getPrice_id());
                    }
                }
            }
        }
        List<MSubmitReturnModel.ReturnCart> carts = model.getData().getCart();
        if (carts != null) {
            for (MSubmitReturnModel.ReturnCart cart : carts) {
                if (TextUtils.isEmpty(cart.getGoods_id())) {
                    continue;
                }
                PresentRecord record = new PresentRecord();
                record.goodsId = cart.getGoods_id();
                record.promotionId = cart.getPromotion_id();
                record.promotionType = cart.getPromotion_type();
                // 只有带赠品的行才有赠品记录
                if (!TextUtils.isEmpty(cart.getGift_number()) && parse(cart.getGift_number()) > 0) {
                    // The gift record id is the cart row id. A gift number of "0", or one that is
                    // not a number, leaves it null.
                    record.recordId = cart.getCart_id();
                }
                presents.put(cart.getGoods_id(), record);
                if (!TextUtils.isEmpty(cart.getPrice_id())) {
                    priceIds.put(cart.getPrice_id(), cart.getPrice_id());
                }
                if (!TextUtils.isEmpty(record.promotionId)) {
                    Map<String, String> promotion = new HashMap<>();
                    promotion.put("promotion_name", cart.getPromotion_name());
                    promotion.put("promotion_type_short_nikename", cart.getPromotion_type_short_nikename());
                    // The key is the promotion id plus the type, with a null type counted as
                    // empty. For example, id 12 with type 3 gives "123", and id 12 with no type
                    // gives "12".
                    PromotionCache.Companion.putPromotionMap(record.promotionId + nullToEmpty(record.promotionType), promotion);
                }
            }
        }
    }

    /**
     * 价格 id 对应的原价格 id；没有记录时就是它本身
     */
    public static synchronized PriceCursor findPrice(String priceId) {
        String origin = priceIds.get(priceId);
        // Keys map to themselves, so a recorded id comes back unchanged and an unknown id is
        // passed through. Either way the cursor holds the id it was given.
        return new PriceCursor(origin == null ? priceId : origin);
    }

    /**
     * 商品 id 对应的原商品 id 与促销；没有记录时原商品 id 就是它本身
     */
    public static synchronized PresentCursor findPresent(String goodsId) {
        PresentRecord record = presents.get(goodsId);
        if (record == null) {
            // Unknown goods get a record that carries only the id. The cursor is never null, and
            // its other getters return null.
            record = new PresentRecord();
            record.goodsId = goodsId;
        }
        return new PresentCursor(record);
    }

    public static PresentCursor getPresentCursor(String goodsId) {
        return findPresent(goodsId);
    }

    public static PresentCursor queryPresent(String goodsId) {
        return findPresent(goodsId);
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            // A number that cannot be parsed counts as zero, which means no gift.
            return 0;
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static class PriceCursor {
        private final String priceId;

        PriceCursor(String priceId) {
            this.priceId = priceId;
        }

        public String getPriceId() {
            return priceId;
        }
    }

    /**
     * 一个商品的赠品/促销记录；促销缓存的键为 firstPart 与 secondPart 连接
     */
    public static class PresentCursor {
        /**
         * Not final so that close can drop it; every getter checks for null.
         */
        private PresentRecord record;

        PresentCursor(PresentRecord record) {
            this.record = record;
        }

        public String getGoodsId() {
            return record == null ? null : record.goodsId;
        }

        public String getRecordId() {
            return record == null ? null : record.recordId;
        }

        public String getPromotionId() {
            return record == null ? null : record.promotionId;
        }

        public String getPromotionType() {
            return record == null ? null : record.promotionType;
        }

        public String getFirstPart() {
            return getPromotionId();
        }

        public String getSecondPart() {
            // Unlike getFirstPart, this is never null: a missing type or a closed cursor gives an
            // empty string.
            return record == null ? "" : nullToEmpty(record.promotionType);
        }

        /**
         * 释放游标，之后的读取都为空
         */
        public void close() {
            record = null;
        }
    }
}
