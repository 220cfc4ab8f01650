/*
 * Holds two nullable Integers with plain accessors; both getters return null when no value was
 * set.
 */
package com.braveno.vflow.bean;

public class HandleOrderBean {

    private Integer orderExists;

    private Integer payDrivingSecond;

    public Integer getOrderExists() {
        return orderExists;
    }

    public void setOrderExists(Integer orderExists) {
        this.orderExists = orderExists;
    }

    public Integer getPayDrivingSecond() {
        return payDrivingSecond;
    }

    public void setPayDrivingSecond(Integer payDrivingSecond) {
        this.payDrivingSecond = payDrivingSecond;
    }
}
