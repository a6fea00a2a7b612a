/*
 * Callbacks through which a sale filter view receives screening data, option data and a promotion
 * map keyed by string, plus a request to refresh its display.
 */
package com.rs.dhb.search.view;

import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;

import java.util.Map;

public interface SaleFilterView extends BaseView {

    void showScreening(ScreeningItemResult.ScreeningData screeningData);

    void showOptions(NOptionsResult.NOptionsData optionsData);

    void showPromotions(Map<String, GoodsItem.GoodsPromotion> map);

    void refresh();

}
