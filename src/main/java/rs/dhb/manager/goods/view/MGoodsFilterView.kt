package rs.dhb.manager.goods.view

/**
 * 商品筛选页面; MGoodsFilterPresenter hands its results back through callbacks, so the page
 * itself is only the presenter's owner.
 */
interface MGoodsFilterView
