/*
 * Describes one order for the order list; payStatus and closeSecond are the only writable fields,
 * so a screen can count down an unpaid order and mark it closed in place.
 */
package com.braveno.vflow.bean;

/**
 * One order of the order list. businessType 1 is a VIP order, 2 a welfare order; payStatus 0
 * closed, 1 paid, 2 waiting for payment with closeSecond seconds left.
 */
public class OrderListBean {
    private Integer id;
    private String orderNo;
    private int businessType;
    private int payStatus;
    private String payAmount;
    private String payTime;
    private String createTime;
    /**
     * Seconds left before an order with payStatus 2 closes; the setter lets a countdown store the
     * remaining time, e.g. 90 then 89, in the same object the list shows.
     */
    private long closeSecond;
    private String goodsName;
    private String iconUrl;
    /**
     * vipName or welfareName applies depending on businessType, 1 or 2.
     */
    private String vipName;
    private String welfareName;
    private Integer quantity;

    public Integer getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getBusinessType() {
        return businessType;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getCloseSecond() {
        return closeSecond;
    }

    public void setCloseSecond(long closeSecond) {
        this.closeSecond = closeSecond;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getVipName() {
        return vipName;
    }

    public String getWelfareName() {
        return welfareName;
    }

    public Integer getQuantity() {
        return quantity;
    }
}
