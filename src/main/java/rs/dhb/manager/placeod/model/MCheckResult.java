/*
 * Carries the reply of the pre-submit cart check: a code and message around a data block with
 * is_success and the checked goods as MOptionsResult.GoodsOrder rows, the same type the cart reply
 * uses.
 */
package rs.dhb.manager.placeod.model;

import java.util.List;

/**
 * Result of checking the cart before it is submitted.
 */
public class MCheckResult {
    private String code;
    private String message;
    private MCheckData data;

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

    public MCheckData getData() {
        return data;
    }

    public void setData(MCheckData data) {
        this.data = data;
    }

    public static class MCheckData {
        /**
         * is_success is text, not a boolean, so the caller compares its value itself.
         */
        private String is_success;
        private List<MOptionsResult.GoodsOrder> list;

        public String getIs_success() {
            return is_success;
        }

        public void setIs_success(String is_success) {
            this.is_success = is_success;
        }

        public List<MOptionsResult.GoodsOrder> getList() {
            return list;
        }

        public void setList(List<MOptionsResult.GoodsOrder> list) {
            this.list = list;
        }
    }
}
