/*
 * Holds a ship or outbound reply as a text code and message, plus a data block. The data block
 * lists warehouses and the goods to ship, grouped as lists under string keys. Each goods entry
 * breaks down into per-option rows. Each option row can carry its own map of warehouse entries
 * that reuses the warehouse type, so stock id, name and number appear at the warehouse, goods and
 * option levels. Every quantity is kept as a String, so callers must parse it before any
 * comparison or arithmetic.
 */
package rs.dhb.manager.order.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发货/出库时按仓库分组的订单商品
 */
public class MOutStoreCartResult {
    /**
     * Status is text, so compare it with equals rather than as a number.
     */
    private String code;
    private String message;
    /**
     * Stays null unless set, so check it before reading stock_list or ship_goods_list.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the reply: an error text, an inventory_control value, the warehouse list and the
     * grouped goods.
     */
    public static class DataBean {
        private String error_message;
        /**
         * Kept as a plain string; no parsing or validation happens in this class.
         */
        private String inventory_control;
        private List<StockListBean> stock_list;
        /**
         * Maps a string group key to the goods in that group. Iteration order depends on the Map
         * instance that is stored, not on anything here.
         */
        private Map<String, List<ShipGoodsBean>> ship_goods_list;

        public String getError_message() {
            return error_message;
        }

        public void setError_message(String error_message) {
            this.error_message = error_message;
        }

        public String getInventory_control() {
            return inventory_control;
        }

        public void setInventory_control(String inventory_control) {
            this.inventory_control = inventory_control;
        }

        public List<StockListBean> getStock_list() {
            return stock_list;
        }

        public void setStock_list(List<StockListBean> stock_list) {
            this.stock_list = stock_list;
        }

        /**
         * Returns the stored map itself, so edits made through it are seen by every holder of this
         * DataBean.
         */
        public Map<String, List<ShipGoodsBean>> getShip_goods_list() {
            return ship_goods_list;
        }

        public void setShip_goods_list(Map<String, List<ShipGoodsBean>> ship_goods_list) {
            this.ship_goods_list = ship_goods_list;
        }

        /**
         * One warehouse entry; the same type is also the value type of OptionsDataBean.stocks.
         */
        public static class StockListBean {
            private String stock_id;
            private String stock_name;
            /**
             * Stock count held as text, e.g. "12", so parse it before comparing it with
             * cart_number or orders_number.
             */
            private String stock_number;
            /**
             * The only primitive in the warehouse entry; it reads false until setSelected(true) is
             * called or the field is filled.
             */
            private boolean selected;

            public String getStock_id() {
                return stock_id;
            }

            public void setStock_id(String stock_id) {
                this.stock_id = stock_id;
            }

            public String getStock_name() {
                return stock_name;
            }

            public void setStock_name(String stock_name) {
                this.stock_name = stock_name;
            }

            public String getStock_number() {
                return stock_number;
            }

            public void setStock_number(String stock_number) {
                this.stock_number = stock_number;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        /**
         * One goods line to ship, with its option rows in options_data.
         */
        public static class ShipGoodsBean {
            private String goods_name;
            private String goods_num;
            private String base_units;
            /**
             * options is one string while options_data holds the rows; the two are stored
             * independently and nothing here keeps them in step.
             */
            private String options;
            private String stock_id;
            private List<OptionsDataBean> options_data;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public void setGoods_num(String goods_num) {
                this.goods_num = goods_num;
            }

            public String getBase_units() {
                return base_units;
            }

            public void setBase_units(String base_units) {
                this.base_units = base_units;
            }

            public String getOptions() {
                return options;
            }

            public void setOptions(String options) {
                this.options = options;
            }

            public String getStock_id() {
                return stock_id;
            }

            public void setStock_id(String stock_id) {
                this.stock_id = stock_id;
            }

            public List<OptionsDataBean> getOptions_data() {
                return options_data;
            }

            public void setOptions_data(List<OptionsDataBean> options_data) {
                this.options_data = options_data;
            }

            /**
             * One option row of a goods line, with ordered and cart quantities and its own
             * warehouse fields.
             */
            public static class OptionsDataBean {
                private String orders_list_id;
                private String options_name;
                /**
                 * cart_number and orders_number are both text counts; a caller comparing them must
                 * parse both first, e.g. "3" and "5".
                 */
                private String cart_number;
                private String orders_number;
                private String stock_id;
                private String stock_name;
                private String stock_number;
                /**
                 * Declared as HashMap rather than Map, so the setter accepts only a HashMap
                 * instance.
                 */
                private HashMap<String, StockListBean> stocks;

                public String getOrders_list_id() {
                    return orders_list_id;
                }

                public void setOrders_list_id(String orders_list_id) {
                    this.orders_list_id = orders_list_id;
                }

                public String getOptions_name() {
                    return options_name;
                }

                public void setOptions_name(String options_name) {
                    this.options_name = options_name;
                }

                public String getCart_number() {
                    return cart_number;
                }

                public void setCart_number(String cart_number) {
                    this.cart_number = cart_number;
                }

                public String getOrders_number() {
                    return orders_number;
                }

                public void setOrders_number(String orders_number) {
                    this.orders_number = orders_number;
                }

                public String getStock_id() {
                    return stock_id;
                }

                public void setStock_id(String stock_id) {
                    this.stock_id = stock_id;
                }

                public String getStock_name() {
                    return stock_name;
                }

                public void setStock_name(String stock_name) {
                    this.stock_name = stock_name;
                }

                public String getStock_number() {
                    return stock_number;
                }

                public void setStock_number(String stock_number) {
                    this.stock_number = stock_number;
                }

                /**
                 * Returns the live map, so calling setSelected on an entry obtained here changes
                 * the entry this row holds.
                 */
                public HashMap<String, StockListBean> getStocks() {
                    return stocks;
                }

                public void setStocks(HashMap<String, StockListBean> stocks) {
                    this.stocks = stocks;
                }
            }
        }
    }
}
