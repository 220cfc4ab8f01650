/*
 * Holds the user's membership as read from the server; isVip is an Integer and is null when
 * absent, so compare it with 1 by equals rather than by unboxing.
 */
package com.braveno.vflow.bean;

/**
 * Membership of the user; isVip 1 means a member until endTime.
 */
public class UserWelfareVipRespDtoBean {
    private Integer id;
    private Integer isVip;
    private String vipName;
    private String endTime;
    private String mobile;

    public Integer getId() {
        return id;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public String getVipName() {
        return vipName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMobile() {
        return mobile;
    }
}
