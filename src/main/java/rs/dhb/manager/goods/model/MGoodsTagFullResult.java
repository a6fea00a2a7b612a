/*
 * Holds a two-level tag response. Each MGoodsTagFullData is a group with an id and a name, and its
 * child list holds MGoodsTag entries. The nested classes expose public fields directly, so any of
 * them may be null, child included.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * 全部商品标签：一级为标签组，二级为标签
 */
public class MGoodsTagFullResult {
    private String code;
    private String message;
    private List<MGoodsTagFullData> data;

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

    public List<MGoodsTagFullData> getData() {
        return data;
    }

    public void setData(List<MGoodsTagFullData> data) {
        this.data = data;
    }

    public static class MGoodsTagFullData {
        public String group_id;
        public String group_name;
        public List<MGoodsTag> child;
    }

    public static class MGoodsTag {
        public String tag_id;
        public String tag_name;
    }
}
