/*
 * Holds the detail view of one product: the same fields as ProductBean plus proUrl, each with a
 * plain getter and setter and no logic. The difference that matters when converting is
 * annualizedRate. It is a Double here but an Integer in ProductBean, so a fractional value
 * survives here and is lost if copied into the other bean. Boxed numeric fields read null until
 * set.
 */
package com.braveno.vflow.bean;

public class ProductDetailBean {
    private String recommendDesc;
    private Integer repeatApplication;
    /**
     * Null when absent; no enumeration constrains which integer values appear.
     */
    private Integer dockingType;
    /**
     * Boxed Double, null when unset. Printing it raw can show binary rounding, for example 0.1 +
     * 0.2 prints as 0.30000000000000004.
     */
    private Double annualizedRate;
    private Integer orgId;
    private String borrowUsefulness;
    private String applyConditions;
    private String downloadUrl;
    /**
     * id and productId are separate fields, and setting one leaves the other untouched.
     */
    private Integer id;
    private Integer orgAuditTime;
    private String proName;
    /**
     * Integer, unlike annualizedRate, so both beans agree on this field's type.
     */
    private Integer quota;
    private String applyAgreement;
    private String tiedCardAgreement;
    private String repayment;
    private String borrowMethod;
    private String proLogo;
    private String productNo;
    private String verificationMethod;
    private String applyInformation;
    private Integer productId;
    private Integer numberInstallments;
    private Integer recommend;
    private String borrowAgreement;
    /**
     * Present only here; ProductBean has downloadUrl but no proUrl field, so copying from
     * ProductBean leaves this null.
     */
    private String proUrl;

    public String getProLogo() {
        return proLogo;
    }

    public void setProLogo(String proLogo) {
        this.proLogo = proLogo;
    }

    public Integer getNumberInstallments() {
        return numberInstallments;
    }

    public void setNumberInstallments(Integer numberInstallments) {
        this.numberInstallments = numberInstallments;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getBorrowUsefulness() {
        return borrowUsefulness;
    }

    public void setBorrowUsefulness(String borrowUsefulness) {
        this.borrowUsefulness = borrowUsefulness;
    }

    public Integer getRecommend() {
        return recommend;
    }

    public void setRecommend(Integer recommend) {
        this.recommend = recommend;
    }

    public String getRecommendDesc() {
        return recommendDesc;
    }

    public void setRecommendDesc(String recommendDesc) {
        this.recommendDesc = recommendDesc;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public Integer getDockingType() {
        return dockingType;
    }

    public void setDockingType(Integer dockingType) {
        this.dockingType = dockingType;
    }

    public String getBorrowAgreement() {
        return borrowAgreement;
    }

    public void setBorrowAgreement(String borrowAgreement) {
        this.borrowAgreement = borrowAgreement;
    }

    /**
     * Returns the boxed value; unboxing it into a double throws NullPointerException when the
     * field was never set.
     */
    public Double getAnnualizedRate() {
        return annualizedRate;
    }

    /**
     * Accepts null and any double, including NaN, with no range check.
     */
    public void setAnnualizedRate(Double annualizedRate) {
        this.annualizedRate = annualizedRate;
    }

    public String getApplyInformation() {
        return applyInformation;
    }

    public void setApplyInformation(String applyInformation) {
        this.applyInformation = applyInformation;
    }

    /**
     * Null until set, so callers doing arithmetic must check for that first.
     */
    public Integer getQuota() {
        return quota;
    }

    public void setQuota(Integer quota) {
        this.quota = quota;
    }

    /**
     * Integer rather than boolean; its meaning rests on the values callers agree on, and it is
     * null when absent.
     */
    public Integer getRepeatApplication() {
        return repeatApplication;
    }

    public void setRepeatApplication(Integer repeatApplication) {
        this.repeatApplication = repeatApplication;
    }

    public String getApplyConditions() {
        return applyConditions;
    }

    public void setApplyConditions(String applyConditions) {
        this.applyConditions = applyConditions;
    }

    public String getProUrl() {
        return proUrl;
    }

    /**
     * Stored as given, with no URL format check.
     */
    public void setProUrl(String proUrl) {
        this.proUrl = proUrl;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getTiedCardAgreement() {
        return tiedCardAgreement;
    }

    public void setTiedCardAgreement(String tiedCardAgreement) {
        this.tiedCardAgreement = tiedCardAgreement;
    }

    public String getVerificationMethod() {
        return verificationMethod;
    }

    public void setVerificationMethod(String verificationMethod) {
        this.verificationMethod = verificationMethod;
    }

    public String getApplyAgreement() {
        return applyAgreement;
    }

    public void setApplyAgreement(String applyAgreement) {
        this.applyAgreement = applyAgreement;
    }

    public String getBorrowMethod() {
        return borrowMethod;
    }

    public void setBorrowMethod(String borrowMethod) {
        this.borrowMethod = borrowMethod;
    }

    public Integer getOrgAuditTime() {
        return orgAuditTime;
    }

    public void setOrgAuditTime(Integer orgAuditTime) {
        this.orgAuditTime = orgAuditTime;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getRepayment() {
        return repayment;
    }

    public void setRepayment(String repayment) {
        this.repayment = repayment;
    }
}
