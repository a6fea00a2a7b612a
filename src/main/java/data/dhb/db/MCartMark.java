/*
 * Sugar ORM record storing text content per account and goods item, with markId unique.
 */
package data.dhb.db;

import com.orm.SugarRecord;

import com.orm.dsl.Unique;

public class MCartMark extends SugarRecord {
    @Unique
    public String markId;
    public String accountId;
    public String goodsId;
    public String content;
    public String uuid;
}
