/*
 * Holds a list of goods units, shaped as a code and a message beside a data object whose only
 * field is that list. Each unit item carries an id, a display name and a selected flag. The flag
 * is a primitive boolean, so it is false until set.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * 商品单位列表
 */
public class MUnitResult {
    private String code;
    private String message;
    private MUnitData data;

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

    public MUnitData getData() {
        return data;
    }

    public void setData(MUnitData data) {
        this.data = data;
    }

    public static class MUnitData {
        /**
         * This may be null when never set, so callers should check it before iterating.
         */
        private List<MUnitItem> units_list;

        public List<MUnitItem> getUnits_list() {
            return units_list;
        }

        public void setUnits_list(List<MUnitItem> units_list) {
            this.units_list = units_list;
        }
    }

    public static class MUnitItem {
        private String units_id;
        private String units_name;
        /**
         * Unlike the String fields, this cannot be null. Its setter lets the flag change after the
         * item is built.
         */
        private boolean selected;

        public String getUnits_id() {
            return units_id;
        }

        public void setUnits_id(String units_id) {
            this.units_id = units_id;
        }

        public String getUnits_name() {
            return units_name;
        }

        public void setUnits_name(String units_name) {
            this.units_name = units_name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
