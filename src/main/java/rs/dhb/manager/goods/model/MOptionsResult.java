/*
 * Holds the parsed reply of a spec-setting request: spec groups in multi_list and, under
 * options_id, a map from a string key to lists of specs. Both item types carry a selected flag
 * beside the received values, so a screen can record picks on the same objects it shows.
 * MMultiPriceResult reuses MOptionsItem for its own map, so both replies share one spec shape.
 */
package rs.dhb.manager.goods.model;

import java.util.List;
import java.util.Map;

/**
 * 规格设置返回结果
 */
public class MOptionsResult {
    private String code;
    private String message;
    private MOptionsData data;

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

    public MOptionsData getData() {
        return data;
    }

    public void setData(MOptionsData data) {
        this.data = data;
    }

    public static class MOptionsData {
        private List<MOptionsMultiItem> multi_list;
        /**
         * Despite its name, this holds a map of lists, not an id; each key maps to a list that may
         * be null or empty.
         */
        private Map<String, List<MOptionsItem>> options_id;

        public List<MOptionsMultiItem> getMulti_list() {
            return multi_list;
        }

        public void setMulti_list(List<MOptionsMultiItem> multi_list) {
            this.multi_list = multi_list;
        }

        public Map<String, List<MOptionsItem>> getOptions_id() {
            return options_id;
        }

        public void setOptions_id(Map<String, List<MOptionsItem>> options_id) {
            this.options_id = options_id;
        }
    }

    public static class MOptionsItem {
        private String multi_id;
        private String options_id;
        private String options_name;
        /**
         * options_num is a string, and nothing here checks that it is numeric.
         */
        private String options_num;
        /**
         * A primitive boolean, so it is false before any setter call and whenever the reply omits
         * it.
         */
        private boolean selected;

        public String getMulti_id() {
            return multi_id;
        }

        public void setMulti_id(String multi_id) {
            this.multi_id = multi_id;
        }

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

        public String getOptions_num() {
            return options_num;
        }

        public void setOptions_num(String options_num) {
            this.options_num = options_num;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class MOptionsMultiItem {
        private String multi_id;
        private String multi_name;
        /**
         * Same default as MOptionsItem.selected: false until set.
         */
        private boolean selected;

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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
