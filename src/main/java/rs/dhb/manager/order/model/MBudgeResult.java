/*
 * Wraps one record reply: the outer class is the code, message and data envelope, and MBudgeData
 * holds the record as strings plus a list of image resources. Only MBudgeData declares
 * Serializable, so among these classes only it can be put into an Intent or Bundle as
 * Serializable. Amounts and dates stay raw strings, and nothing here parses or validates them.
 */
package rs.dhb.manager.order.model;

import com.rs.dhb.me.bean.BudgeDetailResult;
import java.io.Serializable;
import java.util.List;

/**
 * 收支明细
 */
public class MBudgeResult {
    private String code;
    private String message;
    private MBudgeData data;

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

    public MBudgeData getData() {
        return data;
    }

    public void setData(MBudgeData data) {
        this.data = data;
    }

    /**
     * Static, so it exists without an outer MBudgeResult instance, and serializing it does not
     * pull in the envelope.
     */
    public static class MBudgeData implements Serializable {
        /**
         * orders_num is kept as text and is not tied to any order object here.
         */
        private String orders_num;
        private String type_id;
        /**
         * amount is text; parse it before arithmetic and handle NumberFormatException for empty or
         * non-numeric values.
         */
        private String amount;
        private String account_name;
        /**
         * The account number and bank fields are strings, which keeps leading zeros and spaces
         * exactly as received.
         */
        private String account_number;
        private String bank_name;
        /**
         * Four date strings, one per step, with no enforced format; any that is left unset is
         * null.
         */
        private String create_date;
        private String update_date;
        private String verify_date;
        private String cancel_date;
        private String cancel_reason;
        /**
         * status is plain text with no enum, so checks against it depend on the exact string.
         */
        private String status;
        private String remark;
        /**
         * The element type comes from BudgeDetailResult. Java serialization of MBudgeData succeeds
         * only if those elements are Serializable too, and the list is null until set.
         */
        private List<BudgeDetailResult.ImageResource> resource;

        public String getOrders_num() {
            return orders_num;
        }

        public void setOrders_num(String orders_num) {
            this.orders_num = orders_num;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getAccount_number() {
            return account_number;
        }

        public void setAccount_number(String account_number) {
            this.account_number = account_number;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public void setUpdate_date(String update_date) {
            this.update_date = update_date;
        }

        public String getVerify_date() {
            return verify_date;
        }

        public void setVerify_date(String verify_date) {
            this.verify_date = verify_date;
        }

        public String getCancel_date() {
            return cancel_date;
        }

        public void setCancel_date(String cancel_date) {
            this.cancel_date = cancel_date;
        }

        public String getCancel_reason() {
            return cancel_reason;
        }

        public void setCancel_reason(String cancel_reason) {
            this.cancel_reason = cancel_reason;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<BudgeDetailResult.ImageResource> getResource() {
            return resource;
        }

        public void setResource(List<BudgeDetailResult.ImageResource> resource) {
            this.resource = resource;
        }
    }
}
