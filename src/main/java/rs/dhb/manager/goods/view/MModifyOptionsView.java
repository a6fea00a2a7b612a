/*
 * Callback contract for the options edit page, which shows loaded option data, a loading state and
 * a successful save.
 */
package rs.dhb.manager.goods.view;

import rs.dhb.manager.goods.model.MModifyOptionsResult;

/**
 * 修改商品规格页面, 由 MModifyOptionsPresent 回调
 */
public interface MModifyOptionsView {
    void showData(MModifyOptionsResult.MModifyOptionsData data);

    void modifySuccess();

    void showLoding();
}
