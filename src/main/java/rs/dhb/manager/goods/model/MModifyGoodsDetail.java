/*
 * Holds the edited values of a goods item or of one of its specs. MModifyModel and
 * MModifyOptionsModel pass it through JsonUtil.toMap and send the result as the data entry of
 * their save requests. Both save methods also read goods_id from it directly, and the spec save
 * reads price_id as well. Every field is a String except tags_id.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * 提交修改的商品数据
 */
public class MModifyGoodsDetail {
    private String goods_id;
    /**
     * Only MModifyOptionsModel.modifyData reads price_id directly. The goods save sends it only
     * inside whatever map JsonUtil.toMap builds.
     */
    private String price_id;
    private String selling_price;
    private String whole_price;
    private String purchase_price;
    private String base_barcode;
    private String putaway;
    private String translation;
    /**
     * A list of tag ids, the one field that is not a String. It is null when no tags were set.
     */
    private List<String> tags_id;
    private String price_detail;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }

    public String getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(String purchase_price) {
        this.purchase_price = purchase_price;
    }

    public String getBase_barcode() {
        return base_barcode;
    }

    public void setBase_barcode(String base_barcode) {
        this.base_barcode = base_barcode;
    }

    public String getPutaway() {
        return putaway;
    }

    public void setPutaway(String putaway) {
        this.putaway = putaway;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public List<String> getTags_id() {
        return tags_id;
    }

    public void setTags_id(List<String> tags_id) {
        this.tags_id = tags_id;
    }

    public String getPrice_detail() {
        return price_detail;
    }

    public void setPrice_detail(String price_detail) {
        this.price_detail = price_detail;
    }
}
