package com.rs.dhb.login.model;

public class LoginMethodSetModel {
    private LoginMethodSetDataModel data;

    public LoginMethodSetDataModel getData() {
        return data;
    }

    public void setData(LoginMethodSetDataModel data) {
        this.data = data;
    }
}
