package com.rs.dhb.login.model;

public class LoginMethodSetDataModel {
    private String forbidden_login_with_account_password;
    private String forbidden_unbind_wechat;
    private String is_open_safe_login;

    public String getForbidden_login_with_account_password() {
        return forbidden_login_with_account_password;
    }

    public void setForbidden_login_with_account_password(String forbidden_login_with_account_password) {
        this.forbidden_login_with_account_password = forbidden_login_with_account_password;
    }

    public String getForbidden_unbind_wechat() {
        return forbidden_unbind_wechat;
    }

    public void setForbidden_unbind_wechat(String forbidden_unbind_wechat) {
        this.forbidden_unbind_wechat = forbidden_unbind_wechat;
    }

    public String getIs_open_safe_login() {
        return is_open_safe_login;
    }

    public void setIs_open_safe_login(String is_open_safe_login) {
        this.is_open_safe_login = is_open_safe_login;
    }
}
