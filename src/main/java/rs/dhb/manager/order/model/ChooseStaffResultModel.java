/*
 * Wraps a staff list reply: code and message sit beside a data object whose list holds Staff
 * entries, each an id, a name and a mobile kept as strings. No field has a default, so data, list
 * and every Staff field stay null until set.
 */
package rs.dhb.manager.order.model;

import java.util.List;

/**
 * 选择业务员
 */
public class ChooseStaffResultModel {
    private String code;
    private String message;
    private ChooseStaffResult data;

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

    public ChooseStaffResult getData() {
        return data;
    }

    public void setData(ChooseStaffResult data) {
        this.data = data;
    }

    /**
     * Static, so a ChooseStaffResult can be built without an outer instance; its list may be null
     * as well as empty.
     */
    public static class ChooseStaffResult {
        private List<Staff> list;

        public List<Staff> getList() {
            return list;
        }

        public void setList(List<Staff> list) {
            this.list = list;
        }
    }

    public static class Staff {
        /**
         * staff_id is a string, so match ids with equals.
         */
        private String staff_id;
        private String staff_name;
        private String mobile;

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public String getStaff_name() {
            return staff_name;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
