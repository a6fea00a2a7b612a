package com.rs.dhb.goods.model;

/**
 * 购物车数量/金额变化事件
 */
public class EventCartInfo {
}
