/*
 * An envelope whose data reuses the static MOrderDetailResult.MInvoiceInfo, so an earlier invoice
 * and an order's invoice share one type; data stays null until set.
 */
package rs.dhb.manager.order.model;

/**
 * 客户上一次的发票信息
 */
public class MLastInvoiceResult {
    private String code;
    private String message;
    private MOrderDetailResult.MInvoiceInfo data;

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

    public MOrderDetailResult.MInvoiceInfo getData() {
        return data;
    }

    public void setData(MOrderDetailResult.MInvoiceInfo data) {
        this.data = data;
    }
}
