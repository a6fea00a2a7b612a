package data.dhb.db;

import com.orm.OrmRecord;

import l2.Key;

/**
 * Keyed by markId. Fields are public and carry no column names, unlike the other records.
 */
public class MCartMark extends OrmRecord {
    @Key
    public String markId;
    public String accountId;
    public String goodsId;
    public String content;
    public String uuid;
}
