/*
 * Public-field holder for one option's prices and barcodes as they are submitted, with no
 * accessors or checks. Prices are Strings. Typed prices map a String key to
 * MGoodsDetailResult.OptionsPrice, and number prices list MSinglePriceResult entries. Each of
 * these two groups sits beside its own enable_ String.
 */
package rs.dhb.manager.goods.model;

import java.util.List;
import java.util.Map;

/**
 * 提交的规格价格
 */
public class OptionsSubmitBean {
    public String skey;
    public String goods_id;
    public String options_id;
    public String options_goods_num;
    public String options_barcode;
    public String options_middle_barcode;
    public String options_big_barcode;
    public String whole_price;
    public String selling_price;
    public String purchase_price;
    public String middle_unit_whole_price;
    public String big_unit_whole_price;
    public String enable_type_price;
    public Map<String, MGoodsDetailResult.OptionsPrice> app_type_price;
    public String enable_number_price;
    public List<MSinglePriceResult.MSingleNumberPrice> number_price;
}
