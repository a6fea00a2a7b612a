/*
 * Wraps the customer-type reply as code, message and data. The choices sit one level down, in
 * data.type, as MNameValue items.
 */
package rs.dhb.manager.custom.model;

import java.util.List;

/**
 * 客户类型选项
 */
public class MCustomResult {
    private String code;
    private String message;
    private MCustomData data;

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

    public MCustomData getData() {
        return data;
    }

    public void setData(MCustomData data) {
        this.data = data;
    }

    public static class MCustomData {
        /**
         * Left null unless set, so callers check both data and this list before use.
         */
        private List<MCustomScreenningResult.MNameValue> type;

        public List<MCustomScreenningResult.MNameValue> getType() {
            return type;
        }

        public void setType(List<MCustomScreenningResult.MNameValue> type) {
            this.type = type;
        }
    }
}
