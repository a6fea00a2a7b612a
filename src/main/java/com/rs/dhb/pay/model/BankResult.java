/*
 * Holds a parsed bank-list response (time, code, message and data) and filters its bank entries by
 * name. getFilterData reads the list through DataBean.getList, so it never sees a null list, but
 * data itself must already be set.
 */
package com.rs.dhb.pay.model;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

public class BankResult {
    private int action_time;
    private String code;
    private DataBean data;
    private String message;

    public int getAction_time() {
        return this.action_time;
    }

    public String getCode() {
        return this.code;
    }

    public DataBean getData() {
        return this.data;
    }

    /**
     * An empty search returns the list from getList itself, not a copy. Otherwise it builds a new
     * list of entries whose bank name contains the search text, case-sensitively: "Bank" keeps
     * "City Bank" but not "city bank". Every entry needs a non-null bank name.
     */
    public List<CardBinResult.DataBean> getFilterData(String search) {
        if (StringUtils.isEmpty(search)) {
            return getData().getList();
        }
        List<CardBinResult.DataBean> filterList = new ArrayList<>();
        for (CardBinResult.DataBean b : getData().getList()) {
            if (b.getBank_name().contains(search)) {
                filterList.add(b);
            }
        }
        return filterList;
    }

    public String getMessage() {
        return this.message;
    }

    public void setAction_time(int action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {
        private List<CardBinResult.DataBean> list;

        public List<CardBinResult.DataBean> getList() {
            // When no list was set, each call returns a fresh empty list, so items added to that
            // fallback are not kept.
            List<CardBinResult.DataBean> list = this.list;
            return list == null ? new ArrayList<>() : list;
        }

        public void setList(List<CardBinResult.DataBean> list) {
            this.list = list;
        }
    }
}
