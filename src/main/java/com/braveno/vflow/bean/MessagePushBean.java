/*
 * Carries the extras of one push notification as parsed from its payload; it is read only, and
 * every field but header_biz_type is text, so numeric-looking values such as prizeId or
 * compensateQuantity must be parsed by the reader.
 */
package com.braveno.vflow.bean;

/**
 * Extras of a push notification. messageType "1" opens messageRedirectUrl, "2" is a prize
 * notice; header_biz_type 4 is a refused claim with compensation.
 */
public class MessagePushBean {
    private String id;
    private String userId;
    private String messageTitle;
    private String messageRedirectUrl;
    private String messageType;
    private String receiveStatus;
    private String receiveType;
    private String prizeId;
    /**
     * An int, so it reads 0 when the payload has no such key; 4 is the only value the comment
     * above gives a meaning to.
     */
    private int header_biz_type;
    /**
     * The compensate fields go with header_biz_type 4 and describe what the user receives for the
     * refused claim.
     */
    private String compensateProductId;
    private String compensateQuantity;
    private String compensateType;
    private String recommendProductId;
    private String recommendProductName;
    private String recommendProductUrl;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageRedirectUrl() {
        return messageRedirectUrl;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getReceiveStatus() {
        return receiveStatus;
    }

    public String getReceiveType() {
        return receiveType;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public int getHeader_biz_type() {
        return header_biz_type;
    }

    public String getCompensateProductId() {
        return compensateProductId;
    }

    public String getCompensateQuantity() {
        return compensateQuantity;
    }

    public String getCompensateType() {
        return compensateType;
    }

    public String getRecommendProductId() {
        return recommendProductId;
    }

    public String getRecommendProductName() {
        return recommendProductName;
    }

    public String getRecommendProductUrl() {
        return recommendProductUrl;
    }
}
