/*
 * Holds the parsed reply of a split-type request: a code, a message and a data block with one list
 * of SideSlipBean entries.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * 拆零类型返回结果
 */
public class MSplitTypeResult {
    private String code;
    private String message;
    private MSplitTypeData data;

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

    public MSplitTypeData getData() {
        return data;
    }

    public void setData(MSplitTypeData data) {
        this.data = data;
    }

    public static class MSplitTypeData {
        /**
         * Null when the reply omits it, so callers must check both data and this list before
         * iterating.
         */
        private List<SideSlipBean> split_type;

        public List<SideSlipBean> getSplit_type() {
            return split_type;
        }

        public void setSplit_type(List<SideSlipBean> split_type) {
            this.split_type = split_type;
        }
    }
}
