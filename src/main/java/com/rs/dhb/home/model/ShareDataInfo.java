package com.rs.dhb.home.model;

import java.util.List;

public class ShareDataInfo {
    public String count;
    public int dialogType;
    public String endTime;
    public String picture;
    public int pictureRes;
    public List<String> pictures;
    public String price;
    public String promotion;
    public String promotionName;
    public String qrLink;
    public String share_title;
    public String startTime;
    public String unit;
}
