package com.rs.dhb.me.bean;

import java.util.List;

public class YckListResult {
    private List<YckItem> data;

    public List<YckItem> getData() {
        return data;
    }

    public void setData(List<YckItem> data) {
        this.data = data;
    }

    public static class YckItem {
    }
}
