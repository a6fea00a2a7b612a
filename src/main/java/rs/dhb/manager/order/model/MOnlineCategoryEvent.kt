package rs.dhb.manager.order.model

/**
 * 加购后发出的事件；isFromCategory 表示当前页是否为代客下单的分类页
 */
class MOnlineCategoryEvent(val isFromCategory: Boolean)
