/*
 * Holds one user entry with profile text, a count and ids behind plain getters and setters, plus a
 * local selection flag; nothing is validated or defaulted except that flag.
 */
package com.braveno.vflow.bean;

public class FollowUserBean {

    private String articleContent;
    private String avatar;
    /**
     * followCount and the id fields are Integers and stay null until set, so unboxing them without
     * a check can throw NullPointerException.
     */
    private Integer followCount;
    private String nickname;
    private Integer relationUserId;
    private Integer userId;
    /**
     * Starts true, the opposite of CouponBean's selection flag, so each new entry counts as
     * selected until setSelect(false) is called on it.
     */
    private boolean isSelect = true;
    private Integer followType;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getFollowCount() {
        return followCount;
    }

    public void setFollowCount(Integer followCount) {
        this.followCount = followCount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getRelationUserId() {
        return relationUserId;
    }

    public void setRelationUserId(Integer relationUserId) {
        this.relationUserId = relationUserId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public Integer getFollowType() {
        return followType;
    }

    public void setFollowType(Integer followType) {
        this.followType = followType;
    }
}
