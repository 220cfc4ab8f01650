/*
 * Holds one coupon record as a mutable Serializable object with plain getters and setters; only
 * getReceiveType and toString add behaviour. Amounts, discount, coupon type and validity dates are
 * kept as strings, so parsing or date comparison is left to callers.
 */
package com.braveno.vflow.bean;

import java.io.Serializable;

/**
 * Every field is a String, Integer or boolean, so default Java serialization covers the whole
 * object.
 */
public class CouponBean implements Serializable {

    private Integer available;
    private Integer couponId;
    private String couponImg;
    private String couponName;
    private Integer id;
    private Integer receiveStatus;
    /**
     * Neither date string has a format enforced here, and nothing checks that validDateBegin comes
     * before validDateEnd.
     */
    private String validDateEnd;
    private String validDateBegin;
    private Integer welfareId;
    private Integer welfareType;
    /**
     * reductionAmount and discount are stored exactly as set, with no numeric check.
     */
    private String reductionAmount;
    private String couponType;
    private String discount;
    /**
     * Starts false on each new instance and, being primitive, is never null, unlike the Integer
     * fields.
     */
    private boolean isSelect = false;

    private String couponDesc;
    private Integer receiveType;

    public Integer getAvailable() {
        return available;
    }

    public void setAvailable(Integer available) {
        this.available = available;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public String getCouponImg() {
        return couponImg;
    }

    public void setCouponImg(String couponImg) {
        this.couponImg = couponImg;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(Integer receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public String getValidDateEnd() {
        return validDateEnd;
    }

    public void setValidDateEnd(String validDateEnd) {
        this.validDateEnd = validDateEnd;
    }

    public String getValidDateBegin() {
        return validDateBegin;
    }

    public void setValidDateBegin(String validDateBegin) {
        this.validDateBegin = validDateBegin;
    }

    public Integer getWelfareId() {
        return welfareId;
    }

    public void setWelfareId(Integer welfareId) {
        this.welfareId = welfareId;
    }

    public Integer getWelfareType() {
        return welfareType;
    }

    public void setWelfareType(Integer welfareType) {
        this.welfareType = welfareType;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getReductionAmount() {
        return reductionAmount;
    }

    public void setReductionAmount(String reductionAmount) {
        this.reductionAmount = reductionAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public Integer getReceiveType() {
        // Maps a null field to 1 so callers never get null: a bean without receiveType reports 1,
        // and one set to 2 reports 2. The field itself stays null, so serialization still writes
        // null.
        if(receiveType == null){
            return 1;
        }
        return receiveType;
    }

    public void setReceiveType(Integer receiveType) {
        this.receiveType = receiveType;
    }

    @Override
    public String toString() {
        // Includes available, couponId, couponImg, couponName, id, receiveStatus, validDateEnd,
        // welfareId, welfareType and isSelect; other fields do not appear in the output.
        return "CouponBean{" +
                "available=" + available +
                ", couponId=" + couponId +
                ", couponImg='" + couponImg + '\'' +
                ", couponName='" + couponName + '\'' +
                ", id=" + id +
                ", receiveStatus=" + receiveStatus +
                ", validDateEnd='" + validDateEnd + '\'' +
                ", welfareId=" + welfareId +
                ", welfareType=" + welfareType +
                ", isSelect=" + isSelect +
                '}';
    }
}
