package com.rs.dhb.tools.okhttp.request

class InboundFilterSomeoneReq {
}
