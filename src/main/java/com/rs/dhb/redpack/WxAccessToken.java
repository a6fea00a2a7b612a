/*
 * Plain holder for six String values from a WeChat authorisation reply, with one getter and one
 * setter each and no checks.
 */
package com.rs.dhb.redpack;

/**
 * 微信授权后取得的 access token (named as WeChat's OAuth reply), kept by DhbApplication.
 */
public class WxAccessToken {

    /**
     * Every field stays null until it is set; nothing here checks that a token is present.
     */
    private String access_token;
    /**
     * Kept as text, so it must be parsed before it can be used as a number of seconds or compared
     * with a time. A null or non-numeric value is left to the caller.
     */
    private String expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
