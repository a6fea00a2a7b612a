/*
 * Wraps the settlement-method reply as code, message and data. The choices sit one level down, in
 * data.clearing, as MNameValue items, and the getters and setters only read and write the fields.
 */
package rs.dhb.manager.custom.model;

import java.util.List;

/**
 * 结算方式选项
 */
public class MClearResult {
    private String code;
    private String message;
    private MClearData data;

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

    public MClearData getData() {
        return data;
    }

    public void setData(MClearData data) {
        this.data = data;
    }

    public static class MClearData {
        /**
         * Left null unless set, so check both data and this list before use.
         */
        private List<MCustomScreenningResult.MNameValue> clearing;

        public List<MCustomScreenningResult.MNameValue> getClearing() {
            return clearing;
        }

        public void setClearing(List<MCustomScreenningResult.MNameValue> clearing) {
            this.clearing = clearing;
        }
    }
}
