package com.rs.dhb.home.model;

public class HomeBottomBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
