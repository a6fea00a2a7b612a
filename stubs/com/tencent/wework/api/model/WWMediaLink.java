// Stand-in for the WeWork (WeCom) open SDK's WWMediaLink (not served by any registry): a web link
// to share to WeCom.
package com.tencent.wework.api.model;

public class WWMediaLink {
    public String webpageUrl;
    public String title;
    public String description;
    public String thumbUrl;
    public String appId;
    public String agentId;
    public String schema;
    public String appPkg;
    public String appName;
}
