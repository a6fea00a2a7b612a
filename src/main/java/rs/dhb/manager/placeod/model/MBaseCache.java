package rs.dhb.manager.placeod.model;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import java.util.List;

/**
 * Goods rows and their price rows loaded together from the offline tables.
 */
public class MBaseCache {
    public List<BaseGoods> mGoodses;
    public List<BaseGoodsPrice> mGoodsPrices;
}
