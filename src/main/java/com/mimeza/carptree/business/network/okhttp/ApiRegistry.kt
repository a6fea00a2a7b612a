/*
 * Holds one lazily built service per API interface, each created through
 * ServiceHub.client().create on first access and reused afterwards. Kotlin's default lazy is
 * synchronized, so concurrent first reads get the same instance.
 */
package com.mimeza.carptree.business.network.okhttp

import com.rs.dhb.tools.okhttp.ServiceHub
import com.rs.dhb.tools.okhttp.api.GoodsApi
import com.rs.dhb.tools.okhttp.api.OrderApi
import com.rs.dhb.tools.okhttp.api.PassportApi
import com.rs.dhb.tools.okhttp.api.PaymentApi
import com.rs.dhb.tools.okhttp.api.PrintApi
import com.rs.dhb.tools.okhttp.api.WarehouseApi
import com.rs.dhb.tools.okhttp.api.WorkbenchApi

object ApiRegistry {

    /**
     * ServiceHub.client() is called at first read, not when the object loads, so each API binds to
     * the client present at that moment.
     */
    val warehouseApi: WarehouseApi by lazy { ServiceHub.client().create(WarehouseApi::class.java) }

    val workbenchApi: WorkbenchApi by lazy { ServiceHub.client().create(WorkbenchApi::class.java) }

    val paymentApi: PaymentApi by lazy { ServiceHub.client().create(PaymentApi::class.java) }

    val printApi: PrintApi by lazy { ServiceHub.client().create(PrintApi::class.java) }

    val orderApi: OrderApi by lazy { ServiceHub.client().create(OrderApi::class.java) }

    val passportApi: PassportApi by lazy { ServiceHub.client().create(PassportApi::class.java) }

    val goodsApi: GoodsApi by lazy { ServiceHub.client().create(GoodsApi::class.java) }

}
