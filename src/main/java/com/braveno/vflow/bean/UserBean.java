/*
 * Holds one user's profile both as a LiteOrm table row and as the JSON that User stores under
 * user_info. The @Table and @PrimaryKey annotations map it to the user table with an
 * auto-incremented sqlId, which is what lets User.init save a blank row. Nearly every field is a
 * boxed type or a String, so a value the source leaves out stays null rather than 0, and the
 * balances are Strings that need parsing before any arithmetic.
 */
package com.braveno.vflow.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * @Desc 用户信息
 */
@Table("user")
public class UserBean {
    /**
     * Assigned by the ORM when the row is saved, and unrelated to id, which User copies into
     * userId.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long sqlId;
    //用户id
    private Integer id;
    /**
     * Copied into User's in-memory phone field by setUsersBean.
     */
    private String mobile;
    //昵称
    private String nickname;
    //头像
    private String avatar;
    //是否有文章
    private Integer existArticle;
    private String passiveFollow;
    /**
     * A boxed Long that can be null; unboxing an unset value into a long throws
     * NullPointerException.
     */
    private Long clickTime;
    //可用金币
    private String coin;
    //待审核金币
    private String unapprovedBalance;
    private Integer isFirstLogin;
    private Integer orgId;
    //用户已审核金币
    private String approvedBalance;
    /**
     * An Integer with no bounds check; it is null when absent.
     */
    private Integer creditApplyPoint;

    /**
     * Read by User.isVip; when it is null the user counts as non-VIP.
     */
    private UserWelfareVipRespDtoBean userWelfareVipRespDto;

    public CertificationDetailRespDtoBean getCertificationDetailRespDto() {
        return certificationDetailRespDto;
    }

    public void setCertificationDetailRespDto(CertificationDetailRespDtoBean certificationDetailRespDto) {
        this.certificationDetailRespDto = certificationDetailRespDto;
    }

    /**
     * Declared after its accessors; User.isSelf compares ids only when this is non-null.
     */
    private CertificationDetailRespDtoBean certificationDetailRespDto;

    public String getApprovedBalance() {
        return approvedBalance;
    }

    public void setApprovedBalance(String approvedBalance) {
        this.approvedBalance = approvedBalance;
    }

    //vip缩略图标
    private String vipIcon;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassiveFollow() {
        return passiveFollow;
    }

    public void setPassiveFollow(String passiveFollow) {
        this.passiveFollow = passiveFollow;
    }

    public Long getClickTime() {
        return clickTime;
    }

    public void setClickTime(Long clickTime) {
        this.clickTime = clickTime;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public UserWelfareVipRespDtoBean getUserWelfareVipRespDto() {
        return userWelfareVipRespDto;
    }

    public void setUserWelfareVipRespDto(UserWelfareVipRespDtoBean userWelfareVipRespDto) {
        this.userWelfareVipRespDto = userWelfareVipRespDto;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getUnapprovedBalance() {
        return unapprovedBalance;
    }

    public void setUnapprovedBalance(String unapprovedBalance) {
        this.unapprovedBalance = unapprovedBalance;
    }

    public Integer getExistArticle() {
        return existArticle;
    }

    public void setExistArticle(Integer existArticle) {
        this.existArticle = existArticle;
    }

    public Integer getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(Integer isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public Integer getCreditApplyPoint() {
        return creditApplyPoint;
    }

    public void setCreditApplyPoint(Integer creditApplyPoint) {
        this.creditApplyPoint = creditApplyPoint;
    }

    /**
     * 营销活动显示
     */
    private Integer marketMemberShowFlag;

    public Integer getMarketMemberShowFlag() {
        return marketMemberShowFlag;
    }

    public void setMarketMemberShowFlag(Integer marketMemberShowFlag) {
        this.marketMemberShowFlag = marketMemberShowFlag;
    }
}
