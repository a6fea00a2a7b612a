/*
 * Describes rows of an outbound-stock list. Each row is tagged with one of four status codes, 0 to
 * 3, and carries a title, goods count, out time, send time, courier name and tracking number as
 * strings. getType maps a code to its display label, the getWait and getDidget methods expose the
 * codes, and getOutStore builds a fixed list of items. The class is package-private and every
 * setter is private, so items are made and filled only inside this class, and outside code only
 * reads them.
 */
package com.rs.dhb.order.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 出库类
 */
class OutStoreItem {

    /**
     * 待出库
     */
    private static final int WAITOUT = 0;
    /**
     * 待收货
     */
    private static final int WAITGET = 1;
    /**
     * 已收货
     */
    private static final int DIDGET = 2;
    /**
     * 待发货
     */
    private static final int WAITSEND = 3;

    /**
     * 子条目的类型
     */
    private int statusType;
    /**
     * 子条目的标题
     */
    private String titleName;
    /**
     * 出库数量
     */
    private String goodsCount;
    /**
     * 出库时间
     */
    private String outTime;
    /**
     * 发货日期
     */
    private String sendTime;
    /**
     * 快递公司名称
     */
    private String shipsComName;
    /**
     * 快递单号
     */
    private String shipsNumber;

    /**
     * 获取类型
     *
     * @param type 类型
     *
     * @return 类型
     */
    public static String getType(int type) {
        // Starts as null and is returned unchanged for any code outside 0 to 3, so passing 4 gives
        // null rather than a label.
        String result = null;
        switch (type) {
            case WAITOUT:
                result = "待出库";
                break;

            case WAITGET:
                result = "待收货";
                break;

            case DIDGET:
                result = "已收货";
                break;

            case WAITSEND:
                result = "待发货";
                break;
        }
        return result;
    }

    /**
     * 获取待出库的类型代码。
     *
     * @return 类型
     */
    public static int getWaitout() {
        // These four getters expose the private constants, so other classes in the package can
        // compare statusType without repeating the numbers.
        return WAITOUT;
    }

    /**
     * 获取待收货的类型代码。
     *
     * @return 类型
     */
    public static int getWaitget() {
        return WAITGET;
    }

    /**
     * 获取已收货的类型代码。
     *
     * @return 类型
     */
    public static int getDidget() {
        return DIDGET;
    }

    /**
     * 获取待发货的类型代码。
     *
     * @return 类型
     */
    public static int getWaitsend() {
        return WAITSEND;
    }

    /**
     * Builds four items in status order 0, 1, 2, 3 from hard-coded values. The first sets only a
     * type and title, and the second sets every field. The third leaves the courier name and
     * number unset, and the fourth also leaves the send time unset. Getters for unset fields
     * return null.
     */
    public static List<OutStoreItem> getOutStore() {
        List<OutStoreItem> outStoreList = new ArrayList<>();

        OutStoreItem waitOITitle = new OutStoreItem();
        waitOITitle.setStatusType(WAITOUT);
        waitOITitle.setTitleName("待出库商品");
        outStoreList.add(waitOITitle);

        OutStoreItem waitgetItem = new OutStoreItem();
        waitgetItem.setStatusType(WAITGET);
        waitgetItem.setTitleName("FH-20150914-345");
        waitgetItem.setGoodsCount("2种");
        waitgetItem.setOutTime("2015-12-15 15:19");
        waitgetItem.setSendTime("2015-12-15");
        waitgetItem.setShipsComName("顺丰快递");
        waitgetItem.setShipsNumber("68524536581");
        outStoreList.add(waitgetItem);

        OutStoreItem didgetItem = new OutStoreItem();
        didgetItem.setStatusType(DIDGET);
        didgetItem.setTitleName("FH-20150918-123");
        didgetItem.setGoodsCount("3种");
        didgetItem.setOutTime("2015-12-16 15:19");
        didgetItem.setSendTime("2015-12-18");
        outStoreList.add(didgetItem);

        OutStoreItem waitsendItem = new OutStoreItem();
        waitsendItem.setStatusType(WAITSEND);
        waitsendItem.setTitleName("FH-20151218-123");
        waitsendItem.setGoodsCount("5种");
        waitsendItem.setOutTime("2015-12-16 15:19");
        outStoreList.add(waitsendItem);

        return outStoreList;
    }

    private void setStatusType(int type) {
        this.statusType = type;
    }

    private void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    private void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    private void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    private void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    private void setShipsComName(String shipsComName) {
        this.shipsComName = shipsComName;
    }

    private void setShipsNumber(String shipsNumber) {
        this.shipsNumber = shipsNumber;
    }

    /**
     * Holds one of the codes 0 to 3 when built by getOutStore. Pass it to getType for the label.
     */
    public int getStatusType() {
        return statusType;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getShipsComName() {
        return shipsComName;
    }

    public String getShipsNumber() {
        return shipsNumber;
    }
}
