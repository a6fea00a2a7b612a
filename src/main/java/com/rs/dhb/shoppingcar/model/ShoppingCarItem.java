/*
 * A Serializable record of one cart goods entry, with its options list in multi_data.
 */
package com.rs.dhb.shoppingcar.model;

import com.rs.dhb.goods.model.MultiOptionsResult;
import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so multi_data's list and each MultiOptions
 * in it must be serializable, or writeObject throws NotSerializableException. No serialVersionUID
 * is declared, so changing the fields changes the computed one, and older serialized copies fail
 * to read.
 */
public class ShoppingCarItem implements Serializable {
    private String goods_id;
    private String goods_name;
    /**
     * A count held as text; parse it before doing arithmetic.
     */
    private String goods_num;
    private String goods_picture;
    private String base_units;
    private List<MultiOptionsResult.MultiOptions> multi_data;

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

    public String getGoods_picture() {
        return goods_picture;
    }

    public void setGoods_picture(String goods_picture) {
        this.goods_picture = goods_picture;
    }

    public String getBase_units() {
        return base_units;
    }

    public void setBase_units(String base_units) {
        this.base_units = base_units;
    }

    public List<MultiOptionsResult.MultiOptions> getMulti_data() {
        return multi_data;
    }

    public void setMulti_data(List<MultiOptionsResult.MultiOptions> multi_data) {
        this.multi_data = multi_data;
    }
}
