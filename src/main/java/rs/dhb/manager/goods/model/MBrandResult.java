/*
 * Holds a brand list response: a code, a message, a String action time and a data wrapper listing
 * MBrandBean entries with an id and a name. Every String getter returns an empty string for null
 * and the list getter returns an empty list, so only getData can return null. Both nested classes
 * are non-static inner classes, so each instance needs an enclosing MBrandResult.
 */
package rs.dhb.manager.goods.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表返回结果
 */

public class MBrandResult {

    private String code;
    private String message;
    private MBrandData data;
    /**
     * Kept as a String here, while CustomTypeResult stores action_time as an int.
     */
    private String action_time;

    public class MBrandData {

        private List<MBrandBean> brand_list;

        public List<MBrandBean> getBrand_list() {
            List<MBrandBean> brand_list = this.brand_list;
            // A null list yields a new empty list on each call, so items added to it are not
            // stored back.
            return brand_list == null ? new ArrayList<>() : brand_list;
        }

        public void setBrand_list(List<MBrandBean> brand_list) {
            this.brand_list = brand_list;
        }

    }

    public class MBrandBean {

        private String brand_id;
        private String brand_name;

        /**
         * A missing brand id comes back as an empty string, so callers comparing ids never see
         * null.
         */
        public String getBrand_id() {
            String brand_id = this.brand_id;
            return brand_id == null ? "" : brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_name() {
            String brand_name = this.brand_name;
            return brand_name == null ? "" : brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }
    }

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

    public MBrandData getData() {
        return data;
    }

    public void setData(MBrandData data) {
        this.data = data;
    }

    public String getAction_time() {
        String action_time = this.action_time;
        return action_time == null ? "" : action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }
}
