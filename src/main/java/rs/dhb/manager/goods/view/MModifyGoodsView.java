/*
 * Callback contract for the basic goods edit page, which shows loaded data, a loading state and a
 * successful save.
 */
package rs.dhb.manager.goods.view;

import rs.dhb.manager.goods.model.MModifyResult;

/**
 * 修改商品基本信息页面, 由 MModifyGoodsPresent 回调
 */
public interface MModifyGoodsView {
    void showData(MModifyResult.MModifyData modifyData);

    void modifySuccess();

    void showLoding();
}
