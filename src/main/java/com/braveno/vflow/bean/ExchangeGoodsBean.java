package com.braveno.vflow.bean;

/**
 * Answer to an exchange: the order number, or why it was refused ("1" needs VIP, "2" needs
 * certification).
 */
public class ExchangeGoodsBean {
    private String orderNo;
    private String exchangeNoReason;

    public String getOrderNo() {
        return orderNo;
    }

    public String getExchangeNoReason() {
        return exchangeNoReason;
    }
}
