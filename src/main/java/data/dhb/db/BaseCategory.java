package data.dhb.db;

import com.orm.SugarRecord;

import com.orm.dsl.Column;

/**
 * Row mapping for a goods category synced for offline ordering. Root categories have no
 * parent_id; category_pnum is the path prefix that child categories share.
 */
public class BaseCategory extends SugarRecord {

    @Column(name = "category_id", unique = true)
    private String category_id;
    @Column(name = "parent_id")
    private String parent_id;
    @Column(name = "category_name")
    private String category_name;
    @Column(name = "category_pnum")
    private String category_pnum;
    @Column(name = "category_num")
    private String category_num;
    @Column(name = "order_num")
    private String order_num;
    @Column(name = "level_num")
    private String level_num;
    @Column(name = "category_count")
    private String category_count;

    public String getCategory_count() {
        return category_count;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_pnum() {
        return category_pnum;
    }

    public String getLevel_num() {
        return level_num;
    }

    public String getParent_id() {
        return parent_id;
    }
}
