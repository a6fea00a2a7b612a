package data.dhb.db;

import com.orm.OrmRecord;

import l2.Key;

/**
 * Keyed by priceId. The modify prices are primitive doubles, so an unset value reads as 0.0, not
 * null.
 */
public class MCartitem extends OrmRecord {
    @Key
    public String priceId;
    public String number;
    public String wholePrice;
    public double modifyPrice;
    public double modifyMiddlePrice;
    public double modifyBigPrice;
    public String unit;
}
