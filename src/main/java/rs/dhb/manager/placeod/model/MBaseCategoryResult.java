/*
 * Wraps the category reply of the offline sync: code, message and action time around a data block
 * holding a list of BaseCategory rows, all null until set.
 */
package rs.dhb.manager.placeod.model;

import data.dhb.db.BaseCategory;
import java.util.List;

/**
 * Goods categories for the offline sync.
 */
public class MBaseCategoryResult {
    private String code;
    private String message;
    private String action_time;
    private MBaseCategoryData data;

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

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public MBaseCategoryData getData() {
        return data;
    }

    public void setData(MBaseCategoryData data) {
        this.data = data;
    }

    /**
     * This data block has only the list, with no count, end flag or delete string as the client
     * and price pages have, so nothing here signals paging or removals.
     */
    public static class MBaseCategoryData {
        private List<BaseCategory> list;

        public List<BaseCategory> getList() {
            return list;
        }

        public void setList(List<BaseCategory> list) {
            this.list = list;
        }
    }
}
