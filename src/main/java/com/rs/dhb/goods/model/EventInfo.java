/*
 * Event wrapping a single object of any type, given once to the constructor.
 */
package com.rs.dhb.goods.model;

public class EventInfo {
    private Object data;

    public EventInfo(Object data) {
        this.data = data;
    }
}
