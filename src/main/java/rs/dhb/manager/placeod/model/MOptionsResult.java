/*
 * Models the reply that lists a goods' options before ordering: a code and message around
 * MOptionsData, which bundles the goods header (GoodsOrder), a first level of options and a map of
 * second-level option rows. GoodsOrder also serves as the goods row in MCartResult and
 * MCheckResult, carrying MCartResult.MCartoption entries in option_data, so the three replies
 * share one goods shape. Each MOptions row may carry NumberPrice tiers. Prices, counts and stock
 * flags are strings throughout, and every field is null or false until set.
 */
package rs.dhb.manager.placeod.model;

import com.rs.dhb.goods.model.GoodsItem;
import java.util.List;
import java.util.Map;

/**
 * Options (specifications) of a goods for placing an order.
 */
public class MOptionsResult {
    private String code;
    private String message;
    private MOptionsData data;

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

    public MOptionsData getData() {
        return data;
    }

    public void setData(MOptionsData data) {
        this.data = data;
    }

    /**
     * Each of the three parts starts null and stays so unless set, so readers check each one
     * before use.
     */
    public static class MOptionsData {
        private GoodsOrder goods_order;
        /**
         * First-level entries carry only an id and a name, with no price or stock; those fields
         * exist only on MOptions rows.
         */
        private List<FirstOption> first_option;
        /**
         * Second-level rows are grouped under string keys that nothing here checks against
         * first_option ids, so a lookup with a key the map lacks gets null from get.
         */
        private Map<String, List<MOptions>> second_option;

        public GoodsOrder getGoods_order() {
            return goods_order;
        }

        public void setGoods_order(GoodsOrder goods_order) {
            this.goods_order = goods_order;
        }

        public List<FirstOption> getFirst_option() {
            return first_option;
        }

        public void setFirst_option(List<FirstOption> first_option) {
            this.first_option = first_option;
        }

        public Map<String, List<MOptions>> getSecond_option() {
            return second_option;
        }

        public void setSecond_option(Map<String, List<MOptions>> second_option) {
            this.second_option = second_option;
        }
    }

    /**
     * Describes one goods for ordering; the same class is the goods row of the cart and check
     * replies, where option_data lists its options with counts.
     */
    public static class GoodsOrder {
        private String goods_id;
        private String goods_name;
        private String goods_num;
        private String goods_model;
        private String goods_picture;
        private String goods_type;
        /**
         * Here goods_new_type is a single value, whereas MPLGoodsList keeps a list of
         * GoodsNewType, so copying between the two needs a conversion.
         */
        private GoodsItem.GoodsNewType goods_new_type;
        private String base_units;
        private String container_units;
        private String order_units;
        private String conversion_number;
        private String min_order;
        /**
         * inventory_control and is_out_of_stock stay text flags, while ignore_available below is
         * already a boolean.
         */
        private String inventory_control;
        private String is_out_of_stock;
        private boolean ignore_available;
        /**
         * showOptions is a plain boolean starting false; nothing in this class sets it from the
         * other fields.
         */
        private boolean showOptions;
        /**
         * Option rows are typed as MCartResult.MCartoption, not MOptions, so they carry the cart
         * count (number) and the check fields instead of car_num and the notOK flags.
         */
        private List<MCartResult.MCartoption> option_data;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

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

        public String getGoods_model() {
            return goods_model;
        }

        public void setGoods_model(String goods_model) {
            this.goods_model = goods_model;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public GoodsItem.GoodsNewType getGoods_new_type() {
            return goods_new_type;
        }

        public void setGoods_new_type(GoodsItem.GoodsNewType goods_new_type) {
            this.goods_new_type = goods_new_type;
        }

        public String getBase_units() {
            return base_units;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
        }

        public String getContainer_units() {
            return container_units;
        }

        public void setContainer_units(String container_units) {
            this.container_units = container_units;
        }

        public String getOrder_units() {
            return order_units;
        }

        public void setOrder_units(String order_units) {
            this.order_units = order_units;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public void setConversion_number(String conversion_number) {
            this.conversion_number = conversion_number;
        }

        public String getMin_order() {
            return min_order;
        }

        public void setMin_order(String min_order) {
            this.min_order = min_order;
        }

        public String getInventory_control() {
            return inventory_control;
        }

        public void setInventory_control(String inventory_control) {
            this.inventory_control = inventory_control;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }

        public boolean isIgnore_available() {
            return ignore_available;
        }

        public void setIgnore_available(boolean ignore_available) {
            this.ignore_available = ignore_available;
        }

        public boolean isShowOptions() {
            return showOptions;
        }

        public void setShowOptions(boolean showOptions) {
            this.showOptions = showOptions;
        }

        public List<MCartResult.MCartoption> getOption_data() {
            return option_data;
        }

        public void setOption_data(List<MCartResult.MCartoption> option_data) {
            this.option_data = option_data;
        }
    }

    public static class FirstOption {
        private String options_id;
        private String options_name;

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public String getOptions_name() {
            return options_name;
        }

        public void setOptions_name(String options_name) {
            this.options_name = options_name;
        }
    }

    /**
     * One selectable second-level option row: its price line id, unit, prices and stock as text,
     * and its tiers.
     */
    public static class MOptions {
        private String price_id;
        private String options_name;
        private String units;
        private String whole_price;
        private String offer_whole_price;
        private String available_number;
        private String is_out_of_stock;
        /**
         * car_num is text like the other counts, so code reading it has to parse it and handle
         * null or empty.
         */
        private String car_num;
        /**
         * Tiers use this class's own NumberPrice, which has the same three fields as
         * MCartOfflineOptionsModel.NumberPrice but neither its Serializable marker nor its
         * isSameToEmpty helper.
         */
        private List<NumberPrice> number_price;
        /**
         * notOK and canNotReadNum are plain state flags, false until a setter changes them; this
         * class never derives them from the stock or price fields.
         */
        private boolean notOK;
        private boolean canNotReadNum;

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getOptions_name() {
            return options_name;
        }

        public void setOptions_name(String options_name) {
            this.options_name = options_name;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }

        public String getOffer_whole_price() {
            return offer_whole_price;
        }

        public void setOffer_whole_price(String offer_whole_price) {
            this.offer_whole_price = offer_whole_price;
        }

        public String getAvailable_number() {
            return available_number;
        }

        public void setAvailable_number(String available_number) {
            this.available_number = available_number;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }

        public String getCar_num() {
            return car_num;
        }

        public void setCar_num(String car_num) {
            this.car_num = car_num;
        }

        public List<NumberPrice> getNumber_price() {
            return number_price;
        }

        public void setNumber_price(List<NumberPrice> number_price) {
            this.number_price = number_price;
        }

        public boolean isNotOK() {
            return notOK;
        }

        public void setNotOK(boolean notOK) {
            this.notOK = notOK;
        }

        public boolean isCanNotReadNum() {
            return canNotReadNum;
        }

        public void setCanNotReadNum(boolean canNotReadNum) {
            this.canNotReadNum = canNotReadNum;
        }
    }

    /**
     * One price tier with start, end and price as strings; which bounds are inclusive and whether
     * an empty end means open-ended is not decided here but by whoever reads the tiers.
     */
    public static class NumberPrice {
        private String start;
        private String end;
        private String price;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
