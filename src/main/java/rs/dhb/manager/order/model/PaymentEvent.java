/*
 * Event object carrying one public, mutable int position for a chosen payment method.
 */
package rs.dhb.manager.order.model;

/**
 * 选择支付方式后发出的事件
 */
public class PaymentEvent {
    public int position;

    public PaymentEvent(int position) {
        this.position = position;
    }
}
