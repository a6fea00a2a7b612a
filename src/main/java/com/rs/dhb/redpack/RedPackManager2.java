package com.rs.dhb.redpack;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Holds the registered WeChat api (set by WeChatPayHelper.registerWeChat) and sends the
 * authorisation requests through it.
 */
public class RedPackManager2 {

    private static final RedPackManager2 INSTANCE = new RedPackManager2();

    private IWXAPI api;

    private RedPackManager2() {
    }

    public static RedPackManager2 getInstance() {
        return INSTANCE;
    }

    public void setApi(IWXAPI api) {
        this.api = api;
    }

    /**
     * False while no api is registered.
     */
    public boolean isWeChatInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    public boolean sendReq(BaseReq req) {
        return api != null && api.sendReq(req);
    }
}
