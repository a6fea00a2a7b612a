/*
 * Holds a response that lists goods type tags. Each tag is a tags_id and tags_name pair kept in
 * public fields with no accessors, and data stays null until set.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * 商品类型标签（筛选用）
 */
public class MGoodsTypeResult {
    private String code;
    private String message;
    private List<MGoodsType> data;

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

    public List<MGoodsType> getData() {
        return data;
    }

    public void setData(List<MGoodsType> data) {
        this.data = data;
    }

    public static class MGoodsType {
        public String tags_id;
        public String tags_name;
    }
}
