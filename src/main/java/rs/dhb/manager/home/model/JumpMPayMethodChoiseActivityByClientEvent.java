/*
 * Carries a jump request from the client side as an int type code and a JSON text payload. Because
 * type is a primitive int, it is 0 until set, which is the first code listed in the class comment.
 */
package rs.dhb.manager.home.model;

import java.io.Serializable;

/**
 * 客户端跳转到管理端页面的事件：0 首页，1 订单列表，2 支付方式，3 常用客户
 */
public class JumpMPayMethodChoiseActivityByClientEvent implements Serializable {
    private int type;
    /**
     * This is raw JSON text, and it is not parsed here. The reader must decode it and handle null.
     */
    private String json_data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJson_data() {
        return json_data;
    }

    public void setJson_data(String json_data) {
        this.json_data = json_data;
    }
}
