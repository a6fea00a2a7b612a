package rs.dhb.manager.log

//装载App 订单筛选项接口返回内容，添加log便于查看bug。
class MOrderFilterResApiDHBLog(message: String?): DHBBuglyLog(message)
