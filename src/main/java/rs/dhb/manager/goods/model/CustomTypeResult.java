/*
 * Holds a server response for custom unit-price display: a code, a message, an int action time and
 * a data wrapper whose list holds CustomType entries. The getters for code, message and the list
 * replace null with an empty string or an empty list, so callers can read them without null
 * checks. getData and every CustomType getter return the stored value as is, so they may yield
 * null. CustomType is static and Serializable, unlike the inner CustomTypeData, which can only
 * exist with an enclosing CustomTypeResult instance.
 */
package rs.dhb.manager.goods.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单价自定义展示数据
 */

public class CustomTypeResult {

    private String code;
    private String message;
    private CustomTypeData data;
    /**
     * Stored as an int here, whereas MBrandResult keeps its action_time as a String.
     */
    private int action_time;

    /**
     * Non-static inner class, so creating one needs an enclosing CustomTypeResult instance.
     */
    public class CustomTypeData {

        private List<CustomType> list;

        /**
         * A null list yields a fresh empty list on each call, so items added to that returned list
         * are not kept in this object.
         */
        public List<CustomType> getList() {
            List<CustomType> list = this.list;
            return list == null ? new ArrayList<>() : list;
        }

        public void setList(List<CustomType> list) {
            this.list = list;
        }

    }

    /**
     * 单价和规格 筛选
     */
    public static class CustomType implements Serializable {

        private String type_percent;
        private String is_default;
        private String data_type;
        private String remark;
        /**
         * The only field in CustomType that is not a String; it holds a
         * MGoodsDetailResult.OptionsPrice.
         */
        private MGoodsDetailResult.OptionsPrice type_price;
        private String type_num;
        private String type_id;
        private String type_name;

        public String getData_type() {
            return data_type;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public MGoodsDetailResult.OptionsPrice getType_price() {
            return type_price;
        }

        public void setType_price(MGoodsDetailResult.OptionsPrice type_price) {
            this.type_price = type_price;
        }

        public String getType_num() {
            return type_num;
        }

        public void setType_num(String type_num) {
            this.type_num = type_num;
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

        public String getIs_default() {
            return is_default;
        }


        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getType_percent() {
            return type_percent;
        }

        public void setType_percent(String type_percent) {
            this.type_percent = type_percent;
        }
    }


    /**
     * A missing code comes back as an empty string rather than null.
     */
    public String getCode() {
        String code = this.code;
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        String message = this.message;
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CustomTypeData getData() {
        return data;
    }

    public void setData(CustomTypeData data) {
        this.data = data;
    }

    public int getAction_time() {
        return action_time;
    }

    public void setAction_time(int action_time) {
        this.action_time = action_time;
    }
}
