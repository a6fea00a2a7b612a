/*
 * Holds the parsed reply of a union-publish request, which carries only a code and a message and
 * no data block.
 */
package rs.dhb.manager.goods.model;

/**
 * 联营发布结果
 */
public class MUnionPublishResult {
    private String code;
    private String message;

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
}
