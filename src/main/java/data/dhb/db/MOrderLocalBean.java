/*
 * Keeps an order record in a local Sugar ORM table, identified by a unique uuid column rather than
 * by the ORM's numeric id. Most values are stored as text, counts and prices included. params and
 * CartOfflineGoodsMap hold whole strings that this class neither builds nor parses. isReturn is
 * the only boolean, and markUuid is the only field whose getter turns null into a default.
 */
package data.dhb.db;

import com.orm.SugarRecord;

import com.orm.dsl.Column;

public class MOrderLocalBean extends SugarRecord {

    @Column(name = "date")
    private String date;
    @Column(name = "time")
    private String time;
    @Column(name = "orderGoodsCount")
    private String orderGoodsCount;
    @Column(name = "orderPrice")
    private String orderPrice;
    @Column(name = "clientId")
    private String clientId;
    @Column(name = "clientName")
    private String clientName;
    @Column(name = "status")
    private String status;
    @Column(name = "params")
    private String params;
    /**
     * The field UUID maps to the column "uuid", and accountId maps to "account_id". Queries
     * written against the table must use the column names, not the Java field names.
     */
    @Column(name = "uuid", unique = true)
    private String UUID;
    @Column(name = "local_orders_number")
    private String local_orders_number;
    /**
     * The accessors follow boolean bean naming, isReturn() and setReturn(), so there is no
     * getIsReturn method.
     */
    @Column(name = "isReturn")
    private boolean isReturn;
    @Column(name = "account_id")
    private String accountId;
    @Column(name = "orderName")
    private String orderName;
    @Column(name = "CartOfflineGoodsMap")
    private String CartOfflineGoodsMap;

    private String markUuid;

    public String getAccountId() {
        return accountId;
    }

    public String getCartOfflineGoodsMap() {
        return CartOfflineGoodsMap;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getDate() {
        return date;
    }

    public String getLocal_orders_number() {
        return local_orders_number;
    }

    /**
     * Null becomes "", the only null default in this class.
     */
    public String getMarkUuid() {
        return markUuid == null ? "" : markUuid;
    }

    public String getOrderGoodsCount() {
        return orderGoodsCount;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getParams() {
        return params;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getUUID() {
        return UUID;
    }

    public boolean isReturn() {
        return isReturn;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Assigns the capitalised field directly; the lower-case parameter name does not shadow it.
     */
    public void setCartOfflineGoodsMap(String cartOfflineGoodsMap) {
        CartOfflineGoodsMap = cartOfflineGoodsMap;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLocal_orders_number(String local_orders_number) {
        this.local_orders_number = local_orders_number;
    }

    public void setMarkUuid(String markUuid) {
        this.markUuid = markUuid;
    }

    public void setOrderGoodsCount(String orderGoodsCount) {
        this.orderGoodsCount = orderGoodsCount;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setReturn(boolean aReturn) {
        isReturn = aReturn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }
}
