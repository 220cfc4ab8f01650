/*
 * Holds a price and a reduction amount as doubles. Both read 0.0 until set, and nothing here
 * subtracts one from the other.
 */
package com.braveno.vflow.bean;

public class VipPriceBean {
    private double price;
    private double reductionAmount;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getReductionAmount() {
        return reductionAmount;
    }

    public void setReductionAmount(double reductionAmount) {
        this.reductionAmount = reductionAmount;
    }
}
