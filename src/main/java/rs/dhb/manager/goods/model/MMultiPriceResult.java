/*
 * Holds the parsed reply of a multi-spec price request. A code and message sit beside a data block
 * that lists spec groups (multi_list) and individual specs (options_list), plus a map from a
 * string key to lists of MOptionsResult.MOptionsItem. MOptionsPriceModel.saveMultiOptions reads
 * back only options_id and options_goods_num from the MOptionsList entries, so those two fields
 * are the ones that go back to the server. Every field is a plain mutable reference with no
 * default, so any part the reply omits stays null and callers must check it before iterating.
 */
package rs.dhb.manager.goods.model;

import java.util.List;
import java.util.Map;

/**
 * 多规格价格返回结果
 */
public class MMultiPriceResult {
    private String code;
    private String message;
    private MMultiPriceData data;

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

    public MMultiPriceData getData() {
        return data;
    }

    public void setData(MMultiPriceData data) {
        this.data = data;
    }

    public static class MMultiPriceData {
        /**
         * Field names stay in snake_case, and getters and setters mirror them; a mapper that binds
         * by field name would leave a renamed field null.
         */
        private List<MMultiList> multi_list;
        private List<MOptionsList> options_list;
        /**
         * The values reuse MOptionsResult.MOptionsItem, so a change to that class also changes how
         * this map's values are read.
         */
        private Map<String, List<MOptionsResult.MOptionsItem>> multi_options_list;

        public List<MMultiList> getMulti_list() {
            return multi_list;
        }

        public void setMulti_list(List<MMultiList> multi_list) {
            this.multi_list = multi_list;
        }

        public List<MOptionsList> getOptions_list() {
            return options_list;
        }

        public void setOptions_list(List<MOptionsList> options_list) {
            this.options_list = options_list;
        }

        public Map<String, List<MOptionsResult.MOptionsItem>> getMulti_options_list() {
            return multi_options_list;
        }

        public void setMulti_options_list(Map<String, List<MOptionsResult.MOptionsItem>> multi_options_list) {
            this.multi_options_list = multi_options_list;
        }
    }

    public static class MMultiList {
        private String multi_id;
        private String multi_name;

        public String getMulti_id() {
            return multi_id;
        }

        public void setMulti_id(String multi_id) {
            this.multi_id = multi_id;
        }

        public String getMulti_name() {
            return multi_name;
        }

        public void setMulti_name(String multi_name) {
            this.multi_name = multi_name;
        }
    }

    public static class MOptionsList {
        private String options_id;
        private String options_name;
        /**
         * Kept as a string; saveMultiOptions copies it into the save payload as is, and nothing
         * here parses or validates it.
         */
        private String options_goods_num;
        private String is_set_type_price;

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public String getOptions_name() {
            return options_name;
        }

        public void setOptions_name(String options_name) {
            this.options_name = options_name;
        }

        public String getOptions_goods_num() {
            return options_goods_num;
        }

        public void setOptions_goods_num(String options_goods_num) {
            this.options_goods_num = options_goods_num;
        }

        public String getIs_set_type_price() {
            return is_set_type_price;
        }

        public void setIs_set_type_price(String is_set_type_price) {
            this.is_set_type_price = is_set_type_price;
        }

        public MOptionsList() {
        }

        /**
         * Stores all four values as given, nulls included.
         */
        public MOptionsList(String options_id, String options_name, String options_goods_num, String is_set_type_price) {
            this.options_id = options_id;
            this.options_name = options_name;
            this.options_goods_num = options_goods_num;
            this.is_set_type_price = is_set_type_price;
        }
    }
}
