/*
 * The constructor sets only pageName; error and error_message stay null until assigned.
 */
package com.rs.dhb.goods.model;

import java.util.List;

/**
 * 加入购物车后的结果事件，pageName 是发起加购的页面
 */
public class EventAddCartNew {
    public String pageName;
    public List<CartBaseInfoResult.CartErrorResponse> error;
    public String error_message;

    public EventAddCartNew(String pageName) {
        this.pageName = pageName;
    }
}
