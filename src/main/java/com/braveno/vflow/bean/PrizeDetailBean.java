package com.braveno.vflow.bean;

/**
 * Goods that coins can buy. prizeType 1 is virtual and needs no address; currentPrize is
 * the price in coins.
 */
public class PrizeDetailBean {
    private Integer id;
    private String prizeName;
    private int prizeType;
    private String openImgUrl;
    private Integer currentPrize;

    public Integer getId() {
        return id;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public int getPrizeType() {
        return prizeType;
    }

    public String getOpenImgUrl() {
        return openImgUrl;
    }

    public Integer getCurrentPrize() {
        return currentPrize;
    }
}
