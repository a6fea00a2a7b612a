/*
 * Holds a response whose data is a list of split types. Each split type is a bare id and name pair
 * with public fields and no accessors.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * 拆单类型（筛选用）
 */
public class MGoodsSplitTypesResult {
    private String code;
    private String message;
    /**
     * Null when not set, so check it before iterating.
     */
    private List<MGoodsSplitType> data;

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

    public List<MGoodsSplitType> getData() {
        return data;
    }

    public void setData(List<MGoodsSplitType> data) {
        this.data = data;
    }

    public static class MGoodsSplitType {
        public String id;
        public String name;
    }
}
