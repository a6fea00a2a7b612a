/*
 * Wraps the return-type reply as code, message and data. Here data is the MNameValue list itself,
 * without the wrapper object that the customer-type and staff replies use.
 */
package rs.dhb.manager.custom.model;

import java.util.List;

/**
 * 退货单类型选项
 */
public class MReturnScreenningResult {
    private String code;
    private String message;
    private List<MCustomScreenningResult.MNameValue> data;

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

    public List<MCustomScreenningResult.MNameValue> getData() {
        return data;
    }

    public void setData(List<MCustomScreenningResult.MNameValue> data) {
        this.data = data;
    }
}
