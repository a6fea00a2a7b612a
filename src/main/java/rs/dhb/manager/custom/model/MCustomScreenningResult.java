/*
 * Models a response that pairs a code, a message and an action time with an MScreenningData
 * payload of selectable options. MNameValue pairs carry the flat option lists: status, type,
 * payment status, settlement status, staff and order staff. MSArea1 entries describe areas.
 * first_area is a single list, while second_area and third_area group MSArea1 lists under string
 * keys. Every class is a mutable bean with getters and setters and no validation, so any field
 * stays null when nothing sets it.
 */
package rs.dhb.manager.custom.model;

import java.util.List;
import java.util.Map;

import util.StringUtils;

/**
 * Top-level envelope; code and message are kept as raw strings and are not checked here, so
 * callers decide what counts as success before reading data.
 */
public class MCustomScreenningResult {
    private String action_time;

    private String code;

    /**
     * May be null when the response carries no payload; every option list hangs off this object.
     */
    private MScreenningData data;

    private String message;

    public String getAction_time() {
        return this.action_time;
    }

    public String getCode() {
        return this.code;
    }

    public MScreenningData getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(MScreenningData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Non-static inner class, so by Java rules every instance holds a reference to an enclosing
     * MCustomScreenningResult and cannot be built without one.
     */
    public class MScreenningData {
        private List<MSArea1> first_area;

        private List<MNameValue> order_staff;

        private List<MNameValue> pay_status;

        /**
         * Each key maps to its own MSArea1 list; lookups for a key that is absent return null from
         * the Map rather than an empty list.
         */
        private Map<String, List<MSArea1>> second_area;

        private List<MNameValue> settle_status;

        private List<MNameValue> staff;

        private List<MNameValue> status;

        /**
         * Same shape as second_area: string keys mapped to MSArea1 lists for the next level down.
         */
        private Map<String, List<MSArea1>> third_area;

        private List<MNameValue> type;

        public List<MSArea1> getFirst_area() {
            return this.first_area;
        }

        public List<MNameValue> getOrder_staff() {
            return this.order_staff;
        }

        public List<MNameValue> getPay_status() {
            return this.pay_status;
        }

        public Map<String, List<MSArea1>> getSecond_area() {
            return this.second_area;
        }

        public List<MNameValue> getSettle_status() {
            return this.settle_status;
        }

        public List<MNameValue> getStaff() {
            return this.staff;
        }

        public List<MNameValue> getStatus() {
            return this.status;
        }

        public Map<String, List<MSArea1>> getThird_area() {
            return this.third_area;
        }

        public List<MNameValue> getType() {
            return this.type;
        }

        public void setFirst_area(List<MSArea1> first_area) {
            this.first_area = first_area;
        }

        public void setOrder_staff(List<MNameValue> order_staff) {
            this.order_staff = order_staff;
        }

        public void setPay_status(List<MNameValue> pay_status) {
            this.pay_status = pay_status;
        }

        public void setSecond_area(Map<String, List<MSArea1>> second_area) {
            this.second_area = second_area;
        }

        public void setSettle_status(List<MNameValue> settle_status) {
            this.settle_status = settle_status;
        }

        public void setStaff(List<MNameValue> staff) {
            this.staff = staff;
        }

        public void setStatus(List<MNameValue> status) {
            this.status = status;
        }

        public void setThird_area(Map<String, List<MSArea1>> third_area) {
            this.third_area = third_area;
        }

        public void setType(List<MNameValue> type) {
            this.type = type;
        }
    }

    /**
     * Static nested class, so it can be created independently of any result instance; name and
     * value are both free-form strings.
     */
    public static class MNameValue {
        private String name;

        private String value;

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One area entry; the strings level_num, parent_id and area_pnum are stored as given, with no
     * numeric parsing.
     */
    public static class MSArea1 {
        private String area_id;

        private String area_name;

        private String area_pnum;

        private boolean child;

        /**
         * String flag consulted by isChild; it is independent of the boolean child field.
         */
        private String has_child;

        private String level_num;

        private String parent_id;

        private String pinyin;

        /**
         * Holds only what setSelected stores; nothing in this class derives it from the other
         * fields.
         */
        private boolean selected;

        public String getArea_id() {
            return this.area_id;
        }

        public String getArea_name() {
            return this.area_name;
        }

        public String getArea_pnum() {
            return this.area_pnum;
        }

        public String getHas_child() {
            return this.has_child;
        }

        public String getLevel_num() {
            return this.level_num;
        }

        public String getParent_id() {
            return this.parent_id;
        }

        public String getPinyin() {
            return this.pinyin;
        }

        /**
         * Derives the answer from has_child alone: null or empty gives false, "T" gives true, and
         * any other value such as "F" or "t" also gives false because the comparison is exact and
         * case-sensitive.
         */
        public boolean isChild() {
            return (StringUtils.isEmpty(getHas_child()) ? false : "T".equals(getHas_child()));
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public void setArea_pnum(String area_pnum) {
            this.area_pnum = area_pnum;
        }

        public void setChild(boolean child) {
            this.child = child;
        }

        public void setHas_child(String has_child) {
            this.has_child = has_child;
        }

        public void setLevel_num(String level_num) {
            this.level_num = level_num;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
