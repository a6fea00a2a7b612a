/*
 * Holds shipping details in public fields with no accessors, so callers read and write them
 * directly. express_list maps string keys to lists of string maps.
 */
package rs.dhb.manager.order.model;

import java.util.List;
import java.util.Map;

/**
 * 发货信息
 */
public class MShipsModel {
    /**
     * Public and null until assigned, so check it before reading any field.
     */
    public MShipsData data;

    public static class MShipsData {
        public String ships_date;
        public String default_id;
        public String default_name;
        public String express_num;
        public String remark;
        public Map<String, List<Map<String, String>>> express_list;
        public List<String> pinyin_code;
    }
}
