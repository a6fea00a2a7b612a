/*
 * Shipping details kept in private fields behind Java-style accessors. All five fields have
 * setters, but only ships_date and logistics_id have getters. ships_id, logistics_num and remark
 * can therefore be written but not read back through this class.
 */
package com.rs.dhb.tools.okhttp.request

/**
 * 发货信息：发货单、发货时间、物流公司与单号、备注
 */
class ShipInfoModel {
    private var ships_id: String? = null
    private var ships_date: String? = null
    private var logistics_id: String? = null
    private var logistics_num: String? = null
    private var remark: String? = null

    fun setShips_id(ships_id: String?) {
        this.ships_id = ships_id
    }

    fun getShips_date(): String? = ships_date

    fun setShips_date(ships_date: String?) {
        this.ships_date = ships_date
    }

    fun getLogistics_id(): String? = logistics_id

    fun setLogistics_id(logistics_id: String?) {
        this.logistics_id = logistics_id
    }

    fun setLogistics_num(logistics_num: String?) {
        this.logistics_num = logistics_num
    }

    fun setRemark(remark: String?) {
        this.remark = remark
    }
}
