/*
 * Holds one exchange record as parsed from the server, read only through getters.
 */
package com.braveno.vflow.bean;

/**
 * One coin exchange record; appCode is the page where the exchanged goods are used.
 */
public class ExchangeBean {
    private Integer id;
    private String orderNo;
    private String goodsName;
    private String goodsPic;
    private String goodsDesc;
    /**
     * goodsType and expressState are primitive ints and read 0 when absent, while couponStatus is
     * an Integer and can be null, so unboxing it needs a null check first.
     */
    private int goodsType;
    /**
     * The coin cost and the prize quantity arrive as strings, so they must be parsed before any
     * arithmetic.
     */
    private String realUseCoin;
    private String prizeQuantity;
    private String exchangeTime;
    private int expressState;
    private Integer couponStatus;
    private String appCode;

    public Integer getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public String getRealUseCoin() {
        return realUseCoin;
    }

    public String getPrizeQuantity() {
        return prizeQuantity;
    }

    public String getExchangeTime() {
        return exchangeTime;
    }

    public int getExpressState() {
        return expressState;
    }

    public Integer getCouponStatus() {
        return couponStatus;
    }

    public String getAppCode() {
        return appCode;
    }
}
