/*
 * Carries an order's closeSecond as a long, goods name, pay price as a double, creation date
 * string, channel trade code, platform order number and a MapParamBean. It implements Serializable
 * so instances can go through Java serialization. That succeeds only if a non-null mapParam is
 * itself Serializable, because default serialization writes every non-transient field.
 */
package com.braveno.vflow.bean;

import java.io.Serializable;

public class Order implements Serializable {


    private long closeSecond;
    private String goodsName;
    /**
     * payPrice is a double, so amounts such as 0.1 are held as the nearest binary value rather
     * than exactly.
     */
    private double payPrice;
    /**
     * createOrderDate is kept as a String and is never parsed or validated here.
     */
    private String createOrderDate;
    private String channelTradeCode;
    private MapParamBean mapParam;
    private String platOrderNo;

    public long getCloseSecond() {
        return closeSecond;
    }

    public void setCloseSecond(long closeSecond) {
        this.closeSecond = closeSecond;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public String getCreateOrderDate() {
        return createOrderDate;
    }

    public void setCreateOrderDate(String createOrderDate) {
        this.createOrderDate = createOrderDate;
    }

    public String getChannelTradeCode() {
        return channelTradeCode;
    }

    public void setChannelTradeCode(String channelTradeCode) {
        this.channelTradeCode = channelTradeCode;
    }

    public MapParamBean getMapParam() {
        return mapParam;
    }

    public void setMapParam(MapParamBean mapParam) {
        this.mapParam = mapParam;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }
}
