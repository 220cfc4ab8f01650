/*
 * Holds one user's membership card record as plain fields with matching getters and setters and no
 * logic of its own: card identity and name, creation and expiry times, the duration pair, status
 * flags, first-purchase order data, and user and organisation identifiers. Nothing is checked or
 * converted, so each getter returns exactly what its setter last stored, and reference fields that
 * were never set read as null.
 */
package com.braveno.vflow.bean;

/**
 * 会员信息
 */
public class UserMemberBean {
    /**
     * 应用编码
     */
    private String appCode;
    /**
     * 会员卡code
     */
    private String cardCode;
    /**
     * 开卡时间
     */
    private String cardCreationTime;
    /**
     * 会员日期单位
     */
    private Integer cardDateUnit;
    /**
     * 会员可用日期
     */
    private Integer cardDateValue;
    /**
     * 过期时间
     */
    private String cardExpirationTime;
    /**
     * 会员卡名称
     */
    private String cardName;
    /**
     * 会员卡状态
     */
    private Integer cardStatus;
    /**
     * 是否存在未支付的订单
     */
    private Integer existPayingOrder;
    /**
     * 第一次开卡的会员订单号
     */
    private String firstMemberCardOrderNo;
    /**
     * 第一次开卡的时间
     */
    private String firstOpenTime;
    /**
     * 是否是会员
     */
    private int hasMember;
    /**
     * jumpUrl
     */
    private String jumpUrl;
    /**
     * 会员级别
     */
    private Integer memberLevel;
    /**
     * 会员名称
     */
    private String memberName;
    /**
     * 组织机构编码
     */
    private String orgCode;
    /**
     * 真实姓名
     */
    private String realName;
    /**
     * 用户编码
     */
    private String userCode;
    /**
     * 用户唯一标示
     */
    private String userNo;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    /**
     * Times are kept as raw strings and nothing here parses or compares them, so any format check
     * or ordering against cardExpirationTime is left to the caller.
     */
    public String getCardCreationTime() {
        return cardCreationTime;
    }

    public void setCardCreationTime(String cardCreationTime) {
        this.cardCreationTime = cardCreationTime;
    }

    /**
     * cardDateUnit and cardDateValue are meant to be read together as a unit code and a count.
     * Both are boxed Integers and can be null when unset, so unboxing either to int without a null
     * check throws NullPointerException.
     */
    public Integer getCardDateUnit() {
        return cardDateUnit;
    }

    public void setCardDateUnit(Integer cardDateUnit) {
        this.cardDateUnit = cardDateUnit;
    }

    public Integer getCardDateValue() {
        return cardDateValue;
    }

    public void setCardDateValue(Integer cardDateValue) {
        this.cardDateValue = cardDateValue;
    }

    public String getCardExpirationTime() {
        return cardExpirationTime;
    }

    public void setCardExpirationTime(String cardExpirationTime) {
        this.cardExpirationTime = cardExpirationTime;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * Status is a raw Integer code with no mapping in this class; null means it was never set.
     */
    public Integer getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(Integer cardStatus) {
        this.cardStatus = cardStatus;
    }

    /**
     * existPayingOrder is an Integer flag rather than a boolean, so callers compare it to a number
     * and must also handle null.
     */
    public Integer getExistPayingOrder() {
        return existPayingOrder;
    }

    public void setExistPayingOrder(Integer existPayingOrder) {
        this.existPayingOrder = existPayingOrder;
    }

    public String getFirstMemberCardOrderNo() {
        return firstMemberCardOrderNo;
    }

    public void setFirstMemberCardOrderNo(String firstMemberCardOrderNo) {
        this.firstMemberCardOrderNo = firstMemberCardOrderNo;
    }

    public String getFirstOpenTime() {
        return firstOpenTime;
    }

    public void setFirstOpenTime(String firstOpenTime) {
        this.firstOpenTime = firstOpenTime;
    }

    /**
     * Unlike the other numeric fields, hasMember is a primitive int, so it reads as 0 when never
     * set and an absent value cannot be told apart from an explicit 0.
     */
    public int getHasMember() {
        return hasMember;
    }

    public void setHasMember(int hasMember) {
        this.hasMember = hasMember;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * memberLevel is a boxed Integer: compare it with equals or unbox it after a null check,
     * because == between two Integer objects compares identity rather than value.
     */
    public Integer getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(Integer memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}
