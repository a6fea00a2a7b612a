/*
 * Models the reply to the order-again request: code and message at the top, then data wrapping an
 * orders_info object that gives the customer's client_id and client_name. Each level is a separate
 * nested class. A reader must null-check data and then orders_info before reaching the customer
 * fields.
 */
package rs.dhb.manager.order.model;

/**
 * 再来一单
 */
public class OnlineAgainOrderResult {
    private String code;
    private String message;
    private AgainOrderData data;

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

    public AgainOrderData getData() {
        return data;
    }

    public void setData(AgainOrderData data) {
        this.data = data;
    }

    /**
     * Wrapper whose single field is orders_info.
     */
    public static class AgainOrderData {
        private OrdersInfo orders_info;

        public OrdersInfo getOrders_info() {
            return orders_info;
        }

        public void setOrders_info(OrdersInfo orders_info) {
            this.orders_info = orders_info;
        }
    }

    public static class OrdersInfo {
        private String client_id;
        private String client_name;

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getClient_name() {
            return client_name;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }
    }
}
