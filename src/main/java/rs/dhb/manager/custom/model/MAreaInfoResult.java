/*
 * Wraps the area reply as code, message and data. Instead of a type of its own, data reuses the
 * screening data type of MCustomScreenningResult.
 */
package rs.dhb.manager.custom.model;

/**
 * 地区选项
 */
public class MAreaInfoResult {
    private String code;
    private String message;
    private MCustomScreenningResult.MScreenningData data;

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

    public MCustomScreenningResult.MScreenningData getData() {
        return data;
    }

    public void setData(MCustomScreenningResult.MScreenningData data) {
        this.data = data;
    }
}
