/*
 * Print sources; getDec() yields the fixed string of each, "orders" or "returns".
 */
package rs.dhb.manager.order.model;

/**
 * 打印来源
 */
public enum PrintComefromType {
    Come_From_MOrder_Detail("orders"),
    Come_From_MReturn_Order_Detail("returns");

    private final String dec;

    PrintComefromType(String dec) {
        this.dec = dec;
    }

    public String getDec() {
        return dec;
    }
}
