/*
 * Holds one reply of the customer sync: a status code, a message and an action time wrapped around
 * a BaseClientData page of BaseClient rows. Every scalar is kept as text and every field starts
 * null, so callers parse counts and flags themselves and check that data is present before reading
 * the page.
 */
package rs.dhb.manager.placeod.model;

import data.dhb.db.BaseClient;
import java.util.List;

/**
 * One page of customers for the offline sync.
 */
public class BaseClientResult {
    private String code;
    private String message;
    private String action_time;
    private BaseClientData data;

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

    public BaseClientData getData() {
        return data;
    }

    public void setData(BaseClientData data) {
        this.data = data;
    }

    /**
     * count and is_end are strings rather than numbers or booleans, and delete_str is a single
     * string rather than a list, so any parsing or splitting of them happens in the caller.
     */
    public static class BaseClientData {
        private String count;
        private String is_end;
        private String delete_str;
        private List<BaseClient> list;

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

        public List<BaseClient> getList() {
            return list;
        }

        public void setList(List<BaseClient> list) {
            this.list = list;
        }
    }
}
