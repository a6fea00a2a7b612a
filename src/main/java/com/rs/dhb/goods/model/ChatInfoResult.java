/*
 * Reply holding the chat account, password and staff account as strings.
 */
package com.rs.dhb.goods.model;

public class ChatInfoResult {
    public ChatInfoData data;

    public static class ChatInfoData {
        public String im_account;
        public String im_password;
        public String im_staff_account;
    }
}
