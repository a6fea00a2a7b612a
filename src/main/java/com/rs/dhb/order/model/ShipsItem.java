/*
 * Maps two sources, express tracking entries and order operation logs, onto one row type with a
 * title, a time, an optional remark and a done flag. Each static builder returns a new list in
 * input order, and it returns an empty list rather than null when given null. Manager-side logs
 * are first turned into client-side logs and then go through the same builder.
 */
package com.rs.dhb.order.model;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import rs.dhb.manager.order.model.MOrderDetailResult;

/**
 * 物流轨迹或操作日志的一行：最新的一行在最前
 */
public class ShipsItem {
    private String title;
    private String time;
    private String remark;
    /**
     * False for the newest tracking row and for every log row; only getShipsItem sets it to true.
     */
    private boolean hasDid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isHasDid() {
        return hasDid;
    }

    public void setHasDid(boolean hasDid) {
        this.hasDid = hasDid;
    }

    /**
     * 物流轨迹：第一条是最新进度，其余为已经过的进度。
     */
    public static List<ShipsItem> getShipsItem(List<ExpressResult.ExpressData> list) {
        List<ShipsItem> items = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ExpressResult.ExpressData data = list.get(i);
                ShipsItem item = new ShipsItem();
                item.setTitle(data.getContext());
                item.setTime(data.getTime());
                // Index 0 is the newest entry, so three entries give hasDid values of false, true,
                // true.
                item.setHasDid(i > 0);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * 订单操作日志。
     */
    public static List<ShipsItem> getOperateLogs(List<OrderDetailResult.OrderLog> logs) {
        List<ShipsItem> items = new ArrayList<>();
        if (logs != null) {
            for (OrderDetailResult.OrderLog log : logs) {
                ShipsItem item = new ShipsItem();
                item.setTitle(log.getAction_name());
                item.setTime(log.getCreate_date());
                item.setRemark(log.getRemark());
                items.add(item);
            }
        }
        return items;
    }

    /**
     * 管理端订单操作日志，与客户端日志同一格式。
     */
    public static List<ShipsItem> getMOperateLogs(List<MOrderDetailResult.MOrdersLog> logs) {
        List<OrderDetailResult.OrderLog> converted = new ArrayList<>();
        if (logs != null) {
            Gson gson = new Gson();
            for (MOrderDetailResult.MOrdersLog log : logs) {
                // The round trip through JSON copies only fields whose serialized names match in
                // both classes; fields without a match stay null.
                converted.add(gson.fromJson(gson.toJson(log), OrderDetailResult.OrderLog.class));
            }
        }
        // A null or empty input reaches this call as an empty list, so the result is empty too.
        return getOperateLogs(converted);
    }
}
