/*
 * Describes one goods line of the offline cart: identity, barcodes, base, middle and container
 * unit names with their rate text, the MultiUnitsBean unit list and the chosen options in
 * optionsList; ContainModel pairs such a line with one option. Numbers stay strings, and the five
 * flags are plain booleans that start false.
 */
package rs.dhb.manager.placeod.model;

import com.rs.dhb.goods.model.MultiUnitsBean;
import java.util.List;

/**
 * A goods in the cart of an order placed for a customer, with its options.
 */
public class MCartOfflineGoodsModel {
    public String goods_id;
    public String goods_name;
    public String goods_model;
    public String goods_num;
    public String goods_picture;
    public String base_barcode;
    public String middle_barcode;
    public String base_units;
    public String middle_units;
    public String container_units;
    public String order_units;
    public String base2middle_unit_rate;
    public String conversion_number;
    public String min_order;
    public String is_double_sell;
    public String whole_price;
    public List<MultiUnitsBean> units_list;
    public List<MCartOfflineOptionsModel> optionsList;
    public boolean isMultiOptions;
    public boolean isShowOptions;
    public boolean isShowImg;
    public boolean isGift;
    public boolean hasMark;

    /**
     * Pairs a cart goods with the option just put into it.
     */
    public static class ContainModel {
        private MCartOfflineGoodsModel model;
        private MCartOfflineOptionsModel option;

        public MCartOfflineGoodsModel getModel() {
            return model;
        }

        /**
         * setModel is the only way to fill the pair, so the goods and its option are always
         * written in the same call; getModel hands back just the goods.
         */
        public void setModel(MCartOfflineGoodsModel model, MCartOfflineOptionsModel option) {
            this.model = model;
            this.option = option;
        }
    }
}
