/*
 * Holds another user's profile and status values as plain fields with accessors and no logic.
 * Every numeric field is a boxed Integer, so an unset or absent value reads null, and unboxing it
 * into an int throws NullPointerException.
 */
package com.braveno.vflow.bean;

public class OtherUserBean {

    private Integer accountStatus;
    /**
     * Boxed Integer: compare with equals, or unbox only after a null check, because == on two
     * Integers compares references outside the small cached range.
     */
    private Integer passiveFollowCount;
    private String nickname;
    private Integer baseStatus;
    private Integer relationState;
    private String avatar;
    private Integer cardStatus;

    public Integer getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(Integer accountStatus) {
        this.accountStatus = accountStatus;
    }

    public Integer getPassiveFollowCount() {
        return passiveFollowCount;
    }

    public void setPassiveFollowCount(Integer passiveFollowCount) {
        this.passiveFollowCount = passiveFollowCount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getBaseStatus() {
        return baseStatus;
    }

    public void setBaseStatus(Integer baseStatus) {
        this.baseStatus = baseStatus;
    }

    public Integer getRelationState() {
        return relationState;
    }

    public void setRelationState(Integer relationState) {
        this.relationState = relationState;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(Integer cardStatus) {
        this.cardStatus = cardStatus;
    }
}
