/*
 * Follows the layers of the address page reply: code, message and action_time at the top, then
 * data with count, is_end and the address rows. All scalars are Strings, so the caller must
 * compare or parse is_end and count. Nothing is checked here.
 */
package rs.dhb.manager.placeod.model;

import data.dhb.db.CommonAddress;
import java.util.List;

/**
 * One page of customer addresses for the offline sync.
 */
public class BaseAddressResult {
    private String code;
    private String message;
    /**
     * Time value kept as received at the top level, outside data.
     */
    private String action_time;
    private BaseAddressData data;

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

    public BaseAddressData getData() {
        return data;
    }

    public void setData(BaseAddressData data) {
        this.data = data;
    }

    public static class BaseAddressData {
        private String count;
        private String is_end;
        /**
         * Rows use the CommonAddress type from the data.dhb.db package directly; the list stays
         * null unless set.
         */
        private List<CommonAddress> list;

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

        public List<CommonAddress> getList() {
            return list;
        }

        public void setList(List<CommonAddress> list) {
            this.list = list;
        }
    }
}
