package rs.dhb.manager.home.model

//可用角色
object ManagerRose {

    //老板
    const val BOSS = "boss"

    //内勤
    const val INDOORWORK = "indoorwork"

    //业务员
    const val SALESMAN = "salesman"
}
