package com.rs.dhb.tools.okhttp.request

import com.rs.dhb.tools.okhttp.response.InboundDetailModel

/**
 * 入库单审核(确认进货): 单据 id、备注，以及详情里(待审核时可改)的各行单位、数量、单价与备注
 */
class ConfirmInboundReq(
    var id: String? = null,
    var remark: String? = null,
    var table_result: List<InboundDetailModel.ListDetail>? = null
)
