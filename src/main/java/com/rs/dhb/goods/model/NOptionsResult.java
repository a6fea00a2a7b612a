/*
 * Holds one options response: NOptionsData keeps the goods order, a list of first-level options
 * and a map of second-level option lists keyed by a FirstOption's options_id. Quantities are read
 * from that map on each call, by getTotalCountTips for the whole set and by
 * FirstOption.getOptionNum for one key. Both therefore reflect whatever map was last set, and
 * nothing is cached. NumberPrice is a separate serializable holder of four strings.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import number.NumberUtils;

public class NOptionsResult {
    private NOptionsData data;

    public NOptionsData getData() {
        return data;
    }

    public void setData(NOptionsData data) {
        this.data = data;
    }

    /**
     * The map passed to setSecond_option is stored and returned by reference, so edits made to its
     * lists change later totals.
     */
    public static class NOptionsData {
        private GoodsOrder goods_order;
        private List<FirstOption> first_option;
        /**
         * Keys match FirstOption.options_id, which getOptionNum uses to find one group.
         */
        private Map<String,List<NOptions>> second_option;
        private String totalCountTips;
        private boolean existErrorItem;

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

        public Map<String,List<NOptions>> getSecond_option() {
            return second_option;
        }

        public void setSecond_option(Map<String,List<NOptions>> second_option) {
            this.second_option = second_option;
        }

        /**
         * The options dialog's running total, derived from the quantities in second_option, for
         * example "共2种5件".
         */
        public String getTotalCountTips() {
            // With no map, the stored totalCountTips comes back as set, or an empty string if it
            // is null. Once a map is present, the stored text is ignored and a fresh one is built.
            if (second_option == null) {
                return totalCountTips != null ? totalCountTips : "";
            }
            int kinds = 0;
            double count = 0;
            for (List<NOptions> options : second_option.values()) {
                for (NOptions option : options) {
                    double number = NumberUtils.toDouble(option.getNumber());
                    // Only positive quantities count: numbers 2, 0 and 3 give kinds 2 and count 5,
                    // and the zero entry adds to neither.
                    if (number > 0) {
                        kinds++;
                        count += number;
                    }
                }
            }
            return "共" + kinds + "种" + NumberUtils.formatNumber(count, 2, true) + "件";
        }

        public void setTotalCountTips(String totalCountTips) {
            this.totalCountTips = totalCountTips;
        }

        public boolean isExistErrorItem() {
            return existErrorItem;
        }

        public void setExistErrorItem(boolean existErrorItem) {
            this.existErrorItem = existErrorItem;
        }
    }

    public static class FirstOption {
        private String options_id;
        private String options_name;
        /**
         * options_num is kept as a string and is not read by getOptionNum, which sums the map
         * instead.
         */
        private String options_num;
        private String goods_picture;
        private boolean select;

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

        public String getOptions_num() {
            return options_num;
        }

        public void setOptions_num(String options_num) {
            this.options_num = options_num;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * 该一级规格下各二级规格（second_option 中 options_id 对应的一组）已填数量之和。
         */
        public double getOptionNum(NOptionsData data) {
            double num = 0;
            // A null data, a null map, or no list under options_id each give 0.
            if (data == null || data.getSecond_option() == null) {
                return num;
            }
            List<NOptions> options = data.getSecond_option().get(options_id);
            if (options == null) {
                return num;
            }
            // Every entry is added, including zero and negative values, unlike the positive-only
            // count in getTotalCountTips: numbers 1.5 and 2 under this key give 3.5.
            for (NOptions option : options) {
                num += NumberUtils.toDouble(option.getNumber());
            }
            return num;
        }
    }

    /**
     * Holds start, end, price and unit_price as unparsed strings; nothing here checks that they
     * are numeric or that start is not above end.
     */
    public static class NumberPrice implements Serializable {
        private String start;
        private String end;
        private String price;
        private String unit_price;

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

        public String getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }
    }
}
