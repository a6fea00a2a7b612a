/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package com.rs.dhb.pay.wechat;

public final class WechatPayCodes {
}
