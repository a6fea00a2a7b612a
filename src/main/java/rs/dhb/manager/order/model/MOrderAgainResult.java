/*
 * Holds the response of a reorder request: code, message and action_time, plus MOrderAgainData,
 * which names the client and lists the cart entries to add again. Each MOrderAgainCart pairs a
 * goods_id and a price_id with a number and units, all kept as strings.
 */
package rs.dhb.manager.order.model;

import java.util.List;

public class MOrderAgainResult {

    private String action_time;
    private MOrderAgainData data;
    private String code;
    private String message;

    public String getAction_time() {
        return action_time;
    }

    public MOrderAgainData getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public void setData(MOrderAgainData data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * getCart returns the stored list as it is, so it is null when the response carries no cart;
     * there is no empty-list fallback like the one in the checkout model's goods list.
     */
    public class MOrderAgainData {


        private List<MOrderAgainCart> cart;
        private String client_id;
        private String client_name;

        public List<MOrderAgainCart> getCart() {
            return cart;
        }

        public String getClient_id() {
            return client_id;
        }

        public String getClient_name() {
            return client_name;
        }

        public void setCart(List<MOrderAgainCart> cart) {
            this.cart = cart;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }
    }

    /**
     * The number and units values are neither parsed nor formatted here, so any numeric handling
     * is left to the code that reads these entries.
     */
    public class MOrderAgainCart {

        private String goods_id;
        private String price_id;
        private String number;
        private String units;

        public String getGoods_id() {
            return goods_id;
        }

        public String getPrice_id() {
            return price_id;
        }

        public String getNumber() {
            return number;
        }

        public String getUnits() {
            return units;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setUnits(String units) {
            this.units = units;
        }
    }
}
