/*
 * Holds one lottery win as parsed from the server, with getters only. It mixes primitive and boxed
 * number fields, and that choice decides what a missing value looks like.
 */
package com.braveno.vflow.bean;

/**
 * One lottery win. prize is the prize kind, receiveStatus how far it has been claimed, and
 * receiveType what claiming it needs (1 VIP, 3 certification).
 */
public class LotterBean {
    private Integer id;
    private Integer userPrizeId;
    private Integer prizeId;
    private String prizeName;
    private String activityName;
    private String businessName;
    private String openImgUrl;
    /**
     * prize and receiveType are Integer and may be null, so unboxing them, as in receiveType == 1,
     * throws NullPointerException when the field was absent.
     */
    private Integer prize;
    private String prizeQuantity;
    /**
     * receiveStatus, couponStatus and expressState are primitive ints and read 0 when absent,
     * which cannot be told apart from a real 0.
     */
    private int receiveStatus;
    private Integer receiveType;
    private int couponStatus;
    private int expressState;
    private String goodsOrderNo;
    private String goodsDesc;
    private String createTime;
    /**
     * createTime and failureTime are kept as the strings sent, not as parsed dates.
     */
    private String failureTime;

    public Integer getId() {
        return id;
    }

    public Integer getUserPrizeId() {
        return userPrizeId;
    }

    public Integer getPrizeId() {
        return prizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getOpenImgUrl() {
        return openImgUrl;
    }

    public Integer getPrize() {
        return prize;
    }

    public String getPrizeQuantity() {
        return prizeQuantity;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public Integer getReceiveType() {
        return receiveType;
    }

    public int getCouponStatus() {
        return couponStatus;
    }

    public int getExpressState() {
        return expressState;
    }

    public String getGoodsOrderNo() {
        return goodsOrderNo;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFailureTime() {
        return failureTime;
    }
}
