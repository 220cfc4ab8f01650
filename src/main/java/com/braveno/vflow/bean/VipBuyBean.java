/*
 * Carries one purchase option's pricing as strings (price, cost, original price and first-buy
 * price) together with an OS type tag, using plain accessors and no logic.
 */
package com.braveno.vflow.bean;

public class VipBuyBean {
    private String price;
    private String cost;
    private String originalPrice;
    private String osType;
    private String firstBuyPrice;

    /**
     * Prices are strings, so any sum or comparison needs parsing first, and parsing fails on null
     * or non-numeric text. Comparing the strings themselves is not a numeric comparison.
     */
    public String getPrice() {
        return price;
    }

    public String getCost() {
        return cost;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getOsType() {
        return osType;
    }

    public String getFirstBuyPrice() {
        return firstBuyPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setFirstBuyPrice(String firstBuyPrice) {
        this.firstBuyPrice = firstBuyPrice;
    }
}
