/*
 * Wraps the defaults for a new customer as code, message and a nested MCustomDefaultData. That
 * data class is made only of String fields with plain getters and setters; nothing is computed or
 * checked.
 */
package rs.dhb.manager.custom.model;

/**
 * 新增客户的默认数据
 */
public class MCustomDefaultResult {
    private String code;
    private String message;
    /**
     * Null until set; code and message describe the reply itself.
     */
    private MCustomDefaultData data;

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

    public MCustomDefaultData getData() {
        return data;
    }

    public void setData(MCustomDefaultData data) {
        this.data = data;
    }

    /**
     * Type, area and staff each come as an id paired with a name field. The name is the text to
     * show, and the id is the value that goes with it.
     */
    public static class MCustomDefaultData {
        /**
         * Kept as a String, as is every field here, the ids included.
         */
        private String client_num;
        private String type_id;
        private String type_name;
        private String area_id;
        private String area_name;
        private String area_pnum;
        private String staff_id;
        private String staff_name;
        /**
         * default_passwd holds the default password for the new account as a plain string.
         */
        private String default_passwd;

        public String getClient_num() {
            return client_num;
        }

        public void setClient_num(String client_num) {
            this.client_num = client_num;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getArea_pnum() {
            return area_pnum;
        }

        public void setArea_pnum(String area_pnum) {
            this.area_pnum = area_pnum;
        }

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

        public String getDefault_passwd() {
            return default_passwd;
        }

        public void setDefault_passwd(String default_passwd) {
            this.default_passwd = default_passwd;
        }
    }
}
