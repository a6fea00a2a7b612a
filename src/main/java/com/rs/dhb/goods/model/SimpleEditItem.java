/*
 * Carries the inputs for editing one quantity in public mutable fields, with no methods or checks.
 * Units and the chosen unit are strings, limits and per-unit prices are doubles, and the offer
 * price, numberPrice bands and units list are kept as given.
 */
package com.rs.dhb.goods.model;

import java.util.List;

/**
 * 数量输入框的编辑参数：单位、起订量、库存上限和各单位价格
 */
public class SimpleEditItem {
    public String goodsId;
    public String priceId;
    public String unit;
    public String baseUnit;
    public String containerUnit;
    public String orderUnit;
    public String chosenUnit;
    public String inputNumber;
    public String info;
    public String toastMsg;
    public String is_double_sell;
    public boolean isMultiple;
    public boolean isSaleLimit;
    public boolean notControlOfflineMinOrder;
    public double cvsNumber;
    public double minOrder;
    public double maxStock;
    public double limitNumber;
    public double goodsCount;
    public double dfPrice;
    public double middlePrice;
    public double bigPrice;
    public double oldPrice;
    public double specialPrice;
    public double specialMiddlePrice;
    public double specialBigPrice;
    public String offerPrice;
    public int translation;
    /**
     * Uses the NumberPrice type from the manager placeod model package, not
     * NOptionsResult.NumberPrice.
     */
    public List<rs.dhb.manager.placeod.model.MCartOfflineOptionsModel.NumberPrice> numberPrice;
    public List<MultiUnitsBean> units_list;
    public String zsNumber;
    public String zsUnit;
}
