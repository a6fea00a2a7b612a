/*
 * Sugar ORM record keyed by a unique priceId, with text number, price and unit fields and three
 * double modify prices.
 */
package data.dhb.db;

import com.orm.SugarRecord;

import com.orm.dsl.Unique;

public class MCartitem extends SugarRecord {
    @Unique
    public String priceId;
    public String number;
    public String wholePrice;
    public double modifyPrice;
    public double modifyMiddlePrice;
    public double modifyBigPrice;
    public String unit;
}
