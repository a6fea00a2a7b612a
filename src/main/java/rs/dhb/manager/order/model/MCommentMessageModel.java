/*
 * Holds one message entry as operation_name, remark and create_date, plain strings with accessors;
 * the date is not parsed and nothing is validated.
 */
package rs.dhb.manager.order.model;

/**
 * 订单留言
 */
public class MCommentMessageModel {
    private String operation_name;
    private String remark;
    private String create_date;

    public String getOperation_name() {
        return operation_name;
    }

    public void setOperation_name(String operation_name) {
        this.operation_name = operation_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}
