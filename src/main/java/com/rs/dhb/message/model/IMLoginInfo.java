/*
 * Wraps one int login status, set at construction and left as a public, mutable field.
 */
package com.rs.dhb.message.model;

public class IMLoginInfo {
    public int loginStatus;

    public IMLoginInfo(int loginStatus) {
        this.loginStatus = loginStatus;
    }
}
