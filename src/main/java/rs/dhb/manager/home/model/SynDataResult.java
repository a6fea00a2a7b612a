/*
 * Holds one batch of goods sync data. The wrapper carries a code, a message and action_time. The
 * data holds a count, an end marker, a deletion String and the goods list typed as BaseGoods from
 * data.dhb.db. Count and end marker are text, so any loop that stops on them must parse or compare
 * the Strings.
 */
package rs.dhb.manager.home.model;

import data.dhb.db.BaseGoods;
import java.util.List;

/**
 * 离线商品同步
 */
public class SynDataResult {
    private String code;
    private String message;
    /**
     * This sits on the wrapper next to code and message rather than inside data. Read it from the
     * outer object.
     */
    private String action_time;
    private SynData data;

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

    public SynData getData() {
        return data;
    }

    public void setData(SynData data) {
        this.data = data;
    }

    public static class SynData {
        /**
         * Count is a String, so it must be parsed before any comparison with the list size.
         */
        private String count;
        /**
         * The end marker is text rather than a boolean, so checking it means comparing Strings,
         * and null matches nothing.
         */
        private String is_end;
        /**
         * This is a single String, not a list. Any splitting of it is left to the caller.
         */
        private String delete_str;
        /**
         * The goods arrive directly as BaseGoods rows from the db package, with no separate
         * response type.
         */
        private List<BaseGoods> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getIs_end() {
            return is_end;
        }

        public void setIs_end(String is_end) {
            this.is_end = is_end;
        }

        public String getDelete_str() {
            return delete_str;
        }

        public void setDelete_str(String delete_str) {
            this.delete_str = delete_str;
        }

        public List<BaseGoods> getList() {
            return list;
        }

        public void setList(List<BaseGoods> list) {
            this.list = list;
        }
    }
}
