/*
 * Event object holding a message and an order number; the payment success path posts one with
 * "pay_success" and an empty order number.
 */
package com.torvivel.eventBus;

public class CommonEventBus {
    private String message;
    private String orderNum;
    public CommonEventBus(final String message,String orderNum) {
        this.message = message;
        this.orderNum = orderNum;
    }
    public String getMessage() {
        return this.message;
    }
    public String getOrderNum(){
        return this.orderNum;
    }
}
