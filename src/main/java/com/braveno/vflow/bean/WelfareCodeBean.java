package com.braveno.vflow.bean;

/**
 * Coupon code of a welfare order. icon and name are filled in by the screen from the order
 * it belongs to.
 */
public class WelfareCodeBean {
    private String couponsNo;
    private String couponsPwd;
    private String url;
    private String icon;
    private String name;

    public String getCouponsNo() {
        return couponsNo;
    }

    public String getCouponsPwd() {
        return couponsPwd;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
