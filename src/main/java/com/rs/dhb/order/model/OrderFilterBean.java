/*
 * Carries the order list's filter choices between Android components as a Parcelable: a search
 * text, an order number, a price and a map of request parameters. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, the three strings and then the map, or
 * values land in the wrong fields.
 */
package com.rs.dhb.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class OrderFilterBean implements Parcelable {

    /**
     * Required by Parcelable. Android uses it to rebuild the bean from a Parcel.
     */
    public static final Creator<OrderFilterBean> CREATOR = new Creator<OrderFilterBean>() {
        @Override
        public OrderFilterBean createFromParcel(Parcel in) {
            return new OrderFilterBean(in);
        }

        @Override
        public OrderFilterBean[] newArray(int size) {
            return new OrderFilterBean[size];
        }
    };
    /**
     * 搜索内容
     */
    private String scContent;
    /**
     * 商品编号
     */
    private String orderNum;
    /**
     * 销售价格
     */
    private String orderPrice;

    /**
     * 请求参数
     */
    private Map<String, String> p_map;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * 获取商品编号
     *
     * @return 商品编号
     */
    public String getOrderNum() {
        return orderNum;
    }

    /**
     * 获取销售价格
     *
     * @return 销售价格
     */
    public String getOrderPrice() {
        return orderPrice;
    }

    public Map<String, String> getP_map() {
        return p_map;
    }

    /**
     * 获取搜索内容
     *
     * @return 搜索内容
     */
    public String getScContent() {
        return scContent;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setP_map(Map<String, String> p_map) {
        this.p_map = p_map;
    }

    public void setScContent(String scContent) {
        this.scContent = scContent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scContent);
        dest.writeString(orderNum);
        dest.writeString(orderPrice);
        dest.writeMap(p_map);
    }

    public OrderFilterBean() {
    }

    protected OrderFilterBean(Parcel in) {
        scContent = in.readString();
        orderNum = in.readString();
        orderPrice = in.readString();
        // The map is created before readMap fills it, so a bean rebuilt from a Parcel always has a
        // non-null p_map, unlike one made with the no-argument constructor.
        p_map = new HashMap<String, String>();
        in.readMap(p_map, String.class.getClassLoader());
    }
}
