/*
 * Holds one membership definition: app, org and member codes, a level, name, description, rule
 * text, cover URL, id and a list of MemberPactReqDtoBean entries. Fields are stored and returned
 * as set with no validation, so any of them, including the list, may be null.
 */
package com.braveno.vflow.bean;

import java.util.List;

public class MemberBean {

    private String appCode;
    private String coverUrl;
    private Integer id;
    private String memberCode;
    private String memberDesc;
    /**
     * memberLevel is an Integer and may be null, and this class applies no range or ordering
     * checks to it.
     */
    private Integer memberLevel;
    private String memberName;
    /**
     * The setter keeps the given list itself and the getter returns that same list, so changes
     * made through either reference are seen by this object.
     */
    private List<MemberPactReqDtoBean> memberPactReqDtoList;
    private String memberRule;
    private String orgCode;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMemberDesc() {
        return memberDesc;
    }

    public void setMemberDesc(String memberDesc) {
        this.memberDesc = memberDesc;
    }

    public Integer getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(Integer memberLevel) {
        this.memberLevel = memberLevel;
    }


    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getMemberRule() {
        return memberRule;
    }

    public void setMemberRule(String memberRule) {
        this.memberRule = memberRule;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<MemberPactReqDtoBean> getMemberPactReqDtoList() {
        return memberPactReqDtoList;
    }

    public void setMemberPactReqDtoList(List<MemberPactReqDtoBean> memberPactReqDtoList) {
        this.memberPactReqDtoList = memberPactReqDtoList;
    }
}
