/*
 * Holds the response for one spec's edit page: a code, a message and an MModifyOptionsData with
 * the spec's names, number, barcode, prices, price type and an MPrice. MPrice is the nested type
 * of MModifyResult, so the goods edit page and the spec edit page parse prices into one shared
 * structure.
 */
package rs.dhb.manager.goods.model;

/**
 * 规格修改页默认数据
 */
public class MModifyOptionsResult {
    private String code;
    private String message;
    private MModifyOptionsData data;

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

    public MModifyOptionsData getData() {
        return data;
    }

    public void setData(MModifyOptionsData data) {
        this.data = data;
    }

    /**
     * The fields follow MModifyResult.MModifyData's price fields, but the number and barcode take
     * options_ prefixes where MModifyData has base_barcode.
     */
    public static class MModifyOptionsData {
        private String goods_name;
        private String option_name;
        private String options_goods_num;
        private String options_barcode;
        /**
         * All three prices stay Strings as received. Nothing here parses or checks them, so an
         * empty or non-numeric value passes through unchanged.
         */
        private String whole_price;
        private String selling_price;
        private String purchase_price;
        /**
         * No code here reads or compares goods_price_type. Any branching on it must compare
         * Strings, and a null value needs guarding.
         */
        private String goods_price_type;
        /**
         * Reuses MModifyResult.MPrice, so a change there alters both this response and
         * MModifyResult. It is null until set.
         */
        private MModifyResult.MPrice price;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getOption_name() {
            return option_name;
        }

        public void setOption_name(String option_name) {
            this.option_name = option_name;
        }

        public String getOptions_goods_num() {
            return options_goods_num;
        }

        public void setOptions_goods_num(String options_goods_num) {
            this.options_goods_num = options_goods_num;
        }

        public String getOptions_barcode() {
            return options_barcode;
        }

        public void setOptions_barcode(String options_barcode) {
            this.options_barcode = options_barcode;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public void setSelling_price(String selling_price) {
            this.selling_price = selling_price;
        }

        public String getPurchase_price() {
            return purchase_price;
        }

        public void setPurchase_price(String purchase_price) {
            this.purchase_price = purchase_price;
        }

        public String getGoods_price_type() {
            return goods_price_type;
        }

        public void setGoods_price_type(String goods_price_type) {
            this.goods_price_type = goods_price_type;
        }

        public MModifyResult.MPrice getPrice() {
            return price;
        }

        public void setPrice(MModifyResult.MPrice price) {
            this.price = price;
        }
    }
}
