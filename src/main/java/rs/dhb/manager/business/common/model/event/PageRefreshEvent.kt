package rs.dhb.manager.business.common.model.event

/**
 * 通知某个页面刷新的事件，page 指明要刷新的页面
 */
class PageRefreshEvent(val page: Page) {

    enum class Page {
        // 工作台设置变更
        WORKBENCH_SETTING,
        // 出库单详情
        OutStockDetail,
        // 出库单列表
        OutStockList,
        // 入库单列表
        InStockList,
        // 打印模板表体字段选择
        TEMPLATE_BODY_FIELD_SEL
    }
}
