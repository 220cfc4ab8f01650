/*
 * Holds one configuration record of strings and a few numbers, each exposed through a plain getter
 * and setter with no validation, conversion or defaulting. Values are stored and returned exactly
 * as set, so the URL, agreement and text fields can be null or any string. Only customerSwitch is
 * a primitive int; the Integer fields orgId and state stay null until set. The class implements
 * neither Serializable nor Parcelable.
 */
package com.braveno.vflow.bean;

public class DetailBean {

    private String aboutUs;
    /**
     * The download URLs, logo and agreement fields are held only as strings; nothing here checks
     * that they parse as URLs.
     */
    private String androidDownloadUrl;
    private String appCode;
    private String companyBody;
    private String iosDownloadUrl;
    private String logo;
    private String memberAgreement;
    private String name;
    /**
     * orgId is an Integer, so an unset value is null, and unboxing it into an int would throw
     * NullPointerException.
     */
    private Integer orgId;
    private String phone;
    private String privacyAgreement;
    private String recordNumber;
    private String registrationAgreement;
    /**
     * state is likewise a nullable Integer; this class defines no meaning or range for its values.
     */
    private Integer state;
    private String vipWelfareUrl;

    // 客户相关
    private String customerUrl;

    private String complainUrl;

    /**
     * Primitive int, so it reads 0 when never set rather than null; a caller cannot tell an
     * explicit 0 from an absent value.
     */
    private int customerSwitch;

    /**
     * serviceTime, staffContactPhone, subjectInfoTitle, riskTips and customerServiceType are
     * free-form strings; customerServiceType is text rather than a number, so comparisons against
     * it must use equals, not ==.
     */
    private String serviceTime;

    private String staffContactPhone;

    private String subjectInfoTitle;

    private String riskTips;

    private String customerServiceType;

    public String getCustomerUrl() {
        return customerUrl;
    }

    public void setCustomerUrl(String customerUrl) {
        this.customerUrl = customerUrl;
    }

    public String getComplainUrl() {
        return complainUrl;
    }

    public void setComplainUrl(String complainUrl) {
        this.complainUrl = complainUrl;
    }

    /**
     * Returns the raw int with no range check; any value passed to setCustomerSwitch, including a
     * negative one, comes back unchanged.
     */
    public int getCustomerSwitch() {
        return customerSwitch;
    }

    public void setCustomerSwitch(int customerSwitch) {
        this.customerSwitch = customerSwitch;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getStaffContactPhone() {
        return staffContactPhone;
    }

    public void setStaffContactPhone(String staffContactPhone) {
        this.staffContactPhone = staffContactPhone;
    }

    public String getSubjectInfoTitle() {
        return subjectInfoTitle;
    }

    public void setSubjectInfoTitle(String subjectInfoTitle) {
        this.subjectInfoTitle = subjectInfoTitle;
    }

    public String getRiskTips() {
        return riskTips;
    }

    public void setRiskTips(String riskTips) {
        this.riskTips = riskTips;
    }

    public String getCustomerServiceType() {
        return customerServiceType;
    }

    public void setCustomerServiceType(String customerServiceType) {
        this.customerServiceType = customerServiceType;
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public String getAndroidDownloadUrl() {
        return androidDownloadUrl;
    }

    public void setAndroidDownloadUrl(String androidDownloadUrl) {
        this.androidDownloadUrl = androidDownloadUrl;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCompanyBody() {
        return companyBody;
    }

    public void setCompanyBody(String companyBody) {
        this.companyBody = companyBody;
    }

    public String getIosDownloadUrl() {
        return iosDownloadUrl;
    }

    public void setIosDownloadUrl(String iosDownloadUrl) {
        this.iosDownloadUrl = iosDownloadUrl;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMemberAgreement() {
        return memberAgreement;
    }

    public void setMemberAgreement(String memberAgreement) {
        this.memberAgreement = memberAgreement;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPrivacyAgreement() {
        return privacyAgreement;
    }

    public void setPrivacyAgreement(String privacyAgreement) {
        this.privacyAgreement = privacyAgreement;
    }

    public String getRecordNumber() {
        return recordNumber;
    }

    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
    }

    public String getRegistrationAgreement() {
        return registrationAgreement;
    }

    public void setRegistrationAgreement(String registrationAgreement) {
        this.registrationAgreement = registrationAgreement;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getVipWelfareUrl() {
        return vipWelfareUrl;
    }

    public void setVipWelfareUrl(String vipWelfareUrl) {
        this.vipWelfareUrl = vipWelfareUrl;
    }
}
