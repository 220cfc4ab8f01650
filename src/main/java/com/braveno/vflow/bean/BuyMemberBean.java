package com.braveno.vflow.bean;

/**
 * Answer to a membership purchase: the checkout page to open.
 */
public class BuyMemberBean {
    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
